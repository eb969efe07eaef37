/*
 * Shows a dialog with one text field, filled with value and hint. The title, line count and
 * gravity are applied in onCreate, so they must be given through a constructor before the dialog
 * is first shown. Enter passes the field's current text to OnCustomDialogListener.back and then
 * dismisses. Cancel only dismisses, so the listener is not called.
 */
package com.gc.gc_android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.gc.gc_android.R;

public class EditorDialog extends Dialog {
	private String title;
	private String value;
	private String hint;
	/**
	 * Defaults used by the shorter constructor: one line, with the text centered.
	 */
	private int lines = 1;
	private int gravity = Gravity.CENTER;
	EditText editValue;
	private OnCustomDialogListener customDialogListener;
	
	public EditorDialog(Context context, String title, String value,
			String hint, OnCustomDialogListener customDialogListener) {
		super(context);
		this.title = title;
		this.value = value;
		this.hint = hint;
		this.customDialogListener = customDialogListener;
	}
	public EditorDialog(Context context, String title, String value,
			String hint, OnCustomDialogListener customDialogListener,int lines,int gravity) {
		super(context);
		this.title = title;
		this.value = value;
		this.hint = hint;
		this.customDialogListener = customDialogListener;
		this.lines = lines;
		this.gravity = gravity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editor_dialog);
		setTitle(title);
		editValue = (EditText) findViewById(R.id.editor_edit);
		editValue.setText(value);
		editValue.setHint(hint);
		editValue.setLines(lines);
		editValue.setGravity(gravity);
		findViewById(R.id.editor_button_enter).setOnClickListener(
				enterListener);
		findViewById(R.id.editor_button_cancel).setOnClickListener(
				cancelListener);
	}
	
	private android.view.View.OnClickListener enterListener = new android.view.View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Appending "" turns the Editable into a String. customDialogListener must be non-null
			// when Enter is pressed.
			customDialogListener.back(editValue.getText() + "");
			dismiss();
		}
	};
	private android.view.View.OnClickListener cancelListener = new android.view.View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dismiss();
		}
	};

	/**
	 * 自定义接口,回传参数时使用
	 */
	public interface OnCustomDialogListener {
		/**
		 * Receives the edited text, which may be empty, only when Enter is pressed.
		 */
		public void back(String result);
	}
}
