/*
 * Shows the maintenance log for one application id as a list. start puts the id into the intent,
 * and onCreate reads it and binds the list view and title before requesting the log through
 * HttpRequestTask. On success, the callback parses the nested JSON model into log entries and a
 * list of value/text pairs kept in arriveTypes, then hands the entries to HistoryAdapter. The
 * adapter renders each row, maps its content code to display text through arriveTypes, and splits
 * its creation timestamp into a day part and a time part.
 */
package com.obvoto.careasy.weibao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.R;
import com.obvoto.careasy.weibao.bean.WeiBaoArriveTypeBean;
import com.obvoto.careasy.weibao.bean.WeiBaoHistoryBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeiBaoHistoryActivity extends BaseActivity {
    private ListView listView;
    private String applyId;
    /**
     * Replaced by each successful response and read by the adapter in getView; starting empty
     * means no code translation happens before a response arrives.
     */
    private List<WeiBaoArriveTypeBean> arriveTypes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_czjl);
        // Must run before loadHistory so listView is set when the callback calls showHistory.
        initViews();
        // Must run before loadHistory because applyId is copied into the request parameters there.
        readIntent();
        setupTitleBar();
        loadHistory();
    }

    /**
     * 加载维保历史接口
     */
    private void loadHistory() {
        HttpRequestTask task = new HttpRequestTask(this, null);
        Map<String, Object> map = new HashMap<>();
        map.put("applyId", applyId);
        map.put("isNeedInterceptUrl", "YES");
        task.setRequestMode(0);
        task.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> data) {
                try {
                    // The response map carries "result", then "model" on success or "message"
                    // otherwise.
                    String result = (String) data.get("result");
                    if (result.equals("success")) {
                        String model = (String) data.get("model");
                        // The model is a JSON string whose fields are themselves JSON strings, so
                        // logDTOList and contentEnumSetList each need a second parse.
                        Map<String, Object> map = JsonUtils.jsonToMap(model);
                        List<WeiBaoHistoryBean> history = JsonUtils
                                .fromJson((String) map.get("logDTOList"), new TypeToken<List<WeiBaoHistoryBean>>() {
                                });
                        String x = (String) map.get("contentEnumSetList");
                        TypeToken<List<WeiBaoArriveTypeBean>> typeToken = new TypeToken<List<WeiBaoArriveTypeBean>>() {
                        };
                        // Assigned before the empty check, so the code list is kept even when no
                        // history entries come back.
                        arriveTypes = JsonUtils.fromJson(x, typeToken);
                        // With no entries, no adapter is set and the list stays blank without any
                        // toast.
                        if (history == null || history.size() == 0) {
                            return;
                        }
                        showHistory(history);
                    } else {
                        Object message = data.get("message");
                        showToast(message.toString());
                    }
                } catch (Exception e) {
                    // Any parse or cast failure in this block ends up here and shows the generic
                    // system error text.
                    e.printStackTrace();
                    showToast(getString(R.string.system_error));
                }
            }
        });
        task.execute(ApiUrls.repairApplyLogUrl, map);
    }

    /**
     * The extra key must match the one readIntent looks up.
     */
    public static void start(Context context, String applyId) {
        Intent i = new Intent(context, WeiBaoHistoryActivity.class);
        i.putExtra("applyId", applyId);
        context.startActivity(i);
    }


    private void readIntent() {
        Bundle bundle = getIntent().getExtras();
        // Without extras, applyId stays null and is still put into the request map.
        if (bundle != null) {
            applyId = bundle.getString("applyId");
        }
    }

    /**
     * 查看车辆维保记录
     */
    private void showHistory(List<WeiBaoHistoryBean> data) {
        HistoryAdapter adapter = new HistoryAdapter(this, data);
        listView.setAdapter(adapter);
    }

    private void setupTitleBar() {
        new ActionBarTitleHelper().bindTitleBar(this, getString( R.string.history));
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.lv);
    }

    /**
     * Caches the five row views on the recycled row so findViewById runs only when a row is first
     * inflated.
     */
    private final class ViewHolder {
        private TextView stateText;
        private TextView noteText;
        private TextView dateText;
        private TextView hourText;
        private TextView nameText;
    }

    private class HistoryAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<WeiBaoHistoryBean> items;

        private HistoryAdapter(Context context, List<WeiBaoHistoryBean> items) {
            this.inflater = LayoutInflater.from(context);
            this.items = items;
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
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A null convertView means a new row is inflated; otherwise the holder is recovered
            // from the view's tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.car_easy_car_status_item_new_weibao, parent, false);
                holder.stateText = (TextView) convertView.findViewById(R.id.tv_state);
                holder.noteText = (TextView) convertView.findViewById(R.id.tv_note);
                holder.dateText = (TextView) convertView.findViewById(R.id.tv_data);
                holder.hourText = (TextView) convertView.findViewById(R.id.tv_hour);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            //如果注释为空就不显示
            String note = items.get(position).getNote();
            // The literal text "null" is treated like an empty note and hides the view.
            if (TextUtils.isEmpty(note) || TextUtils.equals("null", note)) {
                holder.noteText.setVisibility(View.GONE);
            } else {
                holder.noteText.setText(note);
                // Set explicitly because a recycled row may have been hidden for an earlier entry.
                holder.noteText.setVisibility(View.VISIBLE);
            }
            String content = items.get(position).getContent();
            // Linear scan where the first matching value wins: content "2" against an entry with
            // value "2" and text "Arrived" shows "Arrived"; with no match, the raw code is shown.
            if (arriveTypes != null && arriveTypes.size() != 0) {
                for (int i = 0; i < arriveTypes.size(); i++) {
                    if (!JsonUtils.isEmpty(content) && TextUtils.equals(content, arriveTypes.get(i).getValue())) {
                        content = arriveTypes.get(i).getText();
                        break;
                    }
                }
            }
            holder.stateText.setText(StringDisplayUtil.nullToEmpty(content));
            String date = items.get(position).getDateCreated();
            // A value with a space such as "day 12:30" gives day "day" and time "12:30"; tokens
            // after the second are ignored; with no space, the whole string becomes the day and
            // the time stays empty.
            String[] s = date.split(" ");
            String day = "";
            // Both parts start empty so a recycled row never keeps the previous entry's time.
            String time = "";
            if (s.length > 1) {
                day = s[0];
                time = s[1];
            } else {
                day = s[0];
            }
            holder.dateText.setText(day);
            holder.hourText.setText(time);
            //维保记录加上添加人员
            String addRealName = items.get(position).getAddRealName();
            if(!JsonUtils.isEmpty(addRealName)){
                // The name is wrapped between the bracket strings from resources.
                holder.nameText.setText(getString(R.string.leftbracket) + addRealName + getString(R.string.rightbracket));
            }else{
                // Cleared so a recycled row does not show the previous entry's name.
                holder.nameText.setText("");
            }
            holder.nameText.setVisibility(View.VISIBLE);
            return convertView;
        }
    }

}
