/*
 * Asks the server to send an SMS verification code and toasts the status it reports.
 * doInBackground casts four Object arguments to String (code text, phone number, device ID, type)
 * and puts an RSA-encrypted JSON payload in the "data" query parameter of one GET request. It
 * returns the response's "result" field or a local error code. onPostExecute maps that code to a
 * message. Unlike the other tasks, no progress dialog is shown, so the user gets feedback only
 * when the response arrives.
 */
package com.gc.gc_android.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.gc.gc_android.secret.RsaCodeUtils;
import com.gc.gc_android.tools.SystemSet;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ZhuCe_SendSmsAsync extends AsyncTask<Object,Integer,String>{

	/**
	 * Used only for the toasts, so any Context that can show a toast works.
	 */
	private Context context;
	private String smsContent;		//短信内容
	private String telNumber;		//手机号码
	private String deviceID;		//设备ID（设备编码）
	private String type;            //类型
	
	public ZhuCe_SendSmsAsync(Context content){
		context=content;
	}
	
	@Override
	protected String doInBackground(Object... params) {
		// Callers must pass at least four arguments, all Strings; anything else throws
		// ClassCastException before a request is made.
		smsContent=(String) params[0];
		telNumber=(String)params[1];
		deviceID=(String)params[2];
		type=(String)params[3];
		StringBuffer sb = new StringBuffer();
		HttpClient httpClient = new DefaultHttpClient();
		String result = "";
		sb.append(SystemSet.URL+"/SendSms.do");
		try {
			// The payload carries the phone number, the code text and a fixed type "01".
			Map<String, Object> paramsMap = new HashMap<String, Object>();
			paramsMap.put("telNum", telNumber);
			paramsMap.put("yanZhengMa", smsContent);
			paramsMap.put("type", "01");
			JSONObject paramsObject = new JSONObject(paramsMap);
			// If encryption throws, the catch only logs, and the request is still sent, without a
			// data parameter.
			String data = RsaCodeUtils.encryptDataByRSA64(paramsObject.toString());
			sb.append("?data=" + data);

		} catch (Exception e) {
			Log.i("LoginAsync doInBackground", "EncryptDataByRSA64 Exception");
		}

		try {
			HttpGet get = new HttpGet(sb.toString());
			HttpResponse httpResponse = httpClient.execute(get);
			String httpEntityContent = EntityUtils.toString(
					httpResponse.getEntity(), HTTP.UTF_8);
			JSONObject jsonObject = new JSONObject(httpEntityContent);
			// getString throws when "result" is missing, which ends in the "500" branch.
			result = jsonObject.getString("result");
		} catch (IOException e) {
			result = "400";
			Log.i("LoginAsync doInBackground", " IOException");
		} catch (JSONException e) {
			result = "500";
			Log.i("LoginAsync doInBackground", " JSONException");
		} finally {
			// Releases the client's connections on success and on failure alike.
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result){
		// "0" means the server accepted the message; codes 101 to 118 and "11" report specific
		// refusals. For example, "103" shows the sending-too-fast message. "500", "114" and any
		// other unlisted code show nothing.
		if (result.equals("0"))
		{
			Toast.makeText(context, "提交成功！", Toast.LENGTH_SHORT).show();
		}
		else if(result.equals("101"))
		{
			Toast.makeText(context, "无此用户！", Toast.LENGTH_SHORT).show();
		}
		else if(result.equals("102"))
		{
			Toast.makeText(context, "密码错误！", Toast.LENGTH_SHORT).show();
		}
		else if(result.equals("103"))
		{
			Toast.makeText(context, "提交过快（提交速度超过流速限制）！", Toast.LENGTH_SHORT).show();
		}
		else if(result.equals("104"))
		{
			Toast.makeText(context, "系统忙（因平台侧原因，暂时无法处理提交的短信）！", Toast.LENGTH_SHORT).show();
		}
		else if(result.equals("105"))
		{
			Toast.makeText(context, "敏感短信（短信内容包含敏感词）！", Toast.LENGTH_SHORT).show();
		}
		else if(result.equals("106"))
		{
			Toast.makeText(context, "消息长度错（>536或<=0）！", Toast.LENGTH_SHORT).show();
		}
		else if(result.equals("107"))
		{
			Toast.makeText(context, "包含错误的手机号码！", Toast.LENGTH_SHORT).show();
		}
		else if(result.equals("108"))
		{
			Toast.makeText(context, "手机号码个数错（群发>50000或<=0;单发>200或<=0）！", Toast.LENGTH_SHORT).show();
		}
		else if(result.equals("109"))
		{
			Toast.makeText(context, "无发送额度（该用户可用短信数已使用完）！", Toast.LENGTH_SHORT).show();
		}
		else if(result.equals("110"))
		{
			Toast.makeText(context, "不在发送时间内！", Toast.LENGTH_SHORT).show();
		}
		else if(result.equals("111"))
		{
			Toast.makeText(context, "超出该账户当月发送额度限制！", Toast.LENGTH_SHORT).show();
		}
		else if(result.equals("112"))
		{
			Toast.makeText(context, "无此产品，用户没有订购该产品！", Toast.LENGTH_SHORT).show();
		}
		else if(result.equals("113"))
		{
			Toast.makeText(context, "extno格式错（非数字或者长度不对）！", Toast.LENGTH_SHORT).show();
		}
		else if(result.equals("115"))
		{
			Toast.makeText(context, "自动审核驳回！", Toast.LENGTH_SHORT).show();
		}
		else if(result.equals("116"))
		{
			Toast.makeText(context, "签名不合法，未带签名（用户必须带签名的前提下）！", Toast.LENGTH_SHORT).show();
		}
		else if(result.equals("117"))
		{
			Toast.makeText(context, "IP地址认证错,请求调用的IP地址不是系统登记的IP地址！", Toast.LENGTH_SHORT).show();
		}
		else if(result.equals("118"))
		{
			Toast.makeText(context, "用户没有相应的发送权限！", Toast.LENGTH_SHORT).show();
		}
		else if(result.equals("11"))
		{
			// equals compares whole strings, so "11" never matches "110" or "111" despite the
			// shared prefix.
			Toast.makeText(context, "用户已过期！", Toast.LENGTH_SHORT).show();
		}else if("400".equals(result)) {
			Toast.makeText(context, "网络异常！", Toast.LENGTH_SHORT).show();
		}
		
		
	}

}
