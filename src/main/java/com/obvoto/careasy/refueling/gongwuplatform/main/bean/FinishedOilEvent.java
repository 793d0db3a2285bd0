/*
 * Has no fields, so an instance carries nothing but its type.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.bean;

public class FinishedOilEvent {
}
