/*
 * Builds and maintains a list of stopover rows inside a LinearLayout, keeping each inflated row in
 * step with a caller-owned List<StopoverBean>. bindView and bindViewReadOnly wire the add button
 * so each click inflates a new empty row, while showStopovers and showStopoversWithFragment
 * rebuild rows for beans already in the list. Every row takes a number from the shared sequence
 * counter. Its locate button launches NewSearchLocationActivity with request code 102, and
 * onActivityResult later finds the bean by that number and writes back place and coordinates. The
 * common-address button loads saved addresses and routes into a picker, which either fills the row
 * directly or posts a route event.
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

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.address.activity.TGCommonUsedAddressActivity;
import com.obvoto.careasy.baselib.base.address.bean.CommonUsedAddressAndRouteBean;
import com.obvoto.careasy.baselib.base.address.bean.TGPostRouteIdEvent;
import com.obvoto.careasy.baselib.base.address.modle.CommonUsedAddressAndRouteModle;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.NewSearchLocationActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.OwnAddressBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.StopoverBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.StringSelectView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 途经点 工具类
 */
public class StopoverUtil {

    /**
     * 添加途经点
     */
    private ImageView addStopoverButton;
    /**
     * 添加途经点的跟布局
     */
    private LinearLayout stopoverRootView;
    /**
     * 途经点的序号
     */
    private int sequence = -1;

    /**
     * Address list handed in by every bind and show call; each call replaces the previous one.
     */
    private List<OwnAddressBean> ownAddresses;

    /**
     * Position of the last plain address chosen in the common-address picker; route picks leave it
     * unchanged.
     */
    private int selectedIndex = 0;
    /**
     * When true, rows hide the common-address button and its divider. Only bindViewReadOnly and
     * showStopoversWithFragment set it, so the other entry points keep the last value set, which
     * is false until then.
     */
    private boolean readOnly = false;
    private boolean stopoverEnabled = false;

    /**
     * 用于用户地址选择
     */
    private ArrayList<String> addressLabels = new ArrayList<>();
    /**
     * Position of the last picker choice of either kind, plain address or route.
     */
    private int lastSelectedIndex = 0;

    /**
     * 用于常用地址路线列表传值
     */
    private ArrayList<String> routeIds = new ArrayList<>();

    @Deprecated
    public void clearStopovers(List<StopoverBean> stopoverBeans) {
    }

