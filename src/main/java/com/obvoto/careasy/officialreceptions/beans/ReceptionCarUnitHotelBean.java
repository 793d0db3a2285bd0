/*
 * Pairs a display name with an id, both plain strings stored and returned as given; either stays
 * null until its setter runs.
 */
package com.obvoto.careasy.officialreceptions.beans;

import java.io.Serializable;

/**
 * 用车单位/酒店/会议室 (a unit, hotel or room to pick from)
 */
public class ReceptionCarUnitHotelBean implements Serializable {
    private String name;
    private String id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
