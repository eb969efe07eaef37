/*
 * Shows the shopping-cart list. It styles three sort headers and a bottom bar owned by the host
 * activity, then starts a ShopCarThread with the user id from the "user" preferences and a
 * ShopCarHandler, which gets this fragment, the root view, the image helpers and the shared
 * checkBoxs list. onClick dispatches every click by view id: select-all, the edit/done toggle, the
 * sort headers, checkout/delete, and id ranges for course-detail and year plus/minus buttons.
 * onCheckedChanged keeps the running total zongjiaNum in step with the item checkboxes. Each
 * reload builds a new handler with a sort code, and sortRecord keeps that code so a delete can
 * pass it on.
 */
package com.gc.gc_android.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gc.gc_android.R;
import com.gc.gc_android.async.CreateOrderAsync;
import com.gc.gc_android.async.DelShopCarAsync;
import com.gc.gc_android.async.KeChengXiangXiAsync;
import com.gc.gc_android.defined.GC_Fragment;
import com.gc.gc_android.handler.ShopCarHandler;
import com.gc.gc_android.thread.ShopCarThread;
import com.gc.gc_android.tools.ImageHandler;
import com.gc.gc_android.tools.SystemSet;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 购物车列表页面Fragment
 * 
 * @ClassName: GouWuCheFragment
 * 
 */
