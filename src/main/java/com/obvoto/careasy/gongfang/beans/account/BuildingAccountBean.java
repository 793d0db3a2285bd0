/*
 * Holds a list of building rows, each row a ListBean of text fields describing one building and
 * how its area is used. The outer object only wraps the list, and every row value, including
 * floors, area and date, stays a String, so nothing here parses, checks or sums them. Both classes
 * implement Serializable so the whole page can be serialized together with its rows.
 */
package com.obvoto.careasy.gongfang.beans.account;

import java.util.List;
import java.io.Serializable;

/** A page of the building account. */
public class BuildingAccountBean implements Serializable {
    /**
     * Null until setList is called; the setter keeps the caller's list reference, so later changes
     * to that list show through getList.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static nested, so a row can be created without an outer instance; it must stay Serializable
     * too, or serializing an outer bean with rows fails with NotSerializableException.
     */
    public static class ListBean implements Serializable {
        private String name;
        private String structure;
        private String floors;
        private String area;
        private String date;
        private String acquireWay;
        private String useUnit;
        /**
         * The three use areas and unusedArea are separate strings, and the class does not require
         * them to add up to area.
         */
        private String officeUseArea;
        private String technicalUseArea;
        private String attachedUseArea;
        private String unusedArea;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getStructure() {
            return structure;
        }

        public void setStructure(String structure) {
            this.structure = structure;
        }

        public String getFloors() {
            return floors;
        }

        public void setFloors(String floors) {
            this.floors = floors;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getAcquireWay() {
            return acquireWay;
        }

        public void setAcquireWay(String acquireWay) {
            this.acquireWay = acquireWay;
        }

        public String getUseUnit() {
            return useUnit;
        }

        public void setUseUnit(String useUnit) {
            this.useUnit = useUnit;
        }

        public String getOfficeUseArea() {
            return officeUseArea;
        }

        public void setOfficeUseArea(String officeUseArea) {
            this.officeUseArea = officeUseArea;
        }

        public String getTechnicalUseArea() {
            return technicalUseArea;
        }

        public void setTechnicalUseArea(String technicalUseArea) {
            this.technicalUseArea = technicalUseArea;
        }

        public String getAttachedUseArea() {
            return attachedUseArea;
        }

        public void setAttachedUseArea(String attachedUseArea) {
            this.attachedUseArea = attachedUseArea;
        }

        public String getUnusedArea() {
            return unusedArea;
        }

        public void setUnusedArea(String unusedArea) {
            this.unusedArea = unusedArea;
        }
    }
}
