/*
 * Hosts three order-list fragments in a ViewPagerSlipper with swiping turned off, so the page
 * changes only through the three tab layouts or the "page" intent extra. MyPagerAdapter adds each
 * fragment to the FragmentManager the first time it is needed and puts the fragment's view into
 * the pager. MyOnPageChangeListener then paints the chosen tab white and the other two gray.
 * init() must run after imageHandler exists and before the pager is set up, because it assigns
 * viewPager and the tabs. Leaving through the title image or the back key sets result code 100 and
 * finishes.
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
import android.view.KeyEvent;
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
import com.gc.gc_android.fragment.QuanBuOrderFragment;
import com.gc.gc_android.fragment.WeiZhiFuOrderFragment;
import com.gc.gc_android.fragment.YiZhiFuOrderFragment;
import com.gc.gc_android.tools.ImageHandler;
import com.gc.gc_android.tools.SystemSet;

import java.util.ArrayList;
import java.util.List;

/**
 * MyOrderActivity 我的订单
 * 
 */
public class MyOrderActivity extends FragmentActivity {

    // 滑动卡． 参数
    public ViewPagerSlipper viewPager;

    /**
     * Tab i is linked to page index i by MyOnClickListener.
     */
    private LinearLayout tab1;
    private LinearLayout tab2;
    private LinearLayout tab3;

    // 本屏幕高，宽
    private int displayHeight;
    private int displayWidth;
    /**
     * Page selected before the current change; onPageSelected reads it to pick the animation's
     * starting offset and then overwrites it.
     */
    private int currIndex = 0;

    // 三个卡片的视图集合
    public List<Fragment> fragments = new ArrayList<Fragment>();

    /**
     * Must be assigned before setAdapter, because instantiateItem uses it as soon as the pager
     * lays out.
     */
    private FragmentManager fragmentManager;

    /**
     * X offsets passed to TranslateAnimation in onPageSelected, one for each tab position.
     */
    private int zero = 0;
    private int two;
    private int one;

    private ImageView myorder_back;

    // 图片处理
    public ImageHandler imageHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom title is requested before setContentView, and its layout is supplied by
        // setFeatureInt afterwards.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.myorder_activity);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.myorder_titlebar);
        // 屏幕参数
        WindowManager wm = this.getWindowManager();
        // //图片处理对象，初始化宽高
        imageHandler = new ImageHandler(wm);

        // init uses imageHandler, so the two lines above must run first; it also assigns
        // viewPager, which the calls below dereference.
        init();

        // 禁止左右滑动
        viewPager.setSlipping(false);
        // The order here matches tab1, tab2 and tab3.
        fragments.add(new QuanBuOrderFragment());
        fragments.add(new WeiZhiFuOrderFragment());
        fragments.add(new YiZhiFuOrderFragment());

        // Fragments are added through the support manager, which matches the support Fragment
        // type.
        fragmentManager = getSupportFragmentManager();

        // 预先加载5个页面
        viewPager.setOffscreenPageLimit(5);
        // 设置切换回调
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        // The adapter is set after the listener, so the setCurrentItem below goes through
        // onPageSelected for any page other than 0. ViewPager clamps an out-of-range "page" extra
        // to 0..2.
        viewPager.setAdapter(new MyPagerAdapter());
        
