/*
 * Part of the backend stand-in (see Backend): the Mine tab's daily check-in, the wallet (balance in 易币, kept as the
 * user's "yb" field, its changes and the paid orders) and the messages page. Nothing here pays: balances start at 0
 * and only a test's own call (credit, paidOrder) adds to them.
 */
package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MineApi {

    /** Changes of each user's balance, newest first (remark, createDate, changeType 1 income / 2 spending, changeYb, afterYb). */
    public static final Map<Integer, JSONArray> records = new ConcurrentHashMap<>();
    /** Paid orders of each user, newest first (orderName, orderGroupNumber, orderAmount, createDate). */
    public static final Map<Integer, JSONArray> orders = new ConcurrentHashMap<>();
    /** The day of each user's last check-in. */
    private static final Map<Integer, String> checkins = new ConcurrentHashMap<>();

    static void register(Backend b) {
        JSONObject seed = Backend.seed("mine");
        b.on("tour_manager/qiandao.json", r -> {
            JSONObject u = b.user(r);
            String today = AccountApi.now().substring(0, 10);
            if (today.equals(checkins.put(u.getIntValue("id"), today))) {
                throw new Backend.Failure("500", "今天已经签到过了");
            }
            u.put("point", u.getIntValue("point") + seed.getIntValue("checkinPoints"));
            JSONObject reply = new JSONObject();
            reply.put("mypoint", u.getIntValue("point"));
            return reply;
        });
        b.on("tour_manager/user/account/info.json", r -> {
            JSONObject wallet = (JSONObject) seed.getJSONObject("wallet").clone();
            wallet.put("yb", b.user(r).getIntValue("yb"));
            return wallet;
        });
        b.on("tour_manager/user/account/record.json", r -> {
            int type = r.getInt("changeType", 0);
            JSONArray out = new JSONArray();
            for (Object o : records.getOrDefault(b.user(r).getIntValue("id"), new JSONArray())) {
                if (type == 0 || ((JSONObject) o).getIntValue("changeType") == type) {
                    out.add(o);
                }
            }
            return out;
        });
        b.on("tour_manager/order/list.json", r -> orders.getOrDefault(b.user(r).getIntValue("id"), new JSONArray()));
        // the page CommonHttpUtils.chatListUrl names (uid=${uid} filled in by the Mine tab)
        b.on("tour_manager/chat/list.html", r -> {
            JSONObject u = b.user(r);
            List<String> times = AccountApi.messages.getOrDefault(u.getIntValue("id"), List.of());
            StringBuilder html = new StringBuilder("<html><body><h3>" + u.getString("name") + "的消息</h3>");
            html.append(times.isEmpty() ? "<p>暂无消息</p>" : "<p>" + times.size() + "条消息</p>");
            for (String t : times) {
                html.append("<p>").append(t).append("</p>");
            }
            return new Backend.Raw("text/html; charset=utf-8", html.append("</body></html>").toString());
        });
    }

    /** A test's own call: changes the user's balance by yb (income when positive) and records it. */
    public static void credit(Backend b, int userId, int yb, String remark) {
        JSONObject u = b.users.get(userId);
        u.put("yb", u.getIntValue("yb") + yb);
        record(b, userId, yb, remark);
    }

    /** Records a change of yb (income when positive) that was already made to the user's balance. */
    public static void record(Backend b, int userId, int yb, String remark) {
        JSONObject u = b.users.get(userId);
        JSONObject rec = new JSONObject(true);
        rec.put("remark", remark);
        rec.put("createDate", AccountApi.now());
        rec.put("changeType", yb >= 0 ? 1 : 2);
        rec.put("changeYb", Math.abs(yb));
        rec.put("afterYb", u.getIntValue("yb"));
        records.computeIfAbsent(userId, k -> new JSONArray()).add(0, rec);
    }

    /** A test's own call: an order of the user that the payment service confirmed. */
    public static void paidOrder(Backend b, int userId, String name, String amount) {
        JSONObject o = new JSONObject(true);
        o.put("orderName", name);
        o.put("orderGroupNumber", String.valueOf(b.nextId()));
        o.put("orderAmount", amount);
        o.put("createDate", AccountApi.now());
        orders.computeIfAbsent(userId, k -> new JSONArray()).add(0, o);
    }
}
