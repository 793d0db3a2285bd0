/*
 * Shows a list of TransferCompanyBean companies as rows, with at most one row selected at a time.
 * Selection is kept in selectedPositions, keyed by row position. Tapping a row clears that map,
 * toggles the row, and reports the company to the CompanySelectListener, or null when the row is
 * deselected; it then rebinds every row. The selected row shows a remark box, whose text is copied
 * into the bean's beiZhu, and a radio group, whose choice is written to the bean's isSettleUnit
 * and remembered in settleRadioIds. Each time an unselected row is bound, its bean's remark is
 * cleared.
 */
package com.obvoto.careasy.dispatchingmodule.rentplatform.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.baselib.library.utils.ImageLoader2;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.dispatchingmodule.R;
import com.obvoto.careasy.dispatchingmodule.rentplatform.activity.CompanySelectListener;
import com.obvoto.careasy.dispatchingmodule.rentplatform.bean.TransferCompanyBean;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * 将订单转给其他单位时的单位选择列表
 */

public class TransferCompanyAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<TransferCompanyBean> companies;
    /**
     * Maps a row position to its selected flag. After any click at most one entry is true, and a
     * position missing from the map reads as false.
     */
    private SparseArray<Boolean> selectedPositions = new SparseArray<>();
    /**
     * Radio last checked for each company, so a rebind restores it instead of the default.
     */
    private Map<TransferCompanyBean, Integer> settleRadioIds = new IdentityHashMap<>();
    /**
     * May be null; both calls to it check for that first.
     */
    private CompanySelectListener selectListener;

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to it appear once
     * notifyDataSetChanged runs.
     */
    public TransferCompanyAdapter(Context context, List<TransferCompanyBean> companies,
                                  CompanySelectListener listener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.companies = companies;
        this.selectListener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked for a row of it.
        return companies != null ? companies.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return companies != null ? companies.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an id does not stay with a company if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new row has its views looked up once and cached in a ViewHolder on the row's tag;
        // recycled rows reuse that holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.dispatching_transfer_item, parent, false);
            holder.companyName = (TextView) convertView.findViewById(R.id.tv_company);
            holder.orderCountView = (TextView) convertView.findViewById(R.id.tv_order_count);
            holder.carCountView = (TextView) convertView.findViewById(R.id.tv_car_count);
            holder.driverCountView = (TextView) convertView.findViewById(R.id.tv_driver_count);
            // The logo view's id comes from the base library's R class, not from this module's R
            // class.
            holder.logoImage = (ImageView) convertView.findViewById(com.obvoto.careasy.baselib.R.id.iv_image);
            holder.chooseImage = (ImageView) convertView.findViewById(R.id.iv_choose);
            holder.remarkLayout = (LinearLayout) convertView.findViewById(R.id.ll_beizhu);
            holder.remarkEdit = (ContainsEmojiEditText) convertView.findViewById(R.id.et_beizhu);

            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.rl_all);
            holder.unitRadioGroup = (RadioGroup) convertView.findViewById(R.id.unit_rg);
            holder.thisUnitRadio = (RadioButton) convertView.findViewById(R.id.this_unit_rb);
            holder.transferUnitRadio = (RadioButton) convertView.findViewById(R.id.transfer_unit_rb);
            holder.transferUnitLayout = (LinearLayout) convertView.findViewById(R.id.transfer_unit_ll);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The remark box background is rebuilt on every bind, including for recycled rows.
        GradientDrawable drawable = DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE,
                context.getResources().getColor(R.color.searchBg),
                DensityUtils.dpToPx(context, 2.0F),
                DensityUtils.dpToPx(context, 1.0F),
                context.getResources().getColor(R.color.searchBg));
        holder.remarkLayout.setBackgroundDrawable(drawable);
        final TransferCompanyBean company = companies.get(position);
        String imageUrl = company.getLogoPicUrl();
        ImageLoader2.loadImage(context, holder.logoImage,
                imageUrl, R.drawable.car_easy_driver_companyicon_long);
        // Null, empty and the literal text "null" all display as blank; for example, an organName
        // of "null" shows "". The three counts below follow the same rule.
        String companyName = company.getOrganName() != null && !TextUtils.isEmpty(company.getOrganName())
                && !TextUtils.equals("null", company.getOrganName()) ? company.getOrganName() : "";
        String orderCount = company.getTransferOrderCount() != null && !TextUtils.isEmpty(company.getTransferOrderCount())
                && !TextUtils.equals("null", company.getTransferOrderCount()) ? company.getTransferOrderCount() : "";
        String carCount = company.getCarCount() != null && !TextUtils.isEmpty(company.getCarCount())
                && !TextUtils.equals("null", company.getCarCount()) ? company.getCarCount() : "";
        String driverCount = company.getDriverCount() != null && !TextUtils.isEmpty(company.getDriverCount())
                && !TextUtils.equals("null", company.getDriverCount()) ? company.getDriverCount() : "";

        holder.companyName.setText(companyName);
        holder.orderCountView.setText(orderCount);
        holder.carCountView.setText(carCount);
        holder.driverCountView.setText(driverCount);
        // A recycled row still holds the previous row's watcher in the EditText tag. Removing it
        // first stops the setText calls below from writing into the previous company's bean.
        if (null != holder.remarkEdit.getTag()) {
            TextWatcher textWatcher = (TextWatcher)holder.remarkEdit.getTag();
            holder.remarkEdit.removeTextChangedListener(textWatcher);
        }

        // Replaces the listener left by an earlier bind, so the callback writes to this row's
        // company. It is attached before the restore below, so a restore that changes the checked
        // radio also records the choice.
        holder.unitRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                String isSettle ;
                // The transfer-unit radio gives "NO"; any other id, including -1 from a cleared
                // group, gives "YES".
                if (checkedId == R.id.transfer_unit_rb) {
                    isSettle = "NO";
                } else {
                    isSettle = "YES";
                }
                company.setIsSettleUnit(isSettle);
                settleRadioIds.put(company, checkedId);
            }
        });

        // Selected rows get the bean's remark back. Unselected rows empty both the box and beiZhu,
        // so after tapping row 2 and then row 5, the remark typed on row 2 is dropped when row 2
        // is rebound.
        boolean isChecked = selectedPositions.get(position, false);
        if (isChecked) {
            holder.chooseImage.setImageResource(R.drawable.choose_checkbox_selected);
            holder.remarkLayout.setVisibility(View.VISIBLE);
            holder.remarkEdit.setText(company.getBeiZhu());
            holder.transferUnitLayout.setVisibility(View.VISIBLE);
        } else {
            // Stores the default false explicitly; this does not change what get returns.
            selectedPositions.put(position, false);
            holder.chooseImage.setImageResource(R.drawable.choose_checkbox);
            holder.remarkLayout.setVisibility(View.GONE);
            holder.transferUnitLayout.setVisibility(View.GONE);
            holder.remarkEdit.setText("");
            company.setBeiZhu("");
        }
        // Added only after the text above is set, so restoring or clearing the box does not fire
        // it. On every edit it saves the trimmed text, while the box itself keeps the untrimmed
        // text.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                company.setBeiZhu(holder.remarkEdit.getText().toString().trim());
            }
        };

        holder.remarkEdit.addTextChangedListener(textWatcher);
        // Stored in the tag so the next bind of this recycled view can find the watcher and remove
        // it.
        holder.remarkEdit.setTag(textWatcher);

        // A settlement organ defaults to the transfer-unit radio, any other value to this-unit;
        // a radio already checked for this company is restored instead of the default.
        Integer chosenRadioId = settleRadioIds.get(company);
        if (chosenRadioId != null) {
            holder.unitRadioGroup.check(chosenRadioId);
        } else if("YES".equals(company.getIsSettlementOrgan())) {
            holder.transferUnitRadio.setChecked(true);
        } else {
            holder.thisUnitRadio.setChecked(true);
        }

        // The position is carried on the view's tag and read back in the click handler.
        holder.itemLayout.setTag(position);
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int selectPosition = (Integer)v.getTag();
                boolean isSelected = selectedPositions.get(selectPosition, false);
                // Clearing first keeps the selection single. With row 3 selected, tapping row 5
                // leaves only {5: true}, while tapping row 3 again leaves {3: false} and reports
                // null.
                selectedPositions.clear();
                if (isSelected) {
                    if (selectListener != null) {
                        selectListener.onCompanySelected(null);
                    }
                } else {
                    if (selectListener != null) {
                        selectListener.onCompanySelected(companies.get(selectPosition));
                    }
                }
                selectedPositions.put(selectPosition, !isSelected);
                // Rebinds every visible row, so the old selection collapses and the new one
                // expands.
                notifyDataSetChanged();
            }
        });

        // Setting any click listener makes this layout clickable, so taps on it are consumed here
        // and not passed up to a parent view.
        holder.transferUnitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


        return convertView;
    }

    /**
     * One holder per inflated row; each bind overwrites the contents and listeners of its views.
     */
    private final class ViewHolder {
        private TextView companyName;
        private ImageView logoImage;
        private TextView orderCountView;
        private TextView carCountView;
        private TextView driverCountView;
        private ImageView chooseImage;
        private LinearLayout remarkLayout;
        private ContainsEmojiEditText remarkEdit;
        private RelativeLayout itemLayout;
        private RadioGroup unitRadioGroup;
        private RadioButton thisUnitRadio;
        private RadioButton transferUnitRadio;
        private LinearLayout transferUnitLayout;
    }
}
