/*
 * Base for batch-check fragments: initBatchView inflates a bar with a select-all checkbox, a
 * selected-count label and a batch button, and routes their events to this fragment's
 * OnClickListener and OnCheckedChangeListener, which subclasses implement. Subclasses keep the
 * chosen orders in checkedApplies, and submitBatch sends their apply ids as a JSON array. onAttach
 * rejects host activities that do not implement OnActionListener, and onDetach clears that
 * reference.
 */
package com.obvoto.careasy.check.fragment;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.Gson;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.ui.button.MiddleButton;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ApplyBaseBean;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.R;
import com.obvoto.careasy.check.listener.OnActionListener;
import com.obvoto.careasy.check.listener.OnPositionSelectedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class UseCarWaitVerBaseFragement extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, OnPositionSelectedListener {

    protected CheckBox checkAllCb;
    protected TextView checkedNumTv;
    protected MiddleButton batchButton;
    protected OnActionListener batchCheckListener;

    protected ConstraintLayout rootLayout;

    protected int batchState;

    //保存被选择的申请订单
    protected SparseArray<ApplyBaseBean> checkedApplies = new SparseArray<>();

    protected void initBatchView() {
        rootLayout = (ConstraintLayout) getLayoutInflater().inflate(R.layout.check_batch_check_layout, null);
        checkAllCb = (CheckBox) rootLayout.findViewById(R.id.check_all_cb);
        checkedNumTv = (TextView) rootLayout.findViewById(R.id.checked_num_tv);
        batchButton = (MiddleButton) rootLayout.findViewById(R.id.batch_btn);

        checkAllCb.setOnCheckedChangeListener(this);
        batchButton.setOnClickListener(this);
    }

    /**
     * Requires initBatchView to have run first, since it uses the bar's views.
     */
    protected void resetBatchSelection() {

        checkedApplies.clear();
        checkAllCb.setChecked(false);
        checkedNumTv.setText("0");
        batchButton.setThisClickable(false);
    }

    public void submitBatch(String url, HttpRequestTask2.RequestCallback callback){

        List<String> applyIds = new ArrayList<>();
        // With nothing selected the request still goes out, carrying "[]".
        if(checkedApplies != null && checkedApplies.size() > 0){
            for(int i = 0;i<checkedApplies.size();i++){
                applyIds.add(checkedApplies.valueAt(i).getApplyId());
            }
        }
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("applyIdListJson", new Gson().toJson(applyIds));

        HttpRequestTask2 task2 = new HttpRequestTask2(getContext(), null);
        task2.setRequestType(0);
        task2.setCallback(callback);
        task2.execute(url, paramsMap);
    }

    public abstract void setAllSelected(boolean isAllSelected);

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);

        // Fails fast at attach time, so later batch callbacks can cast-free use
        // batchCheckListener.
        if (!(context instanceof OnActionListener)) {
            throw new RuntimeException(context.toString() + " must implement OnBatchCheckFinishedListener");
        }

        batchCheckListener = (OnActionListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.batchCheckListener = null;
    }
}
