package com.gc.gc_android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gc.gc_android.R;
import com.gc.gc_android.domain.XueShiDangAnDetail;

import java.util.List;

/**
 * Detail rows for one year; a row whose flag is set starts a certificate group and shows the group
 * header.
 */
public class XueShiDangAnDetailAdapter extends BaseAdapter {

	LayoutInflater inflater;
	List<XueShiDangAnDetail> lists;
	Context context;
	String year;

	public XueShiDangAnDetailAdapter(Context context,
			List<XueShiDangAnDetail> lists, String year) {
		this.context = context;
		this.lists = lists;
		this.year = year;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int item) {
		return lists.get(item);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// A fresh view per row is needed because the non-flag branch hides header views and never
		// makes them visible again.
		view = inflater.inflate(R.layout.adapter_xueshidangan_item, null);
		bindViews(view, position);
		return view;
	}

	void bindViews(View view, int position) {
		final LinearLayout ClassType_ll = (LinearLayout) view
				.findViewById(R.id.ClassType_ll);
		final TextView ClassType_tv = (TextView) view
				.findViewById(R.id.ClassType_tv);
		final TextView ClassTimeAll_tv = (TextView) view
				.findViewById(R.id.ClassTimeAll_tv);
		final TextView ClassName_tv = (TextView) view
				.findViewById(R.id.ClassName_tv);
		final TextView ClassTimeSingle_tv = (TextView) view
				.findViewById(R.id.ClassTimeSingle_tv);
		if (lists.get(position).isFlag()) {
			// Position 0 keeps the layout's own background; later group starts get layoutline.
			if (position > 0) {
				view.setBackgroundResource(R.drawable.layoutline);
			}
			ClassName_tv.setText(lists.get(position).getcName());
			ClassTimeSingle_tv.setText(lists.get(position).getcCredithour()
					+ "学时");
			ClassType_tv.setText(lists.get(position).getCertName());
			ClassTimeAll_tv
					.setText(lists.get(position).getCerthour() + "学时");
		} else {
			// Non-flag rows show only the course name and its hours.
			ClassType_tv.setVisibility(View.GONE);
			ClassTimeAll_tv.setVisibility(View.GONE);
			ClassType_ll.setVisibility(View.GONE);
			ClassName_tv.setText(lists.get(position).getcName());
			ClassTimeSingle_tv.setText(lists.get(position).getcCredithour()
					+ "学时");
		}

	}
}
