/*
 * Rates the driver of a finished online-car order and shows that rating if one already exists.
 * start() stores a static callback and passes the order and driver data as Intent extras, which
 * onCreate reads before it builds the views. onCreate then fetches the evaluation record. If a
 * record exists, its stars, tags and text are shown read-only. If not, the per-star tag map is
 * fetched, and each star change picks a label, a key and a tag list before submitEvaluate checks
 * the input and posts it. Both paths report their result through the shared static callback, which
 * onDestroy clears.
 */
package com.obvoto.careasy.personaltravel.order.activity;

import com.obvoto.careasy.baselib.config.ServerConfig;
import android.app.Dialog;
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

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlineRecordTagBean;
import com.obvoto.careasy.baselib.siwuperson.myorder.bean.StarBean;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.EvaluateInfoGridView;
import com.obvoto.careasy.baselib.view.StarRatingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 私务评价
 */
public class OnlinePersonEvaluateActivity extends BaseActivity {

    /**
     * Values from the Intent and the server. evaluateKey holds the name of the chosen StarBean and
     * evaluateValue holds the star count as text. Both feed the submit request. recordId and
     * organId are filled only when an existing record is loaded.
     */
    private String orderCarId, orderSn, driverId, driverName, averageStar, orderId, evaluateKey, organId, evaluateValue,
            driverPhone, carNo, recordId;
    private ContainsEmojiEditText contentEditText;
    private StarRatingView starRatingView;
    private BigButton submitButton;
    /**
     * correspondingStarText shows the label for the current star count. editResultText shows the
     * text of an existing evaluation and is hidden while the form is editable.
     */
    private TextView correspondingStarText, editResultText;
    /**
     * Star-level name mapped to a JSON array of tag strings. It stays null until
     * loadEvaluateTagsFromServer completes, and until then star changes give an empty tag list.
     */
    private Map<String, Object> evaluateTagMap;
    private EvaluateInfoGridView infoGridView;

    /**
     * The grid adapter keeps this list. It is cleared and refilled in place, then refreshAdapter()
     * redraws it, so it must never be reassigned.
     */
    private List<EvaluateInfoGridView.EvaluateInfo> tagItems = new ArrayList<>();
    private Dialog resultDialog;
    /**
     * Indexed by starNum - 1, so 1 star maps to star_1 and 5 stars to star_5. The 0-star label is
     * handled separately in the listener.
     */
    private int[] starLabelIds = new int[]{
        R.string.corresponding_info_star_1,
        R.string.corresponding_info_star_2,
        R.string.corresponding_info_star_3,
        R.string.corresponding_info_star_4,
        R.string.corresponding_info_star_5};

    /**
     * Stays true until the detail response shows an existing record. The star listener only
     * switches to editable mode while it is true, so setting the stars of a stored record leaves
     * the page read-only.
     */
    private boolean isNewEvaluation = true;
    // 星级对应Key
    private List<StarBean> starLevels;

    /**
     * Tags of an existing record as parsed from the server. They are copied into tagItems for
     * display.
     */
    private List<OnlineRecordTagBean> recordTags;
    private ScrollView scrollView;
    /**
     * Last star count from the rating view. submitEvaluate uses it to decide whether text or tags
     * are required.
     */
    private int starNum = 0;

    /**
     * Static, so start() can hand the callback across the Intent to the new instance. It holds one
     * caller at a time, and a second start() replaces the first.
     */
    private static OrderDetailCallback evaluateCallback;

