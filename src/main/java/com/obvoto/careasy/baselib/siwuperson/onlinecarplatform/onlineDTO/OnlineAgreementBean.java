package com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO;

import java.io.Serializable;

/**
 * OnlineAgreementBean: one user agreement of the protocol list, as the server sends it (JSON field
 * names) and as the screens read it.
 */
public class OnlineAgreementBean implements Serializable {

    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
