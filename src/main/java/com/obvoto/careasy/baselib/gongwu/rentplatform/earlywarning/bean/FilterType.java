package com.obvoto.careasy.baselib.gongwu.rentplatform.earlywarning.bean;

import java.io.Serializable;

/**
 * One choice of a list filter: its id, the label shown and the value sent.
 */
public class FilterType implements Serializable {

    private String name;
    private boolean select;
    private String mType;
    private int position;
    private String id;

    public FilterType(String id, String name, String mType) {
        this.id = id;
        this.name = name;
        this.mType = mType;
    }

    /** A choice whose id is also the value sent (the warning lists' filters). */
    public FilterType(String id, String name) {
        this(id, name, id);
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getmType() {
        return mType;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getId() {
        return id;
    }
}
