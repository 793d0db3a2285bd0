/*
 * Lets the user set how many rooms of four kinds to book, using a minus and a plus button for each
 * kind, and returns the result to the screen that opened it. The counts are kept in int fields and
 * also written into a UseHotelSchemeBeans object. That object is either the one passed in under
 * "HOTEL_BEAN" or a new one. onCreate must read the extras before showSchemeCounts, and initViews
 * must run before it because it writes to the number views. The screen also requests a list from
 * carTypeListUrl2 for the given serviceOrganId and hands the parsed rows to an
 * AddCarSchemeTypeNumAdapter. Tapping the next-step layout returns the scheme as JSON with
 * RESULT_OK.
 */
package com.obvoto.careasy.officialreceptions.activity.AddReceptionScheme;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.officialreceptions.R;
import com.obvoto.careasy.officialreceptions.adapter.AddSchemeAdapter.AddCarSchemeTypeNumAdapter;
import com.obvoto.careasy.officialreceptions.api.ReceptionUrls;
import com.obvoto.careasy.officialreceptions.beans.UseCarSchemeBeans;
import com.obvoto.careasy.officialreceptions.beans.UseHotelSchemeBeans;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is registered as the click listener only for the next-step layout, while each
 * counter button gets its own anonymous listener.
 */
public class AddReceptionHotelTypeNumActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    private TextView luxSuiteSubButton;
    private TextView luxSuiteAddButton;
    private TextView generalSuiteSubButton;
    private TextView generalSuiteAddButton;
    private TextView separateSubButton;
    private TextView separateAddButton;
    private TextView standardSubButton;    //标准间
    private TextView standardAddButton;

    private TextView luxSuiteNumText;
    private TextView generalSuiteNumText;
    private TextView separateNumText;
    private TextView standardNumText;
    private RecyclerView recyclerView;
    private AddCarSchemeTypeNumAdapter carSchemeAdapter;
    /**
     * Replaced as a whole by the list parsed from the network reply.
     */
    private List<UseCarSchemeBeans.CarDetailListBean> carDetailList = new ArrayList<>();
    private String serviceOrganId;
    /**
     * The target of every counter handler. It is assigned in showSchemeCounts, which runs in
     * onCreate before any click can arrive. When a bean was passed in, it is that same object.
     */
    private UseHotelSchemeBeans hotelScheme;
    private ConstraintLayout netStepLayout;

    //数值
    private int luxSuiteCount = 0;
    /**
     * Each counter mirrors the number shown in its TextView and the matching field of hotelScheme.
     * The minus handlers stop at 0, so a count never goes negative.
     */
    private int generalSuiteCount = 0;
    private int separateCount = 0;
    private int standardCount = 0;

    //上个页面传过来的Bean
    private UseHotelSchemeBeans intentHotelBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.officialreceptions_add_hotel_type_num_item);
        showSelectHint();
        readIntentExtras();
        initViews();
        showSchemeCounts();
        loadCarDetails();
    }


    /**
     * Leaves intentHotelBean null when there is no intent or no "HOTEL_BEAN" extra, which makes
     * showSchemeCounts create an empty scheme.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (null != intent) {
            intentHotelBean = (UseHotelSchemeBeans) intent.getSerializableExtra("HOTEL_BEAN");
        }
    }

    private void initViews() {
        luxSuiteSubButton = (TextView) findViewById(R.id.officialreceptions_three_house_sub);
        luxSuiteAddButton = (TextView) findViewById(R.id.officialreceptions_three_house_add);
        luxSuiteNumText = (TextView) findViewById(R.id.officialreceptions_master_name);
        // The minus handler returns early at 0. Otherwise it lowers the count, shows it and stores
        // it in the scheme. For example, 2 becomes 1, and setLuxSuiteNum(1) is called.
        luxSuiteSubButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (0 == luxSuiteCount) {
                    return;
                }
                --luxSuiteCount;
                luxSuiteNumText.setText("" + luxSuiteCount);
                hotelScheme.setLuxSuiteNum(luxSuiteCount);
            }
        });
        // The plus handlers have no upper limit. Three taps starting from 0 give 3 in both the
        // text and the bean.
        luxSuiteAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ++luxSuiteCount;
                luxSuiteNumText.setText("" + luxSuiteCount);
                hotelScheme.setLuxSuiteNum(luxSuiteCount);
            }
        });

        generalSuiteSubButton = (TextView) findViewById(R.id.officialreceptions_general_house_sub);
        generalSuiteAddButton = (TextView) findViewById(R.id.officialreceptions_general_house_add);
        generalSuiteNumText = (TextView) findViewById(R.id.officialreceptions_general_house_num);
        generalSuiteSubButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (0 == generalSuiteCount) {
                    return;
                }
                --generalSuiteCount;
                generalSuiteNumText.setText("" + generalSuiteCount);
                // The general suite count is stored through setSuiteNum, and read back through
                // getSuiteNum in showSchemeCounts.
                hotelScheme.setSuiteNum(generalSuiteCount);
            }
        });
        generalSuiteAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ++generalSuiteCount;
                generalSuiteNumText.setText("" + generalSuiteCount);
                hotelScheme.setSuiteNum(generalSuiteCount);
            }
        });

        separateSubButton = (TextView) findViewById(R.id.officialreceptions_signal_house_sub);
        separateAddButton = (TextView) findViewById(R.id.officialreceptions_signal_house_add);
        separateNumText = (TextView) findViewById(R.id.officialreceptions_signal_house_num);

        separateSubButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (0 == separateCount) {
                    return;
                }
                --separateCount;
                separateNumText.setText("" + separateCount);
                hotelScheme.setSeparateNum(separateCount);
            }
        });
        separateAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ++separateCount;
                separateNumText.setText("" + separateCount);
                hotelScheme.setSeparateNum(separateCount);
            }
        });

        standardSubButton = (TextView) findViewById(R.id.officialreceptions_standard_house_sub);
        standardAddButton = (TextView) findViewById(R.id.officialreceptions_standard_house_add);
        standardNumText = (TextView) findViewById(R.id.officialreceptions_standard_house_num);

        standardSubButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (0 == standardCount) {
                    return;
                }
                --standardCount;
                standardNumText.setText("" + standardCount);
                hotelScheme.setStandardNum(standardCount);
            }
        });
        standardAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ++standardCount;
                standardNumText.setText("" + standardCount);
                hotelScheme.setStandardNum(standardCount);
            }
        });
        // A click here goes to the activity's own onClick, which ends the screen.
        netStepLayout = (ConstraintLayout) findViewById(R.id.netstep_layout);
        netStepLayout.setOnClickListener(this);
    }

    /**
     * Copies the four counts from the passed-in bean into the fields and the views, so the buttons
     * continue from those values. With no bean, a new scheme is made, the fields stay 0 and the
     * views keep their layout text.
     */
    private void showSchemeCounts() {
        if (null != intentHotelBean) {
            hotelScheme = intentHotelBean;
            luxSuiteCount = hotelScheme.getLuxSuiteNum();
            luxSuiteNumText.setText("" + luxSuiteCount);
            generalSuiteCount = hotelScheme.getSuiteNum();
            generalSuiteNumText.setText("" + generalSuiteCount);
            separateCount = hotelScheme.getSeparateNum();
            separateNumText.setText("" + separateCount);
            standardCount = hotelScheme.getStandardNum();
            standardNumText.setText("" + standardCount);
        } else {
            hotelScheme = new UseHotelSchemeBeans();
        }
    }

    private void showSelectHint() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this, getString(R.string.officialreceptions_select_hotel));

    }

    /**
     * serviceOrganId stays null when the intent is missing or has no such extra, and the request
     * is still sent with that value.
     */
    private void loadCarDetails() {
        if (getIntent() != null) {
            serviceOrganId = getIntent().getStringExtra("serviceOrganId");
        }
        Map<String, Object> data = new HashMap<>();
        // The request flag "isNeedInterceptUrl" is sent along with the organisation id to the
        // HttpRequestTask.
        data.put("isNeedInterceptUrl", "YES");
        data.put("serviceOrganId", serviceOrganId);
        HttpRequestTask task = new HttpRequestTask(AddReceptionHotelTypeNumActivity.this, null);
        task.setRequestMode(0);
        task.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> map) {
                // The callback reads the response body from the "data" key. When it is null,
                // nothing changes and the previous list and adapter remain.
                String data = (String) map.get("data");
                JsonUtils.logJson(data);
                if (data != null) {
                    // The anonymous TypeToken subclass keeps the generic element type
                    // List<CarDetailListBean> so the JSON parser can build typed rows.
                    TypeToken typeToken = new TypeToken<List<UseCarSchemeBeans.CarDetailListBean>>() {
                    };
                    carDetailList = (List) JsonUtils.fromJson(data, typeToken);
                    // A new adapter is built on each successful reply. It is attached only when
                    // recyclerView is not null.
                    carSchemeAdapter = new AddCarSchemeTypeNumAdapter(AddReceptionHotelTypeNumActivity.this, carDetailList);
                    if (recyclerView != null) {
                        recyclerView.setAdapter(carSchemeAdapter);
                    }
                }
            }
        });
        task.execute(ReceptionUrls.carTypeListUrl2, data);
    }

    @Override
    public void onClick(View v) {
        // Only the next-step layout is handled, and other views passed in are ignored.
        if (v.getId() == R.id.netstep_layout) {
            Intent intent = new Intent();
            // The scheme is sent back as a JSON string under "hotelDetailListBeans" rather than as
            // a serializable extra. It carries the counts set on this screen.
            intent.putExtra("hotelDetailListBeans", new Gson().toJson(hotelScheme));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return false;
    }

}
