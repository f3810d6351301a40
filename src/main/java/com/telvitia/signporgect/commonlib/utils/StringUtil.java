/*
 * Stateless static string helpers: a password rule check, blank and digit tests, a mobile-number
 * pattern, nickname shortening by display width, case conversion, price formatting and edge
 * trimming. formatToPrice passes a group size of 3, two decimals and a comma to priceStringFormat,
 * which does the grouping, padding and cutting of decimals. Null input is handled only where a
 * method tests for it.
 */
package com.telvitia.signporgect.commonlib.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

    /**
     * 检查密码
     * 密码必须包含字母、数字、字符两种组合，且只能由这些字符组成
     */
    public static boolean checkInput(String str) {
        // Counts how many of three kinds occur (digit, letter, listed symbol), e.g. "abc123" gives
        // 2 and passes, while "abcdef" gives 1 and fails.
        int types = 0;

        if (Pattern.compile("\\d").matcher(str).find()) {
            ++types;
        }
        if (Pattern.compile("[a-zA-Z]").matcher(str).find()) {
            ++types;
        }

        boolean allAllowed = true;

        char[] chars = str.toCharArray();

        int l = chars.length;

        // The hyphen leads the class so it is a literal, and each character is tested alone
        // against this set.
        Pattern pattern = Pattern.compile("[-\\da-zA-Z`=\"\\[\\],./~!@#$%^&*()_+|:]+");

        // Any character outside the allowed set clears allAllowed, e.g. a space or Chinese character
        // rejects the input.
        for (int ti = 0; ti < l; ti++) {
            if (!pattern.matcher(String.valueOf(chars[ti])).find()) {
                allAllowed = false;
            }
        }

        if (Pattern.compile("[-`=\"\\[\\],./~!@#$%^&*()_+|:]+").matcher(str).find()) {
            ++types;
        }

        return allAllowed && types >= 2;
    }

    /**
     * Only space, tab, CR and LF count as blank here, while the CharSequence overload below uses
     * Character.isWhitespace; a String argument picks this overload.
     */
    public static boolean isBlank(String s) {
        if (s != null && !"".equals(s)) {
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean isBlank(CharSequence cs) {
        int strLen;
        if (cs != null && (strLen = cs.length()) != 0) {
            for (int i = 0; i < strLen; i++) {
                if (!Character.isWhitespace(cs.charAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean isNotBlank(CharSequence cs) {
        return !isBlank(cs);
    }

    public static boolean isNumber(String str) {
        // The star allows zero digits, so an empty string returns true; only ASCII 0 to 9 are
        // accepted.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }


    //手机判断方法
    public static boolean isMobileNO(String mobiles) {
        // Only 11-digit numbers with the prefixes 13x, 14x, 15x except 154, 16x, 17x, 18x and 19x
        // pass.
        Pattern pattern = Pattern.compile("^((13[0-9])|(14[0-9])|(15[^4\\D])|(16[0-9])|(17[0-9])|(18[0-9])|(19[0-9]))\\d{8}$");
        Matcher matcher = pattern.matcher(mobiles);
        return matcher.matches();
    }

    /**
     * 判断字符串中是否含有数字 包含为：true 不包含为：false
     */
    public static boolean isContainNumber(String str) {
        // Each character is tested alone with isNumber, so an empty string returns false.
        char[] chars = str.toCharArray();
        for (char c : chars) {
            if (isNumber(String.valueOf(c)))
                return true;
        }
        return false;
    }

    /**
     * Cuts a name to a display width where ASCII counts as 1 and other chars as 2; names
     * containing "****" are returned unchanged.
     */
    public static String nickNameFormat(int length, String nickName) {
        if (nickName.contains("****"))
            return nickName;
        int len = 0;// 已计入的显示长度
        int i = 0;
        char[] c = nickName.toCharArray();
        // The loop runs while len is still within length, so it takes one character too many
        // before stopping, e.g. length 4 with "abcdef" ends with i = 5 and len = 5.
        for (; len <= length && i < nickName.length(); i++) {
            int temp = c[i] - 0;
            // 0-127范围为标准输入法输出的字符 该范围为半角，占一个字符，其他占两个字符
            if (temp < 128) {
                // 半角一个字符
                len++;
            } else {
                // 全角占两个字符
                len = len + 2;
            }
        }
        // Dropping that last character gives "abcd..." for the example; with "中文字" and length 4 it
        // gives "中文...", and a name that fits is returned whole.
        if (len > length) {
            StringBuilder stringBuilder = new StringBuilder()
                    .append(nickName.subSequence(0, i - 1))
                    .append("...");
            return stringBuilder.toString();
        }
        return nickName.subSequence(0, i).toString();
    }

    /**
     * 大小写字母转换
     */
    public static String exChange(String str) {
        // Swaps the case of each character; characters with no case, such as digits, pass through,
        // so "aB1" becomes "Ab1".
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < str.length(); i++) {
            String s = str.substring(i, i + 1);
            if (s.equals(s.toLowerCase())) {
                s = s.toUpperCase();
                sb.append(s);
            } else {
                s = s.toLowerCase();
                sb.append(s);
            }
        }
        return sb.toString();
    }

    /**
     * 转换为小写字母
     */
    public static String exChangeLowerCase(String str) {
        // Null or empty input gives "", and otherwise every character ends up lower case.
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        int number = str.length();
        for (int i = 0; i < number; i++) {
            String s = str.substring(i, i + 1);
            if (s.equals(s.toUpperCase())) {
                s = s.toLowerCase();
                sb.append(s);
            } else {
                sb.append(s);
            }
        }
        return sb.toString();
    }


    /**
     * 格式化价格：整数部分每三位用逗号分隔，保留两位小数
     */
    public static String formatToPrice(String str) {
        // Empty or null input gives "0.00"; e.g. "1234567.891" gives "1,234,567.89".
        String priceStr = "0.00";
        if (TextUtils.isEmpty(str)) {
            return priceStr;
        }
        priceStr = StringUtil.priceStringFormat(str, 3, 2, ',');

        return priceStr;
    }

    /**
     * 根据规则格式化价格字符串
     *
     * @param priceStr      表示格式化的原始价格字符串
     * @param decimalNumber 表示整数部分每几个数字用分割符连接
     * @param pointNumber   表示需要格式小数点后面几位
     * @param symbol        表示分割符的类型
     */
    public static String priceStringFormat(String priceStr, int decimalNumber, int pointNumber, char symbol) {
        int i = 0;
        // Bad arguments return "0.00" whatever pointNumber asks for.
        if (priceStr == null || priceStr.length() < 1
                || decimalNumber <= 0 || pointNumber < 0
                || symbol <= 0) {
            return "0.00";
        }
        StringBuffer newStringBuffer = new StringBuffer();
        boolean pointExists;    // 原始字符串中是否存在'.'
        int pointLocation;      // 原始字符串'.'的位置

        // Without a point, the whole length counts as the integer part.
        pointLocation = priceStr.indexOf('.');
        if (pointLocation == -1) {
            pointExists = false;
            pointLocation = priceStr.length();
        } else {
            pointExists = true;
        }

        // 以'.'为基准，整数部分超出decimalNumber的位数
        int count = pointLocation - decimalNumber;
        // 整数位数不超过decimalNumber，不进行分割符的拼接
        if (count <= 0) {
            if (pointExists) {
                int realDecimalNumber = pointLocation + pointNumber;   // 需要保留小数的位置
                int tempLast = priceStr.length() - 1;
                if (pointNumber == 0) {
                    newStringBuffer.append(priceStr.substring(0, pointLocation));
                    return newStringBuffer.toString();
                }
                if (realDecimalNumber < tempLast) {
                    // With two decimals, "12.345" looks at the '5' after them and adds 0.01 to
                    // "12.34", giving "12.35"; "12.344" gives "12.34".
                    if (Integer.parseInt(priceStr.substring(pointLocation + 3, pointLocation + 4)) > 4) {
                        newStringBuffer.append(new BigDecimal(priceStr.substring(0, realDecimalNumber + 1)).add(new BigDecimal("0.01")).toString());
                    } else {
                        newStringBuffer.append(priceStr.substring(0, realDecimalNumber + 1));
                    }
                } else if (realDecimalNumber >= tempLast) { // 小数位数不足时补零
                    newStringBuffer.append(priceStr);
                    for (i = 0; i < realDecimalNumber - tempLast; i++) {
                        newStringBuffer.append('0');
                    }
                }
            } else {
                if (pointNumber > 0) {
                    newStringBuffer.append(priceStr);
                    newStringBuffer.append('.');
                    for (i = 0; i < pointNumber; i++) {
                        newStringBuffer.append('0');
                    }
                } else {
                    newStringBuffer.append(priceStr);
                }
            }
            return newStringBuffer.toString();
        }

        // Leaves count in (-decimalNumber, 0], e.g. "1234567" has pointLocation 7, so count goes
        // 4, 1, -2, and the first group below takes one digit.
        while (count > 0) {
            count = count - decimalNumber;
        }

        // 每隔decimalNumber位数，添加一个分割符
        int tempIndex = 0;
        // Continuing the example, count reaches 1 and 4 and appends "1," and "234,", then stops at
        // 7 so "567" is appended after the loop.
        while (true) {
            count += decimalNumber;
            if (count >= pointLocation) {
                break;
            }
            newStringBuffer.append(priceStr.substring(tempIndex, count));
            newStringBuffer.append(symbol);
            tempIndex = count;
        }
        newStringBuffer.append(priceStr.substring(tempIndex, pointLocation));

        if (pointExists) {
            int realDecimalNumber = pointLocation + pointNumber;   // 需要保留小数的位置
            int tempLast = priceStr.length() - 1;
            if (pointNumber == 0) {
                return newStringBuffer.toString();
            }
            // Extra decimals are cut here without rounding, unlike the short-integer branch above.
            if (realDecimalNumber <= tempLast) {
                newStringBuffer.append(priceStr.substring(pointLocation, realDecimalNumber + 1));
            } else if (realDecimalNumber > tempLast) {   // 小数位数不足时补零
                newStringBuffer.append(priceStr.substring(pointLocation, tempLast + 1));
                for (i = 0; i < realDecimalNumber - tempLast; i++) {
                    newStringBuffer.append('0');
                }
            }
        } else {
            /*
             * 如果小数位大于0，需要在补零之前添加小数点
             */
            if (pointNumber > 0) {
                newStringBuffer.append('.');
                /*
                 * 在小数点后补零
                 */
                for (i = 0; i < pointNumber; i++) {
                    newStringBuffer.append('0');
                }
            }
        }
        return newStringBuffer.toString();
    }

    /**
     * Strips spaces and control characters from both ends but keeps inner spaces, e.g. "  a b  "
     * gives "a b"; null or empty input is returned unchanged.
     */
    public static String saveStrInnerSpace(String strSrc) {
        if (TextUtils.isEmpty(strSrc)) {
            return strSrc;
        }
        strSrc = strSrc.trim();
        while (strSrc.startsWith(" ")) {
            strSrc = strSrc.substring(1, strSrc.length()).trim();
        }
        while (strSrc.endsWith(" ")) {
            strSrc = strSrc.substring(0, strSrc.length() - 1).trim();
        }
        return strSrc;
    }
}
