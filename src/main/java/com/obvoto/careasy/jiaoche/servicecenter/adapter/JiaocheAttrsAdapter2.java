/*
 * Binds a list of attribute beans to rows, one per position, where each visible row shows a
 * description, a value and a unit. On each bind, the row's text comes from the bean cached in
 * contentsMap, falling back to the bean's fee and then to "0". Typing flows back through
 * AttrsWatcher, which writes the text into the bean's contents and into the map, then forwards
 * each callback to the watcher given to setTextWatcher. Rows named SUBSTITUTE_FEE show a
 * non-editable value and report taps to the SelectionCallback, while the overtimeDays row gets its
 * own day-count watcher and a day unit. Callers read the entered values back through
 * getContentsMap.
 */
package com.obvoto.careasy.jiaoche.servicecenter.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.gongwu.rentplatform.callback.SelectionCallback;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.EditTextLimits;
import com.obvoto.careasy.jiaoche.servicecenter.bean.JiaocheAttrsBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JiaocheAttrsAdapter2 extends BaseAdapter {


    private Context context;
    private LayoutInflater inflater;
    private List<JiaocheAttrsBean> attrs;
    /**
     * Keyed by list position. Each entry is the same bean object held in attrs, stored on the
     * first bind of that position, so edits made through the bean are visible through either the
     * list or the map.
     */
    private HashMap<Integer, JiaocheAttrsBean> contentsMap = new HashMap<>();
    private TextWatcher textWatcher;

    public JiaocheAttrsAdapter2(List<JiaocheAttrsBean> attrs, Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.attrs = attrs;
    }

    /**
     * Only rows bound after this call get the delegate, because getView hands the current value to
     * each new AttrsWatcher. Rows already on screen keep the watcher they were bound with.
     */
    public void setTextWatcher(TextWatcher textWatcher) {
        this.textWatcher = textWatcher;
    }

    @Override
    public int getCount() {
        return attrs != null ? attrs.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return attrs != null ? attrs.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private SelectionCallback selectionCallback;

    /**
     * The click listeners read this field at tap time, not at bind time, so it can be set before
     * or after the rows are shown.
     */
    public void setSelectionCallback(SelectionCallback selectionCallback) {
        this.selectionCallback = selectionCallback;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder itemHolder;
        if (convertView == null) {
            itemHolder = new ItemHolder();
            convertView = inflater.inflate(R.layout.jiaoche_rent_jiaocheattrs_items, null); // 加载布局

            itemHolder.editText = convertView.findViewById(R.id.mTextView_et);
            itemHolder.descView = convertView.findViewById(R.id.mTextView);
            itemHolder.rootLayout = convertView.findViewById(R.id.item_root);
            itemHolder.feeView = convertView.findViewById(R.id.fee_tv);
            itemHolder.feeIcon = convertView.findViewById(R.id.Imagesrcotherfee);
            itemHolder.unitView = convertView.findViewById(R.id.otheryuanzhi);

            convertView.setTag(itemHolder);
        } else {
            itemHolder = (ItemHolder) convertView.getTag();
        }
        // The click listeners read the position from these tags, so a recycled row reports the
        // position it was last bound to.
        itemHolder.rootLayout.setTag(position);
        itemHolder.feeView.setTag(position);
        String isShow = attrs.get(position).getIsShow();
        String fee = attrs.get(position).getFee();
        // Watchers from the previous bind are detached before any setText below. Otherwise,
        // setting this row's initial text would fire them and write it into the bean at the old
        // position.
        AttrsWatcher oldWatcher = (AttrsWatcher) itemHolder.editText.getTag();
        if (oldWatcher != null) {
            itemHolder.editText.removeTextChangedListener(oldWatcher);
        }

        TextWatcher taskDayWatcher = (TextWatcher) itemHolder.editText.getTag(R.id.task_day_watcher);
        if (taskDayWatcher != null) {
            itemHolder.editText.removeTextChangedListener(taskDayWatcher);
        }

        itemHolder.descView.setText(attrs.get(position).getDesc());
        String name = attrs.get(position).getName();
        JiaocheAttrsBean jiaocheAttrsBean = attrs.get(position);
        // Only the first bind of a position stores the bean, so later binds reuse the entry whose
        // contents may already hold typed text.
        if (contentsMap.get(position) == null) {
            contentsMap.put(position, jiaocheAttrsBean);
        }
        if ("YES".equals(isShow)) {
            itemHolder.editText.setHint(context.getString(R.string.inputplease) + attrs.get(position).getDesc());
            itemHolder.rootLayout.setVisibility(View.VISIBLE);
            if ("ONE_SHIFT_FEE".equals(name)) {
                // The filter arguments differ by row: 7 and 2 for ONE_SHIFT_FEE, and 4 and 2 for
                // the rest. The overtimeDays branch sets no filter here.
                itemHolder.editText.setFilters(EditTextLimits.decimalInputFilter(itemHolder.editText, 7, 2));
            } else if ("overtimeDays".equals(name)) {
                //超时天数的输入由下方的天数监听器限制
            } else {
                itemHolder.editText.setFilters(EditTextLimits.decimalInputFilter(itemHolder.editText, 4, 2));
            }

            // Picks the value to show: the stored contents if any; otherwise the bean's fee unless
            // it is empty or the literal "null"; otherwise "0". The fallback is also saved into
            // contents. For example, empty contents with fee "12.5" shows and stores "12.5", while
            // fee "null" shows and stores "0".
            String fee1 = contentsMap.get(position).getContents();
            if (JsonUtils.isNullOrEmpty(fee1)) {
                if (!TextUtils.isEmpty(fee) && !"null".equals(fee)) {
                    itemHolder.editText.setText(fee);
                    jiaocheAttrsBean.setContents(fee);
                    fee1 = fee;
                } else {
                    itemHolder.editText.setText("0");
                    jiaocheAttrsBean.setContents("0");
                    fee1 = "0";
                }

            } else {
                itemHolder.editText.setText(fee1);
            }
            // A SUBSTITUTE_FEE row hides the edit box and shows the value in feeView with an arrow
            // icon. Tapping either the value or the whole row passes the position to
            // selectionCallback when one is set.
            if ("SUBSTITUTE_FEE".equals(jiaocheAttrsBean.getName())) {
                itemHolder.editText.setVisibility(View.GONE);
                itemHolder.feeIcon.setImageResource(R.drawable.car_easy_govern_apply_arrow);
                itemHolder.feeView.setVisibility(View.VISIBLE);
                itemHolder.feeView.setText(fee1);
                itemHolder.feeView.setHint(String.format(context.getString(R.string.fee_input_hint), jiaocheAttrsBean.getDesc()));
                itemHolder.feeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (int) v.getTag();
                        if (selectionCallback != null) {
                            selectionCallback.onSelected(position);
                        }
                    }
                });
                itemHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (int) v.getTag();
                        if (selectionCallback != null) {
                            selectionCallback.onSelected(position);
                        }
                    }
                });

            } else {
                // Other rows clear any row click listener left on this recycled view by a
                // SUBSTITUTE_FEE bind, and restore the edit box and edit icon.
                itemHolder.rootLayout.setOnClickListener(null);
                itemHolder.editText.setVisibility(View.VISIBLE);
                itemHolder.feeIcon.setImageResource(R.drawable.car_easy_jiaoche_edit_icon);
                itemHolder.feeView.setVisibility(View.GONE);
            }


        } else {
            // Rows whose isShow is not "YES" are hidden. Their text is left unset, but a watcher
            // is still attached below.
            itemHolder.rootLayout.setVisibility(View.GONE);
            itemHolder.rootLayout.setOnClickListener(null);
        }

        // A fresh watcher for this position is attached only after the text is set, so the initial
        // value does not trigger it. It is stored as the view's plain tag so the next bind can
        // remove it.
        AttrsWatcher watcher = new AttrsWatcher(position, itemHolder, attrs, contentsMap);
        itemHolder.editText.addTextChangedListener(watcher);
        watcher.setDelegate(textWatcher);
        itemHolder.editText.setTag(watcher);


        // A new day-count watcher is made on every bind and kept under its own tag for removal on
        // the next bind. It is attached only for overtimeDays, which also shows the day unit
        // instead of yuan.
        TextWatcher daysTextWatcher = EditTextLimits.decimalTextWatcher(itemHolder.editText, 365, 3, 1);
        itemHolder.editText.setTag(R.id.task_day_watcher, daysTextWatcher);
        if ("overtimeDays".equals(jiaocheAttrsBean.getName())) {
            itemHolder.editText.addTextChangedListener(daysTextWatcher);
            itemHolder.unitView.setText(R.string.day);
        } else {
            itemHolder.editText.removeTextChangedListener(daysTextWatcher);
            itemHolder.unitView.setText(R.string.yuan);
        }


        return convertView;
    }

    public HashMap<Integer, JiaocheAttrsBean> getContentsMap() {
        return contentsMap;
    }

    /**
     * 列表项视图
     */
    class ItemHolder {
        EditText editText;
        TextView descView;
        LinearLayout rootLayout;
        TextView feeView;
        ImageView feeIcon;
        TextView unitView;
    }

    /**
     * Passes the before and on-change callbacks unchanged to the delegate. In afterTextChanged it
     * first stores the text in the bean at its position and in the map, so the delegate already
     * sees the updated contents.
     */
    static class AttrsWatcher implements TextWatcher {

        private int position = -1;
        private ItemHolder holder;
        private List<JiaocheAttrsBean> attrs;
        private Map<Integer, JiaocheAttrsBean> contentsMap;
        private TextWatcher delegate;

        public AttrsWatcher(int position, ItemHolder holder, List<JiaocheAttrsBean> attrs, Map<Integer, JiaocheAttrsBean> contentsMap) {

            this.position = position;
            this.holder = holder;
            this.attrs = attrs;
            this.contentsMap = contentsMap;

        }


        public void setDelegate(TextWatcher delegate) {
            this.delegate = delegate;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (delegate != null) {
                delegate.beforeTextChanged(s, start, count, after);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (delegate != null) {
                delegate.onTextChanged(s, start, before, count);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            JiaocheAttrsBean attrsBean = attrs.get(position);
            attrsBean.setContents(s.toString());
            contentsMap.put(position, attrsBean);

            if (delegate != null) {
                delegate.afterTextChanged(s);
            }
        }
    }
}
