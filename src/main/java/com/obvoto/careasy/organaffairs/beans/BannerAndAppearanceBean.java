/*
 * Holds two independent parts of one reply. The banner is a list of slides, each with an id, a
 * title, an image URL and a link URL. The organization appearance block has a default avatar
 * image, a default title image and four colour strings. All fields are plain properties with
 * getters and setters, so any part the data leaves out stays null, and callers must check each
 * level before reading deeper.
 */
package com.obvoto.careasy.organaffairs.beans;

import java.util.List;

public class BannerAndAppearanceBean {

    /**
     * Null until set. The getter returns the same object the field holds, so changes made through
     * it are visible to anyone else holding this bean.
     */
    private BannerBean banner;
    private OrgAppearanceBean orgAppearance;

    public BannerBean getBanner() {
        return banner;
    }

    public void setBanner(BannerBean banner) {
        this.banner = banner;
    }

    public OrgAppearanceBean getOrgAppearance() {
        return orgAppearance;
    }

    public void setOrgAppearance(OrgAppearanceBean orgAppearance) {
        this.orgAppearance = orgAppearance;
    }

    /**
     * Wraps only the slide list, which stays null until set; an absent list and an empty one must
     * both be handled by the reader.
     */
    public static class BannerBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Each slide's four fields are independent strings with no checks; a slide may carry a
         * link URL or not.
         */
        public static class ListBean {

            private String id;
            private String title;
            private String imageUrl;
            private String linkUrl;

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

            public String getLinkUrl() {
                return linkUrl;
            }

            public void setLinkUrl(String linkUrl) {
                this.linkUrl = linkUrl;
            }
        }
    }

    /**
     * The four default colours are kept as raw strings, not parsed or checked here, so whatever
     * format the data uses reaches the caller unchanged, and a bad value only fails where it is
     * parsed.
     */
    public static class OrgAppearanceBean {

        /**
         * The two default image fields are plain strings, stored as received and not resolved
         * here.
         */
        private String defaultAvatarImg;
        private String defaultTitleImg;
        private String defaultColor1;
        private String defaultColor2;
        private String defaultColor3;
        private String defaultColor4;

        public String getDefaultAvatarImg() {
            return defaultAvatarImg;
        }

        public void setDefaultAvatarImg(String defaultAvatarImg) {
            this.defaultAvatarImg = defaultAvatarImg;
        }

        public String getDefaultTitleImg() {
            return defaultTitleImg;
        }

        public void setDefaultTitleImg(String defaultTitleImg) {
            this.defaultTitleImg = defaultTitleImg;
        }

        public String getDefaultColor1() {
            return defaultColor1;
        }

        public void setDefaultColor1(String defaultColor1) {
            this.defaultColor1 = defaultColor1;
        }

        public String getDefaultColor2() {
            return defaultColor2;
        }

        public void setDefaultColor2(String defaultColor2) {
            this.defaultColor2 = defaultColor2;
        }

        public String getDefaultColor3() {
            return defaultColor3;
        }

        public void setDefaultColor3(String defaultColor3) {
            this.defaultColor3 = defaultColor3;
        }

        public String getDefaultColor4() {
            return defaultColor4;
        }

        public void setDefaultColor4(String defaultColor4) {
            this.defaultColor4 = defaultColor4;
        }
    }
}
