/*
 * Binds MessageMyFriendsBean rows to a sticky-header list. Each row shows the real name, its first
 * character and a check icon whose image follows the bean's chosen state. Rows with the same
 * pinyin value share a header: getHeaderId gives equal values equal ids, and getHeaderView shows
 * the value upper-cased. The friends list is read by reference and never changed here.
 */
package com.obvoto.careasy.baselib.base.mymessage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.mymessage.bean.MessageMyFriendsBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.stickylistview.StickyHeaderAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MyFriendsAdapter extends BaseAdapter implements StickyHeaderAdapter {
    private Context context;
    private List<MessageMyFriendsBean> friends;

    public MyFriendsAdapter(Context context, List<MessageMyFriendsBean> friends) {
        this.context = context;
        this.friends = friends;
    }

    @Override
    public int getCount() {
        return friends.size();
    }

    @Override
    public Object getItem(int position) {
        return friends.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Every call inflates a new row and ignores the recycled view passed in, so no state from
        // another row can carry over.
        MessageMyFriendsBean friendItem = friends.get(position);
        view = View.inflate(context, R.layout.car_easy_my_friends_item, null);
        LinearLayout llDetail = (LinearLayout) view.findViewById(R.id.ll_detail);
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        TextView tvNameFirst = (TextView) view.findViewById(R.id.tv_name_first);
        ImageView ivCheck = (ImageView) view.findViewById(R.id.iv_check);
        tvName.setText(StringDisplayUtil.nullToEmpty(friendItem.getRealName()));
        // The badge holds the first character of the name; an empty name leaves it blank.
        if (!JsonUtils.isEmpty(friendItem.getRealName())) {
            tvNameFirst.setText(friendItem.getRealName().substring(0, 1));
        } else {
            tvNameFirst.setText("");
        }
        // The check icon is shown in every row; only its image changes with the chosen state.
        ivCheck.setVisibility(View.VISIBLE);//勾选框
        if (friends.get(position).isChoosed()) {
            ivCheck.setImageResource(R.drawable.choose_checkbox_selected);
        } else {
            ivCheck.setImageResource(R.drawable.choose_checkbox);
        }
        return view;
    }

    /**
     * 与ListView的headView有关的方法
     */
    @Override
    public View getHeaderView(int position, View view, ViewGroup viewGroup) {
        CityViewHolder holder = null;
        if (view == null) {
            holder = new CityViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.car_easy_rent_city_item_adapter, viewGroup, false);
            holder.cityText = (TextView) view.findViewById(R.id.city);
            view.setTag(holder);
        } else {
            holder = (CityViewHolder) view.getTag();
        }
        // The header text is the pinyin upper-cased; an empty value is passed through unchanged.
        String city = friends.get(position).getNamePinYin();
        if (!JsonUtils.isEmpty(city)) {
            city = city.toUpperCase();
        }
        holder.cityText.setText(city);
        return view;
    }

    @Override
    public long getHeaderId(int position) {
        int type = 0;
        Map<String, String> map = new HashMap<String, String>();
        for (int y = 0; y < friends.size(); y++) {
            map.put(friends.get(y).getNamePinYin(), friends.get(y).getNamePinYin());
        }
        List<String> list = new ArrayList<String>();
        Iterator<String> it = map.keySet().iterator();
        while (it.hasNext()) {
            list.add(map.get(it.next()));
        }
        for (int y = 0; y < list.size(); y++) {
            if (!JsonUtils.isEmpty(friends.get(position).getNamePinYin())) {
                if (friends.get(position).getNamePinYin().equals(list.get(y))) {
                    type = y;
                    break;
                }
            }
        }
        return type;
    }


    /**
     * Keeps the header's text view in the view tag so a reused header skips findViewById.
     */
    final static class CityViewHolder {
        TextView cityText;
    }
}
