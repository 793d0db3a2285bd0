/*
 * Renders one row per WeiBaoBidBean in a list of bidding factories, reusing inflated rows through
 * a ViewHolder kept as the row's tag. getView reads the bean at the position and fills the name,
 * contact, phone, service count, score and fee. It also picks the radio icon from the bean's
 * chosen flag and wires the detail area to open WeiBaoBidDetailActivity. The hideIcon flag and
 * source string are fixed at construction, apply to every row, and are both forwarded to the
 * detail screen. The list is kept by reference, so the caller's later edits show after
 * notifyDataSetChanged.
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

import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.R;
import com.obvoto.careasy.weibao.activity.WeiBaoBidDetailActivity;
import com.obvoto.careasy.weibao.bean.WeiBaoBidBean;

import java.util.List;

/**
 * 竞标工厂的适配器
 */
public class WeiBaoBidAdapter extends BaseAdapter{

    /**
     * Backing list, shared with the caller rather than copied; getCount and getView always read
     * its current contents.
     */
    private List<WeiBaoBidBean> bids;
    private LayoutInflater inflater;
    private Context context;
    /**
     * When true, the radio image is hidden on every row, and the same flag is passed on to the
     * detail screen.
     */
    private boolean hideIcon;
    /**
     * Not used for display; it is handed unchanged to WeiBaoBidDetailActivity.start when a detail
     * area is clicked.
     */
    private String source;

    public WeiBaoBidAdapter(Context context, List<WeiBaoBidBean> bids, boolean hideIcon, String source) {
        inflater = LayoutInflater.from(context);
        this.bids = bids;
        this.context = context;
        this.hideIcon = hideIcon;
        this.source = source;
    }

    @Override
    public Object getItem(int position) {
        // Delegates to getBid, so an out-of-range position throws just as List.get does.
        return getBid(position);
    }

    @Override
    public int getCount() {
        // There is no null check here, so the list given to the constructor must not be null.
        return bids.size();
    }

    public WeiBaoBidBean getBid(int position) {
        return bids.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        View rowView = convertView;
        // A fresh row is inflated and its child views are looked up once, then cached as the tag;
        // a recycled row reads that holder back instead.
        if (convertView == null) {
            holder = new ViewHolder();
            rowView = inflater.inflate(R.layout.weibao_re_car_easy_weibao_bid_item, null);
            holder.name = rowView.findViewById(R.id.tv_name);
            holder.factoryImage = rowView.findViewById(R.id.iv_factory);
            holder.contact = rowView.findViewById(R.id.tv_contact);
            holder.phone = rowView.findViewById(R.id.tv_phone);
            holder.serviceCount = rowView.findViewById(R.id.tv_service_count);
            holder.fee = rowView.findViewById(R.id.tv_fee);
            holder.score = rowView.findViewById(R.id.tv_score);
            holder.detailLayout = rowView.findViewById(R.id.rl_detail);
            holder.allLayout = rowView.findViewById(R.id.ll_all);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        // Visibility is set on both branches because a recycled row may still carry the state of
        // the row it showed before.
        if (hideIcon) {
            holder.factoryImage.setVisibility(View.GONE);
        } else {
            holder.factoryImage.setVisibility(View.VISIBLE);
        }

        final WeiBaoBidBean bid = bids.get(position);
        holder.name.setText(StringDisplayUtil.nullToEmpty(bid.getRepairOrganName()));

        // For the same recycling reason, the drawable is set on every bind: the selected radio
        // when the bid is chosen, the normal one otherwise.
        if (bid.isChoosed()) {
            holder.factoryImage.setImageResource(R.drawable.car_easy_list_icon_radio_selected);
        } else {
            holder.factoryImage.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
        }
        String contact = "";
        String phone = "";
        String serviceCount = "";
        // Contact, phone and service count start as empty strings and are read only when the
        // nested organ and user objects exist, so a bid without them shows blank fields instead of
        // failing.
        WeiBaoBidBean.OrganBaseDTOBean organBaseDTOBean = bid.getOrganBaseDTO();
        if (organBaseDTOBean != null) {
            serviceCount = organBaseDTOBean.getServiceCount();
            WeiBaoBidBean.OrganBaseDTOBean.UserBaseDTOBean userBaseDTOBean = organBaseDTOBean.getUserBaseDTO();
            if (userBaseDTOBean != null) {
                contact = userBaseDTOBean.getRealName();
                phone = userBaseDTOBean.getPhone();
            }
        }
        holder.contact.setText(StringDisplayUtil.nullToEmpty(contact));
        holder.phone.setText(StringDisplayUtil.nullToEmpty(phone));
        holder.serviceCount.setText(StringDisplayUtil.nullToEmpty(serviceCount));
        holder.score.setText(StringDisplayUtil.nullToEmpty(bid.getScore()));
        // An empty price shows "0" plus the R.string.yuan text and hides ll_all. Otherwise the raw
        // price is shown and ll_all is made visible; for example, price "350" shows "350" followed
        // by that text.
        if (JsonUtils.isEmpty(bid.getPrice())) {
            holder.fee.setText("0" + context.getString(R.string.yuan));
            holder.allLayout.setVisibility(View.GONE);
        } else {
            holder.fee.setText(bid.getPrice() + context.getString(R.string.yuan));
            holder.allLayout.setVisibility(View.VISIBLE);
        }


        // A new listener is attached on each bind, so a click opens the bid bound last rather than
        // the one the recycled row first held.
        holder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeiBaoBidDetailActivity.start(context, bid.getApplyOrderId(), hideIcon, source, bid.getApplyId());
            }
        });
        return rowView;
    }


    /**
     * Child views of one row, found once at inflation so later binds skip findViewById.
     */
    private final class ViewHolder {
        private TextView name;
        private ImageView factoryImage;
        private TextView contact;
        private TextView phone;
        private TextView serviceCount;
        private TextView fee;
        private TextView score;
        private RelativeLayout detailLayout;
        private LinearLayout allLayout;
    }

}
