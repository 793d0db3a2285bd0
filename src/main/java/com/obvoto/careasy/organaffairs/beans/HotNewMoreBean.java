/*
 * The more-news screen parses the hot-news reply's data string into this class. It reads only
 * getList and copies the items into the list behind its adapter. Each News item holds an id, a
 * title, a column title, an image URL and a release time as strings.
 */
package com.obvoto.careasy.organaffairs.beans;

import java.util.List;

public class HotNewMoreBean {

    /**
     * Null when the reply has no list. The more-news screen checks for this and then shows an
     * empty list.
     */
    private List<News> list;

    public List<News> getList() {
        return list;
    }

    public void setList(List<News> list) {
        this.list = list;
    }

    public static class News {

        private String id;
        private String title;
        /**
         * The column's title is a separate string from the news title.
         */
        private String columnTitle;
        private String imageUrl;
        /**
         * Kept as the raw string, not parsed, so the server's format is exactly what the reader
         * gets.
         */
        private String releaseTime;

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

        public String getColumnTitle() {
            return columnTitle;
        }

        public void setColumnTitle(String columnTitle) {
            this.columnTitle = columnTitle;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getReleaseTime() {
            return releaseTime;
        }

        public void setReleaseTime(String releaseTime) {
            this.releaseTime = releaseTime;
        }
    }
}
