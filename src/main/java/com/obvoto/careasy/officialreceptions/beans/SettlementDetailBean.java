/*
 * Groups, as static nested classes, the record types that make up one settlement detail:
 * attachments, meetings, meals, accommodation and two kinds of description-plus-cost lines. The
 * outer class has no fields or methods of its own, so it only acts as a namespace, and each nested
 * class is created directly, e.g. new SettlementDetailBean.MealBean(). Every nested class is a
 * plain mutable holder whose setters store the given value without checks and whose getters return
 * it unchanged. Unset fields read as null, 0 or 0.0f, and none of these classes implements
 * Serializable.
 */
package com.obvoto.careasy.officialreceptions.beans;

/**
 * 用于公务接待费用报销详情
 */
public class SettlementDetailBean {

    /**
     * Describes one file by an id, a name and three separate address strings; nothing here joins
     * prefixUrl and fileUrl into absoluteUrl, so whatever fills the bean must set each address it
     * needs.
     */
    public static class AttachmentBean {

        private String id;
        private String fileName;
        private String fileUrl;
        private String prefixUrl;
        private String absoluteUrl;


        public void setId(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public String getPrefixUrl() {
            return prefixUrl;
        }

        public void setPrefixUrl(String prefixUrl) {
            this.prefixUrl = prefixUrl;
        }

        public String getAbsoluteUrl() {
            return absoluteUrl;
        }

        public void setAbsoluteUrl(String absoluteUrl) {
            this.absoluteUrl = absoluteUrl;
        }
    }

    /**
     * Holds one meeting line; settlementId is only stored and never checked, and meetingPlace and
     * meetingPlaceName are independent fields, so setting one does not update the other.
     */
    public static class MeetingBean {

        private String id;
        private String settlementId;
        private String meetingTime;
        private String meetingPlace;
        private String meetingPlaceName;
        private String roomName;
        /**
         * Set only through setCost and never computed from the other meeting fields; it stays 0.0f
         * until set.
         */
        private float cost;

        public void setId(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public void setSettlementId(String settlementId) {
            this.settlementId = settlementId;
        }

        public String getSettlementId() {
            return settlementId;
        }

        public void setMeetingTime(String meetingTime) {
            this.meetingTime = meetingTime;
        }

        public String getMeetingTime() {
            return meetingTime;
        }

        public void setMeetingPlace(String meetingPlace) {
            this.meetingPlace = meetingPlace;
        }

        public String getMeetingPlace() {
            return meetingPlace;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }

        public String getRoomName() {
            return roomName;
        }

        public void setCost(float cost) {
            this.cost = cost;
        }

        public float getCost() {
            return cost;
        }

        public String getMeetingPlaceName() {
            return meetingPlaceName;
        }

        public void setMeetingPlaceName(String meetingPlaceName) {
            this.meetingPlaceName = meetingPlaceName;
        }
    }

    /**
     * A cost line made of a description and an amount, tied to a settlement only through the
     * settlementId string it stores.
     */
    public static class OtherBean {

        private String id;
        private String settlementId;
        private String description;
        private float cost;

