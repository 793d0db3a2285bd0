/*
 * Loads the unreviewed (NEWAPPLY) refueling check records page by page into a list backing an
 * UncheckedOrderAdapter, and keeps an ApplyCountListener's count in step. Each refresh or
 * load-more response passes totalCount to updateNewApplyCount, and removing an item through the
 * adapter's callback calls decrementNewApplyCount. A refresh also stores the card list and
 * status-text map in the GasolineCardUtil and OrderStatusText holders. setStateListener must be
 * called before loading, because the state listener is used without a null check in the load and
 * response paths.
 */
package com.obvoto.careasy.refueling.rentplatform.main.viewmodel.check;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.gongwu.rentplatform.refueling.main.viewmodel.BaseListViewModel;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.R;
import com.obvoto.careasy.refueling.api.ApiUrls;
import com.obvoto.careasy.refueling.rentplatform.main.adapter.orders.UncheckedOrderAdapter;
import com.obvoto.careasy.refueling.rentplatform.main.bean.CardBean;
import com.obvoto.careasy.refueling.rentplatform.main.bean.RefuelingCheckBean;
import com.obvoto.careasy.refueling.rentplatform.main.fragment.listener.ApplyCountListener;
import com.obvoto.careasy.refueling.rentplatform.main.gasoline.GasolineCardUtil;
import com.obvoto.careasy.refueling.rentplatform.main.gasoline.OrderStatusText;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 未审核列表ViewModel
 */

public class UnCheckViewModel<T extends UncheckedOrderAdapter> extends BaseListViewModel<T> {
    private Context context;
    private UncheckedOrderAdapter adapter;
    /**
     * Passed to the adapter at construction and never reassigned. Refresh clears and refills it,
     * load-more appends to it, and the adapter callback removes from it.
     */
    private List<RefuelingCheckBean> items = new ArrayList<>();
    private ViewStateListener listener;
    /**
     * Static, so it is shared by every instance and outlives them; setFragment stores the listener
     * weakly, and refresh, load-more and item removal skip the badge once it is gone.
     */
    private static WeakReference<ApplyCountListener> fragmentRef;

    /**
     * Returns null both before setFragment is first called and after the weakly held listener has
     * been collected, so every caller checks for null.
     */
    private static ApplyCountListener getFragment() {
        return fragmentRef == null ? null : fragmentRef.get();
    }

