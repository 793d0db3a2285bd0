/*
 * Rates the driver of one order with stars, tags and text, or shows an earlier rating as
 * read-only. The static start() stores a result callback and passes order and driver data as
 * extras. onCreate reads them, binds views, shows only the star bar, then loadEvaluateRecord asks
 * the server whether a rating exists; orderEntry "ONLINECAR" picks the online-car endpoints,
 * anything else the general ones. With no rating, loadTagDictionary fetches a map from star-level
 * name to tags, each star pick fills the tag grid, evaluateKey and evaluateValue, and
 * submitEvaluate checks the input and posts it. With a rating, stars, tags and text are filled in
 * and the inputs are locked. The callback hears the rated state after the lookup and after saving.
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

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.baselib.siwuperson.myorder.callback.EvaluateCallback;
import com.obvoto.careasy.baselib.siwuperson.myorder.bean.RecordTagBean;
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
 * 评价页面
 */
public class EvaluateActivity extends BaseActivity {

    /**
     * 星级及其对应的含义
     */
    private int[] starTextIds = {
            R.string.corresponding_info_star_1,
            R.string.corresponding_info_star_2,
            R.string.corresponding_info_star_3,
            R.string.corresponding_info_star_4,
            R.string.corresponding_info_star_5
    };

    /**
     * 已经评价的不可编辑
     * true表示未评价过可编辑
     */
    private boolean noPriorEvaluation = true;

    /**
     * 评价回调接口
     */
    private static EvaluateCallback callback;

    /**
     * 评价  订单id，订单车辆id，订单编号，司机id，司机姓名，司机星级，司机手机号，车牌号，车组织id
     *
     * @param evaluateCallback
     * @param orderCarId
     * @param orderSn
     * @param orderId
     * @param driverId
     * @param driverName
     * @param driverClass
     * @param driverPhone
     * @param carNumber
     * @param driverOrganId
     */
    public static void start(Context context, EvaluateCallback evaluateCallback, String orderCarId, String orderSn, String orderId,
                             String driverId, String driverName, String driverClass,
                             String driverPhone, String carNumber, String driverOrganId, String orderEntry) {
        // The callback lives in a static field shared by every instance, so a second start()
        // replaces it, and onDestroy of any instance clears it.
        callback = evaluateCallback;
        Intent intent = new Intent(context, EvaluateActivity.class);
        intent.putExtra("orderCarId", orderCarId);
        intent.putExtra("orderSn", orderSn);
        intent.putExtra("orderId", orderId);
        intent.putExtra("driverId", driverId);
        intent.putExtra("driverName", driverName);
        // driverClass travels under the "evaluateStar" key and is shown as the driver's average
        // star text.
        intent.putExtra("evaluateStar", driverClass);
        intent.putExtra("driverPhone", driverPhone);
        intent.putExtra("carNo", carNumber);
        intent.putExtra("organId", driverOrganId);
        intent.putExtra("orderEntry", orderEntry);
        context.startActivity(intent);
    }

