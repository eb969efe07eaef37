/*
 * Collects and submits a certificate application. onCreate reads year, totalCredit and maxSeq from
 * the "params" bundle and user details from the "user" preferences, derives the certificate number
 * and lays out labelled rows through ImageHandler. onClick routes taps: study dates come back from
 * XueXiShiJianActivity (request 1) and the delivery method from PeiSongFangShiActivity (request 2)
 * through onActivityResult. The issue date comes from a date picker. The address list is fetched
 * on a background thread and passed to handler, which shows a single-choice dialog. These paths
 * share state in fields, and the submit button passes them to ZhengShuTiJiaoAsync only once every
 * required value is set.
 */
package com.gc.gc_android.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.Toast;

import com.gc.gc_android.R;
import com.gc.gc_android.async.ZhengShuTiJiaoAsync;
import com.gc.gc_android.domain.WoDeDiZhi;
import com.gc.gc_android.tools.ImageHandler;
import com.gc.gc_android.tools.SystemSet;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZhengShuTiJiaoActivity extends Activity implements View.OnClickListener {

	/**
	 * Private "user" preferences; source of cardNo, realName, organization and id, which are read
	 * again at submit time.
	 */
	private SharedPreferences userSharedPreferences;
	private ImageHandler imageHandler;
	/**
	 * Delivery method from request 2: 0 (the int default) means not chosen, 1 is self pickup, 2
	 * and 3 are the two couriers; it gates the address row and the submit checks.
	 */
	private int flag;
	/**
	 * Shown before each address fetch and dismissed at the top of handleMessage, so a message
	 * reaches handler only after a show.
	 */
	private ProgressDialog pd;
	/**
	 * Filled by the background fetch thread and read by handler only after message 0 arrives.
	 */
	private List<WoDeDiZhi> list;
	private Message msg;
	/**
	 * Row 0 holds address ids and row 1 the names at the same index, so a dialog choice maps
	 * straight to its id.
	 */
	private String[][] dataArray = null;
	/**
	 * Index of the last chosen address, used as the preselected item when the dialog reopens; it
	 * starts at 0, so the first entry is checked at first.
	 */
	private int addressInt;
	/**
	 * Stays empty until an address is picked; submit rejects a courier delivery while it is empty.
	 */
	private String addressId = "";
	/**
	 * stateDate and endDate come from the request 1 extras; fazhengDate is built in DateSet.
	 */
	private String stateDate;
	private String endDate;
	private String fazhengDate;
	/**
	 * Set only at submit: "01" for pickup and "02" for either courier, with expressCom naming the
	 * courier.
	 */
	private String expressFlag;
	private String expressCom;
	/**
	 * Stays empty when no card number is saved or no maxSeq was passed in.
	 */
	private String certNo = "";
	private String year;
	private String totalCredit;
	private String maxSeq;
	/**
	 * Created fresh on each issue-date tap; DateSet writes the picked date into this instance.
	 */
	private Calendar calendar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature must be requested before setContentView, or Android throws when
		// the feature is requested after content is added.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);// 设置自定义Title
		setContentView(R.layout.zhengshutijiao_activity);
		// Installs the title bar layout; this works only after the feature was requested above.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.zhengshutijiao_titlebar);

		userSharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);

		// imageHandler的初始化
		WindowManager wm = getWindowManager();
		imageHandler = new ImageHandler(wm);

		// 设定头部标题背景
		imageHandler.handleLinearLayoutForFullWidth(this,
				R.id.zhengshutijiao_title_ll, R.drawable.beijing,
				SystemSet.TITLEBAR_HEIGHT);

		// 设定头部返回按钮
		ImageView imageView = (ImageView) this
				.findViewById(R.id.zhengshutijiao_title_image);

		imageHandler.handleDetailImage(this, imageView, R.drawable.anniiu01,
				0.07f, true, 0.1f, true);
		imageHandler.handleTextView(this, R.id.zhengshutijiao_title_text,
				SystemSet.FONT_SIZE, SystemSet.ZHENGSHUSHENLING, Gravity.LEFT, 0, 0, 0);

		this.findViewById(R.id.zhengshutijiao_title_image).setOnClickListener(
				this);
		
		
		// Without this bundle, year, totalCredit and maxSeq stay null, and the matching rows get
		// null text.
		Bundle bundle = getIntent().getBundleExtra("params");

		if (bundle != null) {
			year = bundle.getString("year");
			totalCredit = bundle.getString("totalCredit");
			maxSeq = bundle.getString("maxSeq");
		}

		String cardNo = userSharedPreferences.getString("cardNo", "");

		// getString falls back to "", so the empty check is the one that applies when no card
		// number is saved. Without the params bundle there is no maxSeq to number from.
		if (cardNo != null && !"".equals(cardNo) && maxSeq != null) {
			String patternSeq = "0000000";
			DecimalFormat dfSeq = new DecimalFormat(patternSeq);
			// Long.valueOf throws NumberFormatException on a non-numeric maxSeq. The next sequence
			// is zero-padded to seven digits: maxSeq "41" gives 42, formatted "0000042", so certNo
			// is "RSJJ" + year + "GC0000042".
			Long maxSeqL = Long.valueOf(maxSeq);
			certNo = "RSJJ" + year + "GC" + dfSeq.format(maxSeqL.longValue() + 1);
		}
		
		
		// Each numbered row pairs a left-aligned label with a right-aligned value; all labels
		// share one trailing number triple and all values another.
		imageHandler.handleTextView(this,
				R.id.zhengshutijiao_list_1_text_01, SystemSet.FONT_SIZE_M,
				SystemSet.ZHENGSHUBIANHAO, Gravity.LEFT, 85, 85, 85);
		imageHandler.handleTextView(this,
				R.id.zhengshutijiao_list_1_text_02, SystemSet.FONT_SIZE_M, certNo,
				Gravity.RIGHT, 190, 190, 190);
		imageHandler.handleTextView(this,
				R.id.zhengshutijiao_list_2_text_01, SystemSet.FONT_SIZE_M,
				SystemSet.ZHENGSHUBIAOTI, Gravity.LEFT, 85, 85, 85);
		imageHandler.handleTextView(this,
				R.id.zhengshutijiao_list_2_text_02, SystemSet.FONT_SIZE_M,
				SystemSet.ZHENGSHUBIAOTI_T, Gravity.RIGHT, 190, 190, 190);
		imageHandler.handleTextView(this,
				R.id.zhengshutijiao_list_3_text_01, SystemSet.FONT_SIZE_M,
				SystemSet.XINGMING, Gravity.LEFT, 85, 85, 85);
		imageHandler.handleTextView(this,
				R.id.zhengshutijiao_list_3_text_02, SystemSet.FONT_SIZE_M,
				userSharedPreferences.getString("realName", ""), Gravity.RIGHT, 190, 190, 190);
		imageHandler.handleTextView(this,
				R.id.zhengshutijiao_list_4_text_01, SystemSet.FONT_SIZE_M,
				SystemSet.SHENFENZHENG, Gravity.LEFT, 85, 85, 85);
		imageHandler.handleTextView(this,
				R.id.zhengshutijiao_list_4_text_02, SystemSet.FONT_SIZE_M,
				cardNo, Gravity.RIGHT, 190, 190, 190);
		imageHandler.handleTextView(this,
				R.id.zhengshutijiao_list_5_text_01, SystemSet.FONT_SIZE_M,
				SystemSet.DANWEI, Gravity.LEFT, 85, 85, 85);
		imageHandler.handleTextView(this,
				R.id.zhengshutijiao_list_5_text_02, SystemSet.FONT_SIZE_M,
				userSharedPreferences.getString("organization", ""), Gravity.RIGHT, 190, 190, 190);
		imageHandler.handleTextView(this,
				R.id.zhengshutijiao_list_6_text_01, SystemSet.FONT_SIZE_M,
				SystemSet.ZONGXUESHI, Gravity.LEFT, 85, 85, 85);
		imageHandler.handleTextView(this,
				R.id.zhengshutijiao_list_6_text_02, SystemSet.FONT_SIZE_M,
				totalCredit, Gravity.RIGHT, 190, 190, 190);
		imageHandler.handleTextView(this,
				R.id.zhengshutijiao_list_7_text_01, SystemSet.FONT_SIZE_M,
				SystemSet.XUEXIXINGSHI, Gravity.LEFT, 85, 85, 85);
		imageHandler.handleTextView(this,
				R.id.zhengshutijiao_list_7_text_02, SystemSet.FONT_SIZE_M,
				"网络", Gravity.RIGHT, 190, 190, 190);
		imageHandler.handleTextView(this,
				R.id.zhengshutijiao_list_8_text_01, SystemSet.FONT_SIZE_M,
				SystemSet.ZHENGSHUNIANFEN, Gravity.LEFT, 85, 85, 85);
		imageHandler.handleTextView(this,
				R.id.zhengshutijiao_list_8_text_02, SystemSet.FONT_SIZE_M,
				year, Gravity.RIGHT, 190, 190, 190);
		imageHandler.handleTextView(this,
				R.id.zhengshutijiao_list_9_text_01, SystemSet.FONT_SIZE_M,
				SystemSet.XUEXIRIQI, Gravity.LEFT, 85, 85, 85);
		// Rows 9 to 12 start blank and are filled later by onActivityResult, DateSet and the
		// address dialog.
		imageHandler.handleTextView(this,
				R.id.zhengshutijiao_list_9_text_02, SystemSet.FONT_SIZE_M, "", Gravity.RIGHT,
				190, 190, 190);
		imageHandler.handleDetailImage(this, (ImageView)findViewById(R.id.zhengshutijiao_list_9_qianjin), R.drawable.qianjin,
				0.04f, true, 0.04f, false);
		imageHandler.handleTextView(this,
				R.id.zhengshutijiao_list_10_text_01, SystemSet.FONT_SIZE_M,
				SystemSet.FAZHENGRIQI, Gravity.LEFT, 85, 85, 85);
		imageHandler.handleTextView(this,
				R.id.zhengshutijiao_list_10_text_02, SystemSet.FONT_SIZE_M, "",
				Gravity.RIGHT, 190, 190, 190);
		imageHandler.handleDetailImage(this, (ImageView)findViewById(R.id.zhengshutijiao_list_10_qianjin), R.drawable.qianjin,
				0.04f, true, 0.04f, false);
		imageHandler.handleTextView(this,
				R.id.zhengshutijiao_list_11_text_01, SystemSet.FONT_SIZE_M,
				SystemSet.PEISONGFANGSHI, Gravity.LEFT, 85, 85, 85);
		imageHandler.handleTextView(this,
				R.id.zhengshutijiao_list_11_text_02, SystemSet.FONT_SIZE_M, "",
				Gravity.RIGHT, 190, 190, 190);
		imageHandler.handleDetailImage(this, (ImageView)findViewById(R.id.zhengshutijiao_list_11_qianjin), R.drawable.qianjin,
				0.04f, true, 0.04f, false);
		imageHandler.handleTextView(this,
				R.id.zhengshutijiao_list_12_text_01, SystemSet.FONT_SIZE_M,
				SystemSet.SHOUJIANDIZHI, Gravity.LEFT, 85, 85, 85);
		imageHandler.handleTextView(this,
				R.id.zhengshutijiao_list_12_text_02, SystemSet.FONT_SIZE_M, "", Gravity.RIGHT,
				190, 190, 190);
		imageHandler.handleDetailImage(this, (ImageView)findViewById(R.id.zhengshutijiao_list_12_qianjin), R.drawable.qianjin,
				0.04f, true, 0.04f, false);
		imageHandler.handleTextView(this,
				R.id.zhengshutijiao_list13_text, SystemSet.FONT_SIZE_M,
				SystemSet.XUESHISHENQINGTISHI, Gravity.LEFT, 190, 190, 190);
		
		
		// Rows 9 to 12 and the submit button share onClick, which tells them apart by view id.
		this.findViewById(R.id.zhengshutijiao_list_9).setOnClickListener(this);
		this.findViewById(R.id.zhengshutijiao_list_10).setOnClickListener(this);
		this.findViewById(R.id.zhengshutijiao_list_11).setOnClickListener(this);
		this.findViewById(R.id.zhengshutijiao_list_12).setOnClickListener(this);
		this.findViewById(R.id.zhengshutijiao_list13_button).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.zhengshutijiao_title_image) {//返回
			ZhengShuTiJiaoActivity.this.finish();
		}else if(v.getId() == R.id.zhengshutijiao_list_9) {
			Intent intentZhengShu = new Intent(ZhengShuTiJiaoActivity.this,XueXiShiJianActivity.class);  
			// Request code 1 tells onActivityResult to read the study dates.
			startActivityForResult(intentZhengShu,1);
		}else if(v.getId() == R.id.zhengshutijiao_list_10) {
			// A new instance each time makes the picker open on the current date rather than on
			// the last choice.
			calendar = Calendar.getInstance();
			DatePickerDialog dateDlg = new DatePickerDialog(this, DateSet,calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
			dateDlg.show();
		}else if(v.getId() == R.id.zhengshutijiao_list_11) {
			Intent intentZhengShu = new Intent(ZhengShuTiJiaoActivity.this,PeiSongFangShiActivity.class);  
			// Request code 2 tells onActivityResult to read the delivery flag.
			startActivityForResult(intentZhengShu,2);
		}else if(v.getId() == R.id.zhengshutijiao_list_12) {
			// The address row depends on the delivery method: pickup needs no address, and flag 0
			// or any other value asks the user to choose a method first.
			if(flag == 1){//自取
				Toast.makeText(ZhengShuTiJiaoActivity.this, "配送方式为自取不需要输入", Toast.LENGTH_LONG).show();
			}else if(flag == 2 || flag == 3)
			{//顺丰速递、圆通速递
				// A new list per fetch keeps entries from an earlier fetch out of this dialog.
				list = new ArrayList<WoDeDiZhi>();

				// Shown on the UI thread; handler dismisses it for messages 0, 1 and 2 alike.
				pd = ProgressDialog.show(ZhengShuTiJiaoActivity.this, null, "正在加载中，请稍候...");
				new Thread(new Runnable() {

					@Override
					public void run() {
				        StringBuffer buf = new StringBuffer();
				        
				        // The request runs on this worker thread because Android forbids network
				        // calls on the main thread.
				        HttpClient client = new DefaultHttpClient();//打开一个HttpClient客户端
				        
				        try {
							buf.append(SystemSet.URL);
							buf.append("/getMyAddressListByUserId.do?");
							buf.append("userId=");
							buf.append(userSharedPreferences.getString("id", ""));

							HttpGet httpGet = new HttpGet(buf.toString());
							
							HttpResponse httpResponse = client.execute(httpGet);
							//获取到返回数据
							String ret = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
							JSONObject result = new JSONObject(ret);
							// The reply must be a JSON object with a "myAddressList" array whose
							// elements carry string "addressName" and "id"; anything else throws
							// JSONException and leads to message 2.
							JSONArray jArray = result.getJSONArray("myAddressList");
							
							// An empty array sends message 1, so the user is told to add an
							// address instead of seeing an empty dialog.
							if(jArray.length() > 0){
								for(int i = 0; i < jArray.length(); i++) {
									WoDeDiZhi woDeDiZhi = new WoDeDiZhi();
									woDeDiZhi.setAddressName(jArray.optJSONObject(i).getString("addressName"));
									woDeDiZhi.setId(jArray.optJSONObject(i).getString("id"));
									list.add(woDeDiZhi);
								}
								// Message 0 is sent only after the list is complete, so handler
								// reads it fully built on the main thread.
								msg = handler.obtainMessage(0);
								msg.sendToTarget();//关闭对话框
							}else
							{
								msg = handler.obtainMessage(1);
								msg.sendToTarget();//关闭对话框
							}

						} catch (IOException e) {
							// Both failure paths shut the client down and send message 2 so the
							// progress dialog still closes; the finally block shuts it down on
							// every path.
							client.getConnectionManager().shutdown();
							Log.i("IOException", " IOException");
							handler.sendEmptyMessage(2);//关闭对话框
						}catch (JSONException e) {
							client.getConnectionManager().shutdown();
							Log.i("JSONException", " JSONException");
							handler.sendEmptyMessage(2);//关闭对话框
						}
						finally {
							// 使用完之后，一定要关闭client连接
							client.getConnectionManager().shutdown();
						}
					
					}

				}).start();
			}else {
				Toast.makeText(ZhengShuTiJiaoActivity.this, "请先选择配送方式", Toast.LENGTH_LONG).show();
			}
		}else if(v.getId() == R.id.zhengshutijiao_list13_button) {
		 // Checks run in this order and only the first missing value is reported, one toast per
		 // tap.
		 if(stateDate == null || "".equals(stateDate)) {
			Toast.makeText(ZhengShuTiJiaoActivity.this, "学习日期不能为空", Toast.LENGTH_LONG).show();
		 }else if(endDate == null || "".equals(endDate)) {
			Toast.makeText(ZhengShuTiJiaoActivity.this, "学习日期不能为空", Toast.LENGTH_LONG).show();
		 }else if(fazhengDate == null || "".equals(fazhengDate)){
			 Toast.makeText(ZhengShuTiJiaoActivity.this, "发证日期不能为空", Toast.LENGTH_LONG).show();
		 }else if(flag == 0) {
			Toast.makeText(ZhengShuTiJiaoActivity.this, "配送方式不能为空", Toast.LENGTH_LONG).show();
		 }else if((flag == 2 || flag == 3) && "".equals(addressId))  {
			Toast.makeText(ZhengShuTiJiaoActivity.this, "当配送方式为快递，收件地址不能为空", Toast.LENGTH_LONG).show();
		 }else {
			 // Choosing pickup clears any address picked under an earlier courier choice and
			 // blanks its row, so no stale address id is submitted.
			 if(flag == 1){//自取
				 expressFlag = "01";
				 expressCom = "";
				 addressId = "";
				 imageHandler.handleTextView(this,
							R.id.zhengshutijiao_list_12_text_02, SystemSet.FONT_SIZE_M, "",
							Gravity.RIGHT, 190, 190, 190);
			 }else if(flag == 2) {//顺丰速递
				 expressFlag = "02";
				 expressCom = "顺丰速递";
			 }else if(flag == 3) {//圆通速递
				 expressFlag = "02";
				 expressCom = "圆通速递";
			 }
			 
			 ZhengShuTiJiaoAsync zhengShuTiJiaoAsync = new ZhengShuTiJiaoAsync(ZhengShuTiJiaoActivity.this, v);
			 // The array positions must match the order ZhengShuTiJiaoAsync reads them in; cardNo,
			 // name, organization and id are read again from preferences, not from the displayed
			 // rows.
			 zhengShuTiJiaoAsync.execute(new String[]{certNo,SystemSet.ZHENGSHUBIAOTI_T,userSharedPreferences.getString("realName", ""),
					 userSharedPreferences.getString("cardNo", ""),userSharedPreferences.getString("organization", ""),"03","0200",
					 userSharedPreferences.getString("id", ""),year,stateDate,endDate,fazhengDate,
					 expressFlag,expressCom,addressId,totalCredit});
		 }
			
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("zhengshutijiao", "requestCode:" + requestCode + "resultCode:" +resultCode);
		// Only result code 2 is acted on; a cancelled or other result leaves all fields and rows
		// unchanged.
		if (resultCode != 2)
		{
			return;
		}

		if (requestCode == 1)
		{
			// The row shows only that dates were filled in, not the dates themselves.
			imageHandler.handleTextView(this,
					R.id.zhengshutijiao_list_9_text_02, SystemSet.FONT_SIZE_M, "已填写",
					Gravity.RIGHT, 190, 190, 190);
			stateDate = data.getStringExtra("stateDate");
			endDate = data.getStringExtra("endDate");
		}else if(requestCode == 2)
		{
			// A missing extra defaults to 1, so the delivery method becomes pickup.
			flag = data.getIntExtra("flag", 1);
			if(flag == 1) {
				imageHandler.handleTextView(this,
						R.id.zhengshutijiao_list_11_text_02, SystemSet.FONT_SIZE_M, "自取",
						Gravity.RIGHT, 190, 190, 190);
			}else if(flag == 2)
			{
				imageHandler.handleTextView(this,
						R.id.zhengshutijiao_list_11_text_02, SystemSet.FONT_SIZE_M, "顺丰速递",
						Gravity.RIGHT, 190, 190, 190);
			}else if(flag == 3)
			{
				imageHandler.handleTextView(this,
						R.id.zhengshutijiao_list_11_text_02, SystemSet.FONT_SIZE_M, "圆通速递",
						Gravity.RIGHT, 190, 190, 190);
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event (repeat count 0) finishes the screen, the same as the title
		// back button, and the event is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			ZhengShuTiJiaoActivity.this.finish();
			return true;
		}  
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 描述：Handler对象 
	 * 异步消息处理机制
	 */
	@SuppressLint("HandlerLeak")
	Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {	
			// Dismissed before the switch so every message code closes the progress dialog.
			pd.dismiss();
			switch (msg.what) {
			case 0:
				if(list.size()>0)
				{
					// Rebuilt from list on each fetch so ids and names stay index-aligned.
					dataArray = new String[2][list.size()];
					
					for(int i = 0; i < list.size(); i++)
					{
						dataArray[0][i] = list.get(i).getId();
						dataArray[1][i] = list.get(i).getAddressName();
					}

					new AlertDialog.Builder(ZhengShuTiJiaoActivity.this).setTitle("请选择")
					.setSingleChoiceItems(dataArray[1], addressInt, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Saves the index for the next dialog and the id for submit, shows the
							// name in the address row and closes the dialog.
							addressInt = which;
							addressId = dataArray[0][which];
							// 动态设定文本框,地址选择
							imageHandler.handleTextView(ZhengShuTiJiaoActivity.this,
									R.id.zhengshutijiao_list_12_text_02, SystemSet.FONT_SIZE_M, dataArray[1][which],
									Gravity.RIGHT, 190, 190, 190);
							dialog.dismiss();
						}
					}).setNegativeButton("取消", null).show();

				}
				break;
				case 1: 				
					// Message 1 means the server returned no addresses.
					Toast.makeText(ZhengShuTiJiaoActivity.this, "暂无地址信息，请到我的地址中添加", Toast.LENGTH_LONG).show();
					break;
				case 2:
					// Message 2 means the request failed or the reply could not be parsed.
					Toast.makeText(ZhengShuTiJiaoActivity.this, "获取数据异常！", Toast.LENGTH_LONG).show();
					break;
				default:
					break;
			}
		}
	};
	
	/**
	 * Handles the issue-date picker opened from row 10.
	 */
	DatePickerDialog.OnDateSetListener DateSet=new DatePickerDialog.OnDateSetListener(){

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, monthOfYear);
			calendar.set(Calendar.DAY_OF_MONTH,dayOfMonth );
			// monthOfYear is zero-based, so one is added; for monthOfYear 2 and dayOfMonth 9 the
			// string ends "-3-9", with no zero padding.
			fazhengDate = year+"-"+(monthOfYear+1)+"-"+dayOfMonth;
			System.out.println("set is "+fazhengDate);
			imageHandler.handleTextView(ZhengShuTiJiaoActivity.this,
					R.id.zhengshutijiao_list_10_text_02, SystemSet.FONT_SIZE_M, fazhengDate,
					Gravity.RIGHT, 190, 190, 190);
		}
		
	};
}
