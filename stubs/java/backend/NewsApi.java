/*
 * Part of the backend replacement server, which stands in for the app's own backend (see BackendServer):
 * endpoints of one area of the app.
 * 首页与资讯：滚动图片和滚动公告、首页课程、按类别分页的资讯列表、资讯详情、赞/踩与评论。
 * 资讯按 codeNo 分类（1508 政策法规、150101 行业资讯、1505 职称评审、150105 公告），新的在前。
 */
package backend;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class NewsApi {

	/** 滚动公告的类别 */
	private static final String GONGGAO = "150105";

	static void register() {
		// 4 张滚动图片与最新的 4 条公告（首页的圆点和跑马灯都按 4 个取）
		BackendServer.add("homeGunDongTuGongGao", p -> {
			JSONArray listAD = new JSONArray(), listGongGao = new JSONArray();
			JSONArray banners = Store.table("banners");
			for (int i = 0; i < banners.length() && i < 4; i++) {
				JSONObject b = banners.getJSONObject(i);
				listAD.put(Store.obj("id", b.optString("id"), "picUrl", SystemApi.tuPian(b.optString("picUrl"))));
			}
			JSONArray gg = leiBie(GONGGAO);
			for (int i = 0; i < gg.length() && i < 4; i++)
				listGongGao.put(Store.obj("id", gg.getJSONObject(i).optString("id"), "title", gg.getJSONObject(i).optString("title")));
			return Store.obj("listAD", listAD, "listGongGao", listGongGao);
		});
		BackendServer.add("homeGunDongTuNeiRong", p -> {
			JSONObject b = Store.find("banners", "id", p.get("id"));
			if (b == null) return Store.obj("result", "0");
			JSONObject out = Store.obj("adPicture", Store.obj("id", b.optString("id"), "picTitle", b.optString("picTitle"),
					"picDesc", b.optString("picDesc"), "iscomment", b.optString("iscomment")));
			return pingLun(out, b);
		});
		// 公需课（0201）最多 2 门、专业课（0202）最多 4 门，首页卡片只有这么多格
		BackendServer.add("homeKeCheng", p -> Store.obj("listGongXuKe", shouYeKeCheng("0201", 2),
				"listZhuanYeKe", shouYeKeCheng("0202", 4)));

		BackendServer.add("getXinwenCount", p -> Store.obj("count", leiBie(p.get("codeNo")).length()));
		// begin 从 1 起，end 含在内
		BackendServer.add("getXinWenListByLeiXing", p -> {
			JSONArray all = CourseApi.page(leiBie(p.get("codeNo")), p), list = new JSONArray();
			for (int i = 0; i < all.length(); i++) {
				JSONObject n = all.getJSONObject(i);
				list.put(Store.obj("id", n.optString("id"), "title", n.optString("title"), "lastedittime", n.optString("lastedittime")));
			}
			return Store.obj("list", list);
		});
		BackendServer.add("getXinwenXiangXi", p -> {
			JSONObject n = Store.find("news", "id", p.get("xinwenId"));
			if (n == null) return Store.obj("result", "0");
			JSONObject out = Store.obj("info", Store.obj("id", n.optString("id"), "title", n.optString("title"),
					"author", n.optString("author"), "lastedittime", n.optString("lastedittime"),
					"infoContent", n.optString("infoContent"), "iscomment", n.optString("iscomment")));
			return pingLun(out, n);
		});

		// 0 失败 1 成功 2 已经点过；每个用户对每条资讯只能赞或踩一次
		BackendServer.add("doZan", p -> {
			String infoId = p.get("infoId"), userId = p.get("userId"), zan = p.get("zan");
			JSONObject info = ziXun(infoId);
			if (info == null || Store.find("users", "id", userId) == null || !("01".equals(zan) || "02".equals(zan)))
				return Store.obj("zanFlag", "0");
			if (Store.find("votes", "infoId", infoId, "userId", userId) != null) return Store.obj("zanFlag", "2");
			Store.table("votes").put(Store.obj("id", Store.newId(), "infoId", infoId, "userId", userId, "zan", zan, "time", Store.now()));
			String key = "01".equals(zan) ? "zan" : "nozan";
			Store.put(info, key, info.optInt(key) + 1);
			return Store.obj("zanFlag", "1");
		});
		// 只有开放评论（iscomment 02）的资讯可评论；评论人为该用户的用户名
		BackendServer.add("doInfoComment", p -> {
			String infoId = p.get("infoId"), content = p.get("commentContent");
			JSONObject info = ziXun(infoId), user = Store.find("users", "id", p.get("userId"));
			if (info == null || user == null || !"02".equals(info.optString("iscomment")) || content.trim().isEmpty())
				return Store.obj("commentFlag", "0");
			Store.table("comments").put(Store.obj("id", Store.newId(), "infoId", infoId, "userId", user.optString("id"),
					"commentUser", user.optString("userName"), "commentTime", Store.now(), "commentContent", content));
			return Store.obj("commentFlag", "1");
		});
	}

	/** 资讯或滚动图片（两者 id 不重叠）。 */
	private static JSONObject ziXun(String id) {
		JSONObject n = Store.find("news", "id", id);
		return n != null ? n : Store.find("banners", "id", id);
	}

	/** 加上赞、踩数与评论列表（先发的在前）。 */
	private static JSONObject pingLun(JSONObject out, JSONObject info) throws Exception {
		JSONArray list = new JSONArray();
		JSONArray all = Store.all("comments", "infoId", info.optString("id"));
		for (int i = 0; i < all.length(); i++) {
			JSONObject c = all.getJSONObject(i);
			list.put(Store.obj("commentUser", c.optString("commentUser"), "commentTime", c.optString("commentTime"),
					"commentContent", c.optString("commentContent")));
		}
		Store.put(out, "zan", String.valueOf(info.optInt("zan")));
		Store.put(out, "nozan", String.valueOf(info.optInt("nozan")));
		Store.put(out, "listComment", list);
		return out;
	}

	/** 某类别的资讯，新的在前。 */
	private static JSONArray leiBie(String codeNo) throws Exception {
		return xinDeZaiQian(Store.all("news", "codeNo", codeNo), "lastedittime");
	}

	/** 首页课程卡片：该大类（codeNo 前缀）下最新的 n 门课。 */
	private static JSONArray shouYeKeCheng(String daLei, int n) throws Exception {
		JSONArray ke = xinDeZaiQian(CourseApi.byCode(daLei), "createTime"), out = new JSONArray();
		for (int i = 0; i < ke.length() && i < n; i++) out.put(CourseApi.row(ke.getJSONObject(i)));
		return out;
	}

	/** 按该日期字段（yyyy-MM-dd 开头的文本）新的在前。 */
	private static JSONArray xinDeZaiQian(JSONArray a, String field) throws Exception {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (int i = 0; i < a.length(); i++) out.add(a.getJSONObject(i));
		out.sort((x, y) -> y.optString(field).compareTo(x.optString(field)));
		return new JSONArray(out);
	}
}
