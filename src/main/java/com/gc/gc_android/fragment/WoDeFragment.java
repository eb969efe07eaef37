/*
 * Builds the "mine" tab screen: onCreateView inflates the layout, reads the user's stored text
 * size, and has one ImageHandler size each icon, label and arrow row, while onClick routes taps to
 * other screens. The fragment listens for clicks on the avatar, the login prompt and a settings
 * button that belongs to the host activity's layout. Either route starts a new activity and then
 * finishes the host, so pressing back does not return here.
 */
package com.gc.gc_android.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.gc.gc_android.R;
import com.gc.gc_android.activity.LoginActivity;
import com.gc.gc_android.activity.SheZhiActivity;
import com.gc.gc_android.defined.GC_Fragment;
import com.gc.gc_android.tools.ImageHandler;
import com.gc.gc_android.tools.SystemSet;
import com.gc.gc_android.uploadpic.CircleImg;

public class WoDeFragment extends GC_Fragment implements View.OnClickListener {
	private View view;
	private int fragmentIndex = 5;// 当前是五标签,"我的"

	/**
	 * Opened on the private "user" preferences file and read only in onCreateView, so the font
	 * size is fixed when the view is created.
	 */
	private SharedPreferences userSharedPreferences;
	private int FONT_SIZE;
	/**
	 * Set to the base size minus four, so the default 20 gives 16.
	 */
	private int FONT_SIZE_M;
	private CircleImg avatarImg;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.wode_fragment, container, false);
		// The superclass is called after this fragment inflates its own layout, and its return
		// value is discarded; the view inflated here is the one returned.
		super.onCreateView(inflater, container, savedInstanceState);

		WindowManager windowManager = getActivity().getWindowManager();
		final ImageHandler imageHandler = new ImageHandler(windowManager);

		// 获取偏好文件属性
		userSharedPreferences = getActivity().getSharedPreferences("user",
				Activity.MODE_PRIVATE);
		// With no stored "defaultTextSize", every label below is drawn at 20.
		FONT_SIZE = userSharedPreferences.getInt("defaultTextSize", 20); // 默认字体大小,

		FONT_SIZE_M = FONT_SIZE - 4;

		// This control is looked up in the activity's view tree, not the fragment's, so the host
		// activity must already have a layout that contains it.
		getActivity().findViewById(R.id.wode_title_shezhi)
				.setOnClickListener(this);

		// The avatar and the login prompt both get this fragment as their click listener, so
		// either one opens the login screen.
		imageHandler.handleDetailImage(view, R.id.wode_fragment_photo,
				R.drawable.wode, (float) 0.12, false, (float) 0.12, false);
		imageHandler.handleTextView(view, R.id.wode_fragment_dianjidenglu,
				FONT_SIZE, SystemSet.DIANJIDENGLU, Gravity.CENTER,
				255, 255, 255);
		view.findViewById(R.id.wode_fragment_photo).setOnClickListener(this);
		view.findViewById(R.id.wode_fragment_dianjidenglu).setOnClickListener(
				this);

		// The two top shortcut icons use the same float and boolean arguments, 0.1 and 0.12 with
		// true, true, and their labels are left-aligned.
		imageHandler.handleDetailImage(view,
				R.id.wode_fragment_tubiao_weifukuan, R.drawable.weifukuan,
				(float) 0.1, true, (float) 0.12, true);
		imageHandler.handleTextView(view,
				R.id.wode_fragment_tubiao_weifukuan_txt, FONT_SIZE,
				SystemSet.WEIFUKUAN, Gravity.LEFT, 85, 85, 85);

		imageHandler.handleDetailImage(view,
				R.id.wode_fragment_tubiao_kechengshoucang,
				R.drawable.kechengshoucang, (float) 0.1, true, (float) 0.12,
				true);
		imageHandler.handleTextView(view,
				R.id.wode_fragment_tubiao_kechengshoucang_txt, FONT_SIZE,
				SystemSet.KECHENGSHOUCANG, Gravity.LEFT, 85, 85,
				85);
		// Each of the seven list rows repeats the same pattern: an icon at 0.08, a label at
		// FONT_SIZE with 85, 85, 85, and an arrow image at 0.05 whose last flag is false.
		imageHandler.handleDetailImage(view, R.id.wode_fragment_list_1_img,
				R.drawable.wodedingdan, (float) 0.08, true, (float) 0.08, true);
		imageHandler.handleTextView(view, R.id.wode_fragment_list_1_text,
				FONT_SIZE, SystemSet.WODEDINGDAN, Gravity.LEFT,
				85, 85, 85);
		imageHandler.handleDetailImage(view,
				R.id.wode_fragment_list_1_qianjin,
				R.drawable.youjiantou2, (float) 0.05, true, (float) 0.05, false);
		imageHandler.handleDetailImage(view, R.id.wode_fragment_list_2_img,
				R.drawable.xueshidangan, (float) 0.08, true, (float) 0.08, true);
		imageHandler.handleTextView(view, R.id.wode_fragment_list_2_text,
				FONT_SIZE, SystemSet.XUESHIDANGAN, Gravity.LEFT,
				85, 85, 85);
		imageHandler.handleDetailImage(view,
				R.id.wode_fragment_list_2_qianjin,
				R.drawable.youjiantou2, (float) 0.05, true, (float) 0.05, false);
		imageHandler.handleDetailImage(view,
				R.id.wode_loginin_fragment_list_3_img, R.drawable.fapiaoguanli,
				(float) 0.08, true, (float) 0.08, true);
		imageHandler.handleTextView(view,
				R.id.wode_loginin_fragment_list_3_text, FONT_SIZE,
				SystemSet.FAPIAOGUANLI, Gravity.LEFT, 85, 85, 85);
		imageHandler.handleDetailImage(view,
				R.id.wode_loginin_fragment_list_3_qianjin,
				R.drawable.youjiantou2, (float) 0.05, true, (float) 0.05, false);
		imageHandler.handleDetailImage(view,
				R.id.wode_loginin_fragment_list_4_img,
				R.drawable.jifenshangcheng, (float) 0.08, true, (float) 0.08,
				true);
		imageHandler.handleTextView(view,
				R.id.wode_loginin_fragment_list_4_text, FONT_SIZE,
				SystemSet.JIFENSHANGCHENG, Gravity.LEFT, 85, 85,
				85);
		imageHandler.handleDetailImage(view,
				R.id.wode_loginin_fragment_list_4_qianjin,
				R.drawable.youjiantou2, (float) 0.05, true, (float) 0.05, false);
		imageHandler.handleDetailImage(view,
				R.id.wode_loginin_fragment_list_5_img,
				R.drawable.kechengpinjia, (float) 0.08, true, (float) 0.08, true);
		imageHandler.handleTextView(view,
				R.id.wode_loginin_fragment_list_5_text, FONT_SIZE,
				SystemSet.KECHENGPINGJIA, Gravity.LEFT, 85, 85, 85);
		imageHandler.handleDetailImage(view,
				R.id.wode_loginin_fragment_list_5_qianjin,
				R.drawable.youjiantou2, (float) 0.05, true, (float) 0.05, false);
		imageHandler.handleDetailImage(view,
				R.id.wode_loginin_fragment_list_6_img,
				R.drawable.wodeqianbao, (float) 0.08, true, (float) 0.08, true);
		imageHandler.handleTextView(view,
				R.id.wode_loginin_fragment_list_6_text, FONT_SIZE,
				SystemSet.WODEQIANBAO, Gravity.LEFT, 85, 85, 85);
		imageHandler.handleDetailImage(view,
				R.id.wode_loginin_fragment_list_6_qianjin,
				R.drawable.youjiantou2, (float) 0.05, true, (float) 0.05, false);
		imageHandler.handleDetailImage(view,
				R.id.wode_loginin_fragment_list_7_img,
				R.drawable.wodedizhi, (float) 0.08, true, (float) 0.08, true);
		imageHandler.handleTextView(view,
				R.id.wode_loginin_fragment_list_7_text, FONT_SIZE,
				SystemSet.WODEDIZHI, Gravity.LEFT, 85, 85, 85);
		imageHandler.handleDetailImage(view,
				R.id.wode_loginin_fragment_list_7_qianjin,
				R.drawable.youjiantou2, (float) 0.05, true, (float) 0.05, false);

		// Only the photo and the login text have click handlers here, so the list rows do nothing
		// when tapped.
		return view;
	}

	@Override
	public void onClick(View v) {
		// The two checks are separate ifs, and a view id can match at most one of them.
		if (v.getId() == R.id.wode_fragment_photo
				|| v.getId() == R.id.wode_fragment_dianjidenglu) {// 点击头像进入登陆界面
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			getActivity().startActivity(intent);

			// Finishing after the start removes this screen from the back stack, so login does not
			// return to it.
			getActivity().finish();
		}
		if (v.getId() == R.id.wode_title_shezhi) {// 跳转到设置界面
			Intent intent = new Intent(getActivity(), SheZhiActivity.class);
			// Unlike the login branch, this starts the activity through the fragment itself, and
			// then also finishes the host.
			startActivity(intent);

			getActivity().finish();
		}
	}

}
