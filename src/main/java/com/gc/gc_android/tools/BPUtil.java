/*
 * Draws a random four-character captcha into a 100×40 bitmap and remembers the text so it can be
 * checked later. Callers share one instance through getInstance. createBitmap replaces the stored
 * code every time, and getCode returns the code of the latest image, or null before the first
 * image is drawn.
 */
package com.gc.gc_android.tools;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 图片验证码：生成验证码图片，并保存图片上的验证码
 */
public class BPUtil {

	private static final char[] CHARS = { '2', '3', '4', '5', '6', '7', '8',
			'9', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'm', 'n',
			'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', 'A', 'B',
			'C', 'D', 'E', 'F', 'G', 'H', 'J', 'K', 'L', 'M', 'N', 'P', 'Q',
			'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z' };

	private static BPUtil bpUtil;

	// 验证码位数
	private static final int CODE_LENGTH = 4;
	// 干扰线条数
	private static final int LINE_NUMBER = 2;
	// 图片宽高
	private static final int WIDTH = 100, HEIGHT = 40;
	// 字体大小
	private static final int FONT_SIZE = 26;

	private String code;
	private Random random = new Random();

	public static BPUtil getInstance() {
		if (bpUtil == null) {
			bpUtil = new BPUtil();
		}
		return bpUtil;
	}

	/**
	 * 生成新的验证码图片
	 */
	public Bitmap createBitmap() {
		Bitmap bp = Bitmap.createBitmap(WIDTH, HEIGHT, Config.ARGB_8888);
		Canvas c = new Canvas(bp);
		// The code is replaced before drawing, so a check against getCode only matches the image
		// created most recently.
		code = createCode();
		c.drawColor(Color.WHITE);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(FONT_SIZE);
		// 逐个画字符，位置、颜色随机
		int paddingLeft = 0;
		for (int i = 0; i < code.length(); i++) {
			paint.setColor(randomColor());
			paint.setFakeBoldText(random.nextBoolean());
			// x grows by 10 to 19 per character: the first character lands at 10–19 and the fourth
			// at 40–76, inside the 100-pixel width.
			paddingLeft += 10 + random.nextInt(10);
			// Baselines fall between 25 and 34, inside the 40-pixel height.
			c.drawText(String.valueOf(code.charAt(i)), paddingLeft,
					25 + random.nextInt(10), paint);
		}
		// 干扰线
		for (int i = 0; i < LINE_NUMBER; i++) {
			paint.setColor(randomColor());
			c.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT),
					random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
		}
		return bp;
	}

	/**
	 * 最近一次生成的图片上的验证码
	 */
	public String getCode() {
		return code;
	}

	private String createCode() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < CODE_LENGTH; i++) {
			sb.append(CHARS[random.nextInt(CHARS.length)]);
		}
		return sb.toString();
	}

	private int randomColor() {
		// Each colour channel stays below 200, so text and lines never come out as white as the
		// background.
		return Color.rgb(random.nextInt(200), random.nextInt(200),
				random.nextInt(200));
	}
}
