/*
 * Models the workbench tree as plain holders: the top object has an id, a name and its sections,
 * each section (ChildListBeanX) has its menus, and each menu (ChildListBean) keeps its routes as a
 * JSON string in res, whose entries have the shape of ResRouterNew. ChildListBeanX also implements
 * MultiItemEntity, so a multi-item adapter of that library can take each section straight from
 * this tree and choose its layout from getItemType. No type here checks or copies what it is
 * given, and fields that are never set stay null.
 */
package com.obvoto.careasy.organaffairs.beans;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * The organ-affairs workbench as the server lists it: cards, their tabs (ChildListBeanX) and the
 * menus of each tab (ChildListBean), whose res holds the JSON list of routes (ResRouterNew). A
 * ChildListBeanX is also a section of the workbench list, laid out by its item type.
 */
public class WorkbenchBeanNew {

    private String id;
    private String name;
    /**
     * The top level's sections; null until setChildList is called, and stored as given.
     */
    private List<ChildListBeanX> childList;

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

    public List<ChildListBeanX> getChildList() {
        return childList;
    }

    public void setChildList(List<ChildListBeanX> childList) {
        this.childList = childList;
    }

    public static class ChildListBeanX implements MultiItemEntity {

        private String name;
        /**
         * Kept as a string as received; nothing here orders sections by it.
         */
        private String sortNo;
        private List<ChildListBean> childList;
        /**
         * Tab labels of a card section; set by the three-argument constructor or
         * setChildLabelName, otherwise null.
         */
        private List<String> childLabelName;
        /**
         * Lets a section refer to a whole WorkbenchBeanNew; the value is only stored and returned
         * here.
         */
        private WorkbenchBeanNew dataList;
        /**
         * Has no setter, so only the two layout constructors choose it; a section made with the
         * no-argument constructor reports 0.
         */
        private int itemType;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSortNo() {
            return sortNo;
        }

        public void setSortNo(String sortNo) {
            this.sortNo = sortNo;
        }

        public List<ChildListBean> getChildList() {
            return childList;
        }

        public void setChildList(List<ChildListBean> childList) {
            this.childList = childList;
        }

        public List<String> getChildLabelName() {
            return childLabelName;
        }

        public void setChildLabelName(List<String> childLabelName) {
            this.childLabelName = childLabelName;
        }

        public WorkbenchBeanNew getDataList() {
            return dataList;
        }

        public void setDataList(WorkbenchBeanNew dataList) {
            this.dataList = dataList;
        }

        public ChildListBeanX() {
        }

        /** A section that shows only a title, laid out by its item type. */
        public ChildListBeanX(int itemType, String name) {
            // Leaves childList and childLabelName null, so code laying out a title section must
            // not read them.
            this.itemType = itemType;
            this.name = name;
        }

        /** A card section: its tab labels and the menus of its first tab. */
        public ChildListBeanX(int itemType, List<String> childLabelName, List<ChildListBean> childList) {
            // Leaves name null; both lists are stored as passed, not copied.
            this.itemType = itemType;
            this.childLabelName = childLabelName;
            this.childList = childList;
        }

        /**
         * The multi-item adapter calls this to pick the section's layout, so two sections built
         * with the same itemType get the same layout.
         */
        @Override
        public int getItemType() {
            return itemType;
        }

        public static class ChildListBean {

            private String id;
            private String name;
            /**
             * Raw JSON text of the menu's routes; it is not parsed here, so callers decode it (for
             * example into ResRouterNew entries) and must allow for null.
             */
            private String res;
            private String thirdpartyType;
            private String iconUnicode;
            private String iconColor;
            /**
             * A string, not a boolean; it is stored as received, with no check against
             * messageCount.
             */
            private String isMessageCount;
            private String messageCount;
            private String applicationType;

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

            public String getRes() {
                return res;
            }

            public void setRes(String res) {
                this.res = res;
            }

            public String getThirdpartyType() {
                return thirdpartyType;
            }

            public void setThirdpartyType(String thirdpartyType) {
                this.thirdpartyType = thirdpartyType;
            }

            public String getIconUnicode() {
                return iconUnicode;
            }

            public void setIconUnicode(String iconUnicode) {
                this.iconUnicode = iconUnicode;
            }

            public String getIconColor() {
                return iconColor;
            }

            public void setIconColor(String iconColor) {
                this.iconColor = iconColor;
            }

            public String getIsMessageCount() {
                return isMessageCount;
            }

            public void setIsMessageCount(String isMessageCount) {
                this.isMessageCount = isMessageCount;
            }

            public String getMessageCount() {
                return messageCount;
            }

            public void setMessageCount(String messageCount) {
                this.messageCount = messageCount;
            }

            public String getApplicationType() {
                return applicationType;
            }

            public void setApplicationType(String applicationType) {
                this.applicationType = applicationType;
            }

            /**
             * One route decoded from res: a url and its urlType, both strings.
             */
            public static class ResRouterNew {

                private String url;
                private String urlType;

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public String getUrlType() {
                    return urlType;
                }

                public void setUrlType(String urlType) {
                    this.urlType = urlType;
                }
            }
        }
    }
}
