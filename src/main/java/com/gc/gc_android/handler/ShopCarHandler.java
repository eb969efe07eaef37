/*
 * Turns a shopping-cart course list, delivered as a JSON string in a Message, into rows of views
 * inside a container of the given root view, and keeps the row data in the fragment's shared
 * dataList. A FIRST message rebuilds dataList from the JSON, while a LOADPAGE message reuses
 * whatever dataList already holds. Both then sort it by the code fixed at construction and redraw
 * every row. Rendering zeroes the fragment's total and refills the caller's checkbox list with one
 * checkbox per drawn row; the fragment listens to each row's buttons and checkbox. Row widgets
 * carry ids offset by row index plus one, and their tags link the minus, plus and checkbox
 * controls back to that row's year text view.
 */
package com.gc.gc_android.handler;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gc.gc_android.R;
import com.gc.gc_android.fragment.GouWuCheFragment;
import com.gc.gc_android.tools.ImageHandler;
import com.gc.gc_android.tools.SystemSet;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车管理，每个item项处理器
 */
public class ShopCarHandler extends Handler{

	/**
	 * Message codes compared against msg.what; they are mutable instance fields, so whoever posts
	 * messages must use the same values: 1 to parse and draw, 2 to re-sort and redraw.
	 */
	public int FIRST = 1, LOADPAGE = 2;
	/**
	 * Sort code handed to sortCaseType on every message; only the constructor sets it, so each
	 * instance keeps one ordering, and a code other than 10, 11, 20, 21, 30 or 31 leaves rows in
	 * list order.
	 */
	private int sortType;
	/**
	 * Owns dataList, the total zongjiaNum and its text view, and is the click and checked-change
	 * listener for the row controls built here.
	 */
	private GouWuCheFragment fragment;
	/**
	 * Root view: the row container is looked up in it, and its Context creates every widget.
	 */
	private View view;
	/**
	 * Supplies dip2px for sizes and, statically, the screen size used for the course image.
	 */
	private ImageHandler imageHandler;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * List owned by the caller and shared with it; loadPage empties it and adds one checkbox per
	 * row, in sorted row order.
	 */
	private ArrayList<CheckBox> checkBoxs;
	
	/**
	 * Stores references only; nothing is drawn until a message arrives, so all collaborators must
	 * be usable by the time the handler runs.
	 */
	public ShopCarHandler(int sortType,GouWuCheFragment fragment,View view
			,ImageHandler imageHandler,ImageLoader imageLoader,DisplayImageOptions options
			,ArrayList<CheckBox> checkBoxs) {
		this.sortType = sortType;
		this.fragment = fragment;
		this.view = view;
		this.imageHandler = imageHandler;
		this.imageLoader = imageLoader;
		this.options = options;
		this.checkBoxs = checkBoxs;
	}
	
	/**
	 * Dispatches on msg.what, and any other code is ignored. FIRST replaces dataList wholesale
	 * before sorting, so rows from an earlier load never survive a new FIRST message.
	 */
	public void handleMessage(Message msg) {
		if (msg.what == FIRST) {
			
			// The Bundle key and the JSON array key are both shopCarList. A null or empty string
			// leaves dataList as the fresh empty list, so the page is redrawn with no rows and a
			// zero total.
			String shopcarList = msg.getData().getString("shopCarList");
			fragment.dataList = new ArrayList<Map<String, Object>>();
			if (shopcarList != null && !"".equals(shopcarList)) {
				try {
					JSONObject jsonObject = new JSONObject(shopcarList);
					// A missing shopCarList key makes getJSONArray throw JSONException, which
					// lands in the catch below with dataList still empty.
					JSONArray jsonArr = jsonObject.getJSONArray("shopCarList");
					if (jsonArr != null) {
						for (int i = 0; i < jsonArr.length(); i++) {
							// Each course becomes a Hashtable of string values copied key by key;
							// getString throws when a key is missing, which jumps to the catch
							// below.
							Map<String, Object> map = new Hashtable<String, Object>();
							map.put("id", jsonArr.getJSONObject(i).getString("id"));
							map.put("CPrice", jsonArr.getJSONObject(i).getString("CPrice"));
							map.put("CImage", jsonArr.getJSONObject(i).getString("CImage"));
							map.put("goodNum", jsonArr.getJSONObject(i).getString("goodNum"));
							map.put("CName", jsonArr.getJSONObject(i).getString("CName"));
							map.put("studyNum", jsonArr.getJSONObject(i).getString("studyNum"));
							map.put("CCredithour", jsonArr.getJSONObject(i).getString("CCredithour"));
							map.put("codeName", jsonArr.getJSONObject(i).getString("codeName"));
							map.put("codeNo", jsonArr.getJSONObject(i).getString("codeNo"));
							map.put("createTime", jsonArr.getJSONObject(i).getString("createTime"));
							map.put("teacherName", jsonArr.getJSONObject(i).getString("teacherName"));
							map.put("sourceId", jsonArr.getJSONObject(i).getString("sourceId"));
							map.put("year", jsonArr.getJSONObject(i).getString("year"));
							fragment.dataList.add(map);
						}
					}
					
				} catch (JSONException e) {
					// A parse failure is only logged. Rows added before the bad element stay in
					// dataList and are still sorted and drawn, while later ones are dropped. For
					// example, if the third element lacks teacherName, the first two rows still
					// appear.
					e.printStackTrace();
				}
			}
			
			// Sorting must come before loadPage because ids, tags and the checkbox list are
			// assigned by position in the sorted list.
			sortCaseType(sortType);
			loadPage();
		}else if (msg.what == LOADPAGE) {
			// Redraw path for data already in dataList; nothing is parsed, only re-sorted and
			// rebuilt.
			sortCaseType(sortType);
			loadPage();
		}
	}
	
