/*
 * Extends MySimpleAdapter for course rows by sending each bound view down one of three paths in
 * setViewValue. Views that get a flag from getFlag become clickable, carry a tag with the flag and
 * row id, and report clicks to the hosting activity. Other ImageViews are sized from sizescales
 * and loaded by URL through ImageLoader, and everything else uses the parent's binding. Subclasses
 * change which views are clickable by overriding getFlag.
 */
package com.gc.gc_android.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gc.gc_android.R;
import com.gc.gc_android.tools.ImageHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

/**
 * 课程列表适配器：课程图片用ImageLoader加载，操作控件的TAG为{"flag":..,"id":..}，点击交给Activity处理
 */
public class KeChengListSimpleAdapter extends MySimpleAdapter {

	/**
	 * The constructor casts the activity, so the host must implement View.OnClickListener, or
	 * creating the adapter throws ClassCastException.
	 */
	View.OnClickListener activity;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	// 图片宽、高占屏幕的比例
	private float[] sizescales;

	public KeChengListSimpleAdapter(Activity activity, ImageLoader imageLoader, List<? extends Map<String, ?>> data,
			int resource, String[] from, int[] to, int layoutId, float[] sizescales, int[] redId, int[] greyId,
			ImageHandler imageHandler) {
		// The parent receives null for its size argument because image sizing is done here from
		// sizescales.
		super(activity, data, resource, from, to, layoutId, null, redId, greyId, imageHandler);
		this.activity = (View.OnClickListener) activity;
		this.imageLoader = imageLoader;
		this.sizescales = sizescales;
		// Shows placeholder drawables while loading and for an empty URI or a failure, caches in
		// memory and on disk, and decodes as RGB_565, which uses 2 bytes per pixel.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	protected void setViewValue(int position, String key, View v, String text) {
		// The flag check comes first, so a clickable ImageView gets a tag and listener instead of
		// an image.
		String flag = getFlag(v.getId());
		if (flag != null) {
			v.setTag(getTag(flag, position));
			v.setOnClickListener(activity);
		} else if (v instanceof ImageView) {
			ViewGroup.LayoutParams lp = v.getLayoutParams();
			// For example, a 1080 px wide screen with sizescales[0] at 0.3 gives 324 px;
			// sizescales needs at least two entries.
			lp.width = (int) (ImageHandler.getScreenWidth() * sizescales[0]);
			lp.height = (int) (ImageHandler.getScreenHeight() * sizescales[1]);
			v.setLayoutParams(lp);
			// 数据为图片地址
			imageLoader.displayImage(text, (ImageView) v, options);
		} else {
			super.setViewValue(position, key, v, text);
		}
	}

	/**
	 * 操作控件的flag：1 查看详细，2 收藏，3 加入购物车；其他控件返回null
	 */
	protected String getFlag(int viewId) {
		if (viewId == R.id.kecheng_list_kechengjieshao) {
			return "1";
		} else if (viewId == R.id.kechcng_list_bottom_shoucang) {
			return "2";
		} else if (viewId == R.id.kecheng_list_jiarugouwuche) {
			return "3";
		}
		return null;
	}

	/**
	 * 操作控件的TAG：{"flag":..,"id":课程id}
	 */
	protected String getTag(String flag, int position) {
		// For flag "1" and row id 42 this gives {"flag":"1","id":"42"}. Values are inserted
		// without escaping, and a missing id becomes "null".
		return "{\"flag\":\"" + flag + "\",\"id\":\"" + mapList.get(position).get("id") + "\"}";
	}
}
