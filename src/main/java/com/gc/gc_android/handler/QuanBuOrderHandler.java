/*
 * Turns the order-list JSON string carried by a message into row maps for the 全部订单 list. With type
 * "first" it builds a new MyOrderSimpleAdapter over mapList and installs it on the fragment's
 * list. With any other type it appends the new rows to the existing adapter and scrolls back to
 * selectedItem. Paging values from the message are copied into the fragment, and pull-to-refresh
 * is completed after every message.
 */
package com.gc.gc_android.handler;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.gc.gc_android.R;
import com.gc.gc_android.adapter.MyOrderSimpleAdapter;
import com.gc.gc_android.fragment.QuanBuOrderFragment;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuanBuOrderHandler extends Handler {

	/**
	 * Rows kept across messages; the list is recreated empty whenever begin is 1, and only the
	 * "first" path reads it.
	 */
	private List<Map<String, Object>> mapList;
	private List<Map<String, Object>> newMapList;

	/**
	 * 全部订单 Fragment
	 */
	private QuanBuOrderFragment fragment;
	private View view;
	private PullToRefreshScrollView pullview;
	public int begin;
	public int total;
	public int selectedItem;
	public String type;

	/** 订单列表  **/
	public final int myorder_all_thread = 1;

	public QuanBuOrderHandler(String type, QuanBuOrderFragment fragment, View view, PullToRefreshScrollView pullview,
			int begin, int total, int selectedItem) {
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
		// This reset runs before the switch, for every message, as long as begin is 1.
		if (this.begin == 1) {
			this.mapList = null;
			this.mapList = new ArrayList<Map<String, Object>>();
		}
		switch (msg.what) {
		case myorder_all_thread:
			setDefaultData();

			Bundle b = msg.getData();
			String allMyOrder = b.getString("allMyOrder");
			String count = b.getString("count");

			// The fragment's paging values come from the message; this handler's own begin, total,
			// type and selectedItem keep their constructor values.
			this.fragment.begin = b.getInt("begin");
			this.fragment.total = b.getInt("total");
			// An absent or empty count leaves recondCount unchanged; any other value must parse as
			// an integer.
			if (count != null && !"".equals(count)) {
				this.fragment.recondCount = Integer.parseInt(count);
			}

			try {
				JSONObject jsonObject;
				jsonObject = new JSONObject(allMyOrder);

				// A missing listMyEorder, or any missing field read below, throws JSONException.
				// Rows are added only after the loop finishes, so a failure leaves the list as it
				// was.
				JSONArray jsonArray = jsonObject.getJSONArray("listMyEorder");
				// Made afresh for every message, so an empty array adds no rows.
				this.newMapList = new ArrayList<Map<String, Object>>();
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jObj = jsonArray.getJSONObject(i);
						Map<String, Object> map = new Hashtable<String, Object>();

						map.put("id", jObj.getString("id"));
						// For example, itemCount 3 and ordMoneysum 120 give 共3门课程【￥120】.
						map.put("tv1", "共" + jObj.getString("itemCount") + "门课程【￥" + jObj.getString("ordMoneysum")
								+ "】");
						// Only status "20" reads 成功交易; any other value reads 尚未购买.
						if ("20".equals(jObj.getString("ordStatus"))) {
							map.put("tv2", "成功交易");
						} else {
							map.put("tv2", "尚未购买");
						}
						map.put("ordNo", jObj.getString("ordNo"));
						map.put("createtime", jObj.getString("createtime"));
						map.put("ordStatus", jObj.getString("ordStatus"));
						map.put("ordPaytype", jObj.getString("ordPaytype"));
						map.put("list", jObj.get("list"));
						this.newMapList.add(map);
					}
				}

				if ("first".equals(this.type)) {
					if (this.newMapList != null) {
						this.mapList.addAll(this.newMapList);
					}
					// The from keys and to ids pair by position: ordStatus feeds two buttons and
					// id feeds the third.
					this.fragment.adapter = new MyOrderSimpleAdapter(this.fragment, this.view.getContext(),
							this.mapList, R.layout.quanbuorder_list, new String[] { "tv1", "tv2", "ordNo",
									"ordPaytype", "createtime", "ordStatus", "ordStatus", "id", },
							new int[] { R.id.quanbuorder_ll_01_tv_01, R.id.quanbuorder_ll_01_tv_02,
									R.id.quanbuorder_ll_02_tv_02, R.id.quanbuorder_ll_03_tv_02,
									R.id.quanbuorder_ll_04_tv_02, R.id.quanbuorder_ll_05_bt_01,

									R.id.quanbuorder_ll_05_bt_02, R.id.quanbuorder_ll_05_bt_03, },
							R.id.quanbuorder_list, new int[] {}, new int[] {}, new int[] {}, this.fragment.imageHandler);

					this.fragment.setListAdapter(this.fragment.adapter); // 初始化setListAdapter
					// On first load the list scrolls to this handler's begin; later loads restore
					// selectedItem instead.
					this.fragment.listView.setSelection(this.begin);// 初始化当前显示的对应的items
					this.fragment.listView.setOnScrollListener(this.fragment); // 初始化当前Scroll监听器

				} else {
					this.fragment.adapter.addItems(this.newMapList);
					this.fragment.adapter.notifyDataSetChanged();
					this.fragment.listView.setSelection(this.selectedItem); // 定位到之前选中的item

				}

			} catch (JSONException e) {
				setDefaultData();

				e.printStackTrace();
			}
			break;

		}
		// Runs for every message, including after a JSON failure, whenever a pull view was given.
		if (this.pullview != null) {
			this.pullview.onRefreshComplete();
		}
	}

	private void setDefaultData() {

	}
}