        int page = getIntent().getIntExtra("page", 0);
        viewPager.setCurrentItem(page);
    }

    /**
     * 标页
     */
    private void init() {
        tab1 = (LinearLayout) findViewById(R.id.myorder_tab1Layout);
        tab2 = (LinearLayout) findViewById(R.id.myorder_tab2Layout);
        tab3 = (LinearLayout) findViewById(R.id.myorder_tab3Layout);

        tab1.setOnClickListener(new MyOnClickListener(0));
        tab2.setOnClickListener(new MyOnClickListener(1));
        tab3.setOnClickListener(new MyOnClickListener(2));

        // 标题栏
        imageHandler.handleLinearLayoutForFullWidth(this, R.id.myorder_title_ll, R.drawable.beijing,
                SystemSet.TITLEBAR_HEIGHT);
        // 标题栏图片
        imageHandler.handleDetailImage(this, (ImageView) findViewById(R.id.myorder_title_image),
                R.drawable.anniiu01, 0.07f, true, 0.1f, true);
        // 标题栏文字
        imageHandler.handleTextView(this, R.id.myorder_title_text, SystemSet.FONT_SIZE,
                SystemSet.WODEDINGDAN, Gravity.LEFT, 0, 0, 0);

        myorder_back = (ImageView) findViewById(R.id.myorder_title_image);
        myorder_back.setOnClickListener(new BackOnClickListener());

        // viewpager
        viewPager = (ViewPagerSlipper) findViewById(R.id.myOrderViewPager);
    }

    private void reSetBackGround() {
        tab1.setBackgroundColor(getResources().getColor(R.color.gray_1));
        tab2.setBackgroundColor(getResources().getColor(R.color.gray_1));
        tab3.setBackgroundColor(getResources().getColor(R.color.gray_1));
    }

    // 适配器
    private class MyPagerAdapter extends PagerAdapter {

        /**
         * instantiateItem returns the fragment's view, so the page key and the view are the same
         * object.
         */
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        public int getCount() {
            return fragments.size();
        }

        /**
         * Only the view is detached; the fragment stays added to the manager. With three pages and
         * an offscreen limit of 5, this is not reached during normal paging.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(fragments.get(position).getView());
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = fragments.get(position);
            // The fragment is tagged with its simple class name, so each of the three gets a
            // distinct tag.
            if (!fragment.isAdded()) { // 如果fragment还没有added
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.add(fragment, fragment.getClass().getSimpleName());
                // Commit only queues the add; the flush that follows makes the fragment create its
                // view now, because getView is used right below.
                ft.commit();
                /**
                 * 在用FragmentTransaction.commit()方法提交FragmentTransaction对象后
                 * 会在进程的主线程中，用异步的方式来执行。 如果想要立即执行这个等待中的操作，就要调用这个方法（只能在主线程中调用）。
                 * 要注意的是，所有的回调和相关的行为都会在这个调用中被执行完成，因此要仔细确认这个方法的调用位置。
                 */

                fragmentManager.executePendingTransactions();
            }

            // The parent check keeps a view already in the pager from being added twice, which
            // would throw IllegalStateException.
            if (fragment.getView().getParent() == null) {
                container.addView(fragment.getView());
            }

            return fragment.getView();
        }
    }

    /**
     * 改变标头，响应选择
     * 
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            // The animation is chosen from the new position and the previous currIndex; for
            // example, moving from page 0 to page 2 builds a translation from zero to two.
            Animation animation = null;
            switch (position) {
            case 0: // 标头1,
                reSetBackGround();
                tab1.setBackgroundColor(getResources().getColor(R.color.white));
                // 标头2
                if (currIndex == 1) {
                    animation = new TranslateAnimation(one, 0, 0, 0);
                }
                // 标头3
                else if (currIndex == 2) {
                    animation = new TranslateAnimation(two, 0, 0, 0);
                }
                break;
            case 1:
                reSetBackGround();
                tab2.setBackgroundColor(getResources().getColor(R.color.white));
                // 标头1
                if (currIndex == 0) {
                    animation = new TranslateAnimation(zero, one, 0, 0);
                }
                // 标头3
                else if (currIndex == 2) {
                    animation = new TranslateAnimation(two, one, 0, 0);
                }
                break;
            case 2:
                reSetBackGround();
                tab3.setBackgroundColor(getResources().getColor(R.color.white));
                // 标头1
                if (currIndex == 0) {
                    animation = new TranslateAnimation(zero, two, 0, 0);
                }
                // 标头2
                else if (currIndex == 1) {
                    animation = new TranslateAnimation(one, two, 0, 0);
                }
                break;

            }
            // Updated only after the animation is chosen, because the old value is the start
            // point.
            currIndex = position;
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(150);
        }

        public void onPageScrollStateChanged(int arg0) {

        }
    }

    /**
     * 栏目卡
     *
     */
    private class MyOnClickListener implements View.OnClickListener {
        /**
         * Fixed page index for the tab this listener is attached to.
         */
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        public void onClick(View v) {
            // Changing the page fires onPageSelected, which repaints the tabs.
            viewPager.setCurrentItem(index);
        }
    };

    /**
     * 后退按钮
     * 
     */
    private class BackOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Reacts only to the title image.
            if (v.getId() == R.id.myorder_title_image) {
                // Code 100 is the same result the back key sets in onKeyDown.
                MyOrderActivity.this.setResult(100);
                MyOrderActivity.this.finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A held back key finishes once; returning true skips the default back handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {

            setResult(100);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
