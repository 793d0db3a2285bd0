package com.obvoto.careasy.organaffairs.beans;

//点击通告页面的 查看详情 使详情页的已读未读状态都改为已读
public class MsgReadEvent {
}
