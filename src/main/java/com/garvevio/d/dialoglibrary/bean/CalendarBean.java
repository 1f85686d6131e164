/*
 * A value holding one calendar day's year, month (1-based, as the class comment states) and day.
 * It stores exactly what the constructor receives and does no range checking.
 */
package com.garvevio.d.dialoglibrary.bean;

/**
 * One day of the calendar grid. month is 1-based.
 */
public class CalendarBean {
    private int year;
    private int month;
    private int day;

    public CalendarBean(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
