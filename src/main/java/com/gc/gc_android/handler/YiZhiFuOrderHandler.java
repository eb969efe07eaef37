/*
 * Turns a background load of the user's orders into rows on the fragment's list, driven by one
 * message type that carries the orders as JSON. Each order becomes a map of display strings and
 * raw fields. When type is "first" a new adapter is built over the accumulated rows; any other
 * type appends only the new rows to the existing adapter. Paging values (begin, total, record
 * count) are copied from the message into the fragment, and any pull-to-refresh is ended after
 * every message.
 */
package com.gc.gc_android.handler;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.gc.gc_android.R;
import com.gc.gc_android.adapter.MyOrderSimpleAdapter;
import com.gc.gc_android.fragment.YiZhiFuOrderFragment;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YiZhiFuOrderHandler extends Handler {

	/**
	 * mapList holds the rows given to an adapter built here; newMapList holds only the rows parsed
	 * from the latest message.
	 */
	private List<Map<String, Object>> mapList, newMapList;
	private YiZhiFuOrderFragment fragment;
	private View view;
	private PullToRefreshScrollView pullview;
	/**
	 * type picks between building a new adapter and appending; selectedItem is the row scrolled to
	 * after an append.
	 */
	public String type;
	public int begin, total;
	public int selectedItem;
	/**
	 * Message code this handler acts on; any other code skips straight to ending the refresh.
	 */
	public final int myorder_all_thread = 1;

	public YiZhiFuOrderHandler(String type, YiZhiFuOrderFragment fragment,
			View view, PullToRefreshScrollView pullview, int begin, int total,
			int selectedItem) {
		this.type = type;
		this.fragment = fragment;
		this.view = view;
		this.pullview = pullview;
		this.begin = begin;
		this.total = total;
		this.selectedItem = selectedItem;
	}

	@Override
	public void handleMessage(Message msg) {
		// When begin is 1 the row list starts empty, so a first-page load does not add onto rows
		// kept from an earlier load.
		if (begin == 1) {
			mapList = null;
			mapList = new ArrayList<Map<String, Object>>();
		}
		switch (msg.what) {
		case myorder_all_thread:
			setDefaultData();
			Bundle bundle = msg.getData();
			String allMyOrder = bundle.getString("allMyOrder");
			String count = bundle.getString("count");
			// Bundle.getInt yields 0 when a key is absent, so a message without paging values
			// resets both fields to 0.
			fragment.begin = bundle.getInt("begin");
			fragment.total = bundle.getInt("total");
			// A missing or empty count leaves the fragment's record count unchanged.
			if (count != null && !"".equals(count)) {
				fragment.recondCount = Integer.parseInt(count);
			}
			try {
				JSONObject jsonObject = new JSONObject(allMyOrder);
				// A missing or non-array "listMyEorder" throws JSONException here and skips to the
				// catch below, so no rows are added.
				JSONArray jsonArray = jsonObject.getJSONArray("listMyEorder");
				// 取到的新数据
				newMapList = new ArrayList<Map<String, Object>>();
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jObj = jsonArray.getJSONObject(i);
						Map<String, Object> map = new Hashtable<String, Object>();
						map.put("id", jObj.getString("id"));
						// With itemCount 3 the label reads 共3门课程 followed by the order's money sum
						// in brackets.
						map.put("tv1", "共" + jObj.getString("itemCount") + "门课程"
								+ "【\uffe5" + jObj.getString("ordMoneysum") + "】");
						// Only status "20" gets the successful-trade label; every other status
						// value gets the not-yet-bought label.
						if ("20".equals(jObj.getString("ordStatus"))) {
							map.put("tv2", "成功交易");
						} else {
							map.put("tv2", "尚未购买");
						}
						map.put("ordNo", jObj.getString("ordNo"));
						map.put("createtime", jObj.getString("createtime"));
						map.put("ordStatus", jObj.getString("ordStatus"));
						map.put("ordPaytype", jObj.getString("ordPaytype"));
						// The nested order list is stored as the raw JSON value, not turned into
						// maps.
						map.put("list", jObj.get("list"));
						newMapList.add(map);
					}
				}

				if ("first".equals(type)) {
					// 第一次加载
					if(newMapList != null)
						mapList.addAll(newMapList);
					// Keys and view ids pair by index, so "ordStatus" is bound to both the first
					// and second buttons and "id" to the third.
					fragment.adapter = new MyOrderSimpleAdapter(fragment,
							view.getContext(),
							mapList,
							R.layout.yizhifuorder_list,
							new String[] { "tv1", "tv2", "ordNo", "ordPaytype",
									"createtime", "ordStatus", "ordStatus", "id" },
							new int[] { R.id.yizhifuorder_ll_01_tv_01,
									R.id.yizhifuorder_ll_01_tv_02,
									R.id.yizhifuorder_ll_02_tv_02,
									R.id.yizhifuorder_ll_03_tv_02,
									R.id.yizhifuorder_ll_04_tv_02,
									R.id.yizhifuorder_ll_05_bt_01,
									R.id.yizhifuorder_ll_05_bt_02,
									R.id.yizhifuorder_ll_05_bt_03 },
									R.id.yizhifuorder_list, new int[] {},
									new int[] {}, new int[] {},
									fragment.imageHandler);
					fragment.setListAdapter(fragment.adapter);
					fragment.listView.setSelection(begin);
					// The fragment itself becomes the list's scroll listener.
					fragment.listView.setOnScrollListener(fragment);
				} else {
					// Only the newly parsed rows are handed over; the adapter keeps its earlier
					// rows.
					fragment.adapter.addItems(newMapList);
					fragment.adapter.notifyDataSetChanged();
					// 设置选中位置
					fragment.listView.setSelection(selectedItem);
				}

			} catch (JSONException e) {
				// Rows reach the adapter only after the whole array parses, so a parse failure
				// leaves the list as it was, though the paging fields above are already updated.
				setDefaultData();
				e.printStackTrace();
			}
			break;
		}
		// Runs after every message, including failed parses, so the refresh indicator always
		// stops; a null pullview is allowed.
		if (pullview != null)
			pullview.onRefreshComplete();
	}

	private void setDefaultData() {
	}
}
