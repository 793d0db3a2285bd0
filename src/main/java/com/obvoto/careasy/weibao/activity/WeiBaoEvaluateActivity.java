/*
 * Collects a star rating, optional preset tags and a free-text comment for one apply record, then
 * submits them and closes. start passes ids and display names as extras, and onCreate copies them
 * into fields before building the views. On create the screen also fetches a per-star tag
 * configuration into contentMap. Each star change looks up the matching key through starBeans,
 * refills evaluateInfoList for the tag grid and reveals the comment box and submit button.
 * Submission joins the comment with the selected tag names and posts them with the stored ids; on
 * success it broadcasts a WeiBaoEvaluateEvent before finishing.
 */
package com.obvoto.careasy.weibao.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.baselib.siwuperson.myorder.bean.StarBean;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.EvaluateInfoGridView;
import com.obvoto.careasy.baselib.view.StarRatingView;
import com.obvoto.careasy.R;
import com.obvoto.careasy.weibao.bean.WeiBaoEvaluateEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

public class WeiBaoEvaluateActivity extends BaseActivity {
    private ScrollView scrollView;
    private String applyId;
    private String companyName;
    private String evaluateStar;
    private String fromOrganId;
    private String repairOrganId;
    private String userId;
    private String userName;
    private TextView correspondingStarText;
    private StarRatingView starRatingView;
    private EvaluateInfoGridView infoGridView;
    private BigButton submitButton;
    private ContainsEmojiEditText commentEdit;

    private List<EvaluateInfoGridView.EvaluateInfo> evaluateInfoList = new ArrayList<>();
    /**
     * String resources for the hint under the stars, indexed by star count minus one, so 1 star
     * reads index 0 and 5 stars read index 4.
     */
    private int[] starStringIds = {
            R.string.corresponding_info_star_1,
            R.string.corresponding_info_star_2,
            R.string.corresponding_info_star_3,
            R.string.corresponding_info_star_4,
            R.string.corresponding_info_star_5
    };
    /**
     * Keys into contentMap in star order; initStarBeans copies them into starBeans so that index i
     * describes star i + 1, e.g. 3 stars resolve to "threeStarContent".
     */
    private String[] starContentKeys = {"oneStarContent", "twoStarContent", "threeStarContent", "fourStarContent", "fiveStarContent"};
    /**
     * Per-star tag lists from the server, keyed by the names in starContentKeys, each value
     * expected to be a JSON array of strings. It stays null until the configuration request
     * completes, and while it is null a star tap yields an empty tag grid.
     */
    private Map<String,Object> contentMap;
    private List<StarBean> starBeans = new ArrayList<>();
    /**
     * Name of the starBeans entry for the current rating, or an empty string when the rating is
     * zero or out of range; submitEvaluation refuses to send while it is empty or unset.
     */
    private String selectedStarName;
    private String selectedStar;

    /**
     * Every value travels as a string extra under the same key that readIntentExtras reads back.
     */
    public static void start(Context context, String applyId, String companyName, String evaluateStar, String fromOrganId, String repairOrganId, String userId, String userName) {
        Intent intent = new Intent(context, WeiBaoEvaluateActivity.class);
        intent.putExtra("applyId", applyId);
        intent.putExtra("companyName", companyName);
        intent.putExtra("evaluateStar", evaluateStar);
        intent.putExtra("fromOrganId", fromOrganId);
        intent.putExtra("repairOrganId", repairOrganId);
        intent.putExtra("userId", userId);
        intent.putExtra("userName", userName);

        context.startActivity(intent);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            applyId = intent.getStringExtra("applyId");
            companyName = intent.getStringExtra("companyName");
            evaluateStar = intent.getStringExtra("evaluateStar");
            fromOrganId = intent.getStringExtra("fromOrganId");
            repairOrganId = intent.getStringExtra("repairOrganId");
            userId = intent.getStringExtra("userId");
            userName = intent.getStringExtra("userName");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, since window features can only be requested before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        useStatusBarColor = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weibao_car_easy_re_weibao_evaluate);
        // Extras are read before initViews because initViews writes companyName and evaluateStar
        // into their text views.
        readIntentExtras();
        initViews();

