/*
 * Has no fields or methods; only its type carries meaning to receivers.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean;

import java.io.Serializable;

public class ChooseUserFilterFinishEvent implements Serializable {
}
