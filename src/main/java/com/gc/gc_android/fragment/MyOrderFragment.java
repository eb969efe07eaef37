/*
 * Shows the signed-in user's header: a full-width background, the app icon and the user name read
 * from the private "user" SharedPreferences. Tapping the icon or the name only shows a toast.
 */
package com.gc.gc_android.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.gc.gc_android.R;
import com.gc.gc_android.defined.GC_Fragment;
import com.gc.gc_android.tools.ImageHandler;
import com.gc.gc_android.tools.SystemSet;

/**
 * 我的订单
 */
public class MyOrderFragment extends GC_Fragment implements OnClickListener {
	/** View界面 */
	private View view;
	/** 值:53,我的订单页面 */
	private int fragmentIndex = 53;
	private SharedPreferences userSharedPreferences;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.wode_login_in_fragment, container,
				false);
		super.onCreateView(inflater, container, savedInstanceState);
		// A missing "userName" entry falls back to "", so the name label is empty.
		userSharedPreferences = getActivity().getSharedPreferences("user",
				Context.MODE_PRIVATE);
		// 系统窗口管理器
		WindowManager manager = getActivity().getWindowManager();
		ImageHandler imageHandler = new ImageHandler(manager);
		imageHandler.handleLinearLayoutForFullWidth(view,
				R.id.wode_loginin_fragment_bj, R.drawable.kongbai_line4, 0.3f);
		imageHandler.handleDetailImage(view, R.id.wode_loginin_fragment_photo,
				R.drawable.icon, 0.12f, false, 0.12f, false);
		imageHandler.handleTextView(view, R.id.wode_loginin_fragment_zhanghao,
				SystemSet.FONT_SIZE, userSharedPreferences.getString(
						"userName", ""), Gravity.CENTER, 0, 0, 0);
		view.findViewById(R.id.wode_loginin_fragment_photo).setOnClickListener(
				this);
		view.findViewById(R.id.wode_loginin_fragment_zhanghao)
				.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// The icon and the name share one branch, and any other id is ignored.
		if (v.getId() == R.id.wode_loginin_fragment_photo
				|| v.getId() == R.id.wode_loginin_fragment_zhanghao) {
			Toast.makeText(v.getContext(), "你点到我了！", Toast.LENGTH_SHORT)
					.show();
		}
	}
}
