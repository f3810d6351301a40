/*
 * Part of the backend stand-in (see Backend): app configuration, version, sign-in by SMS code, the user record and
 * the unread-message count.
 */
package stubs.server;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class AccountApi {

    /** Unread chat messages per user, with the time each arrived ("yyyy-MM-dd HH:mm:ss"). */
    public static final Map<Integer, java.util.List<String>> messages = new ConcurrentHashMap<>();

    static void register(Backend b) {
        JSONObject config = Backend.seed("account");
        b.on("tour_manager/index/ys/config.json", r -> {
            JSONObject p = (JSONObject) config.getJSONObject("protocol").clone();
            p.put("xy", b.url() + p.getString("xy"));
            p.put("ys", b.url() + p.getString("ys"));
            return p;
        });
        for (Map.Entry<String, Object> page : config.getJSONObject("pages").entrySet()) {
            b.on(page.getKey(), r -> new Backend.Raw("text/html; charset=utf-8", String.valueOf(page.getValue())));
        }
        // Mine's 用户协议 and 隐私协议 rows load the same two pages from the h5 host (CommonHttpUtils.basH5Host)
        for (String k : new String[]{"xy", "ys"}) {
            String page = config.getJSONObject("pages").getString(config.getJSONObject("protocol").getString(k));
            b.on("upload/user/" + k + ".html", r -> new Backend.Raw("text/html; charset=utf-8", page));
        }
        b.on("tour_manager/version/info.json", r -> {
            JSONObject v = config.getJSONObject("versions").getJSONObject(r.need("devType", "devType 不能为空"));
            if (v == null) {
                throw new Backend.Failure("404", "未知设备类型");
            }
            v = (JSONObject) v.clone();
            v.put("url", b.url() + v.getString("url"));
            return v;
        });
        // the update package itself: a stand-in file named after the version it carries
        for (Object v : config.getJSONObject("versions").values()) {
            JSONObject version = (JSONObject) v;
            b.on(version.getString("url"), r -> new Backend.Raw("application/vnd.android.package-archive",
                    "stand-in package of version " + version.getString("version")));
        }
        // the SMS gateway's stand-in: the code goes to the server's log
        b.on("tour_manager/sendmsg.json", r -> {
            String phone = r.need("phone", "手机号不能为空");
            String code = String.format("%06d", new Random().nextInt(1_000_000));
            b.smsCodes.put(phone, code);
            b.log("sms to " + phone + ": " + code);
            return "验证码已发送";
        });
        b.on("tour_manager/applogin.json", r -> {
            String phone = r.need("phone", "手机号不能为空");
            String code = r.need("code", "验证码不能为空");
            if (!code.equals(b.smsCodes.get(phone))) {
                throw new Backend.Failure("500", "验证码错误");
            }
            b.smsCodes.remove(phone);
            JSONObject user = null;
            for (JSONObject u : b.users.values()) {
                if (phone.equals(u.getString("phone"))) {
                    user = u;
                }
            }
            if (user == null) {
                user = new JSONObject(true);
                user.put("id", b.nextId());
                user.put("logincount", 0);
                user.put("phone", phone);
                user.put("name", "易友" + phone.substring(Math.max(0, phone.length() - 4)));
                user.put("photo", "");
                user.put("des", "");
                user.put("point", 0);
                b.users.put(user.getIntValue("id"), user);
            } else {
                user.put("logincount", user.getIntValue("logincount") + 1);
            }
            JSONObject reply = (JSONObject) user.clone();
            user.put("logintime", now());
            return reply;
        });
        b.on("tour_manager/userinfo.json", b::user);
        b.on("tour_manager/liaotianCount.json", r -> {
            JSONObject u = b.user(r);
            String since = r.get("createtime") == null ? "" : r.get("createtime");
            long count = messages.getOrDefault(u.getIntValue("id"), java.util.List.of()).stream()
                    .filter(t -> t.compareTo(since) > 0).count();
            return String.valueOf(count);
        });
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
