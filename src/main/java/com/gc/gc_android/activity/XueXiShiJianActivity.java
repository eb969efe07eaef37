/*
 * Lets the user pick a start date and an end date and returns them to the calling activity. Both
 * fields start with today's date, and typing is blocked so that taps open a DatePickerDialog whose
 * listener writes the chosen date back through ImageHandler. The confirm button returns both field
 * texts as "stateDate" and "endDate" with result code 2, then finishes. A single Calendar is
 * shared by both pickers.
 */
package com.gc.gc_android.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;

import com.gc.gc_android.R;
import com.gc.gc_android.tools.ImageHandler;
import com.gc.gc_android.tools.SystemSet;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class XueXiShiJianActivity extends Activity implements View.OnClickListener {

	/**
	 * Starts at the current time. Each pick overwrites it, so either dialog next opens at
	 * whichever date was picked last, start or end.
	 */
	private Calendar calendar;
	private String stateDate;
	private String endDate;
	private EditText editState;
	private EditText editEnd;
	private ImageHandler imageHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.xuexishijian_activity);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.xuexishijian_titlebar);
		WindowManager wm = getWindowManager();
		imageHandler = new ImageHandler(wm);
		imageHandler
				.handleLinearLayoutForFullWidth(this,
						R.id.xuexishijian_title_ll, R.drawable.beijing,
						SystemSet.TITLEBAR_HEIGHT);
		imageHandler.handleDetailImage(this,
				(ImageView) findViewById(R.id.xuexishijian_title_image),
				R.drawable.anniiu01, 0.07f, true, 0.1f, true);
		imageHandler.handleTextView(this, R.id.xuexishijian_title_text,
				SystemSet.FONT_SIZE, SystemSet.XUEXIRIQI, Gravity.LEFT, 0, 0, 0);
		findViewById(R.id.xuexishijian_title_image).setOnClickListener(this);
		
		calendar = Calendar.getInstance();
		// The initial text uses the same year-month-day form as the picked dates, e.g. "2015-3-7".
		DateFormat d = new SimpleDateFormat("y-M-d");
		stateDate = d.format(new Date());
		endDate = d.format(new Date());
		imageHandler.handleTextView(this, R.id.xuexishijian_list_1_text_01,
				SystemSet.FONT_SIZE_L, SystemSet.KAISHIRIQI, Gravity.LEFT, 85, 85, 85);
		imageHandler.handleTextView(this, R.id.xuexishijian_list_1_edit_01,
				SystemSet.FONT_SIZE_L, stateDate, Gravity.LEFT, 190, 190, 190);
		imageHandler.handleTextView(this, R.id.xuexishijian_list_2_text_01,
				SystemSet.FONT_SIZE_L, SystemSet.JIESHURIQI, Gravity.LEFT, 85, 85, 85);
		imageHandler.handleTextView(this, R.id.xuexishijian_list_2_edit_01,
				SystemSet.FONT_SIZE_L, endDate, Gravity.LEFT, 190, 190, 190);
		editState = (EditText) findViewById(R.id.xuexishijian_list_1_edit_01);
		editEnd = (EditText) findViewById(R.id.xuexishijian_list_2_edit_01);
		// TYPE_NULL keeps the soft keyboard away, so the dates change only through the pickers.
		editState.setInputType(InputType.TYPE_NULL);
		editEnd.setInputType(InputType.TYPE_NULL);
		findViewById(R.id.xuexishijian_list_1_edit_01).setOnClickListener(this);
		findViewById(R.id.xuexishijian_list_2_edit_01).setOnClickListener(this);
		findViewById(R.id.xuexishijian_list3_button).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// This check is not chained to the ones below. After finish() the later checks still run
		// but cannot match the back image's id.
		if(v.getId() == R.id.xuexishijian_title_image){
			this.finish();
		}
		if (v.getId() == R.id.xuexishijian_list_1_edit_01) {
			DatePickerDialog datePickerDialog = new DatePickerDialog(this,
					StateDateSet, calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH));
			datePickerDialog.show();
		} else if (v.getId() == R.id.xuexishijian_list_2_edit_01) {
			DatePickerDialog datePickerDialog = new DatePickerDialog(this,
					EndDateSet, calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH));
			datePickerDialog.show();
		} else if (v.getId() == R.id.xuexishijian_list3_button) {
			Intent intent = new Intent();
			// The values returned are the field texts, not the stateDate and endDate fields. They
			// agree because each listener writes the same string into its field.
			intent.putExtra("stateDate", editState.getText().toString());
			intent.putExtra("endDate", editEnd.getText().toString());
			// Result code 2 is used instead of RESULT_OK.
			this.setResult(2, intent);
			this.finish();
		}

	}

	DatePickerDialog.OnDateSetListener StateDateSet = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker provDatePicker, int year,
				int monthOfYear, int dayOfMonth) {
			// Storing the pick makes the next dialog open on this date.
			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, monthOfYear);
			calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			// monthOfYear is zero-based, hence the +1. Picking 7 March 2015 gives monthOfYear 2
			// and the text "2015-3-7", with no zero padding.
			stateDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
			imageHandler.handleTextView(XueXiShiJianActivity.this,
					R.id.xuexishijian_list_1_edit_01, SystemSet.FONT_SIZE_L,
					stateDate, Gravity.LEFT, 190, 190, 190);
			// Prints to standard output for debugging only.
			System.out.println("set is " + stateDate);
		}
	};

	DatePickerDialog.OnDateSetListener EndDateSet = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker provDatePicker, int year,
				int monthOfYear, int dayOfMonth) {
			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, monthOfYear);
			calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			// Same format as the start date, for example "2015-12-31" when monthOfYear is 11.
			endDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
			imageHandler.handleTextView(XueXiShiJianActivity.this,
					R.id.xuexishijian_list_2_edit_01, SystemSet.FONT_SIZE_L,
					endDate, Gravity.LEFT, 190, 190, 190);
			System.out.println("set is " + endDate);
		}
	};
}
