/*
 * Plays a course's lessons with LibVLC on a SurfaceView, with a lesson list, a control overlay
 * shown on touch, two display sizes and limited forward seeking. onCreate reads the intent bundle,
 * starts PreKeChengBoFangAsync to load the course, wires the views in setupView and gets the
 * shared LibVLC instance; the surface callbacks then attach and detach the player's output.
 * Clicking a lesson button or its row stops the current media, loads the new path, resumes at the
 * stored position and starts periodic progress reports through UpdateUserPlayInfoThread on a
 * scheduled executor. The player reports video dimensions through setSurfaceSize, which posts to
 * mHandler so that changeSurfaceSize runs on the UI thread. Back and the return button call
 * beforeQuit, which queues a last report and stops playback before the activity finishes.
 */
package com.gc.gc_android.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.gc.gc_android.R;
import com.gc.gc_android.async.PreKeChengBoFangAsync;
import com.gc.gc_android.defined.GC_Toast;
import com.gc.gc_android.handler.SeekBarProcessHandler;
import com.gc.gc_android.handler.UserPlayInfoHandler;
import com.gc.gc_android.thread.UpdateUserPlayInfoThread;
import com.gc.gc_android.thread.UserPlayInfoThread;
import com.gc.gc_android.tools.ImageHandler;
import com.gc.gc_android.tools.SystemSet;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.videolan.libvlc.IVideoPlayer;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.LibVlcException;
import org.videolan.vlc.Util;
import org.videolan.vlc.WeakHandler;

/**
 * 课程播放
 *
 */
public class KeChengBoFangActivity extends Activity implements IVideoPlayer,SurfaceHolder.Callback, View.OnClickListener, View.OnTouchListener{
	public final static String TAG = "VLC/KeChengBoFangActivity";

	// 摄像界面播放
    private SurfaceHolder surfaceHolder = null;

	// display surface size modes
	private static final int SURFACE_BEST_FIT = 0;
	/**
	 * mCurrentSize only ever holds these two values: the size button moves it 0 → 1 → 0, and
	 * changeSurfaceSize has a case for each.
	 */
	private static final int SURFACE_ORIGINAL = 1;

	/**
	 * Message code that hides the overlay 5000 ms after a touch; it must differ from SURFACE_SIZE
	 * because both codes share mHandler.
	 */
	private static final int INVISIBITY = 100;

	private LibVLC mLibVLC = null;

	private SurfaceView surfaceView = null;

	private int mCurrentSize = SURFACE_BEST_FIT;
	
	/**
	 * Starts at -1 so that the first system UI visibility callback normally differs from it and
	 * reapplies the surface size.
	 */
	private int mUiVisibility = -1;
	private int mVideoHeight;
	private int mVideoWidth;
	private int mVideoVisibleHeight;
	private int mVideoVisibleWidth;
	/**
	 * Sample aspect ratio from the player; changeSurfaceSize multiplies the visible width/height
	 * ratio by mSarNum/mSarDen. All six video fields are written only in setSurfaceSize.
	 */
	private int mSarNum;
	private int mSarDen;

	private FrameLayout mLayout;
	private LinearLayout jiekeListLL;
	private ImageView btnPlayPause;
	private ImageView btnSize;
	private ImageView btnFanhui;

	private TextView mTextTime;
	private TextView mTextLength;
	private FrameLayout surfaceViewLayout;

	private SeekBar mSeekBar;
	
	private static final int SURFACE_SIZE = 3;
	/**
	 * Both hold Configuration.orientation values; onConfigurationChanged resizes only when degree
	 * differs from preDegree. They start at 1, which is ORIENTATION_PORTRAIT, so a first change to
	 * portrait is skipped.
	 */
	private int preDegree = 1;
	private int degree = 1;
	private RelativeLayout videoPlayerKeyLayout;

	private ImageHandler imageHandler;

	private String userID;
	private String courseID;
	private String fromPage = null;
	
	/**
	 * Number of lesson play buttons; setOtherPlayImg walks ids PLAYBUTTONID+1 to
	 * PLAYBUTTONID+playBtnSize. It is only read here, so while it stays 0 no button is reset.
	 */
	public int playBtnSize = 0;
	
