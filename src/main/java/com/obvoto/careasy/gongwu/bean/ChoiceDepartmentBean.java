/*
 * Models a two-level department tree in which each top department holds a list of child
 * departments. Both levels carry a selection flag, the only fields with setters; ids, names and
 * children have getters only, so they come from deserialization rather than code.
 */
package com.obvoto.careasy.gongwu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A department of the department tree (deptId, deptName, childList) with its sub-departments,
 * and the selection marks of the department chooser.
 */
public class ChoiceDepartmentBean implements Serializable {
    private String deptId;
    private String deptName;
    /**
     * Group mark, separate from the children's marks; nothing here keeps it in step with them.
     */
    private boolean isGroupSelected;
    /**
     * Null if the data never filled it, so check before iterating.
     */
    private List<ChildListBean> childList;

    public String getDeptId() {
        return deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public boolean isGroupSelected() {
        return isGroupSelected;
    }

    public void setIsGroupSelected(boolean isGroupSelected) {
        this.isGroupSelected = isGroupSelected;
    }

    public List<ChildListBean> getChildList() {
        return childList;
    }

    public static class ChildListBean implements Serializable {
        private String deptId;
        private String deptName;
        /**
         * Child selection mark, set independently of the parent's group mark.
         */
        private boolean isChildSelected;

        public String getDeptId() {
            return deptId;
        }

        public String getDeptName() {
            return deptName;
        }

        public boolean isChildSelected() {
            return isChildSelected;
        }

        public void setIsChildSelected(boolean isChildSelected) {
            this.isChildSelected = isChildSelected;
        }
    }
}
