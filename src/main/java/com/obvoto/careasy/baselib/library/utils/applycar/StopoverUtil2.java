/*
 * Builds and manages the rows of a stopover editor inside a LinearLayout. Each row is inflated
 * from a layout and bound to a StopoverBean. Its listeners delete the row, open a place search
 * (request 102), or pick a saved address, either from an in-place picker or from a launched screen
 * (request 101). One counter, stopoverSequence, gives each row a sequence number; that number goes
 * out in the launched Intent and comes back in the result, so onActivityResult can find the row to
 * fill. bindAddStopover, renderStopovers or initStopovers wire the add button and fill the layout.
 * The host must pass its results to onActivityResult with the same bean list.
 */
package com.obvoto.careasy.baselib.library.utils.applycar;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.CommonAddressActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.NewSearchLocationActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.OwnAddressBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.StopoverBean;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;
import com.obvoto.careasy.baselib.view.StringSelectView;

import java.util.ArrayList;
import java.util.List;

public class StopoverUtil2 {
    private ImageView addStopoverButton;
    private LinearLayout stopoverRootLayout;
    /**
     * Starts at -1 so the first pre-increment yields 0. It only ever grows, so a deleted row's
     * number is not reused while this instance lives, and the rows it numbers get distinct
     * sequences.
     */
    private int stopoverSequence = -1;//经停地 序号，每添加一个+1

    //常用地点
    private List<OwnAddressBean> ownAddresses;
    /**
     * Index of the address last chosen in the saved-address picker. It is shared by every row, so
     * a picker opens with the most recent choice from any row already selected.
     */
    private int selectedAddressIndex = 0;

    @Deprecated
    public void reset(List<StopoverBean> stopoverBeen) {
    }

