/*
 * Drives a daily attendance screen. It shows the user's name, avatar, date and attendance group,
 * finds the device's position, loads the day's shifts for that position, and lets the user clock
 * in, redo a clock or view a past record. Startup runs bindViews, initHeader, the group request
 * and locate in that order. The shift list loads only after locate has both a position and an
 * address, and its reply, handled by this fragment's onResponse, builds an adapter wired to
 * clickListener. Row clicks open one of three dialogs. Confirming the clock dialog checks location
 * permission, waits for the single captured photo to finish uploading, then posts the record. The
 * fields selectedBean, updateBean, noteBean, isUpdate, images, uploadFinished, location and
 * address carry state between these asynchronous steps.
 */
package com.obvoto.careasy.attendance.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.attendance.R;
import com.obvoto.careasy.attendance.adapter.AttendanceClockShiftAdapter;
import com.obvoto.careasy.attendance.bean.AttendanceClockShiftDTOBean;
import com.obvoto.careasy.attendance.bean.AttendanceGroupDTOBean;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.GalleryActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.httputils.HttpUtils;
import com.obvoto.careasy.baselib.library.imageselector.util.CameraUtil;
import com.obvoto.careasy.baselib.library.imageselector.ImageUploader;
import com.obvoto.careasy.baselib.library.imageselector.bean.SingleImage;
import com.obvoto.careasy.baselib.library.imageselector.view.SquareImageView;
import com.obvoto.careasy.baselib.library.imageselector.view.SquareTextView;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.PackageUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.ImageUtils;
import com.obvoto.careasy.baselib.library.utils.locationutils.BDLoacationsingle;
import com.obvoto.careasy.baselib.siwuperson.location.GpsUtils;
import com.obvoto.careasy.baselib.siwuperson.travel.permission.TravelPermissionHelper;
import com.obvoto.careasy.baselib.view.CircleTransform;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.qihoo360.replugin.a.b_2;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 考勤打卡
 */
public class AttendanceClockSCFragment extends BaseFragment implements View.OnClickListener, HttpRequestTask2.RequestCallback {
    /**
     * Request code used by both camera launch paths and checked in onActivityResult; it is a
     * static field, so every instance shares it.
     */
    public static int REQUEST_CODE_CAMERA = 0x42;
    private ImageView iconView;//头像
    private TextView nameView;//姓名
    private TextView groupView;//工作组
    private TextView timeView;//日期
    private ImageView arrowView;//箭头
    private NoScrollListView clockListView;//打卡列表
    private TextView timeShowView;//上下班时间dialog中的提醒时间
    private TextView placeView;//上下班打卡弹出dialog中显示的打卡地点
    private TextView remarkView;//打卡备注详情
    /**
     * The shift row whose clock-in control was tapped; it is the row submitted when isUpdate is
     * false.
     */
    private AttendanceClockShiftDTOBean.AttendanceClockShiftDTOListBean selectedBean;
    /**
     * The row chosen for an update clock; it is submitted when isUpdate is true.
     */
    private AttendanceClockShiftDTOBean.AttendanceClockShiftDTOListBean updateBean;
    /**
     * Row whose record the remark dialog shows; openPhoto reads its photo from this field.
     */
    private AttendanceClockShiftDTOBean.AttendanceClockShiftDTOListBean noteBean;
    /**
     * Root of the clock dialog opened last; uploadImage looks up the progress label inside it, so
     * a capture result relies on that dialog having been shown.
     */
    private View infoView;
    private SquareImageView picGridView;
    private Button sureButton;
    private Button cancelButton;
    private TextView scussTimeView;
    private TextView clockScussText;
    private Dialog infoDialog;
    private Dialog scussDialog;
    private Dialog remarkDialog;
    /**
     * Assigned in initHeader; the group callback later writes the group name into it.
     */
    private SharedPreferences prefs;
    private TextView titleView;//上下班时间dialog中的标题 上班打卡/下班打卡
    private ContainsEmojiEditText remarkEdit;//打卡备注编辑
    /**
     * Address text from the location helper. showClockDialog fills it from the saved "location"
     * preference while it is null or empty, and postClockRecord sends it as clockLocation.
     */
    private String address;
    private BDLoacationsingle locationHelper;

