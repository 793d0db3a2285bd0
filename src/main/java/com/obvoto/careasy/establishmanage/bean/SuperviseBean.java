/*
 * Carries one establishment record between the compile lists and its detail. Being Serializable,
 * it can be passed whole as an extra. Every field has a getter and a setter, so the record can be
 * filled or changed one field at a time.
 */
package com.obvoto.careasy.establishmanage.bean;

import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ImageDetailBean;

import java.io.Serializable;
import java.util.List;

/**
 * One establishment (编制) record of the compile lists and of the compile detail, as the server
 * sends it: the organ, its check status (UNCHECKED, CHECKED, NON-APPROVAL), submit and check
 * times, the note, the vehicle category rows and the pictures.
 */
public class SuperviseBean implements Serializable {
    private String superviseCompileId;
    private String organName;
    /**
     * The status is free text, and nothing in this class checks it against the three values.
     */
    private String checkStatus;
    private String time;
    private String checkTime;
    private String establishmentNote;
    /**
     * Both lists stay null until they are set, so callers need a null check before iterating.
     */
    private List<CarAttrsBean> organCheckList;
    private List<ImageDetailBean> picList;

    public String getSuperviseCompileId() {
        return superviseCompileId;
    }

    public void setSuperviseCompileId(String superviseCompileId) {
        this.superviseCompileId = superviseCompileId;
    }

    public String getOrganName() {
        return organName;
    }

    public void setOrganName(String organName) {
        this.organName = organName;
    }

    public String getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(String checkStatus) {
        this.checkStatus = checkStatus;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    public String getEstablishmentNote() {
        return establishmentNote;
    }

    public void setEstablishmentNote(String establishmentNote) {
        this.establishmentNote = establishmentNote;
    }

    public List<CarAttrsBean> getOrganCheckList() {
        return organCheckList;
    }

    /**
     * The setter keeps the given list itself, so later changes to that list show through this
     * bean.
     */
    public void setOrganCheckList(List<CarAttrsBean> organCheckList) {
        this.organCheckList = organCheckList;
    }

    public List<ImageDetailBean> getPicList() {
        return picList;
    }

    public void setPicList(List<ImageDetailBean> picList) {
        this.picList = picList;
    }
}
