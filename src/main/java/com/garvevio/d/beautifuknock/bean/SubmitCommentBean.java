package com.garvevio.d.beautifuknock.bean;

/**
 * The reviews sent to commentManager/submitBillComment as the json field (a Gson list of ListBean).
 */
public class SubmitCommentBean {
    public static class ListBean {
        private int id;
        private float score;
        private String content;
        private String picUrl;

        public ListBean(int id, float score, String content, String picUrl) {
            this.id = id;
            this.score = score;
            this.content = content;
            this.picUrl = picUrl;
        }
    }
}
