/*
 * Holds the form's state as private fields, each with a plain getter and setter that store or
 * return the value unchanged, with no checks, conversion or links between fields. Object fields
 * stay null and boolean fields stay false until a screen sets them, so a reader should expect
 * either for any value not yet chosen.
 */
package com.obvoto.careasy.carregistration.servicecenter.bean;

import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.BranchListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO.BillingListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO.RentCarListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DiaoduDriverListBean;

import java.util.List;

/**
 * Carries the user's choices across the registration screens (the service-centre form of
 * RentCarRegistrationDataBean, with this package's unit and passenger beans).
 */
public class CarRegistrationDataBean {
    /**
     * startTime and endTime are kept apart from startShowTime and endShowTime; no setter derives
     * one pair from the other, so code that changes a time must set both the value and its shown
     * text.
     */
    private  String startTime;
    private String endTime;
    private String startShowTime;
    private String endShowTime;
    /**
     * The count is kept as text, and nothing here parses or range-checks it, so an empty or
     * non-numeric value is stored as given.
     */
    private String num;//用车人数
    private UserUnitBean mSelectedUserUnit;
    /**
     * note and cause are two separate fields; setting one never fills in the other.
     */
    private String note;//用车事由
    private String customerType;//客户类型
    private String customFrom;
    private String comeBack;//预计是否返回
    /**
     * type and typeName are stored independently, and no setter keeps them in step, so a caller
     * that changes one must also update the other.
     */
    private String type;//用车类型
    private String typeName;//用车类型
    private String remark;
    private String upAddress;//上车地点
    private String downAddress;//下车地点
    private String cause;
    /**
     * The selected billing, car, driver, unit user and service point are held as the objects
     * passed in, so later changes to those objects show through the getters.
     */
    private BillingListBean mSelectedBillingBean;
    private RentCarListBean mSelectCarBean;
    private DiaoduDriverListBean mSelectDriverBean;
    private UnitUserBean mFindUnitUserBean;
    private BranchListBean mSelectedServicePoint;

    /**
     * The applicant's details are plain strings that stay null until set; nothing here ties the
     * department fields to the user fields.
     */
    private String applyUserId;
    private String applyUserRealName;
    private String applyUserPhone;
    private String applyDeptId;
    private String applyDeptName;
    private String applyUserDuty;
    private String useCarPersonStr;
    /**
     * The passenger list is stored and returned as the same reference, so adding to the list a
     * getter returns changes what this bean holds, and a null list stays null.
     */
    private List<SupplementOrderUser> orderUserListJson;

    /**
     * Defaults to false until setOldVersionUnit is called; its accessors follow the is/set naming
     * of a boolean property.
     */
    private boolean isOldVersionUnit;

    /**
     * chooseBuyOut starts false, and buyOutPrice is a separate string; switching the choice off
     * does not clear a price that was already set.
     */
    private boolean chooseBuyOut;
    private String buyOutPrice;

    public boolean isChooseBuyOut() {
        return chooseBuyOut;
    }

    public void setChooseBuyOut(boolean chooseBuyOut) {
        this.chooseBuyOut = chooseBuyOut;
    }

    public String getBuyOutPrice() {
        return buyOutPrice;
    }

    public void setBuyOutPrice(String buyOutPrice) {
        this.buyOutPrice = buyOutPrice;
    }

    public String getApplyUserId() {
        return applyUserId;
    }

    public void setApplyUserId(String applyUserId) {
        this.applyUserId = applyUserId;
    }

    public String getApplyUserRealName() {
        return applyUserRealName;
    }

    public void setApplyUserRealName(String applyUserRealName) {
        this.applyUserRealName = applyUserRealName;
    }

    public String getApplyUserPhone() {
        return applyUserPhone;
    }

    public void setApplyUserPhone(String applyUserPhone) {
        this.applyUserPhone = applyUserPhone;
    }

    public String getApplyDeptId() {
        return applyDeptId;
    }

    public void setApplyDeptId(String applyDeptId) {
        this.applyDeptId = applyDeptId;
    }

