/*
 * Keeps one fee row in two forms: the values as strings, and references to the row's View and six
 * ContainsEmojiEditText fields. The two forms are not linked here, so nothing copies typed text
 * into the strings. Code that needs the current input must read the edit fields, or set the
 * strings from them, before using getName, getCost and the other value getters.
 */
package com.obvoto.careasy.weibao.bean;

import android.view.View;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import java.io.Serializable;

/**
 * An "other fee" row: the values as text and the row's input fields.
 */
public class WeiBaoOtherFeeBean implements Serializable {

    private String name;
    /**
     * Count, cost, discount and warranty are text and are not parsed or checked here.
     */
    private String count;
    private String cost;
    private String discount;
    private String discountNote;
    private String warranty;
    /**
     * Sequence is 0 until set, so rows that never got a number all share 0.
     */
    private int sequence;
    /**
     * The View and the edit fields are held by reference and are null until set. The getters
     * return the live widgets of the row's layout, not copies.
     */
    private View view;
    /**
     * Each edit field is set on its own, so a row can have some fields set and others still null;
     * each getter's result needs a null check.
     */
    private ContainsEmojiEditText edName;
    private ContainsEmojiEditText edCount;
    private ContainsEmojiEditText edFee;
    private ContainsEmojiEditText edDiscount;
    private ContainsEmojiEditText edDiscountNote;
    private ContainsEmojiEditText edWarranty;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public ContainsEmojiEditText getEdName() {
        return edName;
    }

    public void setEdName(ContainsEmojiEditText edName) {
        this.edName = edName;
    }

    public ContainsEmojiEditText getEdCount() {
        return edCount;
    }

    public void setEdCount(ContainsEmojiEditText edCount) {
        this.edCount = edCount;
    }

    public ContainsEmojiEditText getEdFee() {
        return edFee;
    }

    public void setEdFee(ContainsEmojiEditText edFee) {
        this.edFee = edFee;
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
}
