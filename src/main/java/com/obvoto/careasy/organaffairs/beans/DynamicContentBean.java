/*
 * Holds one page of content entries under a data wrapper. Each entry in the list carries an id, a
 * title, an image URL, a banner title and a creation time, all as strings. Reaching an entry takes
 * getData().getList(), and either level is null when the reply leaves it out. A subclass with no
 * members of its own reuses this exact shape.
 */
package com.obvoto.careasy.organaffairs.beans;

import java.util.List;

public class DynamicContentBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * title and bannerTitle are separate fields; neither is derived from the other.
         */
        public static class ListBean {

            private String id;
            private String title;
            private String imageUrl;
            private String bannerTitle;
            /**
             * Kept as the raw string with no date parsing, so format checks and ordering are left
             * to whoever reads it.
             */
            private String createdAt;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public String getBannerTitle() {
                return bannerTitle;
            }

            public void setBannerTitle(String bannerTitle) {
                this.bannerTitle = bannerTitle;
            }

            public String getCreatedAt() {
                return createdAt;
            }

            public void setCreatedAt(String createdAt) {
                this.createdAt = createdAt;
            }
        }
    }
}
