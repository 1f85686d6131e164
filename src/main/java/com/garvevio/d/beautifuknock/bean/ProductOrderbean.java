/*
 * Carries the result of placing a product bill: status, then total money, the payment string and
 * the line rows. PackageConfirmOrderBean extends it unchanged, so package bills share this shape.
 */
package com.garvevio.d.beautifuknock.bean;

import java.util.List;

/**
 * Answer of productBillManager/addBill: the new product bill and its payment string.
 */
public class ProductOrderbean {
    private int status;
    private InfoBean info;

    public int getStatus() {
        return status;
    }

    public InfoBean getInfo() {
        return info;
    }

    /**
     * Unlike OrderBean.InfoBean there is no bill id and no message, only money, payment string and
     * rows.
     */
    public static class InfoBean {
        private double money;
        private String orderStr;
        private List<ListBean> list;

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
             * Rows can be built directly; their fields never change once set.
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
