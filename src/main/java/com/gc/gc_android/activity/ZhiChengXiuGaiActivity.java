/*
 * Two-level picker for changing the user's professional title. onCreate reads the current title
 * name from the "user" preferences and the series-to-title code tree from the "sysCodeList"
 * bundle. It fills the series spinner and preselects the series that contains the current title.
 * Choosing a series refills the title spinner, sets zhiCheng to its first entry and reselects the
 * current title if it is listed; choosing a title updates zhiCheng. Confirm sends the user id, the
 * chosen code, "13" and the chosen name to ZhiChengXiuGaiAsync, and does nothing while zhiCheng is
 * null.
 */
package com.gc.gc_android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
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
import com.gc.gc_android.async.ZhiChengXiuGaiAsync;
import com.gc.gc_android.domain.SysCode;
import com.gc.gc_android.tools.ImageHandler;
import com.gc.gc_android.tools.SystemSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑职称：职称系列、职称两级下拉选择，保存后职称名称存入 user 的 title
 */
public class ZhiChengXiuGaiActivity extends Activity implements OnClickListener {
	private SharedPreferences userSharedPreferences;
	/**
	 * Each top-level entry is a series, and its getCodeList() holds that series' titles.
	 */
	private List<SysCode> sysCodeList;
	private Spinner zhiChengSpinner;
	/** 当前系列下的职称 */
	private List<SysCode> zhiChengList;
	/** 选中的职称 */
	private SysCode zhiCheng;
	/** 原职称名称 */
	private String title;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.zhichengxiugai_activity);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.zhichengxiugai_titlebar);
		WindowManager manager = this.getWindowManager();
		ImageHandler imageHandler = new ImageHandler(manager);
		imageHandler.handleLinearLayoutForFullWidth(this, R.id.zhichengxiugai_title_ll, R.drawable.beijin,
				SystemSet.TITLEBAR_HEIGHT);
		imageHandler.handleDetailImage(this, ((ImageView) this.findViewById(R.id.zhichengxiugai_title_image)),
				R.drawable.fanhui, 0.07f, true, 0.1f, true);
		imageHandler.handleTextView(this, R.id.zhichengxiugai_title_text, SystemSet.FONT_SIZE,
				SystemSet.ZHICHENGXIUGAI, Gravity.LEFT, 0, 0, 0);
		findViewById(R.id.zhichengxiugai_title_image).setOnClickListener(this);
		findViewById(R.id.zhichengxiugai_button_enter).setOnClickListener(this);

		userSharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
		// "" when no title is saved, so no entry matches and the first series and title are used.
		title = userSharedPreferences.getString("title", "");
		Bundle bundle = getIntent().getBundleExtra("sysCodeList");
		// With no bundle the list is empty, and both spinners stay empty.
		sysCodeList = bundle == null ? new ArrayList<SysCode>() : (List<SysCode>) bundle.getSerializable("data");

		Spinner xiLieSpinner = (Spinner) findViewById(R.id.zhichengxiugai_list_1_spinner_1);
		zhiChengSpinner = (Spinner) findViewById(R.id.zhichengxiugai_list_2_spinner_2);
		List<String> xiLieNames = new ArrayList<String>();
		// Defaults to the first series; the loop does not stop at a match, so if the title appears
		// in several series the last one wins.
		int xiLieItem = 0;
		for (int i = 0; i < sysCodeList.size(); i++) {
			xiLieNames.add(sysCodeList.get(i).getCodeName());
			// 原职称所在的系列
			if (getItemByName(sysCodeList.get(i).getCodeList(), title) >= 0) {
				xiLieItem = i;
			}
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, xiLieNames);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		xiLieSpinner.setAdapter(adapter);
		xiLieSpinner.setPrompt("请选择");
		xiLieSpinner.setOnItemSelectedListener(new XiLieOnItemSelectedListener());
		// The listener is attached before this call, so this selection fills the title spinner.
		xiLieSpinner.setSelection(xiLieItem, true);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.zhichengxiugai_title_image) {
			finish();
		} else if (v.getId() == R.id.zhichengxiugai_button_enter && zhiCheng != null) {
			ZhiChengXiuGaiAsync zhiChengXiuGaiAsync = new ZhiChengXiuGaiAsync(this, v);
			zhiChengXiuGaiAsync.execute(userSharedPreferences.getString("id", ""), zhiCheng.getCodeNo(), "13",
					zhiCheng.getCodeName());
		}
	}

	/**
	 * 系列监听器：换系列时重新填充职称
	 */
	private class XiLieOnItemSelectedListener implements OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// The position indexes sysCodeList directly, because the series adapter was built from
			// it in the same order.
			zhiChengList = sysCodeList.get(position).getCodeList();
			List<String> names = new ArrayList<String>();
			for (int i = 0; i < zhiChengList.size(); i++) {
				names.add(zhiChengList.get(i).getCodeName());
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(ZhiChengXiuGaiActivity.this,
					android.R.layout.simple_spinner_item, names);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			zhiChengSpinner.setAdapter(adapter);
			zhiChengSpinner.setPrompt("请选择");
			zhiChengSpinner.setOnItemSelectedListener(new ZhiChengOnItemSelectedListener());
			// Set right away because the title spinner's own listener fires only later; this keeps
			// zhiCheng matching the list just shown.
			zhiCheng = zhiChengList.isEmpty() ? null : zhiChengList.get(0);
			int item = getItemByName(zhiChengList, title);
			// Index 0 is already selected after setAdapter and zhiCheng already points to it, so
			// only later positions need a call; for example, a match at 2 selects entry 2 and its
			// listener sets zhiCheng to it.
			if (item > 0) {
				zhiChengSpinner.setSelection(item, true);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	/**
	 * 职称监听器
	 */
	private class ZhiChengOnItemSelectedListener implements OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// zhiChengList is the title list of the series currently shown, because it is replaced
			// on every series change.
			zhiCheng = zhiChengList.get(position);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	/**
	 * 按名称查找职称的位置，未找到时为 -1
	 */
	private int getItemByName(List<SysCode> list, String name) {
		for (int i = 0; i < list.size(); i++) {
			// The comparison is exact, and the first match wins.
			if (list.get(i).getCodeName().equals(name)) {
				return i;
			}
		}
		return -1;
	}
}
