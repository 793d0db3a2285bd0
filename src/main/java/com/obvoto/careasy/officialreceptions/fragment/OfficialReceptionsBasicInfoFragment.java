/*
 * Shows the basic details of one reception plan: its name, visit type, dates, level and guest
 * count, the leaders met, the visited units, task photos, attachments and comments. onCreateView
 * inflates the layout, binds the views and registers with EventBus. lazyLoad then reads the
 * arguments that newInstance stored and starts two independent requests: the plan detail, answered
 * by this fragment's reqGetComplete, and the comment list, answered by an inline callback. Each
 * reply rebuilds its adapters from scratch. An UploadSuccessEvent runs lazyLoad again, so both
 * requests repeat and the screen is redrawn.
 */
package com.obvoto.careasy.officialreceptions.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.LazyBaseFragment;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.officialreceptions.R;
import com.obvoto.careasy.officialreceptions.activity.AddReceptionScheme.AddReceptionCommentsActivity;
import com.obvoto.careasy.officialreceptions.activity.AddReceptionScheme.AddReceptionMoreCommentsActivity;
import com.obvoto.careasy.officialreceptions.activity.AddReceptionScheme.AddReceptionMoreTaskPhotosActivity;
import com.obvoto.careasy.officialreceptions.adapter.AttachmentAdapter;
import com.obvoto.careasy.officialreceptions.adapter.PicGridAdapter;
import com.obvoto.careasy.officialreceptions.adapter.PlanCommentAdapter;
import com.obvoto.careasy.officialreceptions.adapter.ReceptionUnitAdapter;
import com.obvoto.careasy.officialreceptions.adapter.TaskPicAdapter;
import com.obvoto.careasy.officialreceptions.adapter.VisitMasterAdapter;
import com.obvoto.careasy.officialreceptions.api.ReceptionUrls;
import com.obvoto.careasy.officialreceptions.beans.PlanCommentsBeans;
import com.obvoto.careasy.officialreceptions.beans.ReceptionDetailBeans;
import com.obvoto.careasy.officialreceptions.beans.TaskPicBeans;
import com.obvoto.careasy.officialreceptions.beans.UploadSuccessEvent;
import com.obvoto.careasy.officialreceptions.view.ScrollLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 接待信息-基本信息
 */
public class OfficialReceptionsBasicInfoFragment extends LazyBaseFragment implements HttpRequestTask.RequestCallback {
    private View rootView;
    /**
     * Read from the arguments in lazyLoad, appended to both request URLs and passed to the comment
     * and photo screens, so it is null until lazyLoad has run.
     */
    private String planId;
    /**
     * status, form and isSamePerson are only handed on to ReceptionUnitAdapter.
     */
    private String status;
    private String form;
    private boolean isSamePerson;
    private String currentStaffId;
    private String realName;

    private TextView nameText;
    private TextView visitTypeText;
    private TextView visitStartText;
    private TextView visitEndText;
    private TextView levelText;
    private TextView personNumText;
    private NoScrollGridView photoGridView;
    private CardView accessoryCardView;
    private NoScrollListView accessoryListView;
    private RecyclerView masterRecyclerView;
    private VisitMasterAdapter masterAdapter;
    private RecyclerView unitRecyclerView;
    private RecyclerView commentRecyclerView;
    private ReceptionUnitAdapter unitAdapter;
    private PlanCommentAdapter commentAdapter;
    /**
     * Parsed plan from the last successful detail reply; showTaskPhotos, showPhotos and
     * showAttachmentList read their lists from it.
     */
    private ReceptionDetailBeans detail;
    /**
     * Last parsed comment list; showComments may replace it with a view of its first 3 items after
     * saving the full list in taskComments.
     */
    private List<PlanCommentsBeans.CommentsListBean> comments;

    private CardView masterCardView;
    private NoScrollGridView taskPhotosGridView;
    private TextView taskPhotosMoreText;
    private TextView commentsMoreText;
    private TextView addCommentText;

