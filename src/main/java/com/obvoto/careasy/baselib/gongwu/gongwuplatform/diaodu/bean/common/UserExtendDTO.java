/*
 * Type with no fields; unlike CarExtendDTO it is not Serializable.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.common;

public class UserExtendDTO {
}
