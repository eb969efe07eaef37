/*
 * Part of the backend replacement server, which stands in for the app's own backend (see BackendServer):
 * endpoints of one area of the app.
 * 学时档案与证书：getXueShi（按年度的学时档案，证书申领与学时档案、学时证明都读它）、getMxCertSeq、savaZhengShu、getZhengShu。
 * 学时只算已通过（studies.studyStatus "04"）的课程，年度为购买时选的学习年度；公需课 0201、专业课 0202、选修课 0203。
 * Table: certs {id, userId, certNo, certName, realname, cardno, orgnization, trainType, certType, year, starttime, finishtime,
 * certDate, expressFlag, expressCom, addressId, credit, createTime}；某年度有证书即为“发证处理中”（CertState "02"），否则 "01"。
 */
package backend;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

class ArchiveApi {

	private static final String[][] LEIBIE = { { "0201", "GX", "gx" }, { "0202", "ZY", "zy" }, { "0203", "XX", "xx" } };

	static void register() {
		// nianfen 为空时全部年度（新的在前）；codeNo 可只取一类课程。每年一行，申领证书时按年度只有一行
		BackendServer.add("getXueShi", p -> {
			String userId = p.get("userId");
			Map<String, JSONArray> nianDu = new TreeMap<String, JSONArray>(java.util.Collections.reverseOrder());
			JSONArray all = Store.all("studies", "userId", userId);
			for (int i = 0; i < all.length(); i++) {
				JSONObject s = all.getJSONObject(i), c = CourseApi.course(s.optString("courseId"));
				if (c == null || !StudyApi.YITONGGUO.equals(s.optString("studyStatus"))) continue;
				if (!p.get("nianfen").isEmpty() && !p.get("nianfen").equals(s.optString("year"))) continue;
				if (!c.optString("codeNo").startsWith(p.get("codeNo"))) continue;
				nianDu.computeIfAbsent(s.optString("year"), k -> new JSONArray()).put(s);
			}
			JSONArray list = new JSONArray();
			for (Map.Entry<String, JSONArray> e : nianDu.entrySet()) list.put(dangAn(userId, e.getKey(), e.getValue()));
			return Store.obj("list", list);
		});

		// 已发证书编号末 7 位的最大值（app 用它加一生成新编号）
		BackendServer.add("getMxCertSeq", p -> Store.obj("maxSeq", String.valueOf(maxSeq())));

		// 申请证书：该年度须有学时且尚未申请；快递时地址须是该用户的；学时取档案里该年度的合计
		BackendServer.add("savaZhengShu", p -> {
			String userId = p.get("userId"), year = p.get("year");
			JSONObject user = Store.find("users", "id", userId);
			double credit = xueShi(userId, year);
			JSONObject address = Store.find("addresses", "id", p.get("addressId"));
			if (user == null || credit <= 0 || cert(userId, year, "") != null || p.get("certNo").isEmpty()
					|| Store.find("certs", "certNo", p.get("certNo")) != null
					|| ("02".equals(p.get("expressFlag")) && (address == null || !userId.equals(address.optString("userId")))))
				return Store.obj("result", "0");
			JSONObject cert = Store.obj("id", Store.newId(), "credit", CourseApi.money(credit), "createTime", Store.now());
			for (String k : new String[] { "userId", "certNo", "certName", "realname", "cardno", "orgnization", "trainType", "certType",
					"year", "starttime", "finishtime", "certDate", "expressFlag", "expressCom", "addressId" })
				Store.put(cert, k, p.get(k));
			Store.table("certs").put(cert);
			return Store.obj("result", "1");
		});

		BackendServer.add("getZhengShu", p -> {
			JSONObject c = cert(p.get("userId"), p.get("year"), p.get("cretType"));
			if (c == null) return Store.obj("result", "0");
			JSONObject a = Store.find("addresses", "id", c.optString("addressId"));
			JSONObject out = Store.obj("addressName", a == null ? "" : a.optString("addressName"));
			for (String k : new String[] { "certNo", "certName", "realname", "cardno", "orgnization", "credit", "year", "starttime",
					"finishtime", "certDate", "expressFlag", "expressCom" })
				Store.put(out, k, c.optString(k));
			return Store.obj("trainCert", out);
		});
	}

