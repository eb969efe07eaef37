/*
 * Edits one saved delivery address. The region tree arrives as a serialized List<Province> in the
 * "provinceList" bundle, and the address fields arrive as intent extras. Three cascading spinners
 * work in turn: picking a province rebuilds the city list, picking a city rebuilds the district
 * list, and picking a district stores that district's code in area. At start-up the stored area
 * code preselects each level by matching its first 2, 4 and 6 characters. Submit checks the fields
 * and sends them through XiuGaiDiZhiAsync, delete asks for confirmation and sends addressId
 * through DiZhiShanChuAsync, and back reopens WoDeDiZhiActivity.
 */
package com.gc.gc_android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.gc.gc_android.R;
import com.gc.gc_android.async.DiZhiShanChuAsync;
import com.gc.gc_android.async.XiuGaiDiZhiAsync;
import com.gc.gc_android.domain.Province;
import com.gc.gc_android.tools.ImageHandler;
import com.gc.gc_android.tools.SystemSet;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XiuGaiDiZhiActivity extends Activity implements View.OnClickListener{

	private ImageView back_tv;
	private TextView delete_tv;
	private Button submit_btn;
	
	private Spinner provinceSpinner;
	
	
	
	/**
	 * Index of the province matched from area at start-up; the province listener compares against
	 * it to decide whether to preselect a city.
	 */
	private int provinceItem;
    private List<String> cityList;//地市州list
    /**
     * Index of the city matched from area, used the same way by the city listener to decide
     * whether to preselect a district.
     */
    private int cityItem;
    /**
     * Index of the city currently selected; the district listener uses it, together with
     * proviceCount, to find its list.
     */
    private int cityCount;
    /**
     * Index of the province currently selected, read by the city and district listeners.
     */
    private int proviceCount;
    private ArrayAdapter<String> arr_adapter2;
    private Spinner citySpinner;
    
    private List<String> areaList;//区/县list
    private int areaItem;
    private Spinner areaSpinner;
    private ArrayAdapter<String> arr_adapter3;
    
    private EditText addressName_tv;
    private EditText name_edt;
    private EditText telNo_edt;
    private EditText detailAddress_edt;
    private CheckBox isDefault_ckb;
    private EditText postCode_edt;
    
    private String userId;
    private String addressId;
	private String addressName;
	private String name;
	private String telNo;
	private String detailAddress;
	/**
	 * "02" means the address is the default and the box is checked, "01" means it is not.
	 */
	private String isDefaultNo;
	/**
	 * District code: it starts as the intent extra, is replaced on every district selection, and
	 * is the value submitted.
	 */
	private String area;
	private String postCode;
	
	private String province;
	private String city;
	private List<String> provinceList;
	private List<Province> provinceAllList;
	private ArrayAdapter<String> arr_adapter1;
	private boolean isInfoOK = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);   
		setContentView(R.layout.activity_xiugaidizhi);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.xiugaidizhi_titlebar);
		WindowManager manager = this.getWindowManager(); 
		//初始化图片处理类
		ImageHandler imageHandler = new ImageHandler(manager);
		//设置title
		imageHandler.handleLinearLayoutForFullWidth(this, R.id.xiugaidizhi_title_ll, R.drawable.beijing, SystemSet.TITLEBAR_HEIGHT);
		ImageView xiugaidizhi_fanhui = (ImageView) this.findViewById(R.id.xiugaidizhi_title_image);
		imageHandler.handleDetailImage(this, xiugaidizhi_fanhui, R.drawable.anniiu01, 0.07f, true, 0.1f, true);
		
		imageHandler.handleTextView(this, R.id.xiugaidizhi_title_text, SystemSet.FONT_SIZE, 
				SystemSet.XIUGAIDIZHI, Gravity.LEFT, 0,0,0);
		imageHandler.handleTextView(this, R.id.xiugaidizhi_title_delete_tv, SystemSet.FONT_SIZE_L, 
				SystemSet.SHANCHU, Gravity.LEFT, 0xff,0,0);
		
		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("provinceList");
		if (bundle != null) {
			// The loop below walks this list, so callers must always pass the bundle.
			provinceAllList = (List<Province>) bundle.getSerializable("data");
		}
		
		provinceList = new ArrayList<String>();
		// Names are added in the same order as provinceAllList, so spinner position i maps to
		// provinceAllList.get(i).
		for (int j = 0; j < provinceAllList.size(); j++) {
			provinceList.add(provinceAllList.get(j).getCityname());
		}
		addressId = intent.getStringExtra("addressId");
		addressName = intent.getStringExtra("addressName");
		name = intent.getStringExtra("name");
		telNo = intent.getStringExtra("phone");
		detailAddress = intent.getStringExtra("address");
		isDefaultNo = intent.getStringExtra("isDefault");
		area = intent.getStringExtra("area");
		postCode = intent.getStringExtra("postCode");
		SharedPreferences userInfo = getSharedPreferences("user", MODE_PRIVATE);
		userId = userInfo.getString("id", "");
		
		back_tv = (ImageView) findViewById(R.id.xiugaidizhi_title_image);
		delete_tv = (TextView) findViewById(R.id.xiugaidizhi_title_delete_tv);
		
		provinceSpinner = (Spinner) findViewById(R.id.province_spi);
		citySpinner = (Spinner) findViewById(R.id.city_spi);
		areaSpinner = (Spinner) findViewById(R.id.country_spi);
		addressName_tv = (EditText) findViewById(R.id.addressName_tv);
		// Each field is filled only when its extra is non-empty, otherwise the layout's own text
		// stays.
		if (addressName != null && !addressName.equals("")) {
			addressName_tv.setText(addressName);
		}
		name_edt = (EditText) findViewById(R.id.name_edt);
		if (!"".equals(name) && name != null) {
			name_edt.setText(name);
		}
		telNo_edt = (EditText) findViewById(R.id.telNo_edt);
		if (!"".equals(telNo) && telNo != null) {
			telNo_edt.setText(telNo);
		}
		detailAddress_edt = (EditText) findViewById(R.id.detailAddress_edt);
		if (!"".equals(detailAddress) && detailAddress != null) {
			detailAddress_edt.setText(detailAddress);
		}
		postCode_edt = (EditText) findViewById(R.id.postCode_edt);
		if (!"".equals(postCode) && postCode != null) {
			postCode_edt.setText(postCode);
		}
		isDefault_ckb = (CheckBox) findViewById(R.id.isDefault_ckb);
		// Any value other than "02" or "01", including null, leaves the checkbox as the layout
		// sets it.
		if (!"".equals(isDefaultNo) && "02".equals(isDefaultNo)) {
			isDefault_ckb.setChecked(true);
		} else if (!"".equals(isDefaultNo) && "01".equals(isDefaultNo)) {
			isDefault_ckb.setChecked(false);
		}
		submit_btn = (Button) findViewById(R.id.submit_btn);
		back_tv.setOnClickListener(this);
		delete_tv.setOnClickListener(this);
		submit_btn.setOnClickListener(this);
		
		arr_adapter1 = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,provinceList);
		arr_adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		provinceSpinner.setAdapter(arr_adapter1);
		provinceSpinner.setPrompt("请选择省份");
		provinceSpinner.setOnItemSelectedListener(new ProvinceOnItemSelectedListener()); //省份点击事件
		
		// With num 2 only the first two characters of area are compared; for area "420106" the
		// province with code "42" is chosen. setSelection then fires the province listener, which
		// cascades down to city and district.
		provinceItem = getItemByCode(provinceAllList, area,2);
 		provinceSpinner.setSelection(provinceItem, true);
	}
	
	/**
	 * Copies the trimmed text of the editable fields; area and isDefaultNo are set elsewhere.
	 */
	private void getInfo() {
		addressName = addressName_tv.getText().toString().trim();
		name = name_edt.getText().toString().trim();
		telNo = telNo_edt.getText().toString().trim();
		detailAddress = detailAddress_edt.getText().toString().trim();
		postCode = postCode_edt.getText().toString().trim();
	}
	
	@Override
	public void onClick(final View v) {
		Intent intent;
		switch(v.getId()){
		case R.id.xiugaidizhi_title_image:
			// Back from the title reopens the address list and closes this page, the same as the
			// back key.
			intent = new Intent(XiuGaiDiZhiActivity.this, WoDeDiZhiActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.xiugaidizhi_title_delete_tv:
			   new AlertDialog.Builder(this).setIcon(R.drawable.icon).setTitle("提示")
			   .setMessage("确认删除地址，此操作不可逆.")
			   .setPositiveButton("确定", new DialogInterface.OnClickListener() {					
			       @Override
			       public void onClick(DialogInterface dialog, int which) {
			    	   // The clicked view is handed to the delete task along with the id.
			    	   DiZhiShanChuAsync async = new DiZhiShanChuAsync(XiuGaiDiZhiActivity.this,v);
			    	   async.execute(new String[]{addressId});
			       }
			   }).setNegativeButton("取消", null).show();
			   break;
		case R.id.submit_btn:
			getInfo();
			// The pattern allows an optional 0, 86 or 17951 prefix, then one of the listed
			// three-digit mobile prefixes, then eight digits. "8613812345678" passes;
			// "12345678901" fails because 12 is not a listed prefix.
			String regExp = "^(0|86|17951)?(13[0-9]|15[012356789]|17[678]|18[0-9]|14[57])[0-9]{8}$";
			Pattern p = Pattern.compile(regExp);
			Matcher m = p.matcher(telNo);
			// Each failed check shows one toast and breaks out of the switch, so only the first
			// problem is reported and nothing is sent.
			if (addressName == null || addressName.equals("")) {
				Toast.makeText(this, "地址名称不能为空！", Toast.LENGTH_LONG).show();
				break;
			}
			if (name == null || name.equals("")) {
				Toast.makeText(this, "姓名不能为空！", Toast.LENGTH_LONG).show();
				break;
			}
			if (telNo == null || telNo.equals("")) {
				Toast.makeText(this, "手机号码不能为空！", Toast.LENGTH_LONG).show();
				break;
			}
			if (!m.find()) {
				Toast.makeText(this, "请输入正确的手机号码！", Toast.LENGTH_SHORT).show();
				break;
			}
			if (detailAddress == null || detailAddress.equals("")) {
				Toast.makeText(this, "详细地址不能为空！", Toast.LENGTH_LONG).show();
				break;
			}
			if (postCode == null || postCode.equals("")) {
				Toast.makeText(this, "邮政编码不能为空！", Toast.LENGTH_LONG).show();
				break;
			}
			if (isDefault_ckb.isChecked()) {
				isDefaultNo = "02";
			} else {
				isDefaultNo = "01";
			}
			XiuGaiDiZhiAsync async = new XiuGaiDiZhiAsync(this,v);
			// The task reads its values in this order: id, name of address, district code, person,
			// phone, detail address, postcode, default flag, and a final empty string.
			async.execute(new String[]{addressId,addressName, area, name, telNo,detailAddress,postCode,isDefaultNo,""});
			break;
		default:
			break;
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Intent intent;
		// Only the first back-key event is handled here (repeat count 0); it reopens the list and
		// returns true so super does not also act on it.
		if(keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount() == 0){
			intent = new Intent(XiuGaiDiZhiActivity.this, WoDeDiZhiActivity.class);
			startActivity(intent);
			finish();
			return true;
		}else{
			return super.onKeyDown(keyCode, event);	
		}
	}
	 /**
     * 省份
     */
    private class ProvinceOnItemSelectedListener implements AdapterView.OnItemSelectedListener{			
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
				// A new city list, adapter and listener are built on every province change, so the
				// old city selection is dropped.
				cityList=new ArrayList<String>();
				List<Province>  cities = provinceAllList.get(position).getProvinceList();
				for(int j=0;j<cities.size();j++)
				{
					cityList.add(cities.get(j).getCityname());	
				}
				arr_adapter2= new ArrayAdapter<String>(XiuGaiDiZhiActivity.this, 
								android.R.layout.simple_spinner_item, cityList);
				arr_adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				citySpinner.setAdapter(arr_adapter2);
				citySpinner.setOnItemSelectedListener(new CityOnItemSelectedListener());
				citySpinner.setPrompt("请选择城市");
				// A city is preselected only while the province is the one found from area; after
				// the user picks another province the first city shows.
				if (position == provinceItem) {
					cityItem = getItemByCode(provinceAllList.get(provinceItem).getProvinceList(), area,4);
					citySpinner.setSelection(cityItem,true);
				}
				proviceCount=position;	
		}
		@Override
		public void onNothingSelected(AdapterView<?> arg0) {				
		}
   }
    
    /**
     * 城市
     */
    private class CityOnItemSelectedListener implements AdapterView.OnItemSelectedListener{				
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
				areaList=new ArrayList<String>();
				// The tree nests three levels through getProvinceList: province, then city, then
				// district.
				List<Province>  areas = provinceAllList.get(proviceCount).getProvinceList().get(position).getProvinceList();
				for(int j=0;j<areas.size();j++)
				{
					areaList.add(areas.get(j).getCityname());		
				}
				arr_adapter3= new ArrayAdapter<String>(XiuGaiDiZhiActivity.this, android.R.layout.simple_spinner_item,areaList);
				arr_adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				areaSpinner.setAdapter(arr_adapter3);
				areaSpinner.setOnItemSelectedListener(new AreaOnItemSelectedListener());
				areaSpinner.setPrompt("请选择区/县");
				
		        // The district is preselected only while the province and city are the ones found
		        // from area at start-up.
		        if (proviceCount == provinceItem && position == cityItem) {
		        	areaItem = getItemByCode(provinceAllList.get(provinceItem).getProvinceList().get(cityItem).getProvinceList(), area,6);
					areaSpinner.setSelection(areaItem, true);
				}
				cityCount=position;	
		}
		@Override
		public void onNothingSelected(AdapterView<?> arg0) {				
		}
   }
    
	   /**
     * 区/县
     */
    private class AreaOnItemSelectedListener implements AdapterView.OnItemSelectedListener{				
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
			// Storing the code here is the only way area changes after start-up, so the submitted
			// area is always the last district shown.
			area = provinceAllList.get(proviceCount).getProvinceList().get(cityCount).getProvinceList().get(position).getCodeid();
	}
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {				
		}
	}
    
    
    
    /**
     * Returns the index of the first entry whose code equals the first num characters of
     * districtCode; num 6 compares the whole code. It returns 0 when the code is null, empty,
     * shorter than 6 characters or unmatched, so the first entry is shown. For "420106" with num 4
     * the key is "4201".
     */
    private int getItemByCode(List<Province> aimList,String districtCode,int num) {
		
    	if (districtCode == null || "".equals(districtCode) || districtCode.length() < 6) {
    		return 0;
    	}
    	
    	if(num<6){
    		districtCode=districtCode.substring(0, num);
		}
    	
		for (int i = 0; i < aimList.size(); i++) {
			Province da = aimList.get(i);
			if(da.getCodeid().equals(districtCode)){
				return i;
			}
		}
		
		
		return 0;
	}
}