    /**
     * After locate, this holds the helper's location text split on "|": index 0 is sent as
     * longitude and index 1 as latitude. Both entries are null until the first result arrives.
     */
    private String[] location = new String[2];
    /**
     * Backing list handed to each adapter. Row tags store positions into it, so it is cleared and
     * refilled in place rather than replaced.
     */
    private List<AttendanceClockShiftDTOBean.AttendanceClockShiftDTOListBean> clockList = new ArrayList<>();
    /**
     * Photos for the open clock dialog. It is cleared when a clock-in or update dialog opens, and
     * uploadImage replaces its contents with the single captured photo.
     */
    private ArrayList<SingleImage> images = new ArrayList<>();
    private ImageUploader imageUploader;
    /**
     * Formats upload progress as a percentage with two decimals, e.g. 512 of 1024 bytes gives
     * "50.00%".
     */
    private DecimalFormat percentFormat = new DecimalFormat("0.00%");
    /**
     * Only the upload success callback sets this true, and setImageProgressListener resets it when
     * a new upload starts; uploadThenPost will not post while it is false.
     */
    private boolean uploadFinished = false;
    /**
     * Set by showClockDialog from its flag; the confirm button uses it to choose between
     * selectedBean and updateBean.
     */
    private boolean isUpdate = false;
    /**
     * Keeps onResume from asking for phone-state permission more than once per fragment instance.
     */
    private boolean phoneStateRequested = false;
    private static String TAG = "AttendanceClockSCFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // bindViews must run first because initHeader and the request callbacks write to the views
        // it finds. initHeader also sets prefs, which the group callback uses. The shift list is
        // not requested here: checkPermissionsAndLocate leads to locate, and locate's completion
        // calls loadClockList.
        View rootView = inflater.inflate(R.layout.attendance_car_easy_attendance_clock_activity, container, false);
        bindViews(rootView);
        initHeader();
        loadAttendanceGroup();
        checkPermissionsAndLocate();
        return rootView;
    }

    /** 加载考勤工作组 */
    private void loadAttendanceGroup() {
        // Without a network the request is skipped and the group label keeps its layout text.
        if (!NetworkUtil2.isNetworkAvailable(getActivity())) {
            showToast(getActivity().getString(R.string.net_exception_tip));
            return;
        }
        // Request type 0 with no parameters. The anonymous callback handles this reply, which
        // keeps this fragment's own onResponse for the shift list alone.
        HttpRequestTask2 attendanceGroupTask = new HttpRequestTask2(getActivity(), null);
        attendanceGroupTask.setRequestType(0);
        attendanceGroupTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> result, Map<String, String> responseHeaders) {
                try {
                    // The reply can arrive after the fragment is detached, when getActivity
                    // returns null; returning early keeps the code below from using it.
                    if (!isAdded()) return;
                    if (result == null) {
                        CommonUtils.showToast(getActivity(), getActivity().getString(R.string.system_error));
                        return;
                    }
                    String resultCode = (String) result.get("result");
                    String message = (String) result.get("message");
                    String model = (String) result.get("model");

                    // "model" is JSON text, and the group DTO is a further JSON string inside it,
                    // so the reply is parsed twice before the bean is built.
                    if (!JsonUtils.isNullOrEmpty(resultCode) && "success".equals(resultCode)) {
                        Map<String, Object> modelMap = JsonUtils.parseMap(model);
                        String attendanceGroupJson = (String) modelMap.get("attendanceGroupDTO");
                        if (!JsonUtils.isNullOrEmpty(attendanceGroupJson)) {
                            TypeToken<AttendanceGroupDTOBean> token = new TypeToken<AttendanceGroupDTOBean>() {};
                            AttendanceGroupDTOBean attendanceGroup = JsonUtils.fromJson(attendanceGroupJson, token);
                            if (attendanceGroup != null) {
                                String nameGroup = attendanceGroup.getNameGroup();
                                // The name is saved even when it is empty or null, overwriting any
                                // earlier value.
                                prefs.edit().putString("nameAttendanceGroup", nameGroup).apply();
                                if (!JsonUtils.isNullOrEmpty(nameGroup)) {
                                    groupView.setText(nameGroup);
                                } else {
                                    groupView.setText("");
                                }
                            } else {
                                groupView.setText("");
                            }
                        }
                    } else {
                        // A message equal to the text "null" counts as absent. Only then is the
                        // group label cleared; otherwise the message is shown and the label is
                        // left unchanged.
                        if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                            CommonUtils.showToast(getActivity(), message);
                        } else {
                            groupView.setText("");
                        }
                    }
                } catch (Exception e) {
                    // Parse and cast failures land here and show a generic error toast.
                    e.printStackTrace();
                    CommonUtils.showToast(getActivity(), getActivity().getString(R.string.system_error));
                }
            }
        });
        attendanceGroupTask.execute(ApiUrls.mobileAttendanceGroupUrl, null);
    }

    private void checkPermissionsAndLocate() {
        // When GPS is off, the system location settings are opened, but locating starts at once
        // without waiting for the user to come back.
        if (!GpsUtils.isGpsEnabled(getActivity())) {
            GpsUtils.openLocationSettings(getActivity());
        }
        locate();
    }
    private String currentTime() {
        long currentTime = System.currentTimeMillis();
        // HH is the 24-hour clock, zero padded, so 8:05 in the morning reads "08:05". A new
        // formatter is built on each call.
        return new SimpleDateFormat("HH:mm").format(new Date(currentTime));
    }

    private void initHeader() {
        Calendar current = Calendar.getInstance();
        int year = current.get(Calendar.YEAR);
        int month = current.get(Calendar.MONTH) + 1;
        int date = current.get(Calendar.DATE);
        // The month is zero padded but the day is not: month 3 and day 5 give text ending in
        // ".03.5".
        String curDate = String.valueOf(year) + "." + (month < 10 ? ("0" + month) : String.valueOf(month)) + "." + date;
        timeView.setText(curDate);

        // prefs must be assigned here, before the group reply arrives, because that callback
        // stores the group name in it.
        prefs = CommonUtils.getSharedPreferences(getActivity(), "user_info_car");
        String name = prefs.getString("applyUserRealName", "");
        String photoUrl = prefs.getString("pic", "");
        if (!JsonUtils.isNullOrEmpty(name)) {
            nameView.setText(name);
        }
        // The text "null" is treated like an empty URL and gets the default avatar.
        if (TextUtils.isEmpty(photoUrl) || "null".equals(photoUrl)) {
            iconView.setImageResource(R.drawable.car_easy_menu_img_about_normal);
        } else {
            // The default avatar is used while loading and on error.
            Glide.with(getActivity())
                    .load(photoUrl)
                    .placeholder(R.drawable.car_easy_menu_img_about_normal)
                    .error(R.drawable.car_easy_menu_img_about_normal)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .transform(new CircleTransform(getActivity()))
                    .into(iconView);
        }
    }

    /**
     * 动态权限
     */
    @Override
    public void onResume() {
        super.onResume();
        // The test is strictly greater than M, so devices on API 23 itself are not asked here.
        // Code 19 is handled in onRequestPermissionsResult, which only shows a toast on denial.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            int result = getActivity().checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
            // The request is made only on the first resume that finds the permission denied.
            if (result == PackageManager.PERMISSION_DENIED && !phoneStateRequested) {
                phoneStateRequested = true;
                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 19);
            }
        }
    }

    /**
     * @Desp: 定位当前的经纬度和地址
     */
    private void locate() {
        // Each call creates its own helper and its own background task.
        locationHelper = new BDLoacationsingle(getActivity());
        new AsyncTask<String, String, String[]>() {
            @Override
            protected void onPreExecute() {

            }

            @Override
            protected String[] doInBackground(String... strings) {
                String[] location_str = new String[2];
                // Polls the helper with no delay until both the location and the address are
                // non-null, so the task does not finish until both exist.
                while (true) {
                    location_str[0] = locationHelper.getLocation();
                    location_str[1] = locationHelper.getAddress();
                    if (location_str[0] != null && location_str[1] != null) {
                        break;
                    }
                }
                LogUtils.logLongInfo(TAG, "lanlogs" + location_str[0] + location_str[1]);

                return location_str;
            }

            @Override
            protected void onPostExecute(String[] strings) {
                // The location text is split on a literal "|", escaped because split takes a
                // regex. The first part becomes longitude and the second latitude in later
                // requests.
                location = strings[0].split("\\|");
                address = strings[1];
                LogUtils.logLongInfo(TAG, "lanlogs" + location[0] + location[1] + "mAddress" + address);
                // The fields are updated even after detach, but the list is requested only while
                // the fragment is added.
                if (!isAdded()) return;
                loadClockList();
            }
        }.execute();
    }

    /**
     * @Desp: 加载打卡列表
     */
    private void loadClockList() {
        if (!NetworkUtil2.isNetworkAvailable(getActivity())) {
            showToast(getActivity().getString(R.string.net_exception_tip));
            return;
        }
        // reportDate is the device's current day in yyyy-MM-dd form, sent together with the latest
        // coordinates from locate.
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String reportDate = formatter.format(curDate);
        Map<String, String> map = new HashMap<>();
        map.put("reportDate", reportDate);
        map.put("longitude", location[0]);
        map.put("latitude", location[1]);
        // Request type 2 with this fragment as the callback, so the reply lands in onResponse
        // below.
        HttpRequestTask2 mogoTask = new HttpRequestTask2(getActivity(), null);
        mogoTask.setRequestType(2);
        mogoTask.setCallback(this);
        mogoTask.execute(ApiUrls.mobileClockShiftListUrl, map);
    }

    /**
     * The parameter shadows the noteBean field, and clickListener passes in that same row. The
     * local text views here also shadow the clock dialog's fields, so that dialog's views are left
     * untouched.
     */
    private void showRemarkDialog(AttendanceClockShiftDTOBean.AttendanceClockShiftDTOListBean noteBean) {
        View Remarkview = View.inflate(getActivity(), R.layout.attendance_car_easy_attendance_remark_dialog, null);
        remarkDialog = CommonUtils.showCenterDialog(getActivity(), Remarkview, 1.0f, 0.5f);
        remarkDialog.setCancelable(true);
        remarkDialog.setCanceledOnTouchOutside(true);

        //上下班打卡时间
        TextView timeShowView = Remarkview.findViewById(R.id.tv_attendance_time_show);
        if (!JsonUtils.isNullOrEmpty(noteBean.getClockTime())) {
            timeShowView.setText(noteBean.getClockTime());
        } else {
            timeShowView.setText("");
        }

        //打卡地址
        TextView placeView = Remarkview.findViewById(R.id.tv_attendance_place_time);
        // With no clock location, the dialog shows a no-address text instead of the location
        // prefix.
        if (!JsonUtils.isNullOrEmpty(noteBean.getClockLocation())) {
            placeView.setText(getActivity().getResources().getString(R.string.punch_loczation)
                    + StringDisplayUtil.nullToEmpty(noteBean.getClockLocation()));
        } else {
            placeView.setText(getActivity().getResources().getString(R.string.no_address));
        }

        //打卡备注详情
        remarkView = Remarkview.findViewById(R.id.et_attendance_info);
        remarkView.setMovementMethod(ScrollingMovementMethod.getInstance());
        if (!JsonUtils.isNullOrEmpty(noteBean.getClockRemark())) {
            remarkView.setText(noteBean.getClockRemark());
        } else {
            remarkView.setText("");
        }

        //打卡图片
        ImageView remarkPictureView = Remarkview.findViewById(R.id.iv_remark);
        // With a photo, the remark text shrinks to 60dp to leave room for the image. Without one,
        // the image is hidden and the text gets 128dp.
        if (!JsonUtils.isNullOrEmpty(noteBean.getClockPhoto())) {
            Glide.with(getActivity())
                    .load(noteBean.getClockPhoto())
                    .placeholder(R.drawable.car_easy_add_loading_icon)
                    .error(R.drawable.car_easy_add_loading_icon)
                    .into(remarkPictureView);
            // setRemarkViewHeight reads the remarkView field assigned above, so that assignment
            // must come before either height call.
            setRemarkViewHeight(DensityUtils.dpToPx(getActivity(), 60f));
        } else {
            remarkPictureView.setVisibility(View.GONE);
            setRemarkViewHeight(DensityUtils.dpToPx(getActivity(), 128f));
        }
        // Both clicks go to this fragment's onClick. The button dismisses remarkDialog, and the
        // image opens the gallery through openPhoto, which reads the noteBean field.
        Remarkview.findViewById(R.id.bt_remark_sure).setOnClickListener(this);
        remarkPictureView.setOnClickListener(this);
    }

    private void setRemarkViewHeight(int height) {
        ViewGroup.LayoutParams params = remarkView.getLayoutParams();
        params.height = height;
        remarkView.setLayoutParams(params);
    }

    @SuppressLint("SetTextI18n")
    public void showClockDialog(int flag, AttendanceClockShiftDTOBean.AttendanceClockShiftDTOListBean attendanceClockShiftDTOListBean) {
        // Each call inflates a fresh dialog and replaces the view fields, so onClick and
        // onActivityResult act on the most recently opened dialog.
        infoView = View.inflate(getActivity(), R.layout.attendance_car_easy_attendance_info_dialog, null);
        infoDialog = CommonUtils.showCenterDialog(getActivity(), infoView, 1.0f, 0.5f);
        infoDialog.setCancelable(true);
        infoDialog.setCanceledOnTouchOutside(true);
        titleView = infoView.findViewById(R.id.tv_attendance_title);
        timeShowView = infoView.findViewById(R.id.tv_attendance_time_show);
        placeView = infoView.findViewById(R.id.tv_attendance_place_time);
        remarkEdit = infoView.findViewById(R.id.et_attendance_info);
        picGridView = infoView.findViewById(R.id.picgridview);
        cancelButton = infoView.findViewById(R.id.bt_cancle);
        sureButton = infoView.findViewById(R.id.bt_sure);
        // Flag 1 fills a clock-in dialog, and flag 2 fills an update dialog prefilled from the
        // row. Any other flag fills nothing and leaves isUpdate as it was.
        if (flag == 1) {
            fillClockDialog(attendanceClockShiftDTOListBean);
            isUpdate = false;
        } else if (flag == 2) {
            fillUpdateDialog(attendanceClockShiftDTOListBean);
            isUpdate = true;
        }
        // Until locate delivers an address, the "location" value saved in user preferences is
        // used, passed through nullToDash. The result is stored in the field, so postClockRecord
        // sends it too.
        if (JsonUtils.isNullOrEmpty(address)) {
            address = StringDisplayUtil.nullToDash(CommonUtils.getSharedPreferences(getActivity(), "user_info_car").getString("location", ""));
        }
        placeView.setText(getActivity().getResources().getString(R.string.punch_loczation) + StringDisplayUtil.nullToEmpty(address));
        // The two buttons and the photo tile all route to onClick, which tells them apart by view
        // id.
        cancelButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        picGridView.setOnClickListener(this);
    }


    private void fillClockDialog(AttendanceClockShiftDTOBean.AttendanceClockShiftDTOListBean attendanceClockShiftDTOListBean) {
        // Type 1 picks the on-duty title and type 2 the off-duty title; any other type keeps the
        // layout's default title.
        int clockType = attendanceClockShiftDTOListBean.getClockType();
        if (clockType == 1) {
            titleView.setText(getActivity().getString(R.string.punck_clock));
        } else if (clockType == 2) {
            titleView.setText(getActivity().getString(R.string.clock_after_work));
        }
        // The time shown is when the dialog opens, not when the record is sent.
        String nowtimeshow = currentTime();
        timeShowView.setText(nowtimeshow);

        cancelButton.setText(getActivity().getString(R.string.cancle_clock));
        sureButton.setText(getActivity().getString(R.string.sure_clock));
    }

    private void fillUpdateDialog(AttendanceClockShiftDTOBean.AttendanceClockShiftDTOListBean attendanceClockShiftDTOListBean) {
        int clockType = attendanceClockShiftDTOListBean.getClockType();
        if (clockType == 1) {
            titleView.setText(getActivity().getString(R.string.update_clock_work));
        } else if (clockType == 2) {
            titleView.setText(getActivity().getString(R.string.update_clock_after_work));
        }
        String nowtimeshow = currentTime();
        timeShowView.setText(nowtimeshow);
        cancelButton.setText(getActivity().getString(R.string.abandon_update));
        sureButton.setText(getActivity().getString(R.string.sure_update));
        // The old remark and photo are shown so the user can keep or change them. If no new photo
        // is uploaded, postClockRecord resends the kept photo URL from the row.
        String clockRemark = attendanceClockShiftDTOListBean.getClockRemark();
        if (!JsonUtils.isNullOrEmpty(clockRemark)) {
            remarkEdit.setText(clockRemark);
        }
        String clockPhoto = attendanceClockShiftDTOListBean.getClockPhoto();
        if (!JsonUtils.isNullOrEmpty(clockPhoto)) {
            Glide.with(getActivity())
                    .load(clockPhoto)
                    .placeholder(R.drawable.car_easy_add_loading_icon)
                    .error(R.drawable.car_easy_add_loading_icon)
                    .into(picGridView);
        }
    }

    /**
     * @Desp: 绑定id
     */
    private void bindViews(View rootView) {
        iconView = rootView.findViewById(R.id.iv_attendance_icon);
        nameView = rootView.findViewById(R.id.tv_attendance_name);
        groupView = rootView.findViewById(R.id.tv_contacts_zubie);
        timeView = rootView.findViewById(R.id.tv_attendance_time);
        arrowView = rootView.findViewById(R.id.iv_attendance_arrow);
        clockListView = rootView.findViewById(R.id.listview_attendance);
        clockListView.setFocusable(false);
    }

    /**
     * @param attendanceClockShiftDTOListBean
     * @Desp: 打卡成功的提醒dailog
     */
    @SuppressLint("SetTextI18n")
    private void showScussDialog(AttendanceClockShiftDTOBean.AttendanceClockShiftDTOListBean attendanceClockShiftDTOListBean) {
        // Shown after a successful post, with the time read when the dialog opens. Type 1 uses the
        // on-duty success text and type 2 the general punch-success text; other types keep the
        // layout text.
        View Scussview = View.inflate(getActivity(), R.layout.attendance_car_easy_attendance_scuss_dialog, null);
        scussDialog = CommonUtils.showCenterDialog(getActivity(), Scussview, 1.0f, 0.5f);
        scussDialog.setCancelable(true);
        scussDialog.setCanceledOnTouchOutside(true);
        scussTimeView = Scussview.findViewById(R.id.tv_attendance_scuss_time);
        String nowtimeshow = currentTime();
        scussTimeView.setText(nowtimeshow);
        clockScussText = Scussview.findViewById(R.id.tv_attendance_clock_scuss);
        int clockType = attendanceClockShiftDTOListBean.getClockType();
        if (clockType == 1) {
            clockScussText.setText(getActivity().getResources().getString(R.string.hit_clock_at_work));
        } else if (clockType == 2) {
            clockScussText.setText(getActivity().getResources().getString(R.string.punch_success));
        }
        TextView knowText = Scussview.findViewById(R.id.tv_attendance_know);
        knowText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Handles clicks from all three dialogs by view id; list rows use clickListener instead.
        int id = v.getId();
        if (id == R.id.bt_cancle) {
            if (infoDialog != null) {
                infoDialog.dismiss();
            }
        } else if (id == R.id.bt_sure) {
            // The two branches differ only in the row they send: selectedBean for a clock-in,
            // updateBean for an update.
            if (!isUpdate) {
                // From M on, a missing coarse-location grant requests code 17 and stops here. When
                // the grant arrives, onRequestPermissionsResult only calls locate, so the user
                // taps confirm again to submit.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(
                                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                                17);
                        return;
                    } else {
                        submitClock(remarkEdit, selectedBean);
                    }
                } else {
                    submitClock(remarkEdit, selectedBean);
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(
                                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                                17);
                        return;
                    } else {
                        submitClock(remarkEdit, updateBean);
                    }
                } else {
                    submitClock(remarkEdit, updateBean);
                }
            }
        } else if (id == R.id.tv_attendance_know) {
            if (scussDialog != null) {
                scussDialog.dismiss();
            }
        } else if (id == R.id.picgridview) {
            // The photo tile starts a camera capture, and the result arrives in onActivityResult.
            takePhoto();
        } else if (id == R.id.bt_remark_sure) {
            if (remarkDialog != null) {
                remarkDialog.dismiss();
            }
        } else if (id == R.id.iv_remark) {
            openPhoto();
        }
    }

    /**
     * @Desp: 查看图片
     */

    private void openPhoto() {
        // Reads the noteBean field set by the note click, not a parameter. A row without a photo
        // does nothing.
        String clockPhoto = noteBean.getClockPhoto();
        if (!JsonUtils.isNullOrEmpty(clockPhoto)) {
            String[] photoUrls = {clockPhoto};
            Intent intent = new Intent(getActivity(), GalleryActivity.class);
            Bundle bundle = new Bundle();
            // GalleryActivity receives a one-element URL array with start position 0, and the
            // transition animation is turned off.
            bundle.putStringArray("PHOTO_SOURCE_ID", photoUrls);
            intent.putExtras(bundle);
            intent.putExtra("PHOTO_SELECT_POSITION", 0);
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(0, 0);
        }
    }

    /**
     * @Desp: 发送上下班打卡请求
     */
    private void submitClock(ContainsEmojiEditText remarkEdit, AttendanceClockShiftDTOBean.AttendanceClockShiftDTOListBean sureBean) {
        // Both branches submit the same way. When GPS is off, location settings are opened and a
        // new locate starts, but the post goes out at once with the location and address already
        // stored.
        if (GpsUtils.isGpsEnabled(getActivity())) {
            // With a captured photo, the post waits for its upload. Otherwise only the trimmed
            // remark is sent, and postClockRecord falls back to the row's old photo if it has one.
            if (images != null && images.size() > 0) {
                uploadThenPost(remarkEdit, sureBean);
            } else {
                postClockRecord(remarkEdit.getText().toString().trim(), sureBean, null);
            }
        } else {
            GpsUtils.openLocationSettings(getActivity());
            locate();
            if (images != null && images.size() > 0) {
                uploadThenPost(remarkEdit, sureBean);
            } else {
                postClockRecord(remarkEdit.getText().toString().trim(), sureBean, null);
            }
        }
    }

    private void uploadThenPost(ContainsEmojiEditText remarkEdit, AttendanceClockShiftDTOBean.AttendanceClockShiftDTOListBean sureBean) {
        // While the upload is still running or has failed, the user gets a not-finished toast and
        // nothing is sent. Tapping confirm after success posts the record.
        if (uploadFinished) {
            ArrayList<SingleImage> uploadedImages = getUploadedImages();
            StringBuilder urlbuild = new StringBuilder();
            int size = uploadedImages.size();
            // Uploaded paths are joined with "|": paths a and b give "a|b", and a single path has
            // no separator.
            for (int i = 0; i < size; i++) {
                urlbuild.append(uploadedImages.get(i).getUploadedPath());
                if (i < size - 1) {
                    urlbuild.append("|");
                }
            }
            postClockRecord(remarkEdit.getText().toString().trim(), sureBean, urlbuild);
        } else {
            showToast(getActivity().getString(R.string.upload_not_finished));
        }
    }

    /**
     * 获取已上传的照片
     *
     * @return 已上传的照片
     */
    public ArrayList<SingleImage> getUploadedImages() {
        // Keeps, in list order, the images that have an uploaded path and are not showing the
        // default placeholder.
        ArrayList<SingleImage> uploadedImages = new ArrayList<>();
        for (SingleImage image : images) {
            if (!TextUtils.isEmpty(image.getUploadedPath()) && !image.isShowDefault()) {
                uploadedImages.add(image);
            }
        }
        return uploadedImages;
    }

    /**
     * @Desp: 拍照
     */
    private void takePhoto() {
        // Without camera permission, code 18 is requested, and handleCameraPermission launches the
        // camera once it is granted.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            takePictureIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            File photoFile = CameraUtil.createImageFile(getActivity());
            // setFlags replaces the flags set earlier, so from N on only the read-URI grant
            // remains, and the output URI comes from ImageUtils.getFileUri. Before N, the output
            // file is attached only when a camera app resolves and photoFile is non-null;
            // otherwise the capture starts without EXTRA_OUTPUT.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                takePictureIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, ImageUtils.getFileUri(getActivity(), photoFile));
            } else {
                if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null && photoFile != null) {
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                    LogUtils.logLongInfo(TAG, "=====file ready to take photo:" + photoFile.getAbsolutePath());
                }
            }
            // The capture result returns through onActivityResult under REQUEST_CODE_CAMERA.
            startActivityForResult(takePictureIntent, REQUEST_CODE_CAMERA);
        } else {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 18);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 17 is the location request from the confirm button, 18 the camera request from
        // takePhoto, and 19 the phone-state request from onResume. An empty result array counts as
        // a denial for 17 and 18 and is ignored for 19.
        switch (requestCode) {
            case 17:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//允许权限
                    // Granting location only restarts locate; it does not submit the pending
                    // clock.
                    locate();
                } else {
                    TravelPermissionHelper.showPermissionDenied(getActivity());
                }
                break;
            case 18:
                handleCameraPermission(grantResults);
                break;
            case 19:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    showToast(getActivity().getResources().getString(R.string.qunxianalert1));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Repeats takePhoto's launch logic once the camera grant arrives. A denial shows a dialog that
     * can lead to the app's settings page.
     */
    private void handleCameraPermission(int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { // Permission granted
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            takePictureIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            File photoFile = CameraUtil.createImageFile(getActivity());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                takePictureIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, ImageUtils.getFileUri(getActivity(), photoFile));
            } else if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null && photoFile != null) {
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            }
            startActivityForResult(takePictureIntent, REQUEST_CODE_CAMERA);
        } else {
            showPermissionRationale();
        }
    }

    private void showPermissionRationale() {
        // The dialog cannot be cancelled, so the user must pick a button. Confirm closes it and
        // opens the app settings page.
        new AlertDialog.Builder(getActivity())
                .setCancelable(false)
                .setTitle(getString(R.string.zkml_image_selector_reminder_title))
                .setMessage(getString(R.string.zkml_image_selector_reminder_content))
                .setNegativeButton(getString(R.string.zkml_image_selector_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setPositiveButton(getString(R.string.zkml_image_selector_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        openAppSettings();
                    }
                }).show();
    }

    private void openAppSettings() {
        // Opens the system details page for the package URI built below, where the user can grant
        // the camera permission by hand.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + b_2.g()));
        startActivity(intent);
    }
    /**
     * @Desp: 发送上下班打卡请求
     */
    private void postClockRecord(String remark, AttendanceClockShiftDTOBean.AttendanceClockShiftDTOListBean recordBean, StringBuilder urlbuild) {
        // Without a network nothing is sent and the clock dialog stays open.
        if (!NetworkUtil2.isNetworkAvailable(getActivity())) {
            showToast(getActivity().getString(R.string.net_exception_tip));
            return;
        }
        // The identifier from DeviceIdUtils.getDeviceId2 is sent as clockDevice.
        String imei = com.iflytek.mobilex.util.DeviceIdUtils.getDeviceId2(getActivity());
        Map<String, String> map = new HashMap<>();
        map.put("clockLocation", address);//打卡地址
        map.put("clockRemark", remark);//打卡备注
        // The photo field prefers the new upload string, falls back to the row's existing photo,
        // and is empty when neither exists. For example, an update with no new capture resends the
        // row's old photo URL.
        if (!JsonUtils.isNullOrEmpty("" + urlbuild) && !JsonUtils.isNullOrEmpty(recordBean.getClockPhoto())) {
            map.put("clockPhoto", urlbuild + "");//打卡照片
        } else if (JsonUtils.isNullOrEmpty("" + urlbuild) && !JsonUtils.isNullOrEmpty(recordBean.getClockPhoto())) {
            map.put("clockPhoto", recordBean.getClockPhoto());//打卡照片
        } else if (!JsonUtils.isNullOrEmpty("" + urlbuild) && JsonUtils.isNullOrEmpty(recordBean.getClockPhoto())) {
            map.put("clockPhoto", urlbuild + "");//打卡照片
        } else if (JsonUtils.isNullOrEmpty("" + urlbuild) && JsonUtils.isNullOrEmpty(recordBean.getClockPhoto())) {
            map.put("clockPhoto", "");//打卡照片
        }
        map.put("clockDevice", imei);//打卡设备
        // The group, rule and shift ids and the report date come from the server's row, which ties
        // the record to the shift that was tapped.
        map.put("idGroup", recordBean.getIdGroup());//考勤工作组id
        map.put("idTimeRule", recordBean.getIdTimeRule());//考勤规则id
        map.put("idTimeRuleShift", recordBean.getIdTimeRuleShift());//考勤班次id
        map.put("clockType", recordBean.getClockType() + "");//上班 or 下班
        map.put("reportDate", recordBean.getReportDate());//日期
        map.put("longitude", location[0]);//经度
        map.put("latitude", location[1]);//纬度
        // Every post from this screen sends "1" as the device type.
        map.put("clockDeviceType", "1");//打卡设备类型
        HttpRequestTask2 mogoTask = new HttpRequestTask2(getActivity(), null);
        mogoTask.setRequestType(0);
        mogoTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> result, Map<String, String> responseHeader) {
                try {
                    if (!isAdded()) return;
                    if (result == null) {
                        CommonUtils.showToast(getActivity(), getActivity().getString(R.string.system_error));
                        return;
                    }
                    String resultCode = (String) result.get("result");
                    String message = (String) result.get("message");

                    // On success the clock dialog closes, the list reloads, and the success dialog
                    // opens for the submitted row.
                    if (!JsonUtils.isNullOrEmpty(resultCode) && "success".equals(resultCode)) {
                        if (infoDialog != null) {
                            infoDialog.dismiss();
                        }
                        loadClockList();
                        showScussDialog(recordBean);
                    } else {
                        if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                            CommonUtils.showToast(getActivity(), message);
                        } else {
                            CommonUtils.showToast(getActivity(), getActivity().getString(R.string.system_error));
                        }
                        // On failure the clock dialog stays open and locate runs again. When the
                        // new position arrives, locate also reloads the list.
                        locate();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showToast(getActivity(), getActivity().getString(R.string.system_error));
                }
            }
        });
        mogoTask.execute(ApiUrls.mobileAddClockRecordUrl, map);
    }

    @Override
    public void onDestroy() {
        // Dismisses any of the three dialogs still showing and clears their references, so none
        // stays attached to the activity after the fragment is destroyed.
        super.onDestroy();
        if (infoDialog != null) {
            infoDialog.dismiss();
            infoDialog = null;
        }
        if (scussDialog != null) {
            scussDialog.dismiss();
            scussDialog = null;
        }
        if (remarkDialog != null) {
            remarkDialog.dismiss();
            remarkDialog = null;
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onResponse(Map<String, Object> result, Map<String, String> responseHeaders) {
        try {
            if (!isAdded()) return;
            if (result == null) {
                CommonUtils.showToast(getActivity(), getActivity().getString(R.string.system_error));
                return;
            }
            String resultCode = (String) result.get("result");
            String message = (String) result.get("message");
            String model = (String) result.get("model");

            if (!JsonUtils.isNullOrEmpty(resultCode) && "success".equals(resultCode)) {
                Map<String, Object> map = JsonUtils.parseMap(model);
                String data = (String) map.get("data");
                if (!JsonUtils.isNullOrEmpty(data)) {
                    Map<String, Object> childMap = JsonUtils.parseMap(data);
                    //scope flags from server
                    String isScopeLocationOn = (String) childMap.get("isScopeLocationOn");
                    String isScopeLocationOff = (String) childMap.get("isScopeLocationOff");
                    String onInTerminal = (String) childMap.get("onInTerminal");
                    String offInTerminal = (String) childMap.get("offInTerminal");
                    String attendanceClockShiftDTOListJson = (String) childMap.get("attendanceClockShiftDTOList");
                    // When the shift array text is missing or empty, the list, its adapter and its
                    // visibility are left as they were.
                    if (!JsonUtils.isNullOrEmpty(attendanceClockShiftDTOListJson)) {
                        TypeToken<List<AttendanceClockShiftDTOBean.AttendanceClockShiftDTOListBean>> token = new TypeToken<List<AttendanceClockShiftDTOBean.AttendanceClockShiftDTOListBean>>() {};
                        // The list is cleared and refilled in place, and a new adapter is built
                        // each time, so the positions in row tags match clockList when
                        // clickListener reads them.
                        clockList.clear();
                        List<AttendanceClockShiftDTOBean.AttendanceClockShiftDTOListBean> clockListitemList = JsonUtils.fromJson(attendanceClockShiftDTOListJson, token);
                        clockList.addAll(clockListitemList);
                        if (clockList != null && clockList.size() > 0) {
                            AttendanceClockShiftAdapter adapter = new AttendanceClockShiftAdapter(getActivity(), clockList, clickListener);
                            //set scope flags here
                            adapter.setScopeFlags(isScopeLocationOn, isScopeLocationOff, onInTerminal, offInTerminal);
                            clockListView.setAdapter(adapter);
                            clockListView.setVisibility(View.VISIBLE);
                        } else {
                            // Hides the list when the server returns an empty shift array. It is
                            // shown again when a later response has shifts.
                            clockListView.setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                // A failure with no usable message shows nothing here.
                if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                    CommonUtils.showToast(getActivity(), message);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.showToast(getActivity(), getActivity().getString(R.string.system_error));
        }
    }
    /**
     * One listener is shared by every adapter. Each clickable row view carries its list position
     * as a tag keyed by that view's own id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @SuppressLint("ShowToast")
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.attendance_item_rl_punch) {
                // Clearing images keeps a photo from an earlier dialog from being uploaded with
                // this one.
                images.clear();
                int position = (int) view.getTag(R.id.attendance_item_rl_punch);
                selectedBean = clockList.get(position);
                showClockDialog(1, selectedBean);
            } else if (id == R.id.attendance_item_tv_update) {
                images.clear();
                int position = (int) view.getTag(R.id.attendance_item_tv_update);
                updateBean = clockList.get(position);
                showClockDialog(2, updateBean);
            } else if (id == R.id.attendance_item_tv_note) {
                // The note dialog opens only when the row has a clock time or a location, and also
                // a photo or a remark; otherwise a no-remark toast is shown.
                int position = (int) view.getTag(R.id.attendance_item_tv_note);
                noteBean = clockList.get(position);
                if (JsonUtils.isNullOrEmpty(noteBean.getClockTime()) && JsonUtils.isNullOrEmpty(noteBean.getClockLocation())) {
                    showToast(getActivity().getResources().getString(R.string.no_remark));
                } else if (JsonUtils.isNullOrEmpty(noteBean.getClockPhoto()) && JsonUtils.isNullOrEmpty(noteBean.getClockRemark())) {
                    showToast(getActivity().getResources().getString(R.string.no_remark));
                } else {
                    showRemarkDialog(noteBean);
                }
            }
        }
    };
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled capture leaves the images and preview unchanged.
        if (REQUEST_CODE_CAMERA == requestCode && resultCode == Activity.RESULT_OK) {
            // CameraUtil.cameraPath is read as the captured file's path. The upload starts before
            // the preview loads into the clock dialog's photo tile.
            if (!TextUtils.isEmpty(CameraUtil.cameraPath)) {
                uploadImage(infoView);
                Glide.with(getActivity())
                        .load(CameraUtil.cameraPath)
                        .placeholder(R.drawable.car_easy_add_loading_icon)
                        .error(R.drawable.car_easy_add_loading_icon)
                        .into(picGridView);
            } else {
                LogUtils.logLongInfo(TAG, "onActivityResult: didn't save to your path");
            }
        }
    }

    /**
     * Only the first image gets a listener, which matches uploadImage placing exactly one image in
     * the list before calling this. The progress label is looked up in the given view, which is
     * infoView here.
     */
    private void setImageProgressListener(View rootView) {
        uploadFinished = false;
        final SquareTextView progressBar = rootView.findViewById(R.id.progressbar);
        progressBar.setVisibility(View.VISIBLE);
        // Each callback switches to the UI thread before touching views and does nothing once the
        // fragment is detached.
        images.get(0).setProgressListener(new SingleImage.ProgressListener() {
            @Override
            public void onProgress(final long total, final long current, boolean done) {
                if (isAdded()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void run() {
                            if (progressBar != null) {
                                progressBar.setVisibility(View.VISIBLE);
                                // total is cast to double so the division keeps its fraction, e.g.
                                // 300 of 1200 gives 0.25, shown as "25.00%".
                                progressBar.setText(percentFormat.format(current / (double) total));
                            }
                        }
                    });
                }
            }

            @Override
            public void success(String url) {
                if (isAdded()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (progressBar != null) {
                                progressBar.setVisibility(View.GONE);
                                // The flag changes only here, on the UI thread, so uploadThenPost
                                // sees it once this runnable has run.
                                uploadFinished = true;
                            }
                        }
                    });
                }
            }

            @Override
            public void fail(final String errMsg) {
                if (isAdded()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (progressBar != null) {
                                // On failure, the error text replaces the percentage and
                                // uploadFinished stays false, so confirm keeps reporting the
                                // upload as unfinished until a new capture uploads successfully.
                                progressBar.setText(errMsg);
                                progressBar.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            }
        });
    }

    private void uploadImage(View rootView) {
        // Any earlier photo is dropped, so the list then holds only the new capture.
        images.clear();
        SingleImage img1 = new SingleImage(CameraUtil.cameraPath, false);
        ArrayList<SingleImage> loadedPhotos = new ArrayList<>();
        loadedPhotos.add(img1);
        images.addAll(loadedPhotos);
        // The listener is set before uploadAll because it reads images.get(0), which needs the
        // image added above, and the upload reports progress through it.
        setImageProgressListener(rootView);
        // A new uploader is built for each capture, aimed at the full upload URL and given the
        // current images list.
        imageUploader = new ImageUploader(getActivity(), HttpUtils.getFullUrl(ApiUrls.uploadImageUrl));
        imageUploader.setImages(images);
        imageUploader.uploadAll();
    }
}
