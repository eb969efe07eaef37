/*
 * Lists unpaid orders and pages through them in batches of 20. On creation a WeiZhiFuOrderThread
 * with a WeiZhiFuOrderHandler fetches the first batch. When scrolling stops on the last loaded row
 * and recondCount shows more records exist, the next batch is requested the same way. Each row's
 * buttons carry the order id in their tag, and a click starts the cancel, settle or detail task
 * for that id; cancel asks for confirmation first.
 */
package com.gc.gc_android.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.gc.gc_android.R;
import com.gc.gc_android.adapter.MyOrderSimpleAdapter;
import com.gc.gc_android.async.DingDanJieSuanAsync;
import com.gc.gc_android.async.DingDanQuXiaoAsync;
import com.gc.gc_android.async.DingDanXiangQingAsync;
import com.gc.gc_android.defined.GC_ListFragment;
import com.gc.gc_android.handler.WeiZhiFuOrderHandler;
import com.gc.gc_android.thread.WeiZhiFuOrderThread;
import com.gc.gc_android.tools.ImageHandler;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class WeiZhiFuOrderFragment extends GC_ListFragment implements
        View.OnClickListener, AbsListView.OnScrollListener {
    /**
     * Total number of records, compared with the number of loaded rows to decide whether another
     * page exists.
     */
    public int recondCount;
    /**
     * Batch size sent with each request, set to 20 in onCreateView.
     */
    public int total;
    public int begin;// 上一页或者下一页的起始页

    public ListView listView;
    public ImageHandler imageHandler;
    public MyOrderSimpleAdapter adapter;

    private View view;

    private Activity activity;
    private String id;
    private SharedPreferences userInfo;
    private PullToRefreshScrollView pullview;

    private int visibleLastIndex = 0; // 最后的可视项索引
    private int visibleItemCount; // 当前窗口可见项总数

    /**
     * 未支付订单 fragment 初始化页面
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        view = inflater
                .inflate(R.layout.weizhifuorder_fragment, container, false); // 关联fragment界面view
        super.onCreateView(inflater, container, savedInstanceState);
        WindowManager windowManager = getActivity().getWindowManager();
        imageHandler = new ImageHandler(windowManager);
        userInfo = getActivity().getSharedPreferences("user",
                getActivity().MODE_PRIVATE);

        // This matches the 20 used for page counting in onScrollStateChanged.
        total = 20;

        listView = (ListView) view.findViewById(android.R.id.list);

        // First request: mode "first", start 1, size total and position 0. The thread also
        // receives the preferences and "01".
        WeiZhiFuOrderHandler myOrderHandler = new WeiZhiFuOrderHandler("first",
                this, view, pullview, 1, total, 0);
        WeiZhiFuOrderThread myOrderThread = new WeiZhiFuOrderThread(
                myOrderHandler, userInfo, "01");
        new Thread(myOrderThread).start();

        return view;
    }

    /**
     * 滚动监听
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // 保存当前窗口可见项总数
        this.visibleItemCount = visibleItemCount;
        // 保存可见区域最后一个item的位置
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;

    }

    /**
     * 滚动状态监听
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 判断如果滚动条拉到最底
        int itemsLastIndex = adapter.getCount() - 1; // 数据集最后一项的索引
        int lastIndex = itemsLastIndex;
        if (scrollState == SCROLL_STATE_IDLE && visibleLastIndex == lastIndex
                && recondCount > (itemsLastIndex + 1)) {// 滚动到底部时，加载下一组数据
            Log.i("LOADMORE", "loading...");
            int pageCount = 0;
            // Page count is the record count divided by 20, rounded up: 45 records give 2 full
            // pages plus one, so 3, while 40 give exactly 2.
            if (recondCount % 20 == 0) {
                pageCount = recondCount / 20;
            } else {
                pageCount = recondCount / 20 + 1;
            }
            // Shows the page being loaded over the page count. With 20 rows loaded (lastIndex 19)
            // and 45 records it reads 20/20+1 = "2/3".
            Toast.makeText(
                    view.getContext(),
                    (lastIndex + 1) / 20 + 1 + "/" + pageCount,
                    Toast.LENGTH_SHORT).show();
            // The next start is lastIndex + 2, the 1-based position after the loaded rows (21
            // after 20 rows). The last argument is the first visible index, visibleLastIndex -
            // visibleItemCount + 1.
            WeiZhiFuOrderHandler myOrderHandler = new WeiZhiFuOrderHandler(
                    "next", this, view, pullview, lastIndex + 2, total,
                    visibleLastIndex - visibleItemCount + 1);
            WeiZhiFuOrderThread myOrderThread = new WeiZhiFuOrderThread(
                    myOrderHandler, userInfo, "01");
            new Thread(myOrderThread).start();

        } else if (recondCount <= visibleLastIndex + 1) {
            view.getLastVisiblePosition();
            view.getCount();
        }
    }

    /**
     * 点击事件处理
     */
    public void onClick(View v) {
        Log.i("-----------", "onClick--" + v.getTag().toString());
        // id and activity are stored in fields because the cancel dialog's listener reads them
        // only after the user confirms.
        id = v.getTag().toString();// 先获取按钮TAG值，里面保存着ID值
        activity = getActivity();
        if (v.getId() == R.id.weizhifuorder_ll_05_bt_01) { // 点击取消按钮
            new AlertDialog.Builder(getActivity())
                    .setIcon(R.drawable.icon)
                    .setTitle("提示")
                    .setMessage("确认取消该订单？")
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    DingDanQuXiaoAsync async = new DingDanQuXiaoAsync(
                                            activity, view);
                                    // Cancel passes the fragment's root view, not the clicked
                                    // button, along with the id and "1".
                                    async.execute(id, "1");
                                }
                            }).setNegativeButton("取消", null).show();
        } else if (v.getId() == R.id.weizhifuorder_ll_05_bt_02) { // 点击结算按钮
            DingDanJieSuanAsync async = new DingDanJieSuanAsync(getActivity(),
                    v);
            async.execute(id);
        } else if (v.getId() == R.id.weizhifuorder_ll_05_bt_03) {// 点击详情按钮
            DingDanXiangQingAsync async = new DingDanXiangQingAsync(
                    getActivity(), v, 10);
            // The detail task receives the button and 10, and runs with the arguments id, "nosort"
            // and null.
            async.execute(id, "nosort", null);
        }
    }

}
