/*
 * Turns a background thread's order-list message into rows for the unpaid-order list and hands
 * them to the fragment's adapter. The constructor fixes the load mode, the paging start and the
 * scroll target. handleMessage reads the JSON payload from the Bundle, copies the paging values
 * onto the fragment and builds one Hashtable per order. It then either creates a new
 * MyOrderSimpleAdapter (type "first") or appends the rows to the existing one, and it ends the
 * pull-to-refresh after every message.
 */
package com.gc.gc_android.handler;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.gc.gc_android.R;
import com.gc.gc_android.adapter.MyOrderSimpleAdapter;
import com.gc.gc_android.fragment.WeiZhiFuOrderFragment;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 未支付订单
 *
 */
public class WeiZhiFuOrderHandler extends Handler{
	
	/**
	 * Message what code that this handler acts on; any other code only ends the pull refresh.
	 */
	public final int myorder_all_thread = 1;
	
	private WeiZhiFuOrderFragment fragment;
	
	private View view;
	
	private PullToRefreshScrollView pullview;
	
	private List<Map<String,Object>> mapList;
	
	private List<Map<String,Object>> newMapList;
	
	public String type;
	
	public int begin;
	
	public int total;
	
	public int selectedItem;
	
	public WeiZhiFuOrderHandler(String type, WeiZhiFuOrderFragment fragment, View view, PullToRefreshScrollView pullview, int begin, int total, int selectedItem) {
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
		
		// A begin of 1 means the first page, so the accumulated row list is replaced by an empty
		// one; this runs before the switch, for any message.
		if(begin == 1){
			mapList = null;
			mapList = new ArrayList<Map<String,Object>>();
		}
		switch (msg.what) {
		case myorder_all_thread:
			setDefaultData();
			Bundle b = msg.getData();
			String allMyOrder = b.getString("allMyOrder");
			String count = b.getString("count");
			fragment.begin = b.getInt("begin");
			fragment.total = b.getInt("total");
			// A null or empty count leaves fragment.recondCount at its previous value.
			if(count != null && !"".equals(count)){
				fragment.recondCount = Integer.parseInt(count);
			}
			try {
				JSONObject jsonObject = new JSONObject(allMyOrder);
				// A missing listMyEorder key throws JSONException, which skips the adapter update
				// below but still ends the refresh.
				JSONArray jsonArray = jsonObject.getJSONArray("listMyEorder");
				newMapList = new ArrayList<Map<String,Object>>();
				if(jsonArray != null && jsonArray.length() > 0){
					for(int i = 0;i < jsonArray.length();i++){
						JSONObject jObj = jsonArray.getJSONObject(i);
						Map<String, Object> map = new Hashtable<String, Object>();
						map.put("id", jObj.getString("id"));
						// Summary line: for example, itemCount 3 and ordMoneysum 120 give
						// 共3门课程【￥120】.
						map.put("tv1", "共"+jObj.getString("itemCount")+"门课程【￥"+jObj.getString("ordMoneysum")+"】");
						// Only status "20" gets the completed-transaction label; every other
						// status is shown as not yet purchased.
						if("20".equals(jObj.getString("ordStatus"))){
							map.put("tv2", "成功交易");
						} else {
							map.put("tv2", "尚未购买");
						}
						map.put("ordNo", jObj.getString("ordNo"));
						map.put("createtime", jObj.getString("createtime"));
						map.put("ordStatus", jObj.getString("ordStatus"));
						map.put("ordPaytype", jObj.getString("ordPaytype"));
						map.put("list", jObj.get("list"));
						newMapList.add(map);
					}
				}
				
				if("first".equals(type)){
					if(newMapList != null)
						mapList.addAll(newMapList);
					// Keys and view ids pair by position, eight of each: ordStatus feeds two of
					// the buttons and id feeds the third.
					fragment.adapter = new MyOrderSimpleAdapter(fragment, view.getContext(), mapList, R.layout.weizhifuorder_list, new String[]{"tv1","tv2","ordNo","ordPaytype","createtime","ordStatus","ordStatus","id"}, new int[]{R.id.weizhifuorder_ll_01_tv_01,R.id.weizhifuorder_ll_01_tv_02,R.id.weizhifuorder_ll_02_tv_02,R.id.weizhifuorder_ll_03_tv_02,R.id.weizhifuorder_ll_04_tv_02,R.id.weizhifuorder_ll_05_bt_01,R.id.weizhifuorder_ll_05_bt_02,R.id.weizhifuorder_ll_05_bt_03}, R.id.weizhifuorder_list, new int[]{}, new int[]{}, new int[]{}, fragment.imageHandler);
					fragment.setListAdapter(fragment.adapter);
					fragment.listView.setSelection(begin);
					fragment.listView.setOnScrollListener(fragment);
				} else {
					// Later pages need fragment.adapter to exist from an earlier first load, and
					// they scroll back to the item the user was at.
					fragment.adapter.addItems(newMapList);
					fragment.adapter.notifyDataSetChanged();
					fragment.listView.setSelection(selectedItem);
				}
			} catch (JSONException e) {
				setDefaultData();
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
		// Runs even after a parse error or an unknown message, so the refresh indicator does not
		// stay up.
		if(pullview != null)
			pullview.onRefreshComplete();
	}
	
	private void setDefaultData(){
		
	}
}
