/*
 * Turns JSON from each Message's data bundle into a fragment's screen: what code 1 fills the image
 * gallery and the scrolling text, 2 draws fixed section headers and placeholder course cards, and
 * 3 fills up to two GXK cards and four ZYK cards with course data. It writes state it shares with
 * JiXuJiaoYuFragment (IMAGE_COUNT, adID, mGallery) and static arrays on SystemSet, and draws every
 * text and image through the fragment's imageHandler. Code 2 writes placeholders into the same
 * views that code 3 fills, so 2 has to be handled before 3 or the data is overwritten. After any
 * message it ends the pull-to-refresh.
 */
package com.gc.gc_android.handler;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.gc.gc_android.R;
import com.gc.gc_android.adapter.GalleryImageAdapter;
import com.gc.gc_android.fragment.JiXuJiaoYuFragment;
import com.gc.gc_android.tools.SystemSet;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * handleMessage changes views, and the no-argument Handler constructor ties this handler to the
 * Looper of the thread that creates it, so that thread has to be the UI thread.
 */
public class JiXuJiaoYuHandler extends Handler{

	/**
	 * Shared with the fragment: message 1 writes its IMAGE_COUNT, adID and mGallery, its
	 * imageHandler draws every text and image, and it is passed to setOnClickListener for the
	 * cards and the two more links, so it has to implement View.OnClickListener.
	 */
	private JiXuJiaoYuFragment fragment;
	/**
	 * May be null; handleMessage then just skips ending the refresh.
	 */
	private PullToRefreshScrollView pullview;
	/**
	 * Root view for every findViewById here; an id missing from it gives null, and the setTag,
	 * setOnClickListener or cast that follows then fails.
	 */
	private View view;
	
	/**
	 * Stays null until the first message with code 3, where setOptions builds it before any image
	 * is requested.
	 */
	private DisplayImageOptions options;

	//图片新闻跑马灯文字
	public final int TuPianXinWenPaoMaDengWenZi = 1;
	
	//公需课专业课
	public final int KeChengChuShiShuJu = 2;
	/**
	 * A message with this code has to carry its JSON in the data bundle under
	 * listGongXuKeZhuanYeKe; code 1 uses listADGongGao, and code 2 reads no data.
	 */
	public final int GongXuKeZhuanYeKe = 3;
	
	/**
	 * Only stores references; nothing is drawn until a message arrives, so frag must have
	 * imageHandler and mGallery ready by then.
	 */
	public JiXuJiaoYuHandler (JiXuJiaoYuFragment frag, View v, PullToRefreshScrollView ptrsv) {
		this.fragment = frag;
		this.view = v;
		this.pullview = ptrsv;
	}
	
