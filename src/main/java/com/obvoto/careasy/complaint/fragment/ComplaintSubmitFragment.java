/*
 * Collects a complaint against a driver and sends it to the server. onCreate reads the complaint
 * target's ids and trip details from the fragment arguments, and the complainant's name, phone and
 * ids from the "user_info_car" preferences. onViewCreated then binds the views, creates the image
 * picker and requests the list of complaint tags. The label listener, the anonymous checkbox and
 * the text watcher keep selectedLabels, anonymous and the character counter up to date while the
 * user edits. Submit checks those fields, turns the chosen tags and uploaded image paths into
 * JSON, sends everything in one request and closes the host activity when the server reports
 * success.
 */
package com.obvoto.careasy.complaint.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.donkingliang.labels.LabelsView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.imageselector.ImageSelector;
import com.obvoto.careasy.baselib.library.imageselector.bean.SingleImage;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.complaint.R;
import com.obvoto.careasy.complaint.api.ApiUrls;
import com.obvoto.careasy.complaint.bean.ImageBean;
import com.obvoto.careasy.complaint.bean.LabelBean;
import com.obvoto.careasy.complaint.bean.TagBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发起投诉界面
 */

public class ComplaintSubmitFragment extends BaseFragment implements TextWatcher, View.OnClickListener, CompoundButton.OnCheckedChangeListener{

    private LabelsView labelsView;
    private ContainsEmojiEditText questionEditText;
    private TextView inputNumText;
    private NoScrollGridView picGridView;
    private TextView contactShowText;
    private TextView phoneShowText;
    private CheckBox anonymousCheckBox;
    private BigButton submitButton;

    /**
     * Kept in step with anonymousCheckBox by onCheckedChanged, and sent as the string "YES" or
     * "NO" when submitting.
     */
    private boolean anonymous = false; // 是否匿名，默认不匿名

    private ImageSelector imageSelector;
    /**
     * Filled from imageSelector only when submit runs, so it stays null until then.
     */
    private ArrayList<SingleImage> selectedImages;

    /**
     * Labels currently ticked in labelsView, in the order they were ticked; submit will not send
     * while this is empty, and it sends only each entry's id.
     */
    private List<LabelBean> selectedLabels = new ArrayList<>();


    private String fromAuthId; // 来源auth_id
    private String fromOrgId; // 来源机构
    /**
     * Complainant's name and phone, read from preferences in onCreate and shown in the contact
     * fields; submit stops without a request if either one is empty.
     */
    private String realName;
    private String phoneNo;

    // 被投诉的信息
    private String toAuthId;
    private String toOrgId;
    private String driverName;
    /**
     * Trip details copied from the arguments and passed unchanged into the submit request; each is
     * null when its argument key is absent.
     */
    private String applyDateCreated;
    private String applyId;
    private String applySn;
    private String downAddress;
    private String upAddress;