    /**
     * Wires the add button so each tap bumps the counter and appends a new empty row; beans
     * already in the list are not rendered here. With a fragment and its view, the views are
     * looked up in that view and kept in the fields. Otherwise they are looked up in the activity
     * and held only in locals, so the fields stay unset for later calls.
     */
    public void bindAddStopover(final Activity activity, final BaseFragment fragment, View view, final List<StopoverBean> stopoverBeen, List<OwnAddressBean> ownAddressBeans) {
        // Stored before any check, and read again at each tap, so later picker taps see this list
        // even when nothing else gets bound.
        ownAddresses = ownAddressBeans;
        if (fragment != null && view != null) {
            //绑定所在fragment 并初始化View
            addStopoverButton = view.findViewById(R.id.addStopover);
            stopoverRootLayout = view.findViewById(R.id.stopoverRootView);
            addStopoverButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopoverSequence++;
                    addStopoverView(activity, fragment, stopoverRootLayout, stopoverSequence, stopoverBeen);
                }
            });
        } else if (activity != null) {
            //绑定所在activity 并初始化View
            final ImageView addStopoverButton = activity.findViewById(R.id.addStopover);
            final LinearLayout stopoverRootLayout = activity.findViewById(R.id.stopoverRootView);

            addStopoverButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopoverSequence++;
                    addStopoverView(activity, fragment, stopoverRootLayout, stopoverSequence, stopoverBeen);
                }
            });
        }

    }
    /**
     * 调用此 不会维护StopoverUtil2实例中的 成员变量 addStopoverButton and stopoverRootLayout
     */
    private void addStopoverView(final Activity activity, final BaseFragment fragment, final LinearLayout stopoverRootLayout, final int stopoverSequence, final List<StopoverBean> stopoverBeen) {
        // Adds nothing when there is no activity to inflate with, no layout to hold the row, or no
        // list to record it in.
        if (activity == null || stopoverRootLayout == null || stopoverBeen == null) {
            return;
        }
        final StopoverBean stopoverBean = new StopoverBean();
        // Inflated without a parent; the row is attached to the layout only at the end of this
        // method, once every listener is set.
        View stopover_view = LayoutInflater.from(activity).inflate(R.layout.car_easy_apply_car_stopover_select, null);
        ImageView deteled = stopover_view.findViewById(R.id.image);
        ImageView dingwei = stopover_view.findViewById(R.id.down_location_dingwei);
        TextView common_down = stopover_view.findViewById(R.id.btn_common_down);
        final TextView stopover_place = stopover_view.findViewById(R.id.stopover_place);
        stopoverBean.setView(stopover_view);
        // The sequence passed in is the counter value just after the caller incremented it, e.g. 0
        // for the first row on a fresh instance.
        stopoverBean.setSequence(stopoverSequence);
        stopoverBean.setStopoverTextView(stopover_place);
        // Both the place text and the locate icon open the search screen with request code 102.
        // The sequence extra is what onActivityResult later matches against each bean.
        stopover_place.setOnClickListener(new View.OnClickListener() {//经停地
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, NewSearchLocationActivity.class);
                intent.putExtra("upOrDown", "stopover");
                intent.putExtra("stopoverSequence", stopoverSequence);
                // Launching through the fragment, when there is one, sends the result to the
                // fragment's onActivityResult rather than the activity's.
                if (fragment == null) {
                    activity.startActivityForResult(intent, 102);
                }else {
                    fragment.startActivityForResult(intent,102);
                }
            }
        });
        deteled.setOnClickListener(new View.OnClickListener() { // 删除经停地按钮
            @Override
            public void onClick(View v) {
                // Removes both the view and the bean, so the list later handed to onActivityResult
                // no longer holds the row; the counter is not rolled back.
                stopoverRootLayout.removeView(stopoverBean.getView());
                stopoverBeen.remove(stopoverBean);
            }
        });
        dingwei.setOnClickListener(new View.OnClickListener() {//经停地
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, NewSearchLocationActivity.class);
                intent.putExtra("upOrDown", "stopover");
                intent.putExtra("stopoverSequence", stopoverSequence);
                if (fragment == null) {
                    activity.startActivityForResult(intent, 102);
                }else {
                    fragment.startActivityForResult(intent,102);
                }
            }
        });

        common_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Three cases. With no saved-address list at all, a separate screen opens with
                // request 101 and its result is applied in onActivityResult. With an empty list,
                // only a toast is shown. Otherwise an in-place picker lists the addresses.
                if ( null == ownAddresses){
                    Intent comAddressIntent = new Intent(activity, CommonAddressActivity.class);
                    comAddressIntent.putExtra("stopoverSequence", stopoverSequence);
                    comAddressIntent.putExtra("common", "common");
                    if (fragment == null) {
                        activity.startActivityForResult(comAddressIntent, 101);
                    } else {
                        fragment.startActivityForResult(comAddressIntent, 101);
                    }
                }else if ( ownAddresses.size()==0){
                    ToastHelper.getInstance().showToast(activity, activity.getString(R.string.no_data));
                } else {
                    ArrayList<String> addrs = new ArrayList<String>();
                    if (ownAddresses != null && ownAddresses.size() != 0) {
                        for (int i = 0; i < ownAddresses.size(); i++) {
                            addrs.add(ownAddresses.get(i).getAddress());
                        }
                    }
                    // A choice made in this picker sets only the row's text and place name;
                    // latitude and longitude stay as they were, unlike the results applied in
                    // onActivityResult.
                    StringSelectView.create(activity).setSelectedIndex(selectedAddressIndex)
                            .setTitle(activity.getString(R.string.common_stop_address))
                            .addItems(addrs)
                            .setSelectListener(new StringSelectView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(int index, String text) {
                                    stopover_place.setText(text);
                                    stopoverBean.setPlace(text);
                                    selectedAddressIndex = index;
                                }
                            }).setBottomStyle(1).show();
                }
            }
        });
        // Attached last, after the view is stored in the bean, so the delete listener finds the
        // same view through getView.
        stopoverRootLayout.addView(stopoverBean.getView());
        stopoverBeen.add(stopoverBean);
    }

    /**
     * 重新布局经停地信息，并为每个经停地重新分配sequence序号
     *
     * @param view fragment's view
     *             如果 绑定的是fragment 且 addStopoverButton 或 stopoverRootLayout 为空，会从此view中获取
     */
    public void renderStopovers(final Activity activity, final BaseFragment fragment, View view, final List<StopoverBean> stopoverBeen, List<OwnAddressBean> ownAddressBeans) {
        // Unlike addStopoverView, this adds no beans to the list. It gives each bean already there
        // a fresh view and the next counter value, e.g. three beans on a fresh instance get 0, 1
        // and 2, and the next tapped row gets 3.
        ownAddresses = ownAddressBeans;
        if (activity == null || stopoverBeen == null) {
            return;
        }
        // Fields from an earlier bind are kept when already set. Without a fragment and view, the
        // method uses whatever fields were stored before.
        if (fragment != null && view != null) {
            if (addStopoverButton == null) {
                addStopoverButton = view.findViewById(R.id.addStopover);
            }
            if (stopoverRootLayout == null) {
                stopoverRootLayout = view.findViewById(R.id.stopoverRootView);
            }
            // setOnClickListener replaces any earlier listener, so new rows go into this layout
            // and this list.
            addStopoverButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopoverSequence++;
                    addStopoverView(activity, fragment, stopoverRootLayout, stopoverSequence, stopoverBeen);
                }
            });
        }

        for (final StopoverBean stopoverBean : stopoverBeen) {
            View stopover_view = LayoutInflater.from(activity).inflate(R.layout.car_easy_apply_car_stopover_select, null);
            ImageView deteled = stopover_view.findViewById(R.id.image);
            ImageView dingwei = stopover_view.findViewById(R.id.down_location_dingwei);
            TextView common_down = stopover_view.findViewById(R.id.btn_common_down);
            final TextView stopover_place = stopover_view.findViewById(R.id.stopover_place);
            stopoverBean.setView(stopover_view);
            stopoverSequence++;
            Log.i("StopoverUtil", "applyCarStopover stopoverSequence :" + stopoverSequence);
            stopoverBean.setSequence(stopoverSequence);
            // Shows the place already stored in the bean, so rows rebuilt from saved data keep
            // their text.
            stopover_place.setText(stopoverBean.getPlace());
            stopoverBean.setStopoverTextView(stopover_place);
            stopover_place.setOnClickListener(new View.OnClickListener() {//经停地
                @Override
                public void onClick(View v) {
                    Log.i("StopoverUtil", "dingwei");
                    Intent intent = new Intent(activity, NewSearchLocationActivity.class);
                    intent.putExtra("upOrDown", "stopover");
                    //注意： 此界面 stopoverSequence 为stopoverBean的实例变量
                    intent.putExtra("stopoverSequence", stopoverBean.getSequence());
                    if (fragment == null) {
                        activity.startActivityForResult(intent, 102);
                    } else {
                        fragment.startActivityForResult(intent, 102);
                    }
                }
            });
            deteled.setOnClickListener(new View.OnClickListener() { // 删除经停地按钮
                @Override
                public void onClick(View v) {
                    Log.i("StopoverUtil", "delete");
                    stopoverRootLayout.removeView(stopoverBean.getView());
                    stopoverBeen.remove(stopoverBean);
                }
            });
            dingwei.setOnClickListener(new View.OnClickListener() {//经停地
                @Override
                public void onClick(View v) {
                    Log.i("StopoverUtil", "dingwei");
                    Intent intent = new Intent(activity, NewSearchLocationActivity.class);
                    intent.putExtra("upOrDown", "stopover");
                    //注意： 此界面 stopoverSequence 为stopoverBean的实例变量
                    intent.putExtra("stopoverSequence", stopoverBean.getSequence());
                    if (fragment == null) {
                        activity.startActivityForResult(intent, 102);
                    } else {
                        fragment.startActivityForResult(intent, 102);
                    }
                }
            });

            common_down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Here a missing list and an empty list both only show a toast. The separate
                    // saved-address screen is launched only from rows made by addStopoverView.
                    if ( ownAddresses==null || ownAddresses.size()==0){
                        ToastHelper.getInstance().showToast(activity, activity.getString(R.string.no_data));

                    } else {
                        ArrayList<String> addrs = new ArrayList<String>();
                        if (ownAddresses != null && ownAddresses.size() != 0) {
                            for (int i = 0; i < ownAddresses.size(); i++) {
                                addrs.add(ownAddresses.get(i).getAddress());
                            }
                        }
                        StringSelectView.create(activity).setSelectedIndex(selectedAddressIndex)
                                .setTitle(activity.getString(R.string.common_stop_address))
                                .addItems(addrs)
                                .setSelectListener(new StringSelectView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(int index, String text) {
                                        stopover_place.setText(text);
                                        stopoverBean.setPlace(text);
                                        selectedAddressIndex = index;
                                    }
                                }).setBottomStyle(1).show();
                    }
                }
            });
            stopoverRootLayout.addView(stopoverBean.getView());
        }
    }

    /**
     * Activity-only form of renderStopovers. Unset views are looked up in the activity, new rows
     * are added with no fragment, and every search screen is launched from the activity with
     * request 102.
     */
    public void initStopovers(final Activity activity, final List<StopoverBean> stopoverBeen, List<OwnAddressBean> ownAddressBeans) {
        ownAddresses = ownAddressBeans;
        if (activity == null || stopoverBeen == null) {
            return;
        }
        //绑定所在activity 并初始化View

        if (addStopoverButton == null) {
            addStopoverButton = activity.findViewById(R.id.addStopover);
        }
        if (stopoverRootLayout == null) {
            stopoverRootLayout = activity.findViewById(R.id.stopoverRootView);
        }
        addStopoverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopoverSequence++;
                addStopoverView(activity, null, stopoverRootLayout, stopoverSequence, stopoverBeen);
            }
        });

        // Each bean gets a new view and the next counter value, so calling this again renumbers
        // the beans above every number used before.
        for (final StopoverBean stopoverBean : stopoverBeen) {
            View stopover_view = LayoutInflater.from(activity).inflate(R.layout.car_easy_apply_car_stopover_select, null);
            ImageView deteled = stopover_view.findViewById(R.id.image);
            ImageView dingwei = stopover_view.findViewById(R.id.down_location_dingwei);
            TextView common_down = stopover_view.findViewById(R.id.btn_common_down);
            final TextView stopover_place = stopover_view.findViewById(R.id.stopover_place);
            stopoverBean.setView(stopover_view);
            stopoverSequence++;
            Log.i("StopoverUtil", "applyCarStopover stopoverSequence :" + stopoverSequence);
            stopoverBean.setSequence(stopoverSequence);
            stopover_place.setText(stopoverBean.getPlace());
            stopoverBean.setStopoverTextView(stopover_place);
            stopover_place.setOnClickListener(new View.OnClickListener() {//经停地
                @Override
                public void onClick(View v) {
                    Log.i("StopoverUtil", "dingwei");
                    Intent intent = new Intent(activity, NewSearchLocationActivity.class);
                    intent.putExtra("upOrDown", "stopover");
                    //注意： 此界面 stopoverSequence 为stopoverBean的实例变量
                    intent.putExtra("stopoverSequence", stopoverBean.getSequence());
                    activity.startActivityForResult(intent, 102);
                }
            });
            deteled.setOnClickListener(new View.OnClickListener() { // 删除经停地按钮
                @Override
                public void onClick(View v) {
                    Log.i("StopoverUtil", "delete");
                    stopoverRootLayout.removeView(stopoverBean.getView());
                    stopoverBeen.remove(stopoverBean);
                }
            });
            dingwei.setOnClickListener(new View.OnClickListener() {//经停地
                @Override
                public void onClick(View v) {
                    Log.i("StopoverUtil", "dingwei");
                    Intent intent = new Intent(activity, NewSearchLocationActivity.class);
                    intent.putExtra("upOrDown", "stopover");
                    //注意： 此界面 stopoverSequence 为stopoverBean的实例变量
                    intent.putExtra("stopoverSequence", stopoverBean.getSequence());
                    activity.startActivityForResult(intent, 102);
                }
            });

            common_down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // As in renderStopovers, these rows never launch the saved-address screen.
                    if ( ownAddresses==null || ownAddresses.size()==0){
                        ToastHelper.getInstance().showToast(activity, activity.getString(R.string.no_data));
                    } else {
                        ArrayList<String> addrs = new ArrayList<String>();
                        if (ownAddresses != null && ownAddresses.size() != 0) {
                            for (int i = 0; i < ownAddresses.size(); i++) {
                                addrs.add(ownAddresses.get(i).getAddress());
                            }
                        }
                        StringSelectView.create(activity).setSelectedIndex(selectedAddressIndex)
                                .setTitle(activity.getString(R.string.common_stop_address))
                                .addItems(addrs)
                                .setSelectListener(new StringSelectView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(int index, String text) {
                                        stopover_place.setText(text);
                                        stopoverBean.setPlace(text);
                                        selectedAddressIndex = index;
                                    }
                                }).setBottomStyle(1).show();
                    }
                }
            });
            // The bean is already in the list, so only its view is added.
            stopoverRootLayout.addView(stopoverBean.getView());
        }
    }



    /**
     * 返现 经度 维度 名称
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data,List<StopoverBean> stopoverBeenList) {
        // Request 101 takes the name from commonaddress, and request 102 takes it from location;
        // both read Lat and Lng. The row is found by the returned sequence. A null Intent, a
        // missing sequence (-1), an unmatched sequence or any other request code changes nothing.
        if (stopoverBeenList == null) {
            return;
        }
        StopoverBean stopoverBeanTemp = null;
        if (requestCode == 101) {
            if (data != null) {

                String commonaddress = data.getStringExtra("commonaddress");
                int selectStopoverSequence = data.getIntExtra("stopoverSequence", -1);
                if (selectStopoverSequence != -1) {
                    // The loop does not stop at a match. With sequences from this instance's
                    // counter only one bean matches, e.g. a returned 2 finds the third row
                    // rendered on a fresh instance.
                    for (StopoverBean vt : stopoverBeenList) {
                        if (vt.getSequence() == selectStopoverSequence) {
                            stopoverBeanTemp = vt;
                        }
                    }
                    if (stopoverBeanTemp != null) {
                        stopoverBeanTemp.setLat(data.getStringExtra("Lat"));
                        stopoverBeanTemp.setLng(data.getStringExtra("Lng"));

                        // Updates both the visible text and the bean's place, so the row and the
                        // data stay in step.
                        stopoverBeanTemp.getStopoverTextView().setText(commonaddress);
                        stopoverBeanTemp.setPlace(commonaddress);
                    }
                }
            }
        } else if (requestCode == 102) {
            if (data != null) {

                String location = data.getStringExtra("location");
                int selectStopoverSequence = data.getIntExtra("stopoverSequence", -1);
                if (selectStopoverSequence != -1) {
                    for (StopoverBean vt : stopoverBeenList) {
                        if (vt.getSequence() == selectStopoverSequence) {
                            stopoverBeanTemp = vt;
                        }
                    }
                    if (stopoverBeanTemp != null) {
                        stopoverBeanTemp.setLat(data.getStringExtra("Lat"));
                        stopoverBeanTemp.setLng(data.getStringExtra("Lng"));
                        stopoverBeanTemp.getStopoverTextView().setText(location);
                        stopoverBeanTemp.setPlace(location);
                    }
                }
            }
        }
    }

}
