/*
 * Builds and maintains editable parts-fee rows in a LinearLayout, each backed by a
 * WeiBaoPeiJianFeeBean in a caller-supplied list that mirrors the rows on screen. bindAddButton
 * and loadFees wire the add icon to addRow, and loadFees also renders rows for beans already in
 * the list. In every row, edits to price, count or discount run recalculate. That method writes
 * price × count × discount% into the row's fee text and notifies the optional
 * OnFeeChangedListener, which also fires on deletes. Display flags come from a static ApplyFlags
 * overwritten by each bind or load call.
 */
package com.obvoto.careasy.weibao.fee;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.DecimalUtils;
import com.obvoto.careasy.baselib.library.utils.EditTextLimits;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.weibao.R;
import com.obvoto.careasy.weibao.bean.WeiBaoPeiJianFeeBean;

import java.util.List;

/**
 * One instance is meant to drive one parts section: it keeps that section's add icon, row
 * container, sequence counter and change listener.
 */
public class PeiJianFeeRows {

    /**
     * Filled only by the fragment branch of bindAddButton or by loadFees; the activity branch of
     * bindAddButton works with shadowing locals instead.
     */
    private ImageView addButton;
    private LinearLayout feeRoot;
    /**
     * Pre-incremented before each use, so sequences start at 0 and keep growing across adds, loads
     * and deletes.
     */
    private int rowIndex = -1;
    /**
     * May be null; every notification checks for it. Setting it after rows exist still works,
     * because it is read at call time.
     */
    private OnFeeChangedListener changeListener;
    /**
     * Static, so it is shared across instances and replaced by each bindAddButton or loadFees
     * call.
     */
    public static ApplyFlags feeConfig;


