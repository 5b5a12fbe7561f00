// Stand-in server for the app's backend: orders and payment, refunds, complaints, coupons.
// Records (data.json): "orders" (the shape CoursesApi.createOrder makes, plus secondClassStatus,
// couponId, appealed; status 0 unpaid, 1 paid / in progress, 2 completed, 3 cancelled, 4 refund
// asked, 5 refunded; prices in cents), "payWays" (payment methods by country code), "coupons"
// {id, userId, type (0 any course, 1 one-to-one, 3 live, 5 video), status (1 unused, 2 used),
// amount, activeTime, expiryDate or expiresInHours (from the server's start), cardNo, activeCode},
// "couponCodes" (codes a user can redeem once), "refunds", "appeals", "payssionLogs".
// Billing never completes here: Payssion's page is a plain page of this server and its check
// answers "pending"; payCompleted (the app's report of a PayPal confirmation) marks an order paid,
// and so does updateOrder when the coupon covers the whole price.

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class OrdersApi {

    static final long STARTED = System.currentTimeMillis();

    static void register(StandInServer.Routes r) {
        String m = StandInServer.MOBILE;

        // Payment methods of a country (the key PaymentMethodId carries the country code).
        r.add(m + "/bsOrder/payList", req -> {
            String country = req.str("PaymentMethodId", "");
            JsonArray ways = new JsonArray();
            for (JsonObject w : StandInServer.where("payWays", w -> country.equals(StandInServer.text(w, "country")))) {
                JsonObject o = new JsonObject();
                o.add("payMethodName", w.get("payMethodName"));
                o.add("payId", w.get("payId"));
                o.add("pm_id", w.get("pm_id"));
                ways.add(o);
            }
            return StandInServer.ok(ways);
        });

        // My orders, newest first. The key pageSize carries the page (1-based), pageNum the size.
        r.add(m + "/bsOrder/myOrderList", req -> {
            int userId = req.num("userId", -1);
            List<JsonObject> mine = new ArrayList<>(StandInServer.where("orders", o -> StandInServer.num(o, "userId") == userId));
            mine.sort(Comparator.comparingLong((JsonObject o) -> StandInServer.longNum(o, "createTime")).reversed());
            List<JsonObject> shown = new ArrayList<>();
            for (JsonObject o : mine) {
                shown.add(orderDetail(o));
            }
            JsonObject data = new JsonObject();
            data.add("orderList", StandInServer.page(shown, req.num("pageSize", 1), req.num("pageNum", 15)));
            return StandInServer.ok(data);
        });

        // A coupon on an unpaid order: {data: {paidAmount}} is the price after the coupon. An order
        // the coupon covers whole is paid at once, as a free course is, and its coupon used.
        r.add(m + "/bsOrder/updateOrder", req -> {
            JsonObject order = StandInServer.find("orders", "orderId", req.longNum("orderId", -1));
            JsonObject coupon = StandInServer.find("coupons", "id", req.num("couponId", -1));
            if (order == null || StandInServer.num(order, "status") != 0) {
                return StandInServer.fail("This order cannot be changed");
            }
            if (coupon == null || StandInServer.num(coupon, "userId") != StandInServer.num(order, "userId") || StandInServer.num(coupon, "status") != 1
                    || expiry(coupon) < System.currentTimeMillis()
                    || (StandInServer.num(coupon, "type") != 0 && StandInServer.num(coupon, "type") != StandInServer.num(order, "type"))) {
                return StandInServer.fail("This coupon cannot be used for this order");
            }
            int paid = Math.max(0, StandInServer.num(order, "price") - StandInServer.num(coupon, "amount"));
            order.addProperty("couponId", StandInServer.num(coupon, "id"));
            order.addProperty("paidAmount", String.valueOf(paid));
            order.addProperty("payTypeId", req.num("payTypeId", 0));
            if (paid == 0) {
                order.addProperty("status", 1);
                coupon.addProperty("status", 2);
            }
            JsonObject data = new JsonObject();
            data.addProperty("orderId", StandInServer.num(order, "orderId"));
            data.addProperty("paidAmount", paid);
            return StandInServer.ok(data);
        });

        // The app reports a PayPal confirmation: the order is paid, its coupon used.
        r.add(m + "/psCashFlow/payCompleted", req -> {
            JsonObject order = StandInServer.find("orders", "orderId", req.longNum("orderId", -1));
            if (order == null || StandInServer.num(order, "status") != 0) {
                return StandInServer.fail("No unpaid order " + req.str("orderId"));
            }
            order.addProperty("status", 1);
            order.addProperty("tradeNo", req.str("tradeNo", ""));
            order.addProperty("subtotal", req.str("subtotal", ""));
            order.addProperty("payTime", req.str("createTime", ""));
            JsonObject coupon = StandInServer.find("coupons", "id", StandInServer.num(order, "couponId"));
            if (coupon != null && order.has("couponId")) {
                coupon.addProperty("status", 2);
            }
            return StandInServer.ok(null);
        });

        // Payssion: the log of an order ({PayssionLog} once a payment was made for it), a payment
        // (its page is served below), and the check, which never finds the payment completed.
        r.add(m + "/payssionPayment/getPayssionLog", req -> {
            JsonObject log = StandInServer.find("payssionLogs", "orderId", req.longNum("OrderId", -1));
            JsonObject answer = new JsonObject();
            if (log != null) {
                answer.add("PayssionLog", log);
            }
            return answer;
        });
        r.add(m + "/payssionPayment/toPay", req -> {
            JsonObject order = StandInServer.find("orders", "orderId", req.longNum("OrderId", -1));
            JsonObject answer = new JsonObject();
            if (order == null) {
                answer.addProperty("result_code", 404);
                answer.addProperty("description", "No such order");
                return answer;
            }
            JsonObject log = new JsonObject();
            log.addProperty("orderId", StandInServer.num(order, "orderId"));
            log.addProperty("pm_id", req.str("pmId", ""));
            log.addProperty("amount", req.str("amount", "0"));
            log.addProperty("state", "pending");
            StandInServer.insert("payssionLogs", log, "id");
            log.addProperty("transaction_id", "PS" + StandInServer.num(log, "id"));
            answer.addProperty("result_code", 200);
            answer.addProperty("redirect_url", "http://" + m + "/payssionPayment/page?transactionId="
                    + StandInServer.text(log, "transaction_id"));
            answer.add("transaction", transaction(log));
            return answer;
        });
        r.add(m + "/payssionPayment/page", req -> {
            String html = "<html><head><title>Payssion</title></head><body><h2>Payssion (stand-in)</h2>"
                    + "<p>Transaction " + req.str("transactionId", "") + ". No payment can be made here.</p>"
                    + "</body></html>";
            return new StandInServer.Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });
        r.add(m + "/payssionPayment/checkPayResult", req -> {
            JsonObject log = StandInServer.find("payssionLogs", "transaction_id", req.str("transactionId", "-"));
            JsonObject answer = new JsonObject();
            if (log == null) {
                answer.addProperty("result_code", 404);
                answer.addProperty("description", "No such transaction");
                return answer;
            }
            answer.addProperty("result_code", 200);
            answer.add("transaction", transaction(log));
            return answer;
        });

        // Refund: asked for an order in progress; its detail is RefundBackBean.
        r.add(m + "/bsRefund/refundInfo", req -> {
            JsonObject order = StandInServer.find("orders", "orderId", req.longNum("orderId", -1));
            String reason = req.str("reason", "");
            if (order == null || StandInServer.num(order, "status") != 1) {
                return StandInServer.fail("This order cannot be refunded");
            }
            if (reason.length() < 10 || reason.length() > 200) {
                return StandInServer.fail("The reason must have 10 to 200 characters");
            }
            JsonObject refund = new JsonObject();
            refund.addProperty("orderId", StandInServer.num(order, "orderId"));
            refund.addProperty("reason", reason);
            refund.addProperty("status", 0);
            refund.addProperty("createDatetime", System.currentTimeMillis());
            StandInServer.insert("refunds", refund, "refundId");
            order.addProperty("status", 4);
            return StandInServer.ok(null);
        });
        r.add(m + "/bsRefund/getRefundDetailInfo", req -> {
            JsonObject refund = StandInServer.find("refunds", "orderId", req.longNum("orderId", -1));
            return refund == null ? StandInServer.fail("No refund for this order") : StandInServer.ok(refund);
        });

        // Complaint about an order.
        r.add(m + "/bsAppeal/appealApply", req -> {
            JsonObject order = StandInServer.find("orders", "orderId", req.longNum("orderId", -1));
            if (order == null) {
                return StandInServer.fail("No such order");
            }
            JsonObject appeal = new JsonObject();
            appeal.addProperty("orderId", StandInServer.num(order, "orderId"));
            appeal.addProperty("reason", req.str("reason", ""));
            appeal.addProperty("email", req.str("email", ""));
            appeal.addProperty("status", 0);
            appeal.addProperty("createDatetime", System.currentTimeMillis());
            StandInServer.insert("appeals", appeal, "appealId");
            order.addProperty("appealed", 1);
            return StandInServer.ok(null);
        });

        // Coupons of a user (of one course kind, with those for any kind), and redeeming a code.
        r.add(m + "/usCoupon/myCouponList", req -> {
            int userId = req.num("userId", -1);
            int type = req.num("type", 0);
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject c : StandInServer.where("coupons", c -> StandInServer.num(c, "userId") == userId
                    && (type == 0 || StandInServer.num(c, "type") == type || StandInServer.num(c, "type") == 0))) {
                mine.add(coupon(c));
            }
            JsonObject data = new JsonObject();
            data.add("couponList", StandInServer.page(mine, req.num("pageNum", 1), req.num("pageSize", 15)));
            return StandInServer.ok(data);
        });
        r.add(m + "/usCoupon/active", req -> {
            int userId = req.num("userId", -1);
            JsonObject code = StandInServer.find("couponCodes", "activeCode", req.str("activeCode", "-"));
            if (StandInServer.find("users", "userId", userId) == null || code == null || code.has("usedBy")) {
                return StandInServer.fail("This code is not valid");
            }
            JsonObject c = new JsonObject();
            c.addProperty("userId", userId);
            c.addProperty("type", StandInServer.num(code, "type"));
            c.addProperty("status", 1);
            c.addProperty("amount", StandInServer.num(code, "amount"));
            c.addProperty("activeCode", StandInServer.text(code, "activeCode"));
            c.addProperty("cardNo", StandInServer.num(code, "cardNo"));
            c.addProperty("activeTime", System.currentTimeMillis());
            c.addProperty("expiryDate", System.currentTimeMillis() + StandInServer.num(code, "validDays") * 86400000L);
            StandInServer.insert("coupons", c, "id");
            code.addProperty("usedBy", userId);
            return StandInServer.ok(coupon(c));
        });
    }

    /** OrderDetailBean: the order with its executions (courseId, startTime), coupon, refund and appeal. */
    static JsonObject orderDetail(JsonObject o) {
        JsonObject d = new JsonObject();
        for (String k : new String[]{"orderId", "orderNo", "price", "productName", "classNum", "singleHour",
                "status", "type", "createTime"}) {
            d.add(k, o.get(k));
        }
        d.addProperty("secondClassStatus", StandInServer.num(o, "secondClassStatus"));
        d.addProperty("appealed", StandInServer.num(o, "appealed"));
        JsonObject course = StandInServer.find("courses", "courseId", StandInServer.num(o, "courseId"));
        JsonArray exes = new JsonArray();
        JsonElement list = o.get("orderExecuteList");
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                JsonObject exe = e.getAsJsonObject().deepCopy();
                exe.addProperty("courseId", StandInServer.num(o, "courseId"));
                if (!exe.has("startTime")) {
                    exe.addProperty("startTime", course == null ? 0 : StandInServer.longNum(course, "startTime"));
                }
                exes.add(exe);
            }
        }
        d.add("orderExsecuteList", exes);
        JsonObject coupon = o.has("couponId") ? StandInServer.find("coupons", "id", StandInServer.num(o, "couponId")) : null;
        d.add("coupon", coupon == null ? null : coupon(coupon));
        List<JsonObject> appeals = StandInServer.where("appeals", a -> StandInServer.num(a, "orderId") == StandInServer.num(o, "orderId"));
        d.add("appealInfo", appeals.isEmpty() ? null : appeals.get(appeals.size() - 1));
        return d;
    }

    /** Coupon as the app reads it (expiryDate worked out for seeds that give expiresInHours). */
    static JsonObject coupon(JsonObject c) {
        JsonObject o = c.deepCopy();
        o.remove("expiresInHours");
        o.addProperty("expiryDate", expiry(c));
        return o;
    }

    static long expiry(JsonObject c) {
        return c.has("expiresInHours") ? STARTED + StandInServer.num(c, "expiresInHours") * 3600000L : StandInServer.longNum(c, "expiryDate");
    }

    static JsonObject transaction(JsonObject log) {
        JsonObject t = new JsonObject();
        t.add("transaction_id", log.get("transaction_id"));
        t.add("state", log.get("state"));
        t.add("amount", log.get("amount"));
        t.add("pm_id", log.get("pm_id"));
        return t;
    }
}
