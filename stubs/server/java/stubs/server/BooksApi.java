/*
 * Part of the backend stand-in (see Backend): books (home, categories, lists, search, details, the user's shelf,
 * sections), video courses (filters, list with sorts and search, details, recommendations, favourites, pay info) and
 * orders. Orders stay unpaid: nothing here takes money; only the 易币 balance (the user's "yb", 0 unless a test's own
 * call adds to it) can buy a course.
 */
package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class BooksApi {

    private static final int PAGE_SIZE = 12;

    /** Every order made through order/pay.json (work type 1 a top-up, 2 or 3 a course), none of them paid. */
    public static final List<JSONObject> orders = new ArrayList<>();

    static void register(Backend b) {
        JSONObject seed = Backend.seed("books");
        JSONArray books = seed.getJSONArray("books");
        JSONArray videos = seed.getJSONArray("videos");
        // per user: books on the shelf, collected videos, bought videos
        Map<Integer, Set<Integer>> shelf = new ConcurrentHashMap<>();
        Map<Integer, Set<Integer>> collected = new ConcurrentHashMap<>();
        Map<Integer, Set<Integer>> bought = new ConcurrentHashMap<>();

        for (int i = 0; i < books.size(); i++) {
            JSONObject book = books.getJSONObject(i);
            if (book.containsKey("file")) {
                b.on("tour_manager/books/file/" + book.getIntValue("id") + ".html",
                        r -> new Backend.Raw("text/html; charset=utf-8", book.getString("file")));
            }
        }
        b.on("tour_manager/books/page/banner.html", r -> new Backend.Raw("text/html; charset=utf-8", seed.getString("bannerPage")));
        // the teacher Q&A page, at the url the app's configuration (index/config.json, mswdUrl) names
        b.on("tour_manager/books/page/mswd.html", r -> new Backend.Raw("text/html; charset=utf-8", seed.getString("mswdPage")));

        b.on("tour_manager/books/home.json", r -> {
            JSONObject home = new JSONObject(true);
            JSONArray banners = new JSONArray();
            for (Object o : seed.getJSONArray("banners")) {
                JSONObject banner = (JSONObject) ((JSONObject) o).clone();
                banner.put("imgurl", b.url() + banner.getString("imgurl"));
                if (banner.getIntValue("type") == 1) {
                    banner.put("content", b.url() + banner.getString("content"));
                }
                banners.add(banner);
            }
            home.put("banners", banners);
            JSONArray rows = new JSONArray();
            JSONObject search = new JSONObject();
            search.put("searchView", true);
            rows.add(search);
            for (Object o : seed.getJSONArray("bookTypes")) {
                JSONObject type = (JSONObject) ((JSONObject) o).clone();
                List<JSONObject> ofType = ofType(b, books, type.getIntValue("id"));
                type.put("books", ofType.subList(0, Math.min(4, ofType.size())));
                type.put("showmore", ofType.size() > 4);
                rows.add(type);
            }
            home.put("bookTypes", rows);
            return home;
        });
        b.on("tour_manager/books/typeBooks.json", r -> {
            JSONArray kinds = new JSONArray();
            for (Object o : seed.getJSONArray("bookTypes")) {
                JSONObject kind = new JSONObject(true);
                kind.put("name", ((JSONObject) o).getString("name"));
                kind.put("books", ofType(b, books, ((JSONObject) o).getIntValue("id")));
                kinds.add(kind);
            }
            return kinds;
        });
        b.on("tour_manager/books/typeBooks/more.json", r ->
                bookPage(ofType(b, books, r.getInt("booktype", -1)), r.getInt("pageNo", 1)));
        b.on("tour_manager/books/search.json", r -> {
            String key = r.need("keywords", "请输入搜索内容").toLowerCase();
            List<JSONObject> found = new ArrayList<>();
            for (int i = 0; i < books.size(); i++) {
                JSONObject book = books.getJSONObject(i);
                if ((book.getString("title") + " " + book.getString("author")).toLowerCase().contains(key)) {
                    found.add(bookOut(b, book));
                }
            }
            return bookPage(found, r.getInt("pageNo", 1));
        });
        // the user's shelf
        b.on("tour_manager/books.json", r -> {
            Set<Integer> mine = shelf.getOrDefault(b.user(r).getIntValue("id"), Set.of());
            List<JSONObject> list = new ArrayList<>();
            for (int id : mine) {
                list.add(bookOut(b, Backend.find(books, id, "书籍不存在")));
            }
            return bookPage(list, r.getInt("pageNo", 1));
        });
        b.on("tour_manager/books/post.json", r -> {
            int user = b.user(r).getIntValue("id");
            int id = Backend.find(books, r.getInt("bookid", -1), "书籍不存在").getIntValue("id");
            Set<Integer> mine = shelf.computeIfAbsent(user, k -> new LinkedHashSet<>());
            // the same button adds a book and takes it off again
            if (mine.remove(id)) {
                return "已移出书架";
            }
            mine.add(id);
            return "已加入书架";
        });
        b.on("tour_manager/books/Detail.json", r -> {
            JSONObject book = Backend.find(books, r.getInt("bookid", -1), "书籍不存在");
            JSONObject out = bookOut(b, book);
            // anyone may see a book; only the shelf mark needs a user
            Integer user = b.viewer(r);
            out.put("isSj", user != null && shelf.getOrDefault(user, Set.of()).contains(book.getIntValue("id")) ? 1 : -1);
            out.put("bookDetails", sections(book));
            return out;
        });
        b.on("tour_manager/books/sections.json", r -> sections(Backend.find(books, r.getInt("bookid", -1), "书籍不存在")));
        b.on("tour_manager/books/sectionDetail.json", r -> {
            // a section's id is its book's id times 100 plus its place
            int id = r.getInt("detailid", -1);
            JSONArray sections = Backend.find(books, id / 100, "章节不存在").getJSONArray("sections");
            if (sections == null || id % 100 < 1 || id % 100 > sections.size()) {
                throw new Backend.Failure("404", "章节不存在");
            }
            JSONObject out = new JSONObject();
            out.put("content", sections.getJSONObject(id % 100 - 1).getString("content"));
            return out;
        });

        b.on("tour_manager/video/index/list.json", r -> {
            JSONObject filters = new JSONObject(true);
            filters.put("one", JSONArray.parseArray("[{\"showName\":\"全部\",\"searchValue\":\"\"},"
                    + "{\"showName\":\"免费\",\"searchValue\":\"0\"},{\"showName\":\"付费\",\"searchValue\":\"1\"}]"));
            JSONArray two = JSONArray.parseArray("[{\"showName\":\"全部\",\"searchValue\":\"\"}]");
            Set<String> tags = new LinkedHashSet<>();
            for (int i = 0; i < videos.size(); i++) {
                tags.add(videos.getJSONObject(i).getString("tag"));
            }
            for (String tag : tags) {
                JSONObject t = new JSONObject(true);
                t.put("showName", tag);
                t.put("searchValue", tag);
                two.add(t);
            }
            filters.put("two", two);
            return filters;
        });
        b.on("tour_manager/video/list.json", r -> {
            String key = r.get("searchKey") == null ? "" : r.get("searchKey").trim().toLowerCase();
            String flag = r.get("videoFlag") == null ? "" : r.get("videoFlag");
            String tag = r.get("tag") == null ? "" : r.get("tag");
            List<JSONObject> found = new ArrayList<>();
            for (int i = 0; i < videos.size(); i++) {
                JSONObject v = videos.getJSONObject(i);
                String text = (v.getString("majorName") + " " + v.getString("name") + " " + v.getString("title")).toLowerCase();
                if (text.contains(key) && (flag.isEmpty() || flag.equals(v.getString("payFlag")))
                        && (tag.isEmpty() || tag.equals(v.getString("tag")))) {
                    found.add(v);
                }
            }
            // "1" puts the most first (most viewed, newest, most lessons), "2" the least; else the composite order
            Comparator<JSONObject> order = null;
            String dir = "";
            if (!isEmpty(r.get("rqOrder"))) {
                order = Comparator.comparingInt(v -> v.getIntValue("viewNum"));
                dir = r.get("rqOrder");
            } else if (!isEmpty(r.get("sjOrder"))) {
                order = Comparator.comparing(v -> v.getString("date"));
                dir = r.get("sjOrder");
            } else if (!isEmpty(r.get("kcOrder"))) {
                order = Comparator.comparingInt(v -> v.getJSONArray("files").size());
                dir = r.get("kcOrder");
            }
            if (order != null) {
                found.sort("1".equals(dir) ? order.reversed() : order);
            }
            JSONArray out = new JSONArray();
            for (Object v : Backend.page(found, r.getInt("indexPage", 1), PAGE_SIZE)) {
                out.add(videoOut(b, (JSONObject) v));
            }
            return out;
        });
        b.on("tour_manager/video/detail/recommend/list.json", r -> {
            List<JSONObject> all = new ArrayList<>();
            for (int i = 0; i < videos.size(); i++) {
                all.add(videos.getJSONObject(i));
            }
            all.sort(Comparator.comparingInt((JSONObject v) -> v.getIntValue("viewNum")).reversed());
            JSONArray out = new JSONArray();
            for (JSONObject v : all.subList(0, Math.min(4, all.size()))) {
                out.add(videoOut(b, v));
            }
            return out;
        });
        b.on("tour_manager/video/intro.html", r -> {
            JSONObject v = Backend.find(videos, r.getInt("id", -1), "课程不存在");
            return new Backend.Raw("text/html; charset=utf-8", "<html><body><h3>" + v.getString("majorName")
                    + "</h3><p>主讲：" + v.getString("name") + "</p><p>" + v.getString("intro") + "</p></body></html>");
        });
        b.on("tour_manager/video/detail.json", r -> {
            int user = b.user(r).getIntValue("id");
            JSONObject v = Backend.find(videos, r.getInt("id", -1), "课程不存在");
            synchronized (v) {
                v.put("viewNum", v.getIntValue("viewNum") + 1);
            }
            int id = v.getIntValue("id");
            boolean locked = v.getIntValue("payFlag") == 1 && !bought.getOrDefault(user, Set.of()).contains(id);
            JSONObject out = new JSONObject(true);
            out.put("title", v.getString("title"));
            out.put("majorName", v.getString("majorName"));
            out.put("name", v.getString("name"));
            out.put("clientHeadPicUrl", b.url() + v.getString("head"));
            out.put("coverUrl", v.getString("cover"));
            out.put("clientCoverUrl", b.url() + v.getString("cover"));
            out.put("payFlag", locked ? 1 : 0);
            out.put("videoScFlag", collected.getOrDefault(user, Set.of()).contains(id) ? 1 : 0);
            out.put("contentUrl", b.url() + "tour_manager/video/intro.html?id=" + id);
            out.put("linkId", "");
            out.put("shareUrl", b.url() + "tour_manager/video/intro.html?id=" + id);
            out.put("shareTitle", v.getString("majorName"));
            out.put("shareContent", v.getString("title"));
            out.put("shareImg", b.url() + v.getString("cover"));
            JSONArray files = new JSONArray();
            JSONArray seedFiles = v.getJSONArray("files");
            for (int i = 0; i < seedFiles.size(); i++) {
                JSONObject f = seedFiles.getJSONObject(i);
                JSONObject file = new JSONObject(true);
                file.put("id", id * 100 + i + 1);
                file.put("videoId", id);
                file.put("videoName", f.getString("name"));
                file.put("type", f.getIntValue("type"));
                file.put("clientVideoFileUrl", b.url() + f.getString("url"));
                file.put("timeLength", f.getLongValue("timeLength"));
                file.put("updateDate", v.getString("date"));
                file.put("viewNumber", f.getIntValue("views"));
                file.put("payFlag", locked ? 1 : 0);
                // a trial lesson (readFlag 0) plays without buying
                file.put("readFlag", f.getBooleanValue("trial") ? 0 : 1);
                files.add(file);
            }
            out.put("videoFileList", files);
            return out;
        });
        b.on("tour_manager/video/sc.json", r -> {
            int user = b.user(r).getIntValue("id");
            int id = Backend.find(videos, r.getInt("videoId", -1), "课程不存在").getIntValue("id");
            Set<Integer> mine = collected.computeIfAbsent(user, k -> new LinkedHashSet<>());
            if ("1".equals(r.get("flag"))) {
                mine.add(id);
                return "收藏成功";
            }
            mine.remove(id);
            return "已取消收藏";
        });
        b.on("tour_manager/video/sc/list.json", r -> {
            List<Integer> mine = new ArrayList<>(collected.getOrDefault(b.user(r).getIntValue("id"), Set.of()));
            JSONArray out = new JSONArray();
            for (int i = mine.size() - 1; i >= 0; i--) {
                out.add(videoOut(b, Backend.find(videos, mine.get(i), "课程不存在")));
            }
            return out;
        });
        b.on("tour_manager/video/payInfo.json", r -> {
            JSONObject u = b.user(r);
            JSONObject v = toBuy(videos, bought, u, r.getInt("id", -1));
            JSONObject out = new JSONObject(true);
            out.put("orderName", v.getString("majorName"));
            out.put("orderDesc", v.getString("title"));
            out.put("payAmount", v.getFloatValue("price"));
            out.put("yb", u.getIntValue("yb"));
            out.put("note", "购买后可观看本课程全部内容，1元 = 10易币");
            return out;
        });
        // both the wallet top-up (workType 1: orderAmount in yuan) and a course (workType 2, or 3 from a web page:
        // workId) come here; payType 1 is Alipay (an order string, left unpaid), 4 the 易币 balance
        b.on("tour_manager/order/pay.json", r -> {
            JSONObject u = b.user(r);
            int workType = r.getInt("workType", -1);
            int payType = r.getInt("payType", -1);
            JSONObject order = new JSONObject(true);
            order.put("orderNo", String.valueOf(System.currentTimeMillis()) + b.nextId());
            order.put("userId", u.getIntValue("id"));
            order.put("workType", workType);
            order.put("payType", payType);
            order.put("paid", false);
            if (workType == 1) {
                float amount = parseAmount(r.get("orderAmount"));
                if (amount <= 0 || payType != 1) {
                    throw new Backend.Failure("500", "充值金额不正确");
                }
                order.put("amount", amount);
                order.put("subject", "易币充值");
            } else if (workType == 2 || workType == 3) {
                JSONObject v = toBuy(videos, bought, u, r.getInt("workId", -1));
                float price = v.getFloatValue("price");
                order.put("workId", v.getIntValue("id"));
                order.put("amount", price);
                order.put("subject", v.getString("majorName"));
                if (payType == 4) {
                    int cost = Math.round(price * 10);
                    synchronized (u) {
                        if (u.getIntValue("yb") < cost) {
                            throw new Backend.Failure("500", "易币余额不足");
                        }
                        u.put("yb", u.getIntValue("yb") - cost);
                    }
                    // the spending shows in the wallet's records
                    MineApi.record(b, u.getIntValue("id"), -cost, "购买课程：" + v.getString("majorName"));
                    bought.computeIfAbsent(u.getIntValue("id"), k -> ConcurrentHashMap.newKeySet()).add(v.getIntValue("id"));
                    order.put("paid", true);
                    synchronized (orders) {
                        orders.add(order);
                    }
                    return "支付成功";
                }
                if (payType != 1) {
                    throw new Backend.Failure("500", "不支持的支付方式");
                }
                order.put("payYbFlag", r.getInt("payYbFlag", 0));
            } else {
                throw new Backend.Failure("500", "未知的订单类型");
            }
            synchronized (orders) {
                orders.add(order);
            }
            return "out_trade_no=" + order.getString("orderNo") + "&total_amount="
                    + String.format("%.2f", order.getFloatValue("amount")) + "&subject=" + order.getString("subject");
        });
    }

    /** A course the user may still buy: it exists, costs money and is not bought yet. */
    private static JSONObject toBuy(JSONArray videos, Map<Integer, Set<Integer>> bought, JSONObject user, int id) {
        JSONObject v = Backend.find(videos, id, "课程不存在");
        if (v.getIntValue("payFlag") != 1 || bought.getOrDefault(user.getIntValue("id"), Set.of()).contains(id)) {
            throw new Backend.Failure("500", "该课程无需购买");
        }
        return v;
    }

    private static float parseAmount(String s) {
        try {
            return Float.parseFloat(s.trim());
        } catch (Exception e) {
            return -1;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static List<JSONObject> ofType(Backend b, JSONArray books, int type) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < books.size(); i++) {
            if (books.getJSONObject(i).getIntValue("booktype") == type) {
                list.add(bookOut(b, books.getJSONObject(i)));
            }
        }
        return list;
    }

    /** A book as the lists and the detail show it (without its sections' text). */
    private static JSONObject bookOut(Backend b, JSONObject book) {
        JSONObject out = new JSONObject(true);
        for (String k : new String[]{"id", "booktype", "title", "author", "color", "des", "ishot", "px", "state"}) {
            out.put(k, book.get(k));
        }
        boolean file = book.containsKey("file");
        out.put("isfile", file ? 1 : 0);
        out.put("filepath", file ? b.url() + "tour_manager/books/file/" + book.getIntValue("id") + ".html" : "");
        return out;
    }

    private static JSONArray sections(JSONObject book) {
        JSONArray out = new JSONArray();
        JSONArray sections = book.getJSONArray("sections");
        for (int i = 0; sections != null && i < sections.size(); i++) {
            JSONObject s = new JSONObject(true);
            s.put("id", book.getIntValue("id") * 100 + i + 1);
            s.put("section", sections.getJSONObject(i).getString("section"));
            s.put("sectionname", sections.getJSONObject(i).getString("sectionname"));
            out.add(s);
        }
        return out;
    }

    private static JSONObject bookPage(List<JSONObject> list, int pageNo) {
        return Backend.paged(list, pageNo, PAGE_SIZE);
    }

    private static JSONObject videoOut(Backend b, JSONObject v) {
        JSONObject out = new JSONObject(true);
        out.put("id", v.getIntValue("id"));
        out.put("majorName", v.getString("majorName"));
        out.put("name", v.getString("name"));
        out.put("title", v.getString("title"));
        out.put("clientHeadPicUrl", b.url() + v.getString("head"));
        out.put("viewNum", v.getIntValue("viewNum"));
        out.put("payFlag", v.getIntValue("payFlag"));
        return out;
    }
}
