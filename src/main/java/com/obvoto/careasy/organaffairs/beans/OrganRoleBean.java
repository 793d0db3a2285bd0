package com.obvoto.careasy.organaffairs.beans;

/** A role the user can take on the organ-affairs platform; actived marks the current one. */
public class OrganRoleBean {

    private String id;
    private String name;
    private boolean actived;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isActived() {
        return actived;
    }

    public void setActived(boolean actived) {
        this.actived = actived;
    }
}
