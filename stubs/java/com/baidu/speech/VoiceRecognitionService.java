/*
 * Stand-in for Baidu's speech recognition service (VoiceRecognitionService), which the app binds to
 * through SpeechRecognizer.createSpeechRecognizer(context, new ComponentName(context,
 * VoiceRecognitionService.class)). Speech recognition is an outside service and is not rebuilt: this
 * plain RecognitionService recognises nothing and answers every start with
 * SpeechRecognizer.ERROR_NO_MATCH. Needs a <service> entry in the manifest.
 */
package com.baidu.speech;

import android.content.Intent;
import android.os.RemoteException;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.util.Log;

public class VoiceRecognitionService extends RecognitionService {

	private static final String TAG = "VoiceRecognitionService";

	@Override
	protected void onStartListening(Intent recognizerIntent, Callback listener) {
		// 不识别语音，直接报告没有匹配的结果
		try {
			listener.error(SpeechRecognizer.ERROR_NO_MATCH);
		} catch (RemoteException e) {
			Log.i(TAG, "RemoteException");
		}
	}

	@Override
	protected void onCancel(Callback listener) {
	}

	/**
	 * Empty, since nothing listens after the error above; Baidu's service stops recording and then
	 * returns results.
	 */
	@Override
	protected void onStopListening(Callback listener) {
	}
}
