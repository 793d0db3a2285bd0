/*
 * Holds one vehicle-source department choice (a name, an ID and a selection flag) and passes it
 * between Android components as a Parcelable. The Parcel constructor must read the fields in
 * exactly the order writeToParcel writes them, because a Parcel carries no field names.
 */
package com.obvoto.careasy.dispatchingmodule.servicecenter.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 描述：出车单位/车辆来源部门筛选项
 */

public class SCFromOrganBean implements Parcelable{

    /**
     * newArray only allocates the array, so every slot of the returned array starts null.
     */
    public static final Creator<SCFromOrganBean> CREATOR = new Creator<SCFromOrganBean>() {

        @Override
        public SCFromOrganBean createFromParcel(Parcel in) {
            return new SCFromOrganBean(in);
        }

        @Override
        public SCFromOrganBean[] newArray(int size) {
            return new SCFromOrganBean[size];
        }
    };

    private String fromOrganName; //车辆来源部门名称
    private String fromOrganId; //车辆来源部门ID
    private boolean selected = false;


    public SCFromOrganBean() {

    }

    //从Parcel中按写入顺序读取数据
    protected SCFromOrganBean(Parcel in) {
        fromOrganName = in.readString();
        fromOrganId = in.readString();
        // Any nonzero byte reads back as true.
        selected=in.readByte()!=0;
    }

    public String getFromOrganName() {
        return fromOrganName;
    }

    public void setFromOrganName(String fromOrganName) {
        this.fromOrganName = fromOrganName;
    }

    public String getFromOrganId() {
        return fromOrganId;
    }

    public void setFromOrganId(String fromOrganId) {
        this.fromOrganId = fromOrganId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fromOrganName);
        dest.writeString(fromOrganId);
        // Writes 1 for true and 0 for false. This byte must stay last to match the read order in
        // the Parcel constructor.
        dest.writeByte((byte)(selected?1:0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
