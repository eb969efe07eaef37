/*
 * Lets the user pick a province, city and area from three chained spinners and sends the choice to
 * DiQuXiuGaiAsync. The spinners are filled from a three-level Province tree passed in the intent.
 * The province listener rebuilds the city spinner, the city listener rebuilds the area spinner,
 * and the area listener records the chosen name and code. Each listener reads the index that the
 * listener above it stored at the end of its own callback. The code saved under "area" decides
 * which entries start selected, and both the back icon and the back key reopen
 * GeRenZiLiaoActivity.
 */
package com.gc.gc_android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

import com.gc.gc_android.R;
import com.gc.gc_android.async.DiQuXiuGaiAsync;
import com.gc.gc_android.domain.Province;
import com.gc.gc_android.tools.ImageHandler;
import com.gc.gc_android.tools.SystemSet;

import java.util.ArrayList;
import java.util.List;

public class DiQuXiuGaiActivity extends Activity implements OnClickListener{
	/**
	 * Source of the user's "id" and stored "area" code.
	 */
	private SharedPreferences userSharedPreferences;
	/**
	 * Tree of places: each province's getProvinceList() holds its cities, and each city's holds
	 * its areas.
	 */
	private List<Province> provinceAllList;
	private List<String> provinceList;
	private List<String> cityList;
	private List<String> areaList;
	/**
	 * Starts as the stored area code, then becomes the code of the area selected in the area
	 * spinner; it is sent on enter.
	 */
	private String cityId;
	private String cityName;
	/**
	 * Index of the province currently shown, which the city and area listeners use to walk into
	 * the tree.
	 */
	private int proviceCount;
	private int cityCount;
	/**
	 * Positions matched from the stored code; they limit preselection to the stored province and
	 * city.
	 */
	private int provinceItem;
	private int cityItem;
	private int areaItem;
	private ArrayAdapter<String> arr_adapter1;
	private ArrayAdapter<String> arr_adapter2;
	private ArrayAdapter<String> arr_adapter3;
	private Spinner citySpinner;
	private Spinner provinceSpinner;
	private Spinner areaSpinner;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.diquxiugai_activity);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.diquxiugai_titlebar);
		WindowManager manager = this.getWindowManager();
		ImageHandler imageHandler = new ImageHandler(manager);
		imageHandler.handleLinearLayoutForFullWidth(this, R.id.diquxiugai_title_ll, R.drawable.beijin,
				SystemSet.TITLEBAR_HEIGHT);
		
		imageHandler.handleDetailImage(this, ((ImageView) this.findViewById(R.id.diquxiugai_title_image)),
				R.drawable.fanhui, 0.07f, true, 0.1f, true);
		
		imageHandler.handleTextView(this, R.id.diquxiugai_title_text, SystemSet.FONT_SIZE, SystemSet.DIQUXIUGAI, Gravity.LEFT,
				0, 0, 0);
		//获取用户信息
		userSharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
		
		imageHandler.handleTextView(this, R.id.diquxiugai_list_1_text_1, SystemSet.FONT_SIZE, SystemSet.SHENGFEN, Gravity.LEFT,
				0, 0, 0);
		imageHandler.handleTextView(this, R.id.diquxiugai_list_2_text_2, SystemSet.FONT_SIZE, SystemSet.CHENGSHI, Gravity.LEFT,
				0, 0, 0);
		imageHandler.handleTextView(this, R.id.diquxiugai_list_3_text_3, SystemSet.FONT_SIZE, SystemSet.DIQU, Gravity.LEFT,
				0, 0, 0);
		
		findViewById(R.id.diquxiugai_title_image).setOnClickListener(this);
		findViewById(R.id.diquxiugai_button_enter).setOnClickListener(this);
		
		provinceSpinner=(Spinner) this.findViewById(R.id.diquxiugai_list_1_spinner_1);
		citySpinner=(Spinner) this.findViewById(R.id.diquxiugai_list_2_spinner_2);
		areaSpinner=(Spinner) this.findViewById(R.id.diquxiugai_list_3_spinner_3);
		provinceList = new ArrayList<String>();
		
		// The tree arrives as a serialized List under the key "data" inside the "provinceList"
		// bundle extra.
		Bundle bundle = getIntent().getBundleExtra("provinceList");
		if(bundle != null){
			provinceAllList = (List<Province>)bundle.getSerializable("data");
		}
		
		cityId = userSharedPreferences.getString("area", "");
		
		for (int i = 0; i < provinceAllList.size(); i++) {
			provinceList.add(provinceAllList.get(i).getCityname());
		}
		arr_adapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, provinceList); 
		arr_adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		provinceSpinner.setAdapter(arr_adapter1);
		provinceSpinner.setPrompt("请选择");
        provinceSpinner.setOnItemSelectedListener(new ProvinceOnItemSelectedListener()); //添加监听
        
        // Codes are matched by prefix length: for a stored "110105", the province is found by
        // "11", the city by "1101", and the area by the full code.
        if (cityId != null && !"".equals(cityId) && cityId.length() >= 2) {
        	provinceItem = getItemByCode(provinceAllList, cityId, 2);
        	provinceSpinner.setSelection(provinceItem, true);
        }
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.diquxiugai_title_image) {
			Intent intent = new Intent(this, GeRenZiLiaoActivity.class);
			startActivity(intent);
			finish();
		}else if (v.getId() == R.id.diquxiugai_button_enter) {
			DiQuXiuGaiAsync diQuXiuGaiAsync = new DiQuXiuGaiAsync(this, v);
			// Sends the user id, the area code and name last set by the area listener, and the
			// literal "9".
			diQuXiuGaiAsync.execute(userSharedPreferences.getString("id", ""),cityId,"9",cityName);

		}
	}
	/**
	 * 区监听器
	 */
	private class AreaOnItemSelectedListener implements OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			// The lookup goes through proviceCount and cityCount, so it depends on the province
			// and city listeners having already stored the indices shown.
			cityName = provinceAllList.get(proviceCount).getProvinceList().get(cityCount).getProvinceList().get(position).getCityname();
			cityId = provinceAllList.get(proviceCount).getProvinceList().get(cityCount).getProvinceList().get(position).getCodeid();
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
	}
	
	/**
	 * 市监听器
	 */
	private class CityOnItemSelectedListener implements OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			
			areaList = new ArrayList<String>();
			// The areas come from the chosen city within the province at proviceCount.
			List<Province> areas=provinceAllList.get(proviceCount).getProvinceList().get(position).getProvinceList();
			for (int j = 0; j < areas.size(); j++) {
				areaList.add(areas.get(j).getCityname());
			}
			
			arr_adapter3 = new ArrayAdapter<String>(DiQuXiuGaiActivity.this, android.R.layout.simple_spinner_item, areaList); 
			arr_adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			areaSpinner.setAdapter(arr_adapter3);
			areaSpinner.setOnItemSelectedListener(new AreaOnItemSelectedListener());
			areaSpinner.setPrompt("请选择");
	        if (cityId != null && !"".equals(cityId) && cityId.length() >= 6) {
	        	// The stored area is preselected only while the shown province and city are the
	        	// stored ones. Other cities start at their first area.
	        	if (proviceCount == provinceItem && position == cityItem) {
	        		areaItem = getItemByCode(provinceAllList.get(provinceItem)
	        				.getProvinceList().get(cityItem).getProvinceList(), cityId, 6);
	        		areaSpinner.setSelection(areaItem, true);
	        	}
	        }
			// Stored last so that the area listener, when it fires, indexes under this city.
			cityCount = position;
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
	}
	
	
	/**
	 * 省监听器
	 */
	private class ProvinceOnItemSelectedListener implements OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			cityList = new ArrayList<String>();
			// Each province choice builds a new city list, adapter and listener, which replace the
			// previous ones.
			List<Province> cities=provinceAllList.get(position).getProvinceList();
			for (int i=0;i<cities.size();i++) {
				cityList.add(cities.get(i).getCityname());
			}
			
			arr_adapter2 = new ArrayAdapter<String>(DiQuXiuGaiActivity.this, android.R.layout.simple_spinner_item, cityList); 
			arr_adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			citySpinner.setAdapter(arr_adapter2);
			citySpinner.setOnItemSelectedListener(new CityOnItemSelectedListener());
			citySpinner.setPrompt("请选择");
	        if (cityId != null && !"".equals(cityId) && cityId.length() >= 4) {
	        	// Only the stored province gets its city preselected; any other province starts at
	        	// its first city.
	        	if (position == provinceItem) {
	        		cityItem = getItemByCode(provinceAllList.get(provinceItem)
	        				.getProvinceList(), cityId, 4);
	        		citySpinner.setSelection(cityItem, true);
	        	}
	        }
	        // Updated after the city spinner is set up, so the city listener reads this province
	        // when its callback runs.
	        proviceCount = position;
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

			
		}
	}
	
	/**
	 * 通过 ID 获取位于列表的第几个
	 * @param list List<Province>列表
	 * @param codeId id数字字符串
	 * @param n 有效数字长度
	 * @return 所在位置，未找到时为 0
	 */
	private int getItemByCode(List<Province> list, String codeId, int n) {
		if (codeId != null && !"".equals(codeId)) {
			String codeid = codeId;
			// Shorter lengths compare against a prefix; a length of 6 or more compares the whole
			// code.
			if (n < 6) {
				codeid = codeId.substring(0, n);
			}
			for(int i = 0; i < list.size(); i++){
				Province area = list.get(i);
				if (area.getCodeid().equals(codeid)) {
					return i;
				}
			}
		}
		// 0 is returned both for a match at the first entry and for no match or an empty code, so
		// a missing code silently selects the first entry.
		return 0;
	}
	
	/**
	 * 监测返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Only the first press is handled; key repeats fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent intent = new Intent(this, GeRenZiLiaoActivity.class);
			startActivity(intent);
			finish();
			result = true;
		}else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only requests a collection; the VM may ignore it.
		System.gc();
	}
}
