/*
 * Part of the backend stand-in (see Backend): the forum. Topics with comments, replies, likes, favourites, reports,
 * tips and bounties; skill exchanges with their comments and the exchange workflow; the case submission; the yibi
 * balance check. Seed content comes from data/forum.json; everything posted is kept in memory.
 */
package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class ForumApi {
    static final int PAGE_SIZE = 10;
    /** Where a skill exchange stands: open, proposed by its author to a commenter, agreed (exchanging), done. */
    static final String OPEN = "open", PROPOSED = "proposed", EXCHANGING = "exchanging", DONE = "done";

    /** Topics and skill exchanges, newest first; each holds its "comments" (with their "replys"). */
    final List<JSONObject> topics = new CopyOnWriteArrayList<>();
    final List<JSONObject> skills = new CopyOnWriteArrayList<>();
    /** Favourites and likes: user id -> the ids. */
    final Map<Integer, Set<Long>> topicFavs = new ConcurrentHashMap<>(), skillFavs = new ConcurrentHashMap<>();
    final Map<Integer, Set<Long>> likes = new ConcurrentHashMap<>();
    /** Tips and bounties paid, reports filed. */
    static final List<JSONObject> rewards = new CopyOnWriteArrayList<>();
    public static final List<JSONObject> reports = new CopyOnWriteArrayList<>();
    /**
     * Whom a tip goes to, by the tip's objectType: the object's id gives the object, whose "uid" is its author.
     * 2 is a topic comment; other areas add theirs (the question area's answers are objectType 1).
     */
    public static final Map<Integer, java.util.function.LongFunction<JSONObject>> tipTargets = new ConcurrentHashMap<>();
    /** The cases submitted through martial/question/add.json (the question area's case library may list them). */
    public static final List<JSONObject> cases = new CopyOnWriteArrayList<>();
    private final Backend b;

    private ForumApi(Backend b) {
        this.b = b;
    }

    static void register(Backend b) {
        ForumApi f = new ForumApi(b);
        JSONObject seed = Backend.seed("forum");
        for (Object o : seed.getJSONArray("users")) {
            JSONObject u = (JSONObject) o;
            b.users.putIfAbsent(u.getIntValue("id"), u);
        }
        for (Object o : seed.getJSONArray("topics")) {
            f.topics.add(f.withImages((JSONObject) o, "imgs"));
        }
        for (Object o : seed.getJSONArray("skills")) {
            JSONObject s = f.withImages(f.withImages((JSONObject) o, "jntp"), "jhtp");
            s.putIfAbsent("phase", OPEN);
            f.skills.add(s);
        }
        // the notices (tz, jn) of forum.json are answered by the one appnotice.json route (QuestionApi)
        b.notices.putAll(seed.getJSONObject("notices"));
        b.on("tour_manager/martial/category.json", r -> seed.getJSONArray("caseCategories"));
        f.topicEndpoints();
        f.skillEndpoints();
        f.rewardEndpoints();
        tipTargets.put(2, id -> f.comment(f.topics, id));
        b.on("tour_manager/martial/question/add.json", r -> {
            JSONObject u = b.user(r);
            JSONObject c = new JSONObject(true);
            c.put("id", b.nextId());
            c.put("userId", u.getIntValue("id"));
            for (String k : new String[]{"title", "type", "category", "thinking"}) {
                c.put(k, r.need(k, "请填写完整的案例信息"));
            }
            if (r.files.isEmpty()) {
                throw new Backend.Failure("400", "请上传案例图片");
            }
            c.put("createtime", AccountApi.now());
            cases.add(c);
            return "发布成功";
        });
    }

    // ---------------------------------------------------------------- topics

    private void topicEndpoints() {
        b.on("tour_manager/network/bbs.json", r -> {
            String type = r.get("type") == null ? "0" : r.get("type");
            Set<String> kinds = Set.of(type.split(","));
            return topicPage(r, t -> kinds.contains("0") || kinds.contains(t.getString("type"))
                    || kinds.contains("9") && t.getIntValue("isjh") == 1);
        });
        b.on("tour_manager/network/my.json", r -> {
            int uid = b.user(r).getIntValue("id");
            return topicPage(r, t -> t.getIntValue("uid") == uid);
        });
        b.on("tour_manager/network/sc/bbs.json", r -> {
            Set<Long> favs = set(topicFavs, b.user(r));
            return topicPage(r, t -> favs.contains(t.getLongValue("id")));
        });
        b.on("tour_manager/network/post.json", r -> {
            JSONObject u = b.user(r);
            int type = r.getInt("type", 0);
            if (type < 1 || type > 7) {
                throw new Backend.Failure("400", "请选择帖子分类");
            }
            String content = r.need("content", "请输入帖子内容");
            String imgs = r.get("imgs") == null ? "" : r.get("imgs");
            if (!imgs.isEmpty() && imgs.split(",").length > 3) {
                throw new Backend.Failure("400", "最多只能上传3张图片");
            }
            int reward = 0;
            if (r.get("postReward") != null) {
                reward = amount(r.get("postReward"));
                pay(u, null, reward, "发帖悬赏");
            }
            JSONObject t = new JSONObject(true);
            t.put("id", (long) b.nextId());
            t.put("uid", u.getIntValue("id"));
            t.put("type", type);
            t.put("content", content);
            t.put("imgs", imgs);
            t.put("isjh", 0);
            t.put("zyCount", 0);
            t.put("postReward", reward);
            t.put("createtime", AccountApi.now());
            t.put("comments", new JSONArray());
            topics.add(0, t);
            return "发布成功";
        });
        b.on("tour_manager/network/comments.json", r -> {
            JSONObject t = Backend.find(topics, r.getInt("bbsid", -1), "帖子不存在");
            Integer viewer = b.viewer(r);
            List<JSONObject> comments = sorted(t, r.getInt("type", 1));
            JSONArray out = new JSONArray();
            for (JSONObject c : comments) {
                out.add(topicComment(t, c, viewer));
            }
            JSONObject wrap = new JSONObject(true);
            wrap.put("comment", topicRow(t));
            wrap.put("CommnetLevelOne", out);
            return wrap;
        });
        b.on("tour_manager/network/addcomment.json", r -> {
            JSONObject t = Backend.find(topics, r.getInt("bbsid", -1), "帖子不存在");
            addComment(t, b.user(r), r);
            return "评论成功";
        });
        b.on("tour_manager/network/comment/addcomment.json", r -> addReply(topics, r));
        b.on("tour_manager/network/comment/thumpsup.json", r -> like(topics, r));
        b.on("tour_manager/network/sc.json", r -> favourite(topics, topicFavs, r.getInt("bbsid", -1), r));
        b.on("tour_manager/network/addJb.json", r -> {
            JSONObject u = b.user(r);
            String kind = r.need("type", "type 不能为空");
            Backend.find("jn".equals(kind) ? skills : topics, r.getInt("bbsid", -1), "内容不存在");
            JSONObject rep = new JSONObject(true);
            rep.put("type", kind);
            rep.put("id", r.getInt("bbsid", -1));
            rep.put("uid", u.getIntValue("id"));
            reports.add(rep);
            return "举报成功";
        });
    }

    private JSONObject topicPage(Backend.Request r, Predicate<JSONObject> filter) {
        return paged(topics, filter, r, this::topicRow);
    }

    /** A topic as the lists and the detail read it: the author's name, picture and level, the counts. */
    private JSONObject topicRow(JSONObject t) {
        JSONObject row = author(t.getIntValue("uid"), "username");
        for (String k : new String[]{"id", "uid", "type", "content", "imgs", "isjh", "zyCount", "postReward", "createtime"}) {
            row.put(k, t.get(k));
        }
        List<JSONObject> comments = comments(t);
        row.put("pls", comments.size());
        row.put("dzs", comments.stream().mapToInt(c -> likeCount(c.getLongValue("id"))).sum());
        return row;
    }

    private JSONObject topicComment(JSONObject t, JSONObject c, Integer viewer) {
        JSONObject row = comment(t, c, viewer);
        row.put("commentid", t.getLongValue("id"));
        long id = c.getLongValue("id");
        row.put("shangAmount", tipTotal(id, 2));
        boolean canAward = viewer != null && viewer == t.getIntValue("uid") && c.getIntValue("uid") != viewer
                && t.getIntValue("postReward") > 0 && !t.getBooleanValue("awarded");
        row.put("shangButtonShowFlag", canAward ? 1 : 0);
        row.put("shangButtonClickFlag", canAward ? 1 : 0);
        return row;
    }

    // ---------------------------------------------------------------- skill exchanges

    private void skillEndpoints() {
        b.on("tour_manager/skills.json", r -> skillPage(r, s -> true));
        b.on("tour_manager/skill/search.json", r -> {
            String k = r.get("keywords") == null ? "" : r.get("keywords").trim();
            return skillPage(r, s -> k.isEmpty() || (s.getString("fbjn") + s.getString("fbjh") + s.getString("jn")).contains(k));
        });
        b.on("tour_manager/skill/me.json", r -> {
            int uid = b.user(r).getIntValue("id");
            return skillPage(r, s -> s.getIntValue("uid") == uid);
        });
        b.on("tour_manager/skills/sclist.json", r -> {
            Set<Long> favs = set(skillFavs, b.user(r));
            return skillPage(r, s -> favs.contains(s.getLongValue("id")));
        });
        b.on("tour_manager/skill/post.json", r -> {
            JSONObject u = b.user(r);
            JSONObject s = new JSONObject(true);
            s.put("id", (long) b.nextId());
            s.put("uid", u.getIntValue("id"));
            s.put("fbjn", r.need("skillContent", "请输入你的技能"));
            s.put("fbjh", r.need("eContent", "请输入想交换的技能"));
            s.put("jn", "");
            s.put("jntp", r.get("skillImg") == null ? "" : r.get("skillImg"));
            s.put("jhtp", r.get("eImg") == null ? "" : r.get("eImg"));
            s.put("zyCount", 0);
            s.put("phase", OPEN);
            s.put("createtime", AccountApi.now());
            s.put("comments", new JSONArray());
            skills.add(0, s);
            return "发布成功";
        });
        b.on("tour_manager/skill/detail.json", r -> {
            JSONObject s = Backend.find(skills, r.getInt("skillId", -1), "技能交换不存在");
            int viewer = b.user(r).getIntValue("id");
            JSONObject row = skillRow(s, viewer);
            row.put("point", String.valueOf(row.getIntValue("point")));
            JSONArray out = new JSONArray();
            for (JSONObject c : sorted(s, r.getInt("type", 1))) {
                JSONObject cr = comment(s, c, viewer);
                cr.put("skillid", s.getLongValue("id"));
                cr.put("state", commentState(s, c, viewer));
                out.add(cr);
            }
            row.put("comments", out);
            return row;
        });
        b.on("tour_manager/skill/addComment.json", r -> {
            JSONObject s = Backend.find(skills, r.getInt("skillId", -1), "技能交换不存在");
            addComment(s, b.user(r), r);
            return "评论成功";
        });
        b.on("tour_manager/skill/comment/addcomment.json", r -> addReply(skills, r));
        b.on("tour_manager/skill/comment/thumpsup.json", r -> like(skills, r));
        b.on("tour_manager/skill/sc.json", r -> favourite(skills, skillFavs, r.getInt("commentid", -1), r));
        // the workflow: the author proposes to a commenter, who agrees; then the author confirms or starts over
        b.on("tour_manager/skill/exchange.json", r -> {
            JSONObject s = Backend.find(skills, r.getInt("skillId", -1), "技能交换不存在");
            JSONObject c = Backend.find(comments(s), r.getInt("commentId", -1), "评论不存在");
            if (!OPEN.equals(s.getString("phase")) || c.getIntValue("uid") == s.getIntValue("uid")) {
                throw new Backend.Failure("500", "当前不能申请交换");
            }
            s.put("phase", PROPOSED);
            s.put("partner", c.getLongValue("id"));
            return "已向对方申请交换";
        });
        b.on("tour_manager/skill/ok.json", r -> {
            JSONObject s = Backend.find(skills, r.getInt("skillId", -1), "技能交换不存在");
            if (!PROPOSED.equals(s.getString("phase")) || partner(s).getIntValue("uid") != r.getInt("uid", -1)) {
                throw new Backend.Failure("500", "没有等待你同意的交换");
            }
            s.put("phase", EXCHANGING);
            return "已同意交换";
        });
        b.on("tour_manager/skill/skillok.json", r -> {
            JSONObject s = Backend.find(skills, r.getInt("skillId", -1), "技能交换不存在");
            if (!EXCHANGING.equals(s.getString("phase")) || s.getLongValue("partner") != r.getInt("commentId", -1)) {
                throw new Backend.Failure("500", "当前没有正在进行的交换");
            }
            s.put("phase", DONE);
            return "交换成功";
        });
        b.on("tour_manager/skill/reset.json", r -> {
            JSONObject s = Backend.find(skills, r.getInt("skillId", -1), "技能交换不存在");
            if (!PROPOSED.equals(s.getString("phase")) && !EXCHANGING.equals(s.getString("phase"))) {
                throw new Backend.Failure("500", "当前没有进行中的交换");
            }
            partner(s).put("failed", true);
            s.put("phase", OPEN);
            s.remove("partner");
            return "已重新发布";
        });
    }

    private JSONObject skillPage(Backend.Request r, Predicate<JSONObject> filter) {
        Integer viewer = b.viewer(r);
        return paged(skills, filter, r, s -> skillRow(s, viewer));
    }

    private JSONObject skillRow(JSONObject s, Integer viewer) {
        JSONObject row = author(s.getIntValue("uid"), "xm");
        for (String k : new String[]{"id", "uid", "fbjn", "fbjh", "jn", "jntp", "jhtp", "zyCount", "createtime"}) {
            row.put(k, s.get(k));
        }
        row.put("state", postState(s, viewer));
        List<JSONObject> comments = comments(s);
        row.put("pls", comments.size());
        row.put("dzs", comments.stream().mapToInt(c -> likeCount(c.getLongValue("id"))).sum());
        return row;
    }

    /**
     * The post's state as the viewer sees it: 0 open, 3 proposed (waiting for the commenter), 4 exchanging as its
     * author (who confirms or starts over), 1 exchanging as anyone else, 2 done.
     */
    static int postState(JSONObject s, Integer viewer) {
        switch (s.getString("phase")) {
            case PROPOSED:
                return 3;
            case EXCHANGING:
                return viewer != null && viewer == s.getIntValue("uid") ? 4 : 1;
            case DONE:
                return 2;
            default:
                return 0;
        }
    }

    /**
     * A comment's state as the viewer sees it: -1 none, 0 the author may propose an exchange, 1 proposed (author),
     * 3 proposed to you, 4 exchanging, 5 exchanging as the partner, 2 done, 6 an exchange that was called off.
     */
    static int commentState(JSONObject s, JSONObject c, int viewer) {
        String phase = s.getString("phase");
        boolean author = viewer == s.getIntValue("uid");
        if (!OPEN.equals(phase) && c.getLongValue("id") == s.getLongValue("partner")) {
            boolean partner = viewer == c.getIntValue("uid");
            switch (phase) {
                case PROPOSED:
                    return author ? 1 : partner ? 3 : -1;
                case EXCHANGING:
                    return partner ? 5 : 4;
                default:
                    return 2;
            }
        }
        if (c.getBooleanValue("failed")) {
            return 6;
        }
        return author && OPEN.equals(phase) && c.getIntValue("uid") != viewer ? 0 : -1;
    }

    private JSONObject partner(JSONObject s) {
        return Backend.find(comments(s), s.getLongValue("partner"), "当前没有进行中的交换");
    }

    // ---------------------------------------------------------------- tips, bounties, balance

    private void rewardEndpoints() {
        b.on("tour_manager/user/account/check.json", r -> {
            JSONObject u = b.user(r);
            JSONObject out = new JSONObject(true);
            int yb;
            try {
                yb = amount(r.get("checkYb"));
            } catch (Backend.Failure e) {
                out.put("flag", 0);
                out.put("desc", e.getMessage());
                return out;
            }
            boolean enough = yb <= u.getIntValue("yb");
            out.put("flag", enough ? 1 : 0);
            out.put("desc", enough ? "余额充足" : "易币余额不足，请先充值");
            return out;
        });
        // a tip of the given amount to a comment's author
        b.on("tour_manager/reward/amount.json", r -> {
            JSONObject u = b.user(r);
            java.util.function.LongFunction<JSONObject> lookup = tipTargets.get(r.getInt("objectType", 2));
            if (lookup == null) {
                throw new Backend.Failure("404", "未知的打赏对象");
            }
            JSONObject c = lookup.apply(r.getInt("objectId", -1));
            int yb = amount(r.get("yb"));
            JSONObject to = target(c, r);
            pay(u, to, yb, "打赏");
            reward(u, to, c, r.getInt("objectType", 2), yb, "打赏了");
            return "打赏成功";
        });
        // the topic's bounty, given by its author to a comment
        b.on("tour_manager/reward/amount/post.json", r -> {
            JSONObject u = b.user(r);
            JSONObject t = Backend.find(topics, r.getInt("postId", -1), "帖子不存在");
            JSONObject c = Backend.find(comments(t), r.getInt("objectId", -1), "评论不存在");
            if (t.getIntValue("uid") != u.getIntValue("id") || t.getIntValue("postReward") <= 0 || t.getBooleanValue("awarded")) {
                throw new Backend.Failure("500", "该帖子没有可发放的悬赏");
            }
            JSONObject to = target(c, r);
            pay(null, to, t.getIntValue("postReward"), "获得悬赏");
            t.put("awarded", true);
            reward(u, to, c, 2, t.getIntValue("postReward"), "悬赏了");
            return "悬赏成功";
        });
        b.on("tour_manager/reward/amount/list.json", r -> {
            long id = r.getInt("objectId", -1);
            int type = r.getInt("objectType", 2);
            JSONArray out = new JSONArray();
            tipsOf(id, type).forEach(out::add);
            return out;
        });
    }

    /** The tips and bounties paid on one object (objectType as in tipTargets). */
    static Stream<JSONObject> tipsOf(long id, int type) {
        return rewards.stream().filter(w -> w.getLongValue("objectId") == id && w.getIntValue("objectType") == type);
    }

    /** What the tips on one object add up to, the "shangAmount" of its row. */
    static long tipTotal(long id, int type) {
        return tipsOf(id, type).mapToLong(w -> w.getLongValue("yb")).sum();
    }

    private JSONObject target(JSONObject c, Backend.Request r) {
        if (c.getIntValue("uid") != r.getInt("toUserId", -1)) {
            throw new Backend.Failure("500", "收款人与评论不符");
        }
        return b.users.get(c.getIntValue("uid"));
    }

    /** A whole positive number of yibi, or the call is refused. */
    static int amount(String s) {
        try {
            int n = Integer.parseInt(s.trim());
            if (n > 0) {
                return n;
            }
        } catch (Exception ignored) {
        }
        throw new Backend.Failure("400", "请输入正确的易币数量");
    }

    /** Moves yibi from one user (null: the bounty held by the topic) to another (null: held for a bounty); the wallet records both. */
    private synchronized void pay(JSONObject from, JSONObject to, int yb, String remark) {
        if (from != null) {
            if (from.getIntValue("yb") < yb) {
                throw new Backend.Failure("500", "易币余额不足，请先充值");
            }
            MineApi.credit(b, from.getIntValue("id"), -yb, remark);
        }
        if (to != null) {
            MineApi.credit(b, to.getIntValue("id"), yb, remark);
        }
    }

    private void reward(JSONObject from, JSONObject to, JSONObject c, int objectType, int yb, String verb) {
        JSONObject w = new JSONObject(true);
        w.put("objectId", c.getLongValue("id"));
        w.put("objectType", objectType);
        w.put("yb", yb);
        w.put("remark", from.getString("name") + verb + yb + "易币，" + to.getString("name") + "收到打赏");
        w.put("createDate", AccountApi.now());
        rewards.add(w);
    }

    // ---------------------------------------------------------------- shared by topics and skills

    private JSONObject author(int uid, String nameKey) {
        JSONObject u = b.users.get(uid);
        JSONObject row = new JSONObject(true);
        row.put(nameKey, u == null ? "" : u.getString("name"));
        row.put("header", u == null ? "" : u.getString("photo"));
        row.put("point", u == null ? 0 : u.getIntValue("point"));
        row.put("sfbz", u != null && u.getBooleanValue("bz"));
        row.put("sfgj", u != null && u.getBooleanValue("gj"));
        return row;
    }

    private JSONObject comment(JSONObject post, JSONObject c, Integer viewer) {
        JSONObject row = author(c.getIntValue("uid"), "username");
        for (String k : new String[]{"id", "uid", "content", "img", "floor", "createtime"}) {
            row.put(k, c.get(k));
        }
        row.put("sfbz", c.getIntValue("uid") == post.getIntValue("uid"));
        long id = c.getLongValue("id");
        row.put("dzs", likeCount(id));
        row.put("thumbsup", viewer != null && set(likes, viewer).contains(id));
        JSONArray replys = c.getJSONArray("replys");
        row.put("replys", replys == null ? new JSONArray() : replys);
        row.put("pls", replys == null ? 0 : replys.size());
        return row;
    }

    /** Type 1 oldest first, 2 newest first, 3 only the author's own comments. */
    private List<JSONObject> sorted(JSONObject post, int type) {
        List<JSONObject> list = new ArrayList<>(comments(post));
        if (type == 2) {
            list.sort(Comparator.comparingInt((JSONObject c) -> c.getIntValue("floor")).reversed());
        } else if (type == 3) {
            list.removeIf(c -> c.getIntValue("uid") != post.getIntValue("uid"));
        }
        return list;
    }

    private void addComment(JSONObject post, JSONObject u, Backend.Request r) {
        JSONObject c = new JSONObject(true);
        c.put("id", (long) b.nextId());
        c.put("uid", u.getIntValue("id"));
        c.put("content", r.need("content", "请输入评论内容"));
        c.put("img", r.get("img") == null ? "" : r.get("img"));
        c.put("floor", comments(post).size() + 1);
        c.put("createtime", AccountApi.now());
        c.put("replys", new JSONArray());
        post.getJSONArray("comments").add(c);
    }

    private Object addReply(List<JSONObject> posts, Backend.Request r) {
        JSONObject u = b.user(r);
        JSONObject c = comment(posts, r.getInt("commentid", -1));
        JSONObject reply = new JSONObject(true);
        reply.put("id", b.nextId());
        reply.put("fromuid", u.getIntValue("id"));
        reply.put("name", u.getString("name"));
        JSONObject to = r.get("touid") == null ? null : b.users.get(r.getInt("touid", -1));
        if (to != null) {
            reply.put("touid", to.getIntValue("id"));
            reply.put("toname", to.getString("name"));
        }
        reply.put("content", r.need("content", "请输入回复内容"));
        reply.put("createtime", AccountApi.now());
        if (c.getJSONArray("replys") == null) {
            c.put("replys", new JSONArray());
        }
        c.getJSONArray("replys").add(reply);
        return "回复成功";
    }

    private Object like(List<JSONObject> posts, Backend.Request r) {
        Set<Long> mine = set(likes, b.user(r));
        long id = comment(posts, r.getInt("commentid", -1)).getLongValue("id");
        return mine.remove(id) ? "已取消点赞" : mine.add(id) ? "点赞成功" : "";
    }

    private Object favourite(List<JSONObject> posts, Map<Integer, Set<Long>> favs, long id, Backend.Request r) {
        Set<Long> mine = set(favs, b.user(r));
        Backend.find(posts, id, "内容不存在");
        return mine.remove(id) ? "已取消收藏" : mine.add(id) ? "收藏成功" : "";
    }

    private int likeCount(long commentId) {
        return (int) likes.values().stream().filter(s -> s.contains(commentId)).count();
    }

    private JSONObject comment(List<JSONObject> posts, long id) {
        for (JSONObject p : posts) {
            for (JSONObject c : comments(p)) {
                if (c.getLongValue("id") == id) {
                    return c;
                }
            }
        }
        throw new Backend.Failure("404", "评论不存在");
    }

    static List<JSONObject> comments(JSONObject post) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : post.getJSONArray("comments")) {
            out.add((JSONObject) o);
        }
        return out;
    }

    private static Set<Long> set(Map<Integer, Set<Long>> map, JSONObject user) {
        return set(map, user.getIntValue("id"));
    }

    private static Set<Long> set(Map<Integer, Set<Long>> map, int uid) {
        return map.computeIfAbsent(uid, k -> ConcurrentHashMap.newKeySet());
    }

    /** Page pageNo (at least 1) of the posts the filter keeps; only that page's posts are made into rows. */
    private JSONObject paged(List<JSONObject> posts, Predicate<JSONObject> filter, Backend.Request r,
                             Function<JSONObject, JSONObject> row) {
        List<JSONObject> matches = posts.stream().filter(filter).collect(Collectors.toList());
        JSONObject out = Backend.paged(matches, Math.max(1, r.getInt("pageNo", 1)), PAGE_SIZE);
        JSONArray rows = new JSONArray();
        for (Object o : out.getJSONArray("list")) {
            rows.add(row.apply((JSONObject) o));
        }
        out.put("list", rows);
        return out;
    }

    /** Seed image fields hold paths; the app opens absolute urls. */
    private JSONObject withImages(JSONObject o, String key) {
        String v = o.getString(key);
        if (v != null && !v.isEmpty()) {
            o.put(key, java.util.Arrays.stream(v.split(",")).map(p -> b.url() + p).collect(Collectors.joining(",")));
        }
        o.putIfAbsent("comments", new JSONArray());
        return o;
    }
}
