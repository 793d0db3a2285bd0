/*
 * Mutable holder pairing an AddCarBean with an edit flag and an int position, with no logic of its
 * own.
 */
package com.obvoto.careasy.reimbursement.bean;

import java.io.Serializable;

/**
 * Serializing an event also serializes mBean, which is itself Serializable.
 */
public class AddCarEvent implements Serializable {
    private AddCarBean mBean;
    private boolean isEdit;
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public AddCarBean getBean() {
        return mBean;
    }

    public void setBean(AddCarBean mBean) {
        this.mBean = mBean;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }
}
