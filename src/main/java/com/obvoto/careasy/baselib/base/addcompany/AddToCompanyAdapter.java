/*
 * Backs a list of join applications, where each row shows the applicant's name, the requested
 * department and a status label. Rows in WAITCHECK get a clickable status that opens a confirm
 * dialog. Confirming sends an APPROVE request whose endpoint and global ApiUrls.officialCarCode
 * depend on roleType; a "success" result posts AddToCompanyRefreshEvent on EventBus. Tapping any
 * row opens AddToCompanyCheckDetailActivity with that row's status, id and roleType. The one
 * dialog field is shared by all rows, and dismissDialog lets the owner close it.
 */
package com.obvoto.careasy.baselib.base.addcompany;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.addcompany.bean.AddToCompanyBean;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;
import com.obvoto.careasy.baselib.view.CircleTransform;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AddToCompanyAdapter extends BaseAdapter {

    /**
     * Must be an Activity, because the confirm dialog casts it to one before showing.
     */
    private Context context;
    /**
     * Kept by reference, not copied, so changes the caller makes appear after
     * notifyDataSetChanged.
     */
    private List<AddToCompanyBean> items;
    /**
     * Holds only the most recently opened confirm dialog; each new tap overwrites it.
     */
    private Dialog dialog;
    /**
     * Chooses the approval endpoint; any value other than RENT, RENT_TOB or GOV sends no request.
     */
    private String roleType;

    public AddToCompanyAdapter(Context context, List<AddToCompanyBean> items,String roleType) {
        this.context = context;
        this.items = items;
        this.roleType = roleType;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift whenever items are inserted or removed.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflates and looks up the child views once per new row, caching them in the tag so
        // recycled rows skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.car_easy_addto_company_check_adapter, parent, false);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_head);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.organNameView = (TextView) convertView.findViewById(R.id.tv_organ_name);
            holder.statusView = (TextView) convertView.findViewById(R.id.tv_status);
            holder.wholeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_whole);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String checkStatus = items.get(position).getCheckStatus();
        String realName = items.get(position).getRealName();
        AddToCompanyBean.DeptBaseDTOBean deptBaseDTO = items.get(position).getDeptBaseDTO();
        // Stays "" when the application has no department object.
        String deptName = "";
        if (deptBaseDTO != null){
            deptName = deptBaseDTO.getDeptName();
        }
        String photo = "";

        if (!TextUtils.isEmpty(photo)) {
            Glide.with(context)
                    .load(photo)
                    .placeholder(R.mipmap.car_easy_menu_img_about_normal)
                    .error(R.mipmap.car_easy_menu_img_about_normal)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .transform(new BitmapTransformation[]{new CircleTransform(context)})
                    .into(holder.avatarView);
        }

        String nullName = StringDisplayUtil.nullToDash(realName);
        String nullDept = StringDisplayUtil.nullToDash(deptName);
        holder.nameView.setText(nullName);
        holder.organNameView.setText(context.getString(R.string.apply_join)+nullDept);
        // A recycled row may still carry the previous row's listener, background and text, so an
        // empty status clears all three.
        if (JsonUtils.isEmpty(checkStatus)){
            holder.statusView.setOnClickListener(null);
            holder.statusView.setBackgroundDrawable(null);
            holder.statusView.setText("");

        }else {
            // Only pending applications get an outlined, clickable status; every other branch
            // removes the listener.
            if (TextUtils.equals("WAITCHECK",checkStatus)){
                holder.statusView.setText(context.getString(R.string.pifustr));
                holder.statusView.setTextColor(context.getResources().getColor(R.color.c1));
                GradientDrawable bg = DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE,context.getResources().getColor(R.color.white), DensityUtils.dp2px(context, 1.0F),DensityUtils.dp2px(context, 1.0F),context.getResources().getColor(R.color.c1));

                holder.statusView.setBackgroundDrawable(bg);
                // Captures the final position, so items is read again at click time rather than at
                // bind time.
                holder.statusView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Button cancleBtn;
                        Button sureBtn;
                        TextView textView;
                        View contentView = View.inflate(context, R.layout.car_easy_common_dialog, null);
                        // Stored in the field so the inner button listeners, and dismissDialog,
                        // can reach the same dialog.
                        dialog = CommonUtils.createDialog((Activity) context, contentView, 1.0F, 0.5f);
                        textView = (TextView) contentView.findViewById(R.id.tv_content);
                        cancleBtn = (Button) contentView.findViewById(R.id.bt_cancle);
                        sureBtn = (Button) contentView.findViewById(R.id.bt_sure);

                        cancleBtn.setTextColor(context.getResources().getColor(R.color.c8));
                        sureBtn.setText(context.getString(R.string.sure));
                        sureBtn.setTextColor(context.getResources().getColor(R.color.c1));
                        textView.setText(context.getString(R.string.addto_company_check_tip));
                        textView.setTextSize(14);

                        cancleBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();

                            }
                        });
                        sureBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // Closes the dialog before the request starts, so a second tap on
                                // confirm cannot fire while it is still showing.
                                dialog.dismiss();
                                Map<String, String> params = new HashMap<String, String>();
                                // Uses the id of the row that was bound at this position when the
                                // dialog opened.
                                params.put("waitCheckId", items.get(position).getWaitCheckId());
                                params.put("checkStatus", "APPROVE");
                                HttpRequestTask2 task = new HttpRequestTask2(context, null);
                                task.setRequestMode(0);

                                task.setCallback(new HttpRequestTask2.RequestCallback() {
                                    @Override
                                    public void onComplete(Map<String, Object> resultMap, Map<String, String> resultZhCnMap) {
                                        // The server message is toasted whatever the outcome; only
                                        // a result equal to "success" triggers the refresh event.
                                        String result = (String) resultMap.get("result");
                                        String message = (String) resultMap.get("message");
                                        String nullMsg = StringDisplayUtil.nullToEmpty(result);
                                        ToastHelper.getInstance().showToast(context,message);
                                        if (TextUtils.equals("success",nullMsg)){
                                            EventBus.getDefault().post(new AddToCompanyRefreshEvent());
                                        }
                                    }
                                });
                                // Sets the static officialCarCode before execute, because it is
                                // shared global state. For example, RENT_TOB sets "RENT" and posts
                                // to checkJoinOrganUrl, and GOV sets "GONGWU" and posts to
                                // userCheckUrl.
                                if (TextUtils.equals("RENT",roleType)){
                                    ApiUrls.officialCarCode = "SERVICE_CENTER";
                                    task.execute(ApiUrls.checkJoinOrganUrl, params);
                                }else if (TextUtils.equals("RENT_TOB",roleType)){
                                    ApiUrls.officialCarCode = "RENT";
                                    task.execute(ApiUrls.checkJoinOrganUrl, params);
                                }else if (TextUtils.equals("GOV",roleType)){
                                    ApiUrls.officialCarCode = "GONGWU";
                                    task.execute(ApiUrls.userCheckUrl, params);
                                }

                            }
                        });

                    }
                });
            }else if (TextUtils.equals("REJECT",checkStatus)){
                // Clears the listener and outline a recycled pending row may have left behind.
                holder.statusView.setOnClickListener(null);
                holder.statusView.setBackgroundDrawable(null);
                holder.statusView.setText(context.getString(R.string.yijujue));
                holder.statusView.setTextColor(context.getResources().getColor(R.color.c2));
            }else if (TextUtils.equals("APPROVE",checkStatus)){
                holder.statusView.setOnClickListener(null);
                holder.statusView.setBackgroundDrawable(null);
                holder.statusView.setText(context.getString(R.string.agreed));
                holder.statusView.setTextColor(context.getResources().getColor(R.color.c3));
            }
        }

        // Rebound on every getView so the click opens the detail screen for the current position.
        holder.wholeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AddToCompanyCheckDetailActivity.class);
                intent.putExtra("checkStatus",items.get(position).getCheckStatus());
                intent.putExtra("waitCheckId",items.get(position).getWaitCheckId());
                intent.putExtra("roleType", roleType);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Caches one row's child views, stored as the row's tag.
     */
    private static class ViewHolder {

        private ImageView avatarView;
        private TextView organNameView,nameView ,statusView;
        private RelativeLayout wholeLayout;
    }

    /**
     * Nulls the field after dismissing, so a second call does nothing.
     */
    public void dismissDialog() {

        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
