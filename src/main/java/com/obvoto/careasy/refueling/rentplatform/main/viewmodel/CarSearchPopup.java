/*
 * Shows a drop-down popup under an anchor view for picking a car from a list, with a search field
 * that filters the list as the user types. The window and its views are built on the first show()
 * call and reused after that. The adapter reports picks through onCarSelected, and may also call
 * onCancel and onConfirm. A pick writes the car's number into the given label, tells the optional
 * listener and closes the popup. The clear button resets the label and search text and reports a
 * null car to the listener.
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
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.OkPopupWindow;
import com.obvoto.careasy.refueling.R;
import com.obvoto.careasy.refueling.rentplatform.main.OilCardActionListener;
import com.obvoto.careasy.refueling.rentplatform.main.adapter.CarAdapter;
import com.obvoto.careasy.refueling.rentplatform.main.bean.CarBaseBean;

import java.util.ArrayList;
import java.util.List;

public class CarSearchPopup implements TextWatcher, View.OnClickListener, CarAdapter.OnCarClickListener, OilCardActionListener{
    private Context context;
    private View anchorView;
    private TextView selectedText;
    private OkPopupWindow popupWindow;
    private ContainsEmojiEditText searchEdit;
    private ImageButton clearButton;
    private TextView emptyView;
    private ListView listView;

    private CarAdapter adapter;
    /**
     * Working list given to the adapter along with allCars. It starts as a copy of allCars, or
     * empty when allCars is null, and its size when show() runs decides which view is made
     * visible.
     */
    private List<CarBaseBean> cars = new ArrayList<>();
    private List<CarBaseBean> allCars;
    /**
     * Set by a pick and reset to null by the clear button.
     */
    private CarBaseBean selectedCar;

    public interface CarSelectListener {
        void onCarSelected(CarBaseBean car);
    }

    /**
     * Optional; every notification checks it for null, so the popup also works without one.
     */
    private CarSelectListener listener;

    public CarSearchPopup(Context context, View anchorView, TextView selectedText, List<CarBaseBean> allCars) {
        this.context = context;
        this.anchorView = anchorView;
        this.selectedText = selectedText;
        this.allCars = allCars;
        if (this.allCars != null) {
            this.cars.addAll(this.allCars);
        }
    }

    public void setListener(CarSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        // All view fields and the adapter stay null until this first run, so methods that touch
        // them depend on show() having been called once.
        if (popupWindow == null) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.onekey_car_easy_one_key_patrolcar_list_pop_window, null);
            
            searchEdit = (ContainsEmojiEditText) contentView.findViewById(R.id.query_Complete_tv);
            searchEdit.setHint(context.getResources().getString(R.string.one_key_enforce_law_search_hint));
            searchEdit.addTextChangedListener(this);
            
            clearButton = (ImageButton) contentView.findViewById(R.id.search_clear);
            TextView searchTv = (TextView) contentView.findViewById(R.id.search_tv);
            clearButton.setOnClickListener(this);
            searchTv.setOnClickListener(this);
            
            listView = (ListView) contentView.findViewById(R.id.lv_selector);
            emptyView = (TextView) contentView.findViewById(R.id.no_car_tv);
            // This object is passed as both the car-click and the oil-card-action listener, so the
            // adapter can call back onCarSelected, onCancel and onConfirm.
            adapter = new CarAdapter(context, allCars, cars, this, this);
            listView.setAdapter(adapter);

            popupWindow = new OkPopupWindow(context);
            // The width is read from the anchor only once, when the window is built. If the anchor
            // has not been laid out yet, its measured width is 0.
            popupWindow.setWidth(anchorView.getMeasuredWidth());
            popupWindow.setHeight(context.getResources().getDimensionPixelOffset(R.dimen.px790));
            popupWindow.setContentView(contentView);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Focusable so the search field can take keyboard input while the popup is open.
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
        }

        // Checked on every show. With 3 cars, onCancel reveals the list; with 0 cars, onConfirm is
        // called instead.
        if (cars != null && cars.size() > 0) {
            onCancel();
        } else {
            onConfirm();
        }
        popupWindow.showAsDropDown(anchorView, 0, 0);
    }

    // Hides the empty hint and shows the list
    @Override
    public void onCancel() {
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    /**
     * Setting the search text to "" fires onTextChanged, which hides the clear button and
     * re-filters with empty text. The listener receives null, so it must accept a null car.
     */
    private void clearSelection() {
        selectedCar = null;
        selectedText.setText("");
        searchEdit.setText("");
        if (listener != null) {
            listener.onCarSelected(selectedCar);
        }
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

    private void onSearch() {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The clear button is visible only while there is text. Typing "A" shows it, and deleting
        // back to "" hides it again.
        if (TextUtils.isEmpty(s.toString())) {
            clearButton.setVisibility(View.GONE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }
        // The adapter is null until the first show(). Once it exists, the filter runs again on
        // every text change.
        if (adapter != null) {
            adapter.getFilter().filter(s);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
    
    @Override
    public void onConfirm() {

    }
    
    @Override
    public void onCarSelected(CarBaseBean car) {
        selectedCar = car;
        // car must be non-null here. The listener is notified before dismiss(), so it runs while
        // the popup is still showing.
        selectedText.setText(car.getCarNo());
        if (listener != null) {
            listener.onCarSelected(car);
        }
        popupWindow.dismiss();
    }
}
