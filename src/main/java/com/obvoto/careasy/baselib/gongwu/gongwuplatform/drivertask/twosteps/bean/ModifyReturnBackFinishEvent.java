/*
 * Empty Serializable marker; an instance carries meaning only through its type.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.drivertask.twosteps.bean;

import java.io.Serializable;

public class ModifyReturnBackFinishEvent implements Serializable {
}
