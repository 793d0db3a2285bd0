/*
 * Shows one plan's arrangements in four sections (vehicles, accommodation, meetings and meals),
 * all filled from a single response. newInstance packs the arguments, and onCreateView prepares a
 * vertical RecyclerView per section and registers on the default EventBus. lazyLoad reads the
 * arguments and requests arrangeUrl plus the plan number. The callback takes one JSON list string
 * per section from the data and renders each. Meals are split into an outer list, which also gets
 * a reminder switch, and a daily list. Toggling the switch sends a form request, and a
 * MealReminderMarkEvent rebuilds the outer meals adapter with the new reminder value until
 * onDestroy unregisters.
 */
package com.obvoto.careasy.officialreceptions.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.LazyBaseFragment;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.http.FormRequestTask;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.view.SwitchButton;
import com.obvoto.careasy.officialreceptions.R;
import com.obvoto.careasy.officialreceptions.adapter.MealsPlanAdapter;
import com.obvoto.careasy.officialreceptions.adapter.MeetingPlanAdapter;
import com.obvoto.careasy.officialreceptions.adapter.PlanAccommodationAdapter;
import com.obvoto.careasy.officialreceptions.adapter.PlanCarAdapter;
import com.obvoto.careasy.officialreceptions.adapter.PlanMealsOuterAdapter;
import com.obvoto.careasy.officialreceptions.api.ReceptionUrls;
import com.obvoto.careasy.officialreceptions.beans.MealReminderMarkEvent;
import com.obvoto.careasy.officialreceptions.beans.SubSchemeListBeansNew;
import com.obvoto.careasy.officialreceptions.view.BasicInfoSpaceItemDecoration;
import com.obvoto.careasy.officialreceptions.view.ScrollLinearLayoutManager;
import com.hyphenate.util.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OfficialReceptionsSubschemeFragmentNew extends LazyBaseFragment {
    private View rootView;

    /**
     * Vehicle list; it gets its adapter in showCarList once the response arrives.
     */
    private RecyclerView carRecyclerView;
    /**
     * 住宿信息列表
     */
    private RecyclerView hotelRecyclerView;
    /**
     * 会议信息列表
     */
    private RecyclerView meetingRecyclerView;
    /**
     * 公务用餐 列表
     */
    private RecyclerView mealsOuterRecyclerView;

    /**
     * The car, accommodation and meeting adapters are built once and then re-attached, while the
     * two meals adapters are built anew on each render.
     */
    private PlanCarAdapter carAdapter;
    private PlanAccommodationAdapter accommodationAdapter;
    private MeetingPlanAdapter meetingAdapter;
    private MealsPlanAdapter mealsAdapter;
    private PlanMealsOuterAdapter mealsOuterAdapter;

    private String planNo;
    private String form;
    /**
     * Passed to every section adapter; read from the "TASK_NAME" argument.
     */
    private String taskName;

    private List<SubSchemeListBeansNew> schemeList = new ArrayList<>();
    /**
     * 是否要标注上传标志
     */
    private int markUpMark = -1;
    /**
     * 是否需要用餐提醒
     */
    private int mealsReminder = -1;

    private SwitchButton mealsSwitch;
    /**
     * 用餐提醒 开关相关
     */
    private ConstraintLayout mealsSettingLayout;
    /**
     * Container of the outer meals section; its visibility follows whether any meal has type "0".
     */
    private NestedScrollView mealsSubPlanScroll;

    /**
     * 全部用餐数据
     */
    private List<SubSchemeListBeansNew.PlanMeals2ResponseListBean> allMeals = new ArrayList<>();
    /**
     * 公务用餐
     */
    private List<SubSchemeListBeansNew.PlanMeals2ResponseListBean> outerMeals = new ArrayList<>();
    /**
     * 用餐安排 列表
     */
    private RecyclerView dailyMealsRecyclerView;
    /**
     * 用餐安排
     */
    private List<SubSchemeListBeansNew.PlanMeals2ResponseListBean> dailyMeals = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.officialreceptions_subscheme_activity, container, false);
        initView();
        // The check stops a second onCreateView on the same instance from registering twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    @Override
    protected void initView() {
        // Every view used by the show methods and the event handler is found here, so responses
        // and events must arrive after onCreateView.
        setupCarList();
        setupHotelList();
        setupMeetingList();
        setupMealsViews();
    }

    private void setupMealsViews() {
        mealsSubPlanScroll = rootView.findViewById(R.id.officialreceptions_meals_sub_plan_item);

        // The outer meals list is looked up inside the scroll container, while the switch and its
        // layout come from the root view.
        mealsOuterRecyclerView = mealsSubPlanScroll.findViewById(R.id.recyclerview_meals_subscheme_outer);
        setupLayoutManager(mealsOuterRecyclerView);
        int itemDecorationHeight = DensityUtil.dip2px(getContext(), 10);
        mealsOuterRecyclerView.addItemDecoration(new BasicInfoSpaceItemDecoration(itemDecorationHeight));
        mealsSettingLayout = rootView.findViewById(R.id.ll_meals_setting);
        mealsSwitch = rootView.findViewById(R.id.meals_switch_button);

        dailyMealsRecyclerView = rootView.findViewById(R.id.recyclerview_daily_meals_subscheme);
        setupLayoutManager(dailyMealsRecyclerView);
    }

    private void setupMeetingList() {
        meetingRecyclerView = rootView.findViewById(R.id.recyclerview_meeting_subscheme);
        setupLayoutManager(meetingRecyclerView);
    }

    private void setupHotelList() {
        hotelRecyclerView = rootView.findViewById(R.id.recyclerview_hotel_subscheme);
        setupLayoutManager(hotelRecyclerView);
    }

    private void setupCarList() {
        carRecyclerView = rootView.findViewById(R.id.recyclerview_car_subscheme);
        setupLayoutManager(carRecyclerView);
    }

    private void setupLayoutManager(RecyclerView recyclerView) {
        ScrollLinearLayoutManager layoutManager = new ScrollLinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Keys written here must match the ones lazyLoad reads. markUpMark and mealsReminder are
     * stored as ints, so their -1 fallbacks apply only when a key is absent.
     */
    public static OfficialReceptionsSubschemeFragmentNew newInstance(String planNo, String form, String taskName, String status, boolean isSame, int markUpMark, int mealsReminder) {
        Bundle bundle = new Bundle();
        OfficialReceptionsSubschemeFragmentNew fragment = new OfficialReceptionsSubschemeFragmentNew();
        bundle.putString("PLAN_NO", planNo);
        bundle.putString("FORM", form);
        bundle.putString("TASK_NAME", taskName);
        bundle.putString("status", status);
        bundle.putBoolean("isSamePerson", isSame);
        bundle.putInt("mark_up_mark", markUpMark);
        bundle.putInt("meals_reminder", mealsReminder);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void lazyLoad() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            planNo = bundle.getString("PLAN_NO");
            form = bundle.getString("FORM");
            taskName = bundle.getString("TASK_NAME");
            // Missing values fall back to -1, so the reminder switch is shown closed when outer
            // meals exist.
            markUpMark = bundle.getInt("mark_up_mark", -1);
            mealsReminder = bundle.getInt("meals_reminder", -1);
            // taskName must be read before this call, since each show method passes it to its
            // adapter.
            loadPlanDetail();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only delegates to the base class.
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void loadPlanDetail() {
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            Map<String, String> param = new HashMap<>();
            param.put("isNeedInterceptUrl", "YES");
            HttpRequestTask task = new HttpRequestTask(getActivity(), null);
            task.setMode(0);
            task.setCallback(new HttpRequestTask.RequestCallback() {
                @Override
                public void reqGetComplete(Map<String, Object> map) {
                    try {
                        // Only the exact string "true" is success. On failure, a missing "msg"
                        // throws in toString and ends in the system-error toast.
                        boolean mark = "true".equals((String) map.get("success"));
                        if (!mark) {
                            showToast(map.get("msg").toString());
                        } else {
                            String data = (String) map.get("data");
                            if (data != null) {
                                // If parseMap returns null, the next get throws and the catch
                                // shows the system-error toast, leaving every section unchanged.
                                Map<String, Object> jsonMap = JsonUtils.parseMap(data);
                                String planCar2ResponseList = (String) jsonMap.get("planCar2ResponseList");
                                String planMeals2ResponseList = (String) jsonMap.get("planMeals2ResponseList");
                                String planMeeting2ResponseList = (String) jsonMap.get("planMeeting2ResponseList");
                                String planAccommodation2ResponseList = (String) jsonMap.get("planAccommodation2ResponseList");

                                // Each section is independent. A key whose string is empty is
                                // skipped, so its RecyclerView keeps whatever it showed before.
                                showCarList(planCar2ResponseList);
                                showAccommodationList(planAccommodation2ResponseList);
                                showMeetingList(planMeeting2ResponseList);
                                showMealsList(planMeals2ResponseList);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast(getString(R.string.system_error));
                    }
                }
            });
            task.execute(ReceptionUrls.arrangeUrl + planNo, param);
        } else {
            // Without a network only a toast is shown.
            showToast(getContext().getResources().getString(R.string.net_exception_tip));
        }
    }

    /**
     * 车辆调度
     */
    private void showCarList(String planCar2ResponseList) {
        if (!JsonUtils.isEmpty(planCar2ResponseList)) {
            List<SubSchemeListBeansNew.PlanCar2ResponseListBean> carListBeans = JsonUtils.fromJson(planCar2ResponseList, new TypeToken<List<SubSchemeListBeansNew.PlanCar2ResponseListBean>>() {});
            if (carListBeans != null) {
                // Built only from the first non-null list. A later response re-attaches this
                // adapter and notifies it, without passing the newly parsed list.
                if (carAdapter == null) {
                    carAdapter = new PlanCarAdapter(getContext(), carListBeans, taskName);
                }
                carRecyclerView.setAdapter(carAdapter);
                carAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 住宿信息
     */
    private void showAccommodationList(String planAccommodation2ResponseList) {
        if (!JsonUtils.isEmpty(planAccommodation2ResponseList)) {
            List<SubSchemeListBeansNew.PlanAccommodation2ResponseListBean> accommodationResponseBeans = JsonUtils.fromJson(planAccommodation2ResponseList, new TypeToken<List<SubSchemeListBeansNew.PlanAccommodation2ResponseListBean>>() {});
            if (accommodationResponseBeans != null) {
                // Same rule as the car adapter: the first parsed list stays in the adapter.
                if (accommodationAdapter == null) {
                    accommodationAdapter = new PlanAccommodationAdapter(getContext(), accommodationResponseBeans, taskName);
                }
                hotelRecyclerView.setAdapter(accommodationAdapter);
                accommodationAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 会议信息列表
     */
    private void showMeetingList(String planMeeting2ResponseList) {
        if (!JsonUtils.isEmpty(planMeeting2ResponseList)) {
            List<SubSchemeListBeansNew.PlanMeeting2ResponseListBean> meetingResponseBeans = JsonUtils.fromJson(planMeeting2ResponseList, new TypeToken<List<SubSchemeListBeansNew.PlanMeeting2ResponseListBean>>() {});
            if (meetingResponseBeans != null) {
                if (meetingAdapter == null) {
                    meetingAdapter = new MeetingPlanAdapter(getContext(), meetingResponseBeans, taskName);
                }
                meetingRecyclerView.setAdapter(meetingAdapter);
                meetingAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 餐饮安排
     */
    private void showMealsList(String planMeals2ResponseList) {
        if (!JsonUtils.isEmpty(planMeals2ResponseList)) {
            // The parsed result replaces allMeals and may be null, in which case nothing is added
            // to the outer or daily lists.
            allMeals = JsonUtils.fromJson(planMeals2ResponseList, new TypeToken<List<SubSchemeListBeansNew.PlanMeals2ResponseListBean>>() {});
            if (allMeals != null && allMeals.size() > 0) {
                for (int i = 0; i < allMeals.size(); i++) {
                    // Type "0" goes to the outer list, and every other value, null included, goes
                    // to the daily list. For example, types "0", "1", "0" give two outer meals and
                    // one daily meal. Neither list is cleared first, so a second call appends to
                    // the first call's items.
                    if ("0".equals(allMeals.get(i).getMealsType())) {
                        outerMeals.add(allMeals.get(i));
                    } else {
                        dailyMeals.add(allMeals.get(i));
                    }
                }
            }

            // The outer section, its list and the switch layout are hidden together when there is
            // no type "0" meal.
            boolean hasOuter = outerMeals != null && outerMeals.size() > 0;
            if (hasOuter) {
                mealsSubPlanScroll.setVisibility(View.VISIBLE);
                mealsOuterRecyclerView.setVisibility(View.VISIBLE);
                // The adapter receives the current mealsReminder and markUpMark. onReceiveEvent
                // rebuilds it the same way when the reminder changes.
                mealsOuterAdapter = new PlanMealsOuterAdapter(getContext(), outerMeals, taskName, planNo, mealsReminder, markUpMark);
                mealsOuterRecyclerView.setAdapter(mealsOuterAdapter);
                //公务用餐需要标注上传时，不显示开关
                setupMealsSwitch();
            } else {
                mealsSubPlanScroll.setVisibility(View.GONE);
                mealsOuterRecyclerView.setVisibility(View.GONE);
                mealsSettingLayout.setVisibility(View.GONE);
            }

            // The daily list is shown or hidden on its own, independent of the outer section.
            boolean hasDaily = dailyMeals != null && dailyMeals.size() > 0;
            if (hasDaily) {
                dailyMealsRecyclerView.setVisibility(View.VISIBLE);
                mealsAdapter = new MealsPlanAdapter(getContext(), dailyMeals, taskName);
                dailyMealsRecyclerView.setAdapter(mealsAdapter);
            } else {
                dailyMealsRecyclerView.setVisibility(View.GONE);
            }
        }
    }

    private void setupMealsSwitch() {
        mealsSwitch.setButtonOpenColor(getResources().getColor(R.color.officialreceptions_color_0049D7));
        // The loop repeats the same decision for every outer meal, and the result depends only on
        // markUpMark and mealsReminder. For example, markUpMark 0 with mealsReminder 1 shows the
        // layout with the switch open, while markUpMark 1 hides it and leaves the switch state
        // unchanged.
        for (int i = 0; i < outerMeals.size(); i++) {
            if (markUpMark != 1){
                //当公务用餐无需上传标识时才显示
                mealsSettingLayout.setVisibility(View.VISIBLE);
                if (1 == mealsReminder) {
                    mealsSwitch.setIsOpen(true);
                } else {
                    mealsSwitch.setIsOpen(false);
                }
            }else{
                mealsSettingLayout.setVisibility(View.GONE);
            }
        }

        // The listener is set even when the layout is hidden. Each toggle updates the switch at
        // once and sends the new value without waiting for the reply.
        mealsSwitch.setOnSwitchListener(new SwitchButton.OnSwitchListener() {
            @Override
            public void onSwitchOn() {
                //打开
                mealsSwitch.setIsOpen(true);
                updateMealReminder(1);
            }


            @Override
            public void onSwitchOff() {
                //关闭
                mealsSwitch.setIsOpen(false);
                updateMealReminder(0);
            }
        });
    }

    /**
     * No network check is made here. value is 1 for on and 0 for off.
     */
    private void updateMealReminder(int value) {
        Map<String, String> param = new HashMap<>();
        param.put("isNeedInterceptUrl", "YES");
        FormRequestTask formRequestTask = new FormRequestTask(getContext(), null);
        formRequestTask.setMode(0);
        formRequestTask.setCallback(new FormRequestTask.FormCallback() {
            @Override
            public void putFormComplete(Map<String, Object> map, Map<String, String> cookies) {
                try {
                    boolean success = "true".equals((String) map.get("success"));
                    if (success) {
                        // Success shows the server's message, and the switch keeps the state the
                        // user chose.
                        String msg = (String) map.get("msg");
                        CommonUtils.showMessage(getContext(), msg);
                    } else {
                        // A failed response puts the switch back to the state before the user's
                        // change.
                        mealsSwitch.setIsOpen(value != 1);
                        CommonUtils.showMessage(getContext(), (String) map.get("msg"));
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showMessage(getContext(), getContext().getString(R.string.system_error));
                }
            }
        });
        // Path segments are joined with "/": for example, plan "P1" and value 1 give
        // mealReminderUrl + "/P1/1".
        formRequestTask.execute(ReceptionUrls.mealReminderUrl + "/" + planNo + "/" + value, param);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView. Without it, the default bus keeps a
        // reference to this destroyed fragment and still delivers events to it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * MAIN thread mode runs the handler on the Android main thread, so it may touch the
     * RecyclerView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(MealReminderMarkEvent event) {
        if (event != null) {
            // Only the reminder value and the outer meals adapter are updated; the switch position
            // is not changed here. If no meals were loaded yet, the new adapter gets an empty
            // outer list.
            mealsReminder = event.getMealReminderMark();
            mealsOuterAdapter = new PlanMealsOuterAdapter(getContext(), outerMeals, taskName, planNo, mealsReminder, markUpMark);
            mealsOuterRecyclerView.setAdapter(mealsOuterAdapter);
        }
    }
}
