/*
 * Handler for update-download messages sent from another thread. what 2 dismisses the shared
 * progress dialog and opens the downloaded package with the system installer. what 3 shows the
 * failure text taken from the "showMsg" bundle entry. Any other what value is ignored.
 */
package com.gc.gc_android.handler;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.gc.gc_android.tools.UpdateVersion;

import java.io.File;

/**
 * 版本更新 Handler：下载完成后安装、下载失败提示
 */
public class UpdateVersionHandler extends Handler {

	private Activity activity;

	public UpdateVersionHandler(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 2:
			// 下载完成，安装新版本
			ProgressDialog progressDialog = UpdateVersion.getProgressDialog();
			// The dialog comes from a static getter on UpdateVersion and may not exist, hence the
			// null check.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// The package is looked up at the root of external storage under UpdateVersion's file
			// name, so it has to be fully written there before message 2 arrives.
			intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
					UpdateVersion.getUPDATE_SERVERAPK())), "application/vnd.android.package-archive");
			// NEW_TASK lets the installer start as a task of its own.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
			break;
		case 3:
			// 下载失败
			Toast.makeText(activity, msg.getData().getString("showMsg"), Toast.LENGTH_LONG).show();
			break;
		}
	}
}
