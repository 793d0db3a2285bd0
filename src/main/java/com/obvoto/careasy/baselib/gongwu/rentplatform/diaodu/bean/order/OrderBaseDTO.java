/*
 * Empty class with no members; OrderCarListBean keeps one in a field.
 */
package com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.order;

public class OrderBaseDTO {
}
