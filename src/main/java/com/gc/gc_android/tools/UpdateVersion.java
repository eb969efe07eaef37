/*
 * Checks a server for a newer app version and, if the user agrees, downloads the APK in several
 * parallel byte ranges to external storage. updateVersion runs twice per check: the first call
 * starts a background fetch of the version JSON, and that thread then posts a second call through
 * the handler to compare versions and show a dialog. Choosing to update builds the shared progress
 * dialog and starts downFile, whose monitor thread reports completion or failure back to the
 * handler through down.
 */
package com.gc.gc_android.tools;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.util.Log;

import com.gc.gc_android.handler.UpdateVersionHandler;
import com.gc.gc_android.thread.FileDownloadThread;

import java.io.File;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class UpdateVersion {
	
	private String newVerName ="";
	/**
	 * Stays -1 when the server reply could not be read, which updateVersion treats as a connection
	 * failure.
	 */
	private int newVerCode = -1;
	private Context context;//上下文
	private String webSite;//存放文件的服务器
	private static String UPDATE_SERVERAPK = "GC_Android.apk";//服务器apk名称
	private boolean isAuto = false;//是否自动更新(已是最新版本时不弹框提示)
	/**
	 * Bytes per download thread; the last thread also takes the remainder.
	 */
	private int blockSize;
	private int downloadedSize;
	private UpdateVersionHandler handler;
	private volatile boolean flag = false;//判断获取服务器版本信息线程是否结束（volatile：后台线程写，界面线程读）
	/**
	 * Static so other classes can reach it through getProgressDialog; it is created in the update
	 * button handler and must exist before downFile runs.
	 */
	private static ProgressDialog progressDialog = null;


	public UpdateVersion(Context context, boolean isAuto, UpdateVersionHandler handler){		
		this.context =context;
		this.isAuto = isAuto;
		this.handler = handler;
	}
	/*
	 * 获取服务器中apk的名称
	 */
	public static String getUPDATE_SERVERAPK() {
		return UPDATE_SERVERAPK;
	}
	public static ProgressDialog getProgressDialog() {
		return progressDialog;
	}
	/**
	 * 更新版本
	 */
	public boolean updateVersion() {
		boolean result = false;
		if (!flag) {//先在后台线程取服务器版本信息，取回后它在界面线程再调用本方法
			getServerVer();
			return result;
		}
		// Resetting the flag means the next call starts a fresh fetch instead of reusing the
		// previous answer.
		flag = false;
		// If the installed version can't be read, vercode is -1, so any server version code of 0
		// or more counts as newer.
		int vercode = getVerCode();//获得软件版本号
		if (newVerCode != -1) {//获取新版本成功
			if (newVerCode > vercode) {//判断是否需要更新(新版本软件版本号大于原软件版本号)
				doNewVersionUpdate();
				// True only when the update dialog is shown; the first-phase call always returns
				// false.
				result = true;
			}else if (!isAuto)//不需要更新
				notNewVersionUpdate();
		}else{
			showDalog("服务器连接失败,请联系管理员！");
		}
		return result;
	}

	/*
	 * 获取服务器上的版本信息
	 */
	public void getServerVer() {
		// 启动异步线程
		new Thread() {
			public void run() {
				try {
					HttpClient client = new DefaultHttpClient();// 新建http Client
					HttpGet request = null;

					String path = SystemSet.URL +"/getAppVersion.do";
					request = new HttpGet(path);
					// Any failure here, in parsing, or from a missing key lands in the catch and
					// leaves newVerCode at its previous value.
					HttpResponse response = client.execute(request);

					// 获取返回结果
					String content = EntityUtils.toString(
							response.getEntity(), "UTF-8");
					// 处理返回结果
					JSONObject obj = new JSONObject(content);
					// Expects an appVersion object holding versionCode as a parsable integer
					// string, plus versionName and serverAddress.
					JSONObject object = obj.getJSONObject("appVersion");
					newVerCode = Integer.parseInt(object
							.getString("versionCode"));
					newVerName = object.getString("versionName");
					webSite = object.getString("serverAddress");
					flag = true;
				} catch (Exception e) {
					// The flag is set even on failure, so the posted call takes the comparison
					// branch and reports the error.
					flag = true;
				}
				// Posting through the handler runs the second phase on the handler's thread, where
				// the dialogs are built.
				handler.post(new Runnable() {
					public void run() {
						updateVersion();
					}
				});
			}
		}.start();
	}

	/**
	 * 获取原软件版本号
	 */
	private int getVerCode() {
		int verCode = -1;
		try {
			String pkName = context.getPackageName();
			verCode = context.getPackageManager().getPackageInfo(pkName, 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("版本号获取异常", e.getMessage());
		}
		return verCode;
	}
	
	/**
	 * 获取原软件的版本名称
	 */
	private String getVerName() {
		String verName = "";
		try {
			String pkName = context.getPackageName();
			verName = context.getPackageManager().getPackageInfo(pkName, 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("版本名称获取异常", e.getMessage());
		}
		return verName;
	}

	/**
	 * 不需要新版本跟新
	 */
	public void notNewVersionUpdate() {
		final String verName = getVerName();
		StringBuffer sb = new StringBuffer();		
		sb.append("当前版本：");
		sb.append(verName);
		sb.append("\n 已是最新版本，无需更新");
		Dialog dialog = new AlertDialog.Builder(context)
				.setTitle("软件更新")
				.setMessage(sb.toString())
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();// 创建
		// 显示对话框
		dialog.show();
	}
	/**
	 * 需要新版本跟新
	 */
	public void doNewVersionUpdate() {
		final String verName = getVerName();
		StringBuffer sb = new StringBuffer();
		sb.append("当前版本：");
		sb.append(verName);
		sb.append("\n");
		sb.append("发现新版本：");
		sb.append(newVerName);
		sb.append("\n");
		sb.append("是否更新?");
		Dialog dialog = new AlertDialog.Builder(context)
				.setTitle("软件更新")
				.setMessage(sb.toString())
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								// Assigns the static dialog before downFile, which shows and
								// updates it.
								progressDialog = new ProgressDialog(context);
								progressDialog.setTitle("正在下载");
								progressDialog.setMessage("请稍后...");
								progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
								progressDialog.setCanceledOnTouchOutside(false);
								//开启下载apk
								downFile(webSite + "/" +UPDATE_SERVERAPK);
								
							}
						})
				.setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// 点击“暂不更新”后退出对话框
						SystemSet.autoUpdate = false;
						dialog.dismiss();
					}
				}).create();// 创建
		// 显示对话框
		dialog.show();
	}
	
	//下载apk
	public void downFile(final String url)
	{
		progressDialog.show();
		new Thread() {

			public void run() {
				boolean isError = false;
				// Without mounted external storage, the thread ends without downloading or sending
				// any message.
				boolean sdCardExist = Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED);
				if (sdCardExist) {
					try {
						URL SrcUrl = new URL(url);
						URLConnection con = SrcUrl.openConnection();
						int CountLen = con.getContentLength();
						System.out.println("长度 :" + CountLen);

						// Integer division: for 1000 bytes and 3 threads, blockSize is 333 and the
						// ranges are 0-332, 333-665 and 666-999, with the last one reaching
						// CountLen - 1.
						blockSize = (CountLen / SystemSet.downloadThreadNum);
						progressDialog.setMax(CountLen);

						File file = new File(Environment
								.getExternalStorageDirectory(), UPDATE_SERVERAPK);
						FileDownloadThread[] threads = new FileDownloadThread[SystemSet.downloadThreadNum];

						
						for (int i = 0; i < threads.length; i++) {
							// 开启线程去下载，最后一个线程连剩下的部分一起下载
							FileDownloadThread fdt = new FileDownloadThread(context,
									SrcUrl, file, blockSize * i, i == threads.length - 1 ? CountLen - 1 : (i + 1) * blockSize - 1);
							fdt.setName("Thread" + i);
							fdt.start();
							threads[i] = fdt;

						}
						
						// Polls once a second, summing every thread's byte count for the progress
						// bar, and stops when all threads report finished.
						boolean isfinished = false;
						while (!isfinished) {
							downloadedSize = 0;
							// 假定全部线程下载完毕
							isfinished = true;
							for (int i = 0; i < threads.length; i++) {
								downloadedSize += threads[i].getDownloadSize();
								if (!threads[i].isFinished()) {
									// 如果发现线程未完成，设置标记为false
									isfinished = false;
								}
								// On the first thread error it cancels the dialog and reports
								// failure once; isError then keeps the completion message from
								// being sent.
								if(threads[i].isError){//判断线程是否出现异常
									isError = true;
									isfinished = true;									
									progressDialog.cancel();
									down(3, -1);//异常
									break;
								}
							}
							progressDialog.setProgress(downloadedSize);
							Thread.sleep(1000);
						}
						if(!isError)
							down(2, -1);//下载完成
					} catch (Exception e) {
						progressDialog.cancel();
						down(3, -1);//异常
						e.printStackTrace();
					}
				}
			}
		}.start();
	}
	  /**
	   * Packs a status code into a handler message: 0 and 1 also carry arg1, 2 carries nothing
	   * more, and 3 adds a showMsg string in a Bundle; other codes send a message with what left
	   * unset.
	   */
	  public void down(int what, int arg1){
	        Message message = handler.obtainMessage();
	        switch (what) {
	        case 0:
	            message.what = what;
	            message.arg1 = arg1;
	            break;
	        case 1:
	            message.what = what;
	            message.arg1 = arg1;
	            break;
	        case 2:
	            message.what = what;
	            break;
	        case 3:
	            message.what = what;
	            Bundle bundle = new Bundle();
	            bundle.putString("showMsg", "下载安装包失败，请在设置检查更新手动更新安装包！");
				message.setData(bundle);
	            break;
	        }
	        handler.sendMessage(message);
	    }
	  
	  //弹出对话框
	  public void showDalog(String msg){
		  Dialog dialog = new AlertDialog.Builder(context)
			.setTitle("提示")
			.setMessage(msg)
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// 点击“确认”后的操作
					dialog.dismiss();
				}
			}).create();
		   
	           dialog.show();
	  }
}
