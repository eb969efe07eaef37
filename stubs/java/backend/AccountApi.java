/*
 * Part of the backend replacement server, which stands in for the app's own backend (see BackendServer):
 * endpoints of one area of the app.
 * 帐号：登录（校验密码与设备）、注册（checkPhone 查手机号，zhuCe）、找回密码查帐号（zhangHaoRenZheng）、
 * 短信验证码（验证码由 app 生成，这里只记下，不真发）、
 * 修改个人资料（updateUser 按 flag 改一个字段）、上传头像（toUpServes，唯一的 POST）。
 */
package backend;

import java.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;

class AccountApi {

	static void register() {
		// 4 成功，41 成功但设备有变，1 无此帐号，2 密码错误，3 帐号未激活
		BackendServer.add("Login", p -> {
			JSONObject d = p.data();
			JSONObject u = Store.find("users", "userName", d.optString("userName"));
			if (u == null) return Store.obj("result", "1");
			if (!u.optString("passWord").equals(d.optString("passWord"))) return Store.obj("result", "2");
			if (!"01".equals(u.optString("status"))) return Store.obj("result", "3");
			String deviceId = d.optString("deviceId");
			String result = u.optString("deviceId").isEmpty() || u.optString("deviceId").equals(deviceId) ? "4" : "41";
			Store.put(u, "deviceId", deviceId);
			StudyApi.syncUser(u.optString("id"));
			return Store.obj("result", result, "user", yongHu(u), "spotList", hangYe());
		});

		// 0 已发送；107 手机号码不对；101 找回密码或验证原手机时该号码没有绑定任何帐号
		BackendServer.add("SendSms", p -> {
			JSONObject d = p.data();
			String telNum = d.optString("telNum"), type = d.optString("type");
			if (!telNum.matches("\\d{11}")) return Store.obj("result", "107");
			if (("02".equals(type) || "04".equals(type)) && Store.find("users", "bindPhone", telNum) == null)
				return Store.obj("result", "101");
			jiYanZhengMa(telNum, d.optString("yanZhengMa"), type);
			return Store.obj("result", "0");
		});
		// 绑定新手机：99 该号码已被某个帐号绑定
		BackendServer.add("SendSmsAndCheckPhone", p -> {
			JSONObject d = p.data();
			String telNum = d.optString("telNum");
			if (!telNum.matches("\\d{11}")) return Store.obj("result", "107");
			if (Store.find("users", "bindPhone", telNum) != null) return Store.obj("result", "99");
			jiYanZhengMa(telNum, d.optString("yanZhengMa"), d.optString("type", "03"));
			return Store.obj("result", "0");
		});

		// 注册前查手机号：1 尚无帐号绑定该号码，可以注册；0 已注册
		BackendServer.add("checkPhone", p ->
				Store.obj("result", Store.find("users", "bindPhone", p.data().optString("telNum")) == null ? "1" : "0"));

		// 注册：1 成功（带回同登录的用户信息，注册得 10 积分），2 用户名已存在，3 手机号已注册，0 没给该号码发过注册验证码
		BackendServer.add("zhuCe", p -> {
			JSONObject d = p.data();
			String telNum = d.optString("telNum"), userName = d.optString("userName");
			if (Store.find("users", "userName", userName) != null) return Store.obj("result", "2");
			if (Store.find("users", "bindPhone", telNum) != null) return Store.obj("result", "3");
			if (yanZhengMa(telNum, "01").isEmpty() || userName.isEmpty() || d.optString("passWord").isEmpty()) return Store.obj("result", "0");
			JSONObject u = Store.obj("id", Store.newId(), "userName", userName, "passWord", d.optString("passWord"), "status", "01",
					"surplusIntegral", 0, "balance", 0.0, "bindPhone", telNum, "deviceId", d.optString("deviceId"), "createTime", Store.now());
			for (String k : new String[] { "realName", "userphoto", "cardNo", "organization", "email", "mobile", "sex", "title",
					"degree", "spotId", "area" })
				Store.put(u, k, "");
			Store.table("users").put(u);
			OrderApi.jiFen(u, 10, "");
			StudyApi.syncUser(u.optString("id"));
			return Store.obj("result", "1", "user", yongHu(u), "spotList", hangYe());
		});

		// 找回密码第一步：按用户名或绑定手机找帐号，1 找到（带回 id 与绑定手机），0 无此帐号
		BackendServer.add("zhangHaoRenZheng", p -> {
			String name = p.data().optString("name");
			JSONObject u = name.isEmpty() ? null : Store.find("users", "userName", name);
			if (u == null && !name.isEmpty()) u = Store.find("users", "bindPhone", name);
			if (u == null) return Store.obj("result", "0");
			return Store.obj("result", "1", "user", Store.obj("id", u.optString("id"), "bindPhone", u.optString("bindPhone")));
		});

		BackendServer.add("updateUser", p -> {
			JSONObject d = p.data();
			JSONObject u = Store.find("users", "id", d.optString("userId"));
			if (u == null) return Store.obj("updateFlag", "0");
			return Store.obj("updateFlag", xiuGai(u, d.optString("flag"), d.optString("data")) ? "1" : "0");
		});

		// 头像：sfile 为 JPEG 的 Base64（带换行）；图片按新文件名存下，回完整地址
		BackendServer.add("toUpServes", p -> {
			JSONObject u = Store.find("users", "id", p.get("userId"));
			byte[] tu;
			try {
				tu = Base64.getDecoder().decode(p.get("sfile").replaceAll("\\s", ""));
			} catch (IllegalArgumentException e) {
				tu = new byte[0];
			}
			if (u == null || tu.length == 0) return Store.obj("result", 0, "filePath", "");
			String name = "touxiang_" + u.optString("id") + "_" + Store.newId() + ".jpg";
			Store.put(u, "userphoto", name);
			Store.table("pictures").put(Store.obj("name", name, "data", Base64.getEncoder().encodeToString(tu)));
			return Store.obj("result", 1, "filePath", SystemApi.tuPian(name));
		});
	}

