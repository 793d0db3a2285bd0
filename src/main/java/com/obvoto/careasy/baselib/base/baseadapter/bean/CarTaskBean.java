/*
 * Holds one car-use task as text, covering the car, the driver and phone, the using person and
 * phone, the duration, the start time, a watch value and an sn. Each field has a getter and setter
 * and starts null. There is no equals override, so two tasks with identical values are still
 * distinct objects.
 */
package com.obvoto.careasy.baselib.base.baseadapter.bean;

public class CarTaskBean {
    private String carno;//车牌号
    private String drivername;
    private String driverphone;
    /**
     * days is text, so a value such as "3" must be parsed before it is added to a start time.
     */
    private String days;//用车时长
    private String realname;
    private String usepersonphone;
    /**
     * The accessors for this field are getUserperson and setUserperson, so reflection-based tools
     * see the property name userperson rather than useperson.
     */
    private String useperson;
    private String startusetime;
    private String watch;
    private String sn;

    /**
     * Returns the useperson field.
     */
    public String getUserperson() {
        return useperson;
    }

    public void setUserperson(String useperson) {
        this.useperson = useperson;
    }

    public String getUsepersonphone() {
        return usepersonphone;
    }

    public void setUsepersonphone(String usepersonphone) {
        this.usepersonphone = usepersonphone;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getWatch() {
        return watch;
    }

    public void setWatch(String watch) {
        this.watch = watch;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getStartusetime() {
        return startusetime;
    }

    public void setStartusetime(String startusetime) {
        this.startusetime = startusetime;
    }

    public String getCarno() {
        return carno;
    }

    public void setCarno(String carno) {
        this.carno = carno;
    }

    public String getDrivername() {
        return drivername;
    }

    public void setDrivername(String drivername) {
        this.drivername = drivername;
    }

    public String getDriverphone() {
        return driverphone;
    }

    public void setDriverphone(String driverphone) {
        this.driverphone = driverphone;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        // Overwrites the stored duration without checks; null clears it.
        this.days = days;
    }
}
