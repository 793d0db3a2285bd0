/*
 * Carries no data; its type alone signals the event.
 */
package com.obvoto.careasy.earlywarning.gongwuplatform.bean;

import java.io.Serializable;

/**
 * 预警列表更新的事件对象
 */

public class WarnListUpdateEvent implements Serializable {

    public WarnListUpdateEvent() {

    }

}
