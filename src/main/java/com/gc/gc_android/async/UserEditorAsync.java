/*
 * Submits a single profile-field edit and keeps the local copy in step. doInBackground takes
 * userId, new value and a numeric flag naming the field. It sends the same encrypted JSON payload
 * to updateUser.do as the password task and reads "updateFlag". On "1", it writes the value into
 * the "user" preferences under the key the flag selects. It then posts a Message (what = 1, with
 * "value" and "flag") to the handler given at construction, so the calling screen can refresh.
 * onPostExecute shows a toast for the "400", "500", "0" or "1" code.
 */
package com.gc.gc_android.async;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.gc.gc_android.secret.RsaCodeUtils;
import com.gc.gc_android.tools.Helper;
import com.gc.gc_android.tools.SystemSet;

import java.io.IOException;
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
 * 用于个人资料的修改或提交
 *
 */
public class UserEditorAsync extends AsyncTask<String, Integer, String> {

	private Activity activity;
	/**
	 * Required: it is dereferenced on every successful update, so it must not be null.
	 */
	private Handler handler;
	private SharedPreferences.Editor shareData;
	private View view;
	private StringBuffer sb = new StringBuffer();

	public UserEditorAsync(Activity activity, View view, Handler handler) {
		this.view = view;
		this.activity = activity;
		this.handler = handler;
	}

	protected String doInBackground(String... arg0) {
		HttpClient client = null;
		String result = null;
		String value = arg0[1];
		String flag = arg0[2];
		sb.append(SystemSet.URL + "//updateUser.do");
		// If encryption fails, only the log records it, and the request below goes out without a
		// data parameter.
		try {

			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userId", arg0[0]);
			params.put("data", arg0[1]);
			params.put("flag", arg0[2]);
			JSONObject jo = new JSONObject(params);
			String str = RsaCodeUtils.encryptDataByRSA64(jo.toString());
			sb.append("?data=" + str);
		} catch (Exception e) {
			Log.i("LoginAsync doInBackground", "EncryptDataByRSA64 Exception");
		}

		try {
			// 创建HttpClient对象
			client = new DefaultHttpClient();
			// 使用GET方法获取数据
			HttpGet get = new HttpGet(sb.toString());

			// 返回HttpResponse对象
			HttpResponse response = client.execute(get);

			String res = EntityUtils.toString(response.getEntity(), "UTF-8");
			JSONObject js = new JSONObject(res);
			// 保存解析之后的数据
			result = js.getString("updateFlag");
			// Preferences and the handler message are touched only when the server confirms with
			// "1". Failures produce neither.
			if ("1".equals(result)) {
				SharedPreferences sharepref = view.getContext()
						.getSharedPreferences("user", Context.MODE_PRIVATE);
				shareData = sharepref.edit();
				// 提交成功后把修改的字段同步保存到本地
				if ("3".equals(flag)) {
					Helper.putPassWord(shareData, value).commit();
				}
				//真实姓名
				if ("5".equals(flag)) {
					shareData.putString("realName", value).commit();
				}
				//证件
				if ("6".equals(flag)) {
					shareData.putString("cardNo", value).commit();
				}
				//单位
				if ("7".equals(flag)) {
					shareData.putString("organization", value).commit();
				}
				// Flag "8" stores the value under "spotId".
				if ("8".equals(flag)) {
					shareData.putString("spotId", value).commit();
					
				}
				//邮箱
				if ("11".equals(flag)) {
					shareData.putString("email", value).commit();
					
				}
				//性别
				if ("12".equals(flag)) {
					shareData.putString("sex", value).commit();
					
				}
				//学历
				if ("14".equals(flag)) {
					shareData.putString("degree", value).commit();
					
				}
				//手机
				if("15".equals(flag)){
					shareData.putString("mobile", value).commit();
				}

				// obtainMessage binds the message to this handler, and sendToTarget queues it on
				// that handler's thread. The message therefore reaches the caller even though it
				// is sent from the background thread.
				Message msg = handler.obtainMessage();
				Bundle data = new Bundle();
				data.putString("value", value);
				data.putString("flag", flag);
				msg.what = 1;
				msg.setData(data);
				msg.sendToTarget();
			}
		} catch (IOException e) {
			result = "400";
			Log.i("LoginAsync doInBackground", " IOException");
		} catch (JSONException e) {
			result = "500";
			Log.i("LoginAsync doInBackground", " JSONException");
		} finally {
			// 关闭连接
			client.getConnectionManager().shutdown();
		}

		return result;
	}

	protected void onPostExecute(String result) {

		// The code checks here mirror the local "400"/"500" values set in the catch blocks above.
		// A null result shows nothing.
		if ("400".equals(result)) {
			Toast.makeText(view.getContext(), "网络异常！", Toast.LENGTH_SHORT).show();
		} else if ("500".equals(result)) {
			Toast.makeText(view.getContext(), "获取数据异常！", Toast.LENGTH_SHORT)
					.show();
		} else if ("0".equals(result)) {
			Toast.makeText(view.getContext(), "操作错误！", Toast.LENGTH_SHORT)
					.show();
		} else if ("1".equals(result)) {
			Toast.makeText(view.getContext(), "操作成功！", Toast.LENGTH_SHORT)
					.show();

		}
	}

}
