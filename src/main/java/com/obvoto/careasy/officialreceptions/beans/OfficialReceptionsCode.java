package com.obvoto.careasy.officialreceptions.beans;

/**
 * Several groups reuse the same strings, for example "1" for APPLICATION, AUDIT_AGREE, HANDLED,
 * SEE_DETAIL, ADUITED and IN_REVIEW. A value can only be read within its own group.
 */
public class OfficialReceptionsCode {
    //计划审批状态
    public static final String NOT_SUBMITTED ="0";//未提交
    public static final String APPLICATION ="1";//申请中
    public static final String FIRST_IN_REVIEW ="2";//一级审批中
    public static final String SECOND_IN_REVIEW ="3";//二级审批中
    public static final String PASSED ="4";//审批通过
    public static final String RETURNED ="5";//审批退回
    public static final String DRAFT ="6";//草稿

    /**
     * Agree is "1" and refuse is "0", while the int codes below use 1 for agree and 2 for refuse.
     */
    public static final String AUDIT_AGREE ="1";//审批同意
    public static final String AUDIT_DISAGREE ="0";//审批拒绝

    //新的处理状态
    public static final String NOT_HANDLED ="0";//未处理
    public static final String HANDLED ="1";//已处理

    //计划提交、编辑、处理状态
    public static final String SUBMIT ="0";//提交、编辑、处理
    public static final String SEE_DETAIL ="1";//查看详情

    //是否审批
    public static final String ADUIT = "2";//待审批
    public static final String ADUITED = "1";//已审批
    public static final String DISADUIT = "0";//驳回

    public static final String IN_REVIEW = "1";//审批中

    /**
     * These are ints, unlike the String constants above, so they cannot be compared with them
     * directly.
     */
    public static final int NEW_SUBMIT = 0;//提交
    public static final int AGREE = 1;//同意
    public static final int DISAGREE = 2;//拒绝

}
