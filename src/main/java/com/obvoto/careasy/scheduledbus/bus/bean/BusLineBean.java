/*
 * Holds one bus line record as string fields, two bean lists, a nested car-and-name rule, a color
 * and two UI flags, and moves the whole object across Android Parcels. Callers fill it through
 * setters. writeToParcel and the Parcel constructor must handle the same values in the same order,
 * because a Parcel carries no field names and each read takes whatever value comes next. CREATOR
 * is the entry point Android uses to rebuild instances, and it hands the Parcel to that
 * constructor.
 */
package com.obvoto.careasy.scheduledbus.bus.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Every field is a String except the two lists, the nested rule and the two boolean flags.
 * Count-like values such as carSeatNum, passengerNum and stationNum are therefore held as text,
 * and nothing here converts or checks them.
 */
public class BusLineBean implements Parcelable {

    private String id;
    private String name;
    private String cycle;
    private String cycleRule;
    private String shift;

    private String type;

    private String idStartStation;
    private String idEndStation;

    private String logicalDeletion;
    private String idUserCreate;
    private String idOrg;

    private String carNo;
    private String carType;
    private String carSeatNum;

    private String idDriver;
    private String nameDriver;
    private String phoneDriver;

    private String passengerNum;

    private String stationNum;
    private String timeTake;

    private String nameStartStation;
    private String nameEndStation;

    private String cycleName;
    private String shiftName;

    private String fav;

    /**
     * Both lists are written with writeTypedList, so their element types must supply a CREATOR,
     * which the Parcel constructor hands to createTypedArrayList.
     */
    private ArrayList<TrackBean> trackEntities;
    private ArrayList<StationBean> stationEntities;

    /**
     * Returns the stored list itself, not a copy, so a caller's changes to it show up in this
     * bean.
     */
    public ArrayList<TrackBean> getTrackEntities() {
        return trackEntities;
    }

    public void setTrackEntities(ArrayList<TrackBean> trackEntities) {
        this.trackEntities = trackEntities;
    }

    public ArrayList<StationBean> getStationEntities() {
        return stationEntities;
    }

    public void setStationEntities(ArrayList<StationBean> stationEntities) {
        this.stationEntities = stationEntities;
    }

    /**
     * Being static, it holds no reference to an enclosing BusLineBean and can be created and
     * parcelled on its own. Its two strings travel as carNo and then name.
     */
    public static class QueryMatchRuleBean implements Parcelable {
        private String carNo;
        private String name;

        public String getCarNo() {
            return carNo;
        }

        public void setCarNo(String carNo) {
            this.carNo = carNo;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The protected constructor reads these back in the same order; swapping either side
            // would put each value into the other field.
            dest.writeString(this.carNo);
            dest.writeString(this.name);
        }

        public QueryMatchRuleBean() {
        }

        protected QueryMatchRuleBean(Parcel in) {
            this.carNo = in.readString();
            this.name = in.readString();
        }

        /**
         * Android locates this field by the exact name CREATOR when rebuilding the object, as
         * readParcelable in the outer class does.
         */
        public static final Creator<QueryMatchRuleBean> CREATOR = new Creator<QueryMatchRuleBean>() {
            @Override
            public QueryMatchRuleBean createFromParcel(Parcel source) {
                return new QueryMatchRuleBean(source);
            }

            @Override
            public QueryMatchRuleBean[] newArray(int size) {
                return new QueryMatchRuleBean[size];
            }
        };
    }

    /**
     * Written with writeParcelable, which also records the object's class name, so the reading
     * side needs a class loader that can find QueryMatchRuleBean.
     */
    private QueryMatchRuleBean queryMatchRule;


    private String color;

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

    public String getCycle() {
        return cycle;
    }

    public void setCycle(String cycle) {
        this.cycle = cycle;
    }

    public String getCycleRule() {
        return cycleRule;
    }

    public void setCycleRule(String cycleRule) {
        this.cycleRule = cycleRule;
    }

    public String getShift() {
        return shift;
    }

    public void setShift(String shift) {
        this.shift = shift;
    }

    public String getIdStartStation() {
        return idStartStation;
    }

    public void setIdStartStation(String idStartStation) {
        this.idStartStation = idStartStation;
    }

    public String getIdEndStation() {
        return idEndStation;
    }

    public void setIdEndStation(String idEndStation) {
        this.idEndStation = idEndStation;
    }

    public String getLogicalDeletion() {
        return logicalDeletion;
    }

    public void setLogicalDeletion(String logicalDeletion) {
        this.logicalDeletion = logicalDeletion;
    }

    public String getIdUserCreate() {
        return idUserCreate;
    }

    public void setIdUserCreate(String idUserCreate) {
        this.idUserCreate = idUserCreate;
    }

    public String getIdOrg() {
        return idOrg;
    }

