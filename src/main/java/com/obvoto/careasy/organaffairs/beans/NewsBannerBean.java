package com.obvoto.careasy.organaffairs.beans;

public class NewsBannerBean {

    public static class DataBean {

        public static class ListBean {
        }
    }
}
