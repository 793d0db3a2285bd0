/*
 * Shows a Baidu street panorama for a point that a caller passes in through start(). onCreate sets
 * the layout and calls startPanorama, which reads the points and name from the intent and sets the
 * title. On Android M and above it asks only for those of four permissions not yet granted. The
 * panorama is then set up either at once or from onRequestPermissionsResult. The car point is
 * preferred over the current point. panoramaView stays null until initPanorama runs, so the
 * lifecycle methods check it before forwarding onResume, onPause and destroy.
 */
package com.obvoto.careasy.order.gw.activity;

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
import com.obvoto.careasy.R;

import java.util.ArrayList;
import java.util.List;

public class GreenTravelPanoramaActivity extends BaseActivity {

    private PanoramaView panoramaView;

    private LatLng currentPoint;
    private LatLng carPoint;
    private String currentName;


    /**
     * The extra keys must match those read in startPanorama; a null name makes the title fall back
     * to the default string.
     */
    public static void start(Context ctx, LatLng currentPoint, LatLng carPoint, String currentName) {
        Intent intent = new Intent(ctx, GreenTravelPanoramaActivity.class);
        intent.putExtra("currentName", currentName);
        intent.putExtra("currentPoint", currentPoint);
        intent.putExtra("carPoint", carPoint);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain R.id.panorama, which initPanorama looks up.
        setContentView(R.layout.order_cart_easy_bus_line_panorama);
        startPanorama();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /*读取参数并申请定位等权限*/
    private void startPanorama() {
        Intent intent = getIntent();
        // With no intent nothing is read, no title is set and the panorama is never shown.
        if (null != intent) {
            currentPoint = intent.getParcelableExtra("currentPoint");
            carPoint = intent.getParcelableExtra("carPoint");
            currentName = intent.getStringExtra("currentName");
            initTitle();

            List<String> permissions = new ArrayList<String>();
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            permissions.add(Manifest.permission.READ_PHONE_STATE);
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            final String[] permission = new String[permissions.size()];
            for (int i = 0; i < permissions.size(); i++) {
                permission[i] = permissions.get(i);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                List<String> persimmions = new ArrayList<>();
                for (String aPermission : permission) {
                    int checkSelfPermission = checkSelfPermission(aPermission);
                    // -1 is PackageManager.PERMISSION_DENIED, so only permissions not yet granted
                    // are collected.
                    if (checkSelfPermission == -1) {
                        persimmions.add(aPermission);
                    }
                }
                // When all are already granted the panorama starts at once; otherwise only the
                // missing ones are requested with code 99, and setup waits for
                // onRequestPermissionsResult.
                if (persimmions.size() == 0) {
                    initPanorama();
                } else {
                    String[] requestPermissions = new String[persimmions.size()];
                    persimmions.toArray(requestPermissions);
                    requestPermissions(requestPermissions, 99);
                }
            } else {
                // Below Android M permissions are granted at install time, so no request is made.
                initPanorama();
            }
        }
    }

    private void initTitle() {
        new ActionBarTitleHelper().bindTitleBar(this, JsonUtils.isNullOrEmpty(currentName) ? getString(R.string.green_travel_panorama) : currentName);
    }

    private void initPanorama() {
        panoramaView = (PanoramaView) findViewById(R.id.panorama);
        panoramaView.setPanoramaImageLevel(PanoramaView.ImageDefinition.ImageDefinitionHigh);
        // If carPoint is non-null its coordinates are shown; if it is null the current point is
        // used, and if both are null no location is set.
        if (carPoint != null) {
            String carLongitude = StringDisplayUtil.nullToEmpty(String.valueOf(carPoint.longitude));
            String carLatitude = StringDisplayUtil.nullToEmpty(String.valueOf(carPoint.latitude));
            if (!TextUtils.isEmpty(carLongitude) && !TextUtils.isEmpty(carLatitude)) {
                // setPanorama takes longitude first, then latitude.
                panoramaView.setPanorama(carPoint.longitude, carPoint.latitude);
            } else {
                if (currentPoint != null) {
                    panoramaView.setPanorama(currentPoint.longitude, currentPoint.latitude);
                }
            }

        } else {
            if (currentPoint != null) {
                panoramaView.setPanorama(currentPoint.longitude, currentPoint.latitude);
            }
        }
        // Every callback is empty, so load progress, messages and errors have no effect on the
        // screen.
        panoramaView.setPanoramaViewListener(new PanoramaViewListener() {

            @Override
            public void onLoadPanoramaBegin() {
            }

            @Override
            public void onLoadPanoramaEnd(String arg0) {
            }

            @Override
            public void onDescriptionLoadEnd(String arg0) {
            }

            @Override
            public void onLoadPanoramaError(String arg0) {
            }

            @Override
            public void onMessage(String arg0, int arg1) {
            }

            @Override
            public void onCustomMarkerClick(String arg0) {
            }

            @Override
            public void onMoveStart() {
            }

            @Override
            public void onMoveEnd() {
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The flag starts true and is cleared only by a denied entry under request code 99. Any
        // other code, or an empty result array, leaves it true, so initPanorama still runs.
        boolean granted = true;
        if (requestCode == 99) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
        }
        if (granted) {
            initPanorama();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 调用全景控件的onResume
     */
    @Override
    protected void onResume() {
        // panoramaView is null until initPanorama has run, for example while the permission dialog
        // is showing or after a denial.
        if (panoramaView != null) {
            panoramaView.onResume();
        }
        super.onResume();
    }

    /**
     * 调用全景控件的onPause
     */

    @Override
    protected void onPause() {
        if (panoramaView != null) {
            panoramaView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (panoramaView != null) {
            // Releases the panorama view's resources before the activity itself is destroyed.
            panoramaView.destroy();
        }
        super.onDestroy();
    }
}
