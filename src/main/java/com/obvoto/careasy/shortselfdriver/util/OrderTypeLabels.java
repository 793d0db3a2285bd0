/*
 * Maps the backend's two order delivery codes to fixed Chinese display labels, and any other code
 * to an empty string.
 */
package com.obvoto.careasy.shortselfdriver.util;

public class OrderTypeLabels {

    /**
     * 根据後台给的标志转换成中文，暂时有两种状态.
     *
     * @param type 后台给的标志。
     * @return 中文名称。
     */
    public static String labelOf(String type) {
        String re = "";
        // type must not be null, because a switch on a null String throws NullPointerException.
        switch (type) {
            case "DELIVER_HOME":
                re = "送车上门";
                break;
            case "SELF_PICKUP":
                re = "门店取还";
                break;

        }

        return re;
    }
}
