/*
 * Holds a set of text-valued permission and feature flags, one private field per flag, each read
 * and written only through a plain getter and setter that never parse or check the value. Every
 * field starts null except mIsHaveCarCompile and mSeeDiaoBo, which start as "NO". equals and
 * hashCode both read the flags through the getters. They treat two beans as the same when each
 * flag holds equal text or both are null, so beans built from the same values compare equal and
 * hash alike. toString prints each field under its field name.
 */
package com.obvoto.careasy.baselib.base.baseadapter.bean;

/**
 * Declares no constructor, so the default no-argument constructor is the only way to create one,
 * and every value after the defaults comes from the setters.
 */
public class WorkPlateAuthBean {

    /**
     * Like every flag in this class, the value is kept as free text and is never checked against a
     * fixed set of values.
     */
    private String mIsDriver;  //是否司机
    private String mIsCheck;   //是否有审核权限
    private String mIsDiaodu;   //是否有调度权限
    /**
     * Has no default, so it stays null until setIsMajorStr is called, and equals then matches it
     * only against another null.
     */
    private String mIsMajorStr;

    /**
     * Starts as "NO" rather than null, so a new bean already differs from one where this was set
     * to null; passing null to the setter removes the default.
     */
    private String mIsHaveCarCompile = "NO";
    /**
     * Has the same "NO" default as mIsHaveCarCompile, and both defaults feed into equals, hashCode
     * and toString of a freshly created bean.
     */
    private String mSeeDiaoBo = "NO";



    private String mIsShowAttendance;
    private String mIsShowTrainingColumn;

    private String mIsOilCheck;  //加油审核

    /**
     * These five fields have no m prefix, and toString prints them under these bare names.
     */
    private String isAssistant;
    private String isCarAssistant;  //用车代理
    private String isDriverAssistant; //派车代理
    private String isSettlementAssistant; //结算代理
    private String isBusinessManager;//事务管理

    public String getIsAssistant() {
        return isAssistant;
    }

    public void setIsAssistant(String isAssistant) {
        this.isAssistant = isAssistant;
    }

    public String getIsCarAssistant() {
        return isCarAssistant;
    }

    public void setIsCarAssistant(String isCarAssistant) {
        this.isCarAssistant = isCarAssistant;
    }

    public String getIsDriverAssistant() {
        return isDriverAssistant;
    }

    public void setIsDriverAssistant(String isDriverAssistant) {
        this.isDriverAssistant = isDriverAssistant;
    }

    public String getIsSettlementAssistant() {
        return isSettlementAssistant;
    }

    public void setIsSettlementAssistant(String isSettlementAssistant) {
        this.isSettlementAssistant = isSettlementAssistant;
    }

    public String getIsBusinessManager() {
        return isBusinessManager;
    }

    public void setIsBusinessManager(String isBusinessManager) {
        this.isBusinessManager = isBusinessManager;
    }

    /**
     * Reads a field declared further down the class; Java allows a member to be used before its
     * declaration, so moving the declaration changes nothing.
     */
    public String getmIsOpenGWCarTrack() {
        return mIsOpenGWCarTrack;
    }

    public void setmIsOpenGWCarTrack(String mIsOpenGWCarTrack) {
        this.mIsOpenGWCarTrack = mIsOpenGWCarTrack;
    }

    public String getmOpenRemoteKeyCabinet() {
        return mOpenRemoteKeyCabinet;
    }

    public void setmOpenRemoteKeyCabinet(String mOpenRemoteKeyCabinet) {
        this.mOpenRemoteKeyCabinet = mOpenRemoteKeyCabinet;
    }

    public String getmIsRepairBider() {
        return mIsRepairBider;
    }

    public void setmIsRepairBider(String mIsRepairBider) {
        this.mIsRepairBider = mIsRepairBider;
    }

    private String mIsOpenGWCarTrack; // 国网车辆轨迹面板

    private String mOpenRemoteKeyCabinet;

    private String mIsRepairBider;  //是否有维保招标单位的权限
    /**
     * These accessors drop the field's m prefix, unlike the three above that keep it, so callers
     * must use each name exactly as declared.
     */
    public String getIsDriver() {
        return mIsDriver;
    }

    /**
     * The parameter has the same name as the field, so the this. qualifier is what writes the
     * field; without it the assignment would only change the parameter.
     */
    public void setIsDriver(String mIsDriver) {
        this.mIsDriver = mIsDriver;
    }

