/*
 * Groups the string constants used across the assets screens: equipment status codes, asset kinds,
 * binding outcomes, QR code states, kinds of new record, labels for the pending and scrapped
 * lists, and keys sent with refresh events. Every value is a String, so comparisons need equals
 * rather than ==. The same digits recur between groups, so a value only has meaning alongside the
 * field it was read from.
 */
package com.obvoto.assetsmodule.bean;

/**
 * 资产 code 部分
 */

public class AssetsCode {

    /**
     * 设备状态
     */
    public static final String NORMAL = "1";
    public static final String EXPIRED = "2";
    public static final String MAINTENANCE_WARN = "3";
    public static final String FAILURE_WARN = "4";
    public static final String MAINTENANCE_OVERDUE = "5";

    /**
     * 资产类型
     */
    public static final String ORGAN = "ORGAN";//机构
    public static final String PERSON = "PERSON";//个人

    /**
     * 资产绑定情况
     */
    public static final String BIND_IS_SELF = "1";//绑定的是本人部门人
    public static final String BIND_IS_LOWER_LEVEL = "2";//绑定的是本人部门下级
    public static final String BIND_IS_OTHER = "3";//绑定的是其他部门人

    /**
     * 二维码 绑定状态
     */
    public static final String NO_BIND = "4";//二维码未绑定
    public static final String NO_BIND_CAN_READ = "5";//未绑定，可以读取
    public static final String NO_BIND_CANT_READ = "6";//未绑定，不可读取
    public static final String NO_CODE = "7";//未录入二维码

    /**
     * 新增资产类型
     */
    public static final String TYPE_NEW_MAINTEN = "1";
    /**
     * These repeat the strings "1" to "3" used by NORMAL, EXPIRED and MAINTENANCE_WARN, so one
     * switch cannot hold case labels from both groups.
     */
    public static final String TYPE_NEW_REPAIRE = "2";
    public static final String TYPE_NEW_IDLE = "3";

    /**
     * 待废 已废页面type
     */
    public static final String ALL = "全部";
    public static final String IDLE_ALREADY_USELESS = "已失效";
    public static final String IDLE_NEAR_USELESS = "临近失效";
    public static final String IDLE_DAMAGE_HIGH = "损坏程度过高";
    public static final String IDLE_OTHER = "其他";

    /**
     * 为触发data.eventbus 刷新数据的事件通知
     */
    public static final String DELETE_MESSAGE = "deleteMessage";
    public static final String UPDATE_MESSAGE = "updateMessage";
    public static final String ALL_READ_MESSAGE = "allReadMessage";


    /**
     * Keys for submission-success notices, named one each for the idle, repair and maintenance
     * forms.
     */
    public static final String SUBMIT_SUCCESS_IDLE= "submitSuccessIdle";
    public static final String SUBMIT_SUCCESS_REPAIRE = "submitSuccessRepaire";
    public static final String SUBMIT_SUCCESS_MAINTEN = "submitSuccessMainten";
}
