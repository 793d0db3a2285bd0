package com.obvoto.careasy.organaffairs.beans;

public class OrderGroupBean {

    public static class OrderGroupsBean {
    }
}
