/*
 * Shows the paid-orders list and loads it in pages of 20. Each page is fetched by a
 * YiZhiFuOrderThread, which hands its results to a YiZhiFuOrderHandler built with this fragment.
 * onScroll records the last visible index; onScrollStateChanged uses it to request the next page
 * when scrolling stops on the last loaded row. It also reads adapter and recondCount, which this
 * class never assigns, so they must be set on the fragment before scrolling. Row buttons carry the
 * order id as their tag and start cancel, settle-again or detail tasks.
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
import com.gc.gc_android.handler.YiZhiFuOrderHandler;
import com.gc.gc_android.thread.YiZhiFuOrderThread;
import com.gc.gc_android.tools.ImageHandler;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class YiZhiFuOrderFragment extends GC_ListFragment implements
		View.OnClickListener,AbsListView.OnScrollListener {
	public  ListView listView;
	public ImageHandler imageHandler;
	private PullToRefreshScrollView pullview;
	private View view;
	private String id;
	private Activity activity;
	/**
	 * 本地配置对象
	 */
	private SharedPreferences userInfo;
	/**
	 * MyOrderSimpleAdapter管理类
	 */
	public MyOrderSimpleAdapter adapter;

	private int visibleLastIndex = 0; // 最后的可视项索引
	private int visibleItemCount; // 当前窗口可见项总数
	/**
	 * Page size handed to each handler; set to 20 in onCreateView.
	 */
	public int total;
	/**
	 * Total number of records, compared with the loaded row count to decide whether more pages
	 * exist.
	 */
	public int recondCount;
	public int begin ;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.yizhifuorder_fragment, container,
				false);
		super.onCreateView(inflater, container, savedInstanceState);
		WindowManager wm = this.getActivity().getWindowManager();
		imageHandler = new ImageHandler(wm);
		userInfo = this.getActivity().getSharedPreferences("user",
				Activity.MODE_PRIVATE);
		total=20;
		listView = (ListView) view.findViewById(android.R.id.list);
		// The first load starts at record 1 with scroll position 0.
		YiZhiFuOrderHandler yizhifuorderHandler=new YiZhiFuOrderHandler("first", YiZhiFuOrderFragment.this, view,pullview, 1, total, 0);
		YiZhiFuOrderThread yizhifuorderThread = new YiZhiFuOrderThread(
				yizhifuorderHandler, userInfo, "20");
		new Thread(yizhifuorderThread).start();
		return view;
	}
	
	/**
	 * 获得ListView中第一个可见项索引和可见项总数（这两项结合起来就可以判断当前ListView窗口有没有卷至底部了）： firstVisibleItem: 可见项中的第一项索引值
	 * visibleItemCount: 可见项总数 totalItemCount: 列表中的总项数
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.visibleItemCount = visibleItemCount;
		//利用可见项的第一项的索引值和可见项总数相加，得到最后可见项的索引值
		visibleLastIndex = firstVisibleItem+visibleItemCount-1;  
		
	}
	
	/**
	 * 滚动停止且已到数据集最后一项时，加载下一页。
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int itemsLastIndex = adapter.getCount() - 1; // 数据集最后一项的索引
		int lastIndex = itemsLastIndex;
//当前状态为停止滑动并且到了数据集最后一项
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& visibleLastIndex == lastIndex && recondCount > itemsLastIndex + 1) {
			Log.i("LOADMORE", "loading...");
			int pageCount = 0;
			// Ceiling division: 45 records gives 45/20 + 1 = 3 pages, while 40 gives exactly 2.
			if (recondCount % 20 == 0) {
					pageCount = recondCount / 20;
			} else {
					pageCount = recondCount / 20 + 1;
			}
			// Shows the page being fetched; with 40 loaded, (39+1)/20 + 1 = 3, so "3/3".
			Toast.makeText(view.getContext(), ((lastIndex + 1) / 20 + 1) + "/"
						+ pageCount, Toast.LENGTH_SHORT).show();
			
			// Start is lastIndex + 2, the 1-based number of the next record (41). The last
			// argument is the first visible index, e.g. 39 - 8 + 1 = 32.
			YiZhiFuOrderHandler yizhifuorderHandler = new YiZhiFuOrderHandler("next", this, view,
					pullview, lastIndex + 2, total, visibleLastIndex
							- visibleItemCount + 1);
			YiZhiFuOrderThread yizhifuorderThread = new YiZhiFuOrderThread(
					yizhifuorderHandler, userInfo, "20");
			new Thread(yizhifuorderThread).start();
		} else if (recondCount <= visibleLastIndex + 1) {
			view.getLastVisiblePosition();
			view.getCount();
			// 当前ListView窗口已经到底部了
		}
	}
	
	@Override
	public void onClick(View v) {
		// Assumes every clickable row button has a non-null tag holding the order id.
		Log.i("-----------", "onClick" + "--" + v.getTag().toString());
		// Stored in fields because the dialog's listener runs later and reads id and activity
		// then.
		id=v.getTag().toString();
		activity=getActivity();
		// 取消订单
		if (v.getId() == R.id.yizhifuorder_ll_05_bt_01) {
			new AlertDialog.Builder(getActivity())
					.setIcon(R.drawable.icon)
					.setTitle("提示")
					.setMessage("确认取消该订单？")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									DingDanQuXiaoAsync dingdanquxiaoAsync = new DingDanQuXiaoAsync(
											activity, view);
									
									dingdanquxiaoAsync.execute(id,"2");
								}
							}).setNegativeButton("取消", null).show();

		} // 再次结算
		else if (v.getId() == R.id.yizhifuorder_ll_05_bt_02) {
			DingDanJieSuanAsync dingdanjiesuanAsync = new DingDanJieSuanAsync(
					this.getActivity(), v);
			dingdanjiesuanAsync.execute(id);

		} // 查看详情
		else if (v.getId() == R.id.yizhifuorder_ll_05_bt_03) {
			DingDanXiangQingAsync dingdanxiangqingAsync = new DingDanXiangQingAsync(
					this.getActivity(), v,10);
			// Passes the order id with "nosort" and a null third argument.
			dingdanxiangqingAsync.execute(id,"nosort",null);
		}
	}
}
