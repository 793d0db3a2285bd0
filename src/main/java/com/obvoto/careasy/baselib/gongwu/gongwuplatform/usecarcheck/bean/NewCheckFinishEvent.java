/*
 * Empty serializable type with no fields, so only the type itself conveys meaning.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.usecarcheck.bean;

import java.io.Serializable;

public class NewCheckFinishEvent implements Serializable {
}
