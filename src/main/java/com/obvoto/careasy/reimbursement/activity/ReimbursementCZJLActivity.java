/*
 * Shows the operation log of one reimbursement application. start() packs applyId and applyType
 * into the Intent. onCreate binds the views, reads those extras, fires a single detail request and
 * sets the title bar. The request callback fills in the applicant name and application time, then
 * either builds a LogAdapter over the returned log entries or hides the log section. LogAdapter
 * reuses row views through a ViewHolder kept in each row's tag and decides per row whether the
 * remark and the top and bottom dividers are visible.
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
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.NewOrderLogBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.reimbursement.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReimbursementCZJLActivity extends BaseActivity {

    private ListView logListView;//日志列表
    private AlwaysMarqueeTextView applyerText;//申请人
    private AlwaysMarqueeTextView applyTimeText;//申请时间
    private LinearLayout logLayout;//操作日志布局

    /**
     * Set only from the Intent extras and sent to the server as the applyId and feeType
     * parameters.
     */
    private String applyId;
    private String applyType;

    /**
     * 启动方法
     */
    public static void start(Context context, String applyId, String applyType) {
        // These extra keys must match the ones read back in readExtrasAndLoadLogs.
        Intent intent = new Intent(context, ReimbursementCZJLActivity.class);
        intent.putExtra("applyId", applyId);
        intent.putExtra("applyType", applyType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reimbursement_activity_czjl);
        // The view fields are assigned before the request is made, so the callback can write into
        // them.
        initViews();

        readExtrasAndLoadLogs();

        showLookLogTip();
    }

    private void readExtrasAndLoadLogs() {
        Intent intent = getIntent();
        // Without an Intent nothing is requested, and the views keep whatever the layout defines.
        if (intent != null) {
            applyId = intent.getStringExtra("applyId");
            applyType = intent.getStringExtra("applyType");
            loadReimburseLogs();
        }
    }

    private void loadReimburseLogs() {
        HttpRequestTask2 httpRequestTask = new HttpRequestTask2(this, null);
        Map<String, String> param = new HashMap<>();
        param.put("applyId", applyId);
        param.put("feeType", applyType);
        // When a deploy mode is set, deploySign is the current organ id for an organ deployment
        // and the current user id otherwise. When no mode is set, CommonUtils.putDeploySign fills
        // the same key.
        if (CommonUtils.isDeployModeSet()) {
            if (CommonUtils.isOrganDeploy()) {
                param.put("deploySign", ApiUrls.currentOrganId);
            } else {
                param.put("deploySign", ApiUrls.currentUserId);
            }
        } else {
            CommonUtils.putDeploySign(param, "deploySign");
        }

        httpRequestTask.setRequestMode(0);
        httpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> stringObjectMap, Map<String, String> postParam) {
                try {
                    // Only a "success" result is parsed; any other result shows the server's
                    // message. An exception anywhere in parsing, such as a missing key or a failed
                    // cast, lands in the catch block and shows the data exception toast.
                    if ("success".equals((String) stringObjectMap.get("result"))) {
                        // The model is parsed from its string form, and logList and
                        // reimburseApplyBaseDTO are themselves JSON strings inside it, so each is
                        // cast to String and parsed a second time.
                        Map<String, Object> model = JsonUtils.toMap(stringObjectMap.get("model").toString());

                        List<NewOrderLogBean> logList = JsonUtils.fromJson((String) model.get("logList"), new TypeToken<List<NewOrderLogBean>>() {
                        });
                        Map<String, Object> reimburseApplyBaseDTO = JsonUtils.toMap((String) model.get("reimburseApplyBaseDTO"));

                        String applyer = (String) reimburseApplyBaseDTO.get("driverRealName");
                        String applyTime = (String) reimburseApplyBaseDTO.get("dateCreated");

                        applyerText.setText(StringDisplayUtil.nullToDash(applyer));
                        applyTimeText.setText(StringDisplayUtil.nullToDash(applyTime));

                        // A null or empty list hides the whole log layout. Each successful
                        // response builds a new adapter instead of updating an old one.
                        if (logList != null && logList.size() != 0) {
                            logLayout.setVisibility(View.VISIBLE);
                            LogAdapter logAdapter = new LogAdapter(ReimbursementCZJLActivity.this, logList);
                            logListView.setAdapter(logAdapter);
                        } else {
                            logLayout.setVisibility(View.GONE);
                        }
                    } else {
                        showToast(stringObjectMap.get("message").toString());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(R.string.data_exception);//数据异常
                }
            }
        });
        httpRequestTask.execute(com.obvoto.careasy.reimbursement.config.ApiUrls.obtApplyDetailUrl, param);
    }

    private void showLookLogTip() {
        // Binds the action bar title to the look-log string resource.
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.reimbursement_look_log));
    }

    private void initViews() {
        logListView = findViewById(R.id.lv);
        applyerText = findViewById(R.id.tv_applyer);
        applyTimeText = findViewById(R.id.tv_apply_time);
        logLayout = findViewById(R.id.ll_log);
    }

    /**
     * Caches one row's child views. It is stored as the row's tag, so findViewById runs only when
     * the row is first inflated.
     */
    private final class ViewHolder {
        private View topDivider;
        private View bottomDivider;
        private TextView stateText;
        private TextView nameText;
        private TextView noteText;
        private TextView timeText;
    }

    private class LogAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        private List<NewOrderLogBean> logs;

        private LogAdapter(Context context, List<NewOrderLogBean> logs) {
            inflater = LayoutInflater.from(context);
            this.logs = logs;
        }

        @Override
        public int getCount() {
            // logs is never null here, because the adapter is only built with a non-empty list.
            return logs.size();
        }

        @Override
        public Object getItem(int position) {
            return logs.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every item reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated only when ListView offers no recycled view; otherwise the holder
            // is taken back from the recycled view's tag.
            if (null == convertView) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.reimbursement_adapter_czjl_item, parent, false);
                holder.stateText = (TextView) convertView.findViewById(R.id.tv_state);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
                holder.noteText = (TextView) convertView.findViewById(R.id.tv_note);
                holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
                holder.bottomDivider = convertView.findViewById(R.id.divide);
                holder.topDivider = convertView.findViewById(R.id.divide1);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            NewOrderLogBean logInfo = logs.get(position);
            // The entry's note goes into the state text and its remark into the note text.
            holder.stateText.setText(StringDisplayUtil.nullToEmpty(logInfo.getNote()));
            holder.nameText.setText(StringDisplayUtil.nullToEmpty(logInfo.getRealname()));
            holder.noteText.setText(StringDisplayUtil.nullToEmpty(logInfo.getRemark()));
            holder.timeText.setText(StringDisplayUtil.nullToEmpty(logInfo.getDateCreated()));

            // Visibility is set in every branch because recycled rows keep their previous state. A
            // row that showed a REJECT remark, reused for an entry of another type or with an
            // empty type, would otherwise still show that remark.
            if (!JsonUtils.isEmpty(logInfo.getType())) {
                if (TextUtils.equals(logInfo.getType(), "REJECT")) {//驳回
                    holder.noteText.setVisibility(View.VISIBLE);
                } else {
                    holder.noteText.setVisibility(View.GONE);
                }
            } else {
                holder.noteText.setVisibility(View.GONE);
            }

            // For three entries, position 0 hides its top divider, position 1 shows both, and
            // position 2 hides its bottom divider. A single entry hides both dividers.
            if (position == logs.size() - 1) {
                holder.bottomDivider.setVisibility(View.INVISIBLE);
            } else {
                holder.bottomDivider.setVisibility(View.VISIBLE);
            }
            if (position == 0) {
                holder.topDivider.setVisibility(View.INVISIBLE);
            } else {
                holder.topDivider.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    }
}
