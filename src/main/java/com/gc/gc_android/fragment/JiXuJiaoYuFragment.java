/*
 * Builds the continuing-education home screen: a four-slide auto-advancing gallery with dot
 * indicators, three category entries, a scrolling notice line, and other content loaded by
 * JiXuJiaoYuThreadOne and JiXuJiaoYuThreadTwo. onCreateView inflates the layout and starts both
 * loader threads with a shared JiXuJiaoYuHandler. It then sizes the widgets through ImageHandler
 * and wires the listeners. One Timer drives both the slide task and the notice task. The slide
 * task works out the next position on the timer thread and posts message 2, so the main-thread
 * handler moves the gallery. Pull-down refresh and becoming visible again rerun both loaders, and
 * onDestroy cancels the timer.
 */
package com.gc.gc_android.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.gc.gc_android.R;
import com.gc.gc_android.activity.MainActivity;
import com.gc.gc_android.activity.XinWenXiangXiActivity;
import com.gc.gc_android.adapter.GalleryImageAdapter;
import com.gc.gc_android.async.KeChengXiangXiAsync;
import com.gc.gc_android.async.XinWenListAsync;
import com.gc.gc_android.defined.GC_Fragment;
import com.gc.gc_android.defined.GC_MarqueeTextView;
import com.gc.gc_android.handler.GC_MarqueeTextViewHandler;
import com.gc.gc_android.handler.JiXuJiaoYuHandler;
import com.gc.gc_android.thread.JiXuJiaoYuThreadOne;
import com.gc.gc_android.thread.JiXuJiaoYuThreadTwo;
import com.gc.gc_android.timer.GC_MarqueeTextViewTimerTask;
import com.gc.gc_android.tools.Helper;
import com.gc.gc_android.tools.ImageHandler;
import com.gc.gc_android.tools.SystemSet;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 继续教育界面
 */
public class JiXuJiaoYuFragment extends GC_Fragment implements OnClickListener {

	/** 轮播图片 gallery */
	public Gallery mGallery;
	/** 存放轮播图片ImageView的集合 */
	private ImageView[] mImageViewIds;
	/** 图片数量 */
	public int IMAGE_COUNT = 4;
	/** 当前所在的图片位置 */
	private static int index = 0;// 默认选择第一张图片
	/** 是否销毁 */
	public boolean isHidden;
	/** 传递参数：轮播图片点击执行事件 */
	public String[] adID;
	/** 图片、控件尺寸处理 */
	public ImageHandler imageHandler;
	/** 公告：滚动文本控件 */
	private GC_MarqueeTextView marqueeTextView;

