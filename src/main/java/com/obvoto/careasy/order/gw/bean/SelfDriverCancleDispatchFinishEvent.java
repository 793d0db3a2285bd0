package com.obvoto.careasy.order.gw.bean;

import java.io.Serializable;

/**
 * 自驾取消调度完成的事件通知
 */

public class SelfDriverCancleDispatchFinishEvent implements Serializable{
}
