/*
 * Shows the driver's task hub screen. It inflates the all-task layout, titles the bar with the
 * my-task string, hides the diaobo and sidao sections, and sends taps on the task labels to other
 * screens through ActivityNavigator. onCreate must run initTitleBar and initViews after
 * setContentView, because both look up views in the inflated layout. Taps on the special-car
 * current and history labels open the driver order list. Taps on the tong qin labels open the
 * commute task screen, passing false for the current label and true for the history label.
 */
package com.obvoto.careasy.drivertask.tongqin.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.drivertask.R;

/**
 * The activity itself is the one listener for every clickable label, and onClick tells the labels
 * apart by view id.
 */
public class DriverTaskMainActivity extends BaseActivity implements View.OnClickListener{

    private TextView specialCurrentTaskNumTv;
    private TextView specialHistoryTaskTv;
    private TextView diaoboCurrentTaskNumTv;
    private TextView diaoboHistoryTaskNumTv;
    private TextView sidaoCurrentTaskNumTv;
    private TextView sidaoHistoryTaskNumTv;
    private LinearLayout diaoboView;
    private LinearLayout sidaoView;
    private TextView tongQinCurrentTv;
    private TextView tongQinHistoryTv;
    private LinearLayout tongQinView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_diaobo_alltask);

        initTitleBar();

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initTitleBar() {
        ActionBarTitleHelper helper=new ActionBarTitleHelper();
        helper.bindTitleBar(this,getString(R.string.mytask));
    }

    private void initViews(){
        specialCurrentTaskNumTv=findViewById(R.id.tv_specialcurrentTaskNum);
        specialHistoryTaskTv=findViewById(R.id.tv_specialhistoryTask);
        diaoboCurrentTaskNumTv=findViewById(R.id.tv_diaobocurrentTaskNum);
        diaoboHistoryTaskNumTv=findViewById(R.id.tv_diaobohistoryTaskNum);
        sidaoCurrentTaskNumTv=findViewById(R.id.tv_sidaocurrentTaskNum);
        sidaoHistoryTaskNumTv=findViewById(R.id.tv_sidaohistoryTaskNum);

        diaoboView=findViewById(R.id.showDiaoboView);
        sidaoView=findViewById(R.id.showSidaoView);
        // Both sections start hidden and nothing in this class makes them visible again, so their
        // labels are laid out but not shown.
        diaoboView.setVisibility(View.GONE);
        sidaoView.setVisibility(View.GONE);

        specialCurrentTaskNumTv.setOnClickListener(this);
        diaoboCurrentTaskNumTv.setOnClickListener(this);
        specialHistoryTaskTv.setOnClickListener(this);
        diaoboHistoryTaskNumTv.setOnClickListener(this);
        sidaoCurrentTaskNumTv.setOnClickListener(this);
        sidaoHistoryTaskNumTv.setOnClickListener(this);
        tongQinCurrentTv=(TextView)findViewById(R.id.tong_qin_current_tv);
        tongQinCurrentTv.setOnClickListener(this);
        tongQinHistoryTv=(TextView)findViewById(R.id.tong_qin_history_tv);
        tongQinHistoryTv.setOnClickListener(this);
        tongQinView=(LinearLayout)findViewById(R.id.tongQinView);
    }

    /**
     * Passes canExecute unchanged to the navigator; onClick sends false for the current label and
     * true for the history label.
     */
    private void openSpecialTaskList(boolean canExecute){
        ActivityNavigator.getInstance().openDriverTaskOrderListFlag(this,canExecute);
    }


    @Override
    public void onClick(View view) {
        // An id that matches none of the four branches below falls through with no action.
        int id = view.getId();
        if (id == R.id.tv_specialcurrentTaskNum) {//专车
            openSpecialTaskList(false);

        } else if (id == R.id.tv_specialhistoryTask) {
            openSpecialTaskList(true);

        } else if (id == R.id.tong_qin_current_tv) {
            ActivityNavigator.getInstance().openCommuteTask(this, false);

        } else if (id == R.id.tong_qin_history_tv) {
            ActivityNavigator.getInstance().openCommuteTask(this, true);

        }
    }
}
