/*
 * Part of the backend replacement server, which stands in for the app's own backend (see BackendServer):
 * endpoints of one area of the app.
 * 资料：地区树（getProvince）、职称（getZhiCheng）、我的地址（增删改查）。
 * 地区与职称在数据里是平铺的行，按编码前缀成树：省 2 位、市 4 位、区 6 位；职称系列 4 位、职称 6 位。
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

class ProfileApi {

	static void register() {
		BackendServer.add("getProvince", p -> Store.obj("provinceList", diQuShu("", 2)));
		BackendServer.add("getZhiCheng", p -> {
			JSONArray xiLie = new JSONArray();
			for (JSONObject t : xiaJi("titles", "codeNo", "", 4)) {
				JSONArray codeList = new JSONArray();
				for (JSONObject c : xiaJi("titles", "codeNo", t.optString("codeNo"), 6))
					codeList.put(Store.obj("id", c.optString("id"), "codeNo", c.optString("codeNo"), "codeName", c.optString("codeName")));
				xiLie.put(Store.obj("id", t.optString("id"), "codeNo", t.optString("codeNo"), "codeName", t.optString("codeName"),
						"codeList", codeList));
			}
			return Store.obj("sysCodeList", xiLie);
		});

		BackendServer.add("getMyAddressListByUserId", p -> {
			JSONArray list = new JSONArray();
			JSONArray all = Store.all("addresses", "userId", p.get("userId"));
			for (int i = 0; i < all.length(); i++) {
				JSONObject a = all.getJSONObject(i);
				list.put(Store.obj("id", a.optString("id"), "addressName", a.optString("addressName"), "name", a.optString("name"),
						"phone", a.optString("phone"), "area", a.optString("area"), "areaName", diQuQuanMing(a.optString("area")),
						"province", diQuMing(qian(a.optString("area"), 2)), "address", a.optString("address"),
						"postCode", a.optString("postCode"), "isDefault", a.optString("isDefault")));
			}
			return Store.obj("myAddressList", list);
		});
		// 0 失败 1 成功 2 地址名称已存在
		BackendServer.add("doAddAddress", p -> {
			String userId = p.get("userId"), addressName = p.get("addressName");
			if (Store.find("users", "id", userId) == null || addressName.isEmpty()) return Store.obj("addFlag", "0");
			if (chongMing(userId, addressName, null)) return Store.obj("addFlag", "2");
			JSONObject a = Store.obj("id", Store.newId(), "userId", userId);
			tianDiZhi(a, p);
			Store.table("addresses").put(a);
			return Store.obj("addFlag", "1");
		});
		BackendServer.add("doUpdateAddress", p -> {
			JSONObject a = Store.find("addresses", "id", p.get("addressId"));
			if (a == null || p.get("addressName").isEmpty()) return Store.obj("updateFlag", "0");
			if (chongMing(a.optString("userId"), p.get("addressName"), a.optString("id"))) return Store.obj("updateFlag", "2");
			tianDiZhi(a, p);
			return Store.obj("updateFlag", "1");
		});
		BackendServer.add("doDeleteAddress", p ->
				Store.obj("deleteFlag", Store.remove("addresses", "id", p.get("addressId")) > 0 ? "1" : "0"));
	}

	/** 把请求里的地址字段写进行；设为默认（02）时，该用户的其他地址改为非默认（01）。 */
	private static void tianDiZhi(JSONObject a, Params p) throws Exception {
		String isDefault = "02".equals(p.get("isDefault")) ? "02" : "01";
		if ("02".equals(isDefault)) {
			JSONArray all = Store.all("addresses", "userId", a.optString("userId"));
			for (int i = 0; i < all.length(); i++) Store.put(all.getJSONObject(i), "isDefault", "01");
		}
		Store.put(a, "addressName", p.get("addressName"));
		Store.put(a, "name", p.get("name"));
		Store.put(a, "phone", p.get("phone"));
		Store.put(a, "area", p.get("area"));
		Store.put(a, "address", p.get("address"));
		Store.put(a, "postCode", p.get("postCode"));
		Store.put(a, "isDefault", isDefault);
	}

	/** 同一用户下除 exceptId 外是否已有同名地址。 */
	private static boolean chongMing(String userId, String addressName, String exceptId) throws Exception {
		JSONArray all = Store.all("addresses", "userId", userId);
		for (int i = 0; i < all.length(); i++) {
			JSONObject a = all.getJSONObject(i);
			if (addressName.equals(a.optString("addressName")) && !a.optString("id").equals(exceptId)) return true;
		}
		return false;
	}

	/** 编码为 prefix 开头、长度为 len 的行（按数据中的顺序）。 */
	private static java.util.List<JSONObject> xiaJi(String table, String field, String prefix, int len) {
		java.util.List<JSONObject> out = new java.util.ArrayList<JSONObject>();
		JSONArray a = Store.table(table);
		for (int i = 0; i < a.length(); i++) {
			JSONObject r = a.optJSONObject(i);
			String code = r == null ? "" : r.optString(field);
			if (code.length() == len && code.startsWith(prefix)) out.add(r);
		}
		return out;
	}

	/** 省 → 市 → 区，每层都用 provinceList；区为叶子。 */
	private static JSONArray diQuShu(String prefix, int len) {
		JSONArray out = new JSONArray();
		for (JSONObject r : xiaJi("regions", "codeid", prefix, len)) {
			JSONObject o = Store.obj("codeid", r.optString("codeid"), "cityname", r.optString("cityname"));
			if (len < 6) Store.put(o, "provinceList", diQuShu(r.optString("codeid"), len + 2));
			out.put(o);
		}
		return out;
	}

	private static String qian(String code, int len) {
		return code.length() >= len ? code.substring(0, len) : "";
	}

	/** 地区编码的名称（区县名即 cityName），未知时为空。 */
	static String diQuMing(String code) {
		if (code == null || code.isEmpty()) return "";
		JSONObject r = Store.find("regions", "codeid", code);
		return r == null ? "" : r.optString("cityname");
	}

	/** 区县编码的省市区全称，如“安徽省合肥市庐阳区”。 */
	static String diQuQuanMing(String area) {
		return diQuMing(qian(area, 2)) + diQuMing(qian(area, 4)) + diQuMing(area.length() == 6 ? area : "");
	}

	/** 是否为地区表里的 6 位区县编码。 */
	static boolean shiQuXian(String area) {
		return area != null && area.length() == 6 && Store.find("regions", "codeid", area) != null;
	}
}
