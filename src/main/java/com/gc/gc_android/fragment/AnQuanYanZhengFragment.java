/*
 * Verifies the user through their already bound phone number before they move on to phone binding.
 * Creating the view reads the bound number from the "user" preferences and shows it locked. The
 * send button starts a worker thread that makes a six-digit code and sends it, RSA-encrypted
 * inside a GET request, to the SMS endpoint. On a result of "0" the thread stores the code in the
 * same preferences and posts message 0 so the handler shows a toast on the main thread. The verify
 * button compares the typed code with that stored value; on a match it opens the binding activity
 * and closes this one.
 */
package com.gc.gc_android.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.gc.gc_android.R;
import com.gc.gc_android.activity.ShouJiBangDingActivity;
import com.gc.gc_android.defined.GC_Fragment;
import com.gc.gc_android.secret.RsaCodeUtils;
import com.gc.gc_android.tools.SystemSet;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安全验证页面，这里是使用原手机号进行验证
 */

public class AnQuanYanZhengFragment extends GC_Fragment implements
		View.OnClickListener {

	private Button sendBut, yanzhengBut;
	private EditText phone, codeIdEt;

	private Message msg;

	/**
	 * Holds the server's result code or a local error code, "400" for network failure and "500"
	 * for encryption or JSON failure; only "0" counts as success, and the worker thread writes it.
	 */
	private String result = "";

	private String telNumber;
	private String codeId;

	private SharedPreferences userSharedPreferences;

	private SharedPreferences.Editor shareData;

	// 发送验证码线程
	Runnable sendPhone = new Runnable() {

		@Override
		public void run() {
			HttpGet get;
			StringBuffer sb = new StringBuffer();
			HttpClient httpClient = new DefaultHttpClient();
			JSONObject paramsObject;
			HttpResponse httpResponse;
			// 验证码，介于100000到999999间的六位数的随机数
			final int yanZhengMa = new SecureRandom().nextInt(900000) + 100000;
			String data;
			JSONObject jsonObject;
			String json;
			// The encrypted JSON travels as a single data query parameter appended to
			// SystemSet.URL + "/SendSms.do".
			sb.append(SystemSet.URL + "/SendSms.do");
			try {
				Map<String, Object> map = new HashMap<>();
				map.put("telNum", telNumber);
				map.put("yanZhengMa", yanZhengMa);
				map.put("type", "02");
				paramsObject = new JSONObject(map);

				data = RsaCodeUtils.encryptDataByRSA64(paramsObject.toString());
				sb.append("?data=" + data);

			} catch (Exception e) {
				Log.i("LoginAsync doInBackground", "EncryptDataByRSA64 Exception");
				result = "500";
			}
			try {

				get = new HttpGet(sb.toString());
				// 执行HTTP Get请求
				httpResponse = httpClient.execute(get);
				// 获得服务器传过来的结果
				json = EntityUtils.toString(httpResponse.getEntity(),
						"UTF-8");
				jsonObject = new JSONObject(json);

				// A reply without a "result" key throws JSONException and ends up as "500".
				result = jsonObject.getString("result");

			} catch (IOException e) {
				result = "400";
				Log.i("LoginAsync doInBackground", " IOException");
			} catch (JSONException e) {
				result = "500";
				Log.i("LoginAsync doInBackground", " JSONException");
			}

			// Any result other than "0" clears the stored code, so after a failed resend an
			// earlier code no longer matches; commit() writes synchronously, which this worker
			// thread allows.
			shareData = userSharedPreferences.edit();
			if ("0".equals(result)) {
				// 将验证码保存到SharedPreferences文件中，并通知handler验证码已发送成功
				shareData.putString("yanZhengMa", yanZhengMa + "");
				// Toasts must run on the main thread, so the worker only posts message 0 to the
				// handler.
				msg = handler.obtainMessage(0);
				msg.sendToTarget();
			} else {
				shareData.putString("yanZhengMa", "");
			}

			shareData.commit();
		}
	};
	/**
	 * The no-argument Handler uses the looper of the thread that constructs the fragment; it shows
	 * the success toast for what 0 and ignores every other code.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Toast.makeText(getActivity(), "验证码已发送成功，请注意查收！",
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}

	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.anquanyanzheng, null);

		// 获取用户SharedPreferences文件
		userSharedPreferences = getActivity().getSharedPreferences("user",
				Context.MODE_PRIVATE);
		phone = (EditText) view
				.findViewById(R.id.anquanyanzheng_shoujihaoma);

		// 获取绑定的电话号码
		telNumber = userSharedPreferences.getString("bindPhone", "");

		phone.setText(telNumber);

		// The field is read again in onClick, so disabling it keeps the code going to the bound
		// number.
		phone.setEnabled(false);// 设置电话号码不可进行编辑

		sendBut = (Button) view
				.findViewById(R.id.anquanyanzheng_btn_fasongyanzhengma);
		codeIdEt = (EditText) view.findViewById(R.id.anquanyanzheng_yanzhengma);
		yanzhengBut = (Button) view.findViewById(R.id.anquanyanzheng_btn_yanzheng);

		// 设置发送验证码按钮的监听事件
		sendBut.setOnClickListener(this);
		// 设置进行验证的按钮的监听事件
		yanzhengBut.setOnClickListener(this);

		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// 点击发送验证码按钮的监听事件
		case R.id.anquanyanzheng_btn_fasongyanzhengma:
			telNumber = phone.getText().toString().trim();
			// Only an empty trimmed number blocks sending; the number is not otherwise checked.
			if (!telNumber.equals("")) {
				// 点击事件之后立即启动发送短信验证码线程
				new Thread(sendPhone).start();
			} else {
				Toast.makeText(getActivity(), "请输入手机号码", Toast.LENGTH_SHORT)
						.show();
			}

			break;

		// 点击验证按钮的监听事件
		case R.id.anquanyanzheng_btn_yanzheng:
			// 获取输入框的验证码
			String inputCodeId = codeIdEt.getText().toString().trim();
			// 获取发送的验证码
			codeId = userSharedPreferences.getString("yanZhengMa", "");
			// Empty input is rejected first; a stored code cleared to "" never matches typed
			// input, so typing "123456" after a failed send shows the error toast.
			if (!inputCodeId.equals("") && inputCodeId != null) {
				if (codeId.equals(inputCodeId)) {
					// 验证码正确跳转到手机绑定界面，并传入page参数
					Intent intent = new Intent(getActivity(),
							ShouJiBangDingActivity.class);
					intent.putExtra("page", 1);
					startActivity(intent);
					// Finishing the activity stops back navigation from returning to this
					// verification screen.
					getActivity().finish();
				} else {
					Toast.makeText(getActivity(), "验证码错误！", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(getActivity(), "请输入验证码！", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		}

	}
}
