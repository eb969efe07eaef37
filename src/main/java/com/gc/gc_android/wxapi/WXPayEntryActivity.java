/*
 * Handles WeChat payment results. The launching intent is passed to the WXAPI, which calls back
 * onResp. On a successful payment, a flag in the "user" preferences picks the follow-up: "01" adds
 * the stored money to the balance and opens WoDeQianBaoActivity. "02" runs LearnCourseAsync and
 * updates the unpaid-order count and points from the "order" preferences. The activity finishes
 * after every response.
 */
package com.gc.gc_android.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.gc.gc_android.activity.WoDeQianBaoActivity;
import com.gc.gc_android.async.LearnCourseAsync;
import com.gc.gc_android.weixinpay.Constants;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付页面
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	// IWXAPI 是第三方app和微信通信的openapi接口
	private IWXAPI api;
    private SharedPreferences userInfo;
    private SharedPreferences order;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	
    	api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
        // handleIntent reads the WeChat result carried by the intent and calls onReq or onResp on
        // this handler.
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// When the activity is reused, setIntent makes getIntent return the newest result before
		// it is handled.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	/**
	 * 接收到微信请求时调用
	 */
	@Override
	public void onReq(BaseReq req) {
	}

	/**
	 * 支付结果回调
	 */
	@Override
	public void onResp(BaseResp resp) {
		// 类型5（支付），且支付成功
		if(resp.getType() == 5 && resp.errCode == BaseResp.ErrCode.ERR_OK){
			userInfo = getSharedPreferences("user", Context.MODE_PRIVATE);
			order = getSharedPreferences("order", Context.MODE_PRIVATE);
			String flag = userInfo.getString("weixinResultFlag", "");
			if(!"".equals(flag) && "01".equals(flag)){
				SharedPreferences.Editor editor = userInfo.edit();
				// Both values must be numeric strings, because Double.valueOf throws
				// NumberFormatException on the empty default. For example, money "50" and balance
				// "20.5" store "70.5".
				Double money = Double.valueOf(userInfo.getString("money", ""));
				Double balance = Double.valueOf(userInfo.getString("balance", ""));
				String sumBalance = String.valueOf(money + balance);
				editor.putString("balance", sumBalance);
				editor.commit();
				Intent intent = new Intent(this,WoDeQianBaoActivity.class);
				startActivity(intent);
			}else if(!"".equals(flag) && "02".equals(flag)){
				//未学习课程
				LearnCourseAsync la=new LearnCourseAsync(this,null);
				la.execute(userInfo.getString("id",""), "01","","","未学习课程");
				SharedPreferences.Editor editor=userInfo.edit();
				editor.putString("orderUnpayNum", String.valueOf(Integer.valueOf(userInfo.getString("orderUnpayNum", "")) - 1));
				// Points grow by the order total rounded to the nearest whole number: an
				// ordTotalMoney of "99.5" adds 100.
				editor.putLong("surplusIntegral", userInfo.getLong("surplusIntegral", 0) + Math.round(Double.valueOf(order.getString("ordTotalMoney", ""))));
				editor.commit();
			}
		}
		// 支付成功、失败或取消，本页面都关闭
		finish();
	}
}
