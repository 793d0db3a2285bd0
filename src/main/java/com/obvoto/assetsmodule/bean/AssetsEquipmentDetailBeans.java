/*
 * Declares no fields itself, only nested types, one per detail section. Each type has private
 * fields and getters but no setters, so values are set only by reflection when the object is
 * built. A key the response lacks leaves a reference field null, an int 0 and a boolean false.
 */
package com.obvoto.assetsmodule.bean;

import java.util.List;

/**
 * An equipment item's detail tabs as the server answers them: base info, base detail info, pictures, files, distribution and maintenance history.
 */
public class AssetsEquipmentDetailBeans {

    /**
     * A title with its value, both plain text.
     */
    public static class DistributionInfoBean {
        private String title;
        private String value;

        public String getTitle() {
            return title;
        }

        public String getValue() {
            return value;
        }
    }

    public static class EquipFileListBean {
        private String name;
        private String url;

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * Adds a colour string and a list of codes to the title and value. color is not parsed here,
     * so a caller turning it into a colour must handle null and malformed text.
     */
    public static class EquipGroupBaseDetailsInfoBean {
        private List<String> codeList;
        private String color;
        private String title;
        private String value;
        /**
         * Reads false both when the key is false and when it is absent.
         */
        private boolean isClick;

        public List<String> getCodeList() {
            return codeList;
        }

        public String getColor() {
            return color;
        }

        public String getTitle() {
            return title;
        }

        public String getValue() {
            return value;
        }

        public boolean isIsClick() {
            return isClick;
        }
    }

    /**
     * The same title, value and colour as the detail row, without codes or the click flag.
     */
    public static class EquipGroupBaseInfoBean {
        private String color;
        private String title;
        private String value;

        public String getColor() {
            return color;
        }

        public String getTitle() {
            return title;
        }

        public String getValue() {
            return value;
        }
    }

    public static class EquipImageListBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }

    /**
     * One equipment group's maintenance history: the group name, a title and its records. The list
     * is null, not empty, when absent.
     */
    public static class MaintainHistoryInfoBean {
        private List<AppEquipMaintainVOListBean> appEquipMaintainVOList;
        private String equipGroupName;
        private String title;

        public List<AppEquipMaintainVOListBean> getAppEquipMaintainVOList() {
            return appEquipMaintainVOList;
        }

        public String getEquipGroupName() {
            return equipGroupName;
        }

        public String getTitle() {
            return title;
        }

        public static class AppEquipMaintainVOListBean {
            private String content;
            private String maintainDate;
            /**
             * An int, so a missing value reads as 0 days, the same as zero overdue days.
             * overdueFlag is a separate string.
             */
            private int overdueDays;
            private String overdueFlag;
            private List<SysAttachmentBaseListBean> sysAttachmentBaseList;

            public String getContent() {
                return content;
            }

            public String getMaintainDate() {
                return maintainDate;
            }

            public int getOverdueDays() {
                return overdueDays;
            }

            public String getOverdueFlag() {
                return overdueFlag;
            }

            public List<SysAttachmentBaseListBean> getSysAttachmentBaseList() {
                return sysAttachmentBaseList;
            }

            /**
             * Only a url. It has the same shape as AttachmentList but is a distinct type, so the
             * two are not interchangeable.
             */
            public static class SysAttachmentBaseListBean {
                private String url;

                public String getUrl() {
                    return url;
                }
            }
        }
    }
}
