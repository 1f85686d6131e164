/*
 * Holds what a bill's review screen needs: one info object with a beautician and a list of items.
 * Each item keeps the fields it was given and also carries content, score and picUrl, which the
 * screen fills in through setters. This lets the same objects carry the user's input.
 * CommentProductBean reuses this shape unchanged.
 */
package com.garvevio.d.beautifuknock.bean;

import java.util.List;

/**
 * Answer of projectBillManager/goComment: what a project bill's review is about.
 */
public class CommentProjectBean {
    private int status;
    /**
     * A single object rather than a list, unlike most answers.
     */
    private InfoBean info;

    public int getStatus() {
        return status;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private int beauticianId;
        private String headPath;
        private String name;
        private List<ListBean> list;

        public int getBeauticianId() {
            return beauticianId;
        }

        public String getHeadPath() {
            return headPath;
        }

        public String getName() {
            return name;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * content, score and picUrl (a Base64 photo) are filled in on the screen.
         */
        public static class ListBean {
            private int id;
            private String name;
            private String imagePath;
            private String content;
            /**
             * A float, whereas CommentBean's score is a double.
             */
            private float score;
            private String picUrl;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getImagePath() {
                return imagePath;
            }

            public String getContent() {
                return content;
            }

            /**
             * Only content, score and picUrl have setters; id, name and imagePath keep the values
             * first given.
             */
            public void setContent(String content) {
                this.content = content;
            }

            public float getScore() {
                return score;
            }

            public void setScore(float score) {
                this.score = score;
            }

            public String getPicUrl() {
                return picUrl;
            }

            public void setPicUrl(String picUrl) {
                this.picUrl = picUrl;
            }
        }
    }
}
