/*
 * Shows maintenance application orders as list rows and lets the user act on them through a
 * dialog. getView recycles row views through a ViewHolder, and bindItem fills every field and
 * attaches every listener on each call. An order's signStatus decides its stage. When it is empty
 * the order is in the check stage, and its buttons open showApproveDialog, which submits to
 * repairCheckUrl using sealList. Otherwise the buttons open showRejectDialog, which submits to
 * repairSignUrl using secondSealList. Each dialog gathers a comment, photos, seals and an optional
 * signature through a SealSignPanel, and a successful submit posts WeiBaoShenHeEvent on EventBus.
 */
package com.obvoto.careasy.weibao.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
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

import com.bumptech.glide.Glide;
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
import com.obvoto.careasy.baselib.library.utils.ToastHelper;
import com.obvoto.careasy.baselib.view.LabelViewGroup;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.R;
import com.obvoto.careasy.weibao.activity.WeiBaoQianPiDetailActivity;
import com.obvoto.careasy.weibao.activity.WeiBaoShenHeDetailActivity;
import com.obvoto.careasy.weibao.bean.ApplyCarDTOBean;
import com.obvoto.careasy.weibao.bean.WeiBaoApplyOrderBean;
import com.obvoto.careasy.weibao.bean.WeiBaoSealBean;
import com.obvoto.careasy.weibao.bean.WeiBaoShenHeEvent;
import com.obvoto.careasy.weibao.fee.ApprovalErrorHandler;
import com.obvoto.careasy.weibao.fee.SealSignPanel;
import com.obvoto.careasy.weibao.fee.StateTextStyler;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 维保审核列表适配器
 */
public class ApprovalListAdapter extends BaseAdapter {
    /**
     * The dialogs and the result messages cast this to Activity, so the adapter must be built with
     * an Activity context.
     */
    private Context context;
    /**
     * Held by reference, not copied. In the sign stage, bindItem removes entries from each order's
     * own applyOrderList, so the change persists in these beans.
     */
    private List<WeiBaoApplyOrderBean> orders;
    private LayoutInflater inflater;
    /**
     * Holds the most recently created dialog. Both dialog methods overwrite it, and their cancel
     * and submit handlers dismiss whatever it holds at that moment.
     */
    private Dialog dialog;
    /**
     * When true, the row's bottom buttons are hidden and the detail pages are opened with false
     * instead of true in the flag argument that this choice controls.
     */
    private boolean verifyMode;
    /**
     * A single list shared by all rows. bindItem clears it and refills it for each row before
     * handing it to that row's label group.
     */
    private List<LabelViewGroup.LabelItem> labels = new ArrayList<>();

    /**
     * Seals offered in the check-stage dialog. secondSealList below plays the same role for the
     * sign-stage dialog. Both start empty, and each dialog reads its list when the dialog is
     * opened.
     */
    private List<WeiBaoSealBean> sealList = new ArrayList<>();
    private List<WeiBaoSealBean> secondSealList = new ArrayList<>();
    /**
     * These are read once in the constructor and sent with every submit; applyUserName fills both
     * userName and realName.
     */
    private String applyUserId;
    private String applyUserName;

