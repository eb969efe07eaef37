package com.gc.gc_android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.gc.gc_android.R;
import com.gc.gc_android.activity.MyCourseActivity;
import com.gc.gc_android.tools.ImageHandler;
import com.gc.gc_android.tools.SystemSet;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

/**
 * Binds course rows itself instead of relying on SimpleAdapter binding. Image views are sized from
 * the screen and sizescales. Several text views are shown, hidden or tagged according to a
 * dash-separated status string held in the row's value.
 */
public class LearnCourseSimpleAdapter extends SimpleAdapter {

	List<Map<String, Object>> mapList;
	private LayoutInflater mInflater;

	private String[] mFrom;
	private int[] mTo;

	private SimpleAdapter.ViewBinder mViewBinder;

	private int mResource;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	MyCourseActivity activity;
	int resource;
	int picHeight;
	float[] sizescales;
	int[] viewIds;
	int layoutId;
	ImageHandler imageHandler;
	int[] redId;
	int[] greyId;

	/**
	 * Constructor
	 * 
	 * @param activity
	 *            The context where the View associated with this SimpleAdapter
	 *            is running
	 * @param data
	 *            A List of Maps. Each entry in the List corresponds to one row
	 *            in the list. The Maps contain the data for each row, and
	 *            should include all the entries specified in "from"
	 * @param resource
	 *            Resource identifier of a view layout that defines the views
	 *            for this list item. The layout file should include at least
	 *            those named views defined in "to"
	 * @param from
	 *            A list of column names that will be added to the Map
	 *            associated with each item.
	 * @param to
	 *            The views that should display column in the "from" parameter.
	 *            The first N views in this list
	 *            are given the values of the first N columns in the from
	 *            parameter.
	 */
	public LearnCourseSimpleAdapter(MyCourseActivity activity,
			List<? extends Map<String, ?>> data, int resource,
			String[] from, int[] to, int layoutId, float[] sizescales,
			int[] redId, int[] greyId, ImageHandler imageHandler) {
		super(activity, data, resource, from, to);
		this.activity = activity;
		this.resource = resource;
		this.viewIds = to;
		this.sizescales = sizescales;
		this.imageHandler = imageHandler;
		this.redId = redId;
		this.greyId = greyId;
		// The cast keeps the caller's list object, so rows added through addItems land in the same
		// list that getView reads.
		mapList = (List<Map<String, Object>>) data;
		mTo = to;
		mFrom = from;
		mInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mResource = resource;
		this.layoutId = layoutId;

		// 这一块需要Imageloader实例，出于程序性能考虑，Imageloader需要全局设置，而不是单独在设置当前Adapter
		imageLoader = ImageLoader.getInstance();
		setOptions();

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Goes through the local bindView so the image sizing and status handling below apply to
		// every row.
		return createViewFromResource(position, convertView, parent, mResource);
	}

	private View createViewFromResource(int position, View convertView,
			ViewGroup parent, int resource) {
		View v;
		// Recycled rows keep the previous row's visibility, tag and listener. Each status branch
		// below therefore sets either VISIBLE or GONE on every path.
		if (convertView == null) {
			v = mInflater.inflate(resource, parent, false);
		} else {
			v = convertView;
		}

		bindView(position, v);

		return v;
	}