    public String getIsCheck() {
        return mIsCheck;
    }

    public void setIsCheck(String mIsCheck) {
        this.mIsCheck = mIsCheck;
    }

    public String getIsDiaodu() {
        return mIsDiaodu;
    }

    public void setIsDiaodu(String mIsDiaodu) {
        this.mIsDiaodu = mIsDiaodu;
    }

    public String getIsMajorStr() {
        return mIsMajorStr;
    }

    public void setIsMajorStr(String mIsMajorStr) {
        this.mIsMajorStr = mIsMajorStr;
    }

    public String getIsShowAttendance() {
        return mIsShowAttendance;
    }

    public void setIsShowAttendance(String mIsShowAttendance) {
        this.mIsShowAttendance = mIsShowAttendance;
    }

    public String getIsShowTrainingColumn() {
        return mIsShowTrainingColumn;
    }

    public void setIsShowTrainingColumn(String mIsShowTrainingColumn) {
        this.mIsShowTrainingColumn = mIsShowTrainingColumn;
    }

    public String getIsOilCheck() {
        return mIsOilCheck;
    }

    public void setIsOilCheck(String mIsOilCheck) {
        this.mIsOilCheck = mIsOilCheck;
    }

    private String mMaintenanceCarManager;  //维修单调度人
    public String getMaintenanceCarManager() {
        return mMaintenanceCarManager;
    }

    public void setMaintenanceCarManager(String mMaintenanceCarManager) {
        this.mMaintenanceCarManager = mMaintenanceCarManager;
    }

    private String mMaintenanceAuditor;  //维修单审核人
    public String getMaintenanceAuditor() {
        return mMaintenanceAuditor;
    }

    public void setMaintenanceAuditor(String mMaintenanceAuditor) {
        this.mMaintenanceAuditor = mMaintenanceAuditor;
    }

    private String mMaintenanceApprover;  //维修单审批人
    public String getMaintenanceApprover() {
        return mMaintenanceApprover;
    }

    public void setMaintenanceApprover(String mMaintenanceApprover) {
        this.mMaintenanceApprover = mMaintenanceApprover;
    }

    private String mOneKeyRepairAndMaintainSwitch;  //一键维修保养开关
    public String getOneKeyRepairAndMaintainSwitch() {
        return mOneKeyRepairAndMaintainSwitch;
    }

    public void setOneKeyRepairAndMaintainSwitch(String mOneKeyRepairAndMaintainSwitch) {
        this.mOneKeyRepairAndMaintainSwitch = mOneKeyRepairAndMaintainSwitch;
    }

    /**
     * Returns "NO" rather than null for a bean on which setIsHaveCarCompile was never called.
     */
    public String getIsHaveCarCompile() {
        return mIsHaveCarCompile;
    }

    /**
     * Accepts null, which replaces the "NO" default, and the bean then no longer equals a freshly
     * created one.
     */
    public void setIsHaveCarCompile(String mIsHaveCarCompile) {
        this.mIsHaveCarCompile = mIsHaveCarCompile;
    }

    public String getSeeDiaoBo() {
        return mSeeDiaoBo;
    }

    public void setSeeDiaoBo(String mSeeDiaoBo) {
        this.mSeeDiaoBo = mSeeDiaoBo;
    }

    /**
     * Kept as text and matched by exact string equality in equals, so two spellings of the same
     * version count as different.
     */
    private String mVersion; // 版本号
    public String getVersion() {
        return mVersion;
    }

    public void setVersion(String mVersion) {
        this.mVersion = mVersion;
    }

    private String mAppTrainingModuleName;  //应用培训模块别名
    public String getAppTrainingModuleName() {
        return mAppTrainingModuleName;
    }

    public void setAppTrainingModuleName(String mAppTrainingModuleName) {
        this.mAppTrainingModuleName = mAppTrainingModuleName;
    }

    private String mEnableAppMeetingFeature;  // 事务管理视频会议功能开关
    public String getEnableAppMeetingFeature() {
        return mEnableAppMeetingFeature;
    }

    public void setEnableAppMeetingFeature(String mEnableAppMeetingFeature) {
        this.mEnableAppMeetingFeature = mEnableAppMeetingFeature;
    }
    private String mIsReimbursementCheck; // 单位是否开通了费用报销的权限

    public String getIsReimbursementCheck() {
        return mIsReimbursementCheck;
    }

