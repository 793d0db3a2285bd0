/*
 * Shows a bottom popup with three linked wheels for picking a province, a city and a district from
 * a nested list passed to setProvinces. Changing the province wheel refills the city wheel, and
 * changing the city wheel refills the district wheel, both through onWheelChanged. While the popup
 * is shown, the activity window is dimmed to 0.6 alpha, and it is set back to 1 on dismiss. The
 * confirm button reads the three current indices, reports the names to the registered listener and
 * stores the id of the deepest level it resolved. selectArea turns names into wheel positions, and
 * getAreaNameById turns an id back into names.
 */
package com.obvoto.careasy.baselib.view.area;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.baseadapter.adapter.address.AreaWheelAdapter;
import com.obvoto.careasy.baselib.base.baseadapter.adapter.address.CityWheelAdapter;
import com.obvoto.careasy.baselib.base.baseadapter.adapter.address.ProvinceWheelAdapter;
import com.obvoto.careasy.baselib.base.baseadapter.bean.AddressDtailsEntity;
import com.obvoto.careasy.baselib.view.area.wheelview.MyWheelView;
import com.obvoto.careasy.baselib.view.area.wheelview.OnWheelChangedListener;

import java.util.List;

public class AreaPickerPopup implements View.OnClickListener, OnWheelChangedListener{
    private Activity activity = null;
    private View contentView = null;
    private PopupWindow popupWindow = null;
    /**
     * Holds the activity window's attributes; show and the dismiss listener change its alpha and
     * write it back to the window.
     */
    private WindowManager.LayoutParams lp = null;
    private LayoutInflater inflater = null;
    /**
     * Must be set through setProvinces before any wheel change, selectArea or confirm, because
     * updateCityWheel, updateDistrictWheel and selectArea read it without a null check.
     */
    private List<AddressDtailsEntity.ProvinceEntity> provinces = null;
    private TextView cancelButton = null;
    private TextView confirmButton = null;

    private OnAreaSelectedListener listener = null;

    /**
     * Id of the deepest level matched by selectArea or confirmSelection; it stays empty until one
     * of them runs.
     */
    private String selectedId = "";

    MyWheelView provinceWheel = null;
    MyWheelView cityWheel = null;
    MyWheelView districtWheel = null;

    public AreaPickerPopup(Activity activity) {
        this.activity = activity;
        // Views and the popup are built at once, but the wheels stay empty until setProvinces
        // binds data.
        initWindow();
    }


    private void initWindow() {
        lp = activity.getWindow().getAttributes();
        inflater = activity.getLayoutInflater();
        initViews();
        initPopup();
    }

