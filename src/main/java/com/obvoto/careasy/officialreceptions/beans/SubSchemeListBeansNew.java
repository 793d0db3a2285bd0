/*
 * Groups four nested serializable row types, one each for accommodation, car, meal and meeting
 * sub-plans; the outer class has no fields of its own. A car row holds two nested lists: one pairs
 * a car type name with a number, the other names specific cars with their drivers. A meal row
 * nests a per-day list with breakfast, lunch and supper remarks. Counts and times are all strings,
 * so parsing and range checks fall to callers. Every list is stored and returned by reference.
 */
package com.obvoto.careasy.officialreceptions.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 子计划列表 (per kind)
 */
public class SubSchemeListBeansNew implements Serializable {

    /**
     * One hotel entry with a count and a remark for each of four room kinds (luxSuite, suite,
     * standard and separate), plus an overall remark and an id.
     */
    public static class PlanAccommodation2ResponseListBean implements Serializable {
        private String luxSuiteRemark;
        /**
         * A general remark, kept separate from the four per-room remarks.
         */
        private String remark;
        private String hotelName;
        private String suiteRemark;
        private String separateRemark;
        private String standardRemark;
        /**
         * Room counts are strings, so null, empty or non-numeric text is kept as is. A total must
         * be parsed and summed by the caller: standardNum "2" and suiteNum "1" give 3 rooms only
         * after both are parsed.
         */
        private String luxSuiteNum;
        private String suiteNum;
        private String standardNum;
        private String separateNum;
        private String id;

        public String getLuxSuiteRemark() {
            return luxSuiteRemark;
        }

