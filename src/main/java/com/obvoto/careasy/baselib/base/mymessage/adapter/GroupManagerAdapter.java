/*
 * Shows the managers of a group, with a header on the first row, and lets the user remove a
 * manager through a confirm dialog and a server request. getView binds each
 * MessageGroupContactsBean and wires its delete view. A confirmed removal sends groupId and the
 * row's authId; on a "success" result it posts a GroupMemberChangeEvent and drops the bean from
 * both the shown list and the filter's copy. obtainFilter creates a filter on its first call,
 * which copies the list into allContacts and writes search results back into the same contacts
 * list.
 */
package com.obvoto.careasy.baselib.base.mymessage.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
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

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.mymessage.bean.GroupMemberChangeEvent;
import com.obvoto.careasy.baselib.base.mymessage.bean.MessageGroupContactsBean;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupManagerAdapter extends BaseAdapter {
    private List<MessageGroupContactsBean> contacts;
    /**
     * Stays null until obtainFilter is first called. From then on it is the full list that every
     * search starts from.
     */
    private List<MessageGroupContactsBean> allContacts;
    private Context context;
    private GroupContactsFilter filter;
    /**
     * Only the latest confirm dialog is held, so opening another replaces the reference.
     */
    private Dialog dialog;
    /**
     * Fixed at construction; it decides whether any row shows the delete view.
     */
    private boolean deletable;
    private String groupId;

    public GroupManagerAdapter(List<MessageGroupContactsBean> contacts, Context context, boolean deletable, String groupId) {
        this.contacts = contacts;
        this.context = context;
        this.deletable = deletable;
        this.groupId = groupId;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GroupManagerViewHolder holder = null;
        if(convertView == null) {
            holder = new GroupManagerViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.car_easy_group_manager_detail_item, null);
            holder.firstLetterView = (TextView)convertView.findViewById(R.id.tv_name_first);
            holder.nameView = (TextView)convertView.findViewById(R.id.tv_name);
            holder.majorView = (TextView)convertView.findViewById(R.id.tv_major);
            holder.managerNumView = (TextView)convertView.findViewById(R.id.tv_manager_num);
            holder.deleteView = (ImageView)convertView.findViewById(R.id.iv_delete);
            holder.topLayout = (LinearLayout)convertView.findViewById(R.id.ll_top);
            convertView.setTag(holder);
        } else {
            holder = (GroupManagerViewHolder)convertView.getTag();
        }
        // Only the first row shows the header, which counts the rows currently in contacts. With
        // three managers, the text is message_major_num filled with "3". After a search, it shows
        // the number of matches rather than of all managers.
        if(position == 0) {
            holder.topLayout.setVisibility(View.VISIBLE);
            if (null == contacts || contacts.size() == 0) {
                holder.managerNumView.setText(context.getString(R.string.message_major));
            } else {
                holder.managerNumView.setText(context.getString(R.string.message_major_num, contacts.size() + ""));
            }
        } else {
            holder.topLayout.setVisibility(View.GONE);
        }

        holder.nameView.setText(contacts.get(position).getRealName());

        if (!TextUtils.isEmpty(contacts.get(position).getRealName())){
            String firstLetter = contacts.get(position).getRealName().substring(0, 1);
            holder.firstLetterView.setText(firstLetter);
        } else {
            holder.firstLetterView.setText("");
        }

        // Every row gets the same c5 stroked badge background, rebuilt on each bind.
        GradientDrawable gradientDrawable = DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE, context.getResources().getColor(R.color.c5), DensityUtils.dpToPx(context, 4.0F)
                , Color.TRANSPARENT, context.getResources().getColor(R.color.c5));
        holder.majorView.setBackgroundDrawable(gradientDrawable);

        // Visibility is set in both branches because rows are recycled.
        if(deletable) {
            holder.deleteView.setVisibility(View.VISIBLE);
        } else {
            holder.deleteView.setVisibility(View.GONE);
        }

        // The listener is attached even when the view is hidden. It is replaced on every bind, so
        // it uses the row's current position.
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final View inflatedView = View.inflate(context, R.layout.car_easy_common_dialog, null);
                // The dialog is stored in the field so that the cancel and confirm handlers and
                // dismissDialog can all close it.
                dialog = CommonUtils.showCustomDialog(context, inflatedView, 1.0F, 0.5F);
                final TextView titleView = (TextView) inflatedView
                        .findViewById(R.id.tv_content);
                final Button cancelButton = (Button) inflatedView.findViewById(R.id.bt_cancle);
                final Button sureButton = (Button) inflatedView.findViewById(R.id.bt_sure);

                titleView.setText(R.string.message_cancle_group_manager);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                sureButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog closes before the request is sent, so the user next sees only
                        // the toast from the reply.
                        dialog.dismiss();
                        Map<String, Object>requestParams = new HashMap<String, Object>();
                        requestParams.put("groupId",groupId);
                        // The bean is read at confirm time and captured, so the callback removes
                        // that same object even if positions shift before the reply arrives.
                        final MessageGroupContactsBean bean = contacts.get(position);
                        requestParams.put("authId",bean.getAuthId());
                        HttpRequestTask2 httpRequestTask = new HttpRequestTask2(context,null);
                        httpRequestTask.setRequestMode(0);
                        httpRequestTask.setCallback(new HttpRequestTask2.RequestCallback(){
                            @Override
                            public void onComplete(Map<String, Object> responseObj, Map<String, String> responseHeaders) {
                                // The server message is shown as a toast whatever the result. Only
                                // a result of exactly "success" changes the lists.
                                String result = (String) responseObj.get("result");
                                String message = (String) responseObj.get("message");
                                CommonUtils.showToast(context, message);
                                if ("success".equals(result)){
                                    GroupMemberChangeEvent groupMemberChangeEvent = new GroupMemberChangeEvent();
                                    EventBus.getDefault().post(groupMemberChangeEvent);
                                    // The row is removed from the list the adapter shows and
                                    // from the snapshot used by the filter.
                                    contacts.remove(bean);
                                    // allContacts exists only after obtainFilter has run, which is
                                    // why it is checked for null.
                                    if (null != allContacts) {
                                        allContacts.remove(bean);
                                    }
                                    notifyDataSetChanged();
                                }
                            }
                        });
                        httpRequestTask.execute(ApiUrls.removeGroupManagerUrl,requestParams);
                    }
                });
            }
        });

        return convertView;
    }

    /**
     * Lets the host close an open confirm dialog and clears the reference, so a second call does
     * nothing.
     */
    public void dismissDialog() {
        if (null != dialog) {
            dialog.dismiss();
            dialog = null;
        }
    }

    class GroupManagerViewHolder {
        public TextView nameView, majorView, managerNumView;
        public TextView firstLetterView;
        public ImageView deleteView;
        public LinearLayout topLayout;
    }

    /**
     * The filter is built once, and its constructor copies contacts at that moment. Rows the
     * caller adds to contacts later are therefore not seen by searches.
     */
    public Filter obtainFilter() {
        if(null == filter) {
            filter = new GroupContactsFilter(contacts);
        }
        return filter;
    }

    private class GroupContactsFilter extends Filter {
        /**
         * Replaced with a new list before each non-empty search.
         */
        ArrayList<MessageGroupContactsBean> matches = new ArrayList<>();

        // Keeps a copy of the full list so filtering always starts from all contacts
        public GroupContactsFilter(List<MessageGroupContactsBean> list) {
            // A separate copy is needed because publishResults clears contacts. Filtering from
            // contacts itself would lose rows with each narrower search.
            allContacts = new ArrayList<>();
            allContacts.addAll(list);
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Runs on a worker thread, as Filter does, and reads only allContacts.
            FilterResults results = new FilterResults();
            // A null or empty constraint restores the whole snapshot.
            if (constraint == null || constraint.length() == 0) {
                results.values = allContacts;
                results.count = allContacts.size();
            } else {
                String prefixString = constraint.toString();
                final int count = allContacts.size();
                matches = new ArrayList<>();
                for(int i = 0; i < count; i++) {
                    final MessageGroupContactsBean value = allContacts.get(i);
                    final String groupName = value.getRealName();

                    boolean anyMatch = false;
                    // Matching is a case-sensitive substring test at any position in the real
                    // name. For example, the constraint "ab" keeps "xaby" but not "XABY", and
                    // members with no name never match.
                    if(!TextUtils.isEmpty(groupName) && groupName.contains(prefixString)) {
                        anyMatch = true;
                    }

                    if (anyMatch) {
                        matches.add(value);
                    }
                }

                results.values = matches;
                results.count = matches.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread. contacts is cleared and refilled rather than replaced, so the
            // list object shared with the caller stays the same. results.values is never contacts
            // itself, so clearing first does not empty the results.
            contacts.clear();
            contacts.addAll((List)results.values);
            // When rows remain, the views are invalidated; when none remain, notifyDataSetChanged
            // refreshes the list to empty.
            if (results.count > 0) {
                notifyDataSetInvalidated();
            } else {
                notifyDataSetChanged();
            }
        }
    }

}
