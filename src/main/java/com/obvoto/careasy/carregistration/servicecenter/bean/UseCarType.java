package com.obvoto.careasy.carregistration.servicecenter.bean;

import java.io.Serializable;

/**
 * A use-car type of the registration form (typeName code, typeDesc label).
 */
public class UseCarType implements Serializable {

    private String typeName;
    private String typeDesc;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public void setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
    }
}
