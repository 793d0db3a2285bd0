/*
 * Holds the car list and current choice for the car row, fetching the list from the server and
 * showing it in a searchable dropdown anchored under that row. loadCars posts the request and
 * postFormComplete refills carList and filteredCarList from the parsed reply. The popup and its
 * adapter are built on the first showCarPopup and get the same two list objects, so later loads
 * reach the list through notifyDataSetChanged. Typing runs the adapter's filter, and tapping a row
 * stores the car, writes its number into carNoView and closes the popup.
 */
package com.obvoto.careasy.onekeyenforcelaw.rent.carselect;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.OkPopupWindow;
import com.obvoto.careasy.onekey.R;
import com.obvoto.careasy.onekeyenforcelaw.rent.RentResultListener;
import com.obvoto.careasy.onekeyenforcelaw.rent.adapter.RentCarAdapter;
import com.obvoto.careasy.onekeyenforcelaw.rent.bean.RentCarBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarSelector implements TextWatcher, View.OnClickListener, HttpRequestTask2.RequestCallback, RentResultListener, RentCarAdapter.RentCarClickListener {
    
    private Context context;
    private RelativeLayout anchorView;
    private AlwaysMarqueeTextView carNoView;
    private ContainsEmojiEditText searchEditText;
    private ImageButton clearButton;
    private TextView noCarTextView;
    private ListView carListView;
    private RentCarAdapter adapter;
    private OkPopupWindow popupWindow;
    /**
     * Stays null until a row is tapped; clearSelection sets it back to null.
     */
    private RentCarBean selectedCar;
    
    /**
     * carList is the full server list and filteredCarList starts as a copy of it; both are passed
     * to the adapter, so replies refill them with clear and addAll rather than reassigning them.
     */
    private List<RentCarBean> carList = new ArrayList<>();
    private List<RentCarBean> filteredCarList = new ArrayList<>();

    public CarSelector(Context context, RelativeLayout anchorView, AlwaysMarqueeTextView carNoView) {
        this.context = context;
        this.anchorView = anchorView;
        this.carNoView = carNoView;
    }



    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The clear button is visible only while the search text is non-empty, and every change is
        // passed to the adapter's filter.
        if (TextUtils.isEmpty(s.toString())) {
            clearButton.setVisibility(View.GONE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }
        if (adapter != null) {
            adapter.getFilter().filter(s);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void afterTextChanged(Editable s) {}

    public void showCarPopup() {
        // Views, adapter and window are created once and reused on later opens, so the search text
        // and filter from the last open carry over.
        if (popupWindow == null) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.onekey_car_easy_one_key_enforce_car_list_pop_window, null);
            searchEditText = contentView.findViewById(R.id.query_Complete_tv);
            searchEditText.addTextChangedListener(this);
            clearButton = contentView.findViewById(R.id.search_clear);
            TextView searchButton = contentView.findViewById(R.id.search_tv);
            clearButton.setOnClickListener(this);
            searchButton.setOnClickListener(this);
            
            carListView = contentView.findViewById(R.id.lv_selector);
            noCarTextView = contentView.findViewById(R.id.no_car_tv);
            adapter = new RentCarAdapter(context, carList, filteredCarList, this, this);
            carListView.setAdapter(adapter);
            
            popupWindow = new OkPopupWindow(context);
            // The width matches the car row's measured width, so the dropdown lines up with the
            // row it opens under.
            popupWindow.setWidth(anchorView.getMeasuredWidth());
            
            int popupHeight = context.getResources().getDimensionPixelOffset(R.dimen.px790);
            popupWindow.setHeight(popupHeight);
            popupWindow.setContentView(contentView);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Focusable lets the search box take keyboard input, and outside-touchable together
            // with the background drawable lets a tap outside close the popup.
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
        }
        
        // The list or the empty state is chosen from filteredCarList each time the popup opens,
        // not only when it is first built.
        if (filteredCarList != null && filteredCarList.size() > 0) {
            showList();
        } else {
            showEmpty();
        }
        popupWindow.showAsDropDown(anchorView, 0, 0);
    }

    @Override
    public void showEmpty() {
        noCarTextView.setVisibility(View.VISIBLE);
        carListView.setVisibility(View.GONE);
        CommonUtils.showMessage(context, context.getString(R.string.nolawcar));
    }

    @Override
    public void showList() {
        noCarTextView.setVisibility(View.GONE);
        carListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRentCarClick(RentCarBean car) {
        selectedCar = car;
        carNoView.setText(car.getCarNo());
        popupWindow.dismiss();
        // A car in REPAIR status is still selected and written to the row; the user only gets a
        // warning.
        if ("REPAIR".equals(car.getStatus())) {
            CommonUtils.showMessageRes(context, R.string.car_status_repair);
        }
    }

    public RentCarBean getSelectedCar() {
        return selectedCar;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search_clear) {
            clearSelection();
        } else if (id == R.id.search_tv) {
            performSearch();
        }
    }

    private void performSearch() {
    }

    /**
     * Setting the search text to "" fires onTextChanged, which hides the clear button and runs the
     * filter with empty text.
     */
    private void clearSelection() {
        selectedCar = null;
        carNoView.setText("");
        searchEditText.setText("");
    }

    public void loadCars() {
        // Without a network connection no request is made and the lists keep their current
        // contents.
        if (NetworkUtil2.isNetworkAvailable(context)) {
            Map<String, String> params = new HashMap<>();
            HttpRequestTask2 task = new HttpRequestTask2(context, null);
            task.setCallback(this);
            task.setRequestMode(0);
            task.execute(ApiUrls.lawCarListUrl, params);
        } else {
            onNetworkUnavailable();
        }
    }

    @Override
    public void postFormComplete(Map<String, Object> responseMap, Map<String, String> headers) {
        try {
            String result = responseMap.get("result").toString();
            String message = responseMap.get("message").toString();
            if ("success".equals(result)) {
                // model is a JSON string that is parsed into a map, and its lawCarVOList entry is
                // itself a JSON string parsed into RentCarBean objects.
                Object lawCarList = JsonUtils.jsonToMap((String) responseMap.get("model")).get("lawCarVOList");
                List<RentCarBean> carList = null;
                if (lawCarList != null) {
                    carList = JsonUtils.fromJson((String) lawCarList, new TypeToken<List<RentCarBean>>(){});
                }
                // Both lists are cleared even when lawCarVOList is absent, so a success reply
                // without it leaves the selector empty.
                this.carList.clear();
                this.filteredCarList.clear();
                if (carList != null) {
                    this.carList.addAll(carList);
                    filteredCarList.addAll(this.carList);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else {
                // The server message is shown only when it is non-empty and not the literal text
                // "null".
                if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                    CommonUtils.showMessage(context, message);
                }
            }
        } catch (Exception e) {
            // Any failure above, including a missing key or a non-string model, lands here and
            // shows data_exception; the lists keep their earlier contents if the failure came
            // before the clear.
            Log.e("RentCarNoSelect", "postFormComplete: ", e);
            CommonUtils.showMessage(context, context.getString(R.string.data_exception));
        }
    }

    public void onNetworkUnavailable() {
    }
}
