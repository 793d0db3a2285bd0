/*
 * Builds a vertical list of stopover rows inside a LinearLayout and keeps it in step with a
 * caller-owned List<StopoverBean>. bindViews wires the add button so each tap advances the shared
 * sequence counter and inflates a new row. reloadStopovers clears the layout and rebuilds rows
 * from beans already in the list, renumbering them from the same counter. Tapping a row opens
 * TBLuoexChooseAddressActivity with request code 102 and that row's sequence. The host must
 * forward its result to onActivityResult, which finds the bean by sequence and stores coordinates,
 * city and place text; a returned bean with species 2 is instead posted on EventBus.
 */
package com.obvoto.careasy.baselib.base.address.stopover;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.address.activity.TBLuoexChooseAddressActivity;
import com.obvoto.careasy.baselib.base.address.bean.TBCommonAddressAndRouteBean;
import com.obvoto.careasy.baselib.base.address.bean.TBPostDataEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.OwnAddressBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.StopoverBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ApplyCarStopoverManager {

    private ImageView addStopoverButton;
    private LinearLayout rootLayout;
    /**
     * Last sequence number handed out; starting at -1 makes the first added row 0. Add taps and
     * reloadStopovers both advance it, so numbers keep growing across reloads, and
     * onActivityResult matches rows only by this value.
     */
    private int sequence = -1;
    private int stopoverCount = 0;
    private List<OwnAddressBean> ownAddresses;
    /**
     * When true, every row inflated by this class shows the destination label and the
     * choose-destination hint instead of the layout defaults.
     */
    private boolean destinationMode;
    /**
     * isOwn and isSearch are only forwarded as extras to the address picker.
     */
    private boolean isOwn;
    private boolean isSearch;

    /**
     * With a fragment and its root view, the button and container are found in rootView and kept
     * in fields for reloadStopovers. Otherwise they are found through the activity into locals,
     * leaving the fields null so reloadStopovers looks them up again. If neither path applies,
     * nothing is wired.
     */
    public void bindViews(final Activity activity, final BaseFragment fragment, final View rootView,
                          final List<StopoverBean> stopovers, List<OwnAddressBean> ownAddresses,
                          boolean destinationMode, boolean isOwn,boolean isSearch) {
        this.ownAddresses = ownAddresses;
        this.destinationMode = destinationMode;
        this.isOwn = isOwn;
        this.isSearch = isSearch;
        if (fragment != null && rootView != null) {
            addStopoverButton = rootView.findViewById(R.id.addStopover);
            rootLayout = rootView.findViewById(R.id.stopoverRootView);
            addStopoverButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The counter is advanced before the row is built, so rows get 0, 1, 2 and so
                    // on. It also advances when addStopoverView returns early.
                    sequence++;
                    addStopoverView(activity,fragment, rootLayout, sequence, stopovers);
                }
            });
        }else if(activity != null){
            // These locals shadow the fields, which stay unset on this path.
            ImageView addStopoverButton = activity.findViewById(R.id.addStopover);
            final LinearLayout rootLayout = activity.findViewById(R.id.stopoverRootView);
            addStopoverButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sequence++;
                    addStopoverView(activity, fragment, rootLayout, sequence, stopovers);
                }
            });
        }
    }

    /**
     * Creates one bean and its row, ties the row view and text view to the bean, and appends the
     * view and the bean together, so the layout and the list hold the same rows in the same order.
     * The sequence is captured once here and sent with every picker request from this row.
     */
    private void addStopoverView(final Activity activity, final BaseFragment fragment, final LinearLayout rootLayout, final int stopoverSequence, final List<StopoverBean> stopovers) {
        if (activity == null || rootLayout == null || stopovers == null) {
            return;
        }

        final StopoverBean stopover = new StopoverBean();
        // Inflated with no parent; the layout params are applied when addView attaches it below.
        View view = LayoutInflater.from(activity).inflate(R.layout.car_easy_apply_car_luoex_stopover, null);
        ImageView delete = view.findViewById(R.id.image);
        RelativeLayout stopoverStart = view.findViewById(R.id.down_location_dingwei);
        TextView stopoverDownText = view.findViewById(R.id.stopover_place);
        TextView tv_down = view.findViewById(R.id.tv_down);
        if(destinationMode){
            tv_down.setText(activity.getResources().getString(R.string.destination));
            stopoverDownText.setHint(activity.getResources().getString(R.string.choice_destination));
        }
        stopover.setView(view);
        stopover.setSequence(stopoverSequence);
        stopover.setStopoverTextView(stopoverDownText);
        // Deleting removes both the view and the bean, so the list holds only rows still on
        // screen. The sequence number is not reused.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rootLayout.removeView(stopover.getView());
                stopovers.remove(stopover);
            }
        });
        // Request code 102 is the one onActivityResult handles for this picker. Starting from the
        // fragment, when there is one, sends the result to the fragment instead of the activity.
        stopoverStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent searchLocation = new Intent(activity, TBLuoexChooseAddressActivity.class);
                searchLocation.putExtra("upOrDown","destination");
                searchLocation.putExtra("stopoverSequence", stopoverSequence);
                searchLocation.putExtra("isShow",true);
                searchLocation.putExtra("isOwn",isOwn);
                searchLocation.putExtra("isSearch",isSearch);
                if (fragment == null) {
                    activity.startActivityForResult(searchLocation, 102);
                } else {
                    fragment.startActivityForResult(searchLocation, 102);
                }
            }
        });
        rootLayout.addView(stopover.getView());
        stopovers.add(stopover);
    }

    /**
     * Rebuilds rows for beans the caller already holds. Clearing the container first keeps rows
     * from appearing twice. The add button listener is replaced so new rows go into this list.
     */
    public void reloadStopovers(final Activity activity, final BaseFragment fragment, final List<StopoverBean> stopoverBeans, List<OwnAddressBean> ownAddresses) {
        this.ownAddresses = ownAddresses;
        if (activity == null || stopoverBeans == null) {
            return;
        }
        if (addStopoverButton == null) {
            addStopoverButton = activity.findViewById(R.id.addStopover);
        }

        if (rootLayout == null) {
            rootLayout = activity.findViewById(R.id.stopoverRootView);
        }

        rootLayout.removeAllViews();

        addStopoverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sequence++;
                addStopoverView(activity, fragment, rootLayout, sequence, stopoverBeans);
            }
        });

        for (final StopoverBean bean : stopoverBeans) {
            View view = LayoutInflater.from(activity).inflate(R.layout.car_easy_apply_car_luoex_stopover, null);
            ImageView imageView = view.findViewById(R.id.image);
            RelativeLayout downLocationDingwei = view.findViewById(R.id.down_location_dingwei);
            TextView stopover_place = (TextView) view.findViewById(R.id.stopover_place);
            TextView tv_down = view.findViewById(R.id.tv_down);
            if(destinationMode){
                tv_down.setText(activity.getResources().getString(R.string.destination));
                stopover_place.setHint(activity.getResources().getString(R.string.choice_destination));
            }
            bean.setView(view);
            // Each bean gets a fresh number from the counter. For example, with the counter at 1
            // and two beans, they become 2 and 3, and the next tap gives 4. The click handler
            // below reads bean.getSequence() when clicked, so it sends the renumbered value.
            sequence++;
            Log.i("StopoverUtil","applyCarStopover stopoverSequence :" + sequence );
            bean.setSequence(sequence);
            // Restores the place text saved by an earlier result.
            stopover_place.setText(bean.getPlace());
            bean.setStopoverTextView(stopover_place);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("StopoverUtil","delete");
                    rootLayout.removeView(bean.getView());
                    stopoverBeans.remove(bean);
                }
            });
            downLocationDingwei.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent searchLocation = new Intent(activity, TBLuoexChooseAddressActivity.class);
                    searchLocation.putExtra("upOrDown","destination");
                    searchLocation.putExtra("stopoverSequence", bean.getSequence());
                    searchLocation.putExtra("isShow",true);
                    searchLocation.putExtra("isOwn",isOwn);
                    searchLocation.putExtra("isSearch",isSearch);
                    if (fragment == null) {
                        activity.startActivityForResult(searchLocation, 102);
                    } else {
                        fragment.startActivityForResult(searchLocation, 102);
                    }
                }
            });
            rootLayout.addView(bean.getView());
        }
    }

    /**
     * The stopover is found by the sequence echoed back in the result. The loop keeps the last
     * match if two beans share a number. A missing extra reads as -1 and is ignored, as is a null
     * intent or an unknown sequence.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, List<StopoverBean> stopovers) {
        if (stopovers == null) {
            return;
        }
        if (requestCode == 101) {
            if (data == null) {
                return;
            }
            String location = data.getStringExtra("commonaddress");
            int stopoverSequence = data.getIntExtra("stopoverSequence", -1);
            if (stopoverSequence == -1) {
                return;
            }
            StopoverBean stopover = null;
            for (StopoverBean stopoverBean : stopovers) {
                if (stopoverBean.getSequence() == stopoverSequence) {
                    stopover = stopoverBean;
                }
            }
            if (stopover == null) {
                return;
            }
            stopover.setLat(data.getStringExtra("Lat"));
            stopover.setLng(data.getStringExtra("Lng"));
            // Request 101 writes the address into the bean's edit text view, while request 102
            // below writes to its text view.
            stopover.getStopoverEditText().setText(location);
            stopover.setPlace(location);
        } else if (requestCode == 102) {
            if (data == null) {
                return;
            }
            String location = data.getStringExtra("location");
            String lineAddress = data.getStringExtra("lineAddress");
            String cityCode = data.getStringExtra("city");
            TBCommonAddressAndRouteBean bean
                    = (TBCommonAddressAndRouteBean) data.getSerializableExtra("bean");
            // When the returned bean has species 2, it is wrapped in a TBPostDataEvent and posted
            // on the default EventBus for subscribers. No row is updated, and the counter resets
            // to -1, so the next added row is numbered 0 again.
            if(bean != null && bean.getSpecies() == 2){
                TBPostDataEvent tbPostDataEvent = new TBPostDataEvent();
                tbPostDataEvent.setTBCommonAddressAndRouteBean(bean);
                EventBus.getDefault().post(tbPostDataEvent);
                sequence = -1;
            }else {
                int stopoverSequence = data.getIntExtra("stopoverSequence", -1);
                if (stopoverSequence == -1) {
                    return;
                }
                StopoverBean stopover = null;
                for (StopoverBean stopoverBean : stopovers) {
                    if (stopoverBean.getSequence() == stopoverSequence) {
                        stopover = stopoverBean;
                    }
                }
                if (stopover == null) {
                    return;
                }
                // Lat, Lng, lineAddress and city are stored on the bean; the location string
                // becomes both the row's text and its saved place.
                stopover.setLat(data.getStringExtra("Lat"));
                stopover.setLng(data.getStringExtra("Lng"));
                stopover.setDetailAddress(data.getStringExtra("lineAddress"));
                stopover.setCity(data.getStringExtra("city"));
                stopover.getStopoverTextView().setText(location);
                stopover.setPlace(location);
            }
        }
    }

    /**
     * The body is empty, so calling it changes neither the list nor the layout.
     */
    @Deprecated
    public void clearStopovers(List<StopoverBean> stopoverBeans) {
    }
}
