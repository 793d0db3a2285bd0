/*
 * Builds and tracks the stopover rows of a car-use form. Each row is inflated from a layout, tied
 * to a StopoverBean in a list the caller owns, and given delete, locate and common-address
 * buttons. bindStopover wires the add button for a new form, while loadStopovers rebuilds rows
 * from existing beans and rewires that button. Every row takes a sequence number from a shared
 * counter. The location search, started with request code 102, carries that number, and
 * onStopoverResult uses it to find the bean and write its place and coordinates. The caller must
 * pass its activity results to onStopoverResult.
 */
package com.obvoto.careasy.reimbursement.util;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.address.bean.ComonnUsedAddressBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.NewSearchLocationActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.OwnAddressBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.StopoverBean;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.StringSelectView;
import com.obvoto.careasy.R;
import com.obvoto.careasy.reimbursement.activity.ReimbursementAddCommonAddressActivity;
import com.obvoto.careasy.reimbursement.modle.ReimbursementCommonAddressModle;

import java.util.ArrayList;
import java.util.List;

public class StopoverUtil {

    /**
     * Row numbering counter. It is incremented before each use, so the first row gets 0, and it is
     * never reset or lowered, so numbers stay unique within one instance even after rows are
     * deleted.
     */
    private int stopoverSequence = -1;
    private ArrayList<String> addressNames = new ArrayList<>(); //常用地址名称
    /**
     * Position of the last common address actually applied to a row.
     */
    private int selectedAddressIndex = 0; //选择地址时定位
    /**
     * Position last reported by the common-address picker, whether or not it was applied.
     */
    private int selectedIndex = 0; //选择地址弹框中最后选中的index
    private List<OwnAddressBean> ownAddresses;
    private boolean readOnly = false;
    private ImageView addStopoverButton;
    private LinearLayout stopoverContainer;
    private boolean enabled = false;
    private ArrayList<String> pendingNames = new ArrayList<>();

