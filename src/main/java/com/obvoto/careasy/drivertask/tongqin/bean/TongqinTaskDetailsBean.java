/*
 * Adds three lists to every TongQinDriverTaskBean field: LineShiftTimeBean entries,
 * SingleShiftTrackBean track entries and BusPositionBean position entries. When Gson deserializes
 * this class, it fills the inherited fields from the same JSON object. Each list stays null when
 * its key is absent.
 */
package com.obvoto.careasy.drivertask.tongqin.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TongqinTaskDetailsBean extends TongQinDriverTaskBean {

    private List<LineShiftTimeBean> lineShiftTimeAppList;
    /**
     * Gson fills this field from the JSON key lineTrackAppList or from lineTrackList. The Java
     * name stays lineTrackAppList either way.
     */
    @SerializedName(value = "lineTrackAppList", alternate = {"lineTrackList"})
    private List<SingleShiftTrackBean> lineTrackAppList;
    private List<BusPositionBean> postionList;

    public List<LineShiftTimeBean> getLineShiftTimeAppList() {
        return lineShiftTimeAppList;
    }

    public void setLineShiftTimeAppList(List<LineShiftTimeBean> lineShiftTimeAppList) {
        this.lineShiftTimeAppList = lineShiftTimeAppList;
    }

    public List<SingleShiftTrackBean> getLineTrackAppList() {
        return lineTrackAppList;
    }

    public void setLineTrackAppList(List<SingleShiftTrackBean> lineTrackAppList) {
        this.lineTrackAppList = lineTrackAppList;
    }

    public List<BusPositionBean> getPostionList() {
        return postionList;
    }

    public void setPostionList(List<BusPositionBean> postionList) {
        this.postionList = postionList;
    }
}
