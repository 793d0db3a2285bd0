package com.obvoto.careasy.organaffairs.beans;

public class WorkbenchBeanNew {

    public static class ChildListBeanX {

        public static class ChildListBean {

            public static class ResRouterNew {
            }
        }
    }
}