	@Override
	public void handleMessage(Message msg) {
		
		// The what code picks one of three separate jobs; any other code does nothing here but
		// still reaches the refresh-complete call after the switch.
		switch (msg.what) {
		case TuPianXinWenPaoMaDengWenZi:
			//图片新闻，跑马灯广告语
			String listADGongGao = msg.getData().getString("listADGongGao");
			
			// These stay null when a list is missing, empty or fails to parse, and the null checks
			// further down then leave the gallery or the scrolling text as it was.
			String[] listAD = null;
			String[] listGG = null;
			String[] ggID = null;
				try {
					// A malformed string throws JSONException here; the catch logs it, both arrays
					// stay null, and nothing on screen changes.
					JSONObject jsonObject = new JSONObject(listADGongGao);
					
					// getJSONArray throws when listAD is missing or not an array, which also skips
					// reading listGongGao.
					JSONArray jsonArrAD = jsonObject.getJSONArray("listAD");
					// An empty array skips this block, so IMAGE_COUNT and adID keep the values
					// from the previous message.
					if (jsonArrAD != null && jsonArrAD.length() > 0) {
						// Three ad entries set IMAGE_COUNT to 3; adID index i and listAD index i
						// describe the same ad.
						fragment.IMAGE_COUNT = jsonArrAD.length();
						listAD = new String[jsonArrAD.length()];
						fragment.adID = new String[jsonArrAD.length()];
						for (int i = 0; i < jsonArrAD.length(); i ++) {
							JSONObject jb = jsonArrAD.getJSONObject(i);
							// A missing picUrl or id throws and ends parsing for both lists at
							// this entry.
							listAD[i] = jb.getString("picUrl");
							fragment.adID[i] = jb.getString("id");
						}
					}
					
					// Reached only after the ads parsed; if listGongGao is missing or bad, the
					// catch runs, the ads already read still reach the gallery below, and the
					// scrolling text keeps its old values.
					JSONArray jsonArrGG = jsonObject.getJSONArray("listGongGao");
					if (jsonArrGG != null && jsonArrGG.length() > 0) {
						listGG = new String[jsonArrGG.length()];
						ggID = new String[jsonArrGG.length()];
						for (int i = 0; i < jsonArrGG.length(); i ++) {
							JSONObject jb = jsonArrGG.getJSONObject(i);
							// Titles and ids are parallel arrays: ggID[i] is the id of the item
							// whose title is listGG[i].
							listGG[i] = jb.getString("title");
							ggID[i] = jb.getString("id");
						}
					}
					
				} catch (JSONException e) {
					// Failures are only logged; the steps below run with whichever arrays were
					// finished.
					e.printStackTrace();
				}
				
			//GalleryImage
			if (listAD != null && listAD.length > 0) {
				// A new adapter replaces the gallery's whole content on every such message; the
				// ids and picture URLs go in as parallel arrays, and the float is passed through
				// unchanged.
				GalleryImageAdapter adapter = new GalleryImageAdapter(view.getContext(), fragment.adID, listAD, (float)0.2);
				fragment.mGallery.setAdapter(adapter);
			}
			
			//GunDongWenZi
			if (listGG != null && listGG.length > 0) {
				// Static fields, so the values are visible to any code in the process; titles and
				// ids are set together so index i of each still matches.
				SystemSet.GUNDONGWENZI = listGG;
				SystemSet.GUNDONGWENZI_ID = ggID;
			}
			
			break;
		case KeChengChuShiShuJu:
			// Only draws placeholders and wires the more links; the message carries no data for
			// this case.
			initKeChengXinXi();
			break;
		case GongXuKeZhuanYeKe:
			// displayImage below needs this shared ImageLoader instance to be initialised before
			// the message is handled.
			ImageLoader imageLoader = ImageLoader.getInstance();
			// Rebuilt on every message with this code, before the first displayImage call reads
			// options.
			setOptions();
			//公需课和专业课信息
			String listGongXuKeZhuanYeKe = msg.getData().getString("listGongXuKeZhuanYeKe");
			
			// Slot tables for the GXK cards: index i of every array here is the same card, so
			// layout, image and texts stay aligned, and the two entries cap the cards drawn at
			// two.
			int[] llGXK = {R.id.jixujiaoyu_gongxuke_main_layout1, R.id.jixujiaoyu_gongxuke_main_layout2};
			int[] ivGXK = {R.id.jixujiaoyu_gongxuke_main_image1, R.id.jixujiaoyu_gongxuke_main_image2,};
			
			int[] tvGXK_title = {R.id.jixujiaoyu_gongxuke_main_title, R.id.jixujiaoyu_gongxuke_main_title2,};
			int[] tvGXK_shichang = {R.id.jixujiaoyu_gongxuke_main_shichang, R.id.jixujiaoyu_gongxuke_main_shichang2,};
			int[] tvGXK_baofang = {R.id.jixujiaoyu_gongxuke_main_bofang, R.id.jixujiaoyu_gongxuke_main_bofang2,};
			int[] tvGXK_fenlei = {R.id.jixujiaoyu_gongxuke_main_nianfen, R.id.jixujiaoyu_gongxuke_main_nianfen2,};
			int[] tvGXK_laoshi = {R.id.jixujiaoyu_gongxuke_main_jiangkelaoshi, R.id.jixujiaoyu_gongxuke_main_jiangkelaoshi2,};
			int[] tvGXK_shijian = {R.id.jixujiaoyu_gongxuke_main_shangchuanshijian, R.id.jixujiaoyu_gongxuke_main_shangchuanshijian2};
			int[] tvGXK_jiage = {R.id.jixujiaoyu_gongxuke_main_jiage, R.id.jixujiaoyu_gongxuke_main_jiage2,};
			int[] tvGXK_dianzang = {R.id.jixujiaoyu_gongxuke_main_dianzangshuliang, R.id.jixujiaoyu_gongxuke_main_dianzangshuliang2};
			
			// These four-slot arrays set the most professional courses that can be shown. The loops
			// below stop at the last card, so a longer JSON array shows only its first courses.
			int[] llZYK = {R.id.jixujiaoyu_zhuanyeke_main_layout1, R.id.jixujiaoyu_zhuanyeke_main_layout2, R.id.jixujiaoyu_zhuanyeke_main_layout3, 
					R.id.jixujiaoyu_zhuanyeke_main_layout4};
			
			// ZYK image slots, index-matched to llZYK like every other ZYK table.
			int[] ivZYK = {R.id.jixujiaoyu_zhuanyeke_main_image1, R.id.jixujiaoyu_zhuanyeke_main_image2, R.id.jixujiaoyu_zhuanyeke_main_image3, 
					R.id.jixujiaoyu_zhuanyeke_main_image4};
			
			int[] tvZYK_title = {R.id.jixujiaoyu_zhuanyeke_main_title, R.id.jixujiaoyu_zhuanyeke_main_title2, R.id.jixujiaoyu_zhuanyeke_main_title3, 
					R.id.jixujiaoyu_zhuanyeke_main_title4};
			int[] tvZYK_shichang = {R.id.jixujiaoyu_zhuanyeke_main_shichang, R.id.jixujiaoyu_zhuanyeke_main_shichang2, R.id.jixujiaoyu_zhuanyeke_main_shichang3,
					R.id.jixujiaoyu_zhuanyeke_main_shichang4};
			int[] tvZYK_baofang = {R.id.jixujiaoyu_zhuanyeke_main_bofang, R.id.jixujiaoyu_zhuanyeke_main_bofang2, R.id.jixujiaoyu_zhuanyeke_main_bofang3,
					R.id.jixujiaoyu_zhuanyeke_main_bofang4};
			int[] tvZYK_fenlei = {R.id.jixujiaoyu_zhuanyeke_main_nianfen, R.id.jixujiaoyu_zhuanyeke_main_nianfen2, R.id.jixujiaoyu_zhuanyeke_main_nianfen3,
					R.id.jixujiaoyu_zhuanyeke_main_nianfen4};
			int[] tvZYK_laoshi = {R.id.jixujiaoyu_zhuanyeke_main_jiangkelaoshi, R.id.jixujiaoyu_zhuanyeke_main_jiangkelaoshi2, R.id.jixujiaoyu_zhuanyeke_main_jiangkelaoshi3,
					R.id.jixujiaoyu_zhuanyeke_main_jiangkelaoshi4};
			int[] tvZYK_shijian = {R.id.jixujiaoyu_zhuanyeke_main_shangchuanshijian, R.id.jixujiaoyu_zhuanyeke_main_shangchuanshijian2, R.id.jixujiaoyu_zhuanyeke_main_shangchuanshijian3,
					R.id.jixujiaoyu_zhuanyeke_main_shangchuanshijian4};
			int[] tvZYK_jiage = {R.id.jixujiaoyu_zhuanyeke_main_jiage, R.id.jixujiaoyu_zhuanyeke_main_jiage2, R.id.jixujiaoyu_zhuanyeke_main_jiage3,
					R.id.jixujiaoyu_zhuanyeke_main_jiage4};
			int[] tvZYK_dianzang = {R.id.jixujiaoyu_zhuanyeke_main_dianzangshuliang, R.id.jixujiaoyu_zhuanyeke_main_dianzangshuliang2, R.id.jixujiaoyu_zhuanyeke_main_dianzangshuliang3,
					R.id.jixujiaoyu_zhuanyeke_main_dianzangshuliang4};
			
			try {
				// A malformed string throws here and every card keeps its placeholders.
				JSONObject jsonObject = new JSONObject(listGongXuKeZhuanYeKe);
				
				// When the JSON has fewer items than slots, the extra cards keep the placeholders
				// from initKeChengXinXi; items past the last slot are not shown.
				JSONArray jsonArrGXK = jsonObject.getJSONArray("listGongXuKe");
				// listGXK is sized to the whole JSON array, but only the indexes below
				// llGXK.length are ever set.
				if (jsonArrGXK != null && jsonArrGXK.length() > 0) {
					String[] listGXK = new String[jsonArrGXK.length()];
					for (int i = 0; i < jsonArrGXK.length() && i < llGXK.length; i ++) {
						JSONObject jb = jsonArrGXK.getJSONObject(i);
						// A missing key in any getString below throws, skipping the rest of this
						// card, the later cards and the whole ZYK list.
						listGXK[i] = jb.getString("CImage");
						
						// The course id is stored on the card layout as its tag, and the fragment,
						// as listener, receives that layout as the clicked view.
						view.findViewById(llGXK[i]).setTag(jb.getString("id"));
						view.findViewById(llGXK[i]).setOnClickListener(fragment);
						// Loads the URL asynchronously into the card image; by options, ic_stub
						// shows while loading, ic_empty for an empty URI and ic_error when loading
						// fails.
						imageLoader.displayImage(listGXK[i], (ImageView) view.findViewById(ivGXK[i]), options);
						
						// Title passes TruncateAt.END and 1, the same values as its placeholder.
						fragment.imageHandler.handleTextView(view, tvGXK_title[i], SystemSet.FONT_SIZE_SL, jb.getString("CName"), Gravity.LEFT,
								SystemSet.BLACK, TruncateAt.END, 1);
						// Built by concatenation, e.g. a CCredithour of 2 gives SystemSet.SHICHANG
						// + "2" + SystemSet.XUESHI.
						fragment.imageHandler.handleTextView(view, tvGXK_shichang[i], SystemSet.FONT_SIZE_M, SystemSet.SHICHANG+jb.getString("CCredithour")+SystemSet.XUESHI,
								Gravity.LEFT, SystemSet.GRAY);
						// Same pattern, e.g. a studyNum of 15 gives BOFANG + "15" + CI.
						fragment.imageHandler.handleTextView(view, tvGXK_baofang[i], SystemSet.FONT_SIZE_M, SystemSet.BOFANG+jb.getString("studyNum")+SystemSet.CI,
								Gravity.CENTER, SystemSet.GRAY);
						fragment.imageHandler.handleTextView(view, tvGXK_fenlei[i], SystemSet.FONT_SIZE_M, jb.getString("codeName"),
								Gravity.LEFT, 0, 0, 0);
						fragment.imageHandler.handleTextView(view, tvGXK_laoshi[i], SystemSet.FONT_SIZE_M, jb.getString("teacherName"),
								Gravity.CENTER, 0, 0, 0);
						fragment.imageHandler.handleTextView(view, tvGXK_shijian[i], SystemSet.FONT_SIZE_M, jb.getString("createTime"),
								Gravity.LEFT, SystemSet.GRAY);
						// Price text, e.g. a CPrice of 30 gives "￥30"; it has its own size and
						// gravity and the values 255, 0, 0 in the slots where the other fields
						// pass theirs.
						fragment.imageHandler.handleTextView(view, tvGXK_jiage[i], SystemSet.FONT_SIZE_XL, "￥"+jb.getString("CPrice"),
								Gravity.RIGHT, 255, 0, 0);
						fragment.imageHandler.handleTextView(view, tvGXK_dianzang[i], SystemSet.FONT_SIZE_S, jb.getString("goodNum"),
								Gravity.LEFT, SystemSet.GRAY);
					}
				}
				
				// Reached only when the GXK block finished without an exception; a missing
				// listZhuanYeKe throws and the ZYK cards keep their placeholders.
				JSONArray jsonArrZYK = jsonObject.getJSONArray("listZhuanYeKe");
				if (jsonArrZYK != null && jsonArrZYK.length() > 0) {
					String[] listZYK = new String[jsonArrZYK.length()];
					// Same per-card steps as the GXK loop, capped at four by llZYK, e.g. two
					// courses fill cards 1 and 2 and leave cards 3 and 4 as placeholders.
					for (int i = 0; i < jsonArrZYK.length() && i < llZYK.length; i ++) {
						JSONObject jb = jsonArrZYK.getJSONObject(i);
						listZYK[i] = jb.getString("CImage");
						
						// Tag and listener are set only on the filled cards, so cards left as
						// placeholders get no course id here.
						view.findViewById(llZYK[i]).setTag(jb.getString("id"));
						view.findViewById(llZYK[i]).setOnClickListener(fragment);
						imageLoader.displayImage(listZYK[i], (ImageView) view.findViewById(ivZYK[i]), options);

						fragment.imageHandler.handleTextView(view, tvZYK_title[i], SystemSet.FONT_SIZE_SL, jb.getString("CName"), Gravity.LEFT,
								SystemSet.BLACK, TruncateAt.END, 1);
						fragment.imageHandler.handleTextView(view, tvZYK_shichang[i], SystemSet.FONT_SIZE_M, SystemSet.SHICHANG+jb.getString("CCredithour")+SystemSet.XUESHI,
								Gravity.LEFT, SystemSet.GRAY);
						fragment.imageHandler.handleTextView(view, tvZYK_baofang[i], SystemSet.FONT_SIZE_M, SystemSet.BOFANG+jb.getString("studyNum")+SystemSet.CI,
								Gravity.CENTER, SystemSet.GRAY);
						fragment.imageHandler.handleTextView(view, tvZYK_fenlei[i], SystemSet.FONT_SIZE_M, jb.getString("codeName"),
								Gravity.LEFT, 0, 0, 0);
						fragment.imageHandler.handleTextView(view, tvZYK_laoshi[i], SystemSet.FONT_SIZE_M, jb.getString("teacherName"),
								Gravity.CENTER, 0, 0, 0);
						fragment.imageHandler.handleTextView(view, tvZYK_shijian[i], SystemSet.FONT_SIZE_M, jb.getString("createTime"),
								Gravity.LEFT, SystemSet.GRAY);
						fragment.imageHandler.handleTextView(view, tvZYK_jiage[i], SystemSet.FONT_SIZE_XL, "￥"+jb.getString("CPrice"),
								Gravity.RIGHT, 255, 0, 0);
						fragment.imageHandler.handleTextView(view, tvZYK_dianzang[i], SystemSet.FONT_SIZE_S, jb.getString("goodNum"),
								Gravity.LEFT, SystemSet.GRAY);
					}
				}
				
			} catch (JSONException e) {
				// The exception is only logged; cards finished before it keep their new values.
				e.printStackTrace();
			}
			
			break;
		default:
			break;
		}
		
		// Runs after every case, including an unknown code or a parse that failed, so the refresh
		// indicator stops either way.
		if (pullview != null) {
			pullview.onRefreshComplete();
		}
	}

