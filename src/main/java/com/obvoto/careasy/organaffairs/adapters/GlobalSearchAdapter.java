/*
 * Feeds a ListView with global search results. getView inflates a row or reuses one, keeps the
 * row's views in a holder stored as the row tag, and hands the holder to bindItem. bindItem takes
 * the highlight fragments out of the title's em tags, strips the tags and recolors every
 * occurrence of those fragments. It then fills the source line, loads or hides the cover, and
 * sends taps to OrganJumpRouter with the item's application id, page sign, params and type. The
 * list given to the constructor is read on every call, not copied.
 */
package com.obvoto.careasy.organaffairs.adapters;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obvoto.careasy.organaffairs.R;
import com.obvoto.careasy.organaffairs.beans.GlobalSearchBean;
import com.obvoto.careasy.organaffairs.utils.OrganJumpRouter;
import com.obvoto.careasy.organaffairs.utils.OrganSettingsUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GlobalSearchAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, read the highlight color and route taps.
     */
    private Context context;

    /**
     * May be null; getCount then reports 0 and getItem returns null.
     */
    private List<GlobalSearchBean.ContentBean> contentList;

    public GlobalSearchAdapter(Context context, List<GlobalSearchBean.ContentBean> contentList) {
        this.context = context;
        this.contentList = contentList;
    }

    @Override
    public int getCount() {
        if (contentList != null) {
            return contentList.size();
        } else {
            return 0;
        }
   }

    @Override
    public Object getItem(int position) {
        if (contentList != null) {
            return contentList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // The position itself is the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final GlobalSearchViewHolder holder;

        // A null convertView means there is no row to recycle. The row is inflated and its views
        // are looked up once, then kept in the holder tag so reused rows skip findViewById.
        if (convertView == null) {
            holder = new GlobalSearchViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.organaffairs_global_search_item, parent, false);

            holder.itemLayout = convertView.findViewById(R.id.layout_item);
            holder.cardView = convertView.findViewById(R.id.card_view_search);
            holder.newsImage = convertView.findViewById(R.id.img_news_title);
            holder.titleView = convertView.findViewById(R.id.tv_news_title);
            holder.sourceView = convertView.findViewById(R.id.tv_news);

            convertView.setTag(holder);
        } else {
            holder = (GlobalSearchViewHolder) convertView.getTag();
        }

        bindItem(holder, position);

        return convertView;
    }

    /**
     * Every view in the row is set for the item at position: title, source, cover visibility and
     * tap listener. This keeps a recycled row from showing parts of its previous item.
     */
    private void bindItem(GlobalSearchViewHolder holder, final int position) {

        if (contentList == null || contentList.size() == 0) {
            return;
        }

        final GlobalSearchBean.ContentBean item = contentList.get(position);

        // Collects the text inside each highlight tag, in title order; duplicates are kept.
        List<String> highligh = new ArrayList<>();
        String title = item.getTitle();
        title = OrganSettingsUtils.valueOrDash(title);
        // The non-greedy (.*?) stops each match at the nearest </em>, so two tagged words give two
        // fragments rather than one that spans both.
        Pattern pattern  = Pattern.compile("(<em class='f-luo-search-highlight'>)(.*?)(</em>)");
        Matcher matcher  = pattern.matcher(title);
        while (matcher.find()){
            highligh.add(matcher.group(2));
        }
        // Tags are stripped only after matching. For "a <em
        // class='f-luo-search-highlight'>bus</em> stop" the fragments are ["bus"] and the shown
        // title is "a bus stop". Every "</em>" is removed, including any without that class.
        title = title.replace("<em class='f-luo-search-highlight'>","").replace("</em>","");

        // With no fragments the stripped title is shown as plain text and no spans are built.
        if (highligh.size() > 0) {
            holder.titleView.setText(highlightKeywords(title, highligh));
        } else {
            holder.titleView.setText(title);
        }

        // String concatenation turns null parts into "null" and always yields a non-null string,
        // so with both values missing valueOrDash receives "null-null", not null.
        String source = OrganSettingsUtils.valueOrDash(item.getApplicationName() + "-" + item.getType());
        holder.sourceView.setText(source);

        String previewImg = item.getPreviewImg();
        loadCoverImage(previewImg, holder);

        // The listener is replaced on each bind, so a recycled row routes to the item it shows
        // now.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                OrganJumpRouter.routeJump(context,  item.getApplicationId(), item.getAppPageSign(),
                        item.getParams(), item.getType());

            }
        });

    }

    private void loadCoverImage(String imageUrl, GlobalSearchViewHolder holder) {
        // Both branches set the card's visibility, because a recycled row may still carry the
        // previous item's state. A null or empty URL hides the whole card.
        if (!TextUtils.isEmpty(imageUrl)) {
            holder.cardView.setVisibility(View.VISIBLE);
            // The memory cache is skipped and the disk cache keeps the transformed result; the
            // same drawable shows while loading and on failure.
            Glide.with(holder.newsImage.getContext())
                    .load(imageUrl)
                    .placeholder(R.drawable.organaffairs_global_search)
                    .error(R.drawable.organaffairs_global_search)
                    .centerCrop()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(holder.newsImage);

        } else {
            holder.cardView.setVisibility(View.GONE);
        }
    }

    /**
     * Scans content at every index for each keyword and colors every match, case-sensitively. For
     * "bus to bus" with ["bus"], spans cover 0–3 and 7–10 even if only one was tagged. Duplicate
     * keywords add repeated spans. Empty content returns "".
     */
    private CharSequence highlightKeywords(String content, List<String> keywords) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }

        //将content转成SpannableStringBuilder类型
        SpannableStringBuilder builder = new SpannableStringBuilder(content);

        for (String key: keywords) {
            for (int i = 0; i < content.length(); i++) {
                // regionMatches returns false when the keyword would run past the end, so no span
                // goes beyond content.
                if (content.regionMatches(false, i, key, 0, key.length())) {
                    //创建颜色的span对象
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.organaffairs_1677FF));
                    // The builder is not edited after this, so the inclusive flags only matter if
                    // the text is changed later.
                    builder.setSpan(colorSpan, i, i + key.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
            }
        }

        return builder;
    }

    /**
     * Holds one inflated row's views. getView stores it in the row tag and bindItem reads it back.
     */
    private static class GlobalSearchViewHolder {
        private LinearLayout itemLayout;
        private CardView cardView;
        private ImageView newsImage;
        private TextView titleView;
        private TextView sourceView;
    }
}
