/*
 * Lists settlement attachments by file name. A tap on a row's file area is forwarded to the
 * listener set with setListener, together with the clicked view and the row position. The adapter
 * keeps the list it was given, and getItemCount treats a null list as empty. Nothing else happens
 * on a tap: opening or handling the file is up to the listener.
 */
package com.obvoto.careasy.officialreceptions.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.officialreceptions.beans.SettlementDetailBean;

import java.util.List;

public class SettlementAttachmentAdapter extends RecyclerView.Adapter {

    private List<SettlementDetailBean.AttachmentBean> attachments;
    private Context context;

    /**
     * Set through setListener. The row click calls it without a null check, so it has to be set
     * before any row is tapped.
     */
    private OnItemClickListener listener;

    public SettlementAttachmentAdapter(Context context, List<SettlementDetailBean.AttachmentBean> attachments) {
        this.context = context;
        this.attachments = attachments;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAttachment((AttachmentViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    public AttachmentViewHolder newViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.officialreceptions_attachment_item, parent, false);
        return new AttachmentViewHolder(v);
    }

    /**
     * The list is indexed without a null check. This is only reached when getItemCount returned a
     * positive size, which requires a non-null list. A null element leaves the row's views
     * unchanged.
     */
    public void bindAttachment(AttachmentViewHolder holder, final int position) {
        SettlementDetailBean.AttachmentBean attachmentBean = attachments.get(position);
        if (attachmentBean != null) {

            holder.fileNameView.setText(attachmentBean.getFileName());

            // The click listener is replaced on each bind, so a recycled row reports the position
            // it was last bound to.
            holder.fileLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (attachments != null) {
            return attachments.size();
        }
        return 0;
    }

    /**
     * Holds the file-name text and the clickable file layout looked up once per inflated row.
     */
    class AttachmentViewHolder extends RecyclerView.ViewHolder {

        private TextView fileNameView;
        private LinearLayout fileLayout;

        public AttachmentViewHolder(View itemView) {
            super(itemView);
            fileNameView = (TextView) itemView.findViewById(R.id.tv_file_name);
            fileLayout = (LinearLayout) itemView.findViewById(R.id.ll_file);
        }
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the tapped view and the position captured when the row was bound.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
