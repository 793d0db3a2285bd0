/*
 * Describes one row of a list that mixes row kinds. getItemType, required by the library's
 * MultiItemEntity interface, returns mItemType, which a multi-item adapter from that library uses
 * to choose the row's layout. The UIType constants name the four values. Each row carries cabinet
 * content, a running task, a waiting-task list, a single waiting task or a title, and the whole
 * row can be serialized because every held type is Serializable.
 */
package com.obvoto.careasy.keycabinet.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class ContentDetailListBean implements MultiItemEntity, Serializable{

    private CabinetBean.CabinetContentBean contentBean;
    private TaskDoingBean currTaskMap;    //正在执行的用车任务
    private KeyCabinetMapBean keyCabinetMap;
    private List<TaskWaitBean> waitStartTaskList;   //待开始的用车任务
    /**
     * Defaults to 0, the value of UIType.CABINETINFO, so a row whose type is never set is treated
     * as cabinet info.
     */
    private int mItemType = 0;

    /**
     * Kept apart from currTaskMap even though both hold a TaskDoingBean; setting one leaves the
     * other unchanged.
     */
    private TaskDoingBean mTaskDoingBean;
    private TaskWaitBean mTaskWaitBean;

    private String mTitleName;

    public boolean ismIsTopGapZero() {
        return mIsTopGapZero;
    }

    public void setmIsTopGapZero(boolean isTopGapZero) {
        mIsTopGapZero = isTopGapZero;
    }

    /**
     * A primitive boolean, so it reads false until setmIsTopGapZero is called; its accessors sit
     * above the declaration, which Java allows.
     */
    private boolean mIsTopGapZero;

    public TaskDoingBean getmTaskDoingBean() {
        return mTaskDoingBean;
    }

    public void setmTaskDoingBean(TaskDoingBean mTaskDoingBean) {
        this.mTaskDoingBean = mTaskDoingBean;
    }

    public TaskDoingBean getCurrTaskMap() {
        return currTaskMap;
    }

    public void setCurrTaskMap(TaskDoingBean currTaskMap) {
        this.currTaskMap = currTaskMap;
    }

    public TaskWaitBean getmTaskWaitBean() {
        return mTaskWaitBean;
    }

    public void setmTaskWaitBean(TaskWaitBean mTaskWaitBean) {
        this.mTaskWaitBean = mTaskWaitBean;
    }

    public String getmTitleName() {
        return mTitleName;
    }

    public void setmTitleName(String mTitleName) {
        this.mTitleName = mTitleName;
    }

    public CabinetBean.CabinetContentBean getContentBean() {
        return contentBean;
    }

    public void setContentBean(CabinetBean.CabinetContentBean contentBean) {
        this.contentBean = contentBean;
    }

    public List<TaskWaitBean> getWaitStartTaskList() {
        return waitStartTaskList;
    }

    public void setWaitStartTaskList(List<TaskWaitBean> waitStartTaskList) {
        this.waitStartTaskList = waitStartTaskList;
    }

    /**
     * Returns whatever setmItemType last stored, or 0 if it was never called.
     */
    @Override
    public int getItemType() {
        return mItemType;
    }

    public void setmItemType(int mItemType) {
        this.mItemType = mItemType;
    }

    public KeyCabinetMapBean getKeyCabinetMap() {
        return keyCabinetMap;
    }

    public void setKeyCabinetMap(KeyCabinetMapBean keyCabinetMap) {
        this.keyCabinetMap = keyCabinetMap;
    }

    /**
     * Plain int constants for mItemType; setmItemType accepts any int, so nothing here restricts
     * it to these four values.
     */
    public interface UIType {
        int CABINETINFO = 0;
        int TASKDOING = 1;
        int TASKWAIT = 2;
        int TITLE = 3;
    }

    /**
     * Implements Serializable, which Java serialization needs so keyCabinetMap can be written
     * along with its row; its five String fields are stored exactly as set.
     */
    public static class KeyCabinetMapBean implements Serializable{
        private String state;
        private String name;
        private String carNo;
        private String deviceSn;
        private String orderSn;

        public String getDeviceSn() {
            return deviceSn;
        }

        public void setDeviceSn(String deviceSn) {
            this.deviceSn = deviceSn;
        }

        public String getCarNo() {
            return carNo;
        }

        public void setCarNo(String carNo) {
            this.carNo = carNo;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getOrderSn() {
            return orderSn;
        }

        public void setOrderSn(String orderSn) {
            this.orderSn = orderSn;
        }
    }
}
