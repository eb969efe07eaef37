/*
 * Builds the "my learning" screen: an ad banner, five status shortcuts made of an icon and a label
 * each, and a recent-study area filled from a background load. On create it shows a placeholder
 * TextView. If the network is up, it starts a XueXiMainThread with the saved user preferences and
 * a XueXiHandler that receives the results; otherwise it hides the three recent-study rows and
 * shows a toast. Pulling down repeats the same load, this time passing the pull view to the
 * handler. onClick either opens the course player for a recent-study row or starts a
 * LearnCourseAsync list for the chosen status.
 */
package com.gc.gc_android.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.gc.gc_android.R;
import com.gc.gc_android.activity.KeChengBoFangActivity;
import com.gc.gc_android.async.LearnCourseAsync;
import com.gc.gc_android.defined.GC_Fragment;
import com.gc.gc_android.handler.XueXiHandler;
import com.gc.gc_android.thread.XueXiMainThread;
import com.gc.gc_android.tools.Helper;
import com.gc.gc_android.tools.ImageHandler;
import com.gc.gc_android.tools.SystemSet;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

/**
 * 我的学习画面
 * */
public class XueXiFragment extends GC_Fragment implements View.OnClickListener {
    private View view;
    private SharedPreferences userInfo;
    private PullToRefreshScrollView pullview;

    public TextView defultTv;

    /**
     * Holds the recent-study content; the placeholder text is added to it first.
     */
    public LinearLayout mainLayout;

    public ImageHandler imageHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // 得到主界面的View
        view = inflater.inflate(R.layout.xuexi_fragment, container, false);
        super.onCreateView(inflater, container, savedInstanceState);

        //取得开放的WindowsManager接口
        WindowManager windowManager = getActivity().getWindowManager();

        //实例化图片工具类
        imageHandler = new ImageHandler(windowManager);

        // 学习中广告图片
        imageHandler.handleDetailImage(view, R.id.xuexi_fragment_ad_image, R.drawable.ad01, 1, true, (float)0.17,false);

        //全部课程图标
        imageHandler.handleDetailImage(view, R.id.xuexi_fragment_tubiao_quanbu_img, R.drawable.xuexi_quanbukecheng, 0.08f, true, 0.06f,false);
        // Both the icon and the label of each shortcut use this fragment as listener, and onClick
        // accepts either id for the same action.
        view.findViewById(R.id.xuexi_fragment_tubiao_quanbu_img).setOnClickListener(this);
        //全部课程
        imageHandler.handleTextView(view, R.id.xuexi_fragment_tubiao_quanbu_txt, SystemSet.FONT_SIZE_M, SystemSet.QUANBUKECHENG, Gravity.CENTER, SystemSet.BLACK);
        view.findViewById(R.id.xuexi_fragment_tubiao_quanbu_txt).setOnClickListener(this);
        //未学习图标
        imageHandler.handleDetailImage(view, R.id.xuexi_fragment_tubiao_weixuexi_img, R.drawable.xuexi_weixuexi, 0.08f, true, 0.06f,false);
        view.findViewById(R.id.xuexi_fragment_tubiao_weixuexi_img).setOnClickListener(this);
        //未学习
        imageHandler.handleTextView(view, R.id.xuexi_fragment_tubiao_weixuexi_txt, SystemSet.FONT_SIZE_M, SystemSet.WEIXUEXI, Gravity.CENTER, SystemSet.BLACK);
        view.findViewById(R.id.xuexi_fragment_tubiao_weixuexi_txt).setOnClickListener(this);
        //学习中图标
        imageHandler.handleDetailImage(view, R.id.xuexi_fragment_tubiao_xuexizhong_img, R.drawable.xuexi_xuexizhong, 0.08f, true,  0.06f,false);
        view.findViewById(R.id.xuexi_fragment_tubiao_xuexizhong_img).setOnClickListener(this);
        //学习中
        imageHandler.handleTextView(view, R.id.xuexi_fragment_tubiao_xuexizhong_txt, SystemSet.FONT_SIZE_M, SystemSet.XUEXIZHONG, Gravity.CENTER, SystemSet.BLACK);
        view.findViewById(R.id.xuexi_fragment_tubiao_xuexizhong_txt).setOnClickListener(this);
        //待考试图标
        imageHandler.handleDetailImage(view, R.id.xuexi_fragment_tubiao_daikaoshi_img, R.drawable.xuexi_daikaoshi, 0.08f, true,  0.06f,false);
        view.findViewById(R.id.xuexi_fragment_tubiao_daikaoshi_img).setOnClickListener(this);
        //待考试
        imageHandler.handleTextView(view, R.id.xuexi_fragment_tubiao_daikaoshi_txt, SystemSet.FONT_SIZE_M, SystemSet.DAIKAOSHI, Gravity.CENTER, SystemSet.BLACK);
        view.findViewById(R.id.xuexi_fragment_tubiao_daikaoshi_txt).setOnClickListener(this);
        //已通过图标
        imageHandler.handleDetailImage(view, R.id.xuexi_fragment_tubiao_yitongguo_img, R.drawable.xuexi_yitongguo, 0.08f, true,  0.06f,false);
        view.findViewById(R.id.xuexi_fragment_tubiao_yitongguo_img).setOnClickListener(this);
        //已通过
        imageHandler.handleTextView(view, R.id.xuexi_fragment_tubiao_yitongguo_txt, SystemSet.FONT_SIZE_M, SystemSet.YITONGGUO, Gravity.CENTER, SystemSet.BLACK);
        view.findViewById(R.id.xuexi_fragment_tubiao_yitongguo_txt).setOnClickListener(this);
        
