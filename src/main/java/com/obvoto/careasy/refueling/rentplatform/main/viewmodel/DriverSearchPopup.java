/*
 * Shows a drop-down popup under an anchor view for picking a driver, with a search field that
 * filters the list as the user types. It reuses the same list layout as the car and card popups.
 * The window, views and adapter are built on the first show() call and reused after that. A list
 * item click closes the popup and passes the driver at that position to the optional listener. The
 * clear button empties the search field and reports null.
 */
package com.obvoto.careasy.refueling.rentplatform.main.viewmodel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.OkPopupWindow;
import com.obvoto.careasy.refueling.R;
import com.obvoto.careasy.refueling.rentplatform.main.adapter.DriverAdapter;
import com.obvoto.careasy.refueling.rentplatform.main.bean.DriverBaseBean;

import java.util.ArrayList;
import java.util.List;

public class DriverSearchPopup implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener {
    private Context context;
    private OkPopupWindow popupWindow;
    private ContainsEmojiEditText searchEdit;
    private ImageButton clearButton;
    private TextView emptyView;
    private View anchorView;
    private ListView listView;

    private DriverAdapter adapter;
    /**
     * Working list given to the adapter along with allDrivers. It starts as a copy of allDrivers,
     * or empty when allDrivers is null, and its size when show() runs picks showList() or
     * showEmpty().
     */
    private List<DriverBaseBean> drivers = new ArrayList<>();
    private List<DriverBaseBean> allDrivers;
    private DriverBaseBean selectedDriver;

    public interface DriverSelectListener {
        void onDriverSelected(DriverBaseBean driver);
    }

    /**
     * Optional; each call to it is null-checked.
     */
    private DriverSelectListener listener;

    public DriverSearchPopup(Context context, View anchorView, List<DriverBaseBean> allDrivers) {
        this.context = context;
        this.anchorView = anchorView;
        this.allDrivers = allDrivers;
        if (this.allDrivers != null) {
            this.drivers.addAll(this.allDrivers);
        }
    }

    public void setListener(DriverSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        // All view fields and the adapter are null until this first run, so clearSelection and the
        // text callbacks depend on show() having run once.
        if (popupWindow == null) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.onekey_car_easy_one_key_patrolcar_list_pop_window, null);
            
            // 复用 car_easy 的布局，它包含搜索框和列表
            searchEdit = (ContainsEmojiEditText) contentView.findViewById(R.id.query_Complete_tv);
            searchEdit.setHint(context.getResources().getString(R.string.refueling_driver_search_hint));
            searchEdit.addTextChangedListener(this);
            
            clearButton = (ImageButton) contentView.findViewById(R.id.search_clear);
            TextView searchTv = (TextView) contentView.findViewById(R.id.search_tv);
            clearButton.setOnClickListener(this);
            searchTv.setOnClickListener(this);
            
            listView = (ListView) contentView.findViewById(R.id.lv_selector);
            emptyView = (TextView) contentView.findViewById(R.id.no_car_tv);
            // Item clicks come back through onItemClick, which looks the driver up in this
            // adapter.
            adapter = new DriverAdapter(context, allDrivers, drivers);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);

            popupWindow = new OkPopupWindow(context);
            // The width is taken once from the anchor's measured width, so the anchor must be laid
            // out before the first show() or the width is 0.
            popupWindow.setWidth(anchorView.getMeasuredWidth());
            popupWindow.setHeight(context.getResources().getDimensionPixelOffset(R.dimen.px790));
            popupWindow.setContentView(contentView);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
        }

        // Checked on every show. With 4 drivers showList() reveals the list; with none,
        // showEmpty() is called.
        if (drivers != null && drivers.size() > 0) {
            showList();
        } else {
            showEmpty();
        }
        popupWindow.showAsDropDown(anchorView, 0, 0);
    }

    public void showEmpty() {
    }

    public void showList() {
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    private void clearSelection() {
        selectedDriver = null;
        // Firing onTextChanged with "" hides the clear button and re-filters with empty text.
        searchEdit.setText("");
        if (listener != null) {
            // Passes null, so listeners must handle a null driver.
            listener.onDriverSelected(selectedDriver);
        }
    }

    private void onSearch() {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.search_clear) {
            clearSelection();
        } else if (id == R.id.search_tv) {
            onSearch();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The clear button is visible only while the field has text. "Li" shows it, and "" hides
        // it.
        if (TextUtils.isEmpty(s.toString())) {
            clearButton.setVisibility(View.GONE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }
        if (adapter != null) {
            // The filter runs again on every change once the adapter exists.
            adapter.getFilter().filter(s);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The popup is closed first, then the listener receives the driver at the clicked
        // position.
        selectedDriver = adapter.getDriver(position);
        popupWindow.dismiss();
        if (listener != null) {
            listener.onDriverSelected(selectedDriver);
        }
    }
}
