package com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean;

import java.io.Serializable;

/**
 * DiaoduActualTimeBean: as the server sends it (JSON field names) and as the screens read it.
 */
public class DiaoduActualTimeBean implements Serializable {
}
