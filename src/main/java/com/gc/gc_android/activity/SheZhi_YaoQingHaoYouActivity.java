/*
 * Shows an invite screen with four ways to share the app: a WeChat chat, WeChat Moments, QQ, or an
 * SMS invitation screen. onCreate creates the shared Tencent instance and reads the stored text
 * size before initViews binds the rows, so the size is known when it is applied. onClick routes
 * each tap. The two WeChat rows call share2weixin with scene 0 or 1, the QQ row builds a share
 * bundle for mTencent with a listener that toasts the response, and the SMS row starts
 * SheZhi_YaoQingHaoYou_InvitationActivity.
 */
package com.gc.gc_android.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.gc.gc_android.R;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * 设置——邀请好友
 * 
 */
public class SheZhi_YaoQingHaoYouActivity extends Activity implements
		View.OnClickListener {
	/**
	 * 微信好友
	 */
	private TextView weixinhaoyou_tv;
	/**
	 * 微信朋友圈
	 */
	private TextView weixinpengyouquan_tv;
	/**
	 * QQ好友
	 */
	private TextView qq_tv;
	/**
	 * 短信邀请
	 */
	private TextView duanxin_tv;
	/**
	 * 返回
	 */
	private TextView back_tv;
	/** * 基本字号 */
	private int FONT_SIZE;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 不显示程序的标题栏
		setContentView(R.layout.activity_shezhi_yaoqinghaoyou);
		// The instance is stored in the static mTencent here, and onClickShare uses it later, so
		// it must be created before any QQ tap.
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",
				SheZhi_YaoQingHaoYouActivity.this.getApplicationContext());
		SharedPreferences userSharedPreferences = getSharedPreferences("user",
				MODE_PRIVATE);
		// Falls back to 16 when nothing is stored; SheZhi_ZiTiActivity writes this same "user" key
		// with 12, 15, 18 or 20.
		FONT_SIZE = userSharedPreferences.getInt("defaultTextSize", 16);
		initViews();
	}

	/** 绑定界面中的元素 */
	private void initViews() {
		weixinhaoyou_tv = (TextView) findViewById(R.id.weixinhaoyou_tv);
		weixinpengyouquan_tv = (TextView) findViewById(R.id.weixinpengyouquan_tv);
		qq_tv = (TextView) findViewById(R.id.qq_tv);
		duanxin_tv = (TextView) findViewById(R.id.duanxin_tv);
		back_tv = (TextView) findViewById(R.id.back_tv);
		weixinhaoyou_tv.setOnClickListener(this);
		weixinpengyouquan_tv.setOnClickListener(this);
		qq_tv.setOnClickListener(this);
		duanxin_tv.setOnClickListener(this);
		back_tv.setOnClickListener(this);
		TextView tv1 = (TextView) findViewById(R.id.tv1);
		// setTextSize(float) takes the value in sp, so a stored 18 gives 18sp text on each of the
		// five views.
		tv1.setTextSize(FONT_SIZE);
		weixinhaoyou_tv.setTextSize(FONT_SIZE);
		weixinpengyouquan_tv.setTextSize(FONT_SIZE);
		qq_tv.setTextSize(FONT_SIZE);
		duanxin_tv.setTextSize(FONT_SIZE);
	}

	private IWXAPI api;

	/** 分享到微信，flag 为 0 时发给好友，为 1 时发到朋友圈 */
	private void share2weixin(int flag) {

		String url = "http://203.0.113.10:28080/app-web/App_Android.apk";
		// The WeChat API object is created and registered again on every share, using the app id
		// kept in SplashScreen.
		api = WXAPIFactory.createWXAPI(this, SplashScreen.APP_ID, true);
		api.registerApp(SplashScreen.APP_ID);

		// When WeChat is missing, only a toast is shown and no request is built.
		if (!api.isWXAppInstalled()) {
			Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
		} else {
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = url;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.description = "为专业技术人员提供随时随地学习的平台，提供在线选课、购课和学习功能，实时查询学时档案。";
			msg.title = "示例学堂在线APP";
			Bitmap thumb = BitmapFactory.decodeResource(getResources(),
					R.drawable.gcjy);
			msg.setThumbImage(thumb);
			SendMessageToWX.Req req = new SendMessageToWX.Req();

			// The current time in milliseconds gives each request its own transaction tag.
			req.transaction = String.valueOf(System.currentTimeMillis());

			req.message = msg;
			// The scene is taken straight from flag, so onClick's 0 and 1 choose between the chat
			// and Moments targets.
			req.scene = flag;
			api.sendReq(req);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_tv:
			finish();
			break;
		case R.id.weixinhaoyou_tv:
			share2weixin(0);
			break;
		case R.id.weixinpengyouquan_tv:
			share2weixin(1);
			break;
		case R.id.qq_tv:
			onClickShare();
			break;
		case R.id.duanxin_tv:
			Intent intent = new Intent(
					SheZhi_YaoQingHaoYouActivity.this,
					SheZhi_YaoQingHaoYou_InvitationActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void onClickShare() {

		final Bundle params = new Bundle();
		params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE,
				QQShare.SHARE_TO_QQ_TYPE_DEFAULT);// 分享内容类型
		params.putString(QQShare.SHARE_TO_QQ_TITLE, "示例学堂在线APP");// 分享显示的标题
		params.putString(QQShare.SHARE_TO_QQ_SUMMARY,
				"为专业技术人员提供随时随地学习的平台，提供在线选课、购课和学习功能，实时查询学时档案。");// 分享摘要
		params.putString(QQShare.SHARE_TO_QQ_TARGET_URL,
				"http://203.0.113.10:28080/app-web/App_Android.apk");// 分享链接
		params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL,
				"http://203.0.113.10:28080/imgserver/app_logo.jpg");// 分享图片
		params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "示例学堂在线APP");
		// The result comes back through BaseUiListener; the bundle above is all the content QQ
		// receives.
		mTencent.shareToQQ(SheZhi_YaoQingHaoYouActivity.this, params,
				new BaseUiListener());

	}

	public static Tencent mTencent;

	private class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			// Only a completed share gives feedback: the response's string form is toasted, while
			// cancel and error do nothing.
			Toast.makeText(SheZhi_YaoQingHaoYouActivity.this,
					response.toString(), Toast.LENGTH_SHORT).show();

		}

		@Override
		public void onCancel() {
		}

		@Override
		public void onError(UiError arg0) {
		}
	}

}
