/*
 * Does the same row editing as AddCostAdapter but for RentConfingBean: each row shows the bean's
 * description as label and hint, its fee, and its invoice count. It reuses
 * AddCostAdapter.ViewHolder and the same layout. Binding swaps in a RentFeeWatcher and
 * RentNumWatcher tied to the row position; these write edits into the bean, record it in
 * editedBeans and post a NumChangeEvent. There is no required or editable switch: the markers are
 * always hidden and the count limit watcher is always attached.
 */
package com.obvoto.careasy.reimbursement.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.EditTextLimits;
import com.obvoto.careasy.baselib.library.utils.DecimalUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.R;
import com.obvoto.careasy.reimbursement.bean.NumChangeEvent;
import com.obvoto.careasy.reimbursement.bean.RentConfingBean;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加费用时的费用条目adapter
 * <p>
 */

public class RentAddCostAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<RentConfingBean> beans;
    private HashMap<Integer, RentConfingBean> editedBeans = new HashMap<>();
    private boolean dirty = false;

    public RentAddCostAdapter(Context context, List<RentConfingBean> beans) {
        this.context = context;
        this.beans = beans;
    }


    /**
     * Returns the same list instance the watchers mutate, so callers see every edit.
     */
    public List<RentConfingBean> getBeans() {
        return beans;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // Creates AddCostAdapter's holder type, which onBindViewHolder casts back to; the nested
        // ViewHolder of this class is not used.
        return new AddCostAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.reimbursement_add_cushion_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        AddCostAdapter.ViewHolder viewHolder = (AddCostAdapter.ViewHolder) holder;

        // The watchers from the holder's previous bind are taken from the view tags and removed,
        // so typing here no longer updates the bean at the old position.
        if (viewHolder.feeEdit.getTag() != null) {
            TextWatcher feeWatcher = (TextWatcher) viewHolder.feeEdit.getTag();
            viewHolder.feeEdit.removeTextChangedListener(feeWatcher);
        }
        if (viewHolder.numEdit.getTag() != null) {
            TextWatcher numWatcher = (TextWatcher) viewHolder.numEdit.getTag();
            viewHolder.numEdit.removeTextChangedListener(numWatcher);
        }

        // Attached before the setText calls below, so binding itself fires both watchers, writing
        // the displayed values back into this bean and posting NumChangeEvents.
        RentFeeWatcher feeWatcher = new RentFeeWatcher(position, beans, editedBeans);
        viewHolder.feeEdit.addTextChangedListener(feeWatcher);
        viewHolder.feeEdit.setTag(feeWatcher);

        RentNumWatcher numWatcher = new RentNumWatcher(position, beans, editedBeans);
        viewHolder.numEdit.addTextChangedListener(numWatcher);
        viewHolder.numEdit.setTag(numWatcher);


        // Rent rows never show required markers; INVISIBLE keeps the layout the same as in
        // AddCostAdapter.
        viewHolder.requiredIcon.setVisibility(View.INVISIBLE);
        viewHolder.requiredIconSecond.setVisibility(View.INVISIBLE);
        viewHolder.feeEdit.setHint(context.getString(R.string.inputplease) + beans.get(position).getCnfDesc());

        // A non-empty fee that is not a number makes Double.valueOf throw NumberFormatException;
        // an empty fee clears any text left from a recycled row.
        if (!JsonUtils.isEmpty(beans.get(position).getFee())) {
            viewHolder.feeEdit.setText(DecimalUtils.format(Double.valueOf(beans.get(position).getFee())));
        } else {
            viewHolder.feeEdit.setText("");
        }
        // Only the fee gets an input filter here; the count field relies on the limit watcher
        // alone.
        viewHolder.feeEdit.setFilters(EditTextLimits.decimalInputFilter(viewHolder.feeEdit, 8, 2));
        viewHolder.feeNameText.setText(StringDisplayUtil.nullToEmpty(beans.get(position).getCnfDesc()));
        viewHolder.numEdit.setText(StringDisplayUtil.nullToEmpty(beans.get(position).getInvoiceNum()));
        // This count limit is set on every bind, unlike AddCostAdapter, which sets it only when
        // editable; the watcher of the holder's previous bind is removed first.
        if (viewHolder.limitWatcher != null) {
            viewHolder.numEdit.removeTextChangedListener(viewHolder.limitWatcher);
        }
        viewHolder.limitWatcher = EditTextLimits.maxLengthTextWatcher(viewHolder.numEdit, 9999,1);
        viewHolder.numEdit.addTextChangedListener(viewHolder.limitWatcher);
    }

    @Override
    public int getItemCount() {
        return beans != null ? beans.size() : 0;

    }


    /**
     * The position is captured at bind time; beans.get(position) assumes the list has not been
     * reordered since.
     */
    public class RentFeeWatcher implements TextWatcher {
        private int position = -1;
        private List<RentConfingBean> beans;
        private Map<Integer, RentConfingBean> editedBeans;

        public RentFeeWatcher(int position, List<RentConfingBean> beans, Map<Integer, RentConfingBean> editedBeans) {
            this.position = position;
            this.beans = beans;
            this.editedBeans = editedBeans;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {


        }

        @Override
        public void afterTextChanged(Editable s) {
            // Stores the raw text, so a cleared field leaves an empty string as the fee.
            RentConfingBean bean = beans.get(position);
            bean.setFee(s.toString());
            editedBeans.put(position, bean);
            Log.i("AttrsAdapter", "position = " + position + " content = " + s.toString());

            //使用eventbus 发送数据改变
            EventBus.getDefault().post(new NumChangeEvent());

        }
    }

    public class RentNumWatcher implements TextWatcher {
        private int position = -1;
        private List<RentConfingBean> beans;
        private Map<Integer, RentConfingBean> editedBeans;

        public RentNumWatcher(int position, List<RentConfingBean> beans, Map<Integer, RentConfingBean> editedBeans) {
            this.position = position;
            this.beans = beans;
            this.editedBeans = editedBeans;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {


        }

        @Override
        public void afterTextChanged(Editable s) {
            // Edits to the count field land in invoiceNum, the same field that binding puts into
            // numEdit.
            RentConfingBean bean = beans.get(position);
            bean.setInvoiceNum(s.toString());
            editedBeans.put(position, bean);
            Log.i("AttrsAdapter", "position = " + position + " num = " + s.toString());

            //使用eventbus 发送数据改变
            EventBus.getDefault().post(new NumChangeEvent());

        }
    }


    /**
     * Never instantiated by this adapter; rows use AddCostAdapter.ViewHolder instead.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        protected ViewHolder() {
            super(null);
        }
    }
}
