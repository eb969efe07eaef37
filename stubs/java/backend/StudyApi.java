/*
 * Part of the backend replacement server, which stands in for the app's own backend (see BackendServer):
 * endpoints of one area of the app.
 * 学习：近期学习（getYongHuKeCheng）、我的课程（toMyCourseList）、课节（toMyCourseWare）、开始学习与播放进度
 * （toMyCourseWarePlayer、updateDBTrack）、课程评价（getDaiPingJiaKeCheng、saveKeChengPingJia、getKeChengPingJia）。
 * Tables: coursewares {id, courseId, chapterId, cwName, cwPeriod (秒), creditnum, videoUrl};
 * studies {id, userId, courseId, year, ordNo, studyStatus ("01" 未学习, "02" 学习中, "04" 已通过), pjFlag ("01" 待评价,
 * "02" 已评价), finishTime, lastStudy (最近学习的先后，数越大越近)}（支付订单时由 enrol 写入）;
 * tracks {userId, courseId, coursewareId, chapterId, hours (已学到的秒数), studyStatus ("02" 学习中, "04" 已学完), lastStudy};
 * evaluations {id, userId, courseId, evaLevel, evaContent, deviceId, createTime}.
 * 课节全部学完时课程即为已通过（app 里没有考试的请求），可评价；评价得 1 积分。
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

class StudyApi {

	static final String WEIXUEXI = "01";
	static final String XUEXIZHONG = "02";
	static final String YITONGGUO = "04";

	static void register() {
		// 近期学习：学过的课程中最近的 3 门（首页只有 3 格），顶层为数组
		BackendServer.add("getYongHuKeCheng", p -> {
			java.util.List<JSONObject> list = new java.util.ArrayList<JSONObject>();
			JSONArray all = Store.all("studies", "userId", p.get("id"));
			for (int i = 0; i < all.length(); i++) {
				if (!WEIXUEXI.equals(all.getJSONObject(i).optString("studyStatus"))) list.add(all.getJSONObject(i));
			}
			list.sort((a, b) -> Long.compare(b.optLong("lastStudy"), a.optLong("lastStudy")));
			JSONArray out = new JSONArray();
			for (int i = 0; i < list.size() && i < 3; i++) {
				JSONObject row = keCheng(list.get(i));
				if (row != null) out.put(row);
			}
			return out;
		});

		// studyStatus "00" 全部；name 为课程名称关键字，year 为学习年度，空时不限
		BackendServer.add("toMyCourseList", p -> {
			String status = p.get("studyStatus"), name = p.get("name").trim().toLowerCase(), year = p.get("year");
			JSONArray all = CourseApi.newestFirst(Store.all("studies", "userId", p.decrypt("userId"))), out = new JSONArray();
			for (int i = 0; i < all.length(); i++) {
				JSONObject s = all.getJSONObject(i), row = keCheng(s);
				if (row == null) continue;
				if (!status.isEmpty() && !"00".equals(status) && !status.equals(s.optString("studyStatus"))) continue;
				if (!year.isEmpty() && !year.equals(s.optString("year"))) continue;
				if (!row.optString("CName").toLowerCase().contains(name)) continue;
				out.put(row);
			}
			return Store.obj("listMyCourse", out);
		});

		// 课节列表带该用户的学习位置；未购买该课程时为空数组
		BackendServer.add("toMyCourseWare", p -> {
			JSONArray out = new JSONArray();
			if (study(p.get("userId"), p.get("courseId")) == null) return out;
			JSONArray cws = coursewares(p.get("courseId"));
			for (int i = 0; i < cws.length(); i++) {
				JSONObject cw = cws.getJSONObject(i), t = track(p.get("userId"), cw.optString("id"));
				out.put(Store.obj("id", cw.optString("id"), "courseId", cw.optString("courseId"), "chapterId", cw.optString("chapterId"),
						"cwName", cw.optString("cwName"), "cwPeriod", cw.optLong("cwPeriod"), "creditnum", cw.optLong("creditnum"),
						"videoUrl", SystemApi.tuPian(cw.optString("videoUrl")), "hours", t == null ? 0 : t.optLong("hours"),
						"studyStatus", t == null ? WEIXUEXI : t.optString("studyStatus")));
			}
			return out;
		});

		// 开始学习某一课节：记下该课节，课程由未学习转为学习中
		BackendServer.add("toMyCourseWarePlayer", p -> {
			JSONObject s = study(p.get("userId"), p.get("courseId")), cw = Store.find("coursewares", "id", p.get("cwId"));
			if (s == null || cw == null || !s.optString("courseId").equals(cw.optString("courseId"))) return Store.obj("result", "0");
			JSONObject t = xueXi(s, cw);
			return Store.obj("result", "1", "hours", t.optLong("hours"), "studyStatus", s.optString("studyStatus"));
		});

		// 播放进度（每 30 秒及退出时）：position 为该课节播放到的秒数，只进不退；学完全部课节即通过
		BackendServer.add("updateDBTrack", p -> {
			JSONObject s = study(p.get("userId"), p.get("courseId")), cw = Store.find("coursewares", "id", p.get("coursewareId"));
			if (s == null || cw == null || !s.optString("courseId").equals(cw.optString("courseId"))) return Store.obj("result", "0");
			JSONObject t = xueXi(s, cw);
			long period = cw.optLong("cwPeriod"), position = Math.max(t.optLong("hours"), CourseApi.toInt(p.get("position"), 0));
			if ("completed".equals(p.get("lessonStatus")) || position >= period) {
				position = period;
				Store.put(t, "studyStatus", YITONGGUO);
			}
			Store.put(t, "hours", position);
			if (!YITONGGUO.equals(s.optString("studyStatus")) && xueWan(s)) {
				Store.put(s, "studyStatus", YITONGGUO);
				Store.put(s, "pjFlag", "01");
				Store.put(s, "finishTime", Store.now());
				syncUser(s.optString("userId"));
			}
			return Store.obj("result", "1", "hours", position, "studyStatus", s.optString("studyStatus"));
		});

		// 已通过的课程可评价：pingjiaState 01 待评价，02 已评价
		BackendServer.add("getDaiPingJiaKeCheng", p -> {
			JSONArray all = CourseApi.newestFirst(Store.all("studies", "userId", p.get("userId"))), out = new JSONArray();
			for (int i = 0; i < all.length(); i++) {
				JSONObject s = all.getJSONObject(i), c = CourseApi.course(s.optString("courseId"));
				if (c == null || !YITONGGUO.equals(s.optString("studyStatus"))) continue;
				out.put(Store.obj("COURSEID", c.optString("id"), "CNAME", c.optString("CName"), "CODE_NAME", CourseApi.codeName(c.optString("codeNo")),
						"CCREDITHOUR", c.optString("CCredithour"), "ORDERNO", s.optString("ordNo"), "CIMAGE", SystemApi.tuPian(c.optString("CImage")),
						"pingjiaState", s.optString("pjFlag"), "YEAR", s.optString("year"), "CODE_PARENT", CourseApi.parentName(c.optString("codeNo"))));
			}
			return Store.obj("resultMapList", out);
		});

		// 每门已通过的课程评价一次，星数 0 到 5；评价得 1 积分（SystemSet.getIntegral 评价课程）
		BackendServer.add("saveKeChengPingJia", p -> {
			JSONObject s = study(p.get("userId"), p.get("courseId"));
			JSONObject user = Store.find("users", "id", p.get("userId"));
			if (s == null || user == null || !YITONGGUO.equals(s.optString("studyStatus")) || !"01".equals(s.optString("pjFlag"))
					|| !p.get("pingJiaXingShu").matches("[0-5]"))
				return Store.obj("result", "0");
			Store.table("evaluations").put(Store.obj("id", Store.newId(), "userId", s.optString("userId"), "courseId", s.optString("courseId"),
					"evaLevel", p.get("pingJiaXingShu"), "evaContent", p.get("pingJiaNeiRong"),
					"deviceId", p.get("deviceId"), "createTime", Store.now()));
			Store.put(s, "pjFlag", "02");
			OrderApi.jiFen(user, 1, "");
			syncUser(s.optString("userId"));
			return Store.obj("result", "1");
		});

		BackendServer.add("getKeChengPingJia", p -> {
			JSONArray all = Store.all("evaluations", "userId", p.get("userId"));
			for (int i = 0; i < all.length(); i++) {
				JSONObject e = all.getJSONObject(i);
				if (p.get("courseId").equals(e.optString("courseId")))
					return Store.obj("infoEva", Store.obj("evaContent", e.optString("evaContent"), "evaLevel", e.optString("evaLevel")));
			}
			return Store.obj("result", "0");
		});
	}

	/** 支付订单后开通课程（同一用户同一课程只开通一次），该课程的学习人数加一。 */
	static void enrol(String userId, String courseId, String year, String ordNo) throws Exception {
		JSONObject c = CourseApi.course(courseId);
		if (c == null || study(userId, courseId) != null) return;
		Store.table("studies").put(Store.obj("id", Store.newId(), "userId", userId, "courseId", courseId, "year", year, "ordNo", ordNo,
				"studyStatus", WEIXUEXI, "pjFlag", "01", "finishTime", "", "lastStudy", 0));
		Store.put(c, "studyNum", c.optLong("studyNum") + 1);
	}

	/** 重算用户行里登录时回给 app 的计数：未支付订单、收藏、待评价课程、本年学时（最近学习年度已通过课程的学时）。 */
	static void syncUser(String userId) throws Exception {
		JSONObject u = Store.find("users", "id", userId);
		if (u == null) return;
		Store.put(u, "orderUnpayNum", OrderApi.orders(userId, OrderApi.WEIZHIFU).length());
		Store.put(u, "collectCount", CourseApi.collects(userId).length());
		JSONArray all = Store.all("studies", "userId", userId);
		int daiPingJia = 0;
		String year = "";
		for (int i = 0; i < all.length(); i++) {
			JSONObject s = all.getJSONObject(i);
			if (YITONGGUO.equals(s.optString("studyStatus")) && "01".equals(s.optString("pjFlag"))) daiPingJia++;
			if (s.optString("year").compareTo(year) > 0) year = s.optString("year");
		}
		Store.put(u, "daipingjiaCount", daiPingJia);
		Store.put(u, "courseNum", CourseApi.money(ArchiveApi.xueShi(userId, year)));
	}

	/** 用户对某课程的选课记录，未购买时为 null。 */
	static JSONObject study(String userId, String courseId) {
		return Store.find("studies", "userId", userId, "courseId", courseId);
	}

	static JSONArray coursewares(String courseId) {
		return Store.all("coursewares", "courseId", courseId);
	}

	private static JSONObject track(String userId, String coursewareId) {
		return Store.find("tracks", "userId", userId, "coursewareId", coursewareId);
	}

	/** 记下学习某课节：没有记录时新建，课程转为学习中，两者都记为最近学习的。 */
	private static JSONObject xueXi(JSONObject s, JSONObject cw) throws Exception {
		JSONObject t = track(s.optString("userId"), cw.optString("id"));
		if (t == null) {
			t = Store.obj("userId", s.optString("userId"), "courseId", cw.optString("courseId"), "coursewareId", cw.optString("id"),
					"chapterId", cw.optString("chapterId"), "hours", 0, "studyStatus", XUEXIZHONG);
			Store.table("tracks").put(t);
		}
		long xu = Long.parseLong(Store.newId());
		Store.put(t, "lastStudy", xu);
		Store.put(s, "lastStudy", xu);
		if (WEIXUEXI.equals(s.optString("studyStatus"))) Store.put(s, "studyStatus", XUEXIZHONG);
		return t;
	}

	/** 课程的课节是否都已学完。 */
	private static boolean xueWan(JSONObject s) throws Exception {
		JSONArray cws = coursewares(s.optString("courseId"));
		for (int i = 0; i < cws.length(); i++) {
			JSONObject t = track(s.optString("userId"), cws.getJSONObject(i).optString("id"));
			if (t == null || !YITONGGUO.equals(t.optString("studyStatus"))) return false;
		}
		return cws.length() > 0;
	}

	/** 我的课程、近期学习的一行：已学秒数与总秒数为各课节之和，cwno 为最近学习的课节序号。 */
	private static JSONObject keCheng(JSONObject s) throws Exception {
		JSONObject c = CourseApi.course(s.optString("courseId"));
		if (c == null) return null;
		JSONArray cws = coursewares(c.optString("id"));
		long hours = 0, period = 0, last = -1;
		int cwno = 0;
		for (int i = 0; i < cws.length(); i++) {
			JSONObject cw = cws.getJSONObject(i), t = track(s.optString("userId"), cw.optString("id"));
			period += cw.optLong("cwPeriod");
			if (t == null) continue;
			hours += Math.min(t.optLong("hours"), cw.optLong("cwPeriod"));
			if (t.optLong("lastStudy") > last) {
				last = t.optLong("lastStudy");
				cwno = i + 1;
			}
		}
		return Store.obj("id", c.optString("id"), "CImage", SystemApi.tuPian(c.optString("CImage")), "CName", c.optString("CName"),
				"CCredithour", c.optString("CCredithour"), "year", s.optString("year"), "codeName", CourseApi.codeName(c.optString("codeNo")),
				"studyStatus", s.optString("studyStatus"), "teacherName", CourseApi.teacherName(c), "hours", String.valueOf(hours),
				"cwPeriod", String.valueOf(period), "cwno", String.valueOf(cwno), "pjFlag", s.optString("pjFlag"));
	}
}
