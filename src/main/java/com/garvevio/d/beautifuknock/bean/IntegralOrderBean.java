/*
 * Carries the exchange result: status and message at the top, then info with the exchange code,
 * the points and the money involved. All fields are read-only through getters.
 */
package com.garvevio.d.beautifuknock.bean;

/**
 * Answer of exchangeBillManager/exchange: the exchange made (status 15 = too few points).
 */
public class IntegralOrderBean {
    private int status;
    /**
     * Stays null unless the parsed answer fills it.
     */
    private String message;
    private InfoBean info;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private String code;
        private int integral;
        private double money;

        public String getCode() {
            return code;
        }

        public int getIntegral() {
            return integral;
        }

        public double getMoney() {
            return money;
        }
    }
}
