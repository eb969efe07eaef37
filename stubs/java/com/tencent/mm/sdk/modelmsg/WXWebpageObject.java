/*
 * Stand-in for the WeChat SDK's WXWebpageObject: a web page (its URL) shared in a WXMediaMessage.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {

	/** 网页地址 */
	public String webpageUrl;
}
