/*
 * Base list adapter that replaces SimpleAdapter's row binding. getView inflates or reuses a row
 * and walks the parallel from/to arrays. It hands each view found in the row, with its value as
 * text, to setViewValue, which subclasses override for images and buttons. Rows are read straight
 * from the caller's list, which addItems appends to.
 */
package com.gc.gc_android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.gc.gc_android.tools.ImageHandler;

import java.util.List;
import java.util.Map;

/**
 * 文字列表适配器：按from/to把每行数据显示到对应控件，子类可重写setViewValue处理图片、按钮等控件
 */
public class MySimpleAdapter extends SimpleAdapter {

	// 调用者的数据源，addItems直接追加到这个list
	List<Map<String, Object>> mapList;
	private LayoutInflater mInflater;
	private int mResource;
	private String[] mFrom;
	private int[] mTo;

	public MySimpleAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to,
			int layoutId, int[] sizes, int[] redId, int[] greyId, ImageHandler imageHandler) {
		super(context, data, resource, from, to);
		// The cast keeps a reference to the caller's list, not a copy, so changes made by either
		// side show up in the adapter.
		mapList = (List<Map<String, Object>>) data;
		mInflater = LayoutInflater.from(context);
		mResource = resource;
		mFrom = from;
		mTo = to;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled convertView is rebound in full, so setViewValue must set every state it might
		// change.
		View view = convertView == null ? mInflater.inflate(mResource, parent, false) : convertView;
		Map<String, Object> dataSet = mapList.get(position);
		for (int i = 0; i < mTo.length; i++) {
			View v = view.findViewById(mTo[i]);
			if (v != null) {
				Object data = dataSet.get(mFrom[i]);
				// A missing or null value becomes "", so setViewValue never gets null text; ids
				// not present in this row layout are skipped.
				setViewValue(position, mFrom[i], v, data == null ? "" : data.toString());
			}
		}
		return view;
	}

	/**
	 * 显示一个控件的值：文字控件显示文字
	 */
	protected void setViewValue(int position, String key, View v, String text) {
		if (v instanceof TextView) {
			((TextView) v).setText(text);
		}
	}

	/**
	 * 追加数据，之后需调用notifyDataSetChanged刷新列表
	 */
	public void addItems(List<Map<String, Object>> newMapList) {
		mapList.addAll(newMapList);
	}
}
