package com.garvevio.d.dialoglibrary.bean;

/**
 * One half-hour slot: time such as "9:30", type "可约" when it can be booked, else "".
 */
public class TimeBean {
    private String time;
    private String type;

    public TimeBean(String time, String type) {
        this.time = time;
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }
}
