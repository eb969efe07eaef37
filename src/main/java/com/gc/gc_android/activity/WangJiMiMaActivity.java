/*
 * Shows three fragment pages in a ViewPager under a strip of three tabs, and the tab of the
 * selected page turns white. onCreate finds the views, fills the fragment list and sets the
 * adapter, then jumps to the page named by the "page" intent extra. The adapter adds each fragment
 * to the fragment manager with no container and puts the fragment's view into the pager itself.
 * Because of that, fragments, fragmentManager and viewPager must all be set before setAdapter is
 * called. The page listener recolors the tabs and keeps currIndex as the last selected position.
 */
package com.gc.gc_android.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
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
import com.gc.gc_android.fragment.WangJiMiMa_1Fragment;
import com.gc.gc_android.fragment.WangJiMiMa_2Fragment;
import com.gc.gc_android.fragment.WangJiMiMa_3Fragment;
import com.gc.gc_android.tools.ImageHandler;

import java.util.ArrayList;
import java.util.List;

public class WangJiMiMaActivity extends FragmentActivity{
	private LinearLayout tab1,tab2,tab3;
	private ImageView iv_back;
	public ViewPagerSlipper viewPager;
	public ImageHandler imageHandler;
	/**
	 * Page order in this list is tab order: index 0 goes with tab1, 1 with tab2 and 2 with tab3,
	 * and the adapter reads its page count from the list's size.
	 */
	public List<Fragment> fragments = new ArrayList<Fragment>();
	private FragmentManager fragmentManager;
	/**
	 * Read by onPageSelected before it is overwritten, so it still holds the previous page when
	 * the new one is handled.
	 */
	private int currIndex = 0;//当前页卡编号
	private int zero = 0;//动画图片偏移量
	private int one;//单个水平动画位移 - 第一角标与第二角标位移
	private int two;//单个水平动画位移 - 第一角标与第三角标位移
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wangjimima_activity);
		WindowManager wm = this.getWindowManager();
		imageHandler = new ImageHandler(wm);
		// Must run before the next line, because viewPager is only assigned inside init.
		init();
		viewPager.setSlipping(false);	//  设置ViewPager是否可以滑动
		// The list is filled before setAdapter below, since the adapter's getCount and
		// instantiateItem index into it.
		fragments.add(new WangJiMiMa_1Fragment());
		fragments.add(new WangJiMiMa_2Fragment());
		fragments.add(new WangJiMiMa_3Fragment());
		fragmentManager = getSupportFragmentManager();
		// With three pages and a limit of three on each side, every page stays inside the limit,
		// so views are kept rather than destroyed when the user switches pages.
		viewPager.setOffscreenPageLimit(3);	//设置缓存
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		viewPager.setAdapter(new MyPagerAdapter());
		// Falls back to page 0 when the extra is missing; the value is not checked against the
		// three-page range.
		int index = getIntent().getIntExtra("page", 0);
		viewPager.setCurrentItem(index);		//	指定跳转页面
	}

	/**
	 * 初始化 
	 */
	private void init() {
		tab1 = (LinearLayout) this.findViewById(R.id.wangjimima_tab1Layout);
		tab2 = (LinearLayout) this.findViewById(R.id.wangjimima_tab2Layout);
		tab3 = (LinearLayout) this.findViewById(R.id.wangjimima_tab3Layout);
		iv_back = (ImageView) this.findViewById(R.id.wangjimima_iv_back);
		viewPager = (ViewPagerSlipper) this.findViewById(R.id.wangjimima_viewPager);
		
		iv_back.setOnClickListener(new BackOnClickListener());
	}
	
	/**
	 * Puts all three tabs back to gray_1 so that each case in onPageSelected only has to whiten
	 * one tab.
	 */
	private void reSetBackGround(){
		tab1.setBackgroundColor(getResources().getColor(R.color.gray_1));
		tab2.setBackgroundColor(getResources().getColor(R.color.gray_1));
		tab3.setBackgroundColor(getResources().getColor(R.color.gray_1));
	}
	
	/**
	 * Only iv_back gets this listener, so the id check always matches and the tap closes the
	 * activity.
	 */
	private class BackOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.wangjimima_iv_back){
				finish();
			}
		}
	}
	
	/**
     * 头标滑动监听
     */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        public void onPageScrollStateChanged(int arg0) {
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        public void onPageSelected(int position) {
            Animation animation = null;
            switch (position) {
            case 0:
            	// Each case uses the same pattern: reset all tabs, then whiten the tab for that
            	// position.
            	reSetBackGround();
            	tab1.setBackgroundColor(getResources().getColor(R.color.white));
                if (currIndex == 1) {
                    animation = new TranslateAnimation(one, 0, 0, 0);
                } else if (currIndex == 2) {
                    animation = new TranslateAnimation(two, 0, 0, 0);
                }
                break;
            case 1:
            	reSetBackGround();
            	tab2.setBackgroundColor(getResources().getColor(R.color.white));
                if (currIndex == 0) {
                    animation = new TranslateAnimation(zero, one, 0, 0);
                } else if (currIndex == 2) {
                    animation = new TranslateAnimation(two, one, 0, 0);
                }
                break;
            case 2:
            	reSetBackGround();
            	tab3.setBackgroundColor(getResources().getColor(R.color.white));
                if (currIndex == 0) {
                    animation = new TranslateAnimation(zero, two, 0, 0);
                } else if (currIndex == 1) {
                    animation = new TranslateAnimation(one, two, 0, 0);
                }
                break;
            }
            // Saved after the switch, so the next selection compares against this page.
            currIndex = position;
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(150);
        }
    }
	
	//适配器
	private class MyPagerAdapter extends PagerAdapter {
		
		/**
		 * Sound because instantiateItem returns the fragment's view itself as the key for the
		 * page.
		 */
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0==arg1;
		}
		
		@Override
		public int getCount() {
			return fragments.size();
		}
		
		/**
		 * Only the view leaves the pager; the fragment stays added, so a later instantiateItem
		 * just attaches the view again.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(fragments.get(position).getView());
		}
		
		/***
		 * 选择也被初始化的时候调用
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The fragment is reused on each call; a second call for a page already added skips
			// the transaction.
			Fragment fragment = fragments.get(position);
			if (!fragment.isAdded()) { // 如果fragment还没有added
				FragmentTransaction ft = fragmentManager.beginTransaction();
				// Added with no container view and tagged with its simple class name, so the
				// pager, not the fragment manager, decides where the view goes.
				ft.add(fragment, fragment.getClass().getSimpleName());
				ft.commit();
				/**
				 * 在用FragmentTransaction.commit()方法提交FragmentTransaction对象后
				 * 会在进程的主线程中，用异步的方式来执行。 如果想要立即执行这个等待中的操作，就要调用本方法。
				 * 一般在FragmentTransaction.commit()方法调用后，需要马上操控这些改动时，需要显示的调用本方法。
				 **/
				fragmentManager.executePendingTransactions();
			}

			// Keeps a view that is still attached from being added a second time.
			if (fragment.getView().getParent() == null) {
				container.addView(fragment.getView()); // 为viewpager增加布局
			}

			return fragment.getView();
		}
	}
}
