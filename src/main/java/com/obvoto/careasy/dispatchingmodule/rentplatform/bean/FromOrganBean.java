/*
 * Holds a name and id pair plus a selected flag, and can be passed between Android components as a
 * Parcelable. The Parcel constructor rebuilds an instance by reading the fields back in the exact
 * order writeToParcel writes them. CREATOR exposes that constructor to the framework.
 */
package com.obvoto.careasy.dispatchingmodule.rentplatform.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class FromOrganBean implements Parcelable {
    private String fromOrganName;
    private String fromOrganId;
    /**
     * Starts false and is carried through parcelling.
     */
    private boolean selected = false;

    public FromOrganBean() {}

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

    /**
     * Reads the name, then the id, then the flag byte; any nonzero byte means selected. A new
     * field must take the same position here and in writeToParcel, or every later value is read
     * wrongly.
     */
    protected FromOrganBean(Parcel in) {
        fromOrganName = in.readString();
        fromOrganId = in.readString();
        selected = in.readByte() != 0;
    }

    public static final Creator<FromOrganBean> CREATOR = new Creator<FromOrganBean>() {
        @Override
        public FromOrganBean createFromParcel(Parcel source) {
            return new FromOrganBean(source);
        }

        @Override
        public FromOrganBean[] newArray(int size) {
            return new FromOrganBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fromOrganName);
        dest.writeString(fromOrganId);
        // Writes the flag as 1 or 0, since the value is stored as a single byte.
        dest.writeByte(selected ? (byte) 1 : (byte) 0);
    }
}
