package com.obvoto.careasy.carregistration.rent.bean;

import java.io.Serializable;

/**
 * A customer source type of the rental registration form (sourceTypeName code, sourceTypeDesc label).
 */
public class RentUserType implements Serializable {

    private String sourceTypeName;
    private String sourceTypeDesc;

    public String getSourceTypeName() {
        return sourceTypeName;
    }

    public void setSourceTypeName(String sourceTypeName) {
        this.sourceTypeName = sourceTypeName;
    }

    public String getSourceTypeDesc() {
        return sourceTypeDesc;
    }

    public void setSourceTypeDesc(String sourceTypeDesc) {
        this.sourceTypeDesc = sourceTypeDesc;
    }
}
