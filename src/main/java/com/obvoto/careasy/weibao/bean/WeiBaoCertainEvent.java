/*
 * Bundles form state into one event object: the ApplyFlags value, the three fee lists, the chosen
 * repair units, the arrival-method text, the image paths and the submit bean. It has no logic.
 * Each getter returns the exact reference its setter last stored, and every field is null until
 * set.
 */
package com.obvoto.careasy.weibao.bean;

import com.obvoto.careasy.weibao.fee.ApplyFlags;

import java.io.Serializable;
import java.util.List;

/**
 * Serialization of an instance succeeds only when every non-null field value, including the
 * elements inside each list, is serializable itself.
 */
public class WeiBaoCertainEvent implements Serializable {

    /**
     * This value is stored and returned by reference, so a receiver reads the same ApplyFlags
     * object the sender set, including any later changes made to it.
     */
    private ApplyFlags weiBaoBuDanSwitchUtil;
    /**
     * Each list setter keeps the caller's list itself, not a copy. If the sender adds to or clears
     * that list after setting it, the change shows up in what the getter returns.
     */
    private List<WeiBaoOtherFeeBean> weiBaoOtherFeeBeanList;
    private List<WeiBaoWeixiuFeeBean> weiBaoWeixiuFeeBeanList;
    private List<WeiBaoPeiJianFeeBean> weiBaoPeiJianFeeBeanList;
    private List<WeiBaoFactoryBean> chooseFactoryItems;//选择的维修单位
    private String arriveTypeStr;//到达方式
    private List<String> imagPath;//图片路径
    private WeiBaoBudanSubmitBean submitBean;//提交所需字段封装的对象

    public ApplyFlags getWeiBaoBuDanSwitchUtil() {
        return weiBaoBuDanSwitchUtil;
    }

    public void setWeiBaoBuDanSwitchUtil(ApplyFlags weiBaoBuDanSwitchUtil) {
        this.weiBaoBuDanSwitchUtil = weiBaoBuDanSwitchUtil;
    }

    public List<WeiBaoOtherFeeBean> getWeiBaoOtherFeeBeanList() {
        return weiBaoOtherFeeBeanList;
    }

    public void setWeiBaoOtherFeeBeanList(List<WeiBaoOtherFeeBean> weiBaoOtherFeeBeanList) {
        this.weiBaoOtherFeeBeanList = weiBaoOtherFeeBeanList;
    }

    public List<WeiBaoFactoryBean> getChooseFactoryItems() {
        return chooseFactoryItems;
    }

    public void setChooseFactoryItems(List<WeiBaoFactoryBean> chooseFactoryItems) {
        this.chooseFactoryItems = chooseFactoryItems;
    }

    public List<WeiBaoWeixiuFeeBean> getWeiBaoWeixiuFeeBeanList() {
        return weiBaoWeixiuFeeBeanList;
    }

    public void setWeiBaoWeixiuFeeBeanList(List<WeiBaoWeixiuFeeBean> weiBaoWeixiuFeeBeanList) {
        this.weiBaoWeixiuFeeBeanList = weiBaoWeixiuFeeBeanList;
    }

    public List<WeiBaoPeiJianFeeBean> getWeiBaoPeiJianFeeBeanList() {
        return weiBaoPeiJianFeeBeanList;
    }

    public void setWeiBaoPeiJianFeeBeanList(List<WeiBaoPeiJianFeeBean> weiBaoPeiJianFeeBeanList) {
        this.weiBaoPeiJianFeeBeanList = weiBaoPeiJianFeeBeanList;
    }

    public String getArriveTypeStr() {
        return arriveTypeStr;
    }

    public void setArriveTypeStr(String arriveTypeStr) {
        this.arriveTypeStr = arriveTypeStr;
    }

    public List<String> getImagPath() {
        return imagPath;
    }

    public void setImagPath(List<String> imagPath) {
        this.imagPath = imagPath;
    }

    public WeiBaoBudanSubmitBean getSubmitBean() {
        return submitBean;
    }

    public void setSubmitBean(WeiBaoBudanSubmitBean submitBean) {
        this.submitBean = submitBean;
    }
}
