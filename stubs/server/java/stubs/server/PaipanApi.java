/*
 * Part of the backend stand-in (see Backend): the chart engine (a plain stand-in, PLAN.md: api/paipan_bz.php answers
 * the 八字 chart and tour_manager/bz.asp the 八宅 page, both built from the request with the calendar values the lunar
 * calendar library computes), the longitude of a province, and the user's favourite charts with their notes.
 */
package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nlf.calendar.EightChar;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;
import com.nlf.calendar.eightchar.DaYun;
import com.nlf.calendar.eightchar.LiuNian;
import com.nlf.calendar.eightchar.Yun;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PaipanApi {

    /** Favourite charts by id: id, uid, json, pplx, xm, ppsj, type, fknr. */
    public static final Map<Integer, JSONObject> favourites = new ConcurrentHashMap<>();

    static void register(Backend b) {
        JSONObject data = Backend.seed("paipan");
        b.on("tour_manager/getLocation.json", r -> {
            JSONArray place = data.getJSONObject("locations").getJSONArray(r.need("address", "地址不能为空"));
            if (place == null) {
                throw new Backend.Failure("404", "未找到该地区");
            }
            JSONObject o = new JSONObject(true);
            o.put("jd1", place.getString(0));
            o.put("jd2", place.getString(1));
            return o;
        });
        b.on("tour_manager/sc.json", r -> {
            if (r.get("uid") == null) {
                if (favourites.remove(r.getInt("id", -1)) == null) {
                    throw new Backend.Failure("404", "收藏不存在");
                }
                return "取消收藏成功";
            }
            JSONObject u = b.user(r);
            JSONObject f = new JSONObject(true);
            int id = b.nextId();
            f.put("id", String.valueOf(id));
            f.put("uid", u.getIntValue("id"));
            f.put("json", r.need("json", "排盘数据不能为空"));
            f.put("pplx", r.need("pplx", "排盘类型不能为空"));
            f.put("xm", r.get("xm"));
            f.put("ppsj", r.get("ppsj"));
            f.put("type", r.getInt("type", 0));
            f.put("fknr", r.get("fknr"));
            favourites.put(id, f);
            return String.valueOf(id);
        });
        b.on("tour_manager/fk.json", r -> {
            JSONObject f = favourites.get(r.getInt("id", -1));
            if (f == null) {
                throw new Backend.Failure("404", "收藏不存在");
            }
            f.put("fknr", r.need("fknr", "附会内容不能为空"));
            return "保存成功";
        });
        b.on("tour_manager/scList.json", r -> {
            int uid = b.user(r).getIntValue("id");
            int type = r.getInt("type", 0);
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject f : favourites.values()) {
                if (f.getIntValue("uid") == uid && (type == 0 || f.getIntValue("type") == type)) {
                    list.add(f);
                }
            }
            list.sort((x, y) -> Integer.compare(y.getIntValue("id"), x.getIntValue("id")));
            return new JSONArray(new ArrayList<>(list));
        });
        b.on("api/paipan_bz.php", PaipanApi::bazi);
        b.on("tour_manager/bz.asp", r -> new Backend.Raw("text/html; charset=utf-8", bazhai(r)));
    }

    /** The birth moment of a chart form: year, month, day, hour (and minute), moved to true solar time by jd1. */
    static Solar birth(Backend.Request r) {
        Solar s = Solar.fromYmdHms(r.getInt("year", 0), r.getInt("month", 0), r.getInt("day", 0), r.getInt("hour", 0), r.getInt("minute", 0), 0);
        if (s.getYear() < 1 || r.getInt("month", 0) < 1 || r.getInt("day", 0) < 1) {
            throw new Backend.Failure("400", "出生时间不正确");
        }
        if (r.get("jd1") != null && !r.get("jd1").isEmpty()) {
            // local mean time: four minutes per degree east or west of 120°
            int minutes = (int) Math.round((Double.parseDouble(r.get("jd1")) - 120) * 4);
            s = Solar.fromJulianDay(s.getJulianDay() + minutes / 1440.0);
        }
        return s;
    }

    static JSONObject item(JSONArray paipan, String name, Object value) {
        JSONObject o = new JSONObject(true);
        o.put("name", name);
        o.put("value", value);
        paipan.add(o);
        return o;
    }

    @SafeVarargs
    static JSONArray copies(List<String>... lists) {
        JSONArray out = new JSONArray();
        for (List<String> l : lists) {
            out.add(new JSONArray(new ArrayList<>(l)));
        }
        return out;
    }

    /** The 八字 chart the bzimoudle result screen reads. */
    static JSONObject bazi(Backend.Request r) {
        String name = r.need("name", "姓名不能为空");
        Solar solar = birth(r);
        boolean male = "1".equals(r.get("sex"));
        Lunar lunar = solar.getLunar();
        EightChar ec = lunar.getEightChar();
        // 夜子时: "1" counts the day from the next day (sect 1), "0" keeps the day (sect 2)
        ec.setSect("0".equals(r.get("yezis")) ? 2 : 1);
        Yun yun = ec.getYun(male ? 1 : 0);
        JSONArray p = new JSONArray();
        item(p, "姓名", name);
        item(p, "排盘方式", r.get("jd1") == null ? "北京时间" : "真太阳时 东经" + r.get("jd1") + "°");
        item(p, "公历", solar.getYear() + "年" + solar.getMonth() + "月" + solar.getDay() + "日 " + solar.getHour() + "时" + solar.getMinute() + "分");
        item(p, "农历", lunar.getYearInChinese() + "年" + lunar.getMonthInChinese() + "月" + lunar.getDayInChinese() + " " + lunar.getTimeZhi() + "时");
        item(p, "胎元", ec.getTaiYuan() + " [" + ec.getTaiYuanNaYin() + "]");
        item(p, "命宫", ec.getMingGong() + " [" + ec.getMingGongNaYin() + "]");
        item(p, "节气", lunar.getPrevJie().getName() + " " + lunar.getPrevJie().getSolar().toYmdHms() + "，"
                + lunar.getNextJie().getName() + " " + lunar.getNextJie().getSolar().toYmdHms());
        item(p, "起运", "出生后" + yun.getStartYear() + "年" + yun.getStartMonth() + "个月" + yun.getStartDay() + "天起运");
        item(p, "交运", yun.getStartSolar().toYmd() + " 交运");
        item(p, "八字", ec.toString());
        item(p, "临空", ec.getYearXunKong() + " " + ec.getMonthXunKong() + " " + ec.getDayXunKong() + " " + ec.getTimeXunKong());
        item(p, "十神", Arrays.asList(ec.getYearShiShenGan(), ec.getMonthShiShenGan(), male ? "元男" : "元女", ec.getTimeShiShenGan()));
        item(p, "四柱", Arrays.asList(ec.getYear(), ec.getMonth(), ec.getDay(), ec.getTime()));
        // copies: the library hands out one shared list for equal branches, which the JSON writer would turn into references
        item(p, "藏干", copies(ec.getYearHideGan(), ec.getMonthHideGan(), ec.getDayHideGan(), ec.getTimeHideGan()));
        item(p, "支神", copies(ec.getYearShiShenZhi(), ec.getMonthShiShenZhi(), ec.getDayShiShenZhi(), ec.getTimeShiShenZhi()));
        item(p, "纳音", Arrays.asList(ec.getYearNaYin(), ec.getMonthNaYin(), ec.getDayNaYin(), ec.getTimeNaYin()));
        // nine 大运 after the start: start age, start year, pillar; the years each one spans, and their own pillars
        JSONObject dy = new JSONObject(true);
        JSONArray ages = new JSONArray(), years = new JSONArray(), pillars = new JSONArray();
        JSONArray sc = new JSONArray(), sy = new JSONArray(), ln = new JSONArray(), zy = new JSONArray();
        DaYun[] daYun = yun.getDaYun(10);
        for (int i = 1; i < daYun.length; i++) {
            ages.add(daYun[i].getStartAge() + "岁");
            years.add(String.valueOf(daYun[i].getStartYear()));
            pillars.add(daYun[i].getGanZhi());
            sc.add(Solar.fromYmd(daYun[i].getStartYear(), 7, 1).getLunar().getYearInGanZhi() + "年");
            sy.add(daYun[i].getStartYear());
            zy.add(daYun[i].getEndYear());
            JSONArray years10 = new JSONArray();
            for (LiuNian n : daYun[i].getLiuNian()) {
                years10.add(n.getGanZhi());
            }
            ln.add(years10);
        }
        dy.put("0", ages);
        dy.put("1", years);
        dy.put("2", pillars);
        item(p, "大运", dy);
        item(p, "岁次", sc);
        item(p, "始于", sy);
        item(p, "流年", ln);
        item(p, "止于", zy);
        JSONObject o = new JSONObject(true);
        o.put("paipan", p);
        return o;
    }

    static final String GUA = "坎坤震巽乾兑艮离";
    static final String[] DIRECTION = {"北", "西南", "东", "东南", "西北", "西", "东北", "南"};
    /** The 八宅 stars: for each, the four pairs of 卦 that bear it towards each other. */
    static final String[][] STARS = {
            {"生气", "坎巽", "离震", "乾兑", "坤艮"}, {"天医", "坎震", "离巽", "乾艮", "坤兑"},
            {"延年", "坎离", "震巽", "乾坤", "艮兑"}, {"绝命", "坎坤", "离乾", "震兑", "巽艮"},
            {"五鬼", "坎艮", "离兑", "震乾", "巽坤"}, {"六煞", "坎乾", "离坤", "震艮", "巽兑"},
            {"祸害", "坎兑", "离艮", "震坤", "巽乾"}};

    /** The 卦 of a sitting mountain (the first character of 坐山, e.g. 壬 of 壬山丙向). */
    static char mountainGua(char mountain) {
        String[] mountains = {"壬子癸", "未坤申", "甲卯乙", "辰巽巳", "戌乾亥", "庚酉辛", "丑艮寅", "丙午丁"};
        for (int i = 0; i < mountains.length; i++) {
            if (mountains[i].indexOf(mountain) >= 0) {
                return GUA.charAt(i);
            }
        }
        throw new Backend.Failure("400", "坐山不正确");
    }

    /** The 命卦 of a birth year (counted from 立春) and sex. */
    static char lifeGua(int year, boolean male) {
        int n = male ? (11 - year % 9) % 9 : (year % 9 + 4) % 9;
        n = n == 0 ? 9 : n == 5 ? (male ? 2 : 8) : n;
        return "坎坤震巽 乾兑艮离".charAt(n - 1);
    }

    static String star(char house, char direction) {
        if (house == direction) {
            return "伏位";
        }
        for (String[] star : STARS) {
            for (int i = 1; i < star.length; i++) {
                if (star[i].indexOf(house) >= 0 && star[i].indexOf(direction) >= 0) {
                    return star[0];
                }
            }
        }
        return "";
    }

    static boolean east(char gua) {
        return "坎离震巽".indexOf(gua) >= 0;
    }

    /** The 八宅 page for the query the bzmoudle form builds. */
    static String bazhai(Backend.Request r) {
        String zs = r.need("zs", "请选择坐山");
        char house = mountainGua(zs.charAt(0));
        boolean male = !"女".equals(r.get("xb"));
        Solar solar = Solar.fromYmdHms(r.getInt("nf", 2000), r.getInt("yf", 1), r.getInt("rq", 1), r.getInt("sj", 0), 0, 0);
        Lunar lunar = solar.getLunar();
        int year = solar.getYear();
        if (!lunar.getYearInGanZhiByLiChun().equals(Solar.fromYmd(year, 7, 1).getLunar().getYearInGanZhi())) {
            year--;
        }
        char life = lifeGua(year, male);
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>八宅排盘</title></head><body>");
        html.append("<h3>").append(esc(r.get("xm"))).append(" 八宅排盘</h3><table border=\"1\">");
        row(html, "地址", r.get("dz"));
        row(html, "出生地区", r.get("csdq"));
        row(html, "建造年份", r.get("jznf"));
        row(html, "坐向", zs + "（" + r.get("mx") + "）");
        row(html, "宅卦", house + "宅 " + (east(house) ? "东四宅" : "西四宅"));
        row(html, "出生", solar.toYmd() + " " + r.get("sj") + "时（" + lunar.getYearInGanZhiByLiChun() + "年"
                + lunar.getMonthInChinese() + "月" + lunar.getDayInChinese() + "，" + r.get("lf") + "）");
        row(html, "命卦", life + "命 " + (east(life) ? "东四命" : "西四命") + "，" + (male ? "男" : "女"));
        row(html, "宅命相配", east(life) == east(house) ? "宅命相配" : "宅命不配");
        html.append("</table><h4>八方星位</h4><table border=\"1\"><tr><th>方位</th><th>卦</th><th>宅星</th><th>命星</th></tr>");
        for (int i = 0; i < GUA.length(); i++) {
            char g = GUA.charAt(i);
            html.append("<tr><td>").append(DIRECTION[i]).append("</td><td>").append(g).append("</td><td>")
                    .append(star(house, g)).append("</td><td>").append(star(life, g)).append("</td></tr>");
        }
        return html.append("</table></body></html>").toString();
    }

    static void row(StringBuilder html, String name, String value) {
        html.append("<tr><td>").append(name).append("</td><td>").append(esc(value)).append("</td></tr>");
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
