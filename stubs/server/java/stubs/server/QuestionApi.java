/*
 * Part of the backend stand-in (see Backend): the question tab. Contests (比武) with their questions and options, the
 * answers players give (judged against the right options: a question scores when exactly its right options are
 * picked), rankings and champions computed from those answers, replies, likes and champions' notes; the case library
 * (cases plus finished contests, filtered and paged) with its comments; publishing a contest; the notices.
 * A contest's state for a player: "0" not started, "1" open, "2" open and answered, "4" finished.
 */
package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class QuestionApi {
    static final long HOUR = 3_600_000L;
    /** Contests and cases by id; a contest has kind "contest", start and end (ms). */
    public static final Map<Integer, JSONObject> questions = new LinkedHashMap<>();
    /** Answers and case comments (comment=true) by id. */
    public static final Map<Integer, JSONObject> answers = new LinkedHashMap<>();
    /** Collected case ids per user id. */
    public static final Map<Integer, Set<Integer>> collects = new LinkedHashMap<>();
    private static Backend b;

    static void register(Backend backend) {
        b = backend;
        JSONObject seed = Backend.seed("question");
        long now = System.currentTimeMillis();
        for (Object o : seed.getJSONArray("users")) {
            JSONObject u = (JSONObject) o;
            b.users.putIfAbsent(u.getIntValue("id"), u);
        }
        for (Object o : seed.getJSONArray("questions")) {
            JSONObject q = (JSONObject) o;
            if (q.containsKey("startHours")) {
                q.put("start", now + (long) (q.getDoubleValue("startHours") * HOUR));
                q.put("end", q.getLongValue("start") + (long) (q.getDoubleValue("hours") * HOUR));
                q.put("createtime", time(q.getLongValue("start")));
            }
            q.put("content", b.url() + q.getString("content"));
            questions.put(q.getIntValue("id"), q);
        }
        for (Object o : seed.getJSONArray("answers")) {
            JSONObject a = (JSONObject) o;
            JSONObject q = questions.get(a.getIntValue("questionId"));
            a.put("time", (q.containsKey("start") ? q.getLongValue("start") : parse(q.getString("createtime"))) + HOUR);
            a.put("score", score(q, a.getJSONObject("picks")));
            answers.put(a.getIntValue("id"), a);
        }
        // an answer is tipped through the forum's reward endpoints (objectType 1); its author is the payee
        ForumApi.tipTargets.put(1, id -> {
            JSONObject a = answers.get((int) id);
            if (a == null) {
                throw new Backend.Failure("404", "回答不存在");
            }
            a.put("uid", a.getIntValue("userId"));
            return a;
        });
        // every area adds the notices of its data file to b.notices (forum: tz, jn; home: mrbw; here: bw, bwtj):
        // one route answers them all
        b.notices.putAll(seed.getJSONObject("notices"));
        on("tour_manager/appnotice.json", r -> {
            Object text = b.notices.get(r.need("type", "type 不能为空"));
            if (text == null) {
                throw new Backend.Failure("404", "没有该通知");
            }
            JSONObject n = new JSONObject();
            n.put("content", text);
            return n;
        });
        on("tour_manager/martial/skill/list.json", r -> {
            String today = day(System.currentTimeMillis());
            JSONObject out = new JSONObject();
            out.put("date", today);
            out.put("yg", seed.getString("yg"));
            JSONArray list = new JSONArray();
            int uid = uid(r);
            for (JSONObject q : contests()) {
                if (today.equals(day(q.getLongValue("start"))) || !"4".equals(state(q, uid))) {
                    list.add(item(q, uid));
                }
            }
            out.put("questions", list);
            out.put("zyUserList", leaders(today));
            return out;
        });
        on("tour_manager/martial/me/list.json", r -> {
            int uid = b.user(r).getIntValue("id");
            String date = r.need("date", "日期不能为空");
            JSONObject out = new JSONObject();
            out.put("date", date);
            JSONArray list = new JSONArray();
            int score = 0;
            for (JSONObject q : contests()) {
                if (date.equals(day(q.getLongValue("start")))) {
                    JSONObject it = item(q, uid);
                    JSONObject mine = answerOf(q, uid);
                    it.put("answered", mine != null);
                    it.put("myScore", mine == null ? 0 : mine.getIntValue("score"));
                    score += mine == null ? 0 : mine.getIntValue("score");
                    it.put("answersCount", 0);
                    JSONArray opts = new JSONArray();
                    JSONArray names = q.getJSONArray("skillNameList");
                    for (int i = 0; i < names.size(); i++) {
                        JSONObject sn = names.getJSONObject(i);
                        it.put("answersCount", it.getIntValue("answersCount") + sn.getIntValue("answersCount"));
                        JSONArray values = sn.getJSONArray("values");
                        for (int j = 0; j < values.size(); j++) {
                            JSONObject a = new JSONObject();
                            a.put("id", values.getJSONObject(j).getIntValue("id"));
                            a.put("no", (names.size() > 1 ? (i + 1) + "" : "") + (char) ('A' + j));
                            a.put("content", values.getJSONObject(j).getString("answerValue"));
                            a.put("questionid", q.getIntValue("id"));
                            opts.add(a);
                        }
                    }
                    it.put("answers", opts);
                    list.add(it);
                }
            }
            out.put("questions", list);
            out.put("score", score);
            out.put("zyUserList", leaders(date));
            return out;
        });
        on("tour_manager/martial/me.json", r -> {
            int uid = b.user(r).getIntValue("id");
            Map<String, Integer> scores = new TreeMap<>(Comparator.reverseOrder());
            for (JSONObject a : answers.values()) {
                JSONObject q = questions.get(a.getIntValue("questionId"));
                if (!a.getBooleanValue("comment") && a.getIntValue("userId") == uid && "contest".equals(q.getString("kind"))) {
                    scores.merge(day(q.getLongValue("start")), a.getIntValue("score"), Integer::sum);
                }
            }
            JSONArray out = new JSONArray();
            scores.forEach((d, s) -> {
                JSONObject m = new JSONObject();
                m.put("date", d);
                m.put("score", String.valueOf(s));
                out.add(m);
            });
            return out;
        });
        on("tour_manager/martial/skill/detail.json", r -> detail(question(r.get("id")), uid(r), r.getInt("linkId", 0)));
        on("tour_manager/martial/skill/dati/detail.json", r -> {
            JSONObject q = question(r.get("id"));
            JSONObject mine = r.getInt("skillSelfAnswerAllId", 0) > 0 ? answers.get(r.getInt("skillSelfAnswerAllId", 0)) : null;
            JSONObject out = base(q);
            JSONArray names = new JSONArray();
            for (Object o : q.getJSONArray("skillNameList")) {
                JSONObject sn = (JSONObject) o;
                JSONObject n = name(sn, false);
                List<Integer> picked = mine == null ? List.of() : picks(mine, sn);
                for (Object v : n.getJSONArray("skillNameValueList")) {
                    ((JSONObject) v).put("userSelectFlag", picked.contains(((JSONObject) v).getIntValue("id")) ? 1 : 0);
                }
                n.put("skillSelfAnswerId", mine == null ? 0 : mine.getIntValue("id"));
                n.put("remark", mine == null ? "" : mine.getJSONObject("remarks").getString(sn.getString("id")));
                names.add(n);
            }
            out.put("skillNameList", names);
            out.put("unscramble", mine == null ? "" : mine.getString("unscramble"));
            return out;
        });
        on("tour_manager/martial/skill/dati/commit.json", r -> {
            JSONObject a = judgeForm(r, null);
            return "提交成功，得分" + a.getIntValue("score") + "分";
        });
        on("tour_manager/martial/skill/dati/edit.json", r -> {
            JSONObject old = answers.get(r.getInt("skillSelfAnswerAllId", 0));
            if (old == null) {
                throw new Backend.Failure("404", "答案不存在");
            }
            JSONObject a = judgeForm(r, old);
            return "修改成功，得分" + a.getIntValue("score") + "分";
        });
        on("tour_manager/martial/post.json", r -> {
            JSONObject u = b.user(r);
            JSONObject q = question(r.get("questionid"));
            open(q, u.getIntValue("id"), null);
            JSONObject picks = new JSONObject();
            for (String id : r.need("answerid", "请选择答案").split(",")) {
                JSONObject sn = nameOfValue(q, Integer.parseInt(id.trim()));
                picks.computeIfAbsent(sn.getString("id"), k -> new JSONArray());
                picks.getJSONArray(sn.getString("id")).add(Integer.parseInt(id.trim()));
            }
            JSONObject a = store(q, u, picks, new JSONObject(), r.get("thinking"), null);
            JSONObject out = new JSONObject();
            out.put("score", a.getIntValue("score"));
            return out;
        });
        on("tour_manager/martial/skill/zy/pm.json", r -> {
            JSONObject q = question(r.get("qId"));
            JSONObject out = base(q);
            int all = 0;
            for (Object o : q.getJSONArray("skillNameList")) {
                all += ((JSONObject) o).getIntValue("score");
            }
            out.put("allScore", all);
            List<JSONObject> ranked = ranking(q);
            out.put("skillCount", ranked.size());
            JSONArray list = new JSONArray();
            for (JSONObject a : ranked) {
                JSONObject m = new JSONObject();
                m.put("linkId", a.getIntValue("id"));
                m.put("myScore", a.getIntValue("score"));
                m.put("name", userOf(a).getString("name"));
                list.add(m);
            }
            out.put("martialZyList", list);
            JSONObject champion = champion(q, ranked);
            if (champion != null) {
                JSONObject share = new JSONObject();
                share.put("name", userOf(champion).getString("name"));
                share.put("photo", userOf(champion).getString("photo"));
                share.put("remark", champion.getString("zyShareRemark"));
                out.put("skillZyShare", share);
            }
            return out;
        });
        on("tour_manager/martial/skill/zy/share.json", r -> {
            JSONObject u = b.user(r);
            JSONObject a = answers.get(r.getInt("skillSelfAnswerId", 0));
            JSONObject q = question(r.get("qId"));
            if (a == null || a != champion(q) || a.getIntValue("userId") != u.getIntValue("id")) {
                throw new Backend.Failure("403", "只有状元才能分享");
            }
            a.put("zyShareRemark", r.need("remark", "内容不能为空"));
            return "分享成功";
        });
        on("tour_manager/martial/thumpsup.json", r -> {
            int uid = b.user(r).getIntValue("id");
            JSONObject a = answer(r.get("answerid"));
            JSONArray likes = a.getJSONArray("likes");
            if (!likes.remove((Object) uid)) {
                likes.add(uid);
            }
            return likes.size();
        });
        on("tour_manager/martial/addcomment.json", r -> {
            JSONObject u = b.user(r);
            JSONObject a = answer(r.get("answerid"));
            JSONObject reply = new JSONObject(true);
            reply.put("answerid", a.getString("id"));
            reply.put("name", u.getString("name"));
            // a reply carries its author as touid: a reply to it (secondReply) is sent to that uid
            reply.put("touid", u.getIntValue("id"));
            JSONObject to = b.users.get(r.getInt("touid", 0));
            reply.put("toname", to == null ? "" : to.getString("name"));
            reply.put("content", r.need("content", "内容不能为空"));
            a.getJSONArray("replys").add(reply);
            return "评论成功";
        });
        on("tour_manager/martial/history/skill/commit.json", r -> {
            JSONObject u = b.user(r);
            JSONObject q = question(r.get("questionId"));
            JSONObject c = store(q, u, new JSONObject(), new JSONObject(), r.need("unscramble", "内容不能为空"), null);
            c.put("comment", true);
            return "评论成功";
        });
        on("tour_manager/martial/history.json", r -> {
            List<String> types = filter(r.get("type"));
            List<String> cats = filter(r.get("category"));
            int fromType = r.getInt("fromType", -1);
            List<JSONObject> found = new ArrayList<>();
            importCases();
            for (JSONObject q : questions.values()) {
                boolean isCase = "case".equals(q.getString("kind")) || "4".equals(state(q, 0));
                boolean catOk = cats == null || !java.util.Collections.disjoint(cats, Arrays.asList(q.getString("category").split(",")));
                if (isCase && (types == null || types.contains(q.getString("type"))) && catOk
                        && (fromType == -1 || fromType == q.getIntValue("fromType"))) {
                    found.add(q);
                }
            }
            return casePage(found, r);
        });
        on("tour_manager/martial/sc/list.json", r -> {
            List<JSONObject> found = new ArrayList<>();
            for (Integer id : collects.getOrDefault(b.user(r).getIntValue("id"), Set.of())) {
                found.add(questions.get(id));
            }
            return casePage(found, r);
        });
        on("tour_manager/martial/question/skill/add.json", r -> {
            JSONObject u = b.user(r);
            String title = r.need("title", "请输入案例内容");
            JSONArray list = JSON.parseArray(r.need("skillNameListStr", "请添加题目"));
            if (list.isEmpty()) {
                throw new Backend.Failure("400", "请添加题目");
            }
            if (r.files.get("photo") == null) {
                throw new Backend.Failure("400", "请上传案例图片");
            }
            long start = parse(r.need("skillStartDate", "请选择起始时间"));
            long end = parse(r.need("skillEndDate", "请选择结束时间"));
            if (end <= start || end - start > 18 * HOUR) {
                throw new Backend.Failure("400", "比武时间不能超过18小时");
            }
            int award = r.getInt("moneyAward", 0);
            if (award > u.getIntValue("yb")) {
                throw new Backend.Failure("500", "易币余额不足，请先充值");
            }
            JSONObject q = new JSONObject(true);
            int id = b.nextId();
            q.put("id", id);
            q.put("kind", "contest");
            q.put("fromType", 1);
            q.put("userId", u.getIntValue("id"));
            q.put("title", title);
            q.put("type", r.need("type", "请选择门派分类"));
            q.put("category", r.need("category", "请选择测算分类"));
            q.put("thinking", r.get("thinking"));
            q.put("publicPwd", r.get("publicPwd"));
            q.put("moneyAward", award);
            q.put("content", b.url() + "tour_manager/upload/" + id + ".jpg");
            byte[] photo = r.files.get("photo");
            b.on("tour_manager/upload/" + id + ".jpg", x -> new Backend.Raw("image/jpeg", photo));
            q.put("start", start);
            q.put("end", end);
            q.put("createtime", AccountApi.now());
            JSONArray names = new JSONArray();
            for (Object o : list) {
                JSONObject in = (JSONObject) o;
                JSONObject sn = new JSONObject(true);
                sn.put("id", b.nextId());
                sn.put("title", in.getString("title"));
                sn.put("score", in.getIntValue("score"));
                JSONArray values = new JSONArray();
                int right = 0;
                for (Object v : in.getJSONArray("skillNameValueList")) {
                    JSONObject value = new JSONObject(true);
                    value.put("id", b.nextId());
                    value.put("answerValue", ((JSONObject) v).getString("answerValue"));
                    value.put("flag", ((JSONObject) v).getIntValue("flag"));
                    right += value.getIntValue("flag");
                    values.add(value);
                }
                if (right == 0) {
                    throw new Backend.Failure("400", "请勾选正确答案");
                }
                sn.put("answersCount", right);
                sn.put("values", values);
                names.add(sn);
            }
            q.put("skillNameList", names);
            questions.put(id, q);
            return id;
        });
    }

    /** Every handler runs under one lock: the store is shared by the server's threads. */
    private static void on(String path, Backend.Handler h) {
        b.on(path, r -> {
            synchronized (QuestionApi.class) {
                return h.handle(r);
            }
        });
    }

    static List<JSONObject> contests() {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject q : questions.values()) {
            if ("contest".equals(q.getString("kind"))) {
                list.add(q);
            }
        }
        list.sort(Comparator.comparingLong((JSONObject q) -> q.getLongValue("start")).reversed());
        return list;
    }

    static String state(JSONObject q, int uid) {
        long now = System.currentTimeMillis();
        if (!"contest".equals(q.getString("kind")) || now >= q.getLongValue("end")) {
            return "4";
        }
        if (now < q.getLongValue("start")) {
            return "0";
        }
        return answerOf(q, uid) == null ? "1" : "2";
    }

    static JSONObject answerOf(JSONObject q, int uid) {
        for (JSONObject a : answers.values()) {
            if (a.getIntValue("questionId") == q.getIntValue("id") && a.getIntValue("userId") == uid && !a.getBooleanValue("comment")) {
                return a;
            }
        }
        return null;
    }

    /** The answers of a contest, best score first, earlier first among equals. */
    static List<JSONObject> ranking(JSONObject q) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject a : answers.values()) {
            if (a.getIntValue("questionId") == q.getIntValue("id") && !a.getBooleanValue("comment")) {
                list.add(a);
            }
        }
        list.sort(Comparator.comparingInt((JSONObject a) -> -a.getIntValue("score")).thenComparingLong(a -> a.getLongValue("time")));
        return list;
    }

    /** The finished contest's best answer, if it scored. */
    static JSONObject champion(JSONObject q) {
        return champion(q, ranking(q));
    }

    /** The same, given the contest's ranking(q). */
    static JSONObject champion(JSONObject q, List<JSONObject> ranked) {
        return "4".equals(state(q, 0)) && !ranked.isEmpty() && ranked.get(0).getIntValue("score") > 0 ? ranked.get(0) : null;
    }

    /** The day's best players by their total score over that day's contests (at most three). */
    static JSONArray leaders(String date) {
        Map<Integer, Integer> totals = new LinkedHashMap<>();
        for (JSONObject q : contests()) {
            if (date.equals(day(q.getLongValue("start")))) {
                for (JSONObject a : ranking(q)) {
                    totals.merge(a.getIntValue("userId"), a.getIntValue("score"), Integer::sum);
                }
            }
        }
        JSONArray out = new JSONArray();
        totals.entrySet().stream().filter(e -> e.getValue() > 0)
                .sorted((x, y) -> y.getValue() - x.getValue()).limit(3).forEach(e -> {
                    JSONObject u = b.users.get(e.getKey());
                    JSONObject m = new JSONObject();
                    m.put("name", u.getString("name"));
                    m.put("photo", u.getString("photo"));
                    out.add(m);
                });
        return out;
    }

    static int zyCount(int uid) {
        int n = 0;
        for (JSONObject q : contests()) {
            JSONObject c = champion(q);
            n += c != null && c.getIntValue("userId") == uid ? 1 : 0;
        }
        return n;
    }

    static JSONObject base(JSONObject q) {
        JSONObject out = new JSONObject(true);
        for (String k : new String[]{"id", "title", "type", "category", "content", "moneyAward", "createtime"}) {
            out.put(k, q.get(k));
        }
        return out;
    }

    static JSONObject item(JSONObject q, int uid) {
        JSONObject out = base(q);
        out.put("date", day(q.getLongValue("start")));
        out.put("state", state(q, uid));
        return out;
    }

    /** A question as the answer screens read it; the right options show only once it is finished. */
    static JSONObject name(JSONObject sn, boolean onlyRight) {
        JSONObject n = new JSONObject(true);
        for (String k : new String[]{"id", "title", "score", "answersCount"}) {
            n.put(k, sn.get(k));
        }
        JSONArray values = new JSONArray();
        for (Object o : sn.getJSONArray("values")) {
            JSONObject v = (JSONObject) o;
            if (!onlyRight || v.getIntValue("flag") == 1) {
                JSONObject m = new JSONObject(true);
                m.put("id", v.get("id"));
                m.put("answerValue", v.get("answerValue"));
                values.add(m);
            }
        }
        n.put("skillNameValueList", values);
        return n;
    }

    static JSONObject detail(JSONObject q, int uid, int linkId) {
        String state = state(q, uid);
        JSONObject out = base(q);
        out.put("state", state);
        out.put("thinking", q.getString("thinking"));
        out.put("shareTitle", q.getString("title"));
        out.put("shareContent", q.getString("type") + " " + q.getString("category"));
        out.put("shareImg", q.getString("content"));
        out.put("shareUrl", b.url() + "tour_manager/martial/skill/detail.json?id=" + q.getIntValue("id"));
        JSONArray names = new JSONArray();
        for (Object o : q.getJSONArray("skillNameList")) {
            names.add(name((JSONObject) o, "4".equals(state)));
        }
        out.put("skillNameList", names);
        JSONArray shown = new JSONArray();
        List<JSONObject> ranked = ranking(q);
        JSONObject champion = champion(q, ranked);
        for (JSONObject a : answers.values()) {
            boolean visible = "4".equals(state) || a.getIntValue("userId") == uid;
            if (a.getIntValue("questionId") == q.getIntValue("id") && visible && (linkId == 0 || linkId == a.getIntValue("id"))) {
                shown.add(answerView(q, a, uid, a == champion));
            }
        }
        out.put("skillSelfAnswerAllList", shown);
        JSONArray zy = new JSONArray();
        if (champion != null) {
            for (JSONObject a : ranked.subList(0, Math.min(3, ranked.size()))) {
                JSONObject m = new JSONObject();
                m.put("name", userOf(a).getString("name"));
                m.put("photo", userOf(a).getString("photo"));
                zy.add(m);
            }
        }
        out.put("zyUserList", zy);
        return out;
    }

    static JSONObject answerView(JSONObject q, JSONObject a, int uid, boolean isChampion) {
        JSONObject u = userOf(a);
        JSONObject out = new JSONObject(true);
        out.put("id", a.getIntValue("id"));
        out.put("userId", a.getIntValue("userId"));
        out.put("userName", u.getString("name"));
        out.put("photo", u.getString("photo"));
        out.put("point", String.valueOf(u.getIntValue("point")));
        out.put("zyCount", zyCount(a.getIntValue("userId")));
        out.put("floor", a.getIntValue("floor"));
        out.put("updateDate", time(a.getLongValue("time")));
        out.put("dzs", a.getJSONArray("likes").size());
        out.put("thumbsup", a.getJSONArray("likes").contains(uid));
        out.put("shangAmount", ForumApi.tipTotal(a.getIntValue("id"), 1));
        out.put("zyFlag", isChampion ? 1 : 0);
        out.put("zyShareRemark", a.getString("zyShareRemark"));
        out.put("unscramble", a.getString("unscramble"));
        out.put("replys", a.getJSONArray("replys"));
        JSONArray lines = new JSONArray();
        for (Object o : q.getJSONArray("skillNameList")) {
            JSONObject sn = (JSONObject) o;
            List<Integer> picked = picks(a, sn);
            if (picked.isEmpty()) {
                continue;
            }
            JSONObject line = new JSONObject(true);
            line.put("remark", a.getJSONObject("remarks").getString(sn.getString("id")));
            JSONArray values = new JSONArray();
            for (Object v : sn.getJSONArray("values")) {
                if (picked.contains(((JSONObject) v).getIntValue("id"))) {
                    JSONObject m = new JSONObject();
                    m.put("skillNameValue", ((JSONObject) v).getString("answerValue"));
                    values.add(m);
                }
            }
            line.put("skillSelfAnswerValueList", values);
            lines.add(line);
        }
        out.put("skillSelfAnswerList", lines);
        return out;
    }

    /** Answers of the answer form (commit, or edit of the given answer): data is one entry per question. */
    static JSONObject judgeForm(Backend.Request r, JSONObject old) {
        JSONArray data = JSON.parseArray(r.need("data", "请勾选答案"));
        if (data.isEmpty()) {
            throw new Backend.Failure("400", "请勾选答案");
        }
        JSONObject u = b.users.get(data.getJSONObject(0).getIntValue("userId"));
        if (u == null) {
            throw new Backend.Failure("401", "请先登录");
        }
        JSONObject q = question(data.getJSONObject(0).getString("questionId"));
        open(q, u.getIntValue("id"), old);
        JSONObject picks = new JSONObject();
        JSONObject remarks = new JSONObject();
        for (Object o : data) {
            JSONObject e = (JSONObject) o;
            JSONArray ids = new JSONArray();
            for (Object v : e.getJSONArray("skillSelfAnswerValueList")) {
                int id = ((JSONObject) v).getIntValue("skillNameValueId");
                if (nameOfValue(q, id).getIntValue("id") != e.getIntValue("skillNameId")) {
                    throw new Backend.Failure("400", "答案不属于该题");
                }
                ids.add(id);
            }
            picks.put(e.getString("skillNameId"), ids);
            remarks.put(e.getString("skillNameId"), e.getString("remark"));
        }
        for (Object o : q.getJSONArray("skillNameList")) {
            if (picks.getJSONArray(((JSONObject) o).getString("id")) == null) {
                throw new Backend.Failure("400", "请勾选答案");
            }
        }
        return store(q, u, picks, remarks, r.get("unscramble"), old);
    }

    /** Refuses an answer to a contest that is not open, or a second answer of the same player. */
    static void open(JSONObject q, int uid, JSONObject old) {
        String state = state(q, uid);
        if ("0".equals(state)) {
            throw new Backend.Failure("403", "比武还未开始");
        }
        if ("4".equals(state)) {
            throw new Backend.Failure("403", "比武已结束");
        }
        if (old == null ? "2".equals(state) : old.getIntValue("userId") != uid) {
            throw new Backend.Failure("403", old == null ? "你已经提交过答案" : "只能修改自己的答案");
        }
    }

    /** The score of the picks: a question counts when exactly its right options are picked. */
    static int score(JSONObject q, JSONObject picks) {
        int score = 0;
        for (Object o : q.getJSONArray("skillNameList")) {
            JSONObject sn = (JSONObject) o;
            Set<Integer> right = new HashSet<>();
            for (Object v : sn.getJSONArray("values")) {
                if (((JSONObject) v).getIntValue("flag") == 1) {
                    right.add(((JSONObject) v).getIntValue("id"));
                }
            }
            List<Integer> picked = picks.containsKey(sn.getString("id")) ? picks.getJSONArray(sn.getString("id")).toJavaList(Integer.class) : List.of();
            if (picked.size() > sn.getIntValue("answersCount")) {
                throw new Backend.Failure("400", "最多只能选" + sn.getIntValue("answersCount") + "个");
            }
            score += !picked.isEmpty() && new HashSet<>(picked).equals(right) ? sn.getIntValue("score") : 0;
        }
        return score;
    }

    /** Stores (or replaces) an answer with its score. */
    static JSONObject store(JSONObject q, JSONObject u, JSONObject picks, JSONObject remarks, String unscramble, JSONObject old) {
        int score = score(q, picks);
        JSONObject a = old;
        if (a == null) {
            a = new JSONObject(true);
            a.put("id", b.nextId());
            a.put("questionId", q.getIntValue("id"));
            a.put("userId", u.getIntValue("id"));
            int floor = 1;
            for (JSONObject other : answers.values()) {
                floor += other.getIntValue("questionId") == q.getIntValue("id") ? 1 : 0;
            }
            a.put("floor", floor);
            a.put("likes", new JSONArray());
            a.put("replys", new JSONArray());
            answers.put(a.getIntValue("id"), a);
        }
        a.put("time", System.currentTimeMillis());
        a.put("picks", picks);
        a.put("remarks", remarks);
        a.put("unscramble", unscramble == null ? "" : unscramble);
        a.put("score", score);
        return a;
    }

    static List<Integer> picks(JSONObject a, JSONObject sn) {
        JSONArray ids = a.getJSONObject("picks").getJSONArray(sn.getString("id"));
        return ids == null ? List.of() : ids.toJavaList(Integer.class);
    }

    static JSONObject nameOfValue(JSONObject q, int valueId) {
        for (Object o : q.getJSONArray("skillNameList")) {
            for (Object v : ((JSONObject) o).getJSONArray("values")) {
                if (((JSONObject) v).getIntValue("id") == valueId) {
                    return (JSONObject) o;
                }
            }
        }
        throw new Backend.Failure("400", "答案不存在");
    }

    /** A page (10 a page, newest first) of cases as the case list reads them. */
    static JSONObject casePage(List<JSONObject> found, Backend.Request r) {
        found.sort(Comparator.comparing((JSONObject q) -> q.getString("createtime")).reversed());
        // rows only for the page's cases; totalPages counts them all
        JSONObject out = Backend.paged(found, Math.max(1, r.getInt("pageNo", 1)), 10);
        JSONArray items = new JSONArray();
        for (Object listed : out.getJSONArray("list")) {
            JSONObject q = (JSONObject) listed;
            JSONObject it = base(q);
            it.put("thinking", q.getString("thinking"));
            it.put("daxmtp", q.getString("daxmtp") == null ? "" : b.url() + q.getString("daxmtp"));
            it.put("fromType", q.getIntValue("fromType"));
            it.put("time", q.getString("createtime").substring(0, 10));
            JSONArray opts = new JSONArray();
            int dzs = 0;
            int pls = 0;
            for (JSONObject a : answers.values()) {
                if (a.getIntValue("questionId") == q.getIntValue("id")) {
                    pls++;
                    dzs += a.getJSONArray("likes").size();
                }
            }
            for (Object o : q.getJSONArray("skillNameList")) {
                JSONArray values = ((JSONObject) o).getJSONArray("values");
                for (int j = 0; j < values.size(); j++) {
                    JSONObject a = new JSONObject(true);
                    a.put("id", values.getJSONObject(j).getIntValue("id"));
                    a.put("no", String.valueOf((char) ('A' + j)));
                    a.put("content", values.getJSONObject(j).getString("answerValue"));
                    a.put("istrue", values.getJSONObject(j).getIntValue("flag"));
                    a.put("questionid", q.getIntValue("id"));
                    opts.add(a);
                }
            }
            it.put("answers", opts);
            it.put("dzs", dzs);
            it.put("pls", pls);
            JSONObject u = b.users.get(q.getIntValue("userId"));
            if (u != null) {
                JSONObject appUser = new JSONObject(true);
                appUser.put("id", u.getIntValue("id"));
                appUser.put("name", u.getString("name"));
                appUser.put("photo", u.getString("photo"));
                appUser.put("point", u.getIntValue("point"));
                appUser.put("zyCount", zyCount(u.getIntValue("id")));
                appUser.put("sfbz", false);
                it.put("appUser", appUser);
            }
            items.add(it);
        }
        out.put("list", items);
        return out;
    }

    /** "全部" (or nothing) is no filter; else the comma-separated names. */
    static List<String> filter(String value) {
        return value == null || value.isEmpty() || "全部".equals(value) ? null : Arrays.asList(value.split(","));
    }

    /** Cases sent in through the forum's case form join the library as user cases. */
    static void importCases() {
        for (JSONObject c : ForumApi.cases) {
            if (!questions.containsKey(c.getIntValue("id"))) {
                JSONObject q = (JSONObject) c.clone();
                q.put("kind", "case");
                q.put("fromType", 2);
                q.put("content", "");
                q.put("skillNameList", new JSONArray());
                questions.put(q.getIntValue("id"), q);
            }
        }
    }

    static JSONObject question(String id) {
        importCases();
        JSONObject q = null;
        try {
            q = questions.get(Integer.parseInt(id.trim()));
        } catch (Exception ignored) {
        }
        if (q == null) {
            throw new Backend.Failure("404", "题目不存在");
        }
        return q;
    }

    static JSONObject answer(String id) {
        JSONObject a = null;
        try {
            a = answers.get(Integer.parseInt(id.trim()));
        } catch (Exception ignored) {
        }
        if (a == null) {
            throw new Backend.Failure("404", "答案不存在");
        }
        return a;
    }

    static JSONObject userOf(JSONObject a) {
        return b.users.get(a.getIntValue("userId"));
    }

    /** The signed-in player named by uid or userId, or 0. */
    static int uid(Backend.Request r) {
        Integer viewer = b.viewer(r);
        return viewer == null ? 0 : viewer;
    }

    static long parse(String date) {
        for (String f : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy年MM月dd日HH时mm分"}) {
            try {
                return new SimpleDateFormat(f).parse(date).getTime();
            } catch (Exception ignored) {
            }
        }
        throw new Backend.Failure("400", "时间格式不对");
    }

    static String day(long t) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(t));
    }

    static String time(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t));
    }
}
