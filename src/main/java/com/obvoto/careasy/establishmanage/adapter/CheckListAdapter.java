/*
 * Adapter for the establishment review list. Each row shows an organization's name, its submit
 * time or review result, and a nested list of at most four car-attribute entries drawn through
 * CarAttrsAdapter2. Approve and refuse buttons, shown only when actionVisibility is NO, open a
 * confirm dialog. Confirming posts the item's superviseCompileId with CHECKED or NON-APPROVAL to
 * the compile-check URL and, on a success result, notifies the static checkListener. Taps on the
 * row, its list area or a nested entry open EstablishMentDetailsActivity for that item.
 */
package com.obvoto.careasy.establishmanage.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.establishmanage.R;
import com.obvoto.careasy.establishmanage.activity.EstablishMentDetailsActivity;
import com.obvoto.careasy.establishmanage.bean.CarAttrsBean;
import com.obvoto.careasy.establishmanage.bean.SuperviseBean;
import com.obvoto.careasy.establishmanage.listener.OrganKeywordListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckListAdapter extends BaseAdapter {

    private LayoutInflater inflater;//视图容器
    private Context context;

    /**
     * Static, so it is shared across every adapter instance; dismissDialog on any instance clears
     * it for all.
     */
    private static OrganKeywordListener checkListener;
    private List<SuperviseBean> items;
    private String actionVisibility;
    /**
     * Holds only the most recently opened confirm dialog. Opening another replaces the reference,
     * and dismissDialog closes only this one.
     */
    private Dialog dialog;
    /**
     * The constructor always overwrites this default, even with null.
     */
    private String checkMode = "CHECK";


    /**
     * context must be an Activity, because the confirm dialogs cast it to one before showing.
     */
    public CheckListAdapter(Context context, List<SuperviseBean> items, String actionVisibility, String checkMode) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.actionVisibility = actionVisibility;
        this.checkMode = checkMode;

    }

    public static void setCheckListener(OrganKeywordListener checkListener) {
        CheckListAdapter.checkListener = checkListener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Holder pattern: views are looked up once and reused, so every field set below must be
        // set on every call to clear values left from a previous row.
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.establishmanage_car_easy_establishment_check_item, null);
            holder.organName = (AlwaysMarqueeTextView) convertView.findViewById(R.id.establishOrganName);
            holder.time = (TextView) convertView.findViewById(R.id.establishTime);
            holder.status = (TextView) convertView.findViewById(R.id.status);
            holder.checkList = (NoScrollListView) convertView.findViewById(R.id.listView);
            holder.actionsLayout = (LinearLayout) convertView.findViewById(R.id.showBtn);
            holder.agreeButton = (Button) convertView.findViewById(R.id.bt_agree);
            holder.refuseButton = (Button) convertView.findViewById(R.id.bt_refuse);
            holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.rootEstablishment);
            holder.listLayout = (LinearLayout) convertView.findViewById(R.id.listEstablishment);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String status = items.get(position).getCheckStatus();//状态（UNCHECKED：未审核，CHECKED：审核通过，NON-APPROVAL：审核不通过）
        // Unreviewed items show their submit time; reviewed items hide the time and show a
        // coloured result label instead.
        if ("UNCHECKED".equals(status)) {
            holder.time.setText(StringDisplayUtil.nullToEmpty(DateUtils.formatTime(items.get(position).getTime())));
            holder.status.setVisibility(View.GONE);
            holder.time.setVisibility(View.VISIBLE);
        } else {
            holder.status.setVisibility(View.VISIBLE);
            holder.time.setVisibility(View.GONE);
            if ("CHECKED".equals(status)) {
                holder.status.setText(context.getString(R.string.maintanceshenhe1));
                holder.status.setTextColor(context.getColor(R.color.color_14C79D));
            } else if ("NON-APPROVAL".equals(status)) {
                holder.status.setText(context.getString(R.string.userverfieryfailed));
                holder.status.setTextColor(context.getColor(R.color.exitLogin));
            } else {
                // Any other status leaves an empty label, clearing text left by a recycled row.
                holder.status.setText("");
            }
            // The review time is written into the time view even though this branch hides that
            // view.
            holder.time.setText(StringDisplayUtil.nullToEmpty(DateUtils.formatTime(items.get(position).getCheckTime())));
        }
        holder.organName.setText(StringDisplayUtil.nullToEmpty((items.get(position)).getOrganName()));

        List<CarAttrsBean> organCheckList = items.get(position).getOrganCheckList();
        if (organCheckList != null && organCheckList.size() != 0) {
            // Only the first four entries are shown: six entries give subList(0, 4), which is
            // indices 0 to 3. subList is a view backed by organCheckList.
            if (organCheckList.size() > 4) {
                List<CarAttrsBean> carAttrsBeens = organCheckList.subList(0, 4);
                CarAttrsAdapter2 emergencyStandingBooksMaitanceAdapter = new CarAttrsAdapter2(context, carAttrsBeens, "");
                holder.checkList.setAdapter(emergencyStandingBooksMaitanceAdapter);
            } else {
                CarAttrsAdapter2 emergencyStandingBooksMaitanceAdapter = new CarAttrsAdapter2(context, organCheckList, "");
                holder.checkList.setAdapter(emergencyStandingBooksMaitanceAdapter);
            }
        } else {
            // Clears the nested list for rows with no entries, so a recycled row does not keep its
            // previous entries.
            holder.checkList.setAdapter(null);
        }

        // The buttons are shown when actionVisibility is exactly NO and hidden for any other
        // value, including null.
        if ("NO".equals(actionVisibility)) {
            holder.actionsLayout.setVisibility(View.VISIBLE);
        } else {
            holder.actionsLayout.setVisibility(View.GONE);
        }
        // Click handlers are set on every bind, replacing those from the row's previous item, so
        // the buttons act on the current position.
        holder.agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View mView = View.inflate(CheckListAdapter.this.context, R.layout.car_easy_common_dialog, null);
                // Stored in the field so that the cancel and confirm handlers and dismissDialog
                // can close it.
                dialog = CommonUtils.showDialog((Activity) context, mView, 1f, 0.5f);
                TextView tips = (TextView) mView.findViewById(R.id.tv_content);
                Button cancle = (Button) mView.findViewById(R.id.bt_cancle);
                Button sure = (Button) mView.findViewById(R.id.bt_sure);
                tips.setText(R.string.establishmanage_confirmalert);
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
                        // Request parameters are the item's superviseCompileId plus checkStatus
                        // CHECKED; position is the one bound when the row was drawn.
                        Map<String, String> params = new HashMap<>();
                        params.put("superviseCompileId", items.get(position).getSuperviseCompileId());
                        params.put("checkStatus", "CHECKED");
                        HttpRequestTask2 loadCheck = new HttpRequestTask2(context, null);
                        loadCheck.setMode(0);
                        loadCheck.setCallback(new HttpRequestTask2.RequestCallback() {

                            @Override
                            public void onResult(final Map<String, Object> data, final Map<String, String> headers) {
                                String result = (String) data.get("result");
                                String message = (String) data.get("message");
                                // Only a result of exactly success notifies the listener, through
                                // onKeywordChanged for approval. The server message is shown in
                                // every case, and a missing message appears as the text null
                                // because of the string concatenation.
                                if ("success".equals(result)) {
                                    if (checkListener != null) {
                                        checkListener.onKeywordChanged(items.get(position).getSuperviseCompileId());
                                    }
                                }
                                CommonUtils.showMessage(context, message + "");
                            }
                        });
                        loadCheck.execute(ApiUrls.appCheckCompileUrl, params);
                    }
                });
            }
        });

        holder.refuseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View mView = View.inflate(CheckListAdapter.this.context, R.layout.car_easy_common_dialog, null);
                dialog = CommonUtils.showDialog((Activity) context, mView, 1f, 0.5f);
                TextView tips = (TextView) mView.findViewById(R.id.tv_content);
                Button cancle = (Button) mView.findViewById(R.id.bt_cancle);
                Button sure = (Button) mView.findViewById(R.id.bt_sure);
                tips.setText(R.string.establishmanage_confirmrefuse);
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
                        Map<String, String> params = new HashMap<>();
                        params.put("superviseCompileId", items.get(position).getSuperviseCompileId());
                        // Same request as approval, but with NON-APPROVAL as the status.
                        params.put("checkStatus", "NON-APPROVAL");
                        HttpRequestTask2 loadCheck = new HttpRequestTask2(context, null);
                        loadCheck.setMode(0);
                        loadCheck.setCallback(new HttpRequestTask2.RequestCallback() {

                            @Override
                            public void onResult(final Map<String, Object> data, final Map<String, String> headers) {
                                String result = (String) data.get("result");
                                String message = (String) data.get("message");
                                // A successful refusal is reported through onKeywordSubmitted,
                                // while the approval path uses onKeywordChanged.
                                if ("success".equals(result)) {
                                    if (checkListener != null) {
                                        checkListener.onKeywordSubmitted(items.get(position).getSuperviseCompileId());
                                    }
                                }
                                CommonUtils.showMessage(context, message + "");
                            }
                        });
                        loadCheck.execute(ApiUrls.appCheckCompileUrl, params);
                    }
                });
            }
        });

        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the item at click time, while the two handlers below use the bean captured
                // when the row was bound.
                EstablishMentDetailsActivity.start(context, items.get(position), actionVisibility, checkMode);
            }
        });
        final SuperviseBean bean = items.get(position);
        holder.listLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EstablishMentDetailsActivity.start(context, bean, actionVisibility, checkMode);
            }
        });
        holder.checkList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EstablishMentDetailsActivity.start(context, bean, actionVisibility, checkMode);
            }
        });
        return convertView;
    }


    /**
     * Closes the current confirm dialog and drops the static listener, so no review result reaches
     * a listener after this call until setCheckListener is called again.
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (checkListener != null) {
            checkListener = null;
        }
    }

    /**
     * Caches a row's child views and is attached to the row view as its tag.
     */
    private final static class ViewHolder {

        AlwaysMarqueeTextView organName;
        TextView time;
        TextView status;
        NoScrollListView checkList;
        LinearLayout actionsLayout;
        Button agreeButton;
        Button refuseButton;
        LinearLayout rootLayout;
        LinearLayout listLayout;
    }

}
