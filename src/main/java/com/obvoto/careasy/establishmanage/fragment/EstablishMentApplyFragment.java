/*
 * Shows an organization's vehicle-quota application and lets it be submitted. On view creation it
 * requests the detail, builds the attribute rows, and totals three counts. When the response
 * reports the application as no longer editable, it locks the submit button and shows the stored
 * note and images. Row edits reach onRetry through the adapter's static change listener, which
 * merges the modified rows into attrsList and re-totals the applied count. Submitting serializes
 * attrsList with the picked images' uploaded paths and the note, and locks the button on success.
 * setListener must be called before the detail response arrives, because the response handler
 * calls the listener.
 */
package com.obvoto.careasy.establishmanage.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.adapter.ImagePreviewAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ImageDetailBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.imageselector.ImageSelector;
import com.obvoto.careasy.baselib.library.imageselector.bean.SingleImage;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.establishmanage.R;
import com.obvoto.careasy.establishmanage.adapter.CarAttrsAdapter;
import com.obvoto.careasy.establishmanage.listener.OrganSelectListener;
import com.obvoto.careasy.establishmanage.listener.RetryListener;
import com.obvoto.careasy.establishmanage.bean.CarAttrsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编制申请详情
 * */
public class EstablishMentApplyFragment extends BaseFragment implements View.OnClickListener, RetryListener {

    /**
     * Static, so it is shared by every instance; it receives isUpdate and isCanUpdate after each
     * detail load.
     */
    private static OrganSelectListener listener;
    private ImageSelector imageSelector;
    private NoScrollGridView picGridView;
    private NoScrollListView attrsListView;
    private ContainsEmojiEditText commentEdit;
    private BigButton submitButton;
    /**
     * Refilled from the picker at each submit.
     */
    private ArrayList<SingleImage> selectedImages;
    private CarAttrsAdapter attrsAdapter;
    /**
     * Parsed from the detail response and passed to the adapter. onRetry and buildCarAttrsJson
     * also read it, and it stays null until a successful load.
     */
    private List<CarAttrsBean> attrsList;
    private TextView allCarNumsView;
    private TextView allEstablishmentNumsView;
    private TextView applyNumsView;
    private String isCanUpdate;//机构是否提交:YES:未提交，可编辑提交NO:申请中提交之后无法操作
    /**
     * Read only to forward it to listener.onOrganChanged.
     */
    private String isUpdate;

    public static void setListener(OrganSelectListener listener) {
        EstablishMentApplyFragment.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews must run before initPicker, which needs picGridView. loadDetail runs last
        // because its callback writes into the views.
        View view = inflater.inflate(R.layout.establishmanage_car_easy_establishment_applyfragment, container, false);
        initViews(view);
        initPicker();
        loadDetail();
        return view;
    }

    private void initViews(View view) {
        picGridView = (NoScrollGridView) view.findViewById(R.id.no_scroll_grid_view);
        attrsListView = (NoScrollListView) view.findViewById(R.id.lv_addFeeAttrs);
        commentEdit = (ContainsEmojiEditText) view.findViewById(R.id.edit_comment);
        allCarNumsView = (TextView) view.findViewById(R.id.allcarNums);
        allEstablishmentNumsView = (TextView) view.findViewById(R.id.allestablishmentNums);
        applyNumsView = (TextView) view.findViewById(R.id.et_applyNums);
        submitButton = (BigButton)view.findViewById(R.id.submit);
        submitButton.setOnClickListener(this);
        submitButton.setText(R.string.tijiaostr);
        // Situation 2 is the editable starting state; the locked state set later uses 0.
        submitButton.setSituation(2);
    }

    private void initPicker() {
        // The picker is attached to picGridView; submit reads its selection back, and a read-only
        // load may replace the grid's adapter with a preview.
        imageSelector = ImageSelector.create(getActivity(), picGridView, 3, R.drawable.car_easy_govern_apply_pigpicture_log_popup);
        // Registration is static, so the most recently created fragment receives row-change
        // callbacks through onRetry.
        CarAttrsAdapter.setChangeListener(this);
    }

