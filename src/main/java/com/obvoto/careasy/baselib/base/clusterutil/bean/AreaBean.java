package com.obvoto.careasy.baselib.base.clusterutil.bean;

import java.io.Serializable;

/**
 * AreaBean: data as the server sends it (JSON field names) and as the screens read it.
 */
public class AreaBean implements Serializable {
}
