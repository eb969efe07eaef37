/*
 * Hosts the three-step registration in R.id.framelayout. onCreate adds the phone-number step and
 * creates the two later steps as public fields, so the earlier fragments can swap them in. The
 * back view and the hardware back key both leave through back().
 */
package com.gc.gc_android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.gc.gc_android.R;
import com.gc.gc_android.fragment.SheZhiXinXIFragment;
import com.gc.gc_android.fragment.ShuRuShouJiHaoFragment;
import com.gc.gc_android.fragment.ShuRuYanZhengMaFragment;

/**
 * 用户注册
 * 输入手机号 -> 输入验证码 -> 设置账号信息，三步在 framelayout 中依次替换
 */
public class ZhuCeActivity extends FragmentActivity implements View.OnClickListener {

	// 后两个步骤，由前一步骤的Fragment取用后替换到 framelayout
	public ShuRuYanZhengMaFragment shuRuYanZhengMaFragment;
	public SheZhiXinXIFragment sheZhiXinXIFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zhuce_activity);
		findViewById(R.id.zhuce_back_tv).setOnClickListener(this);

		// Created once per activity, so every step that switches to a later stage gets the same
		// fragment instances.
		shuRuYanZhengMaFragment = new ShuRuYanZhengMaFragment();
		sheZhiXinXIFragment = new SheZhiXinXIFragment();
		// 第一步：输入手机号
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// add is used because the container is empty at this point; later steps replace this
		// fragment.
		ft.add(R.id.framelayout, new ShuRuShouJiHaoFragment());
		ft.commit();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.zhuce_back_tv) {
			back();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press is handled; repeats fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 返回：进入注册时登录界面已关闭，回到主界面“我的”
	 */
	private void back() {
		// Back always leaves the whole registration, whatever step is showing, and reopens
		// MainActivity on the item chosen by the "it" value 5.
		Intent intent = new Intent(this, MainActivity.class);
		Bundle b = new Bundle();
		b.putInt("it", 5);
		intent.putExtra("selectedItem", b);
		startActivity(intent);
		finish();
	}
}
