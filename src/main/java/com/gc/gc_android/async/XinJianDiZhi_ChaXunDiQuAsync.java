/*
 * Fetches the region tree for the new-address screen on a background thread. On the UI thread it
 * parses the body into nested Province lists, loads the top-level names into the spinner and posts
 * the tree to the handler. The caller passes the list and the spinner as execute arguments;
 * doInBackground stores them in fields that onPostExecute later uses. A progress dialog covers the
 * request from start to finish.
 */
package com.gc.gc_android.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.gc.gc_android.domain.Province;
import com.gc.gc_android.tools.SystemSet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the three-level region tree from getProvince.do, fills the province spinner with the
 * top-level names and sends the whole tree to the handler as message 1.
 */
public class XinJianDiZhi_ChaXunDiQuAsync extends AsyncTask<Object, Integer, String> {
	/**
	 * Appended to once per run; AsyncTask allows an instance to execute only once, so the path is
	 * never doubled.
	 */
	private StringBuffer sb = new StringBuffer();
	private Context context;
	private Spinner province_spi,city_spi,country_spi;
	/**
	 * The list passed by the caller is never filled in; callers must read the parsed tree from
	 * message 1.
	 */
	List<Province> provinceList;
	ProgressDialog dialog;
	Handler handler;
	public XinJianDiZhi_ChaXunDiQuAsync(Context context, Handler handler) {
		this.context = context;
		this.handler=handler;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Dismissed first in onPostExecute, whatever the result.
		dialog = ProgressDialog.show(context, null, "正在加载中，请稍候...");
	}

	@Override
	protected String doInBackground(Object... params) {
		// params[0] must be a List<Province> and params[1] the Spinner to fill; onPostExecute
		// replaces this list with a freshly parsed one.
		provinceList=(List<Province>)params[0];
		province_spi=(Spinner) params[1];
		sb.append(SystemSet.URL + "//getProvince.do");
		HttpClient httpClient = null;
		try {
			httpClient = new DefaultHttpClient();
			// 向服务器发送http请求，并将返回信息赋值给resulr字符串
			HttpGet get = new HttpGet(sb.toString());
			HttpResponse httpResponse = httpClient.execute(get);
			// The body is decoded as UTF-8 and returned unparsed; parsing happens on the UI thread
			// in onPostExecute.
			return EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
		} catch (IOException e) {
			Log.i("LoginAsync doInBackground", " IOException");
			// "400" tells onPostExecute the request failed; any other non-empty body is parsed as
			// JSON.
			return "400";
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}

	@Override
	protected void onPostExecute(String result) {
		dialog.dismiss();
		// A null or empty body matches no branch, so the dialog just closes with no toast, no
		// spinner change and no message.
		if ("400".equals(result)) {
			Toast.makeText(context, "网络异常！", Toast.LENGTH_SHORT).show();
		} else if ("500".equals(result)) {
			Toast.makeText(context, "获取数据异常！", Toast.LENGTH_SHORT).show();
		} else if (result!=null&&!"".equals(result)) {
			// Every level uses the key "provinceList" with the same codeid/cityname pair:
			// provinces hold cities, and cities hold areas.
			provinceList = new ArrayList<Province>();
			try {
				JSONObject jsonObject = new JSONObject(result);

				JSONArray provinceArr = jsonObject.getJSONArray("provinceList");
				// getJSONArray throws JSONException when the key is missing, so a body without
				// provinceList lands in the catch and leaves an empty list.
				if(provinceArr!=null){
					for(int i=0;i<provinceArr.length();i++)
					{
						Province province =new Province();
						province.setCodeid(provinceArr.getJSONObject(i).getString("codeid"));
						province.setCityname(provinceArr.getJSONObject(i).getString("cityname"));
						
						// Each province and each city must carry its own provinceList array; if
						// one lacks it, parsing stops there and all later provinces are dropped.
						JSONArray cityArr = provinceArr.getJSONObject(i).getJSONArray("provinceList");
						List<Province> cityList =new ArrayList<Province>();
						for(int j=0;j<cityArr.length();j++)
						{
							Province city=new Province();
							city.setCodeid(cityArr.getJSONObject(j).getString("codeid"));
							city.setCityname(cityArr.getJSONObject(j).getString("cityname"));
							
							JSONArray areaArr = cityArr.getJSONObject(j).getJSONArray("provinceList");
							List<Province> areaList =new ArrayList<Province>();
							
							for(int k=0;k<areaArr.length();k++)
							{
								Province area = new Province();
								area.setCodeid(areaArr.getJSONObject(k).getString("codeid"));
								area.setCityname(areaArr.getJSONObject(k).getString("cityname"));
								areaList.add(area);
							}
							
							city.setProvinceList(areaList);
							cityList.add(city);
						}
						province.setProvinceList(cityList);
						// Example: a body with one province holding two cities, each with three
						// areas, yields a list of size 1 whose entry has 2 cities, each with 3
						// areas.
						provinceList.add(province);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// This runs even after a JSONException, so the spinner shows the provinces parsed
			// before the error, and an empty list gives an empty spinner.
			List<String> pro=new ArrayList<String>();
			for(int i=0;i<provinceList.size();i++){
				pro.add(provinceList.get(i).getCityname());
			}
			province_spi.setAdapter(new ArrayAdapter(context,android.R.layout.simple_spinner_item, pro));
			
			// The receiver gets what=1 with the List<Province> as obj. Spinner rows follow list
			// order, so spinner position i is provinceList.get(i).
			Message msg=handler.obtainMessage(1);
			msg.obj=provinceList;
			msg.sendToTarget();
		}
	}

}
