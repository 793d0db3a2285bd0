/*
 * Shows a maintenance history list that can collapse to a single row. With more than one bean,
 * getCount reports 1 while collapsed and the full size while expanded. bindRow uses collapsed and
 * whether the row is the last visible one (getCount minus one) to decide which sections show. Only
 * that last row shows the arrow control and, when expanded, an image grid built by loadAttachments
 * from JSON parsed with cacheKey. Tapping a row's ll_all container flips collapsed through
 * setCollapsed, which calls notifyDataSetChanged so the list asks for its count again and rebinds
 * the rows.
 */
package com.obvoto.careasy.weibao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ImageDetailBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.adapter.ImagePreviewAdapter;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.R;
import com.obvoto.careasy.weibao.bean.WeiBaoFuJianBean;
import com.obvoto.careasy.weibao.bean.WeiBaoHistoryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 维保历史适配器
 *
 */

public class WeiBaoHistoryAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<WeiBaoHistoryBean> beans;
    /**
     * Passed to JsonUtils.fromJson with a list TypeToken to obtain the attachments; only
     * loadAttachments uses it.
     */
    private String cacheKey;
    /**
     * The list starts expanded.
     */
    private boolean collapsed = false;

    public WeiBaoHistoryAdapter(Context context, List<WeiBaoHistoryBean> beans,String cacheKey) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.beans = beans;
        this.cacheKey = cacheKey;
    }

    @Override
    public int getCount() {
        // Collapsing only reduces lists of two or more beans: three beans give 3 rows expanded and
        // 1 collapsed, while a single bean gives 1 row in either state.
        if (beans != null && beans.size() > 1) {
            if (collapsed) {
                return 1;
            } else {
                return beans.size();
            }
        } else if (beans != null) {
            return beans.size();
        }
        // A null list gives zero rows.
        return 0;
    }

    @Override
    public Object getItem(int i) {
        if (beans != null) {
            return beans.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            // Inflating against the parent without attaching lets the row take the parent's layout
            // params while the ListView adds the view itself.
            view = inflater.inflate(R.layout.weibao_yanshou_message_item, viewGroup, false);
            holder.c = (TextView) view.findViewById(R.id.tv_time);
            holder.e = (TextView) view.findViewById(R.id.tv_name);
            holder.g = (TextView) view.findViewById(R.id.tv_note);
            holder.h = (LinearLayout) view.findViewById(R.id.ll_pic_yanshou);
            holder.i = (NoScrollGridView) view.findViewById(R.id.picgridView_yanshou);
            holder.b = (LinearLayout) view.findViewById(R.id.ll_time);
            holder.d = (LinearLayout) view.findViewById(R.id.ll_name);
            holder.f = (LinearLayout) view.findViewById(R.id.ll_note);
            holder.a = (LinearLayout) view.findViewById(R.id.ll_all);
            holder.j = view.findViewById(R.id.divide);
            holder.k = (TextView) view.findViewById(R.id.tv_arrow_state);
            holder.l = (ImageView) view.findViewById(R.id.iv_arrow);
            holder.m = (RelativeLayout) view.findViewById(R.id.rl_arrow);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Binding runs for new and recycled rows alike, so every visibility is set again on each
        // bind.
        bindRow(holder, i);
        return view;
    }

    /**
     * notifyDataSetChanged makes the list call getCount and getView again, so both the number of
     * rows and their visibilities follow the new state.
     */
    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;

        notifyDataSetChanged();
    }

    private void bindRow(final ViewHolder holder, final int i) {
        // Index of the last visible row: 2 for three beans when expanded, 0 when collapsed, so row
        // 0 is then both first and last.
        int count = getCount() - 1;
        final WeiBaoHistoryBean bean = beans.get(i);
        if (!collapsed) {
            holder.k.setText(context.getString(R.string.shouqi));
            holder.l.setImageResource(R.drawable.car_easy_govern_apply_arrow_up_blue);
            // The note section is hidden when the bean has no note.
            if (JsonUtils.isEmpty(bean.getNote())) {
                holder.f.setVisibility(View.GONE);
            } else {
                holder.f.setVisibility(View.VISIBLE);
            }
            holder.j.setVisibility(View.VISIBLE);
            holder.b.setVisibility(View.VISIBLE);
            holder.d.setVisibility(View.VISIBLE);
            // The last row gets the attachments and no divider; other rows hide the attachment
            // section explicitly, because a recycled view may have been the last row before.
            if (i == count) {
                loadAttachments( holder);
                holder.j.setVisibility(View.GONE);
            }else {
                holder.h.setVisibility(View.GONE);
            }
        } else {
            // In the collapsed state everything is hidden first, then the time and name sections
            // are shown again for row 0 only.
            holder.f.setVisibility(View.GONE);
            holder.j.setVisibility(View.GONE);
            holder.b.setVisibility(View.GONE);
            holder.d.setVisibility(View.GONE);
            holder.h.setVisibility(View.GONE);
            holder.k.setText(context.getString(R.string.zhankai));
            holder.l.setImageResource(R.drawable.car_easy_govern_apply_arrow_down_blue);
            if (i == 0) {
                holder.b.setVisibility(View.VISIBLE);
                holder.d.setVisibility(View.VISIBLE);
            } else {
                holder.b.setVisibility(View.GONE);
                holder.d.setVisibility(View.GONE);
            }
        }
        holder.c.setText(StringDisplayUtil.toDisplayText(bean.getDateCreated()));
        holder.e.setText(StringDisplayUtil.toDisplayText(bean.getAddRealName()));
        holder.g.setText(StringDisplayUtil.toDisplayText(bean.getNote()));
        // rl_arrow appears only on the last visible row, so the expand/collapse control shows
        // once.
        if (i == count) {
            holder.m.setVisibility(View.VISIBLE);
        } else {
            holder.m.setVisibility(View.GONE);
        }
        // The click reads collapsed when it happens, not when the row was bound, so every row
        // toggles the current state.
        holder.a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View View) {

                setCollapsed(!collapsed);
            }
        });
    }


    private static class ViewHolder {
        private LinearLayout a;
        private LinearLayout b;
        private TextView c;
        private LinearLayout d;
        private TextView e;
        private LinearLayout f;
        private TextView g;
        private LinearLayout h;
        private NoScrollGridView i;
        private View j;
        private TextView k;
        private ImageView l;
        private RelativeLayout m;
    }

    /**
     * 加载附件
     * @param holder item
     */
    private void loadAttachments(final ViewHolder holder) {
        // The anonymous subclass keeps the generic type List<WeiBaoFuJianBean> so Gson can build
        // typed elements.
        TypeToken<List<WeiBaoFuJianBean>> typeToken = new TypeToken<List<WeiBaoFuJianBean>>() {
        };
        // The JSON is parsed again on every bind of the last row.
        List<WeiBaoFuJianBean> attachments = JsonUtils.fromJson(cacheKey, typeToken);
        //附件
        if (attachments != null && attachments.size() != 0) {
            holder.h.setVisibility(View.VISIBLE);
        } else {
            holder.h.setVisibility(View.GONE);
        }
        if (attachments != null && attachments.size() != 0) {
            List<ImageDetailBean> images = new ArrayList<>();
            // Each attachment's URL becomes one ImageDetailBean, in the same order.
            for (int j = 0; j < attachments.size(); j++) {
                ImageDetailBean bean = new ImageDetailBean();
                bean.setImgUrl(attachments.get(j).getUrl());
                images.add(bean);
            }
            holder.i.setVisibility(View.VISIBLE);
            // A new ImagePreviewAdapter is created on every bind, so the grid always reflects the
            // list just parsed.
            holder.i.setAdapter(new ImagePreviewAdapter(context, images, true));
        } else {
            holder.i.setVisibility(View.GONE);
        }
    }
}
