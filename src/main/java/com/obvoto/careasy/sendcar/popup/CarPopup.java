/*
 * Shows a searchable dropdown of cars under an anchor row and reports the car the user taps. The
 * window is built on the first show and reused after that. Typed text goes to the adapter's
 * filter, and the clear button resets both the search and the car number shown. A tap arrives in
 * onCarClick, which writes the car number into the target text, calls the static listener and
 * dismisses the window. The listener is one static field for all instances, so the last
 * setListener call decides who is told.
 */
package com.obvoto.careasy.sendcar.popup;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.OkPopupWindow;
import com.obvoto.careasy.onekey.R;
import com.obvoto.careasy.onekeyenforcelaw.gongwu.EmptyListener;
import com.obvoto.careasy.sendcar.adapter.CarListAdapter2;
import com.obvoto.careasy.sendcar.bean.OneKeySnedCarBean;

import java.util.ArrayList;
import java.util.List;

public class CarPopup implements TextWatcher, View.OnClickListener, EmptyListener, CarListAdapter2.OnCarClickListener {
    /**
     * Static, so shared by every CarPopup; it has to be set before a car is tapped, because
     * onCarClick calls it unchecked.
     */
    private static OnCarPickListener listener;
    private Context context;
    private RelativeLayout anchorLayout;
    private AlwaysMarqueeTextView targetText;
    private List<OneKeySnedCarBean.ApplySendCarInfoVOListBean> allCars;
    private OkPopupWindow popup;
    private ContainsEmojiEditText searchInput;
    private ListView listView;
    private ImageButton clearButton;
    private CarListAdapter2 adapter;
    private TextView noCarText;
    private OneKeySnedCarBean.ApplySendCarInfoVOListBean selectedCar;
    /**
     * Starts as a copy of allCars, or empty when allCars is null; the adapter receives it along
     * with the full list.
     */
    private List<OneKeySnedCarBean.ApplySendCarInfoVOListBean> filteredCars = new ArrayList<>();

    public CarPopup(Context context, RelativeLayout anchorLayout, AlwaysMarqueeTextView targetText, List<OneKeySnedCarBean.ApplySendCarInfoVOListBean> allCars) {
        this.context = context;
        this.anchorLayout = anchorLayout;
        this.targetText = targetText;
        this.allCars = allCars;
        if (this.allCars != null) {
            filteredCars.addAll(this.allCars);

        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    //点击搜索按钮
    private void search() {

    }

    public static void setListener(OnCarPickListener listener) {
        CarPopup.listener = listener;
    }

    /**
     * The first call inflates the layout and creates the window; later calls reuse it, keeping the
     * last search text.
     */
    public void show() {
        if (popup == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.onekey_car_easy_one_key_patrolcar_list_pop_window, null);
            searchInput = (ContainsEmojiEditText) view.findViewById(R.id.query_Complete_tv);
            searchInput.setHint(context.getResources().getString(R.string.one_key_enforce_law_search_hint));
            searchInput.addTextChangedListener(this);
            clearButton = (ImageButton) view.findViewById(R.id.search_clear);
            TextView searchTv = (TextView) view.findViewById(R.id.search_tv);
            clearButton.setOnClickListener(this);
            searchTv.setOnClickListener(this);
            listView = (ListView) view.findViewById(R.id.lv_selector);
            noCarText = (TextView) view.findViewById(R.id.no_car_tv);
            //创建适配器
            adapter = new CarListAdapter2(context, allCars, filteredCars, this, this);
            listView.setAdapter(adapter);
            popup = new OkPopupWindow(context);
            // Takes the anchor's measured width, so the anchor must already be laid out, which it
            // is once the user can tap it.
            popup.setWidth(anchorLayout.getMeasuredWidth());
            popup.setHeight(context.getResources().getDimensionPixelOffset(R.dimen.px790));
            popup.setContentView(view);
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Focusable lets the search field take typing, and with a background set, a touch
            // outside the window dismisses it.
            popup.setFocusable(true);
            popup.setOutsideTouchable(true);
        }
        // Checked on each show, against filteredCars.
        if (filteredCars != null && filteredCars.size() > 0) {
            onNotEmpty();
        } else {
            onEmpty();

        }

        popup.showAsDropDown(anchorLayout, 0, 0);

    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onNotEmpty() {
        noCarText.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    /**
     * Clearing the search text fires onTextChanged, which hides the clear button and passes an
     * empty query to the filter.
     */
    private void clearSelection() {
        selectedCar = null;
        targetText.setText("");
        searchInput.setText("");
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.search_clear) {
            clearSelection();

        } else if (i == R.id.search_tv) {
            /**点击搜索按钮*/
            search();

        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The clear button shows only while there is search text.
        if (TextUtils.isEmpty(s.toString())) {
            clearButton.setVisibility(View.GONE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }
        // The adapter exists only after the first show, so the filter call is guarded.
        if (adapter != null) {
            adapter.getFilter().filter(s);
        }

    }

    public interface OnCarPickListener {
        void onCarPicked(OneKeySnedCarBean.ApplySendCarInfoVOListBean car);
    }

    @Override
    public void onCarClick(OneKeySnedCarBean.ApplySendCarInfoVOListBean car) {
        // Keeps the pick locally, shows its car number in the row's text, tells the listener and
        // closes the window.
        selectedCar = car;
        targetText.setText(car.getCarNo());
        listener.onCarPicked(car);
        popup.dismiss();
    }
}
