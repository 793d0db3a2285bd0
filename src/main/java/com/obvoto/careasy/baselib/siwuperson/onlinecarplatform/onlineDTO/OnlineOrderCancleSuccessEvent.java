/*
 * An empty serializable event object with no fields; only its type carries meaning.
 */
package com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO;

import java.io.Serializable;

/**
 * 在线租车订单取消成功的Event
 */
public class OnlineOrderCancleSuccessEvent implements Serializable {
    public OnlineOrderCancleSuccessEvent() {
    }
}
