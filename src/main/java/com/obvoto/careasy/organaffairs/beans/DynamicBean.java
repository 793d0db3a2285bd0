package com.obvoto.careasy.organaffairs.beans;

public class DynamicBean {

    public static class DataBean {
    }
}
