package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean;

/**
 * ADD CUSTOMER SUCCESS
 */

public class AddCustomerFinishEvent {
}
