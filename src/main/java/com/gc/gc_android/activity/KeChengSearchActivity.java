/*
 * Course search screen: a query box whose keyboard shows a search key, and a list of past queries
 * kept in the "searchHistory" preferences, where tapping an entry copies it into the box.
 * Searching by the magnifier or by the keyboard key adds the query to the stored set and starts
 * KeChengListAsync with the query. The clear button empties the stored history and removes the
 * shown entries. The back image, the back key and loss of focus on the box all open MainActivity
 * and finish this screen.
 */
package com.gc.gc_android.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.gc.gc_android.R;
import com.gc.gc_android.async.KeChengListAsync;
import com.gc.gc_android.tools.ImageHandler;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

@SuppressLint("NewApi")
public class KeChengSearchActivity extends Activity implements
	OnClickListener,OnFocusChangeListener,TextView.OnEditorActionListener{
	
	private EditText search;
	private LinearLayout layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.kecheng_search_activity);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.kecheng_search_titlebar);// 加载自定义标题title的布局文件

		WindowManager wm = this.getWindowManager();
		ImageHandler ih = new ImageHandler(wm);// 传入windwosManager是因为需要获取该手机屏幕宽度以便更具图片宽度

		// 搜索
		ih.handleImage(this,new int[] {R.id.kecheng_search_titlebar_sousuobd, R.id.kecheng_search_titlebar_sousuofanhui, R.id.kecheng_search_titlebar_sousuokuang,R.id.kecheng_search_titlebar_fangdajing}, 
				new int[] { R.drawable.beijing, R.drawable.fanhui, R.drawable.maintitlebar_sousuo,R.drawable.fangdajing }, true);// 批量处理图片
		
		Button qcssjl = (Button)findViewById(R.id.kecheng_search_btn);
		qcssjl.setOnClickListener(this);
		qcssjl.setText("清除搜索记录");
		// The button is sized from the screen: 80% of the width and 7% of the height, so a
		// 1080x1920 screen gives 864x134 pixels after truncation.
		LayoutParams layoutParams = new  LayoutParams((int)(ImageHandler.getScreenWidth()*0.8), (int)(ImageHandler.getScreenHeight()*0.07));
		layoutParams.gravity = Gravity.CENTER;
		qcssjl.setLayoutParams(layoutParams);
		qcssjl.setBackgroundResource(R.drawable.bg_btn_send);
		
		
		search = (EditText) findViewById(R.id.kecheng_search_titlebar_sousuokuang);
		search.setFocusable(true);  
        search.setFocusableInTouchMode(true);
        // The search action with plain text input makes the keyboard show a search key, whose
        // press arrives in onEditorAction with IME_ACTION_SEARCH.
        search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        search.setInputType(InputType.TYPE_CLASS_TEXT);
        search.setOnEditorActionListener(this);
		InputMethodManager imm = (InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE);//键盘管理器
        // SHOW_FORCED asks the keyboard to open at once, without waiting for a tap on the box.
        imm.showSoftInput(search, InputMethodManager.SHOW_FORCED);//强制显示键盘
        
        layout = (LinearLayout) findViewById(R.id.kecheng_search_tv_ll);
        
        SharedPreferences searchSharedPerferences = getSharedPreferences ("searchHistory", Activity.MODE_PRIVATE);
        if (searchSharedPerferences != null) {
		// History is a set, so each query is stored once and the entries appear in the set's
		// iteration order, not in the order they were searched.
		Set<String>  searchHistory_value_set = searchSharedPerferences.getStringSet("searchHistory_value", new HashSet<String>());
		Iterator<String> it = searchHistory_value_set.iterator(); 
		while(it.hasNext()){
			String value = it.next();
			final TextView tv = new TextView(this);
			tv.setText(value);
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			tv.setTextColor(Color.rgb(0x00, 0x00, 0x00));
			// The listener reads tv itself (hence final) and puts the cursor after the copied
			// text, so more can be typed at the end.
			tv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					CharSequence cs = tv.getText();
					search.setText(cs);
					search.setSelection(cs.length());
				}
			});
			layout.addView(tv);
		}
        }
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// When the search box loses focus, the screen returns to the main activity the same way
		// the back button does.
		if (v.getId()== R.id.kecheng_search_titlebar_sousuokuang) {
			if (!hasFocus) {
				Intent intent = new Intent(this, MainActivity.class);  
				startActivity(intent); 
				finish();
			}
		}
	}

	@Override
	public void onClick(View v) {
		
		if (v.getId()== R.id.kecheng_search_titlebar_sousuofanhui) {
			Intent intent = new Intent(this, MainActivity.class);  
			startActivity(intent); 
			finish();
		}else if (v.getId() == R.id.kecheng_search_titlebar_fangdajing) {
			 
			String value = search.getText().toString();
			if (value != null && !"".equals(value)) {
				SharedPreferences searchSharedPerferences = getSharedPreferences ("searchHistory", Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = searchSharedPerferences.edit();//获取编辑器
				// copy so the stored set instance is not modified in place
				Set<String>  searchHistory_value_set = new HashSet<String>(searchSharedPerferences.getStringSet("searchHistory_value", new HashSet<String>()));
				// Adding a query already in the set leaves the set unchanged, so repeated searches
				// do not duplicate history entries.
				searchHistory_value_set.add(value);
				editor.putStringSet("searchHistory_value", searchHistory_value_set);
				editor.commit();//提交修改;
				// The magnifier and the keyboard search action both pass "kechengSearch_first" with 1 and 20.
				KeChengListAsync kcAsync = new KeChengListAsync(KeChengSearchActivity.this,null,21,"02");
				kcAsync.execute(value,"kechengSearch_first",1,20,null,null,null);
			}
		
		}else if (v.getId()== R.id.kecheng_search_btn) {
			SharedPreferences searchSharedPerferences = getSharedPreferences ("searchHistory", Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = searchSharedPerferences.edit();//获取编辑器
			// clear removes every key in the "searchHistory" file, and removeAllViews makes the
			// shown list match the now-empty store.
			editor.clear();
			editor.commit();//提交修改;
			layout.removeAllViews();
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Only the first back press event acts; it returns to the main activity rather than only
		// closing this screen.
		if ((keyCode == KeyEvent.KEYCODE_BACK)&& event.getRepeatCount() == 0) {
			Intent intent = new Intent(this, MainActivity.class);  
			startActivity(intent); 
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
        	String value = search.getText().toString();
        	// An empty box does nothing, and no query is saved or sent.
        	if (value != null && !"".equals(value)) {
        		SharedPreferences searchSharedPerferences = getSharedPreferences ("searchHistory", Activity.MODE_PRIVATE);
    			SharedPreferences.Editor editor = searchSharedPerferences.edit();//获取编辑器
    			// copy so the stored set instance is not modified in place
    			Set<String>  searchHistory_value_set = new HashSet<String>(searchSharedPerferences.getStringSet("searchHistory_value", new HashSet<String>()));
    			searchHistory_value_set.add(value);
    			editor.putStringSet("searchHistory_value", searchHistory_value_set);
    			editor.commit();//提交修改;
    			KeChengListAsync kcAsync = new KeChengListAsync(KeChengSearchActivity.this,null,21,"02");
    			kcAsync.execute(value,"kechengSearch_first",1,20,null,null,null);
            }
            // Returning false does not consume the action, so the system can still run its default
            // handling for the search key.
            return false;
        }
        return false;
    } 
}
