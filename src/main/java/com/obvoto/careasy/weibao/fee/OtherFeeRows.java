/*
 * Builds and maintains editable fee rows (name, count, discount, discount note, warranty, fee)
 * inside a LinearLayout, keeping each row's widgets in a WeiBaoOtherFeeBean held in a
 * caller-supplied list. bindAddButton wires the add icon to addRow, which inflates a blank row,
 * applies the display flags and input limits, and appends both the view and its bean. loadFees
 * instead renders rows for beans already in the list and rewires the add icon. The ApplyFlags in
 * the static field is overwritten by each bind or load call and read by every row built
 * afterwards.
 */
package com.obvoto.careasy.weibao.fee;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.library.utils.EditTextLimits;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.weibao.R;
import com.obvoto.careasy.weibao.bean.WeiBaoOtherFeeBean;

import java.util.List;

/**
 * Holds the add icon, the row container and a running sequence counter, so one instance should
 * serve one fee section for its whole life.
 */
public class OtherFeeRows {

    /**
     * Only set by the fragment branch of bindAddButton or by loadFees; the activity branch of
     * bindAddButton leaves it null.
     */
    private ImageView addButton;
    private LinearLayout feeRoot;
    /**
     * Starts at -1 and is pre-incremented, so the first row gets sequence 0; it never goes down,
     * so numbers are not reused after a delete.
     */
    private int rowIndex = -1;
    /**
     * Static, so the flags are shared by every instance and the last bindAddButton or loadFees
     * call wins.
     */
    public static ApplyFlags feeConfig;

