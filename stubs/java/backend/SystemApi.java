/*
 * Part of the backend replacement server, which stands in for the app's own backend (see BackendServer):
 * endpoints of one area of the app.
 * 系统：服务器连接探测（getDBConnection）与版本检查（getAppVersion）。
 */
package backend;

import org.json.JSONObject;

class SystemApi {

	static void register() {
		// 数据已载入即表示服务器可用
		BackendServer.add("getDBConnection", p -> Store.obj("result", Store.db != null ? "1" : "0"));
		// 最新版本取自数据文件，安装包地址为本服务器的 /app-web（UpdateVersion 在其后拼 "/GC_Android.apk"）
		BackendServer.add("getAppVersion", p -> {
			JSONObject v = Store.db.optJSONObject("appVersion");
			if (v == null) return Store.obj("result", "0");
			return Store.obj("appVersion", Store.obj(
					"versionCode", v.optString("versionCode"),
					"versionName", v.optString("versionName"),
					"serverAddress", jiZhi()));
		});
	}

	/** 本服务器的 /app-web 地址（与 app 的 gc.url 相同）。 */
	static String jiZhi() {
		return System.getProperty("gc.url", "http://127.0.0.1:" + BackendServer.port() + "/app-web");
	}

	/** 图片、视频的完整地址：数据里存文件名，回复时拼成本服务器 /imgserver/ 下的地址；已是完整地址或为空的原样返回。 */
	static String tuPian(String name) {
		if (name == null || name.isEmpty() || name.startsWith("http")) return name == null ? "" : name;
		return jiZhi().replace("/app-web", "") + "/imgserver/" + name;
	}
}
