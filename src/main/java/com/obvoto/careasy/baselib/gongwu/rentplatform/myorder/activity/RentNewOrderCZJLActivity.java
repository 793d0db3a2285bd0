/*
 * Shows a list of order log entries handed in through the launching Intent, newest entry at the
 * top. onCreate binds the list view, reads the extras (the entry list, two JSON maps from type
 * code to status text, and two display flags), sets the title, then attaches the adapter. The
 * adapter shares the activity's logs list and reads it in reverse. For each row it picks a JSON
 * map by the entry's logType to turn its type into a status label, splits the creation timestamp
 * into date and time, and shows name and duty in brackets according to the flags.
 */
package com.obvoto.careasy.baselib.gongwu.rentplatform.myorder.activity;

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

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.NewOrderLogBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Description : 操作记录
 */
public class RentNewOrderCZJLActivity extends BaseActivity {

    /**
     * Filled once by readExtras; the adapter keeps this same list reference rather than a copy.
     */
    private List<NewOrderLogBean> logs = new ArrayList<>();
    /**
     * JSON text of a map from type code to status text, used for entries whose logType is "apply";
     * it is parsed again on every getView call.
     */
    private String applyLogTypeMapStr;
    /**
     * Same kind of map as applyLogTypeMapStr, used for entries whose logType is "order".
     */
    private String orderLogTypeMapStr;
    private ListView listView;
    /**
     * Chooses the title text and whether the name layout may be shown; false unless the extra says
     * otherwise.
     */
    private boolean showName;
    /**
     * Defaults to true both here and when the extra is absent, so duty is shown unless the caller
     * turns it off.
     */
    private boolean showDuty = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_czjl);

        initViews();
        // Must run before initTitleBar and initAdapter, because they read showName, showDuty and
        // logs.
        readExtras();
        initTitleBar();
        initAdapter();

    }

    private void readExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Copies the serialized entries into the activity's own list, which the adapter later
            // reads.
            logs.addAll((List<NewOrderLogBean>) extras.getSerializable("messageInforList"));
            applyLogTypeMapStr = extras.getString("applyLogTypeEnumMapStr");
            orderLogTypeMapStr = extras.getString("orderLogTypeEnumMapStr");
            showName = extras.getBoolean("isShowName",false);
            showDuty = extras.getBoolean("showDuty",true);
        }
    }

    private void initAdapter() {
        OrderLogAdapter orderLogAdapter = new OrderLogAdapter(this, logs);
        listView.setAdapter(orderLogAdapter);
    }

    private void initTitleBar() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this, "");

        TextView title = actionBarTitleHelper.getTitleView();
        // showName selects R.string.history; otherwise the title is R.string.czjlstr.
        if (showName){
            title.setText(getResources().getString(R.string.history));
        }else {
            title.setText(getResources().getString(R.string.czjlstr));
        }
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.lv);//操作记录
    }

    private final class OrderLogHolder {
        private TextView stateView; //状态
        private TextView noteView; //备注
        private TextView dateView; //日期
        private TextView hourView; //时间
        private TextView nameView; //姓名
        private TextView dutyView; //职务
        private TextView timeView; //日期时间
        private LinearLayout nameLayout; //姓名和职务的布局
    }

    private class OrderLogAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private List<NewOrderLogBean> logs;

        private OrderLogAdapter(Context context, List<NewOrderLogBean> logs) {
            mInflater = LayoutInflater.from(context);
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
            return 0;
        }

        /**
         * Row position maps to index size - 1 - position, so the last list element is drawn first.
         * With 3 entries, row 0 shows logs[2] and row 2 shows logs[0].
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RentNewOrderCZJLActivity.OrderLogHolder holder;
            // Inflates and caches view lookups only when no recycled row exists. Otherwise it
            // takes the holder from the view's tag.
            if (convertView == null) {
                holder = new RentNewOrderCZJLActivity.OrderLogHolder();
                convertView = mInflater.inflate(R.layout.car_easy_car_status_item_new, parent, false);
                holder.stateView = convertView.findViewById(R.id.tv_state);
                holder.noteView = convertView.findViewById(R.id.tv_note);
                holder.dateView = convertView.findViewById(R.id.tv_data);
                holder.hourView = convertView.findViewById(R.id.tv_hour);
                holder.nameView = convertView.findViewById(R.id.tv_name);
                holder.dutyView = convertView.findViewById(R.id.tv_duty);
                holder.timeView = convertView.findViewById(R.id.tv_time);
                holder.nameLayout = convertView.findViewById(R.id.ll_name);
                convertView.setTag(holder);
            } else {

                holder = (RentNewOrderCZJLActivity.OrderLogHolder) convertView.getTag();
            }


            //备注
            String remarkStr = logs.get(logs.size() - 1 - position).getRemark();
            // A remark that is empty or the literal text "null" hides the note view. Every other
            // value shows it, which also resets a recycled row.
            if (!TextUtils.isEmpty(remarkStr) && !TextUtils.equals("null", remarkStr)) {
                holder.noteView.setText(remarkStr);
                holder.noteView.setVisibility(View.VISIBLE);
            } else {
                holder.noteView.setVisibility(View.GONE);
            }

            //状态
            String logType = logs.get(logs.size() - 1 - position).getLogType();
            // A null type becomes "" so the map lookup below never uses a null key.
            String typeStr = logs.get(logs.size() - 1 - position).getType() != null ? logs.get(logs.size() - 1 - position).getType() : "";
            String stateStr = "";
            // "apply" entries use the apply map and "order" entries the order map. Any other
            // logType, or a map that fails to parse, leaves the status empty. A type missing from
            // the map yields null, which the TextView shows as empty.
            if (!TextUtils.isEmpty(logType) && TextUtils.equals(logType, "apply")) {
                Map descMap = JsonUtils.parseMap(applyLogTypeMapStr);
                if (descMap != null) {
                    stateStr = (String) descMap.get(typeStr);
                }
            } else if (!TextUtils.isEmpty(logType) && TextUtils.equals(logType, "order")) {
                Map descMap = JsonUtils.parseMap(orderLogTypeMapStr);
                if (descMap != null) {
                    stateStr = (String) descMap.get(typeStr);
                }
            }
            holder.stateView.setText(stateStr);

            holder.timeView.setText(StringDisplayUtil.nullToEmpty(logs.get(logs.size() - 1 - position).getDateCreated()));
            // The timestamp is split on spaces. A value like "d t" gives date "d" and time "t". A
            // value with no space puts the whole text in the date and leaves the time empty. Parts
            // after a second space are dropped.
            String[] dateTime = StringDisplayUtil.nullToEmpty(logs.get(logs.size() - 1 - position).getDateCreated()).split(" ");
            String dateStr = "";
            String timeStr = "";
            if (dateTime.length > 1) {
                dateStr = dateTime[0];
                timeStr = dateTime[1];
            } else {
                dateStr = dateTime[0];
            }
            holder.dateView.setText(dateStr);
            holder.hourView.setText(timeStr);

            String nameStr = logs.get(logs.size() - 1 - position).getRealname();
            String dutyStr = "";
            // When duty is hidden, dutyStr stays "", so the bracket logic below wraps the name
            // alone.
            if (showDuty) {
                dutyStr = logs.get(logs.size() - 1 - position).getDuty();
                holder.dutyView.setVisibility(View.VISIBLE);
            } else {
                holder.dutyView.setVisibility(View.GONE);
            }

            // With a duty, the left bracket goes before the name and the right bracket after the
            // duty, so one pair spans both views. Without a duty, the name gets both brackets. An
            // empty name clears both views even if a duty exists.
            if (!JsonUtils.isEmpty(nameStr)) {
                if (!JsonUtils.isEmpty(dutyStr)){
                    holder.nameView.setText(getString(R.string.leftbracket) + nameStr);
                    holder.dutyView.setText(dutyStr + getString(R.string.rightbracket));
                }else {
                    holder.nameView.setText(getString(R.string.leftbracket) + nameStr + getString(R.string.rightbracket));
                    holder.dutyView.setText("");
                }

            } else {
                holder.nameView.setText("");
                holder.dutyView.setText("");
            }

            // The name layout is visible only when showName is set and the name is non-empty. Each
            // bind gives it fresh MATCH_PARENT/WRAP_CONTENT params with an 8dp top margin.
            if (showName) {
                if (!JsonUtils.isEmpty(nameStr)) {
                    holder.nameLayout.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    ll.setMargins(0, DensityUtils.dp2px(RentNewOrderCZJLActivity.this, 8), 0, 0);
                    holder.nameLayout.setLayoutParams(ll);
                } else {
                    holder.nameLayout.setVisibility(View.GONE);
                }
            } else {
                holder.nameLayout.setVisibility(View.GONE);
            }

            return convertView;
        }
    }

}
