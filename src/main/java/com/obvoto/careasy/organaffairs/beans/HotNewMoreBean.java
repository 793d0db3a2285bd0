package com.obvoto.careasy.organaffairs.beans;

public class HotNewMoreBean {

    public static class News {
    }
}