    /**
     * Binds the stopover button and container events.
     */
    public void bindStopover(final Activity activity, final BaseFragment fragment, View parentView, final List<StopoverBean> stopovers, final List<OwnAddressBean> ownAddresses, final boolean readonly) {
        // These are stored before any null check, so they change even when nothing is wired.
        // readOnly is read later each time a row is built.
        this.ownAddresses = ownAddresses;
        this.readOnly = readonly;

        // Without a fragment or parent view, the views are taken from the activity and kept only
        // in locals, not in the fields, so a later loadStopovers looks them up again. With a null
        // activity as well, nothing is wired.
        if (fragment == null || parentView == null) {
            if (activity != null) {
                ImageView addButton = activity.findViewById(R.id.addStopover);
                final LinearLayout linearLayout = activity.findViewById(R.id.stopoverRootView);
                addButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        stopoverSequence++;
                        addStopoverView(activity, fragment, linearLayout, stopoverSequence, stopovers);
                    }
                });
            }
            return;
        }
        // Fragment path: the views come from parentView and are stored in the fields, so
        // loadStopovers reuses them rather than searching the activity.
        addStopoverButton = (ImageView) parentView.findViewById(R.id.addStopover);
        stopoverContainer = (LinearLayout) parentView.findViewById(R.id.stopoverRootView);
        addStopoverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopoverSequence++;
                addStopoverView(activity, fragment, stopoverContainer, stopoverSequence, stopovers);
            }
        });
    }

    /**
     * Adds a new stopover view dynamically.
     */
    private void addStopoverView(final Activity activity, final BaseFragment fragment, final LinearLayout linearLayout, int stopoverSequenceOfAddLayout, final List<StopoverBean> stopovers) {
        // Without an activity nothing can be inflated or started, so the click does nothing,
        // although the caller has already advanced the counter and that number is skipped.
        if (activity == null || linearLayout == null || stopovers == null) {
            return;
        }
        final StopoverBean stopover = new StopoverBean();
        // Inflating with a null parent gives a detached row; it is attached only at the end, after
        // all its listeners are set.
        View stopoverView = LayoutInflater.from(activity).inflate(R.layout.car_easy_apply_car_stopover, null);
        ImageView delImageView = stopoverView.findViewById(R.id.image);
        ImageView dingWeiImageView = stopoverView.findViewById(R.id.down_location_dingwei);
        TextView btnCommonDown = stopoverView.findViewById(R.id.btn_common_down);
        View viewCommon = stopoverView.findViewById(R.id.divide_common);
        final ContainsEmojiEditText stopoverEditText = stopoverView.findViewById(R.id.stopover_place);

        // The bean keeps the row's view, sequence and edit text so delete and onStopoverResult can
        // reach the row later.
        stopover.setView(stopoverView);
        stopover.setSequence(stopoverSequenceOfAddLayout);
        stopover.setStopoverEditText(stopoverEditText);

        // Read-only mode hides only the common-address button and its divider; delete and locate
        // stay active.
        if (readOnly) {
            btnCommonDown.setVisibility(View.GONE);
            viewCommon.setVisibility(View.GONE);
        } else {
            btnCommonDown.setVisibility(View.VISIBLE);
            viewCommon.setVisibility(View.VISIBLE);
        }

        delImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes both the row and its bean, so a later result carrying this row's
                // sequence finds no bean and is dropped.
                linearLayout.removeView(stopover.getView());
                stopovers.remove(stopover);
            }
        });

        dingWeiImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row's sequence travels with the search and must come back in the
                // stopoverSequence extra with request code 102 for onStopoverResult to match it.
                // When a fragment is given, the request goes through it so the fragment receives
                // the result.
                Intent intent = new Intent(activity, NewSearchLocationActivity.class);
                intent.putExtra("upOrDown", "stopover");
                intent.putExtra("stopoverSequence", stopoverSequenceOfAddLayout);
                if (fragment == null) {
                    activity.startActivityForResult(intent, 102);
                } else {
                    fragment.startActivityForResult(intent, 102);
                }
            }
        });

        btnCommonDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCommonAddressPicker(activity, stopoverEditText, stopover);
            }
        });

        // The view and the bean are appended together, so the list order follows the order of rows
        // on screen.
        linearLayout.addView(stopover.getView());
        stopovers.add(stopover);
    }


    /**
     * Loads stopovers from order details.
     */
    public void loadStopovers(final Activity activity, final BaseFragment fragment, final List<StopoverBean> stopovers, final List<OwnAddressBean> ownAddresses, final boolean readonly) {
        this.ownAddresses = ownAddresses;
        this.readOnly = readonly;

        // With no activity or list, the flags above are still updated but no view changes.
        if (activity == null || stopovers == null) {
            return;
        }

        // Views are looked up only if bindStopover's fragment path did not store them. The
        // activity layout must then hold both ids, because the results are used directly.
        if (addStopoverButton == null) {
            addStopoverButton = activity.findViewById(R.id.addStopover);
        }
        if (stopoverContainer == null) {
            stopoverContainer = activity.findViewById(R.id.stopoverRootView);
        }

        // Rewired so that new rows go into the stored container and into this call's list.
        addStopoverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopoverSequence++;
                addStopoverView(activity, fragment, stopoverContainer, stopoverSequence, stopovers);
            }
        });

        // Existing rows are cleared and each bean gets a new view, so repeated calls do not
        // duplicate rows. Beans keep their place and coordinates but receive new sequence numbers.
        stopoverContainer.removeAllViews();
        for (final StopoverBean bean : stopovers) {
            View stopoverView = LayoutInflater.from(activity).inflate(R.layout.car_easy_apply_car_stopover, null);
            ImageView delImageView = stopoverView.findViewById(R.id.image);
            ImageView dingWeiImageView = stopoverView.findViewById(R.id.down_location_dingwei);
            TextView btnCommonDown = stopoverView.findViewById(R.id.btn_common_down);
            View viewCommon = stopoverView.findViewById(R.id.divide_common);
            final com.obvoto.careasy.baselib.view.ContainsEmojiEditText stopoverEditText = stopoverView.findViewById(R.id.stopover_place);

            bean.setView(stopoverView);
            // Numbering continues from the shared counter. For example, from a fresh counter of
            // -1, two beans get 0 and 1, and the next row from the add button gets 2.
            stopoverSequence++;
            Log.i("StopoverUtil", "applyCarStopover stopoverSequence :" + stopoverSequence);
            bean.setSequence(stopoverSequence);
            // The row opens showing the bean's saved place.
            stopoverEditText.setText(bean.getPlace());
            bean.setStopoverEditText(stopoverEditText);

            if (this.readOnly) {
                btnCommonDown.setVisibility(View.GONE);
                viewCommon.setVisibility(View.GONE);
            } else {
                btnCommonDown.setVisibility(View.VISIBLE);
                viewCommon.setVisibility(View.VISIBLE);
            }

            delImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.i("StopoverUtil", "delete");
                    stopoverContainer.removeView(bean.getView());
                    stopovers.remove(bean);
                }
            });

            dingWeiImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.i("StopoverUtil", "dingwei");
                    Intent intent = new Intent(activity, NewSearchLocationActivity.class);
                    intent.putExtra("upOrDown", "stopover");
                    // The sequence is read from the bean when clicked, which is the value
                    // onStopoverResult compares against.
                    intent.putExtra("stopoverSequence", bean.getSequence());
                    if (fragment != null) {
                        fragment.startActivityForResult(intent, 102);
                    } else {
                        activity.startActivityForResult(intent, 102);
                    }
                }
            });

            btnCommonDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showCommonAddressPicker(activity, stopoverEditText, bean);
                }
            });

            stopoverContainer.addView(bean.getView());
        }
    }

    /**
     * 已废弃，不做任何处理
     */
    @Deprecated
    public void resetStopovers(List<StopoverBean> stopovers) {
    }

    /**
     * 处理经停地相关的Activity返回结果
     */
    public void onStopoverResult(int requestCode, int resultCode, Intent data, List<StopoverBean> stopovers) {
        // Both cases find the bean whose sequence equals the stopoverSequence extra, then copy
        // Lat, Lng and the place text into the bean and its edit text. Whether anything is applied
        // depends only on data being non-null, not on resultCode.
        if (stopovers == null) {
            return;
        }
        StopoverBean stopover;
        //根据requestCode更新对应序号经停地的地址和经纬度
        switch (requestCode) {
            // Code 101 takes the place text from the commonaddress extra.
            case 101://选择常用地址
                if (data != null) {
                    String rStopover = data.getStringExtra("commonaddress");
                    int sequence = data.getIntExtra("stopoverSequence", -1);
                    // A missing extra gives -1, which no row holds because numbering starts at 0,
                    // so the result is ignored.
                    if (sequence != -1) {
                        stopover = null;
                        // The loop has no break, so the last match wins; counter numbers are
                        // unique, so at most one bean matches.
                        for (StopoverBean stopoverBean : stopovers) {
                            if (stopoverBean.getSequence() == sequence) {
                                stopover = stopoverBean;
                            }
                        }
                        // A row deleted before the result arrives has no bean left, and nothing is
                        // written.
                        if (stopover != null) {
                            stopover.setLat(data.getStringExtra("Lat"));
                            stopover.setLng(data.getStringExtra("Lng"));
                            stopover.getStopoverEditText().setText(rStopover);
                            stopover.setPlace(rStopover);
                        }
                    }
                }
                break;
            // Code 102 is the one the locate buttons start; its place text comes from the location
            // extra.
            case 102:
                if (data != null) {
                    String rStopover = data.getStringExtra("location");
                    int sequence = data.getIntExtra("stopoverSequence", -1);
                    if (sequence != -1) {
                        stopover = null;
                        for (StopoverBean stopoverBean : stopovers) {
                            if (stopoverBean.getSequence() == sequence) {
                                stopover = stopoverBean;
                            }
                        }
                        if (stopover != null) {
                            stopover.setLat(data.getStringExtra("Lat"));
                            stopover.setLng(data.getStringExtra("Lng"));
                            stopover.getStopoverEditText().setText(rStopover);
                            stopover.setPlace(rStopover);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 显示常用经停地选择器
     */
    private void showCommonAddressPicker(final Activity activity, final ContainsEmojiEditText stopoverEditText, final StopoverBean stopover) {
        // Addresses are requested with argument 0 and handled in the callback below, which fills
        // this row's edit text and bean.
        ReimbursementCommonAddressModle modle = new ReimbursementCommonAddressModle(activity);
        modle.loadCommonAddresses(0);
        modle.setCallback(new ReimbursementCommonAddressModle.AddressListCallback() {
            @Override
            public void onAddressesLoaded(List<ComonnUsedAddressBean> comonnUsedAddressBeans) {
                // With no saved addresses, the add-address screen opens instead of an empty
                // picker.
                if (comonnUsedAddressBeans.size() == 0){
                    // No common addresses - open add address activity
                    activity.startActivity(new Intent(activity, ReimbursementAddCommonAddressActivity.class));
                }else{
                    if (comonnUsedAddressBeans != null && comonnUsedAddressBeans.size() != 0) {
                        // addressNames is a field shared by every row's picker, so it is cleared
                        // before each fill.
                        addressNames.clear();
                        final List<ComonnUsedAddressBean> shownBeans = new ArrayList<>();
                        for(int i = 0 ; i < comonnUsedAddressBeans.size() ; i ++){
                            // Entries with a null address are skipped. shownBeans keeps the shown
                            // entries in picker order, so a picker position maps to its bean.
                            if (comonnUsedAddressBeans.get(i).getAddress() != null) {
                                addressNames.add(comonnUsedAddressBeans.get(i).getAddress());
                                shownBeans.add(comonnUsedAddressBeans.get(i));
                            }
                        }
                        // The picker opens on its first entry with a bottom style of 1.
                        StringSelectView stringSelectView = StringSelectView.createWithFlag(activity, true);
                        stringSelectView
                                .setSelectedIndex(0)
                                .setTitle(activity.getString(R.string.common_stop_address))
                                .addItems(addressNames)
                                .setSelectListener(new StringSelectView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(int position, String content) {
                                        // An empty picker (every address null) confirms position 0.
                                        if (position < shownBeans.size() && content.equals(shownBeans.get(position).getAddress())) {
                                            // The shown text must equal the kept bean's address at
                                            // that position; otherwise only selectedIndex changes.
                                            stopoverEditText.setText(content);
                                            stopover.setPlace(content);
                                            selectedAddressIndex = position;
                                        }
                                        selectedIndex = position;
                                    }
                                })
                                .setBottomStyle(1)
                                .show();

                        // The picker's add icon closes it and opens the add-address screen; the
                        // row itself is not updated from that screen here.
                        stringSelectView.getAddReasonIcon().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                stringSelectView.dismiss();
                                activity.startActivity(new Intent(activity, ReimbursementAddCommonAddressActivity.class));
                            }
                        });
                    }
                }
            }
        });
    }
}
