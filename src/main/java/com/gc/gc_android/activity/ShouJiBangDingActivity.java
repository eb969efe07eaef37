/*
 * Hosts the phone-binding flow as two fragment pages, AnQuanYanZhengFragment and
 * YanZhengXinShouJiHaoMaFragment, in a ViewPagerSlipper. onCreate sets up the custom title bar
 * through ImageHandler, builds the pages and opens the page index given by the "page" intent
 * extra, which defaults to 0. MyPagerAdapter adds each fragment to the fragment manager when it is
 * first requested and puts the fragment's view into the pager itself. MyOnPageChangeListener
 * whitens the tab of the selected page and records it in currIndex.
 */
package com.gc.gc_android.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gc.gc_android.R;
import com.gc.gc_android.defined.ViewPagerSlipper;
import com.gc.gc_android.fragment.AnQuanYanZhengFragment;
import com.gc.gc_android.fragment.YanZhengXinShouJiHaoMaFragment;
import com.gc.gc_android.tools.ImageHandler;
import com.gc.gc_android.tools.SystemSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户绑定手机
 */
public class ShouJiBangDingActivity extends FragmentActivity {

	private ImageView iv_back;
	/**
	 * Created in onCreate before init runs, because init uses it to size the title bar, back image
	 * and title text.
	 */
	public ImageHandler imageHandler;
	public ViewPagerSlipper viewPager;
	private LinearLayout tab1;
	private LinearLayout tab2;

	public List<Fragment> fragments = new ArrayList<Fragment>();
	private FragmentManager fragmentManager;
	private int displayWidth;
	private int displayHeight;
	/** 用于记录滑动前的位置索引 */
	private int currIndex = 0;
	/** 每次滑动的距离 */
	private int one;
	private int two;
	private int three;
	private int zero = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.shoujibangding_activity);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.shoujibangding_titlebar);
		WindowManager wm = this.getWindowManager();
		imageHandler = new ImageHandler(wm);
		// Must run after imageHandler exists and before the viewPager calls below, since this is
		// where viewPager is looked up.
		init();//初始化界面
		viewPager.setSlipping(false);
		fragments.add(new AnQuanYanZhengFragment());
		fragments.add(new YanZhengXinShouJiHaoMaFragment());
		fragmentManager = getSupportFragmentManager();
		// With only two pages, a limit of 2 keeps both pages alive instead of letting the pager
		// destroy the one that is not shown.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		viewPager.setAdapter(new MyPagerAdapter());
		// 获取请求显示的页面
		int page = getIntent().getIntExtra("page", 0);
		// An index into fragments: 0 opens the first page and 1 opens the second.
		viewPager.setCurrentItem(page);
	}

	private void init() {
		tab1 = (LinearLayout) this.findViewById(R.id.shoujibangding_tab1Layout);
		tab2 = (LinearLayout) this.findViewById(R.id.shoujibangding_tab2Layout);
		this.iv_back = (ImageView) findViewById(R.id.shoujibangding_title_image);
		imageHandler.handleLinearLayoutForFullWidth(this,
				R.id.shoujibangding_title_ll, R.drawable.beijing,
				SystemSet.TITLEBAR_HEIGHT);
		imageHandler.handleDetailImage(this,
				(ImageView) findViewById(R.id.shoujibangding_title_image),
				R.drawable.anniiu01, (float) 0.07, true, (float) 0.1, true);
		imageHandler.handleTextView(this, R.id.shoujibangding_title_text,
				SystemSet.FONT_SIZE, SystemSet.BANGDINGSHOUJI, Gravity.LEFT, 0, 0, 0);
		viewPager = (ViewPagerSlipper) findViewById(R.id.shoujibangding_viewPager);
		this.iv_back.setOnClickListener(new BackOnClickListener());
	}

	private void reSetBackGround() {
		tab1.setBackgroundColor(getResources().getColor(R.color.gray_1));
		tab2.setBackgroundColor(getResources().getColor(R.color.gray_1));
	}

	private class BackOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.shoujibangding_title_image) {
				ShouJiBangDingActivity.this.finish();
			}
		}
	}

	// -------------------以下为ViewPager管理内容------------------------------
	/** 自定义页数变更监听 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		@Override
		public void onPageSelected(int position) {
			Animation animation = null;
			// Each case first grays both tabs and then whitens the chosen one. An animation is
			// built only when arriving from the other page, e.g. 0→1 slides from zero to one.
			switch (position) {
			case 0:
				reSetBackGround();
				tab1.setBackgroundColor(getResources().getColor(R.color.white));
				if (currIndex == 1) {
					animation = new TranslateAnimation(one, 0, 0, 0);
				}
				break;
			case 1:
				reSetBackGround();
				tab2.setBackgroundColor(getResources().getColor(R.color.white));
				if (currIndex == 0) {
					animation = new TranslateAnimation(zero, one, 0, 0);
				}
				break;
			}
			// Updated only after the case above, because the direction check there compares
			// against the page that was shown before.
			currIndex = position;
			animation.setFillAfter(true);// 表示动画完成后停留在完成状态
			animation.setDuration(150);
		}
	}

	private class MyPagerAdapter extends PagerAdapter {
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the fragment's view itself, so comparing identity is enough
			// to match a page to its object.
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		/**
		 * Only the fragment's view is taken out of the container; the fragment stays added, so a
		 * later instantiateItem just re-attaches the view.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(fragments.get(position)
					.getView());
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			Fragment f = fragments.get(position);

			// The fragment is added without a container, tagged by its class name.
			// executePendingTransactions runs the add right away, so getView() below already has
			// the fragment's created view.
			if (!f.isAdded()) {
				FragmentTransaction ft = fragmentManager.beginTransaction();
				ft.add(f, f.getClass().getSimpleName());
				ft.commit();
				fragmentManager.executePendingTransactions();
			}
			// The view is attached only when it has no parent, since adding a view that already
			// has a parent throws.
			if (f.getView().getParent() == null) {
				container.addView(f.getView());
			}
			return f.getView();
		}
	}
}
