/*
 * Adapts departments, each with an optional child list, to a two-level expandable list with a
 * check image on every row. Selection lives on the beans themselves. A tap on a check image is
 * decoded from the position in its tag and toggled through DepartmentUtil. The result is then
 * reported through SelectionCallback: first the toggle's boolean, then the selected pair and ids,
 * followed by a redraw. setDepartments swaps in a new list and reports its selection at once.
 */
package com.obvoto.careasy.rent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.gongwu.bean.ChoiceDepartmentBean;
import com.obvoto.careasy.rent.util.DepartmentUtil;
import com.obvoto.careasy.rent.util.SelectionCallback;

import java.util.List;

/**
 * 部门列表适配器 — 使用 {@link DepartmentUtil} 统一全选状态管理
 */

public class DepartmentAdapter extends BaseExpandableListAdapter implements View.OnClickListener {

    private LayoutInflater inflater;
    private List<ChoiceDepartmentBean> departments;
    /**
     * Last value returned by toggleGroup or toggleChild, forwarded to onSelectedFlag.
     */
    private boolean selected = false;
    private SelectionCallback callback;

    public DepartmentAdapter(Context context, List<ChoiceDepartmentBean> departments) {
        inflater = LayoutInflater.from(context);
        this.departments = departments;
    }

    /**
     * Reports the new list's selection immediately; the caller must still call
     * notifyDataSetChanged to redraw.
     */
    public void setDepartments(List<ChoiceDepartmentBean> departments) {
        this.departments = departments;
        pushSelection();
    }

    public void setCallback(SelectionCallback callback) {
        this.callback = callback;
    }

    /**
     * Reports only when a callback is set and getSelectedPair returns non-null. Its first two
     * entries go to onPairSelected as name and id, then the ids go to onIdsSelected. When the pair
     * is null neither call is made, so the listener keeps its earlier ids.
     */
    private void pushSelection() {
        String[] pair = DepartmentUtil.getSelectedPair(departments);
        List<String> ids = DepartmentUtil.getSelectedIds(departments);
        if (callback != null && pair != null) {
            callback.onPairSelected(pair[0], pair[1]);
            callback.onIdsSelected(ids);
        }
    }

    @Override
    public int getGroupCount() {
        return departments != null ? departments.size() : 0;
    }

