/*
 * Serializable type with no fields or methods, so it carries no data.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.common;

import java.io.Serializable;

public class CarTypeBaseDTO implements Serializable {
}
