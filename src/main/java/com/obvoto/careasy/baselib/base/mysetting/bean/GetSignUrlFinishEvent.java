package com.obvoto.careasy.baselib.base.mysetting.bean;

/**
 * Posted by MySignatureActivity: the address of the signature image, and whether the user has
 * just signed (a new signature the receivers submit) or it is only the one on record.
 */
public class GetSignUrlFinishEvent {

    private final String path;
    private final boolean sign;

    public GetSignUrlFinishEvent(String path, boolean sign) {
        this.path = path;
        this.sign = sign;
    }

    public String getPath() {
        return path;
    }

    public boolean isSign() {
        return sign;
    }
}
