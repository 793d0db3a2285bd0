/*
 * Holds one airport or station record (city names and codes, text coordinates, arrival and
 * departure times, address and carrier) and carries it through Android Parcels. writeToParcel
 * flattens all thirteen String fields in a fixed order, and the Parcel constructor, reached
 * through CREATOR, rebuilds them in that same order. Apart from parcelling, the setters and
 * getters are the only access to the fields. Every value is kept as a String, so callers must
 * parse lat and lng themselves before treating them as numbers.
 */
package com.obvoto.careasy.baselib.siwuperson.travel.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Des : 返回的机场或者车站信息
 */
public class AirportOrStationBean  implements Parcelable {

    private String city;
    private String locationName;
    private String depPort;
    /**
     * Latitude and longitude are stored as the text they were set to; nothing here checks format
     * or range, so a null or non-numeric value passes through parcelling unchanged.
     */
    private String lat;
    private String lng;
    private String arrCity;
    private String depCity;
    private String arrTime;//到达时间
    private String depTime;//出发时间
    /**
     * The two city codes are declared here but are the last two values written to the parcel, so
     * declaration order is not parcel order; when adding a field, follow writeToParcel, not this
     * list.
     */
    private String arrCityCode;
    private String deptCityCode;

    private String address;
    private String airlineCom;//航空公司

    public String getArrCityCode() {
        return arrCityCode;
    }

    public void setArrCityCode(String arrCityCode) {
        this.arrCityCode = arrCityCode;
    }

    public String getDeptCityCode() {
        return deptCityCode;
    }

    public void setDeptCityCode(String deptCityCode) {
        this.deptCityCode = deptCityCode;
    }

    public String getDepTime() {
        return depTime;
    }

    public void setDepTime(String depTime) {
        this.depTime = depTime;
    }

    public String getAirlineCom() {
        return airlineCom;
    }

    public void setAirlineCom(String airlineCom) {
        this.airlineCom = airlineCom;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Gives an instance with every field null, to be filled through the setters; the Parcel
     * constructor is the other way to build one.
     */
    public AirportOrStationBean() {
    }

    public String getArrTime() {
        return arrTime;
    }

    public void setArrTime(String arrTime) {
        this.arrTime = arrTime;
    }

    /**
     * Static accessor that returns the same CREATOR instance the framework uses to unparcel this
     * type.
     */
    public static Creator<AirportOrStationBean> getCREATOR() {
        return CREATOR;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArrCity() {
        return arrCity;
    }

    public void setArrCity(String arrCity) {
        this.arrCity = arrCity;
    }

    public String getDepCity() {
        return depCity;
    }

    public void setDepCity(String depCity) {
        this.depCity = depCity;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getDepPort() {
        return depPort;
    }

    public void setDepPort(String depPort) {
        this.depPort = depPort;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so an unset field comes back as null after the round trip
        // instead of failing; the position of each call here is the contract the Parcel
        // constructor depends on.
        dest.writeString(this.city);
        dest.writeString(this.locationName);
        dest.writeString(this.depPort);
        dest.writeString(this.lat);
        dest.writeString(this.lng);
        dest.writeString(this.arrCity);
        dest.writeString(this.depCity);
        dest.writeString(this.arrTime);
        dest.writeString(this.address);
        dest.writeString(this.depTime);
        dest.writeString(this.airlineCom);
        dest.writeString(this.arrCityCode);
        dest.writeString(this.deptCityCode);
    }

    /**
     * Reads must mirror writeToParcel one for one: city, locationName, depPort, lat, lng, arrCity,
     * depCity, arrTime, address, depTime, airlineCom, arrCityCode, deptCityCode. Adding a field
     * means adding it at the same position in both
     * places.
     */
    protected AirportOrStationBean(Parcel in) {
        this.city = in.readString();
        this.locationName = in.readString();
        this.depPort = in.readString();
        this.lat = in.readString();
        this.lng = in.readString();
        this.arrCity = in.readString();
        this.depCity = in.readString();
        this.arrTime = in.readString();
        this.address = in.readString();
        this.depTime = in.readString();
        this.airlineCom = in.readString();
        this.arrCityCode = in.readString();
        this.deptCityCode = in.readString();

    }

    /**
     * Android looks this field up by the exact name CREATOR when unparcelling, so it must stay
     * public static final with that name; createFromParcel just hands the parcel to the protected
     * constructor.
     */
    public static final Creator<AirportOrStationBean> CREATOR = new Creator<AirportOrStationBean>() {

        @Override
        public AirportOrStationBean createFromParcel(Parcel source) {
            return new AirportOrStationBean(source);
        }

        @Override
        public AirportOrStationBean[] newArray(int size) {
            // Returns an array of nulls of the requested size, which the framework then fills when
            // reading arrays of this type.
            return new AirportOrStationBean[size];
        }
    };

    /**
     * Lists nine of the parcelled fields; depTime, airlineCom and the city codes are not shown.
     */
    @Override
    public String toString() {
        return "AirportOrStationBean{" +
                "city='" + city + '\'' +
                ", locationName='" + locationName + '\'' +
                ", depPort='" + depPort + '\'' +
                ", lat='" + lat + '\'' +
                ", lng='" + lng + '\'' +
                ", arrCity='" + arrCity + '\'' +
                ", depCity='" + depCity + '\'' +
                ", arrTime='" + arrTime + '\'' +
                ", address='" + address + '\'' +
                '}';
    }


    @Override
    public int describeContents() {
        // Zero means the parcelled form holds no file descriptors, which matches a body that
        // writes only Strings.
        return 0;
    }
}
