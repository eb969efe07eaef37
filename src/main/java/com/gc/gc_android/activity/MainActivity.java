/*
 * Hosts the app's bottom-tab shell. onClick turns taps on tab icons, title-bar buttons and search
 * controls into calls to setChioceItem. That method runs one FragmentTransaction: it hides every
 * created page fragment, adds or shows the chosen one, and picks the visible title bar. Tabs 3, 4
 * and 5 re-read login state from the "user" SharedPreferences on each selection, and an empty
 * userName or passWord sends tabs 3 and 4 to the shared LoginFragment. Scanner and voice results
 * return through onActivityResult and start course queries; fragmentIndex and preFragmentIndex,
 * written by setChioceItem, steer the back key and the return buttons.
 */
package com.gc.gc_android.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.speech.VoiceRecognitionService;
import com.gc.gc_android.R;
import com.gc.gc_android.async.KeChengListAsync;
import com.gc.gc_android.async.LearnCourseAsync;
import com.gc.gc_android.defined.GC_FragmentActivity;
import com.gc.gc_android.fragment.GouWuCheFragment;
import com.gc.gc_android.fragment.JiXuJiaoYuFragment;
import com.gc.gc_android.fragment.LoginFragment;
import com.gc.gc_android.fragment.ShouYeFragment;
import com.gc.gc_android.fragment.WoDeFragment;
import com.gc.gc_android.fragment.WoDeLoginInFragment;
import com.gc.gc_android.fragment.XuanKeFragment;
import com.gc.gc_android.fragment.XueXiFragment;
import com.gc.gc_android.handler.MainActivityHandler;
import com.gc.gc_android.thread.MainActivityThread;
import com.gc.gc_android.tools.ImageHandler;
import com.gc.gc_android.tools.SystemSet;
import com.zxing.activity.CaptureActivity;

import java.util.ArrayList;

/**
 * The one activity instance is the click, touch and focus listener for its title-bar and tab
 * views, so every handler below receives views from several layouts and tells them apart by id.
 */
public class MainActivity extends GC_FragmentActivity implements View.OnClickListener,View.OnTouchListener, View.OnFocusChangeListener  {
	// 取得fragment的管理对象
	public FragmentManager fManager;
	// fragment对象
	public Fragment shouyeFragment, xuankeFragment, xuexiFragment,gouwucheFragment, wodeFragment, jixujiaoyuFragment,xinwenListFragment,wodeLoginInFragment;
	public Fragment kechenglistFragment;
	/**
	 * A single login page is shared by tabs 3 and 4 and by index 6. Each selection overwrites
	 * fromPage before showing it, so fromPage always reflects the most recent caller.
	 */
	public LoginFragment loginFragment;
	/**
	 * Assigned only when a title-bar search field gains focus in onFocusChange, and cleared in
	 * onDestroy.
	 */
	public InputMethodManager imm;
	public EditText search;
	/**
	 * Used for every tab-icon swap and for the query progress dialog. setChioceItem and
	 * clearChioce dereference it without a check, so it must be assigned before the first tab
	 * switch.
	 */
	public ImageHandler imageHandler;
	/**
	 * Time in milliseconds of the last back press that showed the exit toast. Starting at 0 means
	 * the first press always toasts, because the current time is far beyond 2000 ms after 0.
	 */
	private long exitTime = 0;
	//上一个页面的index  
	public int preFragmentIndex = 0;
	// 底部导航标签的图标
	public ImageView fragmentshouye,fragmentxuanke,fragmentxuexi,fragmentgouwuche,fragmentwode;
	/**
	 * Reloaded from the "user" preferences inside cases 3 to 5 of setChioceItem rather than cached
	 * once.
	 */
	private SharedPreferences sharedPreferences;
	//处理线程与Handler 
	private MainActivityHandler handler;
	/**
	 * Kept as a field so onDestroy can pass the same runnable to handler.removeCallbacks.
	 */
	private MainActivityThread thread ;
	//语音转文字的实例
	private SpeechRecognizer speechRecognizer;

