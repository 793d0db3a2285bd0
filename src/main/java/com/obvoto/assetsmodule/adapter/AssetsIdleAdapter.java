/*
 * Binds a list of application records to rows that show number, applicant, time, reason, colored
 * apply and execute statuses, and a horizontal strip of attachment images. Flags on each record's
 * apply status decide which action buttons appear. Revert and delete open a confirmation dialog
 * kept in one shared field, and on confirm send a request to scrapApplyRepealUrl whose flag is
 * "repeal" or "delete". Edit starts MaintenanceFormActivity with the record serialized to JSON. A
 * successful reply posts BeIdleRevertEvent or BeIdleDeleteEvent on the default EventBus, and the
 * adapter never changes its own list in response.
 */
package com.obvoto.assetsmodule.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.obvoto.careasy.R;
import com.obvoto.assetsmodule.activity.MaintenanceFormActivity;
import com.obvoto.assetsmodule.api.AssetsApi;
import com.obvoto.assetsmodule.bean.AssetsIdleDetailBeans;
import com.obvoto.assetsmodule.bean.AttachmentList;
import com.obvoto.assetsmodule.bean.BeIdleDeleteEvent;
import com.obvoto.assetsmodule.bean.BeIdleRevertEvent;
import com.obvoto.assetsmodule.view.AssetsDeleteRevertDialog;
import com.obvoto.assetsmodule.view.SpaceItemDecoration;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.hyphenate.util.DensityUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The adapter is the click listener for every row view and forwards each click, with the position
 * stored in the view's tag, to itemClickListener when one is set.
 */
