package com.obvoto.careasy.baselib.base.clusterutil.bean;

import java.io.Serializable;

/**
 * AreaBean: data as the server sends it (JSON field names) and as the screens read it.
 */
public class AreaBean implements Serializable {
    private String id;
    private String name;
    /** The area's centre as "longitude,latitude". */
    private String point;
    /** Whether the area is the one chosen on the screen (not sent by the server). */
    private boolean check;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPoint() {
        return point;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
