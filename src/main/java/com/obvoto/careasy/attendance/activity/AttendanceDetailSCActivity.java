/*
 * Shows a list of attendance exception records handed over by the launching screen and lets the
 * user filter them by category. onCreate sets up the title bar with a filter icon and creates the
 * RecyclerView adapter. It then reads six category lists from the intent, merges them into one
 * combined list, and shows the list named by the "status" extra. Tapping the icon opens a bottom
 * popup of seven filter labels. Picking a label points the adapter at the matching list and closes
 * the popup. The popup is built on first use and reused after that.
 */
package com.obvoto.careasy.attendance.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.attendance.adapter.AttendanceDetailSCAdapter;
import com.obvoto.careasy.attendance.adapter.AttendanceScreenAdapter;
import com.obvoto.careasy.attendance.bean.AppUserMonthCountDTO;
import com.obvoto.careasy.attendance.bean.AttendanceScreenBean;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.view.attendance.ConstraintHeightListView;

import java.util.ArrayList;
import java.util.List;

public class AttendanceDetailSCActivity extends BaseActivity implements View.OnClickListener {

    private Context       context;
    private RecyclerView  recyclerView;
    private AttendanceDetailSCAdapter adapter;

    /**
     * Per-category lists taken from the intent; both filter switches hand these instances to the
     * adapter directly.
     */
    private ArrayList<AppUserMonthCountDTO.ExcpDetail> lateList;
    private ArrayList<AppUserMonthCountDTO.ExcpDetail> earlyList;
    private ArrayList<AppUserMonthCountDTO.ExcpDetail> absenteeismList;
    private ArrayList<AppUserMonthCountDTO.ExcpDetail> clockMissOnList;
    private ArrayList<AppUserMonthCountDTO.ExcpDetail> clockMissOffList;
    private ArrayList<AppUserMonthCountDTO.ExcpDetail> overHoursList;
    /**
     * The six category lists joined in a fixed order: late, early, absenteeism, missed clock-in,
     * missed clock-out, overtime. It is filled once in loadIntentData and shown for the default
     * case and for "全部".
     */
    private ArrayList<AppUserMonthCountDTO.ExcpDetail> allExcpList = new ArrayList<>();

