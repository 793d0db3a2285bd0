/*
 * Lists passengers to choose from, showing each person's avatar or initial, name, phone, duty or
 * department, and icons for outside staff, team leader and primary contact. Each row's delete icon
 * opens a confirm dialog that sends a delete request and, on success, posts EventBus events.
 * getFilter searches the copy kept in originalList by name, phone or duty. It writes the matches
 * back into userList, the same list the caller passed in, and then posts a finish event.
 * originalList is filled by setData or by the filter's construction, whichever ran last.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ChooseUserFilterFinishEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.DeleteUserEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UseCarPersonBean;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.view.CircleTransform;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：选择乘车人
 */
public class UseCarPersonAdapter extends BaseAdapter {

    /**
     * The caller's list, shown directly. Filtering clears and refills it in place rather than
     * replacing it.
     */
    private List<UseCarPersonBean> userList;
    /**
     * The delete dialog opened last, kept so dismissDialog can close it. Each delete tap
     * overwrites it.
     */
    private Dialog dialog;
    /**
     * Full list that filtering searches. Both setData and the filter constructor write it, so the
     * later of the two decides what is searched.
     */
    private List<UseCarPersonBean> originalList;

    private Context context;
    private UseCarPersonFilter filter;

    public UseCarPersonAdapter(Context context, List<UseCarPersonBean> userList) {
        this.context = context;
        this.userList = userList;
    }

    @Override
    public int getCount() {
        return userList.size();
    }

