/*
 * Shows a paged, sortable course list. onCreate takes the first page's rows, the record count and
 * the sort state from the "kechengParams" bundle, then sets the category title and three sort
 * headers and backs a list adapter with mapList. Scrolling to the last loaded row while the server
 * has more records starts a KeChengListAsync for the next rows. Tapping a sort arrow flips its tag
 * and reloads from record 1. Row controls carry a JSON tag whose flag selects details, favourite
 * or cart; the last two first check for stored login data.
 */
package com.gc.gc_android.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.gc.gc_android.R;
import com.gc.gc_android.adapter.KeChengListSimpleAdapter;
import com.gc.gc_android.async.AddShopCarAsync;
import com.gc.gc_android.async.CourseCollectAsync;
import com.gc.gc_android.async.KeChengListAsync;
import com.gc.gc_android.async.KeChengXiangXiAsync;
import com.gc.gc_android.tools.ImageHandler;
import com.gc.gc_android.tools.SystemSet;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the headers, back, cart and row controls, and its own
 * scroll listener, which drives paging.
 */
public class KeChengListActivity extends ListActivity implements View.OnClickListener, AbsListView.OnScrollListener {
	// 导航栏标记
	public Fragment loginFragment;
	public FragmentManager fManager;
	private ListView listView;
	private KeChengListSimpleAdapter adapter;
	/**
	 * 加载图片
	 */
	private ImageLoader imageLoader;
	/**
	 * 处理大小，字体等
	 */
	private ImageHandler imageHandler;
	// 表头排序状态：十位为排序列（1人气，2时间，3价格），个位0为升序图标，1为降序图标
	private int sortRecord;
	/**
	 * 1-based index of the first record in the received page; 1 means the list starts fresh.
	 */
	private int begin;
	/**
	 * Passed unchanged to every next-page load.
	 */
	private int total;
	/**
	 * Category code: it picks the title and is sent with each next-page load.
	 */
	private String codeNo;
	/**
	 * Selects the paging mode: search pages or plain pages. Any other value means no further pages
	 * load.
	 */
	private String fromPage;
	// 数据列表
	private List<Map<String, Object>> mapList, newMapList;

