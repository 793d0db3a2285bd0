/*
 * Lets the user build or edit a bus route as an ordered list of stops, each picked on a location
 * search screen. In create mode the list starts with two blank stops. Choosing the first stop
 * starts GPS tracking, and the points go into trackPoints through onLocation. Choosing the last
 * stop stops the tracking. In modify mode the stops and track are loaded from the server first.
 * siteList is shared with the adapter, and selectedSiteIndex carries the tapped row into
 * onActivityResult. The two buttons either post a preview bean over EventBus or validate the route
 * and send it to the create or update endpoint.
 */
package com.obvoto.careasy.scheduledbusroute.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.NewSearchLocationActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.scheduledbusroute.R;
import com.obvoto.careasy.scheduledbusroute.adapter.BusRouteSiteListAdapter;
import com.obvoto.careasy.scheduledbusroute.api.OrganLineStoreUrls;
import com.obvoto.careasy.scheduledbusroute.bean.BusRouteBean;
import com.obvoto.careasy.scheduledbusroute.bean.BusRouteLineBean;
import com.obvoto.careasy.scheduledbusroute.bean.BusRouteSiteBean;
import com.obvoto.careasy.scheduledbusroute.bean.BusRouteUpdateBean;
import com.obvoto.careasy.scheduledbusroute.model.TrackLocationManager;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddRouteActivity extends BaseActivity implements View.OnClickListener, TrackLocationManager.LocationCallback {

   private RecyclerView siteRecycler;
   private BusRouteSiteListAdapter siteAdapter;
   /**
    * The adapter is built on this same list object, so loadRouteDetail clears and refills it in
    * place rather than replacing it.
    */
   private List<BusRouteSiteBean> siteList = new ArrayList<>();
   private String routeName;
   /**
    * Stays -1 until a row is tapped; onActivityResult writes the returned location into the stop
    * at this index.
    */
   private int selectedSiteIndex = -1;
   private ConstraintLayout optionLayout;
   private Button negativeButton;
   private Button positiveButton;
   private TextView addSiteText;
   private String lineStoreId;
   /**
    * Set only by a successful loadRouteDetail; the modify branch of buildRouteBean fills and
    * reuses this object.
    */
   private BusRouteBean routeBean;
   private boolean isModify = false;  // 是否是编辑模式
   private TrackLocationManager trackLocationManager;
   /**
    * Filled either by onLocation while tracking or by the loaded route in modify mode.
    */
   private List<BusRouteLineBean> trackPoints = new ArrayList<>();

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.bus_route_add_route_activity);
      // Must run first: setupTitleBar needs routeName and initViews needs isModify.
      readIntentExtras();
      setupTitleBar();
      initViews();
      if (isModify) {
         addSiteText.setText(R.string.bus_route_modify_site);
         loadRouteDetail();
      }
   }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the location manager when the screen closes mid-route; in modify mode the call
        // returns at once.
        stopTracking();
    }

    @Override
   public void onBackPressed() {
      // Leaving needs confirmation; only onConfirm calls the real back handling, and cancel keeps
      // the user here.
      showMessageDialog(getString(R.string.bus_route_add_route_page_back_hint), getString(R.string.confirm), getString(R.string.cancel), new MessageDialogListener() {
         @Override
         public void onConfirm() {
            AddRouteActivity.super.onBackPressed();
         }

         @Override
         public void onCancel() {

         }
      });
   }

   @Override
   protected void onStart() {
      super.onStart();
   }

   @Override
   protected void onStop() {
      super.onStop();
   }

   private void readIntentExtras() {
      Intent intent = getIntent();
      routeName = intent.getStringExtra("route_name");
      lineStoreId = intent.getStringExtra("line_store_id");
      isModify = intent.getBooleanExtra("is_modify", false);
   }

   private void setupTitleBar() {
      new ActionBarTitleHelper().bindTitleBar(this, routeName);
   }

   private void initViews() {
      siteRecycler = findViewById(R.id.site_recycler);
      optionLayout = findViewById(R.id.option_cl);
      negativeButton = findViewById(R.id.negative_btn);
      positiveButton = findViewById(R.id.positive_btn);
      addSiteText = findViewById(R.id.add_site_tv);
      GradientDrawable shape = DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE, getResources().getColor(R.color.trans), DensityUtils.dpToPx(this, 5f), DensityUtils.dpToPx(this, 1f), getResources().getColor(R.color.divide_color));
      negativeButton.setBackground(shape);
      GradientDrawable shape1 = DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE, getResources().getColor(R.color.c5), DensityUtils.dpToPx(this, 5f),0, Color.TRANSPARENT);
      positiveButton.setBackground(shape1);
      negativeButton.setOnClickListener(this);
      positiveButton.setOnClickListener(this);
      // A new route starts with two empty stops, the start and the end.
      if (!isModify) {
         BusRouteSiteBean site = new BusRouteSiteBean();
         site.setSiteName("");
         BusRouteSiteBean site1 = new BusRouteSiteBean();
         site1.setSiteName("");
         siteList.add(site);
         siteList.add(site1);
      }
      siteAdapter = new BusRouteSiteListAdapter(this, siteList);
      siteAdapter.setListener(new BusRouteSiteListAdapter.OnSiteClickListener() {
         @Override
         public void onSiteClick(int position) {
            selectedSiteIndex = position;
            String siteDes;
            // The label depends on position: 0 is the start, the last row is the end, any other is
            // numbered from one, so position 2 shows as stop 3.
            if (position == 0) {
               siteDes = getString(R.string.start_address);
            } else if (position == siteAdapter.getItemCount() - 1 && position != 0) {
               siteDes = getString(R.string.end_address);
               BusRouteSiteBean startSite = siteAdapter.getSite(0);
               if (startSite == null || JsonUtils.isEmpty(startSite.getLatitude()) || JsonUtils.isEmpty(startSite.getLongitude())) {
                  CommonUtils.showToastRes(AddRouteActivity.this, R.string.bus_route_start_site_empty);
                  return;
               }
            } else {
               siteDes = getString(R.string.bus_route_site_format, position + 1);
            }
            BusRouteSiteBean site = siteAdapter.getSite(position);
            Intent searchPlaceIntent = new Intent(AddRouteActivity.this, NewSearchLocationActivity.class);
            searchPlaceIntent.putExtra("bus_route_site", siteDes);
            searchPlaceIntent.putExtra("bus_route_select_site", true);
            // A stop that already has coordinates passes them as a LatLng so the search screen can
            // open there; a parse failure only logs, and the screen opens without them.
            if (site != null && !JsonUtils.isEmpty(site.getLatitude()) && !JsonUtils.isEmpty(site.getLongitude())) {
               try {
                  double Lng = Double.parseDouble(site.getLongitude());
                  double Lat = Double.parseDouble(site.getLatitude());
                  LatLng locationLag = new LatLng(Lat, Lng);
                  searchPlaceIntent.putExtra("locationLag", locationLag);
               } catch (NumberFormatException  e) {
                  e.printStackTrace();
               }
            }
            // Request code 9 is the one onActivityResult matches.
            startActivityForResult(searchPlaceIntent, 9);
         }
      });
      siteRecycler.setAdapter(siteAdapter);
      trackLocationManager = new TrackLocationManager(this);
      trackLocationManager.setLocationCallback(this);
   }

   @Override
   public void onClick(View v) {
      // Preview: the bean is posted sticky so the preview screen can still read it after it has
      // started. With submit false, validateSites can't fail.
      if (v.getId() == R.id.negative_btn) {
         RoutePreviewActivity.startPreview(this, null, true);
         BusRouteBean submit = buildRouteBean(false);
         EventBus.getDefault().postSticky(submit);
      } else if (v.getId() == R.id.positive_btn) {
         // The end stop is checked first so a missing end gets its own message before the general
         // stop check.
         BusRouteSiteBean endSite = siteAdapter.getSite(siteAdapter.getItemCount() - 1);
         if (endSite == null || JsonUtils.isEmpty(endSite.getLatitude()) || JsonUtils.isEmpty(endSite.getLongitude()) || endSite.getSiteName() == null || endSite.getSiteName().isEmpty()) {
            showMessageDialog(getString(R.string.bus_route_end_site_empty), getString(R.string.i_know), "", null);
            return;
         }

         BusRouteBean submit = buildRouteBean(true);
         if (submit == null) {
            return;
         }
         submitRoute(submit);
      }
   }

   /**
    * Create mode builds a new bean from the user_info_car preferences. Modify mode reuses the
    * loaded routeBean and drops the track list on submit, keeping it only for the preview. Returns
    * null when validation fails.
    */
   private BusRouteBean buildRouteBean(boolean submit) {
      if (!isModify) {
         SharedPreferences shared = CommonUtils.getPreferences(this, "user_info_car");
         String organId = shared.getString("organid", "");
         String createUserId = shared.getString("userid", "");
         String createUserName = shared.getString("applyUserRealName", "");
         BusRouteBean routeBean = new BusRouteBean();
         routeBean.setOrganId(organId);
         routeBean.setCreateUserId(createUserId);
         routeBean.setCreateUserName(createUserName);
         routeBean.setLineStoreName(routeName);
         if (validateSites(submit)) {
            return null;
         }
         routeBean.setOrganSiteStoreList(siteList);
         routeBean.setOrganLineTrackStoreList(trackPoints);
         return routeBean;
      } else {
         if (validateSites(submit)) {
            return null;
         }
         routeBean.setOrganSiteStoreList(siteList);
         if (submit) {
            routeBean.setOrganLineTrackStoreList(null);
         } else {
            routeBean.setOrganLineTrackStoreList(trackPoints);
         }
         return routeBean;
      }
   }

   /**
    * Returns true when the route is invalid. Each stop it passes gets sort set to its list index.
    * For three stops with stop 1 lacking a latitude on submit, stop 0 gets sort 0 and the loop
    * stops, leaving stop 2's old sort.
    */
   private boolean validateSites(boolean submit) {
      for (int i = 0; i < siteList.size(); i++) {
         BusRouteSiteBean site = siteList.get(i);
         if ((submit && (JsonUtils.isEmpty(site.getLatitude()) || JsonUtils.isEmpty(site.getLongitude()) || site.getSiteName() == null || site.getSiteName().isEmpty()))) {
            showMessageDialog(getString(R.string.bus_route_site_empty), getString(R.string.i_know), "", null);
            return true;
         }
         site.setSort(i);
      }
      return false;
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // A null data, as when the search screen is left without a choice, leaves the stops
      // unchanged.
      if(requestCode == 9 && data != null) {
         if (!isModify) {
            // Picking the start shows the buttons and starts tracking. Picking the last stop ends
            // tracking, so the track covers the trip from start to end.
            if (selectedSiteIndex == 0) {
               optionLayout.setVisibility(View.VISIBLE);
               startTracking();
            }
            if (selectedSiteIndex == siteList.size() - 1) {
               stopTracking();
            }
         }
         String Lng = data.getStringExtra("Lng");
         String Lat = data.getStringExtra("Lat");
         String address = data.getStringExtra("lineAddress");
         BusRouteSiteBean site = siteAdapter.getSite(selectedSiteIndex);
         site.setLongitude(Lng);
         site.setLatitude(Lat);
         site.setAddress(address);
         siteAdapter.notifyDataSetChanged();
      }
   }

   //开始追踪
   private void startTracking() {
      // Tracking belongs to create mode only; a modified route keeps the track it loaded.
      if (isModify) {
         return;
      }
      if (trackLocationManager != null) {
         trackLocationManager.startTracking();
      }
   }

   //停止追踪
   private void stopTracking() {
      if (isModify) {
         return;
      }
      if (trackLocationManager != null) {
         trackLocationManager.stopTracking();
      }
   }

   @Override
   public void onLocation(double lat, double lon) {
      // Coordinates are stored as strings. sort is the list size before adding, so the points are
      // numbered 0, 1, 2 in order of arrival.
      BusRouteLineBean bean = new BusRouteLineBean();
      bean.setLatitude(lat + "");
      bean.setLongitude(lon + "");
      bean.setSort(trackPoints.size());
      trackPoints.add(bean);
   }

   private void submitRoute(BusRouteBean bean) {
      if (bean == null) {
           return;
       }
      Map<String, String> map = new HashMap<>();
      String jsonBean;
      // The Gson round trip through BusRouteUpdateBean keeps only the fields that class declares
      // with matching names.
      if (isModify) {
         String model2 = new Gson().toJson(bean);
         BusRouteUpdateBean beanUpdate = new Gson().fromJson(model2, BusRouteUpdateBean.class);
         jsonBean = new Gson().toJson(beanUpdate);
      } else {
         jsonBean = new Gson().toJson(bean);
      }
      // The whole route goes as one form field holding the JSON string.
      map.put("organLineStoreDTOJsonStr", jsonBean);
      HttpRequestTask2 task = new HttpRequestTask2(this, null);
      task.setLoadingMode(0);
      task.setCallback(new HttpRequestTask2.RequestCallback() {
         @Override
         public void onComplete(Map<String, Object> response, Map<String, String> headers) {
            try {
               // A missing result or message key throws here and ends in the data exception toast.
               String result = response.get("result").toString();
               String message = response.get("message").toString();
               if ("success".equals(result)) {
                  // RESULT_OK tells the calling screen the route was saved.
                  setResult(RESULT_OK);
                  finish();
               } else {
                  CommonUtils.showToast(AddRouteActivity.this, message);
               }
            } catch (Exception e) {
               CommonUtils.showToast(AddRouteActivity.this, getString(R.string.data_exception));
            }
         }
      });

      if (!isModify) {
         task.execute(OrganLineStoreUrls.urlCreate, map);
      } else {
         task.execute(OrganLineStoreUrls.urlUpdateById, map);
      }
   }

   /**
    * 加载路线信息
    */
   private void loadRouteDetail() {
      // Without an id nothing is requested, and the stop list stays empty.
      if (lineStoreId == null) {
         return;
      }
      Map<String, String> map = new HashMap<>();
      map.put("organLineStoreId", lineStoreId);
      HttpRequestTask2 task = new HttpRequestTask2(this, null);
      task.setLoadingMode(0);
      task.setCallback(new HttpRequestTask2.RequestCallback() {
         @Override
         public void onComplete(Map<String, Object> response, Map<String, String> headers) {
            try {
               String result = response.get("result").toString();
               String message = response.get("message").toString();
               if ("success".equals(result)) {
                  // The model is turned back into text and parsed again as a BusRouteBean.
                  String model = response.get("model").toString();
                  BusRouteBean bean = JsonUtils.fromJson(model, BusRouteBean.class);
                  if (bean != null) {
                     routeBean = bean;
                     optionLayout.setVisibility(View.VISIBLE);
                     // A null stop list leaves the current stops and track as they were, though
                     // the buttons are still shown.
                     if (bean.getOrganSiteStoreList() != null) {
                        siteList.clear();
                        siteList.addAll(bean.getOrganSiteStoreList());
                        trackPoints.clear();
                        // The track list is replaced along with the stops. A null track list
                        // leaves it empty.
                        if (bean.getOrganLineTrackStoreList() != null) {
                           trackPoints.addAll(bean.getOrganLineTrackStoreList());
                        }
                        siteAdapter.notifyDataSetChanged();
                     }
                  }
               } else {
                  CommonUtils.showToast(AddRouteActivity.this, message);
               }
            } catch (Exception e) {
               CommonUtils.showToast(AddRouteActivity.this, getString(R.string.data_exception));
            }
         }
      });

      task.execute(OrganLineStoreUrls.urlFindById, map);
   }
}