    @Override
    public Object getItem(int position) {
        return userList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final UseCarPersonViewHolder holder;

        // Child views are found once per inflated row and reached later through the holder in the
        // tag.
        if (convertView == null) {
            holder = new UseCarPersonViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(com.obvoto.careasy.baselib.R.layout.car_easy_use_car_person_adapter, parent, false);
            holder.allInfoLayout = convertView.findViewById(com.obvoto.careasy.baselib.R.id.all_info);
            holder.checkIcon = convertView.findViewById(com.obvoto.careasy.baselib.R.id.iv_check);
            holder.headImage = convertView.findViewById(com.obvoto.careasy.baselib.R.id.image_head);
            holder.headText = convertView.findViewById(com.obvoto.careasy.baselib.R.id.text_head);
            holder.nameText = convertView.findViewById(com.obvoto.careasy.baselib.R.id.name);
            holder.positionText = convertView.findViewById(com.obvoto.careasy.baselib.R.id.job_position);
            holder.phoneText = convertView.findViewById(com.obvoto.careasy.baselib.R.id.phone);
            holder.deleteIcon = convertView.findViewById(com.obvoto.careasy.baselib.R.id.delete);
            holder.flagIcon = convertView.findViewById(com.obvoto.careasy.baselib.R.id.iv_flag);
            holder.leaderIcon = convertView.findViewById(com.obvoto.careasy.baselib.R.id.iv_leader);
            holder.contactIcon = convertView.findViewById(com.obvoto.careasy.baselib.R.id.iv_contact);
            convertView.setTag(holder);
        } else {
            holder = (UseCarPersonViewHolder) convertView.getTag();
        }

        UseCarPersonBean person = userList.get(position);
        // An ownType of INSIDE hides the flag and shows the department. Any other or missing type
        // shows the flag and the duty instead.
        String ownType = person.getOwnType();//INSIDE内部人员
        String job = "";
        if (!TextUtils.isEmpty(ownType) && !TextUtils.equals("null", ownType)) {
            if (TextUtils.equals("INSIDE", ownType)) {
                holder.flagIcon.setVisibility(View.GONE);
                job = person.getDeptName();
            } else {
                holder.flagIcon.setVisibility(View.VISIBLE);
                job = person.getUserDuty();
            }
        } else {
            holder.flagIcon.setVisibility(View.VISIBLE);
            job = person.getUserDuty();
        }
        // A missing job, or one holding the text "null", shows as blank.
        if (TextUtils.isEmpty(job) || TextUtils.equals("null", job)) {
            job = "";
        }
        if (person.isSelectTeamLeading()) {
            holder.leaderIcon.setVisibility(View.VISIBLE);
        } else {
            holder.leaderIcon.setVisibility(View.GONE);
        }
        if (person.isPrimaryContact()) {
            holder.contactIcon.setVisibility(View.VISIBLE);
        } else {
            holder.contactIcon.setVisibility(View.GONE);
        }
        holder.positionText.setText(job);
        // The check icon follows the bean's selected flag and is set again on each bind because
        // rows are recycled.
        if (person.isSelected()) {
            holder.checkIcon.setImageResource(com.obvoto.careasy.baselib.R.drawable.choose_checkbox_selected);
        } else {
            holder.checkIcon.setImageResource(com.obvoto.careasy.baselib.R.drawable.car_easy_list_icon_radio_normal);
        }
        // When there is no image URL (empty or "null"), the first character of the real name
        // stands in for the avatar; an empty name leaves it blank.
        if (TextUtils.isEmpty(person.getImage()) || "null".equals(person.getImage())) {
            if (!TextUtils.isEmpty(person.getUserRealName())) {
                holder.headText.setText(person.getUserRealName().substring(0, 1));
            } else {
                holder.headText.setText("");
            }
            holder.headText.setVisibility(View.VISIBLE);
            holder.headImage.setVisibility(View.GONE);
        } else {
            // A placeholder shows while loading and on error.
            Glide.with(context).load(person.getImage())
                    .placeholder(com.obvoto.careasy.baselib.R.drawable.car_easy_accountname1)
                    .error(com.obvoto.careasy.baselib.R.drawable.car_easy_accountname1)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .transform(new CircleTransform(context))
                    .into(holder.headImage);
            // The image and initial views swap visibility on each bind, so a recycled row shows
            // only one of them.
            holder.headText.setVisibility(View.GONE);
            holder.headImage.setVisibility(View.VISIBLE);
        }
        holder.nameText.setText(person.getUserRealName());
        holder.phoneText.setText(person.getUserPhone());
        // The listener captures the position, and the bean is read from userList only when delete
        // is confirmed, so it uses whichever person sits at that position at that moment.
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View view = View.inflate(context, com.obvoto.careasy.baselib.R.layout.car_easy_common_dialog, null);
                // Casts the context to Activity, so this adapter must be built with an Activity
                // context or the cast fails when delete is tapped.
                dialog = CommonUtils.showDialog((Activity) context, view, 1.0f, 0.5f);
                TextView content = (TextView) view.findViewById(com.obvoto.careasy.baselib.R.id.tv_content);
                Button cancle = (Button) view.findViewById(com.obvoto.careasy.baselib.R.id.bt_cancle);
                Button sure = (Button) view.findViewById(com.obvoto.careasy.baselib.R.id.bt_sure);
                content.setText(com.obvoto.careasy.baselib.R.string.deleteQuestion);
                cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // The request carries only the person's ownPeopleId.
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("ownPeopleId", userList.get(position).getOwnPeopleId());
                        HttpRequestTask2 task = new HttpRequestTask2(context, null);
                        task.setRequestMode(0);
                        task.setCallback(new HttpRequestTask2.RequestCallback() {
                            @Override
                            public void onResponse(Map<String, Object> result, Map<String, String> headers) {
                                // If the reply lacks result or message, the exception is caught
                                // and only logged, and no message is shown.
                                try {
                                    String results = result.get("result").toString();
                                    String message = result.get("message").toString();
                                    // Only a "success" result posts the filter-finish and delete
                                    // events. The server's message is shown in either case.
                                    if ("success".equals(results)) {
                                        EventBus.getDefault().post(new ChooseUserFilterFinishEvent());
                                        EventBus.getDefault().post(new DeleteUserEvent());
                                    }
                                    CommonUtils.showMessage(context, message);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        });
                            // The legacy flag from CommonUtils decides which of the two delete
                            // endpoints gets the same parameters.
                            if (CommonUtils.isLegacyApi()) {
                                task.execute(ApiUrls.deleteOwnPeopleUrl, map);
                            } else {
                                task.execute(ApiUrls.deleteOwnPeopleV2Url, map);
                            }
                    }
                });
            }
        });

        return convertView;
    }

    private class UseCarPersonViewHolder {
        private LinearLayout allInfoLayout;
        private ImageView checkIcon;
        private ImageView headImage;
        private TextView headText;
        private TextView nameText;
        private TextView positionText;
        private TextView phoneText;
        private ImageView deleteIcon;
        private ImageView flagIcon;
        private ImageView leaderIcon;
        private ImageView contactIcon;
    }

    /**
     * Does nothing when no dialog was opened. Clearing the field makes a second call do nothing.
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Copies the list, so later changes to the argument do not alter the search source. This
     * replaces whatever the filter constructor stored.
     */
    public void setData(List<UseCarPersonBean> list) {
        originalList = new ArrayList<>();
        originalList.addAll(list);
    }

    /**
     * Built once from userList as it is at the first call. Later calls return the same filter
     * without copying again.
     */
    public Filter getFilter() {
        if (filter == null) {
            filter = new UseCarPersonFilter(userList);
        }
        return filter;
    }


    private class UseCarPersonFilter extends Filter {
        /**
         * Result list of the latest non-empty search. It shadows the adapter's filter field inside
         * this class.
         */
        ArrayList<UseCarPersonBean> filter = new ArrayList<>();

        public UseCarPersonFilter(List<UseCarPersonBean> list) {
            originalList = new ArrayList<>();
            originalList.addAll(list);
        }

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults result = new FilterResults();
            if (prefix != null && prefix.length() != 0) {
                String pre = prefix.toString();
                // A new result list is made for each run, so a later run never changes a list
                // that publishResults is still copying from.
                filter = new ArrayList<>();// 用户输入的条件不为空 新建列表
                // Keeps a person when the name, phone or duty contains the query as a
                // case-sensitive substring. For example, query "driv" matches duty "driver". Empty
                // fields never match.
                for (int i = 0; i < originalList.size(); i++) {
                    UseCarPersonBean data = originalList.get(i);
                    boolean bln = false; //记录是否已经满足条件
                    String userName = data.getUserRealName();
                    String orgName = data.getUserPhone();
                    String orgCode = data.getUserDuty();

                    if (TextUtils.isEmpty(userName)) {
                        bln = bln || false;
                    } else {
                        bln = bln || userName.contains(pre);
                    }
                    if (TextUtils.isEmpty(orgName)) {
                        bln = bln || false;
                    } else {
                        bln = bln || orgName.contains(pre);
                    }
                    if (TextUtils.isEmpty(orgCode)) {
                        bln = bln || false;
                    } else {
                        bln = bln || orgCode.contains(pre);
                    }
                    if (bln) {
                        filter.add(data);
                    }
                }
                result.values = filter;
                result.count = filter.size();
            } else {
                // An empty query returns originalList itself. publishResults copies from it into
                // userList, so the two lists stay separate objects.
                result.values = originalList;
                result.count = originalList.size();
            }
            return result;
        }

        @Override
        protected void publishResults(CharSequence prefix, FilterResults result) {
            // Clears and refills the caller's list in place, so the caller also sees only the
            // matching rows. ChooseUserFilterFinishEvent is then posted on every run, whether or
            // not anything matched.
            userList.clear();
            userList.addAll((List<UseCarPersonBean>) result.values);
            if (result.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
            EventBus.getDefault().post(new ChooseUserFilterFinishEvent());
        }

    }
}
