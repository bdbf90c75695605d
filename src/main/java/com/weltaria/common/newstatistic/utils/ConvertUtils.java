/*
 * Converts loosely typed values to booleans, numbers, text and dates, and adds date formatting and
 * parsing, decimal rounding and a flat-earth distance between longitude and latitude points. The
 * OrDefault variants treat null, the empty string and the text "null" as missing and turn any
 * exception into the default. The plain variants go through NumberConverter, which maps the same
 * missing values to zero but lets parse errors escape. Date text goes through DateFormats, whose
 * shared SimpleDateFormat fields are only touched inside methods synchronized on that class, and
 * which tries a fixed list of patterns until one parses. SimpleDateUtils repeats that approach for
 * date-only patterns, under its own lock.
 */
package com.weltaria.common.newstatistic.utils;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Holds only static methods and nested helper classes; there is no instance state.
 */
public class ConvertUtils {


    public static boolean toBoolean(Object obj) {
        // Missing input gives false; any other value gives true only when its text is "true" in
        // any letter case.
        return ConvertUtils.toBooleanOrDefault(obj, false);
    }

    public static boolean toBooleanOrDefault(Object obj, boolean def) {
        try {
            // The string checks match only String arguments, so a StringBuilder holding "null"
            // goes on to parseBoolean and gives false, not def.
            if (obj == null || "".equals(obj) || "null".equals(obj)) {
                return def;
            } else {
                // parseBoolean gives false for "1", "yes" or "TRUE " with a trailing space, so
                // those come back false rather than def.
                return Boolean.parseBoolean(String.valueOf(obj));
            }
        } catch (Exception e) {
            return def;
        }
    }

    public static int toInt(Object obj) {
        // Missing input gives 0, but text that is not a whole number, such as "3.5" or "abc",
        // throws NumberFormatException.
        return NumberConverter.toInt(obj);
    }

    public static int toIntOrDefault(Object obj, int def) {
        // The null check sits outside the try, but every later failure is caught, so "abc" gives
        // def, "12" gives 12 and a Double 7.8 is cut to 7.
        if (null == obj) {
            return def;
        }
        try {
            if ("".equals(obj)) {
                return def;
            }
            if ("null".equals(obj)) {
                return def;
            }
            return NumberConverter.toInt(obj);
        } catch (Exception ex) {
            return def;
        }
    }

    public static long toLong(Object obj) {
        // Missing input gives 0; unparseable text throws NumberFormatException.
        return NumberConverter.toLong(obj);
    }

    public static long toLongOrDefault(Object obj, long defValue) {
        // "abc" gives defValue, while a Double 9.99 is cut to 9 by longValue.
        if (null == obj) {
            return defValue;
        }
        try {
            if ("".equals(obj)) {
                return defValue;
            }
            if ("null".equals(obj)) {
                return defValue;
            }
            return NumberConverter.toLong(obj);
        } catch (Exception ex) {
            return defValue;
        }
    }

    public static float toFloatOrDefault(Object obj, float def) {
        if (null == obj) {
            return def;
        }
        try {
            if ("".equals(obj)) {
                return def;
            }
            if ("null".equals(obj)) {
                return def;
            }

            // Parsing goes through double and then narrows, so "1e39" gives Infinity instead of
            // def, and text with more precision than a float holds is rounded.
            return (float) NumberConverter.toDouble(obj);

        } catch (Exception ex) {
            return def;
        }
    }


    public static float toFloat(Object obj) {
        // Unlike toFloatOrDefault, bad text throws NumberFormatException here; missing input gives
        // 0.
        return (float) NumberConverter.toDouble(obj);
    }

    public static double toDoubleOrDefault(Object value, double defValue) {
        // Double.parseDouble trims surrounding whitespace and accepts "NaN", "Infinity" and
        // exponents, so " 2.5 " gives 2.5, not defValue.
        if (null == value) {
            return defValue;
        }
        try {
            if ("".equals(value)) {
                return defValue;
            }
            if ("null".equals(value)) {
                return defValue;
            }
            return NumberConverter.toDouble(value);
        } catch (Exception e) {
            return defValue;
        }
    }

    public static double toDouble(Object value) {
        return NumberConverter.toDouble(value);
    }

    public static String toText(Object obj) {
        // Null stays null here; toTextOrDefault is the variant that substitutes a value.
        if (obj == null) {
            return null;
        }
        if (obj instanceof String) {
            return (String) obj;
        }
        if (obj instanceof Date) {
            // Dates become yyyy-MM-dd HH:mm:ss in the JVM default time zone, through the shared
            // formatter in DateFormats.
            return DateFormats.formatDateTime((Date) obj);
        }
        return obj.toString();
    }

