/*
 * Declares no fields or methods, so an instance carries nothing beyond its type.
 */
package com.obvoto.careasy.organaffairs.beans;

public class MessageCenterBean {
}
