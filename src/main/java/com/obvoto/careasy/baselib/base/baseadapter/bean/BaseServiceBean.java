package com.obvoto.careasy.baselib.base.baseadapter.bean;

import java.io.Serializable;

/**
 * One service entry of the travel screen's service list (the list is kept as a type only; no
 * member of an entry is read).
 */
public class BaseServiceBean implements Serializable {
}
