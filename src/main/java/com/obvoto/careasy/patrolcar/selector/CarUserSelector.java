/*
 * Lets the user pick one patrol car from a searchable drop-down list and any number of patrol
 * staff from a row of toggle chips, both filled from one server response. requestCarInfo resets
 * the current choice and posts the check id. postFormComplete then parses the nested JSON, refills
 * the car lists in place and rebuilds the chips through loadUsers. showPopup builds the popup on
 * its first call and wires this object in as text watcher, click listener, empty listener and
 * car-click listener, so the popup views exist only after that call. The chosen car and staff are
 * read back through the getters, and usersToJson turns a staff list into a JSON array string.
 */
package com.obvoto.careasy.patrolcar.selector;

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

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.FlowLayout;
import com.obvoto.careasy.baselib.view.OkPopupWindow;
import com.obvoto.careasy.onekey.R;
import com.obvoto.careasy.onekeyenforcelaw.gongwu.EmptyListener;
import com.obvoto.careasy.onekeyenforcelaw.gongwu.adapter.CarAdapter;
import com.obvoto.careasy.onekeyenforcelaw.gongwu.bean.CarBean;
import com.obvoto.careasy.patrolcar.bean.PatrolUserPersonBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the chosen car in selectedCar and the chosen staff in selectedUsers; the outer views it
 * writes to come from the caller, while the popup views are created lazily in showPopup.
 */
public class CarUserSelector implements TextWatcher, View.OnClickListener, HttpRequestTask2.RequestCallback, EmptyListener, CarAdapter.OnCarClickListener {
    private Context context;
    private OkPopupWindow popupWindow;
    private RelativeLayout anchorView;
    private AlwaysMarqueeTextView carNoText;
    private ImageButton clearButton;
    private TextView searchTv;
    private ContainsEmojiEditText queryEdit;
    private ListView carListView;
    private TextView noCarText;
    private CarAdapter carAdapter;
    /**
     * Shown car list handed to the adapter; it is cleared and refilled in place, never reassigned,
     * so the adapter keeps seeing the same instance.
     */
    private List<CarBean> cars = new ArrayList<>();
    private CarBean selectedCar;
    private FlowLayout userFlowLayout;
    /**
     * Replaced wholesale when a response carries a userList; each entry's stored position must
     * match its index, which loadUsers sets.
     */
    private List<PatrolUserPersonBean> users = new ArrayList<>();
    /**
     * Kept in click order, which is also the order of names in the summary text.
     */
    private List<PatrolUserPersonBean> selectedUsers = new ArrayList<>();
    private TextView selectedItemView;
    private AlwaysMarqueeTextView summaryText;
    /**
     * Full copy of the cars from the last response, also given to the adapter; showPopup tests
     * this list, not cars, to choose between the list and the empty message.
     */
    private List<CarBean> carSource = new ArrayList<>();

    public CarUserSelector(Context context, RelativeLayout anchorView, AlwaysMarqueeTextView carNoText, FlowLayout flowLayout, AlwaysMarqueeTextView summaryText) {
        this.context = context;
        this.anchorView = anchorView;
        this.carNoText = carNoText;
        this.userFlowLayout = flowLayout;
        this.summaryText = summaryText;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (TextUtils.isEmpty(s.toString())) {
            clearButton.setVisibility(View.GONE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }

        if (null != carAdapter) {
            carAdapter.getFilter().filter(s);
        }
    }

    public void showPopup() {
        // First call only: inflates the popup and wires the listeners. The width is the anchor's
        // measured width at this moment and is not updated on later calls, and the height is a
        // fixed dimension.
        if (null == popupWindow) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.onekey_car_easy_one_key_enforce_car_list_pop_window, null);
            queryEdit = contentView.findViewById(R.id.query_Complete_tv);
            queryEdit.addTextChangedListener(this);
            clearButton = contentView.findViewById(R.id.search_clear);
            searchTv = contentView.findViewById(R.id.search_tv);
            clearButton.setOnClickListener(this);
            searchTv.setOnClickListener(this);
            carListView = contentView.findViewById(R.id.lv_selector);
            noCarText = contentView.findViewById(R.id.no_car_tv);

            // This selector is passed in both as the empty listener and as the car-click listener.
            carAdapter = new CarAdapter(context, cars, carSource, this, this, true);
            carListView.setAdapter(carAdapter);
            popupWindow = new OkPopupWindow(context);
            popupWindow.setWidth(anchorView.getMeasuredWidth());
            int height = context.getResources().getDimensionPixelOffset(R.dimen.px790);
            popupWindow.setHeight(height);
            popupWindow.setContentView(contentView);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
        }
        // Runs on every show, so the empty message and its toast appear each time the popup opens
        // with no cars loaded.
        if (null != carSource && carSource.size() > 0) {
            onNotEmpty();
        } else {
            onEmpty();
        }

