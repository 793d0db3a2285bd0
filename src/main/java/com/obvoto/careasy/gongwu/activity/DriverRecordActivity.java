/*
 * Shows one driver's record. The driver id passed in by start is sent to a driver-info endpoint,
 * and the nested JSON reply fills the avatar, name, score, driving age, organisation, licence
 * fields and two photo grids. onCreate must read the intent extras and look up every view before
 * the request goes out, because the callback writes straight into those views and the request
 * needs the id. The call and SMS buttons get listeners only after a successful reply, since both
 * read the phone number from that reply. removeEmptyImages filters each photo list before the list
 * reaches its grid adapter.
 */
package com.obvoto.careasy.gongwu.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.driverstatus.R;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.adapter.ImagePreviewAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ImageDetailBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;
import com.obvoto.careasy.baselib.view.CircleTransform;
import com.obvoto.careasy.baselib.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DriverRecordActivity extends BaseActivity {
    /**
     * 驾驶员编号
     */
    private String driverId;
    /**
     * 驾驶员姓名
     */
    private String driverName;

    private ImageView avatarView;
    private TextView driverNameView;
    private ImageView phoneButton;
    private ImageView messageButton;
    private TextView scoreView;
    private TextView ageView;
    private TextView organView;
    private TextView carTypeView;
    private TextView licenseNoView;
    private NoScrollGridView idCardPicGrid;
    private NoScrollGridView drivingLicensePicGrid;
    /**
     * Photo lists for the two grids. Parsed entries from the reply are appended here, then the
     * field is replaced by the list that removeEmptyImages returns, and that list is the one
     * handed to the adapter.
     */
    private List<ImageDetailBean> idCardPics = new ArrayList<>();
    private List<ImageDetailBean> drivingLicensePics = new ArrayList<>();
    private TextView firstCardView;
    private TextView canDriveCarView;

    /**
     * The extra keys "mDriverName" and "mDriverId" must match the ones readIntentExtras reads, or
     * the request is sent with a null driverId.
     */
    public static void start(Context context, String driverName, String driverId) {
        Intent intent = new Intent(context, DriverRecordActivity.class);
        intent.putExtra("mDriverName", driverName);
        intent.putExtra("mDriverId", driverId);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.driverstatus_car_easy_driverrecord_layout);
        // The order matters here. readIntentExtras must run before loadDriverInfo, which sends
        // driverId. initViews must also run before it, because the response callback sets text and
        // listeners on those views.
        initTitleBar();
        readIntentExtras();
        initViews();
        loadDriverInfo(driverId);
    }

    private void initTitleBar() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this, getString(R.string.driver_record));
    }

    private void initViews() {
        avatarView = (ImageView) findViewById(R.id.driver_img_iv);
        driverNameView = (TextView) findViewById(R.id.tv_driverName);
        phoneButton = (ImageView) findViewById(R.id.tv_phoneImg);
        messageButton = (ImageView) findViewById(R.id.tv_messageImg);
        scoreView = (TextView) findViewById(R.id.tv_score);
        ageView = (TextView) findViewById(R.id.tv_driverAge);
        organView = (TextView) findViewById(R.id.tv_fromOrgan);
        carTypeView = (TextView) findViewById(R.id.tv_cardo);
        licenseNoView = (TextView) findViewById(R.id.tv_drivernoe);
        firstCardView = (TextView) findViewById(R.id.tv_firstcard);
        canDriveCarView = (TextView) findViewById(R.id.tv_candrivercar);
        idCardPicGrid = (NoScrollGridView) findViewById(R.id.picgridView_shenfenpic);
        drivingLicensePicGrid = (NoScrollGridView) findViewById(R.id.picgridView_drivercardpic);
    }

    /**
     * 获取intent中的信息
     */
    private void readIntentExtras() {
        // Both values are null if the activity was started without the extras that start puts in.
        driverName = this.getIntent().getStringExtra("mDriverName");
        driverId = this.getIntent().getStringExtra("mDriverId");
    }

    /**
     * 获取驾驶员信息
     */
    private void loadDriverInfo(String driverId) {
        // The request carries a single parameter, driverId, and it is put in even when it is null.
        Map<String, String> driverInfoMap = new HashMap<>();
        driverInfoMap.put("driverId", driverId);
        HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(this, null);
        // The same settings are used by the status screen's request.
        httpRequestTask2.setLoadingType(0);
        httpRequestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onRequestComplete(Map<String, Object> stringObjectMap, Map<String, String> stringStringMap) {

                try {
                    // A missing or non-string "result" throws here, and the catch below turns that
                    // into the system-error toast.
                    String result = (String) stringObjectMap.get("result");
                    if (result.equals("success")) {
                        // The reply is nested. "model" is a JSON string whose "driverDataInfo"
                        // entry is itself a JSON string, so it is parsed twice. Every field is
                        // cast to String, so any non-string value ends in the catch.
                        String obj = stringObjectMap.get("model").toString();
                        Map<String, Object> map = JsonUtils.jsonToMap(obj);
                        String object = (String) map.get("driverDataInfo");
                        Map<String, Object> dataMap = JsonUtils.jsonToMap(object);
                        String idCardNo = (String) dataMap.get("idCardNo"); //身份证号
                        String driveNo = (String) dataMap.get("driveNo"); //驾照号
                        final String phone = (String) dataMap.get("phone");
                        String driveAge = (String) dataMap.get("driveAge");
                        String certificateGainDate = (String) dataMap.get("certificateGainDate"); //初次领证日期
                        String avatarUrl = (String) dataMap.get("avatarUrl");
                        String driveCarType = (String) dataMap.get("driveCarType"); //准驾车型
                        String organName = (String) dataMap.get("organName");
                        String driverScore = (String) dataMap.get("driverScore");
                        String driverName = (String) dataMap.get("driverName");

                        // An empty or literal "null" avatarUrl is swapped for an empty string. The
                        // placeholder and the error image use the same drawable. The picture is
                        // centre-cropped and made round by CircleTransform, and RESULT caches the
                        // transformed image on disk rather than the source.
                        Glide.with(DriverRecordActivity.this)
                                .load((!TextUtils.isEmpty(avatarUrl) && !"null".equals(avatarUrl)) ? avatarUrl : "")
                                .placeholder(R.drawable.car_easy_menu_img_about_normal)
                                .error(R.drawable.car_easy_menu_img_about_normal)
                                .centerCrop()
                                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                                .transform(new CircleTransform(DriverRecordActivity.this))
                                .into(avatarView);
                        driverNameView.setText(StringDisplayUtil.nullToDash(driverName));
                        // A missing or empty score is shown as "0" instead of a blank.
                        driverScore = StringDisplayUtil.nullToEmpty(driverScore);
                        if (!TextUtils.isEmpty(driverScore)) {
                            scoreView.setText(driverScore);
                        } else {
                            scoreView.setText("0");
                        }
                        // The driving age is parsed as an integer and formatted with the
                        // calendar_year string. For example, "7" is passed as 7, and an empty
                        // value as 0. A non-numeric age throws, which skips every later step,
                        // including the button listeners.
                        driveAge = StringDisplayUtil.nullToEmpty(driveAge);
                        if (!TextUtils.isEmpty(driveAge)) {
                            ageView.setText(String.format(getString(R.string.calendar_year), Integer.parseInt(driveAge)));
                        } else {
                            ageView.setText(String.format(getString(R.string.calendar_year), 0));
                        }
                        organView.setText(StringDisplayUtil.nullToDash(organName));
                        carTypeView.setText(StringDisplayUtil.nullToDash(idCardNo));
                        licenseNoView.setText(StringDisplayUtil.nullToDash(driveNo));
                        firstCardView.setText(StringDisplayUtil.nullToDash(DateUtils.formatDate(certificateGainDate)));
                        canDriveCarView.setText(StringDisplayUtil.nullToDash(driveCarType));


                        //读取身份证照片
                        String idCardPicList = (String) dataMap.get("idCardPicList");
                        // The ID-card photo list arrives as a JSON array string and is parsed into
                        // ImageDetailBean objects. Only a non-empty result is appended.
                        List<ImageDetailBean> idCardPicLists = JsonUtils.fromJson(idCardPicList, new TypeToken<List<ImageDetailBean>>() {
                        });
                        if (idCardPicLists != null && idCardPicLists.size() != 0) {
                            idCardPics.addAll(idCardPicLists);
                        }
                        // The grid is hidden when no entries were parsed. Otherwise it is shown
                        // and gets an adapter over the filtered list.
                        if (idCardPics == null||idCardPics.size()==0) {
                            idCardPicGrid.setVisibility(View.GONE);
                        } else {
                            idCardPicGrid.setVisibility(View.VISIBLE);
                            idCardPics = removeEmptyImages(idCardPics);
                            ImagePreviewAdapter imagePreviewAdapter = new ImagePreviewAdapter(DriverRecordActivity.this, idCardPics, true);
                            idCardPicGrid.setAdapter(imagePreviewAdapter);
                        }

                        //读取行驶证照片
                        String drivingLicensePicList = (String) dataMap.get("drivingLicensePicList");
                        // This handles the driving-licence photos the same way as the ID-card
                        // photos above, using their own list and grid.
                        List<ImageDetailBean> drivingLicensePicLists = JsonUtils.fromJson(drivingLicensePicList, new TypeToken<List<ImageDetailBean>>() {
                        });
                        if (drivingLicensePicLists != null && drivingLicensePicLists.size() != 0) {
                            drivingLicensePics.addAll(drivingLicensePicLists);
                        }
                        if (drivingLicensePics == null||drivingLicensePics.size()==0) {
                            drivingLicensePicGrid.setVisibility(View.GONE);
                        } else {

                            drivingLicensePicGrid.setVisibility(View.VISIBLE);
                            drivingLicensePics = removeEmptyImages(drivingLicensePics);
                            ImagePreviewAdapter imagePreviewAdapter = new ImagePreviewAdapter(DriverRecordActivity.this, drivingLicensePics, true);
                            drivingLicensePicGrid.setAdapter(imagePreviewAdapter);
                        }


                        //点击打电话
                        phoneButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The phone value is captured from this reply. An empty number
                                // shows the emptyphne toast, a number rejected by
                                // JsonUtils.isValidPhone shows the phone_11 toast, and only a
                                // number that passes both checks opens the dialer.
                                if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(phone))) {
                                    if (JsonUtils.isValidPhone(phone)) {
                                        // ACTION_DIAL opens the dialer with the number filled in
                                        // and does not place the call itself.
                                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    } else {
                                        ToastHelper.getInstance().showToast(DriverRecordActivity.this, getResources().getString(R.string.phone_11));
                                    }
                                } else {
                                    ToastHelper.getInstance().showToast(DriverRecordActivity.this, getResources().getString(R.string.emptyphne));
                                }
                            }
                        });

                        //点击发短信
                        messageButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // This uses the same two checks as the call button. A valid number
                                // opens a messaging app through ACTION_SENDTO with an smsto: URI.
                                if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(phone))) {
                                    if (JsonUtils.isValidPhone(phone)) {
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_SENDTO);
                                        intent.setData(Uri.parse("smsto:" + phone));
                                        startActivity(intent);
                                    } else {
                                        ToastHelper.getInstance().showToast(DriverRecordActivity.this, getResources().getString(R.string.phone_11));
                                    }
                                } else {
                                    ToastHelper.getInstance().showToast(DriverRecordActivity.this, getResources().getString(R.string.emptyphne));
                                }

                            }
                        });

                    } else {
                        // A non-success reply shows the server's own message text.
                        showToast(stringObjectMap.get("message").toString());
                    }
                }catch (Exception e){
                    // Any parse or cast failure in the block above lands here. Fields already set
                    // keep their values, and the user sees the system-error toast.
                    e.printStackTrace();
                    showToast(getString(R.string.system_error));
                }


            }
        });
        // isNewApi chooses between two endpoints. Both are sent the same driverId map.
        if (CommonUtils.isNewApi()) {
            httpRequestTask2.execute(ApiUrls.driverDataInfoUrl, driverInfoMap);
        } else {
            httpRequestTask2.execute(ApiUrls.driverArchivesUrl, driverInfoMap);
        }
    }


    /**
     * 将没有图片的对象剔除
     */
    private List<ImageDetailBean> removeEmptyImages(List<ImageDetailBean> list) {
        // Entries whose image URL is empty or the literal "null" are removed in place through the
        // iterator, which avoids a ConcurrentModificationException. The same list object is
        // returned. For example, URLs ["a", "", "null"] leave ["a"].
        Iterator<ImageDetailBean> iterator = list.iterator();
        while (iterator.hasNext()) {
            ImageDetailBean imageDetailBean = iterator.next();
            if (TextUtils.isEmpty(imageDetailBean.getImgUrl()) || "null".equals(imageDetailBean.getImgUrl())) {
                iterator.remove();
            }
        }
        return list;
    }
}