    /**
     * 绑定新增维修费用的按钮事件
     */
    public void bindAddButton(final Activity activity, final BaseFragment fragment, View parent, final List<WeiBaoOtherFeeBean> otherFeeBeanList, ApplyFlags applyFlags) {
        feeConfig = applyFlags;
        // A fragment with its root view takes priority; the activity is searched only when either
        // of them is missing.
        if (fragment != null && parent != null) {
            addButton = (ImageView) parent.findViewById(R.id.iv_add_other_fee);
            feeRoot = (LinearLayout) parent.findViewById(R.id.ll_weixiu_fee_root);
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The counter advances before addRow checks its inputs, so an early return
                    // still uses up a sequence number.
                    rowIndex++;
                    addRow(activity, fragment, feeRoot, rowIndex, otherFeeBeanList);
                }
            });
        } else if (activity != null) {
            // These locals shadow the fields, which stay null here; a later loadFees then looks
            // the views up again through the activity.
            final ImageView addButton = (ImageView) activity.findViewById(R.id.iv_add_other_fee);
            final LinearLayout feeRoot = (LinearLayout) activity.findViewById(R.id.ll_weixiu_fee_root);
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rowIndex++;
                    addRow(activity, fragment, feeRoot, rowIndex, otherFeeBeanList);
                }
            });
        }
    }

    /**
     * 新增一条维修费用记录
     */
    private void addRow(final Activity activity, final BaseFragment fragment, final LinearLayout layout, int sequence, final List<WeiBaoOtherFeeBean> otherFeeBeanList) {
        // The activity is needed for the inflater, so without it no row is built even when a
        // fragment was supplied.
        if (activity == null || layout == null || otherFeeBeanList == null) {
            return;
        }

        final WeiBaoOtherFeeBean bean = new WeiBaoOtherFeeBean();
        // Inflated with no parent, so the row's root layout parameters are not resolved against
        // the container before addView.
        View feeView = LayoutInflater.from(activity).inflate(R.layout.weibao_other_fee_detail_select, null);

        final LinearLayout llRateNote = (LinearLayout) feeView.findViewById(R.id.ll_rate_note);
        final LinearLayout llWarranty = (LinearLayout) feeView.findViewById(R.id.ll_warranty);

        final ImageView ivDelete = (ImageView) feeView.findViewById(R.id.iv_delete_weixiu_fee);

        final ContainsEmojiEditText edName = (ContainsEmojiEditText) feeView.findViewById(R.id.ed_name);
        final ContainsEmojiEditText edCount = (ContainsEmojiEditText) feeView.findViewById(R.id.ed_count);
        final ContainsEmojiEditText edDiscount = (ContainsEmojiEditText) feeView.findViewById(R.id.ed_discount);
        final ContainsEmojiEditText edRateNote = (ContainsEmojiEditText) feeView.findViewById(R.id.ed_discount_note);
        final ContainsEmojiEditText edWarranty = (ContainsEmojiEditText) feeView.findViewById(R.id.ed_warranty);

        final ContainsEmojiEditText edFee = (ContainsEmojiEditText) feeView.findViewById(R.id.ed_fee);

        // With no flags the rows keep the visibility set in the layout XML; flag one hides the
        // discount-note block and flag three hides the warranty block.
        if (feeConfig != null) {
            if (feeConfig.getFlagOne()) {
                llRateNote.setVisibility(View.GONE);
            } else {
                llRateNote.setVisibility(View.VISIBLE);
            }

            if (feeConfig.getFlagThree()) {
                llWarranty.setVisibility(View.GONE);
            } else {
                llWarranty.setVisibility(View.VISIBLE);
            }
        }

        // Limits come from EditTextLimits; setFilters replaces the fee field's whole filter array
        // rather than adding to it.
        edCount.addTextChangedListener(EditTextLimits.maxLengthTextWatcher(edCount, 999999, 1));
        edDiscount.addTextChangedListener(EditTextLimits.decimalTextWatcher(edDiscount, 100, 2, 2));
        edFee.setFilters(EditTextLimits.decimalInputFilter(edFee, 6, 2));

        // The bean keeps references to the live widgets so the caller can read the entered values
        // later through the list.
        bean.setView(feeView);
        bean.setSequence(sequence);
        bean.setEdName(edName);
        bean.setEdCount(edCount);
        bean.setEdDiscount(edDiscount);
        bean.setEdDiscountNote(edRateNote);
        bean.setEdWarranty(edWarranty);
        bean.setEdFee(edFee);

        // Removes the exact bean instance captured here, so the layout and the list shrink
        // together.
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout.removeView(bean.getView());
                otherFeeBeanList.remove(bean);
            }
        });

        // The view and the bean are appended in the same step, keeping list order equal to
        // on-screen order.
        layout.addView(bean.getView());
        otherFeeBeanList.add(bean);
    }



    /**
     * 加载维修费用信息
     */
    public void loadFees(final Activity activity, final List<WeiBaoOtherFeeBean> otherFeeBeanList, ApplyFlags applyFlags) {
        // Flags are stored before the null check, so they change even when the call then returns
        // early.
        feeConfig = applyFlags;

        if (activity == null || otherFeeBeanList == null) {
            return;
        }
        // Reuses views found by the fragment branch of bindAddButton and falls back to the
        // activity otherwise.
        if (addButton == null) {
            addButton = (ImageView) activity.findViewById(R.id.iv_add_other_fee);
        }
        if (feeRoot == null) {
            feeRoot = (LinearLayout) activity.findViewById(R.id.ll_weixiu_fee_root);
        }
        // Replaces any listener set by bindAddButton; rows added from here on are built with no
        // fragment.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rowIndex++;
                addRow(activity, null, feeRoot, rowIndex, otherFeeBeanList);
            }
        });
        // The beans are already in the list, so only their views are created and added, and
        // rowIndex keeps counting from its current value. For example, three loaded beans get
        // sequences 0, 1 and 2, and the next added row gets 3.
        for (WeiBaoOtherFeeBean bean : otherFeeBeanList) {
            View feeView = LayoutInflater.from(activity).inflate(R.layout.weibao_other_fee_detail_select, null);

            final LinearLayout llRateNote = (LinearLayout) feeView.findViewById(R.id.ll_rate_note);
            final LinearLayout llWarranty = (LinearLayout) feeView.findViewById(R.id.ll_warranty);

            final ImageView ivDelete = (ImageView) feeView.findViewById(R.id.iv_delete_weixiu_fee);

            final ContainsEmojiEditText edName = (ContainsEmojiEditText) feeView.findViewById(R.id.ed_name);
            final ContainsEmojiEditText edCount = (ContainsEmojiEditText) feeView.findViewById(R.id.ed_count);
            final ContainsEmojiEditText edDiscount = (ContainsEmojiEditText) feeView.findViewById(R.id.ed_discount);
            final ContainsEmojiEditText edRateNote = (ContainsEmojiEditText) feeView.findViewById(R.id.ed_discount_note);
            final ContainsEmojiEditText edWarranty = (ContainsEmojiEditText) feeView.findViewById(R.id.ed_warranty);

            final ContainsEmojiEditText edFee = (ContainsEmojiEditText) feeView.findViewById(R.id.ed_fee);

            if (feeConfig != null) {
                if (feeConfig.getFlagOne()) {
                    llRateNote.setVisibility(View.GONE);
                } else {
                    llRateNote.setVisibility(View.VISIBLE);
                }
                if (feeConfig.getFlagThree()) {
                    llWarranty.setVisibility(View.GONE);
                } else {
                    llWarranty.setVisibility(View.VISIBLE);
                }
            }
            // The limit watchers are attached before the stored values are written, so the loaded
            // text passes through them.
            edCount.addTextChangedListener(EditTextLimits.maxLengthTextWatcher(edCount, 999999, 1));
            edDiscount.addTextChangedListener(EditTextLimits.decimalTextWatcher(edDiscount, 100, 2, 2));
            edFee.setFilters(EditTextLimits.decimalInputFilter(edFee, 6, 2));

            // Copies the saved values into the new widgets before the bean is pointed at those
            // widgets.
            edName.setText(bean.getName());
            edCount.setText(bean.getCount());
            edDiscount.setText(bean.getDiscount());
            edRateNote.setText(bean.getDiscountNote());
            edWarranty.setText(bean.getWarranty());
            edFee.setText(bean.getCost());

            bean.setView(feeView);
            bean.setSequence(++rowIndex);
            bean.setEdName(edName);
            bean.setEdCount(edCount);
            bean.setEdDiscount(edDiscount);
            bean.setEdDiscountNote(edRateNote);
            bean.setEdWarranty(edWarranty);
            bean.setEdFee(edFee);

            // Deleting removes the view from the container that the feeRoot field refers to when
            // the icon is tapped, and removes the bean from the caller's list.
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    feeRoot.removeView(bean.getView());
                    otherFeeBeanList.remove(bean);
                }
            });

            feeRoot.addView(bean.getView());
        }
    }
}
