/*
 * Renders a list of order approval log entries, one row per entry, with a shared collapse flag
 * that decides both how many rows appear and which parts of each row are visible. While collapsed,
 * getCount reports at most one row, so only the first entry's approver, result and time are shown;
 * expanding shows every entry with its remark. The two JSON image strings given to the constructor
 * are parsed only when the last row is bound in the expanded state, and are shown under that row.
 * Tapping any row flips the flag through setCollapsed, which triggers a full rebind.
 */
package com.obvoto.careasy.baselib.base.baseadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ImageDetailBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.NewOrderLogBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 *订单日志
 */

public class OrderLogAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Backing list, held by reference; null is reported as zero rows, so bindView is never reached
     * with a null list.
     */
    private List<NewOrderLogBean> logs;
    /**
     * JSON array of image entries shown under the last row when expanded; bindCheckImages parses
     * it again on every such bind.
     */
    private String checkImages;
    /**
     * JSON array of sign image entries, parsed by bindSignImages under the same rule as the check
     * images.
     */
    private String signImages;

    public OrderLogAdapter(Context context,
                           List<NewOrderLogBean> logs,
                           String checkImages,
                           String signImages){
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.logs = logs;
        this.checkImages = checkImages;
        this.signImages = signImages;
    }

    @Override
    public int getCount() {
        // With two or more entries the collapse flag decides: collapsed returns 1, so five logs
        // show as one row until expanded; with zero or one entry the flag has no effect on the
        // count.
        if(logs != null && logs.size() > 1){
            return collapsed ? 1 : logs.size();
        } else if(logs != null){
            return logs.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Indexes the full list, not the collapsed count.
        return logs != null ? logs.get(position) : null;
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates the row once and caches every child lookup in a ViewHolder tag, so recycled
        // rows skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.check_check_message_item, parent, false);
            holder.tvCheck  = convertView.findViewById(R.id.tv_check);
            holder.tvCheckResult  = convertView.findViewById(R.id.tv_check_result);
            holder.tvCheckTime = convertView.findViewById(R.id.tv_check_time);
            holder.llCheckRemark = convertView.findViewById(R.id.ll_check_remark);
            holder.tvCheckRemark  = convertView.findViewById(R.id.tv_check_remark);
            holder.divide = convertView.findViewById(R.id.divide);
            holder.llPicCheck = convertView.findViewById(R.id.ll_pic_check);
            holder.picGridViewCheck  = convertView.findViewById(R.id.picgridView_check);
            holder.llPicSign  = convertView.findViewById(R.id.ll_pic_sign);
            holder.picGridViewSign  = convertView.findViewById(R.id.picgridView_sign);
            holder.tvArrowState = convertView.findViewById(R.id.tv_arrow_state);
            holder.ivArrow  = convertView.findViewById(R.id.iv_arrow);
            holder.rlArrow  = convertView.findViewById(R.id.rl_arrow);
            holder.llChecker = convertView.findViewById(R.id.ll_checker);
            holder.llCheckResult = convertView.findViewById(R.id.ll_check_result);
            holder.llCheckTime = convertView.findViewById(R.id.ll_check_time);
            holder.llAll = convertView.findViewById(R.id.ll_all);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindView(holder, position);
        return convertView;
    }

    /**
     * Starts true, so a list with several entries first appears as a single summary row.
     */
    private boolean collapsed = true;

    /**
     * notifyDataSetChanged makes the list call getCount again, so the row count changes along with
     * the row contents.
     */
    public void setCollapsed(boolean collapsed){
        this.collapsed = collapsed;
        notifyDataSetChanged();
    }

    private void bindView(ViewHolder holder, int position){
        // Derived from the visible count, not the list size: collapsed with five logs gives 0, so
        // row 0 carries the arrow; expanded gives 4, so only the final entry carries the arrow and
        // the images.
        int lastIndex = getCount() - 1;
        NewOrderLogBean bean = logs.get(position);
        // Expanded rows show every field, and show the remark block only when the remark is
        // non-empty.
        if(!collapsed){
            holder.tvArrowState.setText(context.getString(R.string.shouqi));
            holder.ivArrow.setImageResource(R.drawable.car_easy_govern_apply_arrow_up_blue);
            if(JsonUtils.isEmpty(bean.getRemark())){
                holder.llCheckRemark.setVisibility(View.GONE);
            } else {
                holder.llCheckRemark.setVisibility(View.VISIBLE);
            }
            holder.divide.setVisibility(View.VISIBLE);
            holder.llChecker.setVisibility(View.VISIBLE);
            holder.llCheckResult.setVisibility(View.VISIBLE);
            holder.llCheckTime.setVisibility(View.VISIBLE);
            // Images belong only to the last row; other rows hide both image blocks explicitly
            // because a recycled view may still have them visible.
            if(position == lastIndex){
                bindCheckImages(holder);
                bindSignImages(holder);
            } else {
                holder.llPicCheck.setVisibility(View.GONE);
                holder.llPicSign.setVisibility(View.GONE);
            }
        } else {
            // Collapsed state hides remark, divider and images on every row, and shows the
            // approver, result and time lines only on row 0.
            holder.llCheckRemark.setVisibility(View.GONE);
            holder.divide.setVisibility(View.GONE);
            holder.llPicCheck.setVisibility(View.GONE);
            holder.llPicSign.setVisibility(View.GONE);
            holder.tvArrowState.setText(context.getString(R.string.zhankai));
            holder.ivArrow.setImageResource(R.drawable.car_easy_govern_apply_arrow_down_blue);
            if(position == 0){
                holder.llChecker.setVisibility(View.VISIBLE);
                holder.llCheckResult.setVisibility(View.VISIBLE);
                holder.llCheckTime.setVisibility(View.VISIBLE);
            } else {
                holder.llChecker.setVisibility(View.GONE);
                holder.llCheckResult.setVisibility(View.GONE);
                holder.llCheckTime.setVisibility(View.GONE);
            }
        }
        // Builds the approver label by appending department and duty inside bracket resources:
        // name A, department B and duty C give A + leftbracket + B + douhao + C + rightbracket;
        // with only one of the two, that one goes alone inside the brackets; with neither, the
        // name stays bare.
        String realname = StringDisplayUtil.nullToDash(bean.getRealname());//审批人
        String deptName = bean.getDeptName();//审批人部门
        String duty = bean.getDuty();//审批人职务
        if(!JsonUtils.isEmpty(deptName) && !JsonUtils.isEmpty(duty)){
            realname += context.getString(R.string.leftbracket)
                    + deptName + context.getString(R.string.douhao)
                    + duty + context.getString(R.string.rightbracket);
        } else if(!JsonUtils.isEmpty(deptName)){
            realname += context.getString(R.string.leftbracket) + deptName + context.getString(R.string.rightbracket);
        } else if(!JsonUtils.isEmpty(duty)){
            realname += context.getString(R.string.leftbracket) + duty + context.getString(R.string.rightbracket);
        }
        holder.tvCheck.setText(StringDisplayUtil.nullToDash(realname));

        holder.tvCheckTime.setText(StringDisplayUtil.nullToDash(bean.getDateCreated()));//审批时间
        holder.tvCheckRemark.setText(StringDisplayUtil.nullToDash(bean.getRemark()));//审批意见

        String type = bean.getType();

        // Maps the log type to result text and color: CHECK uses the pass string with color c6,
        // REJECT uses backnow with c2, and any other value falls back to ellipsis with c9.
        if (JsonUtils.isEqual(type, "CHECK")) {
            //审批通过
            holder.tvCheckResult.setText(context.getString(R.string.pass));
            holder.tvCheckResult.setTextColor(context.getResources().getColor(R.color.c6));
        } else if (JsonUtils.isEqual(type, "REJECT")) {
            //已驳回
            holder.tvCheckResult.setText(context.getString(R.string.backnow));
            holder.tvCheckResult.setTextColor(context.getResources().getColor(R.color.c2));
        } else {
            holder.tvCheckResult.setText(context.getString(R.string.ellipsis));
            holder.tvCheckResult.setTextColor(context.getResources().getColor(R.color.c9));
        }

        holder.tvCheckRemark.setText(StringDisplayUtil.nullToDash(bean.getRemark()));//审批意见
        // The arrow block appears only on the last visible row, which is row 0 while collapsed.
        if(position == lastIndex){
            holder.rlArrow.setVisibility(View.VISIBLE);
        }else{
            holder.rlArrow.setVisibility(View.GONE);
        }

        // Every row gets a listener that flips the shared flag, so tapping any row expands or
        // collapses the whole list.
        holder.llAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCollapsed(!collapsed);
            }
        });
    }

    /**
     * Parses signImages into image entries and keeps those whose URL is non-empty and ends in one
     * of the listed image extensions. It hands the kept entries to ActivityNavigator to fill the
     * sign grid. When none are kept, including when parsing yields null or an empty list, the sign
     * block is hidden.
     */
    private void bindSignImages(ViewHolder holder) {
        TypeToken<List<ImageDetailBean>> listType = new TypeToken<List<ImageDetailBean>>() {
        };
        List<ImageDetailBean> signUrls = JsonUtils.fromJson(signImages, listType);
        List<ImageDetailBean> listPics = new ArrayList<>();

        // The empty branch leaves listPics empty, which the size check below turns into a hidden
        // block.
        if (signUrls == null || signUrls.size() == 0) {
        } else {
            for (int j = 0; j < signUrls.size(); j++) {
                ImageDetailBean bean = signUrls.get(j);
                String imgUrl = bean.getImgUrl();
                // The match ignores case and checks only the ending, so ".JPG" is shown.
                if (!JsonUtils.isEmpty(imgUrl) && (imgUrl.toLowerCase(Locale.ROOT).endsWith("jpg")
                        || imgUrl.toLowerCase(Locale.ROOT).endsWith("png") || imgUrl.toLowerCase(Locale.ROOT).endsWith("jpeg")
                        || imgUrl.toLowerCase(Locale.ROOT).endsWith("bmp") || imgUrl.toLowerCase(Locale.ROOT).endsWith("gif"))) {
                    listPics.add(bean);
                }
            }
        }
        if (listPics.size() != 0) {
            holder.llPicSign.setVisibility(View.VISIBLE);
            ActivityNavigator.getInstance().showImageDetailGrid(context, listPics, holder.picGridViewSign);
        } else {
            holder.llPicSign.setVisibility(View.GONE);
        }
    }

    /**
     * Applies the same parse-and-filter steps as bindSignImages to checkImages, and fills the
     * check grid.
     */
    private void bindCheckImages(final ViewHolder holder) {
        TypeToken<List<ImageDetailBean>> listType = new TypeToken<List<ImageDetailBean>>() {
        };
        List<ImageDetailBean> checkUrls = JsonUtils.fromJson(checkImages, listType);
        List<ImageDetailBean> listPics = new ArrayList<>();

        if (checkUrls == null || checkUrls.size() == 0) {
        } else {
            for (int j = 0; j < checkUrls.size(); j++) {
                ImageDetailBean bean = checkUrls.get(j);
                String imgUrl = bean.getImgUrl();
                if (!JsonUtils.isEmpty(imgUrl) && (imgUrl.toLowerCase(Locale.ROOT).endsWith("jpg")
                        || imgUrl.toLowerCase(Locale.ROOT).endsWith("png") || imgUrl.toLowerCase(Locale.ROOT).endsWith("jpeg")
                        || imgUrl.toLowerCase(Locale.ROOT).endsWith("bmp") || imgUrl.toLowerCase(Locale.ROOT).endsWith("gif"))) {
                    listPics.add(bean);
                }
            }
        }
        if (listPics.size() != 0) {
            ActivityNavigator.getInstance().showImageDetailGrid(context, listPics, holder.picGridViewCheck);
            holder.llPicCheck.setVisibility(View.VISIBLE);
        } else {
            holder.llPicCheck.setVisibility(View.GONE);
        }

    }

    /**
     * Caches the child views of one row; the unannotated fields are the sign image block and grid,
     * the arrow label, icon and container, and the wrappers for the approver, result and time
     * lines and for the whole row.
     */
    private static class ViewHolder {
        //审核人员信息
        private TextView tvCheck;
        //审核结果
        private TextView tvCheckResult;
        //审核时间
        private TextView tvCheckTime;
        //审核意见整体
        private LinearLayout llCheckRemark;
        //审核意见
        private TextView tvCheckRemark;
        private View divide;
        //审核图片
        private LinearLayout llPicCheck;
        private NoScrollGridView picGridViewCheck;

        private LinearLayout llPicSign;
        private NoScrollGridView picGridViewSign;

        private TextView tvArrowState;
        private ImageView ivArrow;
        private RelativeLayout rlArrow;
        private LinearLayout llChecker;
        private LinearLayout llCheckResult;
        private LinearLayout llCheckTime;
        private LinearLayout llAll;
    }

}
