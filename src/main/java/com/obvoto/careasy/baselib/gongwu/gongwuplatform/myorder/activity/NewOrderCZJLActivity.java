/*
 * Shows an order's operation log as a list, taking the records either from the launching intent
 * or, when an order id is passed, from a server request. onCreate binds the list view, then
 * initLogs picks the source, then initTitle sets the heading. Both paths end in showLogs, which
 * wraps the shared messageList in a new LogAdapter. The adapter draws the entries
 * newest-last-first and uses the two enum-map JSON strings plus the showName and showDuty flags,
 * all held by the activity, to label each row. initTitle reads showName only once, so a later
 * change to that flag does not alter the title.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.activity;

import android.content.Context;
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
import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.NewOrderLogBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单详情中操作记录
 */
public class NewOrderCZJLActivity extends BaseActivity {
    /**
     * The same list instance is handed to every adapter; the fetch path clears and refills it
     * rather than replacing it.
     */
    private List<NewOrderLogBean> messageList = new ArrayList<>();
    private ListView listView;
    //是否显示申请人姓名
    private boolean showName;
    //是否显示更改订单的司机职责
    private boolean showDuty = true;
    //订单ID
    private String orderId = "";
    //申请类型
    private String applyLogTypeEnumMapStr;
    //订单类型
    private String orderLogTypeEnumMapStr;
    //是否从调度进来
    private boolean dispatchMode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_czjl);
        // Must run before initLogs, because on the intent path showLogs is called inside initLogs
        // and needs listView already set.
        initListView();
        initLogs();
        // Runs after initLogs so that the showName value read from the intent decides the title
        // text.
        initTitle();
    }

    private void initLogs() {
        // With no extras nothing is loaded, the list gets no adapter, and the flags keep their
        // defaults.
        Bundle bundleData = this.getIntent().getExtras();
        if (bundleData != null) {

            orderId = bundleData.getString("orderId");
            dispatchMode = bundleData.getBoolean("isDiaodu", false);

            // Records passed this way are shown as given, without the sequence numbers the fetch
            // path assigns.
            if (JsonUtils.isEmpty(orderId)) {//判断orderId是否有值，没有则使用传入的记录
                messageList.addAll((List<NewOrderLogBean>) bundleData.getSerializable("messageInforList"));
                applyLogTypeEnumMapStr = bundleData.getString("applyLogTypeEnumMapStr");
                orderLogTypeEnumMapStr = bundleData.getString("orderLogTypeEnumMapStr");
                showName = bundleData.getBoolean("isShowName", false);
                showDuty = bundleData.getBoolean("showDuty", true);
                showLogs();
            } else {
                loadOrderLogs();
            }

        }

    }

    //加载订单操作记录
    private void loadOrderLogs() {
        // Builds a request whose only parameter is the order id; the endpoint is chosen below from
        // dispatchMode.
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        Map<String, String> param = new HashMap<>();
        param.put("orderId", orderId);
        task.setRequestType(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onRequestComplete(Map<String, Object> map, Map<String, String> headers) {
                try {

                    // Anything other than "success" shows the server message; a missing key or a
                    // wrong cast anywhere in this block falls into the catch and shows the generic
                    // system error instead.
                    if (((String) map.get("result")).equals("success")) {//订单详情返回结果
                        Map<String, Object> result = JsonUtils.jsonToMap(map.get("model").toString());//操作记录list
                        String logs = result.get("logList").toString();
                        applyLogTypeEnumMapStr = result.get("applyLogTypeEnumMap").toString();//申请类型
                        orderLogTypeEnumMapStr = result.get("orderLogTypeEnumMap").toString();//订单类型
                        // In dispatch mode the order detail is not parsed, so showDuty keeps its
                        // initial value of true.
                        if (!dispatchMode) {
                            Map<String, Object> orderDetailMap = JsonUtils.jsonToMap((String) result.get("order"));//订单详情
                            //是否有公务车订单
                            String orderType = (String) orderDetailMap.get("orderType");
                            // Duty is shown only when the order type is exactly OWNCOMPANYCAR; any
                            // other or missing type hides it.
                            showDuty = JsonUtils.isEquals(orderType, "OWNCOMPANYCAR");
                        }
                        // Fetched logs always show the person's name, unlike the intent path where
                        // the caller decides.
                        showName = true;
                        List<NewOrderLogBean> tempLogs = JsonUtils.fromJson(logs, new TypeToken<List<NewOrderLogBean>>() {
                        });
                        messageList.clear();
                        if (null != tempLogs && tempLogs.size() != 0) {
                            // Numbers the records from 1 in list order: three logs get "1", "2"
                            // and "3", since i always equals j + 1.
                            int i = 0;
                            for (int j = 0; j < tempLogs.size(); j++) {
                                i = i + 1;
                                tempLogs.get(j).setNum(i+"");
                                messageList.add(tempLogs.get(j));
                            }
                        }
                        showLogs();
                    } else {
                        showToast(map.get("message").toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.system_error));
                }

            }
        });
        // Dispatch mode asks the log endpoint; otherwise the order detail endpoint, whose reply
        // also carries the order used for showDuty.
        if (dispatchMode){
            task.execute(ApiUrls.orderLogUrl, param);
        }else {
            task.execute(ApiUrls.orderDetailUrl, param);
        }

    }

    private void showLogs() {
        // A new adapter over the same list is set each time, so the list view redraws from the
        // current contents.
        LogAdapter adapter = new LogAdapter(this, messageList);
        listView.setAdapter(adapter);
    }

    private void initTitle() {
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this, "");
        TextView textView = helper.getTitleView();
        if (showName) {
            textView.setText(getResources().getString(R.string.history));
        } else {
            textView.setText(getResources().getString(R.string.czjlstr));
        }
    }

    private void initListView() {
        listView = (ListView) findViewById(R.id.lv);

    }

    /**
     * Binds each log record to one row, reading records in reverse and using the activity's flags
     * and enum-map strings for labels.
     */
    private class LogAdapter extends BaseAdapter {

        //布局加载器
        private LayoutInflater mInflater = null;
        private List<NewOrderLogBean> logs;

        private LogAdapter(Context context, List<NewOrderLogBean> logs) {
            //根据context上下文加载布局
            this.mInflater = LayoutInflater.from(context);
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

        /**
         * Every row reports id 0, so ids cannot tell rows apart.
         */
        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LogViewHolder holder = null;
            // Recycled rows reuse the holder stored in the tag, avoiding repeated view lookups;
            // every field is reset below so stale values from a previous row do not remain.
            if (convertView == null) {
                holder = new LogViewHolder();
                //获得convertView
                convertView = mInflater.inflate(R.layout.car_easy_car_status_item_new, parent, false);
                //获得控件对象
                holder.stateView = (TextView) convertView.findViewById(R.id.tv_state);
                holder.noteView = (TextView) convertView.findViewById(R.id.tv_note);
                holder.dataView = (TextView) convertView.findViewById(R.id.tv_data);
                holder.hourView = (TextView) convertView.findViewById(R.id.tv_hour);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                holder.dutyView = (TextView) convertView.findViewById(R.id.tv_duty);
                holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
                holder.nameLayout = (LinearLayout) convertView.findViewById(R.id.ll_name);
                //将holder绑定到convertView
                convertView.setTag(holder);
            } else {
                holder = (LogViewHolder) convertView.getTag();
            }

            // Reverses the order: with 5 logs, position 0 shows logs[4] and position 4 shows
            // logs[0], so the last record in the list appears at the top.
            String note = logs.get(logs.size() - 1 - position).getRemark();

            // The literal text "null" is treated like an empty remark and hides the note.
            if (!TextUtils.isEmpty(note) && !TextUtils.equals("null", note)) {
                holder.noteView.setText(note);
                holder.noteView.setVisibility(View.VISIBLE);
            } else {
                holder.noteView.setVisibility(View.GONE);
            }

            String logType = logs.get(logs.size() - 1 - position).getLogType();//类型
            // A null type becomes "" so the enum-map lookup gets a plain key.
            String type = logs.get(logs.size() - 1 - position).getType() != null ? logs.get(logs.size() - 1 - position).getType() : "";//类型值
            String text = "";
            // logType "apply" takes its label from the apply enum map, "order" from the order enum
            // map; any other logType leaves the label empty. The map JSON is parsed again for each
            // row.
            if (!TextUtils.isEmpty(logType) && TextUtils.equals(logType, "apply")) {//申请单类型
                Map<String, Object> stugusMap = JsonUtils.jsonToMap(applyLogTypeEnumMapStr);
                if (null != stugusMap) {
                    text = (String) stugusMap.get(type);
                }
            } else if (!TextUtils.isEmpty(logType) && TextUtils.equals(logType, "order")) {//订单类型
                Map<String, Object> stugusMap = JsonUtils.jsonToMap(orderLogTypeEnumMapStr);
                if (null != stugusMap) {
                    text = (String) stugusMap.get(type);
                }

            }

            holder.stateView.setText(text);
            holder.timeView.setText(StringDisplayUtil.nullToEmpty(logs.get(logs.size() - 1 - position).getDateCreated()));//时间
            // Splits on a space, so a value "A B" gives date "A" and hour "B"; with no space the
            // whole string becomes the date and the hour is empty, and a null time becomes "" and
            // leaves both empty.
            String time[] = StringDisplayUtil.nullToEmpty(logs.get(logs.size() - 1 - position).getDateCreated()).split(" ");//拆分时间
            String data = "";
            String hour = "";
            if (time.length > 1) {
                data = time[0];
                hour = time[1];
            } else {
                data = time[0];
                hour = "";
            }
            holder.dataView.setText(data);
            holder.hourView.setText(hour);
            String name = "";
            String duty = "";
            name = logs.get(logs.size() - 1 - position).getRealname();
            // When duty is hidden it stays "", so the name branch below closes the bracket on the
            // name alone.
            if (showDuty) {
                duty = logs.get(logs.size() - 1 - position).getDuty();
                holder.dutyView.setVisibility(View.VISIBLE);
            } else {
                holder.dutyView.setVisibility(View.GONE);
            }
            // With both name and duty, the opening bracket goes before the name and the closing
            // one after the duty, so the two views read as one bracketed pair; with only a name
            // the whole bracket sits in nameView.
            if (!JsonUtils.isEmpty(name)) {
                if (!JsonUtils.isEmpty(duty)) {
                    holder.nameView.setText(getString(R.string.leftbracket) + name);
                    holder.dutyView.setText(duty + getString(R.string.rightbracket));
                } else {
                    holder.nameView.setText(getString(R.string.leftbracket) + name + getString(R.string.rightbracket));
                    holder.dutyView.setText("");
                }
            } else {
                holder.nameView.setText("");
                holder.dutyView.setText("");
            }

            // The name row is visible only when names are enabled and this record has one; its 8dp
            // top margin is set again on every bind.
            if (showName) {
                if (!JsonUtils.isEmpty(name)) {
                    holder.nameLayout.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    param.setMargins(0, DensityUtils.dip2px(NewOrderCZJLActivity.this, 8.0F), 0, 0);
                    holder.nameLayout.setLayoutParams(param);
                }else {
                    holder.nameLayout.setVisibility(View.GONE);
                }
            } else {
                holder.nameLayout.setVisibility(View.GONE);
            }

            return convertView;
        }

    }

    /**
     * Caches one row's child views; an instance is stored as the row's tag by getView and read
     * back when the row is recycled.
     */
    private final class LogViewHolder {
        private TextView stateView;
        private TextView noteView;
        //显示日期
        private TextView dataView;
        //显示小时
        private TextView hourView;
        //姓名
        private TextView nameView;
        //职责
        private TextView dutyView;
        //显示时间
        private TextView timeView;
        //名字和职责的布局
        private LinearLayout nameLayout;

    }
}
