package com.obvoto.careasy.officialreceptions.beans;

/**
 * 接待计划审批列表: the same page of plans ({@code list}) as the application list.
 */
public class ReceptionsPlanAuditModel extends ReceptionsPlanApplicationModel {
}