    /**
     * The bundle should carry the string keys read in onCreate; without toAuthId and toOrgId,
     * submit shows the missing-info hint instead of sending.
     */
    public static ComplaintSubmitFragment newInstance(Bundle args) {
        ComplaintSubmitFragment fragment = new ComplaintSubmitFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every complaint-target field stays null, so submit later stops at the
        // missing-info hint.
        if (getArguments() != null) {
            toAuthId = getArguments().getString("toAuthId");
            Log.i(ComplaintSubmitFragment.class.getSimpleName(), "toAuthId = " + toAuthId);
            toOrgId = getArguments().getString("toOrgId");
            driverName = getArguments().getString("driverName");
            applyDateCreated = getArguments().getString("applyDateCreated");
            applyId = getArguments().getString("applyId");
            applySn = getArguments().getString("applySn");
            downAddress = getArguments().getString("downAddress");
            upAddress = getArguments().getString("upAddress");
        }

        // The empty-string defaults mean a missing preference reaches submit as an empty value,
        // which the isEmpty checks catch.
        SharedPreferences prams = CommonUtils.getSharedPreferences(getContext(), "user_info_car");
        // 投诉用户的真实姓名和手机号
        realName = prams.getString("applyUserRealName", "");
        phoneNo = prams.getString("applyUserPhone", "");

        fromAuthId = prams.getString("auth_id", "");
        fromOrgId = prams.getString("organid", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.complaint_submit_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound first, because initImageSelector uses picGridView and the loadLabels
        // callback writes into labelsView.
        initViews(view);
        initImageSelector();
        loadLabels();
    }

    private void initViews(View view) {
        labelsView = (LabelsView) view.findViewById(R.id.question_label_view);
        questionEditText = (ContainsEmojiEditText)view.findViewById(R.id.question_edt);
        inputNumText = (TextView)view.findViewById(R.id.input_num_tv);
        picGridView = (NoScrollGridView)view.findViewById(R.id.pic_grid_view);
        contactShowText = (TextView)view.findViewById(R.id.contact_show_tv);
        phoneShowText = (TextView)view.findViewById(R.id.phone_show_tv);
        anonymousCheckBox = (CheckBox)view.findViewById(R.id.anonymous_cb);
        submitButton = (BigButton)view.findViewById(R.id.submit_btn);

        submitButton.setOnClickListener(this);

        anonymousCheckBox.setOnCheckedChangeListener(this);
        // Starts unchecked, which matches the initial false value of anonymous.
        anonymousCheckBox.setChecked(false);

        questionEditText.addTextChangedListener(this);

        labelsView.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                // Labels whose data is not a LabelBean are ignored. remove drops the first entry
                // that equals bean according to equals.
                if (data != null && data instanceof LabelBean) {
                    LabelBean bean = (LabelBean) data;
                    if (isSelect) {
                        // 选中的时候添加到集合里
                        selectedLabels.add(bean);
                    } else {
                        // 取消选中的时候从集合里删除
                        selectedLabels.remove(bean);
                    }
                }
            }
        });

        // Shows the complainant's stored name and phone, which come from preferences rather than
        // from anything typed here.
        contactShowText.setText(realName);
        phoneShowText.setText(phoneNo);
    }

    // 加载投诉种类标签列表
    private void loadLabels() {
        Map<String, Object> params = new HashMap<>();
        // This is the only request parameter; the tags come from the complaintSysTagListUrl
        // endpoint.
        params.put("isNeedInterceptUrl", "YES");

        HttpRequestTask task = new HttpRequestTask(getActivity(), null);
        task.setMode(0);
        task.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> resultMap) {
                // A missing key, a null value or bad JSON falls into the catch, which shows the
                // generic data-exception toast instead of crashing.
                try {
                    String result = resultMap.get("result").toString();
                    if ("success".equals(result)) {
                        String model = resultMap.get("model").toString();
                        // An empty model clears the labels, so no tag can be chosen and submit
                        // will keep refusing to send.
                        if (JsonUtils.isEmpty(model)) {
                            labelsView.setLabels(new ArrayList<>());
                        } else {
                            // The tags sit in the model's sysDicItemBOList entry. Its string form
                            // is parsed by Gson into a list of LabelBean.
                            Map<String, Object> modeMap = JsonUtils.toMap(model);
                            String itemList = modeMap.get("sysDicItemBOList").toString();
                            TypeToken<List<LabelBean>> typeToken = new TypeToken<List<LabelBean>>(){};
                            List<LabelBean> list = new Gson().fromJson(itemList, typeToken.getType());
                            if (list != null) {
                                // Each label shows its bean's name.
                                labelsView.setLabels(list, new LabelsView.LabelTextProvider<LabelBean>() {
                                    @Override
                                    public CharSequence getLabelText(TextView label, int position, LabelBean data) {
                                        return data.getName();
                                    }
                                });
                            }
                        }
                    } else {
                        // On any result other than success, the server's message is shown as it
                        // is.
                        String message = resultMap.get("message").toString();
                        CommonUtils.toast(getActivity(), message);
                    }
                } catch (Exception e) {
                    CommonUtils.toast(getActivity(), getString(R.string.data_exception));
                }
            }
        });
        task.execute(ApiUrls.complaintSysTagListUrl, params);
    }

    private void initImageSelector() {
        // Creates the picker that submit later asks for its upload state and its selected images.
        // It is attached to picGridView together with the given drawable.
        imageSelector = ImageSelector.create(getActivity(), picGridView, 5, R.drawable.car_easy_apply_uploadpic_big);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the submit button registers this listener, so clicks from other views do nothing
        // here.
        if (id == R.id.submit_btn) {
            submit();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Copies the checkbox state into anonymous, which is read only when submit builds its
        // parameters.
        if (isChecked) {
            anonymous = true;
        } else {
            anonymous = false;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (questionEditText != null) {
            // Counts the whole text again after each edit and shows the length through the
            // complaint_input_num format; for example, 12 characters give that string formatted
            // with 12.
            int length = questionEditText.getText().toString().length();
            inputNumText.setText(getString(R.string.complaint_input_num, length));
        }
    }

    // 提交进行投诉
    private void submit() {
        // The checks run in order and each one ends the submission: first a tag is required, then
        // the complainant's name and phone (these stop with no toast), then the auth and org ids
        // of both sides.
        if (selectedLabels.isEmpty()) {
            showToast(getString(R.string.complaint_describe_question));
            return;
        }
        if (JsonUtils.isEmpty(realName)) {
            return;
        }
        if (JsonUtils.isEmpty(phoneNo)) {
            return;
        }

        if (JsonUtils.isEmpty(fromAuthId) || JsonUtils.isEmpty(fromOrgId)) {
            showToast(getString(R.string.complaint_info_empty_hint));
            return;
        }

        if (JsonUtils.isEmpty(toAuthId) || JsonUtils.isEmpty(toOrgId)) {
            showToast(getString(R.string.complaint_info_empty_hint));
            return;
        }

        // 先判断图片是否还在上传
        if (imageSelector.isUploading()) {
            // Sending now could leave out images that have no uploaded path yet, so the user is
            // told to wait.
            CommonUtils.toast(getActivity(), getString(R.string.upload_not_finished));
            return;
        }
        selectedImages = imageSelector.getSelectedImages();
        // The text is sent even when it is empty; only the tags are required.
        String content = questionEditText.getText().toString();
        // tagJson
        String tagJson;
        List<TagBean> tagBeanList = new ArrayList<>();
        // Each ticked label adds one TagBean holding only its id, so two ticked labels give a JSON
        // array with two elements.
        for (LabelBean labelBean : selectedLabels) {
            TagBean tagBean = new TagBean(labelBean.getId());
            tagBeanList.add(tagBean);
        }
        tagJson = new Gson().toJson(tagBeanList);

        Log.i("ComplaintSubmitFragment", tagJson);

        // 转换成json字符串
        String proofImgJson = "";
        List<ImageBean> imageBeanList = new ArrayList<>();
        // With no images, proofImgJson stays an empty string rather than an empty JSON array;
        // otherwise each image adds its uploaded path.
        if (selectedImages != null && !selectedImages.isEmpty()) {
            for (SingleImage singleImage : selectedImages) {
                ImageBean imageBean = new ImageBean(singleImage.getUploadedPath());
                imageBeanList.add(imageBean);
            }
            proofImgJson = new Gson().toJson(imageBeanList);
        }

        Map<String, Object> params = new HashMap<>();
        params.put("fromAuthId", fromAuthId);
        params.put("fromOrgId", fromOrgId);
        params.put("toAuthId", toAuthId);
        params.put("toOrgId", toOrgId);
        params.put("realName", realName);
        params.put("phoneNo", phoneNo);
        // The trip fields are passed through even when they are null.
        params.put("applyDateCreated", applyDateCreated);
        params.put("applyId", applyId);
        params.put("applySn", applySn);
        params.put("downAddress", downAddress);
        params.put("driverName", driverName);
        params.put("upAddress", upAddress);

        params.put("tagJson", tagJson);
        // The flag goes out as the string "YES" or "NO", not as a boolean.
        params.put("anonymous", anonymous ? "YES" : "NO");
        params.put("content", content);
        params.put("proofImgUrlJson", proofImgJson);


        // Posts the parameters to addComplaintAccusationUrl, with mode 0 as in the label request.
        HttpRequestTask2 task = new HttpRequestTask2(getActivity(), null);
        task.setMode(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onRequestComplete(Map<String, Object> resultMap, Map<String, String> map) {
                // result starts out empty, so a parsing failure can never count as success.
                String result = "";
                try {
                    result = resultMap.get("result").toString();
                    // The server message is shown for success and failure alike; if result or
                    // message is missing, the catch shows the generic error instead.
                    String message = resultMap.get("message").toString();
                    CommonUtils.toast(getActivity(), message);
                } catch (Exception e) {
                    CommonUtils.toast(getActivity(), getString(R.string.data_exception));
                }
                // getActivity() can return null once the fragment is detached before the response
                // arrives; on success the whole host activity is closed.
                if ("success".equals(result) && getActivity() != null) {
                    // 投诉成功，关闭
                    getActivity().finish();
                }
            }
        });
        task.execute(ApiUrls.addComplaintAccusationUrl, params);
    }
}
