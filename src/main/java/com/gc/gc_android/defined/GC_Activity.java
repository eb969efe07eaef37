package com.gc.gc_android.defined;

/**
 * 带百度语音输入的Activity基类：editText、baiduVoiceOnclick及语音识别回调都由GC_FragmentActivity提供
 */
public class GC_Activity extends GC_FragmentActivity {

}
