package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean;

import java.io.Serializable;

/**
 * CarBrandTypeBean: as the server sends it (JSON field names) and as the screens read it.
 */
public class CarBrandTypeBean implements Serializable {
}
