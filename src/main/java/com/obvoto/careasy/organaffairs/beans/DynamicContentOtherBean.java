package com.obvoto.careasy.organaffairs.beans;

public class DynamicContentOtherBean {

    public static class DataBean {

        public static class ListBean {
        }
    }
}
