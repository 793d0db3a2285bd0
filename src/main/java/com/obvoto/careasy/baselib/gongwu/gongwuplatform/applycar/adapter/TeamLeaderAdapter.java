/*
 * Lists people for choosing a team leader. Each row shows a checkbox icon taken from the person's
 * isSelectTeamLeading flag, the first character of the name, the full name, the department and the
 * phone number. Every row's item layout uses one click listener supplied by the caller and is
 * tagged with its position, so the listener can find the person; the adapter itself never changes
 * the selection flag.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UseCarPersonBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;

import java.util.List;

//选择带队领导列表适配器
public class TeamLeaderAdapter extends BaseAdapter {
    private Context context;
    private List<UseCarPersonBean> persons;
    private View.OnClickListener clickListener;

    /**
     * The list and listener are kept by reference; the caller toggles selection on the beans and
     * refreshes the adapter.
     */
    public TeamLeaderAdapter(Context context, List<UseCarPersonBean> persons, View.OnClickListener clickListener) {
        this.context = context;
        this.persons = persons;
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        return persons.size();
    }

    @Override
    public Object getItem(int position) {
        return persons.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TeamLeaderHolder holder = null;
        if (view == null){
            holder = new TeamLeaderHolder();
            // Inflating with a null parent means the root's layout params from the XML are not
            // applied.
            view = LayoutInflater.from(context).inflate(R.layout.car_easy_choose_team_leading_item, null);
            holder.selectIcon = view.findViewById(R.id.iv_select);//是否选中
            holder.headText = view.findViewById(R.id.text_head);
            holder.nameText = view.findViewById(R.id.tv_name);
            holder.deptText = view.findViewById(R.id.tv_dept_name);
            holder.phoneText = view.findViewById(R.id.tv_phone);
            holder.itemLayout = view.findViewById(R.id.ll_item);
            view.setTag(holder);
        }else {
            holder = (TeamLeaderHolder) view.getTag();
        }
        // Binding runs for both new and recycled rows, so every field is set again on each call.
        bindItem(holder, i);
        return view;
    }

    private void bindItem(TeamLeaderHolder holder, int position){
        UseCarPersonBean personBean = persons.get(position);
        // A null entry skips binding, so a recycled row keeps whatever it showed last.
        if (personBean != null){
            //judge select state,and change icon;
            int iconId = R.drawable.car_easy_checkbox_nor;
            // The check mark is set as the view's background, not as its image source.
            if (personBean.isSelectTeamLeading()){
                iconId = R.drawable.car_easy_checkbox_select;
            }
            holder.selectIcon.setBackgroundResource(iconId);
            String name = personBean.getUserRealName();
            if (!JsonUtils.isEmpty(name)){
                // The head shows the first character of the name, so "Abc" gives "A". An empty
                // name clears both texts so a recycled row shows no old name.
                holder.headText.setText(name.substring(0, 1));
                holder.nameText.setText(name);
            }else {
                holder.headText.setText("");
                holder.nameText.setText("");
            }
            holder.deptText.setText(StringDisplayUtil.nullToEmpty(personBean.getDeptName()));
            holder.phoneText.setText(StringDisplayUtil.nullToEmpty(personBean.getUserPhone()));
            // The listener and the position tag are set again on each bind because the view may be
            // recycled from another position. The listener reads this tag to know which person was
            // clicked.
            holder.itemLayout.setOnClickListener(clickListener);
            holder.itemLayout.setTag(position);
        }
    }

    /**
     * Static, so the holder keeps no reference to the adapter. It caches the row's views between
     * binds.
     */
    private static class TeamLeaderHolder{
        LinearLayout itemLayout;
        private ImageView selectIcon;//是否选中的图标
        private TextView headText;//头像
        private TextView nameText;//姓名
        private TextView deptText;//部门
        private TextView phoneText;//电话号码
    }
}