    /**
     * A null child list counts as zero children, so getChild is never asked for that group.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return departments.get(groupPosition).getChildList() != null ?
                departments.get(groupPosition).getChildList().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return departments.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return departments.get(groupPosition).getChildList().get(childPosition);
    }

    /**
     * Ids are positions, which shift when the list changes, so hasStableIds returns false.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    class GroupViewHolder {
        private ImageView checkBox;
        private TextView nameView;
        private ImageView arrowView;
        private TextView initialView;
    }

    /**
     * Recycles rows through the holder kept in the view tag. The check image tag and listener are
     * reset on every bind, because a recycled row may now show a different group.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        if (convertView == null) {
            groupViewHolder = new GroupViewHolder();
            convertView = inflater.inflate(R.layout.driverstatus_first_item, null);
            groupViewHolder.checkBox = convertView.findViewById(R.id.iv_first_isselect);
            groupViewHolder.initialView = convertView.findViewById(R.id.lastName);
            groupViewHolder.nameView = convertView.findViewById(R.id.tv_first_name);
            groupViewHolder.arrowView = convertView.findViewById(R.id.iv_arrow);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        try {
            ChoiceDepartmentBean group = departments.get(groupPosition);
            if (group != null) {
                groupViewHolder.nameView.setText(StringDisplayUtil.nullToEmpty(group.getDeptName()));
                String text = group.getDeptName();
                // The initial is the first character of a non-empty name. It is cleared for an
                // empty name.
                if (!JsonUtils.isEmpty(text)) {
                    text = text.substring(0, 1);
                    groupViewHolder.initialView.setText(StringDisplayUtil.nullToEmpty(text));
                } else {
                    groupViewHolder.initialView.setText("");
                }

                // 统一方式设置选中图标
                DepartmentUtil.setGroupCheckIcon(
                        departments.get(groupPosition).isGroupSelected(), groupViewHolder.checkBox);

                groupViewHolder.checkBox.setTag(groupPosition);
                groupViewHolder.checkBox.setOnClickListener(this);

                // The arrow follows the expanded state and is hidden for groups without children.
                if (isExpanded) {
                    groupViewHolder.arrowView.setBackgroundResource(R.drawable.car_easy_govern_apply_arrow_up);
                } else {
                    groupViewHolder.arrowView.setBackgroundResource(R.drawable.car_easy_govern_apply_arrow_down);
                }

                List<ChoiceDepartmentBean.ChildListBean> childList = group.getChildList();
                if (childList != null && childList.size() > 0) {
                    groupViewHolder.arrowView.setVisibility(View.VISIBLE);
                } else {
                    groupViewHolder.arrowView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    class ChildViewHolder {
        private ImageView checkBox;
        private TextView nameView;
    }

    /**
     * The child check image is tagged "group,child", e.g. "2,5" for the sixth child of the third
     * group, so one listener can locate the bean.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            childViewHolder = new ChildViewHolder();
            convertView = inflater.inflate(R.layout.driverstatus_second_item, null);
            childViewHolder.checkBox = convertView.findViewById(R.id.iv_second_isselect);
            childViewHolder.nameView = convertView.findViewById(R.id.tv_second_name);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        bindChild(childViewHolder, groupPosition, childPosition);

        List<ChoiceDepartmentBean.ChildListBean> childList = departments.get(groupPosition).getChildList();
        if (childList != null && childList.size() > 0) {
            // 统一方式设置选中图标
            DepartmentUtil.setChildCheckIcon(
                    departments.get(groupPosition).getChildList().get(childPosition).isChildSelected(),
                    childViewHolder.checkBox);
            childViewHolder.checkBox.setTag(groupPosition + "," + childPosition);
            childViewHolder.checkBox.setOnClickListener(this);
        }
        return convertView;
    }

    private void bindChild(ChildViewHolder childViewHolder, int groupPosition, int childPosition) {
        ChoiceDepartmentBean.ChildListBean childListBean = departments.get(groupPosition).getChildList().get(childPosition);
        if (childListBean != null) {
            childViewHolder.nameView.setText(StringDisplayUtil.nullToEmpty(childListBean.getDeptName()));
        }
    }

    /**
     * Child rows take no list clicks; selection happens only through the check images.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    private void pushSelectedFlag() {
        if (callback != null) callback.onSelectedFlag(selected);
    }

    /**
     * One listener serves both kinds of check image, so it dispatches by view id.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_first_isselect) {
            onGroupChecked(v);
        } else if (viewId == R.id.iv_second_isselect) {
            onChildChecked(v);
        }
    }

    /**
     * A tag without a comma is ignored. For "2,5", group 2 and child 5 are toggled, then the flag,
     * the selection and the redraw follow in that order.
     */
    private void onChildChecked(View v) {
        String tag = String.valueOf(v.getTag());
        if (tag.contains(",")) {
            String[] arr = tag.split(",");
            int groupPosition = Integer.parseInt(arr[0]);
            int childPosition = Integer.parseInt(arr[1]);
            selected = DepartmentUtil.toggleChild(departments, groupPosition, childPosition);
            pushSelectedFlag();
            pushSelection();
            notifyDataSetChanged();
        }
    }

    /**
     * The tag is the Integer stored by getGroupView, read back through its text form: 3 becomes
     * "3", then 3.
     */
    private void onGroupChecked(View v) {
        int groupPosition = Integer.parseInt(String.valueOf(v.getTag()));
        selected = DepartmentUtil.toggleGroup(departments, groupPosition);
        pushSelectedFlag();
        pushSelection();
        notifyDataSetChanged();
    }

}
