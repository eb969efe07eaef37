package com.gc.gc_android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gc.gc_android.R;
import com.gc.gc_android.domain.WoDeDiZhi;

import java.util.List;

/**
 * Lists addresses, drawing the default one highlighted.
 */
public class WoDeDiZhiAdapter extends BaseAdapter {

	Context context;
	LayoutInflater inflater;
	List<WoDeDiZhi> lists;

	public WoDeDiZhiAdapter(Context context, List<WoDeDiZhi> lists) {
		this.context = context;
		this.lists = lists;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// A fresh view per row means the white text colors set for a default address never carry
		// over to another row.
		view = inflater.inflate(R.layout.adapter_wodedizhi, null);
		bindViews(view, position);
		return view;
	}

	@SuppressLint("ResourceAsColor")
	private void bindViews(View v, final int p) {
		final TextView addressName_tv = (TextView) v
				.findViewById(R.id.addressName_tv);
		final TextView name_tv = (TextView) v.findViewById(R.id.name_tv);
		TextView tel_tv = (TextView) v.findViewById(R.id.tel_tv);
		TextView address_tv = (TextView) v.findViewById(R.id.address_tv);
		TextView postCode_tv = (TextView) v.findViewById(R.id.postCode_tv);

		String isDefault = lists.get(p).getIsDefault();
		// isDefault must not be null. "02" marks the default: white text on app_blue with a
		// prefix. "01" gives a white background. Any other value leaves the address text unset.
		if (isDefault.equals("02")) {
			addressName_tv.setTextColor(Color.WHITE);
			name_tv.setTextColor(Color.WHITE);
			tel_tv.setTextColor(Color.WHITE);
			address_tv.setTextColor(Color.WHITE);
			postCode_tv.setTextColor(Color.WHITE);
			address_tv
					.setText("【默认】 " + lists.get(p).getAreaName() + lists.get(p).getAddress());
			v.setBackgroundResource(R.color.app_blue);
		} else if (isDefault.equals("01")) {
			address_tv.setText(lists.get(p).getAreaName() + lists.get(p).getAddress());
			v.setBackgroundColor(Color.WHITE);
		}
		name_tv.setText(lists.get(p).getName());
		addressName_tv.setText(lists.get(p).getAddressName());
		tel_tv.setText(lists.get(p).getPhone());
		postCode_tv.setText("邮编：" + lists.get(p).getPostCode());

	}
}
