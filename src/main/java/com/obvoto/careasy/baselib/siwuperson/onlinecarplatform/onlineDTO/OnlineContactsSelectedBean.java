/*
 * Pairs a selection flag, false until set, with a moduleRelation string, null until set, which
 * callers read and change through the getters and setters.
 */
package com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO;

public class OnlineContactsSelectedBean {

    public OnlineContactsSelectedBean() {
    }

    private boolean isChildSelected = false;
    private String moduleRelation;

    public boolean isChildSelected() {
        return isChildSelected;
    }

    /**
     * The boolean getter and setter drop the is prefix, so under JavaBeans naming the property is
     * childSelected.
     */
    public void setChildSelected(boolean childSelected) {
        isChildSelected = childSelected;
    }

    public String getModuleRelation() {
        return moduleRelation;
    }

    public void setModuleRelation(String moduleRelation) {
        this.moduleRelation = moduleRelation;
    }

    @Override
    public String toString() {
        return "OnlineContactsSelectedBean{" +
                "moduleRelation='" + moduleRelation + '\'' +
                ", isChildSelected=" + isChildSelected +
                '}';
    }
}