	private int visibleLastIndex = 0; // 最后的可视项索引
	private int visibleItemCount; // 当前窗口可见项总数
	/**
	 * Total number of records on the server, parsed from the "count" string. It stays 0 when the
	 * string is missing or empty, which stops further loading.
	 */
	private int recondCount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.kecheng_listview);
		Bundle bundle = getIntent().getBundleExtra("kechengParams");
		// 获取传递页类型
		fromPage = bundle.getString("fromPageType");
		WindowManager windowManager = this.getWindowManager();
		imageHandler = new ImageHandler(windowManager);
		newMapList = null;
		if (bundle != null) {
			// 数据总记录
			String countText = bundle.getString("count");
			// 记录开始标记
			begin = bundle.getInt("begin");
			// 翻页总页数
			total = bundle.getInt("total");
			codeNo = bundle.getString("codeNo");
			sortRecord = bundle.getInt("sortRecord");
			// START 翻页
			if (countText != null && !"".equals(countText)) {
				// Integer.parseInt throws NumberFormatException if the count is not a number.
				recondCount = Integer.parseInt(countText);
			}
			// The category code picks the title text; an unknown code leaves the layout's own
			// title.
			if (SystemSet.ZHICHENGPINGSHEN_CODE.equals(codeNo)) {
				imageHandler.handleTextView(this, R.id.jixujiaoyu_title_text, SystemSet.FONT_SIZE, SystemSet.ZHICHENGPINGSHEN, Gravity.LEFT, 0, 0, 0);
			} else if (SystemSet.ZHENGCEFAGUI_CODE.equals(codeNo)) {
				imageHandler.handleTextView(this, R.id.jixujiaoyu_title_text, SystemSet.FONT_SIZE, SystemSet.ZHENGCEFAGUI, Gravity.LEFT, 0, 0, 0);
			} else if (SystemSet.HANGYEZIXUN_CODE.equals(codeNo)) {
				imageHandler.handleTextView(this, R.id.jixujiaoyu_title_text, SystemSet.FONT_SIZE, SystemSet.HANGYEZIXUN, Gravity.LEFT, 0, 0, 0);
			}

			if (countText != null && !"".equals(countText)) {
				recondCount = Integer.parseInt(countText);
			}
			// Rows of the received page; null when the bundle has no "data".
			newMapList = (List<Map<String, Object>>) bundle.getSerializable("data");
			// END 翻页
		}

		imageHandler.handleTextView(this, R.id.kecheng_list_orderby_renqi, SystemSet.FONT_SIZE_L, SystemSet.RENQI, Gravity.RIGHT, 128, 128, 128);
		// Each header arrow reflects sortRecord. For popularity, 10 shows the selected up arrow
		// with tag 0, 11 the selected down arrow with tag 1, and any other value the plain up
		// arrow with tag 0. onClick reads the tag to choose the next direction.
		if (sortRecord == 10) {
			imageHandler.handleDetailImage(this, (ImageView) findViewById(R.id.kecheng_list_orderby_img1), R.drawable.xiangshangjiantou_xuanzhong, 0.06f, true, 0.12f,
					true);
			findViewById(R.id.kecheng_list_orderby_img1).setTag(0);
		} else if (sortRecord == 11) {
			imageHandler.handleDetailImage(this, (ImageView) findViewById(R.id.kecheng_list_orderby_img1), R.drawable.xiangxiajiantou_xuanzhong, 0.06f, true, 0.12f,
					true);
			findViewById(R.id.kecheng_list_orderby_img1).setTag(1);
		} else {
			imageHandler.handleDetailImage(this, (ImageView) findViewById(R.id.kecheng_list_orderby_img1), R.drawable.xiangshangjiantou, 0.06f, true, 0.12f, true);
			findViewById(R.id.kecheng_list_orderby_img1).setTag(0);
		}

		imageHandler.handleTextView(this, R.id.kecheng_list_orderby_shijian, SystemSet.FONT_SIZE_L, SystemSet.SHIJIAN, Gravity.RIGHT, 128, 128, 128);
		// Same scheme for the time column, using 20 and 21.
		if (sortRecord == 20) {
			imageHandler.handleDetailImage(this, (ImageView) findViewById(R.id.kecheng_list_orderby_img2), R.drawable.xiangshangjiantou_xuanzhong, 0.06f, true, 0.12f,
					true);
			findViewById(R.id.kecheng_list_orderby_img2).setTag(0);
		} else if (sortRecord == 21) {
			imageHandler.handleDetailImage(this, (ImageView) findViewById(R.id.kecheng_list_orderby_img2), R.drawable.xiangxiajiantou_xuanzhong, 0.06f, true, 0.12f,
					true);
			findViewById(R.id.kecheng_list_orderby_img2).setTag(1);
		} else {
			imageHandler.handleDetailImage(this, (ImageView) findViewById(R.id.kecheng_list_orderby_img2), R.drawable.xiangshangjiantou, 0.06f, true, 0.12f, true);
			findViewById(R.id.kecheng_list_orderby_img2).setTag(0);
		}

		imageHandler.handleTextView(this, R.id.kecheng_list_orderby_jiage, SystemSet.FONT_SIZE_L, SystemSet.JIAGE, Gravity.RIGHT, 128, 128, 128);
		// Same scheme for the price column, using 30 and 31.
		if (sortRecord == 30) {
			imageHandler.handleDetailImage(this, (ImageView) findViewById(R.id.kecheng_list_orderby_img3), R.drawable.xiangshangjiantou_xuanzhong, 0.06f, true, 0.12f,
					true);
			findViewById(R.id.kecheng_list_orderby_img3).setTag(0);
		} else if (sortRecord == 31) {
			imageHandler.handleDetailImage(this, (ImageView) findViewById(R.id.kecheng_list_orderby_img3), R.drawable.xiangxiajiantou_xuanzhong, 0.06f, true, 0.12f,
					true);
			findViewById(R.id.kecheng_list_orderby_img3).setTag(1);
		} else {
			imageHandler.handleDetailImage(this, (ImageView) findViewById(R.id.kecheng_list_orderby_img3), R.drawable.xiangshangjiantou, 0.06f, true, 0.12f, true);
			findViewById(R.id.kecheng_list_orderby_img3).setTag(0);
		}

		findViewById(R.id.kecheng_list_orderby_img1).setOnClickListener(this);
		findViewById(R.id.kecheng_list_orderby_img2).setOnClickListener(this);
		findViewById(R.id.kecheng_list_orderby_img3).setOnClickListener(this);
		findViewById(R.id.kechenglist_back).setOnClickListener(this);
		findViewById(R.id.kechenglist_toshopcar).setOnClickListener(this);
		// Starting at record 1 replaces the list with an empty one before the page's rows are
		// added.
		if(begin==1){
			mapList = null;
			mapList = new ArrayList<Map<String, Object>>();
		}
		if(newMapList != null){
			mapList.addAll(newMapList);
		}
		imageLoader = ImageLoader.getInstance();
		// Keys are bound to view ids by position, so the two arrays must stay the same length and
		// order. "id" is bound three times: to the description, favourite and cart views.
		adapter = new KeChengListSimpleAdapter(this, imageLoader, mapList, R.layout.kecheng_list, new String[] { "CImage", "goodNum", "CPrice", "CName", "studyNum",
				"CCredithour", "createTime", "teacherName", "codeName", "id", "id", "id" }, new int[] { R.id.kecheng_list_image, R.id.kecheng_list_haopingrenshu,
				R.id.kecheng_list_cprice, R.id.kecheng_list_cname, R.id.kecheng_list_xuexirenshu, R.id.kecheng_list_xueshi, R.id.kecheng_list_createtime,
				R.id.kecheng_list_teachername, R.id.kecheng_list_codename, R.id.kecheng_list_kechengjieshao, R.id.kechcng_list_bottom_shoucang,
				R.id.kecheng_list_jiarugouwuche }, R.id.kecheng_list, new float[] { 0.3f, 0.2f }, new int[] {}, new int[] {}, imageHandler);
		setListAdapter(adapter);
		listView = (ListView) findViewById(android.R.id.list);
		// 滚动到底部加载内容
		// 加载滚动监听
		listView.setOnScrollListener(this);

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// More rows load only when all three hold: the list is idle, the last visible row is the
		// last loaded row, and the server has more records than are loaded. Example: 45 records
		// with 20 loaded and the last visible index at 19 gives itemsLastIndex 19, and 45 > 20, so
		// the next page loads.
		int itemsLastIndex = adapter.getCount() - 1; // 数据集最后一项的索引
		int lastIndex = itemsLastIndex;

		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == lastIndex && recondCount > itemsLastIndex + 1) {
			Log.i("LOADMORE", "loading...");
			// 翻页总页数（每页20条）
			int totalPage = recondCount % 20 == 0 ? recondCount / 20 : recondCount / 20 + 1;
			// Shows the page being fetched out of the total: with 20 rows loaded, (19+1)/20+1 = 2,
			// so the toast reads "2/3".
			Toast.makeText(view.getContext(),
					(lastIndex + 1) / 20 + 1 + "/" + totalPage, Toast.LENGTH_SHORT).show();

			// Paging tasks are created with "01" and sort reloads with "02". The start argument
			// lastIndex + 2 is the 1-based index of the next record (21 after rows 0-19). The last
			// argument is the first visible position, e.g. 19 - 8 + 1 = 12, so the task can keep
			// the view in place.
			KeChengListAsync kechengListAsync = new KeChengListAsync(KeChengListActivity.this, view, sortRecord, "01");

			// 翻页处理
			if (fromPage != null && !"".equals(fromPage)) {
				// 新增搜索后处理
				if ("kechengSearch_first".equals(fromPage) || "kechengSearch_next".equals(fromPage)) {
					// 窗口聚焦位置
					// 维持位置
					kechengListAsync.execute(codeNo, "kechengSearch_next", lastIndex + 2, total, adapter, listView, visibleLastIndex - visibleItemCount + 1);
					// 没有新增搜索前处理
				}
				// Plain pages continue as "next", while search pages continue as
				// "kechengSearch_next". The two tests cannot both match, so at most one task
				// starts per scroll.
				if ("first".equals(fromPage) || "next".equals(fromPage)) {
					// 窗口聚焦位置
					// 维持位置
					kechengListAsync.execute(codeNo, "next", lastIndex + 2, total, adapter, listView, visibleLastIndex - visibleItemCount + 1);
				}
			}

		} else if (recondCount <= visibleLastIndex + 1) {
			view.getLastVisiblePosition();
			view.getCount();

		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Cached here because onScrollStateChanged receives only the scroll state.
		this.visibleItemCount = visibleItemCount;
		// With the first visible row at 12 and 8 rows visible, visibleLastIndex becomes 12 + 8 - 1
		// = 19.
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onClick(View v) {
		// 升降序判断，设置图表和排序以及排序状态
		if (v.getId() == R.id.kecheng_list_orderby_img1) {
			// 词条数设置为20条
			// 获得排序状态
			int sortSatus = (Integer) v.getTag();
			// 降序
			if (sortSatus == 0) {
				// 设置升降序图标
				imageHandler.handleDetailImage(this, (ImageView) findViewById(R.id.kecheng_list_orderby_img1), R.drawable.xiangxiajiantou_xuanzhong, 0.06f, true,
						0.12f, true);
				// Only the tapped column shows a selected arrow; the other two revert to the plain
				// up arrow.
				imageHandler.handleDetailImage(this, (ImageView) findViewById(R.id.kecheng_list_orderby_img2), R.drawable.xiangshangjiantou, 0.06f, true, 0.12f,
						true);
				imageHandler.handleDetailImage(this, (ImageView) findViewById(R.id.kecheng_list_orderby_img3), R.drawable.xiangshangjiantou, 0.06f, true, 0.12f,
						true);
				// Tag 0 becomes 1, so the next tap on this arrow switches back to ascending.
				// sortRecord 11 means popularity with the down icon.
				findViewById(R.id.kecheng_list_orderby_img1).setTag(1);
				sortRecord = 11;
				// The reload starts at record 1 with 20 rows. v is the tapped arrow, so the first
				// argument is the tag just set, "1".
				KeChengListAsync kechenglistAsync = new KeChengListAsync(this, v, 11, "02");
				// 执行到onPostExecute
				kechenglistAsync.execute(v.getTag().toString(), "sort", 1, 20, adapter, listView, visibleLastIndex - visibleItemCount + 1);
			} else {
				// 设置升降序图标
				imageHandler.handleDetailImage(this, (ImageView) findViewById(R.id.kecheng_list_orderby_img1), R.drawable.xiangshangjiantou_xuanzhong, 0.06f, true,
						0.12f, true);
				imageHandler.handleDetailImage(this, (ImageView) findViewById(R.id.kecheng_list_orderby_img2), R.drawable.xiangshangjiantou, 0.06f, true, 0.12f,
						true);
				imageHandler.handleDetailImage(this, (ImageView) findViewById(R.id.kecheng_list_orderby_img3), R.drawable.xiangshangjiantou, 0.06f, true, 0.12f,
						true);
				findViewById(R.id.kecheng_list_orderby_img1).setTag(0);
				// The ascending branch mirrors the one above with tag 0 and sortRecord 10.
				sortRecord = 10;
				KeChengListAsync kechenglistAsync = new KeChengListAsync(this, v, 10, "02");
				kechenglistAsync.execute(v.getTag().toString(), "sort", 1, 20, adapter, listView, visibleLastIndex - visibleItemCount + 1);
			}

		} else if (v.getId() == R.id.kecheng_list_orderby_img2) {
			// 词条数设置为20条
			// 获得排序状态
			int sortSatus = (Integer) v.getTag();
			// 降序
			if (sortSatus == 0) {
				// 设置升降序图标
				imageHandler.handleDetailImage(this, (ImageView) findViewById(R.id.kecheng_list_orderby_img2), R.drawable.xiangxiajiantou_xuanzhong, 0.06f, true,
						0.12f, true);
				imageHandler.handleDetailImage(this, (ImageView) findViewById(R.id.kecheng_list_orderby_img1), R.drawable.xiangshangjiantou, 0.06f, true, 0.12f,
						true);
				imageHandler.handleDetailImage(this, (ImageView) findViewById(R.id.kecheng_list_orderby_img3), R.drawable.xiangshangjiantou, 0.06f, true, 0.12f,
						true);
				findViewById(R.id.kecheng_list_orderby_img2).setTag(1);
				sortRecord = 21;
				// The time column follows the same pattern: down arrow, tag 1, sortRecord 21.
				KeChengListAsync kechenglistAsync = new KeChengListAsync(this, v, 21, "02");
				kechenglistAsync.execute(v.getTag().toString(), "sort", 1, 20, adapter, listView, visibleLastIndex - visibleItemCount + 1);
			} else {
				// 设置升降序图标
				imageHandler.handleDetailImage(this, (ImageView) findViewById(R.id.kecheng_list_orderby_img2), R.drawable.xiangshangjiantou_xuanzhong, 0.06f, true,
						0.12f, true);
				imageHandler.handleDetailImage(this, (ImageView) findViewById(R.id.kecheng_list_orderby_img1), R.drawable.xiangshangjiantou, 0.06f, true, 0.12f,
						true);
				imageHandler.handleDetailImage(this, (ImageView) findViewById(R.id.kecheng_list_orderby_img3), R.drawable.xiangshangjiantou, 0.06f, true, 0.12f,
						true);
				findViewById(R.id.kecheng_list_orderby_img2).setTag(0);
				sortRecord = 20;
				// Back to ascending for time: tag 0, sortRecord 20.
				KeChengListAsync kechenglistAsync = new KeChengListAsync(this, v, 20, "02");
				kechenglistAsync.execute(v.getTag().toString(), "sort", 1, 20, adapter, listView, visibleLastIndex - visibleItemCount + 1);
			}

		} else if (v.getId() == R.id.kecheng_list_orderby_img3) {
			// 词条数设置为20条
			// 获得排序状态
			int sortSatus = (Integer) v.getTag();
			// 降序
			if (sortSatus == 0) {
				// 设置升降序图标
				imageHandler.handleDetailImage(this, (ImageView) findViewById(R.id.kecheng_list_orderby_img3), R.drawable.xiangxiajiantou_xuanzhong, 0.06f, true,
						0.12f, true);
				imageHandler.handleDetailImage(this, (ImageView) findViewById(R.id.kecheng_list_orderby_img2), R.drawable.xiangshangjiantou, 0.06f, true, 0.12f,
						true);
				imageHandler.handleDetailImage(this, (ImageView) findViewById(R.id.kecheng_list_orderby_img1), R.drawable.xiangshangjiantou, 0.06f, true, 0.12f,
						true);
				findViewById(R.id.kecheng_list_orderby_img3).setTag(1);
				sortRecord = 31;
				// The price column follows the same pattern: down arrow, tag 1, sortRecord 31.
				KeChengListAsync kechenglistAsync = new KeChengListAsync(this, v, 31, "02");
				kechenglistAsync.execute(v.getTag().toString(), "sort", 1, 20, adapter, listView, visibleLastIndex - visibleItemCount + 1);
			} else {
				// 设置升降序图标
				imageHandler.handleDetailImage(this, (ImageView) findViewById(R.id.kecheng_list_orderby_img3), R.drawable.xiangshangjiantou_xuanzhong, 0.06f, true,
						0.12f, true);
				imageHandler.handleDetailImage(this, (ImageView) findViewById(R.id.kecheng_list_orderby_img2), R.drawable.xiangshangjiantou, 0.06f, true, 0.12f,
						true);
				imageHandler.handleDetailImage(this, (ImageView) findViewById(R.id.kecheng_list_orderby_img1), R.drawable.xiangshangjiantou, 0.06f, true, 0.12f,
						true);
				findViewById(R.id.kecheng_list_orderby_img3).setTag(0);
				sortRecord = 30;
				// Back to ascending for price: tag 0, sortRecord 30.
				KeChengListAsync kechenglistAsync = new KeChengListAsync(this, v, 30, "02");
				kechenglistAsync.execute(v.getTag().toString(), "sort", 1, 20, adapter, listView, visibleLastIndex - visibleItemCount + 1);
			}

		} else if (v.getId() == R.id.kechenglist_back) {
			finish();
		} else if (v.getId() == R.id.kechenglist_toshopcar) {
			// 跳转到shopCart
			Intent intent = new Intent(this, MainActivity.class);
			Bundle b = new Bundle();
			// shopCart这 selectedItem
			b.putInt("it", 4);
			intent.putExtra("selectedItem", b);
			startActivity(intent);
			// Finishing here means returning from MainActivity does not land on this list again.
			finish();
		} else {
			// Row controls carry a JSON tag with "flag" and "id". A missing tag leaves "", which
			// makes JSONObject throw, and a tag lacking either key also throws. In both cases the
			// click only logs a stack trace.
			String jsonStr = "";
			if (v.getTag() != null) {
				jsonStr = v.getTag().toString();
			}
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				String flag = jsonObject.getString("flag");
				String id = jsonObject.getString("id");
				// 1表示查看详细
				if ("1".equals(flag)) {
					KeChengXiangXiAsync kechengxiangxiAsync = new KeChengXiangXiAsync(this,v);
					// The task gets the course id and -1.
					kechengxiangxiAsync.execute(id,-1);
					// 2表示收藏
				}
				if ("2".equals(flag)) {
					SharedPreferences userPreferences = getSharedPreferences("user", MODE_PRIVATE);
					String userName = userPreferences.getString("userName", "");
					String passWord = userPreferences.getString("passWord", "");
					//用户名或密码为空，跳转到登录页
					if ("".equals(userName) || "".equals(passWord)) {
						// Item 6 in the "selectedItem" bundle is what MainActivity is asked to
						// open.
						Intent intent = new Intent(this, MainActivity.class);
						Bundle b = new Bundle();
						b.putInt("it", 6);
						intent.putExtra("selectedItem", b);
						startActivity(intent);
						finish();
					} else {
						// Sends the stored user id (or "" if none is stored), the course id and
						// "1".
						CourseCollectAsync courseCollectAsync = new CourseCollectAsync(this, v);
						courseCollectAsync.execute(userPreferences.getString("id", ""), id, 1 + "");
					}
				}
				// Flag 3 adds the course to the cart, behind the same stored-login check as flag
				// 2.
				if ("3".equals(flag)) {
					SharedPreferences userPreferences = getSharedPreferences("user", MODE_PRIVATE);
					String userName = userPreferences.getString("userName", "");
					String passWord = userPreferences.getString("passWord", "");
					//用户名或密码为空，跳转到登录页
					if ("".equals(userName) || "".equals(passWord)) {
						Intent intent = new Intent(this, MainActivity.class);
						Bundle b = new Bundle();
						b.putInt("it", 6);
						intent.putExtra("selectedItem", b);
						startActivity(intent);
						finish();
					} else {
						AddShopCarAsync addShopCarAsync = new AddShopCarAsync(this, v);
						addShopCarAsync.execute(userPreferences.getString("id", ""), id, 1 + "");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Returns the list that was given to the adapter, not a copy.
	 */
	public List<Map<String, Object>> getMapList() {
		return mapList;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of back finishes and consumes the event; held-key repeats and other
		// keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// System.gc only requests a collection; the runtime may ignore it.
		System.gc();
	}

}
