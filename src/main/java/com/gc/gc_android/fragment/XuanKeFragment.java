/*
 * Builds the course-selection screen: an auto-advancing image banner with three indicator dots,
 * plus two sets of category buttons built from JSON lists stored in the "xuankeleibie"
 * preferences. onCreateView parses both stored lists and wires up the banner. It also starts a
 * timer whose task posts message 2 to a static Handler, which moves the banner one item forward.
 * It then adds one bordered TextView per category, either to a LinearLayout (first list) or to a
 * four-column GridLayout (second list). Each section header and category view carries a tag code
 * and routes to onClick, which starts a KeChengListAsync with that tag; onDestroy stops the timer
 * and drops queued banner messages.
 */
package com.gc.gc_android.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gc.gc_android.R;
import com.gc.gc_android.adapter.GalleryImageAdapter;
import com.gc.gc_android.async.KeChengListAsync;
import com.gc.gc_android.defined.GC_Fragment;
import com.gc.gc_android.tools.ImageHandler;
import com.gc.gc_android.tools.SystemSet;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XuanKeFragment extends GC_Fragment implements View.OnClickListener{
    /**
     * Ties the number of indicator dots to the number of banner images; onItemSelected takes the
     * gallery position modulo this value to get a dot index from 0 to 2.
     */
    private static final int IMAGE_COUNT = 3;
    /**
     * The grid of the second category list always uses four columns; rowCount is derived from it
     * in onCreateView.
     */
    private Integer columCount = 4;
    private Integer rowCount;
    private View view;
    private SharedPreferences xuankeSharedPreferences;

    /**
     * Static so the static handler can reach it; findViews reassigns it each time a view is
     * created, so it always points at the most recently built gallery.
     */
    public static Gallery mGallery;

    private ImageView[] mImageViewIds;

    /**
     * Shared between threads: the timer thread writes the next position here and the handler reads
     * it on the thread it is bound to.
     */
    private static int index = 0;

    /** 轮播定时器，Fragment 销毁时取消 */
    private Timer timer;

    /**
     * Runs on the Timer's background thread, so it only computes the next position and leaves the
     * actual selection change to the handler. Example: with item 4 selected, index becomes 5 and
     * message 2 asks the handler to select 5.
     */
    private TimerTask task = new TimerTask() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 2;
            index = mGallery.getSelectedItemPosition();
            index = (index + 1);
            handler.sendMessage(message);
        }
    };

    /**
     * Created without an explicit Looper, so it binds to the Looper of the thread that initializes
     * the class, and setSelection runs there.
     */
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    mGallery.setSelection(index);
                    break;
                default:
                    break;
            }
        };
    };


    /**
     * Lights the dot of the selected image (yuandian0) and resets its neighbours to the unselected
     * drawable (yuandian1).
     */
    private AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            // Example: gallery position 4 maps to dot 4 % 3 = 1.
            int pos = position %IMAGE_COUNT;

            mImageViewIds[pos].setImageDrawable(XuanKeFragment.this.
                    getActivity().getBaseContext().getResources().getDrawable(R.drawable.yuandian0));

            if (pos > 0) {
                mImageViewIds[pos - 1].setImageDrawable(XuanKeFragment.this.
                        getActivity().getBaseContext().getResources().getDrawable(R.drawable.yuandian1));
            }
            if (pos < IMAGE_COUNT - 1) {
                mImageViewIds[pos + 1].setImageDrawable(XuanKeFragment.this.
                        getActivity().getBaseContext().getResources().getDrawable(R.drawable.yuandian1));
            }
            // Covers the wrap from the last image to the first: moving from dot 2 to dot 0 has no
            // dot 0 - 1, so the last dot is reset explicitly.
            if (pos == 0) {
                mImageViewIds[IMAGE_COUNT - 1].setImageDrawable(XuanKeFragment.this.
                        getActivity().getBaseContext().getResources().getDrawable(R.drawable.yuandian1));
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    };

    /**
     * Banner clicks are accepted but do nothing.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
        }

    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //取得View，即要显示的布局
        view = inflater.inflate(R.layout.xuanke_fragment, container, false);
        super.onCreateView(inflater, container, savedInstanceState);

        //取得开放的WindowsManager接口
        WindowManager windowManager = getActivity().getWindowManager();

        //实例化图片工具类
        ImageHandler imageHandler = new ImageHandler(windowManager);

        //取得共享属性值
        xuankeSharedPreferences = getActivity().getSharedPreferences("xuankeleibie", Context.MODE_PRIVATE);

        // Both lists default to an empty string when the key has never been saved.
        String gongxukeleibieStr = xuankeSharedPreferences.getString("listGongXuKeLeiBie", "");
        String zhuanyekeleibieStr = xuankeSharedPreferences.getString("listZhuanYeKeLeiBie", "");

        JSONArray listGongXuKeLeiBie = null;
        JSONArray listZhuanYeKeLeiBie = null;

        // Both parses share one try, so a failure on the first list also skips the second;
        // whichever array is left null has its section skipped below.
        try {
        	//JsonArray
            if(gongxukeleibieStr != null){
                listGongXuKeLeiBie = new JSONArray(gongxukeleibieStr);
            }
            if(zhuanyekeleibieStr != null){
                listZhuanYeKeLeiBie = new JSONArray(zhuanyekeleibieStr);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //调用findViews函数
        findViews(view);

        //给小红点赋图片资源
        mImageViewIds[0].setImageDrawable(getActivity().getBaseContext().getResources().getDrawable(R.drawable.yuandian0));

        // Three images, matching IMAGE_COUNT and the three dots set up in findViews.
        int[] IMAGES = {
                R.drawable.ad01, R.drawable.banner01, R.drawable.banner02
        };

        //实例化自定义Gallery适配器类
        GalleryImageAdapter adapter = new GalleryImageAdapter(view.getContext(),imageHandler,IMAGES,(float)0.3);

        //Gallery设置适配器
        mGallery.setAdapter(adapter);

        //Gallery自动滚动数据（视图重建时沿用同一定时器，task 只能排一次）
        if (timer == null) {
            timer = new Timer();
            // First advance after 5 seconds, then one every 5 seconds.
            timer.schedule(task, 5000, 5000);
        }

        //Gallery设置监听器
        mGallery.setOnItemSelectedListener(onItemSelectedListener);

        mGallery.setOnItemClickListener(onItemClickListener);
        
        // Screen size in pixels; every button size below is a fraction of it. Example: on a
        // 1080-pixel-wide screen the first list's buttons are 432 px wide with 32 px side margins.
        Float w = (float)ImageHandler.getScreenWidth();
        Float h = (float)ImageHandler.getScreenHeight();

        //公需课按钮事件
        imageHandler.handleDetailImage(view, R.id.xuanke_gongxukeimg, R.drawable.kc_gongxuke, 1.1f,
                true, 1.1f, true);

        LinearLayout xuanke_gongxuke_linearlayout = (LinearLayout)view.findViewById(R.id.xuanke_gongxuke_linearlayout);
        // This tag becomes the first argument of the list request in onClick.
        xuanke_gongxuke_linearlayout.setTag(SystemSet.XUANKE_GONGXUKE_CODE);
        xuanke_gongxuke_linearlayout.setOnClickListener(this);

        if(listGongXuKeLeiBie != null){
            LinearLayout xuanke_gongxuke_fenlei_linearlayout = (LinearLayout)view.findViewById(R.id.xuanke_gongxuke_fenlei_linearlayout);

            // One LayoutParams instance is shared by every button in this row.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    (int)(w * 0.4), (int)(h * 0.06f));

            layoutParams.setMargins((int)(w * 0.03f), 0, (int)(w * 0.03f), 0);

            for(int i = 0;i < listGongXuKeLeiBie.length();i++){
                try {
                    // A missing key or a non-object entry throws JSONException, which the per-item
                    // catch absorbs, so only that entry is skipped and the loop goes on.
                    JSONObject jsonObject = listGongXuKeLeiBie.getJSONObject(i);

                    String codeName = (String) jsonObject.get("codeName");
                    String codeNo = (String) jsonObject.get("codeNo");

                    TextView textView = new TextView(inflater.getContext());


                    textView.setGravity(Gravity.CENTER);
                    textView.setText(codeName);
                    textView.setPadding((int)(w * 0.01), (int)(w * 0.01), (int)(w * 0.01), (int)(w * 0.01));
                    textView.setLayoutParams(layoutParams);
                    textView.setBackgroundResource(R.drawable.textview_border);
                    // The category's codeNo is what onClick sends as the list request key.
                    textView.setTag(codeNo);
                    textView.setOnClickListener(this);
                    xuanke_gongxuke_fenlei_linearlayout.addView(textView);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        //专业课按钮事件
        imageHandler.handleDetailImage(view, R.id.xuanke_zhuanyekeimg,
                R.drawable.kc_zhuanyeke, 1.1f, true, 1.1f, true);

        LinearLayout xuanke_zhuanyeke_linearlayout = (LinearLayout)view.findViewById(R.id.xuanke_zhuanyeke_linearlayout);
        xuanke_zhuanyeke_linearlayout.setTag(SystemSet.XUANKE_ZHUANYEKE_CODE);
        xuanke_zhuanyeke_linearlayout.setOnClickListener(this);

        if(listZhuanYeKeLeiBie != null){
        	GridLayout xuanke_zhuanyeke_fenlei_gridlayout = (GridLayout)view.findViewById(R.id.xuanke_zhuanyeke_fenlei_gridlayout);

            // Row count is the ceiling of length / 4. Example: 10 entries gives 10 % 4 = 2, so 10
            // / 4 + 1 = 3 rows; 8 entries gives exactly 2.
            int length = listZhuanYeKeLeiBie.length();
            if (length % 4 == 0)
            {
                rowCount = length / columCount;
            }
            else
            {
                rowCount = length / columCount + 1;
            }
            xuanke_zhuanyeke_fenlei_gridlayout.setRowCount(rowCount);
            xuanke_zhuanyeke_fenlei_gridlayout.setColumnCount(columCount);

            for(int i = 0;i < listZhuanYeKeLeiBie.length();i++){
                try {
                    JSONObject jsonObject = listZhuanYeKeLeiBie.getJSONObject(i);
                    String codeName = (String) jsonObject.get("codeName");
                    String codeNo = (String) jsonObject.get("codeNo");

                    TextView textView = new TextView(inflater.getContext());
                    textView.setText(codeName);
                    textView.setTextSize(13);
                    textView.setGravity(Gravity.CENTER);
                    // A fresh GridLayout.LayoutParams per view, with only top and right margins,
                    // so the buttons are spaced downward and to the right.
                    GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
                    layoutParams.setMargins(0,(int)(h * 0.03f), (int)(w * 0.03f), 0);
                    textView.setLayoutParams(layoutParams);
                    textView.setHeight((int)(h * 0.06f));
                    textView.setWidth((int)(w * 0.21f));
                    textView.setPadding((int)(w * 0.01f), (int)(w * 0.01f), (int)(w * 0.01f), (int)(w * 0.01f));
                    textView.setBackgroundResource(R.drawable.textview_border);
                    textView.setTag(codeNo);
                    textView.setOnClickListener(this);
                    xuanke_zhuanyeke_fenlei_gridlayout.addView(textView);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return view;
    }

    //初始化View对象
    private void findViews(View view) {
        // Must run before the dot array is used in onCreateView and before any selection callback
        // fires.
        mGallery = (Gallery) view.findViewById(R.id.xuanke_gallery);
        mImageViewIds = new ImageView[] {
                (ImageView) view.findViewById(R.id.xuanke_dot_1),
                (ImageView) view.findViewById(R.id.xuanke_dot_2),
                (ImageView) view.findViewById(R.id.xuanke_dot_3) };
    }

    @Override
    public void onClick(View v) {

        // The clicked view's tag, either a section code or a category codeNo, is the first request
        // parameter; every other argument is the same for all clicks.
        KeChengListAsync kechenglistAsync = new KeChengListAsync(getActivity(), v, 21, "01");
        kechenglistAsync.execute(v.getTag().toString(),"first",1,20,null,null,null);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops further ticks, so the timer thread no longer reads the static gallery after this
        // fragment is gone.
        timer.cancel();
        handler.removeMessages(2);// 已排队的换图消息也丢掉
    }
}
