/*
 * Payload-free EventBus message whose arrival makes subscribers reload their order list.
 */
package com.obvoto.careasy.customorder.bean;

public class CustomOrderCancleEvent {
}
