/*
 * Shows the user's complete order list in a list fragment and loads it in pages of 20 rows.
 * onCreateView starts a QuanBuOrderThread on a new thread. That thread's QuanBuOrderHandler is
 * given this fragment, so results come back through the handler and not through a return value.
 * adapter and recondCount are public and are not assigned here, yet the load-more check reads
 * both. Scroll callbacks record the visible range and start "next" loads. Row clicks wire the
 * detail button, and onClick sends the three order buttons to their async tasks using the order id
 * stored in the button's tag.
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
import com.gc.gc_android.handler.QuanBuOrderHandler;
import com.gc.gc_android.thread.QuanBuOrderThread;
import com.gc.gc_android.tools.ImageHandler;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.Map;

/**
 * 全部订单
 */
public class QuanBuOrderFragment extends GC_ListFragment implements View.OnClickListener, View.OnFocusChangeListener, AbsListView.OnScrollListener {
	public ListView listView;
	public MyOrderSimpleAdapter adapter;
	public ImageHandler imageHandler;
	public int begin;
	/**
	 * Page size passed to every load request, set to 20 in onCreateView. The page arithmetic in
	 * onScrollStateChanged uses the literal 20 rather than this field.
	 */
	public int total;
	/**
	 * Total number of records available. It is compared with the loaded row count to decide
	 * whether another page exists.
	 */
	public int recondCount;
	private View view;
	private SharedPreferences userInfo;
	private PullToRefreshScrollView pullview;

	private int visibleLastIndex = 0; // 最后的可视项索引
	private int visibleItemCount; // 当前窗口可见项总数

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		this.view = inflater.inflate(R.layout.quanbuorder_fragment, container, false);
		super.onCreateView(inflater, container, savedInstanceState);
		WindowManager windowManager = getActivity().getWindowManager();
		this.imageHandler = new ImageHandler(windowManager);
		userInfo = getActivity().getSharedPreferences("user", Activity.MODE_PRIVATE);
		this.total = 20;
		listView = (ListView) view.findViewById(android.R.id.list);
		// The initial load passes start position 1, page size total and 0. Later "next" loads fill
		// the same slots with the next row position and the first visible row.
		QuanBuOrderHandler firstHandler = new QuanBuOrderHandler("first", this, view, pullview, 1, total, 0);
		QuanBuOrderThread firstThread = new QuanBuOrderThread(firstHandler, userInfo, "");
		// onCreateView returns before any rows arrive, so the list is empty until the handler
		// delivers data.
		new Thread(firstThread).start();
		return view;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.visibleItemCount = visibleItemCount;
		// Zero-based index of the last visible row. For example, first visible 12 with 8 rows on
		// screen gives 19.
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// adapter must have been set before the first scroll event, because getCount() is read on
		// every state change.
		int itemsLastIndex = adapter.getCount() - 1; // 数据集最后一项的索引
		int lastIndex = itemsLastIndex;
		// More rows load only when scrolling has stopped, the last visible row is the last loaded
		// row, and recondCount reports more records. For example, with 20 rows loaded
		// (itemsLastIndex 19), recondCount 45 triggers a load but recondCount 20 does not.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == lastIndex && recondCount > itemsLastIndex + 1) {
			Log.i("LOADMORE", "loading...");

			// Ceiling division: 45 records give 45/20 + 1 = 3 pages, while 40 records give exactly
			// 2.
			int pageCount = recondCount % 20 == 0 ? recondCount / 20 : recondCount / 20 + 1;
			// Shows the page being loaded over the page count. With 20 rows loaded, (19 + 1) / 20
			// + 1 = 2, so for 45 records the toast reads 2/3.
			Toast.makeText(view.getContext(), String.valueOf((lastIndex + 1) / 20 + 1) + "/" + pageCount, Toast.LENGTH_SHORT).show();

			// lastIndex + 2 turns the zero-based last index into the one-based position of the
			// next record: 19 becomes 21, which matches the 1 used by the first load. The last
			// argument equals firstVisibleItem from the latest onScroll call.
			QuanBuOrderHandler nextHandler = new QuanBuOrderHandler("next", this, view, pullview, (lastIndex + 2), total, (visibleLastIndex - visibleItemCount + 1));
			QuanBuOrderThread nextThread = new QuanBuOrderThread(nextHandler, userInfo, "");
			new Thread(nextThread).start();
		} else if (recondCount <= visibleLastIndex + 1) {

			int past = view.getLastVisiblePosition();
			int total = view.getCount();
		}
	}

	private String id;
	private Activity activity;

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		Log.i("-----------", "onListItemClick");

		// 详情按钮的TAG为订单id
		String orderId = (String) ((Map<String, Object>) l.getItemAtPosition(position)).get("id");
		// The detail button gets its order-id tag and this fragment as its listener here, when its
		// row is clicked.
		v.findViewById(R.id.quanbuorder_ll_05_bt_03).setTag(orderId);
		v.findViewById(R.id.quanbuorder_ll_05_bt_03).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Every button handled below must carry a tag, because a null tag makes
		// getTag().toString() throw. The id is kept in a field so the dialog listener can read it
		// later.
		this.id = v.getTag().toString();
		Log.i("-----------", "onClick--" + v.getTag().toString());
		activity = getActivity();
		switch (v.getId()) {
		case R.id.quanbuorder_ll_05_bt_01:
			// 取消订单
			new AlertDialog.Builder(getActivity()).setIcon(R.drawable.icon).setTitle("提示").setMessage("确认取消该订单？").setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Reads the id field when the user confirms, not when the dialog opened, so it
					// uses whichever id the most recent onClick stored.
					DingDanQuXiaoAsync dingDanQuXiaoAsync = new DingDanQuXiaoAsync(activity, view);
					dingDanQuXiaoAsync.execute(new String[] { id, "0" });

				}
			}).setNegativeButton("取消", null).show();

			break;
		case R.id.quanbuorder_ll_05_bt_02:
			// 订单结算
			DingDanJieSuanAsync dingDanJieSuanAsync = new DingDanJieSuanAsync(getActivity(), v);
			dingDanJieSuanAsync.execute(new String[] { this.id });
			break;
		case R.id.quanbuorder_ll_05_bt_03:
			// 订单详情
			DingDanXiangQingAsync dingDanXiangQingAsync = new DingDanXiangQingAsync(getActivity(), v, 10);
			dingDanXiangQingAsync.execute(this.id, "nosort", null);
			break;
		}

	}

	@Override
	public void onFocusChange(View arg0, boolean arg1) {

	}

}
