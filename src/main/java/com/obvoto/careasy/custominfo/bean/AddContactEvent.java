package com.obvoto.careasy.custominfo.bean;

/**
 * 添加联系人刷新事件
 */
public class AddContactEvent {
}