    public UnCheckViewModel(Context context) {
        super(context);
        this.context = context;
        // The adapter reports an item by its oilId string, and the callback removes the first item
        // whose oilId equals it.
        adapter = new UncheckedOrderAdapter(context, items, new StringCallback() {
            @Override
            public void onResult(String result) {
                // itemCount is read once before the loop, so the break after a removal is
                // required. With 3 items and a match at index 1, the size drops to 2, and without
                // the break i=2 would make get throw IndexOutOfBoundsException.
                int itemCount = items.size();
                for (int i = 0; i < itemCount; i++) {
                    // Null entries and null oilIds are skipped. When nothing matches, no item is
                    // removed and the count is left unchanged.
                    if (null != items && null != items.get(i) && null != items.get(i).getOilId() && items.get(i).getOilId()
                            .equals(result)) {
                        items.remove(i);
                        ApplyCountListener apply = getFragment();
                        if (apply != null) {
                            // Sends the string "-1" to the count listener, and only when an item
                            // was actually removed.
                            apply.decrementNewApplyCount("-1");
                        }
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
                // Runs after every callback, whether or not an item matched, and checks for a null
                // state listener. A list that is now empty gets setLoading(true).
                if (items.size() == 0 && null != listener) {
                    listener.setLoading(true);
                }
            }
        });
    }

    /**
     * Replaces the reference for every instance because the field is static. Passing null stores a
     * reference whose get returns null.
     */
    public static void setFragment(ApplyCountListener apply) {
        fragmentRef = new WeakReference<>(apply);
    }

    @Override
    protected void loadData(int offset) {
        if (NetworkUtil2.isNetworkAvailable(context)) {
            Map<String, String> params = new HashMap<>();
            params.put("offset", offset + "");
            // NEWAPPLY is the only difference from the reviewed list's CONFIRMED request. The
            // offset is sent as a string such as "10".
            params.put("status", "NEWAPPLY");
            HttpRequestTask2 task2 = new HttpRequestTask2(context, null);
            task2.setMode(2);
            task2.setCallback(this);
            task2.execute(ApiUrls.obtainCheckListV2Url, params);
        } else {
            // Only the first page (offset 0) reports true to setEmpty.
            listener.setEmpty(offset == 0);
        }
    }

    @Override
    public void setAdapterListener(AdapterCallback callback) {
        callback.onAdapterReady(adapter);
    }

    @Override
    public void setStateListener(ViewStateListener stateListener) {
        listener = stateListener;
    }

    @Override
    protected void handleRefreshData(Map<String, Object> map, Map<String, String> aPageParams) {
        // model stays null if the response is rejected or empty, or if it fails before jsonToMap
        // finishes. In those cases the card and status steps are skipped.
        Map<String, Object> model = null;
        boolean success = true;
        try {
            // Missing keys throw on toString and are caught, ending in a data_exception message
            // rather than a crash.
            String result = map.get("result").toString();
            if (!("success".equals(result))) {
                String message = map.get("message").toString();
                CommonUtils.showMessage(context, message);
                return;
            }
            String modelStr = map.get("model").toString();
            if (TextUtils.isEmpty(modelStr)) {
                // An empty model string gives setLoading(true), with no count update and no
                // parsing.
                listener.setLoading(true);
                return;
            }
            model = JsonUtils.jsonToMap(modelStr);
            String manageOils = model.get("manageOilDTOList").toString();
            // totalCount is read and sent to the count listener before the list is parsed, so the
            // count updates even if the list JSON then fails. A missing totalCount throws before
            // the list is cleared.
            String totalCount = model.get("totalCount").toString();
            ApplyCountListener apply = getFragment();
            if (apply != null) {
                apply.updateNewApplyCount(totalCount);
            }
            List<RefuelingCheckBean> checkBeans = JsonUtils.fromJson(manageOils, new TypeToken<List<RefuelingCheckBean>>() {
            });
            // Cleared only once parsing succeeded, so a throw above keeps the previous items.
            items.clear();
            if (checkBeans != null) {
                items.addAll(checkBeans);
                if (items.size() > 0) {
                    listener.setRefreshing(true);
                } else {
                    listener.setLoading(true);
                }

            } else {
                listener.setLoading(true);
            }
        } catch (Exception e) {
            Log.e("UnCheckViewModel", "refreshFinishData: ", e);
            success = false;
        }
        // The card list and status map have independent try blocks. Each failure sets success to
        // false, and the single message below is shown once however many failed.
        if (model != null) {
            try {
                Object cardsJson = model.get("manageOilCardDTOList");
                List<CardBean> cards = JsonUtils.fromJson(cardsJson.toString(), new TypeToken<List<CardBean>>() {
                });
                GasolineCardUtil.getInstance().setCardList(cards);
            } catch (Exception e) {
                Log.e("UnCheckViewModel", "refreshFinishData: ", e);
                success = false;
            }
        }
        if (model != null) {
            try {
                Map<String, Object> status = JsonUtils.jsonToMap(model.get("carOilStatusMap").toString());
                OrderStatusText.getInstance().setValueMap(status);
            } catch (Exception e) {
                Log.e("UnCheckViewModel", "refreshFinishData: ", e);
                success = false;
            }
        }
        if (!success) {
            CommonUtils.showMessageRes(context, R.string.data_exception);
        }
    }

    @Override
    protected void handleLoadMoreData(Map<String, Object> map, Map<String, String> aPageParams) {
        try {
            String result = map.get("result").toString();
            if (!("success".equals(result))) {
                String message = map.get("message").toString();
                CommonUtils.showMessage(context, message);
                return;
            }
            String modelStr = map.get("model").toString();
            // During load-more an empty model string ends paging, with no count update.
            if (TextUtils.isEmpty(modelStr)) {
                listener.onComplete();
                return;
            }
            Map<String, Object> model = JsonUtils.jsonToMap(modelStr);
            String manageOils = model.get("manageOilDTOList").toString();
            // Load-more refreshes the count from its own totalCount as well, before the page is
            // parsed.
            String totalCount = model.get("totalCount").toString();
            ApplyCountListener apply = getFragment();
            if (apply != null) {
                apply.updateNewApplyCount(totalCount);
            }

            List<RefuelingCheckBean> checkBeans = JsonUtils.fromJson(manageOils, new TypeToken<List<RefuelingCheckBean>>() {
            });
            if (checkBeans != null) {
                // The total size after appending decides between setLoading(false) and
                // setRefreshing(false).
                items.addAll(checkBeans);
                if (items.size() == 0) {
                    listener.setLoading(false);
                } else {
                    listener.setRefreshing(false);
                }
                // A page of fewer than 10 items (e.g. 4, or an empty page) ends paging. Exactly 10
                // leaves it open, and a null parse result ends it through the else branch.
                if (checkBeans.size() < 10) {
                    listener.onComplete();
                }
            } else {
                listener.onComplete();

            }
        } catch (Exception e) {
            Log.e("UnCheckViewModel", "refreshFinishData: ", e);
            CommonUtils.showMessageRes(context, R.string.data_exception);
        }
    }
}
