/*
 * Shows a plan's comments with author name and text, and lets the current user delete their own
 * comments when the adapter is editable. Deletion runs in three steps: the row's delete button
 * calls confirmDelete, which shows a confirmation dialog kept in a field, and confirming calls
 * deleteComment, which sends a network request for that comment's id. When the reply's "success"
 * value is the string "true", an UploadSuccessEvent is posted on the default EventBus; the adapter
 * does not remove the entry from its own list, so any refresh happens outside it.
 */
package com.obvoto.careasy.officialreceptions.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.baselib.library.network.NetworkRequest;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.officialreceptions.R;
import com.obvoto.careasy.officialreceptions.api.ReceptionUrls;
import com.obvoto.careasy.officialreceptions.beans.PlanCommentsBeans;
import com.obvoto.careasy.officialreceptions.beans.UploadSuccessEvent;
import com.obvoto.careasy.officialreceptions.view.OfficalReceptionsTipDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Map;

/**
 * Each instance holds one comment list, the viewing user's id and an editable flag fixed at
 * construction.
 */
public class PlanCommentAdapter extends RecyclerView.Adapter<PlanCommentAdapter.ViewHolder> {
    private Context context;
    private List<PlanCommentsBeans.CommentsListBean> commentList;
    private final boolean editable;
    private String currentUserId;
    /**
     * Only one confirmation dialog is kept; a new one replaces any that is still showing.
     */
    private OfficalReceptionsTipDialog tipDialog;

    public PlanCommentAdapter(Context mContext, List<PlanCommentsBeans.CommentsListBean> commentList, String userId, boolean mEditable) {
        this.context = mContext;
        this.commentList = commentList;
        this.currentUserId = userId;
        this.editable = mEditable;
    }

    @Override
    public PlanCommentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(context).inflate(R.layout.officialreceptions_add_comment, parent, false);
        return new ViewHolder(item);
    }

    @Override
    public void onBindViewHolder(PlanCommentAdapter.ViewHolder holder, int position) {
        if (commentList != null && commentList.get(position) != null) {
            holder.nameText.setText(StringDisplayUtil.nullToDash(commentList.get(position).getCommentUserName()));
            holder.contentText.setText(StringDisplayUtil.nullToDash(commentList.get(position).getComments()));
            // When not editable the delete button is hidden and binding stops here, so no delete
            // listener is attached in this bind.
            if (!editable) {
                holder.deleteButton.setVisibility(View.GONE);
                return;
            }
            // The delete button appears only when the comment's author id equals the current
            // user's id; a comment by another user shows no button even when editable.
            if (currentUserId.equals(commentList.get(position).getCommentUserId())) {
                holder.deleteButton.setVisibility(View.VISIBLE);
                holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDelete(position);
                    }
                });
            } else {
                holder.deleteButton.setVisibility(View.GONE);
            }

        }

    }

    /**
     * 确认是否删除
     *
     * @param position 评论在列表中的位置
     */
    private void confirmDelete(int position) {
        // Dismissing a dialog still on screen before creating the next keeps at most one
        // confirmation visible.
        if (null != tipDialog && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
        tipDialog = new OfficalReceptionsTipDialog(context, null, context.getResources().getString(R.string.officialreceptions_delete_comment_dialog_tip));
        // Outside touches don't close the dialog, so it ends only through confirm or cancel.
        tipDialog.setCanceledOnTouchOutside(false);
        tipDialog.setListener(new OfficalReceptionsTipDialog.OnTipActionListener() {
            @Override
            public void onConfirm() {
                if (null != tipDialog) {
                    // The dialog is dismissed before the request starts, so it is gone while the
                    // deletion runs.
                    tipDialog.dismiss();
                    deleteComment(position);
                }
            }

            @Override
            public void onCancel() {
                if (null != tipDialog) {
                    tipDialog.dismiss();
                }
            }
        });
        tipDialog.show();
    }

    /**
     * 删除评论
     *
     * @param position 评论在列表中的位置
     */
    private void deleteComment(int position) {
        // With no network available, nothing is sent and no message is shown.
        if (NetworkUtil2.isNetworkAvailable(context)) {
            NetworkRequest networkRequest = new NetworkRequest(context, null);
            networkRequest.setRequestCode(100);
            networkRequest.setCallback(new NetworkRequest.ResponseCallback() {
                @Override
                public void onResponse(Map<String, Object> object, Map<String, String> error) {
                    try {
                        // The value is cast to String; a non-string value, a null response map or
                        // any other exception lands in the catch and shows the generic system
                        // error toast instead.
                        String success = (String) object.get("success");
                        if (success != null && "true".equals(success)) {
                            UploadSuccessEvent event = new UploadSuccessEvent();
                            EventBus.getDefault().post(event);
                        }
                        // The server's "msg" is toasted whether or not the deletion succeeded.
                        CommonUtils.showToast(context, (String) object.get("msg"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        CommonUtils.showToast(context, context.getResources().getString(R.string.system_error));
                    }

                }
            });
            // The comment id is appended to the base comments URL after a slash and also passed as
            // the request's third argument, with request code 100 set above.
            networkRequest.execute(ReceptionUrls.planCommentsBaseUrl + "/" + commentList.get(position).getId(), null, commentList.get(position).getId());
        }
    }

    @Override
    public int getItemCount() {
        return commentList == null ? 0 : commentList.size();
    }

    /**
     * Finds the author name, content and delete icon once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        private TextView contentText;
        private ImageView deleteButton;

        public ViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.officialreceptions_name);
            contentText = itemView.findViewById(R.id.officialreceptions_content);
            deleteButton = itemView.findViewById(R.id.stash);
        }
    }
}