    public void bindAddButton(final Activity activity, final BaseFragment fragment, View parent, final List<WeiBaoPeiJianFeeBean> peiJianFeeBeanList, ApplyFlags applyFlags) {
        feeConfig = applyFlags;

        // The fragment's root view takes precedence over the activity when both a fragment and a
        // parent are given.
        if (fragment != null && parent != null) {
            addButton = (ImageView) parent.findViewById(R.id.iv_add_peijian_fee);
            feeRoot = (LinearLayout) parent.findViewById(R.id.ll_peijian_fee_root);
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rowIndex++;
                    addRow(activity, fragment, feeRoot, rowIndex, peiJianFeeBeanList);
                }
            });
        } else if (activity != null) {
            // Local lookups shadow the fields, so those stay null until loadFees fills them from
            // the activity.
            final ImageView addButton = (ImageView) activity.findViewById(R.id.iv_add_peijian_fee);
            final LinearLayout feeRoot = (LinearLayout) activity.findViewById(R.id.ll_peijian_fee_root);
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rowIndex++;
                    addRow(activity, fragment, feeRoot, rowIndex, peiJianFeeBeanList);
                }
            });
        }
    }

    /**
     * 添加一条新的配件费记录
     */
    private void addRow(final Activity activity, final BaseFragment fragment, final LinearLayout layout, int sequence, final List<WeiBaoPeiJianFeeBean> peiJianFeeBeanList) {
        // Without an activity there is no inflater, so the method returns and the counter
        // increment made by the caller is not undone.
        if (activity == null || layout == null || peiJianFeeBeanList == null) {
            return;
        }

        final WeiBaoPeiJianFeeBean bean = new WeiBaoPeiJianFeeBean();
        View feeView = LayoutInflater.from(activity).inflate(R.layout.weibao_peijian_fee_detail_select, null);

        final LinearLayout llRateNote = (LinearLayout) feeView.findViewById(R.id.ll_rate_note);
        final LinearLayout llAutopartRate = (LinearLayout) feeView.findViewById(R.id.ll_autopart_rate);
        final LinearLayout llWarranty = (LinearLayout) feeView.findViewById(R.id.ll_warranty);

        final ImageView ivDelete = (ImageView) feeView.findViewById(R.id.iv_delete_weixiu_fee);

        final ContainsEmojiEditText edName = (ContainsEmojiEditText) feeView.findViewById(R.id.ed_name);
        final ContainsEmojiEditText edPrice = (ContainsEmojiEditText) feeView.findViewById(R.id.ed_price);
        final ContainsEmojiEditText edCount = (ContainsEmojiEditText) feeView.findViewById(R.id.ed_count);
        final ContainsEmojiEditText edDiscount = (ContainsEmojiEditText) feeView.findViewById(R.id.ed_discount);
        final ContainsEmojiEditText edRateNote = (ContainsEmojiEditText) feeView.findViewById(R.id.ed_discount_note);
        final ContainsEmojiEditText edWarranty = (ContainsEmojiEditText) feeView.findViewById(R.id.ed_warranty);

        final TextView tvFee = (TextView) feeView.findViewById(R.id.tv_fee);

        // With null flags the layout's own visibility stays. Flags one, two and three hide the
        // discount-note, parts-rate and warranty blocks respectively.
        if (feeConfig != null) {
            if (feeConfig.getFlagOne()) {
                llRateNote.setVisibility(View.GONE);
            } else {
                llRateNote.setVisibility(View.VISIBLE);
            }

            if (feeConfig.getFlagTwo()) {
                llAutopartRate.setVisibility(View.GONE);
            } else {
                llAutopartRate.setVisibility(View.VISIBLE);
            }

            if (feeConfig.getFlagThree()) {
                llWarranty.setVisibility(View.GONE);
            } else {
                llWarranty.setVisibility(View.VISIBLE);
            }
        }

        // Input limits are registered before the recalculating watchers, so for each edit the
        // limit watchers are notified first.
        edPrice.setFilters(EditTextLimits.decimalInputFilter(edPrice, 6, 2));
        edCount.addTextChangedListener(EditTextLimits.maxLengthTextWatcher(edCount, 999999, 1));
        edDiscount.addTextChangedListener(EditTextLimits.decimalTextWatcher(edDiscount, 200, 2, 2));

        // Each of the three fields triggers the same recalculation, so the fee follows any change
        // to price, count or discount.
        edPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                recalculate(edPrice, edCount, edDiscount, tvFee);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                recalculate(edPrice, edCount, edDiscount, tvFee);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edDiscount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                recalculate(edPrice, edCount, edDiscount, tvFee);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        bean.setView(feeView);
        bean.setSequence(sequence);
        bean.setEdName(edName);
        bean.setEdPrice(edPrice);
        bean.setEdCount(edCount);
        bean.setEdDiscount(edDiscount);
        bean.setEdDiscountNote(edRateNote);
        bean.setEdWarranty(edWarranty);
        bean.setTvFee(tvFee);

        // Deleting changes the section total, so the listener is told even though no field was
        // edited.
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout.removeView(bean.getView());
                peiJianFeeBeanList.remove(bean);
                if (changeListener != null) {
                    changeListener.onFeeChanged();
                }
            }
        });

        // A new row starts empty, and no notification is sent until one of its fields changes.
        layout.addView(bean.getView());
        peiJianFeeBeanList.add(bean);
    }

    /**
     * Can be called before or after rows are built, because listeners look the field up when they
     * fire.
     */
    public void setChangeListener(OnFeeChangedListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * 计算单条配件费用并通知费用变化
     */
    private void recalculate(ContainsEmojiEditText edPrice, ContainsEmojiEditText edCount, ContainsEmojiEditText edDiscount, TextView tvFee) {
        // Reads all three fields fresh on every call, so the order in which they change does not
        // matter.
        String priceStr = edPrice.getText().toString().trim();
        String countStr = edCount.getText().toString().trim();
        String discountStr = edDiscount.getText().toString().trim();
        // An empty discount, or one starting with ".", counts as 100, meaning the full price.
        if (JsonUtils.isEmpty(discountStr) || discountStr.startsWith(".")) {
            discountStr = "100";
        }
        // An empty price gives a fee of 0, while an empty count counts as one unit.
        if (JsonUtils.isEmpty(priceStr)) {
            priceStr = "0";
        }
        if (JsonUtils.isEmpty(countStr)) {
            countStr = "1";
        }

        // Percent arithmetic in double: price 12.5, count 2 and discount 80 give 12.5 × 2 × 80 ×
        // 0.01 = 20.0, which DecimalUtils formats for display.
        double fee = Double.valueOf(priceStr) * Double.valueOf(countStr) * Double.valueOf(discountStr) * 0.01;
        tvFee.setText(DecimalUtils.format(fee));

        // Called after every single edit, so the listener fires once per keystroke in any row.
        if (changeListener != null) {
            changeListener.onFeeChanged();
        }
    }

    /**
     * Callback with no arguments; the receiver is expected to read the rows itself through the
     * bean list.
     */
    public interface OnFeeChangedListener {
        void onFeeChanged();
    }

    /**
     * 加载对已经加载的费用数据
     */
    public void loadFees(final Activity activity, final List<WeiBaoPeiJianFeeBean> peiJianFeeBeanList, ApplyFlags applyFlags) {
        // The flags are replaced even when the call returns early below.
        feeConfig = applyFlags;

        if (activity == null || peiJianFeeBeanList == null) {
            return;
        }
        // Picks up views cached by the fragment branch of bindAddButton, or finds them in the
        // activity.
        if (addButton == null) {
            addButton = (ImageView) activity.findViewById(R.id.iv_add_peijian_fee);
        }
        if (feeRoot == null) {
            feeRoot = (LinearLayout) activity.findViewById(R.id.ll_peijian_fee_root);
        }

        // Overrides any add-icon listener set before; rows added from now on are built with a null
        // fragment.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rowIndex++;
                addRow(activity, null, feeRoot, rowIndex, peiJianFeeBeanList);
            }
        });

        // The beans are already in the list, so each gets fresh views and wiring but is not added
        // to the list again.
        for (WeiBaoPeiJianFeeBean bean : peiJianFeeBeanList) {
            View feeView = LayoutInflater.from(activity).inflate(R.layout.weibao_peijian_fee_detail_select, null);

            final LinearLayout llRateNote = (LinearLayout) feeView.findViewById(R.id.ll_rate_note);
            final LinearLayout llAutopartRate = (LinearLayout) feeView.findViewById(R.id.ll_autopart_rate);
            final LinearLayout llWarranty = (LinearLayout) feeView.findViewById(R.id.ll_warranty);

            final ImageView ivDelete = (ImageView) feeView.findViewById(R.id.iv_delete_weixiu_fee);

            final ContainsEmojiEditText edName = (ContainsEmojiEditText) feeView.findViewById(R.id.ed_name);
            final ContainsEmojiEditText edPrice = (ContainsEmojiEditText) feeView.findViewById(R.id.ed_price);
            final ContainsEmojiEditText edCount = (ContainsEmojiEditText) feeView.findViewById(R.id.ed_count);
            final ContainsEmojiEditText edDiscount = (ContainsEmojiEditText) feeView.findViewById(R.id.ed_discount);
            final ContainsEmojiEditText edRateNote = (ContainsEmojiEditText) feeView.findViewById(R.id.ed_discount_note);
            final ContainsEmojiEditText edWarranty = (ContainsEmojiEditText) feeView.findViewById(R.id.ed_warranty);

            final TextView tvFee = (TextView) feeView.findViewById(R.id.tv_fee);

            if (feeConfig != null) {
                if (feeConfig.getFlagOne()) {
                    llRateNote.setVisibility(View.GONE);
                } else {
                    llRateNote.setVisibility(View.VISIBLE);
                }
                if (feeConfig.getFlagTwo()) {
                    llAutopartRate.setVisibility(View.GONE);
                } else {
                    llAutopartRate.setVisibility(View.VISIBLE);
                }
                if (feeConfig.getFlagThree()) {
                    llWarranty.setVisibility(View.GONE);
                } else {
                    llWarranty.setVisibility(View.VISIBLE);
                }
            }

            // Limits and recalculating watchers are attached before the saved values are written,
            // so loading runs through them.
            edPrice.setFilters(EditTextLimits.decimalInputFilter(edPrice, 6, 2));
            edCount.addTextChangedListener(EditTextLimits.maxLengthTextWatcher(edCount, 999999, 1));
            edDiscount.addTextChangedListener(EditTextLimits.decimalTextWatcher(edDiscount, 200, 2, 2));

            // These watchers exist before the setText calls below, so loading a row fires
            // recalculate and the change listener several times.
            edPrice.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    recalculate(edPrice, edCount, edDiscount, tvFee);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            edCount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    recalculate(edPrice, edCount, edDiscount, tvFee);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            edDiscount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    recalculate(edPrice, edCount, edDiscount, tvFee);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            bean.setView(feeView);
            // Advances the shared counter, so loaded rows take the next sequences and later added
            // rows continue from there.
            rowIndex++;

            // Each setText triggers recalculate in turn: with price "10", count "3" and discount
            // "50" the fee shows 10, then 30, then 15.
            edName.setText(bean.getName());
            edPrice.setText(bean.getPrice());
            edCount.setText(bean.getCount());
            edDiscount.setText(bean.getDiscount());
            edRateNote.setText(bean.getDiscountNote());
            edWarranty.setText(bean.getWarranty());
            // Written last, so the saved cost replaces whatever the chained recalculations
            // displayed.
            tvFee.setText(bean.getCost());

            bean.setSequence(rowIndex);
            bean.setEdName(edName);
            bean.setEdPrice(edPrice);
            bean.setEdCount(edCount);
            bean.setEdDiscount(edDiscount);
            bean.setEdDiscountNote(edRateNote);
            bean.setEdWarranty(edWarranty);
            bean.setTvFee(tvFee);

            // Removes the bean from the caller's list, removes its view from the container the
            // feeRoot field refers to when tapped, and then notifies the listener.
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    feeRoot.removeView(bean.getView());
                    peiJianFeeBeanList.remove(bean);
                    if (changeListener != null) {
                        changeListener.onFeeChanged();
                    }
                }
            });

            feeRoot.addView(bean.getView());
        }
    }

}
