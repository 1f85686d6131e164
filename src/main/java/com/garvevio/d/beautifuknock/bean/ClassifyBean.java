package com.garvevio.d.beautifuknock.bean;

import java.util.List;

/**
 * Answer of the project lists (projectManager/queryList, queryListSort, a label's interfacePath,
 * billManager/buyAgain). flag is the row's check state on the screen, not sent by the server.
 */
public class ClassifyBean {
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
        private String name;
        private String imagePath;
        private double price;
        private double vipPrice;
        private int buySecond;
        private boolean flag;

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

        public double getVipPrice() {
            return vipPrice;
        }

        public int getBuySecond() {
            return buySecond;
        }

        public boolean getFlag() {
            return flag;
        }

        public void setFlag(boolean flag) {
            this.flag = flag;
        }
    }
}
