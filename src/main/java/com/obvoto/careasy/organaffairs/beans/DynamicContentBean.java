package com.obvoto.careasy.organaffairs.beans;

public class DynamicContentBean {

    public static class DataBean {

        public static class ListBean {
        }
    }
}
