/*
 * Drives speech recognition for a subclass that supplies editText. On each press,
 * baiduVoiceOnclick either launches an external recognition activity with an intent, or, when the
 * "api" preference is on, moves a SpeechRecognizer through start, stop and cancel according to
 * status. Before every start, bindParams copies user preferences into the intent's extras. The
 * RecognitionListener callbacks move status forward (3 when ready, 4 when speech begins, 5 when
 * speech ends, 0 on a result or error) and write partial and final text into editText.
 * speechEndTime, stamped in onEndOfSpeech, lets onResults show how long the final result took to
 * arrive.
 */
package com.gc.gc_android.defined;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.Toast;

import com.gc.gc_android.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GC_FragmentActivity extends FragmentActivity implements RecognitionListener{
	/**
	 * Must be assigned by the subclass before the first press, because start and the result
	 * callbacks write to it without a null check.
	 */
	public EditText editText ;
	
	/**
	 * Values are 0 idle, 2 listening requested, 3 ready, 4 speech begun and 5 speech ended. Only
	 * the "api" path reads or advances it.
	 */
	private int status=0;
	// 语音结束的时间，-1 表示尚未结束
	private long speechEndTime = -1;
	
	/**
	 * 语音识别按钮
	 */
	public void baiduVoiceOnclick(int requestCode,SpeechRecognizer recognizer) {
		// Read on every press, so switching the preference takes effect on the next press.
		boolean api = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("api", false);
		if (api) {
			// A press while idle starts listening. A press during speech (4) calls stopListening,
			// so the recognizer still delivers a result. A press in state 2, 3 or 5 cancels and
			// returns to idle.
			switch (status) {
			case 0:
				start(requestCode,recognizer);
				status = 2;
				break;
			case 2: // 开始过了,但是没有说话
				cancel(recognizer);
				status = 0;
				break;
			case 3:// 开始了没有说话.
				cancel(recognizer);
				status = 0;
				break;
			case 4:// 录音时.
				stop(recognizer);
				status = 5;
				break;
			case 5:// 录音完毕.
				cancel(recognizer);
				status = 0;
				break;
			}
		} else {
			// The activity path keeps no state, so every press launches a new recognition
			// activity.
			start(requestCode,recognizer);
		}
	}
	
	private void start(int requestCode,SpeechRecognizer recognizer) {
		Intent intent = new Intent();
		bindParams(intent);
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		String args = sp.getString("args", "");
		if (args != null) {
			intent.putExtra("args", args);
		}
		boolean api = sp.getBoolean("api", false);
		if (api) {
			// Reset so that onResults can tell whether onEndOfSpeech ran during this session.
			speechEndTime = -1;
			recognizer.startListening(intent);
		} else {
			intent.setAction("com.baidu.action.RECOGNIZE_SPEECH");
			// The recognized text comes back through onActivityResult with this requestCode, not
			// through the listener callbacks.
			startActivityForResult(intent, requestCode);
		}
		// Clears the previous text so that partial results start from an empty field.
		editText.setText("");
	}
	
	private void stop(SpeechRecognizer recognizer) {
		recognizer.stopListening();
	}
	
	private void cancel(SpeechRecognizer recognizer) {
		// Also resets status itself, so every cancel leaves the state idle whichever branch called
		// it.
		recognizer.cancel();
		status = 0;
	}
	
	/**
	 * Each text preference is cut at its first comma and trimmed before use, so a stored
	 * "16000,label" becomes "16000". Empty results are skipped, except for infile, which is put
	 * even when empty.
	 */
	public void bindParams(Intent intent) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		if (sp.getBoolean("tips_sound", true)) {
			intent.putExtra("sound_start", R.raw.bdspeech_recognition_start);
			intent.putExtra("sound_end", R.raw.bdspeech_speech_end);
			intent.putExtra("sound_success", R.raw.bdspeech_recognition_success);
			intent.putExtra("sound_error", R.raw.bdspeech_recognition_error);
			intent.putExtra("sound_cancel", R.raw.bdspeech_recognition_cancel);
		}
		if (sp.contains("infile")) {
			String tmp = sp.getString("infile", "").replaceAll(",.*", "").trim();
			intent.putExtra("infile", tmp);
		}
		if (sp.getBoolean("outfile", false)) {
			intent.putExtra("outfile", "sdcard/outfile.pcm");
		}
		if (sp.contains("sample")) {
			String tmp = sp.getString("sample","").replaceAll(",.*", "").trim();
			if (null != tmp && !"".equals(tmp)) {
				intent.putExtra("sample", Integer.parseInt(tmp));
			}
		}
		if (sp.contains("language")) {
			String tmp = sp.getString("language", "").replaceAll(",.*", "").trim();
			if (null != tmp && !"".equals(tmp)) {
				intent.putExtra("language", tmp);
			}
		}
		if (sp.contains("nlu")) {
			String tmp = sp.getString("nlu", "").replaceAll(",.*", "").trim();
			if (null != tmp && !"".equals(tmp)) {
				intent.putExtra("nlu", tmp);
			}
		}
		if (sp.contains("vad")) {
			String tmp = sp.getString("vad", "").replaceAll(",.*", "").trim();
			if (null != tmp && !"".equals(tmp)) {
				intent.putExtra("vad", tmp);
			}
		}
		// Kept as text so that the model-file choice below can reuse the parsed value.
		String prop = null;
		if (sp.contains("prop")) {
			String tmp = sp.getString("prop", "").replaceAll(",.*", "").trim();
			if (null != tmp && !"".equals(tmp)) {
				intent.putExtra("prop", Integer.parseInt(tmp));
				prop = tmp;
			}
		}
		
		String offlineAsrDir = Environment.getExternalStorageDirectory().getPath();
		intent.putExtra("asr-base-file-path", offlineAsrDir + "/easr/s_1");
		intent.putExtra("license-file-path", offlineAsrDir + "/easr/license-tmp-20150530.txt");
		// Only prop 10060 or 20000 adds an lm-res-file-path. Any other value, or no prop at all,
		// leaves that extra unset.
		if (null != prop) {
			int propInt = Integer.parseInt(prop);
			if (propInt == 10060) {
				intent.putExtra("lm-res-file-path", offlineAsrDir + "/easr/s_2_Navi");
			} else if (propInt == 20000) {
				intent.putExtra("lm-res-file-path", offlineAsrDir + "/easr/s_2_InputMethod");
			}
		}
		// ---- 离线识别参数设置结束
		// ---- 热词自定义参数设置开始
		intent.putExtra("slot-data", buildTestSlotData());
		// ---- 热词自定义参数设置结束
	}
	/**
	 * Builds a fixed JSON object of five keys, each holding a two-string array, and returns it as
	 * text. The catch is empty, so if a put fails, the keys added so far are still returned.
	 */
	private String buildTestSlotData() {
		JSONObject slotData = new JSONObject();
		JSONArray name = new JSONArray().put("张三").put("王五");
		JSONArray song = new JSONArray().put("七里香").put("发如雪");
		JSONArray artist = new JSONArray().put("周杰伦").put("赵六");
		JSONArray app = new JSONArray().put("手机百度").put("百度地图");
		JSONArray usercommand = new JSONArray().put("关灯").put("开门");
		try {
			slotData.put("name", name);
			slotData.put("song", song);
			slotData.put("artist", artist);
			slotData.put("app", app);
			slotData.put("usercommand", usercommand);
		} catch (JSONException e) {
		}
		return slotData.toString();
	}
	
	@Override
	public void onReadyForSpeech(Bundle params) {
		status = 3;
	}
	
	@Override
	public void onBeginningOfSpeech() {
		status = 4;
	}
	
	@Override
	public void onRmsChanged(float rmsdB) {
		
	}
	
	@Override
	public void onBufferReceived(byte[] buffer) {
		
	}
	
	@Override
	public void onEndOfSpeech() {
		// The timestamp is measured in wall-clock milliseconds, the same clock onResults subtracts
		// from.
		speechEndTime = System.currentTimeMillis();
		status = 5;
	}
	
	@Override
	public void onError(int error) {
		// Returning to idle means the next press starts a new session instead of cancelling.
		status = 0;
		StringBuilder sb = new StringBuilder();
		switch (error) {
		case SpeechRecognizer.ERROR_AUDIO:
			sb.append("音频问题");
			break;
		case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
			sb.append("没有语音输入");
			break;
		case SpeechRecognizer.ERROR_CLIENT:
			sb.append("其它客户端错误");
			break;
		case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
			sb.append("权限不足");
			break;
		case SpeechRecognizer.ERROR_NETWORK:
			sb.append("网络问题");
			break;
		case SpeechRecognizer.ERROR_NO_MATCH:
			sb.append("没有匹配的识别结果");
			break;
		case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
			sb.append("引擎忙");
			break;
		case SpeechRecognizer.ERROR_SERVER:
			sb.append("服务端错误");
			break;
		case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
			sb.append("连接超时");
			break;
		}
		// The code is always appended, so an unlisted error code shows only ":" followed by the
		// number.
		sb.append(":" + error);
		Toast.makeText(this, sb.toString(), Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onResults(Bundle results) {
		// If onEndOfSpeech never ran, speechEndTime is -1, so the difference is the current epoch
		// time plus 1. That is far over 60000, so no suffix is added. If speech ended 850 ms
		// earlier, the field shows the text followed by "(waited 850ms)".
		long end2finish = System.currentTimeMillis() - speechEndTime;
		status = 0;
		ArrayList<String> nbest = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
		String strEnd2Finish = "";
		if (end2finish < 60 * 1000) {
			strEnd2Finish = "(waited " + end2finish + "ms)";
		}
		editText.setText(nbest.get(0) + strEnd2Finish);
	}
	
	@Override
	public void onPartialResults(Bundle partialResults) {
		ArrayList<String> nbest = partialResults.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
		// An empty partial list leaves the field unchanged.
		if (nbest.size() > 0) {
			editText.setText(nbest.get(0));
		}
	}
	
	@Override
	public void onEvent(int eventType, Bundle params) {
		String reason;
		switch (eventType) {
		case 11: // 录音取消
			// The concatenation turns a missing reason into the text "null" instead of failing.
			reason = "" + params.get("reason");
			Toast.makeText(this, reason, Toast.LENGTH_SHORT).show();
			break;
		case 12: // 引擎类型切换
			int engineType = params.getInt("engine_type");
			// Engine type 0 is shown as online, and every other value as offline.
			Toast.makeText(this, "*引擎切换至" + ((engineType == 0) ? "在线" : "离线"), 
					Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
		
	
}
