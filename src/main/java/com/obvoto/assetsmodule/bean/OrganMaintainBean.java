/*
 * Carries one row of the maintenance or invalid monitor, which may stand for an organisation, a
 * department or a staff member: a name, the id in relateId, and warning and overdue counts for
 * equipment and for staff, all read-only.
 */
package com.obvoto.assetsmodule.bean;

/**
 * Page of the maintenance/invalid monitor's organisation, department or staff rows.
 */
public class OrganMaintainBean {

    public static class ListBean {
        private String name;
        /**
         * The four counts are boxed Integer values and stay null when the data leaves them out.
         */
        private Integer overdueEquipNum;
        private Integer overdueStaffNum;
        private String relateId;
        private Integer warningEquipNum;
        private Integer warningStaffNum;

        public String getName() {
            return name;
        }

        public Integer getOverdueEquipNum() {
            return overdueEquipNum;
        }

        public Integer getOverdueStaffNum() {
            return overdueStaffNum;
        }

        public String getRelateId() {
            return relateId;
        }

        public Integer getWarningEquipNum() {
            return warningEquipNum;
        }

        public Integer getWarningStaffNum() {
            return warningStaffNum;
        }
    }
}
