/*
 * Wraps an answer status and the cart rows. Each row holds its id, a count, a product with id,
 * name, image and price, and a check flag. Count and flag have setters, so the screen can change
 * them in place while the product stays as parsed.
 */
package com.garvevio.d.beautifuknock.bean;

import java.util.List;

/**
 * Answer of shoppingCartManager/queryList: the cart's rows, each with its product (pv).
 * flag is the row's check state on the screen, not sent by the server.
 */
public class ShoppingBean {
    private int status;
    private List<InfoBean> info;

    public int getStatus() {
        return status;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {
        private int id;
        /**
         * Changed through setNum; nothing here keeps it above 0.
         */
        private int num;
        private PvBean pv;
        /**
         * False by default, so every row starts unchecked until setFlag is called.
         */
        private boolean flag;

        public int getId() {
            return id;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public PvBean getPv() {
            return pv;
        }

        public boolean getFlag() {
            return flag;
        }

        public void setFlag(boolean flag) {
            this.flag = flag;
        }

        public static class PvBean {
            private int id;
            private String name;
            private String imagePath;
            private double price;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getImagePath() {
                return imagePath;
            }

            public double getPrice() {
                return price;
            }
        }
    }
}