    /**
     * 填充评价参数
     */
    private void loadIntentExtras() {
        // Keys must match those written in start(); a missing extra leaves its field null, and
        // null ids go into the request maps unchanged.
        Intent intent = getIntent();
        if (intent != null) {
            /**
             * 订单车辆ID
             */
            orderCarId = intent.getStringExtra("orderCarId");

            /**
             * 订单编号
             */
            orderSn = intent.getStringExtra("orderSn");

            orderId = intent.getStringExtra("orderId");

            /**
             * 司机编号
             */
            driverId = intent.getStringExtra("driverId");

            /**
             * 司机姓名
             */
            driverName = intent.getStringExtra("driverName");
            // Holds the driverClass argument of start(), despite the key name.
            driverAverageStar = intent.getStringExtra("evaluateStar");

            /**
             * 司机手机号
             */
            driverPhone = intent.getStringExtra("driverPhone");

            carNo = intent.getStringExtra("carNo");
            organId = intent.getStringExtra("organId");
            orderEntry = intent.getStringExtra("orderEntry");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both settings come before super.onCreate and setContentView, because
        // requestWindowFeature throws once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        useStatusBarColor = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_private_evaluate);

        // Extras are loaded before bindViews, which writes driverName and driverAverageStar into
        // text views.
        loadIntentExtras();

        bindViews();

        // post() delays the scroll until after the first layout pass, when the content has been
        // measured.
        contentScrollView.post(new Runnable() {
            @Override
            public void run() {
                //防止ScrollView自动到最下方
                contentScrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });

        // Keeps the text box, submit button and result text hidden until a star is picked or an
        // earlier rating is loaded.
        showStarsOnly();
        // 加载评价数据
        loadEvaluateRecord();
    }

    /**
     * 初次评价时，只显示星级评价组件
     */
    private void showStarsOnly() {
        starRatingView.setVisibility(View.VISIBLE);
        evaluateContent.setVisibility(View.GONE);
        submitButton.setVisibility(View.GONE);
        editResultText.setVisibility(View.GONE);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        // Clears the decor padding and sizes the window to full width and content height, pinned
        // to the bottom, so the page sits as a bottom panel whose top corners setBackground
        // rounds.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    // 页面控件声明
    private StarRatingView starRatingView;
    private EvaluateInfoGridView tagGridView;
    private TextView editResultText;
    private BigButton submitButton;
    private ScrollView contentScrollView;
    private ContainsEmojiEditText evaluateContent;
    private TextView correspondingStarText;

    /**
     * 获取页面控件
     */
    private void bindViews() {
        contentScrollView = findViewById(R.id.scrollView);

        // 关闭页面
        ImageView exit = findViewById(R.id.exit);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 司机姓名、平均星级
        TextView nameText = findViewById(R.id.driverName);
        nameText.setText(driverName);
        TextView avgStarText = findViewById(R.id.driverAverageStar);
        avgStarText.setText(driverAverageStar);

        /**
         * 星级含义
         */
        correspondingStarText = findViewById(R.id.correspondingStar);

        /**
         * 评价内容
         */
        evaluateContent = findViewById(R.id.containsEmojiEditText);

        /**
         * 星级评价组合控件
         */
        starRatingView = findViewById(R.id.starRatingView);
        starRatingView.setStarNumberInterface(new StarRatingView.OnStarNumberListener() {
            @Override
            public void onStarNumberChanged(int num) {
                // Stored for submitEvaluate, which uses the star count for its content rules; 0 is
                // stored too.
                selectedStars = num;
                /**
                 * 评价内容提示语
                 */
                if (num <= 3) {
                    evaluateContent.setHint(R.string.driver_evaluate_hint);
                } else {
                    evaluateContent.setHint(R.string.evaluate_hint);
                }
                /**
                 * 星级含义
                 */
                int i = num - 1;
                if (i < 0) {
                    correspondingStarText.setText(EvaluateActivity.this.getString(R.string.corresponding_info_star_0));
                    correspondingStarText.setTextColor(getResources().getColor(R.color.c9));
                } else {
                    evaluateValue = String.valueOf(num);
                    correspondingStarText.setTextColor(getResources().getColor(R.color.color_FFC12C));
                    correspondingStarText.setText(EvaluateActivity.this.getString(starTextIds[i]));
                    // Only on a fresh rating does picking a star reveal the text box and submit
                    // button; a loaded rating stays in view mode.
                    if (noPriorEvaluation) {
                        setEditMode(false);
                    }
                }
                /**
                 * 设置评价关键字
                 */
                updateStarName(num);
                /**
                 * 设置该评价对应的标签
                 */
                loadTagsForStar(num);
            }
        });

        /**
         * 评价标签
         */
        tagGridView = findViewById(R.id.evaluateInfoGridView);
        // The adapter is bound to the tagItems list itself; later code changes that list in place
        // and calls refreshAdapter, so the field must not be reassigned.
        tagGridView.setAdapter(tagItems);

        // 已经评价后显示的评价内容
        editResultText = findViewById(R.id.editResult);

        // 评价司机按钮
        submitButton = findViewById(R.id.login_button);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 提交评价
                submitEvaluate();
            }
        });

        //设置圆角背景
        setBackground();
    }

    /**
     * 设置弹框圆角样式
     */
    private void setBackground() {
        //圆角背景 边框颜色
        float[] radii = {DensityUtils.dpToPx(this, 10.0F), DensityUtils.dpToPx(this, 10.0F),
                DensityUtils.dpToPx(this, 10.0F), DensityUtils.dpToPx(this, 10.0F),
                0, 0, 0, 0};
        // The eight radii are x/y pairs for top-left, top-right, bottom-right and bottom-left, so
        // only the top corners are rounded, by 10dp.
        GradientDrawable background = DrawableUtil.createStrokedBackgroundRadii(GradientDrawable.RECTANGLE,
                getResources().getColor(R.color.white), radii, 0, getResources().getColor(R.color.white));
        if (contentScrollView != null) {
            contentScrollView.setBackgroundDrawable(background);
        }
    }

