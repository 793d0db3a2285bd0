/*
 * Holds the data of one apply request as plain mutable fields. The fields are Strings for ids,
 * statuses, times, names and phone, a boxed Integer num, a nested ApplyOrderBean and
 * ApplyExtendDTOBean, two single address beans, and lists of address, car, user and driver beans.
 * Every getter returns its field and every setter overwrites it, with no validation and no link
 * between fields. So no call order is needed, and each field reads null until set. Java
 * serialization walks into each non-null nested object and list element, and throws
 * NotSerializableException if any of them is not serializable.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean;

import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyAddressBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyCarinfoBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyDriverinfoBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyUserBean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape. Adding,
 * removing or retyping a field changes it, and a form serialized before the change then fails to
 * load with InvalidClassException.
 */
public class ApplyBaseBean implements Serializable {

    private String applyId;//申请单id

    private String applySn;//申请单sn

    private String userId;//申请单用户id

    private String applyUserId;//申请人id

    private String organId;//当前登录用户所在部门所属公司

    private String deptId;

    private String scope;

    /**
     * Boxed Integer, so it can be null. Unboxing getNum() into an int, for example in arithmetic
     * such as getNum() + 1, throws NullPointerException while the value is unset.
     */
    private Integer num;

    private String times;

    private String note;

    private String reason;

    private String type;

    private String usecarCheckLevel;

    /**
     * checkStatus, flowStatus, orderStatusApp and outerFlowStatus are independent strings. None is
     * computed from another, so setting one leaves the others unchanged, and a caller that needs
     * them to agree must set each one.
     */
    private String checkStatus;

    private String flowStatus;

    private String orderStatusApp;

    private String selectCarType;

    /**
     * startTime and endTime are raw strings with no parsing. Nothing checks that endTime comes
     * after startTime, so any ordering or duration logic must parse both in the caller.
     */
    private String startTime;

    private String userRealName;//申请者真实姓名

    private String endTime;

    private String applyUserRealName;

    private String serviceOrganId;

    private String deptName;

    private String areaId;

    private String applyType;

    private String serviceOrganName;

    private String orderEntry;

    private String applyUserDuty;

    /**
     * applyAddressList, upPlaceDTO, downPlaceDTO and viaPlaceList all use ApplyAddressBean but are
     * set separately. Nothing copies entries between them, so a caller that fills only
     * applyAddressList still gets null from getUpPlaceDTO and getViaPlaceList.
     */
    private List<ApplyAddressBean> applyAddressList;

    private List<ApplyCarinfoBean> applyCarinfoList;

    private List<ApplyUserBean> applyUserList;

    private String applyUserPhone;

    /**
     * Null until setApplyOrderDTO runs, so a chained call such as getApplyOrderDTO() followed by a
     * getter on the result throws NullPointerException unless the caller checks first.
     */
    private ApplyOrderBean applyOrderDTO;

    private ApplyExtendDTOBean applyExtendDTO;

    private String outerFlowStatus;

    private String checkModel;

    private String attachmentsIsExist;

    private List<ApplyDriverinfoBean> applyDriverInfoList;//当前申請單下一組備選司機基本信息


    private ApplyAddressBean upPlaceDTO;

    private ApplyAddressBean downPlaceDTO;

    private List<ApplyAddressBean> viaPlaceList;


    /**
     * Returns the held object itself. Calling its setters changes the extension data this bean
     * carries, without going through setApplyExtendDTO.
     */
    public ApplyExtendDTOBean getApplyExtendDTO() {
        return applyExtendDTO;
    }

    public void setApplyExtendDTO(ApplyExtendDTOBean applyExtendDTO) {
        this.applyExtendDTO = applyExtendDTO;
    }

    public String getAttachmentsIsExist() {
        return attachmentsIsExist;
    }

    public void setAttachmentsIsExist(String attachmentsIsExist) {
        this.attachmentsIsExist = attachmentsIsExist;
    }

    public String getCheckModel() {
        return checkModel;
    }

    public void setCheckModel(String checkModel) {
        this.checkModel = checkModel;
    }

    public String getOuterFlowStatus() {
        return outerFlowStatus;
    }

    public void setOuterFlowStatus(String outerFlowStatus) {
        this.outerFlowStatus = outerFlowStatus;
    }


    public String getOrderEntry() {
        return orderEntry;
    }

    public void setOrderEntry(String orderEntry) {
        this.orderEntry = orderEntry;
    }

    public String getApplyUserDuty() {
        return applyUserDuty;
    }

    public void setApplyUserDuty(String applyUserDuty) {
        this.applyUserDuty = applyUserDuty;
    }

