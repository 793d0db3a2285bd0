/*
 * Holds one parts-fee row in two forms at once: String values such as name, price, count, cost,
 * discount, warranty and the auxiliary-fee pair, and references to the Android widgets that edit
 * or display them. The two forms are not linked. No method reads an edit field or writes to tvFee
 * or tvAutoPartFee, so callers move values across with the setters. view and sequence are plain
 * values that the caller supplies.
 */
package com.obvoto.careasy.weibao.bean;

import android.view.View;
import android.widget.TextView;

import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;

import java.io.Serializable;

/**
 * 配件费
 */
public class WeiBaoPeiJianFeeBean implements Serializable{
    private String name;
    /**
     * price, count and cost are separate Strings. cost is not computed from price and count
     * anywhere in this class; it keeps whatever was last set.
     */
    private String price;
    private String count;
    private String cost;
    /**
     * android View and TextView do not implement Serializable. Java serialization of this bean
     * therefore works only while view, tvFee and tvAutoPartFee are null and the edit fields are
     * null or serializable.
     */
    private View view;
    /**
     * sequence defaults to 0, so a row whose sequence was never set reads the same as one
     * explicitly set to 0.
     */
    private int sequence;
    private ContainsEmojiEditText edName;
    private ContainsEmojiEditText edPrice;
    private ContainsEmojiEditText edCount;
    private ContainsEmojiEditText edDiscount;//折扣费用
    private ContainsEmojiEditText edDiscountNote;//折扣说明
    private ContainsEmojiEditText edWarranty;//质保期
    private TextView tvFee;//配件费
    private ContainsEmojiEditText edAutoPartRate;//辅料费
    private TextView tvAutoPartFee;//配件辅料费
    /**
     * discount, discountNote and warranty match edDiscount, edDiscountNote and edWarranty only
     * when a caller copies the text across. Each setter touches only its own field.
     */
    private String discount;
    private String discountNote;
    private String warranty;
    /**
     * autoPartRate and autoPartFee are stored separately, with no derivation between them here.
     * Setting the rate leaves autoPartFee unchanged.
     */
    private String autoPartRate;
    private String autoPartFee;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public ContainsEmojiEditText getEdName() {
        return edName;
    }

    public void setEdName(ContainsEmojiEditText edName) {
        this.edName = edName;
    }

    public ContainsEmojiEditText getEdPrice() {
        return edPrice;
    }

    public void setEdPrice(ContainsEmojiEditText edPrice) {
        this.edPrice = edPrice;
    }

    public ContainsEmojiEditText getEdCount() {
        return edCount;
    }

    public void setEdCount(ContainsEmojiEditText edCount) {
        this.edCount = edCount;
    }

    public ContainsEmojiEditText getEdDiscount() {
        return edDiscount;
    }

    public void setEdDiscount(ContainsEmojiEditText edDiscount) {
        this.edDiscount = edDiscount;
    }

    public ContainsEmojiEditText getEdDiscountNote() {
        return edDiscountNote;
    }

    public void setEdDiscountNote(ContainsEmojiEditText edDiscountNote) {
        this.edDiscountNote = edDiscountNote;
    }

    public ContainsEmojiEditText getEdWarranty() {
        return edWarranty;
    }

    public void setEdWarranty(ContainsEmojiEditText edWarranty) {
        this.edWarranty = edWarranty;
    }

    public TextView getTvFee() {
        return tvFee;
    }

    public void setTvFee(TextView tvFee) {
        this.tvFee = tvFee;
    }

    public ContainsEmojiEditText getEdAutoPartRate() {
        return edAutoPartRate;
    }

    public void setEdAutoPartRate(ContainsEmojiEditText edAutoPartRate) {
        this.edAutoPartRate = edAutoPartRate;
    }

    public TextView getTvAutoPartFee() {
        return tvAutoPartFee;
    }

    public void setTvAutoPartFee(TextView tvAutoPartFee) {
        this.tvAutoPartFee = tvAutoPartFee;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getDiscountNote() {
        return discountNote;
    }

    public void setDiscountNote(String discountNote) {
        this.discountNote = discountNote;
    }

    public String getWarranty() {
        return warranty;
    }

    public void setWarranty(String warranty) {
        this.warranty = warranty;
    }

    public String getAutoPartRate() {
        return autoPartRate;
    }

    public void setAutoPartRate(String autoPartRate) {
        this.autoPartRate = autoPartRate;
    }

    public String getAutoPartFee() {
        return autoPartFee;
    }

    public void setAutoPartFee(String autoPartFee) {
        this.autoPartFee = autoPartFee;
    }
}
