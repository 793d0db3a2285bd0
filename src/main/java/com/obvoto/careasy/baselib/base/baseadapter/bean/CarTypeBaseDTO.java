package com.obvoto.careasy.baselib.base.baseadapter.bean;

import java.io.Serializable;

/**
 * CarTypeBaseDTO: data as the server sends it (JSON field names) and as the screens read it.
 */
public class CarTypeBaseDTO implements Serializable {
}
