/*
 * On the loading message (code 1), the handler builds the activity's ImageHandler from its
 * WindowManager. It then takes each custom title bar in turn: it inflates the bar with
 * setFeatureInt, sizes its images and text, sends clicks and touches to the activity and sets the
 * bar to GONE. Next it stores the search field and FragmentManager on the activity and calls
 * initViews. initViews binds the bottom tab layouts and passes the tab named by the launching
 * intent to setChioceItem. Nearly all the state it builds goes into public fields of the activity;
 * the handler itself keeps only the five tab layouts.
 */
package com.gc.gc_android.handler;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gc.gc_android.R;
import com.gc.gc_android.activity.MainActivity;
import com.gc.gc_android.tools.ImageHandler;
import com.gc.gc_android.tools.SystemSet;

import java.util.Calendar;

/**
 * 主窗口 Handler
 */
public class MainActivityHandler extends Handler {
	/**
	 * 窗口对象
	 */
	private MainActivity activity;

	/**
	 * 添加图片
	 */
	private int loadingUI = 1;

	/**
	 * Bottom tab layouts, filled in by initViews; each one forwards its clicks to the activity.
	 */
	private LinearLayout gouwuche_layout;
	private LinearLayout shouye_layout;
	private LinearLayout wode_layout;
	private LinearLayout xuanke_layout;
	private LinearLayout xuexi_layout;

	/**
	 * Only stores the activity; nothing on screen is set up until a message with code 1 arrives.
	 */
	public MainActivityHandler(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * @return the loadingUI
	 */
	public int getLoadingUI() {
		// Always 1, the only what value handleMessage acts on; messages with any other code do
		// nothing.
		return loadingUI;
	}

	public InputMethodManager imm;

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Every later step in this block calls activity.imageHandler, so it must be created before
		// anything else here.
		if (msg.what == loadingUI) {
			// 屏幕分辨率
			WindowManager windowManager = activity.getWindowManager();

			// 图片对象
			activity.imageHandler = new ImageHandler(windowManager);

			// 加载第一次需要的图片
			// 1.“我的”页面
			activity.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.wode_titlebar);
			// Each bar's views are looked up only after setFeatureInt has inflated that bar's
			// layout. Every bar is set to GONE once styled, so none shows until something makes it
			// visible again.
			activity.imageHandler.handleTextView(activity, R.id.wode_title_text, SystemSet.FONT_SIZE,
					SystemSet.WODE, Gravity.LEFT, 0xFF, 0xFF, 0xFF);
			ImageView wode_xiaoxi = null;
			ImageView wode_shezhi = null;
			wode_xiaoxi = (ImageView) activity.findViewById(R.id.wode_title_xiaoxi);
			wode_shezhi = (ImageView) activity.findViewById(R.id.wode_title_shezhi);
			activity.imageHandler.handleDetailImage(activity, wode_xiaoxi, R.drawable.xiaoxitishi, 0.06f, true,
					0.1f, true);
			activity.imageHandler.handleDetailImage(activity, wode_shezhi, R.drawable.shezhitubiao, 0.06f, true,
					0.1f, true);
			(activity.findViewById(R.id.wode_titlebar)).setVisibility(View.GONE);

			// 2.登录页面
			activity.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.login_titlebar);
			activity.imageHandler.handleLinearLayoutForFullWidth(activity, R.id.login_title_ll, R.drawable.beijing,
					SystemSet.TITLEBAR_HEIGHT);
			// login_title_quxiao is styled here but gets its click listener further down, after
			// the shopping cart bar. The lookup still works there because a GONE view stays in the
			// hierarchy.
			ImageView temp = (ImageView) activity.findViewById(R.id.login_title_quxiao);
			activity.imageHandler.handleDetailImage(activity, temp, R.drawable.anniiu01, 0.07f, true, 0.1f, true);
			activity.imageHandler.handleTextView(activity, R.id.login_title_denglu, SystemSet.FONT_SIZE,
					SystemSet.DENGLU, Gravity.CENTER, 0, 0, 0);
			(activity.findViewById(R.id.login_titlebar)).setVisibility(View.GONE);

