/*
 * Shows the user's friends as rows in a sticky-header list and opens a chat with the friend whose
 * row is tapped. Each row shows the real name and its first character. Rows are grouped under
 * headers that show the name's pinyin in upper case. The list is read in place by getView,
 * getHeaderView and getHeaderId. getHeaderId scans the whole list on every call to work out which
 * header a row belongs to.
 */
package com.obvoto.careasy.baselib.base.mymessage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.chatui.ChatManager;
import com.obvoto.careasy.baselib.base.mymessage.bean.MessageMyFriendsBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.stickylistview.StickyHeaderAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageFriendsAdapter extends BaseAdapter implements StickyHeaderAdapter{
    private Context context;
    /**
     * Held by reference, so changes the caller makes to this list appear after
     * notifyDataSetChanged; every position passed in must be valid for it.
     */
    private List<MessageMyFriendsBean>messages;
    public MessageFriendsAdapter(Context context,List<MessageMyFriendsBean>messages){
        this.context=context;
        this.messages=messages;
    }
    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MessageMyFriendsBean friend=messages.get(position);//为当前子项加载布局
        // A new row is inflated on each call and convertView is ignored, so no text or listener
        // from a previously shown row carries over.
        View friendsView=View.inflate(context, R.layout.car_easy_my_friends_item,null);
        LinearLayout detailLayout=(LinearLayout)friendsView.findViewById(R.id.ll_detail);
        TextView tvName=(TextView)friendsView.findViewById(R.id.tv_name);
        TextView firstName=(TextView)friendsView.findViewById(R.id.tv_name_first);
        tvName.setText(StringDisplayUtil.nullToEmpty(friend.getRealName()));
        // Checking for emptiness before substring(0, 1) keeps a null or empty name from throwing;
        // for example, "Li Lei" puts "L" in the first-letter view, and a missing name leaves that
        // view blank.
        if (!JsonUtils.isEmpty(friend.getRealName())) {
            firstName.setText(friend.getRealName().substring(0, 1));
        }else{
            firstName.setText("");
        }

        detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            //点击某一个好友跳转到聊天界面
                if(!JsonUtils.isEmpty(friend.getImUserId())) {
                   // A chat is started only when the IM user id is non-empty; 1 and the real name
                   // are passed to startChat unchanged.
                   ChatManager.getInstance().startChat(context, friend.getImUserId(), 1, friend.getRealName());
                }else{
                    // Without an IM user id, the tap only shows a toast.
                    CommonUtils.showToast(context,context.getString(R.string.message_imuserid_null_msg));
                }
            }
        });
        return friendsView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        CityViewHolder holder;
        if (convertView == null) {
            holder = new CityViewHolder();
            // Unlike getView, header views are recycled, and the holder kept in the view's tag
            // saves a second findViewById.
            convertView = LayoutInflater.from(context).inflate(R.layout.car_easy_rent_city_item_adapter, parent, false);
            holder.cityText = (TextView) convertView.findViewById(R.id.city);
            convertView.setTag(holder);
        } else {
            holder = (CityViewHolder) convertView.getTag();
        }
        //拼音转大写
        String city = messages.get(position).getNamePinYin();
        // Only a non-empty pinyin is upper-cased; a null value is passed to setText as it is.
        if (!JsonUtils.isEmpty(city)) {
            city = city.toUpperCase();
        }
        holder.cityText.setText(city);

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // The map collects the distinct pinyin values of the whole list, and the id is this row's
        // index among them in the HashMap's key order. Rows with equal pinyin therefore get the
        // same id and share one header.
        Map<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < messages.size(); i++) {
            map.put(messages.get(i).getNamePinYin(), messages.get(i).getNamePinYin());
        }
        List<String>spinner=new ArrayList<>();
        for (String value : map.keySet()) {
            spinner.add(map.get(value));
        }
        // A null or empty pinyin never matches in this loop and falls through to 0, the same id
        // given to the first value in key order.
        for (int i = 0; i < spinner.size(); i++) {
            if (!JsonUtils.isEmpty(messages.get(position).getNamePinYin())){
                if (messages.get(position).getNamePinYin().equals(spinner.get(i))) {
                    return i;
                }
            }
        }
        return 0;
    }


    /**
     * Caches the header's city TextView so that a recycled header view only needs setText.
     */
    static final class CityViewHolder {
        TextView cityText;

    }
}
