/*
 * Turns millisecond or second timestamps and date strings into display text: fixed formats,
 * relative phrases such as minutes or hours ago, and refresh tips. Several methods reuse
 * getDateTime's yyyy-MM-dd HH:mm:ss output and trim it by cutting at the last colon.
 * getLatRefreshTime chains those trimmed strings through setUpdateTimeOneHour to build a refresh
 * time for a URL. Each SimpleDateFormat is created per call with the device's default time zone
 * and locale. converTime, twoDateDistance, showNewsTime and msgShowTime measure against
 * System.currentTimeMillis() themselves.
 */
package com.oblefen.zhongtui.user.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeUtils {
    /**
     * 根据日期毫秒值获得文本
     * @param d  毫秒数
     * @return   yyyy-MM-dd HH:mm:ss格式文本
     */
    public static String getDateTime(long d){
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String lastTimeGet =  dateFormat.format(new Date(d));
        return lastTimeGet;
    }

    /**
     *
     * @param cTime
     * @return yyyy-MM-dd HH:mm
     */
   public static String getDateTimeWithOutSeconds(long cTime){
        String dateTime = getDateTime(cTime);
        // Cutting at the last colon drops the seconds, so text ending in 12:34:56 ends in 12:34.
        dateTime =  dateTime.substring(0,dateTime.lastIndexOf(":"));
        return dateTime;
    }

    /**
     *
     * @param cTime
     * @return yyyy-MM-dd HH
     */
    public static String getDateTimeWithOutMinSeconds(long cTime){
         String dateTime = getDateTime(cTime);
         // Two cuts at the last colon remove the seconds and then the minutes, so text ending in
         // 12:34:56 ends in 12.
         dateTime =  dateTime.substring(0,dateTime.lastIndexOf(":"));
         dateTime =  dateTime.substring(0,dateTime.lastIndexOf(":"));
         return dateTime;
    }

    public static String parseApiTime(String time){
        // time holds seconds, hence the multiplication by 1000. Non-numeric text throws
        // NumberFormatException. The yy pattern prints a two-digit year.
        long timeStamp = Long.valueOf(time);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yy-MM-dd HH:mm");
        String day =  dateFormat.format(new Date(timeStamp * 1000));
        return day;
    }

    public static String parseApiDay(String time){
        long timeStamp = Long.valueOf(time);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String day =  dateFormat.format(new Date(timeStamp * 1000));
        return day;
    }

    public static String converTime(long timeStamp) {
        // timeStamp arrives in milliseconds, and the difference is turned into whole seconds
        // before the checks.
        timeStamp = System.currentTimeMillis() - timeStamp;
        timeStamp = timeStamp / 1000;
        // Thresholds are strict and results truncate. 90 s gives 1分钟前, exactly 3600 s still falls
        // to the minute branch as 60分钟前, and 86400 s gives 24小时前. Gaps of 60 s or less, future
        // timestamps included, give 1分钟前.
        if (timeStamp > 60 * 60 * 24) {
            timeStamp = timeStamp / (60 * 60 * 24);
            return timeStamp + "天前";
        } else if (timeStamp > 60 * 60) {
            timeStamp = timeStamp / (60 * 60);
            return timeStamp + "小时前";
        } else if (timeStamp > 60) {
            timeStamp = timeStamp / 60;
            return timeStamp + "分钟前";
        } else {
            return "1分钟前";
        }
    }

    /**
     * 根据毫秒值返回日期，格式yyyy-MM-dd
     *
     * @param timeMillis
     * @return
     */
    public static String getStandardTime(long timeMillis) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date d1 = new Date(timeMillis);
        String t1 = sdf.format(d1);
        return t1;
    }

    /**
     * 计算yyyy-MM-dd HH:mm格式的日期距现在的时间，三天以上返回MM-dd HH:mm
     */
    public static String twoDateDistance(String date) {
        try {
            if (TextUtils.isEmpty(date)) {
                return date;
            }
            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm");
            // Text that does not parse as yyyy-MM-dd HH:mm goes to the catch and is returned
            // unchanged.
            Date day = dateFormat.parse(date);
            long distance = System.currentTimeMillis() - day.getTime();

            //一分钟
            if (distance < 1000 * 60) {
                // Future dates also land here, because their distance is negative.
                return "刚刚";
            } else if (distance < 1000 * 60 * 60) {
                return distance / 1000 / 60 + "分钟前";
            } else if (distance < 1000 * 60 * 60 * 24) {
                // Truncates, so 2.5 hours gives 2小时前.
                return distance / 60 / 60 / 1000 + "小时前";
            } else if (distance < 1000 * 60 * 60 * 24 * 3 && distance >= 1000 * 60 * 60 * 24) {

                // Covers one and two days; three days or more fall through to the yearless
                // month-day form.
                return distance / 1000 / 60 / 60 / 24 + "天前";
            }
            // 其他
            return transForDateInChinese(day.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    public static String showNewsTime(String date){
        //默认给当前时间
        long d = System.currentTimeMillis();
        try {
            date = date.trim();
          // If parsing fails, d keeps the current time, so the gap is zero and the result is 刚刚.
          d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long currentTime = System.currentTimeMillis();
        // Math.abs treats future times like past ones, so two hours ahead also gives 2小时前.
        long gap = Math.abs(currentTime - d) / 1000;
        //超过 24 小时 展示 MM-dd HH:mm
        if (gap > 24 * 3600){
            return transForDateInChinese(d);
        }
        if (gap > 60 * 60) {
            return gap / 3600 + "小时前";
        }
        if (gap > 60) {
            return gap / 60 + "分钟前";
        }
        return "刚刚";
    }


    /**
     * 新闻没有年份
     * @param date 毫秒值
     */
    public static String transForDateInChinese(long date) {
        String reStr = "";
        if (!TextUtils.isEmpty("" + date)) {
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            String strTime = date + "";
            if (!TextUtils.isEmpty(strTime)) {
                try {
                    strTime = sdf.format(Long.valueOf(strTime));
                    // Searching for the dash from index 1 finds the one after the year, so the
                    // year and that dash are dropped, leaving MM-dd HH:mm:ss. The next cut removes
                    // the seconds.
                    strTime = strTime.substring(strTime.indexOf("-",1) + 1);
                    strTime = strTime.substring(0,strTime.lastIndexOf(":"));
                    // Exactly midnight, MM-dd 00:00, becomes the month-day part followed by a
                    // space.
                    reStr = strTime.replaceAll("00:00","");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        return reStr;
    }


    /**
     * 刷新时间提示
     * @param lastTime  最后刷新时间（毫秒）
     * @param currentTime 当前时间（毫秒）
     * @return
     */
    public static  String showRefreshTimeTips(long lastTime, long currentTime){
        // Because of Math.abs, the argument order does not matter. A gap of five minutes or less
        // gives the 刚刚 tip, 10 minutes gives 10分钟前看到这里，点击刷新, and more than an hour drops the
        // count.
        long gap =  Math.abs(currentTime - lastTime) / 1000;
        if (gap> 60 * 60 * 24){
            return "以下为24小时前的文章，点击刷新";
        }else if (gap > 60 * 60){
            return "上次看到这里，点击刷新";
        }else if (gap > 60 * 5){
            return gap / 60 + "分钟前看到这里，点击刷新";
        }
        return "刚刚看到这里，点击刷新";
    }

    /**
     * 根据毫秒值获取日期，格式yyyy-MM-dd
     *
     * @return
     */
    public static String getYMD(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String date = formatter.format(time);
        return date;
    }

    /**
     * 得到最后刷新时间  一天内就是当前 其他 当前时间前一天
     * @param lastTime
     * @return
     */
    public static String getLatRefreshTime(long lastTime){
        long current = System.currentTimeMillis();
        String lastRefresh = "";
        // Older than a day: the result is midnight of the day before now, whatever lastTime was.
        // Within a day: the current hour with the minutes rounded down to a multiple of five.
        if (current - lastTime > 24 * 60 * 60 * 1000){
            //大于一天
            current = current - (24 * 60 * 60 * 1000);
            lastRefresh = getYMD(current) + " 00:00:00";
        }else{
            //一天内
            lastRefresh = getDateTimeWithOutMinSeconds(current) + ":00:00";
            // The hour-plus-:00:00 string is kept only if setUpdateTimeOneHour finds no minute
            // text.
            lastRefresh = setUpdateTimeOneHour(lastRefresh,current);
        }
        // Spaces become %20 so the value can go straight into a URL.
        if (!TextUtils.isEmpty(lastRefresh)){
            //%20
            lastRefresh = lastRefresh.replaceAll(" ","%20");
        }
        return lastRefresh;
    }

    /**
     * 更新时间
     * @param updateTime
     * @return
     */
    private static String setUpdateTimeOneHour(String updateTime,long cTime) {
        String newDate = getDateTimeWithOutSeconds(cTime);
        String oneHour = getDateTimeWithOutMinSeconds(cTime);
        // Removing the hour prefix and its colon leaves the minutes. Text ending 14:37, minus a
        // prefix ending 14:, leaves 37.
        String second= newDate.replace(oneHour+":","");
        if (!TextUtils.isEmpty(second)){
            int nSecond = 0;
            try {
                // Minutes that fail to parse leave nSecond at 0, giving :00:00.
                nSecond = Integer.valueOf(second);
            }catch (Exception e){

            }
            // Rounds down to a multiple of five: 37 becomes 35 and 7 becomes 5, which the next
            // branch writes as 05.
            nSecond = nSecond - nSecond % 5;
            if (nSecond < 10){
                updateTime = oneHour + ":0" + nSecond + ":00";
            }else{
                updateTime = oneHour + ":" + nSecond + ":00";
            }
        }
        return updateTime;
    }

    /**
     * 将字符串转为时间戳
     * @param user_time
     * @return
     */
    public static long stringDateToStamp(String user_time) {
        // Empty or unparseable input returns the current time instead of failing.
        long currentTime = System.currentTimeMillis();
        try{
            if (!TextUtils.isEmpty(user_time)){
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date d = sdf.parse(user_time);
                currentTime = d.getTime();
            }
        }catch (Exception e){

        }
        return currentTime;
    }

    /**
     * Msg聊天显示的时间
     *
     * @param date
     * @return
     */
    public static String msgShowTime(String date){
        try {
            if (TextUtils.isEmpty(date)) {
                return date;
            }
            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            Date day = dateFormat.parse(date);
            long time = day.getTime();

            // Under five minutes gives 刚刚, under an hour whole minutes, under three hours whole
            // hours, and anything older MM-dd HH:mm. For example, 150 minutes gives 2小时前.
            long distance = System.currentTimeMillis() - time;
            //五分钟内
            if (distance < 1000 * 60  * 5) {
                return "刚刚";
            } else if (distance < 1000 * 60 * 60) {
                return distance / 1000 / 60 + "分钟前";
            } else if (distance < 1000 * 60 * 60 * 3) {
                return distance / 60 / 60 / 1000 + "小时前";
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
                String timeMill = sdf.format(time);
                timeMill = timeMill.substring(0,timeMill.lastIndexOf(":"));
                return timeMill;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Returned when parsing fails, whereas empty input is returned as given.
        return "";
    }


}
