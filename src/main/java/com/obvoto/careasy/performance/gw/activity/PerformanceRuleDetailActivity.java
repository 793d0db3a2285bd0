/*
 * Shows a score detail screen: on creation it sets up the toolbar, then requests the score detail
 * from the server and fills in the score text, a star count, a group of text labels and an image
 * from the response. Every view is looked up by id in the single content layout, so the layout
 * must be set before the request callback runs. A non-success result shows the server's message as
 * a toast. Any exception while reading the response shows a generic data-error toast instead.
 */
package com.obvoto.careasy.performance.gw.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.obvoto.careasy.baselib.base.BaseAppCompatActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.view.LabelViewGroup;
import com.obvoto.careasy.baselib.view.StarShowView;
import com.obvoto.careasy.performance.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class PerformanceRuleDetailActivity extends BaseAppCompatActivity {

    /**
     * Starts the screen with no extras; everything it shows comes from the network request.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PerformanceRuleDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.performance_car_easy_performance_performance_rule_detail);

        // The toolbar is wired before the request is sent, so the navigation button can close the
        // screen while data is still loading.
        initToolbar();
        loadScoreDetail();
    }

    private void loadScoreDetail() {
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setRequestType(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> returnData, Map<String, String> addition) {
                try {
                    // The response map must hold a "result" entry; if it is absent, toString
                    // throws and the catch below shows the data-error toast.
                    if ("success".equals(returnData.get("result").toString())) {

                        Map<String, Object> mapResult = JsonUtils.toMap(returnData.get("model").toString());

                        String score = mapResult.get("score") != null ? mapResult.get("score").toString() : "";//评分
                        int starNum;
                        // A missing score becomes "" and a JSON null can arrive as the text
                        // "null"; both take the default branch.
                        if (!TextUtils.isEmpty(score) && !"null".equals(score)) {
                            // A non-numeric score throws NumberFormatException here, which the
                            // outer catch handles.
                            float mScore = Float.valueOf(score);
                            // Rounds to the nearest whole star with halves rounding up, kept
                            // within 1..5: 3.7 gives 4, 2.49 gives 2, 0.3 gives 1.
                            if (mScore >= 4.5) {
                                starNum = 5;
                            } else if (mScore >= 3.5) {
                                starNum = 4;
                            } else if (mScore >= 2.5) {
                                starNum = 3;
                            } else if (mScore >= 1.5) {
                                starNum = 2;
                            } else {
                                starNum = 1;
                            }
                            showScore(score, starNum);
                        } else {
                            // With no score, shows a fixed 4.5 with 4 stars and hides the label
                            // group; showTerribleList below makes the group visible again if it
                            // finds any labels.
                            showScore("4.5", 4);
                            View view = findViewById(R.id.labelViewGroup);
                            view.setVisibility(View.GONE);
                        }
                        // If the terribleList entry is absent, toString throws, and the catch
                        // shows the data-error toast before the image step runs.
                        String terribleList = mapResult.get("terribleList").toString();

                        showTerribleList(terribleList);

                        String img = mapResult.get("img") != null ? mapResult.get("img").toString() : "";
                        // 图片
                        showImage(img);
                    } else {
                        String message = returnData.get("message").toString();
                        CommonUtils.showToast(PerformanceRuleDetailActivity.this, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showToast(PerformanceRuleDetailActivity.this, getString(R.string.data_exception));
                }

            }
        });
        task.execute(ApiUrls.scoreDetailUrl);
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Shows the score text exactly as given, with no formatting, and passes starNum, which lies in
     * 1..5 when it comes from the mapping above, to the star view.
     */
    private void showScore(String score, int starNum) {
        TextView tvScore = (TextView) findViewById(R.id.score);
        tvScore.setText(score);

        StarShowView starShowView = (StarShowView) findViewById(R.id.starShowView);
        starShowView.setEffectiveStarNum(starNum);
    }

    /**
     * Parses the text as a JSON array and turns each element's string form into a label with fixed
     * background and text colours; a parse failure is only logged and leaves the list empty.
     */
    private void showTerribleList(String terribleList) {

        List<LabelViewGroup.LabelItem> items = new ArrayList<>();

        LabelViewGroup labelViewGroup = ((LabelViewGroup) findViewById(R.id.labelViewGroup));

        try {
            JSONArray array = new JSONArray(terribleList);
            int length = array.length();
            for (int i = 0; i < length; i++) {
                LabelViewGroup.LabelItem labelItem = new LabelViewGroup.LabelItem();
                labelItem.setText(array.get(i).toString());
                labelItem.setBgColor(R.color.divide1);
                labelItem.setTextColor(R.color.c8);
                items.add(labelItem);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Hides the divide1 and improveService views and the label group for "[]", "null" or empty
        // text, or when parsing produced no items. The last test also covers text that is not a
        // JSON array.
        if ("[]".equals(terribleList) || "null".equals(terribleList) || TextUtils.isEmpty(terribleList) || items.size() == 0) {
            findViewById(R.id.divide1).setVisibility(View.GONE);
            findViewById(R.id.improveService).setVisibility(View.GONE);
            labelViewGroup.setVisibility(View.GONE);
        } else {
            findViewById(R.id.divide1).setVisibility(View.VISIBLE);
            findViewById(R.id.improveService).setVisibility(View.VISIBLE);
            labelViewGroup.setVisibility(View.VISIBLE);
            labelViewGroup.setColorSeparationData(items);
        }
    }

    /**
     * Both branches make the image section visible; only the picture differs. It is either the URL
     * loaded by Glide, or a bundled default drawable when the URL is empty or "null".
     */
    private void showImage(String imgUrl) {
        ImageView img = (ImageView) findViewById(R.id.imageView);
        if (!TextUtils.isEmpty(imgUrl) && !"null".equals(imgUrl)) {
            findViewById(R.id.divide2).setVisibility(View.VISIBLE);
            findViewById(R.id.rulesDescription).setVisibility(View.VISIBLE);
            img.setVisibility(View.VISIBLE);
            Glide.with(this).load(imgUrl).into(img);
        } else {
            findViewById(R.id.divide2).setVisibility(View.VISIBLE);
            findViewById(R.id.rulesDescription).setVisibility(View.VISIBLE);
            img.setVisibility(View.VISIBLE);
            img.setImageResource(R.drawable.car_easy_achievement_img_zz_normal);
        }
    }

}