    public void setIdOrg(String idOrg) {
        this.idOrg = idOrg;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getCarSeatNum() {
        return carSeatNum;
    }

    public void setCarSeatNum(String carSeatNum) {
        this.carSeatNum = carSeatNum;
    }

    public String getIdDriver() {
        return idDriver;
    }

    public void setIdDriver(String idDriver) {
        this.idDriver = idDriver;
    }

    public String getNameDriver() {
        return nameDriver;
    }

    public void setNameDriver(String nameDriver) {
        this.nameDriver = nameDriver;
    }

    public String getPhoneDriver() {
        return phoneDriver;
    }

    public void setPhoneDriver(String phoneDriver) {
        this.phoneDriver = phoneDriver;
    }

    public String getPassengerNum() {
        return passengerNum;
    }

    public void setPassengerNum(String passengerNum) {
        this.passengerNum = passengerNum;
    }

    public String getStationNum() {
        return stationNum;
    }

    public void setStationNum(String stationNum) {
        this.stationNum = stationNum;
    }

    public String getTimeTake() {
        return timeTake;
    }

    public void setTimeTake(String timeTake) {
        this.timeTake = timeTake;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNameStartStation() {
        return nameStartStation;
    }

    public void setNameStartStation(String nameStartStation) {
        this.nameStartStation = nameStartStation;
    }

    public String getNameEndStation() {
        return nameEndStation;
    }

    public void setNameEndStation(String nameEndStation) {
        this.nameEndStation = nameEndStation;
    }

    public String getCycleName() {
        return cycleName;
    }

    public void setCycleName(String cycleName) {
        this.cycleName = cycleName;
    }

    public String getShiftName() {
        return shiftName;
    }

    public void setShiftName(String shiftName) {
        this.shiftName = shiftName;
    }

    public String getFav() {
        return fav;
    }

    public void setFav(String fav) {
        this.fav = fav;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public QueryMatchRuleBean getQueryMatchRule() {
        return queryMatchRule;
    }

    public void setQueryMatchRule(QueryMatchRuleBean queryMatchRule) {
        this.queryMatchRule = queryMatchRule;
    }


    /**
     * Starts false and, like isCanDelete, is written into the Parcel, so a selection set before
     * the bean is passed on is still set after it is rebuilt.
     */
    private boolean isSelected = false;

    //标记收藏列表中可以删除的记录
    private boolean isCanDelete = false;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isCanDelete() {
        return isCanDelete;
    }

    public void setCanDelete(boolean canDelete) {
        isCanDelete = canDelete;
    }

    /**
     * 0 means the contents hold no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the wire format. type comes after timeTake, and stationEntities comes
        // before trackEntities, unlike the field declarations. Any new field must be added at the
        // same position here and in the Parcel constructor.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.cycle);
        dest.writeString(this.cycleRule);
        dest.writeString(this.shift);
        dest.writeString(this.idStartStation);
        dest.writeString(this.idEndStation);
        dest.writeString(this.logicalDeletion);
        dest.writeString(this.idUserCreate);
        dest.writeString(this.idOrg);
        dest.writeString(this.carNo);
        dest.writeString(this.carType);
        dest.writeString(this.carSeatNum);
        dest.writeString(this.idDriver);
        dest.writeString(this.nameDriver);
        dest.writeString(this.phoneDriver);
        dest.writeString(this.passengerNum);
        dest.writeString(this.stationNum);
        dest.writeString(this.timeTake);
        dest.writeString(this.type);
        // The station list goes before the track list; the constructor reads them with
        // StationBean.CREATOR and then TrackBean.CREATOR in that order.
        dest.writeTypedList(this.stationEntities);
        dest.writeTypedList(this.trackEntities);
        dest.writeString(this.nameStartStation);
        dest.writeString(this.nameEndStation);
        dest.writeString(this.cycleName);
        dest.writeString(this.shiftName);
        dest.writeString(this.fav);
        dest.writeString(this.color);
        // The flags are passed on so the nested rule is written under the same conditions as this
        // bean.
        dest.writeParcelable(this.queryMatchRule, flags);
        // Each boolean takes one byte: 1 for true, 0 for false. The constructor treats any
        // non-zero byte as true, so true is written as 1 and reads back as true.
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isCanDelete ? (byte) 1 : (byte) 0);
    }

    /**
     * Leaves every reference field null, including both lists and the rule, while the two flags
     * start false.
     */
    public BusLineBean() {
    }

    /**
     * Each read consumes the next value, so this sequence must mirror writeToParcel exactly;
     * otherwise every later field receives a shifted value.
     */
    protected BusLineBean(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.cycle = in.readString();
        this.cycleRule = in.readString();
        this.shift = in.readString();
        this.idStartStation = in.readString();
        this.idEndStation = in.readString();
        this.logicalDeletion = in.readString();
        this.idUserCreate = in.readString();
        this.idOrg = in.readString();
        this.carNo = in.readString();
        this.carType = in.readString();
        this.carSeatNum = in.readString();
        this.idDriver = in.readString();
        this.nameDriver = in.readString();
        this.phoneDriver = in.readString();
        this.passengerNum = in.readString();
        this.stationNum = in.readString();
        this.timeTake = in.readString();
        this.type = in.readString();
        // Uses the element CREATORs instead of a class loader, because typed lists are written
        // without class names.
        this.stationEntities = in.createTypedArrayList(StationBean.CREATOR);
        this.trackEntities = in.createTypedArrayList(TrackBean.CREATOR);
        this.nameStartStation = in.readString();
        this.nameEndStation = in.readString();
        this.cycleName = in.readString();
        this.shiftName = in.readString();
        this.fav = in.readString();
        this.color = in.readString();
        // QueryMatchRuleBean's class loader resolves the class name that writeParcelable stored.
        this.queryMatchRule = in.readParcelable(QueryMatchRuleBean.class.getClassLoader());
        this.isSelected = in.readByte() != 0;
        this.isCanDelete = in.readByte() != 0;
    }

    /**
     * newArray only allocates an array of nulls of the requested size.
     */
    public static final Creator<BusLineBean> CREATOR = new Creator<BusLineBean>() {
        @Override
        public BusLineBean createFromParcel(Parcel source) {
            return new BusLineBean(source);
        }

        @Override
        public BusLineBean[] newArray(int size) {
            return new BusLineBean[size];
        }
    };
}
