/*
 * Part of the backend replacement server, which stands in for the app's own backend (see BackendServer):
 * endpoints of one area of the app.
 * 设置：使用帮助 / 关于 / 用户协议（getHelpAboutList，codeNo 150213 / 150214 / 150215），
 * 评价我们（每个用户一条），问题反馈。
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

class SettingApi {

	static void register() {
		BackendServer.add("getHelpAboutList", p -> {
			JSONArray list = new JSONArray();
			JSONArray all = Store.all("help", "codeNo", p.get("codeNo"));
			for (int i = 0; i < all.length(); i++) {
				JSONObject h = all.getJSONObject(i);
				list.put(Store.obj("id", h.optString("id"), "title", h.optString("title"), "infoContent", h.optString("infoContent")));
			}
			return Store.obj("list", list);
		});

		// 1 = 尚未评价；已评价时带回那条评价
		BackendServer.add("evaluateUsFlag", p -> {
			JSONObject e = Store.find("evaluateUs", "userId", p.get("userId"));
			if (e == null) return Store.obj("result", "1");
			return Store.obj("result", "2", "evaluation", Store.obj("id", e.optString("id"),
					"overallScore", e.optString("overallScore"), "interfaceLayoutScore", e.optString("interfaceLayoutScore"),
					"operationFlowScore", e.optString("operationFlowScore"), "courseQualityScore", e.optString("courseQualityScore"),
					"evaluationContent", e.optString("evaluationContent")));
		});
		BackendServer.add("saveEvaluateUs", p -> {
			String userId = p.get("userId");
			if (Store.find("users", "id", userId) == null || Store.find("evaluateUs", "userId", userId) != null || !pingFen(p))
				return Store.obj("result", "0");
			JSONObject e = Store.obj("id", Store.newId(), "userId", userId, "createTime", Store.now());
			tianPingJia(e, p);
			Store.table("evaluateUs").put(e);
			return Store.obj("result", "1");
		});
		BackendServer.add("updateEvaluateUs", p -> {
			JSONObject e = Store.find("evaluateUs", "id", p.get("id"));
			if (e == null || !pingFen(p)) return Store.obj("result", "0");
			tianPingJia(e, p);
			return Store.obj("result", "1");
		});

		BackendServer.add("saveQuestionFeedback", p -> {
			if (p.get("questionContent").isEmpty()) return Store.obj("result", "0");
			JSONObject f = Store.obj("id", Store.newId(), "createTime", Store.now());
			for (String k : new String[] { "userId", "questionContent", "questionTitle", "phone", "area", "operator", "ipAddress", "deviceId" })
				Store.put(f, k, p.get(k));
			Store.table("feedback").put(f);
			return Store.obj("result", "1");
		});
	}

	private static final String[] PINGFEN = { "overallScore", "interfaceLayoutScore", "operationFlowScore", "courseQualityScore" };

	/** 四项评分都须是 0 到 5 的整数。 */
	private static boolean pingFen(Params p) {
		for (String k : PINGFEN) {
			if (!p.get(k).matches("[0-5]")) return false;
		}
		return true;
	}

	private static void tianPingJia(JSONObject e, Params p) {
		for (String k : PINGFEN) Store.put(e, k, p.get(k));
		Store.put(e, "evaluationContent", p.get("evaluationContent"));
	}
}
