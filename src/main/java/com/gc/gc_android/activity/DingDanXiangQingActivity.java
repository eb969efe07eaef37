/*
 * Displays the items of one order as a sortable list and reacts to taps on it. onCreate reads
 * orderId, sortRecord and the row maps from the "params" bundle, draws the title bar and three
 * sort headers, and binds the rows through DingDanXiangQingSimpleAdapter. sortRecord holds the
 * active sort as column times ten plus direction: the tens digit 1, 2 or 3 picks the header arrow,
 * and the units digit 0 or 1 equals the tag stored on that arrow. onClick flips the tapped arrow's
 * tag, resets the other two arrows, stores the new code and hands orderId, "sort" and the adapter
 * to DingDanXiangQingAsync. Other tapped views that carry a JSON tag with flag "2" start
 * KeChengXiangXiAsync.
 */
package com.gc.gc_android.activity;

import android.app.ListActivity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.gc.gc_android.R;
import com.gc.gc_android.adapter.DingDanXiangQingSimpleAdapter;
import com.gc.gc_android.async.DingDanXiangQingAsync;
import com.gc.gc_android.async.KeChengXiangXiAsync;
import com.gc.gc_android.tools.ImageHandler;
import com.gc.gc_android.tools.SystemSet;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情页
 *
 */
public class DingDanXiangQingActivity extends ListActivity implements View.OnClickListener{
	
	/**
	 * Row maps received from the launching intent; the same list object is given to the adapter
	 * and returned by getMapList, and it stays null when no bundle arrives.
	 */
	private List<Map<String, Object>> mapList;
	
	/**
	 * Current sort code, e.g. 21 means the second header with its arrow tag 1. It stays 0 when the
	 * bundle is missing, which falls into the else branches below, so every arrow starts
	 * unselected with tag 0.
	 */
	private int sortRecord;
	
	private ImageLoader imageLoader;
	
	private DingDanXiangQingSimpleAdapter adapter;
	
	/**
	 * Kept as a field because onClick redraws the arrow images with the same handler created here.
	 */
	private ImageHandler imageHandler;
	
	
	/**
	 * Order key sent with every sort request; null if the intent carried no bundle.
	 */
	private String orderId;
	