        public void setId(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public void setSettlementId(String settlementId) {
            this.settlementId = settlementId;
        }

        public String getSettlementId() {
            return settlementId;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getDescription() {
            return description;
        }

        public void setCost(float cost) {
            this.cost = cost;
        }

        public float getCost() {
            return cost;
        }
    }

    /**
     * Has the same four fields and accessors as OtherBean but is a separate type with no shared
     * supertype besides Object, so neither can be passed where the other is expected, and a field
     * added to one is not added to the other.
     */
    public static class PrintBean {

        private String id;
        private String settlementId;
        private String description;
        private float cost;

        public void setId(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public void setSettlementId(String settlementId) {
            this.settlementId = settlementId;
        }

        public String getSettlementId() {
            return settlementId;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getDescription() {
            return description;
        }

        public void setCost(float cost) {
            this.cost = cost;
        }

        public float getCost() {
            return cost;
        }
    }

    /**
     * Holds one meal line; unlike OtherBean and PrintBean it has no settlementId, and its
     * identifier is named settlementMealsId, so a JavaBeans-style reader sees a property
     * settlementMealsId, not id.
     */
    public static class MealBean {

        private String settlementMealsId;
        private String mealsCostType;
        private String description;
        private String mealsTime;
        private int peopleNum;
        /**
         * costStandard is an int while drinksFee and cost are floats, so a fractional standard
         * such as 95.5 cannot be held here and must be made whole by the caller before
         * setCostStandard.
         */
        private int costStandard;
        private float drinksFee;
        /**
         * cost is stored on its own; no method here derives it from peopleNum, costStandard or
         * drinksFee, so changing any of those leaves cost as it was until setCost is called again.
         */
        private float cost;

        public void setSettlementMealsId(String settlementMealsId) {
            this.settlementMealsId = settlementMealsId;
        }

        public String getSettlementMealsId() {
            return settlementMealsId;
        }

        public void setMealsCostType(String mealsCostType) {
            this.mealsCostType = mealsCostType;
        }

        public String getMealsCostType() {
            return mealsCostType;
        }

        public void setMealsTime(String mealsTime) {
            this.mealsTime = mealsTime;
        }

        public String getMealsTime() {
            return mealsTime;
        }

        public void setPeopleNum(int peopleNum) {
            this.peopleNum = peopleNum;
        }

        public int getPeopleNum() {
            return peopleNum;
        }

        public void setCostStandard(int costStandard) {
            this.costStandard = costStandard;
        }

        public int getCostStandard() {
            return costStandard;
        }

        public void setDrinksFee(float drinksFee) {
            this.drinksFee = drinksFee;
        }

        public float getDrinksFee() {
            return drinksFee;
        }

        public void setCost(float cost) {
            this.cost = cost;
        }

        public float getCost() {
            return cost;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getDescription() {
            return description;
        }
    }

    /**
     * Holds one accommodation line identified by settlementAccommodationId; the stay start and end
     * times are plain strings with no parsing or ordering check, so an end before the start is
     * stored as given.
     */
    public static class HotelBean {

        private String settlementAccommodationId;
        private String stayStartTime;
        private String stayEndTime;
        private String place;
        /**
         * placeName is set apart from place, and the two are not kept in step.
         */
        private String placeName;
        private int amount;
        private String roomType;
        /**
         * price and days are ints and cost is a float; cost is not computed from amount, price and
         * days here, so each is set separately and nothing keeps them consistent.
         */
        private int price;
        private int days;
        private float cost;

        public void setSettlementAccommodationId(String settlementAccommodationId) {
            this.settlementAccommodationId = settlementAccommodationId;
        }

        public String getSettlementAccommodationId() {
            return settlementAccommodationId;
        }

        public void setStayStartTime(String stayStartTime) {
            this.stayStartTime = stayStartTime;
        }

        public String getStayStartTime() {
            return stayStartTime;
        }

        public void setStayEndTime(String stayEndTime) {
            this.stayEndTime = stayEndTime;
        }

        public String getStayEndTime() {
            return stayEndTime;
        }

        public void setPlace(String place) {
            this.place = place;
        }

        public String getPlace() {
            return place;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public int getAmount() {
            return amount;
        }

        public void setRoomType(String roomType) {
            this.roomType = roomType;
        }

        public String getRoomType() {
            return roomType;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getPrice() {
            return price;
        }

        public void setDays(int days) {
            this.days = days;
        }

        public int getDays() {
            return days;
        }

        public void setCost(float cost) {
            this.cost = cost;
        }

        public float getCost() {
            return cost;
        }

        public String getPlaceName() {
            return placeName;
        }

        public void setPlaceName(String placeName) {
            this.placeName = placeName;
        }
    }
}
