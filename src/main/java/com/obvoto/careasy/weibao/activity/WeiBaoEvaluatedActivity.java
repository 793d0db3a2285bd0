/*
 * Shows a submitted evaluation for one apply record in read-only form. start passes the record id
 * and two display strings, and onCreate copies them into fields and builds the views.
 * loadEvaluation then fetches the stored evaluation by applyId. The response fills the comment
 * text, fixes the star view at the saved rating with clicks disabled, and lists any replies
 * through ReplyAdapter. The star listener only updates the hint text beneath the stars.
 */
package com.obvoto.careasy.weibao.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.view.EvaluateInfoGridView;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.baselib.view.StarRatingView;
import com.obvoto.careasy.R;
import com.obvoto.careasy.weibao.adapter.ReplyAdapter;
import com.obvoto.careasy.weibao.bean.WeiBaoReplyBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeiBaoEvaluatedActivity extends BaseActivity {
    private ScrollView scrollView;
    private String applyId;
    private String companyName;
    private String evaluateStar;
    private TextView correspondingStarText;
    private StarRatingView starRatingView;
    private TextView replyText;
    private NoScrollListView replyListView;

    private List<EvaluateInfoGridView.EvaluateInfo> evaluateInfoList = new ArrayList<>();
    /**
     * Hint strings indexed by star count minus one; a count of 0 uses corresponding_info_star_0
     * instead.
     */
    private int[] starStringIds = {
            R.string.corresponding_info_star_1,
            R.string.corresponding_info_star_2,
            R.string.corresponding_info_star_3,
            R.string.corresponding_info_star_4,
            R.string.corresponding_info_star_5
    };
    
    /**
     * Launches the screen with three string extras whose keys match those read in
     * readIntentExtras.
     */
    public static void start(Context context, String applyId, String companyName, String evaluateStar) {
        Intent intent = new Intent(context, WeiBaoEvaluatedActivity.class);
        intent.putExtra("applyId", applyId);
        intent.putExtra("companyName", companyName);
        intent.putExtra("evaluateStar", evaluateStar);

        context.startActivity(intent);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            applyId = intent.getStringExtra("applyId");
            companyName = intent.getStringExtra("companyName");
            evaluateStar = intent.getStringExtra("evaluateStar");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before setContentView, the only point at which window features may be added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        useStatusBarColor = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weibao_car_easy_re_weibao_evaluated);
        // Read before initViews, which puts companyName and evaluateStar into their text views.
        readIntentExtras();
        initViews();

        // 滚动到顶部
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_UP);
            }
        });
        // Runs after initViews because the response callback writes into replyText, starRatingView
        // and replyListView.
        loadEvaluation();
    }

    @Override
    protected void onStart() {
        super.onStart();
        
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        // Zero decor padding plus MATCH_PARENT width, WRAP_CONTENT height and BOTTOM gravity make
        // the window a full-width panel along the bottom edge.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
    }

    private void initViews() {
        scrollView = (ScrollView) findViewById(R.id.scrollView);

        ImageView exitImage = (ImageView) findViewById(R.id.exit);
        exitImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView companyNameText = (TextView) findViewById(R.id.tv_company);
        companyNameText.setText(companyName);
        TextView ratedStarText = (TextView) findViewById(R.id.tv_star_score);
        ratedStarText.setText(evaluateStar);
        correspondingStarText = (TextView) findViewById(R.id.correspondingStar);
        starRatingView = (StarRatingView) findViewById(R.id.starRatingView);
        starRatingView.setStarNumberInterface(new StarRatingView.OnStarNumberListener() {
            @Override
            public void onStarNumberChanged(int starNumber) {
                // Counts 1 to 5 map to starStringIds[0] through [4] in the highlight colour;
                // anything below 1 shows the grey zero-star hint.
                if (starNumber - 1 < 0) {
                    correspondingStarText.setText(getString(R.string.corresponding_info_star_0));
                    correspondingStarText.setTextColor(getResources().getColor(R.color.c9));
                } else {
                    correspondingStarText.setTextColor(getResources().getColor(R.color.color_FFC12C));
                    correspondingStarText.setText(getString(starStringIds[starNumber - 1]));
                }
            }
        });
        replyText = (TextView) findViewById(R.id.tv_reply);
        replyListView = (NoScrollListView) findViewById(R.id.listview_eva);

        initBackground();
    }

    private void initBackground() {
        float RoundCorner = DensityUtils.dipToPx(this, 10.0F);
        // Corner radii as x/y pairs in GradientDrawable order: 10dp on the two top corners, and
        // square bottom corners where the panel meets the screen edge.
        float[] radii = {RoundCorner, RoundCorner, RoundCorner, RoundCorner, 0, 0, 0, 0};
        GradientDrawable backgroundDraw = DrawableUtil.createStrokedBackgroundRadii(GradientDrawable.RECTANGLE, WeiBaoEvaluatedActivity.this.getResources().getColor(R.color.white), radii, 0, WeiBaoEvaluatedActivity.this.getResources().getColor(R.color.white));
        if (scrollView != null) {
            scrollView.setBackgroundDrawable(backgroundDraw);
        }

    }

    private void loadEvaluation() {
        // The request carries only the record id and the isNeedInterceptUrl flag, the same flag
        // the star-content request in the evaluation form sends.
        final Map<String, String> parms = new HashMap<>();
        parms.put("applyId", applyId);
        parms.put("isNeedInterceptUrl", "YES");

        HttpRequestTask httpRequestTask = new HttpRequestTask(WeiBaoEvaluatedActivity.this, null);
        httpRequestTask.setRequestType(0);
        httpRequestTask.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> objectMap) {
                // Any failure in the chain below lands in the catch and shows the generic
                // data-exception toast. This covers a missing result or model key, a field that is
                // not a string failing its cast, and a levelStar that is null or not a number.
                try{
                    String result = objectMap.get("result").toString();
                    if ("success".equals(result)) {
                        // model, applyEvaluationDTO and applyEvaluationList each arrive as JSON
                        // strings, so they are parsed one level at a time.
                        String modelJson = objectMap.get("model").toString();
                        Map<String, Object> mapModel = JsonUtils.toMap(modelJson);
                        String applyEvaluation = (String) mapModel.get("applyEvaluationDTO");
                        Map<String, Object> mapApply = JsonUtils.toMap(applyEvaluation);
                        String content = (String) mapApply.get("content");
                        // The comment view is shown only when the saved content is non-empty.
                        if (!JsonUtils.isEmpty(content)){
                            replyText.setVisibility(View.VISIBLE);
                        }else {
                            replyText.setVisibility(View.GONE);
                        }
                        replyText.setText(StringDisplayUtil.nullToEmpty(content));

                        String levelStar = (String) mapApply.get("levelStar");
                        // Passes the stored rating minus one, so "4" becomes setStarNum(3). The
                        // stars are then locked so the saved rating cannot be changed here.
                        starRatingView.setStarNum(Integer.valueOf(levelStar) - 1);
                        starRatingView.setStarClickable(false);

                        String applyEvaluationListJson = (String) mapApply.get("applyEvaluationList");
                        List<WeiBaoReplyBean> replyBeanList = JsonUtils.fromJson(applyEvaluationListJson, new TypeToken<List<WeiBaoReplyBean>>() {
                        });
                        // Replies are listed only when the parsed list has entries; a null or
                        // empty list hides the list view.
                        if (replyBeanList != null && replyBeanList.size() != 0) {
                            replyListView.setVisibility(View.VISIBLE);
                            ReplyAdapter replyAdapter = new ReplyAdapter(WeiBaoEvaluatedActivity.this,replyBeanList);
                            replyListView.setAdapter(replyAdapter);
                        } else {
                            replyListView.setVisibility(View.GONE);
                        }
                    } else {
                        // For any result other than "success", the server's message is shown as
                        // the toast.
                        String msg = objectMap.get("message").toString();
                        showToast(msg);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    showToast(R.string.data_exception);
                }
            }
        });
        httpRequestTask.execute(ApiUrls.repairApplyEvaluationUrl, parms);
    }
}
