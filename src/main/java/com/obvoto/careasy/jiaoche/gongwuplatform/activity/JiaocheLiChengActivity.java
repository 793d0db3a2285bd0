/*
 * Shows a vehicle-return confirmation screen for one order car. It loads the car's trip details
 * from the server, lets the user edit the odometer readings, total mileage, fees and photos, and
 * submits them back. onCreate binds views, reads carNo and orderCarId from the launching Intent,
 * sets the title, requests the details, then attaches listeners; the details response fills the
 * form through fillData and reveals the layout. Two debounced Runnables recompute the odometer
 * distance after either reading changes, and the transfer switch copies that distance into the
 * total-mileage field. Confirming in a dialog validates the input, then getReview posts everything
 * and, on success, sets the result, broadcasts, calls the static callback passed to start, and
 * finishes.
 */
package com.obvoto.careasy.jiaoche.gongwuplatform.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.activity.Callback2;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ImageDetailBean;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.imageselector.ImageSelector;
import com.obvoto.careasy.baselib.library.imageselector.bean.SingleImage;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.DecimalUtils;
import com.obvoto.careasy.baselib.library.utils.EditTextLimits;
import com.obvoto.careasy.baselib.library.utils.FileUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.baselib.view.SqqSwitchButton;
import com.obvoto.careasy.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements View.OnClickListener so one onClick handles both the confirm button and the info icon
 * registered in initView.
 */
public class JiaocheLiChengActivity extends BaseActivity implements View.OnClickListener {

    private TextView carNoView, driverView, startTimeView, endTimeView, useTimeView;

    private String carNo;

    private Intent intent;

    private Bundle bundle;

    /**
     * Static because an Intent cannot carry this callback: start sets it, a successful submit
     * calls onDone on it, and onDestroy clears it, so only the most recently started screen's
     * callback is kept.
     */
    private static Callback2 fab;

    private LinearLayout ll_all;

    private ImageView iv_check;

    //实际里程
    private EditText et_shiji, et_guolu, et_tingche,
            et_beizhu, et_addoil, et_other, et_other_note;
    private BigButton button;//交车

    private TextView mabiaolicheng, driver_note_tv;

    private SqqSwitchButton sw_transfer;//实际里程转业务里程的开关

    /**
     * True while the transfer switch is on; the recalc Runnables then write the computed distance
     * into et_shiji as well as into the distance display.
     */
    private boolean isTransfer = false;

    private static final Double watchLimit = 1000000d;//里程表读数限制
    /**
     * Both a typed total and an odometer difference at or above 10000 are rejected by the watchers
     * and Runnables below.
     */
    private static final Double maxTotalMile = 10000d;//总公里数限制

    /**
     * Readings as loaded from the server, kept as raw strings that may be the text "null"; a
     * rejected edit falls back to them.
     */
    private String startWatchValue, endWatchValue;

    //设置里程表的布局
    private LinearLayout show_start_marbiao, show_end_marbiao;

    /**
     * mileageInput mirrors et_shiji's text, with empty, "." or "-" stored as "0"; orderCarId comes
     * from the launching Intent and keys both requests.
     */
    private String orderCarId, mileageInput;

    /**
     * The server's totalMile, restored into et_shiji when the transfer switch is turned off.
     */
    private String originalMileage;// 里程

    //里程表代码中的控件 获取到的值
    private EditText start_mabiao_watch, end_mabiao_watch;

    private ImageView start_pic_image, end_pic_image;

    private ImageSelector startPhotoSelector, endPhotoSelector;
    /**
     * Uploaded paths gathered from the selectors just before submitting; they are cleared each
     * time so repeated submits do not pile up entries.
     */
    private List<String> startImagePlist = new ArrayList<>();
    private List<String> endImagePlist = new ArrayList<>();
    /**
     * Images already on the server for each reading, used for the preview and to reduce the number
     * of free slots in each selector.
     */
    private List<ImageDetailBean> startWatchImgList = new ArrayList<>();
    private List<ImageDetailBean> endWatchImgList = new ArrayList<>();

    private View showStartPicLineView;
    private LinearLayout showStartPicView;
    private View showEndPicLineView;
    private LinearLayout showEndPicView;

    private NoScrollGridView startpicgridview, endpicgridview;

    /**
     * End reading minus start reading, formatted by DecimalUtils; set only when the end reading is
     * not below the start reading.
     */
    private String calculatedMileage;//计算出来的里程