public class AssetsIdleAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Context context;
    /**
     * Kept by reference from the constructor, so the owner's later edits show once the owner calls
     * a notify method.
     */
    private List<AssetsIdleDetailBeans> idleDetailList;
    private OnItemClickListener itemClickListener;
    /**
     * Only one confirmation dialog is tracked at a time: a new revert or delete click dismisses
     * any showing one before replacing it, and both request callbacks dismiss whatever this field
     * holds if it is still showing.
     */
    private AssetsDeleteRevertDialog deleteRevertDialog;
    /**
     * Null until setEquipId is called, and passed unchanged to the edit form.
     */
    private String equipId;

    public AssetsIdleAdapter(Context context, List<AssetsIdleDetailBeans> idleDetailList) {
        this.context = context;
        this.idleDetailList = idleDetailList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // createIdleViewHolder ignores the view type, so every row uses the same layout.
        return createIdleViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
        // The cast holds because onCreateViewHolder only ever creates IdleViewHolder instances.
        bindIdleViewHolder((IdleViewHolder) viewHolder, i);
    }

    public IdleViewHolder createIdleViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.assets_idle_detail_item, parent, false);
        IdleViewHolder viewHolder = new IdleViewHolder(view);
        // The row's own click goes to this adapter's onClick, which reads the position from the
        // tag set at the end of binding.
        view.setOnClickListener(this);
        return viewHolder;
    }

    public void bindIdleViewHolder(IdleViewHolder holder, final int position) {
        // A null list or a null entry skips all view updates, so a recycled row keeps the contents
        // of its last binding apart from the position tag.
        if (idleDetailList != null && idleDetailList.get(position) != null) {
            //申请编号
            holder.applyNoText.setText(StringDisplayUtil.nullToDash(idleDetailList.get(position).getApplyNo()));
            //申请人
            holder.staffNameText.setText(StringDisplayUtil.nullToDash(idleDetailList.get(position).getCreatedStaffName()));
            //申请时间
            holder.applyTimeText.setText(StringDisplayUtil.nullToDash(idleDetailList.get(position).getApplyTime()));
            //申请事由
            holder.reasonText.setText(StringDisplayUtil.nullToDash(idleDetailList.get(position).getApplyReason()));

            // Apply status drives both the status text and every action button; a null status
            // hides its label and value and, through the flags below, hides the revert layout and
            // the edit and delete layout as well.
            AssetsIdleDetailBeans.ApplyStatus applyStatus = idleDetailList.get(position).getApplyStatus();
            if (applyStatus == null) {
                holder.applyStatusText.setVisibility(View.GONE);
                holder.applyStatusLabel.setVisibility(View.GONE);
            } else {
                holder.applyStatusText.setVisibility(View.VISIBLE);
                holder.applyStatusLabel.setVisibility(View.VISIBLE);
                //申请状态
                holder.applyStatusText.setText(StringDisplayUtil.nullToDash(applyStatus.getContent()));
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // so an empty status color is skipped and a non-empty one must be a valid color string.
                if (!TextUtils.isEmpty(applyStatus.getColor())) {
                    holder.applyStatusText.setTextColor(Color.parseColor(applyStatus.getColor()));
                }
            }

            // Execute status uses the same rules as apply status, hidden when null and colored
            // only when a color is given, but no button depends on it.
            AssetsIdleDetailBeans.ExecuteStatus executeStatus = idleDetailList.get(position).getExecuteStatus();
            if (executeStatus == null) {
                holder.executeStatusText.setVisibility(View.GONE);
                holder.executeStatusLabel.setVisibility(View.GONE);
            } else {
                holder.executeStatusText.setVisibility(View.VISIBLE);
                holder.executeStatusLabel.setVisibility(View.VISIBLE);
                //执行状态
                holder.executeStatusText.setText(StringDisplayUtil.nullToDash(executeStatus.getContent()));
                if (!TextUtils.isEmpty(executeStatus.getColor())) {
                    holder.executeStatusText.setTextColor(Color.parseColor(executeStatus.getColor()));
                }
            }
            //撤销 按钮
            boolean isShowRevertButton = applyStatus != null && applyStatus.getHasRepealBtn();
            // Revert visibility depends only on the repeal flag, so a status with hasRepealBtn
            // true shows revert even when the edit and delete layout is hidden.
            if (isShowRevertButton) {
                holder.revertButtonLayout.setVisibility(View.VISIBLE);
            } else {
                holder.revertButtonLayout.setVisibility(View.GONE);
            }

            // The listener is reattached on every bind and keeps this bind's position, which is
            // used at confirm time to read the scrap id from idleDetailList.
            holder.revertButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing first keeps an earlier dialog from staying on screen after the
                    // field is pointed at the new one.
                    if (deleteRevertDialog != null && deleteRevertDialog.isShowing()) {
                        deleteRevertDialog.dismiss();
                    }
                    deleteRevertDialog = new AssetsDeleteRevertDialog(context, false);
                    // Outside touches are ignored, so the dialog closes only through its confirm
                    // or cancel actions.
                    deleteRevertDialog.setCanceledOnTouchOutside(false);
                    deleteRevertDialog.setSureText(context.getResources().getString(R.string.assets_sure_to_revert));
                    deleteRevertDialog.setOnActionListener(new AssetsDeleteRevertDialog.DeleteRevertActionListener() {
                        @Override
                        public void onConfirmClick() {
                            if (deleteRevertDialog != null) {
                                deleteRevertDialog.dismiss();

                                // The dialog is dismissed before the request starts, and the reply
                                // callback dismisses it again only if it is still showing.
                                repealApply(idleDetailList.get(position).getScrapId());
                            }
                        }

                        @Override
                        public void onCancelClick() {
                            if (deleteRevertDialog != null) {
                                deleteRevertDialog.dismiss();
                            }
                        }
                    });
                    deleteRevertDialog.show();
                }
            });

            // 编辑和删除按钮
            boolean isShowUpdateButton = applyStatus != null && applyStatus.getHasUpdateBtn();
            // The edit and delete layout shows when either the delete flag or the update flag is
            // true; for example hasDeleteBtn false with hasUpdateBtn true still shows it.
            boolean isShowEditAndDeleteButton = (applyStatus != null && applyStatus.getHasDeleteBtn()) | isShowUpdateButton;
            if (isShowEditAndDeleteButton) {
                holder.editDeleteLayout.setVisibility(View.VISIBLE);
            } else {
                holder.editDeleteLayout.setVisibility(View.GONE);
                if (!isShowRevertButton) {
                    // 撤销和编辑删除按钮都不显示时，撤销按钮也不显示
                    holder.revertButtonLayout.setVisibility(View.GONE);
                }
            }

            // The record is read from idleDetailList at click time, using the position kept from
            // this bind.
            holder.editButton.setOnClickListener((new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //第三个参数表示报废单操作类型
                    openMaintenanceForm(equipId, idleDetailList.get(position), "3");
                }
            }));

            // Delete builds the same confirmation dialog as revert, and differs only in its prompt
            // string and in calling deleteApply on confirm.
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (deleteRevertDialog != null && deleteRevertDialog.isShowing()) {
                        deleteRevertDialog.dismiss();
                    }
                    deleteRevertDialog = new AssetsDeleteRevertDialog(context, false);
                    deleteRevertDialog.setCanceledOnTouchOutside(false);
                    deleteRevertDialog.setSureText(context.getResources().getString(R.string.assets_sure_to_delete));
                    deleteRevertDialog.setOnActionListener(new AssetsDeleteRevertDialog.DeleteRevertActionListener() {
                        @Override
                        public void onConfirmClick() {
                            if (deleteRevertDialog != null) {
                                deleteRevertDialog.dismiss();

                                deleteApply(idleDetailList.get(position).getScrapId());
                            }
                        }

                        @Override
                        public void onCancelClick() {
                            if (deleteRevertDialog != null) {
                                deleteRevertDialog.dismiss();
                            }
                        }
                    });
                    deleteRevertDialog.show();
                }
            });

            // The list is cleared and refilled in place because this same object was given to the
            // image adapter when it was created.
            holder.attachments.clear();
            // 获取报废申请单上的图片列表
            List<AttachmentList> attachmentList = idleDetailList.get(position).getAttachmentList();
            // A null or empty attachment list hides the image strip, and the holder's list stays
            // empty after the clear above.
            if (attachmentList != null && attachmentList.size() > 0) {
                holder.attachments.addAll(attachmentList);
                holder.imageList.setVisibility(View.VISIBLE);
            } else {
                holder.imageList.setVisibility(View.GONE);
            }
            // The image adapter, horizontal layout manager and spacing decoration are set up once
            // per holder; each addItemDecoration call adds another decoration, so later binds only
            // notify the existing adapter.
            if (holder.imageAdapter == null) {
                holder.imageAdapter = new RepairImageInfoAdapter(context, holder.attachments);
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                holder.imageList.setLayoutManager(layoutManager);
                // The spacing given to SpaceItemDecoration is DensityUtil.dip2px applied to 16.
                int margin = DensityUtil.dip2px(context, 16);
                holder.imageList.addItemDecoration(new SpaceItemDecoration(margin));
                holder.imageList.setAdapter(holder.imageAdapter);
            } else {
                holder.imageAdapter.notifyDataSetChanged();
            }
        }
        // Set outside the null guard, so every bound row carries an Integer position tag for
        // onClick.
        holder.itemView.setTag(position);
    }

    /**
     * Affects edit clicks made after this call, since openMaintenanceForm reads the field when the
     * form opens, not when rows bind.
     */
    public void setEquipId(String equipId) {
        this.equipId = equipId;
    }

    // 删除已申请的报废单
    private void deleteApply(String relateApplyId) {
        // With no network the request is dropped without a toast, and the confirm handler has
        // already dismissed the dialog.
        if (!NetworkUtil2.isNetworkAvailable(context)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("isNeedInterceptUrl", "YES");
        params.put("relateApplyId", relateApplyId);
        // This flag is the only request difference from repealApply; both methods post to
        // scrapApplyRepealUrl.
        params.put("repealOrDeleteFlag", "delete");

        HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(context, null);
        httpRequestTask2.setRequestType(100);
        httpRequestTask2.setRequestCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> stringObjectMap, Map<String, String> stringStringMap) {
                try {
                    if (deleteRevertDialog != null && deleteRevertDialog.isShowing()) {
                        deleteRevertDialog.dismiss();
                    }
                    // A missing success or msg key makes toString throw NullPointerException, and
                    // the catch below turns that into the system_error toast.
                    String result = stringObjectMap.get("success").toString();
                    // Both branches show the server's msg; only a success value of exactly "true"
                    // also posts the event.
                    if (result != null && !"true".equals(result)) {
                        CommonUtils.showToast(context, stringObjectMap.get("msg").toString());
                    } else {
                        CommonUtils.showToast(context, stringObjectMap.get("msg").toString());

                        // 通知订阅者
                        EventBus.getDefault().post(new BeIdleDeleteEvent());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showToast(context, context.getResources().getString(R.string.system_error));
                }

            }
        });
        // The parameter map is sent as a single JSON string built by JsonUtils.toJson.
        httpRequestTask2.execute(AssetsApi.scrapApplyRepealUrl, null, JsonUtils.toJson(params));
    }

    /**
     * The record reaches the activity as a Gson JSON string under idleDetailBean, so the activity
     * has to parse it back into a matching type. No FLAG_ACTIVITY_NEW_TASK is added, so context
     * should be an Activity.
     */
    private void openMaintenanceForm(String equipId, AssetsIdleDetailBeans idleDetailBean, String updateType) {
        Intent intent = new Intent(context, MaintenanceFormActivity.class);
        intent.putExtra("equipId", equipId);
        //报废单详情
        intent.putExtra("idleDetailBean", new Gson().toJson(idleDetailBean));
        //报废单操作类型
        intent.putExtra("updateType", updateType);
        context.startActivity(intent);
    }

    /**
     * Same as deleteApply except that it sends the repeal flag and posts BeIdleRevertEvent on
     * success.
     */
    private void repealApply(String relateApplyId) {
        if (!NetworkUtil2.isNetworkAvailable(context)) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("isNeedInterceptUrl", "YES");
        params.put("relateApplyId", relateApplyId);
        params.put("repealOrDeleteFlag", "repeal");

        HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(context, null);
        httpRequestTask2.setRequestType(100);
        httpRequestTask2.setRequestCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> stringObjectMap, Map<String, String> stringStringMap) {
                try {
                    if (deleteRevertDialog != null && deleteRevertDialog.isShowing()) {
                        deleteRevertDialog.dismiss();
                    }
                    String result = stringObjectMap.get("success").toString();
                    if (result != null && !"true".equals(result)) {
                        CommonUtils.showToast(context, stringObjectMap.get("msg").toString());
                    } else {
                        CommonUtils.showToast(context, stringObjectMap.get("msg").toString());

                        // 通知订阅者
                        EventBus.getDefault().post(new BeIdleRevertEvent());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showToast(context, context.getResources().getString(R.string.system_error));
                }

            }
        });
        httpRequestTask2.execute(AssetsApi.scrapApplyRepealUrl, null, JsonUtils.toJson(params));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so binding never runs against a null list.
        if (idleDetailList != null) {
            return idleDetailList.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onClick(View view) {
        // The tag is the Integer position set in bindIdleViewHolder, and clicks do nothing while
        // no listener is assigned.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(view, (int) view.getTag());
        }
    }


    /**
     * Holds every view a row binds, plus the attachment list and image adapter that stay with this
     * holder across rebinds.
     */
    class IdleViewHolder extends RecyclerView.ViewHolder {
        private TextView applyNoText;
        private final TextView staffNameText;
        private final TextView applyTimeText;
        private final TextView reasonText;
        private final TextView applyStatusText;
        private final TextView applyStatusLabel;
        private final TextView executeStatusText;
        private final TextView executeStatusLabel;
        private RecyclerView imageList;
        private final TextView revertButton;
        private final ConstraintLayout revertButtonLayout;
        private final ConstraintLayout editDeleteLayout;
        private final Button editButton;
        private final Button deleteButton;
        /**
         * Owned by this holder and shared with imageAdapter, and only ever changed in place.
         */
        private List<AttachmentList> attachments = new ArrayList<AttachmentList>();

        private RepairImageInfoAdapter imageAdapter;

        public IdleViewHolder(View view) {
            super(view);
            applyNoText = view.findViewById(R.id.assets_textview8);
            staffNameText = view.findViewById(R.id.assets_textview9);
            applyTimeText = view.findViewById(R.id.assets_textview15);
            reasonText = view.findViewById(R.id.assets_textview10);
            applyStatusText = view.findViewById(R.id.assets_textview12);
            applyStatusLabel = view.findViewById(R.id.assets_textview7);
            executeStatusText = view.findViewById(R.id.assets_textview16);
            executeStatusLabel = view.findViewById(R.id.assets_textview11);
            imageList = view.findViewById(R.id.img_recyclerView);
            revertButton = view.findViewById(R.id.revert_button);
            revertButtonLayout = view.findViewById(R.id.revert_button_layout);
            editDeleteLayout = view.findViewById(R.id.edit_and_delete_layout);
            editButton = view.findViewById(R.id.tv_edit);
            deleteButton =view.findViewById(R.id.tv_delete);
        }
    }

    /**
     * Receives the clicked row view and the position stored in its tag.
     */
    interface OnItemClickListener {
        void onItemClick(View v, int pos);
    }
}
