/*
 * Wraps Android's Base64 with DEFAULT flags, which insert line breaks, unlike the NO_WRAP output
 * that RsaCodeUtils produces.
 */
package com.gc.gc_android.tools;

import android.util.Base64;

/**
 * Base64编码
 */
public class Base64Coder {

	/**
	 * 编码为分行的Base64文本(每行76个字符)
	 */
	public static String encodeLines(byte[] in) {
		return Base64.encodeToString(in, Base64.DEFAULT);
	}
}