    /**
     * Wires the add button so each click creates one empty row and appends its bean to
     * stopoverBeans. With both a fragment and a view, the button and container come from the view
     * and are cached in the fields. Otherwise they are looked up in the activity and held only by
     * the listener. With neither a view nor an activity, nothing is wired. readOnly is left as it
     * was.
     */
    public void bindView(Activity activity, BaseFragment fragment, View view, List<StopoverBean> stopoverBeans, List<OwnAddressBean> addressBeanList) {
        this.ownAddresses = addressBeanList;
        if (fragment == null || view == null) {
            if (activity != null) {
                final ImageView addButton = (ImageView) activity.findViewById(R.id.addStopover);
                final LinearLayout rootView = (LinearLayout) activity.findViewById(R.id.stopoverRootView);

                addButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The counter is raised before the row is built, so from its initial -1
                        // the first row gets 0 and the next gets 1.
                        sequence++;
                        addStopoverRow(activity, fragment, rootView, sequence, stopoverBeans);
                    }
                });
            }
        } else {
            // Caching these lets showStopovers reuse the same button and container instead of
            // searching the activity.
            this.addStopoverButton = (ImageView) view.findViewById(R.id.addStopover);
            this.stopoverRootView = (LinearLayout) view.findViewById(R.id.stopoverRootView);

            this.addStopoverButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sequence++;
                    addStopoverRow(activity, fragment, stopoverRootView, sequence, stopoverBeans);
                }
            });
        }
    }

    /**
     * Does the same wiring as bindView, but first records the read-only flag. Rows created later
     * read that flag to decide whether to show the common-address controls.
     */
    public void bindViewReadOnly(Activity activity, BaseFragment fragment, View view, List<StopoverBean> stopoverBeans, List<OwnAddressBean> addressBeanList, boolean readonly) {
        this.ownAddresses = addressBeanList;
        this.readOnly = readonly;
        if (fragment == null || view == null) {
            if (activity != null) {
                final ImageView addButton = (ImageView) activity.findViewById(R.id.addStopover);
                final LinearLayout rootView = (LinearLayout) activity.findViewById(R.id.stopoverRootView);

                addButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sequence++;
                        addStopoverRow(activity, fragment, rootView, sequence, stopoverBeans);
                    }
                });
            }
        } else {
            this.addStopoverButton = (ImageView) view.findViewById(R.id.addStopover);
            this.stopoverRootView = (LinearLayout) view.findViewById(R.id.stopoverRootView);

            this.addStopoverButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sequence++;
                    addStopoverRow(activity, fragment, stopoverRootView, sequence, stopoverBeans);
                }
            });
        }
    }

    /**
     * 添加一个途经点
     */
    private void addStopoverRow(final Activity activity, final BaseFragment fragment, final LinearLayout rootView, int index, final List<StopoverBean> stopoverBeans) {
        // If any of these is missing, no row can be inflated or tracked and the click does
        // nothing. The caller has already raised sequence, so that number is simply skipped.
        if (activity == null || rootView == null || stopoverBeans == null) return;

        final StopoverBean stopoverBean = new StopoverBean();
        // The row is inflated without a parent; it joins the container only at the end, after all
        // its listeners are wired.
        View stopoverView = LayoutInflater.from(activity).inflate(R.layout.car_easy_apply_car_stopover, null);
        ImageView deleteStopover = (ImageView) stopoverView.findViewById(R.id.image);
        ImageView stopoverLocation = (ImageView) stopoverView.findViewById(R.id.down_location_dingwei);
        TextView addressManage = (TextView) stopoverView.findViewById(R.id.btn_common_down);
        View divideCommon = stopoverView.findViewById(R.id.divide_common);
        final ContainsEmojiEditText containsEmojiEditText = (ContainsEmojiEditText) stopoverView.findViewById(R.id.stopover_place);

        // The bean keeps its own view and edit text. The delete listener needs the view to remove
        // the right child, and onActivityResult needs the edit text to write a found place back
        // into this row.
        stopoverBean.setView(stopoverView);
        stopoverBean.setSequence(index);
        stopoverBean.setStopoverEditText(containsEmojiEditText);

        if (readOnly) {
            addressManage.setVisibility(View.GONE);
            divideCommon.setVisibility(View.GONE);
        } else {
            addressManage.setVisibility(View.VISIBLE);
            divideCommon.setVisibility(View.VISIBLE);
        }

        // Deleting removes both the view and the bean so the screen and the caller's list stay in
        // step. Numbers are never reused, so the remaining rows keep theirs.
        deleteStopover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rootView.removeView(stopoverBean.getView());
                stopoverBeans.remove(stopoverBean);
            }
        });

        // index is captured when the row is made and equals the bean's sequence set above.
        // onActivityResult matches the returned stopoverSequence extra against bean sequences, so
        // the two must stay equal.
        stopoverLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, NewSearchLocationActivity.class);
                intent.putExtra("upOrDown", "stopover");
                intent.putExtra("stopoverSequence", index);
                // The search is launched through the fragment when one was given, otherwise
                // through the activity. Whichever host launched it receives code 102 in its own
                // onActivityResult.
                if (fragment == null) {
                    activity.startActivityForResult(intent, 102);
                } else {
                    fragment.startActivityForResult(intent, 102);
                }
            }
        });

        addressManage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //*********************************************常用地址路线功能*********************
                showCommonAddressPicker(activity, containsEmojiEditText, stopoverBean);
            }
        });

        // The row is appended to both the container and the list, so for rows added this way the
        // n-th child matches the n-th appended bean.
        rootView.addView(stopoverBean.getView());
        stopoverBeans.add(stopoverBean);
    }

    /**
     * Rebuilds a row for every bean already in the list and wires the add button for new ones. It
     * works only from the activity: no fragment is involved, so every search launched from these
     * rows returns to the activity. readOnly keeps its last value.
     */
    public void showStopovers(Activity activity, List<StopoverBean> stopoverBeans, List<OwnAddressBean> addressBeanList) {
        this.ownAddresses = addressBeanList;
        if (activity != null) {
            if (stopoverBeans == null) return;
            // The button and container cached by bindView are reused; otherwise they are looked up
            // in the activity and cached here for later calls.
            if (addStopoverButton == null) {
                this.addStopoverButton = (ImageView) activity.findViewById(R.id.addStopover);
            }
            if (stopoverRootView == null) {
                this.stopoverRootView = (LinearLayout) activity.findViewById(R.id.stopoverRootView);
            }

            final ImageView addButton = this.addStopoverButton;
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sequence++;
                    // The fragment is passed as null, so rows added from here also launch their
                    // search from the activity.
                    addStopoverRow(activity, null, stopoverRootView, sequence, stopoverBeans);
                }
            });
            // Clearing the container first keeps repeated calls for the same list from stacking
            // duplicate rows.
            this.stopoverRootView.removeAllViews();
            for (final StopoverBean stopoverBean : stopoverBeans) {
                View stopoverView = LayoutInflater.from(activity).inflate(R.layout.car_easy_apply_car_stopover, null);
                ImageView deleteStopover = (ImageView) stopoverView.findViewById(R.id.image);
                ImageView stopoverLocation = (ImageView) stopoverView.findViewById(R.id.down_location_dingwei);
                TextView addressManage = (TextView) stopoverView.findViewById(R.id.btn_common_down);
                View divideCommon = stopoverView.findViewById(R.id.divide_common);
                final ContainsEmojiEditText containsEmojiEditText = (ContainsEmojiEditText) stopoverView.findViewById(R.id.stopover_place);

                stopoverBean.setView(stopoverView);

                // Numbering continues from the counter's current value instead of restarting. For
                // example, with the counter at 1, two beans get 2 and 3, and the next add click
                // gives 4.
                sequence++;
                Log.i("StopoverUtil", "applyCarStopover stopoverSequence :" + sequence);
                stopoverBean.setSequence(sequence);
                // The edit text is filled from the bean's stored place so restored rows show their
                // address.
                containsEmojiEditText.setText(stopoverBean.getPlace());
                stopoverBean.setStopoverEditText(containsEmojiEditText);

                if (readOnly) {
                    addressManage.setVisibility(View.GONE);
                    divideCommon.setVisibility(View.GONE);
                } else {
                    addressManage.setVisibility(View.VISIBLE);
                    divideCommon.setVisibility(View.VISIBLE);
                }

                deleteStopover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("StopoverUtil", "delete");
                        // Removes the row from the cached container, the same one every row in
                        // this loop is added to.
                        stopoverRootView.removeView(stopoverBean.getView());
                        stopoverBeans.remove(stopoverBean);
                    }
                });

                stopoverLocation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("StopoverUtil", "dingwei");
                        Intent intent = new Intent(activity, NewSearchLocationActivity.class);
                        intent.putExtra("upOrDown", "stopover");
                        // The bean's sequence is read at click time; it is the number assigned in
                        // this loop.
                        intent.putExtra("stopoverSequence", stopoverBean.getSequence());
                        activity.startActivityForResult(intent, 102);
                    }
                });

                addressManage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //***************************************常用地址路线**********************
                        showCommonAddressPicker(activity, containsEmojiEditText, stopoverBean);
                    }
                });

                stopoverRootView.addView(stopoverBean.getView());
            }
        }
    }

    /**
     * Performs the same rebuild as showStopovers, but also records the read-only flag and passes
     * the fragment to the rows. Location searches then launch from the fragment when one is given,
     * and from the activity otherwise.
     */
    public void showStopoversWithFragment(Activity activity, BaseFragment fragment, List<StopoverBean> stopoverBeans, List<OwnAddressBean> addressBeanList, final boolean readonly) {
        this.ownAddresses = addressBeanList;
        this.readOnly = readonly;

        if (activity != null) {
            if (stopoverBeans == null) return;
            if (addStopoverButton == null) {
                this.addStopoverButton = (ImageView) activity.findViewById(R.id.addStopover);
            }
            if (stopoverRootView == null) {
                this.stopoverRootView = (LinearLayout) activity.findViewById(R.id.stopoverRootView);
            }

            final ImageView addButton = this.addStopoverButton;
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sequence++;
                    addStopoverRow(activity, fragment, stopoverRootView, sequence, stopoverBeans);
                }
            });
            this.stopoverRootView.removeAllViews();
            for (final StopoverBean stopoverBean : stopoverBeans) {
                View stopoverView = LayoutInflater.from(activity).inflate(R.layout.car_easy_apply_car_stopover, null);
                ImageView deleteStopover = (ImageView) stopoverView.findViewById(R.id.image);
                ImageView stopoverLocation = (ImageView) stopoverView.findViewById(R.id.down_location_dingwei);
                TextView addressManage = (TextView) stopoverView.findViewById(R.id.btn_common_down);
                View divideCommon = stopoverView.findViewById(R.id.divide_common);
                final ContainsEmojiEditText containsEmojiEditText = (ContainsEmojiEditText) stopoverView.findViewById(R.id.stopover_place);

                stopoverBean.setView(stopoverView);

                // As in showStopovers, numbering continues from the shared counter, so rebuilt
                // rows do not reuse numbers already handed out.
                sequence++;
                Log.i("StopoverUtil", "applyCarStopover stopoverSequence :" + sequence);
                stopoverBean.setSequence(sequence);
                containsEmojiEditText.setText(stopoverBean.getPlace());
                stopoverBean.setStopoverEditText(containsEmojiEditText);

                if (readOnly) {
                    addressManage.setVisibility(View.GONE);
                    divideCommon.setVisibility(View.GONE);
                } else {
                    addressManage.setVisibility(View.VISIBLE);
                    divideCommon.setVisibility(View.VISIBLE);
                }

                deleteStopover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("StopoverUtil", "delete");
                        stopoverRootView.removeView(stopoverBean.getView());
                        stopoverBeans.remove(stopoverBean);
                    }
                });

                stopoverLocation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("StopoverUtil", "dingwei");
                        Intent intent = new Intent(activity, NewSearchLocationActivity.class);
                        intent.putExtra("upOrDown", "stopover");
                        intent.putExtra("stopoverSequence", stopoverBean.getSequence());
                        if (fragment == null) {
                            activity.startActivityForResult(intent, 102);
                        } else {
                            fragment.startActivityForResult(intent, 102);
                        }
                    }
                });

                addressManage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showCommonAddressPicker(activity, containsEmojiEditText, stopoverBean);
                    }
                });

                stopoverRootView.addView(stopoverBean.getView());
            }
        }
    }


    /**
     * 响应onActivityResult 修改相应的途经点数据
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, List<StopoverBean> stopoverBeans) {
        // Handles two request codes. 102 is the one the locate buttons here launch. 101 is handled
        // the same way, except the place comes from the commonaddress extra. Both find the row
        // through the stopoverSequence extra, and a null list or null data changes nothing.
        if (stopoverBeans != null) {
            StopoverBean currentStopoverBean = null;

            if (requestCode == 101) {
                if (data != null) {
                    String place = data.getStringExtra("commonaddress");
                    // -1 is the default when the extra is missing. Numbers handed out here start
                    // at 0, so -1 never names a real row and the result is ignored.
                    int targetSequence = data.getIntExtra("stopoverSequence", -1);

                    if (targetSequence != -1) {
                        // The loop does not stop at the first match, so if two beans shared a
                        // number the last one in the list would be updated.
                        for (StopoverBean temp : stopoverBeans) {
                            if (temp.getSequence() == targetSequence) {
                                currentStopoverBean = temp;
                            }
                        }
                        if (currentStopoverBean != null) {
                            // Coordinates arrive as strings under Lat and Lng and are stored as
                            // they are. Both the edit text and the bean's place receive the new
                            // name so the screen and the data agree.
                            currentStopoverBean.setLat(data.getStringExtra("Lat"));
                            currentStopoverBean.setLng(data.getStringExtra("Lng"));

                            currentStopoverBean.getStopoverEditText().setText(place);
                            currentStopoverBean.setPlace(place);
                        }
                    }
                }
            } else if (requestCode == 102) {
                if (data != null) {
                    // The place name here comes from the location extra; the rest matches the 101
                    // branch.
                    String place = data.getStringExtra("location");
                    int targetSequence = data.getIntExtra("stopoverSequence", -1);
                    if (targetSequence != -1) {
                        for (StopoverBean temp : stopoverBeans) {
                            if (temp.getSequence() == targetSequence) {
                                currentStopoverBean = temp;
                            }
                        }
                        if (currentStopoverBean != null) {
                            currentStopoverBean.setLat(data.getStringExtra("Lat"));
                            currentStopoverBean.setLng(data.getStringExtra("Lng"));
                            currentStopoverBean.getStopoverEditText().setText(place);
                            currentStopoverBean.setPlace(place);
                        }
                    }
                }
            }
        }
    }

    //*********************************************用于常用地址路线功能**********************************************
    private void showCommonAddressPicker(final Activity activity, final ContainsEmojiEditText containsEmojiEditText, final StopoverBean stopoverBean) {
        // Loads saved addresses and routes with loadList(0) and waits for the listener. An empty
        // result opens TGCommonUsedAddressActivity. Otherwise a picker lists every entry and
        // applies the chosen one to this row or posts it as a route.
        final CommonUsedAddressAndRouteModle commonUsedAddressAndRouteModle = new CommonUsedAddressAndRouteModle(activity);
        commonUsedAddressAndRouteModle.loadList(0);
        commonUsedAddressAndRouteModle.setListener(new CommonUsedAddressAndRouteModle.OnAddressListListener() {
            @Override
            public void onListLoaded(final List<CommonUsedAddressAndRouteBean> list) {
                sequence = -1;
                if (list.size() == 0) {
                    activity.startActivity(new Intent(activity, TGCommonUsedAddressActivity.class));
                } else if (list != null && list.size() != 0) {
                    // Labels and route ids are rebuilt as parallel lists, where index i in both
                    // describes list entry i. This lets the picker's position index routeIds and
                    // list directly.
                    addressLabels.clear();
                    routeIds.clear();
                    for (int i = 0; i < list.size(); i++) {
                        // An entry of type NORMAL shows its single address. Any other type,
                        // including a null type, is shown as a route with its up and down
                        // addresses joined by a double dash, so up A and down B gives A——B.
                        if (list.get(i).getType() != null && list.get(i).getType().equals("NORMAL")) {
                            addressLabels.add(list.get(i).getAddress());
                        } else {
                            StringBuffer sDown = new StringBuffer().append(list.get(i).getUpAddress()).append("——").append(list.get(i).getDownAddress());
                            addressLabels.add(sDown.toString());
                        }
                        routeIds.add(list.get(i).getRouteId());
                    }

                    final StringSelectView selectView = StringSelectView.createWithFlag(activity, true);
                    selectView.setSelectedIndex(0)
                            .setTitle(activity.getString(R.string.common_stop_address))
                            .addItems(addressLabels)
                            .setSelectListener(new StringSelectView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(int position, String label) {
                                    // A plain address is recognised by its label equal to the
                                    // entry's address. It sets only this row's text and place,
                                    // leaving Lat and Lng untouched. Any other pick is a route and
                                    // is posted to EventBus subscribers as a TGPostRouteIdEvent,
                                    // but only when JsonUtils.isEmpty reports its id as non-empty.
                                    if (label.equals(list.get(position).getAddress())) {
                                        containsEmojiEditText.setText(label);
                                        stopoverBean.setPlace(label);
                                        selectedIndex = position;
                                    } else {
                                        if (!JsonUtils.isEmpty(routeIds.get(position))) {
                                            String route_id = routeIds.get(position);
                                            TGPostRouteIdEvent event = new TGPostRouteIdEvent();
                                            event.setRouteId(route_id);
                                            EventBus.getDefault().post(event);
                                        }
                                    }
                                    // Recorded for both kinds of pick, including routes whose id
                                    // was empty and posted nothing.
                                    lastSelectedIndex = position;
                                }
                            })
                            .setBottomStyle(1)
                            .show();
                    // The picker's add icon closes the picker before opening the same management
                    // screen used when the list is empty.
                    selectView.getAddReasonIcon().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            selectView.dismiss();
                            activity.startActivity(new Intent(activity, TGCommonUsedAddressActivity.class));
                        }
                    });
                }
            }
        });
    }
    //*********************************************用于常用地址路线功能**********************************************
}
