/*
 * Holds one log line of a rent reimbursement apply: who acted, when, the kind of action as a
 * nested pair of enum name and display name, and free-text note and remark.
 */
package com.obvoto.careasy.reimbursement.bean;

import java.io.Serializable;

/**
 * One entry of the operation log of a rent reimbursement apply.
 */
public class RentLogBean implements Serializable {

    private String realName;
    private String dateCreated;
    /**
     * Null until set; read getType().getName() for display, and getEnumType() where the kind must
     * be compared.
     */
    private TypeBean type;
    private String note;
    private String remark;

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public TypeBean getType() {
        return type;
    }

    public void setType(TypeBean type) {
        this.type = type;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /** The kind of a log entry: its enum name and shown text. */
    public static class TypeBean implements Serializable {

        /**
         * The machine-readable name of the kind, as opposed to name, which is the text shown.
         */
        private String enumType;
        private String name;

        public String getEnumType() {
            return enumType;
        }

        public void setEnumType(String enumType) {
            this.enumType = enumType;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

    }

}
