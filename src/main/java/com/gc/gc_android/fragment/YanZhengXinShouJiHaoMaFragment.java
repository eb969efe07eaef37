/*
 * Lets the user bind a new phone number in two steps. The send button checks the typed number
 * against a mobile-number pattern and starts the sendPhone thread. That thread makes a six-digit
 * code, sends it with the number RSA-encrypted in a GET request, and keeps the code in the "user"
 * preferences only when the server answers "0". The bind button compares the typed code with the
 * stored one and, on a match, runs BingDingPhoneAsync with the number captured by the last send
 * click. The worker thread reports back through handler, which shows the toasts.
 */
package com.gc.gc_android.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.gc.gc_android.async.BingDingPhoneAsync;
import com.gc.gc_android.defined.GC_Fragment;
import com.gc.gc_android.secret.RsaCodeUtils;
import com.gc.gc_android.tools.SystemSet;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class YanZhengXinShouJiHaoMaFragment extends GC_Fragment implements
		View.OnClickListener {
	private View view;

	private SharedPreferences userSharedPreferences;
	private SharedPreferences.Editor shareData;

	/**
	 * Last result code: either the server's "result" field, or "400"/"500" set locally on failure;
	 * written by the worker thread.
	 */
	private String result = "";

	private Message msg;

	/**
	 * 有关控件变量
	 */

	private Button sendBut;
	private Button bangdingBut;
	private EditText newPhone;
	private EditText codeIdEt;

	/**
	 * 有关变量
	 */
	private String telNumber;
	/**
	 * Read from preferences at bind time, so the code committed by the worker thread is picked up.
	 */
	private String codeId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.yanzhengxinshoujihaoma, null);

		// 获取本地用户信息
		userSharedPreferences = getActivity()
				.getSharedPreferences("user", Activity.MODE_PRIVATE);

		newPhone = (EditText) view
				.findViewById(R.id.yanzhengxinshoujihaoma_shoujihaoma);
		sendBut = (Button) view
				.findViewById(R.id.yanzhengxinshoujihaoma_btn_fasongyanzhengma);
		codeIdEt = (EditText) view
				.findViewById(R.id.yanzhengxinshoujihaoma_yanzhengma);
		bangdingBut = (Button) view
				.findViewById(R.id.yanzhengxinshoujihaoma_btn_bangding);

		sendBut.setOnClickListener(this);
		bangdingBut.setOnClickListener(this);
		return view;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yanzhengxinshoujihaoma_btn_fasongyanzhengma:
			// Kept in a field because the bind step sends this same number later.
			telNumber = newPhone.getText().toString().trim();
			if (telNumber.equals("") || telNumber == null) {
				Toast.makeText(getActivity(), "请输入手机号码", Toast.LENGTH_SHORT)
						.show();
			} else {
				// Optional prefix 0, 86 or 17951, then a listed three-digit start, then eight
				// digits; e.g. "13812345678" matches as 138 + 12345678.
				String regExp = "^(0|86|17951)?(13[0-9]|15[012356789]|17[678]|18[0-9]|14[57])[0-9]{8}$";
				Pattern p = Pattern.compile(regExp);
				Matcher m = p.matcher(telNumber);
				// With ^ and $ anchors, find() succeeds only when the whole trimmed string
				// matches.
				if (m.find()) {
					// The request blocks on the network, so it runs off the UI thread.
					new Thread(sendPhone).start();
				} else {
					Toast.makeText(getActivity(), "请输入正确的手机号码",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;

		case R.id.yanzhengxinshoujihaoma_btn_bangding:
			// This is "" after a failed send or an already-bound number; the typed code is
			// non-empty here, so it can never equal "".
			codeId = userSharedPreferences.getString("yanZhengMa", "");
			String inputCodeId = codeIdEt.getText().toString().trim();

			if (inputCodeId.equals("") || inputCodeId == null) {
				Toast.makeText(getActivity(), "请输入验证码", Toast.LENGTH_SHORT)
						.show();
			} else {
				if (codeId.equals(inputCodeId)) {
					// 验证码通过，进行绑定
					BingDingPhoneAsync bingDingPhoneAsync = new BingDingPhoneAsync(
							getActivity(), v);
					// Arguments are the stored user id ("" if absent) and the number from the last
					// send click.
					bingDingPhoneAsync.execute(userSharedPreferences.getString(
							"id", ""), telNumber, "10");
				} else {
					Toast.makeText(getActivity(), "验证码错误！",
							Toast.LENGTH_SHORT).show();
				}
			}

			break;

		default:
			break;
		}
	}

	/**
	 * 发送验证码到该手机
	 */
	Runnable sendPhone = new Runnable() {
		@Override
		public void run() {

			StringBuffer sb = new StringBuffer();
			HttpClient httpClient = new DefaultHttpClient();
			// 六位随机验证码
			int yanZhengMa = new SecureRandom().nextInt(900000) + 100000;

			sb.append(SystemSet.URL + "/SendSmsAndCheckPhone.do");

			try {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("telNum", telNumber);
				map.put("yanZhengMa", yanZhengMa);
				map.put("type", "03");
				// Builds {telNum, yanZhengMa, type} and encrypts its JSON text as the single data
				// parameter.
				JSONObject paramsObject = new JSONObject(map);
				String data = RsaCodeUtils.encryptDataByRSA64(paramsObject
						.toString());
				sb.append("?data=" + data);
			} catch (Exception e) {
				Log.i("LoginAsync doInBackground", "EncryptDataByRSA64 Exception");
				// The request below still runs, and its own outcome overwrites this value.
				result = "500";
			}

			try {
				HttpGet get = new HttpGet(sb.toString());
				HttpResponse httpResponse = httpClient.execute(get);
				String json = EntityUtils.toString(httpResponse.getEntity(),
						"UTF-8");
				JSONObject jsonObject = new JSONObject(json);
				// getString throws JSONException when "result" is missing, which maps to "500".
				result = jsonObject.getString("result");
			} catch (IOException e) {
				result = "400";
				Log.i("LoginAsync doInBackground", " IOException");
			} catch (JSONException e) {
				result = "500";
				Log.i("LoginAsync doInBackground", " JSONException");
			}

			// Every result except "0" clears the stored code, so an older code cannot pass the
			// bind check.
			shareData = userSharedPreferences.edit();
			if ("0".equals(result)) {
				shareData.putString("yanZhengMa", yanZhengMa + "");

				// 给外面发送正确消息，提醒验证码已发送成功！
				msg = handler.obtainMessage(0);
				// Delivered to handler on the looper it was created with; a toast must not be
				// shown from this worker thread.
				msg.sendToTarget();

			} else if ("99".equals(result)) {
				// 该手机号码已经绑定，先前发的验证码作废
				shareData.putString("yanZhengMa", "");
				msg = handler.obtainMessage(1);
				msg.sendToTarget();
			} else {
				shareData.putString("yanZhengMa", "");
			}
			// commit() writes synchronously, which is acceptable on this background thread.
			shareData.commit();
		}
	};

	/**
	 * what 0 means the code was sent; what 1 means the number is already bound. Other results get
	 * no toast.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Toast.makeText(getActivity(), "验证码已发送成功，请注意查收！",
						Toast.LENGTH_SHORT).show();
				break;
			case 1:
				Toast.makeText(getActivity(), "该手机号码已经绑定！",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

}
