/*
 * Stand-in for the QQ SDK's QQShare: the Bundle keys and the content type of a Tencent.shareToQQ call.
 */
package com.tencent.connect.share;

public class QQShare {

	/** 分享内容类型的键（int） */
	public static final String SHARE_TO_QQ_KEY_TYPE = "req_type";
	/** 默认类型：图文 */
	public static final int SHARE_TO_QQ_TYPE_DEFAULT = 1;
	public static final String SHARE_TO_QQ_TITLE = "title";
	public static final String SHARE_TO_QQ_SUMMARY = "summary";
	public static final String SHARE_TO_QQ_TARGET_URL = "targetUrl";
	public static final String SHARE_TO_QQ_IMAGE_URL = "imageUrl";
	public static final String SHARE_TO_QQ_APP_NAME = "appName";

	/**
	 * Private here; the SDK's QQShare is built from a context and token.
	 */
	private QQShare() {
	}
}