    /**
     * Stores the callback, then launches the activity with every argument as a string extra. Note
     * that userId and userName arrive as driverId and driverName.
     */
    public static void start(Context context, OrderDetailCallback callback, String orderCarId, String orderSn, String orderId, String userId, String userName, String evaluateStar, String phone, String carNo){
        evaluateCallback = callback;
        Intent intent = new Intent(context, OnlinePersonEvaluateActivity.class);
        intent.putExtra("orderCarId", orderCarId);
        intent.putExtra("orderSn", orderSn);
        intent.putExtra("orderId", orderId);
        intent.putExtra("driverId", userId);
        intent.putExtra("driverName", userName);
        intent.putExtra("evaluateStar",evaluateStar);
        intent.putExtra("driverPhone",phone);
        intent.putExtra("carNo",carNo);
        context.startActivity(intent);
    }
    /**
     * 读取传值
     */
    private void readIntentExtras() {
        // A null Intent leaves every field null. Later requests then send null ids.
        Intent intent = getIntent();
        if (intent != null) {
            orderCarId = intent.getStringExtra("orderCarId");
            orderSn = intent.getStringExtra("orderSn");
            orderId = intent.getStringExtra("orderId");
            driverId = intent.getStringExtra("driverId");
            driverName = intent.getStringExtra("driverName");
            averageStar = intent.getStringExtra("evaluateStar");
            driverPhone = intent.getStringExtra("driverPhone");
            carNo = intent.getStringExtra("carNo");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        useStatusBarColor = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_private_evaluate);

        // Extras are read before initViews, which writes driverName and averageStar into their
        // TextViews.
        readIntentExtras();
        initViews();
        // Posted so the scroll runs after the first layout pass, which opens the page at its top.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });

        setupInitialVisibility();

        // The form stays hidden until this request tells whether the order was already rated.
        loadEvaluateDetail();
    }

