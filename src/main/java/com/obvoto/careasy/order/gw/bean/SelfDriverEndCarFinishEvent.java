package com.obvoto.careasy.order.gw.bean;

import java.io.Serializable;

/**
 * 还车完成时的通知事件
 */

public class SelfDriverEndCarFinishEvent implements Serializable{
}
