/*
 * Sizes and decodes images and styles text views relative to the device screen. The constructor
 * copies the default display's pixel size and density factors into static fields that every sizing
 * method reads, so an instance must be built before those methods give meaningful numbers. Most
 * image methods share one path: decode the resource once to learn its pixel size, work out a
 * target size from screen fractions or the aspect ratio, call resizeBitmap to pick a sample factor
 * and decode the resource again subsampled, recycle the first decode, then set the result and
 * matching LinearLayout.LayoutParams on a view. The multi-view handleImage overloads take one
 * scale factor from the first (container) image and apply it to every child they resize. Each
 * instance holds one progress dialog reference for start and close.
 */
package com.gc.gc_android.tools;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.text.TextUtils.TruncateAt;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Instances hold only the progress dialog; all screen data is static and shared, so constructing
 * another ImageHandler overwrites the values every instance reads.
 */
public class ImageHandler {

	private static Display display;
	private static DisplayMetrics metric;
	/**
	 * Raw pixel size of the default display; written only by the constructor, so it changes only
	 * when a new instance is built.
	 */
	private static int screenWidth;
	private static int screenHeight;
	/**
	 * density is the dp-to-px factor, so 2.0 means 1 dp = 2 px; scaledDensity is the sp-to-px
	 * factor, which also follows the user's font size setting.
	 */
	private static float density;
	private static int densityDpi;
	private static float scaledDensity;
	/**
	 * Dialog from the latest startProgressDialog call; null before the first call and after
	 * closeProgressDialog.
	 */
	private ProgressDialog mypDialog;


	/**
	 * Must run before any sizing method, because it fills the static fields those methods use.
	 */
	public ImageHandler(WindowManager windowManager)
	{
		display = windowManager.getDefaultDisplay();
		// Allocated first because getMetrics fills the object it is given rather than returning
		// one.
		metric=new DisplayMetrics();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		display.getMetrics(metric);
		density = metric.density;//密度因子
		densityDpi = metric.densityDpi;
		scaledDensity = metric.scaledDensity;
		Log.i("screenWidth,screenHeight",screenWidth+","+screenHeight);
		Log.i("density,densityDpi,scaledDensity",density+","+densityDpi+","+scaledDensity);
	}

	/**
	 * Static, but returns 0 until an ImageHandler has been constructed.
	 */
	public static int getScreenHeight() {
		return screenHeight;
	}

	public static int getScreenWidth() {
		return screenWidth;
	}

