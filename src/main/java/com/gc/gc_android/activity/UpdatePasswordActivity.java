/*
 * Change-password screen. It builds the custom title bar and the password hint text through
 * ImageHandler. On confirm it checks the three fields in a fixed order and stops with a toast at
 * the first failure: current password not empty, new password not empty, new password matching the
 * pattern, confirmation not empty, confirmation equal to the new password, and the hash of the
 * current password equal to the stored "passWord". Only when every check passes does it start
 * UpdatePasswordAsync.
 */
package com.gc.gc_android.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.gc.gc_android.R;
import com.gc.gc_android.async.UpdatePasswordAsync;
import com.gc.gc_android.tools.Helper;
import com.gc.gc_android.tools.ImageHandler;
import com.gc.gc_android.tools.SystemSet;

import java.util.regex.Pattern;

public class UpdatePasswordActivity extends Activity implements View.OnClickListener {
	private SharedPreferences userSharedPreferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.updatepassword_activity);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.updatepassword_titlebar);
        WindowManager wm = this.getWindowManager();
		ImageHandler imageHandler = new ImageHandler(wm);
		imageHandler.handleLinearLayoutForFullWidth(this,
				R.id.updatepassword_title_ll, R.drawable.beijin,
				SystemSet.TITLEBAR_HEIGHT);
		imageHandler.handleDetailImage(this,
				(ImageView) findViewById(R.id.updatepassword_title_image),
				R.drawable.anniiu01, (float) 0.07, true, (float) 0.1, true);
		imageHandler.handleTextView(this, R.id.updatepassword_title_text,
				SystemSet.FONT_SIZE, SystemSet.XIUGAIMIMA, Gravity.LEFT, 0, 0, 0);
		findViewById(R.id.updatepassword_title_image).setOnClickListener(this);
		// Kept in a field because onClick reads the stored hashed password and the user id from
		// it.
		userSharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
		imageHandler
				.handleTextView(this, R.id.updatepassword_text,
						SystemSet.FONT_SIZE_S, SystemSet.MIMATISHI, Gravity.LEFT, 0, 0, 0);
		findViewById(R.id.updatepassword_button_enter).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.updatepassword_title_image) {
			finish();
		} else if (v.getId() == R.id.updatepassword_button_enter) {
			EditText edit_01 = (EditText) findViewById(R.id.updatepassword_edit_01);
			EditText edit_02 = (EditText) findViewById(R.id.updatepassword_edit_02);
			EditText edit_03 = (EditText) findViewById(R.id.updatepassword_edit_03);
			// The stored value is compared with Helper.passWordHash of the typed password, so it
			// must be kept in that same hashed form.
			String old_passWord = userSharedPreferences.getString("passWord",
					"");

			if ("".equals(edit_01.getText().toString().trim())) {
				Toast.makeText(v.getContext(), "当前密码不能为空！",
						Toast.LENGTH_SHORT).show();
				return;
			} else if ("".equals(edit_02.getText().toString().trim())) {
				Toast.makeText(v.getContext(), "新密码不能为空！", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			String str = edit_02.getText().toString().trim();
			// Pattern.matches must match the whole string: a letter first, then 5 to 24 of the
			// listed characters, so 6 to 25 in all. For example "a12345" passes, "123456" fails on
			// its first character, and "abcde" is one character short.
			boolean isMatch = Pattern
					.matches(
							"^[a-zA-Z][!@#$%^&*()_+~｛｝;,./“”|\\?\\d\\w\\s]{5,24}",
							str);
			if (isMatch == false) {
				Toast.makeText(v.getContext(), SystemSet.MIMATISHI,
						Toast.LENGTH_SHORT).show();
				return;
			}
			// The confirmation is checked only after the new password has passed the pattern; both
			// sides are trimmed before comparing.
			if ("".equals(edit_03.getText().toString().trim())) {
				Toast.makeText(v.getContext(), "确认新密码不能为空！",
						Toast.LENGTH_SHORT).show();
				return;
			} else if (!edit_02.getText().toString().trim()
					.equals(edit_03.getText().toString().trim())) {
				Toast.makeText(v.getContext(), "新密码与确认新密码不一致,请重新输入!",
						Toast.LENGTH_SHORT).show();
				return;
			} else if (!old_passWord.equals(Helper.passWordHash(edit_01.getText().toString().trim()))) {
				// The current password is checked last, so a wrong current password is reported
				// only after the other fields are valid.
				Toast.makeText(v.getContext(), "当前密码错误，请重新输入！",
						Toast.LENGTH_SHORT).show();
			} else {
				// Gets the stored user id, the trimmed new password in plain text, and the fixed
				// values "3" and "01", which are passed through unchanged.
				UpdatePasswordAsync updatePasswordAsync = new UpdatePasswordAsync(
						this, v);
				updatePasswordAsync.execute(userSharedPreferences.getString(
						"id", ""), edit_02.getText().toString().trim(), "3",
						"01");
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Requests a garbage collection once the screen is destroyed.
		System.gc();
	}

}
