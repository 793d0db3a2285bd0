/*
 * Holds one passenger count entry: a type, an age group and a number. It is built through its
 * three-argument constructor and changed through setters. Unlike the other beans in this package,
 * it does not implement Parcelable.
 */
package com.obvoto.careasy.baselib.siwuperson.travel.bean;

/**
 * Des : 乘车人的人数信息
 */


public class PeopleCountBean {

    /**
     * peopleType : one
     * peopleAge : three
     * count : 0
     */

    private String peopleType;
    private String peopleAge;
    /**
     * The initializer to 0 is overwritten by the only constructor, so count holds whatever value
     * was passed in until setCount changes it; nothing here stops it going negative.
     */
    private int count=0;

    public PeopleCountBean(String peopleType, String peopleAge, int count) {
        this.peopleType = peopleType;
        this.peopleAge = peopleAge;
        this.count = count;
    }

    public String getPeopleType() {
        return peopleType;
    }

    public void setPeopleType(String peopleType) {
        this.peopleType = peopleType;
    }

    public String getPeopleAge() {
        return peopleAge;
    }

    public void setPeopleAge(String peopleAge) {
        this.peopleAge = peopleAge;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
