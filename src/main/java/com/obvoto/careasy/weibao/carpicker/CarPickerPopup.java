/*
 * Drop-down car picker. On the first showPopup it inflates a popup holding a search field and a
 * list backed by WeiBaoCarInfoAdapter, then reuses that popup on every later show. Text typed into
 * the search field goes to the adapter's filter, and a tapped car comes back through
 * onCarSelected. That method stores the car, writes its number into carNoView, notifies the
 * CarSelectListener and dismisses the popup. setListener must have been called before any car is
 * tapped, and onCancel needs showPopup to have run at least once.
 */
package com.obvoto.careasy.weibao.carpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obvoto.careasy.baselib.base.BaseActivity.MessageDialogListener;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.OkPopupWindow;
import com.obvoto.careasy.weibao.R;
import com.obvoto.careasy.weibao.adapter.WeiBaoCarInfoAdapter;
import com.obvoto.careasy.weibao.bean.WeiBaoCarInfoBean;

import java.util.ArrayList;
import java.util.List;

public class CarPickerPopup implements TextWatcher, MessageDialogListener, WeiBaoCarInfoAdapter.OnCarClickListener {

    private Context context;

    private ContainsEmojiEditText searchInput;

    private ImageButton clearButton;

    private ListView listView;

    private TextView emptyView;

    private WeiBaoCarInfoBean selectedCar;//选中的车辆

    private List<WeiBaoCarInfoBean> initialCars;//初始化车辆数据

    /**
     * Starts as an empty list rather than null, so the size check in showPopup always has a list
     * to read.
     */
    private List<WeiBaoCarInfoBean> allCars = new ArrayList<>();//所有车辆数据

    private WeiBaoCarInfoAdapter adapter;

    private LinearLayout anchor;//列表显示在界面的下边界位置

    private TextView carNoView;

    private CarSelectListener listener;//选择车辆事件监听器

    private OkPopupWindow popup;//下拉列表

    public CarPickerPopup(Context context, LinearLayout anchor, TextView carNoView, List<WeiBaoCarInfoBean> initialCars) {
        this.context = context;
        this.anchor = anchor;
        this.carNoView = carNoView;
        this.initialCars = initialCars;
        // addAll copies the caller's entries into allCars' own ArrayList, while initialCars keeps
        // the caller's list reference, and both go to the adapter. A null initial list leaves
        // allCars empty, so the popup opens in its no-cars state.
        if (this.initialCars != null) {
            allCars.addAll(this.initialCars);
        }
    }

    public void setListener(CarSelectListener listener) {
        this.listener = listener;
    }

    public void showPopup() {
        // Built once and kept. Until this block first runs, searchInput, listView, emptyView,
        // adapter and popup are all null.
        if (popup == null) {
            View content = LayoutInflater.from(context).inflate(R.layout.onekey_car_easy_one_key_patrolcar_list_pop_window, null);
            searchInput = (ContainsEmojiEditText) content.findViewById(R.id.query_Complete_tv);
            searchInput.setHint(context.getResources().getString(R.string.one_key_enforce_law_search_hint));
            searchInput.addTextChangedListener(this);

            clearButton = (ImageButton) content.findViewById(R.id.search_clear);

            listView = (ListView) content.findViewById(R.id.lv_selector);
            emptyView = (TextView) content.findViewById(R.id.no_car_tv);

            // The picker is passed twice, once as the MessageDialogListener and once as the
            // OnCarClickListener, so the adapter can report empty or non-empty results and taps
            // back to this object.
            adapter = new WeiBaoCarInfoAdapter(context, initialCars, allCars, this, this);
            listView.setAdapter(adapter);

            popup = new OkPopupWindow(context);
            // The width comes from the anchor's measured width, so the anchor must already be laid
            // out. This block runs only once, so a width of 0 at that moment stays for every later
            // show.
            popup.setWidth(anchor.getMeasuredWidth());
            popup.setHeight(context.getResources().getDimensionPixelOffset(R.dimen.px790));
            popup.setContentView(content);
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popup.setFocusable(true);
            popup.setOutsideTouchable(true);
        }

        // With at least one car, onCancel makes the list visible and hides the empty-state text
        // before the popup appears.
        if (allCars != null && allCars.size() > 0) {
            onCancel();
        } else {
            onConfirm();
        }
        popup.showAsDropDown(anchor, 0, 0);
    }

    @Override
    public void onConfirm() {
    }

    @Override
    public void onCancel() {
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Until the adapter exists, text changes are ignored. After that, each change hands the
        // whole current text to the adapter's filter, not just the typed characters.
        if (adapter != null) {
            adapter.getFilter().filter(s);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onCarSelected(WeiBaoCarInfoBean carBean) {
        // The order of steps matters: store the choice, show its car number, notify the listener,
        // then dismiss. listener must be non-null here, because it is called without a check.
        selectedCar = carBean;
        carNoView.setText(carBean.getCarNo());
        listener.onCarSelected(carBean);
        popup.dismiss();
    }

    /**
     * Called once per tap, after carNoView already shows the chosen car number and before the
     * popup is dismissed.
     */
    public interface CarSelectListener {
        void onCarSelected(WeiBaoCarInfoBean carBean);
    }
}