    /**
     * 申请详情
     */
    private void loadDetail() {
        // The detail request sends no parameters.
        Map<String, String> params = new HashMap<>();
        HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(getActivity(), null);
        httpRequestTask2.setRequestType(0);
        httpRequestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> map, Map<String, String> map2) {
                // A null map means no usable response, so the views keep their initial state.
                if (map == null) {
                    return;
                }
                try {
                    String result = (String) map.get("result");
                    String msg = (String) map.get("message");
                    // A missing model throws here, and the catch below logs it, leaving the views
                    // untouched.
                    String modelJson = map.get("model").toString();
                    Map<String, Object> modeMap = JsonUtils.jsonToMap(modelJson);
                    isUpdate = (String) modeMap.get("isUpdate");
                    isCanUpdate = (String) modeMap.get("isCanUpdate");
                    // The button is locked before the result check, so a non-success result still
                    // locks it when isCanUpdate is "NO".
                    if ("NO".equals(isCanUpdate)){
                        submitButton.setText(R.string.establishmanage_nosubmit);
                        submitButton.setSituation(0);
                        submitButton.setClickable(false);
                    }
                    // Both flags reach the listener before the result is checked, even when they
                    // are null.
                    listener.onOrganChanged(isUpdate);
                    listener.onOrganSubmitted(isCanUpdate);
                    if ("success".equals(result)) {
                        String checkListJson = (String) modeMap.get("organCheckList");
                        TypeToken<List<CarAttrsBean>> carAttrbType = new TypeToken<List<CarAttrsBean>>() {
                        };
                        // organCheckList comes as a JSON string inside the model and is parsed a
                        // second time into beans.
                        attrsList = JsonUtils.fromJson(checkListJson, carAttrbType);
                        // With no rows, the adapter and the totals are left as they were.
                        if (attrsList == null || attrsList.size() == 0) {
                        } else {
                            attrsAdapter = new CarAttrsAdapter(getActivity(), attrsList);
                            attrsListView.setAdapter(attrsAdapter);
                            int allCars = 0;
                            int allEstablishments = 0;
                            int allApplys = 0;
                            // Each count is skipped when empty or the literal "null"; for example,
                            // carNums values "3", "null" and "5" total 8. Non-numeric text throws,
                            // and the catch below ends the whole update.
                            for (int i = 0; i < attrsList.size(); i++) {
                                String carNums = attrsList.get(i).getCarNums();
                                String establishmentNums = attrsList.get(i).getEstablishmentNums();
                                String applyEstablishmentNums = attrsList.get(i).getApplyEstablishmentNums();
                                if (!(TextUtils.isEmpty(carNums) || "null".equals(carNums))) {
                                    allCars += Integer.parseInt(carNums);
                                }
                                if (!(TextUtils.isEmpty(establishmentNums) || "null".equals(establishmentNums))) {
                                    allEstablishments += Integer.parseInt(establishmentNums);
                                }
                                if (!(TextUtils.isEmpty(applyEstablishmentNums) || "null".equals(applyEstablishmentNums))) {
                                    allApplys += Integer.parseInt(applyEstablishmentNums);
                                }
                            }
                            String allCarNums = allCars + "";
                            String allEstablishmentNums = allEstablishments + "";
                            String applyNums = allApplys + "";
                            allCarNumsView.setText(StringDisplayUtil.toDisplayText(allCarNums));
                            allEstablishmentNumsView.setText(StringDisplayUtil.toDisplayText(allEstablishmentNums));
                            applyNumsView.setText(StringDisplayUtil.toDisplayText(applyNums));
                        }

                        // In read-only mode, the saved note and images are shown in place of fresh
                        // input.
                        if ("NO".equals(isCanUpdate)){
                            String establishmentNote = (String) modeMap.get("establishmentNote");
                            commentEdit.setText(StringDisplayUtil.toDisplayText(establishmentNote));

                            String carCompilePiclistStr = (String) modeMap.get("picList");
                            TypeToken<List<ImageDetailBean>> carImgType = new TypeToken<List<ImageDetailBean>>(){};
                            List<ImageDetailBean> pcitures = JsonUtils.fromJson(carCompilePiclistStr, carImgType);
                            List<ImageDetailBean> newPcitures = new ArrayList<>();
                            if (pcitures != null && pcitures.size() != 0){
                                for (int i = 0; i < pcitures.size(); i++) {
                                    ImageDetailBean imageDetailBean = pcitures.get(i);
                                    String img = imageDetailBean.getAttach_url();
                                    // attach_url is copied into imgUrl on every bean, including
                                    // those that are filtered out.
                                    imageDetailBean.setImgUrl(img);
                                    if (!JsonUtils.isEmpty(img)){
                                        // The suffix check ignores case, so "a.JPG" is shown.
                                        if (img.toLowerCase(Locale.ROOT).endsWith("jpg")||img.toLowerCase(Locale.ROOT).endsWith("png")||img.toLowerCase(Locale.ROOT).endsWith("jpeg")
                                                ||img.toLowerCase(Locale.ROOT).endsWith("bmp")||img.toLowerCase(Locale.ROOT).endsWith("gif")){
                                            newPcitures.add(imageDetailBean);
                                        }
                                    }
                                }
                            }
                            // The grid keeps the picker's adapter unless at least one image passes
                            // the suffix filter.
                            if (newPcitures.size() != 0){
                                ImagePreviewAdapter imagePreviewAdapter = new ImagePreviewAdapter(getActivity(),newPcitures,true);
                                picGridView.setAdapter(imagePreviewAdapter);
                            }

                        }
                    }
                } catch (Exception e) {
                    // Any cast, parse or view failure above is only logged.
                    LogUtils.error("zkml", "e---->" + e);
                }
            }
        });
        // The request runs with a callback, so every field set above changes only after the
        // response arrives.
        httpRequestTask2.execute(ApiUrls.toCompileUrl, params);
    }


    public static EstablishMentApplyFragment newInstance() {
        return new EstablishMentApplyFragment();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * 构建申请参数json
     */
    private String buildCarAttrsJson() {
        // attrsList is null before a successful load, so submit then shows the alert toast.
        if (attrsList == null) {
            return null;
        }
        JSONArray jsonArray = new JSONArray();
        try {
            for (int i = 0; i < attrsList.size(); i++) {
                CarAttrsBean carAttrsBean = attrsList.get(i);
                JSONObject carAttrsJson = new JSONObject();
                if (carAttrsBean != null) {
                    // An empty key or count is sent as "0" so that every object carries both
                    // fields.
                    if (!TextUtils.isEmpty(carAttrsBean.getCarUseNatureKey())) {
                        carAttrsJson.put("carUseNatureKey", carAttrsBean.getCarUseNatureKey());
                    } else {
                        carAttrsJson.put("carUseNatureKey", "0");
                    }
                    if (!TextUtils.isEmpty(carAttrsBean.getApplyEstablishmentNums())) {
                        carAttrsJson.put("applyEstablishmentNums", carAttrsBean.getApplyEstablishmentNums());
                    } else {
                        carAttrsJson.put("applyEstablishmentNums", "0");
                    }
                    // Writing at index i leaves a null slot for a null bean; for example, the list
                    // [a, null, c] serializes as [{...}, null, {...}].
                    jsonArray.put(i, carAttrsJson);
                }
            }
            // An empty attrsList gives "[]", which is not empty, so submit proceeds.
            return jsonArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only after a JSONException.
        return null;
    }

    private void submit() {
        String carAttrsJson = buildCarAttrsJson();
        if (TextUtils.isEmpty(carAttrsJson)) {
            showToast(getString(R.string.establishmanage_subimtcaralert));
            return;
        }
        // The selection is read at submit time, so images picked after loading are included.
        selectedImages = imageSelector.getSelectedImages();
        JSONArray jsonArray = new JSONArray();
        for (SingleImage singleImage : selectedImages) {
            jsonArray.put(singleImage.getUploadedPath());
        }
        // Every backslash is removed from the serialized array of paths, including escape
        // characters added by the JSON writer.
        String picParam = jsonArray.toString().replace("\\", "");
        Map<String, String> params = new HashMap<>();
        params.put("carSignAndNumJson", carAttrsJson);//申请数量参数,很多自定义字段
        params.put("establishmentNote", commentEdit.getText().toString());//备注
        params.put("carCompileImg", picParam);//图片,需要转成String
        HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(getActivity(), null);
        httpRequestTask2.setRequestType(0);
        httpRequestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> map, Map<String, String> map2) {

                // result stays empty if the map or its fields are missing, so the button stays
                // active for a retry.
                String result = "";
                try {
                    // A null map or a missing field throws, and the catch shows the generic
                    // data-exception toast instead of the server message.
                    result = map.get("result").toString();
                    String msg = map.get("message").toString();
                    CommonUtils.showToast(getActivity(), msg);
                } catch (Exception e) {
                    CommonUtils.showToast(getActivity(), getString(R.string.data_exception));
                }

                // This gives the same locked state that loadDetail sets when isCanUpdate is "NO".
                if ("success".equals(result)) {
                    submitButton.setText(R.string.establishmanage_nosubmit);
                    submitButton.setSituation(0);
                    submitButton.setClickable(false);
                }

            }
        });
        httpRequestTask2.execute(ApiUrls.addCarCompileUrl, params);
    }

    @Override
    public void onClick(View v) {
        // Only the submit button registers this listener.
        if (v.getId() == R.id.submit) {
            submit();
        }
    }

    @Override
    public void onRetry() {
        if (attrsAdapter != null && attrsList != null) {
            // The modified beans are keyed by row index, and each key must lie within attrsList
            // for set to succeed.
            HashMap<Integer, CarAttrsBean> changeinfos = attrsAdapter.getModifiedBeans();
            Set<Integer> keys = changeinfos.keySet();
            Iterator it = keys.iterator();
            while (it.hasNext()) {
                Integer i = (Integer) it.next();
                CarAttrsBean carAttrsBean = changeinfos.get(i);
                attrsList.set(i,carAttrsBean);
            }
            // Only the applied total is recomputed; the car and establishment totals keep their
            // loaded values.
            int applyNums = 0;
            for (int i = 0; i < attrsList.size(); i++) {
                String applyEstablishmentNums = attrsList.get(i).getApplyEstablishmentNums();
                if (!(TextUtils.isEmpty(applyEstablishmentNums) || "null".equals(applyEstablishmentNums))) {
                    applyNums += Integer.parseInt(applyEstablishmentNums);
                }
            }
            String applys = applyNums + "";
            applyNumsView.setText(StringDisplayUtil.toDisplayText(applys));
        } else {
            // Before the detail has loaded, the applied total shows "0".
            applyNumsView.setText("0");
        }

    }

}
