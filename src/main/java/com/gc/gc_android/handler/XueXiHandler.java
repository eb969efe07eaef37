/*
 * Fills the study screen's recent-courses area, which has three fixed card slots, from a JSON
 * array of courses posted as a Message. For each course, handleMessage shows its slot and tags it
 * with the course id and teacher name for the fragment's click listener. It loads the cover
 * through Universal Image Loader and styles the texts and progress bar through the fragment's
 * imageHandler. Slots beyond the course count are hidden, an empty array hides all three and shows
 * a start-learning prompt, and the pull refresh is ended after every message.
 */
package com.gc.gc_android.handler;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.gc.gc_android.R;
import com.gc.gc_android.fragment.XueXiFragment;
import com.gc.gc_android.tools.SystemSet;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学习主线程
 *
 */
public class XueXiHandler extends Handler{
	
	/**
	 * Message what code for the course payload; other codes only end the refresh.
	 */
	public final int xuexi_main_thread = 1;
	
	private XueXiFragment fragment;
	
	private View view;
	
	private PullToRefreshScrollView pullview;
	
	private DisplayImageOptions options;
	
	public XueXiHandler(XueXiFragment fragment, View view, PullToRefreshScrollView pullview) {
		this.fragment = fragment;
		this.view = view;
		this.pullview = pullview;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case xuexi_main_thread:
			Bundle b = msg.getData();
			String allMyCource = b.getString("allMyCource");
			
			try {
				ImageLoader imageLoader = ImageLoader.getInstance();
				setOptions();
				
				// Each array below holds one view id per slot, so index i of every array points
				// into the same card.
				int[] main_layout = new int[]{R.id.xuexi_fragment_jinqixuexi_mian_1_ll,
						                                R.id.xuexi_fragment_jinqixuexi_mian_2_ll,
						                                R.id.xuexi_fragment_jinqixuexi_mian_3_ll
				};
				
				int[] main_img = new int[]{R.id.xuexi_fragment_jinqixuexi_mian_1_img,
						                             R.id.xuexi_fragment_jinqixuexi_mian_2_img,
						                             R.id.xuexi_fragment_jinqixuexi_mian_3_img
				};
				
				int[] main_title = new int[]{R.id.xuexi_fragment_jinqixuexi_mian_1_title,
						                               R.id.xuexi_fragment_jinqixuexi_mian_2_title,
						                               R.id.xuexi_fragment_jinqixuexi_mian_3_title
				};
				
				int[] main_zongxueshi = new int[]{R.id.xuexi_fragment_jinqixuexi_mian_1_zongxueshi,
						                                    R.id.xuexi_fragment_jinqixuexi_mian_2_zongxueshi,
						                                    R.id.xuexi_fragment_jinqixuexi_mian_3_zongxueshi
				};
				
				int[] main_kclx = new int[]{R.id.xuexi_fragment_jinqixuexi_mian_1_kechengleixing,
						                              R.id.xuexi_fragment_jinqixuexi_mian_2_kechengleixing,
						                              R.id.xuexi_fragment_jinqixuexi_mian_3_kechengleixing
				};
				
				int[] main_xuedaoxueshi = new int[]{R.id.xuexi_fragment_jinqixuexi_mian_1_xuedaoxueshi,
						                                  R.id.xuexi_fragment_jinqixuexi_mian_2_xuedaoxueshi,
						                                  R.id.xuexi_fragment_jinqixuexi_mian_3_xuedaoxueshi
				};
				
				int[] main_xuedaoxueshishijian = new int[]{R.id.xuexi_fragment_jinqixuexi_mian_1_xuedaoxueshishijian,
						                                             R.id.xuexi_fragment_jinqixuexi_mian_2_xuedaoxueshishijian,
						                                             R.id.xuexi_fragment_jinqixuexi_mian_3_xuedaoxueshishijian
				};
				
				int[] main_xuedaoxueshijindu_ll = new int[]{R.id.xuexi_fragment_jinqixuexi_mian_1_xuedaoxueshijindu_ll,
						                                              R.id.xuexi_fragment_jinqixuexi_mian_2_xuedaoxueshijindu_ll,
						                                              R.id.xuexi_fragment_jinqixuexi_mian_3_xuedaoxueshijindu_ll
				};
				
				int[] main_xuedaoxueshijindu = new int[]{R.id.xuexi_fragment_jinqixuexi_mian_1_xuedaoxueshijindu, 
						                                           R.id.xuexi_fragment_jinqixuexi_mian_2_xuedaoxueshijindu,
						                                           R.id.xuexi_fragment_jinqixuexi_mian_3_xuedaoxueshijindu
				};
				
				JSONArray jsonArray = new JSONArray(allMyCource);
				if(jsonArray != null && jsonArray.length() > 0){
					// The default prompt text view is removed once there is at least one course.
					fragment.mainLayout.removeView(fragment.defultTv);
					// Stops at three slots even if more courses arrive.
					for(int i = 0;i < jsonArray.length() && i < main_layout.length;i++){
						JSONObject jObj = jsonArray.getJSONObject(i);
						view.findViewById(main_layout[i]).setVisibility(View.VISIBLE);
						// The tag is id,teacher: for example, id 12 with an empty teacherName
						// becomes "12," followed by SystemSet.ZHUJIANGJIAOSHI.
						view.findViewById(main_layout[i]).setTag(jObj.getString("id")+","+(jObj.getString("teacherName") != null && !"".equals(jObj.getString("teacherName"))?jObj.getString("teacherName"):SystemSet.ZHUJIANGJIAOSHI));
						view.findViewById(main_layout[i]).setOnClickListener(fragment);
						// The cover view is sized through the fragment's imageHandler before the
						// loader fills it from the URL in CImage.
						fragment.imageHandler.handleDetailImage(view, main_img[i], R.drawable.zwtp, 0.15f, false, 0.38f, true);
						imageLoader.displayImage(jObj.getString("CImage"), (ImageView)view.findViewById(main_img[i]), options);
						fragment.imageHandler.handleTextView(view, main_title[i], SystemSet.FONT_SIZE_SL, jObj.getString("CName"), Gravity.LEFT, SystemSet.BLACK, TextUtils.TruncateAt.MIDDLE, 1);
						fragment.imageHandler.handleTextView(view, main_zongxueshi[i], SystemSet.FONT_SIZE_M, jObj.getString("CCredithour")+SystemSet.XUESHI, Gravity.CENTER, SystemSet.WHITE, 3);
						// The 年 suffix is added only when year is non-empty, so a course without a
						// year shows just its codeName.
						fragment.imageHandler.handleTextView(view, main_kclx[i], SystemSet.FONT_SIZE_M, jObj.getString("year")+(jObj.getString("year") != null && !"".equals(jObj.getString("year"))?"年 ":"")+jObj.getString("codeName"), Gravity.LEFT, SystemSet.BLACK, 8);
						fragment.imageHandler.handleTextView(view, main_xuedaoxueshi[i], SystemSet.FONT_SIZE_M, SystemSet.XUEXIDAO+jObj.getString("cwno")+SystemSet.JIEKE, Gravity.LEFT, SystemSet.GRAY);
						// hours and cwPeriod are each multiplied by 1000 before formatDuring,
						// giving studied time over course length.
						fragment.imageHandler.handleTextView(view, main_xuedaoxueshishijian[i], SystemSet.FONT_SIZE_S, (SystemSet.formatDuring(Long.valueOf(jObj.getString("hours"))*1000L)+" / "+SystemSet.formatDuring(Long.valueOf(jObj.getString("cwPeriod"))*1000L)), Gravity.TOP, SystemSet.BLACK);
						fragment.imageHandler.handleLinearLayoutByScale(view, main_xuedaoxueshijindu_ll[i], R.drawable.jindubeijing, 0.3f, 0.01f, Gravity.LEFT);
						// Progress is hours divided by cwPeriod: for example, 1800 and 3600 give
						// 0.5. A cwPeriod of 0 divides by 1 instead, so the ratio equals hours.
						float jindu = (float)Long.valueOf(jObj.getString("hours"))/(Long.valueOf(jObj.getString("cwPeriod")) == 0?1:Long.valueOf(jObj.getString("cwPeriod")));
						fragment.imageHandler.handleJinduImage(view, main_xuedaoxueshijindu[i], R.drawable.qianjing, 0.3f, 0.01f, jindu, 1.0f, Gravity.LEFT);
					}
					// Hides slots left over from a previous load: one course hides slots two and
					// three, two courses hide slot three, and three or more hide none.
					if(jsonArray.length() == 1){
						view.findViewById(main_layout[1]).setVisibility(View.GONE);
						view.findViewById(main_layout[2]).setVisibility(View.GONE);
					} else if(jsonArray.length() == 2){
						view.findViewById(main_layout[2]).setVisibility(View.GONE);
					}
				} else {
					// With no courses, every slot is hidden and the default text view gets the
					// start-learning prompt.
					for(int i = 0;i < main_layout.length;i++){
						view.findViewById(main_layout[i]).setVisibility(View.GONE);
						fragment.defultTv.setText("请开始学习课程……");
						
					}
				}
			} catch (JSONException e) {
				setDefaultData();
				e.printStackTrace();
			}
			
			
			
			break;

		default:
			break;
		}
		// Completes the pull refresh whatever the message or the parse result.
		if(pullview != null)
			pullview.onRefreshComplete();
	}
	
	/**
	 * Rebuilt on each message: the stub, empty and error drawables cover loading, a blank URI and
	 * a failed load. Images are cached in memory and on disk and decoded as RGB_565, which uses
	 * two bytes per pixel instead of four.
	 */
	private void setOptions() {
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_stub) 
				// resource or drawable   
				.showImageForEmptyUri(R.drawable.ic_empty) // resource or drawable   
				.showImageOnFail(R.drawable.ic_error) // resource or drawable   
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	private void setDefaultData(){
		
	}
}
