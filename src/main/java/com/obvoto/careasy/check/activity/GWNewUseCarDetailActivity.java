/*
 * Shows the detail rows for one application, fetched by its applyId. The intent built by start()
 * is read by readExtrasAndLoad() once the views and listeners exist, and that method starts the
 * first load. loadData() posts applyId to ApiUrls.applyDetailUrl with this activity as the
 * callback, or shows the no-network layout, which retries when tapped. onComplete() accepts only a
 * "success" result, takes applyType from applyBaseDTO and the rows from orderCarDTOList, and
 * showDetails() builds a fresh adapter from them.
 */
package com.obvoto.careasy.check.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.check.adapter.UseCarDetailAdapter;
import com.obvoto.careasy.check.bean.UseCarDetailBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Detail screen for one apply; it fetches by applyId and passes idenNo and the fetched applyType
 * to the adapter. Open it through start() so the extras match the keys read in readExtrasAndLoad().
 */
public class GWNewUseCarDetailActivity extends BaseActivity implements HttpRequestTask2.RequestCallback {
    private TextView titleView;//标题
    private Button backButton;//返回按钮
    private NoScrollListView     listView;
    private LinearLayout noNetworkLayout;//没网络展示的布局
    private String applyId;
    private String idenNo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature is turned off before any content view is set, because Android rejects
        // window features requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        statusBarColor = R.color.color_5E9BEB;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.re_car_easy_travel_log_search);
        // The order matters: listeners need the views found by initViews(), and
        // readExtrasAndLoad() can reach loadData(), which touches listView and noNetworkLayout.
        initViews();
        setListeners();
        readExtrasAndLoad();
    }

    private void readExtrasAndLoad() {
        Bundle bundle = null;
        Intent intent= getIntent();
        // With no intent or no extras, applyId and idenNo stay null and no request is sent from
        // here; a tap on the no-network layout can still start one.
        if(null != intent) {

            bundle = intent.getExtras();
            if(null != bundle) {
                applyId = bundle.getString("applyId");
                idenNo = bundle.getString("idenNo");
                refresh();
            }
        }
    }

    /**
     * The keys "applyId" and "idenNo" must stay in step with readExtrasAndLoad().
     */
    public static void start(Context context,String applyId,String idenNo){
        Intent intent = new Intent(context,GWNewUseCarDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("applyId",applyId);
        bundle.putString("idenNo",idenNo);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        backButton = (Button) findViewById(R.id.btn_title_back);

        listView = (NoScrollListView) findViewById(R.id.elv_check);
        noNetworkLayout = (LinearLayout) findViewById(R.id.linearLayout3);
        //设置标题
        titleView.setText(getString(R.string.ycxq));
    }

    private void setListeners() {
        //没网络布局添加点击事件
        noNetworkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry takes the same path as the first load, so a tap while the network is
                // still down just leaves the layout visible.
                refresh();
            }
        });
        //返回按钮点击事件
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GWNewUseCarDetailActivity.this.onBackPressed();
            }
        });
    }


    /**
     * 数据刷新操作
     */
    private void refresh() {
        loadData();
    }
    /**
     * 加载数据
     */
    private void loadData() {
        if (NetworkUtil2.isNetworkAvailable(this)) {
            // Before each request the list is shown and the placeholder is hidden, so a successful
            // retry after an offline attempt clears the no-network layout.
            setListVisible(false);
            noNetworkLayout.setVisibility(View.GONE);

            Map<String, Object> parameterList = new HashMap<String, Object>();
            parameterList.put("applyId", applyId);
            //创建异步请求网络类
            HttpRequestTask2 httpTask = new HttpRequestTask2(GWNewUseCarDetailActivity.this, null);
            httpTask.setMode(0);
            //设置所适配的接口,供回调使用
            httpTask.setCallback(GWNewUseCarDetailActivity.this);
            // The reply arrives in onComplete() below, because this activity was set as the
            // callback.
            httpTask.execute(ApiUrls.applyDetailUrl, parameterList);
        }else {

            noNetworkLayout.setVisibility(View.VISIBLE);
        }

    }


    /**
     * 设置ListView可见性
     * 参数为true则ListView不可见，为false则ListView可见
     *
     * @param hideList 是否隐藏ListView
     */
    private void setListVisible(boolean hideList) {

        listView.setVisibility(hideList ? View.GONE :View.VISIBLE);

    }

    @Override
    public void onComplete(Map<String, Object> result, Map<String, String> headers) {
        try {
            /**
             * 解析请求的JSON数据，判断请求状态和所拿取数据
             */
            String outResult = (String) result.get("result");
            String outMessage = (String) result.get("message");
            Map<String, Object> outModel = JsonUtils.jsonToMap((String) result.get("model"));
            // Any result other than exactly "success" hides the list, and the server message is
            // toasted only when it is non-empty.
            if (JsonUtils.isNullOrEmpty(outResult) || !TextUtils.equals("success", outResult)) {
                setListVisible(true);
                if (!JsonUtils.isNullOrEmpty(outMessage)) {
                    showToast(outMessage);
                }
            } else {
                //申请类型
                Map<String, Object> applyBaseDTO = JsonUtils.jsonToMap((String) outModel.get("applyBaseDTO"));
                // applyType stays "" when applyBaseDTO is absent, but becomes null when
                // applyBaseDTO exists without an applyType entry.
                String applyType = "";
                if(null != applyBaseDTO){
                    applyType = (String) applyBaseDTO.get("applyType");
                }
                //显示出车单明细
                showDetails(JsonUtils.fromJson((String) outModel.get("orderCarDTOList"),new TypeToken<List<UseCarDetailBean>>() {}),applyType);
            }
        }catch (Exception e) {
            // Any exception thrown while parsing or building the list ends here; list visibility
            // is left as loadData() set it, and only the system error toast is shown.
            e.printStackTrace();
            showToast(getString(R.string.system_error));
        }
    }

    private void showDetails(List<UseCarDetailBean> outList,String applyType) {
        // A null or empty row list is replaced by one blank bean, so the adapter always gets at
        // least one item.
        if (outList == null ||outList.size() ==0 ){
            outList = new ArrayList<>();
            outList.add(new UseCarDetailBean());
        }
        // Each reply builds a new adapter and replaces the previous one, rather than updating the
        // old adapter's data.
        UseCarDetailAdapter adapter = new UseCarDetailAdapter(GWNewUseCarDetailActivity.this, outList,true,idenNo,applyType);
        listView.setAdapter(adapter);
    }
}
