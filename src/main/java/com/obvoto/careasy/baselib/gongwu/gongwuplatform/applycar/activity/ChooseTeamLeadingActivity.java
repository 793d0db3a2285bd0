/*
 * Lets the user mark one passenger as team leader and then hands the whole passenger list back to
 * the caller. start stores the callback and the caller's list in static fields and sends the
 * passengers and the current leader id as Intent extras; onCreate reads them back, pre-marks the
 * matching passenger and binds TeamLeaderAdapter. Row clicks keep at most one passenger marked.
 * Submit refills the caller's list in order, calls the callback with that list and a names string,
 * posts a SelectUserFinishEvent through EventBus and closes the screen.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter.TeamLeaderAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.SelectUserFinishEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UseCarPersonBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.applycar.UseCarPersonUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChooseTeamLeadingActivity extends BaseActivity {
    private ListView listView;
    private List<UseCarPersonBean> personList = new ArrayList<>();
    private TeamLeaderAdapter teamAdapter;

    private BigButton submitButton;
    private String leadingUserId;

    private static UseCarPersonUtil.UseCarPersonCallback selectCallback;

    private UseCarPersonBean leaderPerson;
    /**
     * The caller's own list; submit clears and refills it in place so the caller sees the result
     * through its own reference.
     */
    private static List<UseCarPersonBean> selectedPersons;

    /**
     * When set, it is closed together with this screen on submit; it is static and is not assigned
     * in this class.
     */
    private static TotalUserActivity totalUserActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_team_leading_acivity);
        initTitleBar();
        // readIntent must come before initViews, which marks the leader inside the list that
        // readIntent loads.
        readIntent();
        initViews();
    }

    /**
     * Opens the screen: the callback and the list that submit refills in place are handed over
     * here, as TotalUserActivity.start does.
     *
     * @param usePersonPojos the caller's list that submit refills
     * @param personPojos    the passengers shown
     */
    public static void start(Context context, List<UseCarPersonBean> usePersonPojos, ArrayList<UseCarPersonBean> personPojos,
                             UseCarPersonUtil.UseCarPersonCallback callback, String leadingUserId) {
        selectCallback = callback;
        selectedPersons = usePersonPojos;
        Intent intent = new Intent(context, ChooseTeamLeadingActivity.class);
        intent.putExtra("list", personPojos);
        intent.putExtra("leadingUserId", leadingUserId);
        context.startActivity(intent);
    }

    private void readIntent(){
        Intent intent = getIntent();
        if(intent != null){
            // Replaces the empty default list with the serialized list from the extras; if the
            // extra is missing this becomes null.
            personList = (List<UseCarPersonBean>) intent.getSerializableExtra("list");
            leadingUserId = intent.getStringExtra("leadingUserId");
        }
    }

    private void initTitleBar() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this, getString(R.string.choose_team_leader));
        TextView view = actionBarTitleHelper.getRightTitleView();
        view.setVisibility(View.VISIBLE);
        view.setText(getResources().getString(R.string.cancel));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initViews(){
        listView = (ListView)findViewById(R.id.lv_common);
        submitButton = (BigButton)findViewById(R.id.submit);
        // Pre-marks the first passenger whose userId or ownPeopleId equals leadingUserId; with an
        // empty id nothing is marked.
        for(int a = 0; a < personList.size(); a++){
            if(!JsonUtils.isEmpty(leadingUserId)){
                if(leadingUserId.equals(personList.get(a).getUserId()) ||
                        leadingUserId.equals(personList.get(a).getOwnPeopleId())){
                    personList.get(a).setSelectTeamLeading(true);
                    break;
                }
            }
        }
        initAdapter();

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //记录选中的
                int selectCount = personList.size();
                // The first marked passenger becomes the leader; if none is marked, leaderPerson
                // keeps whatever it held before.
                for(int a = 0; a < selectCount; a++){
                    UseCarPersonBean apb = personList.get(a);
                    boolean isLeader = apb.isSelectTeamLeading();
                    if(isLeader){
                        leaderPerson = apb;
                        break;
                    }
                }

                if(selectedPersons == null){
                    selectedPersons = new ArrayList<>();
                } else {
                    selectedPersons.clear();
                }
                StringBuilder showName = new StringBuilder();
                if(leaderPerson != null) {
                    leaderPerson.setSelectTeamLeading(true);
                }
                if(personList != null && personList.size() != 0){
                    for(int a = 0; a < personList.size(); a++){
                        UseCarPersonBean apb = personList.get(a);
                        // sortNo records the row order as a string, so the third row gets "2".
                        apb.setSortNo(String.valueOf(a));
                        selectedPersons.add(apb);
                        // Names are joined with two spaces: "Li" and "Wang" give "Li  Wang  ", and
                        // the trim below drops only the last character, leaving "Li  Wang ".
                        showName.append(apb.getUserRealName()).append("  ");
                    }
                }
                String userNames = showName.toString();
                if(userNames.length() > 1){
                    userNames = userNames.substring(0, userNames.length() - 1);
                }
                if(selectCallback != null){
                    selectCallback.onPersonSelected(selectedPersons, userNames);
                }

                //清空临时保存
                if(personList != null) {
                    // Dropped after the callback; selectedPersons already holds the same bean
                    // objects, so the caller keeps them.
                    personList = null;
                }
                SelectUserFinishEvent event = new SelectUserFinishEvent();
                if(leaderPerson != null) {
                    // The event carries the leader's ownPeopleId even when pre-selection matched
                    // on userId; with no leader it is posted without an id.
                    event.setLeadingUseId(leaderPerson.getOwnPeopleId());
                }
                EventBus.getDefault().post(event);
                finish();
                if(totalUserActivity != null) {
                    totalUserActivity.finish();
                    totalUserActivity = null;
                }

            }
        });
    }
    
    private void initAdapter(){
        teamAdapter = new TeamLeaderAdapter(this, personList, itemClickListener);
        listView.setAdapter(teamAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static callback so it does not outlive this screen; selectedPersons is left
        // as it is.
        if(selectCallback != null){
            selectCallback = null;
        }
    }

    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag holds the row position as an Integer. Clicking a marked row unmarks it, so
            // ending with no leader is possible; clicking another row moves the mark there.
            int pos = (int) v.getTag();
            int personCount = personList.size();
            // 点击项切换选中状态，其余项取消选中
            for(int a = 0; a < personCount; a++) {
                UseCarPersonBean apb = personList.get(a);
                boolean isLeader = apb.isSelectTeamLeading();
                if (pos == a) {
                    apb.setSelectTeamLeading(!isLeader);
                } else {
                    apb.setSelectTeamLeading(false);
                }
            }
            if(teamAdapter != null){
                teamAdapter.notifyDataSetChanged();
            }
        }
    };
}
