/*
 * Shows the signed-in user's page: it builds every label, icon and click target from the private
 * "user" SharedPreferences, and opens other screens or starts async tasks when those targets are
 * tapped. onCreateView inflates the layout, creates the ImageHandler and then calls initViews,
 * which fills the page and registers this fragment as the click listener. onClick starts
 * activities with request codes 0, 1, 4 and 5. onActivityResult re-reads the matching preference
 * only when a screen returns result code 100. onHiddenChanged re-reads the counters and balance
 * each time the fragment is shown again, and logout clears the preferences and switches
 * MainActivity to item 5.
 */
package com.gc.gc_android.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gc.gc_android.R;
import com.gc.gc_android.activity.GeRenZiLiaoActivity;
import com.gc.gc_android.activity.MainActivity;
import com.gc.gc_android.activity.MyOrderActivity;
import com.gc.gc_android.activity.SheZhiActivity;
import com.gc.gc_android.activity.WoDeDiZhiActivity;
import com.gc.gc_android.activity.WoDeQianBaoActivity;
import com.gc.gc_android.activity.XueShiDangAnActivity;
import com.gc.gc_android.async.KeChengPingJiaAsync;
import com.gc.gc_android.async.WoDoShouCangListAsync;
import com.gc.gc_android.defined.GC_Fragment;
import com.gc.gc_android.tools.ImageHandler;
import com.gc.gc_android.tools.SystemSet;
import com.gc.gc_android.uploadpic.CircleImg;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 
 * 
 * 我的
 * 
 */
public class WoDeLoginInFragment extends GC_Fragment implements View.OnClickListener {

	/**
	 * Opened in initViews and used by every later method, so initViews must run before any click,
	 * hide or result callback.
	 */
	private SharedPreferences userSharedPreferences;
	private String userPhoto;
	private View view;
	/**
	 * Base text size, read from "defaultTextSize" with a default of 20; FONT_SIZE_M is always four
	 * smaller.
	 */
	private int FONT_SIZE;
	private int FONT_SIZE_M;
	private CircleImg avatarImg;

	private ImageHandler imageHandler;
	private int fragmentIndex = 51;