public class GouWuCheFragment extends GC_Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Root of the inflated layout; the handlers and the async tasks look up item views in it by
	 * id.
	 */
	private View view;
	private ImageHandler imageHandler;
	private ImageLoader imageLoader;
	/**
	 * Built by setOptions and passed into every ShopCarHandler, so it must exist before the first
	 * handler is created.
	 */
	private DisplayImageOptions options;

	/**
	 * The views from editTv through selectAllTv are looked up through getActivity(), so they
	 * belong to the host activity's layout, not to this fragment's view.
	 */
	private TextView editTv;
	private TextView jiesuan;
	private LinearLayout shopcar_list_bottom;
	private TextView heji;
	/**
	 * Public, with zongjiaNum and dataList, so code outside this class can read or update the
	 * total display.
	 */
	public TextView zongjia;
	/**
	 * Running total of checked item prices, rounded to two decimals by onCheckedChanged.
	 */
	public float zongjiaNum = 0;
	public List<Map<String, Object>> dataList;
	private CheckBox selectAll;
	/**
	 * Item checkboxes collected by the current handler or delete task; select-all and checkout
	 * walk this list, and it is replaced by a new list before each full reload.
	 */
	private ArrayList<CheckBox> checkBoxs;
	private TextView selectAllTv;
	/**
	 * Current sort code: tens digit picks the header (1, 2 or 3), units digit is 1 after the
	 * down-arrow state and 0 otherwise, with 10 as the default.
	 */
	private int sortRecord; // 排序类型

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated before super.onCreateView, so the field is already set during the superclass
		// call.
		view = inflater.inflate(R.layout.shopcar_fragment, container, false);
		super.onCreateView(inflater, container, savedInstanceState);

		WindowManager wm = getActivity().getWindowManager();
		// 图片适配初始化
		imageHandler = new ImageHandler(wm);
		// 学时热度标签
		imageHandler.handleTextView(view, R.id.shopcar_list_orderby_renqi,
				SystemSet.FONT_SIZE_L, SystemSet.RENQI, Gravity.RIGHT, 128, 128, 128);
		imageHandler.handleDetailImage(view,
				R.id.shopcar_list_orderby_img1,
				R.drawable.xiangshangjiantou, .06f, true, .12f, true);
		// 时间标签
		imageHandler.handleTextView(view, R.id.shopcar_list_orderby_shijian,
				SystemSet.FONT_SIZE_L, SystemSet.SHIJIAN, Gravity.RIGHT, 128, 128, 128);
		imageHandler.handleDetailImage(view,
				R.id.shopcar_list_orderby_img2,
				R.drawable.xiangshangjiantou, .06f, true, .12f, true);
		// 价格标签
		imageHandler.handleTextView(view, R.id.shopcar_list_orderby_jiage,
				SystemSet.FONT_SIZE_L, SystemSet.JIAGE, Gravity.RIGHT, 128, 128, 128);
		imageHandler.handleDetailImage(view,
				R.id.shopcar_list_orderby_img3,
				R.drawable.xiangshangjiantou, .06f, true, .12f, true);

		// Each sort header starts with an Integer tag of 0 because onClick unboxes this tag; a
		// missing tag would throw there.
		view.findViewById(R.id.shopcar_list_orderby_img1).setTag(0);
		view.findViewById(R.id.shopcar_list_orderby_img1)
				.setOnClickListener(this);
		view.findViewById(R.id.shopcar_list_orderby_img2).setTag(0);
		view.findViewById(R.id.shopcar_list_orderby_img2)
				.setOnClickListener(this);
		view.findViewById(R.id.shopcar_list_orderby_img3).setTag(0);
		view.findViewById(R.id.shopcar_list_orderby_img3)
				.setOnClickListener(this);

		imageLoader = ImageLoader.getInstance();
		// Must run before the ShopCarHandler below is built, since options is handed to it.
		setOptions();

		// 标题栏
		editTv = (TextView) getActivity()
				.findViewById(R.id.shopcar_titlebar_edit);
		editTv.setOnClickListener(this);
		// onClick compares this tag with BIANJI to decide whether to enter or leave edit mode.
		editTv.setTag(SystemSet.BIANJI);

		shopcar_list_bottom = (LinearLayout) getActivity().findViewById(
				R.id.shopcar_list_bottom);
		shopcar_list_bottom.setVisibility(View.VISIBLE);

		// 底部工具栏
		jiesuan = (TextView) getActivity().findViewById(R.id.shopcar_list_jiesuan);
		jiesuan.setOnClickListener(this);
		// The tag, not the text, decides whether the bottom button checks out or deletes; edit
		// mode changes it.
		jiesuan.setTag(SystemSet.JIESUAN);

		// 合计label
		heji = (TextView) getActivity().findViewById(R.id.shopcar_list_heji);

		// 总价
		zongjia = (TextView) getActivity().findViewById(R.id.shopcar_list_zongjia);
		// Shows the current total, which is 0 on first creation.
		zongjia.setText(String.valueOf(zongjiaNum));
		
		// 全选
		checkBoxs = new ArrayList<CheckBox>();
		selectAll = (CheckBox) getActivity().findViewById(
				R.id.shopcar_list_selectall_radioButton1);
		selectAll.setOnCheckedChangeListener(this);
		selectAllTv = (TextView) getActivity().findViewById(
				R.id.shopcar_list_quanxuan);
		selectAllTv.setOnClickListener(this);
		

		// 1、数据请求
		// 2、数据处理、构造数据二次处理方法
		// 3、渲染页面
		ShopCarHandler handler = new ShopCarHandler(
				10, this, view, imageHandler,
				imageLoader, options, checkBoxs);
		// Matches the code given to the handler above, so a later delete reloads with the same
		// ordering.
		sortRecord = 10;

		ShopCarThread wThread = new ShopCarThread(
				handler.FIRST, handler, getActivity()
						.getSharedPreferences("user",
								Context.MODE_PRIVATE).getString("id", ""));
		// Loading runs off the main thread; the handler receives the result and renders it.
		new Thread(wThread).start();

		return view;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Each time the fragment is shown again the total is reset and the list reloaded with the
		// default sort code 10, whatever header was chosen before.
		if (!hidden) {
			// 初始化合计金额
			zongjiaNum = 0;
			zongjia.setText(String.valueOf(zongjiaNum));
			
			// 底部按钮显示
			shopcar_list_bottom.setVisibility(View.VISIBLE);
			// 全选
			checkBoxs = new ArrayList<CheckBox>();

			// 1、数据请求
			// 2、数据处理、构造数据二次处理方法
			// 3、渲染页面
			ShopCarHandler handler = new ShopCarHandler(
					10, this, view, imageHandler,
					imageLoader, options, checkBoxs);
			sortRecord = 10;

			ShopCarThread wThread = new ShopCarThread(
					handler.FIRST, handler, getActivity()
							.getSharedPreferences("user",
									Context.MODE_PRIVATE).getString("id", ""));
			new Thread(wThread).start();
		} else {
			shopcar_list_bottom.setVisibility(View.GONE);
			// Unchecking select-all also unchecks every box in checkBoxs through onCheckedChanged,
			// so the bottom bar is hidden with nothing selected.
			selectAll.setChecked(false);
		}
	}

	/*
	 * 全选、编辑、排序、结算/删除及年份增减等控件点击事件
	 */
	@Override
	public void onClick(View v) {
		// The select-all label just flips the checkbox; the real work happens in onCheckedChanged.
		if (v.getId() == R.id.shopcar_list_quanxuan) {
			// 判断全选选择状态
			if (selectAll.isChecked()) {
				selectAll.setChecked(false);
			} else {
				selectAll.setChecked(true);
			}
		} else if (v.getId() == R.id.shopcar_titlebar_edit) {
			// 标题栏编辑按钮
			String key = (String) v.getTag();
			// Entering edit mode retags the bottom button from JIESUAN to WANCHENG, turning it
			// into a delete button and hiding the total; the else branch restores checkout mode.
			if (SystemSet.BIANJI.equals(key)) {
				editTv.setText(SystemSet.WANCHENG);
				editTv.setTag(SystemSet.WANCHENG);
				jiesuan.setText(SystemSet.SHANCHU);
				jiesuan.setTag(SystemSet.WANCHENG);
				jiesuan.setBackgroundColor(Color.GRAY);
				zongjia.setVisibility(View.GONE);
				heji.setVisibility(View.GONE);
			} else {
				editTv.setText(SystemSet.BIANJI);
				editTv.setTag(SystemSet.BIANJI);
				jiesuan.setText(SystemSet.JIESUAN);
				jiesuan.setTag(SystemSet.JIESUAN);
				jiesuan.setBackgroundColor(Color.RED);
				zongjia.setVisibility(View.VISIBLE);
				heji.setVisibility(View.VISIBLE);
			}
		} else if (v.getId() - SystemSet.KECHENGJIESHAOBUTID > 0
				&& v.getId() - SystemSet.KECHENGJIESHAOBUTID < 10000) {
			KeChengXiangXiAsync async = new KeChengXiangXiAsync(getActivity(), view);
			async.execute(v.getTag(), -1);
		} else if (v.getId() == R.id.shopcar_list_orderby_img1) {
			// Tag 0 switches to code 11 and the down-arrow drawable and stores 1; tag 1 switches
			// back to code 10 and the up-arrow drawable and stores 0. The other two headers get
			// the plain arrow, but their tags are left as they are.
			int tag = (Integer) v.getTag();
			if (tag == 0) {
				imageHandler.handleDetailImage(view,
						R.id.shopcar_list_orderby_img1,
						R.drawable.xiangxiajiantou_xuanzhong, .06f, true, .12f,
						true);
				imageHandler.handleDetailImage(view,
						R.id.shopcar_list_orderby_img2,
						R.drawable.xiangshangjiantou, .06f, true, .12f, true);
				imageHandler.handleDetailImage(view,
						R.id.shopcar_list_orderby_img3,
						R.drawable.xiangshangjiantou, .06f, true, .12f, true);

				view.findViewById(R.id.shopcar_list_orderby_img1).setTag(1);

				// 1、数据请求
				// 2、数据处理、构造数据二次处理方法
				// 3、渲染页面
				ShopCarHandler handler = new ShopCarHandler(
						11, this, view,
						imageHandler, imageLoader, options, checkBoxs);
				sortRecord = 11;
				// LOADPAGE rather than FIRST is passed for re-sorting; the list handed over is the
				// current checkBoxs, not a new one.
				ShopCarThread wThread = new ShopCarThread(
						handler.LOADPAGE, handler, getActivity()
								.getSharedPreferences("user",
										Context.MODE_PRIVATE).getString("id", ""));
				new Thread(wThread).start();
			} else {
				imageHandler.handleDetailImage(view,
						R.id.shopcar_list_orderby_img1,
						R.drawable.xiangshangjiantou_xuanzhong, .06f, true,
						.12f, true);
				imageHandler.handleDetailImage(view,
						R.id.shopcar_list_orderby_img2,
						R.drawable.xiangshangjiantou, .06f, true, .12f, true);
				imageHandler.handleDetailImage(view,
						R.id.shopcar_list_orderby_img3,
						R.drawable.xiangshangjiantou, .06f, true, .12f, true);
				view.findViewById(R.id.shopcar_list_orderby_img1).setTag(0);

				ShopCarHandler handler = new ShopCarHandler(
						10, this, view,
						imageHandler, imageLoader, options, checkBoxs);
				sortRecord = 10;

				ShopCarThread wThread = new ShopCarThread(
						handler.LOADPAGE, handler, getActivity()
								.getSharedPreferences("user",
										Context.MODE_PRIVATE).getString("id", ""));
				new Thread(wThread).start();
			}
		} else if (v.getId() == R.id.shopcar_list_orderby_img2) {
			// Same toggle as the first header, using sort codes 21 and 20.
			int tag = (Integer) v.getTag();
			if (tag == 0) {
				imageHandler.handleDetailImage(view,
						R.id.shopcar_list_orderby_img2,
						R.drawable.xiangxiajiantou_xuanzhong, .06f, true, .12f,
						true);
				imageHandler.handleDetailImage(view,
						R.id.shopcar_list_orderby_img1,
						R.drawable.xiangshangjiantou, .06f, true, .12f, true);
				imageHandler.handleDetailImage(view,
						R.id.shopcar_list_orderby_img3,
						R.drawable.xiangshangjiantou, .06f, true, .12f, true);
				view.findViewById(R.id.shopcar_list_orderby_img2).setTag(1);

				// 1、数据请求
				// 2、数据处理、构造数据二次处理方法
				// 3、渲染页面
				ShopCarHandler handler = new ShopCarHandler(
						21, this,
						view, imageHandler, imageLoader, options, checkBoxs);
				sortRecord = 21;
				ShopCarThread wThread = new ShopCarThread(
						handler.LOADPAGE, handler, getActivity()
								.getSharedPreferences("user",
										Context.MODE_PRIVATE).getString("id", ""));
				new Thread(wThread).start();
			} else {
				imageHandler.handleDetailImage(view,
						R.id.shopcar_list_orderby_img2,
						R.drawable.xiangshangjiantou_xuanzhong, .06f, true,
						.12f, true);
				imageHandler.handleDetailImage(view,
						R.id.shopcar_list_orderby_img1,
						R.drawable.xiangshangjiantou, .06f, true, .12f, true);
				imageHandler.handleDetailImage(view,
						R.id.shopcar_list_orderby_img3,
						R.drawable.xiangshangjiantou, .06f, true, .12f, true);
				view.findViewById(R.id.shopcar_list_orderby_img2).setTag(0);
				// 1、数据请求
				// 2、数据处理、构造数据二次处理方法
				// 3、渲染页面
				ShopCarHandler handler = new ShopCarHandler(
						20, this,
						view, imageHandler, imageLoader, options, checkBoxs);
				sortRecord = 20;
				ShopCarThread wThread = new ShopCarThread(
						handler.LOADPAGE, handler, getActivity()
								.getSharedPreferences("user",
										Context.MODE_PRIVATE).getString("id", ""));
				new Thread(wThread).start();
			}
		} else if (v.getId() == R.id.shopcar_list_orderby_img3) {
			// Same toggle as the first header, using sort codes 31 and 30.
			int tag = (Integer) v.getTag();
			if (tag == 0) {

				imageHandler.handleDetailImage(view,
						R.id.shopcar_list_orderby_img3,
						R.drawable.xiangxiajiantou_xuanzhong, .06f, true, .12f,
						true);
				imageHandler.handleDetailImage(view,
						R.id.shopcar_list_orderby_img1,
						R.drawable.xiangshangjiantou, .06f, true, .12f, true);
				imageHandler.handleDetailImage(view,
						R.id.shopcar_list_orderby_img2,
						R.drawable.xiangshangjiantou, .06f, true, .12f, true);
				view.findViewById(R.id.shopcar_list_orderby_img3).setTag(1);

				// 1、数据请求
				// 2、数据处理、构造数据二次处理方法
				// 3、渲染页面
				ShopCarHandler handler = new ShopCarHandler(
						31, this, view,
						imageHandler, imageLoader, options, checkBoxs);
				sortRecord = 31;
				ShopCarThread wThread = new ShopCarThread(
						handler.LOADPAGE, handler, getActivity()
								.getSharedPreferences("user",
										Context.MODE_PRIVATE).getString("id", ""));
				new Thread(wThread).start();
			} else {
				imageHandler.handleDetailImage(view,
						R.id.shopcar_list_orderby_img3,
						R.drawable.xiangshangjiantou_xuanzhong, .06f, true,
						.12f, true);
				imageHandler.handleDetailImage(view,
						R.id.shopcar_list_orderby_img1,
						R.drawable.xiangshangjiantou, .06f, true, .12f, true);
				imageHandler.handleDetailImage(view,
						R.id.shopcar_list_orderby_img2,
						R.drawable.xiangshangjiantou, .06f, true, .12f, true);
				view.findViewById(R.id.shopcar_list_orderby_img3).setTag(0);

				// 1、数据请求
				// 2、数据处理、构造数据二次处理方法
				// 3、渲染页面
				ShopCarHandler handler = new ShopCarHandler(
						30, this, view,
						imageHandler, imageLoader, options, checkBoxs);
				sortRecord = 30;
				ShopCarThread wThread = new ShopCarThread(
						handler.LOADPAGE, handler, getActivity()
								.getSharedPreferences("user",
										Context.MODE_PRIVATE).getString("id", ""));
				new Thread(wThread).start();
			}
		} else if (v.getId() == R.id.shopcar_list_jiesuan) {	// 结算按钮
			StringBuffer ids = new StringBuffer();
			StringBuffer idsForDel = new StringBuffer();
			ArrayList<CheckBox> selCbs = new ArrayList<CheckBox>();
			boolean needDel = false;
			// Each checked box carries an Object[] tag: [0] item id, [1] price string, [2] id of
			// that item's year TextView.
			for (int i = 0; i < checkBoxs.size(); i++) {
				if (checkBoxs.get(i).isChecked()) {
					Object[] objs = (Object[]) checkBoxs.get(i).getTag();
					int yearid = (Integer) objs[2];
					String year = ((TextView) view.findViewById(yearid))
							.getText().toString();
					// An empty year label falls back to a fixed default year; otherwise the suffix
					// character that the plus/minus handlers append after the number is stripped.
					if (year == null || "".equals(year)) {
						year = "2015";
					} else {
						year = year.replaceAll("\u5e74", "");
					}
					// Every entry gets a leading "-", so for ids 7 and 9 with years A and B this
					// builds "-7,A-9,B" and "-7-9" before the leading dash is removed.
					ids.append("-" + objs[0]+","+year);
					idsForDel.append("-" + objs[0]);
					needDel = true;
					selCbs.add(checkBoxs.get(i));
				}
			}
			if (needDel) {
				// Only done when something was selected, because removing the first character of
				// an empty buffer is not wanted; the result is "7,A-9,B" and "7-9".
				ids.replace(0, 1, "");
				idsForDel.replace(0, 1, "");
			}
			String key = (String) v.getTag();
			// Checkout needs at least one pair in ids; otherwise a toast is shown and nothing is
			// sent.
			if (SystemSet.JIESUAN.equals(key)) {	// 结算
				if (ids.length() > 0) {
					CreateOrderAsync async = new CreateOrderAsync(getActivity(), v);
					async.execute(
							getActivity().getSharedPreferences("user",
									Context.MODE_PRIVATE).getString("id", ""),
							ids.toString());
					
				} else {
					Toast.makeText(view.getContext(), "\u8bf7\u52fe\u9009\u9700\u8981\u7ed3\u7b97\u8bfe\u7a0b\uff01",
							Toast.LENGTH_SHORT).show();
				}
			} else {	// 删除
				if (idsForDel.length() > 0) {
					// A new list is created before the delete task so that the task's reload
					// collects only the checkboxes that remain; the selected boxes go separately
					// as selCbs, and sortRecord keeps the current ordering.
					checkBoxs = new ArrayList<CheckBox>();
					DelShopCarAsync async = new DelShopCarAsync(
							getActivity().getSharedPreferences("user",
									Context.MODE_PRIVATE).getString("id", ""),
							this, view, imageHandler, imageLoader, options,
							checkBoxs, selCbs);
					async.execute(idsForDel.toString(), sortRecord);
				} else {
					Toast.makeText(view.getContext(), "\u8bf7\u52fe\u9009\u9700\u8981\u5220\u9664\u8bfe\u7a0b\uff01",
							Toast.LENGTH_SHORT).show();
				}
			}

		} else if (v.getId() - SystemSet.JIATEXTVIEWID > 0
				&& v.getId() - SystemSet.JIATEXTVIEWID < 10000) { // 增加学习年份
			// Plus-button tag: [0] id of the year TextView to change, [1] the course code.
			Object[] objs = (Object[]) v.getTag();
			int yearTvID = (Integer) objs[0];
			String codeNo = (String) objs[1];
			TextView yearTv = (TextView) view.findViewById(yearTvID);
			String year = yearTv.getText().toString();
			int yearInt = 0;
			if (year != null) {
				// The label must hold a number followed by the suffix character, or parseInt
				// throws.
				yearInt = Integer.parseInt(year.replaceAll("\u5e74", ""));
			}
			// Codes starting with "0202" are capped at SystemSet.CURYEAR; other editable codes are
			// capped by getMaxYear(codeNo). For example, with a cap of C and a label showing C, C
			// + 1 >= C, so the label stays at C.
			if (codeNo != null && "0202".equals(codeNo.substring(0, 4))) {	// 有特殊化的单位课程
				yearTv.setText(String
						.valueOf(((yearInt + 1) >= SystemSet.CURYEAR ? SystemSet.CURYEAR
								: (yearInt + 1))) + "\u5e74");
			} else if (SystemSet.checkCodeNo(codeNo, SystemSet.EDITCODENO)) {	// 一般课程
				yearTv.setText(String
						.valueOf(((yearInt + 1) >= SystemSet
								.getMaxYear(codeNo)) ? SystemSet
								.getMaxYear(codeNo) : (yearInt + 1))
						+ "\u5e74");
				// 不可修改课程
			} else if (SystemSet.checkCodeNo(codeNo, SystemSet.UNEDITCODENO)) {
				// Codes in UNEDITCODENO only get a toast; codes matching none of the three cases
				// leave the label unchanged.
				Toast.makeText(view.getContext(), "\u65e0\u6cd5\u4fee\u6539\uff01",
						Toast.LENGTH_SHORT).show();
			}
		} else if (v.getId() - SystemSet.JIANTEXTVIEWID > 0
				&& v.getId() - SystemSet.JIANTEXTVIEWID < 10000) { // 减少学习年份
			Object[] objs = (Object[]) v.getTag();
			int yearTvID = (Integer) objs[0];
			String codeNo = (String) objs[1];
			TextView yearTv = (TextView) view.findViewById(yearTvID);
			String year = yearTv.getText().toString();
			int yearInt = 0;
			if (year != null) {
				yearInt = Integer.parseInt(year.replaceAll("\u5e74", ""));
			}
			// Minus mirrors plus, but both the "0202" codes and the other editable codes have the
			// same floor, SystemSet.MINYEAR.
			if (codeNo != null && "0202".equals(codeNo.substring(0, 4))) {	// 有特殊化的单位课程
				yearTv.setText(String
						.valueOf(((yearInt - 1) <= SystemSet.MINYEAR ? SystemSet.MINYEAR
								: (yearInt - 1))) + "\u5e74");
			} else if (SystemSet.checkCodeNo(codeNo, SystemSet.EDITCODENO)) {	// 一般课程
				yearTv.setText(String
						.valueOf(((yearInt - 1) <= SystemSet.MINYEAR) ? SystemSet.MINYEAR
								: (yearInt - 1))
						+ "\u5e74");
			} else if (SystemSet.checkCodeNo(codeNo, SystemSet.UNEDITCODENO)) {
				Toast.makeText(view.getContext(), "\u65e0\u6cd5\u4fee\u6539\uff01",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	// 设置图片加载参数
	private void setOptions() {
		// These settings apply to every image the handlers load through imageLoader with these
		// options.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_stub)
				// 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.ic_empty)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.ic_error)
				// 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)
				// 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565)
				// 在构建器上设置位图解码配置
				.build();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Setting each box fires this method again for that box only when its state actually
		// changes, so already checked boxes are not added to the total twice.
		if (buttonView.getId() == R.id.shopcar_list_selectall_radioButton1) {
			if (isChecked) {
				selectAllTv.setTextColor(Color.BLACK);
				for (CheckBox cb : checkBoxs) {
					cb.setChecked(true);
				}
			} else {
				selectAllTv.setTextColor(Color.parseColor(SystemSet.APPGRAY));
				for (CheckBox cb : checkBoxs) {
					cb.setChecked(false);
				}
			}
		} else {
			CheckBox thisCB = (CheckBox) buttonView;
			Object[] objs = (Object[]) thisCB.getTag();
			// Item checkbox tags hold the price as a String in objs[1]; a non-numeric price would
			// throw here.
			float price = Float.parseFloat((String)objs[1]);
			if (isChecked) {
				// Rounds to cents to remove float drift: 0.1 + 0.2 gives about 0.3000001, times
				// 100 is about 30.00001, round gives 30, and dividing by 100 gives 0.3.
				zongjiaNum = Math.round((zongjiaNum + price) * 100) / 100f;// 按分取整
				zongjia.setText(String.valueOf(zongjiaNum));
			} else {
				// Subtraction is skipped when the total is already 0 or less, so the total does
				// not fall below 0 from that starting point.
				if (zongjiaNum > 0) {
					zongjiaNum = Math.round((zongjiaNum - price) * 100) / 100f;
				}
				zongjia.setText(String.valueOf(zongjiaNum));
			}
		}
	}

}
