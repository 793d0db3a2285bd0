/*
 * Shows an asset's repair applications in a RecyclerView and lets the user edit, delete or revert
 * each one, depending on flags in its apply status. Binding fills the text fields, colors and
 * shows or hides the two status lines, and wires up the row's buttons. Delete and revert first ask
 * for confirmation in a shared dialog, then post to one endpoint with a flag that tells the two
 * apart. The outcome is shown as a toast, and success also posts an EventBus event; the adapter
 * never edits its own list. Edit opens MaintenanceFormActivity with the record as JSON and the
 * equipment id, which is null unless setEquipId was called first.
 */
package com.obvoto.assetsmodule.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.obvoto.assetsmodule.R;
import com.obvoto.assetsmodule.activity.MaintenanceFormActivity;
import com.obvoto.assetsmodule.api.AssetsApi;
import com.obvoto.assetsmodule.bean.AssetsRepairDetailBeans;
import com.obvoto.assetsmodule.bean.AttachmentList;
import com.obvoto.assetsmodule.bean.BeRepairDeleteEvent;
import com.obvoto.assetsmodule.bean.BeRepairRevertEvent;
import com.obvoto.assetsmodule.view.AssetsDeleteRevertDialog;
import com.obvoto.assetsmodule.view.SpaceItemDecoration;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.hyphenate.util.DensityUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssetRepairAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    private List<AssetsRepairDetailBeans> repairList;
    private RepairItemClickListener itemClickListener;
    /**
     * Only one confirmation dialog is referenced at a time. Opening a new one dismisses any that
     * is showing, and the request callbacks dismiss it again if it is still up.
     */
    private AssetsDeleteRevertDialog deleteRevertDialog;
    /**
     * Passed to the edit form. It stays null until setEquipId is called.
     */
    private String equipId;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((RepairViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public AssetRepairAdapter(Context context, List<AssetsRepairDetailBeans> repairList) {
        this.context = context;
        this.repairList = repairList;
    }

    /**
     * The row view gets this adapter as its click listener, so onClick depends on the position tag
     * that bindItem sets.
     */
    public RepairViewHolder inflateViewHolder(ViewGroup parent, int ViewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.assets_repair_detail_item,parent,false);
        RepairViewHolder repairViewHolder = new RepairViewHolder(view);
        view.setOnClickListener(this);
        return repairViewHolder;
    }

    /**
     * Each field re-reads the entry at position. With a null list or null entry, the row keeps the
     * texts, visibility and button listeners from its previous bind, and only the tag changes.
     */
    public void bindItem(RepairViewHolder holder, int position) {
        if (repairList != null && repairList.get(position) != null) {
            holder.applyNoText.setText(StringDisplayUtil.nullToDash(repairList.get(position).getApplyNo()));
            holder.createdByText.setText(StringDisplayUtil.nullToDash(repairList.get(position).getCreatedStaffName()));
            holder.applyTimeText.setText(StringDisplayUtil.nullToDash(repairList.get(position).getApplyTime()));
            holder.applyReasonText.setText(StringDisplayUtil.nullToDash(repairList.get(position).getApplyReason()));
            // A null apply status hides its label and value. It also leaves all three button flags
            // below false, so no action button is shown.
            AssetsRepairDetailBeans.ApplyStatus applyStatus = repairList.get(position).getApplyStatus();
            if (applyStatus == null) {
                holder.applyStatusText.setVisibility(View.GONE);
                holder.applyStatusLabel.setVisibility(View.GONE);
            } else {
                holder.applyStatusText.setVisibility(View.VISIBLE);
                holder.applyStatusLabel.setVisibility(View.VISIBLE);
                holder.applyStatusText.setText(StringDisplayUtil.nullToDash(repairList.get(position).getApplyStatus().getContent()));
                // The text color changes only when the status supplies a non-empty color string.
                // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB.
                if (!JsonUtils.isEmpty(applyStatus.getColor())) {
                    holder.applyStatusText.setTextColor(Color.parseColor(applyStatus.getColor()));
                }
            }

            if (repairList.get(position).getRepairStatus() == null) {
                holder.repairStatusText.setVisibility(View.GONE);
                holder.repairStatusLabel.setVisibility(View.GONE);
            } else {
                holder.repairStatusText.setVisibility(View.VISIBLE);
                holder.repairStatusLabel.setVisibility(View.VISIBLE);
                holder.repairStatusText.setText(StringDisplayUtil.nullToDash(repairList.get(position).getRepairStatus().getContent()));
                // This takes its color from the repair status itself.
                if (!JsonUtils.isEmpty(repairList.get(position).getRepairStatus().getColor())) {
                    holder.repairStatusText.setTextColor(Color.parseColor(repairList.get(position).getRepairStatus().getColor()));
                }
            }
            //Revert
            boolean hasRepealBtn = applyStatus != null && applyStatus.getHasRepealBtn();
            // The revert layout is shown only when the apply status is present and its repeal flag
            // is true.
            if (hasRepealBtn) {
                holder.revertButtonLayout.setVisibility(View.VISIBLE);
            } else {
                holder.revertButtonLayout.setVisibility(View.GONE);
            }
            // Listeners are replaced on every bind. The anonymous classes capture this bind's
            // position, so a recycled holder acts on the entry it currently shows.
            holder.revertButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (deleteRevertDialog != null && deleteRevertDialog.isShowing()) {
                        deleteRevertDialog.dismiss();
                    }
                    // Each click builds a fresh dialog that cannot be closed by touching outside
                    // it. Only the two buttons close it.
                    deleteRevertDialog = new AssetsDeleteRevertDialog(context, false);
                    deleteRevertDialog.setCanceledOnTouchOutside(false);
                    deleteRevertDialog.setSureText(context.getResources().getString(R.string.assets_sure_to_revert));
                    deleteRevertDialog.setOnActionListener(new AssetsDeleteRevertDialog.DeleteRevertActionListener() {
                        @Override
                        public void onConfirmClick() {
                            if (deleteRevertDialog != null) {
                                deleteRevertDialog.dismiss();
                                // The dialog is dismissed before the request goes out. The repair
                                // id is read from the list only at the moment of confirmation.
                                revertRepair(repairList.get(position).getRepairId());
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

            //Edit & Delete
            boolean hasUpdateBtn = applyStatus != null && applyStatus.getHasUpdateBtn();
            boolean hasDeleteBtn = applyStatus != null && applyStatus.getHasDeleteBtn();

            // Edit and delete share one layout that appears when either flag is true. For example,
            // update true and delete false shows the whole layout, because the buttons inside are
            // not hidden individually here.
            if (hasUpdateBtn|hasDeleteBtn) {
                holder.editDeleteLayout.setVisibility(View.VISIBLE);
            } else {
                holder.editDeleteLayout.setVisibility(View.GONE);
                if (!hasRepealBtn) {
                    holder.revertButtonLayout.setVisibility(View.GONE);
                }
            }
            holder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the whole record together with equipId; the form receives null if
                    // setEquipId was never called.
                    startMaintenanceForm(equipId,repairList.get(position),"2");
                }
            });
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (deleteRevertDialog != null && deleteRevertDialog.isShowing()) {
                        deleteRevertDialog.dismiss();
                    }
                    // Same dialog flow as revert, but with the delete prompt text, and it ends in
                    // deleteRepair.
                    deleteRevertDialog = new AssetsDeleteRevertDialog(context, false);
                    deleteRevertDialog.setCanceledOnTouchOutside(false);
                    deleteRevertDialog.setSureText(context.getResources().getString(R.string.assets_sure_to_delete));
                    deleteRevertDialog.setOnActionListener(new AssetsDeleteRevertDialog.DeleteRevertActionListener() {
                        @Override
                        public void onConfirmClick() {
                            if (deleteRevertDialog != null) {
                                deleteRevertDialog.dismiss();

                                deleteRepair(repairList.get(position).getRepairId());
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

            // The holder's attachments list backs its nested adapter, so it is refilled in place.
            // An entry without attachments empties the list and hides the image recycler.
            holder.attachments.clear();
            List<AttachmentList> attachmentList = repairList.get(position).getAttachmentList();
            if (attachmentList != null && attachmentList.size() > 0) {
                holder.attachments.addAll(attachmentList);
                holder.imageRecycler.setVisibility(View.VISIBLE);
            } else {
                holder.imageRecycler.setVisibility(View.GONE);
            }
            // The adapter, horizontal layout and 16dp spacing are built once per holder, so the
            // decoration is not added again on rebind. Later binds only notify.
            if (holder.imageAdapter == null) {
                holder.imageAdapter = new RepairImageInfoAdapter(context, holder.attachments);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
                mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                holder.imageRecycler.setLayoutManager(mLayoutManager);
                int space = DensityUtil.dip2px(context, 16);
                holder.imageRecycler.addItemDecoration(new SpaceItemDecoration(space));
                holder.imageRecycler.setAdapter(holder.imageAdapter);
                holder.imageAdapter.notifyDataSetChanged();
            } else {
                holder.imageAdapter.notifyDataSetChanged();
            }
        }
        // Set outside the null check, so onClick's Integer cast finds a tag for every bound row.
        holder.itemView.setTag(position);
    }

    public void setEquipId(String equipId) {
        this.equipId = equipId;
    }

    /**
     * If the network check fails, nothing happens: no request, no toast and no event. The params
     * go as a JSON body, and the "delete" flag is the only thing that separates this from
     * revertRepair, which uses the same URL.
     */
    private void deleteRepair(String repairId) {
        if (NetworkUtil2.isNetworkAvailable(context)) {
            Map<String,Object> params = new HashMap<>();
            params.put("isNeedInterceptUrl", "YES");
            params.put("relateApplyId",repairId);
            params.put("repealOrDeleteFlag","delete");
            HttpRequestTask2 requestTask = new HttpRequestTask2(context,null);
            requestTask.setRequestType(100);
            requestTask.setCallback(new HttpRequestTask2.RequestCallback() {
                @Override
                public void onComplete(Map<String, Object> result, Map<String, String> errors) {

                    // Any exception while handling the result lands in the catch and shows the
                    // generic system error toast. That includes a missing "success" or "msg"
                    // entry, because toString is then called on null.
                    try {
                        if (deleteRevertDialog != null && deleteRevertDialog.isShowing()) {
                            deleteRevertDialog.dismiss();
                        }
                        String isSuccess = result.get("success").toString();
                        // Only the exact string "true" counts as success. Any other value shows
                        // the returned msg and returns before the event is posted.
                        if (isSuccess != null && !"true".equals(isSuccess)) {
                            CommonUtils.showToast(context, result.get("msg").toString());
                            return;
                        }
                        CommonUtils.showToast(context, result.get("msg").toString());
                        // Success is announced only through this event and the toast; repairList
                        // and the adapter are left untouched here.
                        EventBus.getDefault().post(new BeRepairDeleteEvent());
                    } catch (Exception e) {
                        e.printStackTrace();
                        CommonUtils.showToast(context, context.getResources().getString(R.string.system_error));
                    }
                }
            });
            requestTask.execute(AssetsApi.repairApplyRepealUrl,null,JsonUtils.toJson(params));
        }
    }

    /**
     * Carries the record as a Gson JSON string, so the form receives a plain String extra,
     * together with the equipment id and updateType.
     */
    private void startMaintenanceForm(String equipId, AssetsRepairDetailBeans repairDetailBeans, String updateType) {
        Intent intent = new Intent(context, MaintenanceFormActivity.class);
        intent.putExtra("equipId", equipId);
        intent.putExtra("repairDetailBean",new Gson().toJson(repairDetailBeans));
        intent.putExtra("updateType",updateType);
        context.startActivity(intent);
    }

    /**
     * The same request as deleteRepair, with the "repeal" flag instead of "delete", and it posts
     * BeRepairRevertEvent on success.
     */
    private void revertRepair(String repairId) {
        if (NetworkUtil2.isNetworkAvailable(context)) {
            Map<String,Object> params = new HashMap<>();
            params.put("isNeedInterceptUrl", "YES");
            params.put("relateApplyId",repairId);
            params.put("repealOrDeleteFlag","repeal");
            HttpRequestTask2 requestTask = new HttpRequestTask2(context,null);
            requestTask.setRequestType(100);
            requestTask.setCallback(new HttpRequestTask2.RequestCallback() {
                @Override
                public void onComplete(Map<String, Object> result, Map<String, String> errors) {

                    try {
                        if (deleteRevertDialog != null && deleteRevertDialog.isShowing()) {
                            deleteRevertDialog.dismiss();
                        }
                        // As in deleteRepair, a missing "success" or "msg" entry throws here and
                        // ends in the system error toast.
                        String isSuccess = result.get("success").toString();
                        if (isSuccess != null && !"true".equals(isSuccess)) {
                            CommonUtils.showToast(context, result.get("msg").toString());
                            return;
                        }
                        CommonUtils.showToast(context, result.get("msg").toString());
                        EventBus.getDefault().post(new BeRepairRevertEvent());
                    } catch (Exception e) {
                        e.printStackTrace();
                        CommonUtils.showToast(context, context.getResources().getString(R.string.system_error));
                    }
                }
            });
            requestTask.execute(AssetsApi.repairApplyRepealUrl,null,JsonUtils.toJson(params));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if (repairList != null) {
            return repairList.size();
        }
        return 0;
    }

    @Override
    public void onClick(View v) {
        // The tag is the position that bindItem stored. When itemClickListener is null, tapping a
        // row does nothing.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    /**
     * Caches a repair row's views and owns the attachment list behind its nested image adapter.
     * imageAdapter stays null until the first bind.
     */
    class RepairViewHolder extends RecyclerView.ViewHolder{
        private TextView applyNoText;
        private final TextView createdByText;
        private final TextView applyTimeText;
        private final TextView applyReasonText;
        private final TextView applyStatusText;
        private final TextView applyStatusLabel;
        private final TextView repairStatusText;
        private final TextView repairStatusLabel;
        private RecyclerView imageRecycler;
        private RepairImageInfoAdapter imageAdapter;
        private List<AttachmentList> attachments = new ArrayList<>();
        /**
         * bindItem sets the visibility of these layouts from the apply-status flags, and the
         * buttons get fresh listeners on every bind.
         */
        private final ConstraintLayout revertButtonLayout;
        private final ConstraintLayout editDeleteLayout;
        private final Button editButton;
        private final Button deleteButton;

        public RepairViewHolder(View itemView) {
            super(itemView);
            applyNoText = itemView.findViewById(R.id.assets_textview8);
            createdByText = itemView.findViewById(R.id.assets_textview9);
            applyTimeText = itemView.findViewById(R.id.assets_textview15);
            applyReasonText = itemView.findViewById(R.id.assets_textview10);
            applyStatusText = itemView.findViewById(R.id.assets_textview12);
            applyStatusLabel = itemView.findViewById(R.id.assets_textview7);
            repairStatusText = itemView.findViewById(R.id.assets_textview16);
            repairStatusLabel = itemView.findViewById(R.id.assets_textview11);
            imageRecycler = itemView.findViewById(R.id.img_recyclerView);
            revertButtonLayout = itemView.findViewById(R.id.revert_button_layout);
            editDeleteLayout = itemView.findViewById(R.id.edit_and_delete_layout);
            editButton = itemView.findViewById(R.id.tv_edit);
            deleteButton = itemView.findViewById(R.id.tv_delete);
        }

    }

    interface RepairItemClickListener {
        void onItemClick(View view, int position);
    }
}
