/*
 * First registration step: takes a phone number and runs the verification task, then reads that
 * task's result from the "yanzhengFlag" preferences. When the number is accepted and the agreement
 * box is ticked, it generates a six-digit code, starts the SMS task and moves to the code-entry
 * fragment held by ZhuCeActivity. The number and code live in public static fields, which later
 * steps such as SheZhiXinXIFragment read. The agreement link loads the user agreement through its
 * own task, and a number saved in "userSetting" prefills the input.
 */
package com.gc.gc_android.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gc.gc_android.R;
import com.gc.gc_android.activity.ZhuCeActivity;
import com.gc.gc_android.async.ZhuCe_SendSmsAsync;
import com.gc.gc_android.async.ZhuCe_YanZhengShouJiHaoAsync;
import com.gc.gc_android.async.ZhuCe_YongHuXieYiAsync;
import com.gc.gc_android.defined.GC_Fragment;
import com.gc.gc_android.tools.ImageHandler;

import java.security.SecureRandom;

public class ShuRuShouJiHaoFragment extends GC_Fragment implements View.OnClickListener{
	
	private TextView tv_agreement ;
	private Button btn_send;
	private CheckBox checkBox;
	private EditText edt_input;
	
	/**
	 * Static and shared by every instance. It is overwritten from preferences in onActivityCreated
	 * and from the input on each send press.
	 */
	public static String telNumber;
	/**
	 * Six-digit code generated on send, readable by later steps without a reference to this
	 * fragment.
	 */
	public static int verification_code;
	private SharedPreferences sharedPreferences ;
	private String deviceID;
	ZhuCeActivity activity;
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View viewLayout = inflater.inflate(R.layout.fragment_shurushoujihao, null);
		tv_agreement = (TextView) viewLayout.findViewById(R.id.tv_agreement);
		btn_send = (Button) viewLayout.findViewById(R.id.btn_send);
		checkBox = (CheckBox) viewLayout.findViewById(R.id.checkbox);
		edt_input = (EditText) viewLayout.findViewById(R.id.edt_input);
		
		tv_agreement.setOnClickListener(this);
		btn_send.setOnClickListener(this);
		
		// Sizes the send button to 80% of screen width and 7% of screen height. For example, a
		// 1080×1920 screen gives 864×134.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)(ImageHandler.getScreenWidth()*0.8), (int)(ImageHandler.getScreenHeight()*0.07));
        params.gravity = Gravity.CENTER;
        btn_send.setLayoutParams(params);
        btn_send.setBackgroundResource(R.drawable.bg_btn_send);
        
		return viewLayout;
		
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// onCreateView runs before onActivityCreated, so edt_input already exists when it is
		// filled here.
		SharedPreferences sp = getActivity().getSharedPreferences("userSetting", Context.MODE_PRIVATE);
		String tel = sp.getString("telNumber", "");
		deviceID = sp.getString("", "");
		edt_input.setText(tel);
		telNumber = tel;
	}

	@SuppressLint("Recycle")
	@Override
	public void onClick(View v) {
		activity = (ZhuCeActivity) getActivity();
		switch (v.getId()) {
		case R.id.btn_send:
			telNumber = edt_input.getText().toString().trim();
		    if(!(telNumber.equals(""))){
	    		// Only the length is checked, so any 11-character input such as 12345678901
	    		// passes, while 10 or 12 characters are rejected.
	    		if(telNumber.length() != 11){
	    			Toast.makeText(getActivity(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
	    		}else{
	    			ZhuCe_YanZhengShouJiHaoAsync zhuCeYanZhengShouJiHaoAsync = new ZhuCe_YanZhengShouJiHaoAsync(getActivity());
					try {
						// Any exception from get() is swallowed, and the stored flag below is read
						// anyway.
						zhuCeYanZhengShouJiHaoAsync.execute(telNumber).get();// 等验证结果写入后再读取
					} catch (Exception e) {
					}
					sharedPreferences = activity.getSharedPreferences("yanzhengFlag", Context.MODE_PRIVATE);
					String data = sharedPreferences.getString("yanzhengFlag", "");
					// Only the value "1" continues. Any other value, including a missing key, is
					// reported as a number that is already registered.
					if("1".equals(data)){
						if(checkBox.isChecked()){
		    				// nextDouble() lies in [0, 1), so the product falls in [100000,
		    				// 1000000) and truncation always gives a six-digit value from 100000
		    				// to 999999. For example, 0.5 gives 550000.
		    				verification_code  = (int)((new SecureRandom().nextDouble()*9+1)*100000);
		    				String verification_code_String = String.valueOf(verification_code);
		    				ZhuCe_SendSmsAsync zhuCe_SendSmsAsync = new ZhuCe_SendSmsAsync(getActivity());
		    				zhuCe_SendSmsAsync.execute(verification_code_String,telNumber,"","01");
		    				FragmentManager fm = activity.getSupportFragmentManager();
		    				FragmentTransaction ft = fm.beginTransaction();
		    				// The code-entry fragment is stored on the activity and reused on
		    				// later presses.
		    				if(activity.shuRuYanZhengMaFragment == null ){
		    					activity.shuRuYanZhengMaFragment = new ShuRuYanZhengMaFragment();
		    				}else{
		    					ft.replace(R.id.framelayout,activity.shuRuYanZhengMaFragment);
		    				}
		    				ft.commit();
		    			}else{
		    				Toast.makeText(getActivity(), "请先阅读并同意协议内容", Toast.LENGTH_SHORT).show();
		    			}
					}else{
						Toast.makeText(getActivity(), "此号码已注册", Toast.LENGTH_SHORT).show();
					}
	    		}
	    	}else{
	    		Toast.makeText(getActivity(), "请输入手机号码", Toast.LENGTH_SHORT).show();
	    	}
			break;
			
		case R.id.tv_agreement:
			ZhuCe_YongHuXieYiAsync zhuCe_YongHuXieYiAsync = new ZhuCe_YongHuXieYiAsync(getActivity(), v);
			zhuCe_YongHuXieYiAsync.execute("150215");// 加载用户协议
			break;

		default:
			break;
		}
	}
	

}
