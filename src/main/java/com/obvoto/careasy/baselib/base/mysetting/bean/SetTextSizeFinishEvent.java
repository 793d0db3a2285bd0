/*
 * Carries no fields, so only its type can tell receivers anything.
 */
package com.obvoto.careasy.baselib.base.mysetting.bean;

import java.io.Serializable;

public class SetTextSizeFinishEvent implements Serializable{
    public SetTextSizeFinishEvent() {
        super();
    }
}
