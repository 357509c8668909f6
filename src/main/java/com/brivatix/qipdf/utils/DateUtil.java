/*
 * Formats a millisecond timestamp with a SimpleDateFormat pattern in the device's default time
 * zone. For example, the pattern yyyy-MM-dd yields year-month-day text.
 */
package com.brivatix.qipdf.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * 毫秒时间戳转成给定格式的日期
     */
    public static String timeStamp2Date(long timeStamp, String format) {
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date(timeStamp));
    }
}
