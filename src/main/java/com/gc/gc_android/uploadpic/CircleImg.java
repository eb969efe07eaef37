/*
 * ImageView that clips its drawing to the largest circle centred in the view, so any image set on
 * it appears round.
 */
package com.gc.gc_android.uploadpic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像
 */
public class CircleImg extends ImageView {

	private Path path = new Path();

	public CircleImg(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 只画控件中间的内切圆部分
		path.reset();
		// The circle is centred and its radius is half the shorter side: a 120×80 view is clipped
		// to radius 40 around (60, 40).
		path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		// save and restore limit the clip to this draw, so later drawing on the canvas is not
		// affected.
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
	}
}
