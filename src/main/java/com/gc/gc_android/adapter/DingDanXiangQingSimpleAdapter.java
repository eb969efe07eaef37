/*
 * Course list adapter for order details. It reuses KeChengListSimpleAdapter, but only the
 * course-introduction view becomes clickable, with flag "2"; the parent binds every other view as
 * an image or text.
 */
package com.gc.gc_android.adapter;

import android.app.Activity;

import com.gc.gc_android.R;
import com.gc.gc_android.tools.ImageHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

/**
 * 订单详情 -- 课程列表适配器
 */
public class DingDanXiangQingSimpleAdapter extends KeChengListSimpleAdapter {

	public DingDanXiangQingSimpleAdapter(Activity activity, ImageLoader imageLoader, List<? extends Map<String, ?>> data,
			int resource, String[] from, int[] to, int layoutId, float[] sizescales, int[] redId, int[] greyId,
			ImageHandler imageHandler) {
		super(activity, imageLoader, data, resource, from, to, layoutId, sizescales, redId, greyId, imageHandler);
	}

	/**
	 * 操作控件的flag：2 查看课程详细
	 */
	@Override
	protected String getFlag(int viewId) {
		// A null for every other id sends those views down the parent's image or text path, so
		// favourite and cart controls are never wired here.
		return viewId == R.id.dingdanxiangqing_list_kechengjieshao ? "2" : null;
	}
}
