/*
 * Scores a password from 0 to 4 by which character classes it uses and whether it reaches 12
 * characters.
 */
package com.gc.gc_android.tools;

public class PassWordStrengthCheck {
	
	private static int modes = 0;
	/**
	 * Empty input, and text with a character outside every class, scores 0; "Abc123" scores 3,
	 * while "Abcdef123456" is 12 long, skips the alphanumeric branch and scores 4 in the last one.
	 */
	public static int checkStrong(String sValue) {

		int modes = 0;
		if (sValue.length() < 1) {
			return modes;
		}
		if (sValue.matches("^[0-9]+$")) {
			modes = 1;
		} else if (sValue.matches("^[a-z]+$")) {
			modes = 1;
		} else if (sValue.matches("^[A-Z]+$")) {
			modes = 1;
		} else if (sValue.matches("^[0-9|a-z]+$")) {
			modes = 2;
		} else if (sValue.matches("^[0-9|A-Z]+$")) {
			modes = 2;
		} else if (sValue.matches("^[A-Za-z0-9]+$")
				&& sValue.length() < 12) {
			modes = 3;
			
		}else if (sValue.matches("^[A-Za-z0-9`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]+$")) {
			modes = sValue.length() < 12 ? 3 : 4;//含特殊字符：不足12位同字母数字混合
		}  
		return modes;
	}
}
