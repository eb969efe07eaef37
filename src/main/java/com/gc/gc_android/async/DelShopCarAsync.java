/*
 * Deletes cart items on the server, then updates the cart badge, the running total and the cart
 * list on the UI thread. doInBackground first sends the removal request with the given id string.
 * It then sends a second, RSA-encrypted request for the user's cart count and stores that count in
 * the shared static SystemSet.GOUWUCHENUMBER. It returns the server's delete flag, or "400" for
 * network errors and "500" for bad JSON or failed encryption. onPostExecute reads that static
 * count and the sort value kept by doInBackground, and on success starts a ShopCarThread to reload
 * the list.
 */
package com.gc.gc_android.async;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.gc.gc_android.R;
import com.gc.gc_android.fragment.GouWuCheFragment;
import com.gc.gc_android.handler.ShopCarHandler;
import com.gc.gc_android.secret.RsaCodeUtils;
import com.gc.gc_android.thread.ShopCarThread;
import com.gc.gc_android.tools.ImageHandler;
import com.gc.gc_android.tools.SystemSet;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;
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
 * 继承AsyncTask，处理删除购物车异步任务
 * 
 */
public class DelShopCarAsync extends AsyncTask<Object, Integer, String> {
	private String userId;
	private View view;
	private GouWuCheFragment fargment;

	private ImageHandler imageHandler;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * The full list of cart checkboxes, used here only to pass on to the ShopCarHandler that
	 * rebuilds the list.
	 */
	private ArrayList<CheckBox> checkBoxs;
	/**
	 * Set from the second execute argument in doInBackground and read in onPostExecute, where
	 * AsyncTask makes the background write visible.
	 */
	private int sortRecord;
	/**
	 * Checkboxes of the items being deleted; each tag is an Object[] whose index 1 holds the
	 * item's amount as a String, which is subtracted from the total after a successful delete.
	 */
	private ArrayList<CheckBox> selCheckBoxs;

	/**
	 * 构造函数
	 */
	public DelShopCarAsync(String userId, GouWuCheFragment fargment, View view,
			ImageHandler imageHandler, ImageLoader imageLoader,
			DisplayImageOptions options, ArrayList<CheckBox> checkBoxs,
			ArrayList<CheckBox> selCheckBoxs) {
		this.userId = userId;
		this.fargment = fargment;
		this.view = view;
		this.imageHandler = imageHandler;
		this.imageLoader = imageLoader;
		this.options = options;
		this.checkBoxs = checkBoxs;
		this.selCheckBoxs = selCheckBoxs;
	}

	/**
	 * 处理后台任务
	 */
	@Override
	protected String doInBackground(Object... params) {
		StringBuffer sb = new StringBuffer();
		HttpClient client = new DefaultHttpClient();
		String ids;
		String jsonStr = "";
		try {
			// execute must receive a String of ids and then an Integer; any other types throw
			// ClassCastException, which none of the catches below handle.
			ids=(String) params[0];
			sortRecord=(int) params[1];
			// 发送请求，得到返回 json 字符串
			sb.append(SystemSet.URL + "/removeitem.do?ids="+ids);
			HttpGet get = new HttpGet(sb.toString());
			HttpResponse response = client.execute(get);
			jsonStr = EntityUtils.toString(response.getEntity(), "UTF-8");
			JSONObject param = new JSONObject(jsonStr);
			// The delete flag stays the result unless a later step overwrites it; onPostExecute
			// counts only "1" as success.
			jsonStr = param.getString("delFlag");
            /*****************获取购物车数量****************************/
            sb = new StringBuffer();
            // 将URL与参数拼接
            sb.append(SystemSet.URL + "/shopCarCount.do");
            Map<String, Object> paramMap = new HashMap<String, Object>();
            paramMap.put("userId", userId);
            param = new JSONObject(paramMap);
            String data = null;
            // 加密数据
            try {
                data = RsaCodeUtils.encryptDataByRSA64(param.toString());
            } catch (Exception e) {
                // This replaces the delete flag with "500", so the deletion is reported as failed
                // even though it was done; the count request is still sent.
                jsonStr = "500";
                Log.i("LoginAsync doInBackground", "EncryptDataByRSA64 Exception");
            }
            sb.append("?data=" + data);
            // 换用新连接前释放旧连接
            client.getConnectionManager().shutdown();
            client = new DefaultHttpClient();

            get = new HttpGet(sb.toString());
            response = client.execute(get);
            String countStr = EntityUtils.toString(response.getEntity(), "UTF-8");
            param = new JSONObject(countStr);
           // Stored statically so onPostExecute can read it; if this second request fails, the
           // catch blocks replace the delete flag with "400" or "500" even though the items were
           // already removed.
           SystemSet.GOUWUCHENUMBER =param.getInt("shopCarCount");
            /*****************获取购物车数量****************************/
			
		} catch (IOException io) {
			jsonStr = "400";
			Log.i("LoginAsync doInBackground", " IOException");
		} catch (JSONException je) {
			jsonStr = "500";
			Log.i("LoginAsync doInBackground", " JSONException");
		} finally {
			// 关闭连接
			client.getConnectionManager().shutdown();
		}
		return jsonStr;
	}

	/**
	 * 处理返回结果，刷新购物车
	 */
	@Override
	protected void onPostExecute(String result) {
		if ("1".equals(result)) {
			// 设置购物车数量
			TextView gnT = (TextView) fargment.getActivity().findViewById(R.id.gouwuche_number_tv);
			// A count of zero or less hides the badge entirely.
			if ( SystemSet.GOUWUCHENUMBER > 0) {
				gnT.setVisibility(View.VISIBLE);
				gnT.setText(String.valueOf( SystemSet.GOUWUCHENUMBER));
			} else {
				gnT.setVisibility(View.GONE);
			}
			Toast.makeText(view.getContext(), "删除成功！", Toast.LENGTH_SHORT).show();
			
			//重新计算总价
			float num;
			for (CheckBox selCheckBox : selCheckBoxs) {
				Object ck_tag[] = (Object[]) selCheckBox.getTag();
				num	= Float
						.parseFloat((String) ck_tag[1]);
				// An amount is subtracted only while the total is still positive; e.g. a total of
				// 30 with selected amounts "10" and "5" gives 20, then 15.
				if (fargment.zongjiaNum > 0) {
					fargment.zongjiaNum  = fargment.zongjiaNum
							- num;
				}
				fargment.zongjia.setText(String.valueOf(fargment.zongjiaNum ));
			}
			// Reloads the list on a plain thread using the saved sort order, the handler's FIRST
			// constant and the user id from the "user" preferences, which is "" if none is stored.
			ShopCarHandler shopcarHandler = new ShopCarHandler(sortRecord,fargment,view,imageHandler,imageLoader,options,checkBoxs);
		    ShopCarThread shopcarThread = new ShopCarThread(shopcarHandler.FIRST,shopcarHandler,fargment.getActivity()
					.getSharedPreferences("user", fargment.getActivity().MODE_PRIVATE)
					.getString("id", ""));
		    new Thread(shopcarThread).start();
		}else{
			Toast.makeText(view.getContext(), "删除失败！", Toast.LENGTH_SHORT).show();
		}
	}
}
