/*
 * Declares no fields or methods, so its instances carry no data.
 */
package com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.common;

public class CarTypeBaseDTO {
}
