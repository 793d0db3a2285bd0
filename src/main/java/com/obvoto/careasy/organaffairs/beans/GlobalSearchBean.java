/*
 * Carries a list of search results, each a flat set of string fields: a title and a type, an
 * application id and name, a page sign with its params, and a preview image. Nothing is parsed or
 * checked here, and the list stays null until set.
 */
package com.obvoto.careasy.organaffairs.beans;

import java.util.List;

public class GlobalSearchBean {

    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    /**
     * applicationId and applicationName are stored separately and never checked against each
     * other.
     */
    public static class ContentBean {

        private String title;
        /**
         * A free string; no set of values is fixed here, so any matching on it is up to callers.
         */
        private String type;
        private String applicationId;
        private String applicationName;
        private String appPageSign;
        /**
         * Stored as one string rather than a map, so any structure inside it must be unpacked by
         * the reader that uses it with appPageSign.
         */
        private String params;
        private String previewImg;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getApplicationId() {
            return applicationId;
        }

        public void setApplicationId(String applicationId) {
            this.applicationId = applicationId;
        }

        public String getApplicationName() {
            return applicationName;
        }

        public void setApplicationName(String applicationName) {
            this.applicationName = applicationName;
        }

        public String getAppPageSign() {
            return appPageSign;
        }

        public void setAppPageSign(String appPageSign) {
            this.appPageSign = appPageSign;
        }

        public String getParams() {
            return params;
        }

        public void setParams(String params) {
            this.params = params;
        }

        public String getPreviewImg() {
            return previewImg;
        }

        public void setPreviewImg(String previewImg) {
            this.previewImg = previewImg;
        }
    }
}
