/*
 * Lets an approver send back or approve a dispatch order, with an optional comment and, for
 * approval, a chosen service branch. The intent supplies the submit url, order, source organ,
 * preset branch and type. Type 1 hides the branch row and submits NO; type 2 shows it, loads
 * branches for the organ and submits YES with branchId. The branch load fills branchNames and
 * branches in step, so a picker index maps straight to a branch, and selectedBranchIndex and
 * branchId carry the choice into submitCheck. A successful submit posts NewCheckFinishEvent and
 * closes the screen.
 */
package com.obvoto.careasy.check.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.CommonReasonActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.CommonNoteBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.view.UserReasonNoteModel;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.usecarcheck.bean.NewCheckFinishEvent;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.BranchListBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.view.StringSelectView;
import com.obvoto.careasy.check.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RentNewDispatchCheckCheckActivity extends BaseActivity {


    @BindView(R.id.ll_service)
    LinearLayout ll_service;

    @BindView(R.id.tv_service_name)
    TextView tv_service_name;

    @BindView(R.id.edit_comment)
    EditText editComment;

    @BindView(R.id.submit)
    BigButton submit;

    /**
     * Endpoint that submitCheck posts to; it comes from the intent, not from ApiUrls.
     */
    private String url;
    private String orderId;
    private String organId;
    private String branchId;
    /**
     * 1 means send back and 2 means approve; any other value leaves hint and branch row as laid
     * out and submits no checkResult.
     */
    private int checkType;

    // 调度审核网点tv的数据集
    private ArrayList<String> branchNames = new ArrayList<>();
    // 当前选中网点项索引
    private int selectedBranchIndex = 0;
    // 调度审核网点api请求回来的网点信息
    private List<BranchListBean> branches = new ArrayList<>();
    // 是否有预设网点
    private boolean hasPresetBranch = false;

    /**
     * Note texts shown in the note picker, rebuilt from scratch on each load.
     */
    private ArrayList<String> reasonNotes =  new ArrayList<>();
    /**
     * Kept across picker openings so the last chosen note is preselected.
     */
    private int selectedReasonIndex = 0;
    /**
     * Note category passed both to the note loader and to CommonReasonActivity.
     */
    private static String reasonType = "DISPATCH_CHECK";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_activity_new_check_dispatch_check);
        ButterKnife.bind(this);
        initTitleBar();
        // Runs after binding because it sets the hint and visibility on bound views.
        initFromIntent();
    }

    private void initFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("url");
            orderId = intent.getStringExtra("orderId");
            organId = intent.getStringExtra("fromOrganId");
            branchId = intent.getStringExtra("branchId");
            // An empty branchId means no preset; loadBranches then falls back to the first branch.
            if (JsonUtils.isEmpty(branchId)) {
                hasPresetBranch = false;
            } else {
                hasPresetBranch = true;
            }
            checkType = intent.getIntExtra("type", 0);
            if (checkType == 1) {

                editComment.setHint(R.string.please_input_sendback_msg);
                ll_service.setVisibility(View.GONE);
            } else if (checkType == 2) {

                editComment.setHint(R.string.please_input_shenhe_msg);
                ll_service.setVisibility(View.VISIBLE);
                // Only the approve path loads branches, since only it sends branchId.
                loadBranches();
            }
        }
    }

    /**
     * 加载调度审核 网点
     */
    private void loadBranches() {
        Map<String, String> params = new HashMap<>();
        params.put("fromOrganId", organId);
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setRequestMode(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> res, Map<String, String> headers) {
                // Any non-success result leaves branchNames empty, so tapping the branch row shows
                // the empty-branch toast.
                if ("success".equals(res.get("result"))) {
                    Map map = JsonUtils.toMap((String) res.get("model"));
                    List<BranchListBean> branchListBeen =
                            JsonUtils.fromJson((String) map.get("branchList"),
                                    new TypeToken<List<BranchListBean>>() {
                                    });
                    if (branchListBeen != null) {
                        // Appends, so branches and branchNames grow together index by index.
                        branches.addAll(branchListBeen);
                    }
                    if (branches != null && branches.size() != 0) {
                        for (int i = 0; i < branches.size(); i++) {
                            String branchName =
                                    branches.get(i).getBranchName();
                            String branchId =
                                    branches.get(i).getBranchId();
                            if (!JsonUtils.isEmpty(branchName)) {
                                branchNames.add(branchName);
                            } else {
                                // A placeholder keeps exactly one name per branch, so picker
                                // positions still line up with branches.
                                branchNames.add("--");
                            }

                            // Example: preset B and list [A, B, C] select index 1 and show B's
                            // name; if nothing matches, the row keeps its layout text,
                            // selectedBranchIndex stays 0 and branchId stays B.
                            if (hasPresetBranch) {
                                if (!JsonUtils.isEmpty(branchId)
                                        && TextUtils.equals(branchId, RentNewDispatchCheckCheckActivity.this.branchId)) {
                                    // The local branchId shadows the field, hence the qualified
                                    // name; both hold the same value here.
                                    RentNewDispatchCheckCheckActivity.this.branchId = branchId;
                                    tv_service_name.setText(branchName);
                                    selectedBranchIndex = i;
                                }
                            } else {
                                // 没有预设，就默认设置第一个
                                RentNewDispatchCheckCheckActivity.this.branchId = branches.get(0).getBranchId();
                                tv_service_name.setText(branches.get(0).getBranchName());
                            }

                        }
                    }
                }
            }
        });
        task.execute(ApiUrls.branchListUrl, params);
    }

    private void initTitleBar() {
        ActionBarTitleHelper titleBar = new ActionBarTitleHelper();
        titleBar.bindTitleBar(RentNewDispatchCheckCheckActivity.this, getString(R.string.car_easy_verify_comment));
        // Both the note button and the 50-character comment limit apply only when common notes are
        // enabled.
        if (CommonUtils.isCommonNoteEnabled()) {
            titleBar.getRightImageView().setVisibility(View.GONE);
            titleBar.getRightTitleView().setText(getString(R.string.common_note));
            titleBar.getRightTitleView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final UserReasonNoteModel userReasonNoteModel = new UserReasonNoteModel(RentNewDispatchCheckCheckActivity.this);
                    // A new model is made on each tap, so notes are fetched again every time the
                    // button is pressed.
                    userReasonNoteModel.loadCommonNotes(0, reasonType);
                    showReasonNotes(userReasonNoteModel);
                }
            });
            editComment.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        }
    }


    private void showReasonNotes(UserReasonNoteModel userReasonNoteModel) {
        userReasonNoteModel.setListener(new UserReasonNoteModel.NoteListListener() {
            @Override
            public void onNotesLoaded(List<CommonNoteBean> notes) {
                // With no saved notes the user goes straight to CommonReasonActivity to add one
                // instead of seeing an empty picker.
                if (notes.size() == 0) {
                    CommonReasonActivity.start(RentNewDispatchCheckCheckActivity.this, reasonType);
                }  else if (notes != null && notes.size() != 0) {
                    reasonNotes.clear();
                    for (int i = 0; i < notes.size(); i++) {
                        reasonNotes.add(notes.get(i).getContent());
                    }
                    final StringSelectView selectView = StringSelectView.createWithFlag(RentNewDispatchCheckCheckActivity.this, true);
                    selectView.setSelectedIndex(selectedReasonIndex)
                            .setTitle(getString(R.string.common_note))
                            .addItems(reasonNotes).setSelectListener(new StringSelectView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(int position, String itemTitle) {
                            // Picking a note replaces the whole comment rather than appending to
                            // it.
                            editComment.setText(itemTitle);
                            selectedReasonIndex = position;
                        }
                    }).setBottomStyle(1).show();
                    // The add icon inside the picker closes it and opens the same reason screen
                    // used when the list is empty.
                    selectView.findViewById(R.id.iv_add_reason).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            selectView.dismiss();
                            CommonReasonActivity.start(RentNewDispatchCheckCheckActivity.this, reasonType);
                        }
                    });
                }
            }
        });
    }


    @OnClick({R.id.ll_service, R.id.submit})
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.ll_service) {
            // Names exist only after a successful branch load, so on send-back or a failed load
            // the picker does not open.
            if (branchNames != null && branchNames.size() != 0) {
                StringSelectView.create(this)
                        .setSelectedIndex(selectedBranchIndex)
                        .setTitle(getString(R.string.servicepoint)).addItems(branchNames)
                        .setSelectListener(new StringSelectView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(int position, String itemTitle) {
                                tv_service_name.setText(itemTitle);
                                selectedBranchIndex = position;
                                // The picker position indexes branches directly because names were
                                // added one per branch.
                                branchId = branches.get(position).getBranchId();
                            }
                        }).setBottomStyle(1).show();
            } else {
                showToast(R.string.service_point_is_null);
            }
        } else if (i == R.id.submit) {
            submitCheck();
        }
    }

    private void submitCheck() {
        Map param = new HashMap();
        param.put("orderId", orderId);
        // Example: type 2 with branch B sends orderId, checkResult YES, branchId B and the trimmed
        // comment.
        if (checkType == 1) {
            param.put("checkResult", "NO");
        } else if (checkType == 2) {
            param.put("checkResult", "YES");
            param.put("branchId", branchId);
        }
        // The comment is trimmed, and an empty string is still sent.
        param.put("checkNote", editComment.getText().toString().trim());
        HttpRequestTask2 task = new HttpRequestTask2(RentNewDispatchCheckCheckActivity.this, null);
        task.setRequestMode(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> res, Map<String, String> headers) {
                // Any exception while reading the response, such as a missing result entry, ends
                // in the data-exception toast instead of a crash.
                try {
                    String resultCode = res.get("result").toString();
                    String message = (String) res.get("message");
                    if (!JsonUtils.isEmpty(message)) {
                        // The server message is shown on failure and on success alike.
                        showToast((String) res.get("message"));
                    }
                    if ("success".equals(resultCode)) {
                        // Subscribers to NewCheckFinishEvent are notified before this screen
                        // finishes.
                        EventBus.getDefault().post(new NewCheckFinishEvent());
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(R.string.data_exception);
                }
            }
        });
        task.execute(url, param);
    }
}
