/*
 * Holds one task record as dozens of String fields with plain getters and setters, and implements
 * Parcelable so an instance can be written to an Android Parcel. writeToParcel flattens forty-five
 * of the fields into the parcel in one fixed sequence. CREATOR then rebuilds a fresh instance by
 * reading them back in exactly that sequence and assigning the private fields directly. A parcel
 * stores values by position, not by name, so the write list and the read list must stay in step;
 * the order in which fields are declared in the class plays no part.
 */
package com.obvoto.careasy.baselib.base.baseadapter.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TaskBean implements Parcelable{

    /**
     * Leaves every field null. readTaskBean relies on this to get an empty instance before filling
     * it from the parcel.
     */
    public TaskBean() {

    }

    /**
     * Declared first in the class but written and read last in the parcel, which shows that
     * declaration order has no bearing on the parcel layout.
     */
    private String zhekoulv;

    public String getZhekoulv() {
        return zhekoulv;
    }

    public void setZhekoulv(String zhekoulv) {
        this.zhekoulv = zhekoulv;
    }

    public String getTaskFlag() {
        return taskFlag;
    }

    public void setTaskFlag(String taskFlag) {
        this.taskFlag = taskFlag;
    }

    private String taskFlag;

    public String getStartpoint() {
        return startpoint;
    }

    public void setStartpoint(String startpoint) {
        this.startpoint = startpoint;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    /**
     * startpoint and endpoint are neither written in writeToParcel nor read in readTaskBean, so an
     * instance rebuilt from a parcel has both null, whatever the sender held.
     */
    private String startpoint;
    private String endpoint;
    /**
     * Sets only id and carno; every other field stays null.
     */
    public TaskBean(String id,String carno){
        this.id=id;
        this.carno=carno;
    }





    public String getGaipaistatus() {
        return gaipaistatus;
    }

    public void setGaipaistatus(String gaipaistatus) {
        this.gaipaistatus = gaipaistatus;
    }

    public String getGaipailocation() {
        return gaipailocation;
    }

    public void setGaipailocation(String gaipailocation) {
        this.gaipailocation = gaipailocation;
    }

    public String getGaipaireason() {
        return gaipaireason;
    }

    public void setGaipaireason(String gaipaireason) {
        this.gaipaireason = gaipaireason;
    }

    public String getGaipaibeizhu() {
        return gaipaibeizhu;
    }

    public void setGaipaibeizhu(String gaipaibeizhu) {
        this.gaipaibeizhu = gaipaibeizhu;
    }

    private String gaipaistatus;
    private String gaipailocation;
    private String gaipaireason;
    private String gaipaibeizhu;

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    private String endtime;
    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    private String realname;

    public String getDriverphone() {
        return driverphone;
    }

    public void setDriverphone(String driverphone) {
        this.driverphone = driverphone;
    }

    private String driverphone;

    public String getStartwatch() {
        return startwatch;
    }

    public void setStartwatch(String startwatch) {
        this.startwatch = startwatch;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }


    private String startwatch;
    private String message;


    public String getCarsign() {
        return carsign;
    }

    public void setCarsign(String carsign) {
        this.carsign = carsign;
    }

    private String carsign;





    public String getIsrun() {
        return isrun;
    }

    public void setIsrun(String isrun) {
        this.isrun = isrun;
    }

    private String isrun;


    public String getPaicarno() {
        return paicarno;
    }

    public void setPaicarno(String paicarno) {
        this.paicarno = paicarno;
    }

    private String paicarno;


    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    private String typename;


    public String getSelctcarnos() {
        return selctcarnos;
    }

    public void setSelctcarnos(String selctcarnos) {
        this.selctcarnos = selctcarnos;
    }

    private String selctcarnos;

    public String getAddUserPhone() {
        return addUserPhone;
    }

    public void setAddUserPhone(String addUserPhone) {
        this.addUserPhone = addUserPhone;
    }

    private String addUserPhone;

    public String getSijiname() {
        return sijiname;
    }

    public void setSijiname(String sijiname) {
        this.sijiname = sijiname;
    }

    private String sijiname;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    private String flag;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    private String username;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    private String phone;

    public String getAddOrganName() {
        return addOrganName;
    }

    public void setAddOrganName(String addOrganName) {
        this.addOrganName = addOrganName;
    }

    private String addOrganName;

    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    private String driver;

    public String getSelectcartype() {
        return selectcartype;
    }

    public void setSelectcartype(String selectcartype) {
        this.selectcartype = selectcartype;
    }

    private String selectcartype;
    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    private String reason;

    public String getGroupIds() {
        return groupIds;
    }

    public void setGroupIds(String groupIds) {
        this.groupIds = groupIds;
    }

    private String groupIds;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    private String status;
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    private String id;
    public String getIs_read() {
        return is_read;
    }

    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }

    private String is_read;
    public String getAllmile() {
        return allmile;
    }

    public void setAllmile(String allmile) {
        this.allmile = allmile;
    }

    private String allmile;
    public String getCarpic() {
        return carpic;
    }

    public void setCarpic(String carpic) {
        this.carpic = carpic;
    }

    private String carpic;
    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    private String sn;
    public String getCarno() {
        return carno;
    }

    public void setCarno(String carno) {
        this.carno = carno;
    }

    private String carno;
    public String getUseperson() {
        return useperson;
    }

    public void setUseperson(String useperson) {
        this.useperson = useperson;
    }

    private String useperson;
    public String getUsepersonphone() {
        return usepersonphone;
    }

    public void setUsepersonphone(String usepersonphone) {
        this.usepersonphone = usepersonphone;
    }

    private String usepersonphone;
    public String getOrgan() {
        return organ;
    }

    public void setOrgan(String organ) {
        this.organ = organ;
    }

    private String organ;
    public String getRenshu() {
        return renshu;
    }

    public void setRenshu(String renshu) {
        this.renshu = renshu;
    }

    private String renshu;
    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    private String days;
    public String getUpplace() {
        return upplace;
    }

    public void setUpplace(String upplace) {
        this.upplace = upplace;
    }

    private String upplace;
    public String getDownplace() {
        return downplace;
    }

    public void setDownplace(String downplace) {
        this.downplace = downplace;
    }

    private String downplace;
    public String getStartusetime() {
        return startusetime;
    }

    public void setStartusetime(String startusetime) {
        this.startusetime = startusetime;
    }

    private String startusetime;
    public String getTotalmile() {
        return totalmile;
    }

    public void setTotalmile(String totalmile) {
        this.totalmile = totalmile;
    }

    private String totalmile;
    public String getJifen() {
        return jifen;
    }

    public void setJifen(String jifen) {
        this.jifen = jifen;
    }

    private String jifen;
    public String getBeizu() {
        return beizu;
    }

    public void setBeizu(String beizu) {
        this.beizu = beizu;
    }

    private String beizu;

    public String getDownloadLink() {
        return downloadLink;
    }

    public void setDownloadLink(String downloadLink) {
        this.downloadLink = downloadLink;
    }

    private String downloadLink;

    /**
     * Writes forty-five strings in a fixed order, and readTaskBean mirrors that order one for one.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Parcel.writeString accepts null and readString returns it as null, so unset fields come
        // back as null after the round trip. id goes first, so it is the first string readTaskBean
        // reads.
        parcel.writeString(id);
        parcel.writeString(sn);
        parcel.writeString(carno);
        parcel.writeString(useperson);
        parcel.writeString(usepersonphone);
        parcel.writeString(organ);
        parcel.writeString(renshu);
        parcel.writeString(days);
        parcel.writeString(upplace);
        parcel.writeString(downplace);
        parcel.writeString(startusetime);
        parcel.writeString(totalmile);
        parcel.writeString(jifen);
        // carpic sits here, between jifen and beizu, even though it is declared elsewhere in the
        // class; only its position in this list matters for reading.
        parcel.writeString(carpic);
        parcel.writeString(beizu);
        parcel.writeString(allmile);
        // is_read and status are text like every other field, so flag values cross the parcel as
        // strings and need no special write call.
        parcel.writeString(is_read);
        parcel.writeString(status);
        parcel.writeString(groupIds);
        parcel.writeString(username);
        parcel.writeString(phone);
        parcel.writeString(addOrganName);
        parcel.writeString(driver);
        parcel.writeString(selectcartype);
        parcel.writeString(reason);
        parcel.writeString(flag);
        parcel.writeString(sijiname);
        parcel.writeString(addUserPhone);
        parcel.writeString(typename);
        // selctcarnos and selectcartype are separate fields with different spellings, and each has
        // its own slot in the sequence.
        parcel.writeString(selctcarnos);
        parcel.writeString(paicarno);
        parcel.writeString(isrun);
        parcel.writeString(carsign);
        parcel.writeString(startwatch);
        parcel.writeString(message);
        parcel.writeString(realname);
        parcel.writeString(driverphone);
        parcel.writeString(endtime);
        parcel.writeString(gaipaistatus);
        parcel.writeString(gaipailocation);
        parcel.writeString(gaipaireason);
        parcel.writeString(gaipaibeizhu);
        // taskFlag, downloadLink and zhekoulv close the sequence. A new field must go at the same
        // position here and in readTaskBean, for example after zhekoulv in both lists.
        parcel.writeString(taskFlag);
        parcel.writeString(downloadLink);
        parcel.writeString(zhekoulv);
    }

    /**
     * Returns 0, the bitmask meaning the contents hold no file descriptors, which fits because
     * every value written is a String.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this through the public static final field named CREATOR. It is built from the
     * raw Creator type, so the overrides return Object and Object[], while readTaskBean and
     * newTaskBeanArray give the typed results they return.
     */
    public static final Parcelable.Creator<TaskBean> CREATOR = new Parcelable.Creator (){

        // Delegates to readTaskBean, so the returned Object is always a TaskBean.
        @Override
        public Object createFromParcel(Parcel parcel) {
            return readTaskBean(parcel);
        }

        // Delegates to newTaskBeanArray, so the array's runtime type is TaskBean[], not Object[].
        @Override
        public Object[] newArray(int i) {
            return newTaskBeanArray(i);
        }

        // Each readString takes the next string in the parcel, so these assignments must follow
        // writeToParcel's order exactly. Example: if zhekoulv were read before downloadLink while
        // written after it, each field would receive the other's value and no error would be
        // raised.
        public TaskBean readTaskBean(Parcel parcel) {
            // The private fields below can be assigned directly because this anonymous class is
            // nested inside TaskBean.
            TaskBean taskBean=new TaskBean();
            taskBean.id=parcel.readString();
            taskBean.sn=parcel.readString();
            taskBean.carno=parcel.readString();
            taskBean.useperson=parcel.readString();
            taskBean.usepersonphone=parcel.readString();
            taskBean.organ=parcel.readString();
            taskBean.renshu=parcel.readString();
            taskBean.days=parcel.readString();
            taskBean.upplace=parcel.readString();
            taskBean.downplace=parcel.readString();
            taskBean.startusetime=parcel.readString();
            taskBean.totalmile=parcel.readString();
            taskBean.jifen=parcel.readString();
            taskBean.carpic=parcel.readString();
            taskBean.beizu=parcel.readString();
            taskBean.allmile=parcel.readString();
            taskBean.is_read=parcel.readString();
            taskBean.status=parcel.readString();
            taskBean.groupIds=parcel.readString();
            taskBean.username=parcel.readString();
            taskBean.phone=parcel.readString();
            taskBean.addOrganName=parcel.readString();
            taskBean.driver=parcel.readString();
            taskBean.selectcartype=parcel.readString();
            taskBean.reason=parcel.readString();
            taskBean.flag=parcel.readString();
            taskBean.sijiname=parcel.readString();
            taskBean.addUserPhone=parcel.readString();
            taskBean.typename=parcel.readString();
            taskBean.selctcarnos=parcel.readString();
            taskBean.paicarno=parcel.readString();
            taskBean.isrun=parcel.readString();
            taskBean.carsign=parcel.readString();
            taskBean.startwatch=parcel.readString();
            taskBean.message=parcel.readString();
            taskBean.realname=parcel.readString();
            taskBean.driverphone=parcel.readString();
            taskBean.endtime=parcel.readString();
            taskBean.gaipaistatus=parcel.readString();
            taskBean.gaipailocation=parcel.readString();
            taskBean.gaipaireason=parcel.readString();
            taskBean.gaipaibeizhu=parcel.readString();
            taskBean.taskFlag=parcel.readString();
            taskBean.downloadLink=parcel.readString();
            // Read last, matching its place as the last value writeToParcel writes.
            taskBean.zhekoulv=parcel.readString();
            return taskBean;
        }

        // Returns an array of i null slots for the caller to fill; a negative i throws
        // NegativeArraySizeException.
        public TaskBean[] newTaskBeanArray(int i) {
            return new TaskBean[i];
        }
    };
}
