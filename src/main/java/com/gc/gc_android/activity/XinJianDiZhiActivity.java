/*
 * Form for creating an address with a province, city and district picker. onCreate starts
 * XinJianDiZhi_ChaXunDiQuAsync, which posts message 1 with the loaded province tree to handler.
 * The handler installs the province listener, which fills the city spinner; that spinner's
 * listener fills the district spinner, and the district listener stores the chosen district code
 * in area. proviceCount and cityCount remember the upper selections so the lower listeners can
 * index into provinceAllList. onClick checks the fields in order, stops at the first failure with
 * a toast, and sends nine strings to XinJianDiZhiAsync; both back paths reopen WoDeDiZhiActivity.
 */
package com.gc.gc_android.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.gc.gc_android.R;
import com.gc.gc_android.async.XinJianDiZhi_ChaXunDiQuAsync;
import com.gc.gc_android.async.XinJianDiZhiAsync;
import com.gc.gc_android.domain.Province;
import com.gc.gc_android.tools.ImageHandler;
import com.gc.gc_android.tools.SystemSet;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 新建地址：省市区三级下拉（地区列表由 XinJianDiZhi_ChaXunDiQuAsync 加载），保存用 XinJianDiZhiAsync
 */
public class XinJianDiZhiActivity extends Activity implements View.OnClickListener {

	private Spinner provinceSpinner;
	private Spinner citySpinner;
	private Spinner areaSpinner;
	/**
	 * Starts empty so the async task and listeners always have a list, and is replaced as a whole
	 * when the handler receives the loaded tree.
	 */
	private List<Province> provinceAllList = new ArrayList<Province>();
	/**
	 * Index of the selected province in provinceAllList, set before the city adapter is replaced
	 * so the city listener reads the right province.
	 */
	private int proviceCount;
	/**
	 * Index of the selected city within the current province, used by the district listener.
	 */
	private int cityCount;
	/** 选中的区/县代码 */
	private String area;

	private EditText addressName_tv;
	private EditText name_edt;
	private EditText telNo_edt;
	private EditText detailAddress_edt;
	private EditText postCode_edt;
	private CheckBox isDefault_ckb;

