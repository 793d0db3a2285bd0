package com.obvoto.careasy.customorder.bean;

/**
 * An order type of the list answer's typeList: the code (typeName) and its display text
 * (typeDesc).
 */
public class CustomOrderTypeBean {

    private String typeName;
    private String typeDesc;

    public String getTypeName() {
        return typeName;
    }

    public String getTypeDesc() {
        return typeDesc;
    }
}
