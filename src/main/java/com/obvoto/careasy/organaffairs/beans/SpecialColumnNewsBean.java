/*
 * Holds a special-column news payload as two lists: subject entries, each of which may carry its
 * own list of items, and home entries. Every class here is a plain holder whose getters return
 * exactly what the matching setter last stored, with no checks or copies of the lists. A field
 * read before its setter runs is therefore null, or 0 for hasChild. HomeNews and
 * SubjectNews.ItemBean carry the same four fields but are separate types, so code that handles
 * both must handle each one.
 */
package com.obvoto.careasy.organaffairs.beans;

import java.util.List;

public class SpecialColumnNewsBean {

    /**
     * Null until setSubjectNews is called; the list passed in is stored itself, so later changes
     * to it show through getSubjectNews.
     */
    private List<SubjectNews> subjectNews;
    private List<HomeNews> homeNews;

    public List<SubjectNews> getSubjectNews() {
        return subjectNews;
    }

    public void setSubjectNews(List<SubjectNews> subjectNews) {
        this.subjectNews = subjectNews;
    }

    public List<HomeNews> getHomeNews() {
        return homeNews;
    }

    public void setHomeNews(List<HomeNews> homeNews) {
        this.homeNews = homeNews;
    }

    /**
     * One home entry: its id, title, column title and image URL, all kept as strings.
     */
    public static class HomeNews {

        private String id;
        private String title;
        private String columnTitle;
        private String imageUrl;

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
    }

    /**
     * One subject entry; unlike a home entry it has no column title, but it adds hasChild and a
     * nested item list.
     */
    public static class SubjectNews {

        private String id;
        private String title;
        private String imageUrl;
        /**
         * Kept as an int exactly as set; nothing in this class links its value to whether itemList
         * is null or empty.
         */
        private int hasChild;
        private List<ItemBean> itemList;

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

        public int getHasChild() {
            return hasChild;
        }

        public void setHasChild(int hasChild) {
            this.hasChild = hasChild;
        }

        public List<ItemBean> getItemList() {
            return itemList;
        }

        public void setItemList(List<ItemBean> itemList) {
            this.itemList = itemList;
        }

        /**
         * One item of a subject's itemList, with the same four string fields as HomeNews.
         */
        public static class ItemBean {

            private String id;
            private String title;
            private String columnTitle;
            private String imageUrl;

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
        }
    }
}
