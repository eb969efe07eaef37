/*
 * Renders a news article or a carousel picture's detail page from a JSON string posted in a
 * Message, then fills in its vote counts and comments. handleMessage picks the JSON shape from the
 * Bundle's type. "gundongtupian" reads adPicture with picTitle and picDesc; anything else reads
 * info with title, author, edit time and infoContent. Both paths prepend the same CSS, load the
 * HTML into the activity's WebView and call initComment with the root and inner objects. A
 * JSONException at any step is printed, and the rest of that message is skipped.
 */
package com.gc.gc_android.handler;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gc.gc_android.R;
import com.gc.gc_android.activity.XinWenXiangXiActivity;
import com.gc.gc_android.tools.ImageHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻详细
 *
 */
public class XinWenXiangXiHandler extends Handler{
	
	private XinWenXiangXiActivity activity;
	
	private ImageHandler imageHandler;
	
	public XinWenXiangXiHandler(XinWenXiangXiActivity activity, ImageHandler imageHandler) {
		this.activity = activity;
		this.imageHandler = imageHandler;
	}

	@Override
	public void handleMessage(Message msg) {
		// Only a what of 1 is handled; other codes are ignored.
		switch (msg.what) {
		case 1:
			Bundle b = msg.getData();
			String xinwenxiangxi = b.getString("xinwenxiangxi");
			String type = b.getString("type");
			
			try {
				StringBuffer infosb = new StringBuffer();
				if(type != null && "gundongtupian".equals(type)){
					// The style block shrinks images and videos that are wider than the WebView
					// down to its width, so the article needs no horizontal scrolling.
					infosb.append("<style> ");
					infosb.append("img{ ");
					infosb.append("max-width:100%; ");
					infosb.append("width:auto} ");
					infosb.append("video{ ");
					infosb.append("max-width:100%; ");
					infosb.append("height:auto }");
					infosb.append("</style> ");
					JSONObject jsonObject = new JSONObject(xinwenxiangxi);
					JSONObject jo = jsonObject.getJSONObject("adPicture");
					String title = jo.getString("picTitle");
					// The title is centered above the description, and the description is appended
					// as raw HTML markup.
					infosb.append("<h2 align='center'>" + title + "</h2>");
					infosb.append(jo.getString("picDesc"));
					WebView xinwenxiangxiWv = (WebView) activity.findViewById(R.id.xinwenxiangxi_text);
					xinwenxiangxiWv.getSettings().setDefaultTextEncodingName ("UTF-8") ;  
					// loadDataWithBaseURL takes the HTML as written ('%' and '#' in the article stay
					// text, not URL escapes) and reads the non-ASCII text as UTF-8.
					xinwenxiangxiWv.loadDataWithBaseURL(null, infosb.toString(), "text/html", "UTF-8", null);//这种写法可以正确解码
					
					// Runs after the page is loaded, so a missing zan, nozan or iscomment key
					// still leaves the article on screen.
					initComment(jsonObject, jo);
				} else {
					infosb.append("<style> ");
					infosb.append("img{ ");
					infosb.append("max-width:100%; ");
					infosb.append("width:auto} ");
					infosb.append("video{ ");
					infosb.append("max-width:100%; ");
					infosb.append("height:auto }");
					infosb.append("</style> ");
					JSONObject jsonObject = new JSONObject(xinwenxiangxi);
					JSONObject jo = jsonObject.getJSONObject("info");
					String title = jo.getString("title");
					String author = jo.getString("author");
					String lastedittime = jo.getString("lastedittime");
					infosb.append("<h2 align='center'>" + title + "</h2>");
					// Author and last edit time share one right-aligned line under the title,
					// separated by two spaces.
					infosb.append("<h4 align='right'>" + author + "  " + lastedittime + "</h4>");
					infosb.append(jo.getString("infoContent"));
					WebView xinwenxiangxiWv = (WebView) activity.findViewById(R.id.xinwenxiangxi_text);
					xinwenxiangxiWv.getSettings().setDefaultTextEncodingName ("UTF-8") ;  
					xinwenxiangxiWv.loadDataWithBaseURL(null, infosb.toString(), "text/html", "UTF-8", null);//这种写法可以正确解码
					
					initComment(jsonObject, jo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			break;

		default:
			break;
		}
	}
	
	/**
	 * Reads the up and down vote counts from the root object and the comment switch from the inner
	 * object. Only an iscomment of "02" shows the comment button and builds one block per entry in
	 * listComment; any other value hides the whole comment section. Blocks are added after any
	 * views already in the xinwenxiangxi_comments layout.
	 */
	private void initComment(JSONObject jsonObject, JSONObject jo) throws JSONException{
		TextView zan = (TextView)activity.findViewById(R.id.xinwenxiangxi_zan_txt);
		zan.setText(jsonObject.getString("zan"));
		TextView nozan = (TextView)activity.findViewById(R.id.xinwenxiangxi_nozan_txt);
		nozan.setText(jsonObject.getString("nozan"));
		String isComment = jo.getString("iscomment");
		if("02".equals(isComment)){
			activity.findViewById(R.id.xinwenxiangxi_comments_btn).setVisibility(View.VISIBLE);
			// optJSONArray gives null for a missing list, so the button still shows but no rows
			// are added.
			JSONArray jarr = jsonObject.optJSONArray("listComment");
			if(jarr != null && jarr.length() > 0){
				LinearLayout commentLayout = (LinearLayout) activity.findViewById(R.id.xinwenxiangxi_comments);
				for(int i = 0;i < jarr.length();i++){
					JSONObject j = jarr.getJSONObject(i);
					LinearLayout vl = new LinearLayout(activity);
					vl.setOrientation(LinearLayout.VERTICAL);
					LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					vl.setLayoutParams(lp1);
					
					LinearLayout hl = new LinearLayout(activity);
					hl.setOrientation(LinearLayout.HORIZONTAL);
					LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					hl.setLayoutParams(lp2);
					
					TextView titleTv = new TextView(activity);
					LinearLayout.LayoutParams lpt = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					// Both header texts are MATCH_PARENT with weight 1, so they split the row into
					// equal halves: the user name on the left and the time aligned right.
					lpt.weight = 1.0f;
					lpt.gravity = Gravity.LEFT;
					titleTv.setLayoutParams(lpt);
					titleTv.setGravity(Gravity.LEFT);
					titleTv.setText(j.getString("commentUser"));
					hl.addView(titleTv);
					
					TextView timeTv = new TextView(activity);
					LinearLayout.LayoutParams lpm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					lpm.weight = 1.0f;
					lpm.gravity = Gravity.LEFT;
					timeTv.setLayoutParams(lpm);
					timeTv.setGravity(Gravity.RIGHT);
					timeTv.setText(j.getString("commentTime"));
					hl.addView(timeTv);
					
					vl.addView(hl);
					
					TextView contentTv = new TextView(activity);
					contentTv.setGravity(Gravity.LEFT);
					contentTv.setText(j.getString("commentContent"));
					vl.addView(contentTv);
					
					View fenggexian_nianf = new View(activity);
					// Each comment block ends with a divider two pixels high, because LayoutParams
					// sizes are in pixels.
					LinearLayout.LayoutParams lp_view_title_nianf = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
					fenggexian_nianf.setLayoutParams(lp_view_title_nianf);
					fenggexian_nianf.setBackgroundResource(R.color.fengexian);
					vl.addView(fenggexian_nianf);
					
					commentLayout.addView(vl);
				}
			}
		} else {
			activity.findViewById(R.id.xinwenxiangxi_comments_ll).setVisibility(View.GONE);
		}
	}

}
