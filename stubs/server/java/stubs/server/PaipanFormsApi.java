/*
 * Part of the backend stand-in (see Backend): the chart engine's 紫薇 chart, api/paipan_zw.php (a plain stand-in),
 * built from the request with the calendar values the lunar calendar library computes, in the structure
 * the zwdsmoudle result screen reads. The other charts are in PaipanApi.
 */
package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;
import com.nlf.calendar.util.LunarUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PaipanFormsApi {

    static void register(Backend b) {
        b.on("api/paipan_zw.php", PaipanFormsApi::ziwei);
    }

    // ---------------------------------------------------------------- 紫薇

    static final String[] PALACES = {"命宫", "兄弟", "夫妻", "子女", "财帛", "疾厄", "迁移", "交友", "官禄", "田宅", "福德", "父母"};
    static final String[] BOSHI = {"博士", "力士", "青龙", "小耗", "将军", "奏书", "飞廉", "喜神", "病符", "大耗", "伏兵", "官府"};
    static final String[] STAGES = {"长生", "沐浴", "冠带", "临官", "帝旺", "衰", "病", "死", "墓", "绝", "胎", "养"};
    /** The 紫微 stars by their distance (backwards) from 紫微, the 天府 stars by their distance (forwards) from 天府. */
    static final String[] ZIWEI_STARS = {"紫微", "天机", "", "太阳", "武曲", "天同", "", "", "廉贞"};
    static final String[] TIANFU_STARS = {"天府", "太阴", "贪狼", "巨门", "天相", "天梁", "七杀", "", "", "", "破军"};

    static int mod(int n) {
        return (n % 12 + 12) % 12;
    }

    @SuppressWarnings("unchecked")
    static List<String>[] lists() {
        List<String>[] l = new List[12];
        for (int i = 0; i < 12; i++) {
            l[i] = new ArrayList<>();
        }
        return l;
    }

    /** The 紫薇斗数 chart the zwdsmoudle result screen reads: twelve palaces by branch from 子, and the birth data. */
    static JSONObject ziwei(Backend.Request r) {
        String name = r.get("name") == null ? "" : r.get("name").trim();
        Solar solar = PaipanApi.birth(r);
        Lunar lunar = solar.getLunar();
        boolean male = "1".equals(r.get("sex"));
        int month = Math.abs(lunar.getMonth());
        int hour = lunar.getTimeZhiIndex();
        int yearGan = lunar.getYearGanIndex();
        int ming = mod(2 + month - 1 - hour);
        int body = mod(2 + month - 1 + hour);
        int tigerGan = (yearGan % 5 * 2 + 2) % 10;
        String mingGz = PaipanApi.GAN.charAt((tigerGan + mod(ming - 2)) % 10) + "" + PaipanApi.ZHI.charAt(ming);
        String naYin = LunarUtil.NAYIN.get(mingGz);
        int ju = "水木金土火".indexOf(naYin.charAt(2)) + 2;
        int x = 0;
        while ((lunar.getDay() + x) % ju != 0) {
            x++;
        }
        int ziwei = mod(2 + (lunar.getDay() + x) / ju - 1 + (x % 2 == 1 ? -x : x));
        List<String>[] stars = lists();
        List<String>[] minor = lists();
        List<String>[] lucky = lists();
        for (int i = 0; i < ZIWEI_STARS.length; i++) {
            if (!ZIWEI_STARS[i].isEmpty()) {
                stars[mod(ziwei - i)].add(ZIWEI_STARS[i]);
            }
        }
        for (int i = 0; i < TIANFU_STARS.length; i++) {
            if (!TIANFU_STARS[i].isEmpty()) {
                stars[mod(4 - ziwei + i)].add(TIANFU_STARS[i]);
            }
        }
        minor[mod(10 - hour)].add("文昌");
        minor[mod(4 + hour)].add("文曲");
        minor[mod(4 + month - 1)].add("左辅");
        minor[mod(10 - month + 1)].add("右弼");
        int lu = PaipanApi.ZHI.indexOf(PaipanApi.LU.charAt(yearGan));
        lucky[lu].add("禄存");
        lucky[mod(lu + 1)].add("擎羊");
        lucky[mod(lu - 1)].add("陀罗");
        lucky[PaipanApi.ZHI.indexOf("寅亥申巳".charAt(lunar.getYearZhiIndex() % 4))].add("天马");
        // 阳男阴女 go forwards, the others backwards
        int dir = (yearGan % 2 == 0) == male ? 1 : -1;
        JSONArray palaces = new JSONArray();
        for (int b = 0; b < 12; b++) {
            JSONObject g = new JSONObject(true);
            g.put("zwxing", stars[b]);
            g.put("wenchang", minor[b]);
            // the palace with its 大限 (ten years each, from the 局's number of years on)
            int from = ju + 10 * mod(dir * (b - ming));
            g.put("minggong", Arrays.asList(PALACES[mod(ming - b)] + (b == body ? "(身)" : "") + " " + from + "-" + (from + 9)));
            g.put("boshis", Arrays.asList(BOSHI[mod(dir * (b - lu))]));
            g.put("dptg", Arrays.asList(String.valueOf(PaipanApi.GAN.charAt((tigerGan + mod(b - 2)) % 10))));
            g.put("dz", Arrays.asList(PaipanApi.ZHI.charAt(b) + " " + STAGES[mod(dir * (b - PaipanApi.ZHI.indexOf("申寅申亥巳".charAt(ju % 5))))]));
            g.put("lyxing", lucky[b]);
            palaces.add(g);
        }
        com.nlf.calendar.EightChar ec = lunar.getEightChar();
        JSONArray bazi = new JSONArray();
        PaipanApi.item(bazi, "姓名", name);
        PaipanApi.item(bazi, "年龄", Solar.fromDate(new java.util.Date()).getLunar().getYear() - lunar.getYear() + 1);
        PaipanApi.item(bazi, "子斗", String.valueOf(PaipanApi.ZHI.charAt(mod(hour - month + 1))));
        PaipanApi.item(bazi, "命主", "贪狼巨门禄存文曲廉贞武曲破军武曲廉贞文曲禄存巨门".substring(ming * 2, ming * 2 + 2));
        PaipanApi.item(bazi, "身主", "火星天相天梁天同文昌天机".substring(lunar.getYearZhiIndex() % 6 * 2, lunar.getYearZhiIndex() % 6 * 2 + 2));
        PaipanApi.item(bazi, "盘类", "天盘 " + naYin.charAt(2) + "二三四五六".charAt(ju - 2) + "局");
        PaipanApi.item(bazi, "阳历", solar.getYear() + "年" + solar.getMonth() + "月" + solar.getDay() + "日 " + solar.getHour() + "时");
        PaipanApi.item(bazi, "农历", lunar.getYearInGanZhi() + "年" + lunar.getMonthInChinese() + "月" + lunar.getDayInChinese() + " " + lunar.getTimeZhi() + "时");
        PaipanApi.item(bazi, "纳音", Arrays.asList(ec.getYearNaYin(), ec.getMonthNaYin(), ec.getDayNaYin(), ec.getTimeNaYin()));
        PaipanApi.item(bazi, male ? "乾造" : "坤造", Arrays.asList(ec.getYear(), ec.getMonth(), ec.getDay(), ec.getTime()));
        JSONArray p = new JSONArray();
        PaipanApi.item(p, "十二宫", palaces);
        PaipanApi.item(p, "八字", bazi);
        JSONObject input = new JSONObject(true);
        input.put("name", name);
        input.put("sex", male ? "男" : "女");
        JSONObject o = new JSONObject(true);
        o.put("input", Arrays.asList(input));
        o.put("paipan", p);
        return o;
    }
}
