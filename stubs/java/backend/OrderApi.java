/*
 * Part of the backend replacement server, which stands in for the app's own backend (see BackendServer):
 * endpoints of one area of the app.
 * 购物车、订单、账户支付、积分: shopCarCount, addCar, shopCarList, removeitem, createOrder, toMyOrderCount, toMyOrder,
 * toMyOrderDetails, toMyCourseListByOrderId, toCancelOrder, zhanghupay, getIntegralCountByUserId,
 * getIntegralListByUserId, updateIntegral.
 * Tables: carts {id, userId, sourceId, sourceType, createTime}; orders {id, ordNo, ordName, ordTotalMoney, ordMoneysum,
 * itemCount, ordStatus ("01" 未支付, "20" 已支付), ordPaytype, createtime, ordPaytime, userId, list [{courseId, year,
 * CPrice, CName}]}; integrals {id, userId, ordMoneysum, ordPaytime} (购买课程得的积分 = 订单金额，
 * 注册得 10、评价课程得 1，updateIntegral 加的也记一条).
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

class OrderApi {

	static final String WEIZHIFU = "01";
	static final String YIZHIFU = "20";

	static void register() {
		BackendServer.add("shopCarCount", p -> Store.obj("shopCarCount", carts(p.data().optString("userId")).length()));

		// 1 成功，2 已在订单中，3 已在购物车中，0 失败
		BackendServer.add("addCar", p -> {
			JSONObject d = p.data();
			String userId = d.optString("userId"), courseId = d.optString("sourceId");
			if (Store.find("users", "id", userId) == null || CourseApi.course(courseId) == null) return Store.obj("addFlag", "0");
			if (Store.find("carts", "userId", userId, "sourceId", courseId) != null) return Store.obj("addFlag", "3");
			if (ordered(userId, courseId)) return Store.obj("addFlag", "2");
			Store.table("carts").put(Store.obj("id", Store.newId(), "userId", userId, "sourceId", courseId,
					"sourceType", d.optString("sourceType", "1"), "createTime", Store.now()));
			return Store.obj("addFlag", "1");
		});

		BackendServer.add("shopCarList", p -> Store.obj("shopCarList", cartList(p.data().optString("userId"))));

		// ids 形如 7-9
		BackendServer.add("removeitem", p -> {
			int n = 0;
			for (String id : p.get("ids").split("-")) {
				if (!id.isEmpty()) n += Store.remove("carts", "id", id);
			}
			return Store.obj("delFlag", n > 0 ? "1" : "0");
		});

		// shopCarIds 形如 7,2014-9,2015：购物车项id,学习年度
		BackendServer.add("createOrder", p -> {
			String userId = p.decrypt("userId");
			JSONObject user = Store.find("users", "id", userId);
			JSONArray items = new JSONArray();
			java.util.List<String> cartIds = new java.util.ArrayList<String>();
			double total = 0;
			for (String part : p.get("shopCarIds").split("-")) {
				String[] idYear = part.split(",");
				JSONObject cart = Store.find("carts", "id", idYear[0]);
				if (user == null || cart == null || !userId.equals(cart.optString("userId"))) continue;
				JSONObject c = CourseApi.course(cart.optString("sourceId"));
				if (c == null) continue;
				String year = idYear.length > 1 && !idYear[1].isEmpty() ? idYear[1] : "2015";
				items.put(Store.obj("courseId", c.optString("id"), "year", year, "CPrice", c.optString("CPrice"), "CName", c.optString("CName")));
				cartIds.add(idYear[0]);
				total += c.optDouble("CPrice", 0);
			}
			if (items.length() == 0) return Store.obj("result", "2");
			String id = Store.newId();
			String ordNo = "GC" + new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()) + id;
			String ordName = items.getJSONObject(0).optString("CName") + (items.length() > 1 ? "等" + items.length() + "门课程" : "");
			JSONObject order = Store.obj("id", id, "ordNo", ordNo, "ordName", ordName, "ordTotalMoney", CourseApi.money(total),
					"ordMoneysum", CourseApi.money(total), "itemCount", String.valueOf(items.length()), "ordStatus", WEIZHIFU,
					"ordPaytype", "", "createtime", Store.now(), "ordPaytime", "", "userId", userId, "list", items);
			Store.table("orders").put(order);
			for (String cartId : cartIds) Store.remove("carts", "id", cartId);
			StudyApi.syncUser(userId);
			return Store.obj("result", "1",
					"order", Store.obj("id", id, "ordNo", ordNo, "ordName", ordName, "ordTotalMoney", order.optString("ordTotalMoney"),
							"userBalance", CourseApi.money(user.optDouble("balance", 0))),
					"shopCarList", cartList(userId), "shopCarCount", carts(userId).length());
		});

		// orderStatus: "" 全部，"01" 未支付，"20" 已支付
		BackendServer.add("toMyOrderCount", p -> Store.obj("count", orders(p.get("userId"), p.get("orderStatus")).length()));
		BackendServer.add("toMyOrder", p -> {
			JSONArray list = CourseApi.page(orders(p.get("userId"), p.get("orderStatus")), p), out = new JSONArray();
			for (int i = 0; i < list.length(); i++) {
				JSONObject o = list.getJSONObject(i);
				out.put(Store.obj("id", o.optString("id"), "itemCount", o.optString("itemCount"), "ordMoneysum", o.optString("ordMoneysum"),
						"ordStatus", o.optString("ordStatus"), "ordNo", o.optString("ordNo"), "createtime", o.optString("createtime"),
						"ordPaytype", o.optString("ordPaytype"), "list", o.optJSONArray("list")));
			}
			return Store.obj("listMyEorder", out);
		});

		BackendServer.add("toMyOrderDetails", p -> {
			JSONObject o = Store.find("orders", "id", p.get("id"));
			if (o == null) return Store.obj("result", "0");
			return Store.obj("order", Store.obj("id", o.optString("id"), "ordNo", o.optString("ordNo"), "ordName", o.optString("ordName"),
					"ordTotalMoney", o.optString("ordTotalMoney")));
		});

		BackendServer.add("toMyCourseListByOrderId", p -> {
			JSONObject o = Store.find("orders", "id", p.get("id"));
			JSONArray items = o == null ? new JSONArray() : o.optJSONArray("list"), out = new JSONArray();
			for (int i = 0; items != null && i < items.length(); i++) {
				JSONObject item = items.getJSONObject(i);
				JSONObject c = CourseApi.course(item.optString("courseId"));
				if (c == null) continue;
				JSONObject row = CourseApi.row(c);
				Store.put(row, "CPrice", item.optString("CPrice"));
				Store.put(row, "year", item.optString("year"));
				out.put(row);
			}
			return Store.obj("courseList", out);
		});

		// 只能取消未支付的订单
		BackendServer.add("toCancelOrder", p -> {
			JSONObject o = Store.find("orders", "id", p.get("id"));
			if (o == null || !WEIZHIFU.equals(o.optString("ordStatus"))) return Store.obj("result", "0");
			Store.remove("orders", "id", o.optString("id"));
			StudyApi.syncUser(o.optString("userId"));
			return Store.obj("result", "1");
		});

		// 账户余额支付：余额不足拒绝；否则扣款、置已支付、开通课程、按金额加积分
		BackendServer.add("zhanghupay", p -> {
			String ordNo = p.decrypt("ordNo"), userId = p.decrypt("userId");
			JSONObject user = Store.find("users", "id", userId);
			JSONObject o = Store.find("orders", "ordNo", ordNo);
			if (user == null) return Store.obj("payFlag", "0", "balance", "0");
			double balance = user.optDouble("balance", 0);
			if (o == null || !userId.equals(o.optString("userId")) || !WEIZHIFU.equals(o.optString("ordStatus"))) {
				return Store.obj("payFlag", "0", "balance", CourseApi.money(balance));
			}
			double total = o.optDouble("ordTotalMoney", 0);
			if (balance < total) return Store.obj("payFlag", "0", "balance", CourseApi.money(balance));
			balance -= total;
			Store.put(user, "balance", Double.valueOf(CourseApi.money(balance)));
			String now = Store.now();
			Store.put(o, "ordStatus", YIZHIFU);
			Store.put(o, "ordPaytime", now);
			Store.put(o, "ordPaytype", "账户余额");
			JSONArray items = o.optJSONArray("list");
			for (int i = 0; items != null && i < items.length(); i++) {
				JSONObject item = items.getJSONObject(i);
				StudyApi.enrol(userId, item.optString("courseId"), item.optString("year"), ordNo);
			}
			jiFen(user, Math.round(total), o.optString("ordMoneysum"));
			StudyApi.syncUser(userId);
			return Store.obj("payFlag", "1", "balance", CourseApi.money(balance));
		});

		// 积分记录：购买课程所得
		BackendServer.add("getIntegralCountByUserId", p -> Store.obj("count", Store.all("integrals", "userId", p.get("userId")).length()));
		BackendServer.add("getIntegralListByUserId", p -> {
			JSONArray list = CourseApi.page(CourseApi.newestFirst(Store.all("integrals", "userId", p.get("userId"))), p), out = new JSONArray();
			for (int i = 0; i < list.length(); i++) {
				JSONObject r = list.getJSONObject(i);
				out.put(Store.obj("ordMoneysum", r.optString("ordMoneysum"), "ordPaytime", r.optString("ordPaytime")));
			}
			return Store.obj("list", out);
		});
		BackendServer.add("updateIntegral", p -> {
			JSONObject user = Store.find("users", "id", p.get("userId"));
			long integral;
			try {
				integral = Long.parseLong(p.get("integral").trim());
			} catch (NumberFormatException e) {
				return Store.obj("result", "0");
			}
			if (user == null) return Store.obj("result", "0");
			jiFen(user, integral, "");
			return Store.obj("result", "1", "surplusIntegral", user.opt("surplusIntegral"));
		});
	}

	/** 记一条积分记录并加到用户的积分上；列表显示 ordMoneysum，不是购买所得时即为所得积分。 */
	static void jiFen(JSONObject user, long integral, String ordMoneysum) {
		Store.table("integrals").put(Store.obj("id", Store.newId(), "userId", user.optString("id"),
				"ordMoneysum", ordMoneysum.isEmpty() ? String.valueOf(integral) : ordMoneysum, "ordPaytime", Store.now()));
		Store.put(user, "surplusIntegral", user.optLong("surplusIntegral") + integral);
	}

	static JSONArray carts(String userId) {
		return Store.all("carts", "userId", userId);
	}

	/** 购物车列表：课程的字段加上购物车项 id、sourceId、year（结算前未选年度） */
	private static JSONArray cartList(String userId) throws Exception {
		JSONArray list = carts(userId), out = new JSONArray();
		for (int i = 0; i < list.length(); i++) {
			JSONObject cart = list.getJSONObject(i);
			JSONObject c = CourseApi.course(cart.optString("sourceId"));
			if (c == null) continue;
			JSONObject row = CourseApi.row(c);
			Store.put(row, "id", cart.optString("id"));
			Store.put(row, "sourceId", c.optString("id"));
			Store.put(row, "year", "");
			out.put(row);
		}
		return out;
	}

	/** 该课程是否已在用户的某个订单中（未支付或已支付） */
	private static boolean ordered(String userId, String courseId) throws Exception {
		JSONArray list = Store.all("orders", "userId", userId);
		for (int i = 0; i < list.length(); i++) {
			JSONArray items = list.getJSONObject(i).optJSONArray("list");
			for (int j = 0; items != null && j < items.length(); j++) {
				if (courseId.equals(items.getJSONObject(j).optString("courseId"))) return true;
			}
		}
		return false;
	}

	/** 用户的订单，最新的在前；status 为空时全部 */
	static JSONArray orders(String userId, String status) throws Exception {
		JSONArray list = CourseApi.newestFirst(Store.all("orders", "userId", userId)), out = new JSONArray();
		for (int i = 0; i < list.length(); i++) {
			if (status.isEmpty() || status.equals(list.getJSONObject(i).optString("ordStatus"))) out.put(list.getJSONObject(i));
		}
		return out;
	}
}
