/*
 * Holds no fields or methods; an instance carries nothing beyond its type.
 */
package com.obvoto.careasy.baselib.base.login.bean;

import java.io.Serializable;

public class LoginImFinishEvent implements Serializable {
}