	/**
	 * The layout is inflated before super.onCreateView, and the ImageHandler is created before
	 * initViews, because initViews uses both view and imageHandler on its first line that touches
	 * them.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.wode_login_in_fragment, container,
				false);
		super.onCreateView(inflater, container, savedInstanceState);
		WindowManager wm = getActivity().getWindowManager();
		imageHandler = new ImageHandler(wm);
		initViews();
		return view;
	}

	/**
	 * Reads the user preferences and fills the whole page; it also runs again from
	 * onActivityResult for request code 5, and then re-reads every value and re-registers every
	 * listener.
	 */
	private void initViews() {

		userSharedPreferences = getActivity().getSharedPreferences("user",
				Activity.MODE_PRIVATE);
		FONT_SIZE = userSharedPreferences.getInt("defaultTextSize", 20);
		// With the default of 20 this gives 16, the size used for the secondary lines in the
		// header, the pending-review count and the balance.
		FONT_SIZE_M = FONT_SIZE - 4;
		userPhoto = userSharedPreferences.getString("userphoto", "");
		// The photo is loaded only when a non-empty URL is stored, so with no "userphoto" entry
		// the image keeps whatever the layout gives it.
		if (userPhoto != null && !"".equals(userPhoto)) {
			ImageLoader imageLoader = ImageLoader.getInstance();
			ImageView imageView = (ImageView) view
					.findViewById(R.id.wode_loginin_fragment_photo);
			imageLoader.displayImage(userPhoto, imageView);
		}
		// Uses the same view id as the photo loaded just above, so avatarImg and that ImageView
		// are one widget.
		avatarImg = (CircleImg) view
				.findViewById(R.id.wode_loginin_fragment_photo);
		imageHandler.handleTextView(view, R.id.wode_loginin_fragment_zhanghao,
				FONT_SIZE, userSharedPreferences.getString("userName", ""),
				Gravity.CENTER, 255, 255, 255);
		// Missing keys become empty text, not an error: with no "courseNum" and no
		// "surplusIntegral" stored, the two lines end in an empty value and 0.
		imageHandler.handleTextView(
				view,
				R.id.wode_loginin_fragment_txt,
				FONT_SIZE_M,
				"本年学时：" + userSharedPreferences.getString("courseNum", "")
						+ "\n当前积分："
						+ userSharedPreferences.getLong("surplusIntegral", 0L),
				Gravity.LEFT, 255, 255, 255);

		imageHandler
				.handleDetailImage(
						view,
						R.id.wode_loginin_fragment_youjiantou,
						R.drawable.youjiantou,
						0.1F,
						true,
						0.1F, true);
		// Both the arrow and the account-name text open the profile screen, and both map to one
		// branch in onClick.
		view.findViewById(R.id.wode_loginin_fragment_youjiantou).setOnClickListener(this);
		view.findViewById(R.id.wode_loginin_fragment_zhanghao).setOnClickListener(this);

		imageHandler.handleDetailImage(view, R.id.wode_loginin_fragment_tubiao_weifukuan,
				R.drawable.weifukuan,
				0.1F, true,
				0.12F, true);
		// The count is put in parentheses, for example "(3)" when orderUnpayNum is "3", or "()"
		// when the key is missing.
		imageHandler.handleTextView(view,
				R.id.wode_loginin_fragment_tubiao_weifukuan_txt, FONT_SIZE,
				SystemSet.WEIFUKUAN + "("
						+ userSharedPreferences.getString("orderUnpayNum", "")
						+ ")", Gravity.LEFT, 85, 85, 85);

		imageHandler.handleDetailImage(view, R.id.wode_loginin_fragment_tubiao_kechengshoucang,
				R.drawable.kechengshoucang,
				0.1F, true,
				0.12F, true);
		imageHandler.handleTextView(view,
				R.id.wode_loginin_fragment_tubiao_kechengshoucang_txt, FONT_SIZE,
				SystemSet.KECHENGSHOUCANG+ "("
						+ userSharedPreferences.getString("collectCount", "")
						+ ")", Gravity.LEFT, 85, 85, 85);


		// The click is set on the enclosing _ll containers, not on the icon or text, so a tap
		// anywhere in the block reaches onClick.
		view.findViewById(R.id.wode_loginin_fragment_tubiao_kechengshoucang_ll).setOnClickListener(this);
		view.findViewById(R.id.wode_loginin_fragment_tubiao_weifukuan_ll).setOnClickListener(this);

		imageHandler.handleDetailImage(view,
				R.id.wode_loginin_fragment_list_1_img, R.drawable.wodedingdan,
				0.08F, true,
				0.08F, true);
		imageHandler.handleTextView(view,
				R.id.wode_loginin_fragment_list_1_text, FONT_SIZE,
				SystemSet.WODEDINGDAN, Gravity.LEFT, 85, 85, 85);

		imageHandler
				.handleDetailImage(
						view,
						R.id.wode_loginin_fragment_list_1_qianjin,
						R.drawable.youjiantou2,
						0.05F,
						true,
						0.05F, false);
		view.findViewById(R.id.wode_loginin_fragment_list_1)
				.setOnClickListener(this);

		imageHandler.handleDetailImage(view,
				R.id.wode_loginin_fragment_list_2_img, R.drawable.xueshidangan,
				0.08F, true,
				0.08F, true);
		imageHandler.handleTextView(view,
				R.id.wode_loginin_fragment_list_2_text, FONT_SIZE,
				SystemSet.XUESHIDANGAN, Gravity.LEFT, 85, 85, 85);

		imageHandler
				.handleDetailImage(
						view,
						R.id.wode_loginin_fragment_list_2_qianjin,
						R.drawable.youjiantou2,
						0.05F,
						true,
						0.05F, false);
		view.findViewById(R.id.wode_loginin_fragment_list_2)
				.setOnClickListener(this);

		imageHandler.handleDetailImage(view,
				R.id.wode_loginin_fragment_list_3_img, R.drawable.fapiaoguanli,
				0.08F, true,
				0.08F, true);
		imageHandler.handleTextView(view,
				R.id.wode_loginin_fragment_list_3_text, FONT_SIZE,
				SystemSet.FAPIAOGUANLI, Gravity.LEFT, 85, 85, 85);

		imageHandler
				.handleDetailImage(
						view,
						R.id.wode_loginin_fragment_list_3_qianjin,
						R.drawable.youjiantou2,
						0.05F,
						true,
						0.05F, false);
		view.findViewById(R.id.wode_loginin_fragment_list_3)
				.setOnClickListener(this);

		
		imageHandler.handleDetailImage(view,
				R.id.wode_loginin_fragment_list_4_img, R.drawable.jifenshangcheng,
				0.08F, true,
				0.08F, true);
		imageHandler.handleTextView(view,
				R.id.wode_loginin_fragment_list_4_text, FONT_SIZE,
				SystemSet.JIFENSHANGCHENG, Gravity.LEFT, 85, 85, 85);

		imageHandler
				.handleDetailImage(
						view,
						R.id.wode_loginin_fragment_list_4_qianjin,
						R.drawable.youjiantou2,
						0.05F,
						true,
						0.05F, false);
		view.findViewById(R.id.wode_loginin_fragment_list_4)
				.setOnClickListener(this);
		

		imageHandler.handleDetailImage(view,
				R.id.wode_loginin_fragment_list_5_img, R.drawable.kechengpinjia,
				0.08F, true,
				0.08F, true);

		imageHandler.handleTextView(view,
				R.id.wode_loginin_fragment_list_5_text, FONT_SIZE,
				SystemSet.KECHENGPINGJIA, Gravity.LEFT, 85, 85, 85);
		// The pending-review count is appended after "*" and uses the smaller size; with no stored
		// value the text ends in "*".
		imageHandler.handleTextView(view,
				R.id.wode_loginin_fragment_list_5_text1, FONT_SIZE_M,
				"待评价*"
						+ userSharedPreferences.getString("daipingjiaCount", ""),
				Gravity.RIGHT, 255, 255, 255);

		imageHandler
				.handleDetailImage(
						view,
						R.id.wode_loginin_fragment_list_5_qianjin,
						R.drawable.youjiantou2,
						0.05F,
						true,
						0.05F, false);
		view.findViewById(R.id.wode_loginin_fragment_list_5)
				.setOnClickListener(this);

		imageHandler.handleDetailImage(view,
				R.id.wode_loginin_fragment_list_6_img, R.drawable.wodeqianbao,
				0.08F, true,
				0.08F, true);

		imageHandler.handleTextView(view,
				R.id.wode_loginin_fragment_list_6_text, FONT_SIZE,
				SystemSet.WODEQIANBAO, Gravity.LEFT, 85, 85, 85);
		// The balance is shown as the stored string after the currency sign, with no numeric
		// formatting applied here.
		imageHandler.handleTextView(view,
				R.id.wode_loginin_fragment_list_6_text1, FONT_SIZE_M,
				"账户余额：￥"
						+ userSharedPreferences.getString("balance", ""),
				Gravity.RIGHT, 85, 85, 85);
		imageHandler
				.handleDetailImage(
						view,
						R.id.wode_loginin_fragment_list_6_qianjin,
						R.drawable.youjiantou2,
						0.05F,
						true,
						0.05F, false);
		view.findViewById(R.id.wode_loginin_fragment_list_6)
				.setOnClickListener(this);


		imageHandler.handleDetailImage(view,
				R.id.wode_loginin_fragment_list_7_img, R.drawable.wodedizhi,
				0.08F, true,
				0.08F, true);
		imageHandler.handleTextView(view,
				R.id.wode_loginin_fragment_list_7_text, FONT_SIZE,
				SystemSet.WODEDIZHI, Gravity.LEFT, 85, 85, 85);

		imageHandler
				.handleDetailImage(
						view,
						R.id.wode_loginin_fragment_list_7_qianjin,
						R.drawable.youjiantou2,
						0.05F,
						true,
						0.05F, false);
		view.findViewById(R.id.wode_loginin_fragment_list_7)
				.setOnClickListener(this);


		// The logout row; its branch in onClick erases all stored user data.
		imageHandler.handleTextView(view,
				R.id.wode_loginin_fragment_list_tuichu_text, FONT_SIZE,
				SystemSet.EXIT, Gravity.CENTER, 255, 255, 255);
		view.findViewById(R.id.wode_loginin_fragment_list_tuichu)
				.setOnClickListener(this);
		
		//我的
		getActivity().findViewById(R.id.wode_title_shezhi)
		.setOnClickListener(this);
		// These two title-bar views are looked up in the host activity's layout, not in this
		// fragment's view, so they must already exist there when initViews runs.
		getActivity().findViewById(R.id.wode_title_xiaoxi)
		.setOnClickListener(this);
	}

