/*
 * Shows the companies an order can be transferred to, with logo, name and order, car and driver
 * counts, and lets the user pick at most one of them. Tapping a row clears every selection, flips
 * that row's state in a position-keyed map, reports the picked company or null to the callback,
 * and redraws the list. Only the selected row shows a remark field and a radio choice between this
 * unit and the transfer unit as the settling party. Both values are written straight into the
 * row's bean, and the radio choice is also kept per position so it survives rebinding.
 */
package com.obvoto.careasy.dispatchingmodule.servicecenter.adapter;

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

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.baselib.library.utils.ImageLoader2;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.dispatchingmodule.servicecenter.activity.OnTransferCompanyCallback;
import com.obvoto.careasy.dispatchingmodule.servicecenter.bean.SCTransferCompanyBean;

import java.util.List;

public class TransferCompanyAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater inflater;

    private List<SCTransferCompanyBean> companies;

    /**
     * Selection state by list position; the click handler clears it before setting one entry, so
     * at most one position is ever true. Positions with no entry read as false.
     */
    private SparseArray<Boolean> checkedStates = new SparseArray<>();

    /**
     * Settle-unit choice made by the user, by position.
     */
    private SparseArray<String> settleUnitChoices = new SparseArray<>();

    /**
     * May be null; clicks then change the selection without notifying anyone.
     */
    private OnTransferCompanyCallback callback;

    /**
     * 构造
     *
     * @param context   context
     * @param companies 转运单位的列表的数据
     * @param owner     主类
     */
    public TransferCompanyAdapter(Context context, List<SCTransferCompanyBean> companies, OnTransferCompanyCallback owner) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.companies = companies;
        this.callback = owner;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView, which reads companies without a check, is not
        // called.
        if (companies != null) {
            return companies.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        if (companies != null) {
            return companies.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Every bind resets the row's texts, remark, radio choice and listeners, because a recycled
     * view still carries those of the row it showed before.
     */
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final CompanyItemHolder holder;
        if (view == null) {
            holder = new CompanyItemHolder();

            view = inflater.inflate(R.layout.dispatching_transfer_item, viewGroup, false);

            holder.companyText = (TextView) view.findViewById(R.id.tv_company);
            holder.orderCountText = (TextView) view.findViewById(R.id.tv_order_count);
            holder.carCountText = (TextView) view.findViewById(R.id.tv_car_count);
            holder.driverCountText = (TextView) view.findViewById(R.id.tv_driver_count);
            holder.logoImage = (ImageView) view.findViewById(R.id.iv_image);
            holder.chooseImage = (ImageView) view.findViewById(R.id.iv_choose);
            holder.remarkLayout = view.findViewById(R.id.ll_beizhu);
            holder.remarkEdit = view.findViewById(R.id.et_beizhu);
            holder.rootLayout = view.findViewById(R.id.rl_all);
            holder.unitGroup = view.findViewById(R.id.unit_rg);
            holder.thisUnitButton = view.findViewById(R.id.this_unit_rb);
            holder.transferUnitButton = view.findViewById(R.id.transfer_unit_rb);
            holder.transferUnitLayout = view.findViewById(R.id.transfer_unit_ll);
            view.setTag(holder);
        } else {
            holder = (CompanyItemHolder) view.getTag();
        }

        // A new background for the remark box is built on every bind, from the searchBg colour and
        // two dp sizes converted to pixels.
        GradientDrawable drawableDefault = DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE,
                context.getResources().getColor(R.color.searchBg), DensityUtils.dpToPx(context, 2.0F), DensityUtils.dpToPx(context, 1.0F), context.getResources().getColor(R.color.searchBg));
        holder.remarkLayout.setBackgroundDrawable(drawableDefault);

        final SCTransferCompanyBean bean = companies.get(i);
        String picUrl = bean.getLogoPicUrl();
        ImageLoader2.loadImage(context, holder.logoImage, picUrl, R.drawable.car_easy_driver_companyicon_long);
        String company = "";
        // Each of the four texts falls back to an empty string when the bean value is empty or the
        // literal text "null".
        if (!TextUtils.isEmpty(bean.getOrganName()) && !TextUtils.equals("null", bean.getOrganName())) {
            company = bean.getOrganName();
        }
        String orderCount = "";
        if (!TextUtils.isEmpty(bean.getTransferOrderCount()) && !TextUtils.equals("null", bean.getTransferOrderCount())) {
            orderCount = bean.getTransferOrderCount();
        }
        String carCount = "";
        if (!TextUtils.isEmpty(bean.getCarCount()) && !TextUtils.equals("null", bean.getCarCount())) {
            carCount = bean.getCarCount();
        }
        String driverCount = "";
        if (!TextUtils.isEmpty(bean.getDriverCount()) && !TextUtils.equals("null", bean.getDriverCount())) {
            driverCount = bean.getDriverCount();
        }
        holder.companyText.setText(company);
        holder.orderCountText.setText(orderCount);
        holder.carCountText.setText(carCount);
        holder.driverCountText.setText(driverCount);
        // The watcher added on the previous bind is kept in the edit's tag and removed here;
        // otherwise the setText calls below, and any typing, would also write into the bean of the
        // row this view showed before.
        if (holder.remarkEdit.getTag() != null) {
            //判断出是否存在下TextWatcher
            TextWatcher textWatcher = (TextWatcher) holder.remarkEdit.getTag();
            holder.remarkEdit.removeTextChangedListener(textWatcher);
        }
        // The listener is replaced before the buttons are checked further down, so a check change
        // updates this row's bean and position, not those of the previous row.
        holder.unitGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the transfer unit button maps to "YES".
                String isSettleUnit = "YES";
                if (checkedId == R.id.transfer_unit_rb) {
                    //转运单位
                    isSettleUnit = "NO";
                }
                bean.setIsSettleUnit(isSettleUnit);
                settleUnitChoices.put(i, isSettleUnit);
            }
        });
        // A selected row shows its remark and the unit choice; an unselected row hides both,
        // clears its remark in the field and in the bean, and has false stored for its position.
        Boolean isChecked = checkedStates.get(i, false);
        if (isChecked) {
            holder.chooseImage.setImageResource(R.drawable.choose_checkbox_selected);
            holder.remarkLayout.setVisibility(View.VISIBLE);
            holder.remarkEdit.setText(bean.getBeiZhu());
            holder.transferUnitLayout.setVisibility(View.VISIBLE);
        } else {
            checkedStates.put(i, false);
            holder.chooseImage.setImageResource(R.drawable.choose_checkbox);
            holder.remarkLayout.setVisibility(View.GONE);
            holder.transferUnitLayout.setVisibility(View.GONE);
            holder.remarkEdit.setText("");
            bean.setBeiZhu("");
        }
        // The watcher is added only after the text is set above, so filling the field from the
        // bean does not write back into the bean; later edits store the trimmed text as the
        // remark.
        TextWatcher mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                bean.setBeiZhu(holder.remarkEdit.getText().toString().trim());
            }
        };
        holder.remarkEdit.addTextChangedListener(mTextWatcher);
        holder.remarkEdit.setTag(mTextWatcher);
        // The radio choice is the user's earlier choice for this position; otherwise it comes from
        // isSettlementOrgan, where "YES" there becomes "NO" for isSettleUnit.
        String settleUnit = settleUnitChoices.get(i);
        if (settleUnit == null) {
            settleUnit = "YES".equals(bean.getIsSettlementOrgan()) ? "NO" : "YES";
        }
        // For example, with no stored choice and isSettlementOrgan "YES", settleUnit is "NO" and
        // the transfer unit button is checked; with "NO" or null there, it is "YES" and this unit
        // is checked.
        if ("NO".equals(settleUnit)) {
            //结算单位
            holder.transferUnitButton.setChecked(true);
        } else {
            holder.thisUnitButton.setChecked(true);
        }
        // The bean is given the shown value on every bind, so it holds a choice even if the user
        // never touches the radio group.
        bean.setIsSettleUnit(settleUnit);
        // The position is stored in the tag at each bind, and the click handler reads it from
        // there.
        holder.rootLayout.setTag(i);
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicking the selected row deselects it and reports null; clicking another row
                // selects only that row and reports its company. For example, with row 2 selected,
                // tapping row 5 clears row 2, reports company 5 and stores true for 5; tapping row
                // 5 again reports null and stores false for it.
                int position = (int) view.getTag();
                boolean isChecked = checkedStates.get(position, false);
                checkedStates.clear();
                if (isChecked) {
                    //取消选中
                    if (callback != null) {
                        callback.onTransferCompanySelected(null);
                    }
                } else {
                    if (callback != null) {
                        callback.onTransferCompanySelected(companies.get(position));
                    }
                }
                checkedStates.put(position, !isChecked);
                // Redraws all rows, so the former selection loses its remark box and unit choice.
                notifyDataSetChanged();
            }
        });
        //单位点击
        holder.transferUnitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        return view;
    }

    /**
     * Holds the child views that are found once, when a row view is inflated.
     */
    private final class CompanyItemHolder {

        private TextView companyText;
        private TextView orderCountText;
        private TextView carCountText;
        private TextView driverCountText;
        private ImageView logoImage;
        private ImageView chooseImage;
        private LinearLayout remarkLayout;
        private ContainsEmojiEditText remarkEdit;
        private RelativeLayout rootLayout;
        private RadioGroup unitGroup;
        private RadioButton thisUnitButton;
        private RadioButton transferUnitButton;
        private LinearLayout transferUnitLayout;

    }
}