        // 滚动到顶部
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_UP);
            }
        });
        // Starts with only the stars visible; showEvaluateViews brings in the comment box and
        // submit button after the first non-zero rating.
        initVisibility();
        initStarBeans();
    }

    private void initVisibility() {
        starRatingView.setVisibility(View.VISIBLE);
        commentEdit.setVisibility(View.GONE);
        submitButton.setVisibility(View.GONE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        // Zero decor padding plus MATCH_PARENT width, WRAP_CONTENT height and BOTTOM gravity lay
        // the window out as a panel across the bottom edge of the screen.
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
                // A rating of zero shows the grey hint and leaves selectedStar and the visible
                // views untouched. Ratings 1 to 5 store the count, show the matching yellow hint
                // and reveal the input views.
                if (starNumber - 1 < 0) {
                    correspondingStarText.setText(getString(R.string.corresponding_info_star_0_weibao));
                    correspondingStarText.setTextColor(getResources().getColor(R.color.c9));
                } else {
                    selectedStar = String.valueOf(starNumber);
                    correspondingStarText.setTextColor(getResources().getColor(R.color.color_FFC12C));
                    correspondingStarText.setText(getString(starStringIds[starNumber - 1]));
                    showEvaluateViews();
                }
                // Runs for every rating including zero, so clearing the stars also empties
                // selectedStarName and the tag grid.
                updateSelectedStarName(starNumber);
                loadContentForStar(starNumber);
            }
        });
        infoGridView = (EvaluateInfoGridView) findViewById(R.id.evaluateInfoGridView);
        infoGridView.setAdapter(evaluateInfoList);
        commentEdit = (ContainsEmojiEditText) findViewById(R.id.containsEmojiEditText);
        submitButton = (BigButton) findViewById(R.id.login_button);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitEvaluation();
            }
        });

        initBackground();
    }

    private void initBackground() {
        float RoundCorner = DensityUtils.dipToPx(this, 10.0F);
        // Eight values as x/y pairs in GradientDrawable corner-radii order: the first four round
        // the top corners by 10dp, and the zeros keep the bottom corners square where the panel
        // meets the screen edge.
        float[] radii = {RoundCorner, RoundCorner, RoundCorner, RoundCorner, 0, 0, 0, 0};
        GradientDrawable backgroundDraw = DrawableUtil.createStrokedBackgroundRadii(GradientDrawable.RECTANGLE, WeiBaoEvaluateActivity.this.getResources().getColor(R.color.white), radii, 0, WeiBaoEvaluateActivity.this.getResources().getColor(R.color.white));
        if (scrollView != null) {
            scrollView.setBackgroundDrawable(backgroundDraw);
        }

    }

    private void loadContentForStar(int starNumber) {
        // Cleared first, so a zero or out-of-range rating, or a configuration that has not arrived
        // yet, leaves the grid empty instead of showing the previous star's tags.
        evaluateInfoList.clear();
        if (contentMap!=null&&starBeans!=null&&(starNumber-1)>=0&&(starNumber-1)<starBeans.size()){
            String starName = starBeans.get(starNumber - 1).getName();

            //解析json数组
            JSONArray jsonArray;
            try {
                // For 2 stars this reads contentMap["twoStarContent"]. A missing key makes
                // toString throw, and a non-string element fails the cast below. Either way
                // control lands in the catch and shows the data-error toast, and any tags added
                // before the failure are kept.
                jsonArray = new JSONArray(contentMap.get(starName).toString());
                for (int i = 0; i < jsonArray.length(); i++) {
                    String starContent= (String) jsonArray.get(i);

                    EvaluateInfoGridView.EvaluateInfo evaluateInfo = new EvaluateInfoGridView.EvaluateInfo();
                    evaluateInfo.setName(starContent);
                    // Every tag starts unselected after a star change, so earlier picks are
                    // dropped.
                    evaluateInfo.setSelected(false);
                    evaluateInfoList.add(evaluateInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
                showToast(R.string.dataerror1);
            }
        }
        infoGridView.refreshAdapter();
        infoGridView.setClickable(true);
    }

    private void updateSelectedStarName(int starNumber) {
        // Uses the same range check as loadContentForStar: 5 gives "fiveStarContent", and 0 gives
        // "".
        selectedStarName = starBeans!=null&&(starNumber-1)>=0&&(starNumber-1)<starBeans.size()?starBeans.get(starNumber - 1).getName():"";
    }

    private void showEvaluateViews() {
        commentEdit.setVisibility(View.VISIBLE);
        submitButton.setVisibility(View.VISIBLE);
        infoGridView.setVisibility(View.VISIBLE);
        infoGridView.setClickable(true);
        starRatingView.setStarClickable(true);
    }

    private void initStarBeans() {
        for (int i = 0; i < starContentKeys.length; i++) {
            StarBean starBean = new StarBean();
            starBean.setName(starContentKeys[i]);
            starBeans.add(starBean);
        }
        // The callback only stores contentMap and does not refresh the grid, so tags appear on the
        // first star change after the response lands.
        requestEvaluationConfig();
    }

    private void requestEvaluationConfig() {
        final Map<String, String> parms = new HashMap<>();
        parms.put("isNeedInterceptUrl", "YES");

        HttpRequestTask httpRequestTask = new HttpRequestTask(WeiBaoEvaluateActivity.this, null);
        httpRequestTask.setRequestType(0);
        httpRequestTask.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> objectMap) {
                // The response's model is a JSON string whose evaluationStarContentDTO field is
                // itself a JSON string, so it is parsed twice to reach the per-star map.
                String modelJson = (String) JsonUtils.toMap((String) objectMap.get("model")).get("evaluationStarContentDTO");
                contentMap = JsonUtils.toMap(modelJson);
            }
        });
        httpRequestTask.execute(ApiUrls.repairStarContentUrl, parms);
    }

    private void submitEvaluation() {
        // Blocks submission until a star has been chosen.
        if (TextUtils.isEmpty(selectedStarName)||"".equals(selectedStar)){
            showToast(R.string.had_not_evaluate_star);
            return;
        }
        String commentStr = commentEdit.getText().toString().trim();
        // Appends each selected tag name after the trimmed comment, adding a comma only when text
        // already precedes it. With comment "good" and tags A and B the result is "good,A,B"; with
        // an empty comment it is "A,B".
        if (evaluateInfoList != null && evaluateInfoList.size() != 0) {
            for (int i = 0; i < evaluateInfoList.size(); i++) {
                if (evaluateInfoList.get(i).isSelected()) {
                    if (!JsonUtils.isEmpty(commentStr)) {
                        commentStr += "," + evaluateInfoList.get(i).getName();
                    } else {
                        commentStr += evaluateInfoList.get(i).getName();
                    }
                }
            }
        }
        Map<String, String> parms = new HashMap<>();
        parms.put("applyId", applyId);
        parms.put("levelStar", selectedStar);
        parms.put("content", commentStr);
        parms.put("type", "FIRST");
        parms.put("fromOrganId", fromOrganId);
        parms.put("repairOrganId", repairOrganId);
        parms.put("userId", userId);
        parms.put("realName", userName);
        HttpRequestTask2 httpRequestTask = new HttpRequestTask2(WeiBaoEvaluateActivity.this, null);
        httpRequestTask.setRequestType(0);
        httpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onRequestComplete(Map<String, Object> objectMap, Map<String, String> headMap) {
                String result = (String) objectMap.get("result");
                String message = (String) objectMap.get("message");
                // On success the event lets EventBus subscribers react to the new evaluation
                // before this screen finishes. Otherwise the server's message is shown and the
                // form stays open for another try.
                if (!TextUtils.isEmpty(result) && "success".equals(result)) {
                    EventBus.getDefault().post(new WeiBaoEvaluateEvent());
                    CommonUtils.showToast(WeiBaoEvaluateActivity.this, message + "");
                    finish();
                } else {
                    CommonUtils.showToast(WeiBaoEvaluateActivity.this, message + "");
                }
            }
        });
        httpRequestTask.execute(ApiUrls.repairEvaluationUrl, parms);
    }
}