    public String getOrderStatusApp() {
        return orderStatusApp;
    }

    public void setOrderStatusApp(String orderStatusApp) {
        this.orderStatusApp = orderStatusApp;
    }

    public String getApplyType() {
        return applyType;
    }

    public void setApplyType(String applyType) {
        this.applyType = applyType;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    /**
     * Returns the stored list itself, not a copy. Adding to or clearing the result changes this
     * bean, and a null result means the list was never set, not that it is empty.
     */
    public List<ApplyCarinfoBean> getApplyCarinfoList() {
        return applyCarinfoList;
    }

    /**
     * Keeps the caller's list reference as is, so later changes the caller makes to that list show
     * through this bean. Passing null clears the field.
     */
    public void setApplyCarinfoList(List<ApplyCarinfoBean> applyCarinfoList) {
        this.applyCarinfoList = applyCarinfoList;
    }

    public ApplyAddressBean getUpPlaceDTO() {
        return upPlaceDTO;
    }

    public void setUpPlaceDTO(ApplyAddressBean upPlaceDTO) {
        this.upPlaceDTO = upPlaceDTO;
    }

    public ApplyAddressBean getDownPlaceDTO() {
        return downPlaceDTO;
    }

    public void setDownPlaceDTO(ApplyAddressBean downPlaceDTO) {
        this.downPlaceDTO = downPlaceDTO;
    }

    public List<ApplyAddressBean> getViaPlaceList() {
        return viaPlaceList;
    }

    public void setViaPlaceList(List<ApplyAddressBean> viaPlaceList) {
        this.viaPlaceList = viaPlaceList;
    }

    public String getApplyId() {
        return applyId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public String getApplySn() {
        return applySn;
    }

    public void setApplySn(String applySn) {
        this.applySn = applySn;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getApplyUserId() {
        return applyUserId;
    }

    public void setApplyUserId(String applyUserId) {
        this.applyUserId = applyUserId;
    }

    public String getOrganId() {
        return organId;
    }

    public void setOrganId(String organId) {
        this.organId = organId;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public Integer getNum() {
        return num;
    }

    public void setNum(Integer num) {
        this.num = num;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUsecarCheckLevel() {
        return usecarCheckLevel;
    }

    public void setUsecarCheckLevel(String usecarCheckLevel) {
        this.usecarCheckLevel = usecarCheckLevel;
    }

    public String getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(String checkStatus) {
        this.checkStatus = checkStatus;
    }

    public String getFlowStatus() {
        return flowStatus;
    }

    public void setFlowStatus(String flowStatus) {
        this.flowStatus = flowStatus;
    }

    public String getSelectCarType() {
        return selectCarType;
    }

    public void setSelectCarType(String selectCarType) {
        this.selectCarType = selectCarType;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getUserRealName() {
        return userRealName;
    }

    public void setUserRealName(String userRealName) {
        this.userRealName = userRealName;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getApplyUserRealName() {
        return applyUserRealName;
    }

    public void setApplyUserRealName(String applyUserRealName) {
        this.applyUserRealName = applyUserRealName;
    }

    public String getServiceOrganId() {
        return serviceOrganId;
    }

    public void setServiceOrganId(String serviceOrganId) {
        this.serviceOrganId = serviceOrganId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getServiceOrganName() {
        return serviceOrganName;
    }

    public void setServiceOrganName(String serviceOrganName) {
        this.serviceOrganName = serviceOrganName;
    }

    public List<ApplyAddressBean> getApplyAddressList() {
        return applyAddressList;
    }

    public void setApplyAddressList(List<ApplyAddressBean> applyAddressList) {
        this.applyAddressList = applyAddressList;
    }

    public List<ApplyUserBean> getApplyUserList() {
        return applyUserList;
    }

    public void setApplyUserList(List<ApplyUserBean> applyUserList) {
        this.applyUserList = applyUserList;
    }


    public String getApplyUserPhone() {
        return applyUserPhone;
    }

    public void setApplyUserPhone(String applyUserPhone) {
        this.applyUserPhone = applyUserPhone;
    }

    public ApplyOrderBean getApplyOrderDTO() {
        return applyOrderDTO;
    }

    public void setApplyOrderDTO(ApplyOrderBean applyOrderDTO) {
        this.applyOrderDTO = applyOrderDTO;
    }

    public List<ApplyDriverinfoBean> getApplyDriverInfoList() {
        return applyDriverInfoList;
    }

    public void setApplyDriverInfoList(List<ApplyDriverinfoBean> applyDriverInfoList) {
        this.applyDriverInfoList = applyDriverInfoList;
    }
}
