/*
 * Holds one car-type record in a flat form: id, name, image and description text, seat count, an
 * estimated total fee with its raw result text, several parallel sets of pricing-rule values, and
 * selection state. Every member is a plain field with a getter and setter, so nothing is computed,
 * validated or kept consistent between related fields. Most values are strings, so callers parse
 * them where numbers are needed.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean;

import java.io.Serializable;

/**
 * Every field is a String, primitive or boolean, so the whole record can be written with Java
 * serialization.
 */
public class CarTypeModel implements Serializable{
    private String cartypeid;//车型编号
    private String cartypename;//车型名称
    private String cartypeimg;//车型图片
    private String cartypemessage;//车型描述
    private String cartypeprice;
    /**
     * Defaults to 0, which reads the same as a caller-set value of zero seats.
     */
    private int seatNum;  // 座位数
    private String organid;//所属机构ID
    private String userid;//操作人Id
    /**
     * Kept as text next to totalFee; setting one does not update the other.
     */
    private String result;//跟单车型的预估返回的结果
    /**
     * A float holds a binary approximation, so many decimal amounts such as 12.34 are not stored
     * exactly; an unset fee reads as 0.0.
     */
    private float totalFee;//预估费用返回的总费用

    /*以下数据是跟单车型的计费规则*/
    private String day_canmile;//限定里程数
    private String day_outmilefee;//超过限定里程数的费用
    private String day_dayfee;//计费规则中每天的费用价格
    private String time_canmile;//限定里程数
    private String time_outmilefee;//超过限定里程数的费用
    private String time_dayfee;//计费规则中每天的费用价格


    /**
     * Raw JSON text kept alongside the individual fields; nothing here parses it or keeps it in
     * step with them.
     */
    private String cartypejson;
    /**
     * Written by both setIsSelected and setSelected, which have the same effect, and read by
     * isSelected().
     */
    private boolean isSelected;
    private int selectedCount;


    private String messge;
    /**
     * zhuanche and iszhuanche are two separate fields with their own accessors; setting one leaves
     * the other unchanged.
     */
    private String zhuanche;


    private String jglb;
    private String id;
    private String img; //车辆类型图片
    /**
     * Separate from selectedCount; the class does not relate the two.
     */
    private int count;
    private String typename; //车辆类型名称
    /**
     * canmile, dayfee and outmilefee form another set of pricing values, separate from the day_
     * and time_ groups above.
     */
    private String canmile; //可行驶总里程数
    private String dayfee;  //车辆租金费用
    private String outmilefee;  //超出总里程后的费用
    private String iszhuanche; //是否是专车
    /**
     * Defaults to 0 until setLaw is called.
     */
    private int law;

    private String carno; //车牌号



    public int getSeatNum() {
        return seatNum;
    }

    public void setSeatNum(int seatNum) {
        this.seatNum = seatNum;
    }

    public String getDayfee() {
        return dayfee;
    }

    public void setDayfee(String dayfee) {
        this.dayfee = dayfee;
    }

    public String getCanmile() {
        return canmile;
    }

    public void setCanmile(String canmile) {
        this.canmile = canmile;
    }

    public String getOutmilefee() {
        return outmilefee;
    }

    public void setOutmilefee(String outmilefee) {
        this.outmilefee = outmilefee;
    }

    public String getIszhuanche() {
        return iszhuanche;
    }

    public void setIszhuanche(String iszhuanche) {
        this.iszhuanche = iszhuanche;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public String getCarno() {
        return carno;
    }

    public void setCarno(String carno) {
        this.carno = carno;
    }

    public int getLaw() {
        return law;
    }

    public void setLaw(int law) {
        this.law = law;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getJglb() {
        return jglb;
    }

    public void setJglb(String jglb) {
        this.jglb = jglb;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Same effect as setSelected further down; either name can be used.
     */
    public void setIsSelected(boolean selected) {
        isSelected = selected;
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }

    /**
     * Returns 0.0 when no estimate has been stored, so a zero here does not by itself show that an
     * estimate was fetched.
     */
    public float getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(float totalFee) {
        this.totalFee = totalFee;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getOrganid() {
        return organid;
    }

    public void setOrganid(String organid) {
        this.organid = organid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getDay_canmile() {
        return day_canmile;
    }

    public void setDay_canmile(String day_canmile) {
        this.day_canmile = day_canmile;
    }

    public String getDay_outmilefee() {
        return day_outmilefee;
    }

    public void setDay_outmilefee(String day_outmilefee) {
        this.day_outmilefee = day_outmilefee;
    }

    public String getDay_dayfee() {
        return day_dayfee;
    }

    public void setDay_dayfee(String day_dayfee) {
        this.day_dayfee = day_dayfee;
    }

    public String getTime_canmile() {
        return time_canmile;
    }

    public void setTime_canmile(String time_canmile) {
        this.time_canmile = time_canmile;
    }

    public String getTime_outmilefee() {
        return time_outmilefee;
    }

    public void setTime_outmilefee(String time_outmilefee) {
        this.time_outmilefee = time_outmilefee;
    }

    public String getTime_dayfee() {
        return time_dayfee;
    }

    public void setTime_dayfee(String time_dayfee) {
        this.time_dayfee = time_dayfee;
    }

    public String getCartypejson() {
        return cartypejson;
    }

    public void setCartypejson(String cartypejson) {
        this.cartypejson = cartypejson;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getMessge() {
        return messge;
    }

    public void setMessge(String messge) {
        this.messge = messge;
    }

    public String getCartypeid() {
        return cartypeid;
    }

    public void setCartypeid(String cartypeid) {
        this.cartypeid = cartypeid;
    }

    public String getCartypename() {
        return cartypename;
    }

    public void setCartypename(String cartypename) {
        this.cartypename = cartypename;
    }

    public String getCartypeimg() {
        return cartypeimg;
    }

    public void setCartypeimg(String cartypeimg) {
        this.cartypeimg = cartypeimg;
    }

    public String getCartypemessage() {
        return cartypemessage;
    }

    public void setCartypemessage(String cartypemessage) {
        this.cartypemessage = cartypemessage;
    }

    public String getCartypeprice() {
        return cartypeprice;
    }

    public void setCartypeprice(String cartypeprice) {
        this.cartypeprice = cartypeprice;
    }

    public String getZhuanche() {
        return zhuanche;
    }

    public void setZhuanche(String zhuanche) {
        this.zhuanche = zhuanche;
    }
}
