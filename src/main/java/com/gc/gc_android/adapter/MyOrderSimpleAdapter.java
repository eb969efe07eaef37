/*
 * Order-list adapter that handles two keys itself while binding rows: ordStatus drives the cancel
 * and pay buttons, and id drives the detail button. All other keys fall through to
 * MySimpleAdapter's text binding.
 */
package com.gc.gc_android.adapter;

import android.content.Context;
import android.view.View;

import com.gc.gc_android.tools.ImageHandler;

import java.util.List;
import java.util.Map;

/**
 * 我的订单列表适配器：取消、结算、详情按钮的TAG为订单id，点击交给订单Fragment处理
 */
public class MyOrderSimpleAdapter extends MySimpleAdapter {

	/**
	 * One click listener shared by every order button in every row.
	 */
	private View.OnClickListener fragment;

	public MyOrderSimpleAdapter(View.OnClickListener fragment, Context context, List<? extends Map<String, ?>> data,
			int resource, String[] from, int[] to, int layoutId, int[] sizes, int[] redId, int[] greyId,
			ImageHandler imageHandler) {
		super(context, data, resource, from, to, layoutId, sizes, redId, greyId, imageHandler);
		this.fragment = fragment;
	}

	@Override
	protected void setViewValue(int position, String key, View v, String text) {
		// The ordStatus views are tagged with the row's id entry, not with text, because text here
		// holds the status.
		if ("ordStatus".equals(key)) {
			// 取消、结算按钮：已支付(20)的订单不显示
			v.setTag(mapList.get(position).get("id"));
			v.setOnClickListener(fragment);
			// Rows are recycled, so visibility is set both ways; otherwise a button hidden for a
			// paid order would stay hidden in a reused row.
			v.setVisibility("20".equals(text) ? View.GONE : View.VISIBLE);
		} else if ("id".equals(key)) {
			// 详情按钮
			v.setTag(text);
			v.setOnClickListener(fragment);
		} else {
			super.setViewValue(position, key, v, text);
		}
	}
}
