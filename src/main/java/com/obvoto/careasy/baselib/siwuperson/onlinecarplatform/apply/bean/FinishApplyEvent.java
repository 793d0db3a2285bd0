/*
 * Has no fields or methods; an instance carries only its type.
 */
package com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.bean;

public class FinishApplyEvent {
}
