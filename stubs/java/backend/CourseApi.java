/*
 * Part of the backend replacement server, which stands in for the app's own backend (see BackendServer):
 * endpoints of one area of the app.
 * 课程目录与收藏: toXuanKe, getKeChengCount, getKeCheByBianHao, getKeChengCountByName, getKeCheListByMingCheng,
 * getKeChengXiangXi, addMyCollect, myCollectCount, myCollectList, delMyCollect.
 * Tables: categories {codeNo, codeName, parent}, courses {id, CName, CImage, CPrice, CCredithour, codeNo, createTime,
 * studyNum, goodNum, CDesc, teacher {realname, mobile, memo}}, collects {id, userId, sourceId, sourceType, createTime}.
 * Also the helpers the other areas share (course rows, paging, money text).
 */
package backend;

import java.math.BigDecimal;

import org.json.JSONArray;
import org.json.JSONObject;

class CourseApi {

	static void register() {
		// 选课类别：公需课（0201，按年度）、专业课（0202，按行业）
		BackendServer.add("toXuanKe", p -> Store.obj(
				"listGongXuKeLeiBie", categories("0201"),
				"listZhuanYeKeLeiBie", categories("0202")));

		// 按类别编号：顶级编号（0201/0202）按前缀匹配其下的小类
		BackendServer.add("getKeChengCount", p -> Store.obj("count", byCode(p.get("codeNo")).length()));
		BackendServer.add("getKeCheByBianHao", p -> Store.obj("listKeCheng", rows(page(byCode(p.get("codeNo")), p))));

		// 按名称搜索：参数为 mingcheng
		BackendServer.add("getKeChengCountByName", p -> Store.obj("count", byName(p.get("mingcheng")).length()));
		BackendServer.add("getKeCheListByMingCheng", p -> Store.obj("listKeCheng", rows(page(byName(p.get("mingcheng")), p))));

		BackendServer.add("getKeChengXiangXi", p -> {
			JSONObject c = course(p.get("kechengId"));
			if (c == null) return Store.obj("result", "0");
			JSONObject row = row(c);
			Store.put(row, "CDesc", c.optString("CDesc"));
			JSONObject t = c.optJSONObject("teacher");
			if (t == null) t = new JSONObject();
			return Store.obj("course", row, "teacher", Store.obj(
					"realname", t.optString("realname"), "mobile", t.optString("mobile"), "memo", t.optString("memo")));
		});

		// 收藏
		BackendServer.add("addMyCollect", p -> {
			JSONObject d = p.data();
			String userId = d.optString("userId"), courseId = d.optString("sourceId");
			if (Store.find("users", "id", userId) == null || course(courseId) == null) return Store.obj("addFlag", "0");
			if (Store.find("collects", "userId", userId, "sourceId", courseId) != null) return Store.obj("addFlag", "2");
			Store.table("collects").put(Store.obj("id", Store.newId(), "userId", userId, "sourceId", courseId,
					"sourceType", d.optString("sourceType", "1"), "createTime", Store.now()));
			StudyApi.syncUser(userId);
			return Store.obj("addFlag", "1");
		});
		BackendServer.add("myCollectCount", p -> Store.obj("shouCangCount", collects(p.get("userId")).length()));
		BackendServer.add("myCollectList", p -> {
			JSONArray list = collects(p.get("userId")), courses = new JSONArray();
			for (int i = 0; i < list.length(); i++) {
				JSONObject c = course(list.getJSONObject(i).optString("sourceId"));
				if (c != null) courses.put(c);
			}
			return Store.obj("listShouCang", rows(page(courses, p)));
		});
		BackendServer.add("delMyCollect", p -> {
			JSONObject c = Store.find("collects", "userId", p.get("userId"), "sourceId", p.get("courseId"));
			if (c == null) return Store.obj("delFlag", "0");
			Store.remove("collects", "id", c.optString("id"));
			StudyApi.syncUser(p.get("userId"));
			return Store.obj("delFlag", "1");
		});
	}

