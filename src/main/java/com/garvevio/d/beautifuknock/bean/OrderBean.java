/*
 * Carries the result of placing a project bill: status and message, then info with the bill id,
 * total money, the payment string and a list of line rows, each with a name, count and money.
 */
package com.garvevio.d.beautifuknock.bean;

import java.util.List;

/**
 * Answer of projectBillManager/addBill: the new project bill and its payment string.
 */
public class OrderBean {
    private int status;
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
        private int id;
        private double money;
        /**
         * Payment string passed on as is; nothing here parses it.
         */
        private String orderStr;
        private List<ListBean> list;

        public int getId() {
            return id;
        }

        public double getMoney() {
            return money;
        }

        public String getOrderStr() {
            return orderStr;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String name;
            private int num;
            private double money;

            /**
             * Rows can also be built directly from name, count and money; there is no no-argument
             * constructor, and the fields never change after construction.
             */
            public ListBean(String name, int num, double money) {
                this.name = name;
                this.num = num;
                this.money = money;
            }

            public String getName() {
                return name;
            }

            public int getNum() {
                return num;
            }

            public double getMoney() {
                return money;
            }
        }
    }
}
