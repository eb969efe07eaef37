/*
 * Creates an order from the user's shopping cart. The user id is RSA-encrypted and sent with the
 * cart item ids to createOrder.do, and the raw JSON reply goes to onPostExecute. When the reply's
 * result is "1", the order fields are saved to the "order" preferences and the user's
 * orderUnpayNum counter goes up by one. Then the "shopCarList" preferences are cleared and
 * refilled with the cart the server returns, SystemSet.GOUWUCHENUMBER takes the new cart count,
 * and ConfirmPayActivity is opened. A result of "2" shows an order-failure toast instead.
 */
package com.gc.gc_android.async;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.gc.gc_android.activity.ConfirmPayActivity;
import com.gc.gc_android.secret.RsaCodeUtils;
import com.gc.gc_android.tools.SystemSet;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateOrderAsync extends AsyncTask<Object, Integer, String> {
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor shareData;
	private Activity activity;
	private View view;

	public CreateOrderAsync(Activity activity, View view) {
		this.activity=activity;
		this.view=view;
	}
	@Override
	protected String doInBackground(Object... params) {
		StringBuffer sb = new StringBuffer();
		HttpClient httpClient = null;
		String result = null;
		try {
			// params[0] is the user id, encrypted before it goes into the URL; params[1] is the
			// cart item id string, sent unencrypted as shopCarIds.
			String userId = RsaCodeUtils.encryptDataByRSA64((String) params[0]);
			sb.append(SystemSet.URL + "/createOrder.do?userId=" + userId + "&shopCarIds=" + (String) params[1]);
			httpClient = new DefaultHttpClient();
			HttpGet get = new HttpGet(sb.toString());
			HttpResponse httpResponse = httpClient.execute(get);
			result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
			shareData.commit();
		} catch (IOException e) {
			// "400" marks a network failure. Any other exception is only logged, and result is
			// returned with whatever value it already had.
			result = "400";
			Log.i("LoginAsync doInBackground", " IOException");
		} catch (Exception e) {
			Log.i("CreateOrderAsync doInBackground", " dataException");
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		if ("400".equals(result)) {
			Toast.makeText(view.getContext(), "网络异常！", Toast.LENGTH_SHORT).show();
		} else if ("500".equals(result)) {
			Toast.makeText(view.getContext(), "获取数据异常！", Toast.LENGTH_SHORT).show();
		} else if (result!=null&&!"".equals(result)) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				// result "1" means the order was created, and the reply carries an "order" object
				// plus the updated cart fields read below.
				if ("1".equals(jsonObject.getString("result"))) {
					JSONObject orderObject = jsonObject.getJSONObject("order");
					sharedPreferences = activity.getSharedPreferences("order", Context.MODE_PRIVATE);
					shareData = sharedPreferences.edit();
					shareData.putString("id", orderObject.getString("id"));
					shareData.putString("ordNo", orderObject.getString("ordNo"));
					shareData.putString("ordName", orderObject.getString("ordName"));
					shareData.putString("ordTotalMoney", orderObject.getString("ordTotalMoney"));
					shareData.putString("userBalance", orderObject.getString("userBalance"));
					// Each preferences file gets its own editor and commit, because an editor only
					// writes to the file it was obtained from.
					shareData.commit();

					sharedPreferences = activity.getSharedPreferences("user",Context.MODE_PRIVATE);
					shareData=sharedPreferences.edit();
					shareData.putString("orderUnpayNum",
							Integer.valueOf(sharedPreferences.getString("orderUnpayNum", "")).intValue()+ 1+"");
					shareData.commit();
					 
					//清空购物车
					sharedPreferences=activity.getSharedPreferences("shopCarList", Context.MODE_PRIVATE);
					shareData=sharedPreferences.edit();
					shareData.clear();
					// The cart file is cleared and committed before the new cart is written, so
					// keys from the old cart do not remain next to the new entry.
					shareData.commit();
					
					sharedPreferences=activity.getSharedPreferences("shopCarList", Context.MODE_PRIVATE);
					shareData=sharedPreferences.edit();
					
					String string=jsonObject.getString("shopCarList");
					int shopcarCount=jsonObject.getInt("shopCarCount");

					JSONObject object=new JSONObject();
					// The server's shopCarList value is stored as a string wrapped in an object
					// under the single key shopCarList, so readers of this preference have to
					// unwrap that object.
					object.put("shopCarList", string);
					
					shareData.putString("shopCarList", object.toString());
					shareData.commit();
	
					// The shared cart count is updated only after all preferences have been
					// committed, just before the payment screen opens.
					SystemSet.GOUWUCHENUMBER=shopcarCount;
					Intent intent =new Intent(activity,ConfirmPayActivity.class);
					activity.startActivity(intent);
					
				}
				// This is checked separately from "1"; any result other than "1" or "2" does
				// nothing.
				if ("2".equals(jsonObject.getString("result"))) {
					Toast.makeText(view.getContext(), "生成订单失败！", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
