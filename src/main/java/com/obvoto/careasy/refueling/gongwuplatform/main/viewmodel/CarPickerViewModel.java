/*
 * Drives a drop-down vehicle picker that sits under an anchor view. The first call to showPopup
 * builds the popup, its search box and its list, and later calls reuse them. Typed text goes to
 * the adapter's filter, and the clear button resets both the selection and the text.
 * onCarSelected, the adapter listener method, writes the chosen car number into displayText,
 * notifies the registered listener and closes the popup. cars starts as a copy of the source
 * entries, and the adapter receives both lists.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.viewmodel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.OkPopupWindow;
import com.obvoto.careasy.refueling.gongwuplatform.main.DialogActions;
import com.obvoto.careasy.refueling.gongwuplatform.main.adapter.CarRouteAdapter;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.CarBaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆选择PopupWindow的ViewModel，封装了搜索、列表展示和选择交互。
 */
public class CarPickerViewModel implements TextWatcher, View.OnClickListener, DialogActions, CarRouteAdapter.OnCarSelectedListener {

    private Context context;
    private View anchorView;
    private TextView displayText;

    private ContainsEmojiEditText searchInput;
    private ImageButton clearButton;
    private TextView noCarText;
    private ListView resultList;
    private OkPopupWindow popup;
    /**
     * Working list passed to the adapter together with sourceCars. It is filled from sourceCars in
     * the constructor and stays empty when the source is null.
     */
    private List<CarBaseBean> cars = new ArrayList<>();
    private CarRouteAdapter adapter;
    private CarBaseBean selectedCar;
    private List<CarBaseBean> sourceCars;

    private CarSelectListener carSelectListener;

    public interface CarSelectListener {
        void onCarSelected(CarBaseBean car);
    }

    /**
     * 构造方法，初始化必要的依赖。
     */
    public CarPickerViewModel(Context context, View anchorView, TextView displayText, List<CarBaseBean> sourceCars) {
        this.context = context;
        this.anchorView = anchorView;
        this.displayText = displayText;
        this.sourceCars = sourceCars;
        // A null source list is accepted: cars then stays empty, and showPopup takes its else
        // branch.
        if (this.sourceCars != null) {
            this.cars.addAll(sourceCars);
        }
    }

    /**
     * 设置车辆选择监听。
     */
    public void setCarSelectListener(CarSelectListener listener) {
        this.carSelectListener = listener;
    }

    public void showPopup() {
        // Views, adapter and popup are created only on the first call and reused afterwards. The
        // width is therefore read from the anchor's measured width at that first call, and it is
        // zero if the anchor has not been measured yet.
        if (popup == null) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.onekey_car_easy_one_key_patrolcar_list_pop_window, null);
            searchInput = contentView.findViewById(R.id.query_Complete_tv);
            searchInput.setHint(context.getResources().getString(R.string.one_key_enforce_law_search_hint));
            searchInput.addTextChangedListener(this);
            clearButton = contentView.findViewById(R.id.search_clear);
            TextView searchButton = contentView.findViewById(R.id.search_tv);
            clearButton.setOnClickListener(this);
            searchButton.setOnClickListener(this);
            resultList = contentView.findViewById(R.id.lv_selector);
            noCarText = contentView.findViewById(R.id.no_car_tv);
            // This object is passed in both its DialogActions role and its OnCarSelectedListener
            // role.
            adapter = new CarRouteAdapter(context, sourceCars, cars, this, this);
            resultList.setAdapter(adapter);
            popup = new OkPopupWindow(context);
            popup.setWidth(anchorView.getMeasuredWidth());
            popup.setHeight(context.getResources().getDimensionPixelOffset(R.dimen.px790));
            popup.setContentView(contentView);
            // A non-null background together with outside-touchable lets a touch outside the popup
            // dismiss it. Focusable lets the search box inside take keyboard input.
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popup.setFocusable(true);
            popup.setOutsideTouchable(true);
        }
        // With at least one car, onCancel shows the list and hides the no-car text before the
        // popup appears.
        if (cars != null && cars.size() > 0) {
            onCancel();
        } else {
            onConfirm();
        }
        popup.showAsDropDown(anchorView, 0, 0);
    }

    /**
     * 隐藏空状态提示。
     */
    @Override
    public void onCancel() {
        // Requires showPopup to have built the views first; before that, both fields are null.
        noCarText.setVisibility(View.GONE);
        resultList.setVisibility(View.VISIBLE);
    }

    @Override
    public void onConfirm() {
    }

    private void onSearchClick() {
    }

    /**
     * 清除已选车辆信息和搜索文本。
     */
    private void clearSelection() {
        selectedCar = null;
        displayText.setText("");
        // Clearing the search box fires onTextChanged, which hides the clear button and refilters
        // the adapter with empty text.
        searchInput.setText("");
        if (carSelectListener != null) {
            // The listener receives null here, so implementations must accept a null car as
            // meaning nothing is selected.
            carSelectListener.onCarSelected(selectedCar);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * 根据输入内容过滤车辆列表。
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty input, as after clearSelection, hides the clear button; any character shows it
        // again.
        if (TextUtils.isEmpty(s.toString())) {
            clearButton.setVisibility(View.GONE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }
        if (adapter != null) {
            // Filter.filter works asynchronously and publishes its results later, so the list
            // changes after this call has returned.
            adapter.getFilter().filter(s);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search_clear) {
            clearSelection();
        } else if (id == R.id.search_tv) {
            onSearchClick();
        }
    }

    @Override
    public void onCarSelected(CarBaseBean car) {
        // car must be non-null because getCarNo is read from it. The listener is notified before
        // the popup is dismissed.
        this.selectedCar = car;
        displayText.setText(car.getCarNo());
        if (carSelectListener != null) {
            carSelectListener.onCarSelected(car);
        }
        popup.dismiss();
    }
}
