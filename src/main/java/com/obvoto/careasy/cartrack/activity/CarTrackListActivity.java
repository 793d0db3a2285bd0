/*
 * Shows one vehicle's trajectory as a list: start packs a TrackAllBean and a plate number into the
 * intent, onCreate reads them back, titles the bar with the plate, and hands the bean's track list
 * to a CarTrackAdapter along with the total mileage. The onCreate steps must run in order, because
 * the title needs carNo from readIntent, the adapter needs the list view from bindViews, and
 * showTracks needs the adapter from setupAdapter. No data is fetched here; the network check only
 * toggles the error view.
 */
package com.obvoto.careasy.cartrack.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.cartrack.R;
import com.obvoto.careasy.cartrack.adapter.CarTrackAdapter;
import com.obvoto.careasy.cartrack.bean.CarTrackBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看车辆轨迹信息，以列表方式显示
 */
public class CarTrackListActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout netErrorView;
    private LinearLayout emptyView;
    private ExtendedListView listView;
    private TextView mileageText;
    private CarTrackBean.TrackAllBean trackAllBean;
    private CarTrackAdapter trackAdapter;
    private List<CarTrackBean> trackList = new ArrayList<>();
    private String carNo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cartrack_car_track_list);
        readIntent();
        setupTitle();
        bindViews();
        setupAdapter();
        refreshContent();
    }

    /**
     * When no bean arrived, the list keeps its initial empty ArrayList and the mileage text stays
     * as the layout sets it. Otherwise the adapter is pointed at the bean's own list, and the
     * mileage line is the prefix, the value and the kilometre unit, so a value of 12.5 gives
     * 轨迹全长：12.5公里.
     */
    private void showTracks(){
        if(trackAllBean!=null) {
            trackList = trackAllBean.getTrack();
            trackAdapter.setTracks(trackList);
            trackAdapter.notifyDataSetChanged();
            mileageText.setText("轨迹全长："+StringDisplayUtil.nullToDash(trackAllBean.getAllMile())+"公里");
        }
    }

    private void readIntent(){
        // The extra keys must match the ones start writes, otherwise both fields stay null.
        trackAllBean = (CarTrackBean.TrackAllBean)getIntent().getSerializableExtra("trackAllBean");
        carNo = getIntent().getStringExtra("carNo");
    }

    /**
     * 本页面启动入口，页面需传递 <code>TrackAllBean</code> 对象进行轨迹信息显示
     * @param context 应用程序上下文
     * @param trackAllBean 轨迹信息存储对象 {@link com.obvoto.careasy.cartrack.bean.CarTrackBean.TrackAllBean}
     * @param carNo 车牌号信息，在标题显示
     */
    public static void start(Context context, CarTrackBean.TrackAllBean trackAllBean,String carNo){
        Intent intent = new Intent(context,CarTrackListActivity.class);
        intent.putExtra("trackAllBean",trackAllBean);
        intent.putExtra("carNo",carNo);
        context.startActivity(intent);
    }

    private void setupTitle(){
        ActionBarTitleHelper titleHelper = new ActionBarTitleHelper();
        // If carNo is null, Java string concatenation puts the text null in front of the resource
        // string.
        titleHelper.bindTitleBar(this, carNo+getString(R.string.cartrack_track_detail));
    }

    private void bindViews(){
        netErrorView = (LinearLayout) findViewById(R.id.net_error);
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        listView = (ExtendedListView) findViewById(R.id.list);
        mileageText = (TextView)findViewById(R.id.trajectory_mileage);
        netErrorView.setOnClickListener(this);
        emptyView.setOnClickListener(this);
    }

    private void refreshContent(){
        // Tracks come from the intent, so showTracks runs whether or not the network is up; when
        // it is, the list is made visible and the error view hidden.
        if(NetworkUtil2.isNetworkAvailable(this)) {
            showEmpty(false);
            netErrorView.setVisibility(View.GONE);
        }else{
            netErrorView.setVisibility(View.VISIBLE);
        }
        showTracks();
    }

    private void showEmpty(boolean show) {
        emptyView.setVisibility(show? View.VISIBLE:View.GONE);
        listView.setVisibility(show? View.GONE:View.VISIBLE);
    }

    private void setupAdapter(){
        trackAdapter = new CarTrackAdapter(this, trackList);
        listView.setAdapter(trackAdapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.empty_view || id == R.id.net_error || id == R.id.filter_time) {
            return;
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing here also empties the list held by the bean from the intent, because showTracks
        // took that same list object.
        if(trackList!=null){
            trackList.clear();
        }
        trackAdapter = null;
        super.onDestroy();
    }
}