    public static String toTextOrDefault(Object obj, String defValue) {
        // Only null gets defValue; an empty string is returned unchanged.
        if (obj == null) {
            return defValue;
        }
        if (obj instanceof String) {
            return (String) obj;
        }
        if (obj instanceof Date) {
            return DateFormats.formatDateTime((Date) obj);
        }

        return obj.toString();
    }

    public static Date toDate(String sDate) {
        // Null, blank or "null" text gives null; text matching none of the known patterns throws
        // RuntimeException.
        return DateFormats.parseDateTime(sDate);
    }

    /**
     * 把日历对象换成yyyy-MM-dd HH:mm:ss时间
     */
    public static Date calendarToDate(Calendar date) {
        int year = date.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so January is 0 and needs the +1.
        int month = date.get(Calendar.MONTH) + 1;
        int day = date.get(Calendar.DAY_OF_MONTH);
        int hour = date.get(Calendar.HOUR_OF_DAY);
        int minute = date.get(Calendar.MINUTE);
        int second = date.get(Calendar.SECOND);
        // Fields are joined without zero padding, for example month 3, day 5, hour 9 gives "-3-5
        // 9:". This still parses because numeric fields split by punctuation accept fewer digits.
        // Milliseconds are dropped, and the wall-clock fields are read back in the default zone
        // rather than the calendar's zone.
        String dateTime = Integer.toString(year) + "-" + Integer.toString(month) + "-" + Integer.toString(day) + " "
                + Integer.toString(hour) + ":" + Integer.toString(minute) + ":" + Integer.toString(second);

        return DateFormats.parseDateTime(dateTime);
    }

    /**
     * 格式化日期
     */
    public static String formatDate(Date dDate, String format) {
        // A new formatter per call shares no state, so no lock is needed. A bad pattern throws
        // IllegalArgumentException.
        return new SimpleDateFormat(format).format(dDate);
    }

    /**
     * 解析日期
     */
    public static Date parseDate(String sDate, String format) {
        // Any exception, from a null or bad pattern, null text or text that does not parse, leaves
        // date null. parse only needs a matching prefix, so trailing text after a match is
        // ignored.
        Date date = null;
        try {
            date = new SimpleDateFormat(format).parse(sDate);
        } catch (Exception ex) {
        }
        return date;
    }

    /**
     * 计算两个时间相差的秒数
     *
     * @return 两个时间对象之间的秒数
     */
    public static long secondsBetween(Date d1, Date d2) {
        // Positive when d2 is later. Integer division truncates toward zero, so 1999 ms gives 1
        // and -1500 ms gives -1.
        return (d2.getTime() - d1.getTime()) / 1000;
    }