    public void setIsReimbursementCheck(String mIsReimbursementCheck) {
        this.mIsReimbursementCheck = mIsReimbursementCheck;
    }
    private String mIsOneKeySendCarPermission; //是否显示注册的一键派车，一键派车池的权限

    public String getIsOneKeySendCarPermission() {
        return mIsOneKeySendCarPermission;
    }

    public void setIsOneKeySendCarPermission(String mIsOneKeySendCarPermission) {
        this.mIsOneKeySendCarPermission = mIsOneKeySendCarPermission;
    }

    /**
     *  是否有划线权限
     */
    private String mHasLineDrawPower;

    public String getHasLineDrawPower() {
        return mHasLineDrawPower;
    }

    public void setHasLineDrawPower(String mHasLineDrawPower) {
        this.mHasLineDrawPower = mHasLineDrawPower;
    }

    /**
     * Returns true at once for the same instance, then compares the flags one by one and returns
     * false at the first mismatch. A subclass instance passes the type test and is judged only on
     * the fields read here.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof is false for null, so equals(null) returns false here without a separate null
        // check.
        if (!(o instanceof WorkPlateAuthBean)) return false;

        WorkPlateAuthBean bean = (WorkPlateAuthBean) o;

        // Every check uses the same null-safe pattern: if this side is non-null, String.equals
        // decides; otherwise the other side must be null too. Example: "NO" against "NO" passes,
        // null against null passes, and "NO" against null returns false.
        if (getIsDriver() != null ? !getIsDriver().equals(bean.getIsDriver()) : bean.getIsDriver() != null)
            return false;
        if (getIsCheck() != null ? !getIsCheck().equals(bean.getIsCheck()) : bean.getIsCheck() != null)
            return false;
        if (getIsDiaodu() != null ? !getIsDiaodu().equals(bean.getIsDiaodu()) : bean.getIsDiaodu() != null)
            return false;
        if (getIsMajorStr() != null ? !getIsMajorStr().equals(bean.getIsMajorStr()) : bean.getIsMajorStr() != null)
            return false;
        if (getIsShowAttendance() != null ? !getIsShowAttendance().equals(bean.getIsShowAttendance()) : bean.getIsShowAttendance() != null)
            return false;
        if (getIsShowTrainingColumn() != null ? !getIsShowTrainingColumn().equals(bean.getIsShowTrainingColumn()) : bean.getIsShowTrainingColumn() != null)
            return false;
        if (getIsOilCheck() != null ? !getIsOilCheck().equals(bean.getIsOilCheck()) : bean.getIsOilCheck() != null)
            return false;
        if (getMaintenanceCarManager() != null ? !getMaintenanceCarManager().equals(bean.getMaintenanceCarManager()) : bean.getMaintenanceCarManager() != null)
            return false;
        if (getMaintenanceAuditor() != null ? !getMaintenanceAuditor().equals(bean.getMaintenanceAuditor()) : bean.getMaintenanceAuditor() != null)
            return false;
        if (getMaintenanceApprover() != null ? !getMaintenanceApprover().equals(bean.getMaintenanceApprover()) : bean.getMaintenanceApprover() != null)
            return false;
        if (getOneKeyRepairAndMaintainSwitch() != null ? !getOneKeyRepairAndMaintainSwitch().equals(bean.getOneKeyRepairAndMaintainSwitch()) : bean.getOneKeyRepairAndMaintainSwitch() != null)
            return false;
        if (getIsHaveCarCompile() != null ? !getIsHaveCarCompile().equals(bean.getIsHaveCarCompile()) : bean.getIsHaveCarCompile() != null)
            return false;
        if (getSeeDiaoBo() != null ? !getSeeDiaoBo().equals(bean.getSeeDiaoBo()) : bean.getSeeDiaoBo() != null)
            return false;
        if (getVersion() != null ? !getVersion().equals(bean.getVersion()) : bean.getVersion() != null)
            return false;
        if (getIsReimbursementCheck() != null ? !getIsReimbursementCheck().equals(bean.getIsReimbursementCheck()) : bean.getIsReimbursementCheck() != null)
            return false;
        if (getAppTrainingModuleName() != null ? !getAppTrainingModuleName().equals(bean.getAppTrainingModuleName()) : bean.getAppTrainingModuleName() != null)
            return false;
        if (getmIsRepairBider() != null ? !getmIsRepairBider().equals(bean.getmIsRepairBider()) : bean.getmIsRepairBider() != null)
            return false;
        // The order of these checks only affects which mismatch is found first, never the result,
        // because all of them must pass.
        if (getIsOneKeySendCarPermission() != null ? !getIsOneKeySendCarPermission().equals(bean.getIsOneKeySendCarPermission()) : bean.getIsOneKeySendCarPermission() != null) return false;
        if (getmIsOpenGWCarTrack() != null ? !getmIsOpenGWCarTrack().equals(bean.getmIsOpenGWCarTrack()) : bean.getmIsOpenGWCarTrack() != null)
            return false;
        if (getmOpenRemoteKeyCabinet() != null ? !getmOpenRemoteKeyCabinet().equals(bean.getmOpenRemoteKeyCabinet()) : bean.getmOpenRemoteKeyCabinet() != null) return false;
        if (getHasLineDrawPower() != null ? !getHasLineDrawPower().equals(bean.getHasLineDrawPower()) : bean.getHasLineDrawPower() != null) return false;
        if (getIsAssistant() != null ? !getIsAssistant().equals(bean.getIsAssistant()) : bean.getIsAssistant() != null)
            return false;
        if (getIsCarAssistant() != null ? !getIsCarAssistant().equals(bean.getIsCarAssistant()) : bean.getIsCarAssistant() != null)
            return false;
        if (getIsDriverAssistant() != null ? !getIsDriverAssistant().equals(bean.getIsDriverAssistant()) : bean.getIsDriverAssistant() != null)
            return false;
        if (getIsSettlementAssistant() != null ? !getIsSettlementAssistant().equals(bean.getIsSettlementAssistant()) : bean.getIsSettlementAssistant() != null)
            return false;
        if (getIsBusinessManager() != null ? !getIsBusinessManager().equals(bean.getIsBusinessManager()) : bean.getIsBusinessManager() != null)
            return false;
        // The last field decides the result directly instead of returning false on a mismatch. A
        // field added to the class must also be compared here and hashed in hashCode, or two beans
        // differing only in that field would still compare equal.
        return getEnableAppMeetingFeature() != null ? getEnableAppMeetingFeature().equals(bean.getEnableAppMeetingFeature()) : bean.getEnableAppMeetingFeature() == null;
    }


    /**
     * Combines the same fields that equals compares, so equal beans always get equal hashes, and a
     * null field contributes 0. Each step computes result = 31 * result + h in a fixed order, with
     * int overflow wrapping silently, so reordering the lines changes the hash values even though
     * equals is unaffected.
     */
    @Override
    public int hashCode() {
        // Starts from the first field's hash rather than a constant seed, so a bean whose fields
        // are all null hashes to 0.
        int result = getIsDriver() != null ? getIsDriver().hashCode() : 0;
        result = 31 * result + (getIsCheck() != null ? getIsCheck().hashCode() : 0);
        result = 31 * result + (getIsDiaodu() != null ? getIsDiaodu().hashCode() : 0);
        result = 31 * result + (getIsMajorStr() != null ? getIsMajorStr().hashCode() : 0);
        result = 31 * result + (getIsShowAttendance() != null ? getIsShowAttendance().hashCode() : 0);
        result = 31 * result + (getIsShowTrainingColumn() != null ? getIsShowTrainingColumn().hashCode() : 0);
        result = 31 * result + (getIsOilCheck() != null ? getIsOilCheck().hashCode() : 0);
        result = 31 * result + (getMaintenanceCarManager() != null ? getMaintenanceCarManager().hashCode() : 0);
        result = 31 * result + (getMaintenanceAuditor() != null ? getMaintenanceAuditor().hashCode() : 0);
        result = 31 * result + (getMaintenanceApprover() != null ? getMaintenanceApprover().hashCode() : 0);
        result = 31 * result + (getOneKeyRepairAndMaintainSwitch() != null ? getOneKeyRepairAndMaintainSwitch().hashCode() : 0);
        // Example for a fresh bean, where every field folded in before this one is null: result is
        // 0 here, and adding "NO".hashCode(), which is 78 * 31 + 79 = 2497, gives 2497.
        result = 31 * result + (getIsHaveCarCompile() != null ? getIsHaveCarCompile().hashCode() : 0);
        // Continuing the fresh-bean example, mSeeDiaoBo is also "NO", so result becomes 31 * 2497
        // + 2497 = 79904.
        result = 31 * result + (getSeeDiaoBo() != null ? getSeeDiaoBo().hashCode() : 0);
        result = 31 * result + (getVersion() != null ? getVersion().hashCode() : 0);
        result = 31 * result + (getAppTrainingModuleName() != null ? getAppTrainingModuleName().hashCode() : 0);
        // mEnableAppMeetingFeature is folded in at this position even though equals checks it
        // last; only the order here affects the hash value.
        result = 31 * result + (getEnableAppMeetingFeature() != null ? getEnableAppMeetingFeature().hashCode() : 0);
        result = 31 * result + (getIsReimbursementCheck() != null ? getIsReimbursementCheck().hashCode() : 0);
        result = 31 * result + (getmIsRepairBider() != null ? getmIsRepairBider().hashCode() : 0);
        result = 31 * result + (getIsOneKeySendCarPermission() != null ? getIsOneKeySendCarPermission().hashCode() : 0);
        result = 31 * result + (getmIsOpenGWCarTrack() != null ? getmIsOpenGWCarTrack().hashCode() : 0);
        result = 31 * result + (getmOpenRemoteKeyCabinet() != null ? getmOpenRemoteKeyCabinet().hashCode() : 0);
        result = 31 * result + (getHasLineDrawPower() != null ? getHasLineDrawPower().hashCode() : 0);
        result = 31 * result + (getIsAssistant() != null ? getIsAssistant().hashCode() : 0);
        result = 31 * result + (getIsCarAssistant() != null ? getIsCarAssistant().hashCode() : 0);
        result = 31 * result + (getIsDriverAssistant() != null ? getIsDriverAssistant().hashCode() : 0);
        result = 31 * result + (getIsSettlementAssistant() != null ? getIsSettlementAssistant().hashCode() : 0);
        result = 31 * result + (getIsBusinessManager() != null ? getIsBusinessManager().hashCode() : 0);
        return result;
    }

