/*
 * Stand-in for the QQ SDK's IUiListener: hears how a QQ call (here shareToQQ) ended.
 */
package com.tencent.tauth;

public interface IUiListener {

	void onComplete(Object response);

	void onCancel();

	void onError(UiError error);
}