	/**
	 * Returns 0 when the width fits the screen, otherwise the rounded ratio to screen width; 1800
	 * px on a 720-px screen gives round(2.5) = 3. The four-argument overload starts at 1 instead.
	 */
	public int calculateInSampleSize(int width)
	{
		int inSampleSize = 0;
		if (width > screenWidth) {
			inSampleSize = Math.round((float)width / (float)screenWidth);
		}
		return inSampleSize;

	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public   int dip2px(float dpValue) {
		// Adding 0.5 before the int cast rounds positive values to nearest: 15 dp at density 1.5
		// is 22.5 + 0.5, which gives 23 px.
		return (int) (dpValue * density + 0.5f);
	}

	/** 
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp 
	 */
	public  int px2dip(float pxValue) {
		// Same rounding in reverse: 45 px at density 1.5 gives 30 dp.
		return (int) (pxValue / density + 0.5f);
	}

	/** 
	 * 根据手机的像素密度从 sp 的单位 转成为 px(像素) 
	 */
	public  float sp2px(float spValue,int type) {
		float size=0;;
		// Type 1 shrinks the result to 10/18: 18 sp at scaledDensity 2 gives 36 * 10 / 18 = 20 px.
		// Any type other than 1 returns the plain conversion.
		switch (type) {
		case 0:
			return spValue * scaledDensity;
		case 1:
			// 按 10/18 的比例缩小
			size=(spValue * scaledDensity)*10/18;
			return size;
		default:return spValue * scaledDensity;
		
		}
	}
	
	/**
	 * pers[0] is a total width and the rest are item widths. The leftover is divided by the full
	 * array length, item count plus one, and integer division truncates: {720,200,200,200} gives
	 * (720-600)/4 = 30. An empty array throws ArrayIndexOutOfBoundsException.
	 */
	public int marginValue(int[] pers)
	{
		int value=0;
		 for(int i=1;i<pers.length;i++)
		 {
			 value+=pers[i];
		 }
		return (pers[0]-value)/pers.length;
	}
	
	/**
	 * Float factor mapping max onto reqsize, e.g. max 50 and reqsize 100 give 2.0; max 0 gives
	 * infinity.
	 */
	public float getPicScaleByreqSize(int max, int reqsize)
	{
		return (float)reqsize/max;
	}
	/**
	 * Factor that stretches a length of per pixels to full screen width; the handleImage overloads
	 * apply it to a container bitmap width.
	 */
	public float getPicScaleByScreenWidth(int per)
	{
		return (float)screenWidth/per;
	}
	public float getPicScaleByScreenHeight(int per)
	{
		return (float)screenHeight/per;
	}

	/**
	 * Text size is always read as sp, so it follows font scaling; Color.rgb expects red, green and
	 * blue components from 0 to 255.
	 */
	public void handleTextView(View view, int textViewId, float fontSize,
			String text, int gravity, int r, int g, int b) {
		TextView tv = (TextView) view.findViewById(textViewId);
		tv.setText(text);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
		tv.setGravity(gravity);
		tv.setTextColor(Color.rgb(r,g,b));
	}
	/**
	 * rgb needs at least three entries in red, green, blue order; place sets where the ellipsis
	 * goes once text passes the fixed line count.
	 */
	public void handleTextView(View view,int textViewId ,float fontSize,String text,int gravity,int[] rgb,TruncateAt place,int lines)
	{
		TextView tv=(TextView)view.findViewById(textViewId);
		tv.setText(text);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
		tv.setGravity(gravity);
		tv.setEllipsize(place);
		tv.setLines(lines);
		tv.setTextColor(Color.rgb(rgb[0], rgb[1], rgb[2]));
	}
	/**
	 * setEms fixes the width to that many em units, and END ellipsizing marks text that does not
	 * fit.
	 */
	public void handleTextView(View view,int textViewId ,float fontSize,String text,int gravity,int[] rgb,int ems)
	{
		TextView tv=(TextView)view.findViewById(textViewId);
		tv.setEms(ems);
		tv.setText(text);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
		tv.setGravity(gravity);
		tv.setEllipsize(TruncateAt.END);
		tv.setTextColor(Color.rgb(rgb[0], rgb[1], rgb[2]));
	}
	public void handleTextView(View view,int textViewId ,float fontSize,String text,int gravity,int[] rgb)
	{
		TextView tv=(TextView)view.findViewById(textViewId);
		tv.setText(text);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
		tv.setGravity(gravity);
		tv.setEllipsize(TruncateAt.END);
		tv.setTextColor(Color.rgb(rgb[0], rgb[1], rgb[2]));
	}
	/**
	 *处理fragment中其他的view 的属性值
	 * @param view  父view
	 * @param tv  子view
	 * @param fontSize
	 * @param text
	 * @param gravity
	 * @param rgb
	 */
	public void handleTextView(View view,TextView tv ,float fontSize,String text,int gravity,int[] rgb)
	{
		
		tv.setText(text);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
		tv.setGravity(gravity);
		tv.setEllipsize(TruncateAt.END);
		tv.setTextColor(Color.rgb(rgb[0], rgb[1], rgb[2]));
	}
	/**
	 * 
	 * @param view
	 * @param tv
	 * @param fontSize
	 * @param text
	 * @param gravity
	 * @param color
	 */
	public void handleTextView(View view,TextView tv ,float fontSize,String text,int gravity,String color)
	{
		
		tv.setText(text);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
		tv.setGravity(gravity);
		tv.setEllipsize(TruncateAt.END);
		// Color.parseColor takes forms such as "#RRGGBB" or "#AARRGGBB" and throws
		// IllegalArgumentException for a string it cannot parse.
		tv.setTextColor(Color.parseColor(color));
	}
	
	public void handleTextView(View view,TextView tv ,float fontSize,String text, int lines,int gravity,int[] rgb)
	{
		
		tv.setText(text);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
		tv.setGravity(gravity);
		tv.setEllipsize(TruncateAt.END);
		// setLines fixes the view height to exactly that many lines of text.
		tv.setLines(lines);
		tv.setTextColor(Color.rgb(rgb[0], rgb[1], rgb[2]));
	}
	
	public void handleTextView(Activity view, int textViewId, float fontSize,
			String text, int gravity, int r, int g, int b) {
		TextView tv = (TextView) view.findViewById(textViewId);
		tv.setText(text);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
		tv.setGravity(gravity);
		tv.setTextColor(Color.rgb(r,g,b));
	}
	public void handleTextView(Activity view, TextView tv, float fontSize,String text,int gravity,int[] rgb)
	{
		tv.setText(text);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
		tv.setGravity(gravity);
		tv.setTextColor(Color.rgb(rgb[0], rgb[1], rgb[2]));
	}

	/**
	 * Stretches the image to full screen width and scale times screen height as the layout
	 * background and gives the layout that exact size; scale 0.3 on a 1280-px-tall screen gives a
	 * 384-px-high layout.
	 */
	public void handleLinearLayoutForFullWidth(Activity context,int linearLayoutViewId,int imageid,float scale)
	{
		// This decode is only needed for the image's pixel size; resizeBitmap decodes the resource
		// again with subsampling.
		Bitmap bm=BitmapFactory.decodeResource(context.getResources(), imageid);
		float reqheight=this.getScreenHeight()*scale;
		Bitmap bitmap=this.resizeBitmap(bm, bm.getWidth(), bm.getHeight(), getScreenWidth(),(int) reqheight, context.getResources(), imageid);
		// Recycling the full-size decode once the subsampled copy exists frees its pixel memory
		// before the new drawable is attached; bm itself is never shown.
		if (bm != null && !bm.isRecycled()) {
			bm.recycle();
			System.gc();
		}
		LinearLayout ll=(LinearLayout)context.findViewById(linearLayoutViewId);
		// The drawable is scaled to the layout bounds, so the sample factor only limits memory;
		// the on-screen size comes from the layout params.
		BitmapDrawable bd=new BitmapDrawable(bitmap);
		ll.setBackgroundDrawable(bd);
		LinearLayout.LayoutParams lp= new LinearLayout.LayoutParams(this.getScreenWidth(), (int)reqheight);
		ll.setLayoutParams(lp);
		
	}
	
	public void handleLinearLayoutForFullWidth(Activity context,int linearLayoutViewId,int imageid,int numb)
	{
		Bitmap bm=BitmapFactory.decodeResource(context.getResources(), imageid);
		// numb is a height in dp converted to pixels, so 100 dp at density 2 gives 200 px.
		float reqheight=this.dip2px(numb);
		Bitmap bitmap=this.resizeBitmap(bm, bm.getWidth(), bm.getHeight(), getScreenWidth(),(int) reqheight, context.getResources(), imageid);
		if (bm != null && !bm.isRecycled()) {
			bm.recycle();
			System.gc();
		}
		LinearLayout ll=(LinearLayout)context.findViewById(linearLayoutViewId);
		BitmapDrawable bd=new BitmapDrawable(bitmap);
		ll.setBackgroundDrawable(bd);
		LinearLayout.LayoutParams lp= new LinearLayout.LayoutParams(this.getScreenWidth(), (int)reqheight);
		ll.setLayoutParams(lp);
		
	}
	public void handleLinearLayoutForFullWidth(View view,int linearLayoutViewId,int imageid,float scale)
	{
		float reqheight=this.getScreenHeight()*scale;
		
		LinearLayout ll=(LinearLayout)view.findViewById(linearLayoutViewId);
		// An imageid of 0 or less skips the background and only sizes the layout.
		if(imageid>0)
		{
			Bitmap bm=BitmapFactory.decodeResource(view.getResources(), imageid);
			Bitmap bitmap=this.resizeBitmap(bm, bm.getWidth(), bm.getHeight(), getScreenWidth(),(int) reqheight, view.getResources(), imageid);
			if (bm != null && !bm.isRecycled()) {
				bm.recycle();
				System.gc();
			}
			BitmapDrawable bd=new BitmapDrawable(bitmap);
			ll.setBackgroundDrawable(bd);
		}
		LinearLayout.LayoutParams lp= new LinearLayout.LayoutParams(this.getScreenWidth(), (int)reqheight);
		ll.setLayoutParams(lp);
	}
	public void handleLinearLayoutForFullWidth(Activity context,int linearLayoutViewId,float scale,String colorString)
	{
		float reqheight=this.getScreenHeight()*scale;
		LinearLayout ll=(LinearLayout)context.findViewById(linearLayoutViewId);
		// Uses a colour background, so nothing is decoded; colorString follows the
		// Color.parseColor rules.
		ll.setBackgroundColor(Color.parseColor(colorString));
		LinearLayout.LayoutParams lp= new LinearLayout.LayoutParams(this.getScreenWidth(), (int)reqheight);
		ll.setLayoutParams(lp);
	}
	/**
	 * 
	 *显示图片和字的 linearLayout 设置，而不是直接和textview的lp 设置
	 * @param context
	 * @param ll   linearlayout
	 * @param imageid    对于linearlayout是不是需  要背景图片imageid
	 * @param wscale    linearlayout 宽的尺度
	 * @param hscale	linearlayout 高的尺度
	 * @param gravity    文本所在linearlayout的  中间位置
	 */
	public void handleLinearLayoutByScale(Activity context,LinearLayout ll,int imageid,float wscale, float hscale, int gravity)
	{
		// Width and height are separate screen fractions, so the image's aspect ratio is not kept:
		// wscale 0.5 and hscale 0.1 on 720x1280 give 360x128 px.
		float reqheight=this.getScreenHeight()*hscale;
		float reqwidth=this.getScreenWidth()*wscale;
		if(imageid>0)
		{
			Bitmap bm=BitmapFactory.decodeResource(context.getResources(), imageid);
			Bitmap bitmap=this.resizeBitmap(bm, bm.getWidth(), bm.getHeight(), (int)reqwidth,(int) reqheight, context.getResources(), imageid);
			if (bm != null && !bm.isRecycled()) {
				bm.recycle();
				System.gc();
			}
			BitmapDrawable bd=new BitmapDrawable(bitmap);
			ll.setBackgroundDrawable(bd);
		}
		// Gravity is applied twice: setGravity places the layout's own children, and lp.gravity
		// places the layout inside its parent.
		ll.setGravity(gravity);
		LinearLayout.LayoutParams lp= new LinearLayout.LayoutParams((int)reqwidth, (int)reqheight);
		lp.gravity=gravity;
		ll.setLayoutParams(lp);
	}
	
	/**
	 * 
	 * @param view
	 * @param linearLayoutViewId
	 * @param imageid
	 * @param wscale
	 * @param hscale
	 * @param gravity
	 */
	public void handleLinearLayoutByScale(View view,int linearLayoutViewId,int imageid,float wscale, float hscale, int gravity)
	{
		float reqheight=this.getScreenHeight()*hscale;
		float reqwidth=this.getScreenWidth()*wscale;
		LinearLayout ll=(LinearLayout)view.findViewById(linearLayoutViewId);
		if(imageid>0)
		{
			Bitmap bm=BitmapFactory.decodeResource(view.getResources(), imageid);
			Bitmap bitmap=this.resizeBitmap(bm, bm.getWidth(), bm.getHeight(), (int)reqwidth,(int) reqheight, view.getResources(), imageid);
			if (bm != null && !bm.isRecycled()) {
				bm.recycle();
				System.gc();
			}
			BitmapDrawable bd=new BitmapDrawable(bitmap);
			ll.setBackgroundDrawable(bd);
		}
		// This overload sets only the children's gravity; lp.gravity keeps its default.
		ll.setGravity(gravity);
		LinearLayout.LayoutParams lp= new LinearLayout.LayoutParams((int)reqwidth, (int)reqheight);
		ll.setLayoutParams(lp);
	}
	/**
	 * 
	 * @param view
	 * @param linearLayoutViewId
	 * @param wscale
	 * @param hscale
	 * @param gravity
	 * @param color
	 */
	public void handleLinearLayoutByScale(View view,int linearLayoutViewId,float wscale, float hscale, int gravity,int color)
	{
		float reqheight=this.getScreenHeight()*hscale;
		float reqwidth=this.getScreenWidth()*wscale;
		LinearLayout ll=(LinearLayout)view.findViewById(linearLayoutViewId);
			// color is a packed ARGB int, not a string.
			ll.setBackgroundColor(color);
		ll.setGravity(gravity);
		LinearLayout.LayoutParams lp= new LinearLayout.LayoutParams((int)reqwidth, (int)reqheight);
		ll.setLayoutParams(lp);
	}
	
	/**
	 * 
	 * 被调用的view内的linearlayout
	 * @param view
	 * @param linearLayoutViewId
	 * @param imageid
	 * @param wscale
	 * @param hscale
	 * @param margin
	 */
	public void handleLinearLayoutByScale(View view,int linearLayoutViewId,int imageid,float wscale, float hscale, float[] margin)
	{
		float reqheight=this.getScreenHeight()*hscale;
		float reqwidth=this.getScreenWidth()*wscale;
		LinearLayout ll=(LinearLayout)view.findViewById(linearLayoutViewId);
		if(imageid>0)
		{
			Bitmap bm=BitmapFactory.decodeResource(view.getResources(), imageid);
			Bitmap bitmap=this.resizeBitmap(bm, bm.getWidth(), bm.getHeight(), (int)reqwidth,(int) reqheight, view.getResources(), imageid);
			if (bm != null && !bm.isRecycled()) {
				bm.recycle();
				System.gc();
			}
			BitmapDrawable bd=new BitmapDrawable(bitmap);
			ll.setBackgroundDrawable(bd);
		}
		ll.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams lp= new LinearLayout.LayoutParams((int)reqwidth, (int)reqheight);
		// margin holds four screen fractions in left, top, right, bottom order. Left and right are
		// multiplied by screen width, top and bottom by screen height, so 0.05 on a 720-px-wide
		// screen gives 36 px. The array needs at least four entries.
		lp.setMargins((int)(this.getScreenWidth() * margin[0]), (int)(this.getScreenHeight() * margin[1]), (int)(this.getScreenWidth() * margin[2]), (int)(this.getScreenHeight() * margin[3]));
		ll.setLayoutParams(lp);
	}
	/**
	 * 
	 * @param context
	 * @param iv
	 * @param imgaeBit
	 * @param scale
	 */
	public void handleDetailImageForFullWidth(Context context,ImageView iv,byte[] imgaeBit,float scale)
	{
		// The byte array is decoded twice: here to read its dimensions, then again in the byte[]
		// resizeBitmap with a sample factor.
		Bitmap bm=BitmapFactory.decodeByteArray(imgaeBit, 0, imgaeBit.length);
		float reqheight=this.getScreenHeight()*scale;
		// The ImageView is forced to full screen width by scale times screen height, whatever the
		// image's own aspect ratio.
		LinearLayout.LayoutParams lp= new LinearLayout.LayoutParams(this.getScreenWidth(),(int) reqheight);
		Bitmap bitmap=this.resizeBitmap(bm, bm.getWidth(), bm.getHeight(), getScreenWidth(), (int)reqheight, context.getResources(), imgaeBit);
		if (bm != null && !bm.isRecycled()) {
			bm.recycle();
			System.gc();
		}
		iv.setLayoutParams(lp);
		iv.setImageBitmap(bitmap);
	}
	public void handleDetailImageForFullWidth(Context context,ImageView iv,int imageid,float scale)
	{
		Bitmap bm=BitmapFactory.decodeResource(context.getResources(), imageid);
		float reqheight=this.getScreenHeight()*scale;
		LinearLayout.LayoutParams lp= new LinearLayout.LayoutParams(this.getScreenWidth(),(int) reqheight);
		Bitmap bitmap=this.resizeBitmap(bm, bm.getWidth(), bm.getHeight(), getScreenWidth(), (int)reqheight, context.getResources(), imageid);
		if (bm != null && !bm.isRecycled()) {
			bm.recycle();
			System.gc();
		}
		iv.setLayoutParams(lp);
		iv.setImageBitmap(bitmap);
	}
	public void handleDetailImageForFullWidth(View view,int imageviewId,int imageid,float scale)
	{
		Bitmap bm=BitmapFactory.decodeResource(view.getResources(), imageid);
		float reqheight=this.getScreenHeight()*scale;
		LinearLayout.LayoutParams lp= new LinearLayout.LayoutParams(this.getScreenWidth(),(int) reqheight);
		Bitmap bitmap=this.resizeBitmap(bm, bm.getWidth(), bm.getHeight(), getScreenWidth(), (int)reqheight, view.getResources(), imageid);
		if (bm != null && !bm.isRecycled()) {
			bm.recycle();
			System.gc();
		}
		ImageView iv=(ImageView)view.findViewById(imageviewId);
		iv.setLayoutParams(lp);
		iv.setImageBitmap(bitmap);
	}
	/**
	 * 
	 * @param context
	 * @param iv
	 * @param imageid
	 * @param scale
	 * @param sacleForWidth
	 * @param lpwScale
	 * @param lphScale
	 */
	public void handleDetailImage(Context context,ImageView iv,int imageid,float scale,boolean sacleForWidth,float lpwScale,float lphScale)
	{
		Bitmap bm=BitmapFactory.decodeResource(context.getResources(), imageid);
		// Both request sides start at scale times the matching screen side. sacleForWidth true
		// keeps the width and derives the height from the image's ratio; false keeps the height
		// and derives the width. On 720x1280 with scale 0.5 and a 400x300 image, true gives
		// 360x270 and false gives about 853x640.
		float reqheight=this.getScreenHeight()*scale;
		float reqwidth=this.getScreenWidth()*scale;
		float lpReqheight=this.getScreenHeight()*lphScale;
		float lpReqwidth=this.getScreenWidth()*lpwScale;
		if(sacleForWidth==true)
		{
			reqheight=(float)bm.getHeight()/(float)bm.getWidth()*reqwidth;
		}
		else
		{
			reqwidth=(float)bm.getWidth()/(float)bm.getHeight()*reqheight;
		}
		// The view's size comes only from lpwScale and lphScale, so the view and the sampled image
		// can differ in shape; the ImageView's scale type decides how they fit.
		LinearLayout.LayoutParams lp= new LinearLayout.LayoutParams((int)lpReqwidth,(int)lpReqheight);
		Bitmap bitmap=this.resizeBitmap(bm, bm.getWidth(), bm.getHeight(), (int)reqwidth, (int)reqheight, context.getResources(), imageid);
		if (bm != null && !bm.isRecycled()) {
			bm.recycle();
			System.gc();
		}
		iv.setLayoutParams(lp);
		iv.setImageBitmap(bitmap);
	}
	
	public void handleDetailImage(Context context,ImageView iv,int imageid,float scale,boolean sacleForWidth,float lpwScale,float lphScale,int gravity)
	{
		Bitmap bm=BitmapFactory.decodeResource(context.getResources(), imageid);
		float reqheight=this.getScreenHeight()*scale;
		float reqwidth=this.getScreenWidth()*scale;
		float lpReqheight=this.getScreenHeight()*lphScale;
		float lpReqwidth=this.getScreenWidth()*lpwScale;
		if(sacleForWidth==true)
		{
			reqheight=(float)bm.getHeight()/(float)bm.getWidth()*reqwidth;
		}
		else
		{
			reqwidth=(float)bm.getWidth()/(float)bm.getHeight()*reqheight;
		}
		LinearLayout.LayoutParams lp= new LinearLayout.LayoutParams((int)lpReqwidth,(int)lpReqheight);
		Bitmap bitmap=this.resizeBitmap(bm, bm.getWidth(), bm.getHeight(), (int)reqwidth, (int)reqheight, context.getResources(), imageid);
		if (bm != null && !bm.isRecycled()) {
			bm.recycle();
			System.gc();
		}
		// Sets where the ImageView sits inside its LinearLayout parent.
		lp.gravity=gravity;
		iv.setLayoutParams(lp);
		iv.setImageBitmap(bitmap);
	}
	public void handleDetailImage(Context context,ImageView iv,int imageid,float scale,boolean sacleForWidth,float lpScale,boolean lpScaleForWidth)
	{
		Bitmap bm=BitmapFactory.decodeResource(context.getResources(), imageid);
		float reqheight=this.getScreenHeight()*scale;
		float reqwidth=this.getScreenWidth()*scale;
		float lpReqheight=this.getScreenHeight()*lpScale;
		float lpReqwidth=this.getScreenWidth()*lpScale;
		if(sacleForWidth==true)
		{
			reqheight=(float)bm.getHeight()/(float)bm.getWidth()*reqwidth;
		}
		else
		{
			reqwidth=(float)bm.getWidth()/(float)bm.getHeight()*reqheight;
		}
		// lpScaleForWidth chooses which view side follows the image. True keeps the lpScale width
		// and copies the image's derived height; false keeps the lpScale height and copies the
		// derived width. With lpScale 0.5 and the 360x270 request, true gives a 360x270 view on a
		// 720-px-wide screen.
		if(lpScaleForWidth==true)
		{
			lpReqheight=reqheight;
		}
		else
		{
			lpReqwidth=reqwidth;
		}
		LinearLayout.LayoutParams lp= new LinearLayout.LayoutParams((int)lpReqwidth,(int)lpReqheight);
		Bitmap bitmap=this.resizeBitmap(bm, bm.getWidth(), bm.getHeight(), (int)reqwidth, (int)reqheight, context.getResources(), imageid);
		if (bm != null && !bm.isRecycled()) {
			bm.recycle();
			System.gc();
		}
		iv.setLayoutParams(lp);
		iv.setImageBitmap(bitmap);
	}
	public void handleDetailImage(View view,int imageviewid,int imageid,float scale,boolean sacleForWidth,float lpScale,boolean lpScaleForWidth)
	{
		Bitmap bm=BitmapFactory.decodeResource(view.getResources(), imageid);
		float reqheight=this.getScreenHeight()*scale;
		float reqwidth=this.getScreenWidth()*scale;
		float lpReqheight=this.getScreenHeight()*lpScale;
		float lpReqwidth=this.getScreenWidth()*lpScale;
		if(sacleForWidth==true)
		{
			reqheight=(float)bm.getHeight()/(float)bm.getWidth()*reqwidth;
		}
		else
		{
			reqwidth=(float)bm.getWidth()/(float)bm.getHeight()*reqheight;
		}
		if(lpScaleForWidth==true)
		{
			lpReqheight=reqheight;
		}
		else
		{
			lpReqwidth=reqwidth;
		}
		LinearLayout.LayoutParams lp= new LinearLayout.LayoutParams((int)lpReqwidth,(int)lpReqheight);
		Bitmap bitmap=this.resizeBitmap(bm, bm.getWidth(), bm.getHeight(), (int)reqwidth, (int)reqheight, view.getResources(), imageid);
		if (bm != null && !bm.isRecycled()) {
			bm.recycle();
			System.gc();
		}
		ImageView iv=(ImageView)view.findViewById(imageviewid);
		// In this overload the view is always centred in its parent.
		lp.gravity=Gravity.CENTER;
		iv.setLayoutParams(lp);
		iv.setImageBitmap(bitmap);
	}
	
	/**
	 * 
	 * 同上面的方法
	 * @param view
	 * @param imageviewid
	 * @param imageid
	 * @param scale
	 * @param sacleForWidth
	 * @param lpScale
	 * @param lpScaleForWidth
	 * @param scale_type
	 */
	public void handleDetailImage(View view,int imageviewid,int imageid,float scale,boolean sacleForWidth,float lpScale,boolean lpScaleForWidth,ScaleType scale_type)
	{
		Bitmap bm=BitmapFactory.decodeResource(view.getResources(), imageid);
		float reqheight=this.getScreenHeight()*scale;
		float reqwidth=this.getScreenWidth()*scale;
		float lpReqheight=this.getScreenHeight()*lpScale;
		float lpReqwidth=this.getScreenWidth()*lpScale;
		if(sacleForWidth==true)
		{
			reqheight=(float)bm.getHeight()/(float)bm.getWidth()*reqwidth;
		}
		else
		{
			reqwidth=(float)bm.getWidth()/(float)bm.getHeight()*reqheight;
		}
		if(lpScaleForWidth==true)
		{
			lpReqheight=reqheight;
		}
		else
		{
			lpReqwidth=reqwidth;
		}
		LinearLayout.LayoutParams lp= new LinearLayout.LayoutParams((int)lpReqwidth,(int)lpReqheight);
		Bitmap bitmap=this.resizeBitmap(bm, bm.getWidth(), bm.getHeight(), (int)reqwidth, (int)reqheight, view.getResources(), imageid);
		if (bm != null && !bm.isRecycled()) {
			bm.recycle();
			System.gc();
		}
		ImageView iv=(ImageView)view.findViewById(imageviewid);
		
		lp.gravity=Gravity.CENTER;
		iv.setLayoutParams(lp);
		// scale_type decides how the bitmap fills the view when their sizes differ.
		iv.setScaleType(scale_type);
		iv.setImageBitmap(bitmap);
	
	}
	
	public void handleJinduImage(View view,int imageviewid,int imageid,float wscale, float hscale, float wjindu, float hjindu, int gravity)
	{
		Bitmap bm=BitmapFactory.decodeResource(view.getResources(), imageid);
		// The size is a fraction of a fraction: screen side times scale times the jindu factor, so
		// 720 * 0.8 * 0.5 = 288 px wide. The view gets exactly that size, and CENTER_CROP fills
		// it, cropping any aspect mismatch.
		float reqheight=this.getScreenHeight()*hscale*hjindu;
		float reqwidth=this.getScreenWidth()*wscale*wjindu;
		
		Bitmap bitmap=this.resizeBitmap(bm, bm.getWidth(), bm.getHeight(), (int)reqwidth, (int)reqheight, view.getResources(), imageid);
		if (bm != null && !bm.isRecycled()) {
			bm.recycle();
			System.gc();
		}
		ImageView iv=(ImageView)view.findViewById(imageviewid);
		LinearLayout.LayoutParams lp= new LinearLayout.LayoutParams((int)reqwidth,(int)reqheight);
		lp.gravity=gravity;
		iv.setLayoutParams(lp);
		iv.setScaleType(ScaleType.CENTER_CROP);
		iv.setImageBitmap(bitmap);
	}
	public void handleJinduImage(Activity view,ImageView iv1,int imageid,float wscale, float hscale, float wjindu, float hjindu, int gravity)
	{
		Bitmap bm=BitmapFactory.decodeResource(view.getResources(), imageid);
		float reqheight=this.getScreenHeight()*hscale*hjindu;
		float reqwidth=this.getScreenWidth()*wscale*wjindu;
		
		// Sampling looks only at width, so reqheight affects only the view size and not how far
		// the image is reduced.
		Bitmap bitmap=this.resizeBitmapByWidth(bm, bm.getWidth(), (int)reqwidth, view.getResources(), imageid);
		if (bm != null && !bm.isRecycled()) {
			bm.recycle();
			System.gc();
		}
		
		LinearLayout.LayoutParams lp= new LinearLayout.LayoutParams((int)reqwidth,(int)reqheight);
		lp.gravity=gravity;
		iv1.setLayoutParams(lp);
		iv1.setScaleType(ScaleType.CENTER_CROP);
		iv1.setImageBitmap(bitmap);
	}
	
/**
 * isMargin 为 true 时重新设置各 view 的大小和左右 margin
 * @param context
 * @param viewids
 * @param imageids
 * @param isMargin
 */
	public void handleImage(Activity context,int[] viewids,int[] imageids,boolean isMargin)	
	{
		LinearLayout ll = null;
		// viewids[0] is the container and each later id is a child, with child i stored in
		// view[i-1]. imageids must have an entry for every index the loop reads, and an empty
		// viewids throws NegativeArraySizeException.
		View[] view=new View[viewids.length-1];
		Bitmap[] bm=new Bitmap[viewids.length];
		int[] width=new int[viewids.length];
		int[] height=new int[viewids.length];
		float wscale = 0;
		float hscale = 0;
		for(int i=0;i<viewids.length;i++)
		{
			if(i==0)
			{
				// A negative first id skips the container and leaves both factors at 0, so every
				// child size computed from them is 0.
				if(viewids[i]>=0)
				{
				ll=(LinearLayout)context.findViewById(viewids[i]);
				bm[i]=BitmapFactory.decodeResource(context.getResources(), imageids[i]);
				width[i]=bm[i].getWidth();
				height[i]=bm[i].getHeight();
				// The container image fixes the shared factors: wscale stretches its width to the
				// screen, and hscale is 0.1 larger. A 480-px image on a 720-px screen gives wscale
				// 1.5 and hscale 1.6, so a 100x80 child is requested at 150x128.
				wscale=getPicScaleByScreenWidth(width[i]);
				hscale=wscale+0.1f;
				bm[i]=this.resizeBitmap(bm[i], bm[i].getWidth(), bm[i].getHeight(), (int)(width[i]*wscale), (int)(height[i]*hscale), context.getResources(), imageids[i]);
				BitmapDrawable bd=new BitmapDrawable(bm[i]);
				ll.setBackgroundDrawable(bd);
				}
			}
			else
			{
				
				// Children are handled by type. A child that is neither ImageView nor EditText
				// keeps width and height 0, so with isMargin it gets 0x0 layout params.
				view[i-1]=context.findViewById(viewids[i]);
				
				if(view[i-1] instanceof ImageView)
				{
					ImageView iv=(ImageView)view[i-1];
					bm[i]=BitmapFactory.decodeResource(context.getResources(), imageids[i]);
					width[i]=bm[i].getWidth();
					height[i]=bm[i].getHeight();
					bm[i]=this.resizeBitmap(bm[i], bm[i].getWidth(), bm[i].getHeight(), (int)(width[i]*wscale), (int)(height[i]*hscale), context.getResources(), imageids[i]);
					iv.setImageBitmap(bm[i]);
					// A click listener is attached only when the activity implements
					// OnClickListener.
					if(context instanceof OnClickListener)
					{
						iv.setOnClickListener((OnClickListener)context);
					} 
					
				}
				else if(view[i-1] instanceof EditText)
				{
					EditText et=(EditText)view[i-1];
					bm[i]=BitmapFactory.decodeResource(context.getResources(), imageids[i]);
					width[i]=bm[i].getWidth();
					height[i]=bm[i].getHeight();
					// EditText backgrounds ignore hscale: their height is fixed at 8% of screen
					// height, e.g. 102 px on a 1280-px screen.
					bm[i]=this.resizeBitmap(bm[i], bm[i].getWidth(), bm[i].getHeight(),(int)(width[i]*wscale),(int)( this.getScreenHeight()*0.08) , context.getResources(), imageids[i]);
					BitmapDrawable bd=new BitmapDrawable(bm[i]);
					et.setBackgroundDrawable(bd);
					if(context instanceof OnFocusChangeListener)
					{
						et.setOnFocusChangeListener((OnFocusChangeListener)context);
					}
					et.setHeight((int)(this.getScreenHeight()*0.08));
					et.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
					et.setHint("搜索  课程");
				}
			
			}
		}
		if(isMargin==true)
		{
			// width[0] is the container's unscaled bitmap width, so the gap uses unscaled widths:
			// {480,100,100,100} gives (480-300)/4 = 45. With wscale 1.5, each odd child gets
			// (int)(45 * 1.5 / 2) = 33 px on the left and right.
			int margin=this.marginValue(width);
			LinearLayout.LayoutParams[] lp = new LinearLayout.LayoutParams[width.length];
			for(int i=0;i<width.length;i++)
			{
				if(i==0)
				{
					lp[i]= new LinearLayout.LayoutParams((int)(width[i]*wscale),LinearLayout.LayoutParams.MATCH_PARENT);
					if(ll!=null)//首个id为负数时没有容器
						ll.setLayoutParams(lp[i]);
				}
				else
				{
					lp[i]= new LinearLayout.LayoutParams((int) (width[i]*wscale), (int)(height[i]*hscale));
					view[i-1].setLayoutParams(lp[i]);
					// Only odd-indexed children (the first, third and so on) get margins. They are
					// set on the same params object already passed to the view.
					if(i%2!=0)
						{
							lp[i].setMargins((int)(margin*wscale/2), 0, (int)(margin*wscale/2), 0);
						}
				}
			}
		}
	}
	/**
	 * 
	 * @param context
	 * @param iv
	 * @param imageid
	 * @param reqcount
	 * @return
	 * 这个是图片的 宽和高都按屏幕的一定百分比显示
	 */
	public int handleImage2(Context context,ImageView iv,int imageid,int reqcount)
	{
		float scale=0;
		Bitmap bm=BitmapFactory.decodeResource(context.getResources(), imageid);
		int width=this.getScreenWidth();
		// Both sides start from screen width, not screen height. With reqcount 4 on a 720-px
		// screen, scale is 0.25, the request is 180 wide by 720 * 0.35 = 252 high, and 180 is
		// returned.
		int height=this.getScreenWidth();
		scale=1/(float)reqcount;
		Bitmap bitmap=this.resizeBitmap(bm, bm.getWidth(), bm.getHeight(), (int)(width*scale), (int)(height*(0.1+scale)), context.getResources(), imageid);
		if (bm != null && !bm.isRecycled()) {
			bm.recycle();
			System.gc();
		}
		iv.setImageBitmap(bitmap);
		return (int) (height*scale);
		
	}
	/**
	 * 依据图片的宽按一定比例显示和调整图片高 的比例
	 * @param context
	 * @param iv
	 * @param imageid
	 * @param reqwidth
	 * @return
	 */
	public int handleImage(Context context,ImageView iv,int imageid,int reqwidth)
	{
		float scale=0;

		
		Bitmap bm=BitmapFactory.decodeResource(context.getResources(), imageid);
		int width=bm.getWidth();//px
		int height=bm.getHeight();//px
		// scale is screen width divided by reqwidth and is applied to both bitmap sides, so the
		// aspect ratio holds. On a 720-px screen with reqwidth 360, a 200x100 image gives a
		// 400x200 request and returns 200, the scaled height.
		scale=this.getPicScaleByScreenWidth(reqwidth);
		Bitmap bitmap=this.resizeBitmap(bm, bm.getWidth(), bm.getHeight(), (int)(width*scale), (int)(height*scale), context.getResources(), imageid);
		if (bm != null && !bm.isRecycled()) {
			bm.recycle();
			System.gc();
		}
		iv.setImageBitmap(bitmap);
		return (int) (height*scale);
	
	}
	
	public void handleImage(Activity context,int viewid,int imageid,int reqwidth)
	{
		float scale=0;
		ImageView iv=(ImageView)context.findViewById(viewid);
		
		Bitmap bm=BitmapFactory.decodeResource(context.getResources(), imageid);
		// Sizes are converted to dp before scaling, and scale maps the dp height onto reqwidth. At
		// density 2, a 200x100-px image is 100x50 dp; reqwidth 100 gives scale 2 and a 200x100
		// view.
		int width=px2dip(bm.getWidth());
		int height=px2dip(bm.getHeight());
		scale=this.getPicScaleByreqSize(height, reqwidth);
		LinearLayout.LayoutParams lp= new LinearLayout.LayoutParams((int)(width*scale), (int)(height*scale));
		Bitmap bitmap=this.resizeBitmap(bm, bm.getWidth(), bm.getHeight(), (int)(width*scale), (int)(height*scale), context.getResources(), imageid);
		if (bm != null && !bm.isRecycled()) {
			bm.recycle();
			System.gc();
		}
		iv.setLayoutParams(lp);
		iv.setImageBitmap(bitmap);
	}
	/**
	 * 
	 * 用于需要按比例保持一样大小的图片按一定 比例的从新设置大小
	 * @param context
	 * @param viewids
	 * @param imageids
	 */
	public void handleImage2(Activity context,int[] viewids,int[] imageids)	
	{
		// Container, ImageView and EditText images are all requested as a square one fifth of
		// screen width, 144x144 on a 720-px screen.
		float wscale=0.2f;
		LinearLayout ll = null;
		View[] view=new View[viewids.length-1];
		Bitmap[] bm=new Bitmap[viewids.length];
		for(int i=0;i<viewids.length;i++)
		{
			if(i==0)
			{
				if(viewids[i]>=0)
				{
				ll=(LinearLayout)context.findViewById(viewids[i]);
				bm[i]=BitmapFactory.decodeResource(context.getResources(), imageids[i]);
				bm[i]=this.resizeBitmap(bm[i], bm[i].getWidth(), bm[i].getHeight(), (int)(getScreenWidth()*wscale), (int)(getScreenWidth()*wscale), context.getResources(), imageids[i]);
				BitmapDrawable bd=new BitmapDrawable(bm[i]);
				ll.setBackgroundDrawable(bd);
				}
			}
			else
			{
				
				view[i-1]=context.findViewById(viewids[i]);
				
				if(view[i-1] instanceof ImageView)
				{
					ImageView iv=(ImageView)view[i-1];
					bm[i]=BitmapFactory.decodeResource(context.getResources(), imageids[i]);
					bm[i]=this.resizeBitmap(bm[i], bm[i].getWidth(), bm[i].getHeight(), (int)(getScreenWidth()*wscale), (int)(getScreenWidth()*wscale), context.getResources(), imageids[i]);
					iv.setImageBitmap(bm[i]);
					if(context instanceof OnClickListener)
					{
						iv.setOnClickListener((OnClickListener)context);
					} 
					
				}
				
				else if(view[i-1] instanceof EditText)
				{
					EditText et=(EditText)view[i-1];
					bm[i]=BitmapFactory.decodeResource(context.getResources(), imageids[i]);
					bm[i]=this.resizeBitmap(bm[i], bm[i].getWidth(), bm[i].getHeight(),(int)(getScreenWidth()*wscale) ,(int)(getScreenWidth()*wscale) , context.getResources(), imageids[i]);
					BitmapDrawable bd=new BitmapDrawable(bm[i]);
					et.setBackgroundDrawable(bd);
					if(context instanceof OnFocusChangeListener)
					{
						et.setOnFocusChangeListener((OnFocusChangeListener)context);
					}
					// The single-argument setTextSize takes sp, so a 720-px screen gives 28.8 sp
					// text.
					et.setTextSize(this.getScreenWidth()*wscale/5);
					et.setHint("搜索  课程");
				}
				
			}
		}
		}
	/**
	 * 
	 *(针对linearlayout中的图片) 用于需要按比例保持一样大小的图片按一定 比例的从新设置大小
	 * @param context
	 * @param viewids
	 * @param imageids
	 */
	public void handleImage(Activity context,int[] viewids,int[] imageids)	
	{
		LinearLayout ll = null;
		View[] view=new View[viewids.length-1];
		Bitmap[] bm=new Bitmap[viewids.length];
		int[] width=new int[viewids.length];
		int[] height=new int[viewids.length];
		float wscale = 0;
		float hscale = 0;
		// Index of the EditText child, or -1 when there is none; if there are several, only the
		// last one found gets its special size in the layout pass.
		int flagEt=-1;
		for(int i=0;i<viewids.length;i++)
		{
			if(i==0)
			{
				if(viewids[i]>=0)
				{
				ll=(LinearLayout)context.findViewById(viewids[i]);
				bm[i]=BitmapFactory.decodeResource(context.getResources(), imageids[i]);
				width[i]=bm[i].getWidth();
				height[i]=bm[i].getHeight();
				wscale=this.getPicScaleByScreenWidth(width[i]);
				hscale=wscale+0.1f;
				bm[i]=this.resizeBitmap(bm[i], bm[i].getWidth(), bm[i].getHeight(), (int)(width[i]*wscale), (int)(height[i]*hscale), context.getResources(), imageids[i]);
				BitmapDrawable bd=new BitmapDrawable(bm[i]);
				ll.setBackgroundDrawable(bd);
				}
			}
			else
			{
				
				view[i-1]=context.findViewById(viewids[i]);
				
				if(view[i-1] instanceof ImageView)
				{
					ImageView iv=(ImageView)view[i-1];
					bm[i]=BitmapFactory.decodeResource(context.getResources(), imageids[i]);
					width[i]=bm[i].getWidth();
					height[i]=bm[i].getHeight();
					bm[i]=this.resizeBitmap(bm[i], bm[i].getWidth(), bm[i].getHeight(), (int)(width[i]*wscale), (int)(height[i]*hscale), context.getResources(), imageids[i]);
					iv.setImageBitmap(bm[i]);
					if(context instanceof OnClickListener)
					{
						iv.setOnClickListener((OnClickListener)context);
					} 
					
					
				}
				
				else if(view[i-1] instanceof EditText)
				{
					EditText et=(EditText)view[i-1];
					bm[i]=BitmapFactory.decodeResource(context.getResources(), imageids[i]);
					width[i]=bm[i].getWidth();
					height[i]=bm[i].getHeight();
					flagEt=i;
					// The EditText uses 0.6 of the shared width factor and 8% of screen height,
					// and its layout params below repeat these numbers so the drawable and the
					// view match.
					bm[i]=this.resizeBitmap(bm[i], bm[i].getWidth(), bm[i].getHeight(), (int)(width[i]*(wscale*0.6)), (int)( this.getScreenHeight()*0.08), context.getResources(), imageids[i]);
					BitmapDrawable bd=new BitmapDrawable(bm[i]);
					et.setBackgroundDrawable(bd);
					if(context instanceof OnFocusChangeListener)
					{
						et.setOnFocusChangeListener((OnFocusChangeListener)context);
					}
					et.setHeight((int)(this.getScreenHeight()*0.08));
					et.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
					et.setHint("搜索  课程");
				}
				
			}
		}
		
		LinearLayout.LayoutParams[] lp = new LinearLayout.LayoutParams[width.length];
		for(int i=0;i<width.length;i++)
		{
			// flagEt is tested first but is never 0, because it is set only for children, so the
			// container branch still runs for index 0.
			if(i==flagEt)
			{
				lp[i]=new LinearLayout.LayoutParams((int)(width[i]*(wscale*0.6)),(int)( this.getScreenHeight()*0.08));
				view[i-1].setLayoutParams(lp[i]);
			}
				
			else if(i==0)
			{
				lp[i]= new LinearLayout.LayoutParams((int)(width[i]*wscale),LinearLayout.LayoutParams.MATCH_PARENT);
				if(ll!=null)//首个id为负数时没有容器
					ll.setLayoutParams(lp[i]);
			}
			else
			{
				lp[i]= new LinearLayout.LayoutParams((int) (width[i]*wscale), (int)(height[i]*hscale));
				view[i-1].setLayoutParams(lp[i]);
			}
		}}
	/**
	 * @param layoutview  碎片布局
	 * @param context  所在的碎片
	 * @param viewids  全部布局id
	 * @param imageids
	 */
	public void handleImage(View layoutview,Fragment context,int[] viewids,int[] imageids)	
	{
		// Here viewids[0] must be a valid container id, because negative ids are not skipped.
		// context must implement OnClickListener and OnFocusChangeListener whenever a matching
		// child exists, since those casts are unconditional and throw ClassCastException
		// otherwise.
		LinearLayout ll = null;
		View[] view=new View[viewids.length-1];
		Bitmap[] bm=new Bitmap[viewids.length];
		int[] width=new int[viewids.length];
		int[] height=new int[viewids.length];
		float wscale = 0;
		float hscale = 0;
		for(int i=0;i<viewids.length;i++)
		{
			if(i==0)
			{
				ll=(LinearLayout)layoutview.findViewById(viewids[i]);
				bm[i]=BitmapFactory.decodeResource(layoutview.getResources(), imageids[i]);
				width[i]=bm[i].getWidth();
				height[i]=bm[i].getHeight();
				wscale=this.getPicScaleByScreenWidth(width[i]);
				hscale=wscale+0.1f;
				bm[i]=this.resizeBitmap(bm[i], bm[i].getWidth(), bm[i].getHeight(), (int)(width[i]*wscale), (int)(height[i]*hscale), layoutview.getResources(), imageids[i]);
				BitmapDrawable bd=new BitmapDrawable(bm[i]);
				ll.setBackgroundDrawable(bd);
			}
			else
			{
				
				view[i-1]=layoutview.findViewById(viewids[i]);
				
				if(view[i-1] instanceof ImageView)
				{
					ImageView iv=(ImageView)view[i-1];
					bm[i]=BitmapFactory.decodeResource(layoutview.getResources(), imageids[i]);
					width[i]=bm[i].getWidth();
					height[i]=bm[i].getHeight();
					bm[i]=this.resizeBitmap(bm[i], bm[i].getWidth(), bm[i].getHeight(), (int)(width[i]*wscale), (int)(height[i]*hscale), layoutview.getResources(), imageids[i]);
					iv.setImageBitmap(bm[i]);
					iv.setOnClickListener((OnClickListener) context);
				}
				
				else if(view[i-1] instanceof EditText)
				{
					EditText et=(EditText)view[i-1];
					bm[i]=BitmapFactory.decodeResource(layoutview.getResources(), imageids[i]);
					width[i]=bm[i].getWidth();
					height[i]=bm[i].getHeight();
					// In this overload the EditText keeps the shared wscale and hscale, like an
					// image child.
					bm[i]=this.resizeBitmap(bm[i], bm[i].getWidth(), bm[i].getHeight(), (int)(width[i]*wscale), (int)(height[i]*hscale), layoutview.getResources(), imageids[i]);
					BitmapDrawable bd=new BitmapDrawable(bm[i]);
					et.setBackgroundDrawable(bd);
					et.setOnFocusChangeListener((OnFocusChangeListener) context);
					// Text size follows the unscaled background height: 80 px at density 2 is 40
					// dp, giving 40/2 + 2 = 22 dip.
					et.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (this.px2dip(height[i])/2)+2);
					et.setHint("请输入搜索内容");
				}
				
			}
		}
		int margin=this.marginValue(width);
		LinearLayout.LayoutParams[] lp = new LinearLayout.LayoutParams[width.length];
		for(int i=0;i<width.length;i++)
		{
			if(i==0)
			{
				// The container height is its unscaled bitmap height in px, while its width uses
				// wscale.
				lp[i]= new LinearLayout.LayoutParams((int)(width[i]*wscale),height[i]);
				ll.setLayoutParams(lp[i]);
			}
			
			else
			{
				lp[i]= new LinearLayout.LayoutParams((int) (width[i]*wscale), (int)(height[i]*hscale));
				view[i-1].setLayoutParams(lp[i]);
				if(i%2!=0)
					{
					
						// Each side gets the full margin * wscale here, double the per-side value
						// of the Activity overload.
						lp[i].setMargins((int)(margin*wscale), 0, (int)(margin*wscale), 0);
					}
			}
		}
	}
	/**
	 * Picks a sample factor from the sizes passed in, then decodes the resource again with it. The
	 * result comes from res and imageid, so callers can recycle bmp afterwards. BitmapFactory
	 * subsamples only by whole factors, so the bitmap is near, not equal to, reqwidth by
	 * reqheight.
	 */
	public Bitmap resizeBitmap(Bitmap bmp, int origwidth, int origheight,
			int reqwidth, int reqheight, Resources res, int imageid) {

		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		int inSampleSize = calculateInSampleSize(origwidth, origheight, reqwidth,
				reqheight);

		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		// These flags let the decoder drop pixel data under memory pressure and decode it again
		// from the shared input when needed.
		options.inInputShareable = true;
		options.inPurgeable = true;

		return BitmapFactory.decodeResource(res, imageid, options);
	}
	public Bitmap resizeBitmap(Bitmap bmp, int origwidth, int origheight,
			int reqwidth, int reqheight, Resources res, byte[] imageBit) {

		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		int inSampleSize = calculateInSampleSize(origwidth, origheight, reqwidth,
				reqheight);

		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		options.inInputShareable = true;
		options.inPurgeable = true;

		// imageBit should be the same array whose dimensions were passed in, so the sample factor
		// fits the data being decoded.
		return BitmapFactory.decodeByteArray(imageBit, 0, imageBit.length,options);
	}
	/**
	 * Averages the rounded height and width ratios with integer division, and stays 1 when the
	 * image already fits both sides. 1000x800 to 500x200 gives ratios 4 and 2, so 3. When only one
	 * side is too big, the other ratio can be small: 1000x100 to 500x200 gives (round(0.5) = 1 +
	 * 2) / 2 = 1.
	 */
	public int calculateInSampleSize(int origwidth, int origheight,
			int reqWidth, int reqHeight) {

		int inSampleSize = 1;

		if (origheight > reqHeight || origwidth > reqWidth) {
			final int heightRatio = Math.round((float) origheight
					/ (float) reqHeight);
			final int widthRatio = Math.round((float) origwidth
					/ (float) reqWidth);
			inSampleSize = (heightRatio + widthRatio) / 2;
		}
		return inSampleSize;
	}	
		/**
		 * Width-only variant: the rounded ratio when the image is wider than reqWidth, otherwise
		 * 1; 1000 to 300 gives round(3.33) = 3.
		 */
		public int calculateInSampleSizeByWidth(int origwidth, int reqWidth) {

			int inSampleSize = 1;

			if ( origwidth > reqWidth) {

				final int widthRatio = Math.round((float) origwidth
						/ (float) reqWidth);
				
				inSampleSize =widthRatio;
			}
			return inSampleSize;
		}

