/*
 * Binds each reception plan to a list row and decides, from the plan's flowState, whether the
 * current user is its applicant, its make-up mark and its read flag, which action buttons show and
 * what they do. getView inflates or recycles a row, then bindView fills the text fields, sets the
 * visibility and listeners of the submit, edit and details controls, colors the status badge, and
 * binds the row click through bindClick to openDetail, which starts ReceptionsDetailActivity.
 * currentUserId is read while a row is bound, so it has to be set before rows are drawn. planId is
 * read only when a row is tapped. The button clicks call back into the ItemActionListener, which
 * has to be set before any button is tapped.
 */
package com.obvoto.careasy.officialreceptions.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.officialreceptions.R;
import com.obvoto.careasy.officialreceptions.activity.ReceptionsDetailActivity;
import com.obvoto.careasy.officialreceptions.beans.ReceptionsPlanApplicationModel;
import com.obvoto.careasy.officialreceptions.util.ValueFormatter;

import java.util.List;

/**
 * 接待计划列表适配器
 */

public class ReceptionPlanAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held as passed, not copied, so changes the caller makes to this list appear after the next
     * notifyDataSetChanged.
     */
    private List<ReceptionsPlanApplicationModel.ListBean> listBeans;
    /**
     * Called by the submit, recall, delete and edit click handlers.
     */
    private ItemActionListener listener;
    /**
     * currentUserId is compared with each plan's applyBy during binding. planId is read in
     * openDetail only when a row is tapped, so the latest value set is the one passed on.
     */
    private String currentUserId,planId,realName;

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }
    /**
     * Takes effect on the next row tap even without a rebind, because openDetail reads the field
     * at click time.
     */
    public void setPlanId(String planId) {
        this.planId = planId;
    }

    /** The logged-in user's name. */
    public void setRealName(String realName) {
        this.realName = realName;
    }

    public ReceptionPlanAdapter(Context context, List<ReceptionsPlanApplicationModel.ListBean> listBeans) {
        this.context = context;
        this.listBeans = listBeans;
    }

    /**
     * 设置当前登录用户id
     *
     * @param currentUserId 用户id
     */
    public void setCurrentUserId(String currentUserId) {
        // Read only inside bindView, so rows already drawn keep their old buttons until the list
        // is rebound.
        this.currentUserId = currentUserId;
    }

    @Override
    public int getCount() {
        // A null list is shown as an empty list rather than failing.
        if (listBeans != null) {
            return listBeans.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // A null list yields null. A position outside the list throws from List.get.
        if (listBeans != null) {
            return listBeans.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids are not stable when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder itemViewHolder;
        View view;
        // Rows are recycled: a new row is inflated and its child views are cached in a holder,
        // while a recycled row brings its holder back through its tag.
        if (convertView == null) {
            itemViewHolder = new ItemViewHolder();
            // The parent is passed so the row gets the parent's layout params, with false so the
            // inflater does not attach it, which ListView does itself.
            view = LayoutInflater.from(context).inflate(R.layout.officialreceptions_plan_item, parent, false);
            itemViewHolder.layoutItem = (LinearLayout) view.findViewById(R.id.layout_item);
            itemViewHolder.titleView = (AlwaysMarqueeTextView) view.findViewById(R.id.tv_title);
            itemViewHolder.statusView = (TextView) view.findViewById(R.id.tv_status);
            itemViewHolder.dateView = (TextView) view.findViewById(R.id.tv_date_of_visit);
            itemViewHolder.guestsView = (TextView) view.findViewById(R.id.tv_number_of_guests);
            itemViewHolder.levelView = (TextView) view.findViewById(R.id.tv_reception_level);
            itemViewHolder.applicantView = (TextView) view.findViewById(R.id.tv_applicant);
            itemViewHolder.detailView = (TextView) view.findViewById(R.id.tv_see_details);
            itemViewHolder.lineView = view.findViewById(R.id.view_line);
            itemViewHolder.submitView = (TextView) view.findViewById(R.id.tv_submit);
            itemViewHolder.handledIcon = (ImageView) view.findViewById(R.id.iv_handled);
            itemViewHolder.supplementView = (TextView) view.findViewById(R.id.tv_supplement);
            itemViewHolder.lineView1 = view.findViewById(R.id.view_line1);
            itemViewHolder.lineView = view.findViewById(R.id.view_line);
            itemViewHolder.editView = (TextView) view.findViewById(R.id.tv_edit);
            // Storing the holder on the view lets recycled rows skip every findViewById lookup.
            view.setTag(itemViewHolder);
        } else {
            view = convertView;
            itemViewHolder = (ItemViewHolder) view.getTag();
        }

        // A recycled row still carries the previous plan's visibilities and listeners, so bindView
        // sets them again for each row.
        bindView(itemViewHolder, position);
        return view;
    }

    private void bindView(ItemViewHolder itemHolder, final int position) {
        // No data means nothing to bind, and the row is returned as it is.
        if (listBeans == null || listBeans.size() == 0) {
            return;
        }
        final ReceptionsPlanApplicationModel.ListBean item = listBeans.get(position);
        itemHolder.titleView.setText(ValueFormatter.valueOrDash(item.getName()));
        // Each end of the visit period passes through valueOrDash on its own before being joined
        // with 至, so a missing end is handled on its own side of the separator.
        String visitDate = ValueFormatter.valueOrDash(item.getVisitTimeStart()) + " 至 " + ValueFormatter.valueOrDash(item.getVisitTimeEnd());
        itemHolder.dateView.setText(visitDate);
        // The guest count is turned into text by concatenating it with an empty string before
        // formatting.
        itemHolder.guestsView.setText(ValueFormatter.valueOrDash(item.getGuestPeopleCount() + ""));
        itemHolder.levelView.setText(ValueFormatter.valueOrDash(item.getReceptLevelName()));
        itemHolder.applicantView.setText(ValueFormatter.valueOrDash(item.getApplyUserName()));
        final int mealReminderMark = item.getMealReminderMark();
        final int makeUpMark = item.getMakeUpMark();//是否补录，0：否；1：是

        // Only a make-up mark of 1 shows the supplement label. A value of 0, or any other value,
        // hides it.
        if (makeUpMark == 0) {
            itemHolder.supplementView.setVisibility(View.GONE);
        } else if (makeUpMark == 1) {
            itemHolder.supplementView.setVisibility(View.VISIBLE);
        } else {
            itemHolder.supplementView.setVisibility(View.GONE);
        }

        // Only "1" shows the handled icon. Any other value hides it, which also clears an icon
        // left over from a recycled row.
        if (item.getCurrentState().equals("1")){//是否已办，0：否；1：是
            itemHolder.handledIcon.setVisibility(View.VISIBLE);
        }else {
            itemHolder.handledIcon.setVisibility(View.GONE);
        }
        //flowState 流程或计划状态，0：待提交；1：审批中；2：一审中；3：二审中；4：已通过；5：退回；6：草稿
        final String state = item.getFlowState();
        // A null or empty flowState clears the status label, the action buttons and the row click,
        // then returns early.
        if (state == null) {
            clearRowActions(itemHolder);
            return;
        }
        if (state.equals("")) {
            clearRowActions(itemHolder);
            return;
        }

        // haveRead only matters for state "1": recall is offered only while it is 0.
        final int haveRead = item.getHaveRead();
        final String applyBy = item.getApplyBy();//申请人
        // These are the states in which the applicant can still act. States such as 2, 3 and 4
        // take the read-only branch further down.
        if (state.equals("0") || state.equals("1") || state.equals("6") || state.equals("5")) {//待提交，审批中，草稿，退回
            // If either the applicant or the current user id is empty, the row's buttons and its
            // click listener are cleared.
            if (!JsonUtils.isEmpty(applyBy) && !JsonUtils.isEmpty(currentUserId)) {
                // Both ids are known to be non-empty here, so equals cannot be called on null.
                if (applyBy.equals(currentUserId)) {//当前登录用户为申请人
                    // Pending, in-approval and draft plans show the submit button to the
                    // applicant. Its label and action are chosen in the block that starts with the
                    // state "0" check.
                    if (state.equals("0") || state.equals("1") || state.equals("6")) {
                        itemHolder.submitView.setVisibility(View.VISIBLE);
                        itemHolder.detailView.setVisibility(View.GONE);
                        itemHolder.lineView.setVisibility(View.GONE);
                        // In state "1" editing is hidden. In states "0" and "6" it is offered only
                        // when the plan is not a make-up entry.
                        if (!state.equals("0") && !state.equals("6")) {
                            itemHolder.lineView1.setVisibility(View.GONE);
                            itemHolder.editView.setVisibility(View.GONE);
                        } else if (makeUpMark != 1) {//仅对正常计划的非补录状态添加编辑权限
                            itemHolder.lineView1.setVisibility(View.VISIBLE);
                            itemHolder.editView.setVisibility(View.VISIBLE);
                            itemHolder.editView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    listener.onEdit(v, item, position);
                                }
                            });
                        } else {
                            itemHolder.lineView1.setVisibility(View.GONE);
                            itemHolder.editView.setVisibility(View.GONE);
                        }
                    } else {//退回
                        // For a returned plan the submit button and the details link are hidden.
                        // Editing stays available unless the plan is a make-up entry.
                        itemHolder.submitView.setVisibility(View.GONE);
                        itemHolder.detailView.setVisibility(View.GONE);
                        itemHolder.lineView.setVisibility(View.GONE);
                        itemHolder.lineView1.setVisibility(View.GONE);
                        if (makeUpMark == 1) {
                            itemHolder.lineView1.setVisibility(View.GONE);
                            itemHolder.editView.setVisibility(View.GONE);
                        } else {
                            itemHolder.editView.setVisibility(View.VISIBLE);
                            itemHolder.editView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    listener.onEdit(v, item, position);
                                }
                            });
                        }
                    }
                    // setOnClickListener replaces the earlier listener, so a later bindClick call
                    // wins. Example: an applicant viewing state "1" with haveRead 0 is first bound
                    // here with (true, true), then rebound with (false, true) in the recall
                    // branch. In state "0" this binding with flag true is the final one.
                    bindClick(itemHolder, context, item, true, true, currentUserId, makeUpMark, mealReminderMark);
                } else {
                    // For a plan someone else applied for, only the details link shows, and the
                    // row opens the detail screen with both flags false.
                    itemHolder.submitView.setVisibility(View.GONE);
                    itemHolder.detailView.setVisibility(View.VISIBLE);
                    itemHolder.lineView.setVisibility(View.GONE);
                    itemHolder.lineView1.setVisibility(View.GONE);
                    itemHolder.editView.setVisibility(View.GONE);
                    bindClick(itemHolder, context, item, false, false, currentUserId, makeUpMark, mealReminderMark);
                }

                // This block runs for applicants and non-applicants alike. It sets the submit
                // button's label and action even when the button is hidden.
                if (state.equals("0")) {//待提交
                    itemHolder.submitView.setText(context.getResources().getString(R.string.officialreceptions_submit));
                    itemHolder.submitView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onSubmit(v, item);
                        }
                    });
                } else if (state.equals("1") && haveRead == 0) {
                    itemHolder.submitView.setText(context.getResources().getString(R.string.officialreceptions_recall));
                    itemHolder.submitView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onRecall(v, item, position);
                        }
                    });
                    bindClick(itemHolder, context, item, false, applyBy.equals(currentUserId), currentUserId, makeUpMark, mealReminderMark);
                } else if (state.equals("6")) {
                    itemHolder.submitView.setText(context.getResources().getString(R.string.officialreceptions_delete_apply));
                    itemHolder.submitView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onDelete(v, item, position);
                        }
                    });
                    bindClick(itemHolder, context, item, false, applyBy.equals(currentUserId), currentUserId, makeUpMark, mealReminderMark);
                } else {
                    itemHolder.submitView.setVisibility(View.GONE);
                    itemHolder.detailView.setVisibility(View.VISIBLE);
                    itemHolder.lineView.setVisibility(View.GONE);
                    bindClick(itemHolder, context, item, false, applyBy.equals(currentUserId), currentUserId, makeUpMark, mealReminderMark);
                }
            } else {
                // Only the buttons and the row click are cleared here. The method does not return,
                // so the status badge below is still colored and labelled.
                clearRowActions(itemHolder);
            }
        } else {
            // Plans in other states, such as 2, 3 or 4, are read-only: only the details link
            // shows. The row click is bound only when both ids are non-empty.
            itemHolder.lineView.setVisibility(View.GONE);
            itemHolder.submitView.setVisibility(View.GONE);
            itemHolder.detailView.setVisibility(View.VISIBLE);
            itemHolder.lineView1.setVisibility(View.GONE);
            itemHolder.editView.setVisibility(View.GONE);
            if (!JsonUtils.isEmpty(applyBy) && !JsonUtils.isEmpty(currentUserId)) {
                if (applyBy.equals(currentUserId)) {
                    // The applicant keeps hasPermission true, but flag is false because no further
                    // action is allowed in these states.
                    bindClick(itemHolder, context, item, false, true, currentUserId, makeUpMark, mealReminderMark);
                } else {
                    bindClick(itemHolder, context, item, false, false, currentUserId, makeUpMark, mealReminderMark);
                }
            }
        }

        // This runs after every branch above, so a draft row always ends with the submit button
        // visible and labelled delete, whichever branch set it up.
        if (state.equals("6")) {//草稿
            itemHolder.submitView.setVisibility(View.VISIBLE);
            itemHolder.detailView.setVisibility(View.GONE);
            itemHolder.lineView.setVisibility(View.GONE);
            itemHolder.submitView.setText(context.getResources().getString(R.string.officialreceptions_delete_apply));
        }

        // The status background must be a GradientDrawable, and the cast fails otherwise. The
        // drawable is mutated first so that setColor affects only this row.
        GradientDrawable myGrad = (GradientDrawable) itemHolder.statusView.getBackground().mutate();
        // Each of the states 0 to 6 picks its own background color, label and text color.
        if (state.equals("0")) {//待提交 officialreceptions_color_FFF6E5
            myGrad.setColor(context.getResources().getColor(R.color.officialreceptions_color_FFF6E5));
            itemHolder.statusView.setText(context.getResources().getString(R.string.officialreceptions_not_submitted));
            itemHolder.statusView.setTextColor(context.getResources().getColor(R.color.officialreceptions_color_FDA800));
        } else if (state.equals("1")) {//审批中 officialreceptions_color_FFECEC
            myGrad.setColor(context.getResources().getColor(R.color.officialreceptions_color_FFECEC));
            itemHolder.statusView.setText(context.getResources().getString(R.string.officialreceptions_audit_pending));
            itemHolder.statusView.setTextColor(context.getResources().getColor(R.color.officialreceptions_color_FF4141));
        } else if (state.equals("2")) {//一审中 officialreceptions_color_FFECEC
            myGrad.setColor(context.getResources().getColor(R.color.officialreceptions_color_FFECEC));
            itemHolder.statusView.setText(context.getResources().getString(R.string.officialreceptions_first_audit_pending));
            itemHolder.statusView.setTextColor(context.getResources().getColor(R.color.officialreceptions_color_FF4141));
        } else if (state.equals("3")) {//二审中 officialreceptions_color_FFECEC
            myGrad.setColor(context.getResources().getColor(R.color.officialreceptions_color_FFECEC));
            itemHolder.statusView.setText(context.getResources().getString(R.string.officialreceptions_second_audit_pending));
            itemHolder.statusView.setTextColor(context.getResources().getColor(R.color.officialreceptions_color_FF4141));
        } else if (state.equals("5")) {//退回 officialreceptions_color_EEF0F2
            myGrad.setColor(context.getResources().getColor(R.color.officialreceptions_color_EEF0F2));
            itemHolder.statusView.setText(context.getResources().getString(R.string.officialreceptions_returned));
            itemHolder.statusView.setTextColor(context.getResources().getColor(R.color.officialreceptions_color_9DA5AD));
        } else if (state.equals("4")) {//已通过 officialreceptions_color_E5F8EE
            myGrad.setColor(context.getResources().getColor(R.color.officialreceptions_color_E5F8EE));
            itemHolder.statusView.setText(context.getResources().getString(R.string.officialreceptions_passed));
            itemHolder.statusView.setTextColor(context.getResources().getColor(R.color.officialreceptions_color_00B954));
        } else if (state.equals("6")) {//草稿 officialreceptions_color_EEF0F2
            myGrad.setColor(context.getResources().getColor(R.color.officialreceptions_color_EEF0F2));
            itemHolder.statusView.setText(context.getResources().getString(R.string.officialreceptions_draft));
            itemHolder.statusView.setTextColor(context.getResources().getColor(R.color.officialreceptions_color_9DA5AD));
        }
    }

    /**
     * Hides the action controls, drops the row click and blanks the status text. The title, the
     * fields, the handled icon and the supplement label keep the values already bound.
     */
    private void clearRowActions(ItemViewHolder itemHolder) {
        itemHolder.layoutItem.setOnClickListener(null);
        itemHolder.statusView.setText("");
        itemHolder.submitView.setVisibility(View.GONE);
        itemHolder.submitView.setOnClickListener(null);
        itemHolder.detailView.setVisibility(View.GONE);
        itemHolder.lineView.setVisibility(View.GONE);
        itemHolder.lineView1.setVisibility(View.GONE);
        itemHolder.editView.setVisibility(View.GONE);
    }

    /**
     * Replaces the row's click listener. The lambda keeps this call's arguments, so the detail
     * screen gets the flag values from the most recent bind, while planId is read only when the
     * row is tapped.
     */
    private void bindClick(final ItemViewHolder itemViewHolder,
                           final Context context,
                           final ReceptionsPlanApplicationModel.ListBean listBean,
                           final boolean flag,
                           final boolean hasPermission,
                           final String userId,
                           final int makeUpMark,
                           final int mealReminderMark) {
        itemViewHolder.layoutItem.setOnClickListener(view -> {
                openDetail(context, listBean, flag,hasPermission, userId,makeUpMark,mealReminderMark, view);
        });
    }

    /**
     * isOwnerApplication is always "1" here. The state passed on comes from getState(), which is a
     * different field from the flowState used to lay out the row.
     */
    private void openDetail(final Context context,
                            final ReceptionsPlanApplicationModel.ListBean item,
                            final boolean flag,
                            final boolean hasPermission,
                            final String userId,
                            final int makeUpMark,
                            final int mealReminderMark,
                            final View view) {
        String isOwnerApplication = "1";
        String id = item.getId();//计划id
        String planNo = item.getPlanNo();//计划编号
        String instanceId = item.getInstanceId();//流程id
        String state = item.getState();//流程状态
        String planName = item.getName();//计划名称
        String submitContent = item.getSubmitContent();//提交内容
        String remark = item.getInfoRemark();//备注
        // The arguments are positional, so their order has to match the signature of startDetail.
        ReceptionsDetailActivity.startDetail(context, id, planNo, instanceId, isOwnerApplication, state, planName, submitContent, remark,flag,hasPermission,  userId,planId,makeUpMark,mealReminderMark);
    }

    /**
     * 设置列表item各个组件的行为（提交到审批、撤回审批）接口
     */
    public interface ItemActionListener {
        /**
         * 提交
         *
         * @param v                item
         * @param listBean         item的数据源
         */
        void onSubmit(View v, ReceptionsPlanApplicationModel.ListBean listBean);

        /**
         * 撤回
         *
         * @param v                item
         * @param listBean         item的数据源
         * @param position         item的位置
         */
        void onRecall(View v, ReceptionsPlanApplicationModel.ListBean listBean, int position);

        /**
         * 删除
         *
         * @param v                item
         * @param listBean         item的数据源
         * @param position         item的位置
         */
        void onDelete(View v, ReceptionsPlanApplicationModel.ListBean listBean, int position);

        /**
         * 编辑
         *
         * @param v                item
         * @param listBean         item的数据源
         * @param position         item的位置
         */
        void onEdit(View v, ReceptionsPlanApplicationModel.ListBean listBean, int position);
    }

    /**
     * Caches a row's child views so binding does not look them up again.
     */
    private static class ItemViewHolder {
        private LinearLayout layoutItem;
        private AlwaysMarqueeTextView titleView;
        private TextView statusView;
        private TextView dateView;
        private TextView guestsView;
        private TextView levelView;
        private TextView applicantView;
        private TextView detailView;
        private View lineView;
        private TextView submitView;
        private ImageView handledIcon;
        private TextView supplementView;
        private View lineView1;
        private TextView editView;
    }
}
