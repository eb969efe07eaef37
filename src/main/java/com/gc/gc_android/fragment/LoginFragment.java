/*
 * Shows a login form sized to the screen and handles three taps. Register opens ZhuCeActivity and
 * finishes the host activity. Login checks that both fields are non-blank and then runs
 * LoginAsync. Forgot-password opens WangJiMiMaActivity with page 0. fromPage is passed to
 * LoginAsync unchanged.
 */
package com.gc.gc_android.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.gc.gc_android.R;
import com.gc.gc_android.activity.WangJiMiMaActivity;
import com.gc.gc_android.activity.ZhuCeActivity;
import com.gc.gc_android.async.LoginAsync;
import com.gc.gc_android.defined.GC_Fragment;
import com.gc.gc_android.tools.DeviceInfo;
import com.gc.gc_android.tools.ImageHandler;
import com.gc.gc_android.tools.SystemSet;

public class LoginFragment extends GC_Fragment implements OnClickListener {

	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.login_fragment, container, false);
		super.onCreateView(inflater, container, savedInstanceState);
		// 系统窗口管理器
		WindowManager manager = getActivity().getWindowManager();
		ImageHandler imageHandler = new ImageHandler(manager);
		LinearLayout ll_1 = (LinearLayout) view
				.findViewById(R.id.login_fragment_ll_1);
		LinearLayout ll_2 = (LinearLayout) view
				.findViewById(R.id.login_fragment_ll_2);
		// Both rows share one LayoutParams of 80% screen width by 10% screen height, e.g. a
		// 1080x1920 screen gives 864x192.
		LayoutParams lp = new LinearLayout.LayoutParams(
				(int) (ImageHandler.getScreenWidth() * 0.8f),
				(int) (ImageHandler.getScreenHeight() * 0.1f));
		lp.gravity = Gravity.CENTER;
		ll_1.setLayoutParams(lp);
		ll_2.setLayoutParams(lp);
		ll_1.setGravity(Gravity.CENTER);
		ll_2.setGravity(Gravity.CENTER);
		// 设置文字
		imageHandler.handleTextView(view, R.id.login_fragment_zhanghao,
				SystemSet.FONT_SIZE, SystemSet.ZHANGHAO, Gravity.CENTER, 0, 0,
				0);
		imageHandler.handleTextView(view, R.id.login_fragment_mima,
				SystemSet.FONT_SIZE, SystemSet.MIMA, Gravity.CENTER, 0, 0, 0);
		// 按键获取
		view.findViewById(R.id.login_fragment_zhuce_bnt).setOnClickListener(
				this);
		view.findViewById(R.id.login_fragment_denglu_bnt).setOnClickListener(
				this);
		TextView textview = (TextView) view
				.findViewById(R.id.login_fragment_wangjimima);
		imageHandler.handleTextView(view, R.id.login_fragment_wangjimima,
				SystemSet.FONT_SIZE_L, SystemSet.WANGJIMIMA, Gravity.CENTER,
				0x42, 0x99, 0xbf);
		textview.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		textview.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.login_fragment_zhuce_bnt) {
			// 注册界面
			Intent intent = new Intent(getActivity(), ZhuCeActivity.class);
			getActivity().startActivity(intent);
			// Finishing the host after starting registration removes it from the back stack, so
			// Back does not return to this login screen.
			getActivity().finish();
		} else if (v.getId() == R.id.login_fragment_denglu_bnt) {
			// 登陆
			EditText editUser = (EditText) view
					.findViewById(R.id.login_fragment_zhanghao_input);
			EditText editPassword = (EditText) view
					.findViewById(R.id.login_fragment_mima_input);
			// The checks use trimmed text, so input of only spaces counts as empty, but the
			// untrimmed text is what gets sent below.
			if ("".equals(editUser.getText().toString().trim())) {
				Toast.makeText(v.getContext(), "请输入帐号！", Toast.LENGTH_SHORT)
						.show();
			} else if ("".equals(editPassword.getText().toString().trim())) {
				Toast.makeText(v.getContext(), "请输入密码！", Toast.LENGTH_SHORT)
						.show();
			} else {
				LoginAsync LA = new LoginAsync(fromPage, getActivity(), view);
				// The third argument joins the IMEI and the SIM serial number with "|".
				LA.execute(editUser.getText().toString(), editPassword
						.getText().toString(),
						DeviceInfo.getIMEI() + "|" + DeviceInfo.getSimSerialNumber());
			}
		} else if (v.getId() == R.id.login_fragment_wangjimima) {
			Intent intent = new Intent(getActivity(), WangJiMiMaActivity.class);
			// Page 0 is passed to the forgot-password screen as the "page" extra.
			intent.putExtra("page", 0);
			getActivity().startActivity(intent);
		}
	}

	/**
	 * Public and read only when login starts; its default is 0.
	 */
	public int fromPage;
}