	/**
	 * Draws the two section headers, each a divider, a label, a divider and a more link, then
	 * fills two GXK cards and four ZYK cards with the zwtp image and placeholder texts from
	 * SystemSet; only the two more links get a click listener here, since card listeners come with
	 * data in message 3.
	 */
	private void initKeChengXinXi() {

		//公需课分隔线
		fragment.imageHandler.handleDetailImage(view, R.id.jixujiaoyu_gongxuke_xiantiao1, R.drawable.xiantiao, (float)0.35, true, (float)0.05, false);
		// The header label takes DANLANSE[0], [1] and [2] as three separate arguments, in the
		// slots where other calls pass 0, 0, 0.
		fragment.imageHandler.handleTextView(view, R.id.jixujiaoyu_gongxuke_text, SystemSet.FONT_SIZE_SL, SystemSet.XUANKE_GONGXUKE,
				Gravity.RIGHT, SystemSet.DANLANSE[0], SystemSet.DANLANSE[1], SystemSet.DANLANSE[2]);
		// Second divider of the header, with the same arguments as the first so both sides match.
		fragment.imageHandler.handleDetailImage(view, R.id.jixujiaoyu_gongxuke_xiantiao2, R.drawable.xiantiao, (float)0.35, true, (float)0.05, false);
		fragment.imageHandler.handleTextView(view, R.id.jixujiaoyu_gongxuke_gengduo, SystemSet.FONT_SIZE_S, SystemSet.GENGDUO,
				Gravity.RIGHT, 0, 0, 0);
		// The fragment receives clicks on this more link; it is wired once here, not in message 3.
		view.findViewById(R.id.jixujiaoyu_gongxuke_gengduo).setOnClickListener(fragment);
		//公需课
		fragment.imageHandler.handleDetailImage(view, R.id.jixujiaoyu_gongxuke_main_image1, R.drawable.zwtp, (float)0.15, false, (float)0.38, true,
				ScaleType.FIT_CENTER);
		// Message 3 passes its own size and gravity for each field, e.g. the price goes from
		// FONT_SIZE with Gravity.BOTTOM here to FONT_SIZE_XL with Gravity.RIGHT there.
		fragment.imageHandler.handleTextView(view, R.id.jixujiaoyu_gongxuke_main_title, SystemSet.FONT_SIZE_SL, SystemSet.KECHENGTITLE,
				Gravity.TOP, SystemSet.BLACK, TruncateAt.END, 1);
		fragment.imageHandler.handleTextView(view, R.id.jixujiaoyu_gongxuke_main_shichang, SystemSet.FONT_SIZE_M, SystemSet.SHICHANG,
				Gravity.TOP, 0, 0, 0);
		fragment.imageHandler.handleTextView(view, R.id.jixujiaoyu_gongxuke_main_bofang, SystemSet.FONT_SIZE_M, SystemSet.BOFANG,
				Gravity.TOP, 0, 0, 0);
		fragment.imageHandler.handleTextView(view, R.id.jixujiaoyu_gongxuke_main_nianfen, SystemSet.FONT_SIZE_M, SystemSet.NIANFENG,
				Gravity.TOP, 0, 0, 0);
		fragment.imageHandler.handleTextView(view, R.id.jixujiaoyu_gongxuke_main_jiangkelaoshi, SystemSet.FONT_SIZE_M, SystemSet.JIANGKELAOSHI,
				Gravity.BOTTOM, 0, 0, 0);
		// UNKONW fills the fields that have no label text until data arrives; message 3 replaces
		// it.
		fragment.imageHandler.handleTextView(view, R.id.jixujiaoyu_gongxuke_main_shangchuanshijian, SystemSet.FONT_SIZE_M, SystemSet.UNKONW,
				Gravity.TOP, 0, 0, 0);
		fragment.imageHandler.handleTextView(view, R.id.jixujiaoyu_gongxuke_main_jiage, SystemSet.FONT_SIZE, SystemSet.UNKONW,
				Gravity.BOTTOM, 0, 0, 0);
		// Icon next to the count text, drawn with the same arguments for every card.
		fragment.imageHandler.handleDetailImage(view, R.id.jixujiaoyu_gongxuke_main_dianzang, R.drawable.dianzatubiao, (float)0.04, true, (float)0.04, false);
		fragment.imageHandler.handleTextView(view, R.id.jixujiaoyu_gongxuke_main_dianzangshuliang, SystemSet.FONT_SIZE_S, SystemSet.UNKONW,
				Gravity.BOTTOM, 0, 0, 0);
		// Second GXK card: the same calls as the first, on the ids ending in 2.
		fragment.imageHandler.handleDetailImage(view, R.id.jixujiaoyu_gongxuke_main_image2, R.drawable.zwtp, (float)0.15, false, (float)0.38, true,
				ScaleType.FIT_CENTER);
		fragment.imageHandler.handleTextView(view, R.id.jixujiaoyu_gongxuke_main_title2, SystemSet.FONT_SIZE_SL, SystemSet.KECHENGTITLE,
				Gravity.TOP, SystemSet.BLACK, TruncateAt.END, 1);
		fragment.imageHandler.handleTextView(view, R.id.jixujiaoyu_gongxuke_main_shichang2, SystemSet.FONT_SIZE_M, SystemSet.SHICHANG,
				Gravity.TOP, 0, 0, 0);
		fragment.imageHandler.handleTextView(view, R.id.jixujiaoyu_gongxuke_main_bofang2, SystemSet.FONT_SIZE_M, SystemSet.BOFANG,
				Gravity.TOP, 0, 0, 0);
		fragment.imageHandler.handleTextView(view, R.id.jixujiaoyu_gongxuke_main_nianfen2, SystemSet.FONT_SIZE_M, SystemSet.NIANFENG,
				Gravity.TOP, 0, 0, 0);
		fragment.imageHandler.handleTextView(view, R.id.jixujiaoyu_gongxuke_main_jiangkelaoshi2, SystemSet.FONT_SIZE_M, SystemSet.JIANGKELAOSHI,
				Gravity.BOTTOM, 0, 0, 0);
		fragment.imageHandler.handleTextView(view, R.id.jixujiaoyu_gongxuke_main_shangchuanshijian2, SystemSet.FONT_SIZE_M, SystemSet.UNKONW,
				Gravity.TOP, 0, 0, 0);
		fragment.imageHandler.handleTextView(view, R.id.jixujiaoyu_gongxuke_main_jiage2, SystemSet.FONT_SIZE, SystemSet.UNKONW,
				Gravity.BOTTOM, 0, 0, 0);
		fragment.imageHandler.handleDetailImage(view, R.id.jixujiaoyu_gongxuke_main_dianzang2, R.drawable.dianzatubiao, (float)0.04, true, (float)0.04, false);
		fragment.imageHandler.handleTextView(view, R.id.jixujiaoyu_gongxuke_main_dianzangshuliang2, SystemSet.FONT_SIZE_S, SystemSet.UNKONW,
				Gravity.BOTTOM, 0, 0, 0);
		
		
		//专业课分隔线
		fragment.imageHandler.handleDetailImage(view, R.id.jixujiaoyu_zhuanyeke_xiantiao1, R.drawable.xiantiao, (float)0.35, true, (float)0.05, false);
		fragment.imageHandler.handleTextView(view, R.id.jixujiaoyu_zhuanyeke_text, SystemSet.FONT_SIZE_SL, SystemSet.XUANKE_ZHUANYEKE,
				Gravity.RIGHT, SystemSet.DANLANSE[0], SystemSet.DANLANSE[1], SystemSet.DANLANSE[2]);
		fragment.imageHandler.handleDetailImage(view, R.id.jixujiaoyu_zhuanyeke_xiantiao2, R.drawable.xiantiao, (float)0.35, true, (float)0.05, false);
		fragment.imageHandler.handleTextView(view, R.id.jixujiaoyu_zhuanyeke_gengduo, SystemSet.FONT_SIZE_S, SystemSet.GENGDUO,
				Gravity.RIGHT, 0, 0, 0);
		// Wires the ZYK more link to the fragment, like the GXK one.
		view.findViewById(R.id.jixujiaoyu_zhuanyeke_gengduo).setOnClickListener(fragment);
		//专业课
		fragment.imageHandler.handleDetailImage(view, R.id.jixujiaoyu_zhuanyeke_main_image1, R.drawable.zwtp, (float)0.15, false, (float)0.38, true,
				ScaleType.FIT_CENTER);
		// ZYK cards reuse the GXK placeholder texts and arguments, so both sections look the same
		// before data arrives.
		fragment.imageHandler.handleTextView(view, R.id.jixujiaoyu_zhuanyeke_main_title, SystemSet.FONT_SIZE_SL, SystemSet.KECHENGTITLE,
				Gravity.TOP, SystemSet.BLACK, TruncateAt.END, 1);
		fragment.imageHandler.handleTextView(view, R.id.jixujiaoyu_zhuanyeke_main_shichang, SystemSet.FONT_SIZE_M, SystemSet.SHICHANG,
				Gravity.TOP, 0, 0, 0);
		fragment.imageHandler.handleTextView(view, R.id.jixujiaoyu_zhuanyeke_main_bofang, SystemSet.FONT_SIZE_M, SystemSet.BOFANG,
				Gravity.TOP, 0, 0, 0);
		fragment.imageHandler.handleTextView(view, R.id.jixujiaoyu_zhuanyeke_main_nianfen, SystemSet.FONT_SIZE_M, SystemSet.NIANFENG,
				Gravity.TOP, 0, 0, 0);
		fragment.imageHandler.handleTextView(view, R.id.jixujiaoyu_zhuanyeke_main_jiangkelaoshi, SystemSet.FONT_SIZE_M, SystemSet.JIANGKELAOSHI,
				Gravity.BOTTOM, 0, 0, 0);
		fragment.imageHandler.handleTextView(view, R.id.jixujiaoyu_zhuanyeke_main_shangchuanshijian, SystemSet.FONT_SIZE_M, SystemSet.UNKONW,
				Gravity.TOP, 0, 0, 0);
		fragment.imageHandler.handleTextView(view, R.id.jixujiaoyu_zhuanyeke_main_jiage, SystemSet.FONT_SIZE, SystemSet.UNKONW,
				Gravity.BOTTOM, 0, 0, 0);
		fragment.imageHandler.handleDetailImage(view, R.id.jixujiaoyu_zhuanyeke_main_dianzang, R.drawable.dianzatubiao, (float)0.04, true, (float)0.04, false);
		fragment.imageHandler.handleTextView(view, R.id.jixujiaoyu_zhuanyeke_main_dianzangshuliang, SystemSet.FONT_SIZE_S, SystemSet.UNKONW,
				Gravity.BOTTOM, 0, 0, 0);
		fragment.imageHandler.handleDetailImage(view, R.id.jixujiaoyu_zhuanyeke_main_image2, R.drawable.zwtp, (float)0.15, false, (float)0.38, true,
				ScaleType.FIT_CENTER);
		fragment.imageHandler.handleTextView(view, R.id.jixujiaoyu_zhuanyeke_main_title2, SystemSet.FONT_SIZE_SL, SystemSet.KECHENGTITLE,
				Gravity.TOP, SystemSet.BLACK, TruncateAt.END, 1);
		fragment.imageHandler.handleTextView(view, R.id.jixujiaoyu_zhuanyeke_main_shichang2, SystemSet.FONT_SIZE_M, SystemSet.SHICHANG,
				Gravity.TOP, 0, 0, 0);
		fragment.imageHandler.handleTextView(view, R.id.jixujiaoyu_zhuanyeke_main_bofang2, SystemSet.FONT_SIZE_M, SystemSet.BOFANG,
				Gravity.TOP, 0, 0, 0);
		fragment.imageHandler.handleTextView(view, R.id.jixujiaoyu_zhuanyeke_main_nianfen2, SystemSet.FONT_SIZE_M, SystemSet.NIANFENG,
				Gravity.TOP, 0, 0, 0);
		fragment.imageHandler.handleTextView(view, R.id.jixujiaoyu_zhuanyeke_main_jiangkelaoshi2, SystemSet.FONT_SIZE_M, SystemSet.JIANGKELAOSHI,
				Gravity.BOTTOM, 0, 0, 0);
		fragment.imageHandler.handleTextView(view, R.id.jixujiaoyu_zhuanyeke_main_shangchuanshijian2, SystemSet.FONT_SIZE_M, SystemSet.UNKONW,
				Gravity.TOP, 0, 0, 0);
		fragment.imageHandler.handleTextView(view, R.id.jixujiaoyu_zhuanyeke_main_jiage2, SystemSet.FONT_SIZE, SystemSet.UNKONW,
				Gravity.BOTTOM, 0, 0, 0);
		fragment.imageHandler.handleDetailImage(view, R.id.jixujiaoyu_zhuanyeke_main_dianzang2, R.drawable.dianzatubiao, (float)0.04, true, (float)0.04, false);
		fragment.imageHandler.handleTextView(view, R.id.jixujiaoyu_zhuanyeke_main_dianzangshuliang2, SystemSet.FONT_SIZE_S, SystemSet.UNKONW,
				Gravity.BOTTOM, 0, 0, 0);
		// Cards 3 and 4 exist only in the ZYK section, matching the four entries in llZYK.
		fragment.imageHandler.handleDetailImage(view, R.id.jixujiaoyu_zhuanyeke_main_image3, R.drawable.zwtp, (float)0.15, false, (float)0.38, true,
				ScaleType.FIT_CENTER);
		fragment.imageHandler.handleTextView(view, R.id.jixujiaoyu_zhuanyeke_main_title3, SystemSet.FONT_SIZE_SL, SystemSet.KECHENGTITLE,
				Gravity.TOP, SystemSet.BLACK, TruncateAt.END, 1);
		fragment.imageHandler.handleTextView(view, R.id.jixujiaoyu_zhuanyeke_main_shichang3, SystemSet.FONT_SIZE_M, SystemSet.SHICHANG,
				Gravity.TOP, 0, 0, 0);
		fragment.imageHandler.handleTextView(view, R.id.jixujiaoyu_zhuanyeke_main_bofang3, SystemSet.FONT_SIZE_M, SystemSet.BOFANG,
				Gravity.TOP, 0, 0, 0);
		fragment.imageHandler.handleTextView(view, R.id.jixujiaoyu_zhuanyeke_main_nianfen3, SystemSet.FONT_SIZE_M, SystemSet.NIANFENG,
				Gravity.TOP, 0, 0, 0);
		fragment.imageHandler.handleTextView(view, R.id.jixujiaoyu_zhuanyeke_main_jiangkelaoshi3, SystemSet.FONT_SIZE_M, SystemSet.JIANGKELAOSHI,
				Gravity.BOTTOM, 0, 0, 0);
		fragment.imageHandler.handleTextView(view, R.id.jixujiaoyu_zhuanyeke_main_shangchuanshijian3, SystemSet.FONT_SIZE_M, SystemSet.UNKONW,
				Gravity.TOP, 0, 0, 0);
		fragment.imageHandler.handleTextView(view, R.id.jixujiaoyu_zhuanyeke_main_jiage3, SystemSet.FONT_SIZE, SystemSet.UNKONW,
				Gravity.BOTTOM, 0, 0, 0);
		fragment.imageHandler.handleDetailImage(view, R.id.jixujiaoyu_zhuanyeke_main_dianzang3, R.drawable.dianzatubiao, (float)0.04, true, (float)0.04, false);
		fragment.imageHandler.handleTextView(view, R.id.jixujiaoyu_zhuanyeke_main_dianzangshuliang3, SystemSet.FONT_SIZE_S, SystemSet.UNKONW,
				Gravity.BOTTOM, 0, 0, 0);
		// Fourth and last ZYK card; a fifth would need a new entry in every ZYK table of message 3
		// as well as calls here.
		fragment.imageHandler.handleDetailImage(view, R.id.jixujiaoyu_zhuanyeke_main_image4, R.drawable.zwtp, (float)0.15, false, (float)0.38, true,
				ScaleType.FIT_CENTER);
		fragment.imageHandler.handleTextView(view, R.id.jixujiaoyu_zhuanyeke_main_title4, SystemSet.FONT_SIZE_SL, SystemSet.KECHENGTITLE,
				Gravity.TOP, SystemSet.BLACK, TruncateAt.END, 1);
		fragment.imageHandler.handleTextView(view, R.id.jixujiaoyu_zhuanyeke_main_shichang4, SystemSet.FONT_SIZE_M, SystemSet.SHICHANG,
				Gravity.TOP, 0, 0, 0);
		fragment.imageHandler.handleTextView(view, R.id.jixujiaoyu_zhuanyeke_main_bofang4, SystemSet.FONT_SIZE_M, SystemSet.BOFANG,
				Gravity.TOP, 0, 0, 0);
		fragment.imageHandler.handleTextView(view, R.id.jixujiaoyu_zhuanyeke_main_nianfen4, SystemSet.FONT_SIZE_M, SystemSet.NIANFENG,
				Gravity.TOP, 0, 0, 0);
		fragment.imageHandler.handleTextView(view, R.id.jixujiaoyu_zhuanyeke_main_jiangkelaoshi4, SystemSet.FONT_SIZE_M, SystemSet.JIANGKELAOSHI,
				Gravity.BOTTOM, 0, 0, 0);
		fragment.imageHandler.handleTextView(view, R.id.jixujiaoyu_zhuanyeke_main_shangchuanshijian4, SystemSet.FONT_SIZE_M, SystemSet.UNKONW,
				Gravity.TOP, 0, 0, 0);
		fragment.imageHandler.handleTextView(view, R.id.jixujiaoyu_zhuanyeke_main_jiage4, SystemSet.FONT_SIZE, SystemSet.UNKONW,
				Gravity.BOTTOM, 0, 0, 0);
		fragment.imageHandler.handleDetailImage(view, R.id.jixujiaoyu_zhuanyeke_main_dianzang4, R.drawable.dianzatubiao, (float)0.04, true, (float)0.04, false);
		fragment.imageHandler.handleTextView(view, R.id.jixujiaoyu_zhuanyeke_main_dianzangshuliang4, SystemSet.FONT_SIZE_S, SystemSet.UNKONW,
				Gravity.BOTTOM, 0, 0, 0);
		
	}

	/**
	 * Builds a fresh options object each time message 3 is handled.
	 */
	private void setOptions() {
		// Stub, empty and error drawables cover loading, an empty URI and failure; images are
		// cached in memory and on disk, and RGB_565 stores each pixel in 16 bits with no alpha,
		// half the memory of ARGB_8888.
		options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.ic_stub)
					.showImageForEmptyUri(R.drawable.ic_empty)
					.showImageOnFail(R.drawable.ic_error)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.build();
		
	}
}
