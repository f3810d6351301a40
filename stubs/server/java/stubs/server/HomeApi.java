/*
 * Part of the backend stand-in (see Backend): the home tab (banners, icons, books and video rows, notices, almanac,
 * weather, the urls the app keeps), the news (categories, pages, search, article pages, share content, collections
 * and likes per user), file uploads and the pages the web views load. Content comes from stubs/server/data/home.json
 * (images from stubs/server/data/img); the calendar values are computed with cn.6tail:lunar.
 */
package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nlf.calendar.JieQi;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class HomeApi {

    /** Per user: news id -> record id of the user's collection / like of it. */
    static final Map<Integer, Map<Integer, Integer>> collections = new ConcurrentHashMap<>();
    static final Map<Integer, Map<Integer, Integer>> likes = new ConcurrentHashMap<>();

    static void register(Backend b) {
        JSONObject data = Backend.seed("home");
        b.notices.putAll(data.getJSONObject("notices")); // mrbw, answered by appnotice.json (QuestionApi)
        List<JSONObject> news = new ArrayList<>();
        for (int i = data.getJSONArray("news").size() - 1; i >= 0; i--) {
            news.add(data.getJSONArray("news").getJSONObject(i)); // newest first
        }
        File imgs = new File("stubs/server/data/img");
        for (File f : imgs.listFiles()) {
            byte[] png = read(f);
            b.on("tour_manager/img/" + f.getName(), r -> new Backend.Raw("image/png", png));
        }
        for (Map.Entry<String, Object> page : data.getJSONObject("pages").entrySet()) {
            b.on(page.getKey(), r -> new Backend.Raw("text/html; charset=utf-8", String.valueOf(page.getValue())));
        }

        b.on("tour_manager/home.json", r -> {
            JSONObject home = new JSONObject(true);
            JSONArray banners = new JSONArray();
            for (Object o : data.getJSONArray("banners")) {
                JSONObject banner = (JSONObject) ((JSONObject) o).clone();
                banner.put("imgurl", img(b, banner.remove("img")));
                if (banner.getIntValue("type") == 2) {
                    banner.put("content", b.url() + banner.getString("content"));
                }
                banners.add(banner);
            }
            home.put("banners", banners);
            home.put("information", entities(b, news.subList(0, data.getIntValue("homeNews")), 0));
            home.put("books", data.getJSONArray("books"));
            return home;
        });
        b.on("tour_manager/appicon.json", r -> {
            int version = r.getInt("version", 1);
            JSONArray icons = new JSONArray();
            for (Object o : data.getJSONArray("icons")) {
                JSONObject icon = (JSONObject) ((JSONObject) o).clone();
                if (icon.getIntValue("version") <= version) {
                    icon.put("img", img(b, icon.remove("img")));
                    icons.add(icon);
                }
            }
            return icons;
        });
        b.on("tour_manager/video/recommend/list.json", r -> {
            JSONArray videos = new JSONArray();
            for (Object o : data.getJSONArray("videos")) {
                JSONObject v = (JSONObject) ((JSONObject) o).clone();
                v.put("clientHeadPicUrl", img(b, v.remove("img")));
                videos.add(v);
            }
            return videos;
        });
        b.on("tour_manager/index/config.json", r -> {
            JSONObject urls = new JSONObject(true);
            for (Map.Entry<String, Object> e : data.getJSONObject("config").entrySet()) {
                urls.put(e.getKey(), b.url() + e.getValue());
            }
            return urls;
        });
        b.on("tour_manager/share.htm", r -> {
            // t: the Base64 of the upload reply (the urls of the shared screenshots), put in the link unescaped,
            // so a '+' of it arrives as a space
            String t = r.need("t", "t 不能为空").replace(' ', '+');
            String urls = new String(Base64.getMimeDecoder().decode(t), StandardCharsets.UTF_8);
            StringBuilder html = new StringBuilder("<html><body><h3>易论</h3>");
            for (String url : urls.split(",")) {
                html.append("<img src=\"").append(url).append("\" width=\"100%\"/>");
            }
            return new Backend.Raw("text/html; charset=utf-8", html + "</body></html>");
        });
        b.on("tour_manager/file/upload.json", r -> {
            if (r.files.isEmpty()) {
                throw new Backend.Failure("400", "没有文件");
            }
            List<String> urls = new ArrayList<>();
            for (byte[] file : new TreeMap<>(r.files).values()) {
                String path = "tour_manager/file/" + b.nextId() + ".png";
                b.on(path, q -> new Backend.Raw("image/png", file));
                urls.add(b.url() + path);
            }
            return String.join(",", urls);
        });

        // almanac, calendar and weather
        b.on("tour_manager/lunar2.json", r -> {
            Solar today = Solar.fromDate(new Date());
            Lunar lunar = today.getLunar();
            JSONObject day = new JSONObject(true);
            day.put("date", today.toYmd());
            day.put("ganzhi", lunar.getYearInGanZhi() + "年 " + lunar.getMonthInGanZhi() + "月 " + lunar.getDayInGanZhi() + "日");
            day.put("rq", today.getMonth() + "月" + today.getDay() + "日 " + lunar.getMonthInChinese() + "月" + lunar.getDayInChinese() + " ");
            day.put("week", "星期" + today.getWeekInChinese());
            JieQi prev = lunar.getPrevJieQi();
            JieQi next = lunar.getNextJieQi();
            day.put("jieqi24", prev.getName() + monthDay(prev.getSolar()) + " " + next.getName() + monthDay(next.getSolar()));
            day.put("sheng12", lunar.getDayTianShen() + lunar.getDayTianShenType());
            day.put("rijian", "建除：" + lunar.getZhiXing());
            day.put("jfj", "九星：" + lunar.getDayNineStar());
            day.put("wuhou", "物候：" + lunar.getWuHou());
            day.put("chongsha", "冲" + lunar.getDayChongDesc() + " 煞" + lunar.getDaySha());
            return day;
        });
        b.on("tour_manager/wnl/lanur.htm", r -> {
            Solar first = r.get("date") == null ? Solar.fromDate(new Date()) : solar(r.get("date"));
            first = Solar.fromYmd(first.getYear(), first.getMonth(), 1);
            StringBuilder html = new StringBuilder("<html><body><h3>" + first.getYear() + "年" + first.getMonth() + "月</h3><table>");
            for (Solar d = first; d.getMonth() == first.getMonth(); d = d.next(1)) {
                Lunar l = d.getLunar();
                html.append("<tr><td>").append(d.getDay()).append("</td><td>星期").append(d.getWeekInChinese())
                        .append("</td><td>").append(l.getMonthInChinese()).append("月").append(l.getDayInChinese())
                        .append("</td><td>").append(l.getDayInGanZhi()).append("</td><td>").append(l.getJieQi())
                        .append("</td></tr>");
            }
            return new Backend.Raw("text/html; charset=utf-8", html + "</table></body></html>");
        });
        b.on("tour_manager/weather.json", r -> weather(data.getJSONObject("weather"), r.get("ip")));
        b.on("tour_manager/weatherHtml.asp", r -> {
            JSONObject w = weather(data.getJSONObject("weather"), r.get("ip"));
            return new Backend.Raw("text/html; charset=utf-8", "<html><body><h3>" + w.getString("city") + "</h3><p>"
                    + w.getString("wendu") + " " + w.getString("tianqi") + "</p><p>" + w.getString("qujian") + "</p></body></html>");
        });

        // news
        b.on("tour_manager/news/getNewsCategoryList.json", r -> data.getJSONArray("categories"));
        int pageSize = data.getIntValue("newsPageSize");
        b.on("tour_manager/news/getNewsList.json", r -> {
            int category = r.getInt("categoryId", 0);
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject n : news) {
                if (category == 0 || n.getIntValue("categoryId") == category) {
                    found.add(n);
                }
            }
            return entities(b, Backend.page(found, r.getInt("indexPage", 1), pageSize), pageSize);
        });
        b.on("tour_manager/search.json", r -> {
            String keywords = r.get("keywords") == null ? "" : r.get("keywords").trim();
            int category = r.getInt("categoryId", 0);
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject n : news) {
                boolean inCategory = category == 0 || n.getIntValue("categoryId") == category;
                String text = n.getString("title") + n.getString("des") + n.getString("body").replaceAll("<[^>]*>", "");
                if (!keywords.isEmpty() && inCategory && text.contains(keywords)) {
                    found.add(n);
                }
            }
            return entities(b, Backend.page(found, r.getInt("pageNo", 1), pageSize), pageSize);
        });
        b.on("tour_manager/news/page.htm", r -> {
            JSONObject n = Backend.find(news, r.getInt("id", 0), "资讯不存在");
            return new Backend.Raw("text/html; charset=utf-8", "<html><body><h3>" + n.getString("title") + "</h3>"
                    + n.getString("body") + "</body></html>");
        });
        b.on("tour_manager/news/getNewsShareContent.json", r -> {
            JSONObject n = Backend.find(news, r.getInt("id", 0), "资讯不存在");
            int user = r.getInt("userId", -1);
            JSONObject share = new JSONObject(true);
            share.put("content", articleUrl(b, n));
            share.put("shareJumpUrl", articleUrl(b, n));
            share.put("shareTitle", n.getString("title"));
            share.put("shareContent", n.getString("des"));
            share.put("shareImgUrl", img(b, n.get("img")));
            share.put("newsCollectionId", collections.getOrDefault(user, Map.of()).getOrDefault(n.getIntValue("id"), 0));
            share.put("newsLikeId", likes.getOrDefault(user, Map.of()).getOrDefault(n.getIntValue("id"), 0));
            share.put("likeNumber", likeNumber(n));
            return share;
        });
        b.on("tour_manager/news/addNewsCollection.json", r -> add(b, r, news, collections));
        b.on("tour_manager/news/cancelNewsCollection.json", r -> cancel(b, r, collections));
        b.on("tour_manager/news/addNewsLike.json", r -> add(b, r, news, likes));
        b.on("tour_manager/news/cancelNewsLike.json", r -> cancel(b, r, likes));
        b.on("tour_manager/news/getNewsCollection.json", r -> {
            Map<Integer, Integer> mine = collections.getOrDefault(b.user(r).getIntValue("id"), Map.of());
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject n : news) {
                if (mine.containsKey(n.getIntValue("id"))) {
                    found.add(n);
                }
            }
            return entities(b, found, 0);
        });
    }

    /** Marks the news as collected / liked by the user; answers the record's id. */
    private static JSONObject add(Backend b, Backend.Request r, List<JSONObject> news, Map<Integer, Map<Integer, Integer>> store) {
        int user = b.user(r).getIntValue("id");
        int newsId = Backend.find(news, r.getInt("newsId", 0), "资讯不存在").getIntValue("id");
        int id = store.computeIfAbsent(user, k -> new ConcurrentHashMap<>()).computeIfAbsent(newsId, k -> b.nextId());
        JSONObject record = new JSONObject(true);
        record.put("id", id);
        return record;
    }

    private static String cancel(Backend b, Backend.Request r, Map<Integer, Map<Integer, Integer>> store) {
        int id = r.getInt("id", 0);
        if (!store.getOrDefault(b.user(r).getIntValue("id"), Map.of()).values().remove(id)) {
            throw new Backend.Failure("404", "记录不存在");
        }
        return "已取消";
    }

    private static int likeNumber(JSONObject n) {
        int count = n.getIntValue("likeNumber");
        for (Map<Integer, Integer> userLikes : likes.values()) {
            count += userLikes.containsKey(n.getIntValue("id")) ? 1 : 0;
        }
        return count;
    }

    /** The items as the app's InformationEntity reads them. */
    private static JSONArray entities(Backend b, List<?> items, int pageSize) {
        JSONArray out = new JSONArray();
        for (Object o : items) {
            JSONObject n = (JSONObject) o;
            JSONObject e = new JSONObject(true);
            e.put("id", n.get("id"));
            e.put("title", n.get("title"));
            e.put("des", n.get("des"));
            e.put("img", img(b, n.get("img")));
            e.put("content", articleUrl(b, n));
            e.put("pageSize", pageSize);
            out.add(e);
        }
        return out;
    }

    private static String articleUrl(Backend b, JSONObject n) {
        return b.url() + "tour_manager/news/page.htm?id=" + n.getIntValue("id");
    }

    private static String img(Backend b, Object name) {
        return b.url() + "tour_manager/img/" + name + ".png";
    }

    /** The weather of the city the ip's prefix names (the default city for others). */
    private static JSONObject weather(JSONObject w, String ip) {
        String city = w.getString("default");
        for (Map.Entry<String, Object> e : w.getJSONObject("ips").entrySet()) {
            if (ip != null && ip.startsWith(e.getKey())) {
                city = (String) e.getValue();
            }
        }
        JSONObject out = (JSONObject) w.getJSONObject("cities").getJSONObject(city).clone();
        out.put("city", city);
        return out;
    }

    private static String monthDay(Solar s) {
        return s.getMonth() + "月" + s.getDay() + "日";
    }

    private static Solar solar(String ymd) {
        String[] p = ymd.split("-");
        try {
            return Solar.fromYmd(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
        } catch (RuntimeException e) {
            throw new Backend.Failure("400", "日期格式应为 yyyy-MM-dd");
        }
    }

    private static byte[] read(File f) {
        try {
            return Files.readAllBytes(f.toPath());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
