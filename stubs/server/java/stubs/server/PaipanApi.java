/*
 * Part of the backend stand-in (see Backend): the chart engine (a plain stand-in: api/paipan_bz.php answers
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
import java.util.Collections;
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
        b.on("api/paipan_lr.php", PaipanApi::liuren);
        b.on("api/paipan_qm.php", PaipanApi::qimen);
        b.on("api/paipan_ly.php", PaipanApi::liuyao);
        b.on("api/paipan_xkfx.php", PaipanApi::xuankong);
        b.on("tour_manager/paipan/ly.json", r -> {
            // the six lines (初爻 first) of the named lower and upper trigrams; a moving line turns 1/2 into 3/4
            int lower = trigram(r.need("xgName", "请选择下卦"));
            int upper = trigram(r.need("sgName", "请选择上卦"));
            JSONObject o = new JSONObject(true);
            for (int i = 1; i <= 6; i++) {
                boolean yangLine = ((i <= 3 ? lower : upper) >> (i <= 3 ? 3 - i : 6 - i) & 1) == 1;
                o.put("y" + i, String.valueOf((yangLine ? 1 : 2) + ("1".equals(r.get("y" + i)) ? 2 : 0)));
            }
            return o;
        });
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
        String name = r.get("name") == null ? "" : r.get("name").trim();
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

    static final String GAN = "甲乙丙丁戊己庚辛壬癸";
    static final String ZHI = "子丑寅卯辰巳午未申酉戌亥";
    /** The 禄 of each stem (in GAN's order): the branch it is at home in. */
    static final String LU = "寅卯巳午巳午申酉亥子";
    static final String[] GENERALS = {"贵人", "腾蛇", "朱雀", "六合", "勾陈", "青龙", "天空", "白虎", "太常", "玄武", "太阴", "天后"};

    /** The element (0 木, 1 火, 2 土, 3 金, 4 水) of a stem or branch. */
    static int element(char c) {
        int g = GAN.indexOf(c);
        if (g >= 0) {
            return g / 2;
        }
        return "木火土金水".indexOf("水土木木土火火土金金土水".charAt(ZHI.indexOf(c)));
    }

    /** Whether element a overcomes element b (木克土, 土克水, 水克火, 火克金, 金克木). */
    static boolean overcomes(int a, int b) {
        return (a + 2) % 5 == b;
    }

    /** The kin of an element seen from the day stem's. */
    static String kin(int day, int e) {
        return e == day ? "兄弟" : (day + 1) % 5 == e ? "子孙" : (e + 1) % 5 == day ? "父母" : overcomes(day, e) ? "妻财" : "官鬼";
    }

    /** The 六壬 chart the lrmoudle result screen reads. */
    static JSONObject liuren(Backend.Request r) {
        Solar solar = birth(r);
        Lunar lunar = solar.getLunar();
        EightChar ec = lunar.getEightChar();
        char dayGan = ec.getDayGan().charAt(0);
        char dayZhi = ec.getDayZhi().charAt(0);
        int hour = ZHI.indexOf(ec.getTimeZhi());
        // 月将: the branch of the last 中气 (雨水 亥, 春分 戌 ... 大寒 子), put over the hour
        String qi = lunar.getPrevQi().getName();
        int general = (12 + 11 - Arrays.asList("雨水", "春分", "谷雨", "小满", "夏至", "大暑", "处暑", "秋分", "霜降", "小雪", "冬至", "大寒").indexOf(qi)) % 12;
        int[] heaven = new int[12];
        for (int b = 0; b < 12; b++) {
            heaven[b] = (b - hour + general + 12) % 12;
        }
        // 贵人 by day stem (甲戊庚牛羊 or 甲羊戊庚牛), by day or night; it runs forward from 亥 to 辰, else backward
        boolean day = "1".equals(r.get("zhouye")) || !"0".equals(r.get("zhouye")) && hour >= 3 && hour <= 8;
        String[] noble = "0".equals(r.get("guishen"))
                ? new String[]{"未丑", "子申", "亥酉", "亥酉", "丑未", "子申", "丑未", "午寅", "巳卯", "巳卯"}
                : new String[]{"丑未", "子申", "亥酉", "亥酉", "丑未", "子申", "丑未", "午寅", "巳卯", "巳卯"};
        int nobleBranch = ZHI.indexOf(noble[GAN.indexOf(dayGan)].charAt(day ? 0 : 1));
        int nobleSeat = 0;
        while (heaven[nobleSeat] != nobleBranch) {
            nobleSeat++;
        }
        boolean forward = nobleSeat >= 11 || nobleSeat <= 4;
        String[] generalOf = new String[12];
        for (int k = 0; k < 12; k++) {
            int seat = (nobleSeat + (forward ? k : -k) + 12) % 12;
            generalOf[heaven[seat]] = GENERALS[k];
        }
        // 四课: day stem (at its 寄宫), its upper, day branch, its upper
        int lodge = ZHI.indexOf("寅辰巳未巳未申戌亥丑".charAt(GAN.indexOf(dayGan)));
        int[] lower = new int[4];
        int[] upper = new int[4];
        lower[0] = lodge;
        upper[0] = heaven[lodge];
        lower[1] = upper[0];
        upper[1] = heaven[lower[1]];
        lower[2] = ZHI.indexOf(dayZhi);
        upper[2] = heaven[lower[2]];
        lower[3] = upper[2];
        upper[3] = heaven[lower[3]];
        // 三传 by 贼克: a lower that overcomes its upper first, else an upper that overcomes its lower, else the first lesson
        int first = -1;
        for (int pass = 0; pass < 2 && first < 0; pass++) {
            for (int k = 0; k < 4 && first < 0; k++) {
                int up = element(ZHI.charAt(upper[k]));
                int low = k == 0 ? element(dayGan) : element(ZHI.charAt(lower[k]));
                if (pass == 0 ? overcomes(low, up) : overcomes(up, low)) {
                    first = upper[k];
                }
            }
        }
        if (first < 0) {
            first = upper[0];
        }
        int[] passes = {first, heaven[first], heaven[heaven[first]]};
        // 遁干 from the 旬 of the hour (时旬) or of the day (日旬)
        String xun = "0".equals(r.get("scpf")) ? ec.getDayXun() : ec.getTimeXun();
        int xunZhi = ZHI.indexOf(xun.charAt(1));
        int dayElement = element(dayGan);
        JSONArray sc = new JSONArray();
        for (int p : passes) {
            int offset = (p - xunZhi + 12) % 12;
            sc.add(Arrays.asList(String.valueOf(ZHI.charAt(p)), kin(dayElement, element(ZHI.charAt(p))),
                    offset < 10 ? String.valueOf(GAN.charAt(offset)) : "空", generalOf[p]));
        }
        JSONArray sk = new JSONArray();
        JSONArray generals = new JSONArray(), uppers = new JSONArray(), lowers = new JSONArray();
        for (int k = 3; k >= 0; k--) {
            generals.add(generalOf[upper[k]]);
            uppers.add(String.valueOf(ZHI.charAt(upper[k])));
            lowers.add(k == 0 ? String.valueOf(dayGan) : String.valueOf(ZHI.charAt(lower[k])));
        }
        sk.add(generals);
        sk.add(uppers);
        sk.add(lowers);
        // 天地盘: the square of earth branches (巳午未申 on top, 寅丑子亥 below, 辰卯 left, 酉戌 right), heaven outside
        String[][] grid = {
                {"", h(heaven, 5), h(heaven, 6), h(heaven, 7), h(heaven, 8), ""},
                {"", "巳", "午", "未", "申", ""},
                {h(heaven, 4), "辰", "", "", "酉", h(heaven, 9)},
                {h(heaven, 3), "卯", "", "", "戌", h(heaven, 10)},
                {"", "寅", "丑", "子", "亥", ""},
                {"", h(heaven, 2), h(heaven, 1), h(heaven, 0), h(heaven, 11), ""}};
        int birthYear = r.getInt("birthyear", solar.getYear());
        int age = solar.getYear() - birthYear + 1;
        boolean male = "1".equals(r.get("sex"));
        int walk = male ? (2 + 12 * 5 + age - 1) % 60 : ((8 + 60 * 10 - (age - 1)) % 60);
        JSONArray p = new JSONArray();
        item(p, "姓名", r.get("name") == null ? "" : r.get("name").trim());
        item(p, "性别", male ? "男" : "女");
        item(p, "出生日期", birthYear + "年");
        item(p, "占事", r.get("zhanshi") == null ? "" : r.get("zhanshi").trim());
        item(p, "公历", solar.getYear() + "年" + solar.getMonth() + "月" + solar.getDay() + "日 " + solar.getHour() + "时");
        item(p, "干支", ec.toString());
        item(p, "月将", ZHI.charAt(general) + "将（" + qi + "后）");
        item(p, "旬空", ec.getDayXunKong());
        item(p, "年命", Solar.fromYmd(birthYear, 7, 1).getLunar().getYearInGanZhi());
        item(p, "行年", jiazi(walk));
        item(p, "三传", sc);
        item(p, "四课", sk);
        item(p, "天地盘", grid);
        JSONObject o = new JSONObject(true);
        o.put("paipan", p);
        return o;
    }

    static String h(int[] heaven, int branch) {
        return String.valueOf(ZHI.charAt(heaven[branch]));
    }

    /** The n-th pair of the sixty-pair cycle (0 甲子). */
    static String jiazi(int n) {
        return "" + GAN.charAt(n % 10) + ZHI.charAt(n % 12);
    }

    static final String[] JIEQI = {"冬至", "小寒", "大寒", "立春", "雨水", "惊蛰", "春分", "清明", "谷雨", "立夏", "小满", "芒种",
            "夏至", "小暑", "大暑", "立秋", "处暑", "白露", "秋分", "寒露", "霜降", "立冬", "小雪", "大雪"};
    /** The 局 of each 节气 for its upper, middle and lower 元 (阳遁 from 冬至, 阴遁 from 夏至). */
    static final String BUREAUS = "174285396852963174396417528417528639936825714258147936714693582693582471";
    static final String[] STARS9 = {"", "天蓬", "天芮", "天冲", "天辅", "天禽", "天心", "天柱", "天任", "天英"};
    static final String[] DOORS9 = {"", "休门", "死门", "伤门", "杜门", "", "开门", "惊门", "生门", "景门"};
    static final String[] PALACES9 = {"", "坎一", "坤二", "震三", "巽四", "中五", "乾六", "兑七", "艮八", "离九"};
    static final String[] SPIRITS = {"值符", "腾蛇", "太阴", "六合", "白虎", "玄武", "九地", "九天"};
    /** The outer palaces clockwise, and the grid order of the palaces (4 9 2 / 3 5 7 / 8 1 6). */
    static final int[] RING = {4, 9, 2, 7, 6, 1, 8, 3};
    static final int[] GRID = {4, 9, 2, 3, 5, 7, 8, 1, 6};

    /** Palace p moved n steps: round the ring (turning chart) or through 1..9 (flying chart). */
    static int move(int p, int n, boolean fly) {
        if (fly) {
            return ((p - 1 + n) % 9 + 9) % 9 + 1;
        }
        int at = 0;
        while (RING[at] != (p == 5 ? 2 : p)) {
            at++;
        }
        return RING[((at + n) % 8 + 8) % 8];
    }

    /** Steps from palace a to palace b, in the same sense as move. */
    static int steps(int a, int b, boolean fly) {
        for (int n = 0; n < 9; n++) {
            if (move(a, n, fly) == (fly || b != 5 ? b : 2)) {
                return n;
            }
        }
        return 0;
    }

    /** The 奇门 chart the qmmoudle result screen reads. */
    static JSONObject qimen(Backend.Request r) {
        Solar solar = birth(r);
        Lunar lunar = solar.getLunar();
        EightChar ec = lunar.getEightChar();
        boolean fly = "fg".equals(r.get("type"));
        // 局: from the last 节气 and the 元 of the day's 符头 (the last 甲 or 己 day: 子午卯酉 upper, 寅申巳亥 middle, else lower)
        String term = lunar.getPrevJieQi().getName();
        int t = Arrays.asList(JIEQI).indexOf(term);
        boolean yang = t < 12;
        int dayIndex = (GAN.indexOf(ec.getDayGan()) % 5);
        char head = ZHI.charAt((ZHI.indexOf(ec.getDayZhi()) - dayIndex + 12) % 12);
        int yuan = "子午卯酉".indexOf(head) >= 0 ? 0 : "寅申巳亥".indexOf(head) >= 0 ? 1 : 2;
        int bureau = BUREAUS.charAt(t * 3 + yuan) - '0';
        // 地盘: 戊己庚辛壬癸丁丙乙 from the 局's palace, forward in 阳遁, backward in 阴遁
        String stems = "戊己庚辛壬癸丁丙乙";
        String[] earth = new String[10];
        for (int i = 0; i < 9; i++) {
            earth[((bureau - 1 + (yang ? i : -i)) % 9 + 9) % 9 + 1] = String.valueOf(stems.charAt(i));
        }
        // the hour's 旬首 hides under one of the six 仪: its palace gives the 值符 star and the 值使 door
        String xun = ec.getTimeXun();
        String leader = String.valueOf("戊己庚辛壬癸".charAt(("子戌申午辰寅".indexOf(xun.charAt(1)))));
        int leaderPalace = 1;
        while (!leader.equals(earth[leaderPalace])) {
            leaderPalace++;
        }
        String hourGan = ec.getTimeGan();
        String target = "甲".equals(hourGan) ? leader : hourGan;
        int targetPalace = 1;
        while (!target.equals(earth[targetPalace])) {
            targetPalace++;
        }
        int starShift = steps(leaderPalace, targetPalace, fly);
        int doorHome = leaderPalace == 5 ? 2 : leaderPalace;
        int hoursIn = (ZHI.indexOf(ec.getTimeZhi()) - ZHI.indexOf(xun.charAt(1)) + 12) % 12;
        boolean forward = yang || fly && "0".equals(r.get("order"));
        int doorPalace = ((doorHome - 1 + (forward ? hoursIn : -hoursIn)) % 9 + 9) % 9 + 1;
        if (!fly && doorPalace == 5) {
            doorPalace = 2;
        }
        int doorShift = steps(doorHome, doorPalace, fly);
        String[] star = new String[10], heaven = new String[10], door = new String[10], spirit = new String[10];
        for (int p = 1; p <= 9; p++) {
            if (p == 5 && !fly) {
                continue;
            }
            int to = move(p, starShift, fly);
            star[to] = STARS9[p] + (p == 2 && !fly ? "禽" : "");
            heaven[to] = earth[p] + (p == 2 && !fly ? earth[5] : "");
            door[move(p, doorShift, fly)] = DOORS9[p];
        }
        int spiritAt = move(leaderPalace, starShift, fly);
        for (int k = 0; k < 8; k++) {
            spirit[move(spiritAt, forward ? k : -k, fly)] = SPIRITS[k];
        }
        JSONArray pan = new JSONArray();
        for (int row = 0; row < 3; row++) {
            JSONArray cells = new JSONArray();
            for (int col = 0; col < 3; col++) {
                int p = GRID[row * 3 + col];
                if (p == 5) {
                    cells.add("中五 " + earth[5]);
                    continue;
                }
                cells.add(Arrays.asList(Arrays.asList(z(spirit[p]), "", z(heaven[p])), Arrays.asList(z(star[p]), "", ""),
                        Arrays.asList(z(door[p]), PALACES9[p], earth[p])));
            }
            pan.add(cells);
        }
        JSONArray p = new JSONArray();
        String name = r.get("name") == null ? "" : r.get("name").trim();
        item(p, "姓名", name);
        item(p, "性别", "1".equals(r.get("sex")) ? "男" : "女");
        item(p, "占事", r.get("reason") == null ? "" : r.get("reason").trim());
        item(p, "公历", solar.getYear() + "年" + solar.getMonth() + "月" + solar.getDay() + "日 " + solar.getHour() + "时");
        item(p, "干支", ec.toString());
        item(p, "当日旬空", ec.getDayXunKong());
        item(p, "局", (yang ? "阳遁" : "阴遁") + bureau + "局（" + term + "，" + "上中下".charAt(yuan) + "元，" + (fly ? "飞盘" : "转盘") + "）");
        item(p, "直符", STARS9[leaderPalace == 5 ? 2 : leaderPalace] + "落" + PALACES9[spiritAt]);
        item(p, "直使", DOORS9[doorHome] + "落" + PALACES9[doorPalace]);
        item(p, "盘", pan);
        JSONObject o = new JSONObject(true);
        o.put("input", Arrays.asList(Collections.singletonMap("name", name)));
        o.put("paipan", p);
        return o;
    }

    static String z(String s) {
        return s == null ? "" : s;
    }

    /** The trigrams by their line value (初 4, 二 2, 三 1; yang 1): 坤 艮 坎 巽 震 离 兑 乾. */
    static final String TRIGRAMS = "坤艮坎巽震离兑乾";
    static final String[] HEXAGRAMS = {
            "坤为地 山地剥 水地比 风地观 雷地豫 火地晋 泽地萃 天地否", "地山谦 艮为山 水山蹇 风山渐 雷山小过 火山旅 泽山咸 天山遁",
            "地水师 山水蒙 坎为水 风水涣 雷水解 火水未济 泽水困 天水讼", "地风升 山风蛊 水风井 巽为风 雷风恒 火风鼎 泽风大过 天风姤",
            "地雷复 山雷颐 水雷屯 风雷益 震为雷 火雷噬嗑 泽雷随 天雷无妄", "地火明夷 山火贲 水火既济 风火家人 雷火丰 离为火 泽火革 天火同人",
            "地泽临 山泽损 水泽节 风泽中孚 雷泽归妹 火泽睽 兑为泽 天泽履", "地天泰 山天大畜 水天需 风天小畜 雷天大壮 火天大有 泽天夬 乾为天"};
    /** 纳甲: the branches of each trigram's lines, inside (初二三) and outside (四五上). */
    static final String[] NAJIA_ZHI = {"未巳卯丑亥酉", "辰午申戌子寅", "寅辰午申戌子", "丑亥酉未巳卯", "子寅辰午申戌", "卯丑亥酉未巳", "巳卯丑亥酉未", "子寅辰午申戌"};
    static final String[] SIX_SPIRITS = {"青龙", "朱雀", "勾陈", "腾蛇", "白虎", "玄武"};

    static int trigram(String name) {
        int t = TRIGRAMS.indexOf(name);
        if (t < 0) {
            throw new Backend.Failure("400", "卦名不正确");
        }
        return t;
    }

    /** The trigram of three lines (初 first), yang true. */
    static int trigram(boolean a, boolean b, boolean c) {
        return (a ? 4 : 0) + (b ? 2 : 0) + (c ? 1 : 0);
    }

    /** The lines (初爻 first) of a hexagram, with kin (from the palace element), 纳甲 and 世/应. */
    static String[] lines(boolean[] yang, int palaceElement, int world) {
        int lower = trigram(yang[0], yang[1], yang[2]);
        int upper = trigram(yang[3], yang[4], yang[5]);
        String[] out = new String[6];
        for (int i = 0; i < 6; i++) {
            char zhi = NAJIA_ZHI[i < 3 ? lower : upper].charAt(i);
            out[i] = kin(palaceElement, element(zhi)) + zhi + "木火土金水".charAt(element(zhi))
                    + (i + 1 == world ? " 世" : (i + 3) % 6 + 1 == world ? " 应" : "");
        }
        return out;
    }

    /** World line and palace of a hexagram by the 八宫 rules (天同二世天变五, 地同四世地变初, 人同游魂人变归, 本宫六世三世异). */
    static int[] palace(boolean[] yang) {
        int lower = trigram(yang[0], yang[1], yang[2]);
        int upper = trigram(yang[3], yang[4], yang[5]);
        boolean d1 = yang[0] != yang[3], d2 = yang[1] != yang[4], d3 = yang[2] != yang[5];
        int world = !d1 && !d2 && !d3 ? 6 : d1 && d2 && d3 ? 3 : !d3 && d1 && d2 ? 2 : d3 && !d1 && !d2 ? 5
                : !d1 && d2 && d3 ? 4 : d1 && !d2 && !d3 ? 1 : !d2 ? -4 : -3;
        int palace = world == 6 || world >= 1 && world <= 3 ? upper : world == -3 ? lower : 7 - lower;
        return new int[]{Math.abs(world), palace};
    }

    /** The 六爻 chart the lymoudle result screen reads; y1..y6 are 1 少阳, 2 少阴, 3 老阳, 4 老阴 (初爻 first). */
    static JSONObject liuyao(Backend.Request r) {
        Solar solar = birth(r);
        Lunar lunar = solar.getLunar();
        EightChar ec = lunar.getEightChar();
        String type = r.get("qigua_type") == null ? "4" : r.get("qigua_type");
        int[] codes = new int[6];
        if ("5".equals(type) || "3".equals(type)) {
            // 报数 or 时间: upper and lower trigram by 先天 number (乾1 兑2 离3 震4 巽5 坎6 艮7 坤8), a moving line by the sum
            int up, down, sum;
            if ("5".equals(type)) {
                up = Integer.parseInt(r.need("bsnums_up", "请输入上卦数").trim());
                down = Integer.parseInt(r.need("bsnums_down", "请输入下卦数").trim());
                sum = up + down + ("1".equals(r.get("addhour")) ? ZHI.indexOf(ec.getTimeZhi()) + 1 : 0);
            } else {
                up = ZHI.indexOf(lunar.getYearZhi()) + 1 + Math.abs(lunar.getMonth()) + lunar.getDay();
                down = up + ZHI.indexOf(ec.getTimeZhi()) + 1;
                sum = down;
            }
            int upper = 7 - (up - 1) % 8, lower = 7 - (down - 1) % 8, moving = (sum - 1) % 6;
            for (int i = 0; i < 6; i++) {
                boolean yangLine = ((i < 3 ? lower : upper) >> (2 - i % 3) & 1) == 1;
                codes[i] = (yangLine ? 1 : 2) + (i == moving ? 2 : 0);
            }
        } else if ("1".equals(type)) {
            // 电脑自动: three coins a line
            java.util.Random coins = new java.util.Random();
            for (int i = 0; i < 6; i++) {
                int heads = coins.nextInt(2) + coins.nextInt(2) + coins.nextInt(2);
                codes[i] = heads == 3 ? 3 : heads == 0 ? 4 : heads == 1 ? 1 : 2;
            }
        } else {
            for (int i = 0; i < 6; i++) {
                codes[i] = r.getInt("y" + (i + 1), 0);
                if (codes[i] < 1 || codes[i] > 4) {
                    throw new Backend.Failure("400", "请先摇卦");
                }
            }
        }
        boolean[] main = new boolean[6], changed = new boolean[6];
        boolean moves = false;
        for (int i = 0; i < 6; i++) {
            main[i] = codes[i] % 2 == 1;
            changed[i] = codes[i] > 2 ? !main[i] : main[i];
            moves |= codes[i] > 2;
        }
        int[] home = palace(main);
        int palaceElement = "木火土金水".indexOf("土土水木木火金金".charAt(home[1]));
        String[] mainLines = lines(main, palaceElement, home[0]);
        // 伏神: a kin the hexagram lacks, from the same line of its palace's pure hexagram
        boolean[] pure = new boolean[6];
        for (int i = 0; i < 6; i++) {
            pure[i] = (home[1] >> (2 - i % 3) & 1) == 1;
        }
        String[] pureLines = lines(pure, palaceElement, 0);
        String[] hidden = new String[6];
        for (int i = 0; i < 6; i++) {
            String kinName = pureLines[i].substring(0, 2);
            boolean present = false;
            for (String l : mainLines) {
                present |= l.startsWith(kinName);
            }
            hidden[i] = present ? "" : pureLines[i];
        }
        int spirit = GAN.indexOf(ec.getDayGan());
        spirit = spirit < 4 ? spirit / 2 : spirit < 6 ? spirit - 2 : spirit / 2 + 1;
        JSONArray liushen = new JSONArray(), ben = new JSONArray(), bian = new JSONArray(), fu = new JSONArray(), fh = new JSONArray();
        String[] changedLines = moves ? lines(changed, palaceElement, 0) : null;
        for (int i = 5; i >= 0; i--) {
            liushen.add(SIX_SPIRITS[(spirit + i) % 6]);
            ben.add((main[i] ? "1 " : "0 ") + mainLines[i]);
            if (moves) {
                // a still hexagram has no 变卦: the screen hides that column when its list is empty
                bian.add((changed[i] ? "1 " : "0 ") + changedLines[i]);
            }
            fu.add(hidden[i]);
            fh.add(codes[i] == 3 ? "○" : codes[i] == 4 ? "×" : "");
        }
        int lowerMain = trigram(main[0], main[1], main[2]), upperMain = trigram(main[3], main[4], main[5]);
        int lowerChanged = trigram(changed[0], changed[1], changed[2]), upperChanged = trigram(changed[3], changed[4], changed[5]);
        JSONObject gua = new JSONObject(true);
        gua.put("liushen", Collections.singletonMap("value", liushen));
        gua.put("fushen", Collections.singletonMap("value", fu));
        gua.put("bengua", twoKeys("本卦：" + HEXAGRAMS[lowerMain].split(" ")[upperMain] + "（" + TRIGRAMS.charAt(home[1]) + "宫）", ben));
        gua.put("fuhao", Collections.singletonMap("value", fh));
        gua.put("biangua", twoKeys(moves ? "变卦：" + HEXAGRAMS[lowerChanged].split(" ")[upperChanged] : "", bian));
        char dayZhi = ec.getDayZhi().charAt(0);
        int group = "申子辰寅午戌巳酉丑亥卯未".indexOf(dayZhi) / 3;
        JSONArray shensha = new JSONArray();
        shensha.add("驿马:" + "寅申亥巳".charAt(group));
        shensha.add("桃花:" + "酉卯午子".charAt(group));
        shensha.add("日禄:" + LU.charAt(GAN.indexOf(ec.getDayGan())));
        JSONArray kong = new JSONArray();
        for (char c : ec.getDayXunKong().toCharArray()) {
            kong.add(String.valueOf(c));
        }
        String[] methods = {"", "电脑自动", "手工指定", "时间起卦", "手动摇卦", "报数起卦", "指定排卦"};
        JSONArray p = new JSONArray();
        item(p, "姓名", r.get("name") == null ? "" : r.get("name").trim());
        item(p, "占事", r.get("reason") == null ? "" : r.get("reason").trim());
        item(p, "公历时间", solar.getYear() + "年" + solar.getMonth() + "月" + solar.getDay() + "日 " + solar.getHour() + "时" + solar.getMinute() + "分");
        item(p, "干支", ec.toString());
        item(p, "起卦方式", methods["123456".indexOf(type) + 1]);
        item(p, "旬空", kong);
        item(p, "神煞", shensha);
        item(p, "卦", gua);
        JSONObject o = new JSONObject(true);
        o.put("paipan", p);
        return o;
    }

    static JSONObject twoKeys(String title, JSONArray value) {
        JSONObject o = new JSONObject(true);
        o.put("title", title);
        o.put("value", value);
        return o;
    }

    /** The 24 mountains from 壬 clockwise; each palace holds three (地元, 天元, 人元). */
    static final String MOUNTAINS = "壬子癸丑艮寅甲卯乙辰巽巳丙午丁未坤申庚酉辛戌乾亥";
    /** The 洛书 number of the palace of each of the eight triples of mountains above (坎 艮 震 巽 离 坤 兑 乾). */
    static final int[] MOUNTAIN_PALACE = {1, 8, 3, 4, 9, 2, 7, 6};
    /** The flight path of the stars from the centre: 中 乾 兑 艮 离 坎 坤 震 巽. */
    static final int[] FLIGHT = {5, 6, 7, 8, 9, 1, 2, 3, 4};
    static final String NUMBERS = "一二三四五六七八九";
    /** The stars that replace the 运 star of a mountain in a 替卦 chart. */
    static final String[] REPLACEMENTS = {"子癸甲申", "坤壬乙卯未", "", "", "", "戌乾亥辰巽巳", "艮丙辛酉丑", "", "寅午庚丁"};

    static String mountain(int palace, int yuan) {
        for (int i = 0; i < 8; i++) {
            if (MOUNTAIN_PALACE[i] == palace) {
                return String.valueOf(MOUNTAINS.charAt(i * 3 + yuan));
            }
        }
        return "";
    }

    /** Whether a mountain flies its stars forward (甲庚壬丙, 乾坤艮巽, 寅申巳亥) or backward. */
    static boolean yangMountain(String m) {
        return "甲庚壬丙乾坤艮巽寅申巳亥".contains(m);
    }

    /** The nine palaces (by 洛书 number) of a chart with this star in the centre, flown forward or backward. */
    static int[] fly(int centre, boolean forward) {
        int[] at = new int[10];
        for (int i = 0; i < 9; i++) {
            at[FLIGHT[i]] = ((centre - 1 + (forward ? i : -i)) % 9 + 9) % 9 + 1;
        }
        return at;
    }

    /** The mountain or water star chart: the 运 star of the palace goes to the centre, flying by its mountain's polarity. */
    static int[] starChart(int[] period, int palace, String own, int yuan, boolean replace) {
        int star = period[palace];
        String m = star == 5 ? own : mountain(star, yuan);
        int centre = star;
        if (replace) {
            for (int k = 0; k < 9; k++) {
                if (!REPLACEMENTS[k].isEmpty() && REPLACEMENTS[k].contains(m)) {
                    centre = k + 1;
                }
            }
        }
        return fly(centre, yangMountain(m));
    }

    /** The 玄空 flying-star chart the xkmoudle result screen reads. */
    static JSONObject xuankong(Backend.Request r) {
        int period = r.getInt("dy", 0) + 1;
        int sx = r.getInt("sx", -1);
        if (period < 1 || period > 9 || sx < 0 || sx > 23) {
            throw new Backend.Failure("400", "请选择大运和山向");
        }
        String sit = String.valueOf(MOUNTAINS.charAt(sx));
        String face = String.valueOf(MOUNTAINS.charAt((sx + 12) % 24));
        int sitPalace = MOUNTAIN_PALACE[sx / 3], facePalace = MOUNTAIN_PALACE[(sx + 12) % 24 / 3];
        int yuan = sx % 3;
        boolean replace = "2".equals(r.get("gm"));
        int[] yun = fly(period, true);
        int[] shan = starChart(yun, sitPalace, sit, yuan, replace);
        int[] xiang = starChart(yun, facePalace, face, yuan, replace);
        String pan = shan[sitPalace] == period && xiang[facePalace] == period ? "旺山旺向"
                : shan[facePalace] == period && xiang[sitPalace] == period ? "上山下水"
                : shan[facePalace] == period && xiang[facePalace] == period ? "双星到向"
                : shan[sitPalace] == period && xiang[sitPalace] == period ? "双星到坐" : "星曜散布";
        // palaces as drawn, south on top: 巽 离 坤 / 震 中 兑 / 艮 坎 乾
        JSONArray chart = new JSONArray();
        for (int g : GRID) {
            chart.add(Arrays.asList(shan[g], xiang[g], String.valueOf(NUMBERS.charAt(yun[g] - 1))));
        }
        JSONArray p = new JSONArray();
        item(p, "大运", NUMBERS.charAt(period - 1) + "运");
        item(p, "盘名", pan);
        item(p, "卦名", replace ? "挨星替卦" : "挨星下卦");
        item(p, "飞星", chart);
        item(p, "坐向", sit + "山" + face + "向");
        item(p, "说明", "山星" + shan[5] + "入中，向星" + xiang[5] + "入中");
        if ("1".equals(r.get("pailong"))) {
            // 排龙诀: the nine stars in turn round the 24 mountains from the 水口
            int water = r.getInt("pljsx", 0);
            String[] stars = {"贪狼", "巨门", "禄存", "文曲", "廉贞", "武曲", "破军", "左辅", "右弼"};
            JSONArray rows = new JSONArray();
            for (int row = 0; row < 4; row++) {
                JSONArray cells = new JSONArray();
                for (int c = 0; c < 4; c++) {
                    int k = row * 4 + c;
                    JSONObject cell = new JSONObject(true);
                    cell.put("value", stars[k % 9]);
                    cell.put("key", String.valueOf(MOUNTAINS.charAt((water + k) % 24)));
                    cells.add(cell);
                }
                rows.add(cells);
            }
            item(p, "水口", String.valueOf(MOUNTAINS.charAt(water)));
            item(p, "排龙诀", rows);
        }
        String time = r.get("sj") == null ? "" : r.get("sj");
        if ("1".equals(r.get("mingua"))) {
            // 流年 and 流月 stars in the centre, and the palace of the 命卦
            int year = r.getInt("year", 2000);
            int month = Math.max(1, r.getInt("month", 1));
            int yearStar = ((11 - year % 9) - 1 + 9) % 9 + 1;
            int branch = ((year - 4) % 12 + 12) % 12;
            int first = branch % 3 == 0 ? 8 : branch % 3 == 1 ? 5 : 2;
            int monthStar = ((first - 1 - (month - 1)) % 9 + 9) % 9 + 1;
            int[] yearChart = fly(yearStar, true), monthChart = fly(monthStar, true);
            int birthYear = time.length() >= 4 && time.substring(0, 4).matches("\\d{4}") ? Integer.parseInt(time.substring(0, 4)) : year;
            char life = lifeGua(birthYear, !"0".equals(r.get("sex")));
            JSONArray right = new JSONArray();
            for (int g : GRID) {
                String gua = g == 5 ? "中" : String.valueOf(GUA.charAt(g < 5 ? g - 1 : g - 2));
                right.add(Arrays.asList(yearChart[g], monthChart[g], gua.charAt(0) == life ? gua + "命" : gua));
            }
            item(p, "命卦、流年、流月", right);
        }
        item(p, "姓名", r.get("xm") == null ? "" : r.get("xm"));
        item(p, "时间", time);
        item(p, "地址", r.get("dz") == null ? "" : r.get("dz"));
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