    /**
     * 按四舍五入保留指定的小数位数
     *
     * @param f
     * @param d （十进制的小数位数）
     */
    public static float roundFloat(float f, int d) {
        // The value goes through its shortest decimal text. NaN or an infinite f gives "NaN" or
        // "Infinity", which BigDecimal rejects with NumberFormatException.
        BigDecimal b = new BigDecimal(String.valueOf(f));
        // HALF_UP applies to the float's decimal text, so 2.675f with d = 2 gives 2.68. A negative
        // d rounds left of the point, so 1234f with d = -1 gives 1230.
        return b.setScale(d, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * @param dParam    希望处理的小数
     * @param dN        希望保留的小数位数
     * @param iRoundMod 舍入模式
     */
    public static double roundDouble(double dParam, int dN, int iRoundMod) {
        // valueOf uses Double.toString, so rounding acts on the shortest decimal text: 1.005 with
        // dN = 2 and ROUND_HALF_UP gives 1.01. iRoundMod must be one of BigDecimal's int rounding
        // constants, 0 to 7, or IllegalArgumentException is thrown.
        BigDecimal b = BigDecimal.valueOf(dParam);
        return b.setScale(dN, iRoundMod).doubleValue();
    }

    /**
     * 计算两个经纬度坐标点之间的近似距离（米）
     *
     * @param x1 第一个点的经度
     * @param y1 第一个点的纬度
     * @param x2 第二个点的经度
     * @param y2 第二个点的纬度
     */
    public static double distanceMeters(double x1, double y1, double x2, double y2) {

        double a, c, e, f;
        double dimaY1;
        double dimaY2;

        // 地球半径（米）
        double enR = 6371229.0;

        // e starts as the mean longitude, the reference meridian for both x offsets, and is reused
        // as the north-south gap at the end.
        e = (x1 + x2) / 2;

        // Latitude in degrees is converted to radians with pi cut to ten decimals; one degree of
        // arc on this radius is about 111199 m.
        dimaY1 = y1 / 180 * 3.1415926535;
        // East-west offset of the first point from the mean longitude e, in metres along its own
        // latitude circle, scaled by the cosine of that latitude. The points are treated as lying
        // on a plane, so the error grows with distance. An offset beyond 90 degrees means the
        // points lie closer across the 180th meridian, so the mean moves half a turn.
        a = (x1 - e < -90 ? x1 - e + 180 : x1 - e > 90 ? x1 - e - 180 : x1 - e) / 180 * 3.1415926535 * enR * Math.cos(dimaY1);

        // c is the first point's north-south arc from the equator.
        c = dimaY1 * enR;
        dimaY2 = y2 / 180 * 3.1415926535;
        // f is the east-west gap, each point scaled by the cosine of its own latitude. For 179 and
        // -179 on the equator, e is 0 and the offsets wrap to -1 and 1, so f covers 2 degrees,
        // about 222398 m.
        f = (x2 - e < -90 ? x2 - e + 180 : x2 - e > 90 ? x2 - e - 180 : x2 - e) / 180 * 3.1415926535 * enR * Math.cos(dimaY2) - a;
        // The north-south gap overwrites the mean longitude, which is no longer needed.
        e = enR * dimaY2 - c;

        // Pythagoras on the two gaps; two equator points at longitudes 0 and 1 give about 111199
        // m.
        return Math.sqrt((f * f + e * e));
    }

    /**
     * 此类作用于解决 日期对象 格式化为指定样式的字符串
     *
     */
    public static class DateFormats {

        /**日期格式：'yyyy-MM-dd HH:mm:ss*'*/
        private static final String dateTimePattern = "yyyy-MM-dd HH:mm:ss";
        
        /**
         * SimpleDateFormat keeps parsing state in the instance, so every DateFormats method that
         * uses these shared fields is synchronized on the class. Each formatter captures the
         * default locale and time zone when the class loads, and stays lenient, so a month of 13
         * rolls into the next year.
         */
        private static final DateFormat dateTimeFormat  = new SimpleDateFormat(dateTimePattern);

        public static synchronized String formatDateTime(Date date) {
            // Null stays null, so toText returns null for a null Date.
            if (date == null) {
                return null;
            }
            return dateTimeFormat.format(date);
        }

        public static synchronized String formatDateWithPattern(Date date, String pattern) {
            if (date == null) {
                return null;
            }

            // Every formatter in formats is declared above that array, so static initialisation
            // has filled all of them before this loop can run.
            for(int i = 0; i < formats.length; i++){
                SimpleDateFormat fm=(SimpleDateFormat) formats[i];
                // Only an exact match reuses a cached formatter; any other pattern gets a fresh one.
                if(fm.toPattern().equals(pattern)){
                    return formats[i].format(date);
                }
            }
            // An invalid pattern throws IllegalArgumentException from the constructor.
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            return format.format(date);
        }

        public static synchronized Date parseDateTime(String s) {
            if (s == null) {
                return null;
            }
            // Surrounding whitespace is trimmed before the null markers are checked, so "  null "
            // gives null.
            s = s.trim();
            if ("".equals(s)) {
                return null;
            }
            if ("null".equals(s)) {
                return null;
            }

            // parse accepts a matching prefix and ignores the rest, so each pattern that extends
            // another is tried first: "yyyy-MM-dd HH:mm" fails the seconds pattern, then matches
            // dateMinuteFormat before dateFormat could drop the time. Time-only input lands on the
            // epoch day.
            try {
                return dateTimeFormat.parse(s);
            } catch (ParseException e) {
            }

            try {
                return slashDateTimeFormat.parse(s);
            } catch (ParseException e) {
            }

            try {
                return chineseDateTimeSecondFormat.parse(s);
            } catch (ParseException e) {
            }

            try {
                return chineseDateHourMinuteFormat.parse(s);
            } catch (ParseException e) {
            }

            try {
                return chineseDateColonMinuteFormat.parse(s);
            } catch (ParseException e) {
                // ignore
            }

            try {
                return dateMinuteFormat.parse(s);
            } catch (ParseException e) {
            }

            try {
                return chineseDateFormat.parse(s);
            } catch (ParseException e) {
            }

            try {
                return dateFormat.parse(s);
            } catch (ParseException e) {
            }

            try {
                return slashDateFormat.parse(s);
            } catch (ParseException e) {
            }

            try {
                return compactDateTimeFormat.parse(s);
            } catch (ParseException e) {
            }

            try {
                return compactDateMinuteFormat.parse(s);
            } catch (ParseException e) {
            }

            try {
                return compactDateFormat.parse(s);
            } catch (ParseException e) {
            }

            try {
                return timeFormat.parse(s);
            } catch (ParseException e) {
            }

            try {
                return shortTimeFormat.parse(s);
            } catch (ParseException e) {
            }

            try {
                return chineseYearMonthFormat.parse(s);
            } catch (ParseException e) {
                // ignore
            }

            try {
                return yearMonthFormat.parse(s);
            } catch (ParseException e) {
                // ignore
            }

            // Reached only when all sixteen patterns fail; the message lists sample accepted
            // forms.
            throw new RuntimeException(s
                    + " 日期格式错误，日期格式应如以下所示: “2008-01-01 12:00:00”，“2008年01月01日 12时00分00秒”，“2008-01-01”，“20080101 12:00”等。");
        }

        /**日期格式：'yyyy/MM/dd HH:mm:ss*'*/
        private static final String slashDateTimePattern = "yyyy/MM/dd HH:mm:ss";
        
        private static final DateFormat slashDateTimeFormat = new SimpleDateFormat(slashDateTimePattern);
        
        /**日期格式：'yyyy年MM月dd日 HH时mm分ss秒*'*/
        private static final String chineseDateTimeSecondPattern = "yyyy年MM月dd日 HH时mm分ss秒";
        
        private static final DateFormat chineseDateTimeSecondFormat = new SimpleDateFormat(chineseDateTimeSecondPattern);
        
        /**日期格式：'yyyy年MM月dd日 HH时mm分*'*/
        private static final String chineseDateTimeMinutePatternShort = "yyyy年MM月dd日 HH时mm分";
        
        private static final DateFormat chineseDateHourMinuteFormat = new SimpleDateFormat(chineseDateTimeMinutePatternShort);
        
        /**日期格式：'yyyy年MM月dd日 HH:mm*'*/
        private static final String chineseDateTimeMinutePattern = "yyyy年MM月dd日 HH:mm";
        
        private static final DateFormat chineseDateColonMinuteFormat = new SimpleDateFormat(chineseDateTimeMinutePattern);
        
        /**日期格式：'yyyy-MM-dd HH:mm*'*/
        private static final String dateMinutePattern = "yyyy-MM-dd HH:mm";
        
        private static final DateFormat dateMinuteFormat = new SimpleDateFormat(dateMinutePattern);
        
        /**日期格式：'yyyy年MM月dd日*'*/
        private static final String chineseDatePattern = "yyyy年MM月dd日";
        
        private static final DateFormat chineseDateFormat = new SimpleDateFormat(chineseDatePattern);
        
        /**日期格式：'yyyy-MM-dd*'*/
        private static final String datePattern = "yyyy-MM-dd";
        
        private static final DateFormat dateFormat = new SimpleDateFormat(datePattern);
        
        /**日期格式：'yyyy/MM/dd*'*/
        private static final String slashDatePattern = "yyyy/MM/dd";
        
        private static final DateFormat slashDateFormat = new SimpleDateFormat(slashDatePattern);
        
        /**日期格式：'yyyyMMdd*'*/
        private static final String compactDatePattern = "yyyyMMdd";
        
        private static final DateFormat compactDateFormat = new SimpleDateFormat(compactDatePattern);
        
        /**日期格式：'yyyyMMdd HH:mm*'*/
        private static final String compactDateMinutePattern = "yyyyMMdd HH:mm";
        
        private static final DateFormat compactDateMinuteFormat = new SimpleDateFormat(compactDateMinutePattern);
        
        /**日期格式：'yyyyMMdd HH:mm:ss*'*/
        private static final String compactDateTimePattern = "yyyyMMdd HH:mm:ss";
        
        private static final DateFormat compactDateTimeFormat = new SimpleDateFormat(compactDateTimePattern);
        
        /**日期格式：'HH:mm*'*/
        private static final String shortTimePattern = "HH:mm";
        
        private static final DateFormat shortTimeFormat = new SimpleDateFormat(shortTimePattern);
        
        
        /**日期格式：'HH:mm:ss*'*/
        private static final String timePattern = "HH:mm:ss";
        
        private static final DateFormat timeFormat = new SimpleDateFormat(timePattern);
        
        /**日期格式：'yyyy年MM月*'*/
        private static final String chineseYearMonthPattern = "yyyy年MM月";
        
        private static final DateFormat chineseYearMonthFormat = new SimpleDateFormat(chineseYearMonthPattern);
        
        /**日期格式：'yyyyMM*'*/
        private static final String yearMonthPattern = "yyyyMM";
        
        private static final DateFormat yearMonthFormat = new SimpleDateFormat(yearMonthPattern);

        public static synchronized String formatDateOnly(Date date) {
            // Null stays null; other dates give yyyy-MM-dd in the default zone.
            if (date == null) {
                return null;
            }
            return dateFormat.format(date);
        }

        public static synchronized String formatTimeOnly(Date date) {
            // Null stays null; other dates give HH:mm:ss, dropping the date part.
            if (date == null) {
                return null;
            }
            return timeFormat.format(date);
        }

        /**
         * Used only as the pattern lookup table in formatDateWithPattern; parseDateTime tries the
         * fields directly in its own order.
         */
        private static final DateFormat[] formats = {
            dateTimeFormat,
            slashDateTimeFormat,
            chineseDateTimeSecondFormat,
            chineseDateHourMinuteFormat,
            chineseDateColonMinuteFormat,
            dateMinuteFormat,
            chineseDateFormat,
            dateFormat,
            slashDateFormat,
            compactDateFormat,
            compactDateMinuteFormat,
            compactDateTimeFormat,
            shortTimeFormat,
            timeFormat,
            chineseYearMonthFormat,
            yearMonthFormat,
        };
    }

    /*简单的日期解析与格式化类*/
    public static class SimpleDateUtils {

        /**日期格式：'yyyy-MM-dd*'*/
        private static final String datePattern = "yyyy-MM-dd";
        
        /**
         * These formatter instances are separate from those in DateFormats and are guarded by the
         * SimpleDateUtils class lock, so the two classes never block each other.
         */
        private static final DateFormat dateFormat = new SimpleDateFormat(datePattern);
        
        /**日期格式：'yyyy年MM月dd日*'*/
        private static final String chineseDatePattern = "yyyy年MM月dd日";
        
        private static final DateFormat chineseDateFormat = new SimpleDateFormat(chineseDatePattern);
        
        /**日期格式：'yyyyMMdd*'*/
        private static final String compactDatePattern = "yyyyMMdd";
        
        private static final DateFormat compactDateFormat = new SimpleDateFormat(compactDatePattern);
        
        /**日期格式：'yyyy年MM月*'*/
        private static final String chineseYearMonthPattern = "yyyy年MM月";
        
        private static final DateFormat chineseYearMonthFormat = new SimpleDateFormat(chineseYearMonthPattern);
        
        /**日期格式：'yyyyMM*'*/
        private static final String yearMonthPattern = "yyyyMM";
        
        private static final DateFormat yearMonthFormat = new SimpleDateFormat(yearMonthPattern);
        
        /**日期格式：'yyyy/MM/dd*'*/
        private static final String slashDatePattern = "yyyy/MM/dd";
        
        private static final DateFormat slashDateFormat = new SimpleDateFormat(slashDatePattern);

        /**
         * 将字符串解析成日期
         */
        public static synchronized Date parseDate(String s) {
            // Unlike DateFormats.parseDateTime, the input is not trimmed before these checks, so "
            // null " is not treated as missing.
            if (s == null) {
                return null;
            }
            if ("".equals(s)) {
                return null;
            }
            if ("null".equals(s)) {
                return null;
            }

            // yyyy年MM月dd日 is tried before yyyy年MM月, and yyyyMMdd before yyyyMM, so a longer date
            // is not cut short by a prefix match.
            try {
                return dateFormat.parse(s);
            } catch (ParseException e) {
                // ignore
            }

            try {
                return chineseDateFormat.parse(s);
            } catch (ParseException e) {
                // ignore
            }

            try {
                return compactDateFormat.parse(s);
            } catch (ParseException e) {
                // ignore
            }

            try {
                return chineseYearMonthFormat.parse(s);
            } catch (ParseException e) {
                // ignore
            }

            try {
                return yearMonthFormat.parse(s);
            } catch (ParseException e) {
                // ignore
            }

            try {
                return slashDateFormat.parse(s);
            } catch (ParseException e) {
                // ignore
            }

            // Thrown only when all six date patterns fail.
            throw new RuntimeException(
                    s + " 日期格式错误："
                            + "日期格式应为“'yyyy-MM-dd”、“yyyy年MM月dd日”、“yyyy年MM月"
                            + "或“yyyyMMdd，例如“2008-01-01”，“2008年01月01日”，“2008年01月”，“20080101”");
        }

        public static synchronized String formatDate(Date date) {
            // Output is yyyy-MM-dd in the default zone; the class lock also guards the formatter
            // shared with parseDate.
            return dateFormat.format(date);
        }
    }


    /**
     * Low-level numeric parsing used by the outer convert methods. The Object overloads map null,
     * "" and "null" to zero, and let parse errors propagate to the caller.
     */
    public static class NumberConverter {

        public static String intToString(int iParam) {

            return Integer.toString(iParam);
        }

        /**
         * Strings go through parseDouble, which trims whitespace and accepts exponents. Numbers
         * use doubleValue, and any other object is parsed from its toString text.
         */
        public static double toDouble(Object obj) {
            if (obj == null) {
                return 0;
            }
            if ("".equals(obj)) {
                return 0;
            }
            if ("null".equals(obj)) {
                return 0;
            }
            if (obj instanceof String) {
                return Double.parseDouble((String) obj);
            }
            if (obj instanceof Number) {
                return ((Number) obj).doubleValue();
            }
            return Double.parseDouble(obj.toString());
        }

        public static int parseInt(String s) {
            if (s == null) {
                return 0;
            }
            if ("".equals(s)) {
                return 0;
            }
            if ("null".equals(s)) {
                return 0;
            }
            // Integer.parseInt does not trim, so "12 " throws NumberFormatException.
            return Integer.parseInt(s);
        }

        public static int toInt(Object obj) {
            if (obj == null) {
                return 0;
            }
            if ("".equals(obj)) {
                return 0;
            }
            if ("null".equals(obj)) {
                return 0;
            }
            if (obj instanceof String) {
                // Decimal text such as "3.5" throws NumberFormatException, while a Double 3.5 in
                // the Number branch gives 3.
                return Integer.parseInt((String) obj);
            }
            if (obj instanceof Number) {
                // intValue truncates and wraps, so the Long 3000000000 becomes -1294967296.
                return ((Number) obj).intValue();
            }
            // Covers other types through their text, for example Character '7' gives 7 and Boolean
            // throws NumberFormatException.
            return Integer.parseInt(obj.toString());
        }

        public static long toLong(Object obj) {
            if (obj == null) {
                return 0;
            }
            if ("".equals(obj)) {
                return 0;
            }
            if ("null".equals(obj)) {
                return 0;
            }
            if (obj instanceof String) {
                return Long.parseLong((String) obj);
            }
            if (obj instanceof Number) {
                // longValue truncates fractions, so a Double 2.9 gives 2.
                return ((Number) obj).longValue();
            }
            return Long.parseLong(obj.toString());
        }

        public static String longToString(long iParam) {
            return Long.toString(iParam);
        }

        public static long parseLong(String sParam) {
            if (sParam == null) {
                return 0;
            }
            // Only null gives 0 here; "" and "null" throw NumberFormatException, unlike parseInt.
            return Long.parseLong(sParam);
        }

        public static String doubleToString(double dParam) {
            return Double.toString(dParam);
        }

        public static double parseDouble(String sParam) {
            if (sParam == null) {
                return 0;
            }
            // Only null gives 0; an empty string throws NumberFormatException, while trimmed
            // numeric text parses.
            return Double.parseDouble(sParam);
        }
    }

    /**
     * @return 返回当前的时间如：'2008-01-01 14:20:00'
     */
    public static String currentDateTime() {
        // Current time as yyyy-MM-dd HH:mm:ss in the default zone, formatted under the DateFormats
        // lock.
        return DateFormats.formatDateTime(new Date());
    }

    /**
     * @return 返回当前的时间如：'2008-01-01'
     */
    public static String currentDate() {
        // Today's date only, as yyyy-MM-dd.
        return DateFormats.formatDateOnly(new Date());
    }

    /**
     * @return 返回当前的时间如：'14:20:00'
     */
    public static String currentTime() {

        // Current time of day only, as HH:mm:ss.
        return DateFormats.formatTimeOnly(new Date());
    }
}