        popupWindow.showAsDropDown(anchorView, 0, 0);
    }

    @Override
    public void onEmpty() {
        noCarText.setVisibility(View.VISIBLE);
        carListView.setVisibility(View.GONE);
        CommonUtils.showToast(context, context.getString(R.string.nolawcar));
    }

    @Override
    public void onNotEmpty() {
        noCarText.setVisibility(View.GONE);
        carListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCarClick(CarBean carBean) {
        selectedCar = carBean;
        carNoText.setText(carBean.getCarNo());
        popupWindow.dismiss();
        if ("REPAIR".equals(carBean.getStatus())) {
            CommonUtils.showToastRes(context, R.string.car_status_repair);
        }
    }


    public CarBean getSelectedCar() {
        return selectedCar;
    }

    public List<PatrolUserPersonBean> getUsers() {
        return users;
    }

    public List<PatrolUserPersonBean> getSelectedUsers() {
        return selectedUsers;
    }

    @Override
    public void onClick(View v) {
        // Only the clear button and the search label are handled; other ids fall through with no
        // effect.
        int id = v.getId();
        if (id == R.id.search_clear) {
            // The clear button resets more than the query: clearSearch also drops the chosen car,
            // the summary and the staff selection.
            clearSearch();

        } else if (id == R.id.search_tv) {
            search();

        }
    }

    /**
     * 清空搜索框数据
     */
    private void clearSearch() {
        // requestCarInfo calls this before the popup may have been built, so queryEdit can still
        // be null; the null checks let that call go through.
        selectedCar = null;
        if(null!=carNoText){
            carNoText.setText("");
        }
        if (null!=queryEdit){
            queryEdit.setText("");
        }
        if (null!=summaryText){
            summaryText.setText("");
        }
        if (null!=selectedUsers){
            // The list, the users' selected flags and the chip backgrounds are all reset here.
            selectedUsers.clear();
        }
        for (PatrolUserPersonBean user : users) {
            user.setSelected(false);
        }
        if (null!=userFlowLayout){
            for (int i = 0; i < userFlowLayout.getChildCount(); i++) {
                // Each chip is found by the text view id inside its inflated layout, matching how
                // loadUsers built them.
                TextView chip = userFlowLayout.getChildAt(i).findViewById(R.id.textView);
                if (null != chip) {
                    chip.setBackgroundResource(R.drawable.car_easy_one_key_car_uncheck_bg);
                    chip.setTextColor(context.getResources().getColor(R.color.c8));
                }
            }
        }
    }

    /**
     * 搜索
     */
    private void search() {
    }

    /**
     * 获取车辆信息
     */
    public void requestCarInfo(String id) {
        // Resetting first means a new check id never keeps the car or staff chosen for the
        // previous one.
        clearSearch();
        if (NetworkUtil2.isNetworkAvailable(context)) {
            Map<String, String> params = new HashMap<>();
            params.put("patrolCheckId", id);
            HttpRequestTask2 task = new HttpRequestTask2(context, null);
            task.setCallback(this);
            task.setRequestType(0);
            task.execute(ApiUrls.patrolCheckCarInfoUrl, params);
        } else {
            onNetworkUnavailable();
        }

    }

    public void onNetworkUnavailable() {
    }

    @Override
    public void postFormComplete(Map<String, Object> stringObjectMap, Map<String, String> headerMaps) {
        try {
            // A missing result or message key makes toString throw, which the catch below turns
            // into the data-exception toast.
            String result = stringObjectMap.get("result").toString();
            String message = stringObjectMap.get("message").toString();
            if ("success".equals(result)) {
                // The model is a JSON string holding patrolCheckCarBaseDTO, itself another JSON
                // string with carNoList and userList, so it is parsed in two steps. Example: a DTO
                // with two cars and no userList fills both car lists with two entries and keeps
                // the previous users.
                String model = (String) stringObjectMap.get("model");
                Map<String, Object> modelMap = JsonUtils.jsonToMap(model);
                Object patrolCheckCarBaseDTO = modelMap.get("patrolCheckCarBaseDTO");
                List<CarBean> patrolCarList = null;

                if (null != patrolCheckCarBaseDTO) {
                    Map<String, Object> carInfoMap = JsonUtils.jsonToMap((String) patrolCheckCarBaseDTO);

                    Object carList = carInfoMap.get("carNoList");
                    if (null != carList) {
                        patrolCarList = JsonUtils.fromJson((String) carList, new TypeToken<List<CarBean>>() {
                        });
                    }
                    Object userList = carInfoMap.get("userList");

                    if (null != userList) {
                        users = JsonUtils.fromJson((String) userList, new TypeToken<List<PatrolUserPersonBean>>() {
                        });
                    }
                }

                // Both lists are cleared even when no car list came back, so a response without
                // carNoList leaves the popup in its empty state.
                cars.clear();
                carSource.clear();
                if (null != patrolCarList) {
                    cars.addAll(patrolCarList);
                    carSource.addAll(cars);
                }

                if (null != carAdapter) {
                    carAdapter.notifyDataSetChanged();
                }

                // Runs on every successful response, which also empties selectedUsers and rebuilds
                // all chips.
                loadUsers();

            } else {
                // A blank message or the literal text null is not shown.
                if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                    CommonUtils.showToast(context, message);
                }
            }
        } catch (Exception e) {
            CommonUtils.showToast(context, context.getString(R.string.data_exception));
        }
    }

    /**
     * 加载用户
     */
    private void loadUsers() {
        // Unlike clearSearch, this dereferences userFlowLayout without a null check.
        selectedUsers.clear();
        userFlowLayout.removeAllViews();
        for (int i = 0; i < users.size(); i++) {
            View childView = LayoutInflater.from(context).inflate(R.layout.onekey_car_easy_one_key_adapter, userFlowLayout, false);
            TextView child = childView.findViewById(R.id.textView);
            child.setText(users.get(i).getUserRealName());
            // The stored position is how the chip click listener finds the bean in users, so it is
            // reset each time the chips are rebuilt.
            users.get(i).setPosition(i);
            child.setTag(users.get(i));
            child.setOnClickListener(itemClickListener);
            userFlowLayout.addView(childView);
        }
    }
    /**
     * 人员布局点击监听
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag set in loadUsers carries the bean, and its position indexes users, so this
            // depends on users not being replaced since loadUsers last ran.
            int position = ((PatrolUserPersonBean) v.getTag()).getPosition();
            selectedItemView = v.findViewById(R.id.textView);
            if (null != selectedItemView) {
                // Toggle: a selected user is unmarked, restyled and removed from selectedUsers;
                // otherwise the user is marked, highlighted and appended. The summary is then
                // rebuilt from the whole list.
                if (users.get(position).isSelected()) {
                    selectedItemView.setBackgroundResource(R.drawable.car_easy_one_key_car_uncheck_bg);
                    selectedItemView.setTextColor(context.getResources().getColor(R.color.c8));
                    users.get(position).setSelected(false);
                    selectedUsers.remove(users.get(position));
                } else {
                    selectedItemView.setBackgroundResource(R.drawable.car_easy_one_key_car_checked_bg);
                    selectedItemView.setTextColor(context.getResources().getColor(R.color.white));
                    users.get(position).setSelected(true);
                    selectedUsers.add(users.get(position));

                }
                summaryText.setText(getSelectedUserNames());
            }
        }
    };

    /**
     * 已选人员
     */
    private String getSelectedUserNames(){
        // Joins names with commas and no trailing comma: selecting A, then B, then C gives A,B,C,
        // and an empty selection gives an empty string.
        String result ="";
        for (int i = 0; i < selectedUsers.size(); i++) {
            if (i==(selectedUsers.size()-1)){
                result = result + selectedUsers.get(i).getUserRealName();
            }else {
                result = result + selectedUsers.get(i).getUserRealName()+",";
            }
        }
        return result;

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     *
     * json返回
     */
    public String usersToJson(List<PatrolUserPersonBean> list) {
        // Writes five fields per user into a JSON array in list order; an empty list gives [], and
        // a JSONException makes the method return null.
        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < list.size(); i++) {
                PatrolUserPersonBean bean = list.get(i);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("userId", bean.getUserId());
                jsonObject.put("userRealName", bean.getUserRealName());
                jsonObject.put("userPhone", bean.getUserPhone());
                jsonObject.put("userDuty", bean.getUserDuty());
                jsonObject.put("userJobNo", bean.getUserJobNo());
                // Putting at index i follows the loop order, so each object is appended.
                jsonArray.put(i, jsonObject);
            }
            return jsonArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
