/*
 * Shows the current user's attendance shifts for today and lets them clock in or out, or edit an
 * existing clock record, adding a remark and an optional camera photo. On creation it binds the
 * header views and fills in the name, date and avatar from the "user_info_car" preferences. It
 * then loads the attendance group and the shift list from the driver or non-driver endpoints and
 * starts background locating. Tapping a row stores the chosen record in punchItem, updateItem or
 * remarkItem and opens the matching dialog. Confirming checks location permission and login,
 * requires any photo upload to have finished, then posts the record with the located coordinates
 * and address; on success it closes the dialog, reloads the list and shows a success dialog. The
 * dialog views, selected records, images, uploadFinished, address and coordinates are shared
 * fields, so the dialog opened last decides what onClick, onActivityResult and postClock act on.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.attendance.R;
import com.obvoto.careasy.attendance.adapter.AttendanceClockAdapter;
import com.obvoto.careasy.attendance.bean.AttendanceClockShiftDTOBean;
import com.obvoto.careasy.attendance.bean.AttendanceGroupDTOBean;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.GalleryActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.httputils.HttpUtils;
import com.obvoto.careasy.baselib.library.imageselector.ImageUploader;
import com.obvoto.careasy.baselib.library.imageselector.util.CameraUtil;
import com.obvoto.careasy.baselib.library.imageselector.bean.SingleImage;
import com.obvoto.careasy.baselib.library.imageselector.view.SquareImageView;
import com.obvoto.careasy.baselib.library.imageselector.view.SquareTextView;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.ImageUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.PackageUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.locationutils.BDLoacationsingle;
import com.obvoto.careasy.baselib.siwuperson.login.SiwuPersonHelper;
import com.obvoto.careasy.baselib.siwuperson.travel.permission.TravelPermissionHelper;
import com.obvoto.careasy.baselib.view.CircleTransform;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.NoScrollListView;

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
 * The fragment is the RequestCallback only for the shift-list request. The group request and the
 * clock-post request use their own anonymous callbacks, so the onComplete at the end of the class
 * handles list responses and nothing else.
 */
public class AttendanceClockFragment extends BaseFragment implements View.OnClickListener, HttpRequestTask2.RequestCallback {

    private static String logTag = "AttendanceClockFragment";
    /**
     * Assigned in initUserInfo, which onCreateView runs before any request is sent; the group
     * callback depends on this when it stores the group name.
     */
    private SharedPreferences preferences;
    private ImageView iconImage;
    private TextView nameText;
    private TextView groupText;
    private TextView timeText;
    private ImageView arrowImage;
    private NoScrollListView listView;
    /**
     * Holds two nulls until the first locating task finishes. After that it holds the location
     * string split on '|'; postClock sends index 0 as longitude and index 1 as latitude.
     */
    private String[] coordinates = new String[2];
    //地址
    private String address;
    /**
     * Recreated on every startLocating call; the background task of that call polls this instance.
     */
    private BDLoacationsingle locationHelper;

    /**
     * Backs the list adapter, and the row tags hold positions into this list. onComplete clears
     * and refills it in place and then sets a new adapter, so positions and contents stay in step.
     */
    private List<AttendanceClockShiftDTOBean.AttendanceClockShiftDTOListBean> items = new ArrayList<>();

    private TextView titleText;
    private TextView clockTimeText;
    private TextView placeText;
    private ContainsEmojiEditText remarkEdit;
    private SquareImageView picImage;
    private Button cancelButton;
    private Button sureButton;
    /**
     * The clock or update dialog that is currently open. The title, time, place, remark, picture
     * and button fields above are looked up again from each new dialog view.
     */
    private Dialog infoDialog;

    private Dialog successDialog;
    private TextView successTimeText;
    private TextView successText;

    //点击上班、下班item时的bean
    private AttendanceClockShiftDTOBean.AttendanceClockShiftDTOListBean punchItem;
    //点击修改时的bean
    private AttendanceClockShiftDTOBean.AttendanceClockShiftDTOListBean updateItem;
    //点击说明时的bean
    private AttendanceClockShiftDTOBean.AttendanceClockShiftDTOListBean remarkItem;
    private Dialog remarkDialog;
    /**
     * Kept as a field because setRemarkHeight resizes this view after showRemarkDialog has found
     * it.
     */
    private TextView remarkText;

    /**
     * Checked in onActivityResult. The permission request codes 17, 18 and 19 are separate
     * literals shared by the request sites and onRequestPermissionsResult.
     */
    public static int cameraRequestCode = 66;
    /**
     * Holds at most one photo in this class. addAndUploadImage clears the list before adding, and
     * each punch or update row click clears it as well.
     */
    private ArrayList<SingleImage> images = new ArrayList<>();

    private ImageUploader uploader;
    /**
     * Formats upload progress as a percentage with two decimals; for example, 512 of 2048 bytes
     * gives 0.25, which prints as 25.00%.
     */
    private DecimalFormat percentFormat = new DecimalFormat("0.00%");
    /**
     * Set to false when an upload starts and to true only in the upload success callback.
     * submitWithImages refuses to post while it is false and images is non-empty.
     */
    private boolean uploadFinished = false;

    /**
     * Kept so that onActivityResult can find the progress view inside the dialog that launched the
     * camera.
     */
    private View infoDialogView;