			// 3.继续教育页面
			activity.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.jixujiaoyu_titlebar);
			activity.imageHandler.handleLinearLayoutForFullWidth(activity, R.id.jixujiaoyu_title_ll,
					R.drawable.beijin, SystemSet.TITLEBAR_HEIGHT);
			ImageView jixujiaoyu_fanhui = (ImageView) activity.findViewById(R.id.jixujiaoyu_title_image);
			activity.imageHandler
					.handleDetailImage(activity, jixujiaoyu_fanhui, R.drawable.anniiu01, 0.07f, true, 0.1f, true);
			// One listener serves every view wired here, so the activity's onClick has to tell
			// them apart by view id.
			jixujiaoyu_fanhui.setOnClickListener(activity);
			activity.imageHandler.handleTextView(activity, R.id.jixujiaoyu_title_text, SystemSet.FONT_SIZE,
					SystemSet.ZAIXIANJIAOYU, Gravity.LEFT, 0, 0, 0);
			(activity.findViewById(R.id.jixujiaoyu_titlebar)).setVisibility(View.GONE);

			// 6.购物车页面
			activity.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.shopcar_titlebar);
			// The shopping cart bar only gets its full-width background and is hidden; no views
			// inside it are wired here.
			activity.imageHandler.handleLinearLayoutForFullWidth(activity, R.id.shopcar_titlebar,
					R.drawable.beijin, SystemSet.TITLEBAR_HEIGHT);
			(activity.findViewById(R.id.shopcar_titlebar)).setVisibility(View.GONE);

			// 5.1取消登录
			(activity.findViewById(R.id.login_title_quxiao)).setOnClickListener(activity);

			// 4.学习记录搜索条
			activity.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.xuexisousuo_titlebar);
			// handleImage pairs view ids with drawables by position, so both arrays must keep the
			// same length and order.
			activity.imageHandler.handleImage(
					activity,
					new int[] { R.id.xuexisousuo_titlebar_beijing, R.id.xuexisousuo_titlebar_sousuo },
					new int[] { R.drawable.beijing, R.drawable.maintitlebar_sousuo });
			ImageView xuexisousuo_yuyin = (ImageView) activity.findViewById(R.id.xuexisousuo_titlebar_sousuo_yuyin);
			activity.imageHandler.handleDetailImage(activity, xuexisousuo_yuyin,
					R.drawable.maintitlebar_sousuo_yuyin, 0.08f, true, 0.08f, true);
			ImageView xuexisousuo_sousuo = (ImageView) activity.findViewById(R.id.xuexisousuo_titlebar_sousuo_sousuo);
			activity.imageHandler.handleDetailImage(activity, xuexisousuo_sousuo, R.drawable.fangdajing, 0.08f, true,
					0.12f, true);
			TextView xuexisousuo_titlebar_nian_tv = (TextView) activity.findViewById(R.id.xuexisousuo_titlebar_nian_tv);
			Calendar c = Calendar.getInstance();
			// Shows the device's current year at the time of this message, formatted as " Y年  ",
			// for example; this class never refreshes it.
			xuexisousuo_titlebar_nian_tv.setText(" " + c.get(Calendar.YEAR) + "年  ");
			xuexisousuo_yuyin.setOnClickListener(activity);
			xuexisousuo_sousuo.setOnClickListener(activity);

			ImageView xuexisousuo_titlebar_jian_iv = (ImageView) activity.findViewById(R.id.xuexisousuo_titlebar_jian_iv);
			ImageView xuexisousuo_titlebar_jia_iv = (ImageView) activity.findViewById(R.id.xuexisousuo_titlebar_jia_iv);
			// Both images go to the same activity listener as the search buttons above.
			xuexisousuo_titlebar_jian_iv.setOnClickListener(activity);
			xuexisousuo_titlebar_jia_iv.setOnClickListener(activity);

			(activity.findViewById(R.id.xuexisousuo_titlebar)).setVisibility(View.GONE);

			// 5. 首页分类栏和搜索栏
			activity.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.fenleisousuosaoyisao_titlebar);
			// Same positional pairing, here with a trailing true flag: four title bar ids match
			// four drawables.
			activity.imageHandler.handleImage(
					activity,
					new int[] { R.id.titlebar_beijing, R.id.titlebar_fenlei, R.id.titlebar_sousuo,
							R.id.titlebar_saoyisao },
					new int[] { R.drawable.beijing, R.drawable.maintitlebar_fenlei,
							R.drawable.maintitlebar_sousuo, R.drawable.maintitlebar_saoyisao }, true);
			// 5.1 首页搜索栏中语音和搜索
			ImageView yuyin = (ImageView) activity.findViewById(R.id.titlebar_sousuo_yuyin);
			activity.imageHandler.handleDetailImage(activity, yuyin, R.drawable.maintitlebar_sousuo_yuyin, 0.08f,
					true, 0.08f, true);
			ImageView sousuo = (ImageView) activity.findViewById(R.id.titlebar_sousuo_sousuo);
			activity.imageHandler.handleDetailImage(activity, sousuo, R.drawable.maintitlebar_sousuo_sousuo, 0.08f,
					true, 0.08f, true);

			// The voice and search images of the 首页 bar also report their clicks to the activity.
			yuyin.setOnClickListener(activity);
			sousuo.setOnClickListener(activity);
			LinearLayout linearLayout = (LinearLayout) activity.findViewById(R.id.titlebar_beijing);

			// The bar background sends touches to the activity and is made focusable, so the bar
			// itself can hold focus rather than the search field.
			linearLayout.setOnTouchListener(activity);
			linearLayout.setFocusable(true);
			linearLayout.setFocusableInTouchMode(true);

			// The 首页 search field starts out unfocusable. activity.search points at it only until
			// the 选课 block below reassigns the field.
			activity.search = (EditText) activity.findViewById(R.id.titlebar_sousuo);
			activity.search.setFocusable(false);
			activity.search.setFocusableInTouchMode(true);

			// 8.选课
			activity.getWindow()
					.setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.xuankesousuosaoyisao_titlebar);
			activity.imageHandler.handleImage(
					activity,
					new int[] { R.id.titlebar_xuanke_beijing, R.id.titlebar_fanhui,
							R.id.titlebar_xuanke_sousuo, R.id.titlebar_xuanke_saoyisao },
					new int[] { R.drawable.beijing, R.drawable.anniiu01, R.drawable.maintitlebar_sousuo,
							R.drawable.maintitlebar_saoyisao }, true);
			// 8.1 搜索栏中语音和搜索
			ImageView xuanke_sousuo_yuyin = (ImageView) activity.findViewById(R.id.titlebar_xuanke_sousuo_yuyin);
			activity.imageHandler.handleDetailImage(activity, xuanke_sousuo_yuyin,
					R.drawable.maintitlebar_sousuo_yuyin, 0.08f, true, 0.08f, true);
			ImageView xuanke_sousuo_sousuo = (ImageView) activity.findViewById(R.id.titlebar_xuanke_sousuo_sousuo);
			activity.imageHandler.handleDetailImage(activity, xuanke_sousuo_sousuo,
					R.drawable.maintitlebar_sousuo_sousuo, 0.08f, true, 0.08f, true);

			xuanke_sousuo_yuyin.setOnClickListener(activity);
			xuanke_sousuo_sousuo.setOnClickListener(activity);
			LinearLayout linearLayout2 = (LinearLayout) activity.findViewById(R.id.titlebar_xuanke_beijing);
			linearLayout2.setOnTouchListener(activity);
			linearLayout2.setFocusable(true);
			linearLayout2.setFocusableInTouchMode(true);

			// After this line and the next, activity.search and activity.editText both hold the 选课
			// bar's field, not the 首页 one set above.
			activity.search = (EditText) activity.findViewById(R.id.titlebar_xuanke_sousuo);
			activity.search.setFocusable(false);
			activity.search.setFocusableInTouchMode(true);

			activity.editText = activity.search;

			// 通过Activity获得FragmentManager
			activity.fManager = activity.getSupportFragmentManager();

			// 初始化各种视图
			initViews();
		}

	}

	/**
	 * Must run after handleMessage has created activity.imageHandler, because handleImage2 is
	 * called on it below.
	 */
	public void initViews() {
		activity.fragmentshouye = (ImageView) activity.findViewById(R.id.fragmentshouye);
		activity.fragmentxuanke = (ImageView) activity.findViewById(R.id.fragmentxuanke);
		activity.fragmentxuexi = (ImageView) activity.findViewById(R.id.fragmentxuexi);
		activity.fragmentgouwuche = (ImageView) activity.findViewById(R.id.fragmentgouwuche);
		activity.fragmentwode = (ImageView) activity.findViewById(R.id.fragmentwode);

		shouye_layout = (LinearLayout) activity.findViewById(R.id.shouye_layout);
		xuanke_layout = (LinearLayout) activity.findViewById(R.id.xuanke_layout);
		gouwuche_layout = (LinearLayout) activity.findViewById(R.id.gouwuche_layout);
		xuexi_layout = (LinearLayout) activity.findViewById(R.id.xuexi_layout);
		wode_layout = (LinearLayout) activity.findViewById(R.id.wode_layout);
		shouye_layout.setOnClickListener(activity);
		xuanke_layout.setOnClickListener(activity);
		gouwuche_layout.setOnClickListener(activity);
		xuexi_layout.setOnClickListener(activity);
		wode_layout.setOnClickListener(activity);

		// Ids and drawables again pair by position, and the first entry of both arrays is -1.
		// fragmentshouye starts with kj_shouye_xuanzhong, while each other tab gets its own kj_
		// drawable.
		activity.imageHandler.handleImage2(activity, new int[] { -1, R.id.fragmentshouye,
				R.id.fragmentxuanke, R.id.fragmentxuexi, R.id.fragmentgouwuche, R.id.fragmentwode }, new int[] {
				-1, R.drawable.kj_shouye_xuanzhong, R.drawable.kj_kecheng, R.drawable.kj_xuexi,
				R.drawable.kj_gouwuche, R.drawable.kj_wode });

		// 根据传值，对应特定的页面
		int it = 1;
		// The tab defaults to 1. A "selectedItem" bundle whose int "it" is 3 calls
		// setChioceItem(3), and a bundle without "it" still gives 1.
		Bundle b = activity.getIntent().getBundleExtra("selectedItem");
		if (b != null) {
			it = b.getInt("it", 1);

		}
		activity.setChioceItem(it);
	}

}
