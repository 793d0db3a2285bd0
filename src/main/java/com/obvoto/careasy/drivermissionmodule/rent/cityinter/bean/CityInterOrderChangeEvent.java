/*
 * Event that carries an int change type, with ADD (10) and REMOVE (11) as named constants. The
 * no-argument constructor leaves the type at 0, which matches neither constant.
 */
package com.obvoto.careasy.drivermissionmodule.rent.cityinter.bean;

public class CityInterOrderChangeEvent {

    public CityInterOrderChangeEvent(int changeType){
        this.changeType = changeType;
    }

    public CityInterOrderChangeEvent(){

    }

    private int changeType;

    public int getChangeType() {
        return changeType;
    }

    public void setChangeType(int changeType) {
        this.changeType = changeType;
    }

    public interface ChangeType {
        int ADD = 10;
        int REMOVE = 11;
    }
}
