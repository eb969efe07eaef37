/*
 * Collects a problem report with content, work, contact, address, operation steps, IP and device
 * id, and sends them with the user id from the "user" file to SheZhi_WenTiFanKuiAsync. onCreate
 * reads the user id before building the views, and the submit button calls submit, which checks
 * the fields in a fixed order and either shows one toast or starts the task. The back label only
 * finishes the screen.
 */
package com.gc.gc_android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.gc.gc_android.R;
import com.gc.gc_android.async.SheZhi_WenTiFanKuiAsync;

/**
 * 设置问题反馈
 */
public class SheZhi_WenTiFanKuiActivity extends Activity {

	private TextView back_tv;//返回键
	private EditText content_edt,//问题内容
																				 theam_edt,//作品
																				 contact_edt,//联系方式
																				 address_edt,//地址
																				 operator_edt,//操作流程
																				 IP_edt,//IP
																				 deviceID_edt;//设备id
	
	private Button submit_btn;//提交
	/**
	 * Overwritten from the edit texts on every submit call, so they hold the values of the latest
	 * attempt.
	 */
	private String content,//问题内容
																				  theam,//作品
																				  contact,//联系方式
																				  address,//地址
																				  operator,//操作流程
																				  IP,//IP
																				  deviceID,//设备id
																				  
																				  userId;//用户id
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_shezhi_wentifankui);
		
		getShare();//获取共享文件用户id号
		initViews();//初始化UI控件
	}
	
	/**
	 * 获取共享文件里面用户的id号
	 */
	private void getShare(){
		SharedPreferences sp=getSharedPreferences("user", Context.MODE_PRIVATE);
		// Empty string when no "id" was saved; it is still sent as the last task argument.
		userId = sp.getString("id", "");
	}
	
	/**
	 * 初始化ui控件
	 */
	private void initViews() {
		back_tv=(TextView)findViewById(R.id.back_tv);
		content_edt=(EditText)findViewById(R.id.content_edt);
		theam_edt=(EditText)findViewById(R.id.theam_edt);
		address_edt=(EditText)findViewById(R.id.address_edt);
		operator_edt=(EditText)findViewById(R.id.operator_edt);
		IP_edt=(EditText)findViewById(R.id.IP_edt);
		deviceID_edt=(EditText)findViewById(R.id.deviceID_edt);
		contact_edt=(EditText)findViewById(R.id.contact_edt);
		
		submit_btn = (Button)findViewById(R.id.submit_btn);
		
		/**
		 * 提交问题反馈
		 */
		submit_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The clicked view is handed on to submit, which passes it to the task.
				submit(v);
			}
		});
		
		back_tv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	//校验输入后提交问题反馈
	private void submit(View v){
		// trim() makes input of only spaces count as empty in the checks below.
		content = content_edt.getText().toString().trim();
		
		theam = theam_edt.getText().toString().trim();
		contact = contact_edt.getText().toString().trim();
		address = address_edt.getText().toString().trim();
		operator = operator_edt.getText().toString().trim();
		IP = IP_edt.getText().toString().trim();
		deviceID = deviceID_edt.getText().toString().trim();
		
		// Content, work, contact and address are checked in that order, and only the first empty
		// one is reported: with content filled and work blank, the toast says 作品不能为空 and nothing
		// is sent.
		if(! (content!=null && !content.equals(""))){
			Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
		}else if(! (theam!=null && !theam.equals(""))){
			Toast.makeText(this, "作品不能为空", Toast.LENGTH_SHORT).show();
		}else if(! (contact!=null && !contact.equals(""))){
			Toast.makeText(this, "联系方式不能为空", Toast.LENGTH_SHORT).show();
		}else if(! (address!=null && !address.equals(""))){
			Toast.makeText(this, "地址不能为空", Toast.LENGTH_SHORT).show();
		}else if(operator == null){
			operator = "";
		}else if(IP == null){
			IP = "";
		}else if(deviceID == null){
			deviceID = "";
		}else{
		
			// A new task is created per click because an AsyncTask instance can run execute only
			// once; the eight strings go in the order listed below, ending with the user id.
			SheZhi_WenTiFanKuiAsync async = new SheZhi_WenTiFanKuiAsync(this, v);
			/**
			 * 内容
			 * 作品
			 * 联系方式
			 * 地址
			 * 操作流程
			 * IP
			 * 设备ID
			 * 用户ID
			 */
			async.execute(content,
					theam,
					contact,
					address,
					operator,
					IP,
					deviceID,
					userId
					);
		}
	}
}
