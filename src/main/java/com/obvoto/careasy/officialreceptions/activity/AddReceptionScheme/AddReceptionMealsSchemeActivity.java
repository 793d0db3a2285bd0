/*
 * Android screen where the user builds the meal arrangements for a reception. There are two kinds:
 * accompanied meals (mealsType "0"), each entered through a long form, and daily meal entries (any
 * other type; new ones get "1"). Entries passed in through the "mealList" extra are split into the
 * two lists, and each list is shown by an adapter that holds the same list object the activity
 * edits. Meal type, table type and hotel are picked in bottom dialogs, fed by a fixed list and two
 * network loads. The next-step view merges both lists into Gson JSON and posts it on EventBus with
 * the ids of removed stored entries, then finishes.
 */
package com.obvoto.careasy.officialreceptions.activity.AddReceptionScheme;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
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
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.DateTimePickerDialog;
import com.obvoto.careasy.officialreceptions.R;
import com.obvoto.careasy.officialreceptions.adapter.MealTypeAdapter;
import com.obvoto.careasy.officialreceptions.adapter.ReceptionDictAdapter;
import com.obvoto.careasy.officialreceptions.adapter.ReceptionHotelAdapter;
import com.obvoto.careasy.officialreceptions.adapter.AddSchemeAdapter.AddDailyMealsSchemeAdapter;
import com.obvoto.careasy.officialreceptions.adapter.AddSchemeAdapter.AddMealsSchemeAdapter;
import com.obvoto.careasy.officialreceptions.beans.AddSchemeEvent;
import com.obvoto.careasy.officialreceptions.beans.MealsTypeBean;
import com.obvoto.careasy.officialreceptions.beans.ReceptionCarUnitHotelBean;
import com.obvoto.careasy.officialreceptions.beans.ReceptionDictBean;
import com.obvoto.careasy.officialreceptions.beans.UseMealsSchemeBeans;
import com.obvoto.careasy.officialreceptions.api.ReceptionUrls;
import com.obvoto.careasy.officialreceptions.view.ScrollLinearLayoutManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AddReceptionMealsSchemeActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    private RecyclerView accompanyRecyclerView;
    private RecyclerView dailyRecyclerView;

    /**
     * Both adapters keep references to accompanyMeals and dailyMeals, so those lists must only be
     * mutated and then notified, never reassigned.
     */
    private AddMealsSchemeAdapter mealsAdapter;
    private AddDailyMealsSchemeAdapter dailyMealsAdapter;

    private ConstraintLayout netstepLayout;

    /**
     * Set once in initViews and never updated, so it is the "now" used for the picker's year range
     * and its default position.
     */
    private Calendar calendar;
    /**
     * Together with month, day, pickerYearIndex, hourText and minuteText, this holds the last
     * date-time picked. year, month and day all 0 means nothing has been picked yet. hourText and
     * minuteText are parsed back to ints when the picker reopens.
     */
    private int year = 0;
    private int month = 0;
    private int day = 0;
    private int pickerYearIndex = 0;
    private String hourText = "";
    private String minuteText = "";
    private String selectedTime;

    /**
     * Replaced as a whole by loadHotels. A hotel dialog reads whatever list is current when it
     * opens, so it is empty until the request returns or if the device is offline.
     */
    private List<ReceptionCarUnitHotelBean> hotelList = new ArrayList<>();
    /**
     * Null until loadMealDict parses the D06 dictionary; it is handed to ReceptionDictAdapter as
     * it is at the moment the dialog opens.
     */
    private List<ReceptionDictBean> dictList;
    private List<UseMealsSchemeBeans> accompanyMeals = new ArrayList<>();
    private List<UseMealsSchemeBeans> dailyMeals = new ArrayList<>();
    /**
     * Filled from the intent at start, then cleared and rebuilt from both lists when the next-step
     * view is clicked.
     */
    private List<UseMealsSchemeBeans> allMeals = new ArrayList<>();
    private List<UseMealsSchemeBeans> receivedMeals = new ArrayList<>();

    private ContainsEmojiEditText accompanyLeaderEdit;
    private TextView mealsTimeView;
    private ContainsEmojiEditText mealsPersonNumEdit;
    private TextView mealsTypeView;
    /**
     * Each code field is paired with the text view next to it. Submit validates the code fields
     * rather than the text, and the picker callbacks set both together.
     */
    private String mealsTypeCode;
    private TextView tableTypeView;
    private String tableTypeCode;
    private TextView hotelNameView;
    private String hotelId;
    private ContainsEmojiEditText mealsDinnerNameEdit;
    private ContainsEmojiEditText accompanyPersonNumEdit;
    private ContainsEmojiEditText workDinnerNameEdit;
    private ContainsEmojiEditText remarkEdit;
    private TextView remarkCountView;
    private TextView submitView;
    private TextView addDailyView;

    //daily meals
    private TextView dailySiteView;
    /**
     * Hotel id for the daily entry, set only when the hotel dialog is opened from dailySiteView.
     */
    private String dailyHotelId;
    private ContainsEmojiEditText dailyDinnerNameEdit;
    private ContainsEmojiEditText dailyRemarkEdit;
    private TextView dailyRemarkCountView;

    // only one daily meal entry can be added until it is removed again
    private boolean dailyMealAdded = false;


    /**
     * Fixed options for the meal-type dialog, filled once in onCreate by initMealTypes.
     */
    private List<MealsTypeBean> mealTypes = new ArrayList<>();
    /**
     * Ids of removed entries whose id was not blank. Entries created on this screen get id "", so
     * only entries that came in through the intent can be recorded here.
     */
    private ArrayList<String> deletedIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.officialreceptions_add_meals_scheme_activity);

        // Order matters here. initViews binds the views and creates the adapters on the list
        // fields. loadIntentMeals then fills those same list objects in place, so the adapters
        // show the received meals.
        initTitle();
        initMealTypes();
        initViews();
        loadIntentMeals();
        // Starts two asynchronous requests; their results land in dictList and hotelList later, so
        // dialogs opened before that see empty or null data.
        loadData();

    }

    /**
     * Three meal-time options with codes "0", "1" and "2"; the code is stored on an entry as its
     * mealsTimesType. Called only from onCreate, so the list is not duplicated.
     */
    private void initMealTypes()
    {
        MealsTypeBean meal1 = new MealsTypeBean("早餐","0");
        MealsTypeBean meal2 = new MealsTypeBean("午餐","1");
        MealsTypeBean meal3 = new MealsTypeBean("晚餐","2");
        mealTypes.add(meal1);
        mealTypes.add(meal2);
        mealTypes.add(meal3);
    }

    /**
     * Splits the received entries by mealsType. "0" goes to the accompanied list. Every other
     * value, including null, goes to the daily list and sets dailyMealAdded. Example: received
     * types [0, 1, 0] give two accompanied entries, one daily entry, and the flag set to true,
     * which blocks adding another daily entry.
     */
    private void loadIntentMeals() {
        if (getIntent() != null) {
            // getSerializableExtra returns null when the extra is absent; the null check below
            // then leaves all lists empty.
            receivedMeals = (List<UseMealsSchemeBeans>) getIntent().getSerializableExtra("mealList");
            if (receivedMeals != null && receivedMeals.size() > 0) {
                allMeals.addAll(receivedMeals);

                for (int i = 0; i < allMeals.size(); i++) {
                    if ("0".equals(allMeals.get(i).getMealsType())) {
                        accompanyMeals.add(allMeals.get(i));
                    } else {
                        dailyMeals.add(allMeals.get(i));
                        dailyMealAdded = true;
                    }
                }
            }
        }
    }

    /**
     * Binds the accompanied-meal form, the daily-meal form and the next-step layout, wires the
     * click and text listeners, then builds the adapters last, once every view exists.
     */
    private void initViews() {
        calendar = Calendar.getInstance();
        accompanyLeaderEdit = findViewById(R.id.officialreceptions_ed_content3);
        mealsTimeView = findViewById(R.id.officialreceptions_textview133);
        mealsPersonNumEdit = findViewById(R.id.officialreceptions_ed_content7);
        tableTypeView = findViewById(R.id.officialreceptions_textview121);
        hotelNameView = findViewById(R.id.officialreceptions_textview158);
        mealsDinnerNameEdit = findViewById(R.id.officialreceptions_ed_content9);
        accompanyPersonNumEdit = findViewById(R.id.officialreceptions_ed_content8);
        workDinnerNameEdit = findViewById(R.id.officialreceptions_ed_content10);
        remarkEdit = findViewById(R.id.officialreceptions_ed_content5);
        remarkCountView = findViewById(R.id.officialreceptions_textview128);
        submitView = findViewById(R.id.officialreceptions_textview120);
        mealsTypeView = findViewById(R.id.tv_meals_type);

        dailySiteView = findViewById(R.id.daily_meals_scheme_site_tv);
        dailyDinnerNameEdit = findViewById(R.id.daily_meals_scheme_dinning_name_ed);
        dailyRemarkEdit = findViewById(R.id.daily_meals_scheme_remark_ed);
        dailyRemarkCountView = findViewById(R.id.daily_meals_scheme_remark_num_tv);
        addDailyView = findViewById(R.id.add_daily_meals_scheme_tv);

        netstepLayout = findViewById(R.id.netstep_layout);

        // The edit fields are registered too, but onClick has no branch for their ids, so clicks
        // on them fall through and do nothing.
        mealsTypeView.setOnClickListener(this);
        accompanyLeaderEdit.setOnClickListener(this);
        mealsTimeView.setOnClickListener(this);
        mealsPersonNumEdit.setOnClickListener(this);
        tableTypeView.setOnClickListener(this);
        hotelNameView.setOnClickListener(this);
        dailySiteView.setOnClickListener(this);
        mealsDinnerNameEdit.setOnClickListener(this);
        workDinnerNameEdit.setOnClickListener(this);
        remarkEdit.setOnClickListener(this);
        dailyRemarkEdit.setOnClickListener(this);
        submitView.setOnClickListener(this);
        addDailyView.setOnClickListener(this);
        netstepLayout.setOnClickListener(this);

        // Live counter for the remark. It updates only while the length is at most 100; at 101
        // characters or more the counter keeps its last value, for example "100/100".
        remarkEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() <= 100) {
                    remarkCountView.setText(s.length() + "/100");
                }
            }
        });

        // Same counter behaviour as the accompanied remark, for the daily remark field.
        dailyRemarkEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() <= 100) {
                    dailyRemarkCountView.setText(s.length() + "/100");
                }
            }
        });

        initAdapters();

    }

    /**
     * Dispatches on view id. Each branch opens a picker, adds an entry, or finishes the screen.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.officialreceptions_textview133) {
            showDatePicker();
        } else if (v.getId() == R.id.tv_meals_type) {
            showMealTypeDialog();
        } else if (v.getId() == R.id.officialreceptions_textview121) {
            showTableTypeDialog();
        } else if (v.getId() == R.id.officialreceptions_textview158) {
            // Both hotel views share one dialog; the view id tells the callback which name and id
            // fields receive the selection.
            showHotelDialog(v.getId());
        } else if (v.getId() == R.id.daily_meals_scheme_site_tv) {
            showHotelDialog(v.getId());
        } else if (v.getId() == R.id.officialreceptions_textview120) {
            // Fields are checked in the order shown. The first missing one shows a toast and
            // returns, leaving the form as it is so the user can complete it.
            try {
                if (JsonUtils.isEmpty(accompanyLeaderEdit.getText().toString())) {
                    showToast("请填写陪餐领导");
                    return;
                }

                if (JsonUtils.isEmpty(mealsTimeView.getText().toString())) {
                    showToast("请填写就餐时间");
                    return;
                }

                // Meal type, table type and hotel are validated through their codes, which only
                // the dialog callbacks set, so typed or stale text in those views cannot pass on
                // its own.
                if (JsonUtils.isEmpty(mealsTypeCode)){
                    showToast("请填写就餐种类");
                    return;
                }

                if (JsonUtils.isEmpty(mealsPersonNumEdit.getText().toString())) {
                    showToast("请填写就餐人数");
                    return;
                }

                if (JsonUtils.isEmpty(tableTypeCode)) {
                    showToast("请填写就餐形式");
                    return;
                }

                if (JsonUtils.isEmpty(hotelId)) {
                    showToast("请填写就餐地点");
                    return;
                }

                if (JsonUtils.isEmpty(mealsDinnerNameEdit.getText().toString())) {
                    showToast("请填写就餐餐厅");
                    return;
                }

                UseMealsSchemeBeans mealsSchemeBeans = new UseMealsSchemeBeans();
                mealsSchemeBeans.setMealsTimesType(mealsTypeCode);
                mealsSchemeBeans.setMealsTimesName(mealsTypeView.getText().toString().trim());
                mealsSchemeBeans.setAccompanyLeader(accompanyLeaderEdit.getText().toString());
                // The accompanying head count is optional and blank means 0. Non-numeric text
                // makes parseInt throw NumberFormatException; the catch below swallows it, and the
                // entry is not added and the form is not cleared.
                if (JsonUtils.isBlank(accompanyPersonNumEdit.getText().toString())) {
                    mealsSchemeBeans.setAccompanyPersonNum(0);
                } else {
                    mealsSchemeBeans.setAccompanyPersonNum(Integer.parseInt(accompanyPersonNumEdit.getText().toString()));
                }
                mealsSchemeBeans.setDinnarName("");
                mealsSchemeBeans.setHotelName(hotelNameView.getText().toString());
                mealsSchemeBeans.setHotelId(hotelId);
                // An empty id marks the entry as new, so removing it later records nothing in
                // deletedIds.
                mealsSchemeBeans.setId("");
                mealsSchemeBeans.setMealsDinnerName(mealsDinnerNameEdit.getText().toString());
                // Only emptiness was checked above, so unparsable text here ends in the same
                // catch, with no entry added.
                mealsSchemeBeans.setMealsPersonNum(Integer.parseInt(mealsPersonNumEdit.getText().toString()));
                mealsSchemeBeans.setMealsTimeStr(mealsTimeView.getText().toString());
                // The displayed, already formatted time string is stored in both time fields.
                mealsSchemeBeans.setMealsTime(mealsTimeView.getText().toString());
                // Type "0" is what loadIntentMeals uses to put this entry back in the accompanied
                // list when the screen is opened again with it.
                mealsSchemeBeans.setMealsType("0");
                mealsSchemeBeans.setMealsTypeName("陪餐");

                mealsSchemeBeans.setRemark(remarkEdit.getText().toString());
                mealsSchemeBeans.setTableType(tableTypeCode);
                mealsSchemeBeans.setTableTypeName(tableTypeView.getText().toString().trim());
                mealsSchemeBeans.setWorkDinnerName(workDinnerNameEdit.getText().toString());
                // Appending to the shared list and notifying is enough for the accompanied
                // RecyclerView to show the new row.
                accompanyMeals.add(mealsSchemeBeans);
                mealsAdapter.notifyDataSetChanged();

                //clear
                accompanyLeaderEdit.setText("");
                // Resets the text and the three codes so the next entry must be picked again. The
                // remembered picker date is not reset, so the picker reopens at the last chosen
                // time.
                mealsPersonNumEdit.setText("");
                mealsTimeView.setText("");
                tableTypeView.setText("");
                hotelNameView.setText("");
                mealsTypeView.setText("");
                accompanyPersonNumEdit.setText("");
                workDinnerNameEdit.setText("");
                remarkEdit.setText("");
                hotelId = "";
                tableTypeCode = "";
                mealsTypeCode = "";
                mealsDinnerNameEdit.setText("");

            } catch (Exception e) {
                // Any failure while building the entry is only printed; the user sees no message.
                e.printStackTrace();
            }
        } else if (v.getId() == R.id.add_daily_meals_scheme_tv) {
            try {
                // A new daily entry is accepted only while the flag is false; otherwise the click
                // is silently ignored. Removing a daily row clears the flag again.
                if (!dailyMealAdded) {
                    if (JsonUtils.isEmpty(dailyHotelId)) {
                        showToast("请填写就餐地点");
                        return;
                    }
                    if (JsonUtils.isEmpty(dailyDinnerNameEdit.getText().toString())) {
                        showToast("请填写就餐餐厅");
                        return;
                    }

                    UseMealsSchemeBeans dailyMeal = new UseMealsSchemeBeans();
                    dailyMeal.setAccompanyLeader("");
                    dailyMeal.setDinnarName(dailyDinnerNameEdit.getText().toString());
                    dailyMeal.setHotelName(dailySiteView.getText().toString());
                    dailyMeal.setHotelId(dailyHotelId);
                    dailyMeal.setId("");
                    dailyMeal.setMealsDinnerName("");
                    dailyMeal.setMealsTimeStr("");
                    dailyMeal.setMealsTimesType("");
                    // Type "1" marks the daily entry; the meal time, table type and accompanying
                    // fields are left empty.
                    dailyMeal.setMealsType("1");
                    dailyMeal.setRemark(dailyRemarkEdit.getText().toString());
                    dailyMeal.setTableType("");
                    dailyMeal.setWorkDinnerName("");
                    dailyMeals.add(dailyMeal);
                    dailyMealsAdapter.notifyDataSetChanged();

                    dailyDinnerNameEdit.setText("");
                    dailyRemarkEdit.setText("");
                    // Set after the add so repeated taps cannot add a second daily entry.
                    dailyMealAdded = true;
                    dailyHotelId = "";
                    dailySiteView.setText("");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v.getId() == R.id.netstep_layout) {
            // Rebuilds the merged list with accompanied entries first, then daily ones, each in
            // display order.
            allMeals.clear();
            if (accompanyMeals != null && accompanyMeals.size() > 0) {
                allMeals.addAll(accompanyMeals);
            }

            if (dailyMeals != null && dailyMeals.size() > 0) {
                allMeals.addAll(dailyMeals);
            }

            // With no entries at all, a toast is shown and the screen stays open.
            if (allMeals != null && allMeals.size() > 0) {

                AddSchemeEvent event = new AddSchemeEvent();
                // The receiver gets the entries as JSON text, the scheme type "2", and the ids of
                // stored entries the user removed.
                event.setAddSchemeJsonBeans(new Gson().toJson(allMeals));
                event.setSchemeType("2");
                event.setDeIdList(deletedIds);
                EventBus.getDefault().post(event);

                // Finishes right after posting; the screen itself keeps nothing once closed.
                finish();
            } else {
                showToast(R.string.officialreceptions_add_meals_tip);
            }
        }
    }

    /**
     * Each RecyclerView gets a vertical ScrollLinearLayoutManager and an adapter over the
     * activity's list. Row clicks remove the row from that list after recording its id.
     */
    private void initAdapters() {
        accompanyRecyclerView = findViewById(R.id.accomany_meals_layout_recycleview);
        setupLinearManager(accompanyRecyclerView);
        dailyRecyclerView = findViewById(R.id.add_daily_meals_layout_recycleview);
        setupLinearManager(dailyRecyclerView);

        mealsAdapter = new AddMealsSchemeAdapter(this, accompanyMeals);
        accompanyRecyclerView.setAdapter(mealsAdapter);
        mealsAdapter.setOnItemClickListener(new AddMealsSchemeAdapter.MealsItemClickListener() {
            @Override
            public void onItemClick(List<UseMealsSchemeBeans> list, int position) {
                // The list passed in is the adapter's list, which is accompanyMeals itself, so
                // removing by position also changes what the next-step view sends.
                String id = list.get(position).getId();
                if (!JsonUtils.isBlank(id)) {
                    deletedIds.add(id);
                }
                list.remove(position);
                mealsAdapter.notifyDataSetChanged();
            }
        });
        dailyMealsAdapter = new AddDailyMealsSchemeAdapter(this, dailyMeals);
        dailyRecyclerView.setAdapter(dailyMealsAdapter);
        dailyMealsAdapter.setListener(new AddDailyMealsSchemeAdapter.ItemClickListener() {
            @Override
            public void onItemClick(List<UseMealsSchemeBeans> list, int pos) {
                // Any daily removal re-enables adding, even if other daily entries received
                // through the intent remain in the list.
                dailyMealAdded = false;
                String id = list.get(pos).getId();
                if (!JsonUtils.isBlank(id)) {
                    deletedIds.add(id);
                }
                list.remove(pos);
                dailyMealsAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Vertical linear layout through the custom ScrollLinearLayoutManager, applied the same way to
     * both lists.
     */
    private void setupLinearManager(RecyclerView v) {
        ScrollLinearLayoutManager linearLayoutManager = new ScrollLinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        v.setLayoutManager(linearLayoutManager);
    }

    private void initTitle() {
        ActionBarTitleHelper ah = new ActionBarTitleHelper();
        ah.bindTitleBar(this, getString(R.string.officialreceptions_add_meals_scheme));
    }

    /**
     * The two requests are independent and their callbacks may complete in either order.
     */
    private void loadData() {
        loadMealDict();
        loadHotels();
    }

    /**
     * Fetches dictionary group D06 for the table-type dialog. A "success" value other than "true"
     * shows the server's msg. Otherwise "data" is a JSON object whose "D06" key holds a JSON array
     * string, which is parsed into dictList. If that key is absent, dictList stays null.
     */
    private void loadMealDict() {

        Map<String, Object> params = new HashMap<>();
        params.put("isNeedInterceptUrl", "YES");
        HttpRequestTask hrt = new HttpRequestTask(this, null);
        hrt.setRequestCode(100);
        hrt.setRequestCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> result) {
                try {
                    // A missing "success" key makes toString throw; the catch then shows the
                    // generic system error.
                    String rs = result.get("success").toString();
                    if (rs != null && !"true".equals(rs)) {
                        showToast(result.get("msg").toString());
                        return;
                    }

                    Map<String, Object> map = JsonUtils.jsonToMap((String) result.get("data"));
                    String dictStr = (String) map.get("D06");
                    if (dictStr != null) {
                        TypeToken<List<ReceptionDictBean>> typeToken = new TypeToken<List<ReceptionDictBean>>() {
                        };
                        dictList = JsonUtils.fromJson(dictStr, typeToken);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.system_error));
                }
            }
        });

        // The dictionary code is appended to the base URL, and the params carry only the
        // interception flag.
        hrt.execute(ReceptionUrls.sysDicItemsUrl + "D06", params);
    }

    /**
     * Loads hotels only when the network is available. Otherwise no request is made and hotelList
     * stays as it was, empty at start.
     */
    private void loadHotels() {
        if (NetworkUtil2.isNetworkAvailable(AddReceptionMealsSchemeActivity.this)) {
            Map<String, Object> params = new HashMap<>();
            params.put("isNeedInterceptUrl", "YES");
            HttpRequestTask hrt = new HttpRequestTask(this, null);
            hrt.setRequestCode(100);
            hrt.setRequestCallback(new HttpRequestTask.RequestCallback() {
                @Override
                public void reqGetComplete(Map<String, Object> result) {
                    try {
                        String rs = result.get("success").toString();
                        if (rs != null && !"true".equals(rs)) {
                            showToast(result.get("msg").toString());
                            return;
                        }

                        // "data" here is a JSON array string parsed straight into hotelList; a
                        // null value keeps the previous list.
                        String data = (String) result.get("data");
                        if (data != null) {
                            TypeToken<List<ReceptionCarUnitHotelBean>> typeToken = new TypeToken<List<ReceptionCarUnitHotelBean>>() {
                            };
                            hotelList = JsonUtils.fromJson(data, typeToken);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast(getString(R.string.system_error));
                    }
                }
            });

            hrt.execute(ReceptionUrls.hotelThirdPartyUrl + "?type=0", params);
        }
    }

    private void showDatePicker() {
        // The picker's year range runs from 30 years before to 30 years after the current year.
        // Because the lower bound is current year minus 30, index 30 lines up with the current
        // year when the picker opens by default.
        DateTimePickerDialog datePickerView = new DateTimePickerDialog(AddReceptionMealsSchemeActivity.this, calendar.get(Calendar.YEAR) - 30);
        datePickerView.setMaxYear(calendar.get(Calendar.YEAR) + 30);
        datePickerView.setPickerMode(1);
        datePickerView.setOnDateTimeSelectedListener(new DateTimePickerDialog.OnDateTimeSelectedListener() {
            @Override
            public void onTimeSelected(int i, int year, int month, int day, String hour, String minute) {
                pickerYearIndex = i;
                AddReceptionMealsSchemeActivity.this.year = year;
                AddReceptionMealsSchemeActivity.this.month = month;
                AddReceptionMealsSchemeActivity.this.day = day;
                AddReceptionMealsSchemeActivity.this.hourText = hour;
                AddReceptionMealsSchemeActivity.this.minuteText = minute;
                String date = DateUtils.formatDate("yyyy-MM-dd HH:mm:ss",
                        DateUtils.parseDateTime(year + "-" + month + "-" + day + " " + hourText + ":" + minuteText + ":00"));
                String nowString = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-"
                        + calendar.get(Calendar.DAY_OF_MONTH) + " " + calendar.get(Calendar.HOUR_OF_DAY) + ":"
                        + calendar.get(Calendar.MINUTE) + ":00";
                selectedTime = date;
                mealsTimeView.setText(selectedTime);

            }
        });

        // nothing picked yet: start at the current date (year index 30 is the current year)
        if (year == 0 && month == 0 && day == 0) {
            datePickerView.setDateTime(30, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE)
                    , calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
            datePickerView.setMaxYear(calendar.get(Calendar.YEAR) + 30);
        } else {
            // Reopens at the previous pick. hourText and minuteText come from the picker's own
            // callback, so parseInt receives the strings it produced.
            datePickerView.setDateTime(pickerYearIndex, year, month, day, Integer.parseInt(hourText), Integer.parseInt(minuteText));
        }
        datePickerView.show();
    }

    /**
     * Bottom-sheet chooser over the fixed mealTypes list. A selection stores the code and the
     * display name together, then closes the sheet.
     */
    private void showMealTypeDialog() {

        View inflate = View.inflate(this, R.layout.officialreceptions_add_receptions_scheme_bottom_dialog, null);
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);

        dialog.setContentView(inflate);

        TextView cancelTv = inflate.findViewById(R.id.bt_cancel);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        ExtendedListView ev = inflate.findViewById(R.id.listview);
        final MealTypeAdapter adapter = new MealTypeAdapter(this, mealTypes);
        ev.setAdapter(adapter);
        adapter.setListener(new MealTypeAdapter.MealTypeClickListener() {
            @Override
            public void onMealTypeClick(String name, String code) {
                mealsTypeCode = code;
                mealsTypeView.setText(name);
                dialog.dismiss();
            }
        });

        // The window is adjusted after show: zero decor padding, full width, content height,
        // anchored to the bottom, with the bottom-dialog animation.
        dialog.show();

        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.AnimationBottomDialog); //添加动画
        }
    }

    /**
     * Same bottom sheet, listing dictList as it is when opened, which is still null if
     * loadMealDict has not finished or its data lacked D06.
     */
    private void showTableTypeDialog() {
        View inflate = View.inflate(this, R.layout.officialreceptions_add_receptions_scheme_bottom_dialog, null);
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);

        dialog.setContentView(inflate);

        TextView cancelTv = inflate.findViewById(R.id.bt_cancel);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        ExtendedListView ev = inflate.findViewById(R.id.listview);
        final ReceptionDictAdapter adapter = new ReceptionDictAdapter(this, dictList);
        ev.setAdapter(adapter);
        adapter.setListener(new ReceptionDictAdapter.OnPositionSelectedListener() {
            @Override
            public void onPositionSelected(String name, String code) {
                tableTypeCode = code;
                tableTypeView.setText(name);
                dialog.dismiss();
            }
        });

        dialog.show();

        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.AnimationBottomDialog); //添加动画
        }
    }

    /**
     * Same bottom sheet over hotelList. viewId decides whether the pick fills the accompanied-meal
     * hotel or the daily site; an id matching neither only closes the sheet.
     */
    private void showHotelDialog(final int viewId) {
        View inflate = View.inflate(this, R.layout.officialreceptions_add_receptions_scheme_bottom_dialog, null);
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);

        dialog.setContentView(inflate);

        TextView cancelTv = inflate.findViewById(R.id.bt_cancel);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        ExtendedListView ev = inflate.findViewById(R.id.listview);
        final ReceptionHotelAdapter adapter = new ReceptionHotelAdapter(this, hotelList);
        ev.setAdapter(adapter);
        adapter.setListener(new ReceptionHotelAdapter.OnHotelSelectedListener() {
            @Override
            public void onHotelSelected(String name, String id) {
                if (viewId == R.id.officialreceptions_textview158) {
                    hotelNameView.setText(name);
                    hotelId = id;
                } else if (viewId == R.id.daily_meals_scheme_site_tv) {
                    dailySiteView.setText(name);
                    dailyHotelId = id;
                }
                dialog.dismiss();
            }
        });

        dialog.show();

        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.AnimationBottomDialog); //添加动画
        }
    }

    /**
     * Returning false leaves every touch event unconsumed, so the normal handling still runs.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

}
