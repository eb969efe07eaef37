/*
 * Fetches the courseware list for one user and course from the server and rebuilds the play list
 * inside a KeChengBoFangActivity. doInBackground makes a GET to toMyCourseWare.do, parses the JSON
 * array into ResCourseware objects and returns null when the request or parsing fails or the array
 * is empty. onPostExecute then runs on the UI thread and builds one row per item, each with a play
 * icon, a hidden video-URL view, a title, teacher and credit text, a progress bar and a duration.
 * Ids and tags set on these views carry the data the activity's click and touch handlers receive.
 */
package com.gc.gc_android.async;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gc.gc_android.R;
import com.gc.gc_android.activity.KeChengBoFangActivity;
import com.gc.gc_android.domain.ResCourseware;
import com.gc.gc_android.tools.ImageHandler;
import com.gc.gc_android.tools.SystemSet;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreKeChengBoFangAsync extends
		AsyncTask<Object, Integer, ResCourseware[]> {
	private KeChengBoFangActivity activity;
	private PullToRefreshScrollView pullview;
	private ImageHandler imageHandler;
	private String teacherName;

	@Override
	protected ResCourseware[] doInBackground(Object... params) {
		// The params array is positional: 0 activity, 1 image handler, 2 user id, 3 course id, 4
		// teacher name, 5 the pull-to-refresh view (may be null).
		activity = (KeChengBoFangActivity) params[0];
		imageHandler = (ImageHandler) params[1];
		teacherName = (String) params[4];
		pullview = (PullToRefreshScrollView) params[5];
		ResCourseware[] resCw = null;
		StringBuffer sb = new StringBuffer();
		sb.append(SystemSet.URL + "/toMyCourseWare.do");
		// The ids are appended as-is without URL encoding, so they must already be query-safe
		// strings.
		sb.append("?userId=" + params[2] + "&courseId=" + params[3]);
		HttpGet httpGet = new HttpGet(sb.toString());
		HttpClient httpClient = new DefaultHttpClient();
		try {
			HttpResponse httpResponse = httpClient.execute(httpGet);
			String jsRe = EntityUtils
					.toString(httpResponse.getEntity(), "UTF-8");// 使用返回的HttpEntity创建字符串
			JSONArray jsonArr = new JSONArray(jsRe);
			// An empty array leaves resCw null, so onPostExecute treats "no courseware" the same
			// as a failed request.
			if (jsonArr != null && jsonArr.length() > 0) {
				resCw = new ResCourseware[jsonArr.length()];
				for (int i = 0; i < jsonArr.length(); i++) {
					JSONObject jsono = jsonArr.getJSONObject(i);
					ResCourseware res = new ResCourseware();
					res.setId(jsono.getString("id"));
					res.setHours(jsono.getLong("hours"));
					res.setCourseId(jsono.getString("courseId"));
					res.setCwName(jsono.getString("cwName"));
					res.setCreditnum(jsono.getLong("creditnum"));
					res.setCwPeriod(jsono.getLong("cwPeriod"));
					res.setStudyStatus(jsono.getString("studyStatus"));
					res.setVideoUrl(jsono.getString("videoUrl"));
					// The teacher name comes from the caller, not the JSON, so every row shows the
					// same teacher.
					res.setTeacherName(teacherName);
					res.setChapterId(jsono.getString("chapterId"));
					resCw[i] = res;
				}
			}
		} catch (IOException e) {
			httpClient.getConnectionManager().shutdown();
			Log.i("PreKeChengBoFangAsync doInBackground", " IOException");

		} catch (JSONException e) {
			httpClient.getConnectionManager().shutdown();
			Log.i("PreKeChengBoFangAsync doInBackground", " JSONException");

		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		// Null on IOException, JSONException or an empty array; any missing JSON field throws
		// JSONException and discards the whole list.
		return resCw;
	}

	@Override
	protected void onPostExecute(ResCourseware[] resCw) {
		if (resCw != null && resCw.length > 0) {
			// Tells the activity how many rows exist, since the row and button ids below run from
			// base+1 to base+playBtnSize.
			activity.playBtnSize = resCw.length;
			LinearLayout kechengbofang_activity_jiekelist = (LinearLayout) activity
					.findViewById(R.id.kechengbofang_activity_jiekelist);
			// Clearing first keeps a pull-to-refresh from appending a second copy of the list.
			kechengbofang_activity_jiekelist.removeAllViews();
			for (int i = 0; i < resCw.length; i++) {
				ResCourseware resCourseware = resCw[i];
				LinearLayout resCoursewareLL = new LinearLayout(activity);
				// Ids are offset by i+1 from fixed bases, so the activity can recover the row
				// index by subtracting the base; row 0 gets PLAYLAYOUTID+1.
				resCoursewareLL.setId(SystemSet.PLAYLAYOUTID + (i + 1));
				resCoursewareLL.setOnClickListener(activity);
				resCoursewareLL.setOnTouchListener(activity);
				resCoursewareLL.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT,
						(int) (ImageHandler.getScreenHeight() * 0.08));
				lp.gravity = Gravity.CENTER;
				resCoursewareLL.setLayoutParams(lp);

				ImageView playIV = new ImageView(activity);
				playIV.setId(SystemSet.PLAYBUTTONID + (i + 1));
				// Progress ratio hours/cwPeriod, e.g. hours 30 and cwPeriod 60 give 0.5; a
				// cwPeriod of 0 divides by 1 instead, so the ratio equals hours.
				float jindu = (float) resCourseware.getHours()
						/ (resCourseware.getCwPeriod() == 0 ? 1 : resCourseware
								.getCwPeriod());
				playIV.setPadding((int) (ImageHandler.getScreenWidth() * 0.02),
						(int) (ImageHandler.getScreenHeight() * 0.005),
						(int) (ImageHandler.getScreenWidth() * 0.02),
						(int) (ImageHandler.getScreenHeight() * 0.005));
				// The tag holds {hours, chapterId} so the play button's click handler can read
				// them without looking the item up again.
				playIV.setTag(new Object[] { resCourseware.getHours(),
						resCourseware.getChapterId() });
				imageHandler.handleDetailImage(activity, playIV,
						R.drawable.replay, (float) 0.06, true, 0.1f, 0.1f,
						Gravity.CENTER_VERTICAL);

				resCoursewareLL.addView(playIV);
				playIV.setOnClickListener(activity);
				playIV.setOnTouchListener(activity);

				// Invisible carrier: its text is the video URL and its tag the courseware id,
				// looked up by id PLAYHIDDENTVID+(i+1).
				TextView hiddenTV = new TextView(activity);
				hiddenTV.setId(SystemSet.PLAYHIDDENTVID + (i + 1));
				hiddenTV.setHeight(0);
				hiddenTV.setText(resCourseware.getVideoUrl());
				hiddenTV.setTag(resCourseware.getId());
				hiddenTV.setVisibility(View.GONE);
				resCoursewareLL.addView(hiddenTV);

				LinearLayout detailLL = new LinearLayout(activity);
				detailLL.setOrientation(LinearLayout.VERTICAL);
				LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
						(int) (ImageHandler.getScreenWidth() * 0.6),
						LayoutParams.FILL_PARENT);
				lp2.gravity = Gravity.LEFT;
				detailLL.setLayoutParams(lp2);

				TextView titleTV = new TextView(activity);
				imageHandler.handleTextView(activity, titleTV,
						SystemSet.FONT_SIZE_S, resCourseware.getCwName(),
						Gravity.LEFT | Gravity.BOTTOM,
						SystemSet.BLACK);
				titleTV.setEllipsize(TextUtils.TruncateAt.MIDDLE);
				titleTV.setLines(1);
				LinearLayout.LayoutParams lpti = new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				lpti.topMargin = imageHandler.dip2px(5);
				titleTV.setLayoutParams(lpti);
				detailLL.addView(titleTV);

				TextView otherTV = new TextView(activity);
				imageHandler.handleTextView(activity, otherTV,
						SystemSet.FONT_SIZE_S,
						resCourseware.getTeacherName() + "  "
								+ resCourseware.getCreditnum()
								+ SystemSet.XUESHI, Gravity.LEFT
								| Gravity.BOTTOM, SystemSet.GRAY);
				LinearLayout.LayoutParams lpot = new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				otherTV.setLayoutParams(lpot);
				detailLL.addView(otherTV);

				LinearLayout progressLL = new LinearLayout(activity);
				progressLL.setOrientation(LinearLayout.HORIZONTAL);
				imageHandler.handleLinearLayoutByScale(activity, progressLL,
						R.drawable.jindubeijing, (float) 0.8, (float) 0.01,
						Gravity.LEFT);
				ImageView jinduIV = new ImageView(activity);
				// The foreground image is sized by the jindu ratio against the 0.8-width
				// background, drawing the filled part of the bar.
				imageHandler.handleJinduImage(activity, jinduIV,
						R.drawable.qianjing, (float) 0.8, (float) 0.01, jindu,
						(float) 1, Gravity.LEFT);

				progressLL.addView(jinduIV);
				detailLL.addView(progressLL);

				resCoursewareLL.addView(detailLL);

				LinearLayout timeLL = new LinearLayout(activity);
				LinearLayout.LayoutParams lp5 = new LinearLayout.LayoutParams(
						(int) (ImageHandler.getScreenWidth() * 0.2),
						LayoutParams.FILL_PARENT);
				timeLL.setLayoutParams(lp5);
				timeLL.setOrientation(LinearLayout.VERTICAL);
				timeLL.setGravity(Gravity.CENTER_VERTICAL);

				TextView timeTV = new TextView(activity);
				// cwPeriod is multiplied by 1000 before formatting, so it is treated as seconds,
				// e.g. 90 becomes 90000 ms.
				imageHandler.handleTextView(activity, timeTV,
						SystemSet.FONT_SIZE_M, SystemSet
								.formatDuring((resCourseware.getCwPeriod()
										.longValue()) * 1000),
						Gravity.CENTER, SystemSet.BLACK);
				timeLL.addView(timeTV);

				resCoursewareLL.addView(timeLL);

				View fenggexian = new View(activity);
				LinearLayout.LayoutParams lp_view = new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT, 1);
				fenggexian.setLayoutParams(lp_view);
				// Each divider is added before its row, so the list starts with a divider and has
				// none after the last row.
				fenggexian.setBackgroundResource(R.color.fengexian);// 此处为布局分隔线
				kechengbofang_activity_jiekelist.addView(fenggexian);
				kechengbofang_activity_jiekelist.addView(resCoursewareLL);
			}

		} else {
			Toast.makeText(activity, "获取数据失败！", Toast.LENGTH_SHORT).show();
		}
		// Called on both success and failure so the refresh spinner always stops.
		if (pullview != null) {
			pullview.onRefreshComplete();
		}
	}
}