	/**
	 * Watched time in seconds, set by the lesson-start thread to (hours + USERPLAYINFORECORD)/1000
	 * or to USERPLAYINFORECORD/1000.
	 */
	public long pauseTime;
	
	private ScheduledExecutorService scheduledThreadPool = null;
	
	/**
	 * hours holds milliseconds: the lesson tag's stored value times 1000, so a tag of 90 gives
	 * 90000.
	 */
	private long hours = 0;
	/**
	 * False after a lesson with an empty path is chosen; onTouch then hides the play and size
	 * buttons and does not schedule the overlay to hide.
	 */
	private boolean isAvailable = true;
	
	private SeekBarProcessHandler handler;
	
	private UpdateUserPlayInfoThread updateUserPlayInfoThread;
	private String coursewareId;
	private String xuexiFlag;
	/**
	 * True when the stored position has reached the media length; the seek bar listener then
	 * allows seeking anywhere.
	 */
	private boolean isCompleted = false;
	
	/**
	 * Furthest known position in ms; it caps forward seeking and is handed to each
	 * UpdateUserPlayInfoThread.
	 */
	private long dbRecPosi = 0; 
	private String chapterId;

	private String teacherName;

	private WindowManager windowManager;
	
	private PullToRefreshScrollView pullview;
	
	int i = 1;
	
	/**
	 * Created during field initialisation, so its looper is the UI thread; messages posted from
	 * player callbacks run there.
	 */
	private final Handler mHandler = new VideoPlayerHandler(this);
	
	private static class VideoPlayerHandler extends WeakHandler<KeChengBoFangActivity> {
		public VideoPlayerHandler(KeChengBoFangActivity owner) {
			super(owner);
		}
		
		@Override
        public void handleMessage(Message msg) {
			KeChengBoFangActivity activity = getOwner();
			if(activity == null) // WeakReference could be GC'ed early
				return;
			switch (msg.what) {
				case SURFACE_SIZE:
					activity.changeSurfaceSize();
					break;
				case INVISIBITY:
					// Hides the overlay only while playing, so a paused video keeps its controls
					// visible.
					if(activity.mLibVLC.isPlaying()){
						activity.videoPlayerKeyLayout.setVisibility(View.INVISIBLE);
						activity.mLayout.setVisibility(View.INVISIBLE);
					}
					break;
			}
        }
	};
	
