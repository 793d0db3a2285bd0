package com.obvoto.careasy.organaffairs.beans;

public class GlobalSearchBean {

    public static class ContentBean {
    }
}