    public ApprovalListAdapter(Context context, List<WeiBaoApplyOrderBean> orders, boolean verifyMode) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.orders = orders;
        this.verifyMode = verifyMode;
        // Both values come from the "user_info_car" preferences and default to an empty string
        // when missing.
        SharedPreferences sp = CommonUtils.getPrefs(context, "user_info_car");
        applyUserId = sp.getString("applyUserId", "");
        applyUserName = sp.getString("applyUserRealName", "");
    }

    /**
     * Replaces the list reference. The change only affects dialogs opened afterwards, because the
     * panel is built when the dialog opens.
     */
    public void setSealList(List<WeiBaoSealBean> list) {
        this.sealList = list;
    }

    /**
     * Same as setSealList, but for the list used by showRejectDialog.
     */
    public void setSecondSealList(List<WeiBaoSealBean> list) {
        this.secondSealList = list;
    }

    @Override
    public int getCount() {
        // A null order list is treated as empty, so the list shows no rows instead of failing.
        return orders != null ? orders.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // Returns null when the list is null. Otherwise it relies on the ListView passing only
        // positions below getCount.
        return orders != null ? orders.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id, so ids are not stable when orders are removed or
        // reordered.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        View view = convertView;
        // A new row is inflated only when there is no view to recycle. A recycled view already
        // carries its holder in its tag.
        if (view == null) {
            holder = new ViewHolder();
            // Inflating with a null root means the layout parameters declared on the XML root are
            // not applied.
            view = inflater.inflate(R.layout.weibao_car_easy_re_weibao_shenhe_item, null);
            bindViews(holder, view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        //列表的实现
        bindItem(position, holder);
        return view;
    }

    /**
     * Looks up each child view once per inflated row, so bindItem can reach them without further
     * lookups.
     */
    private void bindViews(ViewHolder holder, View view) {
        holder.applySnView = view.findViewById(R.id.idNo);
        holder.statusView = view.findViewById(R.id.tv_status);
        holder.detailLayout = view.findViewById(R.id.detailes);
        holder.labelGroup = view.findViewById(R.id.labelView);
        holder.carImage = view.findViewById(R.id.carimg);
        holder.carNoView = view.findViewById(R.id.tv_carno);
        holder.brandView = view.findViewById(R.id.tv_brand);
        holder.timeView = view.findViewById(R.id.tv_time);
        holder.applyerView = view.findViewById(R.id.tv_applyer);
        holder.companyList = view.findViewById(R.id.listview_company_name);
        holder.bottomLayout = view.findViewById(R.id.rl_bottom);
        holder.rejectButton = view.findViewById(R.id.jujue);
        holder.approveButton = view.findViewById(R.id.pifu);
        holder.copyImage = view.findViewById(R.id.iv_copy);
        view.setTag(holder);
    }

    /**
     * Caches a row's child views. It is stored as the row view's tag and reused whenever the row
     * is recycled.
     */
    private class ViewHolder{
        private TextView applySnView, statusView, carNoView, brandView, timeView, applyerView, rejectButton, approveButton;
        private ImageView carImage,copyImage;
        private NoScrollListView companyList;
        private LinearLayout detailLayout;
        private RelativeLayout bottomLayout;
        private LabelViewGroup labelGroup;
    }

    /**
     * Fills one row from orders.get(position): stage and status, type labels, car picture and
     * details, date, applicant, bidding companies and click handlers. The values the handlers need
     * (reviewFlag, applyOrderId, position) are fixed here at bind time.
     */
    private void bindItem(final int position, ViewHolder holder){
        int whiteColor = context.getResources().getColor(R.color.white);
        float radius = DensityUtils.dpToPx(context, 100);
        int strokeWidth = DensityUtils.dpToPx(context, 1);
        int strokeColor = context.getResources().getColor(R.color.c11);
        // Both backgrounds are white with a 100dp corner radius and a 1dp stroke. The only
        // difference is the stroke colour: c11 for the reject button and c1 for the approve
        // button. They are rebuilt on every bind.
        GradientDrawable rejectBg1 = DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE, whiteColor, radius, strokeWidth, strokeColor);
        GradientDrawable rejectBg2 = DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE, context.getResources().getColor(R.color.white), DensityUtils.dpToPx(context, 100), DensityUtils.dpToPx(context, 1), context.getResources().getColor(R.color.c1));

        holder.rejectButton.setBackgroundDrawable(rejectBg1);
        holder.approveButton.setBackgroundDrawable(rejectBg2);

        holder.applySnView.setText(orders.get(position).getApplySn());
        holder.statusView.setVisibility(View.VISIBLE);
        String resonStatus = orders.get(position).getCheckStatus();
        final String applyOrderId;//投标的项标志
        //是否是复检，同意的是复检
        String st = orders.get(position).getSignStatus();
        final boolean reviewFlag;
        if (JsonUtils.isEmpty(st)) {
            reviewFlag = true;
            holder.approveButton.setText(context.getString(R.string.pifustr));
            if (!JsonUtils.isEmpty(resonStatus)) {
                StateTextStyler.applyStateStyle(context, resonStatus, holder.statusView, true);
            } else {
                holder.statusView.setText("");
            }
        } else {
            reviewFlag = false;
            holder.approveButton.setText(context.getString(R.string.pass));
            StateTextStyler.applyStateStyle(context, st, holder.statusView, false);
        }
        //非审核模式才显示底部按钮
        if (verifyMode) {
            holder.bottomLayout.setVisibility(View.GONE);
        } else {
            holder.bottomLayout.setVisibility(View.VISIBLE);
        }
        //标签绘制
        String orderType = !TextUtils.isEmpty(orders.get(position).getType()) && !TextUtils.equals("null", orders.get(position).getType()) ? orders.get(position).getType() : "";
        labels.clear();
        // The combined type expands to two labels. For example, "REPAIRANDMAINTAIN" looks up
        // "REPAIR" and then "MAINTAIN", while any other type looks up a single label. A lookup
        // that returns null adds nothing.
        if(!JsonUtils.isEmpty(orderType) && TextUtils.equals("REPAIRANDMAINTAIN", orderType)){
            LabelViewGroup.LabelItem repair = DispatchLabels.getTypeLabel(context, "REPAIR");
            if(repair != null) labels.add(repair);
            LabelViewGroup.LabelItem maintain = DispatchLabels.getTypeLabel(context, "MAINTAIN");
            if(maintain != null) labels.add(maintain);
        }else {
            LabelViewGroup.LabelItem item = DispatchLabels.getTypeLabel(context, orderType);
            if (item != null) labels.add(item);
        }

        // With no label found, the whole label group is hidden rather than shown empty.
        if (labels.size() == 0) {
            holder.labelGroup.setVisibility(View.GONE);
        } else {
            holder.labelGroup.setVisibility(View.VISIBLE);
            holder.labelGroup.setData(labels);
        }
        //车辆图片
        String carImgStr = "", carNoStr = "", brandStr = "";
        ApplyCarDTOBean applyCarDTOBean = orders.get(position).getApplyCarDTO();
        if (applyCarDTOBean != null) {
            carImgStr = applyCarDTOBean.getCarImg();
            carNoStr = applyCarDTOBean.getCarNo();
            brandStr = applyCarDTOBean.getBrand();
        }

        // An empty or literal "null" URL sets the bundled car icon directly. Any other URL goes
        // through Glide, which shows the same icon while loading and when loading fails.
        if (TextUtils.isEmpty(carImgStr) || "null".equals(carImgStr)) {
            holder.carImage.setImageResource(R.drawable.car_easy_driver_caricon_long);
        } else {
            Glide.with(context).load(carImgStr).placeholder(R.drawable.car_easy_driver_caricon_long).error(R.drawable.car_easy_driver_caricon_long).centerCrop().diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.carImage);

        }
        holder.carNoView.setText(StringDisplayUtil.nullToEmpty(carNoStr));
        holder.brandView.setText(StringDisplayUtil.nullToEmpty(brandStr));
        //申请日期
        String dateCreated = orders.get(position).getDateCreated();
        // The created date is parsed and reformatted as yyyy-MM-dd. nullToEmpty shows a blank
        // instead of null when the formatted result is null.
        holder.timeView.setText(StringDisplayUtil.nullToEmpty(DateUtils.formatDate("yyyy-MM-dd", DateUtils.parseDate(dateCreated))));
        //申请人
        String applyRealName = orders.get(position).getApplyRealName();
        holder.applyerView.setText(StringDisplayUtil.nullToEmpty(applyRealName));
        //申请人打电话
        final String applyUserPhone = orders.get(position).getApplyUserPhone();
        // Tapping the applicant's name dials the applicant's phone. A null phone is passed on as
        // an empty string.
        holder.applyerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.callPhone(StringDisplayUtil.nullToEmpty(applyUserPhone), context);
            }
        });
        //投标的企业
        List<WeiBaoApplyOrderBean.ApplyOrderListBean> applyOrderList = orders.get(position).getApplyOrderList();
        if (applyOrderList != null && applyOrderList.size() != 0) {
            // In the sign stage only winning bids are kept. After a removal, i-- makes the loop
            // look again at the element that shifted into the same index. For example, with [NO,
            // YES], index 0 is removed and i goes back to 0, which now holds YES and is kept.
            if (!reviewFlag) {
                //只显示被选择的投标申请
                for (int i = 0; i < applyOrderList.size(); i++) {
                    if (JsonUtils.isEmpty(applyOrderList.get(i).getWin()) || !TextUtils.equals("YES", applyOrderList.get(i).getWin())) {
                        applyOrderList.remove(i);
                        i--;
                    }
                }
            }
            // A new company adapter is built for each bind, wrapping this order's list. In the
            // sign stage that list has already been filtered.
            BidCompanyAdapter companyAdapter = new BidCompanyAdapter(context, applyOrderList, false);
            holder.companyList.setAdapter(companyAdapter);
            holder.companyList.setVisibility(View.VISIBLE);
            //取得被选择的投标
            String winningOrderId = "";
            // applyOrderId comes from the first bid whose win is "YES", or is empty when no bid
            // has won. The value is then passed to the detail page and the dialogs.
            for (int i = 0; i < applyOrderList.size(); i++) {
                if (!JsonUtils.isEmpty(applyOrderList.get(i).getWin()) && TextUtils.equals("YES", applyOrderList.get(i).getWin())) {
                    winningOrderId = applyOrderList.get(i).getApplyOrderId();
                    break;
                }
            }
            applyOrderId = winningOrderId;
        } else {
            applyOrderId = "";
            holder.companyList.setVisibility(View.GONE);
        }
        // Check-stage orders open WeiBaoShenHeDetailActivity with the checkStatus. Sign-stage
        // orders open WeiBaoQianPiDetailActivity with the signStatus. verifyMode only switches the
        // first boolean flag between false and true.
        holder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (reviewFlag) {
                    if (verifyMode) {
                        WeiBaoShenHeDetailActivity.start(context, orders.get(position).getApplyId(), orders.get(position).getTaskId(), false, false, false, applyOrderId, false, orders.get(position).getAreaId(), resonStatus);
                    } else {
                        WeiBaoShenHeDetailActivity.start(context, orders.get(position).getApplyId(), orders.get(position).getTaskId(), true, false, false, applyOrderId, false, orders.get(position).getAreaId(), resonStatus);
                    }
                } else {
                    //签批页面
                    if (verifyMode) {
                        WeiBaoQianPiDetailActivity.start(context, orders.get(position).getApplyId(), applyOrderId, orders.get(position).getTaskId(), false, false, false, false, orders.get(position).getAreaId(),st);
                    } else {
                        WeiBaoQianPiDetailActivity.start(context, orders.get(position).getApplyId(), applyOrderId, orders.get(position).getTaskId(), true, false, false, false, orders.get(position).getAreaId(),st);
                    }
                }
            }
        });
        // The approve button passes true and the reject button below passes false. That value
        // becomes bbb in the dialog, which sends operType "YES" or "" and makes the comment
        // required when it is false.
        holder.approveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (reviewFlag) {
                    showApproveDialog(true, position, applyOrderId);
                } else {
                    showRejectDialog(true, position, applyOrderId);
                }
            }
        });
        holder.rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (reviewFlag) {
                    showApproveDialog(false, position, applyOrderId);
                } else {
                    showRejectDialog(false, position, applyOrderId);
                }
            }
        });
        // Attaches a copy action for the application number to the copy icon.
        CommonUtils.bindCopyAction(context, StringDisplayUtil.nullToEmpty(orders.get(position).getApplySn()), holder.copyImage);
    }

    /**
     * Opens the sign-stage dialog and submits to repairSignUrl using secondSealList. reviewFlag is
     * true for the approve button and false for the reject button.
     */
    private void showRejectDialog(boolean reviewFlag, final int position, final String applyOrderId) {
        // Copied into a final local so the click listeners can read it.
        final boolean bbb = reviewFlag;
        View dialogView = View.inflate(context, R.layout.car_easy_new_verify_dialog, null);
        // The new dialog is stored in the shared field, which replaces any earlier reference. The
        // cancel and submit handlers then dismiss it through that field.
        dialog = CommonUtils.createDialog((Activity) context, dialogView, 1f, 0.5f);
        final SealSignPanel panel;
        final EditText reasonEdit = (EditText) dialogView.findViewById(R.id.edit_comment);
        GradientDrawable bg1 = DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE,context.getResources().getColor(R.color.bg), DensityUtils.dpToPx(context, 2), DensityUtils.dpToPx(context, 1), context.getResources().getColor(R.color.bg));
        reasonEdit.setBackgroundDrawable(bg1);
        LinearLayout rebaojiaLayout = (LinearLayout)dialogView.findViewById(R.id.ll_re_baojia);
        // The re-quote option is shown only when reviewFlag is false, which is the only case where
        // the submit sends priceStatus.
        if(reviewFlag){//同意总是选否
            rebaojiaLayout.setVisibility(View.GONE);
        }else{
            rebaojiaLayout.setVisibility(View.VISIBLE);
        }
        TextView textView = (TextView) dialogView.findViewById(R.id.verify_comment);
        textView.setText(context.getString(R.string.qianpisug));
        (textView.getPaint()).setFakeBoldText(true);
        TextView uploadMsg = (TextView) dialogView.findViewById(R.id.upload_msg);
        NoScrollGridView gridView = (NoScrollGridView) dialogView.findViewById(R.id.no_scroll_grid_view);
        // The photo grid and the upload message are hidden in this dialog.
        gridView.setVisibility(View.GONE);
        uploadMsg.setVisibility(View.GONE);

        if (reviewFlag) {
            reasonEdit.setHint(R.string.pass_reason);
        } else {
            reasonEdit.setHint(R.string.sendback4);
        }
        // The panel is built from secondSealList as it is when the dialog opens, and it binds the
        // signature and seal views inside dialogView.
        panel = new SealSignPanel(secondSealList);
        panel.bindViews(dialogView, context);
        Button cancel = (Button) dialogView.findViewById(R.id.bt_cancel);
        cancel.setText(context.getString(R.string.returnback));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        Button sure = (Button) dialogView.findViewById(R.id.bt_sure);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //先判断是否有照片没有上传完成
                if (panel.hasPhotos()) {
                    ToastHelper.getInstance().showToast(context, context.getString(R.string.upload_not_finished));
                    return;
                }
                //添加参数后执行操作
                final String comment = reasonEdit.getText().toString().trim();
                // Each tap builds a new map, so nothing carries over from an earlier attempt.
                final Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("applyId", orders.get(position).getApplyId());
                paramsMap.put("applyOrderId", applyOrderId);
                paramsMap.put("taskId", orders.get(position).getTaskId());
                // Photo paths are sent as imgUrlStr only when the panel returns a non-empty
                // string.
                String data = panel.getPhotoPaths();
                if (!JsonUtils.isEmpty(data)) {
                    paramsMap.put("imgUrlStr", data);
                }
                // When bbb is false, priceStatus is "YES" if re-quote is checked and an empty
                // string otherwise. When bbb is true, the key is omitted.
                if (!bbb) {
                    if(panel.isRequoteChecked()){
                        paramsMap.put("priceStatus", "YES");
                    }else{
                        paramsMap.put("priceStatus",  "");
                    }
                }
                //签名图片
                String signImagePath = panel.saveSignature(context.getApplicationContext());
                if (!JsonUtils.isEmpty(signImagePath)) {
                    panel.setResultCallback(new SealSignPanel.PathCallback() {
                        @Override
                        public void onPathReady(String text) {
                            paramsMap.put("signImg", text);
                            String sealStr1 = panel.getSealUrls();
                            if (!JsonUtils.isEmpty(sealStr1)) {
                                paramsMap.put("images", sealStr1);
                            }
                            // The required-comment check runs after the signature upload. So when
                            // bbb is false and the comment is empty, the toast appears only once
                            // the upload finishes, and the dialog stays open.
                            if (JsonUtils.isEmpty(comment) && !bbb) {
                                ToastHelper.getInstance().showToast(context, context.getString(R.string.sendback4));
                                return;
                            }
                            // The dialog is dismissed before the request is sent, so a failure is
                            // reported only through the message shown in the callback.
                            dialog.dismiss();
                            paramsMap.put("reason", comment);
                            if (bbb) {
                                paramsMap.put("operType", "YES");
                            } else {
                                paramsMap.put("operType", "");
                            }
                            // These come from the preferences read in the constructor and are
                            // empty when those preferences were missing.
                            paramsMap.put("userId", applyUserId);
                            paramsMap.put("userName", applyUserName);
                            paramsMap.put("realName", applyUserName);

                            HttpRequestTask2 task = new HttpRequestTask2(context, null);
                            task.setMode(0);
                            task.setCallback(new HttpRequestTask2.RequestCallback() {
                                @Override
                                public void onComplete(Map<String, Object> responseMap, Map<String, String> headerMap) {
                                    String result = (String) responseMap.get("result");
                                    String message = (String) responseMap.get("message");

                                    // The signature bitmap is released once a response arrives,
                                    // whatever the result.
                                    panel.recycleSignBitmap();
                                    // A "success" result posts WeiBaoShenHeEvent so subscribers
                                    // can refresh. The server message is shown either way, and a
                                    // null message is prefixed with an empty string rather than
                                    // skipped.
                                    if (!TextUtils.isEmpty(result) && "success".equals(result)) {
                                        EventBus.getDefault().post(new WeiBaoShenHeEvent());
                                        CommonUtils.showMessage((Activity) context, "" + message);
                                    } else {
                                        CommonUtils.showMessage((Activity) context, "" + message);
                                    }
                                }
                            });
                            // Sends the map built above to repairSignUrl.
                            task.execute(ApiUrls.repairSignUrl, paramsMap);
                        }
                    }).uploadImage(context, signImagePath);// 上传签名图片
                } else {
                    // Without a signature, this branch builds the same parameters and applies the
                    // same comment check, with no upload step.
                    String sealStr = panel.getSealUrls();
                    if (!JsonUtils.isEmpty(sealStr)) {
                        paramsMap.put("images", sealStr);
                    }
                    // Here the check runs immediately, so an empty comment with bbb false leaves
                    // the dialog open without sending anything.
                    if (JsonUtils.isEmpty(comment) && !bbb) {
                        ToastHelper.getInstance().showToast(context, context.getString(R.string.sendback4));
                        return;
                    }
                    dialog.dismiss();
                    paramsMap.put("reason", comment);
                    if (bbb) {
                        paramsMap.put("operType", "YES");
                    } else {
                        paramsMap.put("operType", "");
                    }
                    paramsMap.put("userId", applyUserId);
                    paramsMap.put("userName", applyUserName);
                    paramsMap.put("realName", applyUserName);

                    HttpRequestTask2 task = new HttpRequestTask2(context, null);
                    task.setMode(0);
                    task.setCallback(new HttpRequestTask2.RequestCallback() {
                        @Override
                        public void onComplete(Map<String, Object> responseMap, Map<String, String> headerMap) {
                            String result = (String) responseMap.get("result");
                            String message = (String) responseMap.get("message");

                            panel.recycleSignBitmap();
                            if (!TextUtils.isEmpty(result) && "success".equals(result)) {
                                EventBus.getDefault().post(new WeiBaoShenHeEvent());
                                CommonUtils.showMessage((Activity) context, "" + message);
                            } else {
                                CommonUtils.showMessage((Activity) context, "" + message);
                            }
                        }
                    });
                    // Same endpoint and response handling as the signature branch.
                    task.execute(ApiUrls.repairSignUrl, paramsMap);
                }
            }
        });
    }

    /**
     * Opens the check-stage dialog and submits to repairCheckUrl using sealList. It uses the same
     * layout as showRejectDialog but has no re-quote option and never sends priceStatus.
     */
    private void showApproveDialog(boolean reviewFlag, final int position, final String applyOrderId) {

        View dialogView = View.inflate(context, R.layout.car_easy_new_verify_dialog, null);
        dialog = CommonUtils.createDialog((Activity) context, dialogView, 1f, 0.5f);
        final SealSignPanel panel;
        final EditText reasonEdit = (EditText) dialogView.findViewById(R.id.edit_comment);
        GradientDrawable bg1 = DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE,context.getResources().getColor(R.color.bg), DensityUtils.dpToPx(context, 2), DensityUtils.dpToPx(context, 1), context.getResources().getColor(R.color.bg));
        reasonEdit.setBackgroundDrawable(bg1);
        // Copied into a final local for the click listeners. true means the approve button opened
        // the dialog.
        final boolean bbb = reviewFlag;
        TextView textView = (TextView) dialogView.findViewById(R.id.verify_comment);
        textView.setText(context.getString(R.string.shenhesug));
        (textView.getPaint()).setFakeBoldText(true);
        TextView uploadMsg = (TextView) dialogView.findViewById(R.id.upload_msg);
        NoScrollGridView gridView = (NoScrollGridView) dialogView.findViewById(R.id.no_scroll_grid_view);
        gridView.setVisibility(View.GONE);
        uploadMsg.setVisibility(View.GONE);

        // The hint asks for an agreement note when approving and a send-back reason when
        // rejecting. Only the rejecting case requires the text.
        if (reviewFlag) {
            reasonEdit.setHint(R.string.car_easy_refueling_agree);
        } else {
            reasonEdit.setHint(R.string.sendback4);
        }
        //多张印章
        panel = new SealSignPanel(sealList);
        panel.bindViews(dialogView, context);

        Button cancel = (Button) dialogView.findViewById(R.id.bt_cancel);
        cancel.setText(context.getString(R.string.returnback));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        Button sure = (Button) dialogView.findViewById(R.id.bt_sure);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //先判断是否有照片没有上传完成
                if (panel.hasPhotos()) {
                    ToastHelper.getInstance().showToast(context, context.getString(R.string.upload_not_finished));
                    return;
                }

                //添加参数后执行操作
                final String comment = reasonEdit.getText().toString().trim();
                // Unlike the sign dialog, this map never receives priceStatus.
                final Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("applyId", orders.get(position).getApplyId());
                paramsMap.put("taskId", orders.get(position).getTaskId());
                paramsMap.put("applyOrderId", applyOrderId);
                String data = panel.getPhotoPaths();
                if (!JsonUtils.isEmpty(data)) {
                    paramsMap.put("imgUrlStr", data);
                }
                //签名图片
                String signImagePath = panel.saveSignature(context.getApplicationContext());
                if (!JsonUtils.isEmpty(signImagePath)) {
                    panel.setResultCallback(new SealSignPanel.PathCallback() {
                        @Override
                        public void onPathReady(String text) {
                            paramsMap.put("signImg", text);
                            String sealStr1 = panel.getSealUrls();
                            if (!JsonUtils.isEmpty(sealStr1)) {
                                paramsMap.put("images", sealStr1);
                            }
                            // The comment is required only when bbb is false, and this check runs
                            // after the upload completes.
                            if (JsonUtils.isEmpty(comment) && !bbb) {
                                ToastHelper.getInstance().showToast(context, context.getString(R.string.sendback4));
                                return;
                            }
                            paramsMap.put("reason", comment);
                            dialog.dismiss();

                            if (bbb) {
                                paramsMap.put("operType", "YES");
                            } else {
                                paramsMap.put("operType", "");
                            }
                            paramsMap.put("userId", applyUserId);
                            paramsMap.put("userName", applyUserName);
                            paramsMap.put("realName", applyUserName);

                            HttpRequestTask2 task = new HttpRequestTask2(context, null);
                            task.setMode(0);
                            task.setCallback(new HttpRequestTask2.RequestCallback() {
                                @Override
                                public void onComplete(Map<String, Object> responseMap, Map<String, String> headerMap) {
                                    String result = (String) responseMap.get("result");
                                    String message = (String) responseMap.get("message");
                                    // The response code is read here only to choose how a failure
                                    // is reported.
                                    String code = (String) responseMap.get("code");
                                    panel.recycleSignBitmap();
                                    if (!TextUtils.isEmpty(result) && "success".equals(result)) {
                                        EventBus.getDefault().post(new WeiBaoShenHeEvent());
                                        CommonUtils.showMessage((Activity) context, "" + message);
                                    } else {
                                        // Failures are split by comparing code with an empty
                                        // string through JsonUtils.isEqual. A match hands the
                                        // message to ApprovalErrorHandler, and any other code
                                        // shows the message directly.
                                        if (JsonUtils.isEqual(code, "")) {
                                            new ApprovalErrorHandler().handle(message, context);
                                        } else {
                                            CommonUtils.showMessage((Activity) context, "" + message);
                                        }
                                    }
                                }
                            });
                            // Sends the check-stage map to repairCheckUrl.
                            task.execute(ApiUrls.repairCheckUrl, paramsMap);
                        }
                    }).uploadImage(context, signImagePath);// 上传签名图片
                } else {
                    // This no-signature branch mirrors the one above, without the upload step.
                    String sealStr = panel.getSealUrls();
                    if (!JsonUtils.isEmpty(sealStr)) {
                        paramsMap.put("images", sealStr);
                    }
                    // An empty comment with bbb false stops here and leaves the dialog open.
                    if (JsonUtils.isEmpty(comment) && !bbb) {
                        ToastHelper.getInstance().showToast(context, context.getString(R.string.sendback4));
                        return;
                    }
                    dialog.dismiss();
                    paramsMap.put("reason", comment);
                    if (bbb) {
                        paramsMap.put("operType", "YES");
                    } else {
                        paramsMap.put("operType", "");
                    }
                    paramsMap.put("userId", applyUserId);
                    paramsMap.put("userName", applyUserName);
                    paramsMap.put("realName", applyUserName);

                    HttpRequestTask2 task = new HttpRequestTask2(context, null);
                    task.setMode(0);
                    task.setCallback(new HttpRequestTask2.RequestCallback() {
                        @Override
                        public void onComplete(Map<String, Object> responseMap, Map<String, String> headerMap) {
                            String result = (String) responseMap.get("result");
                            String message = (String) responseMap.get("message");
                            String code = (String) responseMap.get("code");
                            panel.recycleSignBitmap();
                            if (!TextUtils.isEmpty(result) && "success".equals(result)) {
                                EventBus.getDefault().post(new WeiBaoShenHeEvent());
                                CommonUtils.showMessage((Activity) context, "" + message);
                            } else {
                                // The failure handling here is the same as in the signature branch
                                // above.
                                if (JsonUtils.isEqual(code, "")) {
                                    new ApprovalErrorHandler().handle(message, context);
                                } else {
                                    CommonUtils.showMessage((Activity) context, "" + message);
                                }
                            }
                        }
                    });
                    // Sends the map to repairCheckUrl, the same endpoint as the signature branch.
                    task.execute(ApiUrls.repairCheckUrl, paramsMap);
                }
            }
        });
    }

    /**
     * Lets the host dismiss the dialog currently held, if any. The field is cleared afterwards, so
     * repeated calls or calls before any dialog was shown do nothing.
     */
    public void dismissDialog() {
        if(dialog != null){
            dialog.dismiss();
            dialog = null;
        }
    }
}
