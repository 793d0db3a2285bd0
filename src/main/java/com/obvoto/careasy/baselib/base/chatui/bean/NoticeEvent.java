/*
 * Serializable event pairing a main message bean with a secondary message bean; each has its own
 * setter, so either may be left null. The getter and setter for mBean are named getBean and
 * setBean.
 */
package com.obvoto.careasy.baselib.base.chatui.bean;

import com.obvoto.careasy.baselib.base.mymessage.bean.MainMyMessageBean;
import com.obvoto.careasy.baselib.base.mymessage.bean.SecondaryMessageBean;

import java.io.Serializable;

public class NoticeEvent implements Serializable {
    private MainMyMessageBean mBean;
    private SecondaryMessageBean secondBean;

    public MainMyMessageBean getBean() {
        return mBean;
    }

    public void setBean(MainMyMessageBean bean) {
        mBean = bean;
    }

    public SecondaryMessageBean getSecondBean() {
        return secondBean;
    }

    public void setSecondBean(SecondaryMessageBean secondBean) {
        this.secondBean = secondBean;
    }
}