	private static JSONArray categories(String parent) throws Exception {
		JSONArray all = Store.all("categories", "parent", parent), out = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONObject c = all.getJSONObject(i);
			out.put(Store.obj("codeName", c.optString("codeName"), "codeNo", c.optString("codeNo")));
		}
		return out;
	}

	static JSONArray byCode(String codeNo) throws Exception {
		JSONArray all = Store.table("courses"), out = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONObject c = all.getJSONObject(i);
			if (!codeNo.isEmpty() && c.optString("codeNo").startsWith(codeNo)) out.put(c);
		}
		return out;
	}

	private static JSONArray byName(String name) throws Exception {
		JSONArray all = Store.table("courses"), out = new JSONArray();
		String key = name.trim().toLowerCase();
		for (int i = 0; i < all.length(); i++) {
			JSONObject c = all.getJSONObject(i);
			if (c.optString("CName").toLowerCase().contains(key)) out.put(c);
		}
		return out;
	}

	/** 用户的收藏，最新的在前 */
	static JSONArray collects(String userId) throws Exception {
		return newestFirst(Store.all("collects", "userId", userId));
	}

	// ---------------------------------------------------------------- 各区共用

	static JSONObject course(String id) {
		return id == null || id.isEmpty() ? null : Store.find("courses", "id", id);
	}

	/** 课程在列表中的样子（课程列表、收藏、购物车、订单课程都用这些键） */
	static JSONObject row(JSONObject c) {
		return Store.obj("id", c.optString("id"), "CPrice", c.optString("CPrice"), "CImage", SystemApi.tuPian(c.optString("CImage")),
				"goodNum", c.optString("goodNum", "0"), "CName", c.optString("CName"), "studyNum", c.optString("studyNum", "0"),
				"CCredithour", c.optString("CCredithour"), "codeName", codeName(c.optString("codeNo")),
				"codeNo", c.optString("codeNo"), "createTime", c.optString("createTime"), "teacherName", teacherName(c));
	}

	static JSONArray rows(JSONArray courses) throws Exception {
		JSONArray out = new JSONArray();
		for (int i = 0; i < courses.length(); i++) out.put(row(courses.getJSONObject(i)));
		return out;
	}

	static String teacherName(JSONObject c) {
		JSONObject t = c.optJSONObject("teacher");
		return t == null ? "" : t.optString("realname");
	}

	static String codeName(String codeNo) {
		JSONObject c = Store.find("categories", "codeNo", codeNo);
		return c == null ? "" : c.optString("codeName");
	}

	/** 小类所属的大类名称（公需课/专业课/选修课） */
	static String parentName(String codeNo) {
		return codeName(codeNo.length() >= 4 ? codeNo.substring(0, 4) : codeNo);
	}

	/** 分页：begin 从 1 开始，end 含在内；缺省时取全部 */
	static JSONArray page(JSONArray all, Params p) {
		int begin = toInt(p.get("begin"), 1), end = toInt(p.get("end"), all.length());
		JSONArray out = new JSONArray();
		for (int i = Math.max(begin, 1) - 1; i < Math.min(end, all.length()); i++) out.put(all.opt(i));
		return out;
	}

	static JSONArray newestFirst(JSONArray a) {
		JSONArray out = new JSONArray();
		for (int i = a.length() - 1; i >= 0; i--) out.put(a.opt(i));
		return out;
	}

	static int toInt(String s, int dflt) {
		try {
			return (int) Double.parseDouble(s.trim());
		} catch (RuntimeException e) {
			return dflt;
		}
	}

	/** 金额文本：20.0 → "20"，12.50 → "12.5" */
	static String money(double v) {
		BigDecimal d = BigDecimal.valueOf(v).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros();
		return d.scale() < 0 ? d.setScale(0).toPlainString() : d.toPlainString();
	}
}
