/*
 * Static helpers that convert between date strings, millisecond timestamps, Unix-second timestamps
 * and formatted text. They build a new SimpleDateFormat on each call, plus one method that parses
 * with hutool's DateTime. Failure handling differs by method: some return an empty string,
 * parseToMillis returns 0, getMonth2 returns -1, and formatUnixSeconds lets exceptions reach the
 * caller. Some methods format with the default locale, others with Locale.CHINA.
 */
package app.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import cn.hutool.core.date.DateTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date 相关工具
 *
 */
@SuppressLint("SimpleDateFormat")
public class DateUtils {

    public static final String FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    public static final String FORMAT_DATE = "yyyy-MM-dd";
    public static final String FORMAT_TIME = "HH:mm:ss";
    public static final String FORMAT_CN_DATE = "yyyy年MM月dd日";
    public static final String FORMAT_COMPACT_DATE = "yyyyMMdd";

    public static final String FORMAT_MINUTE = "yyyy-MM-dd HH:mm";
    public static final String FORMAT_CN_MONTH = "yyyy年MM月";
    public static final String FORMAT_COMPACT_DATETIME = "yyyyMMddHHmmss";

    public static final String FORMAT_SHORT_DATE = "yyyy-M-d";
    public static final String FORMAT_SHORT_DATETIME = "yyyy-M-d H:m:s";

    /**
     * 将日期转换为时间戳
     *
     * @param time 需要转换为时间戳的时间
     */
    public static String parseToUnixSeconds(String time, String pattern) {
        // Any exception, whether from the pattern or the text, is swallowed and leaves the empty
        // string; otherwise milliseconds are divided by 1000 with truncation, e.g. 1500 ms gives
        // "1".
        String timeStemp = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            long msecTime = sdf.parse(time).getTime();
            timeStemp = String.valueOf(msecTime / 1000);
        } catch (Exception e) {
        }
        return timeStemp;
    }

    /**
     * 时间戳转换指定格式日期
     */
    public static String formatMillis(long millis, String pattern) {
        // Uses the default time zone through Calendar and the default locale of SimpleDateFormat.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(cal.getTime());
    }

    public static String formatTimestamp(String timestamp, final String pattern) {
        String result = "";
        try {
            // A non-numeric millisecond string or a bad pattern yields the empty string.
            long lt = Long.parseLong(timestamp);
            result = formatMillis(lt, pattern);
        } catch (Exception e) {
            return result;
        }
        return result;
    }

    public static String formatDateString(String str, String pattern) {
        // No input pattern is given; parsing is left to the DateTime string constructor, and the
        // pattern shapes only the output.
        DateTime dateTime = new DateTime(str);
        return dateTime.toString(pattern);
    }


    /**
     * 格式转换
     */
    public static String convertDatePattern(String date, String inputPattern, String outputPattern) {
        SimpleDateFormat iFormat = new SimpleDateFormat(inputPattern, Locale.CHINA);
        SimpleDateFormat oFormat = new SimpleDateFormat(outputPattern, Locale.CHINA);
        String oDate = "";
        try {
            // Only ParseException is caught; it prints the trace and leaves "" as the result. Both
            // formats use Locale.CHINA.
            oDate = oFormat.format(iFormat.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return oDate;
    }

    public static long parseToMillis(String date, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        Date edate = null;
        try {
            edate = format.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            // An unparsable date prints the trace and returns 0.
            return 0;
        }
        return edate.getTime();
    }

    public static String formatNow(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        String date = format.format(new Date());
        return date;
    }

    /**
     * Same output as formatNow except that it uses the default locale and goes through a Calendar.
     */
    public static String formatCurrentMillis(String pattern) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(cal.getTime());
    }

    public static int getMonth2(String time) {
        Date date = null;
        int result = -1;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(time);
            // Date.getMonth is zero-based, so success adds one, e.g. index 0 becomes 1; failure
            // returns -1 unchanged.
            result = date.getMonth();
        } catch (Exception e) {
            return result;
        }
        return (result + 1);
    }

    /**
     * 获取当前Unix时间戳
     */
    public static String currentUnixSeconds() {
        // Integer division truncates, so this is the count of whole seconds elapsed.
        String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        return timeStamp;
    }

    /**
     * 格式化时间戳
     *
     * @param pattern   当格式为空 默认格式为: yyyy-MM-dd HH:mm:ss
     */
    public static String formatUnixSeconds(String timestamp, String pattern) {
        // A null or empty pattern falls back to FORMAT_DATE_TIME. The timestamp is read as seconds
        // and scaled to milliseconds, and a non-numeric timestamp throws NumberFormatException to
        // the caller.
        if (TextUtils.isEmpty(pattern)) {
            pattern = DateUtils.FORMAT_DATE_TIME;
        }
        Long t = Long.parseLong(timestamp) * 1000L;
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(t));
    }

}