    //是否是修改
    private boolean isUpdate = false;
    /**
     * Makes onResume ask for READ_PHONE_STATE at most once per fragment instance, even if the user
     * denies it and the fragment resumes again.
     */
    private boolean phoneStateRequested = false;
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.attendance_car_easy_attendance_clock_activity, container, false);
        // bindViews must run first, because initUserInfo writes into the bound views and also
        // loads the preferences that the group callback writes to later.
        bindViews(view);
        initUserInfo();

        // The group and list requests run independently, and their callbacks may arrive in either
        // order.
        loadGroup();
        //加载打卡列表
        loadClockList();

        // Locating starts even when the login screen is opened, so coordinates may already be
        // filled in when the user comes back.
        checkLoginState();

        return view;
    }

    /**
     * Fetches the user's attendance group and shows its name in the header. When there is no
     * network it only shows a toast and leaves the group text untouched.
     */
    private void loadGroup() {
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            HttpRequestTask2 task2 = new HttpRequestTask2(getActivity(), null);
            task2.setRequestType(0);
            task2.setCallback(new HttpRequestTask2.RequestCallback() {
                @Override
                public void onComplete(Map<String, Object> datas, Map<String, String> heads) {
                    try {
                        // A response that arrives after the fragment is detached is dropped.
                        // Without this check, getActivity() could be null in the toast calls.
                        if (isAdded()) {
                            if (datas != null) {
                                String result = (String) datas.get("result");
                                String message = (String) datas.get("message");
                                String groupModel = (String) datas.get("model");
                                LogUtils.logLongInfo(logTag, datas.toString());
                                // result must be exactly "success"; any other value, including a
                                // missing value, falls to the message branch.
                                if (!JsonUtils.isEmpty(result) && "success".equals(result)) {
                                    Map<String, Object> model = JsonUtils.toMap(groupModel);
                                    // model is a JSON string, and its attendanceGroupDTO entry is
                                    // itself a JSON string that is parsed a second time. If either
                                    // value is not a String, the cast throws and the catch shows
                                    // the system error toast.
                                    AttendanceGroupDTOBean attendanceGroupDTOBean = JsonUtils.fromJson((String) model.get("attendanceGroupDTO"), new TypeToken<AttendanceGroupDTOBean>() {
                                    });
                                    if (attendanceGroupDTOBean != null) {
                                        String nameGroup = attendanceGroupDTOBean.getNameGroup();
                                        // The group name is written to preferences before the
                                        // empty check, so an empty name is stored as well.
                                        preferences.edit().putString("nameAttendanceGroup", nameGroup).apply();
                                        if (!JsonUtils.isEmpty(nameGroup)) {
                                            groupText.setText(nameGroup);
                                        } else {
                                            groupText.setText("");
                                        }
                                    } else {
                                        groupText.setText("");
                                    }
                                } else {
                                    // The server can send the literal text "null" as its message;
                                    // that case, like an empty message, clears the group text
                                    // instead of showing a toast.
                                    if(!TextUtils.isEmpty(message) && !TextUtils.equals("null",message)){
                                        CommonUtils.showToast(getActivity(), message);
                                    }else{
                                        groupText.setText("");
                                    }
                                }
                            } else {
                                // A null response map means the request itself produced no data,
                                // and the user sees the generic system error.
                                CommonUtils.showToast(getActivity(), getActivity().getString(R.string.system_error));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        CommonUtils.showToast(getActivity(), getActivity().getString(R.string.system_error));
                    }

                }
            });
            // Drivers and other users use different endpoints; the same choice is made for the
            // shift list and the clock post.
            if (!CommonUtils.isDriver()) {
                task2.execute(ApiUrls.attendanceGroupUrl, null);
            } else {
                task2.execute(ApiUrls.driverAttendanceGroupUrl, null);
            }
        } else {
            showToast(getActivity().getString(R.string.net_exception_tip));
        }

    }

    /**
     * If the user is not logged in, the login screen is opened but locating still starts, so it is
     * not gated on login.
     */
    private void checkLoginState() {
        if (!SiwuPersonHelper.isLogin(getActivity())) {
            SiwuPersonHelper.toLogin(getActivity());
        }
        startLocating();
    }

    /**
     * Uses the device clock and the default time zone in 24-hour form; for example, 14:05 for five
     * past two in the afternoon.
     */
    private String getCurrentTime() {
        long currentMillis = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(new Date(currentMillis));
    }

    @SuppressLint("SetTextI18n")
    private void initUserInfo() {
        //setting cal
        Calendar cal = Calendar.getInstance();
        int yearNum = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so March arrives as 2, becomes 3, and is padded to "03".
        int monthNum = cal.get(Calendar.MONTH) + 1;
        String strMonth;
        if (monthNum < 10) {
            strMonth = "0" + monthNum;
        } else {
            strMonth = String.valueOf(monthNum);
        }
        // The day has no zero padding, so the first of a month shows as, for example, 2024.03.1.
        int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
        String resultDate = yearNum + "." + strMonth + "." + dayOfMonth;
        timeText.setText(resultDate);

        // All user data in this class comes from this preferences file: name, avatar, job number,
        // duty and the fallback location.
        preferences = CommonUtils.getSharedPreferences(getActivity(), "user_info_car");

        //头像
        String name = preferences.getString("applyUserRealName", "");
        String iconUrl = preferences.getString("pic", "");
        if (!JsonUtils.isEmpty(name)) {
            nameText.setText(name);
        }
        // The stored avatar may be the literal text "null", which is treated the same as an empty
        // value and shows the default image.
        if (TextUtils.isEmpty(iconUrl) || "null".equals(iconUrl)) {
            iconImage.setImageResource(R.drawable.car_easy_menu_img_about_normal);
        } else {
            // The placeholder and error image are both the default avatar, and the result is cropped
            // to a circle.
            Glide.with(getActivity()).load(iconUrl)
                    .placeholder(R.drawable.car_easy_menu_img_about_normal)
                    .error(R.drawable.car_easy_menu_img_about_normal)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .transform(new BitmapTransformation[]{new CircleTransform(getActivity())})
                    .into(iconImage);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check is strictly greater than M, so the phone-state request is made only on API
        // levels above 23.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            int perCheck = getActivity().checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
            // The flag is set before the request, so a denied request is not repeated when the
            // fragment resumes after the permission dialog closes.
            if (perCheck == PackageManager.PERMISSION_DENIED && !phoneStateRequested) {
                phoneStateRequested = true;
                //申请 读取手机状态权限
                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 19);
            }
        }
    }

    /**
     * 开始定位
     */
    private void startLocating() {
        // Each call starts a new AsyncTask with a new helper, so calling it again (after login or
        // after location permission is granted) starts another round of locating.
        locationHelper = new BDLoacationsingle(getActivity());
        new AsyncTask<String, String, String[]>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String[] doInBackground(String... params) {
                //checkLoactionNull
                String[] addressString = new String[2];
                // The task polls the helper in a tight loop until both the location and the
                // address are non-null; it does not finish, and onPostExecute does not run, until
                // then.
                while (addressString[0] == null || addressString[1] == null) {
                    addressString[0] = locationHelper.getLocation();
                    addressString[1] = locationHelper.getAddress();
                }
                LogUtils.logLongInfo(logTag, "lanlogs" + addressString[0] + addressString[1]);
                return addressString;
            }

            @Override
            protected void onPostExecute(String[] s) {
                // split takes a regular expression, so the pipe must be escaped. For example,
                // "120.1|30.2" gives longitude 120.1 and latitude 30.2 for postClock.
                coordinates =s[0].split("\\|");
                address= s[1];
                LogUtils.logLongInfo(logTag, "lanlogs" + coordinates[0] + coordinates[1] +"mAddress"+address);
            }
        }.execute();

    }

    /**
     * 加载打卡列表
     */
    private void loadClockList() {
        // Requests today's shifts. The response goes to this fragment's onComplete because the
        // callback is set to this.
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            Date date = new Date();
            // The report date uses the device date; for example, the fifth of March in some year
            // becomes that year followed by -03-05.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            String time = format.format(date);
            Map<String, String> params = new HashMap<>();
            params.put("reportDate", time);
            HttpRequestTask2 requestTask2 = new HttpRequestTask2(getActivity(), null);
            requestTask2.setRequestType(2);
            requestTask2.setCallback(this);
            if (!CommonUtils.isDriver()) {
                requestTask2.execute(ApiUrls.clockShiftListUrl, params);
            } else {
                requestTask2.execute(ApiUrls.driverClockShiftListUrl, params);
            }
        } else {
            showToast(getActivity().getString(R.string.net_exception_tip));
        }
    }

    /**
     * 显示查看考勤的对话框
     */
    private void showRemarkDialog(AttendanceClockShiftDTOBean.AttendanceClockShiftDTOListBean bean) {
        // Shows a read-only view of an existing clock record: its time, location, remark and
        // photo. The bean is also stored in remarkItem by the row listener, which openPhoto reads
        // later.
        View view = View.inflate(getActivity(), R.layout.attendance_car_easy_attendance_remark_dialog, null);
        remarkDialog = CommonUtils.createDialog(getActivity(), view, 1f, 0.5f);
        remarkDialog.setCancelable(true);
        remarkDialog.setCanceledOnTouchOutside(true);
        //刷卡时间
        TextView timeText = (TextView) view.findViewById(R.id.tv_attendance_time_show);
        if (!JsonUtils.isEmpty(bean.getClockTime())) {
            timeText.setText(bean.getClockTime());
        } else {
            timeText.setText("");
        }
        //地点
        TextView place = (TextView) view.findViewById(R.id.tv_attendance_place_time);
        // The location is prefixed with the punch-location label; an empty location shows the
        // no-address text instead.
        if (!JsonUtils.isEmpty(bean.getClockLocation())) {
            place.setText(getActivity().getResources().getString(R.string.punch_loczation) + StringDisplayUtil.nullToEmpty(bean.getClockLocation()));
        } else {
            place.setText(getActivity().getResources().getString(R.string.no_address));
        }
        //说明
        remarkText = (TextView) view.findViewById(R.id.et_attendance_info);
        remarkText.setMovementMethod(ScrollingMovementMethod.getInstance());
        if (!JsonUtils.isEmpty(bean.getClockRemark())) {
            remarkText.setText(bean.getClockRemark());
        } else {
            remarkText.setText("");
        }
        //说明配图
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_remark);
        // With a photo, the remark area shrinks to 60dp to leave room for the image. Without one,
        // the image is hidden and the remark takes 128dp.
        if (!JsonUtils.isEmpty(bean.getClockPhoto())) {
            Glide.with(getActivity())
                    .load(bean.getClockPhoto())
                    .placeholder(R.drawable.car_easy_add_loading_icon)
                    .error(R.drawable.car_easy_add_loading_icon)
                    .into(imageView);
            setRemarkHeight(DensityUtils.dp2px(getActivity(), 60));
        } else {
            imageView.setVisibility(View.GONE);
            setRemarkHeight(DensityUtils.dp2px(getActivity(), 128));
        }
        //确定按钮
        view.findViewById(R.id.bt_remark_sure).setOnClickListener(this);
        imageView.setOnClickListener(this);
    }

    /**
     * Requires remarkText to be bound already; showRemarkDialog assigns it before calling this
     * method.
     */
    private void setRemarkHeight(int height){
        ViewGroup.LayoutParams layoutParams = remarkText.getLayoutParams();
        layoutParams.height = height;
        remarkText.setLayoutParams(layoutParams);
    }

    /**
     * 显示打卡、修改信息的对话框
     *
     * @param type 1=打卡，2=修改
     */
    @SuppressLint("InflateParams")
    public void showClockDialog(int type, AttendanceClockShiftDTOBean.AttendanceClockShiftDTOListBean bean) {
        // type 1 fills the dialog for a new punch and type 2 for editing a record. Any other value
        // leaves isUpdate as it was and fills in neither title nor buttons.
        infoDialogView = View.inflate(getActivity(), R.layout.attendance_car_easy_attendance_info_dialog, null);
        infoDialog = CommonUtils.createDialog(getActivity(), infoDialogView, 1f, 0.5f);
        infoDialog.setCancelable(true);
        infoDialog.setCanceledOnTouchOutside(true);
        //title
        titleText = (TextView) infoDialogView.findViewById(R.id.tv_attendance_title);
        //时间
        clockTimeText = (TextView) infoDialogView.findViewById(R.id.tv_attendance_time_show);
        //地点
        placeText = (TextView) infoDialogView.findViewById(R.id.tv_attendance_place_time);
        //备注信息
        remarkEdit = (ContainsEmojiEditText) infoDialogView.findViewById(R.id.et_attendance_info);
        //图片
        picImage = (SquareImageView) infoDialogView.findViewById(R.id.picgridview);
        //取消按钮
        cancelButton = (Button) infoDialogView.findViewById(R.id.bt_cancle);
        //确认按钮
        sureButton = (Button) infoDialogView.findViewById(R.id.bt_sure);
        //如果是打卡状态
        if (type == 1) {
            // The fill methods write into the views looked up just above, so the lookups must come
            // first.
            fillPunchDialog(bean);
            isUpdate = false;
        } else if (type == 2) {//是修改状态
           fillUpdateDialog(bean);
            isUpdate = true;
        }
        //地点
        if(JsonUtils.isEmpty(address)){
            // When locating has not finished, the address falls back to the "location" preference
            // through nullToDash. The result is stored back in the address field, so postClock
            // sends the same text that is shown here.
            address= StringDisplayUtil.nullToDash(CommonUtils.getSharedPreferences(getActivity(),"user_info_car").getString("location",""));
        }
        placeText.setText(getActivity().getResources().getString(R.string.punch_loczation)+ StringDisplayUtil.nullToEmpty(address));
        // All three listeners route to this fragment's onClick, which tells them apart by view id.
        cancelButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        picImage.setOnClickListener(this);
    }

    /**
     * 填充打卡对话框的数据
     */
    private void fillPunchDialog(AttendanceClockShiftDTOBean.AttendanceClockShiftDTOListBean bean) {
        // clockType 1 and 2 pick the two punch titles; any other value keeps the title from the
        // layout.
        int clockType = bean.getClockType();
        if (clockType == 1) {
            titleText.setText(getActivity().getString(R.string.punck_clock));
        } else if (clockType == 2) {
            titleText.setText(getActivity().getString(R.string.clock_after_work));
        }
        //打卡时间--当前时间
        String currentTime = getCurrentTime();
        // The time shown is the device time when the dialog opened, not the time the server
        // records.
        clockTimeText.setText(currentTime);
        cancelButton.setText(getActivity().getString(R.string.cancle_clock));
        sureButton.setText(getActivity().getString(R.string.sure_clock));
    }

    /**
     * 填充修改对话框的数据
     */
    private void fillUpdateDialog(AttendanceClockShiftDTOBean.AttendanceClockShiftDTOListBean bean) {
        // Uses the same views as fillPunchDialog and additionally pre-fills the remark and photo
        // of the record being edited.
        int clockType = bean.getClockType();
        if (clockType == 1) {
            titleText.setText(getActivity().getString(R.string.update_clock_work));
        } else if (clockType == 2) {
            titleText.setText(getActivity().getString(R.string.update_clock_after_work));
        }
        //打卡时间--当前时间
        String currentTime = getCurrentTime();
        clockTimeText.setText(currentTime);
        cancelButton.setText(getActivity().getString(R.string.abandon_update));
        sureButton.setText(getActivity().getString(R.string.sure_update));
        //打卡记录的备注信息
        String clockRemark = bean.getClockRemark();
        if(!JsonUtils.isEmpty(clockRemark)){
            remarkEdit.setText(clockRemark);
        }
        //备注图片
        String clockPhoto = bean.getClockPhoto();
        // This only previews the existing photo; images stays empty. postClock then falls back to
        // the record's clockPhoto, so an edit without a new picture keeps the old one.
        if(!JsonUtils.isEmpty(clockPhoto)){
            Glide.with(getActivity()).load(clockPhoto)
                    .placeholder(R.drawable.car_easy_add_loading_icon)
                    .error(R.drawable.car_easy_add_loading_icon)
                    .into(picImage);
        }
    }

    /**
     * Called once from onCreateView, and every other method that touches the header or list views
     * depends on it.
     */
    private void bindViews(View view) {
        iconImage = (ImageView) view.findViewById(R.id.iv_attendance_icon);
        nameText = (TextView) view.findViewById(R.id.tv_attendance_name);
        groupText = (TextView) view.findViewById(R.id.tv_contacts_zubie);
        timeText = (TextView) view.findViewById(R.id.tv_attendance_time);
        arrowImage = (ImageView) view.findViewById(R.id.iv_attendance_arrow);
        listView = (NoScrollListView) view.findViewById(R.id.listview_attendance);
        //listview 不可获取焦点
        listView.setFocusable(false);
    }

    /**
     * 显示成功后的对话框
     */
    @SuppressLint("SetTextI18n")
    private void showSuccessDialog(AttendanceClockShiftDTOBean.AttendanceClockShiftDTOListBean bean) {
        View view = View.inflate(getActivity(), R.layout.attendance_car_easy_attendance_scuss_dialog, null);
        successDialog = CommonUtils.createDialog(getActivity(), view, 1f, 0.5f);
        successDialog.setCancelable(true);
        successDialog.setCanceledOnTouchOutside(true);

        successTimeText = (TextView) view.findViewById(R.id.tv_attendance_scuss_time);
        // Shows the device time at the moment the post succeeded.
        String currentTime = getCurrentTime();
        successTimeText.setText(currentTime);
        successText = (TextView) view.findViewById(R.id.tv_attendance_clock_scuss);
        int clockType = bean.getClockType();
        if (clockType == 1) {
            successText.setText(getActivity().getResources().getString(R.string.hit_clock_at_work));
        } else if (clockType == 2) {
            successText.setText(getActivity().getResources().getString(R.string.punch_success));
        }

        view.findViewById(R.id.tv_attendance_know).setOnClickListener(this);

    }

    /**
     * 列表的item点击监听
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The row views are told apart by id. Each carries its list position as a tag keyed by
            // that same id, set by the adapter.
            int id = v.getId();
            if (id == R.id.attendance_item_rl_punch) {//打卡
                // Clearing the images keeps a photo taken in an earlier dialog from being sent
                // with this record.
                images.clear();
                int position = (int) v.getTag(R.id.attendance_item_rl_punch);
                punchItem = items.get(position);
                showClockDialog(1, punchItem);
            } else if (id == R.id.attendance_item_tv_update) {//修改
                images.clear();
                int position = (int) v.getTag(R.id.attendance_item_tv_update);
                updateItem = items.get(position);
                showClockDialog(2, updateItem);
            } else if (id == R.id.attendance_item_tv_note) {//查看
                int position = (int) v.getTag(R.id.attendance_item_tv_note);
                 // The remark dialog opens only if the record has a time or a location and also
                 // has a photo or a remark. For example, a record with a time but no remark and no
                 // photo only shows the no-remark toast.
                 remarkItem = items.get(position);
                //点击说明
                if(JsonUtils.isEmpty(remarkItem.getClockTime()) && JsonUtils.isEmpty(remarkItem.getClockLocation())){//结果为空
                    showToast(getActivity().getResources().getString(R.string.no_remark));
                }else if(JsonUtils.isEmpty(remarkItem.getClockPhoto()) && JsonUtils.isEmpty(remarkItem.getClockRemark())){
                    showToast(getActivity().getResources().getString(R.string.no_remark));
                }else{//弹出说明
                    showRemarkDialog(remarkItem);
                }

            }
        }
    };

    @Override
    public void onClick(View v) {
        // Handles the buttons of all three dialogs and the two image views, which were registered
        // in showClockDialog, showSuccessDialog and showRemarkDialog.
        int id = v.getId();
        if (id == R.id.bt_cancle) {
            if (infoDialog != null) {
                infoDialog.dismiss();
            }
        } else if (id == R.id.bt_sure) {//确认打卡
            if(!isUpdate){//如果是上班、下班打卡
                // On M and later, a missing coarse-location permission triggers request 17 and
                // returns without submitting. After the grant, onRequestPermissionsResult only
                // restarts locating, so the user has to tap confirm again.
                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) {
                    int perCheck = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
                    if (perCheck != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 17);
                        return;
                    }else{
                        submitClock(remarkEdit,punchItem);
                    }
                }else{
                    // Before M, permissions are granted at install time, so the clock is submitted
                    // directly.
                    submitClock(remarkEdit,punchItem);
                }
            }else{//修改
                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) {
                    int perCheck = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
                    if (perCheck != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 17);
                        return;
                    }else{
                        // The edit path submits updateItem; the punch path above submits
                        // punchItem. isUpdate, set by showClockDialog, decides between them.
                        submitClock(remarkEdit,updateItem);
                    }
                }else{
                    submitClock(remarkEdit,updateItem);
                }
            }

        } else if (id == R.id.tv_attendance_know) {//确定
            if (successDialog != null) {
                successDialog.dismiss();
            }
        } else if (id == R.id.picgridview) {
            // Taking a photo replaces any earlier one and starts its upload as soon as the camera
            // returns.
            openCamera();
        }else if(id == R.id.bt_remark_sure){//关闭说明页面
            if(remarkDialog != null){
                remarkDialog.dismiss();
            }
        }else if(id == R.id.iv_remark){//放大说明配图
            openPhoto();
        }
    }

    private void openPhoto() {
        // remarkItem is the record whose remark dialog is showing, because the image view exists
        // only in that dialog.
        String clockPhoto = remarkItem.getClockPhoto();
        if(!JsonUtils.isEmpty(clockPhoto)){
            String[] photoIds={clockPhoto};
            Intent intent = new Intent( getActivity(), GalleryActivity.class);
            Bundle bundle = new Bundle();
            bundle.putStringArray("PHOTO_SOURCE_ID", photoIds);
            intent.putExtras(bundle);
            // The gallery receives a one-element array and opens at index 0; the transition
            // animation is turned off.
            intent.putExtra("PHOTO_SELECT_POSITION", 0);
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(0,0);
        }

    }

    /**
     * 提交修改打卡一步
     */
    private void submitClock(ContainsEmojiEditText remarkEdit,AttendanceClockShiftDTOBean.AttendanceClockShiftDTOListBean updateBean) {
        // When not logged in, the login screen is opened and locating starts again; nothing is
        // submitted until the user confirms again.
        if(SiwuPersonHelper.isLogin(getActivity())){
            // A non-empty images list means a photo was taken in this dialog, and its upload must
            // have finished before the record can be posted.
            if(images != null && images.size() >0){
                submitWithImages(remarkEdit,updateBean);
            }else{
                // A null builder tells postClock that no new photo was uploaded.
                postClock(remarkEdit.getText().toString().trim(),updateBean,null);
            }
        }else{
            SiwuPersonHelper.toLogin(getActivity());
            startLocating();
        }
    }

    /**
     * 含图片提交修改时
     */
    private void submitWithImages(ContainsEmojiEditText remarkEdit,AttendanceClockShiftDTOBean.AttendanceClockShiftDTOListBean updateBean) {
        // If the upload is still running or has failed, uploadFinished is false and only a toast
        // is shown; the dialog stays open.
        if (uploadFinished) {
            ArrayList<SingleImage> uploadedImages = getUploadedImages();
            StringBuilder builder = new StringBuilder();
            // Uploaded paths are joined with '|'; for example, p1 and p2 give "p1|p2". With the
            // single photo this class keeps, no separator is added.
            int length = uploadedImages.size();
            for (int i = 0; i < length; i++) {
                builder.append(uploadedImages.get(i).getUploadedPath());
                if (i < length - 1) {
                    builder.append("|");
                }
            }
            postClock(remarkEdit.getText().toString().trim(),updateBean,builder);
        } else {
            showToast(getActivity().getString(R.string.upload_not_finished));
        }
    }
    /**
     * 获得已上传完的图片
     */
    public ArrayList<SingleImage> getUploadedImages() {
        // An image counts only if it has an upload path and is not a default slot.
        ArrayList<SingleImage> uploadedImages = new ArrayList<>();
        for (SingleImage image : images) {
            if (!TextUtils.isEmpty(image.getUploadedPath()) && !image.isShowDefault()) {
                uploadedImages.add(image);
            }
        }
        return uploadedImages;
    }
    /**
     * 启动系统相机
     */
    private void openCamera() {
        // Launches the system camera with request code 66, writing the photo to a file from
        // CameraUtil. Without the camera permission, it asks for it with code 18.
        int perCheck = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
        if (perCheck == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            File file = CameraUtil.createImageFile(getActivity());
            // setFlags replaces the flags set just above, so on N and later the intent carries
            // only the read-grant flag. The output goes through a content URI from ImageUtils
            // rather than a file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, ImageUtils.getUriForFile(getActivity(), file));
            } else if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                if (file != null) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                    Log.i(logTag, "=====file ready to take photo:" + file.getAbsolutePath());
                }
            }
            startActivityForResult(intent, cameraRequestCode);
        } else {
            //申请 相机权限
            requestPermissions(new String[]{Manifest.permission.CAMERA},18);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 17 comes from the confirm button's location request, 18 from openCamera and 19 from
        // onResume.
        switch (requestCode) {
            case 17:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // A granted location permission restarts locating; the pending clock is not
                    // submitted automatically.
                    startLocating();
                } else {
                    TravelPermissionHelper.showPermissionDenied(getActivity());
                }
                break;
            case 18:
                handleCameraPermission(grantResults);
                break;
            case 19:
                // A denied phone-state permission only shows a toast; nothing else in this class
                // depends on the outcome.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    showToast(getActivity().getResources().getString(R.string.qunxianalert1));
                }
                break;
            default:
                break;
        }
    }
    private void handleCameraPermission(int[] grantResults) {
        // Builds the same capture intent as openCamera, without the log line, so any change to one
        // should be mirrored in the other.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            File file = CameraUtil.createImageFile(getActivity());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, ImageUtils.getUriForFile(getActivity(), file));
            } else if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                if (file != null) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                }
            }
            startActivityForResult(intent, cameraRequestCode);
        } else {
            // A denied camera permission leads to a dialog that offers the app settings screen.
            showPermissionDialog();
        }
    }
    private void showPermissionDialog() {

        // The dialog cannot be dismissed by back or by touching outside; only its two buttons
        // close it.
        new AlertDialog.Builder(getActivity()).setCancelable(false)
                .setTitle(getString(R.string.zkml_image_selector_reminder_title))
                .setMessage(getString(R.string.zkml_image_selector_reminder_content))
                .setNegativeButton(getString(R.string.zkml_image_selector_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                }).setPositiveButton(getString(R.string.zkml_image_selector_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
                // The dialog is cancelled before settings opens, so it is gone when the user
                // returns.
                openAppSettings();
            }
        }).show();

    }
    private void openAppSettings() {
        // Opens the system application-details screen for the package URI built below. Only the
        // positive button of the camera-permission dialog reaches this method.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + com.qihoo360.replugin.a.b_2.g());
        intent.setData(uri);
        startActivity(intent);
    }




    /**
     * 提交打卡
     */
    private void postClock(String content,AttendanceClockShiftDTOBean.AttendanceClockShiftDTOListBean item,StringBuilder builder) {
        // Posts a clock or edit record. The same endpoint pair serves both a new punch and an
        // edit; the two differ only in the fields of the item passed in and in the remark and
        // photo.
        if(NetworkUtil2.isNetworkAvailable(getActivity())){
            SharedPreferences preferences = CommonUtils.getSharedPreferences(getActivity(), "user_info_car");
            // The job number and duty come from preferences and are sent as empty strings when
            // they are missing.
            String jobNum = preferences.getString("jobNo", "");
            String duty = preferences.getString("duty", "");
            String deviceId = com.iflytek.mobilex.util.DeviceIdUtils.getDeviceId2(getActivity());
            Map<String, String> params = new HashMap<>();
            params.put("userNumber", jobNum);
            params.put("userPosition", duty);
            // address was set by locating or by the fallback in showClockDialog before the dialog
            // could reach this method.
            params.put("clockLocation", address);
            params.put("clockRemark", content);
            // builder + "" turns a null builder into the four-character text "null". The four
            // branches then pick the photo: newly uploaded paths win; otherwise the record's
            // existing photo is used; otherwise an empty string. For example, an edit with no new
            // picture on a record that has one sends the old photo.
            if(JsonUtils.isEmpty(builder +"") && JsonUtils.isEmpty(item.getClockPhoto()))//修改、打卡都无图片
            {
                params.put("clockPhoto", "");
            }
            else if(JsonUtils.isEmpty(builder +"") && !JsonUtils.isEmpty(item.getClockPhoto()))//修改时，无配图，打卡记录取出来的有配图
            {
                params.put("clockPhoto", item.getClockPhoto());
            }else if(!JsonUtils.isEmpty(builder +"") && JsonUtils.isEmpty(item.getClockPhoto()))//修改时，有配图，打卡记录取出来的没有配图
            {
                params.put("clockPhoto", builder+"");
            }else if(!JsonUtils.isEmpty(builder +"") && !JsonUtils.isEmpty(item.getClockPhoto())) //修改、打卡都有图片
            {
                params.put("clockPhoto", builder+"");
            }
            params.put("clockDevice", deviceId);
            params.put("idGroup", item.getIdGroup());
            params.put("idTimeRule", item.getIdTimeRule());
            params.put("idTimeRuleShift", item.getIdTimeRuleShift());
            params.put("clockType", item.getClockType()+"");
            params.put("reportDate", item.getReportDate());
            // Before the first locating task finishes, both entries are still null and are put
            // into the params as null.
            params.put("longitude", coordinates[0]);
            params.put("latitude", coordinates[1]);
            HttpRequestTask2 requestTask2 = new HttpRequestTask2(getActivity(), null);
            requestTask2.setRequestType(0);
            requestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
                @Override
                public void onComplete(Map<String, Object> datas, Map<String, String> heads) {
                    // Like the list and group callbacks, this drops responses that arrive after the
                    // fragment has been detached.
                    try {
                        if (!isAdded()) {
                            return;
                        }
                        if (datas != null) {
                            String result = (String) datas.get("result");
                            String message = (String) datas.get("message");
                            LogUtils.logLongInfo(logTag, datas.toString());
                            if (!JsonUtils.isEmpty(result) && "success".equals(result)) {
                               // Only a successful post closes the input dialog; on failure it
                               // stays open with the remark and photo kept, so the user can retry.
                               if(infoDialog != null){
                                   infoDialog.dismiss();
                               }
                                // The list is reloaded so the row shows the new clock state; the
                                // success dialog reports the item that was just posted.
                                loadClockList();
                                showSuccessDialog(item);
                            } else {
                                // Unlike the list callback, a failure without a usable message
                                // still shows the system error toast.
                                if(!TextUtils.isEmpty(message) && !TextUtils.equals("null",message)){
                                    CommonUtils.showToast(getActivity(), message);
                                }else{
                                    CommonUtils.showToast(getActivity(), getActivity().getString(R.string.system_error));
                                }
                            }
                        } else {
                            CommonUtils.showToast(getActivity(), getActivity().getString(R.string.system_error));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        CommonUtils.showToast(getActivity(), getActivity().getString(R.string.system_error));
                    }
                }
            });
            LogUtils.logLongInfo(logTag,params.toString());
            if(!CommonUtils.isDriver()){
                requestTask2.execute(ApiUrls.addClockRecordUrl,params);
            }else{
                requestTask2.execute(ApiUrls.driverAddClockRecordUrl,params);
            }
        }else{
            showToast(getActivity().getString(R.string.net_exception_tip));
        }

    }

    @Override
    public void onDestroy() {
        // Open dialogs are dismissed and released, so none of them stays attached to the activity
        // window after the fragment is destroyed.
        super.onDestroy();
        if(infoDialog != null){
            infoDialog.dismiss();
            infoDialog = null;
        }
        if(successDialog != null){
            successDialog.dismiss();
            successDialog = null;
        }
        if(remarkDialog != null){
            remarkDialog.dismiss();
            remarkDialog = null;
        }
    }

    @Override
    public void onComplete(Map<String, Object> datas, Map<String, String> heads) {
        // Handles only the shift-list response that loadClockList requested with this fragment as
        // the callback.
        try {
            if (isAdded()) {
                if (datas != null) {
                    String result = (String) datas.get("result");
                    String message = (String) datas.get("message");
                    String model = (String) datas.get("model");
                    LogUtils.logLongInfo(logTag, datas.toString());
                    if (!JsonUtils.isEmpty(result) && "success".equals(result)) {
                        // model and its attendanceClockShiftDTOList entry are both JSON strings,
                        // and they are parsed in two steps.
                        Map<String, Object> modelMap = JsonUtils.toMap(model);
                        String listBeens = (String) modelMap.get("attendanceClockShiftDTOList");
                        // An empty list string leaves items, the adapter and the list visibility
                        // exactly as they were.
                        if (!JsonUtils.isEmpty(listBeens)) {
                            TypeToken<List<AttendanceClockShiftDTOBean.AttendanceClockShiftDTOListBean>> listBeansToken =
                                    new TypeToken<List<AttendanceClockShiftDTOBean.AttendanceClockShiftDTOListBean>>() {
                                    };
                            // items is cleared before parsing, so if parsing throws, the list is
                            // left empty while the old adapter still holds a reference to it, and
                            // the catch shows the system error toast.
                            items.clear();
                            List<AttendanceClockShiftDTOBean.AttendanceClockShiftDTOListBean> listBeanList = JsonUtils.fromJson(listBeens,listBeansToken);
                            items.addAll(listBeanList);
                            // A new adapter is created for each successful load and gets the same
                            // row listener. An empty result hides the list.
                            if(items != null && items.size() >0){
                                AttendanceClockAdapter adapter = new AttendanceClockAdapter(getActivity(), items,itemClickListener);
                                listView.setAdapter(adapter);
                                listView.setVisibility(View.VISIBLE);
                            }else{
                                listView.setVisibility(View.GONE);
                            }
                        }
                    }else{
                        // A failed result with an empty or literal "null" message is ignored
                        // without any toast.
                        if(!TextUtils.isEmpty(message) && !TextUtils.equals("null",message)){
                            CommonUtils.showToast(getActivity(), message);
                        }
                    }
                } else {
                    CommonUtils.showToast(getActivity(), getActivity().getString(R.string.system_error));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.showToast(getActivity(), getActivity().getString(R.string.system_error));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the camera request with RESULT_OK is handled; a cancelled capture leaves images and
        // the preview unchanged.
        if (cameraRequestCode == requestCode && resultCode == Activity.RESULT_OK) {
            if (!TextUtils.isEmpty(CameraUtil.cameraPath)) {
                // The upload starts before the preview loads. Both use the currently open clock
                // dialog through infoDialogView and picImage.
                addAndUploadImage(infoDialogView);
                Glide.with(getActivity()).load(CameraUtil.cameraPath)
                        .placeholder(R.drawable.car_easy_add_loading_icon)
                        .error(R.drawable.car_easy_add_loading_icon)
                        .into(picImage);
            } else {
                Log.i(logTag, "onActivityResult: didn't save to your path");
            }
        }
    }
    private void setUploadListener(View view) {
        // Resets uploadFinished for the new photo and shows the progress view in the given dialog
        // view. It must be called after the photo has been added, because it attaches the listener
        // to images.get(0).
        uploadFinished = false;
        final SquareTextView progressView = (SquareTextView) view.findViewById(R.id.progressbar);
        progressView.setVisibility(View.VISIBLE);
        images.get(0).setProgressListener(new SingleImage.ProgressListener() {
            @Override
            public void onProgress(final long total, final long current, boolean isDone) {
                if (isAdded()) {
                    // Progress callbacks can arrive off the main thread, so each update is posted
                    // to the UI thread, and only while the fragment is still added.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (progressView != null) {
                                progressView.setVisibility(View.VISIBLE);
                                progressView.setText(percentFormat.format((double) current / (double) total));
                            }
                        }
                    });
                }
            }

            @Override
            public void success(String currImageUploadPath) {
                if (isAdded()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (progressView != null) {
                                progressView.setVisibility(View.GONE);
                                // uploadFinished becomes true only here; after a failure it stays
                                // false, and confirming shows the upload-not-finished toast.
                                uploadFinished = true;
                            }
                        }
                    });
                }
            }

            @Override
            public void fail(final String errorInfo) {
                if (isAdded()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (progressView != null) {
                                // The error text replaces the percentage in the progress view and
                                // stays visible until another photo is taken.
                                progressView.setText(errorInfo);
                                progressView.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            }
        });
    }

    private void addAndUploadImage(View infoDialogView) {
        // The new photo replaces any earlier one. The order clear, add, attach listener, create
        // uploader, upload is needed because the listener and the uploader both read images.
        images.clear();
        SingleImage singleImage = new SingleImage(CameraUtil.cameraPath, false);
        ArrayList<SingleImage> singleImages = new ArrayList<>();
        singleImages.add(singleImage);
        images.addAll(singleImages);
        setUploadListener(infoDialogView);
        // A new uploader is created for each photo and is given the full upload URL built by
        // HttpUtils.
        uploader = new ImageUploader(getActivity(), HttpUtils.getFullUrl(ApiUrls.uploadImageUrl));
        uploader.setImages(images);
        uploader.uploadAll();
    }
}
