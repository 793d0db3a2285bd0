/*
 * Nests the detail of one room in two levels: the outer bean holds a single Occupant describing
 * the room, and that Occupant holds the room's location, use, areas, dates and a list of
 * OccupantInfo people with their rank, department and area shares. Every value field is a String
 * and each object or list reference is stored as given, so a reader walks getRoomInfo, then
 * getPersonList, checking each for null. None of these classes implements Serializable.
 */
package com.obvoto.careasy.gongfang.beans.summary;

import java.util.List;

/** The detail of a room leaving use (removed, auctioned, rented, ...): the room and its occupants. */
public class DismantledHouseDetail {
    /**
     * Null until setRoomInfo is called; this object describes the room itself, with the people in
     * its personList.
     */
    private Occupant roomInfo;

    public Occupant getRoomInfo() {
        return roomInfo;
    }

    public void setRoomInfo(Occupant roomInfo) {
        this.roomInfo = roomInfo;
    }

    /**
     * Static nested, so it can be built without an outer instance and filled on its own before
     * being set.
     */
    public static class Occupant {
        private String roomName;
        private String roomLocation;
        private String useUnit;
        private String useWay;
        private String useStatus;
        /**
         * usageArea and constructionArea are separate strings; no rule here relates them or ties
         * them to the sum of the occupants' areas.
         */
        private String usageArea;
        private String constructionArea;
        /**
         * userCount is stored independently of personList, so it need not equal that list's size:
         * a userCount of "3" beside a two-entry list is not caught here.
         */
        private String userCount;
        private String allocateTime;
        /**
         * allocateTime and retreatTime are raw strings with no ordering check between them.
         */
        private String retreatTime;
        /**
         * Null until set; the setter keeps the caller's list, so changes to it show through
         * getPersonList.
         */
        private List<OccupantInfo> personList;

        public String getRoomName() {
            return roomName;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }

        public String getRoomLocation() {
            return roomLocation;
        }

        public void setRoomLocation(String roomLocation) {
            this.roomLocation = roomLocation;
        }

        public String getUseUnit() {
            return useUnit;
        }

        public void setUseUnit(String useUnit) {
            this.useUnit = useUnit;
        }

        public String getUseWay() {
            return useWay;
        }

        public void setUseWay(String useWay) {
            this.useWay = useWay;
        }

        public String getUseStatus() {
            return useStatus;
        }

        public void setUseStatus(String useStatus) {
            this.useStatus = useStatus;
        }

        public String getUsageArea() {
            return usageArea;
        }

        public void setUsageArea(String usageArea) {
            this.usageArea = usageArea;
        }

        public String getConstructionArea() {
            return constructionArea;
        }

        public void setConstructionArea(String constructionArea) {
            this.constructionArea = constructionArea;
        }

        public String getUserCount() {
            return userCount;
        }

        public void setUserCount(String userCount) {
            this.userCount = userCount;
        }

        public String getAllocateTime() {
            return allocateTime;
        }

        public void setAllocateTime(String allocateTime) {
            this.allocateTime = allocateTime;
        }

        public String getRetreatTime() {
            return retreatTime;
        }

        public void setRetreatTime(String retreatTime) {
            this.retreatTime = retreatTime;
        }

        public List<OccupantInfo> getPersonList() {
            return personList;
        }

        public void setPersonList(List<OccupantInfo> personList) {
            this.personList = personList;
        }

        /**
         * Outside code names it DismantledHouseDetail.Occupant.OccupantInfo; each instance is one
         * person with their own area figures.
         */
        public static class OccupantInfo {
            private String name;
            private String rank;
            private String department;
            private String standardArea;
            /**
             * standardArea and apportionedArea are both text, so comparing them needs parsing
             * first: as strings, "9.5" sorts after "10".
             */
            private String apportionedArea;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getRank() {
                return rank;
            }

            public void setRank(String rank) {
                this.rank = rank;
            }

            public String getDepartment() {
                return department;
            }

            public void setDepartment(String department) {
                this.department = department;
            }

            public String getStandardArea() {
                return standardArea;
            }

            public void setStandardArea(String standardArea) {
                this.standardArea = standardArea;
            }

            public String getApportionedArea() {
                return apportionedArea;
            }

            public void setApportionedArea(String apportionedArea) {
                this.apportionedArea = apportionedArea;
            }
        }
    }
}
