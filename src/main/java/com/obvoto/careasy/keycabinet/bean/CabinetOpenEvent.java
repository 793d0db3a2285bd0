/*
 * Has no fields or methods, so an instance carries only its type.
 */
package com.obvoto.careasy.keycabinet.bean;

public class CabinetOpenEvent {
}
