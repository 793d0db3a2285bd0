/*
 * List adapter for editing the number of establishment places to apply for per car use nature.
 * Each row shows the nature, the current car count and the establishment count, plus an EditText
 * for the applied count. An edit below the row's car count is rejected with a message and reset to
 * that count. An accepted edit is written into the row's bean, recorded in modifiedBeans and
 * reported through the static changeListener.
 */
package com.obvoto.careasy.establishmanage.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.establishmanage.R;
import com.obvoto.careasy.establishmanage.bean.CarAttrsBean;
import com.obvoto.careasy.establishmanage.listener.RetryListener;

import java.util.HashMap;
import java.util.List;

public class CarAttrsAdapter extends BaseAdapter {

    private LayoutInflater inflater;//视图容器
    private Context context;
    /**
     * Keyed by list position. Later edits to the same row overwrite its entry, and the stored bean
     * is the same object held in carAttrs.
     */
    private HashMap<Integer, CarAttrsBean> modifiedBeans = new HashMap<>();
    /**
     * Static, so one listener is shared by every adapter instance. It must be set before any
     * accepted edit, since onRetry is called without a null check.
     */
    private static RetryListener changeListener;


    private List<CarAttrsBean> carAttrs;//列表数据

    public CarAttrsAdapter(Context context, List<CarAttrsBean> carAttrs) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.carAttrs = carAttrs;
    }

    public static void setChangeListener(RetryListener changeListener) {
        CarAttrsAdapter.changeListener = changeListener;
    }

    @Override
    public int getCount() {
        return carAttrs.size();
    }

    @Override
    public Object getItem(int position) {
        return carAttrs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a fresh row is inflated on each call, so each row view
        // carries exactly one TextWatcher.
        View itemView = View.inflate(context, R.layout.establishmanage_car_easy_establishment_applyadapter_item, null);
        TextView carNature = (TextView) itemView.findViewById(R.id.carNature);
        TextView carNums = (TextView) itemView.findViewById(R.id.carNums);
        TextView establistNums = (TextView) itemView.findViewById(R.id.establishmentNums);
        final EditText applyNums = (EditText) itemView.findViewById(R.id.et_applyNums);
        carNature.setText(StringDisplayUtil.nullToEmpty(carAttrs.get(position).getCarUseNature()));
        carNums.setText(StringDisplayUtil.nullToEmpty(carAttrs.get(position).getCarNums()));
        establistNums.setText(StringDisplayUtil.nullToEmpty(carAttrs.get(position).getEstablishmentNums()));
        applyNums.setText(StringDisplayUtil.nullToEmpty(carAttrs.get(position).getApplyEstablishmentNums()));

        applyNums.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String applyNumber = carAttrs.get(position).getCarNums();
                String applyKa = applyNums.getText().toString();
                if (applyKa == null || TextUtils.isEmpty(applyKa)) {
                    applyKa = "0";
                }
                // A missing car count (empty, or the literal string null) counts as 0, so any
                // non-negative entry passes.
                if (TextUtils.isEmpty(applyNumber) || "null".equals(applyNumber)) {
                    applyNumber = "0";
                }
                double applyNumbers = Double.parseDouble(applyNumber);
                double applyKas = Double.parseDouble(applyKa);
                // Example: car count 5, user types 3; 3 < 5, so the message shows and the field is
                // reset to 5. That reset fires this method again with 5, which passes and is
                // saved. An emptied field counts as 0 and is reset the same way.
                if (applyKas < applyNumbers) {
                    CommonUtils.showMessage(context, context.getString(R.string.establishmanage_alertinput));
                    applyNums.setText(applyNumber);
                    return;
                }
                CarAttrsBean bean = carAttrs.get(position);
                bean.setApplyEstablishmentNums(s.toString());
                modifiedBeans.put(position, bean);
                changeListener.onRetry();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return itemView;
    }

    public HashMap<Integer, CarAttrsBean> getModifiedBeans() {
        return modifiedBeans;
    }
}