    private void initViews() {
        contentView = inflater.inflate(R.layout.vbox_choose_area, null);

        provinceWheel = (MyWheelView) contentView.findViewById(R.id.province_wheel);
        cityWheel = (MyWheelView) contentView.findViewById(R.id.city_wheel);
        districtWheel = (MyWheelView) contentView.findViewById(R.id.district_wheel);

        cancelButton = (TextView) contentView.findViewById(R.id.cancel_button);
        confirmButton = (TextView) contentView.findViewById(R.id.confirm_button);

        // Each wheel shows seven rows at a time.
        provinceWheel.setVisibleItems(7);
        cityWheel.setVisibleItems(7);
        districtWheel.setVisibleItems(7);

        // All three wheels report to onWheelChanged, which tells them apart by reference.
        provinceWheel.addChangingListener(this);
        cityWheel.addChangingListener(this);
        districtWheel.addChangingListener(this);

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    private void initPopup() {
        // 显示窗口
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setAnimationStyle(R.style.anim_push_bottom);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);
        // Focusable so that the popup receives key events such as back while it is open.
        popupWindow.setFocusable(true);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the full window opacity that show lowered to 0.6, whichever path closed
                // the popup.
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Binds the province list, then rebuilds the lower wheels for whichever province the wheel
     * currently points at.
     */
    private void setupProvinceAdapter() {
        ProvinceWheelAdapter provinceAdapter = new ProvinceWheelAdapter(activity, provinces);
        provinceWheel.setViewAdapter(provinceAdapter);
        updateCityWheel();
        updateDistrictWheel();
    }

    @Override
    public void onWheelChanged(MyWheelView mWheelView, int oldValue, int newValue) {
        // Only the changed wheel's direct child is refreshed here; updateCityWheel goes on to
        // refresh the districts itself.
        if (mWheelView == provinceWheel) {
            updateCityWheel();
        } else if (mWheelView == cityWheel) {
            updateDistrictWheel();
        } else if (mWheelView == districtWheel) {
            // 地区滚轮没有下级列表需要更新
        }
    }
    /***
     *更新城市列表
     */
    private void updateCityWheel() {
        // The city wheel is reset to index 0 so that an old city index cannot run past the new
        // province's list. A null or empty city list leaves the previous city adapter in place.
        int pCurrent = provinceWheel.getCurrentItem();
        List<AddressDtailsEntity.ProvinceEntity.CityEntity> cityEntitys = provinces.get(pCurrent).City;
        if(cityEntitys == null){
            return;
        } else if(cityEntitys.size() > 0){
            CityWheelAdapter cityAdapter = new CityWheelAdapter(activity, cityEntitys);
            cityWheel.setViewAdapter(cityAdapter);
            cityWheel.setCurrentItem(0);
            updateDistrictWheel();
        }
    }

    /**
     * 更新地区列表
     */
    private void updateDistrictWheel() {
        int pCurrent = provinceWheel.getCurrentItem();
        List<AddressDtailsEntity.ProvinceEntity.CityEntity> cityEntitys = provinces.get(pCurrent).City;
        int cCurrent = cityWheel.getCurrentItem();
        // Returns early when the city index is out of range for this province, which can happen
        // while the city wheel still holds another province's adapter.
        if (cityEntitys == null || cCurrent >= cityEntitys.size()) return;
        // The district wheel is hidden whenever the first city (index 0) is selected and shown for
        // any other index; its adapter is still refreshed below either way.
        if(cCurrent == 0){
            districtWheel.setVisibility(View.GONE);
        }else {
            districtWheel.setVisibility(View.VISIBLE);
        }
        List<AddressDtailsEntity.ProvinceEntity.AreaEntity> districtEntitys = cityEntitys.get(cCurrent).Area;
        if (districtEntitys == null) {
            return;
        } else if (districtEntitys.size() > 0) {
            AreaWheelAdapter districtAdapter = new AreaWheelAdapter(activity, districtEntitys);
            districtWheel.setViewAdapter(districtAdapter);
            districtWheel.setCurrentItem(0);
        }
    }

    /**
     * Dims the activity to 60% opacity and anchors the popup at the bottom of the window that
     * holds view.
     */
    public void show(View view) {
        lp.alpha = 0.6f;
        activity.getWindow().setAttributes(lp);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }
    /**
     * Replacing the list rebinds the province wheel right away, and that cascades to cities and
     * districts.
     */
    public void setProvinces(List<AddressDtailsEntity.ProvinceEntity> provinces) {
        this.provinces = provinces;
        setupProvinceAdapter();
    }
    /**
     * Moves each wheel to the entry whose name matches, ignoring case, and stops at the first
     * empty argument or null child list. For example, selectArea("A", "", null) sets only the
     * province wheel and leaves selectedId at that province's id.
     */
    public void selectArea(String province, String city, String district) {
        if(TextUtils.isEmpty(province)) return ;
        for (int i = 0 ; i < provinces.size(); i ++) {
            AddressDtailsEntity.ProvinceEntity p =  this.provinces.get(i);
            if(p == null) continue;
            if(p.Name.equalsIgnoreCase(province)) {
                provinceWheel.setCurrentItem(i);
                // selectedId is overwritten at each deeper match, so it ends as the id of the
                // deepest level found.
                selectedId = p.id;
                if(TextUtils.isEmpty(city)) return;
                List<AddressDtailsEntity.ProvinceEntity.CityEntity> cities = p.City;
                // A null city list ends the search here.
                if(cities == null) return;
                for (int j = 0 ; j < cities.size(); j ++) {
                    AddressDtailsEntity.ProvinceEntity.CityEntity c =  cities.get(j);
                    if(c == null) continue;
                    if(c.Name.equalsIgnoreCase(city)) {
                        // The city adapter is rebuilt from this province's list before the index
                        // is set, so index j refers to the right list.
                        CityWheelAdapter cityWheelAdapter = new CityWheelAdapter(activity, cities);
                        cityWheel.setViewAdapter(cityWheelAdapter);
                        cityWheel.setCurrentItem(j);
                        selectedId = c.id;
                        if(TextUtils.isEmpty(district)) return;
                        List<AddressDtailsEntity.ProvinceEntity.AreaEntity> areas = c.Area;
                        if(areas == null) return;
                        // None of the loops break, so if several entries share a name, the last
                        // match wins.
                        for (int k = 0 ; k < areas.size(); k ++) {
                            AddressDtailsEntity.ProvinceEntity.AreaEntity a =  areas.get(k);
                            if(a == null) continue;
                            if(a.Name.equalsIgnoreCase(district)) {
                                AreaWheelAdapter areaWheelAdapter = new AreaWheelAdapter(activity, areas);
                                districtWheel.setViewAdapter(areaWheelAdapter);
                                districtWheel.setCurrentItem(k);
                                selectedId = a.id;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Searches the provinces, then their cities, then their districts for an id equal to the given
     * one, ignoring case, and returns the path names joined by ';'. For example, a district id
     * under province P and city C gives "P;C;D". Entries with empty names never match, and a null
     * or unknown id gives an empty string.
     */
    public String getAreaNameById(String id) {
        if(provinces == null || id == null) return "";
        for (int i = 0 ; i < provinces.size(); i ++) {
            AddressDtailsEntity.ProvinceEntity p =  this.provinces.get(i);
            if(p == null) continue;
            if(id.equalsIgnoreCase(p.id) && !TextUtils.isEmpty(p.Name)) return p.Name;
            List<AddressDtailsEntity.ProvinceEntity.CityEntity> cities = p.City;
            if(cities == null) continue;
            for (int j = 0 ; j < cities.size(); j ++) {
                AddressDtailsEntity.ProvinceEntity.CityEntity c =  cities.get(j);
                if(c == null) continue;
                if(id.equalsIgnoreCase(c.id) && !TextUtils.isEmpty(c.Name)) return p.Name + ";" + c.Name;
                List<AddressDtailsEntity.ProvinceEntity.AreaEntity> areas = c.Area;
                if(areas == null) continue;
                for (int k = 0 ; k < areas.size(); k ++) {
                    AddressDtailsEntity.ProvinceEntity.AreaEntity a =  areas.get(k);
                    if(a == null) continue;
                    if(id.equalsIgnoreCase(a.id) && !TextUtils.isEmpty(a.Name)) return p.Name + ";" + c.Name + ";" + a.Name;
                }
            }

        }
        return "";
    }

    /**
     * Each level is resolved only if the level above it resolved and its index is in range; any
     * level left unresolved is reported as null. The listener is optional, and the popup is
     * dismissed in every case.
     */
    public void confirmSelection() {
        if(listener != null ) {
            String p = null, c = null, d = null;
            int pIndex = provinceWheel.getCurrentItem();
            int cIndex = cityWheel.getCurrentItem();
            int dIndex = districtWheel.getCurrentItem();
            List<AddressDtailsEntity.ProvinceEntity.CityEntity> cities = null;
            List<AddressDtailsEntity.ProvinceEntity.AreaEntity> areas = null;

            // selectedId changes only inside this listener branch, so a confirm without a listener
            // leaves it untouched.
            if(provinces != null && provinces.size() > pIndex) {
                AddressDtailsEntity.ProvinceEntity pe = provinces.get(pIndex);
                cities = pe.City;
                p = pe.Name;
                selectedId = pe.id;
            }
            if(cities != null && cities.size() > cIndex) {
                AddressDtailsEntity.ProvinceEntity.CityEntity ce = cities.get(cIndex);
                areas = ce.Area;
                c =ce.Name;
                selectedId = ce.id;

            }
            // A district is reported even while the district wheel is hidden for city index 0.
            if ((areas != null && areas.size() > dIndex)) {
                AddressDtailsEntity.ProvinceEntity.AreaEntity ae = areas.get(dIndex);
                d =ae.Name;
                selectedId = ae.id;
            }
            listener.onAreaSelected(p, c, d);
        }
        dismiss();
    }

    public String getSelectedId() {
        return selectedId;
    }

    public void dismiss() {
        // Fires the dismiss listener, which restores the window opacity.
        popupWindow.dismiss();
    }

    public void setOnAreaSelectedListener(OnAreaSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this handler and are told apart by view id.
        int id = v.getId();
        if (id == R.id.cancel_button) {
            dismiss();
        } else if (id == R.id.confirm_button) {
            confirmSelection();
        }

    }
}
