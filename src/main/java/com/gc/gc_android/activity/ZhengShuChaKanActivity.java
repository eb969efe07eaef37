/*
 * Fetches one training certificate for the stored user and a chosen year, then shows its fields on
 * this screen. onCreate styles the custom title bar, reads the saved user id and the year extra,
 * binds the views, and starts the fetch. That order matters because getData builds its query from
 * userId, cretType and year, which the earlier calls set. A worker thread parses the JSON reply
 * into String fields and then hands them to the UI thread, the only place the TextViews are
 * written.
 */
package com.gc.gc_android.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.gc.gc_android.R;
import com.gc.gc_android.tools.ImageHandler;
import com.gc.gc_android.tools.SystemSet;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class ZhengShuChaKanActivity extends Activity{
	private ImageView back_tv;
	private String userId;
	private String year;
	private String cretType;
	private TextView cert_No_tv;
	private TextView cert_Title_tv;
	private TextView name_tv;
	private TextView idCard_tv;
	private TextView company_tv;
	private TextView creditHour_tv;
	private TextView studyType_tv;
	private TextView cert_year_tv;
	private TextView studyTime_tv;
	private TextView cert_Time_tv;
	private TextView logistics_tv;
	private TextView logisticsCompany_tv;
	private TextView adress_tv;
	private String cert_No;
	private String cert_Title;
	private String name;
	private String idCard;
	private String company;
	private String creditHour;
	private String cert_year;
	private String studyTime;
	private String cert_Time;
	private String logistics;
	private String logisticsCompany;
	private String adress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, and setFeatureInt after it, or the
		// custom title layout is not applied.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_zhengshuchakan);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.zhengshuchaxun_titlebar);
		WindowManager wm = getWindowManager();
		ImageHandler imageHandler = new ImageHandler(wm);
		imageHandler.handleLinearLayoutForFullWidth(this, R.id.zhengshuchaxun_title_ll, R.drawable.beijing, SystemSet.TITLEBAR_HEIGHT);
		imageHandler.handleDetailImage(this, (ImageView)findViewById(R.id.zhengshuchaxun_title_image), 
				R.drawable.anniiu01, 0.07f, true, 0.1f, true);
		imageHandler.handleTextView(this, R.id.zhengshuchaxun_title_text, SystemSet.FONT_SIZE, 
				SystemSet.ZHENGSHUCHAXUN, Gravity.LEFT, 0, 0, 0);
		getShared();
		getIntents();
		initViews();
		getData();
	}

	private void getIntents() {
		Intent intent = this.getIntent();
		// The certificate type is fixed rather than read from the intent, so every request from
		// this screen asks for type "0200".
		cretType = "0200";
		// If the launching intent has no "year" extra this is null, and the URL then carries the
		// text "null".
		year = intent.getStringExtra("year");
	}

	private void getShared() {
		SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
		// With no saved id the default is an empty string, so the request is still sent with an
		// empty userId.
		userId = sp.getString("id", "");
	}

	private void initViews() {
		// The title image acts as the back button, and its click only finishes this activity.
		back_tv = (ImageView)findViewById(R.id.zhengshuchaxun_title_image);
		cert_No_tv = (TextView)findViewById(R.id.cert_No_tv);
		cert_Title_tv = (TextView)findViewById(R.id.cert_Title_tv);
		name_tv = (TextView)findViewById(R.id.name_tv);
		idCard_tv = (TextView)findViewById(R.id.idCard_tv);
		company_tv = (TextView)findViewById(R.id.company_tv);
		creditHour_tv = (TextView)findViewById(R.id.creditHour_tv);
		studyType_tv = (TextView)findViewById(R.id.studyType_tv);	
		cert_year_tv = (TextView)findViewById(R.id.cert_year_tv);
		studyTime_tv = (TextView)findViewById(R.id.studyTime_tv);
		cert_Time_tv = (TextView)findViewById(R.id.cert_Time_tv);
		logistics_tv = (TextView)findViewById(R.id.logistics_tv);
		logisticsCompany_tv = (TextView)findViewById(R.id.logisticsCompany_tv);
		adress_tv = (TextView)findViewById(R.id.adress_tv);
		back_tv.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				ZhengShuChaKanActivity.this.finish();
			}			
		});
	}

	private void getData() {
		// The network call runs off the main thread; the fields it fills are read later inside
		// runOnUiThread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Example: userId 12 and year 2015 give the base URL followed by
					// /getZhengShu.do?userId=12&cretType=0200&year=2015.
					StringBuilder url = new StringBuilder(SystemSet.URL);
					url.append("/getZhengShu.do?userId=");
					url.append(userId);
					url.append("&cretType=");
					url.append(cretType);
					url.append("&year=");
					url.append(year);
					HttpClient client = new DefaultHttpClient();
					HttpGet get = new HttpGet(url.toString());
					HttpResponse response = client.execute(get);
					String string = EntityUtils.toString(response.getEntity(),"UTF-8");
					JSONObject object = new JSONObject(string);
					// getJSONObject throws when "trainCert" is absent or is not an object, such as
					// a JSON null. Control then jumps to the empty catch, and every view stays
					// blank.
					JSONObject object_certs = object.getJSONObject("trainCert");
					if(!object_certs.equals("null")){
						cert_No = object_certs.getString("certNo");
						cert_Title = object_certs.getString("certName");
						name = object_certs.getString("realname");
						idCard = object_certs.getString("cardno");
						company = object_certs.getString("orgnization");
						creditHour = object_certs.getString("credit");						
						cert_year = object_certs.getString("year");
						// The start and finish times are joined with a fixed separator character,
						// giving one period string.
						studyTime = object_certs.getString("starttime") + "至" + object_certs.getString("finishtime");
						cert_Time = object_certs.getString("certDate");
						logistics = object_certs.getString("expressFlag");
						logisticsCompany = object_certs.getString("expressCom");
						adress = object_certs.getString("addressName");
						// TextViews may only be changed on the UI thread, so the parsed values are
						// posted there.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								cert_No_tv.setText(cert_No);
								cert_Title_tv.setText(cert_Title);
								name_tv.setText(name);
								idCard_tv.setText(idCard);
								company_tv.setText(company);									
								creditHour_tv.setText(creditHour);
								// The study type is a fixed label and is not taken from the
								// response.
								studyType_tv.setText("网络");
								cert_year_tv.setText(cert_year);
								studyTime_tv.setText(studyTime);
								cert_Time_tv.setText(cert_Time);
								// expressFlag "01" and "02" map to two fixed delivery labels; any
								// other value clears the field.
								if("01".equals(logistics)){
									logistics_tv.setText("自取");
								}else if("02".equals(logistics)){
									logistics_tv.setText("快递");
								}else{
									logistics_tv.setText("");
								}
								logisticsCompany_tv.setText(logisticsCompany);
								adress_tv.setText(adress);
							}
						});
					}	
				} catch (Exception e) {
				}
			}
		}).start();
	}
}
