package com.garvevio.d.beautifuknock.bean;

/**
 * The plain server answer {status, message, info}. info is read as text: "true"/"false", a count
 * or a payment string (a JSON string, number or boolean all arrive as their text).
 */
public class HttpBean {
    private int status;
    private String message;
    private String info;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getInfo() {
        return info;
    }
}
