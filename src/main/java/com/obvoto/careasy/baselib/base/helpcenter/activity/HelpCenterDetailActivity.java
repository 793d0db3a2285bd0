/*
 * Shows one help article chosen by the "id" extra, with an optional video or file attachment and a
 * useful/useless vote. onCreate reads the id and the user's auth id, binds the views, creates a
 * main-looper Handler and then fires three independent requests: the article detail, the vote
 * totals, and the current user's own vote. Each response is posted back onto a view, so all UI
 * changes run on the main thread. The user's vote is held in score and scoreId. A tap on either
 * vote button calls submitScore, and on success it re-requests both the user's vote and the totals
 * so the buttons and labels refresh. Every request is skipped without notice when no network is
 * available.
 */
package com.obvoto.careasy.baselib.base.helpcenter.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.useinstruction.TBSActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.zzhoujay.richtext.RichText;

import java.util.HashMap;
import java.util.Map;

/**
 * 帮助详情
 */
public class HelpCenterDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Article id from the launching intent; sent as "id" or "helpId" in every request this screen
     * makes.
     */
    private String helpId;
    private TextView titleView;
    private TextView contentView;
    private ImageView fileIcon;
    private LinearLayout fileLayout;
    private TextView fileNameView;

    private TextView uselessButton;
    private TextView usefulButton;
    //喜欢
    private int positiveScore;
    //不喜欢
    private int negativeScore;

    /**
     * Read from the "user_info_car" preferences, or an empty string when absent; sent with the
     * totals, user-vote and submit requests.
     */
    private String userAuthId;
    /**
     * Current user's vote as the server returns it: "1" useful, "-1" useless, "0" none. It stays
     * "0" until loadUserScore succeeds, and onClick reads it to decide whether a tap sets or
     * clears the vote.
     */
    private String score = "0";
    /**
     * Id of the user's existing vote record; null until loadUserScore fills it, and sent as "id"
     * by submitScore.
     */
    private String scoreId;
    /**
     * Counts useless votes set on this screen; once it reaches 3, further useless taps only show a
     * toast.
     */
    private int clickCount = 0;

    /**
     * Delays useful-vote submits; its pending callbacks are dropped in onDestroy.
     */
    private Handler handler;

    /**
     * Opens the screen for one article; loadIntentData reads the id back from the "id" extra.
     */
    public static void start(Context ctx, String id) {
        Intent intent = new Intent(ctx, HelpCenterDetailActivity.class);
        intent.putExtra("id", id);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.car_easy_help_center_detail);
        initTitleBar();
        // Must run before loadData, since every request uses helpId and userAuthId.
        loadIntentData();
        initViews();
        handler = new Handler(getMainLooper());
        initButtons();
        // Starts three separate requests, and each one updates only its own part of the screen.
        loadData();
    }

    private void initTitleBar() {
        ActionBarTitleHelper actionBarTitleHelper =
                new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this,
                getString(R.string.problem_detail));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        RichText.a(this);
        // Removing pending callbacks stops a delayed useful-vote submit from running after the
        // screen is gone.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    private void loadIntentData() {
        helpId = getIntent().getStringExtra("id");
        // A missing auth_id key gives an empty string, not null, so the request parameters never
        // hold null for it.
        SharedPreferences userInfo = CommonUtils.getSharedPreferences(this,
                "user_info_car");
        userAuthId = userInfo.getString("auth_id", "");
    }

    private void initViews() {

        titleView = (TextView) findViewById(R.id.title_tv);
        contentView = (TextView) findViewById(R.id.rich_tv);
        fileIcon = (ImageView) findViewById(R.id.mVideo);
        // The attachment row stays hidden until loadDetail finds a video or file URL.
        fileLayout = (LinearLayout) findViewById(R.id.linkFileLL);
        fileNameView = (TextView) findViewById(R.id.mFileName);

        //隐藏文件模块
        fileLayout.setVisibility(View.GONE);
    }

    /**
     * Sets the attachment row's icon and click action. A video always gets the video icon.
     * Otherwise the icon comes from the URL's suffix: for example "a/b.xlsx" matches "xlsx" and
     * gets the excel icon, and any other suffix gets the blank icon. A click opens
     * WebX5PlayerActivity for video, TBSActivity for other files, or shows a toast if the URL is
     * empty. Each call replaces the previous listener.
     */
    private void openFile(final String fileUrl, final String title, final boolean isVideo) {
        if (isVideo) {
            fileIcon.setImageResource(R.drawable.car_easy_helpcenter_files_video);
        } else if (!JsonUtils.isNullOrEmpty(fileUrl)) {
            // Suffix matching is case-sensitive and checks no dot, so "REPORT.PDF" falls through
            // to the blank icon.
            if (fileUrl.endsWith("pdf")) {
                fileIcon.setImageResource(R.drawable.car_easy_orderdetai_files_pdfl);
            } else if (fileUrl.endsWith("pptx") || fileUrl.endsWith("ppt")) {
                fileIcon.setImageResource(R.drawable.car_easy_orderdetai_files_ppt);
            } else if (fileUrl.endsWith("xlsx") || fileUrl.endsWith("xls")) {
                fileIcon.setImageResource(R.drawable.car_easy_orderdetai_files_excel);
            } else if (fileUrl.endsWith("docx") || fileUrl.endsWith("doc")) {
                fileIcon.setImageResource(R.drawable.car_easy_orderdetai_files_word);
            } else {
                fileIcon.setImageResource(R.drawable.car_easy_orderdetai_files_blankpic);
            }
        }
        fileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (JsonUtils.isNullOrEmpty(fileUrl)) {
                    showToast(getString(R.string.helpcenter_url_null));
                } else {
                    if(isVideo){
                        WebX5PlayerActivity.start(HelpCenterDetailActivity.this,fileUrl,title);
                    }
                    else {
                        TBSActivity.start(HelpCenterDetailActivity.this, fileUrl, title);
                    }
                }
            }
        });
    }

    /**
     * Both vote rows send taps to this activity's onClick, and the TextViews inside them carry the
     * count labels and icons.
     */
    private void initButtons() {
        ((RelativeLayout) findViewById(R.id.mid_btn_useful)).setOnClickListener(this);
        RelativeLayout button = (RelativeLayout) findViewById(R.id.mid_btn_useless);
        button.setOnClickListener(this);

        usefulButton = (TextView) findViewById(R.id.useful_btn);
        uselessButton = (TextView) findViewById(R.id.useless_btn);
        // Only the useless row gets a generated pressed-state background here. The 2 passed
        // through applyDimension is converted from dp to pixels with the display metrics.
        button.setBackgroundDrawable(DrawableUtil.createPressedSelector(
                GradientDrawable.RECTANGLE,
                Color.WHITE,
                Color.WHITE,
                (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        2,
                        button.getResources().getDisplayMetrics()
                ),
                2,
                0xffe5e5e5
        ));
    }

    private void loadData() {
        loadDetail();
        loadScores();
        loadUserScore();
    }

    /**
     * Fetches the article. The response's "model" is a JSON string whose "item" is another JSON
     * string, and that holds title, content, videoUrl and attachmentAddr.
     */
    private void loadDetail() {
        if (!NetworkUtil2.isNetworkAvailable(this)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("id", helpId);
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setRequestType(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void postFormComplete(final Map<String, Object> data, Map<String, String> headers) {
                // Posting through contentView moves the response handling onto the main thread.
                contentView.post(new Runnable() {
                    @Override
                    public void run() {
                        String title = "";
                        String content = "";
                        String fileUrl = "";
                        String videoUrl = "";
                        // A missing key throws in toString and lands in the catch, which toasts.
                        // The view updates below still run, and any field not yet read stays an
                        // empty string.
                        try {
                            String result = data.get("result").toString();
                            String message = data.get("message").toString();
                            // A non-success result returns before any view is touched, so the
                            // title, content and attachment row keep their layout state.
                            if (!"success".equals(result)) {
                                showToast(message);
                                return;
                            }
                            String model = data.get("model").toString();
                            if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(model))) {
                                String obj = JsonUtils.jsonToMap(model).get("item").toString();
                                if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(obj))) {
                                    Map<String, ?> map = JsonUtils.jsonToMap(obj);
                                    title = map.get("title").toString();
                                    content = map.get("content").toString();
                                    videoUrl = map.get("videoUrl").toString();
                                    fileUrl = map.get("attachmentAddr").toString();
                                    map.get("attachment").toString();
                                }
                            }
                        } catch (Exception e) {
                            android.util.Log.e("HelpCenterDetailActivit", "postFormComplete: ", e);
                            showToast(R.string.data_exception);
                        }
                        titleView.setText(StringDisplayUtil.nullToDash(title));
                        // Empty content hides the rich-text view instead of leaving an empty
                        // block.
                        if (JsonUtils.isNullOrEmpty(content)) {
                            contentView.setVisibility(View.GONE);
                        } else {
                            contentView.setVisibility(View.VISIBLE);
                            RichText.b(content).a(contentView);
                        }
                        // The video call comes first and the file call second. When both URLs
                        // exist, the row ends with the file's icon and opens the file.
                        if (!JsonUtils.isNullOrEmpty(videoUrl)) {
                            openFile(videoUrl, getString(R.string.careasy_helpcenter_detail_title), true);
                        }
                        if (!JsonUtils.isNullOrEmpty(fileUrl)) {
                            openFile(fileUrl, getString(R.string.careasy_helpcenter_detail_title), false);
                        }
                        // The row is shown when either URL is present.
                        if (JsonUtils.isNullOrEmpty(videoUrl) && JsonUtils.isNullOrEmpty(fileUrl)) {
                            fileLayout.setVisibility(View.GONE);
                        } else {
                            fileLayout.setVisibility(View.VISIBLE);
                        }

                    }
                });

            }
        });
        task.execute(ApiUrls.helpDetailUrl, params);
    }

    /**
     * Fetches the article's vote totals for this user and writes them into the two button labels.
     */
    private void loadScores() {
        if (!NetworkUtil2.isNetworkAvailable(this)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("helpId", helpId);
        params.put("userAuthId", userAuthId);
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setRequestType(2);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void postFormComplete(final Map<String, Object> data, Map<String, String> headers) {
                usefulButton.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String result = data.get("result").toString();
                            String message = data.get("message").toString();
                            if (!"success".equals(result)) {
                                showToast(message);
                                return;
                            }
                            String model = data.get("model").toString();
                            // The "item" string is parsed only when it is non-empty. Otherwise the
                            // totals keep their earlier values, which start at 0.
                            String obj = JsonUtils.jsonToMap(model).get("item").toString();
                            if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(obj))) {
                                Map<String, ?> map = JsonUtils.jsonToMap(obj);
                                String positive = map.get("positiveScore").toString();
                                String negative = map.get("negativeScore").toString();
                                positiveScore = Integer.valueOf(positive);
                                negativeScore = Integer.valueOf(negative);
                                // The negative total is stored as its absolute value, so a server
                                // value of -3 shows as 3 on the useless label.
                                negativeScore = Math.abs(negativeScore);
                            }
                        } catch (Exception e) {
                            android.util.Log.e("HelpCenterDetailActivit", "postFormComplete: ", e);
                            showToast(R.string.data_exception);
                        }
                        // The labels are filled after a caught exception as well, using the totals
                        // held at that moment. A non-success result returns before reaching here.
                        usefulButton.setText(getString(R.string.useful, StringDisplayUtil.nullToDash("" + positiveScore)));
                        uselessButton.setText(getString(R.string.useless, StringDisplayUtil.nullToDash("" + negativeScore)));
                    }
                });

            }
        });
        task.execute(ApiUrls.helpCommentSummaryUrl, params);
    }

    /**
     * Fetches the user's own vote and its record id, then restyles both buttons from score. When
     * "item" is empty, score and scoreId keep their previous values.
     */
    private void loadUserScore() {
        if (!NetworkUtil2.isNetworkAvailable(this)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("helpId", helpId);
        params.put("userAuthId", userAuthId);
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setRequestType(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void postFormComplete(final Map<String, Object> data, Map<String, String> headers) {
                usefulButton.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String result = data.get("result").toString();
                            String message = data.get("message").toString();
                            if (!"success".equals(result)) {
                                showToast(message);
                                return;
                            }
                            String model = data.get("model").toString();
                            String obj = JsonUtils.jsonToMap(model).get("item").toString();
                            if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(obj))) {
                                Map<String, ?> map = JsonUtils.jsonToMap(obj);
                                score = map.get("score").toString();
                                scoreId = map.get("id").toString();

                            }
                        } catch (Exception e) {
                            android.util.Log.e("HelpCenterDetailActivit", "postFormComplete: ", e);
                            showToast(R.string.data_exception);
                        }
                        // Runs after a caught exception too, but not after a non-success result,
                        // which returns first.
                        updateFeedbackState(score);
                    }
                });

            }
        });
        task.execute(ApiUrls.helpCommentListUrl, params);
    }

    /**
     * Sends the chosen score, "1", "-1" or "0" to clear, together with scoreId, which links the
     * user's existing record. opt is not sent. On success it reloads the user's vote first and the
     * totals second. The local score changes only when that reload answers, so a second tap before
     * then still sees the old score.
     */
    private void submitScore(int opt, final String score) {
        if (!NetworkUtil2.isNetworkAvailable(this)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("id", scoreId);
        params.put("helpId", helpId);
        params.put("userAuthId", userAuthId);
        params.put("score", score);
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setRequestType(2);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void postFormComplete(final Map<String, Object> data, Map<String, String> headers) {
                usefulButton.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String result = data.get("result").toString();
                            String message = data.get("message").toString();
                            if (!"success".equals(result)) {
                                // Server failures here go through CommonUtils.showMessage rather
                                // than showToast.
                                CommonUtils.showMessage(HelpCenterDetailActivity.this, message);
                                return;
                            }
                            loadUserScore();
                            loadScores();
                        } catch (Exception e) {
                            android.util.Log.e("HelpCenterDetailActivit", "postFormComplete: ", e);
                            showToast(R.string.data_exception);
                        }
                    }
                });

            }
        });
        task.execute(ApiUrls.addHelpCommentUrl, params);
    }

    /**
     * Maps the vote to button styles: "1" highlights useful, "-1" highlights useless, and "0" or
     * any other value shows both as normal. A switch on a null String throws NullPointerException,
     * so score must never be null.
     */
    private void updateFeedbackState(String score) {
        switch (score) {
            case "-1":
                showUsefulNormal();
                showUselessSelected();
                break;
            case "0":
                showUsefulNormal();
                showUselessNormal();
                break;
            case "1":
                showUsefulSelected();
                showUselessNormal();
                break;
            default:
                showUsefulNormal();
                showUselessNormal();
                break;
        }
    }

    /**
     * setBounds gives the drawable its own minimum size, which setCompoundDrawables needs in order
     * to draw it. The selected style pairs the _sel icon with color C1, and the useful icon sits
     * above the text.
     */
    private void showUsefulSelected() {
        Drawable drawable = getResources().getDrawable(R.drawable.useful_icon_sel);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        usefulButton.setCompoundDrawables(null, drawable, null, null);
        usefulButton.setTextColor(getResources().getColor(R.color.C1));
    }

    /**
     * Normal style pairs the _normal icon with color C9, with the icon above the text.
     */
    private void showUsefulNormal() {
        Drawable drawable = getResources().getDrawable(R.drawable.useful_icon_normal);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        usefulButton.setCompoundDrawables(null, drawable, null, null);
        usefulButton.setTextColor(getResources().getColor(R.color.C9));
    }

    /**
     * Unlike the useful button, the useless icon is placed to the left of the text.
     */
    private void showUselessSelected() {
        Drawable drawable = getResources().getDrawable(R.drawable.useless_icon_sel);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        uselessButton.setCompoundDrawables(drawable, null, null, null);
        uselessButton.setTextColor(getResources().getColor(R.color.C1));
    }

    /**
     * Restores the useless button to the _normal icon and C9, still with the icon on the left.
     */
    private void showUselessNormal() {
        Drawable drawable = getResources().getDrawable(R.drawable.useless_icon_normal);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        uselessButton.setCompoundDrawables(drawable, null, null, null);
        uselessButton.setTextColor(getResources().getColor(R.color.C9));
    }

    /**
     * Both buttons toggle. If score already holds that button's value, "0" is sent to clear it;
     * otherwise the button's value is sent.
     */
    @Override
    public void onClick(View v) {
        Log.i("HelpCenterDetailActivit", "onClick mOperationTimes: " + clickCount);
        int id = v.getId();
        if (id == R.id.mid_btn_useful) {
            // only the last of quickly repeated taps is submitted
            handler.removeCallbacksAndMessages(null);
            // Three taps within 300 ms leave only the last runnable, so one request is sent. score
            // is read when the runnable runs, not at tap time.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if ("1".equals(score)) {
                        submitScore(1, "0");
                    } else {
                        submitScore(1, "1");
                    }
                }
            }, 300);

        } else if (id == R.id.mid_btn_useless) {
            // clickCount rises only when a useless vote is set, not when it is cleared. After
            // three sets, useless taps just show the feedback toast, and useful taps are not
            // limited.
            if (clickCount < 3) {
                if ("-1".equals(score)) {
                    submitScore(-1, "0");
                } else {
                    clickCount++;
                    submitScore(-1, "-1");
                }
            } else {
                showToast(R.string.feedback_ed);
            }
        }
    }

}
