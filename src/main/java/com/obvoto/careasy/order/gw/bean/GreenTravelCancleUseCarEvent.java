/*
 * Empty serializable event; receiving it makes the ongoing-order list reload.
 */
package com.obvoto.careasy.order.gw.bean;

import java.io.Serializable;

public class GreenTravelCancleUseCarEvent implements Serializable{
}