        public void setLuxSuiteRemark(String luxSuiteRemark) {
            this.luxSuiteRemark = luxSuiteRemark;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getHotelName() {
            return hotelName;
        }

        public void setHotelName(String hotelName) {
            this.hotelName = hotelName;
        }

        public String getSuiteRemark() {
            return suiteRemark;
        }

        public void setSuiteRemark(String suiteRemark) {
            this.suiteRemark = suiteRemark;
        }

        public String getSeparateRemark() {
            return separateRemark;
        }

        public void setSeparateRemark(String separateRemark) {
            this.separateRemark = separateRemark;
        }

        public String getStandardRemark() {
            return standardRemark;
        }

        public void setStandardRemark(String standardRemark) {
            this.standardRemark = standardRemark;
        }

        public String getLuxSuiteNum() {
            return luxSuiteNum;
        }

        public void setLuxSuiteNum(String luxSuiteNum) {
            this.luxSuiteNum = luxSuiteNum;
        }

        public String getSuiteNum() {
            return suiteNum;
        }

        public void setSuiteNum(String suiteNum) {
            this.suiteNum = suiteNum;
        }

        public String getStandardNum() {
            return standardNum;
        }

        public void setStandardNum(String standardNum) {
            this.standardNum = standardNum;
        }

        public String getSeparateNum() {
            return separateNum;
        }

        public void setSeparateNum(String separateNum) {
            this.separateNum = separateNum;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    /**
     * One car entry from a sending unit. carDetailList pairs car type names with numbers, and
     * carHandleList lists individual cars with drivers. The two lists are independent and may
     * differ in length.
     */
    public static class PlanCar2ResponseListBean implements Serializable {
        private String remark;
        /**
         * Null until set. An empty list and null are distinct states, and the bean doesn't merge
         * them.
         */
        private List<CarHandleListBean> carHandleList;
        /**
         * A unit name only, with no unit id, so matching it to a unit means comparing text.
         */
        private String sendCarUnitName;
        private List<CarDetailListListBean> carDetailList;
        private String id;

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public List<CarHandleListBean> getCarHandleList() {
            return carHandleList;
        }

        public void setCarHandleList(List<CarHandleListBean> carHandleList) {
            this.carHandleList = carHandleList;
        }

        public String getSendCarUnitName() {
            return sendCarUnitName;
        }

        public void setSendCarUnitName(String sendCarUnitName) {
            this.sendCarUnitName = sendCarUnitName;
        }

        public List<CarDetailListListBean> getCarDetailList() {
            return carDetailList;
        }

        public void setCarDetailList(List<CarDetailListListBean> carDetailList) {
            this.carDetailList = carDetailList;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * A car type name with a count as text. For two entries with counts "2" and "3", a caller
         * that parses both gets 5 cars.
         */
        public static class CarDetailListListBean implements Serializable {
            private String carTypeName;
            private String carTypeNum;

            public String getCarTypeName() {
                return carTypeName;
            }

            public void setCarTypeName(String carTypeName) {
                this.carTypeName = carTypeName;
            }

            public String getCarTypeNum() {
                return carTypeNum;
            }

            public void setCarTypeNum(String carTypeNum) {
                this.carTypeNum = carTypeNum;
            }
        }

        /**
         * One car: its type name, its car number, and the driver's name and phone, all strings.
         */
        public static class CarHandleListBean implements Serializable {
            private String carTypeName;
            private String carNo;
            private String driverUserRealName;
            /**
             * Kept as text, so leading zeros and separators survive.
             */
            private String driverUserPhone;

            public String getCarTypeName() {
                return carTypeName;
            }

            public void setCarTypeName(String carTypeName) {
                this.carTypeName = carTypeName;
            }

            public String getCarNo() {
                return carNo;
            }

            public void setCarNo(String carNo) {
                this.carNo = carNo;
            }

            public String getDriverUserRealName() {
                return driverUserRealName;
            }

            public void setDriverUserRealName(String driverUserRealName) {
                this.driverUserRealName = driverUserRealName;
            }

            public String getDriverUserPhone() {
                return driverUserPhone;
            }

            public void setDriverUserPhone(String driverUserPhone) {
                this.driverUserPhone = driverUserPhone;
            }
        }
    }

    /**
     * A meal entry with type, times type, a time, hotel and dinner names, an accompanying leader,
     * two head counts and a remark, plus a per-day list.
     */
    public static class PlanMeals2ResponseListBean implements Serializable {
        /**
         * mealsType and mealsTimesType are text, and their allowed values aren't checked here.
         */
        private String mealsType;
        private String mealsTimesType;
        /**
         * A single time string at this level, while each DailyResponseListBean carries its own
         * mealsTime. Nothing here keeps them consistent.
         */
        private String mealsTime;
        private String hotelName;
        private String mealsDinnerName;
        private String accompanyLeader;
        /**
         * Two separate counts as text. A total such as mealsPersonNum "8" plus accompanyPersonNum
         * "2" = 10 exists only if the caller parses and adds them.
         */
        private String mealsPersonNum;
        private String accompanyPersonNum;
        private String remark;
        private List<DailyResponseListBean> dailyResponseList;
        private String id;

        public String getMealsType() {
            return mealsType;
        }

        public void setMealsType(String mealsType) {
            this.mealsType = mealsType;
        }

        public String getMealsTimesType() {
            return mealsTimesType;
        }

        public void setMealsTimesType(String mealsTimesType) {
            this.mealsTimesType = mealsTimesType;
        }

        public String getMealsTime() {
            return mealsTime;
        }

        public void setMealsTime(String mealsTime) {
            this.mealsTime = mealsTime;
        }

        public String getHotelName() {
            return hotelName;
        }

        public void setHotelName(String hotelName) {
            this.hotelName = hotelName;
        }

        public String getMealsDinnerName() {
            return mealsDinnerName;
        }

        public void setMealsDinnerName(String mealsDinnerName) {
            this.mealsDinnerName = mealsDinnerName;
        }

        public String getAccompanyLeader() {
            return accompanyLeader;
        }

        public void setAccompanyLeader(String accompanyLeader) {
            this.accompanyLeader = accompanyLeader;
        }

        public String getMealsPersonNum() {
            return mealsPersonNum;
        }

        public void setMealsPersonNum(String mealsPersonNum) {
            this.mealsPersonNum = mealsPersonNum;
        }

        public String getAccompanyPersonNum() {
            return accompanyPersonNum;
        }

        public void setAccompanyPersonNum(String accompanyPersonNum) {
            this.accompanyPersonNum = accompanyPersonNum;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        /**
         * Returns the stored list itself, so a caller adding or removing a day changes this bean.
         */
        public List<DailyResponseListBean> getDailyResponseList() {
            return dailyResponseList;
        }

        public void setDailyResponseList(List<DailyResponseListBean> dailyResponseList) {
            this.dailyResponseList = dailyResponseList;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * One day's row: a mealsTime string and three remarks, one per meal. Any of them may be
         * null.
         */
        public static class DailyResponseListBean implements Serializable {
            private String mealsTime;
            private String breakfastRemark;
            private String lunchRemark;
            private String supperRemark;

            public String getMealsTime() {
                return mealsTime;
            }

            public void setMealsTime(String mealsTime) {
                this.mealsTime = mealsTime;
            }

            public String getBreakfastRemark() {
                return breakfastRemark;
            }

            public void setBreakfastRemark(String breakfastRemark) {
                this.breakfastRemark = breakfastRemark;
            }

            public String getLunchRemark() {
                return lunchRemark;
            }

            public void setLunchRemark(String lunchRemark) {
                this.lunchRemark = lunchRemark;
            }

            public String getSupperRemark() {
                return supperRemark;
            }

            public void setSupperRemark(String supperRemark) {
                this.supperRemark = supperRemark;
            }
        }
    }

    /**
     * A meeting entry with name, hotel, start time, head count, description, arrange, remark and
     * id, all text.
     */
    public static class PlanMeeting2ResponseListBean implements Serializable {
        private String remark;
        private String hotelName;
        /**
         * Only a start is stored; this row has no end time.
         */
        private String startTime;
        private String meetName;
        /**
         * A count as text, not parsed or range-checked here.
         */
        private String personNum;
        private String description;
        private String id;
        /**
         * arrange, description and remark are three separate free-text fields; none is derived
         * from another.
         */
        private String arrange;

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getHotelName() {
            return hotelName;
        }

        public void setHotelName(String hotelName) {
            this.hotelName = hotelName;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getMeetName() {
            return meetName;
        }

        public void setMeetName(String meetName) {
            this.meetName = meetName;
        }

        public String getPersonNum() {
            return personNum;
        }

        public void setPersonNum(String personNum) {
            this.personNum = personNum;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getArrange() {
            return arrange;
        }

        public void setArrange(String arrange) {
            this.arrange = arrange;
        }
    }
}