	@SuppressLint("NewApi")
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kechengbofang_activity);
		
		Intent intent = getIntent();
		// The bundle must be present under this key; without it the next line throws.
		Bundle bundle = intent.getBundleExtra("KeChengBoFangParams");
		userID = bundle.getString("userID");
		courseID = bundle.getString("courseID");
		fromPage = bundle.getString("fromPage");
		xuexiFlag = bundle.getString("xuexiFlag");
		
		teacherName = bundle.getString("teacherName");
		
		windowManager = this.getWindowManager();
		// 加载图片处理类对象
		imageHandler = new ImageHandler(windowManager);
		
		// 异步加载课程详情
		PreKeChengBoFangAsync asynTask = new PreKeChengBoFangAsync();
		// The last argument is null here, while the pull-down refresh passes pullview.
		asynTask.execute(this,imageHandler,userID,courseID,teacherName,null);
		
		// The surface callbacks registered here arrive after onCreate returns, by which time
		// mLibVLC has been set below.
		setupView();
		
		if (Util.isICSOrLater()) {
			getWindow().getDecorView().findViewById(android.R.id.content).
			setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
				@Override
				public void onSystemUiVisibilityChange(int visibility) {
					// Reapplies the cached video size each time the system UI visibility changes,
					// then remembers the new value.
					if(visibility != mUiVisibility) {
						setSurfaceSize(mVideoWidth, mVideoHeight, mVideoVisibleWidth, mVideoVisibleHeight, mSarNum, mSarDen);
						if (visibility == View.SYSTEM_UI_FLAG_VISIBLE)
							Log.d(TAG, "onSystemUiVisibilityChange");
						mUiVisibility = visibility;
					}
				}
			});
		}
		try {
			mLibVLC = Util.getLibVlcInstance();
		} catch (LibVlcException e) {
			Log.d(TAG, "LibVLC initialisation failed");
			e.printStackTrace();
			// Without a player every control of this screen would fail, so it says so and closes.
			Toast.makeText(this, "\u64ad\u653e\u5668\u521d\u59cb\u5316\u5931\u8d25", Toast.LENGTH_SHORT).show();
			finish();
		}
		
		pullview = (PullToRefreshScrollView) findViewById(R.id.kechengbofang_activity_pulltorefreshscrollview);
		pullview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// 下拉
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				
				PreKeChengBoFangAsync asynTask = new PreKeChengBoFangAsync();
				asynTask.execute(KeChengBoFangActivity.this,imageHandler,
						userID,courseID,teacherName,pullview);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// 上拉
			}
		});
	}

	/**
	 * 显示控制类按钮
	 */
	public void changeBtnByStatus(int status) {
		// Status 1 (paused) shows the play icon and the overlay; 2 (playing) shows the pause icon
		// and hides it. Any other value changes nothing.
		switch (status) {
		case 1:
			btnPlayPause.setImageResource(R.drawable.ic_play_selector);
			videoPlayerKeyLayout.setVisibility(View.VISIBLE);
			mLayout.setVisibility(View.VISIBLE);
			break;
		case 2:
			btnPlayPause.setImageResource(R.drawable.ic_pause_selector);
			videoPlayerKeyLayout.setVisibility(View.INVISIBLE);
			mLayout.setVisibility(View.INVISIBLE);
			break;
		}
	}

	/**
	 * 播放或暂停按钮监听事件
	 */
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.kechengbofang_activity_video_player_key_fanhui){
			beforeQuit();
			// When opened from XueXiFragment, it reopens MainActivity with "it" = 3 in the
			// "selectedItem" bundle before finishing; otherwise it just finishes.
			if("XueXiFragment".equals(fromPage)){
				Intent intent = new Intent(this,MainActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("it", 3);
				intent.putExtra("selectedItem", bundle);
				startActivity(intent);
				finish();
			}else{
				finish();
			}
		} else if (v.getId() == this.btnPlayPause.getId()) {
			if (mLibVLC.isPlaying()) {
				mLibVLC.pause();
				changeBtnByStatus(1);
			}else{
				mLibVLC.play();
				changeBtnByStatus(2);
			}
		} else if (v.getId() == this.btnSize.getId()) {
			if (mCurrentSize < SURFACE_ORIGINAL)
				mCurrentSize++;
			else
				mCurrentSize = SURFACE_BEST_FIT;
			changeSurfaceSize();
		} else if (v.getId()/SystemSet.PLAYBUTTONID==1||v.getId()/SystemSet.PLAYLAYOUTID==1) {
			// Repeated taps within SystemSet's fast-click window are ignored before anything is
			// stopped.
			if(SystemSet.isFastClick()){
				return ;
			}else{
				beforeQuit();
				// Its periodic reporter stops with it, so only one keeps reporting for the new
				// lesson; the report queued by beforeQuit still runs.
				if(scheduledThreadPool!=null){
					scheduledThreadPool.shutdown();
					scheduledThreadPool = null;
				}
			}
			imageHandler.startProgressDialog(this,SystemSet.LOADINGVIEW);
			int buttonId = v.getId();
			chapterId = null;
			if(v.getId()/SystemSet.PLAYLAYOUTID==1){
				// A row id is its button id plus 100000; subtracting gives the button whose tag
				// holds {Long start in seconds, String chapterId}.
				buttonId = buttonId - 100000 ;
				Object[] objs = (Object[]) findViewById(buttonId).getTag();
				hours = (Long) objs[0] * 1000;
				chapterId= (String)objs[1];
			}else{
				Object[] objs = (Object[]) v.getTag();
				hours = (Long) objs[0] * 1000;
				chapterId= (String)objs[1];
			}
			imageHandler.handleDetailImage(this,(ImageView)findViewById(buttonId), R.drawable.replaysel,0.06f,true,0.1f,0.10f,16);
			// The hidden TextView id is PLAYHIDDENTVID plus the button's offset from PLAYBUTTONID;
			// its text is the media path and its tag the courseware id.
			TextView courseWareId = (TextView) findViewById(SystemSet.PLAYHIDDENTVID+buttonId%SystemSet.PLAYBUTTONID);
			coursewareId = (String) courseWareId.getTag();
			synchronized (mLibVLC) {
				if(mLibVLC != null){
					mLibVLC.stop();
					String path = courseWareId.getText().toString();
					// With an empty path nothing is loaded or scheduled: isAvailable turns false,
					// a toast is shown and the dialog closes.
					if(path==null || "".equals(path)){
						isAvailable = false;
						Toast.makeText(this, "\u672c\u8bfe\u7a0b\u6682\u4e0d\u652f\u6301APP\u64ad\u653e", Toast.LENGTH_SHORT).show();
						imageHandler.closeProgressDialog();
						return ;
					}else{
						isAvailable = true;
						String videoType = path.subSequence(path.length()-3, path.length()).toString();
						if("wmv".equals(videoType)){
							path = path.replace("http", "mmsh");
						}
						mLibVLC.readMedia(path);
						handler = new SeekBarProcessHandler(this,mLibVLC,mSeekBar);
						// Waits off the UI thread until playback has started, so getLength is
						// known before the stored position is compared and applied.
						new Thread (new Runnable() {
							public void run() {
								while(!mLibVLC.isPlaying()){
									;
								}
								// Example: hours 90000 and a length of 600000 give 90 < 600, so
								// playback jumps to 90000. Flag "02" or a zero start plays from
								// the beginning.
								if(hours > 0 && !"02".equals(xuexiFlag) && hours/1000 < mLibVLC.getLength()/1000){
									isCompleted = false;
									mLibVLC.setTime(hours);
									dbRecPosi = hours; 
									// 用户播放课程表记录数据：观看时长(s)
									pauseTime = (hours+SystemSet.USERPLAYINFORECORD)/1000;
								}else{
									// A start second at or past the length's second marks the
									// lesson completed, which frees seeking.
									if(hours/1000 >= mLibVLC.getLength()/1000){
										isCompleted = true;
									}
									pauseTime = SystemSet.USERPLAYINFORECORD/1000;
								}
								imageHandler.closeProgressDialog();
								// Starts the seek bar updates one second after playback has begun.
								handler.sendEmptyMessageDelayed(0,1000);
							}
						}).start();
					}
				}
				//将其他课节播放按钮设置为正常状态
				setOtherPlayImg(buttonId);
				// Set again here on the UI thread; the start thread and the branch below may
				// overwrite it.
				dbRecPosi = hours;
				if(!"02".equals(xuexiFlag)){
					// The lesson is recorded only if it is unfinished or starts from zero. Right after
					// readMedia the player may not know the length yet (0), which counts as unfinished.
					if(hours/1000 < mLibVLC.getLength()/1000 || hours/1000 == 0 || mLibVLC.getLength() == 0){
						// Sent once per lesson start, before the periodic reports begin.
						UserPlayInfoHandler userPlayInfoHandler = new UserPlayInfoHandler();
						UserPlayInfoThread userPlayInfoThread = new UserPlayInfoThread(userPlayInfoHandler,userID,coursewareId,courseID);
						new Thread(userPlayInfoThread).start();
						// 记录播放位置(ms)
						dbRecPosi = mLibVLC.getTime();
						updateUserPlayInfoThread =
								new UpdateUserPlayInfoThread(mLibVLC,courseID,coursewareId,userID,chapterId,hours,dbRecPosi);
						// Each lesson gets a new pool, since the previous one was shut down above.
						// Reports start at once and repeat every USERPLAYINFORECORD ms.
						scheduledThreadPool = Executors.newScheduledThreadPool(5);
						scheduledThreadPool.scheduleAtFixedRate(updateUserPlayInfoThread, 0, SystemSet.USERPLAYINFORECORD, TimeUnit.MILLISECONDS);
					}
				}
			}
		}
	}
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press is handled, not key repeats, and it leaves the same way as the
		// return button.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			beforeQuit();
			if("XueXiFragment".equals(fromPage)){
				Intent intent = new Intent(this,MainActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("it", 3);
				intent.putExtra("selectedItem", bundle);
				startActivity(intent);
				finish();
			}else{
				finish();
			}
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Queues one report only when the start is before the end, the flag is not "02" and playback
	 * has moved past the start. Example: hours 90000, time 150000, length 600000 give 90 < 150, so
	 * 150000 is reported. A one-thread pool is created if none exists.
	 */
	private void beforeQuit(){
		dbRecPosi = mLibVLC.getTime();
		if(hours/1000 < mLibVLC.getLength()/1000){
			if(!"02".equals(xuexiFlag) && hours/1000 < dbRecPosi/1000 && mLibVLC!=null){
				if(scheduledThreadPool==null){
					scheduledThreadPool = Executors.newScheduledThreadPool(1);
				}
				updateUserPlayInfoThread =
						new UpdateUserPlayInfoThread(mLibVLC,courseID,coursewareId,userID,chapterId,hours,dbRecPosi);
				scheduledThreadPool.execute(updateUserPlayInfoThread);
			}
		}
		if(mLibVLC != null){
			mLibVLC.stop();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Reattaches the surface at its new size on every change; surfaceDestroyed detaches it.
        mLibVLC.attachSurface(holder.getSurface(), this, width, height);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mLibVLC.detachSurface();
	}

	/**
	 * Shows both the position and the length through millisToString, for example 65000 ms as
	 * "1:05".
	 */
	public void showVideoTime(int time, int length) {
		mTextTime.setText(millisToString(time));
		mTextLength.setText(millisToString(length));
	}

	// 进度条 改变事件
	private SeekBar.OnSeekBarChangeListener seekBarChangeListener =
		new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Only user drags are acted on; progress is in ms because it goes straight to setTime.
			if(fromUser){
				if(!isCompleted && mLibVLC != null){
					// Example: dbRecPosi 120000 and time 100000 give a cap of 120 s plus 10, so
					// 125000 is allowed, while 135000 snaps back to 120000 and shows a toast.
					long maxPoi = dbRecPosi >= mLibVLC.getTime()?dbRecPosi:mLibVLC.getTime();
					if(progress/1000L<=(maxPoi/1000+10)){
						if(!mLibVLC.isPlaying()){
							mLibVLC.play();
						}
						mLibVLC.setTime(progress);
					}else{
						mLibVLC.setTime(dbRecPosi);
						GC_Toast.showToast(KeChengBoFangActivity.this, "\u4e0d\u80fd\u8fdb\u884c\u524d\u8fdb\u64cd\u4f5c\uff01",1000);
						return ;
					}
				}else{
					// Completed lessons, or no player, skip the cap.
					if(mLibVLC!=null)
					mLibVLC.setTime(progress);
				}
			}
		}
	};

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// shutdown cancels the periodic report; removing message 0 stops the seek-bar updates.
		if(scheduledThreadPool!=null){
		    scheduledThreadPool.shutdown();
		    scheduledThreadPool = null;
		}
		if(handler!=null){
		    handler.removeMessages(0);
		    handler = null;
		}
		super.onDestroy();
	}

	private void setupView() {
		jiekeListLL = (LinearLayout) findViewById(R.id.kechengbofang_activity_jiekelist);

		surfaceViewLayout = (FrameLayout) findViewById(R.id.kechengbofang_activity_video_player_fl);
		surfaceView = (SurfaceView) findViewById(R.id.kechengbofang_activity_main_surface);
		surfaceHolder = surfaceView.getHolder();
		// The surface uses RGBX_8888 pixels; setupView also registers this activity for the
		// surface callbacks.
		surfaceHolder.setFormat(PixelFormat.RGBX_8888);
		surfaceHolder.addCallback(this);

		// Setup the controls
		mLayout = (FrameLayout) findViewById(R.id.kechengbofang_activity_video_player_overlay);
		mLayout.setVisibility(View.INVISIBLE);

		btnPlayPause = (ImageView) findViewById(R.id.kechengbofang_activity_video_player_key_playpause);
		btnSize = (ImageView) findViewById(R.id.kechengbofang_activity_video_player_key_size);
		btnFanhui = (ImageView) findViewById(R.id.kechengbofang_activity_video_player_key_fanhui);

		mTextTime = (TextView) findViewById(R.id.kechengbofang_activity_video_player_time);
		mTextLength = (TextView) findViewById(R.id.kechengbofang_activity_video_player_length);
		mSeekBar = (SeekBar) findViewById(R.id.kechengbofang_activity_video_player_seekbar);

		mSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);

		btnPlayPause.setOnClickListener(this);
		btnSize.setOnClickListener(this);

		btnFanhui.setOnClickListener(this);
		videoPlayerKeyLayout = (RelativeLayout) findViewById(R.id.kechengbofang_activity_video_player_key_rl);
		videoPlayerKeyLayout.setVisibility(View.INVISIBLE);

		surfaceView.setOnTouchListener(this);
	}

	/**
	 * 修改播放窗口的大小
	 */
	private void changeSurfaceSize() {
		// get screen size
		int dw = getWindow().getDecorView().getWidth();
		int dh = getWindow().getDecorView().getHeight();

		// calculate aspect ratio
		double ar = (double) mSarNum / (double) mSarDen;
		
		boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		
		// Swaps the decor width and height when they disagree with the reported orientation, for
		// example during a rotation.
		if (dw > dh && isPortrait || dw < dh && !isPortrait){
			int d = dw;
			dw = dh;
			dh = d;
		}

		// Guards the divisions below against a zero-sized window or video.
		if (dw * dh == 0 || mVideoWidth * mVideoHeight == 0) {
			Log.e(TAG, "Invalid surface size");
			return;
		}

		// calculate display aspect ratio
		if (ar == 1) {
			// A 1:1 sample ratio uses the visible frame ratio alone; for 1280×720 this is 1.78.
			ar = (double) mVideoVisibleWidth / (double) mVideoVisibleHeight;
		}else{
			ar = ar * (double) mVideoVisibleWidth / (double) mVideoVisibleHeight;
		}
		
		// Example: a 1080×1920 portrait window has dar 0.5625 < 1.78, so best fit keeps width 1080
		// and sets height (int)(1080/1.78) = 607.
		double dar = (double) dw / (double) dh;

		switch (mCurrentSize) {
			case SURFACE_BEST_FIT:
				if (dar < ar)
					dh = (int) ((double) dw / ar);
				else
					dw = (int) ((double) dh * ar);

				jiekeListLL.setVisibility(View.VISIBLE);

				// Best fit locks portrait and keeps the lesson list; original hides the list and
				// lets the sensor rotate.
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				
				LinearLayout.LayoutParams layoutLp1 =
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,0,1.0f);
				layoutLp1.gravity = Gravity.TOP;
				surfaceViewLayout.setLayoutParams(layoutLp1);

				break;
			case SURFACE_ORIGINAL:
				jiekeListLL.setVisibility(View.GONE);
				
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

				ViewGroup.LayoutParams layoutLp =surfaceViewLayout.getLayoutParams();
				layoutLp.width = dw;
				layoutLp.height = dh;
				surfaceViewLayout.setLayoutParams(layoutLp);
				break;
		}

		// The buffer keeps the video's pixel size while the view is scaled to dw×dh.
		surfaceHolder.setFixedSize(mVideoWidth, mVideoHeight);
		ViewGroup.LayoutParams videoLayoutParams = surfaceView.getLayoutParams();
		videoLayoutParams.width = dw;
		videoLayoutParams.height = dh;
		surfaceView.setLayoutParams(videoLayoutParams);

		surfaceView.invalidate();
	}

	/**
	 * Example: 3725000 ms gives "1:02:05", 65000 gives "1:05" and -65000 gives "-1:05"; hours
	 * appear only when non-zero.
	 */
	public static String millisToString(long millis) {
		boolean negative = millis < 0;
		millis = java.lang.Math.abs(millis);

		millis /= 1000;
		int sec = (int) (millis % 60);
		millis /= 60;
		int min = (int) (millis % 60);
		millis /= 60;
		int hours = (int) millis;

		String time;
		// Locale.US keeps the digits ASCII whatever the device locale.
		DecimalFormat format = (DecimalFormat) NumberFormat.getInstance(Locale.US);
		format.applyPattern("00");
		if (millis > 0) {
			time = (negative ? "-" : "") + hours + ":" + format.format(min) + ":" + format.format(sec);
		} else {
			time = (negative ? "-" : "") + min + ":" + format.format(sec);
		}
		return time;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only a finger-down on the video shows a hidden overlay; touches while it is visible
		// change nothing.
		if (v == surfaceView && event.getAction() == MotionEvent.ACTION_DOWN) {
			if(videoPlayerKeyLayout.getVisibility()!= View.VISIBLE){
				if(mLibVLC.isPlaying()){
					this.btnPlayPause.setImageResource(R.drawable.ic_pause_selector);
				}else{
					this.btnPlayPause.setImageResource(R.drawable.ic_play_selector);
				}
				videoPlayerKeyLayout.setVisibility(View.VISIBLE);
				// 控制面板消失
				if(isAvailable){
					// The overlay is scheduled to hide after 5000 ms only when the lesson can be
					// played; otherwise its buttons stay hidden.
					findViewById(R.id.kechengbofang_activity_video_player_key_playpause).setVisibility(View.VISIBLE);
					findViewById(R.id.kechengbofang_activity_video_player_key_size).setVisibility(View.VISIBLE);
					mLayout.setVisibility(View.VISIBLE);
					Message msg = mHandler.obtainMessage(INVISIBITY);
					mHandler.sendMessageDelayed(msg, 5000);
				}else{
					findViewById(R.id.kechengbofang_activity_video_player_key_playpause).setVisibility(View.INVISIBLE);
					findViewById(R.id.kechengbofang_activity_video_player_key_size).setVisibility(View.INVISIBLE);
				}
			}
		}
		// The return value is whatever the activity's own onTouchEvent returns.
		return onTouchEvent(event);
	}

	/**
	 * 其他课时播放按钮重置
	 * @param buttonId
	 */
	private void setOtherPlayImg(int buttonId) {
		// Starts at 1 because button ids run from PLAYBUTTONID+1; the chosen buttonId is skipped.
		for(int i = 1; i<= playBtnSize;i++){
			if(SystemSet.PLAYBUTTONID+i != buttonId){
				imageHandler.handleDetailImage(this,
						(ImageView)findViewById(SystemSet.PLAYBUTTONID+i), R.drawable.replay,0.06f,true,0.1f,0.1f);
			}
		}
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		degree = newConfig.orientation;
		// Only original mode resizes on rotation; best fit has already locked portrait.
		if(mCurrentSize == SURFACE_ORIGINAL){
			if(preDegree != degree){
				preDegree = degree;
				
				jiekeListLL.setVisibility(View.GONE);
				
				ViewGroup.LayoutParams layoutLp =surfaceViewLayout.getLayoutParams();
				
				if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
					// Landscape swaps the screen height and width that ImageHandler reports, so
					// the frame fills the rotated screen.
					layoutLp.width = ImageHandler.getScreenHeight();
					layoutLp.height = ImageHandler.getScreenWidth();
				}else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
					layoutLp.width = ImageHandler.getScreenWidth();
					// Portrait uses 90% of the screen height, for example 1920 gives 1728.
					layoutLp.height = (int)(ImageHandler.getScreenHeight()*0.9);
				}
				surfaceViewLayout.setLayoutParams(layoutLp);
	
				surfaceHolder.setFixedSize(mVideoWidth, mVideoHeight);
				ViewGroup.LayoutParams videoLayoutParams = surfaceView.getLayoutParams();
				
				if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
					videoLayoutParams.width = ImageHandler.getScreenHeight();
					videoLayoutParams.height = ImageHandler.getScreenWidth();
				}else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
					videoLayoutParams.width = ImageHandler.getScreenWidth();
					videoLayoutParams.height = (int)(ImageHandler.getScreenHeight()*0.9);
				}
				surfaceView.setLayoutParams(videoLayoutParams);
				surfaceView.invalidate();
			}
		}
	}

	// 在这里获得分辨率大小
	@Override
	public void setSurfaceSize(int width, int height, int visible_width, int visible_height, int sar_num, int sar_den) {
		// Zero-sized reports are ignored, so the last valid size is kept.
		if (width * height == 0)
			return;

		// store video size
		mVideoHeight = height;
		mVideoWidth = width;
		mVideoVisibleHeight = visible_height;
		mVideoVisibleWidth = visible_width;
		mSarNum = sar_num;
		mSarDen = sar_den;
		// This may run off the UI thread, so the resize is posted to mHandler rather than done
		// here.
		Message msg = mHandler.obtainMessage(SURFACE_SIZE);
		mHandler.sendMessage(msg);
	}
}
