/*
 * Builds a vertical list of editable rows of price, time and discount fields and mirrors each row
 * with a WeiBaoWeixiuFeeBean in a list the caller owns. bind and bindExisting wire the add button
 * so that each click advances rowIndex and calls addRow. addRow inflates a row, attaches watchers
 * that recompute the fee, and appends both the view and a new bean. bindExisting also rebuilds
 * rows for beans already in the list. Each edit to price, time or discount reruns recalculateFee,
 * which writes that row's fee text.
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
import com.obvoto.careasy.R;
import com.obvoto.careasy.weibao.bean.WeiBaoWeixiuFeeBean;

import java.util.List;

public class WeixiuFeeRowManager {



    /**
     * Container that receives every row; it is set by the fragment branch of bind, or looked up by
     * bindExisting when still null.
     */
    private LinearLayout feeRootLayout;

    private ImageView addFeeButton;
    /**
     * Starts at -1, so the first row gets sequence 0. It is only ever incremented, so deleting a
     * row leaves a gap and never frees a number; bind and bindExisting share it.
     */
    private int rowIndex = -1;
    /**
     * Static, so all instances share one value and the last bind or bindExisting call wins; rows
     * built afterwards read it, and null leaves the rate-note visibility as the layout sets it.
     */
    public static ApplyFlags displayConfig;

    public void bind(final Activity activity, final BaseFragment fragment,
                     final View view, final List<WeiBaoWeixiuFeeBean> list, ApplyFlags applyFlags){
        // Assigned before the null checks, so it changes even when neither branch finds any views.
        WeixiuFeeRowManager.displayConfig = applyFlags;
        // With a fragment and its root view, views are found inside that view and kept in the
        // fields; otherwise the activity's own hierarchy is searched.
        if (fragment!=null&&view!=null){
            addFeeButton = (ImageView)view.findViewById(R.id.iv_add_weixiu_fee);
            feeRootLayout = (LinearLayout)view.findViewById(R.id.ll_weixiu_fee_root);
            addFeeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The counter advances before addRow runs, so it still moves on if addRow's
                    // guard rejects the call.
                    rowIndex++;
                    addRow(activity,fragment,feeRootLayout,rowIndex,list);
                }
            });
        }else if (activity!=null){
            // These locals shadow the fields, so after this branch the fields stay null and
            // bindExisting must look the views up again.
            final ImageView addFeeButton = (ImageView)activity.findViewById(R.id.iv_add_weixiu_fee);
            final LinearLayout feeRootLayout = (LinearLayout)activity.findViewById(R.id.ll_weixiu_fee_root);
            addFeeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rowIndex++;
                    addRow(activity,fragment,feeRootLayout,rowIndex,list);
                }
            });
        }
    }

    /**
     * Creates one empty row for a click; fragment is passed along but not read here.
     */
    private void addRow(final Activity activity, final BaseFragment fragment, final LinearLayout rootLayout
            , final int rowIndex, final List<WeiBaoWeixiuFeeBean> list){
        // Nothing is built unless activity, container and list are all present.
        if (activity!=null&&rootLayout!=null&&list!=null){
            final WeiBaoWeixiuFeeBean bean = new WeiBaoWeixiuFeeBean();
            final View view = LayoutInflater.from(activity).inflate(R.layout.weibao_weixiu_fee_detail_select,null);
            LinearLayout rateNoteLayout = (LinearLayout) view.findViewById(R.id.ll_rate_note);
            ImageView deleteButton = (ImageView)view.findViewById(R.id.iv_delete_weixiu_fee);
            final ContainsEmojiEditText nameEdit = (ContainsEmojiEditText)view.findViewById(R.id.ed_name);
            final ContainsEmojiEditText worktTimePriceEdit = (ContainsEmojiEditText)view.findViewById(R.id.ed_worktime_price);
            final ContainsEmojiEditText worktTimeEdit = (ContainsEmojiEditText)view.findViewById(R.id.ed_worktime);
            final ContainsEmojiEditText discountEdit = (ContainsEmojiEditText)view.findViewById(R.id.ed_discount);
            final TextView worktTimeFeeText = (TextView) view.findViewById(R.id.tv_worktime_fee);
            final ContainsEmojiEditText discountNoteEdit = (ContainsEmojiEditText)view.findViewById(R.id.ed_discount_note);

            if (null!=WeixiuFeeRowManager.displayConfig){
                if (WeixiuFeeRowManager.displayConfig.getFlagOne()){
                    rateNoteLayout.setVisibility(View.GONE);
                }else {
                    rateNoteLayout.setVisibility(View.VISIBLE);
                }
            }
            // Price and time get the same decimal input filter; discount is limited by a library
            // watcher instead.
            worktTimePriceEdit.setFilters(EditTextLimits.decimalInputFilter(worktTimePriceEdit, 6, 2));
            worktTimeEdit.setFilters(EditTextLimits.decimalInputFilter(worktTimeEdit, 6, 2));
            // Registered before the recalculating watcher, so it is notified first on each
            // discount change.
            discountEdit.addTextChangedListener(EditTextLimits.decimalTextWatcher(discountEdit, 100, 2, 2));
            discountEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Runs on every character change, including partial input such as "12.", and
                    // on setText calls.
                    recalculateFee(worktTimePriceEdit,worktTimeEdit,discountEdit,worktTimeFeeText);
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            worktTimePriceEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    recalculateFee(worktTimePriceEdit,worktTimeEdit,discountEdit,worktTimeFeeText);
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            worktTimeEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    recalculateFee(worktTimePriceEdit,worktTimeEdit,discountEdit,worktTimeFeeText);
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            // The bean keeps references to the live fields, so later readers see current text
            // rather than a snapshot.
            bean.setView(view);
            bean.setSequence(rowIndex);
            bean.setEdName(nameEdit);
            bean.setEdWorkTimePrice(worktTimePriceEdit);
            bean.setEdWorkTime(worktTimeEdit);
            bean.setEdDiscount(discountEdit);
            bean.setEdDiscountNote(discountNoteEdit);
            bean.setTvWorktTimeFee(worktTimeFeeText);

            // Captures this row's own bean and view, so deleting one row leaves the other rows and
            // their sequences untouched.
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rootLayout.removeView(bean.getView());
                    list.remove(bean);
                }
            });
            // The view and the bean are appended together, so for rows added here the list order
            // matches on-screen order.
            rootLayout.addView(bean.getView());
            list.add(bean);
        }
    }

    // Fee = price * time * discount percent; an empty price counts as 0, an empty time as 1, an empty discount as 100%
    private void recalculateFee(ContainsEmojiEditText worktTimePriceEdit, ContainsEmojiEditText worktTimeEdit, ContainsEmojiEditText discountEdit , TextView worktTimeFeeText){
        // Worked example: price "120", time "1.5", discount "80" gives 120*1.5*80*0.01 = 144
        // before DecimalUtils.format; price "50" with empty time and discount gives 50*1*100*0.01
        // = 50.
        String price = worktTimePriceEdit.getText().toString().trim();
        String time = worktTimeEdit.getText().toString().trim();
        String discount = discountEdit.getText().toString().trim();
        // A discount that begins with a dot, such as ".5", also falls back to 100 rather than
        // being read as 0.5.
        if (JsonUtils.isEmpty(discount)||discount.startsWith(".")){
            discount = "100";
        }
        if (JsonUtils.isEmpty(price)){
            price = "0";
        }
        if (JsonUtils.isEmpty(time)){
            time = "1";
        }
        // The 0.01 factor turns the discount percentage into a multiplier.
        worktTimeFeeText.setText(DecimalUtils.format(Double.valueOf(price)*Double.valueOf(time)*Double.valueOf(discount)*0.01));
    }

    /**
     * Rebuilds on-screen rows for beans already in the list and then lets new rows be added.
     * Existing beans are never added to the list again.
     */
    public void bindExisting(final Activity activity, final List<WeiBaoWeixiuFeeBean> list, ApplyFlags applyFlags) {
        WeixiuFeeRowManager.displayConfig = applyFlags;
        if (activity!=null&&list!= null){
            // Reuses views that the fragment branch of bind stored; otherwise the activity is
            // searched.
            if (this.addFeeButton==null){
                this.addFeeButton = (ImageView)activity.findViewById(R.id.iv_add_weixiu_fee);
            }
            if (this.feeRootLayout==null){
                this.feeRootLayout = (LinearLayout)activity.findViewById(R.id.ll_weixiu_fee_root);
            }
            // Replaces any listener bind set on the same button; rows added from here pass a null
            // fragment, which addRow does not use.
            this.addFeeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rowIndex++;
                    addRow(activity,null,feeRootLayout,rowIndex,list);
                }
            });
            // Each bean gets the same row setup as addRow, plus its saved values and fresh view
            // references.
            for (final WeiBaoWeixiuFeeBean bean : list){
                final View view = LayoutInflater.from(activity).inflate(R.layout.weibao_weixiu_fee_detail_select,null);
                LinearLayout rateNoteLayout = (LinearLayout) view.findViewById(R.id.ll_rate_note);
                ImageView deleteButton = (ImageView)view.findViewById(R.id.iv_delete_weixiu_fee);
                final ContainsEmojiEditText nameEdit = (ContainsEmojiEditText)view.findViewById(R.id.ed_name);
                final ContainsEmojiEditText worktTimePriceEdit = (ContainsEmojiEditText)view.findViewById(R.id.ed_worktime_price);
                final ContainsEmojiEditText worktTimeEdit = (ContainsEmojiEditText)view.findViewById(R.id.ed_worktime);
                final ContainsEmojiEditText discountEdit = (ContainsEmojiEditText)view.findViewById(R.id.ed_discount);
                final TextView worktTimeFeeText = (TextView) view.findViewById(R.id.tv_worktime_fee);
                final ContainsEmojiEditText discountNoteEdit = (ContainsEmojiEditText)view.findViewById(R.id.ed_discount_note);

                if (null!=WeixiuFeeRowManager.displayConfig){
                    if (WeixiuFeeRowManager.displayConfig.getFlagOne()){
                        rateNoteLayout.setVisibility(View.GONE);
                    }else {
                        rateNoteLayout.setVisibility(View.VISIBLE);
                    }
                }
                worktTimePriceEdit.setFilters(EditTextLimits.decimalInputFilter(worktTimePriceEdit, 6, 2));
                worktTimeEdit.setFilters(EditTextLimits.decimalInputFilter(worktTimeEdit, 6, 2));
                discountEdit.addTextChangedListener(EditTextLimits.decimalTextWatcher(discountEdit, 100, 2, 2));
                discountEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        recalculateFee(worktTimePriceEdit,worktTimeEdit,discountEdit,worktTimeFeeText);
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
                worktTimePriceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                recalculateFee(worktTimePriceEdit,worktTimeEdit,discountEdit,worktTimeFeeText);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
                worktTimeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                recalculateFee(worktTimePriceEdit,worktTimeEdit,discountEdit,worktTimeFeeText);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
                // Each setText below on price, time or discount fires the recalculating watcher,
                // so the fee text is rewritten several times while a row is loaded.
                nameEdit.setText(bean.getName());
                worktTimePriceEdit.setText(bean.getWorkTimePrice());
                worktTimeEdit.setText(bean.getWorkTime());
                discountEdit.setText(bean.getDiscount());
                discountNoteEdit.setText(bean.getDiscountNote());
                // Must stay after the three setText calls above: it restores the saved fee over
                // the recomputed one, and the saved fee shows until the next edit.
                worktTimeFeeText.setText(bean.getWorktTimeFee()) ;
                bean.setView(view);
                // The sequences of loaded beans continue the shared counter, so later add clicks
                // number rows after the last bean loaded.
                rowIndex++;
                bean.setSequence(rowIndex);
                bean.setEdName(nameEdit);
                bean.setEdWorkTimePrice(worktTimePriceEdit);
                bean.setEdWorkTime(worktTimeEdit);
                bean.setEdDiscount(discountEdit);
                bean.setEdDiscountNote(discountNoteEdit);
                bean.setTvWorktTimeFee(worktTimeFeeText);
                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Uses the feeRootLayout field, which bindExisting has already resolved
                        // above.
                        feeRootLayout.removeView(bean.getView());
                        list.remove(bean);
                    }
                });
                // Only the view is added, since the bean is already in the list being iterated.
                feeRootLayout.addView(bean.getView());
            }

        }
    }

}
