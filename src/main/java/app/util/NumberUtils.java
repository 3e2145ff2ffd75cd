/*
 * Static helpers for decimal arithmetic, rounding, number formatting and a random digit code. The
 * arithmetic methods turn each double into a BigDecimal through its string form, compute exactly,
 * then convert back to double. The rounding methods instead build the BigDecimal from the raw
 * double, so they round its exact binary value.
 */
package app.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Random;

/**
 * 数字相关工具
 *
 */
public class NumberUtils {

    /**
     * 任意位小数相除
     */
    public static double divide2(double a, double b, int i) {
        // Going through Double.toString keeps the short decimal form, so add2(0.1, 0.2) gives 0.3
        // rather than 0.30000000000000004.
        BigDecimal bignumA = new BigDecimal(Double.toString(a));
        BigDecimal bignumB = new BigDecimal(Double.toString(b));
        // Rounds half up to i places, e.g. divide2(1, 3, 2) gives 0.33; a zero divisor throws
        // ArithmeticException.
        return bignumA.divide(bignumB, i, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 两位小数相乘
     */
    public static double multiply2(double a, double b) {
        BigDecimal bignumA = new BigDecimal(Double.toString(a));
        BigDecimal bignumB = new BigDecimal(Double.toString(b));
        return bignumA.multiply(bignumB).doubleValue();
    }

    /* 两位小数相加
     */
    public static double add2(double a, double b) {
        BigDecimal bignumA = new BigDecimal(Double.toString(a));
        BigDecimal bignumB = new BigDecimal(Double.toString(b));
        return bignumA.add(bignumB).doubleValue();
    }

    /* 两位小数相减
     */
    public static double subtract2(double a, double b) {
        BigDecimal bignumA = new BigDecimal(Double.toString(a));
        BigDecimal bignumB = new BigDecimal(Double.toString(b));
        return bignumA.subtract(bignumB).doubleValue();
    }

    /**
     * 保留两位小数
     */
    public static double round2(double a) {
        // new BigDecimal(double) keeps the exact binary value, so 2.675, stored slightly below
        // that, rounds to 2.67 rather than 2.68.
        BigDecimal bignum = new BigDecimal(a);
        return bignum.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 保留指定位数小数
     */
    public static double roundTo(double a, int i) {
        BigDecimal bignum = new BigDecimal(a);
        return bignum.setScale(i, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 保留任意小数（取舍策略）
     */
    public static double roundWithMode(double value, int scale, int roundingMode) {
        BigDecimal bd = new BigDecimal(value);
        return bd.setScale(scale, roundingMode).doubleValue();
    }

    /**
     * 保留两位小数（不足两位 前端补零）
     */
    public static String format2Decimals(double num) {
        DecimalFormat format = new DecimalFormat("######0.00");
        // Zero is special-cased to "0.00". Other values use DecimalFormat's default HALF_EVEN
        // rounding and the default locale's symbols.
        String v = num == 0.0 ? "0.00" : format.format(num);
        return v;
    }

    /**
     * 金额／利息数字格式化
     */
    public static String formatWithPattern(double amount, String pattern) {
        DecimalFormat myformat = new DecimalFormat(pattern);
        String formated = amount == 0 ? "0.00" : myformat.format(amount);
        return formated;
    }

    /**
     * 金额(钱数)数字转换成货币类型
     */
    public static String formatMoney(double amount) {
        if (0.0 == amount) {
            // Zero, including -0.0, which equals it, takes the String.format path, whose decimal
            // separator follows the default locale.
            return String.format("%.2f", amount);
        }
        // Rounding to two places happens before #,##0.00 adds grouping, e.g. 1234567.891 gives
        // "1,234,567.89".
        BigDecimal bigDecimal = new BigDecimal(amount).setScale(2, BigDecimal.ROUND_HALF_UP);

        DecimalFormat format = new DecimalFormat("#,##0.00");
        return format.format(bigDecimal);
    }

    /**
     * 随机产生四位互不相同的数字(0~9)
     */
    public static String randomDigitCode() {
        Random random = new Random();
        HashSet<Integer> hashSet = new HashSet<Integer>();

        // Draws digits 0-9 until the set holds four distinct ones; repeated draws are rejected by
        // the set.
        while (hashSet.size() < 4) {
            hashSet.add(random.nextInt(10));
        }

        StringBuffer password = new StringBuffer();

        // Digits are appended in the set's iteration order, not the order they were drawn.
        Iterator character = hashSet.iterator();
        while (character.hasNext()) {
            int charAt = (Integer) (character.next());
            password.append("" + charAt);
        }
        return password.toString();
    }


}
