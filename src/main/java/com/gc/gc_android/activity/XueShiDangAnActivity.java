/*
 * Shows the user's study-hour records in a ListView that can be filtered by year and course type.
 * The title bar is sized through ImageHandler, and the user id is read from the "user"
 * preferences. Clicks collect the two filter strings, yearChoice and classChoice, which start
 * empty and persist between clicks. The query button works only when Helper.isFullUserInfo accepts
 * the preferences: checkInfo first empties any filter whose checkbox is ticked, then
 * XueShiDangAnAsync starts with the user id, an empty string, both filters and the list.
 * onActivityResult repeats the same checkInfo-then-query sequence.
 */
package com.gc.gc_android.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gc.gc_android.R;
import com.gc.gc_android.async.XueShiDangAnAsync;
import com.gc.gc_android.tools.Helper;
import com.gc.gc_android.tools.ImageHandler;
import com.gc.gc_android.tools.SystemSet;

@SuppressLint("ResourceAsColor")
public class XueShiDangAnActivity extends Activity implements View.OnClickListener {
	/**
	 * The three course labels form a single-choice group: the chosen one is painted red on white,
	 * and the others are reset by reSetClassBackground.
	 */
	private TextView query_tv, searchConsole_tv, yearChoice_tv, publicClass_tv,
			profecialClass_tv, selectiveClass_tv;
	private LinearLayout yearChoice_ll, classChoice_ll;
	private CheckBox yearChoice_ckb, classChoice_ckb;
	private ListView listView;
	/**
	 * Both filters start empty. A pick sets them, and checkInfo sets them back to empty when the
	 * matching checkbox is ticked at query time.
	 */
	private String yearChoice = "", classChoice = "";
	private String userId;
	/**
	 * The inflated root is kept so the same view can be handed to every XueShiDangAnAsync this
	 * activity starts.
	 */
	private View views;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title must be requested before setContentView, or Android throws;
		// setFeatureInt then applies the title layout after the content is set.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		views = LayoutInflater.from(this).inflate(R.layout.activity_xueshidangan, null);
		setContentView(views);
		
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.xueshidangan_titlebar);

		WindowManager wm = getWindowManager();
		ImageHandler imageHandler = new ImageHandler(wm);
		imageHandler
				.handleLinearLayoutForFullWidth(this,
						R.id.xueshidangan_title_ll, R.drawable.beijing,
						SystemSet.TITLEBAR_HEIGHT);
		imageHandler.handleDetailImage(this,
				(ImageView) findViewById(R.id.xueshidangan_title_image),
				R.drawable.anniiu01, 0.07f, true, 0.1f, true);
		imageHandler.handleTextView(this, R.id.xueshidangan_title_text,
				SystemSet.FONT_SIZE, SystemSet.XUESHIDANGAN, Gravity.LEFT, 0, 0, 0);
		imageHandler.handleTextView(this, R.id.xueshidangan_title_select_tv,
				SystemSet.FONT_SIZE_L, SystemSet.CHAXUN, Gravity.LEFT, 0x42, 0x99, 0xbf);
		findViewById(R.id.xueshidangan_title_image).setOnClickListener(this);
		
		// The user id is read once here. Later queries reuse it, although the completeness check
		// rereads the preferences on every click.
		getShared();
		initViews();

	}

	private void initViews() {
		query_tv = (TextView) findViewById(R.id.xueshidangan_title_select_tv);
		searchConsole_tv = (TextView) findViewById(R.id.searchConsole_tv);
		yearChoice_tv = (TextView) findViewById(R.id.yearChoice_tv);
		publicClass_tv = (TextView) findViewById(R.id.publicClass_tv);
		profecialClass_tv = (TextView) findViewById(R.id.profecialClass_tv);
		selectiveClass_tv = (TextView) findViewById(R.id.selectiveClass_tv);
		yearChoice_ll = (LinearLayout) findViewById(R.id.yearChoice_ll);
		classChoice_ll = (LinearLayout) findViewById(R.id.classChoice_ll);
		yearChoice_ckb = (CheckBox) findViewById(R.id.yearChoice_ckb);
		classChoice_ckb = (CheckBox) findViewById(R.id.classChoice_ckb);
		listView = (ListView) findViewById(R.id.xsdaActivityListView);
		// This hint stays visible until the first query click hides it.
		searchConsole_tv.setText("请选择筛选条件查询");
		searchConsole_tv.setVisibility(View.VISIBLE);
		query_tv.setOnClickListener(this);
		yearChoice_tv.setOnClickListener(this);
		publicClass_tv.setOnClickListener(this);
		profecialClass_tv.setOnClickListener(this);
		selectiveClass_tv.setOnClickListener(this);
		yearChoice_ll.setOnClickListener(this);
		classChoice_ll.setOnClickListener(this);
		yearChoice_ckb.setOnClickListener(this);
		classChoice_ckb.setOnClickListener(this);
		findViewById(R.id.yearChoice_img).setOnClickListener(this);
	}
	/**
	 * 获取共享参数
	 */
	private void getShared() {
		SharedPreferences userSharedPreferences = getSharedPreferences(
				"user", MODE_PRIVATE);
		// Falls back to "" when no id has been stored.
		userId = userSharedPreferences.getString("id", "");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xueshidangan_title_image:// 返回
			this.finish();
			break;
		case R.id.xueshidangan_title_select_tv:// 查询
			// The hint is hidden even when the info check fails and no query runs.
			searchConsole_tv.setVisibility(View.GONE);

			SharedPreferences userSharedPreferences = this.getSharedPreferences(
					"user", Context.MODE_PRIVATE);
			if (Helper.isFullUserInfo(userSharedPreferences)) {
				// Must run before execute so that ticked boxes have already emptied their filter
				// values.
				checkInfo();
				XueShiDangAnAsync async = new XueShiDangAnAsync(this,views);
				// The second argument is always an empty string from this screen.
				async.execute(userId, "", yearChoice, classChoice, listView);
			} else {
				Toast.makeText(this, "资料不完整无法生成学时证明并开具证书，请及时填写个人资料",
						Toast.LENGTH_SHORT).show();
			}
			break;
		// Choosing a year unticks the year checkbox; otherwise checkInfo would discard the choice
		// at query time.
		case R.id.yearChoice_tv:
			yearChoice_ckb.setChecked(false);
			setYear();
			break;
		case R.id.yearChoice_img:
			yearChoice_ckb.setChecked(false);
			setYear();
			break;
		case R.id.yearChoice_ll:
			// Tapping the row toggles the year checkbox, so the whole row acts as a tap target for
			// it.
			if (!yearChoice_ckb.isChecked()) {
				yearChoice_ckb.setChecked(true);
			} else {
				yearChoice_ckb.setChecked(false);
			}
			break;
		case R.id.publicClass_tv:
			reSetClassBackground();
			classChoice_ckb.setChecked(false);
			publicClass_tv.setBackgroundColor(getResources().getColor(
					R.color.red));
			publicClass_tv.setTextColor(getResources().getColor(R.color.white));
			// Each label maps to a fixed code: this one to "0201", the next two to "0202" and
			// "0203". Choosing any label unticks the course checkbox so the code is kept.
			classChoice = "0201";
			break;
		case R.id.profecialClass_tv:
			reSetClassBackground();
			classChoice_ckb.setChecked(false);
			profecialClass_tv.setBackgroundColor(getResources().getColor(
					R.color.red));
			profecialClass_tv.setTextColor(getResources()
					.getColor(R.color.white));
			classChoice = "0202";
			break;
		case R.id.selectiveClass_tv:
			reSetClassBackground();
			classChoice_ckb.setChecked(false);
			selectiveClass_tv.setBackgroundColor(getResources().getColor(
					R.color.red));
			selectiveClass_tv.setTextColor(getResources()
					.getColor(R.color.white));
			classChoice = "0203";
			break;
		// Ticking removes the red highlight at once, but classChoice keeps its old code until
		// checkInfo empties it on the next query.
		case R.id.classChoice_ll:
			if (!classChoice_ckb.isChecked()) {
				reSetClassBackground();
				classChoice_ckb.setChecked(true);
			} else {
				classChoice_ckb.setChecked(false);
			}
			break;
		default:
			break;
		}

	}

	private void setYear() {
		// The dialog index maps straight to this array, so tapping the third entry (which = 2)
		// sets "2012" and shows "2012年".
		final String[] items = new String[] { "2010", "2011", "2012", "2013",
				"2014", "2015", "2016", "2017", "2018" };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请选择年份").setItems(items,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						yearChoice = items[which];
						yearChoice_tv.setText(yearChoice + "年");
					}
				}).create().show();
	}

	/**
	 * Both boxes checked clears both values. The year box checked clears the year, the class box
	 * checked clears the course. The cleared fields stay empty for later queries until the user
	 * picks again.
	 */
	private void checkInfo() {

		if(yearChoice_ckb.isChecked() && classChoice_ckb.isChecked()){
			yearChoice = "";
			classChoice = "";
		}else if(yearChoice_ckb.isChecked() && !classChoice_ckb.isChecked()){
			yearChoice = "";
		}else if(classChoice_ckb.isChecked() && !yearChoice_ckb.isChecked()){
			classChoice = "";
		}else if(!yearChoice_ckb.isChecked() ){
			classChoice_ckb.isChecked();
		}
	}

	/**
	 * Puts all three labels back to a transparent background with app_blue text, so that at most
	 * one is highlighted after a pick.
	 */
	private void reSetClassBackground() {
		publicClass_tv.setBackgroundColor(getResources().getColor(
				R.color.transparent));
		publicClass_tv.setTextColor(getResources().getColor(R.color.app_blue));
		profecialClass_tv.setBackgroundColor(getResources().getColor(
				R.color.transparent));
		profecialClass_tv.setTextColor(getResources()
				.getColor(R.color.app_blue));
		selectiveClass_tv.setBackgroundColor(getResources().getColor(
				R.color.transparent));
		selectiveClass_tv.setTextColor(getResources()
				.getColor(R.color.app_blue));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Logs every result for debugging, including results that do not trigger a reload.
		Log.i("xueshi", "requestCode:" + requestCode + "resultCode:"
				+ resultCode);
		// Result code 2 is what ZhengShuTiJiaoActivity (started by ZhengShuShenLingAsync with request
		// code 1) sets after a successful application; the list is reloaded with the current filters.
		if (resultCode == 2 && requestCode == 1) {
			checkInfo();
			XueShiDangAnAsync async = new XueShiDangAnAsync(this,views);
			async.execute(userId, "", yearChoice, classChoice, listView);
		}
	}
}
