package com.obvoto.careasy.organaffairs.beans;

public class WorkbenchMenuBean {

    public static class ResRouter {
    }
}