    /**
     * Full comment list sent as JSON to the add-comment and more-comments screens; it starts
     * empty, so the add screen gets an empty array if clicked before the comments arrive.
     */
    private List<PlanCommentsBeans.CommentsListBean> taskComments = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView reads every view from rootView, so the layout must be inflated before it runs.
        rootView = inflater.inflate(R.layout.officialreceptions_basic_info_fragment, container, false);
        initView();
        // The check keeps a repeated onCreateView from registering twice, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    /**
     * The keys written here must match those lazyLoad reads; they mix styles, e.g. "PLAN_ID" and
     * "FORM" beside "status" and "real_name".
     */
    public static OfficialReceptionsBasicInfoFragment newInstance(String planId, String form, String status, boolean isSamePerson,
                                                                  String currentStaffId, String realName) {
        Bundle bundle = new Bundle();
        OfficialReceptionsBasicInfoFragment fragment = new OfficialReceptionsBasicInfoFragment();
        bundle.putString("PLAN_ID", planId);
        bundle.putString("FORM", form);
        bundle.putString("status", status);
        bundle.putBoolean("isSamePerson", isSamePerson);
        bundle.putString("current_staff_id", currentStaffId);
        bundle.putString("real_name", realName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        nameText = rootView.findViewById(R.id.officialreceptions_textview4);
        visitTypeText = rootView.findViewById(R.id.officialreceptions_textview6);
        visitStartText = rootView.findViewById(R.id.officialreceptions_textview8);
        visitEndText = rootView.findViewById(R.id.officialreceptions_textview10);
        levelText = rootView.findViewById(R.id.officialreceptions_textview55);
        accessoryListView = rootView.findViewById(R.id.recyclerView_accessory_msg);
        photoGridView = rootView.findViewById(R.id.picgridview);
        accessoryCardView = (CardView) rootView.findViewById(R.id.recyclerView_accessory_cardview);
        personNumText = (TextView) rootView.findViewById(R.id.officialreceptions_textview84);
        taskPhotosMoreText = (TextView) rootView.findViewById(R.id.officialreceptions_textview123);
        commentsMoreText = (TextView) rootView.findViewById(R.id.comments_more);
        taskPhotosGridView = (NoScrollGridView) rootView.findViewById(R.id.task_photos_picgridview);
        addCommentText = (TextView) rootView.findViewById(R.id.officialreceptions_add_comment);
        // The extras are read at click time, so they carry whatever lazyLoad and the last comment
        // reply set, and the full comment list even when only 3 are shown.
        addCommentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), AddReceptionCommentsActivity.class);
                intent.putExtra("PLAN_ID", planId);
                intent.putExtra("current_staff_id", currentStaffId);
                intent.putExtra("real_name", realName);
                intent.putExtra("taskCommentBeans", new Gson().toJson(taskComments));
                getContext().startActivity(intent);
            }
        });

        initMasterList();
        initUnitList();
        initCommentList();

    }

    /**
     * 初始化评论列表
     */
    private void initCommentList() {
        commentRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView_comment);
        setLayoutManager(commentRecyclerView);
    }

    /**
     * 初始化接见领导列表信息
     */
    private void initMasterList() {
        masterCardView = (CardView) rootView.findViewById(R.id.recyclerView_master_cardview);
        masterRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView_master);
        setLayoutManager(masterRecyclerView);
    }

    /**
     * 受访单位列表
     */
    private void initUnitList() {
        unitRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView_unit);
        setLayoutManager(unitRecyclerView);
    }

    /**
     * 设置recyclerView的布局管理器
     */
    private void setLayoutManager(RecyclerView recyclerView) {
        // A new manager is made per call because one LayoutManager can be attached to only one
        // RecyclerView.
        ScrollLinearLayoutManager layoutManager = new ScrollLinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Called by the base class and by onReceiveEvent; without arguments nothing is read or loaded,
     * so the fields keep their previous values.
     */
    @Override
    public void lazyLoad() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            planId = arguments.getString("PLAN_ID");
            status = arguments.getString("status");
            isSamePerson=arguments.getBoolean("isSamePerson");
            form = arguments.getString("FORM");
            currentStaffId = arguments.getString("current_staff_id");
            realName = arguments.getString("real_name");
            // The two requests run independently and their replies may arrive in either order,
            // since each fills only its own views.
            loadReceptionDetail();
            loadComments();
        }
    }

    /**
     * 获取评论列表
     */
    private void loadComments() {
        // Without a network this returns silently and the shown comments stay as they were.
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {

            Map<String, String> params = new HashMap<>();
            params.put("isNeedInterceptUrl", "YES");

            final HttpRequestTask httpRequestTask = new HttpRequestTask(getActivity(), null);
            httpRequestTask.setRequestType(100);
            httpRequestTask.setCallback(new HttpRequestTask.RequestCallback() {
                @Override
                public void reqGetComplete(Map<String, Object> result) {
                    try {
                        // Only the exact string "true" counts as success; any other value shows
                        // the server message and leaves the comment list untouched.
                        if (!"true".equals((String) result.get("success")) && result != null) {
                            showToast((String) result.get("msg"));
                            return;
                        } else {
                            // data is expected to be the comment list as a JSON string; a
                            // non-string value fails the cast and ends in the catch below.
                            String str = (String) result.get("data");

                            if (str != null) {
                                TypeToken<List<PlanCommentsBeans.CommentsListBean>> type = new TypeToken<List<PlanCommentsBeans.CommentsListBean>>() {
                                };
                                comments = JsonUtils.fromJson(str, type);
                                // A missing list leaves the previous adapter in place; an empty
                                // list replaces it, so a reload that returns none clears the
                                // shown comments.
                                if (comments != null) {
                                    showComments();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any parse or cast failure shows the generic system error instead of the
                        // server message.
                        showToast(getString(R.string.system_error));
                    }

                }
            });
            // planId is appended straight to the URL, so a null planId is sent as the text "null".
            httpRequestTask.execute(ReceptionUrls.planCommentsUrl + planId, params);
        }
    }

    /**
     * 展示评论
     */
    private void showComments() {
        // The full list is kept before comments may be cut down, so both the more screen and the
        // add screen get every comment.
        taskComments = comments;
        // With, e.g., 5 comments the more link is shown and 3 are listed; with 3 or fewer the link
        // is hidden and all are listed.
        if (comments.size() > 3) {
            commentsMoreText.setVisibility(View.VISIBLE);
            commentsMoreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), AddReceptionMoreCommentsActivity.class);
                    intent.putExtra("taksCommentkListBean", new Gson().toJson(taskComments));
                    intent.putExtra("current_staff_id", currentStaffId);
                    startActivity(intent);
                }
            });
            // subList returns a view of the same list taskComments holds, so comments now shows
            // the first 3 of that shared list.
            comments = comments.subList(0, 3);
        } else {
            commentsMoreText.setVisibility(View.GONE);
        }
        // A new adapter is made on each reply instead of updating the old one.
        commentAdapter = new PlanCommentAdapter(getContext(), comments, currentStaffId, false);
        commentRecyclerView.setAdapter(commentAdapter);
    }

    /**
     * 获取接待计划详情
     */
    private void loadReceptionDetail() {
        // Without a network no request is sent and the screen keeps its current content.
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {

            Map<String, String> params = new HashMap<>();
            params.put("isNeedInterceptUrl", "YES");


            final HttpRequestTask httpRequestTask = new HttpRequestTask(getActivity(), null);
            httpRequestTask.setRequestType(100);
            // The reply goes to this fragment's reqGetComplete, which is the only handler for
            // detail replies.
            httpRequestTask.setCallback(this);
            httpRequestTask.execute(ReceptionUrls.baseV2Url + planId, params);
        }

    }

    @Override
    public void reqGetComplete(Map<String, Object> result) {
        try {
            // As with comments, only "true" is success; a failure shows the server message and
            // changes no view.
            if (!"true".equals((String) result.get("success")) && result != null) {
                showToast((String) result.get("msg"));
                return;
            } else {
                String str = (String) result.get("data");

                if (str != null) {
                    // The data is read twice: as a map to take the three nested lists as raw
                    // strings, and as ReceptionDetailBeans for the other fields. The casts expect
                    // jsonToMap to give each list back as a string; any other type throws and ends
                    // in the catch.
                    Map<String, Object> map = JsonUtils.jsonToMap(str);
                    String masterList = (String) map.get("masterList");
                    String unitList = (String) map.get("receptUnitList");
                    String taskPicList = (String) map.get("taskPicList");
                    detail = (ReceptionDetailBeans) JsonUtils.fromJson(str,
                            new TypeToken<ReceptionDetailBeans>() {
                            });
                    // A null parse result leaves every view as it was.
                    if (detail != null) {
                        // fillBasicInfo must run after detail is set, since it and showTaskPhotos
                        // read from detail rather than from the strings.
                        fillBasicInfo();
                        showMasterList(masterList);
                        showUnitList(unitList);
                        showTaskPhotos(taskPicList);
                        // The card shows when there is at least one attachment of any type;
                        // showPhotos then takes the type 0 entries and showAttachmentList the type
                        // 1 entries.
                        if (detail.getAttachmentList().size() > 0) {
                            accessoryCardView.setVisibility(View.VISIBLE);
                            showPhotos();
                            showAttachmentList();
                        } else {
                            accessoryCardView.setVisibility(View.GONE);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.system_error));
        }
    }

    /**
     * 展示任务图片
     */
    private void showTaskPhotos(String taskPicList) {
        // beansList is a copy of allList, so the extra item added below stays out of allList,
        // and so out of the JSON sent to the "more" screen.
        List<TaskPicBeans> beansList = new ArrayList<>(detail.getTaskPicList());
        // allList is the bean's own list, sent whole to the more-photos screen and to the adapter.
        final List<TaskPicBeans> allList = detail.getTaskPicList();
        if (beansList.size() > 3) {
            taskPhotosMoreText.setVisibility(View.VISIBLE);
            taskPhotosMoreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), AddReceptionMoreTaskPhotosActivity.class);
                    intent.putExtra("taksPickListBean", new Gson().toJson(allList));
                    startActivity(intent);
                }
            });
            // When there are more than 3 pictures, beansList becomes a subList view of the copy.
            // Adding to it inserts into the copy at index 3. For example, 5 pictures give 4 shown
            // items and allList stays at 5.
            beansList = beansList.subList(0, 3);
        } else {
            taskPhotosMoreText.setVisibility(View.GONE);
        }
        // Each shown picture is marked as not the add item; the copy is shallow, so these are the
        // same objects as the first pictures of allList and they change there too.
        int len = beansList.size();
        if (len > 0) {
            for (int i = 0; i < len; i++) {
                beansList.get(i).setAdd(false);
            }
        }
        // One extra bean with add set to true and id "-100" is appended after the shown pictures,
        // so the grid always has one more item than pictures shown, e.g. 0 pictures give 1 item.
        TaskPicBeans taskPicBeans = new TaskPicBeans();
        taskPicBeans.setAdd(true);
        taskPicBeans.setId("-100");
        beansList.add(taskPicBeans);

        // The adapter gets both the shown list with the extra bean and the full list without it.
        TaskPicAdapter picGridAdapter = new TaskPicAdapter(getContext(), beansList, allList, true, planId, currentStaffId);
        taskPhotosGridView.setAdapter(picGridAdapter);

    }

    /**
     * A blank string hides the master card; a string that parses to null leaves the card's
     * visibility as the previous load set it.
     */
    private void showMasterList(String masterStr) {
        if (!JsonUtils.isBlank(masterStr)) {
            List<ReceptionDetailBeans.MasterListBean> beans =
                    JsonUtils.fromJson(masterStr, new TypeToken<List<ReceptionDetailBeans.MasterListBean>>() {
                    });
            if (beans != null) {
                masterCardView.setVisibility(View.VISIBLE);
                // The adapter is built again with each list it gets, so later loads, such as
                // those after an upload event, show the newly parsed masters.
                masterAdapter = new VisitMasterAdapter(getContext(), beans);
                masterRecyclerView.setAdapter(masterAdapter);
            }

        } else {
            masterCardView.setVisibility(View.GONE);
        }

    }

    private void showUnitList(String unitStr) {
        // Unlike the master card, a blank unit string does not hide anything, and the unit adapter
        // is built again on each load with the current list, status, isSamePerson and form.
        if (!JsonUtils.isBlank(unitStr)) {
            List<ReceptionDetailBeans.ReceptUnitListBean> beans =
                    JsonUtils.fromJson(unitStr, new TypeToken<List<ReceptionDetailBeans.ReceptUnitListBean>>() {
                    });
            if (beans != null) {
                unitAdapter = new ReceptionUnitAdapter(getContext(), beans, status, isSamePerson, form);
                unitRecyclerView.setAdapter(unitAdapter);
            }
        }

    }

    /**
     * Keeps only entries of file type 1 with a non-blank URL, copying their URL and name into new
     * beans; e.g. entries of types 1, 0, 1 where one type 1 has a blank URL give a single row.
     */
    private void showAttachmentList() {
        List<TaskPicBeans> list = detail.getAttachmentList();
        if (list != null) {
            List<ReceptionDetailBeans.AttachmentListBean> accessoryList = new ArrayList<>();
            int len = list.size();
            for (int i = 0; i < len; i++) {
                if (list.get(i).getFileType() == 1) {
                    if (!JsonUtils.isBlank(list.get(i).getAbsoluteUrl())) {
                        ReceptionDetailBeans.AttachmentListBean accessoryBean = new ReceptionDetailBeans.AttachmentListBean();
                        accessoryBean.setAbsoluteUrl(list.get(i).getAbsoluteUrl());
                        accessoryBean.setFileName(list.get(i).getFileName());
                        accessoryList.add(accessoryBean);
                    }
                }
            }
            AttachmentAdapter adapter = new AttachmentAdapter(getContext(), accessoryList);
            accessoryListView.setAdapter(adapter);
            adapter.notifyDataSetChanged();

        } else {
            // A null list still gets an adapter, with no rows, so the previous rows are cleared.
            AttachmentAdapter adapter = new AttachmentAdapter(getContext(), new ArrayList<ReceptionDetailBeans.AttachmentListBean>());
            accessoryListView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 基本信息
     */
    private void fillBasicInfo() {
        // nullToDash shows a dash in place of a missing value.
        nameText.setText(StringDisplayUtil.nullToDash(detail.getName()));
        visitTypeText.setText(StringDisplayUtil.nullToDash(detail.getVisitTypeName()));
        // Only the text before the first space is shown, e.g. the date part of a date-time value;
        // an empty value leaves the view's previous text in place.
        if (!JsonUtils.isEmpty(detail.getVisitTimeStart())) {
            visitStartText.setText(StringDisplayUtil.nullToDash(
                    detail.getVisitTimeStart().split(" ")[0]));
        }
        if (!JsonUtils.isEmpty(detail.getVisitTimeEnd())) {
            visitEndText.setText(StringDisplayUtil.nullToDash(
                    detail.getVisitTimeEnd().split(" ")[0]));
        }
        levelText.setText(StringDisplayUtil.nullToDash(detail.getReceptLevelName()));
        // The guest count is turned into text and formatted into the person-count string resource.
        personNumText.setText(StringDisplayUtil.nullToDash(
                String.format(getString(R.string.officialreceptions_basic_info_person_num), "" + detail.getGuestPeopleCount())));
    }

    /**
     * 展示图集
     */
    private void showPhotos() {
        // Builds the picture grid from attachments of file type 0 with a non-blank URL, copying
        // only URL and name into new beans.
        List<TaskPicBeans> list = detail.getAttachmentList();
        List<TaskPicBeans> pictureList = new ArrayList<>();
        int len = list.size();
        for (int i = 0; i < len; i++) {
            if (list.get(i).getFileType() == 0) {
                if (!JsonUtils.isBlank(list.get(i).getAbsoluteUrl())) {
                    TaskPicBeans photoBean = new TaskPicBeans();
                    photoBean.setAbsoluteUrl(list.get(i).getAbsoluteUrl());
                    photoBean.setFileName(list.get(i).getFileName());
                    pictureList.add(photoBean);
                }
            }
        }
        PicGridAdapter picAdapter = new PicGridAdapter(getContext(), pictureList, true);
        photoGridView.setAdapter(picAdapter);
    }

    /**
     * Runs on the main thread because lazyLoad's replies update views; any non-null upload event
     * triggers a full reload of detail and comments.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(UploadSuccessEvent uploadSuccessEvent) {
        if (uploadSuccessEvent != null) {
            lazyLoad();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
