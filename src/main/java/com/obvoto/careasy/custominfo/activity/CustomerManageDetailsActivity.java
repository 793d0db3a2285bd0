/*
 * Shows one customer's details: a header with name, discount, source and service stations, and
 * four tabbed fragments. The customer id, organ id and name arrive as Intent extras, usually set
 * through start. They are read before loadDetails requests the header data and before the
 * fragments are built with them. The server answer comes back to onResult, which parses "model"
 * into a map for bindDetails to fill the header. The tab strip marks the selected title bold at
 * size 18 and the others plain at size 14.
 */
package com.obvoto.careasy.custominfo.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.viewpager.ViewPagerCompat;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.statusbar.StatusBarUtils;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.custominfo.R;
import com.obvoto.careasy.custominfo.api.CustomerApiUrls;
import com.obvoto.careasy.custominfo.fragment.CustomerInvoiceFragment;
import com.obvoto.careasy.custominfo.fragment.CustomerManagementFragment;
import com.obvoto.careasy.custominfo.fragment.CustomerProfileFragment;
import com.obvoto.careasy.custominfo.fragment.CustomerStrenchFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomerManageDetailsActivity extends BaseActivity implements HttpRequestTask2.RequestCallback {

    private Button backButton;
    private ViewPagerCompat viewPager;
    private SlidingTabLayout tabLayout;
    private String[] titles;
    private ArrayList<Fragment> fragments = new ArrayList<>();

    private TextView unitNameView;
    private TextView customSourceView;
    private TextView discountView;
    private TextView serviceStationView;

    private String customerName,customerId,customerOrganId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both lines precede super.onCreate and setContentView, because a window feature must be
        // requested before content is added.
        useStatusBarColor = false;
        requestWindowFeature(Window.FEATURE_NO_TITLE);//除去默认头部
        super.onCreate(savedInstanceState);

        setContentView(R.layout.custominfo_customer_manager_detail_activity);
        // Must run before loadDetails and initViewPager, which both read the ids it stores.
        readIntentExtras();

        // Views are bound before the request and before setBackListener, which uses backButton.
        initViews();
        loadDetails();
        setBackListener();
        initViewPager();
    }

    private void initViewPager() {

        viewPager = (ViewPagerCompat) findViewById(R.id.pager);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);

        // The four fragments are added in the order of this title array, so tab i shows
        // fragments.get(i).
        titles = getResources().getStringArray(R.array.custominfo_manager_list_title);
        fragments.add(CustomerProfileFragment.newInstance(customerId,customerOrganId));
        fragments.add(CustomerManagementFragment.newInstance(customerId,customerOrganId,customerName));
        fragments.add(CustomerInvoiceFragment.newInstance(customerId,customerOrganId));
        fragments.add(CustomerStrenchFragment.newInstance(customerId,customerOrganId));
        //禁止viewpager的滑动事件
        viewPager.setViewTouchMode(false);

        viewPager.setCurrentItem(0, false);
        //初始化滑动tab
        tabLayout.setViewPager(viewPager, titles, this, fragments);

        //默认选中第一项
        tabLayout.getTitleView(0).setTypeface(Typeface.DEFAULT_BOLD);
        // Page 0 is selected without any page-change callback, so its title is styled by hand
        // here.
        tabLayout.getTitleView(0).setTextSize(18);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //选中相应的item之后 把其他项设置为非加粗状态
                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    if (position == i) {
                        tabLayout.getTitleView(position).setTextSize(18);
                        tabLayout.getTitleView(position).setTypeface(Typeface.DEFAULT_BOLD);
                    } else {
                        tabLayout.getTitleView(i).setTextSize(14);
                        tabLayout.getTitleView(i).setTypeface(Typeface.DEFAULT);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setBackListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });
    }

    private void loadDetails() {

        // With either id missing no request is sent and the header keeps its layout text.
        if (JsonUtils.isEmpty(customerId) || JsonUtils.isEmpty(customerOrganId)) {
            return;
        }

        Map<String,String> params = new HashMap<String,String>(2);
        params.put("customerId",customerId);
        params.put("customerOrganId",customerOrganId);

        HttpRequestTask2 request = new HttpRequestTask2(this,null);
        request.setRequestType(0);
        request.setCallback(this);
        request.execute(CustomerApiUrls.findApplyCustomerUrl, params);

    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        customerId = intent.getStringExtra("customerId");
        customerOrganId = intent.getStringExtra("customerOrganId");
        customerName = intent.getStringExtra("customerName");

    }

    /**
     * The extra keys here must match the ones readIntentExtras reads.
     */
    public static void start(Context context, String customerId, String customerOrganId,String customerName) {
        Intent intent = new Intent(context, CustomerManageDetailsActivity.class);
        intent.putExtra("customerId", customerId);
        intent.putExtra("customerOrganId", customerOrganId);
        intent.putExtra("customerName", customerName);

        context.startActivity(intent);
    }

    private void initViews() {
        RelativeLayout llTitle = (RelativeLayout) findViewById(R.id.ll_title);
        // Moves the title bar down by the status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) llTitle.getLayoutParams();
            lp.setMargins(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
            llTitle.setLayoutParams(lp);
        }

        unitNameView = (TextView) findViewById(R.id.tv_unit_name);//用车单位名称
        customSourceView = (TextView) findViewById(R.id.tv_custom_source);//客户来源
        discountView = (TextView) findViewById(R.id.tv_discount_rate);//折扣率
        serviceStationView = (TextView) findViewById(R.id.tv_service_station);//服务网点

        backButton = (Button) findViewById(R.id.btn_title_back);

    }


    @Override
    public void onResult(Map<String, Object> map, Map<String, String> headers) {
        try {
            String model = map.get("model").toString();
            String result = map.get("result").toString();

            if (!"success".equals(result)) {
                return;
            }
            Map<String, Object> data = JsonUtils.jsonToMap(model);
            bindDetails(data);

        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.system_error));
        }
    }

    private void bindDetails(Map<String, Object> data) {
        if(data == null){
            return;
        }

        // Overwrites the name taken from the Intent; the fragments were already built with the
        // earlier value.
        customerName = (String) data.get("customerName");
        String unitName = StringDisplayUtil.nullToDash(customerName);
        unitNameView.setText(unitName);
        String discount = (String) data.get("discount");
        if (JsonUtils.isEmpty(discount)) {
            discountView.setText("--");
        } else {
            // For example, a discount of "85" is shown as "85%".
            discountView.setText(discount + "%");
        }

        String source = (String) data.get("source");

        // An "ONLINE" sourceType shows a fixed localized label instead of the source field.
        if ("ONLINE".equals((String) data.get("sourceType"))) {
            customSourceView.setText(getResources().getString(R.string.custominfo_custom_online));

        } else {
            String sourceStr = StringDisplayUtil.nullToDash(source);
            customSourceView.setText(sourceStr);
        }

        String branchNameJson = (String) data.get("branchNameJson");

        // branchNameJson is a JSON string array; its names are joined with "|  ", so ["A","B","C"]
        // shows as "A|  B|  C".
        List<String> branchNames = JsonUtils.fromJson(branchNameJson, new TypeToken<List<String>>(){});
        if(branchNames != null && branchNames.size()>0){
            StringBuffer buffer = new StringBuffer();
            int length = branchNames.size();
            for(int i=0;i < length;i++){
                if(i == length -1){
                buffer.append(branchNames.get(i));
                }else{
                buffer.append(branchNames.get(i));
                buffer.append("|  ");
                    }
            }
            serviceStationView.setText(buffer.toString());
        }else{
            // A dash is shown when the array is empty or did not parse.
            serviceStationView.setText("--");
        }

    }
}