    /**
     * Server flag: only the exact string "NO" blocks a zero total at submit. It stays "NO" until
     * the details load, and a response without the key leaves it null, which allows zero.
     */
    private String isRestituteTotalMileCanEqualZero = "NO";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.jiaoche_gongwu_jiaoche_licheng);
        // The order matters: views must exist first, carNo must be read before showCarTip builds
        // the title, and orderCarId must be set before inintDialogData sends it.
        initView();
        inintData();
        showCarTip();
        inintDialogData();
        // Listeners are attached last; if the details response arrives after this, fillData's
        // setText calls fire these watchers and queue a recalc.
        initListeners();
    }

    /**
     * Launches this screen with request code 2 and passes carNo and orderCarId as extras; faa goes
     * into the static field instead of the Intent.
     */
    public static void start(Activity context, String carno, String orderCarId, Callback2 faa) {
        Intent intent = new Intent(context, JiaocheLiChengActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("carNo", carno);
        bundle.putString("orderCarId", orderCarId);
        intent.putExtras(bundle);
        fab = faa;
        context.startActivityForResult(intent, 2);
    }

    /**
     * Wires the transfer switch and three text watchers. The two odometer watchers only schedule
     * work and leave all checks to the Runnables.
     */
    private void initListeners() {
        sw_transfer.setOnCheckedChangeListener(new TransferChangeListener());

        et_shiji.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field counts as 0 and is not parsed.
                if (!TextUtils.isEmpty(s.toString())) {
                    mileageInput = s.toString();
                    // A lone "." or "-" would make parseDouble throw, so it is treated as 0.
                    if (TextUtils.equals(mileageInput, ".") || TextUtils.equals("-", mileageInput)) {
                        mileageInput = "0";
                    }
                    Double mile = Double.parseDouble(mileageInput);
                    // Example: typing 10000 reaches the limit, shows a toast and clears the field;
                    // the clearing re-enters this method with empty text and sets mileageInput to
                    // "0".
                    if (mile >= maxTotalMile) {
                        showToast(R.string.sc_maxtotalmile);
                        et_shiji.setText("");
                    }
                } else {
                    mileageInput = "0";
                }
            }
        });

        start_mabiao_watch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Removing the pending run before reposting debounces typing, so the recalc runs
                // only 800 ms after the last keystroke.
                if (startWatchRecalc != null) {
                    handler.removeCallbacks(startWatchRecalc);
                }
                handler.postDelayed(startWatchRecalc, 800);
            }
        });
        end_mabiao_watch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The same 800 ms debounce for the end reading, with its own Runnable so that a
                // rejected value is reverted in the end field.
                if (endWatchRecalc != null) {
                    handler.removeCallbacks(endWatchRecalc);
                }
                handler.postDelayed(endWatchRecalc, 800);
            }
        });

    }

    /**
     * Handler created with the constructing thread's Looper and shared by both recalc Runnables;
     * onDestroy removes all its pending callbacks.
     */
    private Handler handler = new Handler();
    /**
     * Runs once the start reading stops changing. It compares both readings, updates the switch
     * and the displayed distance, and reverts the start field when the new value is rejected.
     */
    private Runnable startWatchRecalc = new Runnable() {
        @Override
        public void run() {
            String startText = start_mabiao_watch.getText().toString().trim();
            String endText = end_mabiao_watch.getText().toString().trim();
            if (!(TextUtils.isEmpty(startText)) && !(TextUtils.isEmpty(endText))) {
                double startValue;
                double endValue;
                // Text that does not parse leaves everything unchanged until the next edit.
                try {
                    startValue = Double.parseDouble(startText);
                    endValue = Double.parseDouble(endText);
                } catch (NumberFormatException ex) {
                    return;
                }
                //对比表读数
                if (startValue > endValue) {
                    // A start reading above the end reading disables and unchecks the switch, then
                    // restores the server's start reading, or blanks the field when the server had
                    // none.
                    sw_transfer.setClickable(false);
                    sw_transfer.setEnabled(false);
                    sw_transfer.setChecked(false);
                    if (!TextUtils.isEmpty(startWatchValue) && !"null".equals(startWatchValue)) {
                        start_mabiao_watch.setText(startWatchValue);
                    } else {
                        start_mabiao_watch.setText("");
                    }
                    showToast(getString(R.string.marcompare));
                } else {
                    sw_transfer.setClickable(true);
                    sw_transfer.setEnabled(true);
                    // Example: a start of 1200.5 and an end of 1350 give a difference of 149.5,
                    // which DecimalUtils formats into the string that is stored and shown.
                    calculatedMileage = DecimalUtils.format(endValue - startValue);
                    try {
                        // A difference of 10000 or more reverts the start field; that setText
                        // fires the watcher again, which reposts this Runnable.
                        if (Double.parseDouble(calculatedMileage) >= maxTotalMile) {
                            showToast(R.string.sc_watcher_maxtotalmile);
                            if (!JsonUtils.isNullOrEmpty(startWatchValue)) {
                                start_mabiao_watch.setText(startWatchValue);
                            } else {
                                start_mabiao_watch.setText("");
                            }
                        } else if (isTransfer) {
                            // With transfer on, the distance also goes into et_shiji, whose own
                            // watcher accepts it because it is under the same limit.
                            mabiaolicheng.setText(calculatedMileage);
                            et_shiji.setText(calculatedMileage);
                        } else {
                            mabiaolicheng.setText(calculatedMileage);
                        }
                    } catch (NumberFormatException ex) {
                        ex.printStackTrace();
                    }
                }
            } else if (TextUtils.isEmpty(startText) && !(TextUtils.isEmpty(endText))) {
                // With only the end reading present, the end value itself is shown as the
                // distance, and the switch is disabled and unchecked.
                sw_transfer.setClickable(false);
                sw_transfer.setEnabled(false);
                sw_transfer.setChecked(false);
                try {
                    // An end reading of 10000 or more shows the toast and resets the start field
                    // to its server value or to blank.
                    if (Double.parseDouble(endText) >= maxTotalMile) {
                        showToast(R.string.sc_watcher_maxtotalmile);
                        if (!JsonUtils.isNullOrEmpty(startWatchValue)) {
                            start_mabiao_watch.setText(startWatchValue);
                        } else {
                            start_mabiao_watch.setText("");
                        }
                    } else if (isTransfer) {
                        mabiaolicheng.setText(endText);
                        et_shiji.setText(endText);
                    } else {
                        mabiaolicheng.setText(endText);
                    }
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                }
            } else {
                // Both readings empty, or only the start present: the switch is disabled and
                // unchecked and the displayed distance is left as it was.
                sw_transfer.setClickable(false);
                sw_transfer.setEnabled(false);
                sw_transfer.setChecked(false);
            }
        }
    };

    /**
     * Mirror of startWatchRecalc for the end reading, with the same checks and limits, but a
     * rejected value is reverted in the end field to endWatchValue.
     */
    private Runnable endWatchRecalc = new Runnable() {
        @Override
        public void run() {
            String startText = start_mabiao_watch.getText().toString().trim();
            String endText = end_mabiao_watch.getText().toString().trim();
            if (!(TextUtils.isEmpty(startText)) && !(TextUtils.isEmpty(endText))) {
                double startValue;
                double endValue;
                try {
                    startValue = Double.parseDouble(startText);
                    endValue = Double.parseDouble(endText);
                } catch (NumberFormatException ex) {
                    return;
                }
                //对比表读数
                if (startValue > endValue) {
                    sw_transfer.setClickable(false);
                    sw_transfer.setEnabled(false);
                    sw_transfer.setChecked(false);
                    // Here the end field is restored, because the end edit is what made the pair
                    // invalid.
                    if (!TextUtils.isEmpty(endWatchValue) && !"null".equals(endWatchValue)) {
                        end_mabiao_watch.setText(endWatchValue);
                    } else {
                        end_mabiao_watch.setText("");
                    }
                    showToast(getString(R.string.marcompare));
                } else {
                    sw_transfer.setClickable(true);
                    sw_transfer.setEnabled(true);
                    calculatedMileage = DecimalUtils.format(endValue - startValue);
                    try {
                        // A difference of 10000 or more reverts the end field; its watcher then
                        // reposts this Runnable.
                        if (Double.parseDouble(calculatedMileage) >= maxTotalMile) {
                            showToast(R.string.sc_watcher_maxtotalmile);
                            if (!JsonUtils.isNullOrEmpty(endWatchValue)) {
                                end_mabiao_watch.setText(endWatchValue);
                            } else {
                                end_mabiao_watch.setText("");
                            }
                        } else if (isTransfer) {
                            mabiaolicheng.setText(calculatedMileage);
                            et_shiji.setText(calculatedMileage);
                        } else {
                            mabiaolicheng.setText(calculatedMileage);
                        }
                    } catch (NumberFormatException ex) {
                        ex.printStackTrace();
                    }
                }
            } else if (TextUtils.isEmpty(startText) && !(TextUtils.isEmpty(endText))) {
                // Only the end reading present: it is shown as the distance, and a value of 10000
                // or more reverts the end field.
                sw_transfer.setClickable(false);
                sw_transfer.setEnabled(false);
                sw_transfer.setChecked(false);
                try {
                    if (Double.parseDouble(endText) >= maxTotalMile) {
                        showToast(R.string.sc_watcher_maxtotalmile);
                        if (!JsonUtils.isNullOrEmpty(endWatchValue)) {
                            end_mabiao_watch.setText(endWatchValue);
                        } else {
                            end_mabiao_watch.setText("");
                        }
                    } else if (isTransfer) {
                        mabiaolicheng.setText(endText);
                        et_shiji.setText(endText);
                    } else {
                        mabiaolicheng.setText(endText);
                    }
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                }
            } else {
                sw_transfer.setClickable(false);
                sw_transfer.setEnabled(false);
                sw_transfer.setChecked(false);
            }
        }
    };

    /**
     * Fetches the return details for orderCarId. With no network nothing is requested, so ll_all
     * stays hidden and the form is never filled.
     */
    private void inintDialogData() {
        if (NetworkUtil2.isNetworkAvailable(this)) {
            Map<String, String> map = new HashMap<>();
            map.put("orderCarId", orderCarId);
            HttpRequestTask2 httpRequestTask = new HttpRequestTask2(this, null);
            httpRequestTask.setRequestMode(0);
            httpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {

                @SuppressWarnings("unchecked")
                @Override
                public void onComplete(Map<String, Object> data, Map<String, String> headers) {
                    // Any exception while parsing or filling ends in the system-error toast,
                    // including a missing key whose null value makes toString throw.
                    try {
                        String result = (String) data.get("result");
                        if ("success".equals(result)) {
                            // The model holds a nested orderCar JSON string next to flags such as
                            // the zero-total rule and the driver remark; orderCar is parsed a
                            // second time into modelmap.
                            Map<String, Object> temp = JsonUtils.jsonToMap(data.get("model").toString());
                            String orderCar = temp.get("orderCar").toString();
                            isRestituteTotalMileCanEqualZero = (String) temp.get("isRestituteTotalMileCanEqualZero");
                            Map<String, Object> modelmap = JsonUtils.jsonToMap(orderCar);

                            String driver_note = (String) temp.get("endOrderCarRemark");
                            driver_note_tv.setText(StringDisplayUtil.nullToDash(driver_note));

                            fillData(modelmap);
                        } else {
                            // On a non-success result the server's message is shown and the form
                            // stays hidden.
                            CommonUtils.showMessage(JiaocheLiChengActivity.this, data.get("message").toString());
                        }

                    } catch (Exception es) {
                        es.printStackTrace();
                        showToast(getString(R.string.system_error));
                    }
                }
            });
            httpRequestTask.execute(ApiUrls.restituteOrderCarDetailsUrl, map);
        }
    }

    @SuppressWarnings("unchecked")
    private void fillData(Map<String, Object> modelmap) {
        //车牌号
        String carno = modelmap.get("carNo").toString();
        // Both an empty value and the literal text "null" blank the view; the same rule is used
        // for every text field below.
        if (!TextUtils.isEmpty(carno) && !"null".equals(carno)) {
            carNoView.setText(carno);
        } else {
            carNoView.setText("");
        }

        //驾驶员
        String driver = modelmap.get("driverUserRealName").toString();
        if (!TextUtils.isEmpty(driver) && !"null".equals(driver)) {
            driverView.setText(driver);
        } else {
            driverView.setText("");
        }

        //用车开始时间
        String startTime = modelmap.get("startTime").toString();
        if (!TextUtils.isEmpty(startTime) && !"null".equals(startTime)) {
            startTimeView.setText(startTime);
        } else {
            startTimeView.setText("");
        }

        //用车结束时间
        String endTime = modelmap.get("endTime").toString();
        if (!TextUtils.isEmpty(endTime) && !"null".equals(endTime)) {
            endTimeView.setText(endTime);
        } else {
            endTimeView.setText("");
        }

        //用车时长
        String totalTime = DateUtils.formatDuration(this, startTime, endTime);
        // formatDuration receives the raw strings, even "null"; an empty result shows 0 followed
        // by the minute unit.
        if (!TextUtils.isEmpty(totalTime)) {
            useTimeView.setText(totalTime);
        } else {
            useTimeView.setText("0" + getString(R.string.minute));
        }

        // 实际里程
        if (modelmap.get("totalMile") != null) {
            mileageInput = modelmap.get("totalMile").toString();
            originalMileage = modelmap.get("totalMile").toString();
            if (!TextUtils.isEmpty(mileageInput) && !"null".equals(mileageInput)) {
                et_shiji.setText(mileageInput);
            } else {
                et_shiji.setText("");
            }
        } else {
            et_shiji.setText("");
        }

        // 过路费
        String guolu = modelmap.get("roadFee").toString();
        if (!TextUtils.isEmpty(guolu) && !"null".equals(guolu)) {
            et_guolu.setText(guolu);
        } else {
            et_guolu.setText("");
        }

        // 停车费
        String tingche = modelmap.get("stopFee").toString();
        if (!TextUtils.isEmpty(tingche) && !"null".equals(tingche)) {
            et_tingche.setText(tingche);
        } else {
            et_tingche.setText("");
        }

        // 加油费
        String oil = modelmap.get("addOilFee").toString();
        if (!TextUtils.isEmpty(oil) && !"null".equals(oil)) {
            et_addoil.setText(oil);
        } else {
            et_addoil.setText("");
        }

        // 其他费
        String other = modelmap.get("otherFee").toString();
        if (!TextUtils.isEmpty(other) && !"null".equals(other)) {
            et_other.setText(other);
        } else {
            et_other.setText("");
        }

        // 其他费用备注
        String otherFeeNote = modelmap.get("otherFeeNote").toString();
        if (!TextUtils.isEmpty(otherFeeNote) && !"null".equals(otherFeeNote)) {
            et_other_note.setText(otherFeeNote);
        } else {
            et_other_note.setText("");
        }

        //----------------------------------里程表读数部分        ---------------------------------

        startWatchValue = modelmap.get("startWatch").toString();
        // startWatchValue keeps the raw text, possibly "null", as the fallback for the recalc
        // Runnables; setting the field fires its watcher if the listeners are already attached.
        if (!TextUtils.isEmpty(startWatchValue) && !"null".equals(startWatchValue)) {
            start_mabiao_watch.setText(startWatchValue);
        } else {
            start_mabiao_watch.setText("");
        }


        // The image list arrives as a JSON string inside the model and is decoded with a
        // TypeToken; existing images are appended to startWatchImgList and previewed through
        // start_pic_image.
        List<ImageDetailBean> startList = JsonUtils.fromJson((String) modelmap.get("startWatchImgList"),
                new TypeToken<List<ImageDetailBean>>() {
                });
        if (startList != null && startList.size() != 0) {
            start_pic_image.setVisibility(View.VISIBLE);
            startWatchImgList.addAll(startList);
            FileUtils.showImagePreview(this, startWatchImgList, start_pic_image);
        } else {
            start_pic_image.setVisibility(View.GONE);
        }


        // Same handling for the end reading and its images, with endWatchValue as the end field's
        // fallback.
        endWatchValue = modelmap.get("endWatch").toString();
        if (!TextUtils.isEmpty(endWatchValue) && !"null".equals(endWatchValue)) {
            end_mabiao_watch.setText(endWatchValue);
        } else {
            end_mabiao_watch.setText("");
        }

        List<ImageDetailBean> endList = JsonUtils.fromJson((String) modelmap.get("endWatchImgList"),
                new TypeToken<List<ImageDetailBean>>() {
                });
        if (endList != null && endList.size() != 0) {
            end_pic_image.setVisibility(View.VISIBLE);
            endWatchImgList.addAll(endList);
            FileUtils.showImagePreview(this, endWatchImgList, end_pic_image);
        } else {
            end_pic_image.setVisibility(View.GONE);
        }

        //对比表读数 计算公里数
        if (!TextUtils.isEmpty(startWatchValue) && !"null".equals(startWatchValue)
                && !TextUtils.isEmpty(endWatchValue) && !"null".equals(endWatchValue)) {
            double startValue = Double.parseDouble(startWatchValue);
            double endValue = Double.parseDouble(endWatchValue);
            // Here the switch is enabled only when the end reading is strictly above the start
            // reading; equal readings show "-".
            if (endValue > startValue) {
                sw_transfer.setClickable(true);
                sw_transfer.setEnabled(true);
                calculatedMileage = DecimalUtils.format(endValue - startValue);
                mabiaolicheng.setText(calculatedMileage);
            } else {
                sw_transfer.setClickable(false);
                sw_transfer.setEnabled(false);
                mabiaolicheng.setText("-");
            }
        } else {
            sw_transfer.setClickable(false);
            sw_transfer.setEnabled(false);
            mabiaolicheng.setText("-");
        }

        // The form is revealed only after a successful load.
        ll_all.setVisibility(View.VISIBLE);

        // Each picker gets 10 minus the images already on the server, so 3 existing images leave 7
        // slots. With 10 or more the add row is hidden and the selector created in initView stays
        // in place.
        if (startWatchImgList != null && startWatchImgList.size() < 10) {
            showStartPicLineView.setVisibility(View.VISIBLE);
            showStartPicView.setVisibility(View.VISIBLE);
            startPhotoSelector = ImageSelector.create(this, startpicgridview, 10 - startWatchImgList.size(), R.drawable.car_easy_apply_uploadpic_big);
        } else if (startWatchImgList != null && startWatchImgList.size() >= 10) {
            showStartPicLineView.setVisibility(View.GONE);
            showStartPicView.setVisibility(View.GONE);
        } else {
            showStartPicLineView.setVisibility(View.VISIBLE);
            showStartPicView.setVisibility(View.VISIBLE);
            startPhotoSelector = ImageSelector.create(this, startpicgridview, 10, R.drawable.car_easy_apply_uploadpic_big);
        }
        if (endWatchImgList != null && endWatchImgList.size() < 10) {
            showEndPicLineView.setVisibility(View.VISIBLE);
            showEndPicView.setVisibility(View.VISIBLE);
            endPhotoSelector = ImageSelector.create(this, endpicgridview, 10 - endWatchImgList.size(), R.drawable.car_easy_apply_uploadpic_big);
        } else if (endWatchImgList != null && endWatchImgList.size() >= 10) {
            showEndPicLineView.setVisibility(View.GONE);
            showEndPicView.setVisibility(View.GONE);
        } else {
            showEndPicLineView.setVisibility(View.VISIBLE);
            showEndPicView.setVisibility(View.VISIBLE);
            endPhotoSelector = ImageSelector.create(this, endpicgridview, 10, R.drawable.car_easy_apply_uploadpic_big);
        }

    }

    /**
     * Binds all views and creates default ten-slot photo selectors so they exist before the
     * details load; fillData may replace them.
     */
    private void initView() {

        carNoView = (TextView) findViewById(R.id.carnos);
        driverView = (TextView) findViewById(R.id.drivers);
        startTimeView = (TextView) findViewById(R.id.startDate);
        endTimeView = (TextView) findViewById(R.id.endDate);
        useTimeView = (TextView) findViewById(R.id.useCarTime);
        et_shiji = (EditText) findViewById(R.id.et_shiji);
        // The total and both odometer fields all get the same decimal filter from EditTextLimits.
        et_shiji.setFilters(EditTextLimits.decimalInputFilter(et_shiji, 7, 2));

        et_guolu = (EditText) findViewById(R.id.et_guolu);
        et_tingche = (EditText) findViewById(R.id.et_tingche);

        et_addoil = (EditText) findViewById(R.id.et_addoil);

        et_other = (EditText) findViewById(R.id.et_other);
        et_other_note = (EditText) findViewById(R.id.et_other_note);
        et_beizhu = (EditText) findViewById(R.id.et_beizhu);

        button = (BigButton) findViewById(R.id.jiaoche);
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        // Hidden until fillData runs after a successful load.
        ll_all.setVisibility(View.GONE);
        start_mabiao_watch = (EditText) findViewById(R.id.startmabiaowatch);
        start_mabiao_watch.setFilters(EditTextLimits.decimalInputFilter(start_mabiao_watch, 7, 2));
        show_start_marbiao = (LinearLayout) findViewById(R.id.showstartmarbiao);
        start_pic_image = (ImageView) findViewById(R.id.startpic_image);

        end_mabiao_watch = (EditText) findViewById(R.id.mabiaowatch);
        end_mabiao_watch.setFilters(EditTextLimits.decimalInputFilter(end_mabiao_watch, 7, 2));
        show_end_marbiao = (LinearLayout) findViewById(R.id.showmarbiao);
        end_pic_image = (ImageView) findViewById(R.id.endpic_image);
        iv_check = (ImageView) findViewById(R.id.iv_check);
        mabiaolicheng = (TextView) findViewById(R.id.mabiaolicheng);

        sw_transfer = (SqqSwitchButton) findViewById(R.id.sw_transfer);
        // The switch starts off, matching the initial false value of isTransfer.
        sw_transfer.setChecked(false);

        button.setOnClickListener(this);
        iv_check.setOnClickListener(this);

        showStartPicLineView = findViewById(R.id.showStartPicLineView);
        showStartPicView = (LinearLayout) findViewById(R.id.showStartPicView);
        showEndPicLineView = findViewById(R.id.showEndPicLineView);
        showEndPicView = (LinearLayout) findViewById(R.id.showEndPicView);

        startpicgridview = (NoScrollGridView) findViewById(R.id.startpicgridview);
        endpicgridview = (NoScrollGridView) findViewById(R.id.endpicgridview);

        startPhotoSelector = ImageSelector.create(this, startpicgridview, 10, R.drawable.car_easy_apply_uploadpic_big);
        endPhotoSelector = ImageSelector.create(this, endpicgridview, 10, R.drawable.car_easy_apply_uploadpic_big);

        driver_note_tv = (TextView) findViewById(R.id.driver_note_tv);
    }

    private void showCarTip() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        // The title is carNo plus a fixed string; if the extras were missing, the null carNo is
        // concatenated as "null".
        actionBarTitleHelper.bindTitleBar(this, carNo + getString(R.string.jiaochequerenstr));
    }

    /**
     * Reads orderCarId and carNo from the extras; both stay null if the Intent or its Bundle is
     * missing.
     */
    private void inintData() {
        intent = getIntent();
        if (intent != null) {
            bundle = intent.getExtras();
            if (bundle != null) {
                orderCarId = bundle.getString("orderCarId");
                carNo = bundle.getString("carNo");
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // Drops any queued recalc Runnables so none of them runs against a destroyed screen.
            handler.removeCallbacksAndMessages(null);
        }
        // Dismisses any dialog that is still up before the window goes away.
        if (jiaocheDialog != null) {
            jiaocheDialog.dismiss();
            jiaocheDialog = null;
        }
        // Clears the static callback so it does not outlive this screen.
        if (fab != null) {
            fab = null;
        }

        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Builds the confirm dialog. OK dismisses it, then checks in order: a non-empty total, the
     * zero rule, and no upload in progress in either selector. Any failed check returns with a
     * message before getReview is called.
     */
    private void showJiaochenow() {

        View dialogView = View.inflate(this, R.layout.car_easy_common_dialog, null);
        jiaocheDialog = CommonUtils.createDialog(this, dialogView, 1, 0.5f);

        TextView confirm_content = (TextView) dialogView.findViewById(R.id.tv_content);
        Button btn_cancle = (Button) dialogView.findViewById(R.id.bt_cancle);
        Button btn_ok = (Button) dialogView.findViewById(R.id.bt_sure);

        confirm_content.setText(R.string.jiaochenow);
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jiaocheDialog.dismiss();
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jiaocheDialog.dismiss();
                String mileageStr = et_shiji.getText().toString().trim();

                if (TextUtils.isEmpty(mileageStr)) {
                    CommonUtils.showMessage(JiaocheLiChengActivity.this, getString(R.string.inputrenwulicheng));
                    return;
                }

                // When the server forbids a zero total, any zero, "0" or "0.0" alike, is caught here.
                if ("NO".equals(isRestituteTotalMileCanEqualZero) && isZeroMile(mileageStr)) {
                    CommonUtils.showMessage(JiaocheLiChengActivity.this, getString(R.string.inputrenwulichengzero));
                    return;
                }

                if (startPhotoSelector.isUploading()) {
                    showToast(getString(R.string.upload_not_finished));
                    return;
                }

                if (endPhotoSelector.isUploading()) {
                    showToast(getString(R.string.upload_not_finished));
                    return;
                }

                getReview(mileageStr);
            }
        });
    }

    /**
     * Parses numerically, so "0", "0.0" and "00" all count as zero; text that does not parse
     * counts as non-zero.
     */
    private static boolean isZeroMile(String value) {
        try {
            return Double.parseDouble(value) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Collects the form into one request. Road, parking and other fees default to "0" when blank,
     * while the oil fee and the notes are sent as typed, possibly empty.
     */
    private void getReview(String ml) {
        String koudian = et_beizhu.getText().toString().trim();
        String guolu = et_guolu.getText().toString().trim();
        String tingche = et_tingche.getText().toString().trim();
        String other = et_other.getText().toString().trim();
        String otherNote = et_other_note.getText().toString().trim();
        String kesaveStartWatch = start_mabiao_watch.getText().toString().trim();
        String kesaveEndWatch = end_mabiao_watch.getText().toString().trim();
        String addOil = et_addoil.getText().toString().trim();
        if (TextUtils.isEmpty(guolu)) {
            guolu = "0";
        }
        if (TextUtils.isEmpty(tingche)) {
            tingche = "0";
        }
        if (TextUtils.isEmpty(other)) {
            other = "0";
        }

        // Only images held by the selectors are sent, as their uploaded paths; the server images
        // previewed from startWatchImgList are not added here.
        List<SingleImage> startPicList = startPhotoSelector.getImages();
        startImagePlist.clear();
        for (SingleImage singleImage : startPicList) {
            startImagePlist.add(singleImage.getUploadedPath());
        }

        List<SingleImage> endPicList = endPhotoSelector.getImages();
        endImagePlist.clear();
        for (SingleImage singleImage : endPicList) {
            endImagePlist.add(singleImage.getUploadedPath());
        }

        Map<String, String> map = new HashMap<>();
        map.put("orderCarId", orderCarId);
        map.put("totalMile", ml);
        map.put("roadFee", guolu);
        map.put("stopFee", tingche);
        map.put("otherFee", other);
        map.put("addOilFee", addOil);
        map.put("otherFeeNote", otherNote);
        map.put("note", koudian);
        map.put("startWatch", kesaveStartWatch);
        map.put("endWatch", kesaveEndWatch);
        // The four fees editable on this form are flagged as modified, and the three fees not on
        // it as unmodified.
        map.put("roadFeeIsModify", "true");
        map.put("stopFeeIsModify", "true");
        map.put("otherFeeIsModify", "true");
        map.put("addOilFeeIsModify", "true");
        map.put("runFeeIsModify", "false");
        map.put("washCarFeeIsModify", "false");
        map.put("nightFeeIsModify", "false");
        // Each path list is joined in reverse order with '|' by joinImagePaths.
        map.put("startOrderCarImgStr", joinImagePaths(startImagePlist));
        map.put("endOrderCarImgStr", joinImagePaths(endImagePlist));
        HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(this, null);
        httpRequestTask2.setRequestMode(0);
        Log.e("gac", "Request Message");
        httpRequestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onComplete(Map<String, Object> data, Map<String, String> headers) {
                try {
                    String result = (String) data.get("result");
                    // On success: result code 2 with status RETURN for the caller of
                    // startActivityForResult, a broadcast for other listeners, then the static
                    // callback, then finish.
                    if (result.equals("success")) {
                        showToast(data.get("message").toString());
                        Intent intent = new Intent();
                        intent.putExtra("status", "RETURN");
                        setResult(2, intent);
                        Intent it = new Intent("com.zkml.careasyapp.jiaochefinish");
                        sendBroadcast(it);
                        if (fab != null) {
                            fab.onDone();
                        }
                        finish();
                    } else {
                        // On failure the server's message is shown and the screen stays open for
                        // another try.
                        showToast(data.get("message").toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.system_error));
                }
            }
        });
        httpRequestTask2.execute(ApiUrls.restituteUpdateReviewUrl, map);
    }

    /**
     * Shows an information dialog about business mileage, opened from iv_check; its OK text
     * dismisses it.
     */
    private void showMarbiao() {
        View dialog = View.inflate(this, R.layout.car_easy_rent_jiaoche_taskmilealert_item, null);
        alertDialog = CommonUtils.showDialog(this, dialog, 1, 0);

        TextView tvtitle = (TextView) dialog.findViewById(R.id.title);

        tvtitle.setText(R.string.yewulicheng);
        TextPaint tp = tvtitle.getPaint();
        tp.setFakeBoldText(true);
        TextView ivOK = (TextView) dialog.findViewById(R.id.iv_clickOk);
        TextView tvcontent = (TextView) dialog.findViewById(R.id.showcontent);
        tvcontent.setText(getString(R.string.yewulichengalert));
        ivOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

    }

    /**
     * Kept as fields so onDestroy can dismiss them if they are still showing.
     */
    private Dialog jiaocheDialog;

    private Dialog alertDialog;

    @Override
    public void onClick(View view) {
        // Routes the confirm button to the confirm dialog and the info icon to the mileage dialog;
        // other ids are ignored.
        int i = view.getId();
        if (i == R.id.jiaoche) {
            showJiaochenow();

        } else if (i == R.id.iv_check) {
            showMarbiao();

        }
    }

    //实际里程转业务里程的开关
    private class TransferChangeListener implements CompoundButton.OnCheckedChangeListener {

        /**
         * Turning the switch on locks et_shiji and fills it with calculatedMileage when there is
         * one. Turning it off unlocks the field and restores the server's totalMile, or blanks it
         * when there was none.
         */
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                isTransfer = true;
                et_shiji.setEnabled(false);
                if (!TextUtils.isEmpty(calculatedMileage) && !"null".equals(calculatedMileage)) {
                    et_shiji.setText(calculatedMileage);
                }
            } else {
                isTransfer = false;
                et_shiji.setEnabled(true);
                if (!TextUtils.isEmpty(originalMileage) && !TextUtils.equals("null", originalMileage)) {
                    et_shiji.setText(originalMileage);
                } else {
                    et_shiji.setText("");
                }
            }
        }
    }

    /**
     * 图片的拼接使用
     */
    public static String joinImagePaths(List<String> list) {
        // Joins the items in reverse order with '|' between them and none at the end. For [a, b,
        // c]: i=0 adds "c|", i=1 adds "b|", and the last step adds "a", giving "c|b|a". An empty
        // list gives "", and a single item gives just that item.
        String ids = "";
        for (int i = 0; i < list.size(); i++) {
            if (i == list.size() - 1) {
                ids += list.get(0);
            } else {
                ids += list.get(list.size() - 1 - i) + '|';
            }
        }
        return ids;
    }

}
