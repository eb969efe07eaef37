/*
 * Stand-in for the QR code scanner's CaptureActivity. The camera is a device and is not rebuilt: this
 * plain activity "scans" the text found in its starting intent under the extra key "" and finishes at
 * once, returning RESULT_OK with that text under the same key "" (the key MainActivity reads in
 * onActivityResult). Without such a text nothing was scanned: it returns RESULT_CANCELED.
 * Needs an <activity> entry in the manifest; it has no layout.
 */
package com.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String text = getIntent().getStringExtra("");
		if (text != null) {
			Intent data = new Intent();
			data.putExtra("", text);
			setResult(RESULT_OK, data);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
