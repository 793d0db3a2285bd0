/*
 * Shows stopover rows in a LinearLayout and keeps them matched to a caller-owned
 * List<StopoverBean>, picking each place through NewSearchLocationActivity. The add button
 * advances a shared sequence counter, and each new row records that number. Tapping a row starts
 * the picker with request code 9, upOrDown "stopover" and isUp 2. onActivityResult accepts the
 * result only when the same isUp value comes back, then fills in the matching bean.
 * reloadStopovers renumbers existing beans from the same counter and appends a row for each.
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
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.NewSearchLocationActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.OwnAddressBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.StopoverBean;

import java.util.List;

/**
 * 选择途径地点（传新的）
 */
public class NewSearchStopoverManager {

    private ImageView addStopoverButton;
    private LinearLayout rootLayout;
    /**
     * Last sequence handed out; it begins at -1 so the first row is 0. Add taps and
     * reloadStopovers share it, and results find their row by it.
     */
    private int sequence = -1;
    private int stopoverCount = 0;
    private List<OwnAddressBean> ownAddresses;
    /**
     * Only rows built by addStopoverView apply this; rows rebuilt by reloadStopovers keep the
     * layout's default label and hint.
     */
    private boolean destinationMode;

    /**
     * In the fragment path, the views are stored in fields for later reloads. In the activity path
     * they stay local, so reloadStopovers finds them again through the activity.
     */
    public void bindViews(final Activity activity, final BaseFragment fragment, final View rootView,
                          final List<StopoverBean> stopovers, List<OwnAddressBean> ownAddresses,
                          boolean destinationMode) {
        this.ownAddresses = ownAddresses;
        this.destinationMode = destinationMode;
        if (fragment != null && rootView != null) {
            addStopoverButton = (ImageView) rootView.findViewById(R.id.addStopover);
            rootLayout = rootView.findViewById(R.id.stopoverRootView);
            addStopoverButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Advanced before the row exists, so the first tap yields 0.
                    sequence++;
                    addStopoverView(activity, fragment, rootLayout, sequence, stopovers);
                }
            });
        }else if(activity != null){
            ImageView addStopoverButton = (ImageView) activity.findViewById(R.id.addStopover);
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
     * Builds one row and bean and appends both, keeping the layout and the list in the same order.
     * The sequence captured here is sent with each picker request from this row.
     */
    private void addStopoverView(final Activity activity, final BaseFragment fragment, final LinearLayout rootLayout, final int stopoverSequence, final List<StopoverBean> stopovers) {
        if (activity == null || rootLayout == null || stopovers == null) {
            return;
        }

        final StopoverBean stopover = new StopoverBean();
        View view = LayoutInflater.from(activity).inflate(R.layout.car_easy_apply_car_luoex_stopover, null);
        ImageView delete = (ImageView) view.findViewById(R.id.image);
        RelativeLayout stopoverStart = (RelativeLayout) view.findViewById(R.id.down_location_dingwei);
        TextView stopoverDownText = (TextView) view.findViewById(R.id.stopover_place);
        TextView tv_down = (TextView) view.findViewById(R.id.tv_down);
        // This finds the same stopover_place view as stopoverDownText, so the hint lands on the
        // text view tied to the bean.
        TextView tv_up_stopover = view.findViewById(R.id.stopover_place);
        if(destinationMode){
            tv_down.setText(activity.getResources().getString(R.string.destination));
            tv_up_stopover.setHint(activity.getResources().getString(R.string.choice_destination));
        }
        stopover.setView(view);
        stopover.setSequence(stopoverSequence);
        stopover.setStopoverTextView(stopoverDownText);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rootLayout.removeView(stopover.getView());
                stopovers.remove(stopover);
            }
        });
        // isUp 2 is echoed back by the picker and checked in onActivityResult under request code
        // 9. The fragment path routes the result to the fragment.
        stopoverStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent searchLocation = new Intent(activity, NewSearchLocationActivity.class);
                searchLocation.putExtra("upOrDown", "stopover");
                searchLocation.putExtra("stopoverSequence", stopoverSequence);
                searchLocation.putExtra("isUp",2);
                if (fragment == null) {
                    activity.startActivityForResult(searchLocation, 9);
                } else {
                    fragment.startActivityForResult(searchLocation, 9);
                }
            }
        });
        rootLayout.addView(stopover.getView());
        stopovers.add(stopover);
    }

    /**
     * Unlike the apply-car manager, this does not clear the container, so rebuilt rows are
     * appended after any rows already shown. The new add button listener passes a null fragment,
     * so pickers opened from rows added later always start from the activity.
     */
    public void reloadStopovers(final Activity activity, final BaseFragment fragment, final List<StopoverBean> stopoverBeans, List<OwnAddressBean> ownAddresses) {
        this.ownAddresses = ownAddresses;
        if (activity == null || stopoverBeans == null) {
            return;
        }
        if (addStopoverButton == null) {
            addStopoverButton = (ImageView) activity.findViewById(R.id.addStopover);
        }

        if (rootLayout == null) {
            rootLayout = (LinearLayout) activity.findViewById(R.id.stopoverRootView);
        }

        addStopoverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sequence++;
                addStopoverView(activity, null, rootLayout, sequence, stopoverBeans);
            }
        });

        for (final StopoverBean bean : stopoverBeans) {
            View view = LayoutInflater.from(activity).inflate(R.layout.car_easy_apply_car_luoex_stopover, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.image);
            RelativeLayout downLocationDingwei = (RelativeLayout) view.findViewById(R.id.down_location_dingwei);
            TextView btn_common_down = (TextView) view.findViewById(R.id.btn_common_down);
            TextView stopover_place = (TextView) view.findViewById(R.id.stopover_place);
            bean.setView(view);
            // Renumbers each bean from the shared counter. For example, with the counter at 0 and
            // one bean, that bean becomes 1 and the next tap gives 2. The click handler reads the
            // bean's sequence when clicked.
            sequence++;
            Log.i("StopoverUtil","applyCarStopover stopoverSequence :" + sequence );
            bean.setSequence(sequence);
            stopover_place.setText(bean.getPlace());
            bean.setStopoverTextView(stopover_place);

            // Removing both the view and the bean keeps the list limited to visible rows.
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
                    Intent searchLocation = new Intent(activity, NewSearchLocationActivity.class);
                    searchLocation.putExtra("upOrDown", "stopover");
                    searchLocation.putExtra("stopoverSequence", bean.getSequence());
                    searchLocation.putExtra("isUp",2);
                    if (fragment == null) {
                        activity.startActivityForResult(searchLocation, 9);
                    } else {
                        fragment.startActivityForResult(searchLocation, 9);
                    }
                }
            });
            rootLayout.addView(bean.getView());
        }
    }

    /**
     * A null intent, a missing sequence (read as -1) or an unmatched sequence ends the call with
     * no change. If sequences repeat, the last matching bean wins.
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
            stopover.getStopoverTextView().setText(location);
            stopover.setPlace(location);
        } else if (requestCode == 9) {
            if (data == null) {
                return;
            }
            String location = data.getStringExtra("location");
            int stopoverSequence = data.getIntExtra("stopoverSequence", -1);
            int isUp = data.getIntExtra("isUp", -1);
            if (stopoverSequence == -1) {
                return;
            }
            // Results from request 9 that do not carry isUp 2 are ignored, so other uses of that
            // code do not touch stopovers.
            if (isUp != 2) {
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
            // Coordinates, city and lineAddress go onto the bean, and the location string becomes
            // both the row's text and the saved place used on reload.
            stopover.setLat(data.getStringExtra("Lat"));
            stopover.setLng(data.getStringExtra("Lng"));
            stopover.setCity(data.getStringExtra("city"));
            stopover.setDetailAddress(data.getStringExtra("lineAddress"));
            stopover.getStopoverTextView().setText(location);
            stopover.setPlace(location);
        }
    }

    /**
     * The body is empty, so calling it leaves the list and the layout unchanged.
     */
    @Deprecated
    public void clearStopovers(List<StopoverBean> stopoverBeans) {
    }

}
