/*
 * Shows the members of a group in a list whose last one or two positions are action cells rather
 * than people. The last position is always an invitation cell, and in some modes the one before it
 * is a delete cell. The constructor flags choose the layout: invitation mode and editable
 * non-manager mode use both cells, while editable manager mode and non-editable mode use only the
 * invitation cell. Tapping a cell starts a screen chosen by isManager and passes it the group id
 * and the list given to setSelectedMembers, so that list should be set before the user can tap.
 */
package com.obvoto.careasy.baselib.base.mymessage.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.mymessage.activity.MessageEstablishMainActivity;
import com.obvoto.careasy.baselib.base.mymessage.activity.MessageGroupManagerDetailActivity;
import com.obvoto.careasy.baselib.base.mymessage.activity.MessageGroupUserDetailActivity;
import com.obvoto.careasy.baselib.base.mymessage.activity.MessageSetUserToGroupManagerActivity;
import com.obvoto.careasy.baselib.base.mymessage.bean.MessageGroupContactsBean;

import java.util.List;

public class GroupMemberAdapter extends BaseAdapter {

    private Context context;
    /**
     * Created once from the context so that every getView call reuses it.
     */
    private LayoutInflater inflater;
    private List<MessageGroupContactsBean> members;
    private boolean isManager = false;
    private boolean isInvitation = false;
    private String groupId;
    /**
     * Read only outside invitation mode; invitation mode ignores it.
     */
    private boolean isEditable = true;
    /**
     * Passed as it is to the screens started from the action cells; it stays null until
     * setSelectedMembers is called.
     */
    private List<MessageGroupContactsBean> selectedMembers;

    public GroupMemberAdapter(Context context, List<MessageGroupContactsBean> members, boolean isManager,
                              String groupId, boolean isInvitation, boolean isEditable) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.members = members;
        this.isManager = isManager;
        this.isInvitation = isInvitation;
        this.groupId = groupId;
        this.isEditable = isEditable;
    }

    /**
     * Keeps the reference without copying it, so the started screens receive the caller's list as
     * it is at tap time.
     */
    public void setSelectedMembers(List<MessageGroupContactsBean> selectedMembers) {
        this.selectedMembers = selectedMembers;
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Object getItem(int position) {
        if (members != null) {
            return members.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MemberViewHolder holder;
        // Each inflated row looks up its views once and stores them in the tag; a reused row gets
        // its holder back from the tag.
        if (null == convertView) {
            holder = new MemberViewHolder();
            convertView = inflater.inflate(R.layout.car_easy_message_group_member_item, parent, false);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.firstLetterText = (TextView) convertView.findViewById(R.id.tv_name_first);
            holder.nameLayout = (LinearLayout) convertView.findViewById(R.id.ll_name);
            holder.deleteLayout = (LinearLayout) convertView.findViewById(R.id.ll_delete);
            holder.invitationLayout = (LinearLayout) convertView.findViewById(R.id.ll_invitation);
            convertView.setTag(holder);
        } else {
            holder = (MemberViewHolder) convertView.getTag();
        }

        // The name and first letter are set for every position, action cells included, where they
        // sit inside the hidden name layout.
        holder.nameText.setText(members.get(position).getRealName());
        if(!TextUtils.isEmpty(members.get(position).getRealName())) {
            holder.firstLetterText.setText(members.get(position).getRealName().substring(0, 1));
        } else {
            holder.firstLetterText.setText("");
        }

        // Positions are counted from the end of members, so the entries at those positions are
        // drawn as action cells, not as people. Example: with 5 entries, position 4 is the
        // invitation cell, 3 is the delete cell and 0 to 2 are names. With one entry, position 0
        // is the invitation cell and no delete cell appears.
        if (isInvitation) {
            if (position == members.size() - 1) {
                holder.nameLayout.setVisibility(View.GONE);
                holder.deleteLayout.setVisibility(View.GONE);
                holder.invitationLayout.setVisibility(View.VISIBLE);

            }  else if (position == members.size() - 2) {
                holder.nameLayout.setVisibility(View.GONE);
                holder.invitationLayout.setVisibility(View.GONE);
                holder.deleteLayout.setVisibility(View.VISIBLE);
            } else {
                holder.nameLayout.setVisibility(View.VISIBLE);
                holder.invitationLayout.setVisibility(View.GONE);
                holder.deleteLayout.setVisibility(View.GONE);
            }
        } else {
            if (isEditable) {
                // An editable manager gets only the invitation cell; the second-to-last entry is
                // shown as an ordinary name.
                if (isManager) {
                    if (position == members.size() - 1) {
                        holder.nameLayout.setVisibility(View.GONE);
                        holder.deleteLayout.setVisibility(View.GONE);
                        holder.invitationLayout.setVisibility(View.VISIBLE);
                    } else {
                        holder.nameLayout.setVisibility(View.VISIBLE);
                        holder.deleteLayout.setVisibility(View.GONE);
                        holder.invitationLayout.setVisibility(View.GONE);
                    }
                }  else {
                    // Same layout as invitation mode: the invitation cell is last and the delete
                    // cell comes just before it.
                    if (position == members.size() - 1) {
                        holder.nameLayout.setVisibility(View.GONE);
                        holder.deleteLayout.setVisibility(View.GONE);
                        holder.invitationLayout.setVisibility(View.VISIBLE);
                    }  else if (position == members.size() - 2) {
                        holder.nameLayout.setVisibility(View.GONE);
                        holder.invitationLayout.setVisibility(View.GONE);
                        holder.deleteLayout.setVisibility(View.VISIBLE);
                    }  else {
                        holder.nameLayout.setVisibility(View.VISIBLE);
                        holder.invitationLayout.setVisibility(View.GONE);
                        holder.deleteLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                // Non-editable mode keeps the invitation cell at the end but never shows a delete
                // cell.
                if (position == members.size() - 1) {
                    holder.nameLayout.setVisibility(View.GONE);
                    holder.deleteLayout.setVisibility(View.GONE);
                    holder.invitationLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.nameLayout.setVisibility(View.VISIBLE);
                    holder.deleteLayout.setVisibility(View.GONE);
                    holder.invitationLayout.setVisibility(View.GONE);
                }
            }
        }

        // The listeners are set again on each bind, so a recycled row acts for its current
        // position. Both handlers read isManager, groupId and selectedMembers from the adapter,
        // not from the row.
        holder.invitationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A manager goes to MessageSetUserToGroupManagerActivity with the selected
                // members. Anyone else opens MessageEstablishMainActivity with the extras
                // "invitation" set to true and "groupId".
                if (isManager) {
                    MessageSetUserToGroupManagerActivity.start(context, selectedMembers, groupId);
                } else {
                    Intent intent = new Intent(context, MessageEstablishMainActivity.class);
                    intent.putExtra("invitation", true);
                    intent.putExtra("groupId", groupId);
                    context.startActivity(intent);
                }
            }
        });

        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches pass true as the fourth argument; only the non-manager screen also
                // receives isInvitation.
                if (isManager) {
                    MessageGroupManagerDetailActivity.start(context, selectedMembers, groupId, true);
                } else {
                    MessageGroupUserDetailActivity.start(context, selectedMembers, groupId, true, isInvitation);
                }
            }
        });

        return convertView;
    }

    /**
     * Holds one set of views per inflated row; the three layouts are swapped by visibility rather
     * than by separate view types.
     */
    private static final class MemberViewHolder{
        private TextView nameText;
        private TextView firstLetterText;
        private LinearLayout nameLayout;
        private LinearLayout invitationLayout;
        private LinearLayout deleteLayout;
    }
}
