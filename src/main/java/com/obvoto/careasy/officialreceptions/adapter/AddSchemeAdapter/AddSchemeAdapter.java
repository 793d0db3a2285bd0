/*
 * Lists scheme type codes as tappable rows. setSchemeTypeText maps each code string to one of four
 * string resources for "0" through "3", or to "--" for anything else. Rows with a non-empty code
 * forward taps, as the view and the position, to the SchemeItemClickListener. Rows with an empty
 * code get no click handler, so they cannot be chosen.
 */
package com.obvoto.careasy.officialreceptions.adapter.AddSchemeAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.officialreceptions.R;

import java.util.List;

/**
 * 方案列表 adapter
 */

public class AddSchemeAdapter extends RecyclerView.Adapter<AddSchemeAdapter.ViewHolder> {
    /**
     * Used to inflate rows and to resolve the scheme name strings.
     */
    private Context context;
    /**
     * Type code strings; a null list gives zero rows.
     */
    private List<String> items;
    private SchemeItemClickListener listener;

    public AddSchemeAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.officialreceptions_add_scheme_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // items is non-null here, because getItemCount returns 0 for a null list.
        String schemeType = items.get(position);
        // An empty code shows "--" and gets no click handler.
        setSchemeTypeText(schemeType,holder.typeName);
        if (!JsonUtils.isEmpty(schemeType)) {
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, position);
                }
            });
        } else {
            // Clearing the handler is needed because the holder may be recycled from a row that
            // had one.
            holder.itemLayout.setOnClickListener(null);
        }
    }


    /**
     * 设置索取方案名称
     */
    private void setSchemeTypeText(String schemeType, final TextView schemeNameView) {
        // Example: "2" shows the officialreceptions_scheme_type_2 string, while "5" and an empty
        // code both show "--".
        if(!JsonUtils.isEmpty(schemeType)){
            if (schemeType.equals("0")){
                schemeNameView.setText(context.getResources().getString(R.string.officialreceptions_scheme_type_0));
            }else if(schemeType.equals("1")){
                schemeNameView.setText(context.getResources().getString(R.string.officialreceptions_scheme_type_1));
            }else if(schemeType.equals("2")){
                schemeNameView.setText(context.getResources().getString(R.string.officialreceptions_scheme_type_2));
            }else if (schemeType.equals("3")){
                schemeNameView.setText(context.getResources().getString(R.string.officialreceptions_scheme_type_3));

            }else{
                // Codes outside "0" to "3" fall back to the same dash as an empty code.
                schemeNameView.setText("--");
            }
        }else{
            schemeNameView.setText("--");
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    /**
     * Holds the name text and the row container for one scheme row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView typeName;
        /**
         * The whole row container takes the click handler, not just the text.
         */
        private RelativeLayout itemLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            typeName = itemView.findViewById(R.id.tv_scheme_type_name);
            itemLayout = itemView.findViewById(R.id.rl_scheme_item);
        }
    }

    /**
     * Replaces any earlier listener; bound rows read it at tap time.
     */
    public void setOnItemClickListener(SchemeItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the tapped row view and the position captured when the row was bound.
     */
    public interface SchemeItemClickListener {
        void onItemClick(View view, int position);
    }
}
