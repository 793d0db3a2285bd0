/*
 * Shows a searchable dropdown of drivers under an anchor row and reports the driver the user taps.
 * The window is built on the first show and reused after that. Typed text goes to the adapter's
 * filter, and the clear button resets both the search and the shown name. A tap arrives in
 * onDriverClick, which writes the driver's name into the target text, calls the static listener
 * and dismisses the window. The listener is static and shared by all instances; clearListener
 * resets it for every one of them.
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
import com.obvoto.careasy.sendcar.adapter.DriverListAdapter2;
import com.obvoto.careasy.sendcar.bean.OneKeySnedCarBean;

import java.util.ArrayList;
import java.util.List;

public class DriverPopup implements TextWatcher, View.OnClickListener, EmptyListener, DriverListAdapter2.OnDriverClickListener {
    /**
     * Static, so shared by every DriverPopup; it has to be set before a driver is tapped, because
     * onDriverClick calls it unchecked.
     */
    private static OnDriverPickListener listener;
    private Context context;
    private RelativeLayout anchorLayout;
    private AlwaysMarqueeTextView targetText;
    private List<OneKeySnedCarBean.ApplySendCarDriverVOListBean> allDrivers;
    private OkPopupWindow popup;
    private ContainsEmojiEditText searchInput;
    private ListView listView;
    private ImageButton clearButton;
    private DriverListAdapter2 adapter;
    private TextView noDriverText;
    /**
     * Starts as a copy of allDrivers, or stays empty when allDrivers is null; the adapter gets
     * both lists.
     */
    private List<OneKeySnedCarBean.ApplySendCarDriverVOListBean> filteredDrivers = new ArrayList<>();
    private OneKeySnedCarBean.ApplySendCarDriverVOListBean selectedDriver;

    public DriverPopup(Context context, RelativeLayout anchorLayout, AlwaysMarqueeTextView targetText, List<OneKeySnedCarBean.ApplySendCarDriverVOListBean> allDrivers) {
        this.context = context;
        this.anchorLayout = anchorLayout;
        this.targetText = targetText;
        this.allDrivers = allDrivers;
        if (this.allDrivers != null) {
            filteredDrivers.addAll(this.allDrivers);

        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    //点击搜索按钮
    private void search() {


    }

    public static void setListener(OnDriverPickListener listener) {
        DriverPopup.listener = listener;
    }

    /**
     * The first call inflates the shared list layout, sets the occupant search hint and creates
     * the window; later calls reuse that window and its search text.
     */
    public void show() {
        if (popup == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.onekey_car_easy_one_key_patrolcar_list_pop_window, null);
            searchInput = (ContainsEmojiEditText) view.findViewById(R.id.query_Complete_tv);
            searchInput.setHint(context.getResources().getString(R.string.search_occupants));
            searchInput.addTextChangedListener(this);
            clearButton = (ImageButton) view.findViewById(R.id.search_clear);
            TextView searchTv = (TextView) view.findViewById(R.id.search_tv);
            clearButton.setOnClickListener(this);
            searchTv.setOnClickListener(this);
            listView = (ListView) view.findViewById(R.id.lv_selector);
            noDriverText = (TextView) view.findViewById(R.id.no_car_tv);
            //创建适配器
            adapter = new DriverListAdapter2(context, allDrivers, filteredDrivers, this,this);
            listView.setAdapter(adapter);
            popup = new OkPopupWindow(context);
            // Width follows the anchor's measured width, so the anchor must have been laid out
            // already.
            popup.setWidth(anchorLayout.getMeasuredWidth());
            popup.setHeight(context.getResources().getDimensionPixelOffset(R.dimen.px790));
            popup.setContentView(view);
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Focusable lets the search field take the keyboard, and with a background set, an
            // outside touch dismisses the window.
            popup.setFocusable(true);
            popup.setOutsideTouchable(true);
        }
        // The visibility choice is made again on every show, from filteredDrivers.
        if (filteredDrivers != null && filteredDrivers.size() > 0) {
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
        noDriverText.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    /**
     * Empties the search text as well, which triggers onTextChanged to hide the clear button and
     * pass an empty query to the filter.
     */
    private void resetSelection() {
        selectedDriver = null;
        targetText.setText("");
        searchInput.setText("");

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.search_clear) {
            resetSelection();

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
        // Keeps the clear button visible only while the search field has text.
        if (TextUtils.isEmpty(s.toString())) {
            clearButton.setVisibility(View.GONE);
        } else {
            clearButton.setVisibility(View.VISIBLE);

        }
        // The adapter is created only on the first show, so text changes before then skip the
        // filter.
        if (adapter != null) {
            adapter.getFilter().filter(s);

        }

    }



    public interface OnDriverPickListener {
        void onDriverPicked(OneKeySnedCarBean.ApplySendCarDriverVOListBean driver);

    }

    @Override
    public void onDriverClick(OneKeySnedCarBean.ApplySendCarDriverVOListBean driver) {
        // Stores the pick, shows the driver's name in the row's text, notifies the listener, then
        // closes the window.
        this.selectedDriver = driver;
        targetText.setText(selectedDriver.getDriverName());
        listener.onDriverPicked(selectedDriver);
        popup.dismiss();

    }

    /**
     * Nulls the static listener for every DriverPopup, not just this one; the activity calls this
     * from onDestroy.
     */
    public void clearListener() {
        if (listener != null) {
            listener = null;

        }
    }
}