	/** 值:11，继续教育页面 */
	private int fragmentIndex = 11;
	/** 定时器 */
	private TimerTask task = new TimerTask() {
		// Runs on the Timer's background thread, so it only computes the next index and posts a
		// message; the Gallery itself is changed in handleMessage on the main thread.
		public void run() {
			Message message = new Message();
			message.what = 2;
			// Sets index to the current selection plus one, e.g. selected 2 gives index 3; the
			// value is not wrapped here, and onItemSelected reduces positions with % IMAGE_COUNT.
			forIndexValue();
			handler.sendMessage(message); // 把消息发给主线程
		}
	};
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only what == 2 is handled; any other message code is ignored.
			switch (msg.what) {

			case 2:
				mGallery.setSelection(index);
				break;
			}
		}
	};
	/** gallery滑动事件 */
	private OnItemSelectedListener onItemSelectedListener = new OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			// Maps a gallery position to a dot, e.g. position 5 % 4 = 1, so the second dot is
			// highlighted.
			position = position % IMAGE_COUNT;
			// The selected dot gets the "_sd" drawable from getLittlePic(position, true); the loop
			// below resets every other dot to its plain drawable.
			mImageViewIds[position].setImageDrawable(getActivity()
					.getBaseContext()
					.getResources()
					.getDrawable(getLittlePic(position, true)));
			// The four hard-coded dots must match the four ImageViews created in findViews and
			// IMAGE_COUNT; a different slide count needs all three changed together.
			int[] dots = new int[] { 0, 1, 2, 3 };
			for (int i = 0; i < dots.length; i++) {
				if (position != dots[i]) {
					mImageViewIds[dots[i]]
							.setImageDrawable(getActivity()
									.getBaseContext()
									.getResources()
									.getDrawable(getLittlePic(dots[i], false)));
				}
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	};
	/** gallery事件处理 */
	private OnItemClickListener onItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position,
				long arg3) {
			if (adID == null) {// 轮播图尚未从后台载入
				return;
			}
			if (Helper.isConnect(view.getContext())) {
				// adID must hold at least IMAGE_COUNT entries, since the reduced position can
				// reach 3.
				position = position % IMAGE_COUNT;
				Intent intent = new Intent(getActivity(),
						XinWenXiangXiActivity.class);
				Bundle bundle = new Bundle();
				// The detail screen receives a Bundle under "xinwenxiangxiParams" holding the id
				// and type "gundongtupian"; the notice click in onClick uses the same key but sets
				// no type.
				bundle.putString("xinwenId", adID[position]);
				bundle.putString("type", "gundongtupian");
				intent.putExtra("xinwenxiangxiParams", bundle);
				startActivity(intent);
			} else {
				Toast.makeText(view.getContext(), "网络异常", Toast.LENGTH_SHORT)
						.show();
			}
		}
	};
	/** 轮播图、公告定时器，销毁时取消 */
	private Timer timer;
	/** 主界面View，处理点击事件后，弹出ProgressDialog */
	private View view;
	/** 公告：文本滚动 */
	private GC_MarqueeTextViewHandler textViewHandler;
	/** 公告：定时器 */
	private GC_MarqueeTextViewTimerTask marqueeTask;
	/** PullToRefresh */
	private PullToRefreshScrollView pullview;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.jixujiaoyu_fragment, container, false);
		// The return value of super.onCreateView is not used; the fragment returns its own
		// inflated view.
		super.onCreateView(inflater, container, savedInstanceState);
		WindowManager manager = getActivity().getWindowManager();
		imageHandler = new ImageHandler(manager);
		// 加载页面内容
		JiXuJiaoYuHandler mainhandler = new JiXuJiaoYuHandler(
				JiXuJiaoYuFragment.this, view, null);
		// This loader starts before findViews runs; its results come back through mainhandler,
		// which got null here instead of the refresh view.
		JiXuJiaoYuThreadOne mainthread1 = new JiXuJiaoYuThreadOne(mainhandler);
		new Thread(mainthread1).start();
		((MainActivity) getActivity()).preFragmentIndex = 1;
		// layout,控件获取
		findViews(view);
		// gallery 轮播图片处理
		mImageViewIds[0].setImageDrawable(getActivity().getBaseContext()
				.getResources().getDrawable(R.drawable.gundongtupian_one_sd));
		// Four slide drawables, matching IMAGE_COUNT and the four dots.
		GalleryImageAdapter galleryadapter = new GalleryImageAdapter(
				view.getContext(), imageHandler, new int[] {
						R.drawable.ad01, R.drawable.banner01,
						R.drawable.banner02, R.drawable.b4 },
				SystemSet.Gallery_jixujiaoye_Height);
		mGallery.setAdapter(galleryadapter);
		// One Timer runs both tasks, one at a time. The first slide change comes after 5000 ms and
		// then every 5000 ms. task is a field and can be scheduled only once, so a recreated view
		// keeps the same timer and slide task.
		if (timer == null) {
			timer = new Timer();
			// 5秒后每五秒执行一次
			timer.schedule(task, 5000, 5000);
		}
		// gallery 事件
		mGallery.setOnItemSelectedListener(onItemSelectedListener);
		mGallery.setOnItemClickListener(onItemClickListener);
		// 处理政策法规、行业资讯、职称评审、图片
		imageHandler.handleLinearLayoutByScale(view,
				R.id.jixujiaoyu_category_layout1, R.drawable.jxjyflxw, 0.98f,
				0.06f, new float[] { 0, 0.02f, 0, 0.02f });
		imageHandler.handleDetailImage(view,
				R.id.jixujiaoyu_category2_image, R.drawable.zhengcefagui, 0.07f,
				true, 0.12f, false);
		// Each category's image and text both use this fragment as listener, and onClick handles
		// the two ids of a category the same way.
		view.findViewById(R.id.jixujiaoyu_category2_image)
				.setOnClickListener(this);
		imageHandler.handleTextView(view, R.id.jixujiaoyu_category2_text,
				SystemSet.FONT_SIZE_L, SystemSet.ZHENGCEFAGUI, Gravity.LEFT,
				0, 0, 0);
		view.findViewById(R.id.jixujiaoyu_category2_text).setOnClickListener(
				this);
		imageHandler.handleDetailImage(view,
				R.id.jixujiaoyu_category3_image, R.drawable.hangyezixun, 0.07f,
				true, 0.12f, false);
		view.findViewById(R.id.jixujiaoyu_category3_image).setOnClickListener(
				this);
		imageHandler.handleTextView(view, R.id.jixujiaoyu_category3_text,
				SystemSet.FONT_SIZE_L, SystemSet.HANGYEZIXUN, Gravity.LEFT, 0,
				0, 0);
		view.findViewById(R.id.jixujiaoyu_category3_text).setOnClickListener(
				this);
		imageHandler.handleDetailImage(view,
				R.id.jixujiaoyu_category4_image, R.drawable.zhichengpinsheng,
				0.08f, true, 0.12f, false);
		view.findViewById(R.id.jixujiaoyu_category4_image).setOnClickListener(
				this);
		imageHandler.handleTextView(view, R.id.jixujiaoyu_category4_text,
				SystemSet.FONT_SIZE_L, SystemSet.ZHICHENGPINGSHEN, Gravity.LEFT,
				0, 0, 0);
		view.findViewById(R.id.jixujiaoyu_category4_text).setOnClickListener(
				this);
		// 处理公告、滚动文本
		imageHandler.handleLinearLayoutByScale(view,
				R.id.jixujiaoyu_category_layout2, 0.98f, 0.05f,
				Gravity.LEFT, Color.WHITE);
		imageHandler.handleDetailImage(view,
				R.id.jixujiaoyu_category5_image, R.drawable.tongzhi, 0.05f,
				true, 0.2f, true);
		view.findViewById(R.id.jixujiaoyu_category5_image).setOnClickListener(
				this);
		marqueeTextView = (GC_MarqueeTextView) view
				.findViewById(R.id.jixujiaoyu_category5_text);
		marqueeTextView.setOnClickListener(this);
		// The notice handler gets the fragment, the root view and the marquee view.
		textViewHandler = new GC_MarqueeTextViewHandler(
				JiXuJiaoYuFragment.this, view, marqueeTextView);
		marqueeTask = new GC_MarqueeTextViewTimerTask(textViewHandler);
		// The notice task starts at once and repeats every 2000 ms on the same single-threaded
		// Timer as the slide task, so a slow run of one delays the other.
		timer.schedule(marqueeTask, 0, 2000);
		// The second loader shares mainhandler with the first one.
		JiXuJiaoYuThreadTwo mainthread2 = new JiXuJiaoYuThreadTwo(mainhandler);
		new Thread(mainthread2).start();
		pullview = (PullToRefreshScrollView) view
				.findViewById(R.id.jixujiaoyu_pulltorefreshscrollview);
		pullview.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// Builds an abbreviated date-and-time label for the refresh header from the
				// current clock.
				String label = DateUtils.formatDateTime(getActivity()
						.getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Unlike the initial load, this handler is given pullview, and both loaders are
				// started again with it.
				JiXuJiaoYuHandler mainhandler = new JiXuJiaoYuHandler(
						JiXuJiaoYuFragment.this, view, pullview);
				JiXuJiaoYuThreadOne mainthread1 = new JiXuJiaoYuThreadOne(
						mainhandler);
				new Thread(mainthread1).start();
				JiXuJiaoYuThreadTwo mainthread2 = new JiXuJiaoYuThreadTwo(
						mainhandler);
				new Thread(mainthread2).start();
			}

			// Pull-up does nothing; only pull-down reloads.
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
			}
		});
		return view;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Hidden calls onPause directly; shown starts both loaders again with a new handler and no
		// refresh view.
		if (hidden) {
			// 隐藏时执行
			Log.i("onHiddenChanged", String.valueOf(hidden));
			onPause();
		} else {
			// 显示时重新加载页面内容
			Log.i("onHiddenChanged", String.valueOf(hidden));
			JiXuJiaoYuHandler mainhandler = new JiXuJiaoYuHandler(
					JiXuJiaoYuFragment.this, view, null);
			JiXuJiaoYuThreadOne mainthread1 = new JiXuJiaoYuThreadOne(
					mainhandler);
			new Thread(mainthread1).start();
			JiXuJiaoYuThreadTwo mainthread2 = new JiXuJiaoYuThreadTwo(
					mainhandler);
			new Thread(mainthread2).start();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isHidden = true;
		// Cancelling the shared timer stops both the slide task and the notice task.
		timer.cancel();
		handler.removeMessages(2);// 已排队的换图消息也丢掉
		marqueeTextView = null;
	}

	@Override
	public void onClick(View v) {
		// Connectivity is checked once for all ids; when offline, any click only shows the toast.
		if (Helper.isConnect(view.getContext())) {
			// 点击图片 或者 文字 执行一个功能
			XinWenListAsync xinwenListAsync = new XinWenListAsync(
					getActivity(), v, imageHandler);
			switch (v.getId()) {
			case R.id.jixujiaoyu_category2_image:// 政策法规
			case R.id.jixujiaoyu_category2_text:
				imageHandler
						.startProgressDialog(view.getContext(),
								SystemSet.LOADINGPAGE);
				// Each list case passes the same arguments ("first", 1, 20 and three nulls); only
				// the category code differs.
				xinwenListAsync
						.execute(SystemSet.ZHENGCEFAGUI_CODE, "first", 1, 20,
								null, null, null);
				break;
			case R.id.jixujiaoyu_category3_image:// 行业资讯
			case R.id.jixujiaoyu_category3_text:
				imageHandler
						.startProgressDialog(view.getContext(),
								SystemSet.LOADINGPAGE);
				xinwenListAsync.execute(SystemSet.HANGYEZIXUN_CODE, "first", 1,
						20, null, null, null);
				break;
			case R.id.jixujiaoyu_category4_image:// 职称评审
			case R.id.jixujiaoyu_category4_text:
				imageHandler
						.startProgressDialog(view.getContext(),
								SystemSet.LOADINGPAGE);
				xinwenListAsync.execute(SystemSet.ZHICHENGPINGSHEN_CODE,
						"first", 1, 20, null, null, null);
				break;
			case R.id.jixujiaoyu_category5_image:// 公告
				imageHandler
						.startProgressDialog(view.getContext(),
								SystemSet.LOADINGPAGE);
				xinwenListAsync.execute(SystemSet.PAOMADENGTUBIAO_CODE,
						"first", 1, 20, null, null, null);
				break;

			case R.id.jixujiaoyu_category5_text:// 公告:文本
				// The notice id is read from the separate jixujiaoyu_category5_text_id TextView,
				// not from the tapped marquee view.
				String xinwenid = ((TextView) view
						.findViewById(R.id.jixujiaoyu_category5_text_id))
						.getText().toString();
				Intent intent = new Intent(getActivity(),
						XinWenXiangXiActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("xinwenId", xinwenid);
				intent.putExtra("xinwenxiangxiParams", bundle);
				startActivity(intent);
				break;
			// Switches MainActivity to item 2 and records this page's index 11 in
			// preFragmentIndex.
			case R.id.jixujiaoyu_gongxuke_gengduo:// 公需课 or 专业课更多
			case R.id.jixujiaoyu_zhuanyeke_gengduo:
				((MainActivity) getActivity()).setChioceItem(2);
				((MainActivity) getActivity()).preFragmentIndex = this.fragmentIndex;
				break;
			case R.id.jixujiaoyu_gongxuke_main_layout1:
			case R.id.jixujiaoyu_gongxuke_main_layout2:
			case R.id.jixujiaoyu_zhuanyeke_main_layout1:
			case R.id.jixujiaoyu_zhuanyeke_main_layout2:
			case R.id.jixujiaoyu_zhuanyeke_main_layout3:
			case R.id.jixujiaoyu_zhuanyeke_main_layout4:
				// The course id comes from the tapped view's tag, which must be a String or the
				// cast throws.
				String courseID = (String) v.getTag();
				KeChengXiangXiAsync kcxxAsync = new KeChengXiangXiAsync(
						getActivity(), view);
				// fragmentIndex 11 is passed along with the course id.
				kcxxAsync.execute(courseID, fragmentIndex);
				break;
			}
		} else {
			Toast.makeText(view.getContext(), "网络异常", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/** 改变轮播图index */
	private synchronized void forIndexValue() {
		// Synchronized because it runs on the timer thread, and index is static, so it is shared
		// by every instance of this fragment.
		index = mGallery.getSelectedItemPosition();
		index++;
	}

	/** 轮播图点状显示处理,position:一共0/1/2/3投影片,selected:是否选中 */
	private int getLittlePic(int position, boolean selected) {
		// The default also covers selected position 0 and any position outside 0 to 3, e.g.
		// getLittlePic(7, false) returns gundongtupian_one_sd.
		int value = R.drawable.gundongtupian_one_sd;
		if (selected) {
			switch (position) {
			case 1:
				value = R.drawable.gundongtupian_two_sd;
				break;
			case 2:
				value = R.drawable.gundongtupian_three_sd;
				break;
			case 3:
				value = R.drawable.gundongtupian_four_sd;
				break;
			}
		} else {
			switch (position) {
			case 0:
				value = R.drawable.gundongtupian_one;
				break;
			case 1:
				value = R.drawable.gundongtupian_two;
				break;
			case 2:
				value = R.drawable.gundongtupian_three;
				break;
			case 3:
				value = R.drawable.gundongtupian_four;
				break;
			}
		}
		return value;
	}

	/** 获取控件 */
	private void findViews(View view) {
		// Must run before any use of mGallery or mImageViewIds; onCreateView sets the first dot
		// right after this call.
		mGallery = (Gallery) view.findViewById(R.id.jixujiaoyu_gallery);
		mImageViewIds = new ImageView[4];
		mImageViewIds[0] = (ImageView) view
				.findViewById(R.id.jixujiaoyu_dot_1);
		mImageViewIds[1] = (ImageView) view
				.findViewById(R.id.jixujiaoyu_dot_2);
		mImageViewIds[2] = (ImageView) view
				.findViewById(R.id.jixujiaoyu_dot_3);
		mImageViewIds[3] = (ImageView) view
				.findViewById(R.id.jixujiaoyu_dot_4);
	}
}
