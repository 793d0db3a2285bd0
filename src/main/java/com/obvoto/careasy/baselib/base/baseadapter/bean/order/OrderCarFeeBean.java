package com.obvoto.careasy.baselib.base.baseadapter.bean.order;

import java.io.Serializable;

/** One fee entry of an order car (the list is carried along; no entry's field is read). */
public class OrderCarFeeBean implements Serializable {
}
