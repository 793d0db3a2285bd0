/*
 * Shows a list of asset maintenance records in a RecyclerView, one row per entry of the supplied
 * list, with each row's attachments in a nested horizontal RecyclerView. onCreateViewHolder
 * inflates a row and makes this adapter its click listener. onBindViewHolder fills the text fields
 * and refreshes the nested image list. onClick reads back the row position that binding stored as
 * the view tag. The list is kept by reference, so callers that change it must notify the adapter
 * themselves.
 */
package com.obvoto.assetsmodule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.assetsmodule.R;
import com.obvoto.assetsmodule.bean.AssetsMaintanceDetailBeans;
import com.obvoto.assetsmodule.bean.AttachmentList;
import com.obvoto.assetsmodule.view.SpaceItemDecoration;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.hyphenate.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class AssetMaintanceAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    private List<AssetsMaintanceDetailBeans> details;
    private MaintanceItemClickListener itemClickListener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((MaintanceViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public AssetMaintanceAdapter(Context context, List<AssetsMaintanceDetailBeans> details) {
        this.context = context;
        this.details = details;
    }

    /**
     * Every row view gets this adapter as its click listener, so onClick depends on the position
     * tag that bindItem sets on the same view.
     */
    public MaintanceViewHolder inflateViewHolder(ViewGroup parent, int ViewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.assets_maintenance_detail_item,parent,false);
        MaintanceViewHolder maintanceViewHolder = new MaintanceViewHolder(view);
        view.setOnClickListener(this);
        return maintanceViewHolder;
    }

    /**
     * With a null list or a null entry, the row's text and images stay as they were last bound,
     * and only the tag is updated.
     */
    public void bindItem(MaintanceViewHolder holder, int position) {
        if (details != null && details.get(position)!= null) {
            holder.oddNumText.setText(StringDisplayUtil.nullToDash(details.get(position).getOddNum()));
            holder.operatorNameText.setText(StringDisplayUtil.nullToDash(details.get(position).getOperatorName()));
            holder.maintainDateText.setText(StringDisplayUtil.nullToDash(details.get(position).getMaintainDate()));
            holder.contentText.setText(StringDisplayUtil.nullToDash(details.get(position).getContent()));

            // The holder's attachments list is the same object the nested adapter was built with,
            // so it is cleared and refilled in place rather than replaced. For example, a row that
            // showed 3 images and is rebound to an entry without attachments ends with an empty
            // list and a hidden image recycler.
            holder.attachments.clear();
            List<AttachmentList> attachmentList = details.get(position).getSysAttachmentBaseList();
            if (attachmentList != null && attachmentList.size() > 0) {
                holder.attachments.addAll(attachmentList);
                holder.imageRecycler.setVisibility(View.VISIBLE);
            } else {
                holder.imageRecycler.setVisibility(View.GONE);
            }
            // Only the first bind of a holder builds the nested adapter, the horizontal layout
            // manager and the 12dp spacing. Adding the decoration again on every rebind would
            // stack the spacing, so later binds only notify the existing adapter.
            if (holder.imageAdapter == null) {
                holder.imageAdapter = new RepairImageInfoAdapter(context, holder.attachments);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
                mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                holder.imageRecycler.setLayoutManager(mLayoutManager);
                int space = DensityUtil.dip2px(context, 12);
                holder.imageRecycler.addItemDecoration(new SpaceItemDecoration(space));
                holder.imageRecycler.setAdapter(holder.imageAdapter);
                holder.imageAdapter.notifyDataSetChanged();
            } else {
                holder.imageAdapter.notifyDataSetChanged();
            }
        }
        // This is set outside the null check, so onClick's Integer cast finds a tag even when the
        // entry was null.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {

        // A null list counts as zero rows.
        if (details != null) {
            return details.size();
        }
        return 0;
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    /**
     * Caches the row's views and owns the attachment list behind its nested image adapter.
     * imageAdapter stays null until the first bind.
     */
    class MaintanceViewHolder extends RecyclerView.ViewHolder {
        private TextView oddNumText;
        private TextView operatorNameText;
        private final TextView maintainDateText;
        private final TextView contentText;
        private RecyclerView imageRecycler;
        private RepairImageInfoAdapter imageAdapter;
        private List<AttachmentList> attachments = new ArrayList<>();

        public MaintanceViewHolder(View itemView) {
            super(itemView);
            oddNumText = itemView.findViewById(R.id.assets_textview8);
            operatorNameText = itemView.findViewById(R.id.assets_textview9);
            maintainDateText = itemView.findViewById(R.id.assets_textview15);
            contentText = itemView.findViewById(R.id.assets_textview10);
            imageRecycler = itemView.findViewById(R.id.img_recyclerView);
        }
    }

    interface MaintanceItemClickListener {
        void onItemClick(View view, int position);
    }
}
