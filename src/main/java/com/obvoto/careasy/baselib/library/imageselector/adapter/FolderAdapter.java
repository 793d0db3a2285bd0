/*
 * Binds a list of image folders into a RecyclerView. Each row shows the folder's name, its image
 * count and its first image as a thumbnail, and only the row at selectedPosition shows the
 * selection mark. Tapping a row moves the mark to that row, redraws every row and passes the
 * folder to the listener.
 */
package com.obvoto.careasy.baselib.library.imageselector.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.library.imageselector.bean.Folder;
import com.obvoto.careasy.baselib.library.imageselector.bean.SingleImage;

import java.util.ArrayList;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<Folder> folders;
    /**
     * Starts at 0, so the first row is marked until setSelectedPosition or a tap changes it.
     */
    private int selectedPosition;
    private OnFolderSelectListener listener;

    /**
     * Only stores the value. Callers must notify the adapter for the mark to move on screen.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public FolderAdapter(Context context, ArrayList<Folder> folders, OnFolderSelectListener listener) {
        this.context = context;
        this.folders = folders;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @NonNull
    @Override
    public FolderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.zkml_image_selector_folder_adapter, parent, false);
        return new FolderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FolderViewHolder holder, int position) {
        // Captured as final so the click handler reports the folder bound to this row.
        final Folder folder = folders.get(position);
        ArrayList<SingleImage> images = folder.getImages();
        holder.nameView.setText(folder.getName());
        holder.selectMark.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
        // A folder with a null or empty image list shows "0". Glide.clear stops any load still
        // pending for this recycled holder, so it cannot fill the view with another folder's
        // thumbnail.
        if (images != null && !images.isEmpty()) {
            holder.sizeView.setText(context.getString(R.string.zkml_image_selector_sheet, String.valueOf(images.size())));
            Glide.with(context).load(images.get(0).getPath()).into(holder.thumbnail);
        } else {
            holder.sizeView.setText(context.getString(R.string.zkml_image_selector_sheet, "0"));
            Glide.clear(holder.thumbnail);
            holder.thumbnail.setImageBitmap(null);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the holder's current position at click time rather than the bound value.
                // notifyDataSetChanged then redraws both the old and the new marked rows.
                selectedPosition = holder.getAdapterPosition();
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onFolderSelected(folder);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    static class FolderViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        ImageView selectMark;
        TextView nameView;
        TextView sizeView;

        public FolderViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.iv_image);
            selectMark = itemView.findViewById(R.id.iv_select);
            nameView = itemView.findViewById(R.id.tv_folder_name);
            sizeView = itemView.findViewById(R.id.tv_folder_size);
        }
    }

    public interface OnFolderSelectListener {
        void onFolderSelected(Folder folder);
    }

}
