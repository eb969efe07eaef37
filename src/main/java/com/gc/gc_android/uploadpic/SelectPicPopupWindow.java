/*
 * Builds a bottom menu in a PopupWindow. The two photo buttons share the caller's listener, so the
 * caller has to tell them apart by view id. The cancel button closes the window. showAtLocation
 * and dismiss pass straight through to the held PopupWindow.
 */
package com.gc.gc_android.uploadpic;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.gc.gc_android.R;

/**
 * 修改头像：拍照、从相册选择、取消 的底部弹出菜单
 */
public class SelectPicPopupWindow {

	private PopupWindow popupWindow;

	/**
	 * @param itemsOnClick
	 *            拍照(takePhotoBtn)、相册选图(pickPhotoBtn)的点击监听
	 */
	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		View menuView = LayoutInflater.from(context).inflate(R.layout.selectpicpopupwindow, null);
		menuView.findViewById(R.id.takePhotoBtn).setOnClickListener(itemsOnClick);
		menuView.findViewById(R.id.pickPhotoBtn).setOnClickListener(itemsOnClick);
		// 取消：关闭弹窗
		menuView.findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		// Full width, content height and focusable, so the window takes touches and the back key
		// while it is shown.
		popupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 有背景时点击弹窗外部才能关闭
		popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		popupWindow.setOutsideTouchable(true);
	}

	/**
	 * 在parent中按gravity显示
	 */
	public void showAtLocation(View parent, int gravity, int x, int y) {
		popupWindow.showAtLocation(parent, gravity, x, y);
	}

	public void dismiss() {
		// Called both by the cancel button and by callers.
		popupWindow.dismiss();
	}
}
