/*
 * Holds a list of tabs, each with an id, a title and a selected flag, as plain fields with getters
 * and setters.
 */
package com.obvoto.careasy.organaffairs.beans;

import java.util.List;

/** The tabs of a news page; selected marks the tab shown. */
public class DynamicBean {

    /**
     * Null until set, so callers must check it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String id;
        private String title;
        /**
         * Defaults to false, so a tab whose data carries no flag counts as not selected. Nothing
         * here keeps the flag set on only one tab at a time.
         */
        private boolean selected;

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

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