    /**
     * 初始化显示状态
     */
    private void setupInitialVisibility() {
        starRatingView.setVisibility(View.VISIBLE);
        contentEditText.setVisibility(View.GONE);
        submitButton.setVisibility(View.GONE);
        editResultText.setVisibility(View.GONE);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Sizes the window to full width and content height, anchored to the bottom of the screen,
     * with no decor padding, so the page sits like a bottom sheet.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        scrollView = findViewById(R.id.scrollView);
        ImageView mExitView = findViewById(R.id.exit);
        mExitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView mDriverName = findViewById(R.id.driverName);
        mDriverName.setText(driverName);

        TextView mAverageStar = findViewById(R.id.driverAverageStar);
        mAverageStar.setText(averageStar);

        correspondingStarText = findViewById(R.id.correspondingStar);
        contentEditText = findViewById(R.id.containsEmojiEditText);

        starRatingView = findViewById(R.id.starRatingView);
        starRatingView.setStarNumberInterface(new StarRatingView.OnStarNumberListener() {
            @Override
            public void onStarNumberChanged(int starNum) {
                // Kept for submitEvaluate's checks. For example, with 3 stars the hint asks for a
                // driver comment, and with 4 stars it shows the general hint.
                OnlinePersonEvaluateActivity.this.starNum = starNum;
                if(starNum<=3){
                    contentEditText.setHint(R.string.driver_evaluate_hint);
                }else{
                    contentEditText.setHint(R.string.evaluate_hint);
                }
                // 0 stars shows the star_0 label in grey and leaves evaluateValue unchanged.
                // updateStarKey then blanks evaluateKey, which blocks submission.
                if (starNum - 1 < 0) {
                    correspondingStarText.setText(getString(R.string.corresponding_info_star_0));
                    correspondingStarText.setTextColor(getResources().getColor(R.color.c9));
                } else {
                    evaluateValue = String.valueOf(starNum);

                    correspondingStarText.setTextColor(getResources().getColor(R.color.color_FFC12C));
                    correspondingStarText.setText(getString(starLabelIds[(starNum - 1) < 0 ? 0 : starNum - 1]));
                    // Only a new evaluation opens the text box and submit button on a star tap.
                    // For a stored record, setStarNum also fires this listener and must not make
                    // the page editable.
                    if (isNewEvaluation == true) {
                        setEvaluateMode(false);
                    }
                }
                // With 3 stars and five StarBeans, evaluateKey becomes
                // starLevels.get(2).getName(), and the tags are read from evaluateTagMap under
                // that same name.
                updateStarKey(starNum);
                loadEvaluateTags(starNum);
            }
        });
        infoGridView = findViewById(R.id.evaluateInfoGridView);

        infoGridView.setAdapter(tagItems);

        editResultText = findViewById(R.id.editResult);

        submitButton = findViewById(R.id.login_button);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitEvaluate();
            }
        });

        applyRoundedBackground();
    }

    private void applyRoundedBackground() {
        float dimension = DensityUtils.dp2px(this, 10.0f);
        // The eight values are x/y radius pairs in GradientDrawable order: top-left, top-right,
        // bottom-right, bottom-left. Only the two top corners get the 10dp radius.
        float[] radii = {dimension, dimension, dimension, dimension, 0f, 0f, 0f, 0f};
        GradientDrawable backgroundRadii = com.obvoto.careasy.baselib.library.utils.DrawableUtil.createStrokedBackgroundRadii(
            GradientDrawable.RECTANGLE, getResources().getColor(R.color.white), radii, 0, getResources().getColor(R.color.white));
        if (scrollView != null) {
            scrollView.setBackgroundDrawable(backgroundRadii);
        }
    }

    /**
     * 加载评价Tag
     */
    private void loadEvaluateTags(int starNum) {
        // Clearing first means any star change drops earlier tag choices, and the list stays empty
        // when the map or the star levels are missing.
        tagItems.clear();
        JSONArray tagArray;

        if (evaluateTagMap != null && starLevels != null) {
            // The index must fall inside starLevels. For 0 stars, or more stars than levels, the
            // tag list stays empty.
            if (starNum - 1 >= 0 && starNum - 1 < starLevels.size()) {
                String key = starLevels.get(starNum - 1).getName();

                try {
                    // A missing key makes get(key) null, so toString() throws. That is caught
                    // below and shown as a data-error toast.
                    tagArray = new JSONArray(evaluateTagMap.get(key).toString());
                    for (int i = 0; i < tagArray.length(); i++) {
                        // Each array element is cast to String, so a non-string tag also lands in
                        // the catch block.
                        String tag = (String) tagArray.get(i);
                        EvaluateInfoGridView.EvaluateInfo info = new EvaluateInfoGridView.EvaluateInfo();
                        info.setName(tag);
                        info.setSelected(false);
                        tagItems.add(info);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(R.string.dataerror1);
                }
            }

        }
        infoGridView.refreshAdapter();
        // Tag taps are turned back on after every reload.
        infoGridView.setClickable(true);
    }

    /**
     * Tag Key
     */
    private void updateStarKey(int starNum) {
        if (starLevels != null) {
            // Same index rule as loadEvaluateTags. Any out-of-range count falls through and leaves
            // evaluateKey empty.
            if (starNum - 1 >= 0 && starNum - 1 < starLevels.size()) {
                evaluateKey = starLevels.get(starNum - 1).getName();
                return;
            }
        }
        evaluateKey = "";
    }

    /**
     * 设置评价模式
     *
     * @param isEvaluated false 可编辑模式；true 只能查看
     */
    private void setEvaluateMode(boolean isEvaluated) {
        // Read-only mode hides input and submit, shows the stored text, and locks both the tag
        // grid and the stars. Editable mode reverses each of these.
        if (isEvaluated) {
            contentEditText.setVisibility(View.GONE);
            submitButton.setVisibility(View.GONE);
            editResultText.setVisibility(View.VISIBLE);

            infoGridView.setVisibility(View.VISIBLE);
            infoGridView.setClickable(false);
            starRatingView.setStarClickable(false);
        } else {
            contentEditText.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.VISIBLE);
            editResultText.setVisibility(View.GONE);

            infoGridView.setVisibility(View.VISIBLE);
            infoGridView.setClickable(true);
            starRatingView.setStarClickable(true);
        }
    }

    /**
     * 获取评价信息
     */
    private void loadEvaluateDetail() {
        // The server finds the record by order, order-car and driver id.
        Map<String, String> params = new HashMap<String, String>();
        params.put("orderId", orderId);
        params.put("orderCarId", orderCarId);
        params.put("userId", driverId);
        String url = ApiUrls.onlineCarEvaluateRecordUrl;
        HttpRequestTask2 beanHttpRequestTask2 = new HttpRequestTask2(this, null);
        beanHttpRequestTask2.setMode(0);
        beanHttpRequestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> map, Map<String, String> params) {
                try {
                    String result = map.get("result").toString();
                    Map<String, String> resultMap;
                    EvaluateInfoGridView.EvaluateInfo simpleItem;
                    if ("success".equals(result)) {
                        // The "model" object holds the star-level list and the record. Each value
                        // is read with toString(), so a missing key throws and ends in the
                        // data-exception toast.
                        resultMap = JsonUtils.jsonToMap(map.get("model").toString());
                        String starTagStr = resultMap.get("starLevelEnumList").toString();
                        TypeToken<List<StarBean>> starType = new TypeToken<List<StarBean>>() {
                        };
                        starLevels = JsonUtils.fromJson(starTagStr, starType);
                        //区分是否已评价
                        String record = resultMap.get("onlineCarEvaluateRecordDTO").toString();
                        // A record counts as absent when it is "{}", "null" or empty. Any other
                        // string is treated as a stored evaluation.
                        isNewEvaluation = "{}".equals(record) || "null".equals(record) || TextUtils.isEmpty(record) ? true : false;
                        if (isNewEvaluation == false) {
                            evaluateCallback.onStateChanged(true);
                            String evaluateRecordDTO = resultMap.get("onlineCarEvaluateRecordDTO").toString();
                            resultMap = JsonUtils.jsonToMap(evaluateRecordDTO);
                            recordId = resultMap.get("recordId").toString();
                            organId = resultMap.get("organId").toString();
                            evaluateKey = resultMap.get("evaluateKey").toString();
                            String content = resultMap.get("evaluateContent").toString();
                            editResultText.setText(content);
                            Log.i("mStarRatingView", "mStarRatingView.setStarNum();");
                            // 设置星级
                            int index = starLevels.size();
                            // Finds the position of the stored evaluateKey among the star levels.
                            // If no name matches, no stars are set.
                            for (int i = 0; i < index; i++) {
                                StarBean bean;
                                bean = starLevels.get(i);
                                String key = bean.getName();
                                if (key.equals(evaluateKey)) {
                                    evaluateValue = String.valueOf(i);
                                    // setStarNum takes the 0-based index: it lights stars 0..i and
                                    // reports i+1 to the rating listener, which sets evaluateValue.
                                    starRatingView.setStarNum(i);
                                    break;
                                }
                            }

                            Log.i("mStarRatingView", "mStarRatingView.setStarNum(Integer.valueOf(mEvaluateValueNew));");
                            starRatingView.setStarClickable(false);

                            // The stored tags are added only after setStarNum. The listener it
                            // triggers calls loadEvaluateTags, which clears tagItems, and adding
                            // them earlier would wipe them out.
                            String starTagListStr = resultMap.get("evaluateRecordTagList").toString();
                            if (!"".equals(starTagListStr) && !"null".equals(starTagListStr)) {

                                TypeToken<List<OnlineRecordTagBean>> tagType = new TypeToken<List<OnlineRecordTagBean>>() {
                                };
                                recordTags = JsonUtils.fromJson(starTagListStr, tagType);
                                for (OnlineRecordTagBean tag : recordTags) {
                                    simpleItem = new EvaluateInfoGridView.EvaluateInfo();
                                    simpleItem.setName(tag.getRecordTag());
                                    simpleItem.setCode(tag.getRecordId());
                                    simpleItem.setSelected(false);
                                    tagItems.add(simpleItem);
                                }
                                infoGridView.refreshAdapter();
                                infoGridView.setClickable(false);
                            }
                            // setEvaluateMode(true) always shows editResultText, so the next check
                            // hides it again when the stored text is empty or "null".
                            setEvaluateMode(true);
                            if (TextUtils.isEmpty(content) || "null".equals(content)) {
                                editResultText.setVisibility(View.GONE);
                            } else {
                                editResultText.setVisibility(View.VISIBLE);
                            }
                        } else {
                            evaluateCallback.onStateChanged(false);
                            editResultText.setVisibility(View.GONE);
                            // The tag map is fetched only for a new evaluation, since a stored
                            // record shows its own tags.
                            loadEvaluateTagsFromServer();
                        }
                    } else {
                        String message = map.get("message").toString();
                        showToast(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(R.string.data_exception);
                }
            }
        });
        beanHttpRequestTask2.execute(url, params);
    }

    /**
     * 从服务器获取Tag数据
     */
    private void loadEvaluateTagsFromServer() {
        String url = ServerConfig.resourceServerUrl + "/apk/app/resource/evaluate_tag.json";
        HttpRequestTask beanHttpRequestTask = new HttpRequestTask(this, null);
        beanHttpRequestTask.setMode(2);
        beanHttpRequestTask.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> map) {
                // The whole response map becomes the star-name-to-tags table. It is used from the
                // next star change onward.
                evaluateTagMap = map;
            }
        });
        beanHttpRequestTask.execute(url);
    }

    /**
     * 提交评价
     */
    private void submitEvaluate() {
        // A missing key means no valid star count was chosen. evaluateValue starts as null, so the
        // "" comparison alone would not catch that case.
        if (TextUtils.isEmpty(evaluateKey) || "".equals(evaluateValue)) {
            showToast(R.string.had_not_evaluate_star);
        } else {
            // Only selected tags are sent, as a JSON array of names. For example, two chosen tags
            // give ["a","b"], and none gives "[]", which the check below tests for.
            JSONArray jsonArray = new JSONArray();
            for (EvaluateInfoGridView.EvaluateInfo info : tagItems) {
                if (info.isSelected()) {
                    jsonArray.put(info.getName());
                }
            }
            String starTagStr = jsonArray.toString();
            String content = contentEditText.getText().toString().trim();
            // Ratings of 3 stars or fewer need written text. Ratings of 4 need either text or at
            // least one tag. A 5-star rating can be sent with neither.
            if(starNum<=3 && JsonUtils.isBlank(content)){
                showToast(R.string.driver_evaluate_toast);
                return;
            }
            if(starNum<5 && "[]".equals(starTagStr) && JsonUtils.isEmpty(content)){
                showToast(R.string.stags_or_content_is_null);
                return;
            }
            Map<String, String> params = new HashMap<String, String>();
            params.put("orderId", orderId);
            params.put("orderCarId", orderCarId);
            params.put("toUserId", driverId);
            params.put("evaluateKey", evaluateKey);
            params.put("evaluateValue", evaluateValue);
            params.put("evaluateContent", content);
            params.put("recordTags", starTagStr);
            String url = ApiUrls.addOnlineCarRecordUrl;
            HttpRequestTask2 beanHttpRequestTask2 = new HttpRequestTask2(this, null);
            beanHttpRequestTask2.setMode(0);
            beanHttpRequestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
                @Override
                public void onComplete(Map<String, Object> map, Map<String, String> params) {
                    try {
                        String result = map.get("result").toString();
                        String message = map.get("message").toString();
                        // Both outcomes open the result dialog with the server message, marked as
                        // success or failure, and tell the caller the new state. A parse error
                        // reports failure and shows a toast instead of the dialog.
                        if ("success".equals(result)) {
                            if (evaluateCallback != null) {
                                evaluateCallback.onStateChanged(true);
                            }
                            resultDialog = CommonUtils.showSuccessMsgDialog(OnlinePersonEvaluateActivity.this,
                                true, StringDisplayUtil.nullToEmpty(message), true);
                        } else {
                            if (evaluateCallback != null) {
                                evaluateCallback.onStateChanged(false);
                            }
                            resultDialog = CommonUtils.showSuccessMsgDialog(OnlinePersonEvaluateActivity.this,
                                false, StringDisplayUtil.nullToEmpty(message), true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast(R.string.data_exception);
                        if (evaluateCallback != null) {
                            evaluateCallback.onStateChanged(false);
                        }
                    }
                }
            });
            beanHttpRequestTask2.execute(url, params);
        }
    }

    @Override
    protected void onDestroy() {
        // The result dialog is dismissed here so it does not outlive the activity window.
        if (null != resultDialog) {
            resultDialog.dismiss();
            resultDialog = null;
        }
        // Clearing the static callback releases the caller once this page is gone. The next
        // start() sets a fresh one.
        if(evaluateCallback != null){
            evaluateCallback = null;
        }
        super.onDestroy();
    }
}
