/*
 * Splits a day into numbered half-hour slots and works out which are unavailable or still open.
 * The constructor writes static state that getTags reads, so each new instance replaces the data
 * for every caller. Before any instance exists, getTags sees no listed slots and a server time of
 * 0. getPassed turns a date into local midnight and marks every slot whose start is not after a
 * given moment.
 */
package com.garvevio.d.beautifuknock.util;

import com.garvevio.d.beautifuknock.bean.TeacTimeBean;
import com.garvevio.d.dialoglibrary.bean.CalendarBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 预约时段: 一天 48 个半小时时段, 编号 "0".."47" (第 i 个从 i*30 分钟开始).
 * new TeacTimeUtil(...) 记下服务器给的技师不可约时段, getTags 按日期取出; getNullTags 给默认技师的可约时段.
 */
public class TeacTimeUtil {
    private static final int SLOTS = 48;
    private static final long SLOT_MILLIS = 30 * 60 * 1000L;

    /** 服务器当前时间 (毫秒), 不晚于它开始的时段不可约 */
    private static long startTime;
    private static List<TeacTimeBean.InfoBean.ListBean> list = new ArrayList<>();

    public TeacTimeUtil(long startTime, List<TeacTimeBean.InfoBean.ListBean> list) {
        TeacTimeUtil.startTime = startTime;
        // A null list becomes empty, so getTags can iterate without a null check.
        TeacTimeUtil.list = list == null ? new ArrayList<TeacTimeBean.InfoBean.ListBean>() : list;
    }

    /** 日期 "yyyy-MM-dd", 月份从 1 开始 */
    public static String Format(int year, int month, int day) {
        return String.format(Locale.CHINA, "%04d-%02d-%02d", year, month, day);
    }

    /** 技师这天不可约的时段 (TimeDialog.setData 用): 服务器列出的, 加上已过去的 */
    public static List<String> getTags(String date) {
        List<String> tags = new ArrayList<>();
        for (TeacTimeBean.InfoBean.ListBean bean : list) {
            if (date.equals(bean.getDay()) && bean.getTags() != null) {
                tags.addAll(bean.getTags());
            }
        }
        // Passed slots are appended only when the server did not already list them, so the two
        // sources never add the same slot twice.
        for (String tag : getPassed(date, startTime)) {
            if (!tags.contains(tag)) {
                tags.add(tag);
            }
        }
        return tags;
    }

    /** 默认技师这天可约的时段 (TimeDialog.setNUllData 用): 现在以后开始的 */
    public static List<String> getNullTags(CalendarBean calendar) {
        // Uses the device clock, unlike getTags, which uses the server time given to the
        // constructor.
        List<String> passed = getPassed(Format(calendar.getYear(), calendar.getMonth(), calendar.getDay()),
                System.currentTimeMillis());
        List<String> tags = new ArrayList<>();
        for (int i = 0; i < SLOTS; i++) {
            if (!passed.contains(String.valueOf(i))) {
                tags.add(String.valueOf(i));
            }
        }
        return tags;
    }

    /** 这天开始时间不晚于 time 的时段 */
    private static List<String> getPassed(String date, long time) {
        List<String> passed = new ArrayList<>();
        long dayStart;
        try {
            // The date is parsed as midnight in the device's default time zone. An unparseable
            // date gives no passed slots, so every slot counts as open.
            dayStart = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date).getTime();
        } catch (ParseException e) {
            return passed;
        }
        for (int i = 0; i < SLOTS; i++) {
            // A slot counts as passed once its start time is reached. Example: 65 minutes after
            // midnight marks slots 0, 1 and 2, since slot 2 starts at 60 minutes.
            if (dayStart + i * SLOT_MILLIS <= time) {
                passed.add(String.valueOf(i));
            }
        }
        return passed;
    }
}
