/*
 * Builds an editable set of car-and-driver rows inside a LinearLayout, adding one row per tap on
 * the add button and keeping each row's state in a ZhuanCheBean appended to the caller's list.
 * setup wires the add button, and addZhuanCheItem inflates a row whose car picker is filled from
 * the given car list. Picking a car clears the row's driver and calls loadCarDrivers, which
 * fetches that car's drivers and wires the driver picker. The caller's bean list and chosen-driver
 * list are shared and changed by all rows. A row's flag is "1" while shown and "0" after deletion,
 * and only rows flagged "1" stop other rows from picking the same car or driver.
 */
package com.obvoto.careasy.baselib.library.utils.applycar;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.baseadapter.adapter.SpinnerAdapter;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ZhuanCheBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ZhuanCheCarBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ZhuanCheDriverBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;
import com.obvoto.careasy.baselib.view.SpinerPopWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZhuanCheSelector {

    /**
     * Set only by the fragment branch of setup; the activity branch looks up its own local views
     * instead.
     */
    private ImageView addButton;
    private LinearLayout rootView;

    /**
     * Starts at -1 so the first tap yields sequence 0. It only increases, so deleting a row never
     * frees a sequence number for reuse.
     */
    private int clickCount = -1;

    @Deprecated
    public void setup(final Activity activity, final BaseFragment fragment, View view, final List<ZhuanCheBean> zhuanCheBeans, final List<ZhuanCheCarBean> zhuanCheCarBeans, final List<ZhuanCheDriverBean> zhuanCheDriverBeans, final String flag, final String serviceOrganId) {
        // Both branches look up the same ids: the fragment branch searches the given view, and the
        // activity branch searches the whole activity. If neither a fragment with a view nor an
        // activity is given, no listener is set.
        if (null != fragment && view != null) {
            addButton = view.findViewById(R.id.addZhuanChe);
            rootView = view.findViewById(R.id.zhuancheRootView);
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickCount++;
                    addZhuanCheItem(activity, fragment, rootView, clickCount, zhuanCheBeans, zhuanCheCarBeans, zhuanCheDriverBeans, flag, serviceOrganId);
                }
            });
        } else if (activity != null) {
            final ImageView addButton = (ImageView) activity.findViewById(R.id.addZhuanChe);
            final LinearLayout rootView = (LinearLayout) activity.findViewById(R.id.zhuancheRootView);
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickCount++;
                    addZhuanCheItem(activity, fragment, rootView, clickCount, zhuanCheBeans, zhuanCheCarBeans, zhuanCheDriverBeans, flag, serviceOrganId);
                }
            });
        }
    }


    private void addZhuanCheItem(final Activity activity, final BaseFragment fragment, final LinearLayout rootView, final int i, final List<ZhuanCheBean> zhuanCheBeans,
                                 final List<ZhuanCheCarBean> zhuanCheCarBeans, final List<ZhuanCheDriverBean> zhuanCheDriverBeans, final String flag, final String serviceOrganId) {
        // Adds nothing if the container or any list is missing, yet the tap has already used up a
        // clickCount value.
        if (activity == null || rootView == null || zhuanCheBeans == null || zhuanCheCarBeans == null || zhuanCheDriverBeans == null) {
            return;
        }
        // Fresh state for this row; flag "1" marks it as active for the duplicate checks in both
        // pickers.
        final ZhuanCheBean zhuanCheBean = new ZhuanCheBean();
        final View views = LayoutInflater.from(activity).inflate(R.layout.car_easy_apply_car_select_zhuanche, null);
        final ImageView delete = (ImageView) views.findViewById(R.id.image);
        final TextView usedriver = (TextView) views.findViewById(R.id.usedriver);
        final TextView usecar = (TextView) views.findViewById(R.id.usecar);
        final ProgressBar progreeeperson = (ProgressBar) views.findViewById(R.id.progreeeperson);

        zhuanCheBean.setView(views);
        zhuanCheBean.setSequence(i);
        zhuanCheBean.setFlag("1");
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the bean at position i of the shared list, which is this row only when it
                // was the i-th bean added there. If that bean has a driver, a new
                // ZhuanCheDriverBean built from its driver fields is passed to remove on the
                // chosen-driver list.
                if (zhuanCheBeans.get(i).getDriverId() != null) {
                    ZhuanCheDriverBean zhuanCheDriverBean = new ZhuanCheDriverBean();
                    zhuanCheDriverBean.setDriverUserId(zhuanCheBeans.get(i).getDriverId());
                    zhuanCheDriverBean.setDriverUserName(zhuanCheBeans.get(i).getDriverName());
                    zhuanCheDriverBean.setDriverUserPhone(zhuanCheBeans.get(i).getDriverPhone());
                    zhuanCheDriverBeans.remove(zhuanCheDriverBean);
                }
                rootView.removeView(zhuanCheBean.getView());
                // The bean stays in zhuanCheBeans but is flagged "0", which frees its car and
                // driver for other rows because both duplicate checks skip beans not flagged "1".
                zhuanCheBean.setFlag("0");
            }
        });

        // With an empty car list the row gets no car picker, so tapping usecar does nothing and no
        // drivers are ever loaded for that row.
        if (zhuanCheCarBeans.size() != 0) {
            final List<String> carNos = new ArrayList<String>();
            final List<String> carIds = new ArrayList<String>();
            // carNos and carIds are filled in the same order as zhuanCheCarBeans, so a single
            // popup index addresses all three lists.
            for (int j = 0; j < zhuanCheCarBeans.size(); j++) {
                carNos.add(zhuanCheCarBeans.get(j).getCarNo());
                carIds.add(zhuanCheCarBeans.get(j).getCarId());
            }

            final SpinnerAdapter spinnerAdapter = new SpinnerAdapter(activity, carNos);
            spinnerAdapter.updateItems(carNos, 0);
            final SpinerPopWindow window = new SpinerPopWindow(activity);
            window.setAdapter(spinnerAdapter);
            window.setItemSelectListener(new SpinnerAdapter.SpinnerItemSelectListener() {
                @Override
                public void onItemSelected(int index) {
                    if (index >= 0 && index <= carNos.size()) {
                        // the car is already used by another active item
                        boolean hasChosen = false;
                        if (null != zhuanCheBeans) {
                            // Checks every bean flagged "1", including this row. For example,
                            // picking car A again on the row that already holds A finds the row
                            // itself and shows the already-chosen toast instead of reloading
                            // drivers.
                            for (int n = 0; n < zhuanCheBeans.size(); n++) {
                                ZhuanCheBean bean = zhuanCheBeans.get(n);
                                if (!TextUtils.isEmpty(bean.getCarId()) && TextUtils.equals(bean.getCarId(), carIds.get(index))
                                        && !TextUtils.isEmpty(bean.getFlag()) && TextUtils.equals(bean.getFlag(), "1")) {
                                    hasChosen = true;
                                    break;
                                }
                            }
                        }
                        if (!hasChosen) {
                            String text = carNos.get(index);
                            usecar.setText(text.toString());
                            // Must run before the driver fields are cleared, because removeDriver
                            // finds the entry by this row's current driver id and returns at once
                            // when that id is empty.
                            removeDriver(zhuanCheDriverBeans, zhuanCheBean);
                            zhuanCheBean.setDriverName("");
                            zhuanCheBean.setDriverId("");
                            zhuanCheBean.setDriverPhone("");
                            // A carId that is empty or "-1" makes loadCarDrivers do nothing, so
                            // the driver field keeps its earlier text and popup listener.
                            loadCarDrivers(zhuanCheCarBeans.get(index).getCarId(), activity, usedriver, progreeeperson, zhuanCheDriverBeans, zhuanCheBean, zhuanCheBeans, flag, serviceOrganId);
                            zhuanCheBean.setCarNo(zhuanCheCarBeans.get(index).getCarNo());
                            zhuanCheBean.setCarId(zhuanCheCarBeans.get(index).getCarId());
                            zhuanCheBean.setCurrentWatch(zhuanCheCarBeans.get(index).getCurrentWatch());
                        } else {
                            ToastHelper.getInstance().showToast(activity, activity.getString(R.string.cars) + carNos.get(index) +
                                    activity.getString(R.string.haschoose));
                        }
                    }
                }
            });
            usecar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sizes the popup to the field each time it opens, since the field's width is
                    // only known after layout.
                    window.setWidth(usecar.getWidth());
                    window.showAsDropDown(usecar);
                }
            });
        }
        // The bean is appended only after all listeners are wired; the position it lands at is the
        // one the delete listener reads through i.
        rootView.addView(zhuanCheBean.getView());
        zhuanCheBeans.add(zhuanCheBean);
    }

    private static void removeDriver(List<ZhuanCheDriverBean> drivers, ZhuanCheBean bean) {
        if (drivers == null || TextUtils.isEmpty(bean.getDriverId())) {
            return;
        }
        // Walks from the end and removes only the last entry whose id equals the row's driver id,
        // so an earlier entry with the same id stays. Does nothing for a null list or a row
        // without a driver.
        for (int k = drivers.size() - 1; k >= 0; k--) {
            if (TextUtils.equals(drivers.get(k).getDriverUserId(), bean.getDriverId())) {
                drivers.remove(k);
                return;
            }
        }
    }

    private void loadCarDrivers(String carId, final Activity activity, final TextView textView, ProgressBar progressBar, final List<ZhuanCheDriverBean> zhuanCheDriverBeans, final ZhuanCheBean mZhuanCheBean, final List<ZhuanCheBean> mZhuanCheBeans, String flag, String serviceOrganId) {
        if (!TextUtils.isEmpty(carId) && !"-1".equals(carId)) {
            Map<String, String> params = new HashMap<>();
            params.put("carId", "" + carId);
            // serviceOrganId is sent only for flag "1", the case that uses
            // outerSpecialDriverListUrl below.
            if (!TextUtils.isEmpty(flag) && TextUtils.equals("1", flag)) {
                params.put("serviceOrganId", serviceOrganId);
            }
            HttpRequestTask2 httpRequestTask = new HttpRequestTask2(activity, progressBar);
            httpRequestTask.setMode(1);

            httpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
                @Override
                public void onRequestComplete(Map<String, Object> map, Map<String, String> mss) {
                    // result is read with a String cast and model with toString. A missing model
                    // key therefore throws here, before result is checked, and nothing in this
                    // callback catches it.
                    String result = (String) map.get("result");
                    String model = map.get("model").toString();
                    // A new adapter and popup are built for each reply, so every car change
                    // replaces the driver picker instead of adding to the previous one.
                    final List<String> names = new ArrayList<>();
                    final List<String> ids = new ArrayList<>();
                    final SpinnerAdapter spinnerAdapter = new SpinnerAdapter(activity, names);
                    final SpinerPopWindow window = new SpinerPopWindow(activity);
                    window.setAdapter(spinnerAdapter);
                    if (result.equals("success")) {
                        List<ZhuanCheDriverBean> taskPOJOList = JsonUtils.fromJson(JsonUtils.parseMap(model).get("professionCarDriverList").toString(), new TypeToken<List<ZhuanCheDriverBean>>() {
                        });
                        System.out.println("taskPOJOList: " + (taskPOJOList == null ? 0 : taskPOJOList.size()));
                        if (null != taskPOJOList && taskPOJOList.size() != 0) {
                            for (int m = 0; m < taskPOJOList.size(); m++) {
                                // A blank name or the literal text "null" is shown as the
                                // drivernull string, but the id is still added, keeping names, ids
                                // and taskPOJOList aligned index for index.
                                if (!TextUtils.isEmpty(taskPOJOList.get(m).getDriverUserName()) && !TextUtils.equals("null", taskPOJOList.get(m).getDriverUserName())) {
                                    String driverUserName = taskPOJOList.get(m).getDriverUserName();
                                    names.add(driverUserName);
                                } else {
                                    String driverUserName = activity.getString(R.string.drivernull);
                                    names.add(driverUserName);
                                }
                                String driverUserId = taskPOJOList.get(m).getDriverUserId();
                                ids.add(driverUserId);
                            }
                            spinnerAdapter.updateItems(names, 0);
                            textView.setText("");
                            textView.setHint(R.string.pleaseselectdriver);
                            window.setAdapter(spinnerAdapter);
                            window.setItemSelectListener(new SpinnerAdapter.SpinnerItemSelectListener() {
                                @Override
                                public void onItemSelected(int index) {
                                    if (index >= 0 && index <= names.size()) {
                                        // the driver is already used by another active item
                                        boolean hasChosen = false;
                                        if (null != mZhuanCheBeans) {
                                            for (int n = 0; n < mZhuanCheBeans.size(); n++) {
                                                ZhuanCheBean bean = mZhuanCheBeans.get(n);
                                                // Same active-row duplicate check as for cars, keyed
                                                // on driver id; the row's own current driver counts,
                                                // so picking it again shows the toast.
                                                if (!TextUtils.isEmpty(bean.getDriverId()) && TextUtils.equals(bean.getDriverId(), ids.get(index))
                                                        && !TextUtils.isEmpty(bean.getFlag()) && TextUtils.equals(bean.getFlag(), "1")) {
                                                    hasChosen = true;
                                                    break;
                                                }
                                            }
                                        }
                                        if (!hasChosen) {
                                            String name = names.get(index);
                                            textView.setText(name.toString());
                                            // Drops this row's previous driver from the
                                            // chosen-driver list before its fields are
                                            // overwritten, then adds the new driver. Switching
                                            // drivers therefore replaces the row's entry instead
                                            // of piling up entries.
                                            removeDriver(zhuanCheDriverBeans, mZhuanCheBean);
                                            // The row stores the raw server name, so a blank name
                                            // shows the placeholder in the field but stays blank
                                            // in the bean.
                                            mZhuanCheBean.setDriverName(taskPOJOList.get(index).getDriverUserName());
                                            mZhuanCheBean.setDriverId(taskPOJOList.get(index).getDriverUserId());
                                            mZhuanCheBean.setDriverPhone(taskPOJOList.get(index).getDriverUserPhone());

                                            if (zhuanCheDriverBeans != null) {
                                                ZhuanCheDriverBean zhuanCheDriverBean = new ZhuanCheDriverBean();
                                                zhuanCheDriverBean.setDriverUserId(taskPOJOList.get(index).getDriverUserId());
                                                zhuanCheDriverBean.setDriverUserName(taskPOJOList.get(index).getDriverUserName());
                                                zhuanCheDriverBean.setDriverUserPhone(taskPOJOList.get(index).getDriverUserPhone());
                                                zhuanCheDriverBeans.add(zhuanCheDriverBean);
                                            }
                                        } else {
                                            ToastHelper.getInstance().showToast(activity, activity.getString(R.string.sijistr) + names.get(index) +
                                                    activity.getString(R.string.haschoose));
                                        }
                                    }
                                }
                            });

                            // Rebinding the click listener on each reply points the field at the
                            // newest popup.
                            textView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    window.setWidth(textView.getWidth());
                                    window.showAsDropDown(textView);
                                }
                            });
                        } else {
                            // An empty or missing driver list leaves the field blank with its hint
                            // and reports getdriverfailed; the listener from an earlier car is not
                            // removed.
                            textView.setText("");
                            textView.setHint(R.string.pleaseselectdriver);
                            CommonUtils.showMessage(activity, activity.getString(R.string.getdriverfailed));
                        }
                    } else {
                        textView.setText("");
                        textView.setHint(R.string.pleaseselectdriver);
                        // A non-success reply shows the server's message; a missing message key
                        // throws.
                        String message = map.get("message").toString();
                        CommonUtils.showMessage(activity, message);
                    }
                }
            });

            // flag "0" picks professionDriverListUrl or professionDriverUrl depending on
            // CommonUtils.isLegacyApi. Any flag other than "0" or "1" builds the task but never
            // executes it.
            if (!TextUtils.isEmpty(flag) && TextUtils.equals("0", flag)) {
                if (CommonUtils.isLegacyApi()) {
                    httpRequestTask.execute(ApiUrls.professionDriverListUrl, params);
                } else {
                    httpRequestTask.execute(ApiUrls.professionDriverUrl, params);
                }
            } else if (!TextUtils.isEmpty(flag) && TextUtils.equals("1", flag)) {
                httpRequestTask.execute(ApiUrls.outerSpecialDriverListUrl, params);
            }
        }
    }
}
