package com.obvoto.assetsmodule.bean;

/**
 * The status choices of a list filter (key, name, checked in the popup).
 */
public class StatusBean {

    public static class Data {
        private String key;
        private String name;
        private boolean check;

        public String getKey() {
            return key;
        }

        public String getName() {
            return name;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
