/*
 * Shows a list of order rows and lets the user send an acceptance note for an order, with an
 * optional signature image. getView reuses or inflates a row, and bindItem fills it from the order
 * at that position: either a styled status or the action bar (depending on acceptMode), type and
 * history labels, car picture and texts, and click handlers. The detail area opens
 * WeiBaoYanShouDetailActivity, and the accept button opens the dialog built by showVerifyDialog.
 * That dialog is kept in the verifyDialog field so its buttons and dismissDialog can close it. On
 * submit it posts to ApiUrls.repairAcceptUrl, uploading the signature first when one was saved,
 * and a "success" result is announced with a WeiBaoYanShouEvent on the default EventBus.
 */
package com.obvoto.careasy.weibao.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.data.DispatchLabels;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.LabelViewGroup;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.weibao.R;
import com.obvoto.careasy.weibao.activity.WeiBaoYanShouDetailActivity;
import com.obvoto.careasy.weibao.bean.ApplyCarDTOBean;
import com.obvoto.careasy.weibao.bean.WeiBaoApplyOrderBean;
import com.obvoto.careasy.weibao.bean.WeiBaoOrderBean;
import com.obvoto.careasy.weibao.bean.WeiBaoYanShouEvent;
import com.obvoto.careasy.weibao.fee.SealSignPanel;
import com.obvoto.careasy.weibao.fee.StateTextStyler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YanShouOrderAdapter extends BaseAdapter{

    /**
     * The dialog most recently built by showVerifyDialog; each call replaces it, and only
     * dismissDialog sets it back to null.
     */
    private Dialog verifyDialog;

    private List<WeiBaoOrderBean> orders;
    private Context context;
    private LayoutInflater inflater;
    /**
     * When true, rows show a styled status and hide the bottom bar; when false, the status is
     * blank and the bar with the accept button is shown. It also picks the flag and mode string
     * passed to the detail screen.
     */
    private boolean acceptMode;
    /**
     * Read once in the constructor from the "user_info_car" preferences, defaulting to ""; sent as
     * addUserId with every acceptance.
     */
    private String applyUserId;
    /**
     * Shared by all rows: each bindItem call clears and refills it before handing it to that row's
     * LabelViewGroup.
     */
    private List<LabelViewGroup.LabelItem> labelList = new ArrayList<>();
    /**
     * Also read once from preferences, and sent as both addUserName and addRealName.
     */
    private String applyUserRealName;

    /**
     * The list is stored as given, not copied, so later changes by the caller appear after
     * notifyDataSetChanged. The context must be an Activity, because the dialog and toast calls
     * cast it.
     */
    public YanShouOrderAdapter(Context context, List<WeiBaoOrderBean> data, boolean acceptMode) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.orders = data;
        this.acceptMode = acceptMode;
        SharedPreferences sharedPreferences = CommonUtils.getSharedPreferences(context, "user_info_car");
        applyUserId = sharedPreferences.getString("applyUserId", "");
        applyUserRealName = sharedPreferences.getString("applyUserRealName","");
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows instead of failing.
        return orders != null ? orders.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return orders != null ? orders.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id does not follow an order when the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Standard holder pattern: a fresh row is inflated and its views are looked up once, and a
        // recycled row reuses the holder stored in its tag.
        YanShouOrderAdapter.ViewHolder holder = null;
        if (convertView == null) {
            holder = new YanShouOrderAdapter.ViewHolder();
            convertView = inflater.inflate(R.layout.weibao_car_easy_re_weibao_shenhe_item, null);
            initHolder(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (YanShouOrderAdapter.ViewHolder) convertView.getTag();
        }
        bindItem(position, holder);
        return convertView;
    }

    /**
     * Finds every child view of one inflated row so bindItem never calls findViewById again.
     */
    private void initHolder(final YanShouOrderAdapter.ViewHolder holder, View convertView) {
        holder.applySnText = (TextView) convertView.findViewById(R.id.idNo);
        holder.statusText = (TextView) convertView.findViewById(R.id.tv_status);
        holder.detailLayout = (LinearLayout) convertView.findViewById(R.id.detailes);
        holder.labelGroup = (LabelViewGroup) convertView.findViewById(R.id.labelView);
        holder.carImage = (ImageView) convertView.findViewById(R.id.carimg);
        holder.carNoText = (TextView) convertView.findViewById(R.id.tv_carno);
        holder.brandText = (TextView) convertView.findViewById(R.id.tv_brand);
        holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
        holder.applyerText = (TextView) convertView.findViewById(R.id.tv_applyer);
        holder.companyListView = (NoScrollListView) convertView.findViewById(R.id.listview_company_name);
        holder.bottomLayout = (RelativeLayout) convertView.findViewById(R.id.rl_bottom);
        holder.rejectText = (TextView) convertView.findViewById(R.id.jujue);
        holder.maintainAcceptText = (TextView) convertView.findViewById(R.id.pifu);
        holder.copyImage = (ImageView) convertView.findViewById(R.id.iv_copy);
        convertView.setTag(holder);
    }

    private class ViewHolder {
        private TextView applySnText;
        private TextView statusText;
        private LinearLayout detailLayout;
        private LabelViewGroup labelGroup;
        private ImageView carImage;
        private TextView carNoText;
        private TextView brandText;
        private TextView timeText;
        private TextView applyerText;
        private NoScrollListView companyListView;
        private RelativeLayout bottomLayout;
        private TextView rejectText;
        private TextView maintainAcceptText;
        private ImageView copyImage;
    }

    /**
     * 绑定数据
     */
    private void bindItem(final int position, YanShouOrderAdapter.ViewHolder holder) {
        // Both button backgrounds are rebuilt on every bind and differ only in the last colour
        // argument (c11 for reject, c1 for accept).
        GradientDrawable drawable = DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE,
                context.getResources().getColor(R.color.white),
                DensityUtils.dp2px(context, 100),
                DensityUtils.dp2px(context, 1),
                context.getResources().getColor(R.color.c11));

        GradientDrawable drawable2 = DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE,
                context.getResources().getColor(R.color.white),
                DensityUtils.dp2px(context, 100),
                DensityUtils.dp2px(context, 1),
                context.getResources().getColor(R.color.c1));

        holder.rejectText.setBackgroundDrawable(drawable);
        holder.maintainAcceptText.setBackgroundDrawable(drawable2);

        holder.applySnText.setText(orders.get(position).getApplySn());

        holder.statusText.setVisibility(View.VISIBLE);

        final boolean acceptable;

        // Status and bottom bar are set in both branches because a recycled row may still show the
        // other mode's state.
        if (acceptMode) {
            holder.bottomLayout.setVisibility(View.GONE);
            String status = orders.get(position).getStatus();
            // A missing status clears the text, so a recycled row does not keep the previous
            // order's status.
            if (!JsonUtils.isEmpty(status)) {
                // 设置状态样式
                StateTextStyler.applyStateStyle(context, status, holder.statusText, false);
            } else {
                holder.statusText.setText("");
            }
        } else {
            holder.rejectText.setVisibility(View.GONE);
            holder.statusText.setText("");
            holder.bottomLayout.setVisibility(View.VISIBLE);
        }

        // Both start as "", and the server's literal "null" string is treated the same as a
        // missing value.
        String type = "";
        String isHistory = "";

        if (!TextUtils.isEmpty(orders.get(position).getType()) && !TextUtils.equals("null", orders.get(position).getType())) {
            type = orders.get(position).getType();
        }
        if (!TextUtils.isEmpty(orders.get(position).getIsHistory()) && !TextUtils.equals("null", orders.get(position).getIsHistory())) {
            isHistory = orders.get(position).getIsHistory();
        }

        labelList.clear();

        // Any type other than REPAIRANDMAINTAIN, including "", gets a single label from
        // getTypeLabel. The combined type is split into REPAIR and MAINTAIN labels. For example,
        // "REPAIRANDMAINTAIN" with isHistory "YES" gives three labels and acceptable true, while
        // "" with isHistory "NO" asks for the "" label and gives acceptable false.
        if (JsonUtils.isEmpty(type) || !TextUtils.equals("REPAIRANDMAINTAIN",type)) {
            LabelViewGroup.LabelItem labelItem = DispatchLabels.getTypeLabel(context, type);
            if (labelItem != null) {
                labelList.add(labelItem);
            }
            if (!JsonUtils.isEmpty(isHistory) && TextUtils.equals("YES", isHistory)) {
                // acceptable is true only when isHistory is exactly "YES". It is final because the
                // detail click listener captures it.
                acceptable = true;
                LabelViewGroup.LabelItem labelItemHistory = DispatchLabels.getTypeLabel(context, "ISHISTORY");
                if (labelItemHistory != null) {
                    labelList.add(labelItemHistory);
                }
            } else {
                acceptable = false;
            }
        } else {
            LabelViewGroup.LabelItem labelItemRepair = DispatchLabels.getTypeLabel(context, "REPAIR");
            if (labelItemRepair != null) {
                labelList.add(labelItemRepair);
            }
            LabelViewGroup.LabelItem labelItemMaintain = DispatchLabels.getTypeLabel(context, "MAINTAIN");
            if (labelItemMaintain != null) {
                labelList.add(labelItemMaintain);
            }
            if (!JsonUtils.isEmpty(isHistory) && TextUtils.equals("YES", isHistory)) {
                acceptable = true;
                LabelViewGroup.LabelItem labelItemHistory = DispatchLabels.getTypeLabel(context, "ISHISTORY");
                if (labelItemHistory != null) {
                    labelList.add(labelItemHistory);
                }
            } else {
                acceptable = false;
            }
        }
        // The label group is hidden when getTypeLabel returned null for every request.
        if (labelList.size() == 0) {
            holder.labelGroup.setVisibility(View.GONE);
        } else {
            holder.labelGroup.setVisibility(View.VISIBLE);
            holder.labelGroup.setData(labelList);
        }

        String photo = "";
        String carNumber = "";
        String carModel = "";

        // Without an applyCarDTO the picture and texts stay "", so the default icon and empty
        // texts are shown.
        ApplyCarDTOBean applyCarDTO = orders.get(position).getApplyCarDTO();
        if (applyCarDTO != null) {
            photo = applyCarDTO.getCarImg();
            carNumber = applyCarDTO.getCarNo();
            carModel = applyCarDTO.getBrand();
        }
        // Like type, a "null" string counts as no photo and the default car icon is shown.
        if (!TextUtils.isEmpty(photo) && !"null".equals(photo)) {
            // Glide shows the default car icon while loading and on error, and the cropped result
            // is cached on disk.
            com.bumptech.glide.Glide.with(context)
                    .load(photo)
                    .placeholder(R.drawable.car_easy_driver_caricon_long)
                    .error(R.drawable.car_easy_driver_caricon_long)
                    .centerCrop().diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(holder.carImage);
        } else {
            holder.carImage.setImageResource(R.drawable.car_easy_driver_caricon_long);
        }

        holder.carNoText.setText(StringDisplayUtil.nullToEmpty(carNumber));
        holder.brandText.setText(StringDisplayUtil.nullToEmpty(carModel));
        String time = orders.get(position).getDateCreated();
        // The creation date is parsed and shown as day only, e.g. yyyy-MM-dd, and passed through
        // nullToEmpty like the other texts.
        holder.timeText.setText(StringDisplayUtil.nullToEmpty(DateUtils.format("yyyy-MM-dd", DateUtils.parse(time))));
        String applyer = orders.get(position).getApplyRealName();
        holder.applyerText.setText(StringDisplayUtil.nullToEmpty(applyer));
        final String phone = orders.get(position).getApplyUserPhone();
        // Tapping the applicant's name dials the applicant's phone number captured for this row.
        holder.applyerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.callPhone(StringDisplayUtil.nullToEmpty(phone), (Context) context);
            }
        });

        // The company list has at most one entry, made from the applyOrderDTO's repair
        // organisation name. Without that DTO the list is hidden and the order id stays "".
        WeiBaoOrderBean.ApplyOrderDTOBean bean = orders.get(position).getApplyOrderDTO();
        String applyOrderId = "";
        List<WeiBaoApplyOrderBean.ApplyOrderListBean> companyName = new ArrayList<>();
        if (bean != null) {
            applyOrderId = bean.getApplyOrderId();
            WeiBaoApplyOrderBean.ApplyOrderListBean modle = new WeiBaoApplyOrderBean.ApplyOrderListBean();
            modle.setRepairOrganName(bean.getRepairOrganName());
            companyName.add(modle);
        }
        if (companyName.size() != 0) {
            BidCompanyAdapter adapter = new BidCompanyAdapter(context, companyName, false);
            holder.companyListView.setAdapter(adapter);
            holder.companyListView.setVisibility(View.VISIBLE);
        } else {
            holder.companyListView.setVisibility(View.GONE);
        }

        // A final copy so the detail and accept listeners can capture the order id.
        final String orderId = applyOrderId;

        //详情
        holder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fourth argument is false in acceptMode (mode "ACCEPT") and true otherwise
                // (mode "NOTACCEPT"). acceptable is passed through unchanged.
                if (acceptMode) {
                    if (acceptable) {
                        WeiBaoYanShouDetailActivity.start(context, orders.get(position).getApplyId(),
                                orderId, false,false, false, false, acceptable,orders.get(position).getAreaId(),"ACCEPT");
                    } else {
                        WeiBaoYanShouDetailActivity.start(context, orders.get(position).getApplyId(),
                                orderId, false,false, false, false, acceptable, orders.get(position).getAreaId(),"ACCEPT");
                    }
                } else {
                    if (acceptable) {
                        WeiBaoYanShouDetailActivity.start(context, orders.get(position).getApplyId(),
                                orderId, true, false, false, false, acceptable,orders.get(position).getAreaId(),"NOTACCEPT");
                    } else {
                        WeiBaoYanShouDetailActivity.start(context, orders.get(position).getApplyId(),
                                orderId, true,false, false, false, acceptable, orders.get(position).getAreaId(),"NOTACCEPT");
                    }
                }
            }
        });

        //接受
        holder.maintainAcceptText.setText(context.getString(R.string.maintancesyanshou));
        // Opens the acceptance dialog for this row, using the row's position to look up applyId
        // when submitting.
        holder.maintainAcceptText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVerifyDialog(orderId,position);
            }
        });
        // The copy icon copies this order's applySn, with null replaced through nullToEmpty.
        CommonUtils.bindCopyAction(context,StringDisplayUtil.nullToEmpty(orders.get(position).getApplySn()),holder.copyImage);

    }

    /**
     * Closes and forgets the stored dialog, and does nothing when none is stored.
     */
    public void dismissDialog() {
        if (verifyDialog != null) {
            verifyDialog.dismiss();
            verifyDialog = null;
        }
    }

    /**
     * 显示验收意见对话框并提交验收
     * @param orderId
     */
    private void showVerifyDialog(final String orderId, final int position) {

        // The dialog is created with the context cast to Activity, so the adapter fails if it was
        // built with a non-Activity context.
        final View footerView = View.inflate(context, R.layout.car_easy_new_verify_dialog, null);
        verifyDialog = CommonUtils.createDialog((Activity) context, footerView, 1f, 0.5f);

        final EditText commentEdit = footerView.findViewById(R.id.edit_comment);
        commentEdit.setBackgroundDrawable(DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE,
                context.getResources().getColor(R.color.bg),
                DensityUtils.dp2px(context, 2),
                DensityUtils.dp2px(context, 1),
                context.getResources().getColor(R.color.bg)));

        // The attachment row, upload message and picture grid of the shared layout are hidden, so
        // this dialog only collects a note and a signature.
        LinearLayout attachLayout = (LinearLayout) footerView.findViewById(R.id.ll_attach);
        ImageView attachImage = (ImageView) footerView.findViewById(R.id.iv_fujian);
        TextView attachText = (TextView) footerView.findViewById(R.id.tv_fujian_str);
        attachLayout.setVisibility(View.GONE);
        attachImage.setVisibility(View.GONE);
        attachText.setVisibility(View.GONE);

        // This local TextView has the same name as the field, so the button listeners reach the
        // dialog through YanShouOrderAdapter.this.verifyDialog.
        TextView verifyDialog = (TextView) footerView.findViewById(R.id.verify_comment);
        verifyDialog.setText(context.getString(R.string.yanshou_suggestion));
        TextPaint tp = verifyDialog.getPaint();
        tp.setFakeBoldText(true);

        TextView picturesName = (TextView) footerView.findViewById(R.id.upload_msg);

        NoScrollGridView scrollGridView = (NoScrollGridView)footerView.findViewById(R.id.no_scroll_grid_view);

        scrollGridView.setVisibility(View.GONE);

        picturesName.setVisibility(View.GONE);

        commentEdit.setHint(R.string.please_input_yanshou_suggestion);

        // The panel is bound to the dialog's views; at submit it saves the drawn signature,
        // uploads it and frees its bitmap.
        final SealSignPanel sealSignPanel = new SealSignPanel(null);
        sealSignPanel.bindViews(footerView,context);

        Button cancelButton = (Button) footerView.findViewById(R.id.bt_cancel);
        cancelButton.setText(context.getString(R.string.returnback));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YanShouOrderAdapter.this.verifyDialog.dismiss();
            }
        });
        Button submitButton = (Button) footerView.findViewById(R.id.bt_sure);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the request; the note is still read from
                // commentEdit, whose view object outlives the dismissal.
                YanShouOrderAdapter.this.verifyDialog.dismiss();
                String comment = commentEdit.getText().toString().trim();

                // Body of the acceptance request. applyId comes from the order at the captured
                // position, so the list must not change between opening and submitting the dialog.
                final Map<String, Object> params = new HashMap<>();
                params.put("applyId", orders.get(position).getApplyId());
                params.put("applyOrderId", orderId);
                params.put("note", comment);
                params.put("addUserId", applyUserId);
                params.put("addUserName",applyUserRealName);
                params.put("addRealName",applyUserRealName);

                // An empty path means no signature was saved, and the request is then sent without
                // imageUrl.
                String bitmapPath = sealSignPanel.saveSignature(context.getApplicationContext());

                if (!JsonUtils.isEmpty(bitmapPath)) {
                    // The callback is registered before uploadImage starts, and the request is
                    // sent only inside onPathReady. This way imageUrl holds the uploaded path
                    // before the request goes out.
                    sealSignPanel.setResultCallback(new SealSignPanel.PathCallback() {
                        @Override
                        public void onPathReady(String path) {
                            params.put("imageUrl",path);
                            HttpRequestTask2 task = new HttpRequestTask2(context,null);

                            task.setMode(0);

                            task.setCallback(new HttpRequestTask2.RequestCallback() {
                                @Override
                                public void onComplete(Map<String, Object> data, Map<String, String> cookies) {
                                    // Both values are cast to String. message + "" shows the text
                                    // "null" when the server sent no message.
                                    String result = (String)data.get("result");
                                    String message = (String)data.get("message");

                                    // The signature bitmap is freed once a response arrives,
                                    // whether the result is success or not.
                                    sealSignPanel.recycleSignBitmap();

                                    // Only a "success" result posts the event that tells listeners
                                    // to refresh; a toast with the server message is shown in both
                                    // cases.
                                    if (!TextUtils.isEmpty(result) && "success".equals(result)) {
                                        //EventBus发送验收事件
                                        org.greenrobot.eventbus.EventBus.getDefault().post(new WeiBaoYanShouEvent());
                                        CommonUtils.showToast((Activity)context, message + "");
                                    } else {
                                        CommonUtils.showToast((Activity)context, message + "");
                                    }
                                }
                            });
                            task.execute(ApiUrls.repairAcceptUrl,params);
                        }
                    }).uploadImage(context,bitmapPath);
                }else {
                    // Same request and response handling as the signed path, but sent at once and
                    // without imageUrl.
                    HttpRequestTask2 task = new HttpRequestTask2(context,null);

                    task.setMode(0);

                    task.setCallback(new HttpRequestTask2.RequestCallback() {
                        @Override
                        public void onComplete(Map<String, Object> data, Map<String, String> cookies) {
                            String result = (String)data.get("result");
                            String message = (String)data.get("message");

                            sealSignPanel.recycleSignBitmap();

                            if (!TextUtils.isEmpty(result) && "success".equals(result)) {
                                //EventBus发送验收事件
                                org.greenrobot.eventbus.EventBus.getDefault().post(new WeiBaoYanShouEvent());
                                CommonUtils.showToast((Activity)context, message + "");
                            } else {
                                CommonUtils.showToast((Activity)context, message + "");
                            }
                        }
                    });
                    // Sent to the same acceptance URL as the signed path.
                    task.execute(ApiUrls.repairAcceptUrl,params);
                }
            }
        });
    }

}
