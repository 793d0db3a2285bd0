/*
 * Empty serializable class with no fields; an instance carries only its type.
 */
package com.obvoto.careasy.baselib.base.maintab.common.bean;

import java.io.Serializable;

public class CancleOrderEvent implements Serializable {
}
