package com.telvitia.signporgect.questionmoudle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telvitia.signporgect.AppTestBase;

import org.junit.Test;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

/** The rules the contest and case jobs rest on: judging, who may answer when, rankings, the case filters, publishing. */
public class QuestionApiTest extends AppTestBase {

    private static String form(Object... kv) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            s.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(String.valueOf(kv[i + 1]), StandardCharsets.UTF_8));
        }
        return s.toString();
    }

    /** The answer form's data for contest 101: the picks of its two questions. */
    private static String data(int uid, String first, String second) {
        return "[{\"skillNameId\":1011,\"userId\":" + uid + ",\"questionId\":101,\"remark\":\"\",\"skillSelfAnswerValueList\":["
                + first + "]},{\"skillNameId\":1012,\"userId\":" + uid + ",\"questionId\":101,\"remark\":\"\",\"skillSelfAnswerValueList\":["
                + second + "]}]";
    }

    private static String pick(int... ids) {
        StringBuilder s = new StringBuilder();
        for (int id : ids) {
            s.append(s.length() == 0 ? "" : ",").append("{\"skillNameValueId\":").append(id).append('}');
        }
        return s.toString();
    }

    @Test
    public void aQuestionScoresOnlyWhenExactlyItsRightOptionsArePicked() {
        int uid = login("13800000711").getId();
        JSONObject r = call("tour_manager/martial/skill/dati/commit.json", form("data", data(uid, pick(10111), pick(10121)), "unscramble", ""));
        assertEquals("提交成功，得分10分", r.getString("desc"));
        int answer = 0;
        for (Object o : JSONObject.parseObject(call("tour_manager/martial/skill/detail.json", form("id", 101, "uid", uid))
                .getString("data")).getJSONArray("skillSelfAnswerAllList")) {
            answer = ((JSONObject) o).getIntValue("id");
        }
        assertEquals("修改成功，得分15分", call("tour_manager/martial/skill/dati/edit.json",
                form("data", data(uid, pick(10111), pick(10121, 10122)), "unscramble", "", "skillSelfAnswerAllId", answer)).getString("desc"));
        assertEquals("修改成功，得分5分", call("tour_manager/martial/skill/dati/edit.json",
                form("data", data(uid, pick(10112), pick(10121, 10122)), "unscramble", "", "skillSelfAnswerAllId", answer)).getString("desc"));

        // only one answer per player, and only the player edits it
        assertEquals("你已经提交过答案", call("tour_manager/martial/skill/dati/commit.json",
                form("data", data(uid, pick(10111), pick(10121)))).getString("desc"));
        int other = login("13800000712").getId();
        assertEquals("只能修改自己的答案", call("tour_manager/martial/skill/dati/edit.json",
                form("data", data(other, pick(10111), pick(10121)), "skillSelfAnswerAllId", answer)).getString("desc"));
    }

    @Test
    public void answersAreRefusedOutsideTheContestsTimeOrBeyondTheQuestionsLimit() {
        int uid = login("13800000713").getId();
        assertEquals("比武还未开始", call("tour_manager/martial/post.json", form("uid", uid, "questionid", 102, "answerid", 10212)).getString("desc"));
        assertEquals("比武已结束", call("tour_manager/martial/post.json", form("uid", uid, "questionid", 103, "answerid", 10311)).getString("desc"));
        assertEquals("最多只能选1个", call("tour_manager/martial/post.json", form("uid", uid, "questionid", 101, "answerid", "10111,10112")).getString("desc"));
        assertEquals("答案不存在", call("tour_manager/martial/post.json", form("uid", uid, "questionid", 101, "answerid", 10311)).getString("desc"));
        assertEquals("请勾选答案", call("tour_manager/martial/skill/dati/commit.json",
                form("data", "[{\"skillNameId\":1011,\"userId\":" + uid + ",\"questionId\":101,\"skillSelfAnswerValueList\":[" + pick(10111) + "]}]")).getString("desc"));
        assertEquals("请先登录", call("tour_manager/martial/post.json", form("questionid", 101, "answerid", 10111)).getString("desc"));
    }

    @Test
    public void onlyTheChampionWritesTheChampionsNote() {
        int uid = login("13900000011").getId(); // second in contest 103
        assertEquals("只有状元才能分享", call("tour_manager/martial/skill/zy/share.json",
                form("userId", uid, "qId", 103, "skillSelfAnswerId", 502, "remark", "x")).getString("desc"));
        JSONObject pm = JSONObject.parseObject(call("tour_manager/martial/skill/zy/pm.json", form("qId", 103)).getString("data"));
        JSONArray ranked = pm.getJSONArray("martialZyList");
        assertEquals(501, ranked.getJSONObject(0).getIntValue("linkId"));
        assertEquals(20, ranked.getJSONObject(0).getIntValue("myScore"));
        assertEquals("青囊客", pm.getJSONObject("skillZyShare").getString("name"));
    }

    private JSONArray cases(String type, String category, int fromType) {
        JSONObject page = JSONObject.parseObject(call("tour_manager/martial/history.json",
                form("pageNo", 1, "type", type, "category", category, "fromType", fromType, "version", 2)).getString("data"));
        return page.getJSONArray("list");
    }

    private static String ids(JSONArray list) {
        StringBuilder s = new StringBuilder();
        for (Object o : list) {
            s.append(((JSONObject) o).getIntValue("id")).append(' ');
        }
        return s.toString().trim();
    }

    @Test
    public void caseLibraryFiltersByTypeCategoryAndSource() {
        assertEquals("103 203", ids(cases("奇门", "全部", -1)));
        assertEquals("201 203", ids(cases("全部", "全部", 2)));
        assertEquals("202", ids(cases("六爻,八字", "健康", -1)));
        assertEquals("201 203", ids(cases("全部", "事业,学业", -1)));
        assertTrue(ids(cases("全部", "全部", -1)).startsWith("103"));
    }

    @Test
    public void publishingChecksTheWindowAndThePrizeAgainstTheBalanceAndListsTheContest() {
        int uid = login("13800000714").getId();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long now = System.currentTimeMillis();
        String names = "[{\"title\":\"吉凶？\",\"score\":\"5\",\"skillNameValueList\":[{\"flag\":\"1\",\"answerValue\":\"吉\"},{\"flag\":\"0\",\"answerValue\":\"凶\"}]}]";
        String base = form("userId", uid, "title", "新题", "type", "六爻", "category", "事业", "thinking", "吉", "publicPwd", "1",
                "skillNameListStr", names, "skillStartDate", f.format(new Date(now + 3_600_000L)));
        assertEquals("比武时间不能超过18小时", multipart(base + "&" + form("skillEndDate", f.format(new Date(now + 20 * 3_600_000L)))).getString("desc"));
        String end = "&" + form("skillEndDate", f.format(new Date(now + 2 * 3_600_000L)));
        assertEquals("易币余额不足，请先充值", multipart(base + end + "&moneyAward=10").getString("desc"));
        int id = multipart(base + end).getIntValue("data");
        assertTrue(call("tour_manager/martial/skill/list.json", form("uid", uid)).getString("data").contains("\"id\":" + id));
    }

    /** The publish form's upload: its fields and one photo, as multipart. */
    private JSONObject multipart(String fields) {
        try {
            String boundary = "b0undary";
            StringBuilder body = new StringBuilder();
            for (String kv : fields.split("&")) {
                String[] p = kv.split("=", 2);
                body.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"").append(p[0]).append("\"\r\n\r\n")
                        .append(java.net.URLDecoder.decode(p[1], StandardCharsets.UTF_8)).append("\r\n");
            }
            body.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"photo\"; filename=\"a.jpg\"\r\n\r\nJPEG\r\n--")
                    .append(boundary).append("--\r\n");
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(backend.url()
                    + "tour_manager/martial/question/skill/add.json").openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
            return JSONObject.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