	/**
	 * 一个年度的档案：各类学时与课程名、证书状态及证书编号与发证日期（学时证明用，未申请时为空），
	 * details 为各课程（每类第一行 flag 为 true，带该类名称与学时）。
	 */
	private static JSONObject dangAn(String userId, String year, JSONArray studies) throws Exception {
		JSONObject cert = cert(userId, year, "");
		String state = cert == null ? "01" : "02";
		JSONObject row = Store.obj("YEAR", year, "GXStatue", state, "certNo", cert == null ? "" : cert.optString("certNo"),
				"certDate", cert == null ? "" : cert.optString("certDate"));
		JSONArray details = new JSONArray();
		double total = 0;
		for (String[] lb : LEIBIE) {
			double sum = 0;
			StringBuilder names = new StringBuilder();
			JSONArray rows = new JSONArray();
			for (int i = 0; i < studies.length(); i++) {
				JSONObject s = studies.getJSONObject(i), c = CourseApi.course(s.optString("courseId"));
				if (!c.optString("codeNo").startsWith(lb[0])) continue;
				sum += c.optDouble("CCredithour", 0);
				names.append(names.length() > 0 ? "、" : "").append(c.optString("CName"));
				rows.put(Store.obj("id", s.optString("id"), "cNo", c.optString("id"), "cName", c.optString("CName"),
						"cCredithour", c.optString("CCredithour"), "cImage", SystemApi.tuPian(c.optString("CImage")),
						"cOrdernum", s.optString("ordNo"), "cEndtime", s.optString("finishTime"), "certState", state, "flag", rows.length() == 0));
			}
			for (int i = 0; i < rows.length(); i++) {
				Store.put(rows.getJSONObject(i), "CertName", CourseApi.codeName(lb[0]));
				Store.put(rows.getJSONObject(i), "Certhour", CourseApi.money(sum));
				details.put(rows.getJSONObject(i));
			}
			Store.put(row, lb[1] + "CREDIT", CourseApi.money(sum));
			Store.put(row, lb[2] + "CourseList", names.toString());
			Store.put(row, lb[2] + "CertState", state);
			total += sum;
		}
		Store.put(row, "TOTALCREDIT", CourseApi.money(total));
		Store.put(row, "totalCredit", CourseApi.money(total));
		Store.put(row, "details", details);
		return row;
	}

	/** 用户某年度已通过课程的学时合计。 */
	static double xueShi(String userId, String year) throws Exception {
		double sum = 0;
		JSONArray all = Store.all("studies", "userId", userId);
		for (int i = 0; i < all.length(); i++) {
			JSONObject s = all.getJSONObject(i), c = CourseApi.course(s.optString("courseId"));
			if (c != null && year.equals(s.optString("year")) && StudyApi.YITONGGUO.equals(s.optString("studyStatus")))
				sum += c.optDouble("CCredithour", 0);
		}
		return sum;
	}

	/** 用户某年度的证书（certType 为空时不限类型），没有时为 null。 */
	private static JSONObject cert(String userId, String year, String certType) throws Exception {
		JSONArray all = Store.all("certs", "userId", userId);
		for (int i = 0; i < all.length(); i++) {
			JSONObject c = all.getJSONObject(i);
			if (year.equals(c.optString("year")) && (certType.isEmpty() || certType.equals(c.optString("certType")))) return c;
		}
		return null;
	}

	private static long maxSeq() {
		long max = 0;
		JSONArray all = Store.table("certs");
		for (int i = 0; i < all.length(); i++) {
			String no = all.optJSONObject(i).optString("certNo");
			if (no.length() >= 7 && no.substring(no.length() - 7).matches("\\d{7}"))
				max = Math.max(max, Long.parseLong(no.substring(no.length() - 7)));
		}
		return max;
	}
}
