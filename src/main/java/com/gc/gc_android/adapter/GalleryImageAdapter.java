/*
 * Supplies full-width image views to a Gallery carousel from either drawable ids or image URLs,
 * whichever array the constructor set. getCount reports Integer.MAX_VALUE and getView maps any
 * position onto the array with modulo, so scrolling forward keeps cycling through the images.
 */
package com.gc.gc_android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.gc.gc_android.tools.ImageHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 轮播图片适配器：无限循环，position 取模得到第几张图片
 * 两种用法：本地图片(drawable id)，网络图片(图片地址，用ImageLoader加载)
 */
public class GalleryImageAdapter extends BaseAdapter {

	private Context context;
	// 本地图片
	private int[] imageIds;
	// 网络图片（图片id由Fragment在点击时按位置取）
	private String[] picUrls;
	// 图片高度占屏幕高度的比例
	private float heightScale;

	/**
	 * imageHandler is not stored; sizes come from ImageHandler's static screen getters.
	 */
	public GalleryImageAdapter(Context context, ImageHandler imageHandler, int[] imageIds, float heightScale) {
		this.context = context;
		this.imageIds = imageIds;
		this.heightScale = heightScale;
	}

	/**
	 * adIds is not stored; only picUrls is used.
	 */
	public GalleryImageAdapter(Context context, String[] adIds, String[] picUrls, float heightScale) {
		this.context = context;
		this.picUrls = picUrls;
		this.heightScale = heightScale;
	}

	/**
	 * 数量取最大值，轮播时一直向后滚动即可循环
	 */
	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only if it is an ImageView, and its size and scale are set
		// again on every call.
		ImageView iv = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
		// 宽度为屏幕宽，高度按比例
		iv.setLayoutParams(new Gallery.LayoutParams(ImageHandler.getScreenWidth(),
				(int) (ImageHandler.getScreenHeight() * heightScale)));
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		// A non-null picUrls selects the URL path; whichever array is used must be non-empty,
		// since a modulo by zero length throws.
		if (picUrls != null) {
			// With 3 URLs, position 7 gives 7 % 3 = 1, which is the second image.
			ImageLoader.getInstance().displayImage(picUrls[position % picUrls.length], iv);
		} else {
			iv.setImageResource(imageIds[position % imageIds.length]);
		}
		return iv;
	}
}
