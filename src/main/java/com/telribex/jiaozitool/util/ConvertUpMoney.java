/*
 * convert rounds the absolute amount to whole fen and splits it into yuan, jiao and fen. The yuan
 * part is written by integer, which walks the digits from the left, adds 拾, 佰 or 仟 inside each
 * four-digit section, and appends the section name at each section's end.
 */
package com.telribex.jiaozitool.util;

/**
 * Writes an amount in Chinese capital numerals, e.g. 1234.56 as 壹仟贰佰叁拾肆元伍角陆分.
 */
public class ConvertUpMoney {
    private static final String[] DIGITS = {"零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖"};
    private static final String[] UNITS = {"", "拾", "佰", "仟"};
    private static final String[] SECTIONS = {"", "万", "亿", "万亿"};

    public static String convert(double money) {
        // Rounding to fen first absorbs floating-point error: 0.29 × 100 is 28.999…, which rounds
        // to 29.
        long fen = Math.round(Math.abs(money) * 100);
        if (fen == 0) {
            return "零元整";
        }
        long yuan = fen / 100;
        int jiao = (int) (fen / 10 % 10);
        int f = (int) (fen % 10);
        // The sign comes from the original money, while the digits come from its absolute value.
        StringBuilder sb = new StringBuilder(money < 0 ? "负" : "");
        if (yuan > 0) {
            sb.append(integer(yuan)).append("元");
        }
        if (jiao > 0) {
            sb.append(DIGITS[jiao]).append("角");
        } else if (yuan > 0 && f > 0) {
            sb.append("零");
        }
        if (f > 0) {
            sb.append(DIGITS[f]).append("分");
        } else {
            // Any amount with no fen ends in 整; 1.50 gives 壹元伍角整.
            sb.append("整");
        }
        return sb.toString();
    }

    // Reads digit by digit from the left; a run of zeros becomes one 零 before the next digit.
    private static String integer(long n) {
        String str = Long.toString(n);
        int len = str.length();
        StringBuilder sb = new StringBuilder();
        boolean zero = false;
        for (int i = 0; i < len; i++) {
            int d = str.charAt(i) - '0';
            // pos is the digit's power of ten. pos % 4 selects the unit within the section, and
            // pos / 4 selects the section, so SECTIONS covers up to 16 digits.
            int pos = len - 1 - i;
            if (d == 0) {
                zero = true;
            } else {
                if (zero) {
                    sb.append("零");
                }
                zero = false;
                sb.append(DIGITS[d]).append(UNITS[pos % 4]);
            }
            // At positions 4, 8 and 12, the section name is added only if that section's digits
            // are not all zero. So 100000000 gives 壹亿 with no 万, while 100010 gives 壹拾万零壹拾.
            if (pos % 4 == 0 && pos > 0 && Long.parseLong(str.substring(Math.max(0, i - 3), i + 1)) > 0) {
                sb.append(SECTIONS[pos / 4]);
            }
        }
        return sb.toString();
    }
}
