/*
 * Part of the backend stand-in (see Backend): the chart engine for the other chart forms (a plain stand-in, PLAN.md):
 * api/paipan_ly.php (六爻, with tour_manager/paipan/ly.json turning two trigram names into six lines),
 * paipan_zw.php (紫薇), paipan_qm.php (奇门) and paipan_xkfx.php (玄空), each built from the request with the calendar
 * values the lunar calendar library computes, in the structure the module's result screen reads.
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
import java.util.Random;

public class PaipanFormsApi {

    static final String ZHI = "子丑寅卯辰巳午未申酉戌亥";
    static final String GAN = "甲乙丙丁戊己庚辛壬癸";
    static final String WUXING = "木火土金水";
    /** The element of each branch, in the order of ZHI. */
    static final String ZHI_WUXING = "水土木木土火火土金金土水";

    static void register(Backend b) {
        b.on("tour_manager/paipan/ly.json", PaipanFormsApi::trigramLines);
        b.on("api/paipan_ly.php", PaipanFormsApi::liuyao);
        b.on("api/paipan_zw.php", PaipanFormsApi::ziwei);
        b.on("api/paipan_xkfx.php", PaipanFormsApi::xuankong);
    }

    // ---------------------------------------------------------------- 六爻

    /** The eight trigrams by their 先天 number 1..8; bits are the lines from the bottom, 1 for yang. */
    static final String TRIGRAM = "乾兑离震巽坎艮坤";
    static final int[] TRIGRAM_BITS = {0b111, 0b011, 0b101, 0b001, 0b110, 0b010, 0b100, 0b000};
    static final String TRIGRAM_WUXING = "金金火木木水土土";
    static final String TRIGRAM_IMAGE = "天泽火雷风水山地";
    /** 纳甲: the branches of the inner and the outer trigram, lines from the bottom. */
    static final String[] NAJIA = {"子寅辰午申戌", "巳卯丑亥酉未", "卯丑亥酉未巳", "子寅辰午申戌",
            "丑亥酉未巳卯", "寅辰午申戌子", "辰午申戌子寅", "未巳卯丑亥酉"};
    /** The hexagrams of each palace (in the order of TRIGRAM) in the order of their generation. */
    static final String[] PALACE = {
            "乾为天 天风姤 天山遁 天地否 风地观 山地剥 火地晋 火天大有",
            "兑为泽 泽水困 泽地萃 泽山咸 水山蹇 地山谦 雷山小过 雷泽归妹",
            "离为火 火山旅 火风鼎 火水未济 山水蒙 风水涣 天水讼 天火同人",
            "震为雷 雷地豫 雷水解 雷风恒 地风升 水风井 泽风大过 泽雷随",
            "巽为风 风天小畜 风火家人 风雷益 天雷无妄 火雷噬嗑 山雷颐 山风蛊",
            "坎为水 水泽节 水雷屯 水火既济 泽火革 雷火丰 地火明夷 地水师",
            "艮为山 山火贲 山天大畜 山泽损 火泽睽 天泽履 风泽中孚 风山渐",
            "坤为地 地雷复 地泽临 地天泰 雷天大壮 泽天夬 水天需 水地比"};
    /** The 世 line (1..6) of the hexagrams of a palace, in the order of PALACE. */
    static final int[] SHI = {6, 1, 2, 3, 4, 5, 4, 3};
    static final String[] LIUSHEN = {"青龙", "朱雀", "勾陈", "螣蛇", "白虎", "玄武"};
    static final String[] METHOD = {"", "电脑自动", "手工指定", "时间起卦", "手动摇卦", "报数起卦", "指定排卦"};

    /** Where a hexagram (6 bits, line 1 lowest) stands: its palace (index of TRIGRAM) and its place in it. */
    static int[] palaceOf(int hexagram) {
        for (int p = 0; p < 8; p++) {
            int h = TRIGRAM_BITS[p] << 3 | TRIGRAM_BITS[p];
            int[] flips = {0, 1, 3, 7, 15, 31, 31 ^ 8, 31 ^ 8 ^ 7};
            for (int k = 0; k < 8; k++) {
                if ((h ^ flips[k]) == hexagram) {
                    return new int[]{p, k};
                }
            }
        }
        throw new IllegalStateException();
    }

    static int trigram(int bits) {
        for (int i = 0; i < 8; i++) {
            if (TRIGRAM_BITS[i] == bits) {
                return i;
            }
        }
        throw new IllegalStateException();
    }

    /** The branch of line i (0 lowest) of a hexagram by 纳甲. */
    static char branch(int hexagram, int i) {
        int t = trigram(i < 3 ? hexagram & 7 : hexagram >> 3);
        return NAJIA[t].charAt(i);
    }

    /** 六亲 of a branch's element against the palace's element. */
    static String relative(char palaceWuxing, char zhi) {
        int me = WUXING.indexOf(palaceWuxing);
        int other = WUXING.indexOf(ZHI_WUXING.charAt(ZHI.indexOf(zhi)));
        return new String[]{"兄弟", "子孙", "妻财", "官鬼", "父母"}[(other - me + 5) % 5];
    }

    static String name(int hexagram) {
        int[] place = palaceOf(hexagram);
        return PALACE[place[0]].split(" ")[place[1]];
    }

    /** tour_manager/paipan/ly.json: the upper and lower trigram with the moving lines (y1..y6 = 1) as six line codes. */
    static JSONObject trigramLines(Backend.Request r) {
        String sg = r.need("sgName", "请选择上卦");
        String xg = r.need("xgName", "请选择下卦");
        int up = TRIGRAM.indexOf(sg);
        int down = TRIGRAM.indexOf(xg);
        if (up < 0 || down < 0 || sg.length() != 1 || xg.length() != 1) {
            throw new Backend.Failure("400", "卦名不正确");
        }
        int hexagram = TRIGRAM_BITS[up] << 3 | TRIGRAM_BITS[down];
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < 6; i++) {
            boolean yang = (hexagram >> i & 1) == 1;
            boolean moving = "1".equals(r.get("y" + (i + 1)));
            o.put("y" + (i + 1), String.valueOf(yang ? (moving ? 3 : 1) : (moving ? 4 : 2)));
        }
        return o;
    }

    /** The line codes 1 少阳, 2 少阴, 3 老阳, 4 老阴 of lines 1..6 that the chosen casting method gives. */
    static int[] lines(Backend.Request r, int type, Solar solar) {
        int[] y = new int[6];
        if (type == 2 || type == 4 || type == 6) {
            for (int i = 0; i < 6; i++) {
                y[i] = r.getInt("y" + (i + 1), 0);
                if (y[i] < 1 || y[i] > 4) {
                    throw new Backend.Failure("400", "请先摇卦");
                }
            }
            return y;
        }
        if (type == 1) {
            // three coins: heads count 3, tails 2; 6 老阴, 7 少阳, 8 少阴, 9 老阳
            Random random = new Random();
            for (int i = 0; i < 6; i++) {
                int sum = 6 + random.nextInt(2) + random.nextInt(2) + random.nextInt(2);
                y[i] = sum == 6 ? 4 : sum == 7 ? 1 : sum == 8 ? 2 : 3;
            }
            return y;
        }
        int upper;
        int lower;
        int moving;
        int hour = (solar.getHour() + 1) / 2 % 12 + 1;
        if (type == 5) {
            upper = r.getInt("bsnums_up", -1);
            lower = r.getInt("bsnums_down", -1);
            if (upper < 1 || lower < 1) {
                throw new Backend.Failure("400", "请输入上挂数与下挂数");
            }
            moving = upper + lower + ("1".equals(r.get("addhour")) ? hour : 0);
        } else if (type == 3) {
            // 梅花易数: year branch, lunar month and day give the upper trigram, with the hour the lower one
            Lunar lunar = solar.getLunar();
            upper = ZHI.indexOf(lunar.getYearZhi()) + 1 + Math.abs(lunar.getMonth()) + lunar.getDay();
            lower = upper + hour;
            moving = lower;
        } else {
            throw new Backend.Failure("400", "起卦方式不正确");
        }
        int hexagram = TRIGRAM_BITS[(upper - 1) % 8] << 3 | TRIGRAM_BITS[(lower - 1) % 8];
        moving = (moving - 1) % 6;
        for (int i = 0; i < 6; i++) {
            boolean yang = (hexagram >> i & 1) == 1;
            y[i] = yang ? (i == moving ? 3 : 1) : (i == moving ? 4 : 2);
        }
        return y;
    }

    /** The 六爻 chart the lymoudle result screen reads; its six rows run from the top line down. */
    static JSONObject liuyao(Backend.Request r) {
        int type = r.getInt("qigua_type", 0);
        if (type < 1 || type > 6) {
            throw new Backend.Failure("400", "起卦方式不正确");
        }
        Solar solar = PaipanApi.birth(r);
        Lunar lunar = solar.getLunar();
        int[] y = lines(r, type, solar);
        int main = 0;
        int changed = 0;
        boolean moves = false;
        for (int i = 0; i < 6; i++) {
            boolean yang = y[i] == 1 || y[i] == 3;
            main |= (yang ? 1 : 0) << i;
            changed |= (yang ^ y[i] > 2 ? 1 : 0) << i;
            moves |= y[i] > 2;
        }
        int[] place = palaceOf(main);
        char element = TRIGRAM_WUXING.charAt(place[0]);
        int shi = SHI[place[1]];
        int ying = (shi + 2) % 6 + 1;
        int pure = TRIGRAM_BITS[place[0]] << 3 | TRIGRAM_BITS[place[0]];
        List<String> present = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            present.add(relative(element, branch(main, i)));
        }
        int dayGan = GAN.indexOf(lunar.getDayGan());
        int first = dayGan < 4 ? dayGan / 2 : dayGan < 6 ? dayGan - 2 : dayGan / 2 + 1;
        JSONArray liushen = new JSONArray(), fushen = new JSONArray(), ben = new JSONArray(), fuhao = new JSONArray(), bian = new JSONArray();
        for (int i = 5; i >= 0; i--) {
            char zhi = branch(main, i);
            liushen.add(LIUSHEN[(first + i) % 6]);
            char hidden = branch(pure, i);
            String rel = relative(element, hidden);
            fushen.add(present.contains(rel) ? "" : rel + hidden + ZHI_WUXING.charAt(ZHI.indexOf(hidden)));
            ben.add((main >> i & 1) + " " + present.get(i) + zhi + ZHI_WUXING.charAt(ZHI.indexOf(zhi))
                    + (i + 1 == shi ? " 世" : i + 1 == ying ? " 应" : ""));
            fuhao.add(y[i] == 3 ? "○" : y[i] == 4 ? "×" : "");
            if (moves) {
                char z = branch(changed, i);
                bian.add((changed >> i & 1) + " " + relative(element, z) + z + ZHI_WUXING.charAt(ZHI.indexOf(z)));
            }
        }
        JSONObject gua = new JSONObject(true);
        gua.put("liushen", value(null, liushen));
        gua.put("fushen", value(null, fushen));
        gua.put("bengua", value(TRIGRAM.charAt(place[0]) + "宫：" + name(main), ben));
        gua.put("fuhao", value(null, fuhao));
        gua.put("biangua", value(moves ? TRIGRAM.charAt(palaceOf(changed)[0]) + "宫：" + name(changed) : "", bian));

        JSONArray p = new JSONArray();
        PaipanApi.item(p, "姓名", r.get("name"));
        PaipanApi.item(p, "占事", r.get("reason"));
        PaipanApi.item(p, "公历时间", solar.getYear() + "年" + solar.getMonth() + "月" + solar.getDay() + "日 "
                + solar.getHour() + "时" + solar.getMinute() + "分");
        PaipanApi.item(p, "干支", lunar.getYearInGanZhi() + "年 " + lunar.getMonthInGanZhi() + "月 " + lunar.getDayInGanZhi()
                + "日 " + lunar.getTimeInGanZhi() + "时");
        PaipanApi.item(p, "起卦方式", METHOD[type]);
        PaipanApi.item(p, "旬空", Arrays.asList(lunar.getDayXunKong().split("")));
        PaipanApi.item(p, "神煞", shensha(lunar.getDayGan(), lunar.getDayZhi()));
        PaipanApi.item(p, "卦", gua);
        JSONObject o = new JSONObject(true);
        o.put("paipan", p);
        return o;
    }

    static JSONObject value(String title, Object value) {
        JSONObject o = new JSONObject(true);
        if (title != null) {
            o.put("title", title);
        }
        o.put("value", value);
        return o;
    }

    /** 驿马, 桃花 (by the day's branch group) and 日禄 (by the day's stem). */
    static List<String> shensha(String dayGan, String dayZhi) {
        int group = ZHI.indexOf(dayZhi) % 4; // 0 申子辰, 1 巳酉丑, 2 寅午戌, 3 亥卯未
        return Arrays.asList("驿马—" + "寅亥申巳".charAt(group), "桃花—" + "酉午卯子".charAt(group),
                "日禄—" + "寅卯巳午巳午申酉亥子".charAt(GAN.indexOf(dayGan)));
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
        String mingGz = GAN.charAt((tigerGan + mod(ming - 2)) % 10) + "" + ZHI.charAt(ming);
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
        int lu = ZHI.indexOf("寅卯巳午巳午申酉亥子".charAt(yearGan));
        lucky[lu].add("禄存");
        lucky[mod(lu + 1)].add("擎羊");
        lucky[mod(lu - 1)].add("陀罗");
        lucky[ZHI.indexOf("寅亥申巳".charAt(lunar.getYearZhiIndex() % 4))].add("天马");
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
            g.put("dptg", Arrays.asList(String.valueOf(GAN.charAt((tigerGan + mod(b - 2)) % 10))));
            g.put("dz", Arrays.asList(ZHI.charAt(b) + " " + STAGES[mod(dir * (b - ZHI.indexOf("申寅申亥巳".charAt(ju % 5))))]));
            g.put("lyxing", lucky[b]);
            palaces.add(g);
        }
        com.nlf.calendar.EightChar ec = lunar.getEightChar();
        JSONArray bazi = new JSONArray();
        PaipanApi.item(bazi, "姓名", name);
        PaipanApi.item(bazi, "年龄", Solar.fromDate(new java.util.Date()).getLunar().getYear() - lunar.getYear() + 1);
        PaipanApi.item(bazi, "子斗", String.valueOf(ZHI.charAt(mod(hour - month + 1))));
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

    // ---------------------------------------------------------------- 玄空

    /** The 24 mountains in the order of the form's lists (壬 first, clockwise), three to a palace. */
    static final String MOUNTAINS = "壬子癸丑艮寅甲卯乙辰巽巳丙午丁未坤申庚酉辛戌乾亥";
    /** Yin (-) or yang (+) of each mountain, for the direction a star flies in. */
    static final String POLARITY = "+---+++---+++---+++---++";
    /** 替卦: the star that stands in for the one whose mountain this is. */
    static final String REPLACEMENT = "211779122666799221977666";
    /** The Lo Shu number of the palace of each eight-mountain group, from 坎 on, clockwise. */
    static final int[] GROUP_PALACE = {1, 8, 3, 4, 9, 2, 7, 6};
    /** The palaces of the 3×3 grid as the screen draws them (south on top), by their Lo Shu numbers. */
    static final int[] GRID = {4, 9, 2, 3, 5, 7, 8, 1, 6};
    static final String NUMERAL = "一二三四五六七八九";
    static final String PALACE_NAMES = "坎坤震巽中乾兑艮离";
    static final String[] PAILONG = {"贪狼", "巨门", "禄存", "文曲", "廉贞", "武曲", "破军", "左辅", "右弼"};

    /** The star (1..9) that flies into palace p (Lo Shu number) when star c sits in the centre. */
    static int fly(int c, int p, boolean forward) {
        int pos = (p - 5 + 9) % 9; // the path: 中 乾 兑 艮 离 坎 坤 震 巽
        return ((c - 1 + (forward ? pos : -pos)) % 9 + 9) % 9 + 1;
    }

    static int palaceOfMountain(int m) {
        return GROUP_PALACE[m / 3];
    }

    /** The mountain of the same 元龙 (first, second or third of its palace) in another palace. */
    static int sameDragon(int m, int palace) {
        for (int g = 0; g < 8; g++) {
            if (GROUP_PALACE[g] == palace) {
                return g * 3 + m % 3;
            }
        }
        return m;
    }

    /** 山星 or 向星 flown from the period chart's star at the mountain's palace; 替卦 swaps in its stand-in star. */
    static int[] starChart(int period, int m, boolean replace) {
        int s = fly(period, palaceOfMountain(m), true);
        int dragon = s == 5 ? m : sameDragon(m, s);
        int centre = replace ? REPLACEMENT.charAt(dragon) - '0' : s;
        int[] chart = new int[10];
        for (int p = 1; p <= 9; p++) {
            chart[p] = fly(centre, p, POLARITY.charAt(dragon) == '+');
        }
        return chart;
    }

    /** The 玄空 flying-star chart the xkmoudle result screen reads (its first entries by position). */
    static JSONObject xuankong(Backend.Request r) {
        int period = r.getInt("dy", -1) + 1;
        int sit = r.getInt("sx", -1);
        if (period < 1 || period > 9 || sit < 0 || sit > 23) {
            throw new Backend.Failure("400", "请选择大运与山向");
        }
        int face = (sit + 12) % 24;
        boolean replace = "2".equals(r.get("gm"));
        int[] mountain = starChart(period, sit, replace);
        int[] facing = starChart(period, face, replace);
        int sp = palaceOfMountain(sit);
        int fp = palaceOfMountain(face);
        JSONArray grid = new JSONArray();
        for (int p : GRID) {
            grid.add(Arrays.asList(mountain[p], facing[p], String.valueOf(NUMERAL.charAt(fly(period, p, true) - 1))));
        }
        String pattern = mountain[sp] == period && facing[fp] == period ? "旺山旺向"
                : mountain[fp] == period && facing[sp] == period ? "上山下水"
                : mountain[fp] == period && facing[fp] == period ? "双星会向"
                : mountain[sp] == period && facing[sp] == period ? "双星会坐" : "";
        JSONArray p = new JSONArray();
        PaipanApi.item(p, "元运", NUMERAL.charAt(period - 1) + "运");
        PaipanApi.item(p, "盘名", replace ? "替卦图" : "下卦图");
        PaipanApi.item(p, "卦名", MOUNTAINS.charAt(sit) + "山" + MOUNTAINS.charAt(face) + "向 " + (replace ? "挨星替卦" : "挨星下卦"));
        PaipanApi.item(p, "坐山飞星", grid);
        PaipanApi.item(p, "格局", pattern);
        PaipanApi.item(p, "说明", "坐" + MOUNTAINS.charAt(sit) + "向" + MOUNTAINS.charAt(face) + "，山星" + mountain[5] + "、向星" + facing[5] + "入中");
        if ("1".equals(r.get("pailong"))) {
            int water = r.getInt("pljsx", 0) % 24;
            PaipanApi.item(p, "水口", String.valueOf(MOUNTAINS.charAt(water)));
            PaipanApi.item(p, "排龙诀", pailong(water));
        }
        if ("1".equals(r.get("mingua"))) {
            PaipanApi.item(p, "命卦、流年、流月", yearMonth(r));
        }
        PaipanApi.item(p, "姓名", r.get("xm"));
        PaipanApi.item(p, "时间", r.get("sj"));
        PaipanApi.item(p, "地址", r.get("dz"));
        JSONObject o = new JSONObject(true);
        o.put("paipan", p);
        return o;
    }

    /**
     * 排龙诀: the nine stars laid from the 水口 along the twelve mountains of its polarity (forwards for yang,
     * backwards for yin), drawn as the border of a square: four cells on top, two on each side, four below.
     */
    static JSONArray pailong(int water) {
        List<Integer> same = new ArrayList<>();
        boolean yang = POLARITY.charAt(water) == '+';
        for (int i = 0; i < 24; i++) {
            int m = ((yang ? i : -i) + water + 24) % 24;
            if (POLARITY.charAt(m) == POLARITY.charAt(water)) {
                same.add(m);
            }
        }
        JSONArray rows = new JSONArray();
        int[] sizes = {4, 2, 2, 4};
        int k = 0;
        for (int size : sizes) {
            JSONArray row = new JSONArray();
            for (int j = 0; j < size; j++, k++) {
                JSONObject cell = new JSONObject(true);
                cell.put("value", PAILONG[k % 9]);
                cell.put("key", String.valueOf(MOUNTAINS.charAt(same.get(k))));
                row.add(cell);
            }
            rows.add(row);
        }
        return rows;
    }

    /** 流年 and 流月 stars of each palace, and which palace is the person's 命卦. */
    static JSONArray yearMonth(Backend.Request r) {
        int year = r.getInt("year", 0);
        int month = r.getInt("month", 0);
        if (year < 1 || month < 1 || month > 12) {
            throw new Backend.Failure("400", "请选择流年与流月");
        }
        int yearStar = (11 - year % 9) % 9;
        yearStar = yearStar == 0 ? 9 : yearStar;
        // 寅月 of 子午卯酉 years is 8, of 辰戌丑未 years 5, of 寅申巳亥 years 2; each month one less
        int monthStar = ((new int[]{8, 5, 2}[ZHI.indexOf(Solar.fromYmd(year, 7, 1).getLunar().getYearZhi()) % 3] - month) % 9 + 9) % 9 + 1;
        String life = "";
        String[] birth = r.get("sj") == null ? new String[0] : r.get("sj").split("\\D+");
        if (birth.length >= 3) {
            int y = Integer.parseInt(birth[0]);
            int m = Integer.parseInt(birth[1]);
            // the year of the 命卦 begins at 立春
            life = String.valueOf(PaipanApi.lifeGua(m < 2 || m == 2 && Integer.parseInt(birth[2]) < 4 ? y - 1 : y, "1".equals(r.get("sex"))));
        }
        JSONArray rows = new JSONArray();
        for (int p : GRID) {
            String name = String.valueOf(PALACE_NAMES.charAt(p - 1));
            rows.add(Arrays.asList(fly(yearStar, p, true), fly(monthStar, p, true), name + (name.equals(life) ? "·命" : "")));
        }
        return rows;
    }
}