		public Bitmap resizeBitmapByWidth(Bitmap bmp, int origwidth, 
				int reqwidth, Resources res, int imageid) {

			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			int inSampleSize = calculateInSampleSizeByWidth(origwidth, reqwidth);
			options.inSampleSize = inSampleSize;
			options.inJustDecodeBounds = false;
			options.inInputShareable = true;
			options.inPurgeable = true;

			return BitmapFactory.decodeResource(res, imageid, options);
		}

		public void startProgressDialog(Context context,String info) {
			// Each call replaces any earlier reference with a new dialog, and a new dialog is not
			// yet showing, so the set-up block runs every time; being cancelable, it can be
			// dismissed with the back key.
			mypDialog= new ProgressDialog(context);
			//实例化
			if (!mypDialog.isShowing()) {
				mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				mypDialog.setTitle("提示");
				//设置ProgressDialog 标题
				mypDialog.setMessage(info);
				mypDialog.setIndeterminate(false);
				//设置ProgressDialog 的进度条是否不明确
				mypDialog.setCancelable(true);
				//设置ProgressDialog 是否可以按退回按键取消
				mypDialog.show();
				//让ProgressDialog显示
			}
		}
		/**
		 * Dismisses only the dialog from the latest start call and clears the reference, so a
		 * second close does nothing.
		 */
		public void closeProgressDialog() {
			if(mypDialog!=null)
			{
				mypDialog.dismiss();
				mypDialog=null;

			}
		}
}
