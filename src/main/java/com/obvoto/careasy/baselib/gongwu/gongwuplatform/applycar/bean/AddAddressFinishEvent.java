package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean;

import java.io.Serializable;

/**
 * ADD ADDRESS SUCCESS
 */

public class AddAddressFinishEvent implements Serializable{
}
