/*
 * Holds a saved route as its id plus its stops. Each OwnAddressListBean carries one stop's text,
 * city, string coordinates and position number. Both classes are Serializable, so the route can
 * travel whole in an Intent extra.
 */
package com.obvoto.careasy.baselib.base.address.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A saved route of the user: its id and its addresses in order (UP, VIA..., DOWN).
 */
public class CommonUsedRouteBean implements Serializable {
    private String routeId;
    /**
     * The list keeps the order it was given in; nothing here sorts it by sequence, so code that
     * needs UP first and DOWN last must order it itself.
     */
    private List<OwnAddressListBean> ownAddressList;

    public String getRouteId() {
        return routeId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public List<OwnAddressListBean> getOwnAddressList() {
        return ownAddressList;
    }

    public void setOwnAddressList(List<OwnAddressListBean> ownAddressList) {
        this.ownAddressList = ownAddressList;
    }

    /**
     * Must stay Serializable: writing the outer route out also writes every item in this list, and
     * a non-serializable item would make that fail.
     */
    public static class OwnAddressListBean implements Serializable {
        private String ownAddressId;
        /**
         * The stop's role (UP, VIA or DOWN) as a string, compared by exact text.
         */
        private String type;
        private String address;
        private String detailAddress;
        private String city;
        /**
         * Strings, so parsing with Double.parseDouble throws on null or empty values.
         */
        private String lat;
        private String lng;
        /**
         * An int, so a missing value reads as 0 rather than null, and a 0 can't be told apart from
         * an unset position.
         */
        private int sequence;

        public String getOwnAddressId() {
            return ownAddressId;
        }

        public void setOwnAddressId(String ownAddressId) {
            this.ownAddressId = ownAddressId;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getDetailAddress() {
            return detailAddress;
        }

        public void setDetailAddress(String detailAddress) {
            this.detailAddress = detailAddress;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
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

        public int getSequence() {
            return sequence;
        }

        public void setSequence(int sequence) {
            this.sequence = sequence;
        }
    }
}