	/**
	 * Last index handed to setChioceItem, including values with no case. onKeyDown treats values
	 * below 6 as top-level tabs and anything from 6 up as a sub-page.
	 */
	private int fragmentIndex;
	// 传给imageHandler图片的宽度
	private int reqWidth =11;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化图片加载器，各页面的网络图片都用它
		SystemSet.initImageLoader(getApplicationContext());
		// The custom title feature must be requested before setContentView; Android rejects
		// feature requests once content has been added.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE); 
        setContentView(R.layout.activity_main);

        // 按照BaiduVoice要求的Inflater Service的代码              
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this,
                new ComponentName(this, VoiceRecognitionService.class));
        // The activity itself is registered as the recognition listener, so recognizer callbacks
        // land on this instance.
        speechRecognizer.setRecognitionListener(this);
        
        // 开启后台线程
        handler = new MainActivityHandler(this);
        // The runnable is given the handler, not the activity.
        thread = new MainActivityThread(handler);
        
        // The runnable runs on a plain background Thread, not on the handler's thread. A new one
        // starts each time onCreate runs.
        new Thread(thread).start();
	}
	protected void onResume(){
		super.onResume();
		TextView gnT = (TextView)this.findViewById(R.id.gouwuche_number_tv);
		// The cart badge is refreshed from the static counter on every resume, so changes made on
		// other screens show on return. A count of 0 or below hides the badge entirely.
		if(SystemSet.GOUWUCHENUMBER > 0){
			gnT.setVisibility(View.VISIBLE);
			gnT.setText(String.valueOf(SystemSet.GOUWUCHENUMBER));
		}else{
			gnT.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	public void onClick(View v) {
        // Each tab has two ids, the surrounding layout and the icon, and both map to the same
        // index. 1 to 5 follow the bottom bar from left to right.
        switch (v.getId()){
        case R.id.shouye_layout:
        case R.id.fragmentshouye:
        	setChioceItem(1);
        	break;
        case R.id.xuanke_layout:
        case R.id.fragmentxuanke:
        	setChioceItem(2);
        	break;
        case R.id.xuexi_layout:
        case R.id.fragmentxuexi:
        	setChioceItem(3);
        	break;
        case R.id.gouwuche_layout:
        case R.id.fragmentgouwuche:
        	setChioceItem(4);
        	break;
        case R.id.wode_layout:
        case R.id.fragmentwode:
        	setChioceItem(5);
        	break;
        case R.id.titlebar_fenlei:
        	setChioceItem(2);
			break;
		case R.id.titlebar_sousuo_yuyin:
			MainActivity.this.baiduVoiceOnclick(1, speechRecognizer);
			break;
		case R.id.titlebar_saoyisao:
			//跳转到二维码界面
			Intent openCameraIntent = new Intent(MainActivity.this,CaptureActivity.class);
			startActivityForResult(openCameraIntent, 0);
			break;
		case R.id.jixujiaoyu_title_image:
			// Returns to the remembered page. preFragmentIndex is 0 until tab 1 has been shown,
			// and 0 matches no case in setChioceItem, so every fragment stays hidden.
			setChioceItem(MainActivity.this.preFragmentIndex);
			break;
		case R.id.login_title_quxiao:
			// 登录按钮取消按钮事件：离开登录页面；未记下上一页时到选课页面
			setChioceItem(MainActivity.this.preFragmentIndex == 0 ? 2 : MainActivity.this.preFragmentIndex);
			break;
		case R.id.titlebar_fanhui:
			setChioceItem(MainActivity.this.preFragmentIndex);
			break;
		case R.id.titlebar_xuanke_sousuo_yuyin:
			MainActivity.this.baiduVoiceOnclick(1, speechRecognizer);
			break;
		case R.id.titlebar_xuanke_saoyisao:
			//跳转到二维码界面
			Intent openCameraIntentXuanke = new Intent(MainActivity.this,CaptureActivity.class);
			startActivityForResult(openCameraIntentXuanke, 0);
			break;
		case R.id.titlebar_sousuo_sousuo:
		case R.id.titlebar_xuanke_sousuo_sousuo:
			//标题栏搜索按钮：按该搜索栏中的课程名称查询
			int kuang = v.getId() == R.id.titlebar_sousuo_sousuo ? R.id.titlebar_sousuo : R.id.titlebar_xuanke_sousuo;
			// Same request as the voice result for requestCode 1 in onActivityResult (21, "01");
			// the scanner path uses 30 instead.
			KeChengListAsync sousuoAsync  = new KeChengListAsync(MainActivity.this,null,21,"01");
			sousuoAsync.execute(((EditText)findViewById(kuang)).getText().toString(), "kechengSearch_first", 1, 20, null, null, null);
			break;
		case R.id.xuexisousuo_titlebar_sousuo_yuyin:
			//学习搜索，语音输入按钮事件
			MainActivity.this.baiduVoiceOnclick(2, speechRecognizer);
			break;
		case R.id.xuexisousuo_titlebar_jian_iv:
			//学习搜素界面，点击递减按钮
			String year_s2 = ((TextView)this.findViewById(R.id.xuexisousuo_titlebar_nian_tv)).getText().toString();
			// The label is padded and suffixed, e.g. "  2015年  " trims to "2015年", loses "年" to
			// give "2015", and becomes 2014. Non-numeric text makes Integer.valueOf throw
			// NumberFormatException.
			int year_i2 = Integer.valueOf(year_s2.trim().replace("年", ""));
			// 2011 is the floor. At 2011 the value is left unchanged but the label is still
			// rewritten in the padded form.
			if((year_i2-1) >= 2011){
				year_i2 = year_i2-1 ;
			}
			((TextView)this.findViewById(R.id.xuexisousuo_titlebar_nian_tv)).setText("  "+year_i2+"年  ");
			break;
		case R.id.xuexisousuo_titlebar_jia_iv:
			//学习搜素界面，点击递增按钮
			String year_s = ((TextView)this.findViewById(R.id.xuexisousuo_titlebar_nian_tv)).getText().toString();
			int year_i = Integer.valueOf(year_s.trim().replace("年", ""));
			// 2020 is the ceiling, handled the same way as the floor in the decrement case.
			if((year_i+1) <= 2020){
				year_i = year_i+1 ;
			}
			((TextView)this.findViewById(R.id.xuexisousuo_titlebar_nian_tv)).setText("  "+year_i+"年  ");
			break;
		case R.id.xuexisousuo_titlebar_sousuo_sousuo:
			//学习搜素界面，点击搜素按钮
			String value  = ((EditText)this.findViewById(R.id.xuexisousuo_titlebar_sousuo)).getText().toString() ;
			String year  = ((TextView)this.findViewById(R.id.xuexisousuo_titlebar_nian_tv)).getText().toString();
			// Either a keyword or a year is enough to query. When the check fails, only a toast is
			// shown.
			if((value != null && !"".equals(value)) || (year != null && !"".equals(year))){
				
				//开启进度条
				imageHandler.startProgressDialog(MainActivity.this, "正在查询，请稍后……");
				
				// This constructor also takes imageHandler, unlike the voice path in
				// onActivityResult, which starts no progress dialog.
				LearnCourseAsync learnCourseAsync = new LearnCourseAsync(MainActivity.this,null,imageHandler);
   			 	SharedPreferences userInfo = getSharedPreferences("user", MODE_PRIVATE);
   			 	// The user id comes from the "user" preferences and defaults to "". The year is
   			 	// stripped of padding and "年" in the same way the year buttons parse it.
   			 	learnCourseAsync.execute(userInfo.getString("id", ""), "00",value,year.trim().replace("年", ""),"全部课程");
			}else{
				Toast.makeText(MainActivity.this, "请输入查询条件！", Toast.LENGTH_SHORT).show();
			}
			
			break;
			default:
        }
    }

	/**
	 * 切换底部标签对应的页面与标题栏
	 * 
	 * @param index
	 */
	public void setChioceItem(int index) {
       
		// Stored first so onKeyDown sees the new index even when no case below matches.
		fragmentIndex = index;
		FragmentTransaction transaction = fManager.beginTransaction();
        // Order matters: all icons are reset and all fragments hidden inside the same transaction
        // before the chosen case highlights one icon and shows one fragment.
        clearChioce();
        // 隐藏所有的Fragment
        hideFragments(transaction);
        
        switch (index) {
        case 1:
        	// Only this case writes preFragmentIndex, so return targets elsewhere resolve to 1
        	// once this tab has been visited and to 0 before that.
        	MainActivity.this.preFragmentIndex = 1;
        	imageHandler.handleImage2(this,fragmentshouye, R.drawable.kj_shouye_xuanzhong, reqWidth);
			findViewById(R.id.jixujiaoyu_titlebar).setVisibility(View.GONE);
			findViewById(R.id.xuexisousuo_titlebar).setVisibility(View.GONE);
			findViewById(R.id.wode_titlebar).setVisibility(View.GONE);
			findViewById(R.id.login_titlebar).setVisibility(View.GONE);
			findViewById(R.id.shopcar_titlebar).setVisibility(View.GONE);
			findViewById(R.id.fenleisousuosaoyisao_titlebar).setVisibility(View.VISIBLE);
			findViewById(R.id.xuankesousuosaoyisao_titlebar).setVisibility(View.GONE);
        	// Each fragment is added to R.id.fragmentcontent only on first use; later selections
        	// just show it, so its views and state survive tab switches.
        	if(shouyeFragment == null){
				shouyeFragment = new ShouYeFragment();
				transaction.add(R.id.fragmentcontent, shouyeFragment);

			}else{
				transaction.show(shouyeFragment);
			}
            break;
        case 2:
        	imageHandler.handleImage2(this,fragmentxuanke, R.drawable.kj_kecheng_xuanzhong, reqWidth);
        	findViewById(R.id.wode_titlebar).setVisibility(View.GONE);
        	findViewById(R.id.xuexisousuo_titlebar).setVisibility(View.GONE);
        	findViewById(R.id.jixujiaoyu_titlebar).setVisibility(View.GONE);
        	findViewById(R.id.login_titlebar).setVisibility(View.GONE);
        	findViewById(R.id.shopcar_titlebar).setVisibility(View.GONE);
        	findViewById(R.id.fenleisousuosaoyisao_titlebar).setVisibility(View.GONE);
			findViewById(R.id.xuankesousuosaoyisao_titlebar).setVisibility(View.VISIBLE);
        	if(xuankeFragment == null){
        		xuankeFragment = new XuanKeFragment();
				transaction.add(R.id.fragmentcontent, xuankeFragment);
			}else{
				transaction.show(xuankeFragment);
			}
            break;
        case 3:
        	imageHandler.handleImage2(this,fragmentxuexi, R.drawable.kj_xuexi_xuanzhong, reqWidth);
        	// Logged-out means an empty userName or passWord. When logged out, this tab shows the
        	// login page with its cancel button hidden instead of the study page.
        	sharedPreferences = getSharedPreferences("user",MODE_PRIVATE);
        	String userName = null;
			String passWord = null;
			if(sharedPreferences != null ){
				userName = sharedPreferences.getString("userName", "");
				passWord = sharedPreferences.getString("passWord", "");
			}
        	if("".equals(userName) || "".equals(passWord)){
        		findViewById(R.id.wode_titlebar).setVisibility(View.GONE);
		        findViewById(R.id.jixujiaoyu_titlebar).setVisibility(View.GONE);
		        findViewById(R.id.fenleisousuosaoyisao_titlebar).setVisibility(View.GONE);
		        findViewById(R.id.shopcar_titlebar).setVisibility(View.GONE);
		        findViewById(R.id.xuexisousuo_titlebar).setVisibility(View.GONE);
		        findViewById(R.id.login_titlebar).setVisibility(View.VISIBLE);
		        findViewById(R.id.login_title_quxiao).setVisibility(View.GONE);
		        findViewById(R.id.xuankesousuosaoyisao_titlebar).setVisibility(View.GONE);
	        	if(loginFragment == null){
	    			loginFragment = new LoginFragment();
	    			// fromPage is set on both branches because the shared instance may last have
	    			// been opened from another tab.
	    			loginFragment.fromPage = 3;
	    			transaction.add(R.id.fragmentcontent, loginFragment);
	    		}else{
	    			loginFragment.fromPage = 3;
	    			transaction.show(loginFragment);
	    		}
        	}else{
        		findViewById(R.id.wode_titlebar).setVisibility(View.GONE);
				findViewById(R.id.jixujiaoyu_titlebar).setVisibility(View.GONE);
				findViewById(R.id.fenleisousuosaoyisao_titlebar).setVisibility(View.GONE);
				findViewById(R.id.xuexisousuo_titlebar).setVisibility(View.VISIBLE);
				findViewById(R.id.shopcar_titlebar).setVisibility(View.GONE);
				findViewById(R.id.login_titlebar).setVisibility(View.GONE);
				findViewById(R.id.xuankesousuosaoyisao_titlebar).setVisibility(View.GONE);
				if(xuexiFragment == null){
	            	xuexiFragment = new XueXiFragment();
					transaction.add(R.id.fragmentcontent, xuexiFragment);
				}else{
					transaction.show(xuexiFragment);
				}
        	}
            break;
        case 4:
        	imageHandler.handleImage2(this,fragmentgouwuche, R.drawable.kj_gouwuche_xuanzhong, reqWidth);
        	sharedPreferences = getSharedPreferences("user",MODE_PRIVATE);
        	//判断是否登录
        	if("".equals(sharedPreferences.getString("userName", "")) || "".equals(sharedPreferences.getString("passWord", ""))){
        		//未登录进入登录页面
        		findViewById(R.id.shopcar_titlebar).setVisibility(View.GONE);
	        	findViewById(R.id.wode_titlebar).setVisibility(View.GONE);
	        	findViewById(R.id.jixujiaoyu_titlebar).setVisibility(View.GONE);
	        	findViewById(R.id.xuexisousuo_titlebar).setVisibility(View.GONE);
	        	findViewById(R.id.fenleisousuosaoyisao_titlebar).setVisibility(View.GONE);
	        	findViewById(R.id.login_titlebar).setVisibility(View.VISIBLE);
	        	findViewById(R.id.xuankesousuosaoyisao_titlebar).setVisibility(View.GONE);
	        	if(loginFragment == null){
	    			loginFragment = new LoginFragment();
	    			loginFragment.fromPage = 4;
	    			transaction.add(R.id.fragmentcontent, loginFragment);
	    		}else{
	    			loginFragment.fromPage = 4;
	    			transaction.show(loginFragment);
	    		}
        	}else{
        		findViewById(R.id.shopcar_titlebar).setVisibility(View.VISIBLE);
	        	findViewById(R.id.wode_titlebar).setVisibility(View.GONE);
	        	findViewById(R.id.jixujiaoyu_titlebar).setVisibility(View.GONE);
	        	findViewById(R.id.xuexisousuo_titlebar).setVisibility(View.GONE);
	        	findViewById(R.id.fenleisousuosaoyisao_titlebar).setVisibility(View.GONE);
	        	findViewById(R.id.login_titlebar).setVisibility(View.GONE);
	        	findViewById(R.id.xuankesousuosaoyisao_titlebar).setVisibility(View.GONE);
	        	if(gouwucheFragment == null){
	            	gouwucheFragment = new GouWuCheFragment();
					transaction.add(R.id.fragmentcontent, gouwucheFragment);
				}else{
					transaction.show(gouwucheFragment);
				}
        	}
            break;
        case 5:
        	imageHandler.handleImage2(this,fragmentwode, R.drawable.kj_wode_xuanzhong, reqWidth);
        	//判断是否登录
        	sharedPreferences = getSharedPreferences("user",MODE_PRIVATE);
        	String usN = sharedPreferences.getString("userName", "");
        	String pwd = sharedPreferences.getString("passWord", "") ;
        	// Both branches show the same title bar. Only the fragment differs: the logged-out
        	// page when either credential is empty, the logged-in page otherwise.
        	if("".equals(usN) || "".equals(pwd)){
        		//未登录进入未登录的我的页面
	        	findViewById(R.id.wode_titlebar).setVisibility(View.VISIBLE);
	        	findViewById(R.id.shopcar_titlebar).setVisibility(View.GONE);
	        	findViewById(R.id.jixujiaoyu_titlebar).setVisibility(View.GONE);
	        	findViewById(R.id.xuexisousuo_titlebar).setVisibility(View.GONE);
	        	findViewById(R.id.fenleisousuosaoyisao_titlebar).setVisibility(View.GONE);
	        	findViewById(R.id.login_titlebar).setVisibility(View.GONE);
	        	findViewById(R.id.xuankesousuosaoyisao_titlebar).setVisibility(View.GONE);
	        	if(wodeFragment == null){
	        		wodeFragment = new WoDeFragment();
					transaction.add(R.id.fragmentcontent, wodeFragment);
				}else{
					transaction.show(wodeFragment);
				}
        	}else{
	        	findViewById(R.id.wode_titlebar).setVisibility(View.VISIBLE);
	        	findViewById(R.id.shopcar_titlebar).setVisibility(View.GONE);
	        	findViewById(R.id.jixujiaoyu_titlebar).setVisibility(View.GONE);
	        	findViewById(R.id.xuexisousuo_titlebar).setVisibility(View.GONE);
	        	findViewById(R.id.fenleisousuosaoyisao_titlebar).setVisibility(View.GONE);
	        	findViewById(R.id.login_titlebar).setVisibility(View.GONE);
	        	findViewById(R.id.xuankesousuosaoyisao_titlebar).setVisibility(View.GONE);
	        	if(wodeLoginInFragment == null){
	        		wodeLoginInFragment = new WoDeLoginInFragment();
					transaction.add(R.id.fragmentcontent, wodeLoginInFragment);
				}else{
					transaction.show(wodeLoginInFragment);
				}
        	}
            break;
        case 6:
        	// Index 6 opens the login page with fromPage 2. No tab icon is highlighted because
        	// clearChioce already reset all five, and preFragmentIndex is left untouched.
        	findViewById(R.id.wode_titlebar).setVisibility(View.GONE);
        	findViewById(R.id.jixujiaoyu_titlebar).setVisibility(View.GONE);
        	findViewById(R.id.fenleisousuosaoyisao_titlebar).setVisibility(View.GONE);
        	findViewById(R.id.shopcar_titlebar).setVisibility(View.GONE);
        	findViewById(R.id.xuexisousuo_titlebar).setVisibility(View.GONE);
        	findViewById(R.id.login_titlebar).setVisibility(View.VISIBLE);
        	findViewById(R.id.xuankesousuosaoyisao_titlebar).setVisibility(View.GONE);
        	// Course screens open this login page; after signing in the course selection tab opens.
        	if(loginFragment == null){
    			loginFragment = new LoginFragment();
    			loginFragment.fromPage = 2;
    			transaction.add(R.id.fragmentcontent, loginFragment);
    		}else{
    			loginFragment.fromPage = 2;
    			transaction.show(loginFragment);
    		}
            break;
        // Index 11 shows its own fragment and title bar with no tab icon highlighted. Because 11
        // is at least 6, the back key returns to preFragmentIndex.
        case 11:
        	findViewById(R.id.wode_titlebar).setVisibility(View.GONE);
        	findViewById(R.id.fenleisousuosaoyisao_titlebar).setVisibility(View.GONE);
        	findViewById(R.id.login_titlebar).setVisibility(View.GONE);
        	findViewById(R.id.xuexisousuo_titlebar).setVisibility(View.GONE);
        	findViewById(R.id.shopcar_titlebar).setVisibility(View.GONE);
        	findViewById(R.id.jixujiaoyu_titlebar).setVisibility(View.VISIBLE);
        	findViewById(R.id.xuankesousuosaoyisao_titlebar).setVisibility(View.GONE);
        	if(jixujiaoyuFragment == null){
    			jixujiaoyuFragment = new JiXuJiaoYuFragment();
    			transaction.add(R.id.fragmentcontent, jixujiaoyuFragment);
    		}else{
    			transaction.show(jixujiaoyuFragment);
    		}
            break;
        // Index 22 switches only the title bars. No fragment is added or shown, so everything
        // hidden above stays hidden.
        case 22:
        	findViewById(R.id.wode_titlebar).setVisibility(View.GONE);
        	findViewById(R.id.fenleisousuosaoyisao_titlebar).setVisibility(View.GONE);
        	findViewById(R.id.login_titlebar).setVisibility(View.GONE);
        	findViewById(R.id.shopcar_titlebar).setVisibility(View.GONE);
        	findViewById(R.id.xuexisousuo_titlebar).setVisibility(View.GONE);
        	findViewById(R.id.jixujiaoyu_titlebar).setVisibility(View.VISIBLE	);
        	findViewById(R.id.xuankesousuosaoyisao_titlebar).setVisibility(View.GONE);
        	break;
        }
        // A single commit applies every hide, add and show from this call together.
        transaction.commit();
    }
    
    /**
     * Fields stay null until their tab is first chosen, so only fragments that have already been
     * created are hidden.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (shouyeFragment != null) {
        	transaction.hide(shouyeFragment);
        }
        if (xuankeFragment != null) {
        	transaction.hide(xuankeFragment);
        }
        if (xuexiFragment != null) {
        	transaction.hide(xuexiFragment);
        }
        if (gouwucheFragment != null) {
        	transaction.hide(gouwucheFragment);
        }
        if (wodeFragment != null) {
        	transaction.hide(wodeFragment);
        }
        if (loginFragment != null) {
        	transaction.hide(loginFragment);
        }
        if (jixujiaoyuFragment != null) {
        	transaction.hide(jixujiaoyuFragment);
        }
        if (wodeLoginInFragment != null) {
        	transaction.hide(wodeLoginInFragment);
        }
        if (xinwenListFragment != null) {
        	transaction.hide(xinwenListFragment);
        }
    }

    /**
     * 将底部所有的图标都设置为未选中状态
     */
    public void clearChioce() {
    	// Called at the start of every setChioceItem so exactly one icon, or none for indices 6
    	// and above, ends up in the selected drawable.
    	imageHandler.handleImage2(this,fragmentshouye, R.drawable.kj_shouye, reqWidth);
    	imageHandler.handleImage2(this,fragmentxuanke, R.drawable.kj_kecheng, reqWidth);
    	imageHandler.handleImage2(this,fragmentxuexi, R.drawable.kj_xuexi, reqWidth);
    	imageHandler.handleImage2(this,fragmentgouwuche, R.drawable.kj_gouwuche, reqWidth);
    	imageHandler.handleImage2(this,fragmentwode, R.drawable.kj_wode, reqWidth);
    }

    /**
	 * 扫描二维码或语音识别后返回事件
	 */
	protected void onActivityResult(int requestCode,int resultCode,Intent data ){
    	// Each result is logged, but only RESULT_OK results trigger a query.
    	super.onActivityResult(requestCode, resultCode, data);
    	Log.i("main", "requestCode:"+requestCode+"resultCode:"+resultCode);
    	//根据返回结果查询课程
        if(resultCode == RESULT_OK){
        	// requestCode 0 is the code both scan buttons in onClick pass to
        	// startActivityForResult, and the scanned text is used as the course keyword. Codes 1
        	// and 2 are the numbers onClick passes to baiduVoiceOnclick for the title-bar and
        	// study-search voice buttons.
        	if(requestCode == 0){
        		//扫码技术
        		KeChengListAsync kcAsync  = new KeChengListAsync(MainActivity.this,null,30,"01");
        		kcAsync.execute(data.getStringExtra(""), "kechengSearch_first", 1, 20, null, null, null);
        	}else if(requestCode == 1){ 
        		//语音技术
        		ArrayList<String> results =  data.getStringArrayListExtra(SpeechRecognizer.RESULTS_RECOGNITION);
        		
        		// Only the first recognition candidate is searched; a null or empty list does
        		// nothing.
        		if(results != null && results.size()>0){
					KeChengListAsync kcAsync  = new KeChengListAsync(MainActivity.this,null,21,"01");
	        		kcAsync.execute(results.get(0), "kechengSearch_first", 1, 20, null, null, null);
				}
        	}else if(requestCode == 2){
				//学习页面的语音搜索
				ArrayList<String> results =  data.getStringArrayListExtra(SpeechRecognizer.RESULTS_RECOGNITION);
				
				if(results != null && results.size()>0){
				
					// The year comes from the current study-search label, so the voice keyword is
					// combined with whatever year the +/- buttons last set.
					String year  = ((TextView)this.findViewById(R.id.xuexisousuo_titlebar_nian_tv)).getText().toString();
					
					// Unlike the button search, this path neither starts a progress dialog nor
					// passes imageHandler.
					LearnCourseAsync learnCourseAsync = new LearnCourseAsync(MainActivity.this,null);
					SharedPreferences userInfo = getSharedPreferences("user", MODE_PRIVATE);
					learnCourseAsync.execute(userInfo.getString("id", ""),"00",results.get(0),year.trim().replace("年", ""),"全部课程");
					
				}
			}
        }
       
     }

	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        // getRepeatCount() == 0 ignores auto-repeat from a held key, so holding back cannot pass
        // the double-press check by itself.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {  
        	if(this.fragmentIndex<6){
	            // For example, with exitTime 10000, a press at 11500 gives 1500, which is 2000 or
	            // less, so the activity finishes. A press at 12500 gives 2500, so the toast shows
	            // again and exitTime becomes 12500.
	            if((System.currentTimeMillis()-exitTime) > 2000){  
	                Toast.makeText(this, "再按一次返回键退出示例应用", Toast.LENGTH_SHORT).show();                              
	                exitTime = System.currentTimeMillis();  
	            } else {
	                finish();
	            }
        	}else{
        		// On a sub-page (index 6 or higher) back returns to preFragmentIndex instead of
        		// counting toward exit.
        		setChioceItem(MainActivity.this.preFragmentIndex);
        	}
            // Returning true consumes the back key in both branches, so the default finish never
            // runs from here.
            return true;
        }
        return super.onKeyDown(keyCode, event);  
    }  
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
	}
	
	/**
	 * 销毁所有 handler线程
	 */
	protected void onDestroy(){
		// Teardown drops the keyboard reference, removes any pending posts of the runnable from
		// the handler's queue, which does not interrupt the already-started Thread, and releases
		// the speech recognizer.
		super.onDestroy();
		//销毁键盘
		if(imm!= null){
			imm = null ;
		}
		//销毁handler线程
		handler.removeCallbacks(thread);
		//释放语音识别器
		speechRecognizer.destroy();
		//垃圾回收
		System.gc();
	}

	public boolean onTouch(View v, MotionEvent event) {
		// Making the view focusable in touch mode lets a tap give it focus, which is what triggers
		// onFocusChange for the search fields.
		v.setFocusable(true);
		v.setFocusableInTouchMode(true);
		v.requestFocus();
		// Returning false leaves the touch unconsumed, so normal click and text handling still
		// run.
		return false;
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Both title-bar search fields react only on gaining focus. Each shows the soft keyboard
		// and opens KeChengSearchActivity, so typing happens on that screen rather than in the
		// field here.
		if(v.getId() == R.id.titlebar_sousuo && hasFocus){
			imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);  
			imm.showSoftInput(v,InputMethodManager.SHOW_FORCED);
			Intent intent =  new Intent(MainActivity.this,KeChengSearchActivity.class);
			startActivity(intent);
		}else if(v.getId() == R.id.titlebar_xuanke_sousuo && hasFocus){
			imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);  
			imm.showSoftInput(v,InputMethodManager.SHOW_FORCED);
			Intent intent =  new Intent(MainActivity.this,KeChengSearchActivity.class);
			startActivity(intent);
		}
	}
}
