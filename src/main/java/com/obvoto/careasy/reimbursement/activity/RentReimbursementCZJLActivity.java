/*
 * Shows the review log of one reimbursement application. start packs the application id, applicant
 * name and creation time into intent extras. onCreate binds the views, writes the name and time
 * into the header, posts the id to the log-list endpoint and then sets the title bar. The
 * response's model carries logList as a JSON string, which is parsed into RentLogBean objects and
 * handed to LogAdapter; a missing or empty list hides the whole log section. LogAdapter reuses row
 * views through a holder kept in each row's tag and decides per row whether the remark line and
 * the two dividers show.
 */
package com.obvoto.careasy.reimbursement.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.reimbursement.R;
import com.obvoto.careasy.reimbursement.config.ApiUrls;
import com.obvoto.careasy.reimbursement.bean.RentLogBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
* @ClassName: RentReimbursementCZJLActivity
* @Description: 租车报销查看日志
*/
public class RentReimbursementCZJLActivity extends BaseActivity {
    //填充控件
    private LinearLayout logLayout;
    /**
     * Filled by loadLogs only when the response holds at least one log entry.
     */
    private ListView logListView;
    private AlwaysMarqueeTextView applyerText;
    private AlwaysMarqueeTextView applyTimeText;

    //数据模型
    private String applyId;

    /**
     * Views must be bound before readExtrasAndLoadLogs, because it writes straight into the header text
     * views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reimbursement_activity_czjl);
        initViews();
        readExtrasAndLoadLogs();
        showLogHint();
    }

    /**
     * The extra keys here must match the ones readExtrasAndLoadLogs reads back. The name and time are shown
     * as given, not fetched again.
     */
    public static void start(Context context, String applyId, String name, String time) {
        Intent intent = new Intent(context, RentReimbursementCZJLActivity.class);
        intent.putExtra("applyId", applyId);
        intent.putExtra("driverRealName", name);
        intent.putExtra("dateCreated", time);
        context.startActivity(intent);
    }

    private void readExtrasAndLoadLogs() {
        Intent intent = getIntent();
        // The log request is sent only when an intent is present, so applyId is always read before
        // loadLogs uses it.
        if (intent != null) {
            applyId = intent.getStringExtra("applyId");
            String driverRealName = intent.getStringExtra("driverRealName");
            String dateCreated = intent.getStringExtra("dateCreated");
            applyerText.setText(StringDisplayUtil.nullToDash(driverRealName));
            applyTimeText.setText(StringDisplayUtil.nullToDash(dateCreated));
            loadLogs();
        }
    }