	/** 地区列表加载完成 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only message 1 is handled; any other message is ignored.
			if (msg.what == 1) {
				// msg.obj must be a List<Province>, since this unchecked cast fails on any other
				// type.
				provinceAllList = (List<Province>) msg.obj;
				provinceSpinner.setPrompt("请选择省份");
				ProvinceOnItemSelectedListener listener = new ProvinceOnItemSelectedListener();
				provinceSpinner.setOnItemSelectedListener(listener);
				// 省份已显示，监听器设置在后，先按当前省份填充城市
				if (!provinceAllList.isEmpty()) {
					// The listener reads only the position, so passing a null view and id 0 is
					// enough; the empty check avoids a get on an empty list.
					listener.onItemSelected(provinceSpinner, null, provinceSpinner.getSelectedItemPosition(), 0);
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_xinjiandizhi);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.xinjiandizhi_titlebar);
		WindowManager manager = this.getWindowManager();
		ImageHandler imageHandler = new ImageHandler(manager);
		imageHandler.handleLinearLayoutForFullWidth(this, R.id.xinjiandizhi_title_ll, R.drawable.beijing,
				SystemSet.TITLEBAR_HEIGHT);
		imageHandler.handleDetailImage(this, (ImageView) findViewById(R.id.xinjiandizhi_title_image),
				R.drawable.anniiu01, 0.07f, true, 0.1f, true);
		imageHandler.handleTextView(this, R.id.xinjiandizhi_title_text, SystemSet.FONT_SIZE,
				SystemSet.XINJIANDIZHI, Gravity.LEFT, 0, 0, 0);

		provinceSpinner = (Spinner) findViewById(R.id.province_spi);
		citySpinner = (Spinner) findViewById(R.id.city_spi);
		areaSpinner = (Spinner) findViewById(R.id.country_spi);
		addressName_tv = (EditText) findViewById(R.id.addressName_tv);
		name_edt = (EditText) findViewById(R.id.name_edt);
		telNo_edt = (EditText) findViewById(R.id.telNo_edt);
		detailAddress_edt = (EditText) findViewById(R.id.detailAddress_edt);
		postCode_edt = (EditText) findViewById(R.id.postCode_edt);
		isDefault_ckb = (CheckBox) findViewById(R.id.isDefault_ckb);
		findViewById(R.id.xinjiandizhi_title_image).setOnClickListener(this);
		findViewById(R.id.submit_btn).setOnClickListener(this);

		// 加载地区列表，填充省份
		new XinJianDiZhi_ChaXunDiQuAsync(this, handler).execute(provinceAllList, provinceSpinner);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.xinjiandizhi_title_image) {
			back();
		} else if (v.getId() == R.id.submit_btn) {
			String addressName = addressName_tv.getText().toString().trim();
			String name = name_edt.getText().toString().trim();
			String telNo = telNo_edt.getText().toString().trim();
			String detailAddress = detailAddress_edt.getText().toString().trim();
			String postCode = postCode_edt.getText().toString().trim();
			// Allows an optional 0, 86 or 17951 prefix followed by 11 digits starting 13x, 14[57],
			// 15x (not 154), 17[678] or 18x. For example, "8613812345678" matches and
			// "12812345678" does not; the anchors make find() match the whole string.
			String regExp = "^(0|86|17951)?(13[0-9]|15[012356789]|17[678]|18[0-9]|14[57])[0-9]{8}$";
			if ("".equals(addressName)) {
				Toast.makeText(this, "地址名称不能为空！", Toast.LENGTH_LONG).show();
			} else if (area == null) {
				Toast.makeText(this, "请选择所在地区！", Toast.LENGTH_LONG).show();
			} else if ("".equals(name)) {
				Toast.makeText(this, "姓名不能为空！", Toast.LENGTH_LONG).show();
			} else if ("".equals(telNo)) {
				Toast.makeText(this, "手机号码不能为空！", Toast.LENGTH_LONG).show();
			} else if (!Pattern.compile(regExp).matcher(telNo).find()) {
				Toast.makeText(this, "请输入正确的手机号码！", Toast.LENGTH_SHORT).show();
			} else if ("".equals(detailAddress)) {
				Toast.makeText(this, "详细地址不能为空！", Toast.LENGTH_LONG).show();
			} else if ("".equals(postCode)) {
				Toast.makeText(this, "邮政编码不能为空！", Toast.LENGTH_LONG).show();
			} else {
				// "02" 默认地址，"01" 非默认
				String isDefault = isDefault_ckb.isChecked() ? "02" : "01";
				// Sent as "" when no user id is stored.
				String userId = getSharedPreferences("user", MODE_PRIVATE).getString("id", "");
				XinJianDiZhiAsync async = new XinJianDiZhiAsync(this, v);
				// XinJianDiZhiAsync receives the values by their position in this array (name,
				// address name, phone, detail, postcode, area code, user id, an empty value,
				// default flag), so any change must keep that order.
				async.execute(new String[] { name, addressName, telNo, detailAddress, postCode, area, userId, "",
						isDefault });
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 地址列表页面已关闭，返回时重新打开 */
	private void back() {
		startActivity(new Intent(this, WoDeDiZhiActivity.class));
		finish();
	}

	/**
	 * 省份
	 */
	private class ProvinceOnItemSelectedListener implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// Stored before the city adapter is replaced so that the city listener, which fires
			// after this, indexes the right province.
			proviceCount = position;
			// A new adapter resets the city selection, and a new city listener is attached on each
			// province change.
			citySpinner.setAdapter(names(provinceAllList.get(position).getProvinceList()));
			citySpinner.setPrompt("请选择城市");
			citySpinner.setOnItemSelectedListener(new CityOnItemSelectedListener());
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	}

	/**
	 * 城市
	 */
	private class CityOnItemSelectedListener implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			cityCount = position;
			// For example, with proviceCount 2 and city position 0, this takes
			// provinceAllList[2]'s first city and lists its districts; every level's children come
			// from getProvinceList.
			areaSpinner.setAdapter(names(provinceAllList.get(proviceCount).getProvinceList().get(position)
					.getProvinceList()));
			areaSpinner.setPrompt("请选择区/县");
			areaSpinner.setOnItemSelectedListener(new AreaOnItemSelectedListener());
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	}

	/**
	 * 区/县
	 */
	private class AreaOnItemSelectedListener implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// Only the code is kept. area holds the previous district until the new district list
			// fires this listener again.
			area = provinceAllList.get(proviceCount).getProvinceList().get(cityCount).getProvinceList().get(position)
					.getCodeid();
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	}

	/** 下拉列表显示地区名称 */
	private ArrayAdapter<String> names(List<Province> list) {
		// Names are added in list order, so a spinner position equals the list index that the
		// listeners use.
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			names.add(list.get(i).getCityname());
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, names);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}
}
