/*
 * Builds a list of car-use schemes for a reception plan and hands the whole list back over
 * EventBus. At start-up it takes the passed-in schemes, a default passenger count and a unit name
 * from the intent, then fetches the dispatch-unit list over HTTP; the unit dialog can offer units
 * only after that response fills unitList. Choosing a unit sets serviceOrganId, which the car-type
 * screen needs, and that screen's result fills carDetailList and the car-type text. The submit
 * button turns the form into one scheme and resets the form, while the bottom layout posts all
 * schemes with the removed ids and closes.
 */
package com.obvoto.careasy.officialreceptions.activity.AddReceptionScheme;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.officialreceptions.R;
import com.obvoto.careasy.officialreceptions.adapter.AddSchemeAdapter.AddCarSchemeAdapter;
import com.obvoto.careasy.officialreceptions.adapter.ReceptionHotelAdapter;
import com.obvoto.careasy.officialreceptions.beans.AddSchemeEvent;
import com.obvoto.careasy.officialreceptions.beans.ReceptionCarUnitHotelBean;
import com.obvoto.careasy.officialreceptions.beans.UseCarSchemeBeans;
import com.obvoto.careasy.officialreceptions.api.ReceptionUrls;
import com.obvoto.careasy.officialreceptions.view.ScrollLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AddReceptionCarSchemeActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, HttpRequestTask.RequestCallback {
    private TextView unitNameView;
    private TextView carTypeView;
    private TextView getOnView;
    private TextView getOffView;
    private TextView remarkView;
    private TextView counterView;
    private TextView submitView;
    private ContainsEmojiEditText passengerNumEdit;
    /**
     * Text shown in carTypeView, built from the car-type result; it is reset to empty before each
     * car-type request so a new result does not append to the old one.
     */
    private String carTypeText;
    private ConstraintLayout layout;

    private RecyclerView recyclerView;
    private AddCarSchemeAdapter adapter;
    private List<ReceptionCarUnitHotelBean> unitList;
    /**
     * Raw JSON of the last car-type result; carDetailList is parsed from the same intent extra.
     */
    private String carDetailJson;
    /**
     * Car types and counts from the last car-type result; each new scheme is given this list
     * object.
     */
    private List<UseCarSchemeBeans.CarDetailListBean> carDetailList = new ArrayList<>();

    /**
     * Schemes shown in the RecyclerView and posted on exit; this is the list handed to the
     * adapter, so changes here show after notifyDataSetChanged.
     */
    private List<UseCarSchemeBeans> schemeList = new ArrayList<>();
    /**
     * Schemes passed in by the caller; copied into schemeList at start-up.
     */
    private List<UseCarSchemeBeans> carList = new ArrayList<>();
    /**
     * Intent defaults, written back into the form after each submit.
     */
    private String passengerNum;
    private String unitName;
    /**
     * Ids of removed schemes that had a non-empty id, posted together with the scheme list.
     */
    private ArrayList<String> deleteIdList = new ArrayList<>();

    /**
     * Id of the unit picked in the dialog; while it is blank the car-type screen cannot be opened.
     */
    private String serviceOrganId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.officialreceptions_add_car_scheme_activity);
        showTitleBar();
        // initViews must run before initIntentData, because that method writes into the views and
        // notifies the adapter created in initRecyclerView.
        initViews();
        initIntentData();

        loadData();
    }

    private void initViews() {
        remarkView = (TextView) findViewById(R.id.officialreceptions_ed_content3);
        passengerNumEdit = (ContainsEmojiEditText) findViewById(R.id.officialreceptions_ed_content);
        layout = (ConstraintLayout) findViewById(R.id.netstep_layout);
        carTypeView = (TextView) findViewById(R.id.officialreceptions_textview6);
        counterView = (TextView) findViewById(R.id.officialreceptions_textview128);
        submitView = (TextView) findViewById(R.id.officialreceptions_textview120);
        unitNameView = (TextView) findViewById(R.id.officialreceptions_textview125);
        getOnView = (TextView) findViewById(R.id.officialreceptions_ed_content2);
        getOffView = (TextView) findViewById(R.id.officialreceptions_ed_content4);

        unitNameView.setOnClickListener(this);
        layout.setOnClickListener(this);
        remarkView.setOnTouchListener(this);
        submitView.setOnClickListener(this);
        carTypeView.setOnClickListener(this);

        remarkView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter only changes while the text is at most 100 characters; longer text
                // leaves it at its last value, e.g. 100/100 after a 101st character is typed.
                if(s.length() <= 100) {
                    counterView.setText(s.length() + "/100");
                }
            }
        });

        initRecyclerView();
    }

    private void initIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            // The extra may be absent, so carList can be null here; the check below covers that
            // case.
            carList = (List<UseCarSchemeBeans>) intent.getSerializableExtra("carList");
            if (carList != null && carList.size() > 0) {
                schemeList.addAll(carList);
                adapter.notifyDataSetChanged();
            }
            passengerNum = intent.getStringExtra("useCarPeopleNum");
            passengerNumEdit.setText(passengerNum);

            unitName = intent.getStringExtra("unitName");
            // The unit name is the default for both the boarding and the alighting point.
            getOnView.setText(unitName);
            getOffView.setText(unitName);

        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.officialreceptions_textview6) {
            // The car-type screen queries by serviceOrganId, so a unit has to be picked first.
            if (JsonUtils.isBlank(serviceOrganId)) {
                showToast("请填派车单位");
                return;
            }
            carTypeText = "";

            Intent intent = new Intent(AddReceptionCarSchemeActivity.this, AddReceptionCarTypeNumActivity.class);
            intent.putExtra("serviceOrganId", serviceOrganId);
            // Request code 100 is the one onActivityResult accepts.
            startActivityForResult(intent, 100);
        } else if (v.getId() == R.id.officialreceptions_textview125) {
            showUnitDialog();
        } else if (v.getId() == R.id.netstep_layout) {
            // Leaving through the bottom layout needs at least one scheme; the list goes out as
            // JSON with type "0" and the collected delete ids, then the screen closes.
            if (schemeList != null && schemeList.size() > 0) {
                AddSchemeEvent addSchemeEvent = new AddSchemeEvent();
                addSchemeEvent.setAddSchemeJsonBeans(new Gson().toJson(schemeList));
                addSchemeEvent.setSchemeType("0");
                addSchemeEvent.setDeIdList(deleteIdList);

                EventBus.getDefault().post(addSchemeEvent);

                finish();
            } else {
                showToast(this.getResources().getString(R.string.officialreceptions_add_car_tip));
            }
        } else if (v.getId() == R.id.officialreceptions_textview120) {
            // Unit, car type and passenger count are checked in that order, and the first blank
            // one stops the submit.
            if (JsonUtils.isBlank(unitNameView.getText().toString())) {
                showToast("请填写派车单位");
                return;
            }

            if (JsonUtils.isBlank(carTypeView.getText().toString())) {
                showToast("请填写车型/数量");
                return;
            }
            if (JsonUtils.isBlank(passengerNumEdit.getText().toString())) {
                showToast("请填写用车人数");
                return;
            }

            UseCarSchemeBeans useCarSchemeBeans = new UseCarSchemeBeans();
            useCarSchemeBeans.setSendCarUnitId(serviceOrganId);
            useCarSchemeBeans.setSendCarUnitName(unitNameView.getText().toString());
            useCarSchemeBeans.setGetOffPoint(getOffView.getText().toString());
            useCarSchemeBeans.setGetOnPoint(getOnView.getText().toString());
            // The passenger field must hold a whole number here, as Integer.parseInt requires.
            useCarSchemeBeans.setPassengersNum(Integer.parseInt(passengerNumEdit.getText().toString()));
            useCarSchemeBeans.setRemark(remarkView.getText().toString());
            // A later car-type result replaces the field with a new list, so this scheme keeps the
            // list it was given.
            useCarSchemeBeans.setCarDetailList(carDetailList);
            schemeList.add(useCarSchemeBeans);
            adapter.notifyDataSetChanged();

            // The form is reset for the next scheme; passenger count and both points go back to
            // the intent defaults rather than to empty.
            unitNameView.setText("");
            carTypeView.setText("");
            remarkView.setText("");
            passengerNumEdit.setText(passengerNum);
            getOnView.setText(unitName);
            getOffView.setText(unitName);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request 100 that carries data is handled.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            carDetailJson = data.getStringExtra("carDetailListBeans");
            carDetailList = new Gson().fromJson(data.getStringExtra("carDetailListBeans"), new TypeToken<List<UseCarSchemeBeans.CarDetailListBean>>() {
            }.getType());

            for (int i = 0; i < carDetailList.size(); i++) {
                // Entries with count 0 are skipped, and each kept entry adds "name x count" and a
                // newline; e.g. A with 2 and B with 1 give "Ax2\nBx1\n", trimmed to "Ax2\nBx1".
                if (carDetailList.get(i).getCarTypeNum() != 0) {
                    String st = carDetailList.get(i).getCarTypeName() + "x" + carDetailList.get(i).getCarTypeNum() + "\n";
                    carTypeText = carTypeText + st;

                    // Trimming and removing the text "null", which string concatenation produces
                    // for a null name, happen only when the last entry has a nonzero count;
                    // otherwise the trailing newline stays.
                    if (i == carDetailList.size() - 1) {
                        carTypeText = carTypeText.trim();
                        carTypeText = carTypeText.replace("null", "");
                    }
                }
            }

            carTypeView.setText(carTypeText);
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch event to the remark field's own handling.
        return false;
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerView_master);
        setupLayoutManager(recyclerView);
        adapter = new AddCarSchemeAdapter(this, schemeList);

        recyclerView.setAdapter(adapter);
        adapter.setListener(new AddCarSchemeAdapter.ItemClickListener() {
            @Override
            public void onItemClick(List<UseCarSchemeBeans> mSchemeBeansList, int position) {
                // The adapter passes its list and the clicked position; an id that is set is kept
                // for the exit post before the item is removed.
                String deletePlanId = mSchemeBeansList.get(position).getId();
                if (!JsonUtils.isNullOrEmpty(deletePlanId)) {
                    deleteIdList.add(deletePlanId);
                }

                mSchemeBeansList.remove(position);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void setupLayoutManager(RecyclerView mRecyclerView) {
        //线性布局管理器
        ScrollLinearLayoutManager layoutManager = new ScrollLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    private void showTitleBar() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this, getString(R.string.officialreceptions_car_plan_title));
    }

    private void loadData() {
        requestUnitList();
    }

    private void requestUnitList() {
        // Without a network no request is sent and unitList keeps its previous value.
        if (NetworkUtil2.isNetworkAvailable(this)) {
            Map<String, Object> params = new HashMap<>();
            params.put("isNeedInterceptUrl", "YES");
            HttpRequestTask requestTask = new HttpRequestTask(this, null);
            requestTask.setRequestCode(100);
            requestTask.setCallback(this);
            requestTask.execute(ReceptionUrls.hotelThirdPartyUrl + "?type=1", params);
        }
    }

    @Override
    public void reqGetComplete(Map<String, Object> data) {
        try {
            String result = data.get("success").toString();
            // Data is parsed only when success is "true"; other values show the server's msg. Any
            // exception, such as a missing success key, ends in the system error toast.
            if (result == null || "true".equals(result)) {
                String resultData = (String) data.get("data");
                JsonUtils.logJson(resultData);
                if (resultData != null) {
                    // unitList is assigned only here, so the unit dialog lists units only after
                    // this response.
                    unitList = JsonUtils.fromJson(resultData, new TypeToken<List<ReceptionCarUnitHotelBean>>() {
                    });
                }
            } else {
                showToast(data.get("msg").toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.system_error));
        }
    }

    private void showUnitDialog() {
        // The dialog is built anew on each click, using whatever unitList holds at that moment.
        View view = View.inflate(this, R.layout.officialreceptions_add_receptions_scheme_bottom_dialog, null);
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(view);

        TextView cancel = view.findViewById(R.id.bt_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ExtendedListView extendedListView = view.findViewById(R.id.listview);
        ReceptionHotelAdapter adapter = new ReceptionHotelAdapter(this, unitList);
        extendedListView.setAdapter(adapter);
        adapter.setListener(new ReceptionHotelAdapter.OnHotelSelectedListener() {
            @Override
            public void onHotelSelected(String name, String id) {
                unitNameView.setText(name);
                serviceOrganId = id;
                dialog.dismiss();
            }
        });

        dialog.show();
        // 设置宽度为屏宽, 靠近屏幕底部。
        final Window window = dialog.getWindow();
        if (window != null) {
            // The decor view's padding is removed so MATCH_PARENT spans the full screen width.
            window.getDecorView().setPadding(0, 0, 0, 0);
            final WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.AnimationBottomDialog);
        }
    }
}
