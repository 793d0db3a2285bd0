/*
 * Holds a car-use scope as a name and a description, two plain strings read and written without
 * checks, each null until set.
 */
package com.obvoto.careasy.carregistration.rent.bean;

/**
 * 这个类用于描述租车的用车范围
 */

public class RentUseCarScope {

    private String scopeDesc;
    private String scopeName;

    public String getScopeDesc() {
        return scopeDesc;
    }

    public void setScopeDesc(String scopeDesc) {
        this.scopeDesc = scopeDesc;
    }

    public String getScopeName() {
        return scopeName;
    }

    public void setScopeName(String scopeName) {
        this.scopeName = scopeName;
    }
}