        // 近期学习
        imageHandler.handleTextView(view, R.id.xuexi_fragment_jinqixuexi_txt, SystemSet.FONT_SIZE_M, SystemSet.JINQIXUEXI,Gravity.LEFT, SystemSet.BLACK);

        // The "user" preferences supply the user id in onClick and are handed to every background
        // load.
        userInfo = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);

        mainLayout = (LinearLayout) view.findViewById(R.id.xuexi_fragment_jinqixuexi_mian_ll);
        // Placeholder text shown in the recent-study area until the background load supplies
        // something else.
        defultTv = new TextView(view.getContext());
        defultTv.setText(SystemSet.WUSHUJUXIALASHUAXINJIAZAI);
        defultTv.setTextSize(SystemSet.FONT_SIZE);
        defultTv.setTextColor(Color.parseColor(SystemSet.BLACKSTR));
        defultTv.setGravity(Gravity.CENTER);
        mainLayout.addView(defultTv);

        // 判断是否存在网络连接
        if (Helper.isConnect(view.getContext())) {
            // No pull view is passed on the first load because no pull-to-refresh gesture is in
            // progress.
            XueXiHandler xuexiHandler = new XueXiHandler(this,view,null);
            XueXiMainThread xuexiMainThread = new XueXiMainThread(xuexiHandler, userInfo);
            // The load runs on its own thread; its results come back through the handler.
            new Thread(xuexiMainThread).start();
        } else {
            // Without a connection the three recent-study rows are hidden, leaving only the
            // placeholder text.
            view.findViewById(R.id.xuexi_fragment_jinqixuexi_mian_1_ll).setVisibility(View.GONE);
            view.findViewById(R.id.xuexi_fragment_jinqixuexi_mian_2_ll).setVisibility(View.GONE);
            view.findViewById(R.id.xuexi_fragment_jinqixuexi_mian_3_ll).setVisibility(View.GONE);
            Toast.makeText(view.getContext(), "网络异常", Toast.LENGTH_SHORT).show();
        }
        // -------------------------------------------- 学习中主画面 ------------------------------------------------

        pullview = (PullToRefreshScrollView) view
                .findViewById(R.id.xuexi_pulltorefreshscrollview);

        // 设置拉动监听器
        pullview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // 下拉

                // 判断是否存在网络连接
                if (Helper.isConnect(view.getContext())) {
                    // 下拉更新
                    // 显示最后更新的时间
                    String label = DateUtils.formatDateTime(getActivity().getApplicationContext(),
                            System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME| DateUtils.FORMAT_SHOW_DATE| DateUtils.FORMAT_ABBREV_ALL);
                    // The last-updated label is set to the current time before the reload starts.
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                    // Same load as on create, but with the pull view so the refresh can be ended
                    // when results arrive.
                    XueXiHandler xuexiHandler = new XueXiHandler(XueXiFragment.this,view,pullview);
                    XueXiMainThread xuexiMainThread = new XueXiMainThread(xuexiHandler, userInfo);
                    new Thread(xuexiMainThread).start();

                } else {
                    // 无网络连接，结束刷新
                    pullview.onRefreshComplete();
                    // The refresh indicator was already ended above because no load is started.
                    Toast.makeText(view.getContext(), "网络异常", Toast.LENGTH_SHORT)
                            .show();
                }

            }

            // Pulling up does nothing.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            }
        });

        return view;
    }

    @Override
    public void onClick(View v) {
        // Only the three recent-study rows open the player; their tag is expected as two
        // comma-separated parts.
        if (v.getId() == R.id.xuexi_fragment_jinqixuexi_mian_1_ll
                || v.getId() == R.id.xuexi_fragment_jinqixuexi_mian_2_ll
                || v.getId() == R.id.xuexi_fragment_jinqixuexi_mian_3_ll
               ) {
        	
        	// 获取课程编号、老师名
        	String tags = (String) v.getTag();
        	// Example: a tag "A,B" gives courseID "A" and teacherName "B".
        	String courseID = tags.split(",")[0];
        	String teacherName = tags.split(",")[1];
        	// Falls back to "0" when no id is saved, while the status lists below fall back to an
        	// empty string.
        	String userID = userInfo.getString("id", "0");
            // 跳转到课程播放画面
            Intent intent = new Intent(getActivity(), KeChengBoFangActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("userID", userID);
            bundle.putString("courseID", courseID);
            bundle.putString("teacherName", teacherName);
            bundle.putString("fromPage", "XueXiFragment");
            // The player reads all four values from this one nested bundle; fromPage records which
            // screen started it.
            intent.putExtra("KeChengBoFangParams", bundle);
            getActivity().startActivity(intent);
            // The host activity is finished after the player starts, so it is not left on the back
            // stack.
            getActivity().finish();
        	
        }else if (v.getId() == R.id.xuexi_fragment_tubiao_quanbu_img || v.getId() == R.id.xuexi_fragment_tubiao_quanbu_txt) {
            // 学习列表
            LearnCourseAsync learnCourseAsync = new LearnCourseAsync(getActivity(), v);
            // The second argument is the status code and the last one the list title. "00" is all
            // courses, "01" not yet studied, "02" in progress, "03" awaiting exam, and "04"
            // passed, as LearnCourseSimpleAdapter reads them.
            learnCourseAsync.execute(userInfo.getString("id", ""), "00", "", "", "全部课程");
        }else if (v.getId() == R.id.xuexi_fragment_tubiao_weixuexi_img || v.getId() == R.id.xuexi_fragment_tubiao_weixuexi_txt) {
            // 学习列表
            LearnCourseAsync learnCourseAsync = new LearnCourseAsync(getActivity(), v);
            learnCourseAsync.execute(userInfo.getString("id", ""), "01", "", "", "未学习课程");
        }else if (v.getId() == R.id.xuexi_fragment_tubiao_xuexizhong_img || v.getId() == R.id.xuexi_fragment_tubiao_xuexizhong_txt) {
            // 学习列表
            LearnCourseAsync learnCourseAsync = new LearnCourseAsync(getActivity(), v);
            learnCourseAsync.execute(userInfo.getString("id", ""), "02", "", "", "学习中课程");
        }else if (v.getId() == R.id.xuexi_fragment_tubiao_daikaoshi_img || v.getId() == R.id.xuexi_fragment_tubiao_daikaoshi_txt) {
            // 学习列表
            LearnCourseAsync learnCourseAsync = new LearnCourseAsync(getActivity(), v);
            learnCourseAsync.execute(userInfo.getString("id", ""), "03", "", "", "待考试课程");
        }else if (v.getId() == R.id.xuexi_fragment_tubiao_yitongguo_img || v.getId() == R.id.xuexi_fragment_tubiao_yitongguo_txt) {
            // 学习列表
            LearnCourseAsync learnCourseAsync = new LearnCourseAsync(getActivity(), v);
            learnCourseAsync.execute(userInfo.getString("id", ""), "04", "", "", "已通过课程");
        }
    }
}
