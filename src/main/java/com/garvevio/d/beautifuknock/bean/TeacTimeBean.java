package com.garvevio.d.beautifuknock.bean;

import java.util.List;

/**
 * Answer of beauticianTimeManager/queryList: when a beautician can't start a service of the asked
 * length. startTime is the server's time (ms); each list entry is a day ("yyyy-MM-dd") with the
 * half-hour slots ("0".."47") that can't be booked that day.
 */
public class TeacTimeBean {
    private int status;
    private InfoBean info;

    public int getStatus() {
        return status;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private long startTime;
        private List<ListBean> list;

        public long getStartTime() {
            return startTime;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String day;
            private List<String> tags;

            public String getDay() {
                return day;
            }

            public List<String> getTags() {
                return tags;
            }
        }
    }
}
