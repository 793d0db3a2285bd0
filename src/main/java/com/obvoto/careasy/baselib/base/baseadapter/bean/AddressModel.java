/*
 * Pairs an AddressDtailsEntity result with a Msg string.
 */
package com.obvoto.careasy.baselib.base.baseadapter.bean;

import java.io.Serializable;

public class AddressModel implements Serializable{

    public AddressDtailsEntity Result;
    public String Msg;

}