    public String getApplyDeptName() {
        return applyDeptName;
    }

    public void setApplyDeptName(String applyDeptName) {
        this.applyDeptName = applyDeptName;
    }

    public String getApplyUserDuty() {
        return applyUserDuty;
    }

    public void setApplyUserDuty(String applyUserDuty) {
        this.applyUserDuty = applyUserDuty;
    }

    /**
     * Reads the flag under the is-prefixed getter name; it pairs with setOldVersionUnit further
     * down.
     */
    public boolean isOldVersionUnit() {
        return isOldVersionUnit;
    }

    public String getUseCarPersonStr() {
        return useCarPersonStr;
    }

    public void setUseCarPersonStr(String useCarPersonStr) {
        this.useCarPersonStr = useCarPersonStr;
    }

    /**
     * Returns the stored list itself rather than a copy, and null if none was set.
     */
    public List<SupplementOrderUser> getOrderUserListJson() {
        return orderUserListJson;
    }

    public void setOrderUserListJson(List<SupplementOrderUser> orderUserListJson) {
        this.orderUserListJson = orderUserListJson;
    }

    /**
     * Pairs with isOldVersionUnit; the is prefix is dropped from the setter's name.
     */
    public void setOldVersionUnit(boolean oldVersionUnit) {
        isOldVersionUnit = oldVersionUnit;
    }

    public String getCustomFrom() {
        return customFrom;
    }

    public void setCustomFrom(String customFrom) {
        this.customFrom = customFrom;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStartShowTime() {
        return startShowTime;
    }

    public void setStartShowTime(String startShowTime) {
        this.startShowTime = startShowTime;
    }

    public String getEndShowTime() {
        return endShowTime;
    }

    public void setEndShowTime(String endShowTime) {
        this.endShowTime = endShowTime;
    }

    public UserUnitBean getSelectedUserUnit() {
        return mSelectedUserUnit;
    }

    public void setSelectedUserUnit(UserUnitBean mSelectedUserUnit) {
        this.mSelectedUserUnit = mSelectedUserUnit;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getCustomerType() {
        return customerType;
    }

    public void setCustomerType(String customerType) {
        this.customerType = customerType;
    }

    public String getComeBack() {
        return comeBack;
    }

    public void setComeBack(String comeBack) {
        this.comeBack = comeBack;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUpAddress() {
        return upAddress;
    }

    public void setUpAddress(String upAddress) {
        this.upAddress = upAddress;
    }

    public String getDownAddress() {
        return downAddress;
    }

    public void setDownAddress(String downAddress) {
        this.downAddress = downAddress;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public BranchListBean getSelectedServicePoint() {
        return mSelectedServicePoint;
    }

    public void setSelectedServicePoint(BranchListBean mSelectedServicePoint) {
        this.mSelectedServicePoint = mSelectedServicePoint;
    }

    public RentCarListBean getSelectCarBean() {
        return mSelectCarBean;
    }

    public void setSelectCarBean(RentCarListBean mSelectCarBean) {
        this.mSelectCarBean = mSelectCarBean;
    }

    public DiaoduDriverListBean getSelectDriverBean() {
        return mSelectDriverBean;
    }

    public void setSelectDriverBean(DiaoduDriverListBean mSelectDriverBean) {
        this.mSelectDriverBean = mSelectDriverBean;
    }

    public BillingListBean getSelectedBillingBean() {
        return mSelectedBillingBean;
    }

    public void setSelectedBillingBean(BillingListBean mSelectedBillingBean) {
        this.mSelectedBillingBean = mSelectedBillingBean;
    }

    /**
     * Returns whatever unit user a screen last stored, or null before any has been set.
     */
    public UnitUserBean getFindUnitUserBean() {
        return mFindUnitUserBean;
    }

    public void setFindUnitUserBean(UnitUserBean mFindUnitUserBean) {
        this.mFindUnitUserBean = mFindUnitUserBean;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getCause() {
        return cause;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }
}
