/*
 * Pairs a scope name with its description as two plain Strings, both null until set.
 * CarSupplementBean holds a list of these.
 */
package com.obvoto.careasy.carregistration.servicecenter.bean;

public class UseCarScope {
    private String scopeName;
    private String scopeDesc;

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
