/*
 * Collects an account name and password for registration and validates them when the send button
 * is pressed. When every check passes, it starts the registration task with the phone number from
 * ShuRuShouJiHaoFragment.telNumber and the device identifiers. Leaving the password field shows a
 * strength label computed by PassWordStrengthCheck. Validation is a nested chain of checks, each
 * of which adds one to a counter when it passes, and the task starts only when all nine have
 * passed.
 */
package com.gc.gc_android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.gc.gc_android.R;
import com.gc.gc_android.async.ZhuCe_YanZhengAsync;
import com.gc.gc_android.defined.GC_Fragment;
import com.gc.gc_android.tools.DeviceInfo;
import com.gc.gc_android.tools.PassWordStrengthCheck;

public class SheZhiXinXIFragment extends GC_Fragment implements View.OnClickListener{
	
	private EditText edt_passWord;
	private TextView tv_safetyLevel;
	private EditText edt_passWord_Request;
	private EditText edt_account;
	private Button btn_send;
	
	private String passWord ;
	private String passWord_Request;
	private String account;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View viewLayout = inflater.inflate(R.layout.fragment_shezhixinxi, null);
		edt_passWord = (EditText) viewLayout.findViewById(R.id.edt_passWord);
		tv_safetyLevel = (TextView) viewLayout.findViewById(R.id.tv_safetyLevel);
		edt_passWord_Request = (EditText) viewLayout.findViewById(R.id.edt_passWord_Request);
		edt_account = (EditText) viewLayout.findViewById(R.id.edt_account);
		btn_send = (Button) viewLayout.findViewById(R.id.btn_send);
		btn_send.setOnClickListener(this);
		
		edt_passWord.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				int strength ;
				// Strength is evaluated only when focus leaves the field. A result outside 0 to 4
				// leaves the previous label in place.
				if(hasFocus == false){
					passWord = edt_passWord.getText().toString().trim();
					strength = PassWordStrengthCheck.checkStrong(passWord);
					if(strength == 0){
						tv_safetyLevel.setText("X");
					}else if(strength == 1){
						tv_safetyLevel.setText("弱");
					}else if(strength == 2){
						tv_safetyLevel.setText("中");
					}else if(strength == 3){
						tv_safetyLevel.setText("强");
					}else if(strength == 4){
						tv_safetyLevel.setText("非常强");
					}
				}
			}
		});
		
		return viewLayout;
		
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	/**
	 * Rereads and trims all three fields on every send, which overwrites the password copy taken
	 * by the focus listener.
	 */
	private void getInfo(){
		passWord = edt_passWord.getText().toString().trim();
		passWord_Request = edt_passWord_Request.getText().toString().trim();
		account = edt_account.getText().toString().trim();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send:
			// Counts passed checks, nine in total: account present, length, characters and first
			// letter, then password present, length, matching repeat, characters and first letter.
			int flag = 0;
			getInfo();
			if("".equals(account)){
				Toast.makeText(getActivity(), "账户不能为空", Toast.LENGTH_SHORT).show();
			}else{
				flag++;
				// Account length must be 5 to 25 inclusive. For example, "abcd" fails and "abcd1"
				// passes.
				if(!(account.length() >= 5 && account.length() <= 25)){
					Toast.makeText(getActivity(), "用户名长度不符合要求", Toast.LENGTH_SHORT).show();
				}else{
					flag++;
					// The pattern admits only ASCII letters and digits. A failure breaks out of
					// the switch, so no password message follows.
					if(!account.matches("^[a-zA-Z0-9]*")){
						Toast.makeText(getActivity(), "用户名不能包含中文或特殊字符", Toast.LENGTH_SHORT).show();
						break;
					}else{
						flag++;
					}
					if(account.matches("^[a-zA-Z0-9]*")){
						// charAt(0) cannot fail here because the length check already required at
						// least five characters. For example, "1abcd" is rejected at this step.
						String s = ""+account.charAt(0);
						if(!s.matches("^[a-zA-Z]*")){
							Toast.makeText(getActivity(), "用户名首字母必须为英文", Toast.LENGTH_SHORT).show();
							break;
						}else{
							flag++;
						}
					}
					if("".equals(passWord)){
						Toast.makeText(getActivity(), "密码不能为空", Toast.LENGTH_SHORT).show();
					}else{
						flag++;
						// Password length must be 6 to 25 inclusive.
						if (!(passWord.length() <= 25 && passWord.length() >= 6)) {
							Toast.makeText(getActivity(), "密码长度不符合要求", Toast.LENGTH_SHORT).show();
						}else{
							flag++;
							if (!passWord.equals(passWord_Request)) {
								Toast.makeText(getActivity(), "两次密码不一致！", Toast.LENGTH_SHORT).show();
							}else{
								flag++;
								// Unlike the account checks, a failure here does not break. The
								// remaining checks are skipped by the pattern test below, and flag
								// can no longer reach 9.
								if (!passWord.matches("^[a-zA-Z0-9]*")) {
									Toast.makeText(getActivity(), "密码不能包含中文或特殊字符", Toast.LENGTH_SHORT).show();
								}else{
									flag++;
								}
								if (passWord.matches("^[a-zA-Z0-9]*")) {
									// The password is non-empty here because the length check
									// required at least six characters.
									String s = ""+passWord.charAt(0);
									if (!s.matches("^[a-zA-Z]*")) {
										Toast.makeText(getActivity(), "密码首字母必须为英文", Toast.LENGTH_SHORT).show();
									}else{
										flag++;
									}
								}
								
								
								// Nine means every check passed. For example, a password that
								// starts with a digit stops flag at 8 and nothing is sent.
								if(flag == 9){
									//调用注册接口
									new ZhuCe_YanZhengAsync(getActivity())
											.execute(ShuRuShouJiHaoFragment.telNumber,
													DeviceInfo.getIMEI()+"|"+DeviceInfo.getSimSerialNumber(),
													account,
													passWord);
								}
							}
						}
					}
				}
				
			}
			
			break;

		default:
			break;
		}
		
		
	}
	

}
