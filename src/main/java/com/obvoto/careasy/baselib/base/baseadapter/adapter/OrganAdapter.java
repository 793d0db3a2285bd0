/*
 * Supplies rows of organ items to an Android list or spinner, each row showing only the item's
 * name in a marquee text view. The other item fields travel with the item, and callers read them
 * through getOrgan or getItem. Rows are inflated from the system inflater service once and then
 * recycled, with the text view cached in a holder stored as the row's tag. The nested listener
 * interface gives callers a shape for reporting a chosen position.
 */
package com.obvoto.careasy.baselib.base.baseadapter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;

import java.util.List;

public class OrganAdapter extends BaseAdapter {

    private List<OrganItem> organs;
    private LayoutInflater inflater;

    @Override
    public Object getItem(int i) {
        // Returns the same object as getOrgan but typed as Object, as BaseAdapter requires;
        // callers that want the typed item use getOrgan.
        return getOrgan(i);
    }

    public OrganAdapter(Context context, List<OrganItem> items) {
        this.organs = items;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return organs.size();
    }

    public OrganItem getOrgan(int i) {
        return organs.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        OrganViewHolder holder;
        if (convertView == null) {
            // Inflated with attachToRoot false so the adapter view adds the row itself; the holder
            // is created only here, so every recycled row must carry one in its tag.
            convertView = inflater.inflate(R.layout.switch_organ_spiner_item_layout, viewGroup, false);
            holder = new OrganViewHolder();
            holder.textView = (AlwaysMarqueeTextView) convertView.findViewById(R.id.textView);
            convertView.setTag(holder);
        } else {
            holder = (OrganViewHolder) convertView.getTag();
        }
        holder.textView.setText(organs.get(i).getName());
        return convertView;
    }

    private static final class OrganViewHolder {
        private AlwaysMarqueeTextView textView;
    }

    public interface OrganSelectListener {

        public void onItemSelected(int position);
    }

    /**
     * Plain data holder filled through setters; the strings start null and rank starts at zero
     * until set.
     */
    public static final class OrganItem{

        private String name;
        private String code;
        private int rank;
        private String title;
        private String subtitle;
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }
    }

}
