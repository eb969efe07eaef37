/*
 * Course-evaluation list adapter built on KeChengListSimpleAdapter. The base class binds each row
 * first. This class then relabels the bottom button from the row's evaluation status, gives that
 * button flag "1" and builds its tag from the flag and the row position.
 */
package com.gc.gc_android.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.gc.gc_android.R;
import com.gc.gc_android.tools.ImageHandler;
import com.gc.gc_android.tools.SystemSet;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

/**
 * 课程评价列表适配器：评价按钮的TAG为{"flag":"1","position":行号}
 */
public class KeChengPingJiaSimpleAdapter extends KeChengListSimpleAdapter {

	public KeChengPingJiaSimpleAdapter(Activity activity, ImageLoader imageLoader, List<? extends Map<String, ?>> data,
			int resource, String[] from, int[] to, int layoutId, float[] sizescales, int[] redId, int[] greyId,
			ImageHandler imageHandler) {
		super(activity, imageLoader, data, resource, from, to, layoutId, sizescales, redId, greyId, imageHandler);
	}

	@Override
	protected void setViewValue(int position, String key, View v, String text) {
		// The base class binds the view first, so the label set below replaces whatever it wrote
		// for this button.
		super.setViewValue(position, key, v, text);
		if (v.getId() == R.id.kechengpingjia_ll_bottom_button && v instanceof TextView) {
			// 评价状态：01 未评价，02 已评价
			((TextView) v).setText("01".equals(text) ? SystemSet.KECHENGPINGJIA : SystemSet.CHAKANPINGJIA);
		}
	}

	@Override
	protected String getFlag(int viewId) {
		// Every other view gets null, meaning no flag.
		return viewId == R.id.kechengpingjia_ll_bottom_button ? "1" : null;
	}

	@Override
	protected String getTag(String flag, int position) {
		// Example: flag "1" at position 3 gives {"flag":"1","position":"3"}; the position is
		// written as a quoted string, not a number.
		return "{\"flag\":\"" + flag + "\",\"position\":\"" + position + "\"}";
	}
}
