/*
 * Shows a user's points records as a list that loads further pages as the user scrolls. onCreate
 * takes the first page, the record count, the start position, total and userId from the
 * "integralParams" bundle and binds the rows through MySimpleAdapter. onScroll records which row
 * is last on screen. When scrolling stops on the final loaded row and the count says more records
 * exist, onScrollStateChanged shows a page indicator and starts JiFenJiLuListAsync with the next
 * start position.
 */
package com.gc.gc_android.activity;

import android.app.ListActivity;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.gc.gc_android.R;
import com.gc.gc_android.adapter.MySimpleAdapter;
import com.gc.gc_android.async.JiFenJiLuListAsync;
import com.gc.gc_android.tools.ImageHandler;
import com.gc.gc_android.tools.SystemSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的积分记录界面
 * 
 *
 */
public class JiFenJiLuActivity extends ListActivity implements View.OnClickListener, View.OnFocusChangeListener, AbsListView.OnScrollListener{
	
	private List<Map<String, Object>> mapList;

	/**
	 * First page of records from the bundle; addAll copies its entries into mapList, the list the
	 * adapter reads.
	 */
	private List<Map<String, Object>> integralMapList;
	
	private MySimpleAdapter adapter;
	
	private String userId;
	
	private int begin;
	
	private int total;
	
	/**
	 * Total number of records, parsed from the "count" string. It stays 0 when that string is null
	 * or empty, and then no further page is ever requested.
	 */
	private int recondCount;
	
	private ListView listView;
	
	private int visibleLastIndex = 0;   //最后的可视项索引  
	private int visibleItemCount;// 当前窗口可见项总数
	
	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.jifenjilu_activity);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.jifenjilu_titlebar);
		WindowManager windowManager = getWindowManager();
		ImageHandler imageHandler = new ImageHandler( windowManager );
		imageHandler.handleLinearLayoutForFullWidth( this, R.id.jifenjilu_title_ll , R.drawable.beijin, SystemSet.TITLEBAR_HEIGHT );
		imageHandler.handleDetailImage( this, (ImageView)findViewById( R.id.jifenjilu_title_image ), R.drawable.fanhui, 0.07f, true, 0.1f, true );
		
		imageHandler.handleTextView( this, R.id.jifenjilu_title_text , SystemSet.FONT_SIZE, SystemSet.JIFENCHAXUN, Gravity.LEFT, 0, 0, 0 );
		
		
		findViewById( R.id.jifenjilu_title_image ).setOnClickListener( this );
		
		//---------------小标题--------
		imageHandler.handleTextView( this, R.id.jifenjilu_list_text_01, SystemSet.FONT_SIZE, SystemSet.XIANGQING, Gravity.CENTER, 85, 85, 85 );
		imageHandler.handleTextView( this, R.id.jifenjilu_list_text_02, SystemSet.FONT_SIZE, SystemSet.JIFEN, Gravity.CENTER, 85, 85, 85 );
		imageHandler.handleTextView( this, R.id.jifenjilu_list_text_03, SystemSet.FONT_SIZE, SystemSet.SHIJIAN, Gravity.CENTER, 85, 85, 85 );
		
		integralMapList = null;
		
		Bundle bundle = getIntent().getBundleExtra( "integralParams" );
		if( bundle != null ){
			String countStr = bundle.getString( "count" );
			begin = bundle.getInt( "begin" );
			total = bundle.getInt( "total" );
			userId = bundle.getString( "userId" );
			
			if( countStr != null && !"".equals( countStr ) ){
				// Integer.parseInt throws NumberFormatException if count holds anything but an
				// integer.
				recondCount = Integer.parseInt( countStr );
			}
			
			integralMapList = ( List<Map<String, Object>> )bundle.getSerializable( "data" );
			
		}
		
		// The row list starts empty on every start, whatever begin holds or when no bundle came.
		if( mapList == null ){
			mapList = null;
			mapList = new ArrayList<Map<String,Object>>();
		}
		
		if( integralMapList != null )mapList.addAll( integralMapList );
		
		
		adapter = new MySimpleAdapter(  this, mapList, R.layout.jifenjilu_list, 
				new String[]{ "jifentitle", "jifen", "jifenshijian" }, new int[]{ R.id.jifenjilu_list_title, R.id.jifenjilu_list_jifen, R.id.jifenjilu_list_lastedittime },
				R.id.xinwen_list, new int[2], new int[]{  }, new int[]{  }, imageHandler );
		
		setListAdapter( adapter );
		
		listView=(ListView)findViewById(android.R.id.list);
		// Scrolls the list to row begin, taken from the bundle (0 when absent).
		listView.setSelection( begin );
		listView.setOnScrollListener( this );
		
	}
	
	/**
	 * Taps on rows do nothing.
	 */
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
	}
	

	/**
	 * Starts a page load only when scrolling has stopped, the last visible row is the last loaded
	 * row, and recondCount exceeds the number of rows loaded. Pages hold 20 records. With
	 * recondCount 45 and 20 rows loaded, itemsLastIndex is 19 and maxPage is 45/20+1 = 3, so the
	 * toast reads "2/3". The task then gets start position 21 (lastIndex + 2), total, the adapter,
	 * the list and the first visible row, which is 19 - 8 + 1 = 12 when 8 rows are visible.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
		// With an empty adapter this is -1, which equals the visibleLastIndex that onScroll
		// computes for zero items, so any positive count then triggers a load from start position
		// 1.
		int itemsLastIndex = adapter.getCount() - 1;    //数据集最后一项的索引  
        int lastIndex = itemsLastIndex;
         
          
        //判断是否滚到最后一行  
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE   
                && visibleLastIndex == lastIndex && recondCount > itemsLastIndex + 1) {  
              
            //当前页是根据总的页数来定的  
            Log.i( "LOADMORE", "loading..." );  
            
            // Rounds up: 40 records give 2 pages, 41 give 3.
            int maxPage = recondCount % 20 == 0 ? recondCount / 20 : recondCount / 20 + 1;
            // The page number shown is the page about to load, counted as if each earlier page
            // added exactly 20 rows.
            Toast.makeText( view.getContext(), (lastIndex + 1) / 20 + 1 + "/" + maxPage, Toast.LENGTH_SHORT ).show();
            
            JiFenJiLuListAsync jiFenJiLuListAsync = new JiFenJiLuListAsync( JiFenJiLuActivity.this, view );
            jiFenJiLuListAsync.execute( userId, "next", (lastIndex + 2), total, adapter, listView, ( visibleLastIndex - visibleItemCount + 1 ) );
              
        }else{  
            if(recondCount <= itemsLastIndex + 1){
                  
                int lastVisiblePosition = view.getLastVisiblePosition();    //当前屏幕所看到的子项中最后一个子项的position  
                int count = view.getCount();  
            }  
        }  
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Stored for onScrollStateChanged, which receives only the scroll state and needs these
		// values to find the last visible row.
		this.visibleItemCount = visibleItemCount;  
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
	}



	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		
	}

	@Override
	public void onClick(View v) {
		
		if( v.getId() == R.id.jifenjilu_title_image ){
			finish();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		System.gc();
	}
	
}
