/*
 * One picker entry that carries the fields of both a saved address and a saved route. The species
 * value tells the entry's kind, and a route entry can also carry its stops in ownAddressList. Like
 * the other beans, it is a plain serializable holder whose accessors do no checks.
 */
package com.obvoto.careasy.baselib.base.address.bean;

import java.io.Serializable;
import java.util.List;

/**
 * An entry of the address picker: species 1 saved address, 2 saved route, 3 history address.
 */
public class TBCommonAddressAndRouteBean implements Serializable {
    private String routeId;
    /**
     * A string like the saved beans' type, kept apart from species, which is what decides the
     * entry's kind.
     */
    private String type;
    private String address;
    private String detailAddress;
    private String city;
    /**
     * Kept as strings; callers must parse them and guard against null or empty values.
     */
    private String lat;
    private String lng;
    /**
     * Null unless set; code that reads them for any species has to allow for that.
     */
    private String upAddress;
    private String downAddress;
    /**
     * An int that defaults to 0 when never set, and 0 matches none of the kinds 1, 2 or 3. A
     * caller that branches on species should treat any other value as unknown.
     */
    private int species;
    /**
     * Null unless set; a saved address or history entry may leave it empty, so check before
     * iterating.
     */
    private List<OwnAddressListBean> ownAddressList;

    public String getRouteId() {
        return routeId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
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

    public String getUpAddress() {
        return upAddress;
    }

    public void setUpAddress(String upAddress) {
        this.upAddress = upAddress;
    }

    public String getDownAddress() {
        return downAddress;
    }

    public void setDownAddress(String downAddress) {
        this.downAddress = downAddress;
    }

    public int getSpecies() {
        return species;
    }

    public void setSpecies(int species) {
        this.species = species;
    }

    public List<OwnAddressListBean> getOwnAddressList() {
        return ownAddressList;
    }

    public void setOwnAddressList(List<OwnAddressListBean> ownAddressList) {
        this.ownAddressList = ownAddressList;
    }

    /**
     * Has the same fields as CommonUsedRouteBean.OwnAddressListBean but is a separate type. One
     * can't be cast or assigned to the other, so a conversion has to copy each field.
     */
    public static class OwnAddressListBean implements Serializable {
        private String ownAddressId;
        /**
         * The stop's role, compared as exact text.
         */
        private String type;
        private String address;
        private String detailAddress;
        private String city;
        private String lat;
        private String lng;
        /**
         * An int that reads 0 when absent; the list's order isn't changed by it, so callers that
         * need stop order must sort by this value.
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
