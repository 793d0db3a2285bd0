/*
 * Shows one editable row per AddProjectBean, with a fee field and a count field, and writes each
 * edit straight back into the bean at that row's position. onBindViewHolder fills the row and
 * swaps in a fresh FeeWatcher and NumWatcher tied to that position. Their afterTextChanged updates
 * the bean, records it in editedBeans and posts a NumChangeEvent on the default EventBus. The list
 * passed to the constructor is the one mutated, so getBeans hands back the edited data. Whether a
 * row shows its required markers depends on both the adapter's required flag and the bean's own
 * status.
 */
package com.obvoto.careasy.reimbursement.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.EditTextLimits;
import com.obvoto.careasy.baselib.library.utils.DecimalUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.R;
import com.obvoto.careasy.reimbursement.bean.AddProjectBean;
import com.obvoto.careasy.reimbursement.bean.NumChangeEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加费用时的费用条目adapter
 * <p>
 */

public class AddCostAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<AddProjectBean> beans;
    /**
     * Adapter-wide switch: when false, the required markers stay hidden on every row whatever the
     * bean's status says.
     */
    private boolean required;
    /**
     * When true, binding also attaches the count limit watcher and the numeric input filter to
     * numEdit.
     */
    private boolean editable = false;
    /**
     * Keyed by adapter position; editing the same row again replaces its entry, so it holds at
     * most one bean per row.
     */
    private HashMap<Integer, AddProjectBean> editedBeans = new HashMap<>();
    private boolean dirty = false;

    public AddCostAdapter(Context context, List<AddProjectBean> beans, boolean required, boolean editable) {
        this.context = context;
        this.beans = beans;
        this.required = required;
        this.editable = editable;
    }


    /**
     * Returns the same list instance the watchers write into, so it reflects every edit made so
     * far.
     */
    public List<AddProjectBean> getBeans() {
        return beans;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // attachToRoot is false because RecyclerView attaches the item view itself; passing parent
        // still lets the layout params apply.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.reimbursement_add_cushion_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ViewHolder viewHolder = (ViewHolder) holder;

        // Watchers are kept in the view tag so a recycled holder can drop the ones from its
        // previous position; otherwise edits in this row would also overwrite the bean at the old
        // position.
        if (viewHolder.feeEdit.getTag() != null) {
            TextWatcher feeWatcher = (TextWatcher) viewHolder.feeEdit.getTag();
            viewHolder.feeEdit.removeTextChangedListener(feeWatcher);
        }
        if (viewHolder.numEdit.getTag() != null) {
            TextWatcher numWatcher = (TextWatcher) viewHolder.numEdit.getTag();
            viewHolder.numEdit.removeTextChangedListener(numWatcher);
        }

        // The new watchers are attached before the setText calls below, so binding itself fires
        // afterTextChanged, writing the displayed fee and count back into this bean and posting a
        // NumChangeEvent.
        FeeWatcher feeWatcher = new FeeWatcher(position, beans, editedBeans);
        viewHolder.feeEdit.addTextChangedListener(feeWatcher);
        viewHolder.feeEdit.setTag(feeWatcher);

        NumWatcher numWatcher = new NumWatcher(position, beans, editedBeans);
        viewHolder.numEdit.addTextChangedListener(numWatcher);
        viewHolder.numEdit.setTag(numWatcher);


        String isRequired = beans.get(position).getRequiredStatus();

        // Markers show only when the adapter flag is set and the bean status is exactly "YES";
        // INVISIBLE rather than GONE keeps their space in the row.
        if (required) {

            if ("YES".equals(isRequired)) {
                viewHolder.requiredIcon.setVisibility(View.VISIBLE);
                viewHolder.requiredIconSecond.setVisibility(View.VISIBLE);
            } else {
                viewHolder.requiredIcon.setVisibility(View.INVISIBLE);
                viewHolder.requiredIconSecond.setVisibility(View.INVISIBLE);
            }
        } else {
            viewHolder.requiredIcon.setVisibility(View.INVISIBLE);
            viewHolder.requiredIconSecond.setVisibility(View.INVISIBLE);
        }
        viewHolder.feeEdit.setHint(context.getString(R.string.inputplease) + beans.get(position).getFeeItemName());

        // A fee that is non-empty but not a number makes Double.valueOf throw
        // NumberFormatException; an empty fee clears the field so text from a recycled row does
        // not carry over.
        if (!JsonUtils.isEmpty(beans.get(position).getFee())) {
            viewHolder.feeEdit.setText(DecimalUtils.format(Double.valueOf(beans.get(position).getFee())));
        } else {
            viewHolder.feeEdit.setText("");
        }
        // setFilters replaces any earlier filters on each bind; the fee uses arguments 8 and 2,
        // the count below 4 and 0.
        viewHolder.feeEdit.setFilters(EditTextLimits.decimalInputFilter(viewHolder.feeEdit, 8, 2));
        viewHolder.feeNameText.setText(StringDisplayUtil.nullToEmpty(beans.get(position).getFeeItemName()));
        viewHolder.numEdit.setText(StringDisplayUtil.nullToEmpty(beans.get(position).getNum()));
        if (editable) {
            // The limit watcher lives on the holder so each rebind removes the previous one first;
            // without that a recycled row would stack limit watchers.
            if (viewHolder.limitWatcher != null) {
                viewHolder.numEdit.removeTextChangedListener(viewHolder.limitWatcher);
            }
            viewHolder.limitWatcher = EditTextLimits.maxLengthTextWatcher(viewHolder.numEdit, 9999,1);
            viewHolder.numEdit.addTextChangedListener(viewHolder.limitWatcher);
            viewHolder.numEdit.setFilters(EditTextLimits.decimalInputFilter(viewHolder.numEdit, 4, 0));
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder is never reached with it.
        return beans != null ? beans.size() : 0;

    }


    /**
     * The position is fixed at bind time; beans.get(position) assumes the list order has not
     * changed since this row was bound.
     */
    public class FeeWatcher implements TextWatcher {
        private int position = -1;
        private List<AddProjectBean> beans;
        private Map<Integer, AddProjectBean> editedBeans;

        public FeeWatcher(int position, List<AddProjectBean> beans, Map<Integer, AddProjectBean> editedBeans) {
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
            // Stores the raw text, so clearing the field sets the fee to an empty string.
            AddProjectBean bean = beans.get(position);
            bean.setFee(s.toString());
            editedBeans.put(position, bean);
            Log.i("AttrsAdapter", "position = " + position + " content = " + s.toString());

            //使用eventbus 发送数据改变
            EventBus.getDefault().post(new NumChangeEvent());

        }
    }

    public class NumWatcher implements TextWatcher {
        private int position = -1;
        private List<AddProjectBean> beans;
        private Map<Integer, AddProjectBean> editedBeans;

        public NumWatcher(int position, List<AddProjectBean> beans, Map<Integer, AddProjectBean> editedBeans) {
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
            // The count is stored as typed text with no parsing.
            AddProjectBean bean = beans.get(position);
            bean.setNum(s.toString());
            editedBeans.put(position, bean);
            Log.i("AttrsAdapter", "position = " + position + " num = " + s.toString());

            //使用eventbus 发送数据改变
            EventBus.getDefault().post(new NumChangeEvent());

        }
    }


    /**
     * Row views are looked up once per inflation; limitWatcher stays null until the first bind
     * with editable set.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ContainsEmojiEditText feeEdit;
        public TextView feeNameText;
        public ContainsEmojiEditText numEdit;
        public TextView frameNameText;
        public View rootView;
        public ImageView requiredIcon, requiredIconSecond;
        public TextWatcher limitWatcher;

        public ViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            feeEdit = (ContainsEmojiEditText) itemView.findViewById(R.id.tv_select_car_no);
            feeNameText = (TextView) itemView.findViewById(R.id.tv_fee_name);
            numEdit = (ContainsEmojiEditText) itemView.findViewById(R.id.ed_frame_num);
            frameNameText = (TextView) itemView.findViewById(R.id.tv_frame_name);
            requiredIcon = (ImageView) itemView.findViewById(R.id.iv_show);
            requiredIconSecond = (ImageView) itemView.findViewById(R.id.iv_show_one);
        }
    }
}
