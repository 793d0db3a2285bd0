package com.obvoto.careasy.organaffairs.beans;

public class BannerAndAppearanceBean {

    public static class BannerBean {

        public static class ListBean {
        }
    }

    public static class OrgAppearanceBean {
    }
}