    /**
     * 根据所选的星级加载对应的评价标签
     *
     * @param num
     */
    private void loadTagsForStar(int num) {
        // Cleared first so each star change replaces the tags. When the dictionary or star levels
        // are missing, or the star is out of range, the grid refreshes empty.
        tagItems.clear();
        // tagsByStar is set only once loadTagDictionary answers, so a star picked earlier yields
        // no tags. For num 2 the key is starLevels.get(1).getName().
        if (tagsByStar != null && starLevels != null && (num - 1) >= 0 && (num - 1) < starLevels.size()) {
            String key = starLevels.get(num - 1).getName();
            try {
                // A key missing from the dictionary throws here, so the user sees the dataerror1
                // toast and no tags.
                JSONArray tagArray = new JSONArray(tagsByStar.get(key).toString());
                for (int i = 0; i < tagArray.length(); i++) {
                    // Assumes every element is a string; another type throws, and tags added
                    // before it stay in the list.
                    String tag = (String) tagArray.get(i);
                    EvaluateInfoGridView.EvaluateInfo evaluateInfo = new EvaluateInfoGridView.EvaluateInfo();
                    evaluateInfo.setName(tag);
                    evaluateInfo.setSelected(false);
                    tagItems.add(evaluateInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
                showToast(R.string.dataerror1);
            }
        }
        tagGridView.refreshAdapter();
        tagGridView.setClickable(true);
    }

    /**
     * 根据所选的星级设置评价的key
     *
     * @param num
     */
    private void updateStarName(int num) {
        // Empty when no star is chosen or star levels have not loaded; submitEvaluate treats an
        // empty key as no rating given.
        if (starLevels == null || (num - 1) < 0 || (num - 1) >= starLevels.size()) {
            evaluateKey = "";
        } else {
            evaluateKey = starLevels.get(num - 1).getName();
        }
    }

    /**
     * @param mark 是否已经评价过，用于区分是否是可编辑模式
     */
    private void setEditMode(boolean mark) {
        // true gives view mode: the text box and button are hidden, the stored text shows, and the
        // tags and stars are locked.
        if (mark) {// 查看模式
            evaluateContent.setVisibility(View.GONE);
            submitButton.setVisibility(View.GONE);
            editResultText.setVisibility(View.VISIBLE);
            tagGridView.setVisibility(View.VISIBLE);
            tagGridView.setClickable(false);
            starRatingView.setStarClickable(false);
        } else {
            evaluateContent.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.VISIBLE);
            editResultText.setVisibility(View.GONE);
            tagGridView.setVisibility(View.VISIBLE);
            tagGridView.setClickable(true);
            starRatingView.setStarClickable(true);
        }
    }

    /**
     * 加载评价数据。
     * 先查询是否评价过该订单，没有则可评价，反之则页面为不可编辑状态。
     */
    private void loadEvaluateRecord() {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("orderCarId", orderCarId);
        params.put("toUserId", driverId);
        HttpRequestTask2 evaluateRecordTask = new HttpRequestTask2(this, null);
        evaluateRecordTask.setRequestType(0);
        evaluateRecordTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> result, Map<String, String> allHeaders) {
                try {
                    // A missing "result" or "model" entry throws, and the catch shows the
                    // data_exception toast.
                    String resultCode = result.get("result").toString();
                    if ("success".equals(resultCode)) {
                        Map<String, Object> model = JsonUtils.parseMap(result.get("model").toString());
                        // 星级数据集合
                        String starsInfo = model.get("starLevelEnumList").toString();
                        TypeToken<List<StarBean>> starsType = new TypeToken<List<StarBean>>() {
                        };
                        // The order of this list defines the mapping used throughout: position i
                        // is star i + 1.
                        starLevels = JsonUtils.fromJson(starsInfo, starsType);
                        // 评价数据对象
                        String evaluateRecord;
                        // The DTO name follows the same orderEntry test as the endpoint choice
                        // below; the two must stay in step.
                        if (JsonUtils.isEqual(orderEntry, "ONLINECAR")) {
                            // 网约车
                            evaluateRecord = (String) model.get("onlineCarOrderBaseDTO");
                        } else {
                            // 一般订单
                            evaluateRecord = (String) model.get("luoexEvaluateRecordDTO");
                        }
                        // Treats null, empty, "{}" and the text "null" as no earlier rating. The
                        // cast assumes the model holds the record as a string.
                        if ("{}".equals(evaluateRecord) || "null".equals(evaluateRecord) || TextUtils.isEmpty(evaluateRecord)) {
                            // 未评价过
                            noPriorEvaluation = true;
                            callback.onEvaluateResult(false);
                            editResultText.setVisibility(View.GONE);

                            // The tag dictionary is fetched only on this path, because a loaded
                            // rating shows its own stored tags.
                            loadTagDictionary();
                        } else {
                            // 已经评价过
                            noPriorEvaluation = false;
                            callback.onEvaluateResult(true);
                            Map<String, Object> orderdata = JsonUtils.parseMap(evaluateRecord);
                            // 评价记录ID
                            recordId = orderdata.get("recordId").toString();
                            // 评价key
                            evaluateKey = orderdata.get("evaluateKey").toString();
                            // 评价value
                            evaluateValue = orderdata.get("evaluateValue").toString();
                            // 评价内容
                            String content = orderdata.get("evaluateContent").toString();
                            // The text view also reads the text "null" for a null value; the
                            // visibility check after setEditMode hides that case.
                            editResultText.setText(content);

                            // 根据评价key设置星级
                            Log.i("mStarRatingView", "mStarRatingView.setStarNum();");
                            // Passes the zero-based position of the level whose name equals
                            // evaluateKey; a key in third place calls setStarNum(2). If no level
                            // matches, no call is made.
                            int size = starLevels.size();
                            for (int i = 0; i < size; i++) {
                                if (starLevels.get(i).getName().equals(evaluateKey)) {
                                    starRatingView.setStarNum(i);
                                    break;
                                }
                            }
                            Log.i("mStarRatingView", "mStarRatingView.setStarNum(Integer.valueOf(mEvaluateValueNew));");
                            starRatingView.setStarClickable(false);

                            // 评价标签数据集合
                            String tags = orderdata.get("evaluateRecordTagList").toString();
                            if (!TextUtils.isEmpty(tags) && !"null".equals(tags)) {
                                TypeToken<List<RecordTagBean>> tagsType = new TypeToken<List<RecordTagBean>>() {
                                };
                                recordTags = JsonUtils.fromJson(tags, tagsType);
                                // Appends to tagItems without clearing it first; each stored tag
                                // carries its record id as its code and starts unselected.
                                for (RecordTagBean bean : recordTags) {
                                    EvaluateInfoGridView.EvaluateInfo evaluateInfo = new EvaluateInfoGridView.EvaluateInfo();
                                    evaluateInfo.setName(bean.getRecordTag());
                                    evaluateInfo.setCode(bean.getRecordId());
                                    evaluateInfo.setSelected(false);
                                    tagItems.add(evaluateInfo);
                                }
                                tagGridView.refreshAdapter();
                                tagGridView.setClickable(false);
                            }

                            // Must come before the visibility check below, because view mode shows
                            // the result text unconditionally and only the check hides it for
                            // empty text.
                            setEditMode(true);

                            if (TextUtils.isEmpty(content) || "null".equals(content)) {
                                editResultText.setVisibility(View.GONE);
                            } else {
                                editResultText.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        // The server message is shown, and the page stays in its stars-only state.
                        String message = result.get("message").toString();
                        showToast(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(R.string.data_exception);
                }
            }
        });
        /**
         * 不同订单拉取数据不一样
         */
        if (JsonUtils.isEqual(orderEntry, "ONLINECAR")) {
            // 网约车
            evaluateRecordTask.execute(ApiUrls.onlineCarDriverEvaluationUrl, params);
        } else {
            // 一般订单
            evaluateRecordTask.execute(ApiUrls.driverEvaluationInfoUrl, params);
        }
    }

    private void loadTagDictionary() {
        // Uses the older HttpRequestTask with request type 2 to fetch a static JSON file from the
        // resource server. Nothing here rebuilds the grid, so tags appear on the next star change.
        HttpRequestTask tagTask = new HttpRequestTask(this, null);
        tagTask.setRequestType(2);
        tagTask.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> map) {
                // Keyed by star-level name, each value being the list of tags that loadTagsForStar
                // parses.
                tagsByStar = map;
            }
        });
        tagTask.execute(ServerConfig.resourceServerUrl + "/apk/app/resource/evaluate_tag.json");
    }

    /**
     * 评价信息--------------------------------------
     */
    /**
     * 订单车辆表ID
     */
    private String orderCarId;
    /**
     * 订单id
     */
    private String orderId;
    /**
     * 评价记录表ID
     */
    private String recordId;
    /**
     * 订单编号
     */
    private String orderSn;
    /**
     * 订单来源
     */
    private String orderEntry;
    /**
     * 所评价的指标code
     */
    private String evaluateKey;
    /**
     * 评价对象ID
     */
    private String driverId;
    /**
     * 司机真实姓名
     */
    private String driverName;
    /**
     * 平均星级
     */
    private String driverAverageStar;
    /**
     * 评价等级
     */
    private String evaluateValue;
    /**
     * 车牌号
     */
    private String carNo;
    /**
     * 司机手机号
     */
    private String driverPhone;
    /**
     * 组织ID
     */
    private String organId;
    /**
     * 已记录的评价标签数据
     */
    private List<RecordTagBean> recordTags;
    /**
     * 星级列表
     */
    private List<StarBean> starLevels;
    /**
     * 评价标签集合
     */
    private List<EvaluateInfoGridView.EvaluateInfo> tagItems = new ArrayList<>();
    /**
     * 所点星级数量
     */
    private int selectedStars = 0;
    /**
     * 评价标签数据
     */
    private Map<String, Object> tagsByStar;

    @Override
    protected void onDestroy() {
        // Releases the static reference so the caller's callback is not held after this page
        // finishes.
        if (callback != null) {
            callback = null;
        }
        super.onDestroy();
    }

    /**
     * 评价司机
     */
    private void submitEvaluate() {
        // An empty key covers both no star chosen and star levels not yet loaded.
        if (TextUtils.isEmpty(evaluateKey) || "".equals(evaluateValue)) {
            showToast(R.string.had_not_evaluate_star);
            return;
        }
        /**
         * 获取评价框
         */
        String content = evaluateContent.getText().toString().trim();
        // This local array shadows the recordTags field; only selected tag names are collected.
        JSONArray recordTags = new JSONArray();
        for (EvaluateInfoGridView.EvaluateInfo tag : tagItems) {
            if (tag.isSelected()) {
                recordTags.put(tag.getName());
            }
        }
        // Becomes "[]" when no tag is selected, which the check below relies on.
        String tagListString = recordTags.toString();
        // One to three stars require text. Four stars require a selected tag or text, so four
        // stars with no tags and blank text show stags_or_content_is_null. Five stars may be sent
        // with neither.
        if (selectedStars <= 3 && JsonUtils.isEmpty(content)) {
            showToast(R.string.driver_evaluate_toast);
            return;
        } else if (selectedStars < 5 && "[]".equals(tagListString) && JsonUtils.isBlank(content)) {
            showToast(R.string.stags_or_content_is_null);
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("orderCarId", orderCarId);
        params.put("orderSn", orderSn);
        params.put("toUserId", driverId);
        params.put("toUserRealName", driverName);
        params.put("evaluateKey", evaluateKey);
        params.put("evaluateValue", evaluateValue);
        params.put("evaluateContent", content);
        params.put("carNo", carNo);
        params.put("toUserPhone", driverPhone);
        params.put("organId", organId);
        params.put("recordTags", tagListString);
        HttpRequestTask2 saveEvaluateTask = new HttpRequestTask2(this, null);
        saveEvaluateTask.setRequestType(0);
        saveEvaluateTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> result, Map<String, String> allHeaders) {
                try {
                    // The server message is shown for both outcomes; a missing "result" or
                    // "message" entry throws into the catch.
                    String resultCode = result.get("result").toString();
                    String message = result.get("message").toString();
                    showToast(message);
                    if ("success".equals(resultCode)) {
                        // On success the callback is told the order is rated and the page closes;
                        // on failure it stays open for another try.
                        callback.onEvaluateResult(true);
                        finish();
                    } else {
                        callback.onEvaluateResult(false);
                    }
                } catch (Exception e) {
                    // A parsing failure is reported to the callback as not rated.
                    e.printStackTrace();
                    showToast(R.string.data_exception);
                    callback.onEvaluateResult(false);
                }
            }
        });
        /**
         * 不同订单评价用不同的方法
         */
        if (JsonUtils.isEqual(orderEntry, "ONLINECAR")) {
            // 网约车
            saveEvaluateTask.execute(ApiUrls.onlineCarEvaluateDriverUrl, params);
        } else {
            // 一般订单
            saveEvaluateTask.execute(ApiUrls.evaluateDriverUrl, params);
        }
    }
}