    private PopupWindow popupWindow;
    /**
     * Labels for the filter popup; the item click handler matches on the label text, so these
     * strings must equal its case labels.
     */
    private List<AttendanceScreenBean> screenOptions = new ArrayList<>();
    /**
     * Computed on the first show and reused on later shows, so the popup reappears in the same
     * place.
     */
    private int popupYOffset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        context = this;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.attendance_activity_attendance_detail);

        // The order matters: initRecyclerView must create the adapter before loadIntentData calls
        // setNewData on it and attaches it.
        initTitleBar();
        initRecyclerView();
        loadIntentData();
        initScreenOptions();
    }

    private void initTitleBar() {
        final ActionBarTitleHelper titleHelper = new ActionBarTitleHelper();
        titleHelper.bindTitleBar(this, getString(R.string.attendance_detail_title));
        ImageView rightImage = titleHelper.getRightImageView();
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setImageResource(R.drawable.car_easy_screen);
        // The activity handles clicks for both this icon and the popup's close button, told apart
        // by view id in onClick.
        rightImage.setOnClickListener(this);
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_detail);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new AttendanceDetailSCAdapter(R.layout.attendance_item_attendance_detail, context);
        View empty = LayoutInflater.from(context).inflate(R.layout.attendance_empty_attendance_detail, null);
        // This view shows whenever the currently selected category list has no entries.
        adapter.setEmptyView(empty);
    }

    private void loadIntentData() {
        Intent intent = getIntent();
        lateList = (ArrayList<AppUserMonthCountDTO.ExcpDetail>) intent.getSerializableExtra("lateList");
        earlyList = (ArrayList<AppUserMonthCountDTO.ExcpDetail>) intent.getSerializableExtra("earlyList");
        absenteeismList = (ArrayList<AppUserMonthCountDTO.ExcpDetail>) intent.getSerializableExtra("absenteeismList");
        clockMissOnList = (ArrayList<AppUserMonthCountDTO.ExcpDetail>) intent.getSerializableExtra("clockMissOnList");
        clockMissOffList = (ArrayList<AppUserMonthCountDTO.ExcpDetail>) intent.getSerializableExtra("clockMissOffList");
        overHoursList = (ArrayList<AppUserMonthCountDTO.ExcpDetail>) intent.getSerializableExtra("overHoursList");

        // The combined list keeps this append order, so the "all" view groups records by category
        // rather than by date.
        allExcpList.addAll(lateList);
        allExcpList.addAll(earlyList);
        allExcpList.addAll(absenteeismList);
        allExcpList.addAll(clockMissOnList);
        allExcpList.addAll(clockMissOffList);
        allExcpList.addAll(overHoursList);

        // The status label chooses the first list to show. Any value other than the six category
        // labels, including "全部", falls to the default and shows every record.
        String point = intent.getStringExtra("status");
        switch (point) {
            case "迟到":
                adapter.setNewData(lateList);
                break;
            case "早退":
                adapter.setNewData(earlyList);
                break;
            case "旷工":
                adapter.setNewData(absenteeismList);
                break;
            case "上班缺卡":
                adapter.setNewData(clockMissOnList);
                break;
            case "下班缺卡":
                adapter.setNewData(clockMissOffList);
                break;
            case "加班时长":
                adapter.setNewData(overHoursList);
                break;
            default:
                adapter.setNewData(allExcpList);
                break;
        }

        // The adapter is attached only after its data is set, so the first layout already shows
        // the chosen list.
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.acitionbar_right_image) {
            showScreenPopup(v);
        } else if (id == R.id.popup_close) {
            dismissPopup();
        }
    }

    /**
     * The second argument of each bean is not read by this activity; only the name drives the
     * filter switch.
     */
    private void initScreenOptions() {
        screenOptions.add(new AttendanceScreenBean("全部", "THINGLEAVE"));
        screenOptions.add(new AttendanceScreenBean("迟到", "SICKLEAVE"));
        screenOptions.add(new AttendanceScreenBean("早退", "ADJUSTLEAVE"));
        screenOptions.add(new AttendanceScreenBean("旷工", "MARRYLEAVE"));
        screenOptions.add(new AttendanceScreenBean("上班缺卡", "MISSONLEAVE"));
        screenOptions.add(new AttendanceScreenBean("下班缺卡", "MISSOFFLEAVE"));
        screenOptions.add(new AttendanceScreenBean("加班时长", "OVERHOURSLEAVE"));
    }

    /**
     * The first call inflates, configures and shows the popup. Later calls only dim the window and
     * show the same instance again at the stored offset.
     */
    void showScreenPopup(View view) {
        if (popupWindow != null) {
            // The window is dimmed on every show, and the dismiss listener restores full opacity,
            // so each way of closing the popup undoes the dimming.
            setWindowAlpha(0.5f);
            popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.START, 0, popupYOffset);
            return;
        }
        LinearLayout popupContent = (LinearLayout) getLayoutInflater().inflate(R.layout.attendance_detail_popup, null);
        setupPopupView(popupContent);
        popupWindow = new PopupWindow(popupContent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setWindowAlpha(0.5f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
        popupWindow.setTouchable(true);
        // Together with the touchable flag, this lets touches outside the popup close it.
        popupWindow.setOutsideTouchable(true);
        // 弹窗不可获取焦点时拦截外部点击
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Once setFocusable(true) below has run, this condition is false, so the
                // interceptor returns false and does not consume outside touches.
                return event.getAction() == MotionEvent.ACTION_OUTSIDE && !popupWindow.isFocusable();
            }
        });
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // The stored offset is the negated screen y of the anchor icon. For example, an icon whose
        // top is at 60 px gives an offset of -60.
        popupYOffset = -location[1];
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.START, 0, popupYOffset);
    }

    /**
     * Changes the alpha of the whole activity window: 0.5 dims it behind the popup, and 1 restores
     * it.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Wires the close button to this activity's onClick and fills the filter list from
     * screenOptions.
     */
    private void setupPopupView(LinearLayout popupView) {
        popupView.findViewById(R.id.popup_close).setOnClickListener(this);
        ConstraintHeightListView list = (ConstraintHeightListView) popupView.findViewById(R.id.list_attendance_screen);
        list.setAdapter(new AttendanceScreenAdapter(context, screenOptions));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reading by position is correct because the list adapter was given this same
                // screenOptions instance, so the positions line up.
                String name = screenOptions.get(position).getName();
                switch (name) {
                    // A label with no matching case would leave the shown data unchanged, but the
                    // popup is still dismissed below.
                    case "全部":
                        adapter.setNewData(allExcpList);
                        break;
                    case "迟到":
                        adapter.setNewData(lateList);
                        break;
                    case "早退":
                        adapter.setNewData(earlyList);
                        break;
                    case "旷工":
                        adapter.setNewData(absenteeismList);
                        break;
                    case "上班缺卡":
                        adapter.setNewData(clockMissOnList);
                        break;
                    case "下班缺卡":
                        adapter.setNewData(clockMissOffList);
                        break;
                    case "加班时长":
                        adapter.setNewData(overHoursList);
                        break;
                }
                dismissPopup();
            }
        });
    }

    /**
     * Does nothing before the popup is first created or while it is already hidden.
     */
    private void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
