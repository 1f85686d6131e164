/*
 * Holds one bill in detail: the answer status, then info with the bill's id, code, name, total
 * money, its own status, pay type, remark, two times, beautician, coupon name and item list. Items
 * carry name, image, service time, prices and count. The beautician name and most item fields have
 * setters, so they can be changed after parsing, while the rest stay read-only.
 */
package com.garvevio.d.beautifuknock.bean;

import java.util.List;

/**
 * Answer of projectBillManager/queryDetail: one project bill with its projects
 * (payType 0 balance, 1 WeChat, 2 Alipay; status 0..4).
 */
public class OrderDetailBean {
    private int status;
    private InfoBean info;

    public int getStatus() {
        return status;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private int id;
        private String code;
        private String name;
        /**
         * Total money of the bill as a double, separate from each item's price.
         */
        private double money;
        /**
         * The bill's own state, separate from the answer's status above.
         */
        private int status;
        private int payType;
        private String remark;
        /**
         * Creation time and, below, the agreed service time; both are longs with no conversion
         * here.
         */
        private long createDate;
        private long pactServiceTime;
        /**
         * The only info field with a setter.
         */
        private String beauticianName;
        private String clientCouponName;
        /**
         * Null until set; callers should not assume an empty list.
         */
        private List<ListBean> list;

        public int getId() {
            return id;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public double getMoney() {
            return money;
        }

        public int getStatus() {
            return status;
        }

        public int getPayType() {
            return payType;
        }

        public String getRemark() {
            return remark;
        }

        public long getCreateDate() {
            return createDate;
        }

        public long getPactServiceTime() {
            return pactServiceTime;
        }

        public String getBeauticianName() {
            return beauticianName;
        }

        public void setBeauticianName(String beauticianName) {
            this.beauticianName = beauticianName;
        }

        public String getClientCouponName() {
            return clientCouponName;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * Every field but num has a setter, and num is set only by parsing, so a row filled
         * through setters alone keeps num at 0.
         */
        public static class ListBean {
            private int id;
            private String name;
            private String imagePath;
            private int serviceTime;
            private double price;
            private double vipPrice;
            private int num;

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getImagePath() {
                return imagePath;
            }

            public void setImagePath(String imagePath) {
                this.imagePath = imagePath;
            }

            public int getServiceTime() {
                return serviceTime;
            }

            public void setServiceTime(int serviceTime) {
                this.serviceTime = serviceTime;
            }

            public double getPrice() {
                return price;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public double getVipPrice() {
                return vipPrice;
            }

            public void setVipPrice(double vipPrice) {
                this.vipPrice = vipPrice;
            }

            public int getNum() {
                return num;
            }
        }
    }
}