    //请求日志数据
    private void loadLogs() {
        HttpRequestTask2 requestTask = new HttpRequestTask2(this, null);
        Map<String, String> params = new HashMap<>();
        // The application id is the only request parameter; a null id is still put into the map as
        // is.
        params.put("applyId", applyId);
        requestTask.setRequestMode(0);
        requestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> response, Map<String, String> headers) {
                try {
                    // A result value that is not a String throws ClassCastException here, which
                    // the catch below turns into the generic data-exception toast.
                    String resultCode = (String) response.get("result");
                    if ("success".equals(resultCode)) {
                        Object modelObj = response.get("model");
                        // A missing model throws NullPointerException on toString and ends in the
                        // same catch.
                        Map<String, Object> modelMap = JsonUtils.jsonToMap(modelObj.toString());
                        // logList is itself a JSON string nested inside the model map, so it is
                        // parsed a second time into typed beans.
                        String logListJsonStr = (String) modelMap.get("logList");
                        List<RentLogBean> logList = JsonUtils.fromJson(logListJsonStr, new TypeToken<List<RentLogBean>>() {
                        });
                        // Null and empty lists take the same path: the section is hidden rather
                        // than showing an empty list.
                        if (logList != null && logList.size() != 0) {
                            logLayout.setVisibility(View.VISIBLE);
                            LogAdapter logAdapter = new LogAdapter(RentReimbursementCZJLActivity.this, logList);
                            logListView.setAdapter(logAdapter);
                        } else {
                            logLayout.setVisibility(View.GONE);
                        }
                    } else {
                        // A failure response without a message throws here and falls back to the
                        // generic toast instead of showing nothing.
                        String message = response.get("message").toString();
                        showToast(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(R.string.data_exception);
                }
            }
        });
        requestTask.execute(ApiUrls.findApplyLogListUrl, params);
    }

    //设置标题栏
    private void showLogHint() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this, getString(R.string.reimbursement_look_log));
    }

    private void initViews() {
        logListView = findViewById(R.id.lv);
        applyerText = findViewById(R.id.tv_applyer);
        applyTimeText = findViewById(R.id.tv_apply_time);
        logLayout = findViewById(R.id.ll_log);
    }

    /**
     * Holds one row's views so recycled rows skip the findViewById lookups.
     */
    private final class LogViewHolder {
        private TextView stateText;
        private TextView nameText;
        private TextView noteText;
        private TextView timeText;
        private View divider;
        private View divider1;
    }

    /**
     * Reads its list on every call and keeps no copy, so the list must not change while it is
     * attached to the ListView.
     */
    private class LogAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<RentLogBean> logs;

        private LogAdapter(Context context, List<RentLogBean> logs) {
            inflater = LayoutInflater.from(context);
            this.logs = logs;
        }

        @Override
        public int getCount() {
            return logs.size();
        }

        @Override
        public Object getItem(int position) {
            return logs.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are not used; every row reports 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LogViewHolder logViewHolder;
            // A null convertView means a new row is inflated and its holder is stored in the tag;
            // otherwise the holder stored earlier is reused.
            if (convertView == null) {
                logViewHolder = new LogViewHolder();
                convertView = inflater.inflate(R.layout.reimbursement_adapter_czjl_item, parent, false);
                logViewHolder.stateText = convertView.findViewById(R.id.tv_state);
                logViewHolder.nameText = convertView.findViewById(R.id.tv_name);
                logViewHolder.noteText = convertView.findViewById(R.id.tv_note);
                logViewHolder.timeText = convertView.findViewById(R.id.tv_time);
                logViewHolder.divider = convertView.findViewById(R.id.divide);
                logViewHolder.divider1 = convertView.findViewById(R.id.divide1);
                convertView.setTag(logViewHolder);
            } else {
                logViewHolder = (LogViewHolder) convertView.getTag();
            }
            RentLogBean log = logs.get(position);
            // stateText shows the bean's note while noteText shows its remark; the view names and
            // the fields do not line up.
            logViewHolder.stateText.setText(StringDisplayUtil.nullToEmpty(log.getNote()));
            logViewHolder.nameText.setText(StringDisplayUtil.nullToEmpty(log.getRealName()));
            logViewHolder.noteText.setText(StringDisplayUtil.nullToEmpty(log.getRemark()));
            logViewHolder.timeText.setText(StringDisplayUtil.nullToEmpty(log.getDateCreated()));

            RentLogBean.TypeBean type = log.getType();
            // Outside the default edition with remark mode on, the remark line shows whenever the
            // remark is non-empty; in every other case it shows only for entries whose type name
            // is REJECT. Each branch sets visibility both ways because a recycled row keeps
            // whatever visibility its previous item left.
            if (!CommonUtils.isDefaultEdition() && CommonUtils.isRemarkMode()) {
                if (!JsonUtils.isEmpty(log.getRemark())) {
                    logViewHolder.noteText.setVisibility(View.VISIBLE);
                } else {
                    logViewHolder.noteText.setVisibility(View.GONE);
                }
            } else {
                if (type != null) {
                    if (!JsonUtils.isEmpty(type.getName()) && TextUtils.equals(type.getName(), "REJECT")) {
                        logViewHolder.noteText.setVisibility(View.VISIBLE);
                    } else {
                        logViewHolder.noteText.setVisibility(View.GONE);
                    }
                } else {
                    logViewHolder.noteText.setVisibility(View.GONE);
                }
            }
            // With three logs, row 2 hides divider, row 0 hides divider1 and row 1 shows both; a
            // single-entry list hides both on its only row.
            if (position == logs.size() - 1) {
                logViewHolder.divider.setVisibility(View.INVISIBLE);
            } else {
                logViewHolder.divider.setVisibility(View.VISIBLE);
            }
            if (position == 0) {
                logViewHolder.divider1.setVisibility(View.INVISIBLE);
            } else {
                logViewHolder.divider1.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

    }

}
