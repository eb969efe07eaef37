/*
 * Stand-in for the WeChat SDK's SendMessageToWX: its Req carries a message to share to a chat
 * (scene 0) or to Moments (scene 1). Sharing is not rebuilt: IWXAPI.sendReq never succeeds.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {

	private SendMessageToWX() {
	}

	/**
	 * Lacks the SDK's WXSceneSession and WXSceneTimeline constants for scene.
	 */
	public static class Req extends BaseReq {
		/** 分享的内容 */
		public WXMediaMessage message;
		/** 0 发给好友，1 发到朋友圈 */
		public int scene;
	}
}