	/** 加载界面 */
	public void loadPage() {
		// The whole list is rebuilt on each call rather than updating rows. Any state held only in
		// the old views is lost; for example, the new checkboxes start unchecked.
		LinearLayout shopcar_list_shangpinlist_ll = (LinearLayout) view.findViewById(R.id.shopcar_list_shangpinlist_ll);
		if (shopcar_list_shangpinlist_ll != null) {
			// Removing the old rows first keeps each redraw from stacking a second copy of the
			// list.
			shopcar_list_shangpinlist_ll.removeAllViews();
		}
		// 旧行的复选框与合计一并清空，否则重新排序后合计重复累加
		checkBoxs.clear();
		fragment.zongjiaNum = 0;
		fragment.zongjia.setText(String.valueOf(fragment.zongjiaNum));
		if (fragment.dataList != null) {
			for (int i = 0; i < fragment.dataList.size(); i++) {
				// Row index i plus one offsets every id set below, so row 0 uses base+1 and row 4
				// uses base+5.
				final Map<String, Object> map = fragment.dataList.get(i);
				
				/** 课程列表 */
				LinearLayout shopcar_list = new LinearLayout(view.getContext());
				shopcar_list.setOrientation(LinearLayout.VERTICAL);
				// Fixed row height of 180 dip: a 120 dip top part plus a 48 dip bottom bar, with 5
				// dip padding on each side, comes to 178 dip inside the rounded background.
				LinearLayout.LayoutParams shopcar_list_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,imageHandler.dip2px(180f));
				shopcar_list.setLayoutParams(shopcar_list_lp);
				shopcar_list.setPadding(imageHandler.dip2px(5f), imageHandler.dip2px(5f), imageHandler.dip2px(5f), imageHandler.dip2px(5f));
				shopcar_list.setBackgroundResource(R.drawable.view_yuan_morelist);
				
				/** 列表顶部 */
				LinearLayout shopcar_list_top = new LinearLayout(view.getContext());
				shopcar_list_top.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams shopcar_list_top_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,imageHandler.dip2px(120f));
				shopcar_list_top.setLayoutParams(shopcar_list_top_lp);
				
				/** 列表顶部左边 图片 */
				LinearLayout shopcar_list_top_left = new LinearLayout(view.getContext());
				shopcar_list_top_left.setOrientation(LinearLayout.HORIZONTAL);
				shopcar_list_top_left.setGravity(Gravity.TOP);
				LinearLayout.LayoutParams shopcar_list_top_left_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.MATCH_PARENT);
				shopcar_list_top_left.setLayoutParams(shopcar_list_top_left_lp);
				ImageView shopcar_list_image = new ImageView(view.getContext());
				// Image size follows the screen, not dip: 30 percent of the width by 20 percent of
				// the height, so a 1080 by 1920 screen gives 324 by 384 pixels. The -25 top margin
				// is in raw pixels and pulls the image upward.
				LinearLayout.LayoutParams shopcar_list_image_lp = new LinearLayout.LayoutParams((int)(ImageHandler.getScreenWidth()*0.3),(int)(ImageHandler.getScreenHeight()*0.2));
				shopcar_list_image_lp.setMargins(0, -25, 0, 0);
				shopcar_list_image.setLayoutParams(shopcar_list_image_lp);
				shopcar_list_image.setScaleType(ImageView.ScaleType.FIT_CENTER);
				// The image loader fetches asynchronously with the shared display options, using
				// the CImage string as the image URI.
				imageLoader.displayImage((String)map.get("CImage"), shopcar_list_image,options);
				shopcar_list_top_left.addView(shopcar_list_image);
				shopcar_list_top.addView(shopcar_list_top_left);

