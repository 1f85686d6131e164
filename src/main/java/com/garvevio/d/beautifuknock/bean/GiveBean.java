package com.garvevio.d.beautifuknock.bean;

import java.util.List;

/**
 * Answer of rechargeRuleManager/queryByRId: the gifts of a VIP card, of which choose are to be picked.
 * flag is a gift's check state on the screen, not sent by the server.
 */
public class GiveBean {
    private int status;
    private InfoBean info;

    public int getStatus() {
        return status;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private int num;
        private int choose;
        private List<ListBean> list;

        public int getNum() {
            return num;
        }

        public int getChoose() {
            return choose;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private int id;
            private String name;
            private int num;
            private boolean flag;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public int getNum() {
                return num;
            }

            public boolean getFlag() {
                return flag;
            }

            public void setFlag(boolean flag) {
                this.flag = flag;
            }
        }
    }
}
