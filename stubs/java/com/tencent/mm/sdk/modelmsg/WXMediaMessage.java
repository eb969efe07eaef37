/*
 * Stand-in for the WeChat SDK's WXMediaMessage: the message shared through SendMessageToWX.Req
 * (a web page with title, description and thumbnail).
 */
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

public class WXMediaMessage {

	/** 分享的网页 */
	public WXWebpageObject mediaObject;
	public String title;
	public String description;
	/** 缩略图 */
	private Bitmap thumb;

	public WXMediaMessage(WXWebpageObject mediaObject) {
		this.mediaObject = mediaObject;
	}

	/**
	 * Only keeps the bitmap; the SDK compresses it into thumbData bytes.
	 */
	public void setThumbImage(Bitmap thumb) {
		this.thumb = thumb;
	}
}
