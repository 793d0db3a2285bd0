/*
 * Holds one repair-fee row both as String values (name, work time, work-time price, discount,
 * discount note and fee) and as the widgets that edit or show them. The two sides are not linked:
 * nothing here reads the edit fields or writes to tvWorktTimeFee, so callers move values across
 * with the setters. view and sequence are plain values that the caller supplies.
 */
package com.obvoto.careasy.weibao.bean;

import android.view.View;
import android.widget.TextView;

import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;

import java.io.Serializable;

/**
 * 维修费bean
 */
public class WeiBaoWeixiuFeeBean implements Serializable{
    private String name;
    private String workTime;
    private String workTimePrice;
    private String discount;
    private String discountNote;
    /**
     * worktTimeFee is not computed from workTime and workTimePrice in this class. It keeps the
     * String last set, so changing either input leaves it as it was until setWorktTimeFee is
     * called.
     */
    private String worktTimeFee;//工时费
    /**
     * android View and TextView are not Serializable. Serializing this bean works only while view
     * and tvWorktTimeFee are null and the edit fields are null or serializable.
     */
    private View view;
    /**
     * sequence is an int that defaults to 0, so a row never given a sequence reads as 0.
     */
    private int sequence;
    private ContainsEmojiEditText edName;
    private ContainsEmojiEditText edWorkTimePrice;
    private ContainsEmojiEditText edWorkTime;
    private ContainsEmojiEditText edDiscount;
    private ContainsEmojiEditText edDiscountNote;
    private TextView tvWorktTimeFee;//工时费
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

    public TextView getTvWorktTimeFee() {
        return tvWorktTimeFee;
    }

    public void setTvWorktTimeFee(TextView tvWorktTimeFee) {
        this.tvWorktTimeFee = tvWorktTimeFee;
    }

    public ContainsEmojiEditText getEdName() {
        return edName;
    }

    public void setEdName(ContainsEmojiEditText edName) {
        this.edName = edName;
    }

    public ContainsEmojiEditText getEdWorkTimePrice() {
        return edWorkTimePrice;
    }

    public void setEdWorkTimePrice(ContainsEmojiEditText edWorkTimePrice) {
        this.edWorkTimePrice = edWorkTimePrice;
    }

    public ContainsEmojiEditText getEdWorkTime() {
        return edWorkTime;
    }

    public void setEdWorkTime(ContainsEmojiEditText edWorkTime) {
        this.edWorkTime = edWorkTime;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWorkTime() {
        return workTime;
    }

    public void setWorkTime(String workTime) {
        this.workTime = workTime;
    }

    public String getWorkTimePrice() {
        return workTimePrice;
    }

    public void setWorkTimePrice(String workTimePrice) {
        this.workTimePrice = workTimePrice;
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

    public String getWorktTimeFee() {
        return worktTimeFee;
    }

    public void setWorktTimeFee(String worktTimeFee) {
        this.worktTimeFee = worktTimeFee;
    }
}
