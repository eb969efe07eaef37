/*
 * Stand-in for the recognition dialog of Baidu's speech SDK, the activity that answers the action
 * "com.baidu.action.RECOGNIZE_SPEECH" (GC_FragmentActivity.start, when the preference "api" is
 * false). Speech recognition is an outside service and is not rebuilt: like the
 * VoiceRecognitionService stand-in, this dialog recognises nothing and finishes at once with
 * RESULT_CANCELED. Needs an <activity> entry with that action and the DEFAULT category in the
 * manifest.
 */
package com.baidu.speech;

import android.app.Activity;
import android.os.Bundle;

public class RecognitionActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 不识别语音，直接取消
		setResult(RESULT_CANCELED);
		finish();
	}
}
