/*
 * Shows a user's favourite courses as a paged list that can be sorted by popularity, time or
 * price, with buttons on each row. onCreate reads the "listShouCangParams" bundle, which carries
 * the start position, the totals, the user id, the sort code and the first rows. It then styles
 * the title bar, draws the three sort arrows from the sort code and binds mapList to the adapter.
 * onScroll records the last visible row, and onScrollStateChanged uses it to ask
 * WoDoShouCangListAsync for the next page of 20 once scrolling stops at the bottom. onClick
 * handles the back button, the sort toggles (each reloads from position 1) and the row buttons,
 * whose tags hold a JSON id and flag.
 */
package com.gc.gc_android.activity;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.gc.gc_android.R;
import com.gc.gc_android.adapter.KeChengShouCangSimpleAdapter;
import com.gc.gc_android.async.AddShopCarAsync;
import com.gc.gc_android.async.KeChengXiangXiAsync;
import com.gc.gc_android.async.QuXiaoShouCangAsync;
import com.gc.gc_android.async.WoDoShouCangListAsync;
import com.gc.gc_android.tools.ImageHandler;
import com.gc.gc_android.tools.SystemSet;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WoDoShouCangListActivity extends ListActivity implements
		OnClickListener, OnScrollListener {
	/**
	 * Rows shared with the adapter built in onCreate; getMapList and setMapList expose this
	 * reference to outside callers.
	 */
	private List<Map<String, Object>> mapList;
	private List<Map<String, Object>> newMapList;

	private ImageLoader imageLoader;
	private KeChengShouCangSimpleAdapter adapter;
	private ImageHandler imageHandler;
	private ListView listView;
	private String userId;

	/**
	 * Start position from the launching bundle; a value of 1 creates a fresh row list, and the
	 * list view is scrolled to this position.
	 */
	private int begin;
	/**
	 * Record count reported with the data; onScrollStateChanged compares it with the adapter's row
	 * count to decide whether another page exists.
	 */
	private int recondCount;
	/**
	 * Passed unchanged as the fourth argument of every "next" page request.
	 */
	private int total;
	/**
	 * Two-digit sort code: the tens digit picks popularity (1), time (2) or price (3), and the
	 * units digit picks the highlighted up arrow (0) or down arrow (1); any other value shows all
	 * three arrows as plain up arrows.
	 */
	private int sortRecord;
	private SharedPreferences userPreferences;
	public Fragment loginFragment;
	public FragmentManager fManager;
	/**
	 * Course id from the last tapped row button; kept in a field because the cancel dialog's
	 * listener reads it after onClick has returned.
	 */
	private String id;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A custom title feature must be requested before setContentView, or Android refuses to
		// add the feature once content exists.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.wodeshoucang_activity);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.wodeshoucang_titlebar);
		WindowManager windowManager = getWindowManager();
		imageHandler = new ImageHandler(windowManager);
		// 设置title
		findViewById(R.id.wodeshoucang_title_image).setOnClickListener(this);
		imageHandler.handleLinearLayoutForFullWidth(this,
				R.id.wodeshoucang_title_ll, R.drawable.beijing,
				SystemSet.TITLEBAR_HEIGHT);
		imageHandler.handleDetailImage(this,
				(ImageView) findViewById(R.id.wodeshoucang_title_image),
				R.drawable.anniiu01, 0.07f, true, 0.1f, true);
		imageHandler.handleTextView(this, R.id.wodeshoucang_title_text,
				SystemSet.FONT_SIZE, SystemSet.KECHENGSHOUCHANG, Gravity.LEFT, 0,
				0, 0);
		// 取得传递过来的参数
		Bundle bundle = this.getIntent().getBundleExtra("listShouCangParams");
		newMapList = null;
		// 获取真正的数据
		if (bundle != null) {
			String countStr = bundle.getString("count");
			begin = bundle.getInt("begin");
			total = bundle.getInt("total");
			userId = bundle.getString("userId");
			sortRecord= bundle.getInt("sortRecord");
			// The count arrives as a string and is parsed only when non-empty; otherwise
			// recondCount stays 0, so the check at the bottom of the list never loads another
			// page.
			if (countStr != null && !"".equals(countStr)) {
				recondCount = Integer.parseInt(countStr);
			}
			newMapList = (List<Map<String, Object>>) bundle.getSerializable("data");
		}
		// 人气
		imageHandler.handleTextView(this, R.id.wodeshoucang_list_orderby_renqi,
				SystemSet.FONT_SIZE_L, SystemSet.RENQI, Gravity.RIGHT, 128, 128, 128);
		// Each arrow's tag records its current direction (0 up, 1 down), which onClick casts to
		// Integer and uses to toggle; e.g. sortRecord 11 draws the highlighted down arrow and sets
		// tag 1, so the next tap switches to 10.
		if(sortRecord==10){
			imageHandler.handleDetailImage(this,
					(ImageView) findViewById(R.id.wodeshoucang_list_orderby_img1),
					R.drawable.xiangshangjiantou_xuanzhong, 0.06f, true, 0.12f, true);
			findViewById(R.id.wodeshoucang_list_orderby_img1).setTag(0);
		}else if(sortRecord ==11 ){
			imageHandler.handleDetailImage(this,
					(ImageView) findViewById(R.id.wodeshoucang_list_orderby_img1),
					R.drawable.xiangxiajiantou_xuanzhong, 0.06f, true, 0.12f, true);
			findViewById(R.id.wodeshoucang_list_orderby_img1).setTag(1);
		}else{
			imageHandler.handleDetailImage(this,
					(ImageView) findViewById(R.id.wodeshoucang_list_orderby_img1),
					R.drawable.xiangshangjiantou, 0.06f, true, 0.12f, true);
			findViewById(R.id.wodeshoucang_list_orderby_img1).setTag(0);
		}
		// 时间
		imageHandler.handleTextView(this, R.id.wodeshoucang_list_orderby_shijian,
				SystemSet.FONT_SIZE_L, SystemSet.SHIJIAN, Gravity.RIGHT, 128, 128, 128);
		if(sortRecord==20){
			imageHandler.handleDetailImage(this,
					(ImageView) findViewById(R.id.wodeshoucang_list_orderby_img2),
					R.drawable.xiangshangjiantou_xuanzhong, 0.06f, true, 0.12f, true);
			findViewById(R.id.wodeshoucang_list_orderby_img2).setTag(0);
		}else if(sortRecord ==21 ){
			imageHandler.handleDetailImage(this,
					(ImageView) findViewById(R.id.wodeshoucang_list_orderby_img2),
					R.drawable.xiangxiajiantou_xuanzhong, 0.06f, true, 0.12f, true);
			findViewById(R.id.wodeshoucang_list_orderby_img2).setTag(1);
		}else{
			imageHandler.handleDetailImage(this,
					(ImageView) findViewById(R.id.wodeshoucang_list_orderby_img2),
					R.drawable.xiangshangjiantou, 0.06f, true, 0.12f, true);
			findViewById(R.id.wodeshoucang_list_orderby_img2).setTag(0);
		}
		// 价格
		imageHandler.handleTextView(this, R.id.wodeshoucang_list_orderby_jiage,
				SystemSet.FONT_SIZE_L, SystemSet.JIAGE, Gravity.RIGHT, 128, 128, 128);
		if(sortRecord==30){
			imageHandler.handleDetailImage(this,
					(ImageView) findViewById(R.id.wodeshoucang_list_orderby_img3),
					R.drawable.xiangshangjiantou_xuanzhong, 0.06f, true, 0.12f, true);
			findViewById(R.id.wodeshoucang_list_orderby_img3).setTag(0);
		}else if(sortRecord ==31 ){
			imageHandler.handleDetailImage(this,
					(ImageView) findViewById(R.id.wodeshoucang_list_orderby_img3),
					R.drawable.xiangxiajiantou_xuanzhong, 0.06f, true, 0.12f, true);
			findViewById(R.id.wodeshoucang_list_orderby_img3).setTag(1);
		}else{
			imageHandler.handleDetailImage(this,
					(ImageView) findViewById(R.id.wodeshoucang_list_orderby_img3),
					R.drawable.xiangshangjiantou, 0.06f, true, 0.12f, true);
			findViewById(R.id.wodeshoucang_list_orderby_img3).setTag(0);
		}
		// Listeners are attached only after every arrow has an Integer tag, because onClick
		// unboxes the tag without a null check.
		findViewById(R.id.wodeshoucang_list_orderby_img1).setOnClickListener(this);
		findViewById(R.id.wodeshoucang_list_orderby_img2).setOnClickListener(this);
		findViewById(R.id.wodeshoucang_list_orderby_img3).setOnClickListener(this);
		// 获取数据放到List中
		if(begin==1){
			// A new list is created only when the start position is 1; the rows from the bundle
			// are then appended to it.
			mapList=null;
			mapList = new ArrayList<Map<String, Object>>();
		}
		if (newMapList != null) {
			mapList.addAll(newMapList);
		}
		// 适配器设定
		imageLoader = ImageLoader.getInstance(); // 图片加载器
		// The key array and the view id array match by position, so "id" appears three times to
		// feed the detail, add-to-cart and cancel-favourite buttons; adding a field means adding
		// to both arrays at the same index.
		adapter = new KeChengShouCangSimpleAdapter(this, imageLoader, mapList,
				R.layout.wodeshoucang_list, // XML 实现
				new String[] { "CImage", "goodNum", "CPriceV", "CName",
						"studyNum", "CCredithour", "createTimeV", "teacherName",
						"codeName", "id", "id","id" },
				new int[] { R.id.wodeshoucang_list_image,// 课程图片
						R.id.wodeshoucang_list_haopingrenshu,// 好评人数
						R.id.wodeshoucang_list_cprice,// 价格
						R.id.wodeshoucang_list_cname, // 课程名称
						R.id.wodeshoucang_list_xuexirenshu,// 学习人数
						R.id.wodeshoucang_list_xueshi,// 学时
						R.id.wodeshoucang_list_createtime,// 创建时间
						R.id.wodeshoucang_list_teachername,// 讲师
						R.id.wodeshoucang_list_codename,// code
						R.id.wodeshoucang_list_kechengjieshao,// 课程介绍
						R.id.wodeshoucang_list_jiarugouwuche,// 加入购物车
						R.id.wodeshoucang_list_bottom_shoucang// 取消收藏
				},
				R.id.wodeshoucang_list, new float[] { 0.30f, 0.20f }, // 占的百分比
				new int[] {}, // 需要组合成居中和靠左的控件
				new int[] {}, imageHandler);
		setListAdapter(adapter);
		listView = (ListView) findViewById(android.R.id.list);
		// Scrolls to the bundle's start position, so a reopened screen shows the same place in the
		// list.
		listView.setSelection(begin);
		listView.setOnScrollListener(this);
	}

	@Override
	// 刷新时需要注意监听
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Rows are read back as String maps even though the list is declared with Object values,
		// so the "id" value is cast to String when it is read.
		Map<String, String> map = (Map<String, String>) l
				.getItemAtPosition(position);
		String kechengid = map.get("id");
		// The adapter already set tags and listeners on the row's buttons when the row was drawn;
		// a row click sets them again here.
		v.findViewById(R.id.wodeshoucang_list_kechengjieshao).setTag(
				"{\"id\":" + kechengid + ",\"flag\":" + 1 + "}");
		v.findViewById(R.id.wodeshoucang_list_kechengjieshao)
				.setOnClickListener(this);
		v.findViewById(R.id.wodeshoucang_list_jiarugouwuche).setTag(
				"{\"id\":" + kechengid + ",\"flag\":" + 2 + "}");
		v.findViewById(R.id.wodeshoucang_list_jiarugouwuche)
				.setOnClickListener(this);
		v.findViewById(R.id.wodeshoucang_list_bottom_shoucang).setTag(
				"{\"id\":" + kechengid + ",\"flag\":" + 3 + "}");
		v.findViewById(R.id.wodeshoucang_list_bottom_shoucang)
				.setOnClickListener(this);
	}

	/**
	 * Index of the last row on screen, updated on every onScroll and read when scrolling stops or
	 * a request restores position.
	 */
	private int visibleLastIndex = 0;
	private int visibleItemCount;
	/**
	 * Button whose cancel-favourite dialog is open; stored so the dialog callback can hand it to
	 * QuXiaoShouCangAsync.
	 */
	private View view;

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Once scrolling has stopped on the last loaded row, a next page is requested only while
		// the reported count exceeds the rows already held.
		int itemsLastIndex = adapter.getCount() - 1; // 数据集最后一项的索引
		int lastIndex = itemsLastIndex;
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& visibleLastIndex == lastIndex) {
			// 滚动到底部时加载下一页
			if (recondCount > itemsLastIndex+1) {
				// Pages hold 20 rows, so the page count rounds up: 45 records give 45/20 = 2,
				// remainder 5, so 3 pages. With 20 rows loaded, lastIndex is 19 and the toast
				// shows (20/20 + 1) = "2/3".
				Log.i("LOADMORE", "loading...");
				int pageCount = 0;
				if (recondCount % 20 == 0) {
					pageCount = recondCount / 20;
				} else {
					pageCount = (recondCount / 20) + 1;
				}
				Toast.makeText(view.getContext(),
						((lastIndex + 1) / 20 + 1) + "/" + pageCount,
						Toast.LENGTH_SHORT).show();
				WoDoShouCangListAsync woDoShouCang = new WoDoShouCangListAsync(this,
						view,sortRecord,null);
				// lastIndex + 2 is the 1-based position of the first row to fetch (21 after rows 0
				// to 19). The last argument equals the first visible position, so the task can
				// keep the user's place.
				woDoShouCang.execute(userId, "next", lastIndex + 2, total,
						adapter,listView,visibleLastIndex-visibleItemCount+1);
			}
		} else if (recondCount <= visibleLastIndex + 1) {
			view.getLastVisiblePosition();
			view.getCount();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Both values are kept so later requests can work out the first visible row as
		// visibleLastIndex - visibleItemCount + 1.
		this.visibleItemCount = visibleItemCount;
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onClick(View v) {
		// Result code 100 is also set by the back key, so the caller sees the same result either
		// way.
		if (v.getId() == R.id.wodeshoucang_title_image) {
			// 返回标记
			setResult(100);
			WoDoShouCangListActivity.this.finish();
		}else if(v.getId() == R.id.wodeshoucang_list_orderby_img1){
			//人气
			int tag =(Integer) v.getTag();
			// Popularity toggle: tag 0 switches to descending (code 11, highlighted down arrow),
			// anything else to ascending (code 10). The other two arrows are reset to plain up
			// arrows.
			Log.i("---------------", tag+"");
			if(tag==0){
				imageHandler.handleDetailImage(this,
						(ImageView) findViewById(R.id.wodeshoucang_list_orderby_img1),
						R.drawable.xiangxiajiantou_xuanzhong, 0.06f, true, 0.12f, true);
				imageHandler.handleDetailImage(this,
						(ImageView) findViewById(R.id.wodeshoucang_list_orderby_img2),
						R.drawable.xiangshangjiantou, 0.06f, true, 0.12f, true);
				imageHandler.handleDetailImage(this,
						(ImageView) findViewById(R.id.wodeshoucang_list_orderby_img3),
						R.drawable.xiangshangjiantou, 0.06f, true, 0.12f, true);
				findViewById(R.id.wodeshoucang_list_orderby_img1).setTag(1);
				sortRecord=11;
				WoDoShouCangListAsync woDoShouCang = new WoDoShouCangListAsync(this,
						v,11,null);
				// Each re-sort restarts from position 1 with a page size of 20, so rows loaded by
				// earlier scrolling are fetched again in the new order.
				woDoShouCang.execute(userId, "sort", 1, 20,
						adapter,listView,visibleLastIndex-visibleItemCount+1);
			}else{
				imageHandler.handleDetailImage(this,
						(ImageView) findViewById(R.id.wodeshoucang_list_orderby_img1),
						R.drawable.xiangshangjiantou_xuanzhong, 0.06f, true, 0.12f, true);
				imageHandler.handleDetailImage(this,
						(ImageView) findViewById(R.id.wodeshoucang_list_orderby_img2),
						R.drawable.xiangshangjiantou, 0.06f, true, 0.12f, true);
				imageHandler.handleDetailImage(this,
						(ImageView) findViewById(R.id.wodeshoucang_list_orderby_img3),
						R.drawable.xiangshangjiantou, 0.06f, true, 0.12f, true);
				findViewById(R.id.wodeshoucang_list_orderby_img1).setTag(0);
				sortRecord=10;
				WoDoShouCangListAsync woDoShouCang = new WoDoShouCangListAsync(this,
						v,10,null);
				woDoShouCang.execute(userId, "sort", 1, 20,
						adapter,listView,visibleLastIndex-visibleItemCount+1);
			}
		}else if(v.getId() == R.id.wodeshoucang_list_orderby_img2){
			//时间
			int tag =(Integer) v.getTag();
			// Time toggle, same scheme as popularity with codes 21 (down) and 20 (up).
			Log.i("---------------", tag+"");
			if(tag==0){
				imageHandler.handleDetailImage(this,
						(ImageView) findViewById(R.id.wodeshoucang_list_orderby_img2),
						R.drawable.xiangxiajiantou_xuanzhong, 0.06f, true, 0.12f, true);
				imageHandler.handleDetailImage(this,
						(ImageView) findViewById(R.id.wodeshoucang_list_orderby_img1),
						R.drawable.xiangshangjiantou, 0.06f, true, 0.12f, true);
				imageHandler.handleDetailImage(this,
						(ImageView) findViewById(R.id.wodeshoucang_list_orderby_img3),
						R.drawable.xiangshangjiantou, 0.06f, true, 0.12f, true);
				findViewById(R.id.wodeshoucang_list_orderby_img2).setTag(1);
				sortRecord=21;
				WoDoShouCangListAsync woDoShouCang = new WoDoShouCangListAsync(this,
						v,21,null);
				woDoShouCang.execute(userId, "sort", 1, 20,
						adapter,listView,visibleLastIndex-visibleItemCount+1);
			}else{
				imageHandler.handleDetailImage(this,
						(ImageView) findViewById(R.id.wodeshoucang_list_orderby_img2),
						R.drawable.xiangshangjiantou_xuanzhong, 0.06f, true, 0.12f, true);
				imageHandler.handleDetailImage(this,
						(ImageView) findViewById(R.id.wodeshoucang_list_orderby_img1),
						R.drawable.xiangshangjiantou, 0.06f, true, 0.12f, true);
				imageHandler.handleDetailImage(this,
						(ImageView) findViewById(R.id.wodeshoucang_list_orderby_img3),
						R.drawable.xiangshangjiantou, 0.06f, true, 0.12f, true);
				findViewById(R.id.wodeshoucang_list_orderby_img2).setTag(0);
				sortRecord=20;
				WoDoShouCangListAsync woDoShouCang = new WoDoShouCangListAsync(this,
						v,20,null);
				woDoShouCang.execute(userId, "sort", 1, 20,
						adapter,listView,visibleLastIndex-visibleItemCount+1);
			}
		}else if(v.getId() == R.id.wodeshoucang_list_orderby_img3){
			//价格
			int tag =(Integer) v.getTag();
			// Price toggle, same scheme with codes 31 (down) and 30 (up).
			Log.i("---------------", tag+"");
			if(tag==0){
				imageHandler.handleDetailImage(this,
						(ImageView) findViewById(R.id.wodeshoucang_list_orderby_img3),
						R.drawable.xiangxiajiantou_xuanzhong, 0.06f, true, 0.12f, true);
				imageHandler.handleDetailImage(this,
						(ImageView) findViewById(R.id.wodeshoucang_list_orderby_img1),
						R.drawable.xiangshangjiantou, 0.06f, true, 0.12f, true);
				imageHandler.handleDetailImage(this,
						(ImageView) findViewById(R.id.wodeshoucang_list_orderby_img2),
						R.drawable.xiangshangjiantou, 0.06f, true, 0.12f, true);
				findViewById(R.id.wodeshoucang_list_orderby_img3).setTag(1);
				sortRecord=31;
				WoDoShouCangListAsync woDoShouCang = new WoDoShouCangListAsync(this,
						v,31,null);
				woDoShouCang.execute(userId, "sort", 1, 20,
						adapter,listView,visibleLastIndex-visibleItemCount+1);
			}else{
				imageHandler.handleDetailImage(this,
						(ImageView) findViewById(R.id.wodeshoucang_list_orderby_img3),
						R.drawable.xiangshangjiantou_xuanzhong, 0.06f, true, 0.12f, true);
				imageHandler.handleDetailImage(this,
						(ImageView) findViewById(R.id.wodeshoucang_list_orderby_img1),
						R.drawable.xiangshangjiantou, 0.06f, true, 0.12f, true);
				imageHandler.handleDetailImage(this,
						(ImageView) findViewById(R.id.wodeshoucang_list_orderby_img2),
						R.drawable.xiangshangjiantou, 0.06f, true, 0.12f, true);
				findViewById(R.id.wodeshoucang_list_orderby_img3).setTag(0);
				sortRecord=30;
				WoDoShouCangListAsync woDoShouCang = new WoDoShouCangListAsync(this,
						v,30,null);
				woDoShouCang.execute(userId, "sort", 1, 20,
						adapter,listView,visibleLastIndex-visibleItemCount+1);
			}
		}  else {
			// Any other view is a row button whose tag is JSON text such as {"id":42,"flag":2}, as
			// built in onListItemClick.
			userPreferences = getSharedPreferences("user",
					Context.MODE_PRIVATE);
			// A button with no tag leaves an empty string, and parsing it throws JSONException,
			// which is caught below, so the tap does nothing.
			String jsonStr = "";
			if (v.getTag() != null) {
				jsonStr = v.getTag().toString();
			}
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(jsonStr);
				// The flag was written as a bare number, and getString turns it back into text, so
				// the comparisons below use "1", "2" and "3".
				String flag = jsonObject.getString("flag");
				id = jsonObject.getString("id");
				// 课程介绍
				if ("1".equals(flag)) {
					// 后台处理
					KeChengXiangXiAsync kechengxiangxiAsync = new KeChengXiangXiAsync(
							this, v);
					kechengxiangxiAsync.execute(id, -1);
				}
				// 加入购物车
				if ("2".equals(flag)) {
					// An empty stored user name or password counts as logged out; MainActivity
					// then opens with a "selectedItem" bundle whose "it" value is 6.
					String userName = userPreferences.getString("userName", "");
					String passWord = userPreferences.getString("passWord", "");
					// 如果未登录
					if ("".equals(userName) || "".equals(passWord)) {
						Intent intent = new Intent(this,
								MainActivity.class);
						Bundle itemBundle = new Bundle();
						itemBundle.putInt("it", 6);
						intent.putExtra("selectedItem", itemBundle);
						startActivity(intent);

					} else {
						// 异步准备添加购物车
						AddShopCarAsync addShopCarAsync = new AddShopCarAsync(
								this, v);
						// The add-to-cart task receives the stored user id, the course id and "1",
						// as strings.
						addShopCarAsync.execute(
								new String[] { userPreferences.getString("id",
										""), id, "1" });
					}
				}
				// 取消收藏
				if ("3".equals(flag)) {
					// The dialog listener runs after onClick returns, so the button and course id
					// are kept in fields; tapping another cancel button before confirming replaces
					// both.
					view = v;
					new AlertDialog.Builder(this)
							.setIcon(R.drawable.icon)
							.setTitle("提示")
							.setMessage("确认取消该课程收藏？")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											QuXiaoShouCangAsync async=
													new QuXiaoShouCangAsync(
															WoDoShouCangListActivity.this,
															view);
											// Passes the sort code, adapter, list and first
											// visible position so the task has the current order
											// and scroll place.
											async.execute(userPreferences
													.getString(
															"id",
															""), id,sortRecord,
															adapter,listView,
															visibleLastIndex-visibleItemCount+1);
										}
									}).setNegativeButton("取消", null).show();
				}
			} catch (JSONException e) {
				// Bad JSON or a tag without "id" or "flag" lands here; the error is printed and no
				// action runs.
				e.printStackTrace();
			}
		}
	}

	public List<Map<String, Object>> getMapList() {
		return mapList;
	}

	public void setMapList(List<Map<String, Object>> list) {
		this.mapList = list;
	}

	/**
	 * Same parsing rule as onCreate: null or empty text leaves the previous count unchanged, and
	 * text that is not a number makes Integer.parseInt throw NumberFormatException.
	 */
	public void setRecondCount(String countStr) {
		if (countStr != null && !"".equals(countStr)) {
			recondCount = Integer.parseInt(countStr);
		}
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setBegin(int begin) {
		this.begin = begin;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	/**
	 * Changes the code sent with later page and cancel requests but does not redraw the sort
	 * arrows.
	 */
	public void setSortRecord(int sortRecord) {
		this.sortRecord = sortRecord;
	}
	// 添加返回按钮动作
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 reacts only to the first press, so holding the key does not run
		// finish again; it returns the same result 100 as the title button.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			// 返回标记
			setResult(100);
			WoDoShouCangListActivity.this.finish();
			return true;
		} else
			// 系统调用默认的back方法
			return super.onKeyDown(keyCode, event);
	}

	// 释放资源
	public void onDestroy() {
		super.onDestroy();
		// System.gc only asks the runtime to collect garbage; collection is not guaranteed.
		System.gc();
	}
}
