/*
 * Shows a full-width sheet anchored to the bottom of the screen where a user rates a car order
 * with stars, tags and text, or views an evaluation that was already submitted. The caller opens
 * it through start, which keeps the result callback in a static field and passes the order
 * identifiers as intent extras. onCreate reads the extras, wires the views and requests the
 * existing evaluation record. If a record exists, the stars, tags and text are filled in read-only
 * and the callback gets true; otherwise the callback gets false, the anonymous toggle is shown and
 * the tag configuration is fetched, so that each star change can fill the tag grid from it.
 * Submitting checks the star, text and tag rules, posts the evaluation, and on success reports
 * true and closes.
 */
package com.obvoto.careasy.order.gw.activity;

import com.obvoto.careasy.baselib.config.ServerConfig;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.siwuperson.myorder.bean.RecordTagBean;
import com.obvoto.careasy.baselib.siwuperson.myorder.bean.StarBean;
import com.obvoto.careasy.baselib.siwuperson.myorder.callback.EvaluateCallback;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.EvaluateInfoGridView;
import com.obvoto.careasy.baselib.view.StarRatingView;
import com.obvoto.careasy.order.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class GreenTravelEvaluateActivity extends BaseActivity {
    /**
     * Six identifiers read from the intent extras in getIntentData; any missing extra stays null
     * and is sent that way in both requests.
     */
    private String orderCarId;
    private String orderId;
    private String carNo;
    private String orderSn;
    private String carId;
    private String carPic;
    private ScrollView scrollView;
    private TextView starHintView;
    private StarRatingView starRatingView;
    private TextView editResultView;
    private ContainsEmojiEditText evaluateEdit;
    private BigButton submitButton;
    private TextView anonymousText;
    /**
     * Hint texts indexed by star count minus one, for example 3 stars reads index 2, which is
     * corresponding_info_star_3.
     */
    private int[] starTextArr = {
            R.string.corresponding_info_star_1,
            R.string.corresponding_info_star_2,
            R.string.corresponding_info_star_3,
            R.string.corresponding_info_star_4,
            R.string.corresponding_info_star_5
    };
    /**
     * Starts true and is set from the detail response; when false, a star change does not reopen
     * the text field and submit button.
     */
    private boolean isEnableEdit = true; // 控制是否允许下次评价
    /**
     * Star levels from the detail response, in server order; position i is treated as the level
     * for i + 1 stars, and its name is the key into the tag configuration.
     */
    private List<StarBean> starsList;
    /**
     * Last star count reported by the rating view; submitEvaluate uses it to decide whether text
     * or tags are required.
     */
    private int mEvaluateStarNum = 0; // 评价星星数量
    /**
     * Flipped by taps on the anonymous label and used to pick the label's background colour.
     */
    private boolean isAnonymity = false; // 是否匿名评价
    /**
     * Static because an intent cannot carry a callback object; start sets it before the activity
     * exists and onDestroy clears it.
     */
    private static EvaluateCallback callback; // 评价完成后的回调
    private EvaluateInfoGridView evaluateInfoGridView;
    /**
     * Handed once to the grid adapter in initViews, so it is cleared and refilled in place and
     * followed by refreshAdapter rather than replaced.
     */
    private List<EvaluateInfoGridView.EvaluateInfo> evaluateInfos = new ArrayList<>();

    private List<RecordTagBean> recordTagBeanList;

    /**
     * Stores the callback before launching; the extra keys must match the ones getIntentData
     * reads.
     */
    public static void start(Context context, EvaluateCallback http, String orderCarId, String orderId, String carNo, String orderSn, String carId, String carPic) {
        callback = http;
        Intent intent = new Intent(context, GreenTravelEvaluateActivity.class);
        intent.putExtra("orderCarId", orderCarId);
        intent.putExtra("orderId", orderId);
        intent.putExtra("carNo", carNo);
        intent.putExtra("orderSn", orderSn);
        intent.putExtra("carId", carId);
        intent.putExtra("carPic", carPic);
        context.startActivity(intent);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if(intent != null) {
            orderCarId = intent.getStringExtra("orderCarId");
            orderId = intent.getStringExtra("orderId");
            carNo = intent.getStringExtra("carNo");
            orderSn = intent.getStringExtra("orderSn");
            carId = intent.getStringExtra("carId");
            carPic = intent.getStringExtra("carPic");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before super.onCreate and setContentView
        // install the content.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        useStatusBarColor = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_car_easy_green_travel_evaluate);
        // Runs before initViews because initViews needs carPic to choose between loading the image
        // and using the default drawable.
        getIntentData();
        initViews();
        // Posted so the scroll runs after the first layout pass, when the content has a measured
        // height to scroll within.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
        // Until the detail response arrives only the stars are shown; the text field, submit
        // button and saved text stay hidden.
        initDefaultControlVisable();
        // Called last because its callback touches views that initViews has just looked up.
        loadEvaluateDetail();
    }

    private void initDefaultControlVisable() {
        starRatingView.setVisibility(View.VISIBLE);
        evaluateEdit.setVisibility(View.GONE);
        submitButton.setVisibility(View.GONE);
        editResultView.setVisibility(View.GONE);
    }



    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        window.getDecorView().setPadding(0,0,0,0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    private void initViews() {
        ImageView carImage = (ImageView) findViewById(R.id.iv_car);
        // A null or empty URL falls back to the default car drawable, which is also Glide's
        // placeholder and error image.
        if(!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(carPic))){
            Glide.with(this).load(carPic).placeholder(R.drawable.car_easy_fast_car).error(R.drawable.car_easy_fast_car).into(carImage);
        } else {
            carImage.setImageResource(R.drawable.car_easy_fast_car);
        }
        anonymousText = (TextView) findViewById(R.id.tv_anonymous);// 匿名评价
        // The starting background uses c5 for fill and stroke, matching isAnonymity being false.
        GradientDrawable background = DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE, getResources().getColor(R.color.c5), DensityUtils.dip2px(this, 10.0F), DensityUtils.dip2px(this, 0.0F), getResources().getColor(R.color.c5));
        anonymousText.setBackgroundDrawable(background);
        anonymousText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap swaps the flag and rebuilds the background: c5 when not anonymous,
                // mainLeftBg when anonymous.
                if (isAnonymity) {
                    isAnonymity = false;
                    GradientDrawable background = DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE, getResources().getColor(R.color.c5), DensityUtils.dip2px(GreenTravelEvaluateActivity.this, 10.0F), DensityUtils.dip2px(GreenTravelEvaluateActivity.this, 0.0F), getResources().getColor(R.color.c5));
                    anonymousText.setBackgroundDrawable(background);
                } else {
                    isAnonymity = true;
                    GradientDrawable background = DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE, getResources().getColor(R.color.mainLeftBg), DensityUtils.dip2px(GreenTravelEvaluateActivity.this, 10.0F), DensityUtils.dip2px(GreenTravelEvaluateActivity.this, 0.0F), getResources().getColor(R.color.mainLeftBg));
                    anonymousText.setBackgroundDrawable(background);
                }
            }
        });
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        ImageView exitImageView = (ImageView) findViewById(R.id.exit);
        exitImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GreenTravelEvaluateActivity.this.finish();
            }
        });
        starHintView = (TextView) findViewById(R.id.correspondingStar);
        evaluateEdit = (ContainsEmojiEditText) findViewById(R.id.containsEmojiEditText);
        starRatingView = (StarRatingView) findViewById(R.id.starRatingView);
        starRatingView.setStarNumberInterface(new StarRatingView.OnStarNumberListener() {
            @Override
            public void onStarNumberChanged(int number) {
                mEvaluateStarNum = number;
                // At 3 stars or fewer the hint switches to driver_evaluate_hint, matching the
                // submit rule that requires text at those levels.
                if (number <= 3) {
                    evaluateEdit.setHint(R.string.driver_evaluate_hint);
                } else {
                    evaluateEdit.setHint(R.string.evaluate_hint);
                }
                // A count of 0 gives index -1, which resets the hint to the grey default message.
                int index = number - 1;
                if (index < 0) {
                    starHintView.setText(getString(R.string.green_travel_car_evaluate_msg));
                    starHintView.setTextColor(getResources().getColor(R.color.c9));
                } else {
                    // Only set for 1 to 5 stars, so a drop to 0 keeps the previous value;
                    // updateEvaluateKey then clears the key, which still blocks submit.
                    mEvaluateValueNew = String.valueOf(number);
                    starHintView.setTextColor(getResources().getColor(R.color.color_FFC12C));
                    starHintView.setText(getString(starTextArr[index]));
                    // The first valid star pick on an unevaluated order reveals the text field and
                    // submit button.
                    if(isEnableEdit) {
                        setEdit(false);
                    }
                }
                // Both use starsList, so before the detail response arrives the key is cleared and
                // the tag grid stays empty.
                updateEvaluateKey(number); // 每次星星等级变化，更新当前评价等级名称
                loadEvaluateTags(number);// 加载等级对应标签
            }
        });
        evaluateInfoGridView = (EvaluateInfoGridView) findViewById(R.id.evaluateInfoGridView);
        // The adapter holds this same list, which is why the loaders mutate evaluateInfos in
        // place.
        evaluateInfoGridView.setAdapter(evaluateInfos);
        editResultView = (TextView) findViewById(R.id.editResult);//评论 textView
        submitButton = (BigButton) findViewById(R.id.login_button);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitEvaluate();
            }
        });
        setScrollViewBg();
    }

    private void setScrollViewBg() {
        // Eight values as x/y radius pairs for top-left, top-right, bottom-right and bottom-left:
        // the top corners get 10dp and the bottom corners stay square, to fit a sheet on the
        // screen edge.
        float[] floats = new float[]{DensityUtils.dip2px(this, 10.0F), DensityUtils.dip2px(this, 10.0F),
                DensityUtils.dip2px(this, 10.0F), DensityUtils.dip2px(this, 10.0F), 0, 0, 0, 0};
        GradientDrawable background = DrawableUtil.createStrokedBackgroundRadii(GradientDrawable.RECTANGLE, getResources().getColor(R.color.white), floats, 0, getResources().getColor(R.color.white));
        if (scrollView != null) {
            scrollView.setBackgroundDrawable(background);
        }
    }

    /**
     * Looks up the star level's name in the tag configuration and lists its array of tag names,
     * for example 2 stars reads starsList[1], takes its name and parses the array stored under
     * that name. If the configuration has not arrived yet or the count is out of range, the grid
     * is just emptied.
     */
    private void loadEvaluateTags(int number) { // 弹出选项
        evaluateInfos.clear();
        if (tagsStringObjectMap == null || starsList == null || number - 1 < 0 || number - 1 >= starsList.size()) {
            evaluateInfoGridView.refreshAdapter();
            evaluateInfoGridView.setClickable(true);
            return;
        }
        String evaluate = starsList.get(number - 1).getName();
        try {
            // A name missing from the configuration makes get return null and toString throw; the
            // catch turns that into the dataerror1 toast with whatever tags were added so far.
            JSONArray jsonArray = new JSONArray(tagsStringObjectMap.get(evaluate).toString());
            for (int i = 0; i < jsonArray.length(); i++) {
                // Any array element that is not a string fails this cast and ends in the same
                // catch.
                String name = (String) jsonArray.get(i);
                EvaluateInfoGridView.EvaluateInfo evaluateInfo = new EvaluateInfoGridView.EvaluateInfo();
                evaluateInfo.setName(name);
                evaluateInfo.setSelected(false);
                evaluateInfos.add(evaluateInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(R.string.dataerror1);
        }
        evaluateInfoGridView.refreshAdapter();
        evaluateInfoGridView.setClickable(true);
    }

    /**
     * 更新评价等级名称
     */
    private void updateEvaluateKey(int numberStar) {
        // An out-of-range count, including 0, sets the key to empty, and submitEvaluate rejects an
        // empty key.
        if (starsList == null || numberStar - 1 < 0 || numberStar - 1 >= starsList.size()) {
            mEvaluateKeyNew = "";
            return;
        }
        mEvaluateKeyNew = starsList.get(numberStar - 1).getName();
    }

    /**
     * True shows the saved evaluation read-only, with the saved text shown and the stars and grid
     * locked; false opens the text field, submit button and clickable grid and stars.
     */
    private void setEdit(boolean re) {
        if (re) {
            evaluateEdit.setVisibility(View.GONE);
            submitButton.setVisibility(View.GONE);
            editResultView.setVisibility(View.VISIBLE);
            evaluateInfoGridView.setVisibility(View.VISIBLE);
            evaluateInfoGridView.setClickable(false);
            starRatingView.setStarClickable(false);
        } else {
            evaluateEdit.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.VISIBLE);
            editResultView.setVisibility(View.GONE);
            evaluateInfoGridView.setVisibility(View.VISIBLE);
            evaluateInfoGridView.setClickable(true);
            starRatingView.setStarClickable(true);
        }
    }

    // 加载评价详情
    private void loadEvaluateDetail() {
        Map<String, Object> parames = new HashMap<>();
        parames.put("orderId", orderId);
        parames.put("carId", carId);
        HttpRequestTask2 task2 = new HttpRequestTask2(this, null);
        // Same request type as the submit request in submitEvaluate.
        task2.setRequestType(0);
        task2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onRequestComplete(Map<String, Object> maps, Map<String, String> err) {
                try {
                    // A missing result or model key throws here, and the outer catch shows
                    // data_exception.
                    String result = maps.get("result").toString();
                    if ("success".equals(result)) {
                        Map<String, Object> resultMap = JsonUtils.jsonToMap((String) maps.get("model"));
                        Object starLevelEnumListObj = resultMap.get("starLevelEnumList");
                        String starLevelEnumListStr = starLevelEnumListObj.toString();
                        TypeToken<List<StarBean>> typeToken = new TypeToken<List<StarBean>>() {};
                        starsList = JsonUtils.fromJson(starLevelEnumListStr, typeToken);
                        String evaluateRecord = resultMap.get("evaluateRecordDTO").toString();
                        // The record counts as absent when its string form is "{}", "null" or
                        // empty; any other value means the order was already evaluated, and
                        // editing is turned off.
                        isEnableEdit = ("{}".equals(evaluateRecord) || "null".equals(evaluateRecord) || TextUtils.isEmpty(evaluateRecord));
                        if (!isEnableEdit) { // 不可编辑，读取已评价数据
                            anonymousText.setVisibility(View.GONE);
                            // Tells the caller the order already has an evaluation.
                            callback.onEvaluateResult(true);
                            Map<String, Object> resultRecordMap = JsonUtils.jsonToMap(evaluateRecord);
                            mEvaluateKeyNew = resultRecordMap.get("evaluateKey").toString();
                            mEvaluateValueNew = resultRecordMap.get("evaluateValue").toString();
                            final String evaluateContent = resultRecordMap.get("evaluateContent").toString();
                            editResultView.setText(evaluateContent);
                            Log.i("mStarRatingView", "mStarRatingView.setStarNum();");
                            // Compares each level's name with the saved key and passes the first
                            // match's zero-based position i to setStarNum; with no match the stars
                            // keep their current state.
                            int length = starsList.size();
                            for (int i = 0; i < length; i++) {
                                if (starsList.get(i).getName().equals(mEvaluateKeyNew)) {
                                    starRatingView.setStarNum(i);
                                    break;
                                }
                            }
                            Log.i("mStarRatingView", "mStarRatingView.setStarNum(Integer.valueOf(mEvaluateValueNew));");
                            starRatingView.setStarClickable(false);
                            String optionsString = resultRecordMap.get("greenLogisticsEvaluateRecordTagList").toString();
                            // Saved tags are only listed when the field is neither empty nor the
                            // literal "null"; they are added unselected and the grid is made
                            // non-clickable.
                            if(!TextUtils.isEmpty(optionsString) && !"null".equals(optionsString)){
                                TypeToken<List<RecordTagBean>> typeToken1 = new TypeToken<List<RecordTagBean>>() {};
                                recordTagBeanList = JsonUtils.fromJson(optionsString, typeToken1);
                                for(RecordTagBean recordTagBean: recordTagBeanList){
                                    EvaluateInfoGridView.EvaluateInfo evaluateInfo = new EvaluateInfoGridView.EvaluateInfo();
                                    evaluateInfo.setName(recordTagBean.getRecordTag());
                                    // Unlike tags from the configuration, saved tags also carry
                                    // the record id as their code.
                                    evaluateInfo.setCode(recordTagBean.getRecordId());
                                    evaluateInfo.setSelected(false);
                                    evaluateInfos.add(evaluateInfo);
                                }
                                evaluateInfoGridView.refreshAdapter();
                                evaluateInfoGridView.setClickable(false);
                            }

                            // Runs after the tags are filled, so the grid is visible but locked.
                            setEdit(true);
                            // Empty saved text or the literal "null" hides the text view that
                            // setEdit(true) has just shown.
                            if(!TextUtils.isEmpty(evaluateContent) && !"null".equals(evaluateContent)){
                                editResultView.setVisibility(View.VISIBLE);
                            } else {
                                editResultView.setVisibility(View.GONE);
                            }
                            // The return leaves before the editable branch and skips loading the
                            // tag configuration.
                            return;
                        } else { // 可进行评价，加载获取评论标签
                            anonymousText.setVisibility(View.VISIBLE);
                            callback.onEvaluateResult(false);
                            editResultView.setVisibility(View.GONE);
                            // The tag configuration is fetched only when the order can still be
                            // evaluated.
                            loadTagConfig();
                        }
                    } else {
                        // A non-success response shows the server message and leaves the default
                        // layout with only stars showing.
                        String message = maps.get("message").toString();
                        showToast(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(R.string.data_exception);
                }
            }
        });
        task2.execute(ApiUrls.evaluateCarUrl, parames);
    }

    /**
     * Null until loadTagConfig's response arrives; star picks made before then leave the tag grid
     * empty until the stars change again.
     */
    private Map<String, Object> tagsStringObjectMap;

    // 获取所有评价标签json
    private void loadTagConfig() {
        HttpRequestTask requestTask = new HttpRequestTask(this, null);
        requestTask.setRequestType(2);
        requestTask.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> stringObjectMap) {
                // Keeps the whole response map; loadEvaluateTags reads it by star-level name.
                tagsStringObjectMap = stringObjectMap;
            }
        });
        // The tag configuration is a static JSON resource on the resource server rather than an
        // API endpoint.
        requestTask.execute(ServerConfig.resourceServerUrl + "/apk/app/resource/green_logisticse_valuate_tag.json");
    }

    /**
     * Key is the chosen star level's name and value is the star count as a string; both are also
     * set from a saved record in loadEvaluateDetail.
     */
    private String mEvaluateKeyNew;//接口所需字段
    private String mEvaluateValueNew;
    // 提交评价
    private void submitEvaluate() {
        // Blocks submission when no valid star level is chosen; the value check only catches an
        // empty string.
        if (TextUtils.isEmpty(mEvaluateKeyNew) || "".equals(mEvaluateValueNew)) {
            showToast(R.string.had_not_evaluate_star);
            return;
        }
        // Collects the names of selected tags into a JSON array string, for example ["a","b"];
        // with none selected it is "[]".
        JSONArray selectedTags = new JSONArray();
        for (EvaluateInfoGridView.EvaluateInfo evaluateInfo : evaluateInfos) {
            if (evaluateInfo.isSelected()) {
                selectedTags.put(evaluateInfo.getName());
            }
        }
        String recordTags = selectedTags.toString();
        final String evaluateContent = evaluateEdit.getText().toString().trim();
        // At 1 to 3 stars text is required, for example 3 stars with blank text shows
        // driver_evaluate_toast.
        if (mEvaluateStarNum <= 3 && JsonUtils.isBlank(evaluateContent)) {
            showToast(com.obvoto.careasy.baselib.R.string.driver_evaluate_toast);
            return;
        }
        // At 4 stars either a tag or text is required, for example 4 stars with "[]" and empty
        // text is rejected; 5 stars need neither.
        if (mEvaluateStarNum < 5 && "[]".equals(recordTags) && JsonUtils.isEmpty(evaluateContent)) { // 非5星评价，且标签和评论为空，不可提交
            showToast(com.obvoto.careasy.baselib.R.string.stags_or_content_is_null);
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("evaluateKey", mEvaluateKeyNew);
        params.put("evaluateValue", mEvaluateValueNew);
        params.put("evaluateContent", evaluateContent);
        params.put("toCarId", carId);
        params.put("toCarNo", carNo);
        params.put("orderId", orderId);
        params.put("orderCarId", orderCarId);
        params.put("orderSn", orderSn);
        params.put("recordTags", recordTags);
        HttpRequestTask2 task2 = new HttpRequestTask2(this, null);
        task2.setRequestType(0);
        task2.setCallback(new HttpRequestTask2.RequestCallback() {

            @Override
            public void onRequestComplete(Map<String, Object> maps, Map<String, String> err) {
                try {
                    // The server message is shown for both success and failure; a missing key
                    // throws and goes to the catch below.
                    String result = maps.get("result").toString();
                    String message = maps.get("message").toString();
                    showToast(message);
                    if ("success".equals(result)) {
                        // Success reports true and closes the sheet; failure reports false and
                        // leaves the form open for another try.
                        callback.onEvaluateResult(true);
                        finish();
                    } else {
                        callback.onEvaluateResult(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(R.string.data_exception);
                    callback.onEvaluateResult(false);
                }
            }
        });
        task2.execute(ApiUrls.doEvaluateCarUrl, params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (callback != null) {
            callback = null;
        }
    }

}
