/*
 * Declares no fields or methods, so an instance carries nothing but its type.
 */
package com.obvoto.careasy.baselib.base.baseadapter.bean;

public class SupplementEvent {

}