	public Fragment loginFragment;
	public FragmentManager fManager;
	
	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		
		// requestWindowFeature has to come before setContentView (the framework throws otherwise),
		// and setFeatureInt after it, so that the custom title layout replaces the default title.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView( R.layout.dingdanxiangqing_activity );
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.dingdanxiangqing_titlebar);
		WindowManager windowManager = getWindowManager();
		imageHandler = new ImageHandler( windowManager );
		imageHandler.handleLinearLayoutForFullWidth( this, R.id.dingdanxiangqing_title_ll , R.drawable.beijin, SystemSet.TITLEBAR_HEIGHT );
		// Every arrow image in this class is drawn with the same 0.06f/0.12f arguments, so the
		// redraws in onClick keep the size chosen here.
		imageHandler.handleDetailImage( this, (ImageView)findViewById( R.id.dingdanxiangqing_title_image ), R.drawable.anniiu01, 0.07f, true, 0.1f, true );
		
		imageHandler.handleTextView( this, R.id.dingdanxiangqing_title_text, SystemSet.FONT_SIZE, SystemSet.DINGDANXIANGQING, Gravity.LEFT, 0, 0, 0 );
		
		
		findViewById( R.id.dingdanxiangqing_title_image ).setOnClickListener( this );
		
		
		// All three values come from the bundle stored under "params"; a missing bundle leaves
		// orderId and mapList null and sortRecord at 0.
		Bundle bundle = getIntent().getBundleExtra( "params" );
		
		mapList = null;
		
		if( bundle != null ){
			orderId = bundle.getString( "orderId" );
			sortRecord = bundle.getInt( "sortRecord" );
			mapList = ( List<Map<String, Object>> )bundle.getSerializable( "data" );
		}
		
		
		//---------------人气------------
		imageHandler.handleTextView( this, R.id.dingdanxiangqing_list_orderby_renqi, SystemSet.FONT_SIZE_L, SystemSet.RENQI, Gravity.RIGHT, 128, 128, 128 );
		//---------------人气图片--------------
		if( sortRecord == 10 ){
			// Codes 10 and 11 mark the first header as active: 10 shows the selected up arrow with
			// tag 0, 11 shows the selected down arrow with tag 1, and any other code shows the
			// plain up arrow with tag 0.
			imageHandler.handleDetailImage( this, (ImageView)findViewById( R.id.dingdanxiangqing_list_orderby_img1 ), R.drawable.xiangshangjiantou_xuanzhong, 0.06f, true, 0.12f, true );
			findViewById( R.id.dingdanxiangqing_list_orderby_img1 ).setTag( 0 );
		}
		else if( sortRecord == 11 ){
			imageHandler.handleDetailImage( this, (ImageView)findViewById( R.id.dingdanxiangqing_list_orderby_img1 ), R.drawable.xiangxiajiantou_xuanzhong, 0.06f, true, 0.12f, true );
			findViewById( R.id.dingdanxiangqing_list_orderby_img1 ).setTag( 1 );
		}
		else{
			imageHandler.handleDetailImage( this, (ImageView)findViewById( R.id.dingdanxiangqing_list_orderby_img1 ), R.drawable.xiangshangjiantou, 0.06f, true, 0.12f, true );
			findViewById( R.id.dingdanxiangqing_list_orderby_img1 ).setTag( 0 );
		}
		//-------------------------------------
		//--------------时间--------------
		imageHandler.handleTextView( this, R.id.dingdanxiangqing_list_orderby_shijian, SystemSet.FONT_SIZE_L, SystemSet.SHIJIAN, Gravity.RIGHT, 128, 128, 128 );
		//--------------时间图片--------------
		if( sortRecord == 20 ){
			// Same scheme for the second header, with codes 20 and 21.
			imageHandler.handleDetailImage( this, (ImageView)findViewById( R.id.dingdanxiangqing_list_orderby_img2 ), R.drawable.xiangshangjiantou_xuanzhong, 0.06f, true, 0.12f, true );
			findViewById( R.id.dingdanxiangqing_list_orderby_img2 ).setTag( 0 );
		}
		else if( sortRecord == 21 ){
			imageHandler.handleDetailImage( this, (ImageView)findViewById( R.id.dingdanxiangqing_list_orderby_img2 ), R.drawable.xiangxiajiantou_xuanzhong, 0.06f, true, 0.12f, true );
			findViewById( R.id.dingdanxiangqing_list_orderby_img2 ).setTag( 1 );
		}
		else{
			imageHandler.handleDetailImage( this, (ImageView)findViewById( R.id.dingdanxiangqing_list_orderby_img2 ), R.drawable.xiangshangjiantou, 0.06f, true, 0.12f, true );
			findViewById( R.id.dingdanxiangqing_list_orderby_img2 ).setTag( 0 );
		}
		//-------------------------------------
		//--------------价格--------------
		imageHandler.handleTextView( this, R.id.dingdanxiangqing_list_orderby_jiage, SystemSet.FONT_SIZE_L, SystemSet.JIAGE, Gravity.RIGHT, 128, 128, 128 );
		//--------------价格图片--------------
		if( sortRecord == 30 ){
			// Same scheme for the third header, with codes 30 and 31; the tag set here is what
			// onClick reads to decide the next direction.
			imageHandler.handleDetailImage( this, (ImageView)findViewById( R.id.dingdanxiangqing_list_orderby_img3 ), R.drawable.xiangshangjiantou_xuanzhong, 0.06f, true, 0.12f, true );
			findViewById( R.id.dingdanxiangqing_list_orderby_img3 ).setTag( 0 );
		}
		else if( sortRecord == 31 ){
			imageHandler.handleDetailImage( this, (ImageView)findViewById( R.id.dingdanxiangqing_list_orderby_img3 ), R.drawable.xiangxiajiantou_xuanzhong, 0.06f, true, 0.12f, true );
			findViewById( R.id.dingdanxiangqing_list_orderby_img3).setTag( 1 );
		}
		else{
			imageHandler.handleDetailImage( this, (ImageView)findViewById( R.id.dingdanxiangqing_list_orderby_img3 ), R.drawable.xiangshangjiantou, 0.06f, true, 0.12f, true );
			findViewById( R.id.dingdanxiangqing_list_orderby_img3).setTag( 0 );
		}
		
		
		//-------------------------------------
		findViewById( R.id.dingdanxiangqing_list_orderby_img1 ).setOnClickListener( this );
		// The three arrows and the back image share this activity as listener, so onClick tells
		// them apart by view id.
		findViewById( R.id.dingdanxiangqing_list_orderby_img2 ).setOnClickListener( this );
		findViewById( R.id.dingdanxiangqing_list_orderby_img3 ).setOnClickListener( this );
		
		// ImageLoader.getInstance returns the library's shared singleton, which is passed into the
		// adapter.
		imageLoader = ImageLoader.getInstance();
		
		// The key array and the view id array are listed in matching order, key i beside view id i
		// ("CImage" with dingdanxiangqing_list_image, "id" with
		// dingdanxiangqing_list_kechengjieshao), so a new column needs an entry at the same
		// position in both.
		adapter = new DingDanXiangQingSimpleAdapter( this, imageLoader, mapList, R.layout.dingdanxiangqing_list, 
				new String[]{ "CImage", "goodNum", "CPriceV", "CName", "studyNum", "CCredithour", "createTimeV", "teacherName", "codeName", "year", "id" }, 
				new int[]{ R.id.dingdanxiangqing_list_image, R.id.dingdanxiangqing_list_haopingrenshu, R.id.dingdanxiangqing_list_cprice,
				R.id.dingdanxiangqing_list_cname, R.id.dingdanxiangqing_list_xuexirenshu, R.id.dingdanxiangqing_list_xueshi,
				R.id.dingdanxiangqing_list_createtime, R.id.dingdanxiangqing_list_teachername, R.id.dingdanxiangqing_list_codename, 
				R.id.dingdanxiangqing_list_year, R.id.dingdanxiangqing_list_kechengjieshao }, R.id.dingdanxiangqing_list, 
				new float[]{0.3f, 0.2f}, new int[]{  }, new int[]{  },
				imageHandler ); 
		setListAdapter( adapter );
		
	}
	
	
	
	@Override
	public void onClick(View v) {
		
		Log.i( "----------", "onclick" );
		
		// The back image closes the screen without sending any request.
		if( v.getId() == R.id.dingdanxiangqing_title_image ){
			finish();
		}
		else if( v.getId() == R.id.dingdanxiangqing_list_orderby_img1 ){
			// The tag is always an Integer here, because onCreate sets 0 or 1 on each arrow before
			// attaching the listener. Tag 0 switches this column to the selected down arrow, tag 1
			// and code 11; tag 1 switches back to the selected up arrow, tag 0 and code 10.
			int tag = (Integer)v.getTag();
			Log.i( "---------------", tag + "" );
			if( tag == 0 ){
				// Only the tapped arrow gets a selected image. The other two are reset to the
				// plain up arrow but keep their tags, so a later tap on one of them continues from
				// its last direction.
				imageHandler.handleDetailImage( this, (ImageView)findViewById( R.id.dingdanxiangqing_list_orderby_img1 ), R.drawable.xiangxiajiantou_xuanzhong, 0.06f, true, 0.12f, true );
				imageHandler.handleDetailImage( this, (ImageView)findViewById( R.id.dingdanxiangqing_list_orderby_img2 ), R.drawable.xiangshangjiantou, 0.06f, true, 0.12f, true );
				imageHandler.handleDetailImage( this, (ImageView)findViewById( R.id.dingdanxiangqing_list_orderby_img3 ), R.drawable.xiangshangjiantou, 0.06f, true, 0.12f, true );
				
				findViewById( R.id.dingdanxiangqing_list_orderby_img1).setTag( 1 );
				// sortRecord is updated before the request starts, so it already names the new
				// order while the request runs.
				sortRecord = 11;
				
				// The tapped view and the sort code go to the task's constructor; execute receives
				// orderId, the literal "sort" and the adapter, in that order.
				DingDanXiangQingAsync async = new DingDanXiangQingAsync( this, v, 11 );
				async.execute( orderId, "sort", adapter );
			}
			else{
				imageHandler.handleDetailImage( this, (ImageView)findViewById( R.id.dingdanxiangqing_list_orderby_img1 ), R.drawable.xiangshangjiantou_xuanzhong, 0.06f, true, 0.12f, true );
				imageHandler.handleDetailImage( this, (ImageView)findViewById( R.id.dingdanxiangqing_list_orderby_img2 ), R.drawable.xiangshangjiantou, 0.06f, true, 0.12f, true );
				imageHandler.handleDetailImage( this, (ImageView)findViewById( R.id.dingdanxiangqing_list_orderby_img3 ), R.drawable.xiangshangjiantou, 0.06f, true, 0.12f, true );
				
				findViewById( R.id.dingdanxiangqing_list_orderby_img1).setTag( 0 );
				sortRecord = 10;
				
				DingDanXiangQingAsync async = new DingDanXiangQingAsync( this, v, 10 );
				async.execute( orderId, "sort", adapter );
			}
		}
		else if( v.getId() == R.id.dingdanxiangqing_list_orderby_img2 ){
			// Second header, same toggle as above: tag 0 gives code 21, tag 1 gives code 20.
			int tag = (Integer)v.getTag();
			Log.i( "---------------", tag + "" );
			if( tag == 0 ){
				imageHandler.handleDetailImage( this, (ImageView)findViewById( R.id.dingdanxiangqing_list_orderby_img2 ), R.drawable.xiangxiajiantou_xuanzhong, 0.06f, true, 0.12f, true );
				imageHandler.handleDetailImage( this, (ImageView)findViewById( R.id.dingdanxiangqing_list_orderby_img1 ), R.drawable.xiangshangjiantou, 0.06f, true, 0.12f, true );
				imageHandler.handleDetailImage( this, (ImageView)findViewById( R.id.dingdanxiangqing_list_orderby_img3 ), R.drawable.xiangshangjiantou, 0.06f, true, 0.12f, true );
				
				findViewById( R.id.dingdanxiangqing_list_orderby_img2).setTag( 1 );
				sortRecord = 21;
				
				DingDanXiangQingAsync async = new DingDanXiangQingAsync( this, v, 21 );
				async.execute( orderId, "sort", adapter );
			}
			else{
				imageHandler.handleDetailImage( this, (ImageView)findViewById( R.id.dingdanxiangqing_list_orderby_img2 ), R.drawable.xiangshangjiantou_xuanzhong, 0.06f, true, 0.12f, true );
				imageHandler.handleDetailImage( this, (ImageView)findViewById( R.id.dingdanxiangqing_list_orderby_img1 ), R.drawable.xiangshangjiantou, 0.06f, true, 0.12f, true );
				imageHandler.handleDetailImage( this, (ImageView)findViewById( R.id.dingdanxiangqing_list_orderby_img3 ), R.drawable.xiangshangjiantou, 0.06f, true, 0.12f, true );
				
				findViewById( R.id.dingdanxiangqing_list_orderby_img2).setTag( 0 );
				sortRecord = 20;
				
				DingDanXiangQingAsync async = new DingDanXiangQingAsync( this, v, 20 );
				async.execute( orderId, "sort", adapter );
			}
		}
		else if( v.getId() == R.id.dingdanxiangqing_list_orderby_img3 ){
			// Third header, same toggle: for example, starting from sortRecord 30 with tag 0, the
			// first tap sends 31 and a second tap sends 30 again.
			int tag = (Integer)v.getTag();
			Log.i( "---------------", tag + "" );
			if( tag == 0 ){
				imageHandler.handleDetailImage( this, (ImageView)findViewById( R.id.dingdanxiangqing_list_orderby_img3 ), R.drawable.xiangxiajiantou_xuanzhong, 0.06f, true, 0.12f, true );
				imageHandler.handleDetailImage( this, (ImageView)findViewById( R.id.dingdanxiangqing_list_orderby_img1 ), R.drawable.xiangshangjiantou, 0.06f, true, 0.12f, true );
				imageHandler.handleDetailImage( this, (ImageView)findViewById( R.id.dingdanxiangqing_list_orderby_img2 ), R.drawable.xiangshangjiantou, 0.06f, true, 0.12f, true );
				
				findViewById( R.id.dingdanxiangqing_list_orderby_img3).setTag( 1 );
				sortRecord = 31;
				
				DingDanXiangQingAsync async = new DingDanXiangQingAsync( this, v, 31 );
				async.execute( orderId, "sort", adapter );
			}
			else{
				imageHandler.handleDetailImage( this, (ImageView)findViewById( R.id.dingdanxiangqing_list_orderby_img3 ), R.drawable.xiangshangjiantou_xuanzhong, 0.06f, true, 0.12f, true );
				imageHandler.handleDetailImage( this, (ImageView)findViewById( R.id.dingdanxiangqing_list_orderby_img1 ), R.drawable.xiangshangjiantou, 0.06f, true, 0.12f, true );
				imageHandler.handleDetailImage( this, (ImageView)findViewById( R.id.dingdanxiangqing_list_orderby_img2 ), R.drawable.xiangshangjiantou, 0.06f, true, 0.12f, true );
				
				findViewById( R.id.dingdanxiangqing_list_orderby_img3).setTag( 0 );
				sortRecord = 30;
				
				DingDanXiangQingAsync async = new DingDanXiangQingAsync( this, v, 30 );
				async.execute( orderId, "sort", adapter );
			}
		}
		else{
			
			// Any other view is expected to carry a JSON string as its tag. With no tag the string
			// stays empty, so the JSONObject constructor throws, and the catch below prints the
			// trace and does nothing else.
			String jsonStr = "";
			
			if( v.getTag() != null ){
				jsonStr = v.getTag().toString();
			}
			
			
			try {
				JSONObject jsonObject = new JSONObject( jsonStr );
				
				// getString throws JSONException when "flag" or "id" is absent, so both keys must
				// be present before any request starts.
				String flag = jsonObject.getString( "flag" );
				String id = jsonObject.getString( "id" );
				
				Log.i( "---------------", flag + "" );
				
				// Only flag "2" starts a request; any other value is logged above and then
				// dropped.
				if( "2".equals( flag ) ){
					KeChengXiangXiAsync kechengxiangxiAsync = new KeChengXiangXiAsync( this, v );
					kechengxiangxiAsync.execute( id, -1 );
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}



	/**
	 * Returns the same list reference that was given to the adapter in onCreate, not a copy.
	 */
	public List<Map<String, Object>> getMapList() {
		return mapList;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// System.gc only asks the runtime for a collection; it may run later or not at all.
		System.gc();
	}
	
}
