/*
 * Shows a list of bid items and lets the user choose at most one and submit it. start packs the
 * number, area id, finished flag and item list into the Intent. onCreate reads them back, sets the
 * title and bottom bar from the flag, builds the adapter, wires the list and submit button, and
 * loads the user details from preferences. Tapping a row records the chosen item's two ids, which
 * submit sends. A successful submit posts WeiBaoBidFinishEvent, which every registered instance,
 * this one included, answers by finishing.
 */
package com.obvoto.careasy.weibao.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;
import com.obvoto.careasy.weibao.R;
import com.obvoto.careasy.weibao.adapter.WeiBaoBidAdapter;
import com.obvoto.careasy.weibao.bean.WeiBaoBidBean;
import com.obvoto.careasy.weibao.bean.WeiBaoBidFinishEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WeiBaoBidActivity extends BaseActivity {
    @BindView(R.id.ll_sn)
    LinearLayout llSn;
    @BindView(R.id.lv)
    ListView lv;
    @BindView(R.id.submit)
    BigButton submit;
    @BindView(R.id.tv_sn)
    TextView tvSn;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    private WeiBaoBidAdapter adapter;
    /**
     * Read from the isFinish extra. True hides the submit button and the bottom bar, and the flag
     * is also passed to the adapter.
     */
    private boolean finished;
    private List<WeiBaoBidBean> bidList = new ArrayList<>();
    private String applySn;
    private String areaId;

    /**
     * Both stay null until a row is tapped and hold the chosen row's ids while one is selected.
     * They become empty strings when the selection is cleared. Submit checks only applyId.
     */
    private String applyId;  //询价订单id
    private String applyOrderId;  //报价id

    private SharedPreferences sharedPreferences;
    private String userId;
    private String userName;
    private String realName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weibao_car_easy_re_weibao_bid);
        ButterKnife.bind(this);
        // loadExtras runs before initView and readUserInfo, and needs the bound views from
        // ButterKnife.bind for the sn text, title and bottom bar.
        loadExtras();
        initView();
        readUserInfo();
        // Because the subscription is sticky, a sticky WeiBaoBidFinishEvent already held by
        // EventBus is delivered during this call and finishes the activity at once.
        EventBus.getDefault().register(this);
    }

    /**
     * Missing preference entries default to empty strings. These values are sent with the submit
     * request as the adding user.
     */
    private void readUserInfo() {
        sharedPreferences = CommonUtils.getSharedPreferences(this, "user_info_car");
        userId = sharedPreferences.getString("applyUserId", "");
        userName = sharedPreferences.getString("applyUserRealName", "");
        realName = sharedPreferences.getString("applyUserRealName", "");
    }

    private void initView() {
        bindListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any WeiBaoBidFinishEvent, whatever its position value, closes this screen on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveEvent(WeiBaoBidFinishEvent bidFinishEvent) {
        finish();
    }


    private void bindListeners() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The tapped row flips its chosen state and every other row is cleared. For
                // example, with row 0 chosen, tapping row 2 selects it, clears row 0 and records
                // row 2's ids. Tapping row 2 again deselects it and empties both ids.
                if (bidList == null || bidList.size() == 0) {
                    return;
                }
                for (int i = 0; i < bidList.size(); i++) {
                    if (i == position) {
                        bidList.get(i).setChoosed(!bidList.get(i).isChoosed());
                        if (bidList.get(i).isChoosed()){
                            applyId = bidList.get(i).getApplyId();
                            applyOrderId = bidList.get(i).getApplyOrderId();
                        }else {
                            applyId = "";
                            applyOrderId = "";
                        }
                    } else {
                        bidList.get(i).setChoosed(false);
                    }
                }
                // adapter is null when the list was empty, because setupAdapter then returns
                // early.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit only proceeds once a row is chosen. Otherwise a toast asks the user to
                // pick one.
                if (!JsonUtils.isEmpty(applyId)){
                    HttpRequestTask2  httpRequestTask2 = new HttpRequestTask2(WeiBaoBidActivity.this,null);
                    Map<String , String> map = new HashMap<>();
                    map.put("applyId",applyId);
                    map.put("applyOrderId",applyOrderId);
                    map.put("onceAgainQuote","NO");
                    map.put("addUserId" , userId);
                    map.put("addUserName" , userName);
                    map.put("addRealName" , realName);
                    httpRequestTask2.setRequestMethod(0);
                    httpRequestTask2.setCallback(
                            new HttpRequestTask2.RequestCallback() {
                                @Override
                                public void onResult(Map<String, Object> map, Map<String, String> param) {
                                    // The response map should hold String result and message
                                    // entries. The message is toasted whatever the outcome. Any
                                    // exception while reading them, such as a missing result,
                                    // shows the generic system error toast instead.
                                    try {
                                        String result = (String) map.get("result");
                                        String message = (String) map.get("message");
                                        ToastHelper.getInstance().showToast(WeiBaoBidActivity.this , message);
                                        if (result.equals("success")){
                                            // The finish event reaches every registered
                                            // subscriber, this activity included, before it
                                            // finishes itself.
                                            WeiBaoBidFinishEvent weiBaoBidFinishEvent = new WeiBaoBidFinishEvent();
                                            weiBaoBidFinishEvent.setPosition(1);
                                            EventBus.getDefault().post(weiBaoBidFinishEvent);
                                            finish();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        ToastHelper.getInstance().showToast(WeiBaoBidActivity.this , getString(R.string.system_error));
                                    }
                                }
                            }
                    );
                    httpRequestTask2.execute(ApiUrls.repairBidUrl, map);
                }else {
                    showToast(R.string.pleasechoosefactory);
                }
            }
        });
    }


    private void loadExtras() {
        // Without extras nothing is read, but the title, bottom bar and adapter are still set up
        // from the defaults: finished false and an empty list.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            applySn = bundle.getString("applySn");
            areaId = bundle.getString("areaId");
            if (JsonUtils.isEmpty(applySn)) {
                tvSn.setText("");
            } else {
                tvSn.setText(getString(R.string.snno) + StringDisplayUtil.nullToEmpty(applySn));
            }
            finished = bundle.getBoolean("isFinish");
            List<WeiBaoBidBean> items = (List<WeiBaoBidBean>) bundle.getSerializable("bidItems");
            // The bidItems extra is required here, since addAll of a null list throws. Its entries
            // are copied into bidList, the list shared by the adapter and the click handler.
            bidList.addAll(items);
        }
        updateBidStatus();
        setupAdapter();
    }

    private void setupAdapter() {
        // With no items, the ListView gets no adapter and shows nothing.
        if (bidList == null || bidList.size() == 0) {
            return;
        }
        adapter = new WeiBaoBidAdapter(this, bidList, finished, areaId);
        lv.setAdapter(adapter);

    }

    public static void start(Context context, String applySn, boolean isFinished, List<WeiBaoBidBean> bidList, String areaId) {
        Intent intent = new Intent(context, WeiBaoBidActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("applySn", applySn);
        bundle.putString("areaId", areaId);
        bundle.putBoolean("isFinish", isFinished);
        // The cast requires the caller's List implementation to be Serializable, such as
        // ArrayList.
        bundle.putSerializable("bidItems", (Serializable) bidList);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void updateBidStatus() {
        ActionBarTitleHelper titleHelper = new ActionBarTitleHelper();
        // The title bar is bound with an empty title, then its TextView is filled with the
        // finished or in-progress text.
        titleHelper.bindTitleBar(WeiBaoBidActivity.this, "");
        TextView textView = titleHelper.getTitleView();
        if (finished) {
            textView.setText(getResources().getString(R.string.bid_finished));
            submit.setVisibility(View.GONE);
            llBottom.setVisibility(View.GONE);
        } else {
            textView.setText(getResources().getString(R.string.bid_ing));
            submit.setVisibility(View.VISIBLE);
            llBottom.setVisibility(View.VISIBLE);
        }
    }
}