	private void bindView(int position, View view) {
		final Map<String, Object> dataSet = mapList.get(position);
		if (dataSet == null) {
			return;
		}

		final SimpleAdapter.ViewBinder binder = mViewBinder;
		final String[] from = mFrom;
		final int[] to = mTo;
		// from and to are paired by index, so from must have at least as many entries as to.
		final int count = to.length;

		for (int i = 0; i < count; i++) {
			final View v = view.findViewById(to[i]);
			if (v != null) {
				final Object data = dataSet.get(from[i]);
				// A missing key binds as an empty string.
				String text = data == null ? "" : data.toString();
				if (text == null) {
					text = "";
				}

				boolean bound = false;
				if (binder != null) {
					// A binder returning true has fully handled the view, and the default handling
					// below is skipped.
					bound = binder.setViewValue(v, data, text);
				}

				if (!bound) {
					if (v instanceof Checkable) {
						if (data instanceof Boolean) {
							((Checkable) v).setChecked((Boolean) data);
						} else if (v instanceof TextView) {
							setViewText((TextView) v, text);
						} else {
							throw new IllegalStateException(v.getClass()
									.getName()
									+ " should be bound to a Boolean, not a "
									+ (data == null ? "<unknown type>" : data
											.getClass()));
						}
					} else if (v instanceof ImageView) {

						final ImageView iv = (ImageView) v;

						// Size is the screen size times sizescales[0] and sizescales[1], truncated
						// to whole pixels. For example, 1080 px wide times 0.3 gives 324 px. The
						// params type assumes the parent is a LinearLayout.
						LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
								(int) (ImageHandler.getScreenWidth() * sizescales[0]),
								(int) (ImageHandler.getScreenHeight() * sizescales[1]));
						iv.setLayoutParams(ll);
						// The bound text is used as the image URI. The options supply the stub,
						// empty and error drawables.
						imageLoader.displayImage(text, iv, options);

					} else if (v instanceof TextView) {
						if (v.getId() == R.id.mycourse_listview_kaishixuexi) {
							// Field 0 of the status string is a code: 01, 02, 03 or 04 decides
							// which action views are visible. Fields 1 and 2 go into the tag as
							// "f1,f2" for the activity's click handler.
							String[] temp = text.split("-");
							if ("01".equals(temp[0])) {
								v.setTag(temp[1] + "," + temp[2]);
								v.setOnClickListener(activity);
								v.setVisibility(View.VISIBLE);
							} else {
								v.setVisibility(View.GONE);
							}

						} else if (v.getId() == R.id.mycourse_listview_jixuxuexi) {
							String[] temp = text.split("-");
							if ("02".equals(temp[0])) {
								v.setTag(temp[1] + "," + temp[2]);
								v.setOnClickListener(activity);
								v.setVisibility(View.VISIBLE);
							} else {
								v.setVisibility(View.GONE);
							}

						}
						// 显示当前学到的课节及已学时长/总时长
						else if (v.getId() == R.id.mycourse_listview_xuedaonali) {
							String[] temp = text.split("-");
							if ("02".equals(temp[0])) {
								// Fields 3, 4 and 5 are learned seconds, total seconds and the
								// section number. An empty field 3 shows 00:00:00 and an empty
								// field 5 shows 0. Field 4 has no fallback and must be numeric,
								// since Long.valueOf throws otherwise.
								String hours=temp[3];
								String cwPeriod=temp[4];
								String cwno=temp[5];
								if("".equals(cwno)){
									cwno="0";
								}
								String showText="已学到第"+cwno+"节课 ";
								if("".equals(hours)){
									showText+="00:00:00/";
								}else{
									// Seconds are turned into milliseconds for formatDuring. For
									// example, "90" becomes 90000.
									showText+=SystemSet.formatDuring(Long.valueOf(hours)*1000)+"/";
								}
								showText+=SystemSet.formatDuring(Long.valueOf(cwPeriod)*1000);
								((TextView)v).setText(showText);
								v.setVisibility(View.VISIBLE);
								
							} else {
									v.setVisibility(View.GONE);
							}

						} else if (v.getId() == R.id.mycourse_listview_kaishikaoshi) {
							String[] temp = text.split("-");
							if ("03".equals(temp[0])) {
								v.setTag(temp[1] + "," + temp[2]);
								v.setOnClickListener(activity);
								v.setVisibility(View.VISIBLE);
							} else {
								v.setVisibility(View.GONE);
							}

						} else if (v.getId() == R.id.mycourse_listview_kechengpingjia) {
							String[] temp = text.split("-");
							// 判断是否为考试评价状态
							if ("04".equals(temp[0])) {
								// 判断是否显示评价按钮 01 显示 02 不显示
								if ("01".equals(temp[6])) {
									// Only field 1 is tagged here, unlike the learn and exam
									// buttons, which tag "f1,f2".
									v.setTag(temp[1]);
									v.setOnClickListener(activity);
									v.setVisibility(View.VISIBLE);
								} else {
									v.setVisibility(View.GONE);
								}
							} else {
								v.setVisibility(View.GONE);
							}

						} else if (v.getId() == R.id.mycourse_listview_pingjiachaxun) {
							String[] temp = text.split("-");
							if ("04".equals(temp[0])) {
								// Field 6 splits code 04 between the two evaluation views: 01
								// shows kechengpingjia and 02 shows pingjiachaxun.
								if ("02".equals(temp[6])) {

									v.setTag(temp[1]);
									v.setOnClickListener(activity);
									v.setVisibility(View.VISIBLE);
								} else {
									v.setVisibility(View.GONE);
								}
							} else {
								v.setVisibility(View.GONE);
							}

						} else if (v.getId() == R.id.mycourse_listview_chongxinxuexi) {
							String[] temp = text.split("-");
							if ("04".equals(temp[0])) {
								v.setTag(temp[1] + "," + temp[2]);
								v.setOnClickListener(activity);
								v.setVisibility(View.VISIBLE);
							} else {
								v.setVisibility(View.GONE);
							}

						} else if (v.getId() == R.id.mycourse_listview_kechengjieshao) {

							// The whole text becomes the tag, and visibility is left as the layout
							// sets it.
							v.setTag(text);
							v.setOnClickListener(activity);

						} else {
							setViewText((TextView) v, text);
						}

					} else {
						throw new IllegalStateException(v.getClass().getName()
								+ " is not a "
								+ " view that can be bounds by this SimpleAdapter");
					}
				}
			}
		}
	}

	public void addItems(List<Map<String, Object>> newMapList) {
		// This does not refresh the list view; notifyDataSetChanged has to follow for the new rows
		// to appear.
		mapList.addAll(newMapList);
	}

	private void setOptions() {
		// RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha. Images are cached in memory
		// and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

}
