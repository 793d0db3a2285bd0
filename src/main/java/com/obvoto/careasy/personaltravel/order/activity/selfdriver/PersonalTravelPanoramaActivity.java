/*
 * Shows a street-level panorama for the car's position, or for the user's current position when
 * there is no car position, under a title taken from the passed name. onCreate reads the three
 * extras, sets the title, then checks four runtime permissions. loadPanorama runs at once when
 * nothing is denied or the system is older than Android 6.0; otherwise it runs later from
 * onRequestPermissionsResult. panoramaView is assigned only inside loadPanorama, so each lifecycle
 * hook checks it for null before forwarding resume, pause or destroy to it.
 */
package com.obvoto.careasy.personaltravel.order.activity.selfdriver;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.lbsapi.panoramaview.PanoramaView;
import com.baidu.lbsapi.panoramaview.PanoramaViewListener;
import com.baidu.mapapi.model.LatLng;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.personaltravel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:显示车辆所在点（无车辆坐标时为当前点）的全景图
 */

public class PersonalTravelPanoramaActivity extends BaseActivity {
    private PanoramaView panoramaView;
    private LatLng currentPoint;
    private LatLng carPoint;
    private String currentName;
    /**
     * Launches the screen with both points as Parcelable extras and the name as a string, under
     * the keys that checkPermissionsAndLoad reads back. Either point may be null.
     */
    public static void start(Context context,LatLng currentPoint,LatLng carPoint,String name) {
        Intent intent = new Intent(context, PersonalTravelPanoramaActivity.class);
        intent.putExtra("currentName",name);
        intent.putExtra("currentPoint",currentPoint);
        intent.putExtra("carPoint",carPoint);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_travel_order_cart_easy_self_line_panorama);
        checkPermissionsAndLoad();
    }

    private void checkPermissionsAndLoad() {
        Intent intent = getIntent();
        // With no intent nothing is read, no title is bound and no panorama is loaded.
        if (intent != null) {
            currentPoint = intent.getParcelableExtra("currentPoint");
            carPoint = intent.getParcelableExtra("carPoint");
            currentName = intent.getStringExtra("currentName");
            setupTitle();
            List<String> permissionList = new ArrayList<>();
            permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
            permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            permissionList.add(Manifest.permission.READ_PHONE_STATE);
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

            String[] permissions = new String[permissionList.size()];
            permissionList.toArray(permissions);
            // Runtime permission checks exist only from Android 6.0 (M). Older versions grant
            // permissions at install, so the panorama loads directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                List<String> permissionLists = new ArrayList<>();
                // Only denied permissions are collected. If location is granted but phone state
                // and storage are denied, the request asks for just those two.
                for (String permission : permissions) {
                    int checkPermission = checkSelfPermission(permission);
                    if (checkPermission == PackageManager.PERMISSION_DENIED) {
                        permissionLists.add(permission);
                    }
                }
                if (permissionLists.size() == 0) {
                    loadPanorama();
                } else {
                    String[] newPermissions = new String[permissionLists.size()];
                    permissionLists.toArray(newPermissions);
                    // Request code 99 must match the check in onRequestPermissionsResult.
                    requestPermissions(newPermissions, 99);
                }

            } else {
                loadPanorama();
            }
        }
    }

    private void setupTitle() {
        ActionBarTitleHelper cl = new ActionBarTitleHelper();
        String titleName;
        // When JsonUtils.isEmpty reports the passed name as empty, the generic panorama title
        // string is shown instead.
        if(!JsonUtils.isEmpty(currentName)){
            titleName = currentName;
        }else{
            titleName = getString(R.string.green_travel_panorama);
        }
        cl.bindTitleBar(this, titleName);
    }

    private void loadPanorama() {

        panoramaView = (PanoramaView) findViewById(R.id.panorama);
        panoramaView.setPanoramaImageLevel(PanoramaView.ImageDefinition.ImageDefinitionHigh);

        // The car point is used when it is present and its longitude and latitude strings are
        // non-empty. Otherwise the current point is used. If both are null, setPanorama is never
        // called and the view shows no location.
        if (carPoint != null) {
            String lng = StringDisplayUtil.nullToEmpty(String.valueOf(carPoint.longitude));
            String lat = StringDisplayUtil.nullToEmpty(String.valueOf(carPoint.latitude));
            if (TextUtils.isEmpty(lng) || TextUtils.isEmpty(lat)) {
                if (currentPoint != null) {
                    // setPanorama takes longitude first, then latitude.
                    panoramaView.setPanorama(currentPoint.longitude, currentPoint.latitude);
                }
            } else {
                panoramaView.setPanorama(carPoint.longitude, carPoint.latitude);
            }
        } else {
            if (currentPoint != null) {
                panoramaView.setPanorama(currentPoint.longitude, currentPoint.latitude);
            }
        }


        // The listener is attached after setPanorama, and every callback body is empty. Load
        // success, failure, marker clicks and moves therefore change nothing on screen.
        panoramaView.setPanoramaViewListener(new PanoramaViewListener() {
            @Override
            public void onLoadPanoramaBegin() {
                //全景图开始加载时回调
            }

            @Override
            public void onLoadPanoramaEnd(String jsonStr) {
                //全景图加载完成时回调

            }

            @Override
            public void onLoadPanoramaError(String error) {
                //全景图加载失败时回调
            }

            @Override
            public void onDescriptionLoadEnd(String error) {
            }

            @Override
            public void onMessage(String s, int i) {
                //其余消息处理
            }

            @Override
            public void onCustomMarkerClick(String key) {
                //点击自定义Marker时回调
            }

            @Override
            public void onMoveStart() {
                //开始移动时回调
            }

            @Override
            public void onMoveEnd() {
                //移动结束时回调
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // isGranted starts true, so a result for any request code other than 99 also calls
        // loadPanorama. For code 99, a single entry that is not granted blocks loading, and the
        // screen stays without a panorama.
        boolean isGranted = true;
        if (requestCode == 99) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    isGranted = false;
                }
            }
        }
        if (isGranted) {
            loadPanorama();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        // Resume is forwarded before the activity's own resume and pause before its own pause. The
        // null checks cover the time before permissions are granted, when the view was never
        // bound.
        if (panoramaView != null) {
            panoramaView.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (panoramaView != null) {
            panoramaView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Releases the panorama view before the activity's own teardown.
        if (panoramaView != null) {
            panoramaView.destroy();
        }
        super.onDestroy();
    }

}
