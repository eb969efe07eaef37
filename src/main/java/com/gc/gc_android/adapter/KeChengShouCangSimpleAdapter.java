/*
 * Favourites course-list adapter: it keeps KeChengListSimpleAdapter's row binding and maps a row's
 * three action views to flags "1" to "3". It also adds clear, so the list can be emptied before it
 * is reloaded.
 */
package com.gc.gc_android.adapter;

import android.app.Activity;

import com.gc.gc_android.R;
import com.gc.gc_android.tools.ImageHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

/**
 * 我的收藏 -- 课程列表适配器
 */
public class KeChengShouCangSimpleAdapter extends KeChengListSimpleAdapter {

	public KeChengShouCangSimpleAdapter(Activity activity, ImageLoader imageLoader, List<? extends Map<String, ?>> data,
			int resource, String[] from, int[] to, int layoutId, float[] sizescales, int[] redId, int[] greyId,
			ImageHandler imageHandler) {
		super(activity, imageLoader, data, resource, from, to, layoutId, sizescales, redId, greyId, imageHandler);
	}

	/**
	 * 操作控件的flag：1 查看详细，2 加入购物车，3 取消收藏
	 */
	@Override
	protected String getFlag(int viewId) {
		if (viewId == R.id.wodeshoucang_list_kechengjieshao) {
			return "1";
		} else if (viewId == R.id.wodeshoucang_list_jiarugouwuche) {
			return "2";
		} else if (viewId == R.id.wodeshoucang_list_bottom_shoucang) {
			return "3";
		}
		// Any other view gets no flag.
		return null;
	}

	/**
	 * 清空数据，之后用addItems重新加载
	 */
	public void clear() {
		// mapList is the caller's own data list, so the caller's list is emptied too. The list
		// view changes only after notifyDataSetChanged.
		mapList.clear();
	}
}