	/**
	 * Refreshes only the values that other screens may change (header counts, favourites, unpaid
	 * orders, pending reviews, balance) each time the fragment becomes visible; the photo and user
	 * name are not re-read here.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			Log.i("onHiddenChanged", "show");

			imageHandler.handleTextView(
					view,
					R.id.wode_loginin_fragment_txt,
					FONT_SIZE_M,
					"本年学时：" + userSharedPreferences.getString("courseNum", "")
							+ "\n当前积分："
							+ userSharedPreferences.getLong("surplusIntegral", 0L),
					Gravity.LEFT, 255, 255, 255);

			imageHandler.handleTextView(view,
					R.id.wode_loginin_fragment_tubiao_kechengshoucang_txt, FONT_SIZE,
					SystemSet.KECHENGSHOUCANG+ "("
							+ userSharedPreferences.getString("collectCount", "")
							+ ")", Gravity.LEFT, 85, 85, 85);
			
			imageHandler.handleTextView(view,
					R.id.wode_loginin_fragment_tubiao_weifukuan_txt, FONT_SIZE,
					SystemSet.WEIFUKUAN + "("
							+ userSharedPreferences.getString("orderUnpayNum", "")
							+ ")", Gravity.LEFT, 85, 85, 85);

			imageHandler.handleTextView(view,
					R.id.wode_loginin_fragment_list_5_text1, FONT_SIZE_M,
					"待评价*"
							+ userSharedPreferences.getString("daipingjiaCount", ""),
					Gravity.RIGHT, 255, 255, 255);
			imageHandler.handleTextView(view,
					R.id.wode_loginin_fragment_list_6_text1, FONT_SIZE_M,
					"账户余额：￥"
							+ userSharedPreferences.getString("balance", ""),
					Gravity.RIGHT, 85, 85, 85);
		} else {
			Log.i("onHiddenChanged", "hidden");
		}
	}

	/**
	 * Dispatches on the tapped view's id, and each id maps to one branch.
	 */
	@Override
	public void onClick(View v) {
		// Request codes passed to startActivityForResult here must match the branches in
		// onActivityResult: 0 profile, 1 orders, 4 wallet, 5 settings.
		if (v.getId() == R.id.wode_loginin_fragment_youjiantou || v.getId() == R.id.wode_loginin_fragment_zhanghao) {
			Intent intent = new Intent(getActivity(), GeRenZiLiaoActivity.class);
			startActivityForResult(intent, 0);
		} else if (v.getId() == R.id.wode_loginin_fragment_list_1) {
			Intent intent = new Intent(getActivity(), MyOrderActivity.class);
			// The unpaid-orders block below opens the same activity with page 1 and the same
			// request code 1, so both paths refresh the unpaid count on return.
			intent.putExtra("page", 0);
			startActivityForResult(intent, 1);
		} else if (v.getId() == R.id.wode_loginin_fragment_list_2) {
			Intent intent = new Intent(getActivity(), XueShiDangAnActivity.class);
			// Started through the activity rather than this fragment, so no result is delivered
			// back to this fragment's onActivityResult.
			getActivity().startActivity(intent);

		} else if (v.getId() == R.id.wode_loginin_fragment_list_3) {
			// Items list_3 and list_4 and the message title button only show a toast and open
			// nothing.
			Toast.makeText(v.getContext(), "APP暂未开通此功能,请登录网站使用此功能",
					Toast.LENGTH_SHORT).show();
		} else if (v.getId() == R.id.wode_loginin_fragment_list_4) {
			Toast.makeText(v.getContext(), "APP暂未开通此功能,请登录网站使用此功能",
					Toast.LENGTH_SHORT).show();
		} else if (v.getId() == R.id.wode_loginin_fragment_list_5) {
			// The task gets the activity, the tapped view and this fragment, and is executed with
			// the stored user id, which is empty text when no "id" is stored.
			KeChengPingJiaAsync async=new KeChengPingJiaAsync(getActivity(),v,this);
			async.execute(userSharedPreferences.getString("id", ""));
		} else if (v.getId() == R.id.wode_loginin_fragment_list_6) {
			Intent intent = new Intent(getActivity(), WoDeQianBaoActivity.class);
			startActivityForResult(intent, 4);
		} else if (v.getId() == R.id.wode_loginin_fragment_list_7) {
			Intent intent = new Intent(getActivity(), WoDeDiZhiActivity.class);
			getActivity().startActivity(intent);
		} else if (v.getId() == R.id.wode_loginin_fragment_tubiao_kechengshoucang_ll) {
			// Same pattern as the review task: the stored user id is the first execute argument,
			// followed by the fixed values shown.
			WoDoShouCangListAsync woDoShouCang=new WoDoShouCangListAsync(getActivity(), v,10,this);
			woDoShouCang.execute(
					userSharedPreferences.getString("id", ""),"first", 1, 20, null, null, null);
		} else if (v.getId() == R.id.wode_loginin_fragment_tubiao_weifukuan_ll) {
			Intent intent = new Intent(getActivity(), MyOrderActivity.class);
			intent.putExtra("page", 1);
			startActivityForResult(intent, 1);
		} else if (v.getId() == R.id.wode_loginin_fragment_list_tuichu) {
			// Logout: clear removes every key in the "user" file, not only the login fields, so
			// the font size falls back to 20 on the next initViews.
			SharedPreferences.Editor editor = userSharedPreferences.edit();
			editor.clear();
			// commit writes synchronously, so the preferences are already empty when MainActivity
			// switches item below.
			editor.commit();
			((TextView) getActivity().findViewById(
					R.id.gouwuche_number_tv)).setVisibility(View.GONE);
			// The shared cart counter is reset along with hiding its badge, so both agree at zero;
			// the cast below requires the host activity to be MainActivity.
			SystemSet.GOUWUCHENUMBER=0;
			((MainActivity)getActivity()).setChioceItem(5);
		}else  if(v.getId()==R.id.wode_title_shezhi){
			Intent intent = new Intent(getActivity(), SheZhiActivity.class);
			startActivityForResult(intent,5);
		}else  if(v.getId()==R.id.wode_title_xiaoxi){
			Toast.makeText(v.getContext(), "APP暂未开通此功能,请登录网站使用此功能",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Results arrive here because the activities were started with this fragment's
	 * startActivityForResult; results from list_2 and list_7, which went through the activity, do
	 * not.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("wodeloginin", "requestCode:" + requestCode + "resultCode:"
				+ resultCode);
		// Only result code 100 triggers a refresh; any other result is just logged and the page
		// stays as it was.
		if (resultCode == 100) {
			// For the profile screen only the photo is reloaded, and again only when a non-empty
			// URL is stored.
			if (requestCode == 0) {
				userPhoto = userSharedPreferences.getString("userphoto", "");
				if (userPhoto != null && !"".equals(userPhoto)) {
					ImageLoader imageLoader = ImageLoader.getInstance();
					ImageView imageView = (ImageView) view
							.findViewById(R.id.wode_loginin_fragment_photo);
					imageLoader.displayImage(userPhoto, imageView);
				}
			} else if (requestCode == 1) {				
				// Request code 1 comes from both the order list and the unpaid block, and
				// refreshes the unpaid count.
				imageHandler.handleTextView(view,
						R.id.wode_loginin_fragment_tubiao_weifukuan_txt, FONT_SIZE,
						SystemSet.WEIFUKUAN + "("
								+ userSharedPreferences.getString("orderUnpayNum", "")
								+ ")", Gravity.LEFT, 85, 85, 85);
			} else if(requestCode == 2) {
				// No startActivityForResult call in this class uses request codes 2 or 3; these
				// branches refresh the favourites and pending-review counts when such a result
				// arrives.
				imageHandler.handleTextView(view,
						R.id.wode_loginin_fragment_tubiao_kechengshoucang_txt, FONT_SIZE,
						SystemSet.KECHENGSHOUCANG+ "("
								+ userSharedPreferences.getString("collectCount", "")
								+ ")", Gravity.LEFT, 85, 85, 85);
			}else if(requestCode == 3) {
				imageHandler.handleTextView(view,
						R.id.wode_loginin_fragment_list_5_text1, FONT_SIZE_M,
						"待评价*"
								+ userSharedPreferences.getString("daipingjiaCount", ""),
						Gravity.RIGHT, 255, 255, 255);
			}else if(requestCode == 4) {
				imageHandler.handleTextView(view,
						R.id.wode_loginin_fragment_list_6_text1, FONT_SIZE_M,
						"账户余额：￥"
								+ userSharedPreferences.getString("balance", ""),
						Gravity.RIGHT, 85, 85, 85);
			}
			else if(requestCode == 5) {
				// After settings returns, the whole page is rebuilt so that a changed
				// defaultTextSize takes effect, for example 24 giving a secondary size of 20.
				initViews();
			}
		}
	}
}
