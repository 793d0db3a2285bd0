/*
 * Holds a flat list of order-group entries, each with a group name, a name and a type as strings.
 * No grouping happens here: entries that share a groupName sit side by side in one list, and any
 * grouping by that field is up to the reader.
 */
package com.obvoto.careasy.organaffairs.beans;

import java.util.List;

public class OrderGroupBean {

    private List<OrderGroupsBean> orderGroups;

    public List<OrderGroupsBean> getOrderGroups() {
        return orderGroups;
    }

    public void setOrderGroups(List<OrderGroupsBean> orderGroups) {
        this.orderGroups = orderGroups;
    }

    public static class OrderGroupsBean {

        private String groupName;
        private String name;
        /**
         * A free string; no values are defined for it here.
         */
        private String type;

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
