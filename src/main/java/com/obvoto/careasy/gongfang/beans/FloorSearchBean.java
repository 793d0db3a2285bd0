/*
 * Models a two-level label/value tree. The top list holds ChildrenBeanX nodes, and each node has
 * its own list of ChildrenBean leaves that carry only a label and a value. Unlike the Serializable
 * beans of this package, none of these classes implements Serializable.
 */
package com.obvoto.careasy.gongfang.beans;

import java.util.List;

/** The floor tree of a yard: buildings whose children are the floors to pick. */
public class FloorSearchBean {
    private List<ChildrenBeanX> children;

    public List<ChildrenBeanX> getChildren() {
        return children;
    }

    public void setChildren(List<ChildrenBeanX> children) {
        this.children = children;
    }

    /**
     * Inner node: a label, a value and the leaves below it; its children list stays null until
     * set.
     */
    public static class ChildrenBeanX {
        private String label;
        private String value;
        private List<ChildrenBean> children;

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public List<ChildrenBean> getChildren() {
            return children;
        }

        public void setChildren(List<ChildrenBean> children) {
            this.children = children;
        }

        /**
         * Leaf with no children field, so the tree ends at this level.
         */
        public static class ChildrenBean {
            private String label;
            private String value;

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }
}
