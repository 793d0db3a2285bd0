/*
 * Lists location search suggestions from the map search SuggestionResult, showing each
 * suggestion's key text. Tapping a row passes its position to the optional listener, with a null
 * parent and the index as both position and id. getItem maps that index back to the suggestion.
 * Unlike the tab adapters in this package, it keeps no selection state.
 */
package com.obvoto.careasy.scheduledbus.busnew.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.search.sug.SuggestionResult;
import com.obvoto.careasy.R;

import java.util.List;

public class LoactionSuggestionAdapter extends RecyclerView.Adapter {

    private List<SuggestionResult.SuggestionInfo> suggestions;

    public LoactionSuggestionAdapter(List<SuggestionResult.SuggestionInfo> suggestions) {
        this.suggestions = suggestions;
    }

    private AdapterView.OnItemClickListener itemClickListener;

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Returns null for a null or empty list; otherwise the position must be in range.
     */
    public SuggestionResult.SuggestionInfo getItem(int position) {
        if (suggestions != null && !suggestions.isEmpty()) {
            return suggestions.get(position);
        }
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.scheduledbus_suggestion_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        SuggestionResult.SuggestionInfo suggestion = suggestions.get(position);
        // Only the key field is displayed.
        viewHolder.locationNameText.setText(suggestion.key);

        // The tag carries the position that the click handler reads back.
        viewHolder.itemView.setTag(position);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int index = (int) v.getTag();
                // Taps are dropped silently while no listener is registered.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(null, v, index, index);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return suggestions != null ? suggestions.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public TextView locationNameText;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;

            locationNameText = itemView.findViewById(R.id.location_name_tv);
        }
    }

}