	/** updateUser 的一个 flag：改对应字段，值不合要求时不改并返回 false。 */
	private static boolean xiuGai(JSONObject u, String flag, String value) {
		String key;
		switch (flag) {
		case "3":
			if (value.isEmpty()) return false;
			key = "passWord";
			break;
		case "5":
			key = "realName";
			break;
		case "6":
			key = "cardNo";
			break;
		case "7":
			key = "organization";
			break;
		case "8":
			if (Store.find("spots", "id", value) == null) return false;
			key = "spotId";
			break;
		case "9":
			if (!ProfileApi.shiQuXian(value)) return false;
			key = "area";
			break;
		case "10":
			// 须是刚发过绑定验证码（SendSmsAndCheckPhone）且未被别人绑定的号码
			JSONObject other = Store.find("users", "bindPhone", value);
			if (yanZhengMa(value, "03").isEmpty() || (other != null && other != u)) return false;
			key = "bindPhone";
			break;
		case "11":
			key = "email";
			break;
		case "12":
			if (!"01".equals(value) && !"02".equals(value)) return false;
			key = "sex";
			break;
		case "13":
			// 值为职称的 codeNo 或 id，存名称（登录时回给 app 的是名称）
			JSONObject t = Store.find("titles", "codeNo", value);
			if (t == null) t = Store.find("titles", "id", value);
			if (t == null) return false;
			key = "title";
			value = t.optString("codeName");
			break;
		case "14":
			if (!value.matches("0[1-5]|09")) return false;
			key = "degree";
			break;
		case "15":
			key = "mobile";
			break;
		default:
			return false;
		}
		Store.put(u, key, value);
		return true;
	}

	/** 记下发到某号码的验证码（同一号码同一类型只留最新的一条）。 */
	static void jiYanZhengMa(String telNum, String yanZhengMa, String type) {
		JSONObject s = Store.find("sms", "telNum", telNum, "type", type);
		if (s == null) Store.table("sms").put(s = Store.obj("telNum", telNum, "type", type));
		Store.put(s, "yanZhengMa", yanZhengMa);
		Store.put(s, "time", Store.now());
	}

	/** 该号码该类型最近发出的验证码，没有时为空。 */
	static String yanZhengMa(String telNum, String type) {
		JSONObject s = Store.find("sms", "telNum", telNum, "type", type);
		return s == null ? "" : s.optString("yanZhengMa");
	}

	/** 登录回给 app 的用户信息：app 逐个取这些键，缺一不可。 */
	static JSONObject yongHu(JSONObject u) {
		return Store.obj("id", u.optString("id"), "userName", u.optString("userName"), "realName", u.optString("realName"),
				"userphoto", SystemApi.tuPian(u.optString("userphoto")), "surplusIntegral", u.optLong("surplusIntegral"),
				"courseNum", u.optString("courseNum", "0"), "orderUnpayNum", String.valueOf(u.optInt("orderUnpayNum")),
				"collectCount", String.valueOf(u.optInt("collectCount")), "balance", u.optDouble("balance", 0),
				"daipingjiaCount", String.valueOf(u.optInt("daipingjiaCount")), "cardNo", u.optString("cardNo"),
				"organization", u.optString("organization"), "email", u.optString("email"), "mobile", u.optString("mobile"),
				"sex", u.optString("sex"), "title", u.optString("title"), "degree", u.optString("degree"),
				"bindPhone", u.optString("bindPhone"), "spotId", u.optString("spotId"), "area", u.optString("area"),
				"cityName", ProfileApi.diQuMing(u.optString("area")), "deviceId", u.optString("deviceId"));
	}

	/** 所属行业列表。 */
	static JSONArray hangYe() {
		JSONArray out = new JSONArray();
		JSONArray all = Store.table("spots");
		for (int i = 0; i < all.length(); i++) {
			JSONObject s = all.optJSONObject(i);
			if (s != null) out.put(Store.obj("id", s.optString("id"), "spotName", s.optString("spotName")));
		}
		return out;
	}
}