    /**
     * Reads the fields directly rather than through the getters and prints each as name='value',
     * in the same order hashCode uses. A null field prints as 'null', which looks the same as a
     * field holding the text null.
     */
    @Override
    public String toString() {
        return "WorkPlateAuthBean{" +
                "mIsDriver='" + mIsDriver + '\'' +
                ", mIsCheck='" + mIsCheck + '\'' +
                ", mIsDiaodu='" + mIsDiaodu + '\'' +
                ", mIsMajorStr='" + mIsMajorStr + '\'' +
                ", mIsShowAttendance='" + mIsShowAttendance + '\'' +
                ", mIsShowTrainingColumn='" + mIsShowTrainingColumn + '\'' +
                ", mIsOilCheck='" + mIsOilCheck + '\'' +
                ", mMaintenanceCarManager='" + mMaintenanceCarManager + '\'' +
                ", mMaintenanceAuditor='" + mMaintenanceAuditor + '\'' +
                ", mMaintenanceApprover='" + mMaintenanceApprover + '\'' +
                ", mOneKeyRepairAndMaintainSwitch='" + mOneKeyRepairAndMaintainSwitch + '\'' +
                ", mIsHaveCarCompile='" + mIsHaveCarCompile + '\'' +
                ", mSeeDiaoBo='" + mSeeDiaoBo + '\'' +
                ", mVersion='" + mVersion + '\'' +
                ", mAppTrainingModuleName='" + mAppTrainingModuleName + '\'' +
                ", mEnableAppMeetingFeature='" + mEnableAppMeetingFeature + '\'' +
                ", mIsReimbursementCheck='" + mIsReimbursementCheck + '\'' +
                ", mIsRepairBider='" + mIsRepairBider + '\'' +
                ", mIsOneKeySendCarPermission='" + mIsOneKeySendCarPermission + '\'' +
                ", mIsOpenGWCarTrack='" + mIsOpenGWCarTrack + '\'' +
                ", mOpenRemoteKeyCabinet='" + mOpenRemoteKeyCabinet + '\'' +
                ", mHasLineDrawPower='" + mHasLineDrawPower + '\'' +
                ", isAssistant='" + isAssistant + '\'' +
                ", isCarAssistant='" + isCarAssistant + '\'' +
                ", isDriverAssistant='" + isDriverAssistant + '\'' +
                ", isSettlementAssistant='" + isSettlementAssistant + '\'' +
                ", isBusinessManager='" + isBusinessManager + '\'' +
                '}';
    }
}