				/** 列表顶部右边 */
				LinearLayout shopcar_list_top_right = new LinearLayout(view.getContext());
				shopcar_list_top_right.setOrientation(LinearLayout.VERTICAL);
				LinearLayout.LayoutParams shopcar_list_top_right_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
				shopcar_list_top_right.setLayoutParams(shopcar_list_top_right_lp);
				
				/** 名称 */
				TextView shopcar_list_cname = new TextView(view.getContext());
				LinearLayout.LayoutParams shopcar_list_cname_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				shopcar_list_cname_lp.bottomMargin = imageHandler.dip2px(5f);
				shopcar_list_cname_lp.topMargin = imageHandler.dip2px(5f);
				shopcar_list_cname_lp.leftMargin = imageHandler.dip2px(5f);
				shopcar_list_cname.setLayoutParams(shopcar_list_cname_lp);
				shopcar_list_cname.setGravity(Gravity.LEFT);
				shopcar_list_cname.setTextColor(Color.parseColor("#bebdbd"));
				shopcar_list_cname.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
				shopcar_list_cname.setText((String)map.get("CName"));
				shopcar_list_top_right.addView(shopcar_list_cname);
				/** 代码 老师*/
				LinearLayout shopcar_list_top_right_left = new LinearLayout(view.getContext());
				shopcar_list_top_right_left.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams shopcar_list_top_right_left_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				shopcar_list_top_right_left.setLayoutParams(shopcar_list_top_right_left_lp);
				TextView shopcar_list_codename = new TextView(view.getContext());
				LinearLayout.LayoutParams shopcar_list_codename_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.MATCH_PARENT);
				shopcar_list_codename_lp.leftMargin = imageHandler.dip2px(5f);
				shopcar_list_codename.setLayoutParams(shopcar_list_codename_lp);
				shopcar_list_codename.setGravity(Gravity.LEFT);
				shopcar_list_codename.setTextColor(Color.parseColor("#000000"));
				shopcar_list_codename.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
				// Joins codeName and year. When year is empty the suffix is just two spaces;
				// otherwise the year character and wider padding follow. Example: codeName X with
				// year 3 reads X, two spaces, 3 and the year suffix, while an empty year gives X
				// followed by four spaces.
				shopcar_list_codename.setText(((String)map.get("codeName"))+"  "+(String)map.get("year")+(((String)map.get("year")==null || "".equals((String)map.get("year")))?"  ":"年     "));
				shopcar_list_top_right_left.addView(shopcar_list_codename);
				TextView shopcar_list_teachername = new TextView(view.getContext());
				LinearLayout.LayoutParams shopcar_list_teachername_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.MATCH_PARENT);
				shopcar_list_teachername_lp.leftMargin = imageHandler.dip2px(5f);
				shopcar_list_teachername.setLayoutParams(shopcar_list_teachername_lp);
				shopcar_list_teachername.setGravity(Gravity.LEFT);
				shopcar_list_teachername.setTextColor(Color.parseColor("#000000"));
				shopcar_list_teachername.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
				shopcar_list_teachername.setText((String)map.get("teacherName"));
				shopcar_list_top_right_left.addView(shopcar_list_teachername);
				shopcar_list_top_right.addView(shopcar_list_top_right_left);
				/** 上传时间 */
				TextView shopcar_list_createtime = new TextView(view.getContext());
				LinearLayout.LayoutParams shopcar_list_createtime_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				shopcar_list_createtime_lp.leftMargin = imageHandler.dip2px(5f);
				shopcar_list_createtime_lp.topMargin = imageHandler.dip2px(3f);
				shopcar_list_createtime.setLayoutParams(shopcar_list_createtime_lp);
				shopcar_list_createtime.setGravity(Gravity.LEFT);
				shopcar_list_createtime.setTextColor(Color.parseColor("#000000"));
				shopcar_list_createtime.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
				shopcar_list_createtime.setText((String)map.get("createTime")+"上传");
				shopcar_list_top_right.addView(shopcar_list_createtime);
				/** 课程介绍 学时 价格 */
				LinearLayout shopcar_list_top_right_bottom = new LinearLayout(view.getContext());
				shopcar_list_top_right_bottom.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams shopcar_list_top_right_bottom_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				shopcar_list_top_right_bottom_lp.gravity = Gravity.BOTTOM;
				shopcar_list_top_right_bottom.setLayoutParams(shopcar_list_top_right_bottom_lp);
				//学时
				TextView shopcar_list_xueshi = new TextView(view.getContext());
				// Zero width with weights 0.6, 0.8 and 1 for hours, price and the intro button
				// splits the bar's free width in that ratio, so hours get 0.6 of 2.4, a quarter of
				// it.
				LinearLayout.LayoutParams shopcar_list_xueshi_lp = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT,0.6f);
				shopcar_list_xueshi_lp.topMargin = imageHandler.dip2px(3f);
				shopcar_list_xueshi_lp.leftMargin = imageHandler.dip2px(5f);
				shopcar_list_xueshi.setLayoutParams(shopcar_list_xueshi_lp);
				shopcar_list_xueshi.setBackgroundColor(Color.parseColor("#bebdbd"));
				shopcar_list_xueshi.setGravity(Gravity.CENTER);
				shopcar_list_xueshi.setTextColor(Color.parseColor("#ffffff"));
				shopcar_list_xueshi.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
				shopcar_list_xueshi.setText((String)map.get("CCredithour")+SystemSet.XUESHI);
				shopcar_list_top_right_bottom.addView(shopcar_list_xueshi);
				//价格
				TextView shopcar_list_cprice = new TextView(view.getContext());
				LinearLayout.LayoutParams shopcar_list_cprice_lp = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT,0.8f);
				shopcar_list_cprice_lp.topMargin = imageHandler.dip2px(3f);
				shopcar_list_cprice_lp.leftMargin = imageHandler.dip2px(3f);
				shopcar_list_cprice.setLayoutParams(shopcar_list_cprice_lp);
				shopcar_list_cprice.setGravity(Gravity.CENTER);
				shopcar_list_cprice.setTextColor(Color.parseColor("#e61f1e"));
				shopcar_list_cprice.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
				shopcar_list_cprice.setText("￥"+(String)map.get("CPrice"));
				shopcar_list_top_right_bottom.addView(shopcar_list_cprice);
				//课程介绍
				TextView shopcar_list_kechengjieshao = new TextView(view.getContext());
				// The id encodes row position, and the tag set below carries this row's sourceId
				// to the fragment's onClick.
				shopcar_list_kechengjieshao.setId(SystemSet.KECHENGJIESHAOBUTID+i+1);
				LinearLayout.LayoutParams shopcar_list_kechengjieshao_lp = new LinearLayout.LayoutParams(0,imageHandler.dip2px(28f),1f);
				shopcar_list_kechengjieshao.setLayoutParams(shopcar_list_kechengjieshao_lp);
				shopcar_list_kechengjieshao.setOnClickListener(fragment);
				shopcar_list_kechengjieshao.setBackgroundResource(R.drawable.corner_view_kcjs);
				shopcar_list_kechengjieshao.setFocusable(true);
				shopcar_list_kechengjieshao.setGravity(Gravity.CENTER);
				shopcar_list_kechengjieshao.setPadding(0, imageHandler.dip2px(3f), 0, imageHandler.dip2px(3f));
				shopcar_list_kechengjieshao.setText("课程介绍");
				shopcar_list_kechengjieshao.setTextColor(Color.parseColor("#ffffff"));
				shopcar_list_kechengjieshao.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
				shopcar_list_kechengjieshao.setTag(map.get("sourceId"));
				shopcar_list_top_right_bottom.addView(shopcar_list_kechengjieshao);
				shopcar_list_top_right.addView(shopcar_list_top_right_bottom);
				
				shopcar_list_top.addView(shopcar_list_top_right);
				shopcar_list.addView(shopcar_list_top);
				
				/** 列表底部 */
				LinearLayout shopcar_list_bottom = new LinearLayout(view.getContext());
				shopcar_list_bottom.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams shopcar_list_bottom_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,imageHandler.dip2px(48f));
				shopcar_list_bottom_lp.topMargin = 0;
				shopcar_list_bottom.setGravity(Gravity.CENTER_VERTICAL);
				shopcar_list_bottom.setLayoutParams(shopcar_list_bottom_lp);
				//学习人数
				LinearLayout shopcar_list_bottom_xuexirenshu = new LinearLayout(view.getContext());
				shopcar_list_bottom_xuexirenshu.setOrientation(LinearLayout.VERTICAL);
				LinearLayout.LayoutParams shopcar_list_bottom_xuexirenshu_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.MATCH_PARENT,0.8f);
				shopcar_list_bottom_xuexirenshu.setLayoutParams(shopcar_list_bottom_xuexirenshu_lp);
				shopcar_list_bottom_xuexirenshu.setGravity(Gravity.CENTER_HORIZONTAL);
				ImageView shopcar_list_image_xuexirenshu = new ImageView(view.getContext());
				LinearLayout.LayoutParams shopcar_list_image_xuexirenshu_lp = new LinearLayout.LayoutParams(imageHandler.dip2px(37f),imageHandler.dip2px(24f));
				shopcar_list_image_xuexirenshu.setLayoutParams(shopcar_list_image_xuexirenshu_lp);
				shopcar_list_image_xuexirenshu.setImageResource(R.drawable.kc_goumai);
				shopcar_list_bottom_xuexirenshu.addView(shopcar_list_image_xuexirenshu);
				TextView shopcar_list_xuexirenshu = new TextView(view.getContext());
				LinearLayout.LayoutParams shopcar_list_xuexirenshu_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,1f);
				shopcar_list_xuexirenshu.setLayoutParams(shopcar_list_xuexirenshu_lp);
				shopcar_list_xuexirenshu.setGravity(Gravity.CENTER);
				shopcar_list_xuexirenshu.setTextColor(Color.parseColor("#bebdbd"));
				shopcar_list_xuexirenshu.setText((String)map.get("studyNum"));
				shopcar_list_bottom_xuexirenshu.addView(shopcar_list_xuexirenshu);
				shopcar_list_bottom.addView(shopcar_list_bottom_xuexirenshu);
				//好评人数
				LinearLayout shopcar_list_bottom_haopinrenshu = new LinearLayout(view.getContext());
				shopcar_list_bottom_haopinrenshu.setOrientation(LinearLayout.VERTICAL);
				LinearLayout.LayoutParams shopcar_list_bottom_haopinrenshu_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.MATCH_PARENT,0.8f);
				shopcar_list_bottom_haopinrenshu.setLayoutParams(shopcar_list_bottom_haopinrenshu_lp);
				shopcar_list_bottom_haopinrenshu.setGravity(Gravity.CENTER_HORIZONTAL);
				ImageView shopcar_list_image_haopingwenshu = new ImageView(view.getContext());
				LinearLayout.LayoutParams shopcar_list_image_haopingwenshu_lp = new LinearLayout.LayoutParams(imageHandler.dip2px(37f),imageHandler.dip2px(24f));
				shopcar_list_image_haopingwenshu.setLayoutParams(shopcar_list_image_haopingwenshu_lp);
				shopcar_list_image_haopingwenshu.setImageResource(R.drawable.kc_haoping);
				shopcar_list_bottom_haopinrenshu.addView(shopcar_list_image_haopingwenshu);
				TextView shopcar_list_haopingrenshu = new TextView(view.getContext());
				LinearLayout.LayoutParams shopcar_list_haopingrenshu_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,1f);
				shopcar_list_haopingrenshu.setLayoutParams(shopcar_list_haopingrenshu_lp);
				shopcar_list_haopingrenshu.setGravity(Gravity.CENTER);
				shopcar_list_haopingrenshu.setTextColor(Color.parseColor("#bebdbd"));
				shopcar_list_haopingrenshu.setText((String)map.get("goodNum"));
				shopcar_list_bottom_haopinrenshu.addView(shopcar_list_haopingrenshu);
				shopcar_list_bottom.addView(shopcar_list_bottom_haopinrenshu);
				//报读年限
				LinearLayout shopcar_list_bottom_year = new LinearLayout(view.getContext());
				shopcar_list_bottom_year.setOrientation(LinearLayout.HORIZONTAL);
				// The year control gets weight 2 against 0.8 for each count column, so it takes
				// most of the spare width; the checkbox has no weight and keeps its 30 dip plus
				// margins.
				LinearLayout.LayoutParams shopcar_list_bottom_year_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.MATCH_PARENT,2f);
				shopcar_list_bottom_year.setLayoutParams(shopcar_list_bottom_year_lp);
				shopcar_list_bottom_year.setGravity(Gravity.CENTER);
				ImageView shopcar_list_image_jian = new ImageView(view.getContext());
				shopcar_list_image_jian.setId(SystemSet.JIANTEXTVIEWID+i+1);
				LinearLayout.LayoutParams shopcar_list_image_jian_lp = new LinearLayout.LayoutParams(imageHandler.dip2px(35f),imageHandler.dip2px(35f));
				shopcar_list_image_jian.setLayoutParams(shopcar_list_image_jian_lp);
				shopcar_list_image_jian.setImageResource(R.drawable.gouwuche_jian);
				shopcar_list_image_jian.setOnClickListener(fragment);
				// Minus and plus carry the same tag: the year text view's id and the row's codeNo.
				// The tag uses the same YEARTEXTVIEWID+i+1 expression as that view's id below, and
				// the two must stay in step.
				shopcar_list_image_jian.setTag(new Object[]{SystemSet.YEARTEXTVIEWID+i+1,(String)map.get("codeNo")});
				shopcar_list_bottom_year.addView(shopcar_list_image_jian);
				TextView shopcar_list_year = new TextView(view.getContext());
				shopcar_list_year.setId(SystemSet.YEARTEXTVIEWID+i+1);
				LinearLayout.LayoutParams shopcar_list_year_lp = new LinearLayout.LayoutParams(imageHandler.dip2px(70f),imageHandler.dip2px(35f));
				shopcar_list_year.setLayoutParams(shopcar_list_year_lp);
				shopcar_list_year.setGravity(Gravity.CENTER);
				shopcar_list_year.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
				shopcar_list_year.setTextColor(Color.parseColor(SystemSet.nianNEI));
				shopcar_list_year.setBackgroundResource(R.drawable.gouwuche_nian);
				// The year shown comes from SystemSet.getMaxYear for the row's codeNo, not from
				// the parsed year value, so every redraw resets any change made through minus and
				// plus.
				shopcar_list_year.setText(SystemSet.getMaxYear((String)map.get("codeNo"))+"年");
				shopcar_list_bottom_year.addView(shopcar_list_year);
				ImageView shopcar_list_image_jia = new ImageView(view.getContext());
				shopcar_list_image_jia.setId(SystemSet.JIATEXTVIEWID+i+1);
				LinearLayout.LayoutParams shopcar_list_image_jia_lp = new LinearLayout.LayoutParams(imageHandler.dip2px(35f),imageHandler.dip2px(35f));
				shopcar_list_image_jia.setLayoutParams(shopcar_list_image_jia_lp);
				shopcar_list_image_jia.setImageResource(R.drawable.gouwuche_jia);
				shopcar_list_image_jia.setOnClickListener(fragment);
				shopcar_list_image_jia.setTag(new Object[]{SystemSet.YEARTEXTVIEWID+i+1,(String)map.get("codeNo")});
				shopcar_list_bottom_year.addView(shopcar_list_image_jia);
				shopcar_list_bottom.addView(shopcar_list_bottom_year);
				//复选框
				CheckBox shopcar_list_checkbox = new CheckBox(view.getContext());
				LinearLayout.LayoutParams shopcar_list_checkbox_lp = new LinearLayout.LayoutParams(imageHandler.dip2px(30f),imageHandler.dip2px(30f));
				shopcar_list_checkbox_lp.leftMargin = imageHandler.dip2px(10f);
				shopcar_list_checkbox_lp.rightMargin = imageHandler.dip2px(10f);
				shopcar_list_checkbox.setLayoutParams(shopcar_list_checkbox_lp);
				shopcar_list_checkbox.setBackgroundResource(R.drawable.gouwuche_select_checkbox);
				// A transparent button drawable hides the default check mark, leaving the selector
				// background to show the state.
				shopcar_list_checkbox.setButtonDrawable(view.getResources().getDrawable(android.R.color.transparent));
				shopcar_list_checkbox.setOnCheckedChangeListener(fragment);
				shopcar_list_checkbox.setFocusable(true);
				shopcar_list_checkbox.setGravity(Gravity.CENTER);
				shopcar_list_checkbox.setPadding(0, imageHandler.dip2px(5f), 0, imageHandler.dip2px(5f));
				// The tag holds the row id, the price string and the year view id, giving the
				// checked-change listener this row's price and year view without a lookup in
				// dataList.
				shopcar_list_checkbox.setTag(new Object[]{map.get("id"),map.get("CPrice"),SystemSet.YEARTEXTVIEWID+i+1});
				// Each call appends one checkbox per row to the list passed in at construction,
				// after clearing it above.
				checkBoxs.add(shopcar_list_checkbox);
				shopcar_list_bottom.addView(shopcar_list_checkbox);
				shopcar_list.addView(shopcar_list_bottom);
				
				// Rows are appended in sorted order, so visual order, ids and checkBoxs order all
				// agree.
				shopcar_list_shangpinlist_ll.addView(shopcar_list);
				
			}
		}
	}
	
	/** 根据所选排序方式进行排序 */
	public void sortCaseType(int sortType) {
		// Each code pairs a field with a direction: the tens digit picks study count, date or
		// price, and the units digit is 0 for ascending and 1 for descending. Example: 31 sorts by
		// CPrice with the largest first. The parameter shadows the field of the same name, but
		// handleMessage always passes that field.
		switch (sortType) {
		case 10:
			//按学习人数升序排序
			floatSort("studyNum", true);
			break;
		case 11:
			//按学习人数降序排序
			floatSort("studyNum", false);
			break;
		case 20:
			//按日期升序排序
			dateSort("createTime", true);
			break;
		case 21:
			//按日期降序排序
			dateSort("createTime", false);
			break;
		case 30:
			//按学费升序排序
			floatSort("CPrice", true);
			break;
		case 31:
			//按学费降序排序
			floatSort("CPrice", false);
			break;
		default:
			break;
		}
	}
	
	/**
	 * @param field 排序的字段
	 * @param normal 是否是正序。true:正序，false:倒叙
	 */
	private void floatSort(final String field,final boolean normal) {
		// Sorts dataList in place. Collections.sort is stable, so rows with equal values keep
		// their earlier relative order, which after a FIRST load is the JSON order.
		Collections.sort(fragment.dataList, new Comparator<Map<String, Object>>() {
			public int compare(Map<String, Object> one, Map<String, Object> two) {
				String renqiStr0 = (String) one.get(field);
				String renqiStr1 = (String) two.get(field);
				Float renqi0 = 0.0f;
				Float renqi1 = 0.0f;
				// Null or empty counts as 0, so such rows go first in ascending order and last in
				// descending. A non-numeric string makes Float.valueOf throw
				// NumberFormatException, which propagates out of Collections.sort and
				// handleMessage.
				if (renqiStr0 != null && !"".equals(renqiStr0)) {
					renqi0 = Float.valueOf(renqiStr0);
				}
				if (renqiStr1 != null && !"".equals(renqiStr1)) {
					renqi1 = Float.valueOf(renqiStr1);
				}
				// Example: 12.5 against 3 gives a positive result, and descending negates it,
				// putting 12.5 first.
				int re = renqi0.compareTo(renqi1);
				if (!normal) {
					re = -re;
				}
				return re;
			}
		});
	}
	
	/**
	 * @param field 排序的字段
	 * @param normal 是否是正序。true:正序，false:倒叙
	 */
	private void dateSort(final String field , final boolean normal) {
		// One formatter per sort call is shared by every comparison in that call. The pattern
		// reads only a year-month-day date, and parse(String) ignores trailing text, so a time
		// after the date has no effect and same-day rows compare equal.
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		Collections.sort(fragment.dataList, new Comparator<Map<String, Object>>() {
			public int compare(Map<String, Object> one, Map<String, Object> two) {
				String renqiStr0 = (String) one.get(field);
				String renqiStr1 = (String) two.get(field);
				Date date0 = null;
				Date date1 = null;
				try {
					if (renqiStr0 != null && !"".equals(renqiStr0)) {
						date0 = sdf.parse(renqiStr0);
					}
					if (renqiStr1 != null && !"".equals(renqiStr1)) {
						date1 = sdf.parse(renqiStr1);
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// Any row whose date is missing, empty or unparseable compares equal to every
				// other row, in either direction.
				int re = 0;
				if (date0 != null && date1 != null) {
					re = date0.compareTo(date1);
				}
				if (!normal) {
					re = -re;
				}
				return re;
			}
		});
	}
	
}
