package com.obvoto.careasy.dispatchingmodule.servicecenter.bean;

import java.io.Serializable;

/**
 * 类说明：调度单修改完成事件
 */
public class SCRentDiaoDuModifyFinishEvent implements Serializable {}
