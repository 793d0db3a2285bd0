/*
 * Shows companies as the groups of an expandable list, with their branches as children.
 * setCompanies replaces and addCompanies appends to the adapter's own list; group rows get a name,
 * area, initial, call button and arrow checkbox, and child rows get a branch name, distance and
 * call button. Toggling the arrow, directly or by tapping the company name, calls the abstract
 * onItemSelected or onItemDeselected with the group position, leaving the subclass to act on the
 * change.
 */
package com.obvoto.careasy.personaltravel.personapply.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.R;
import com.obvoto.careasy.personaltravel.personapply.bean.CompanyPlatBean;

import java.util.ArrayList;
import java.util.List;

public abstract class SelfDriverSelectCompanyAdapter extends BaseExpandableListAdapter {

    /**
     * Never null: it is created in the constructor and only changed in place, so elements are
     * copied in and later edits to a caller's list do not show.
     */
    private List<CompanyPlatBean> companies;
    private Context context;

    public SelfDriverSelectCompanyAdapter(Context context) {
        companies = new ArrayList<>();
        this.context = context;
    }

    /**
     * A null list is ignored and the old data is kept; neither setter notifies the list view, so
     * the caller must call notifyDataSetChanged afterwards.
     */
    public void setCompanies(List<CompanyPlatBean> list) {
        if (list != null) {
            companies.clear();
            companies.addAll(list);
        }
    }

    public void addCompanies(List<CompanyPlatBean> list) {
        if (list != null) {
            // Appends without removing duplicates.
            companies.addAll(list);
        }
    }

    @Override
    public int getGroupCount() {
        if (companies == null || companies.size() == 0) {
            return 0;
        }
        return companies.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null group or a null branch list counts as no children; a position past the end still
        // throws.
        if (companies != null
                && companies.get(groupPosition) != null
                && companies.get(groupPosition).getCarPlatBeans() != null
                ) {
            return companies.get(groupPosition).getCarPlatBeans().size();
        } else {
            return 0;
        }

    }

    @Override
    public Object getGroup(int groupPosition) {
        return companies.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns null in the same null cases that getChildrenCount treats as empty.
        if (companies.get(groupPosition) != null
                && companies.get(groupPosition).getCarPlatBeans() != null
                )
        return companies.get(groupPosition).getCarPlatBeans().get(childPosition);
        else
            return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {

        GroupViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.personal_travel_select_company_item_parent,null,false);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        // Unlike getChildrenCount, this assumes a non-null group entry.
        CompanyPlatBean bean = ((CompanyPlatBean)getGroup(groupPosition));

        // Only entries flagged this way show the title section that holds the area text.
        boolean mIsTopParent = bean.isShowTopParent();
        holder.parentTitleLayout.setVisibility(mIsTopParent ? View.VISIBLE:View.GONE);

        holder.companyNameText.setText(StringDisplayUtil.nullToEmpty(bean.getCompanyName()));
        holder.headerText.setText(StringDisplayUtil.nullToEmpty(bean.getArea()));

        // The avatar letter is the first character of the company name; an empty name clears the
        // text of a reused view.
        if(null != bean.getCompanyName() && bean.getCompanyName().length()>0){
            holder.lastNameText.setText(bean.getCompanyName().substring(0,1));
        } else {
            holder.lastNameText.setText("");
        }

        // The phone number rides on the view's tag, so a recycled icon dials the number of the
        // group it now shows; a null tag dials an empty string, and any exception is swallowed.
        holder.callPhoneIcon.setTag(bean.getPhone());
        holder.callPhoneIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    if(null== view.getTag())
                        CommonUtils.callPhone("",context);
                    else
                        CommonUtils.callPhone((String) view.getTag(),context);
                }catch (Exception e){

                }
            }
        });

        // Tapping the name sets the arrow to the opposite of isExpanded as captured at bind time,
        // which fires the arrow's listener below.
        holder.companyNameText.setTag(holder.arrowCheckBox);
        holder.companyNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((CheckBox)view.getTag()).setChecked(!isExpanded);
            }
        });

        // The old listener is removed first so that setting the checked state of a recycled view
        // does not report a selection change caused only by binding.
        holder.arrowCheckBox.setOnCheckedChangeListener(null);
        holder.arrowCheckBox.setChecked(isExpanded);
        // The group position goes on the tag and is unboxed in the listener, so the callback gets
        // the position this view was last bound to.
        holder.arrowCheckBox.setTag(groupPosition);
        holder.arrowCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                int position = (int)compoundButton.getTag();
                if (b) {
                    onItemSelected(position);
                } else {
                    onItemDeselected(position);
                }
            }


        });


        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ChildViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.personal_travel_select_company_item_child,null,false);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        // Unlike getChild, this assumes a non-null group and branch list; a null branch returns
        // the row without updating its text.
        CompanyPlatBean.CarPlatBean bean = ((CompanyPlatBean)getGroup(groupPosition)).getCarPlatBeans().get(childPosition);

        if (bean == null) {
            return convertView;
        }

        holder.branchNameText.setText(StringDisplayUtil.nullToEmpty(bean.getBranchName()));
        holder.distanceText.setText(StringDisplayUtil.nullToEmpty(bean.getDistance() + ""));

        // Uses the same tag-based dialling as the group call button, with the branch's link phone.
        holder.callPhoneIcon.setTag(bean.getLinkPhone());
        holder.callPhoneIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    if(null== view.getTag())
                        CommonUtils.callPhone("",context);
                    else
                        CommonUtils.callPhone((String) view.getTag(),context);
                }catch (Exception e){

                }
            }
        });


        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches a group row's views; getGroupView keeps it as the row's tag.
     */
    public static class GroupViewHolder {

        TextView headerText, lastNameText, companyNameText;
        LinearLayout parentTitleLayout;
        CheckBox arrowCheckBox;
        ImageView callPhoneIcon;

        GroupViewHolder(View view){
            headerText = (TextView) view.findViewById(R.id.header);
            parentTitleLayout=(LinearLayout)view.findViewById(R.id.mParentTitleLL);
            lastNameText = (TextView) view.findViewById(R.id.lastName);
            companyNameText = (TextView)view.findViewById(R.id.companyNameTv);
            callPhoneIcon = (ImageView)view.findViewById(R.id.mCallPhoneIv);
            arrowCheckBox = (CheckBox)view.findViewById(R.id.mArrowCheckBox);

        }

    }

    public static class ChildViewHolder {
        TextView branchNameText, distanceText;
        ImageView callPhoneIcon;

        ChildViewHolder(final View view) {
            branchNameText = (TextView)view.findViewById(R.id.mCarPlatNameTv);
            callPhoneIcon = (ImageView)view.findViewById(R.id.mCallPhoneIv);
            distanceText = (TextView)view.findViewById(R.id.mDistanceTv);
        }

    }

    /**
     * Called from the arrow's listener with the group position: checking the arrow calls
     * onItemSelected and unchecking it calls onItemDeselected.
     */
    public abstract void onItemSelected(int position);
    public abstract void onItemDeselected(int position);
}
