/*
 * Builder-style helper that wires the car-type view R.id.ll_cartype so that a click opens
 * ServiceCenterApplyCarSelectCarTypeActivity with the car list, cooperation unit and callback.
 * Callers get an instance from create(), chain the setters, then call bind() last. bind() checks
 * the state it needs and throws IllegalStateException when it is missing. The static toJson turns
 * a car list into a JSON array string.
 */
package com.obvoto.careasy.allocation.helper;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.obvoto.careasy.allocation.R;
import com.obvoto.careasy.allocation.activity.ServiceCenterApplyCarSelectCarTypeActivity;
import com.obvoto.careasy.allocation.bean.AllocateCarBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择车辆辅助
 */
public class SelectCarUtil {

    /**
     * The fragment path in bind() is taken only when both fragment and view are non-null;
     * otherwise activity must be set.
     */
    private Fragment fragment;
    private Activity activity;
    private View view;
    private SelectCarTypeInterface selectCarTypeInterface;
    private List<AllocateCarBean> carList;
    private String cooperationId;
    private String cooperationName;


    /**
     * Instances come only from create(), so every setup goes through the chained setters.
     */
    private SelectCarUtil() {
    }

    public static SelectCarUtil create() {
        return new SelectCarUtil();
    }


    public SelectCarUtil setActivity(Activity activity) {
        this.activity = activity;
        return SelectCarUtil.this;
    }

    public SelectCarUtil setCarTypes(List<AllocateCarBean> carLists, String cooperationId, String cooperationName) {
        this.carList = carLists;
        this.cooperationId = cooperationId;
        this.cooperationName = cooperationName;
        // Logging calls carList.toString(), so passing a null list throws NullPointerException
        // here rather than in bind().
        LogUtils.logLongInfo("Test111111111111", "选择的车型" + carList.toString());
        return SelectCarUtil.this;
    }


    public SelectCarUtil setSelectCarTypeInterface(SelectCarTypeInterface selectCarTypeInterface) {
        this.selectCarTypeInterface = selectCarTypeInterface;
        return SelectCarUtil.this;
    }

    public void bind() {
        View carTypeView;
        // When the fragment path is used, the view is looked up in the fragment's view, and
        // activity is replaced by the fragment's activity for the message and the click.
        if (fragment != null && view != null) {
            carTypeView = view.findViewById(R.id.ll_cartype);
            activity = fragment.getActivity();
        } else {
            if (activity == null) {
                throw new IllegalStateException("SelectCarUtil: please setActivity or setFragment first");
            }
            carTypeView = activity.findViewById(R.id.ll_cartype);
        }
        if (carTypeView == null) {
            throw new IllegalStateException("SelectCarUtil :select car view id(R.id.selectcartype) is wrong");
        } else if (selectCarTypeInterface == null) {
            throw new IllegalStateException("SelectCarUtil :please setSelectCarTypeInterface first");
        } else if (carList == null) {
            throw new IllegalStateException("SelectCarUtil :please setListDate first");
        }
        // A missing cooperation id or name shows a prompt and returns without throwing, so the
        // view is left with no click listener.
        if (JsonUtils.isEmpty(cooperationId) || JsonUtils.isEmpty(cooperationName)) {
            CommonUtils.showMessage(activity, activity.getResources().getString(R.string.allocation_select_cooperation_unit));
            return;
        }
        carTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转新页面
                ServiceCenterApplyCarSelectCarTypeActivity.start(activity, carList, selectCarTypeInterface, cooperationId, cooperationName);
            }
        });
    }


    /**
     * 车型选择回调
     */
    public interface SelectCarTypeInterface {

        /**
         * Called with the car types the user picked; the callback instance is handed to the next
         * screen.
         */
        void onCarTypesSelected(List<AllocateCarBean> carLists);

    }

    /**
     * json格式化
     */
    public static String toJson(List<AllocateCarBean> list) {
        try {
            JSONArray arr = new JSONArray();
            for (int i = 0; i < list.size(); i++) {
                AllocateCarBean b = list.get(i);
                JSONObject obj = new JSONObject();
                obj.put("cartypeId", b.getCarTypeId());
                // The name falls back to carTypeName when typeName is empty.
                if (JsonUtils.isEmpty(b.getTypeName())) {
                    obj.put("cartypeName", b.getCarTypeName());
                } else {
                    obj.put("cartypeName", b.getTypeName());
                }
                // The count uses selectedCount unless it is 0; for example, selectedCount 0 and
                // carTypeNum 3 give 3.
                if (b.getSelectedCount() == 0) {
                    obj.put("cartypeNum", b.getCarTypeNum());
                } else {
                    obj.put("cartypeNum", b.getSelectedCount());
                }
                arr.put(i, obj);
            }

            return arr.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Null is returned only after a JSONException; an empty list gives "[]".
        return null;
    }


}
