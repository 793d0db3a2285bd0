/*
 * Fetches one meeting sub-plan from the server by the id in SUB_PLAN_ID and shows its fields in
 * read-only text views. onCreate reads the id, sets up the title, binds the views and starts the
 * request. HttpRequestTask calls back reqGetComplete, which parses the data into a
 * MeetingSubSchemeDetailBeans and hands it to fillViews. The views stay as inflated until a
 * successful response arrives. The id must be read and the views bound before the request starts.
 */
package com.obvoto.careasy.officialreceptions.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.R;
import com.obvoto.careasy.officialreceptions.api.ReceptionUrls;
import com.obvoto.careasy.officialreceptions.beans.MeetingSubSchemeDetailBeans;
import com.obvoto.careasy.officialreceptions.util.ReceptionLabels;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述:会议分方案单明细页面
 */
public class MeetingSubSchemeDetailActivity extends BaseActivity implements HttpRequestTask.RequestCallback{

  private TextView subPlanNoView; // 分方案单号
  private TextView stateView; // 任务状态
  private TextView nameView; // 任务名称
  private TextView hotelNameView; // 宾馆
  private TextView secrecyView; // 保密
  private TextView startTimeView; // 开始时间
  private TextView endTimeView; // 结束时间
  private TextView personNumView; // 人数
  private TextView attendPersonsView; // 参会人员
  private TextView meetingEquipView; // 会议设备
  private TextView meetingServicesView; // 会议服务
  private TextView receivePlatView; //接待平台
  private TextView roomNameView; // 会议室
  private TextView roomStartView; // 使用开始时间
  private TextView roomEndView; // 使用截至时间
  private TextView staffView; // 服务人员
  private TextView staffPhoneView;// 服务人员电话

  private String subPlanId;
  /**
   * Last parsed response; set only in reqGetComplete and read by fillViews.
   */
  private MeetingSubSchemeDetailBeans detail;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    statusBarColor = R.color.officialreceptions_color_004D9F;
    super.onCreate(savedInstanceState);
    setContentView(R.layout.officialreceptions_subscheme_meeting_details_activity);
    // Runs first so subPlanId is set before requestDetail builds the URL.
    readIntentExtras();
    initTitleBar();
    bindViews();
    requestDetail();
  }

  @Override
  public void reqGetComplete(Map<String, Object> resultMap) {
    try{
      String success = (String) resultMap.get("success");
      if ("true".equals(success)) {
        String jsonStr = (String) resultMap.get("data");
        // A missing data value leaves the views unchanged and shows no message.
        if (null != jsonStr) {
          detail = (MeetingSubSchemeDetailBeans) JsonUtils.fromJson(jsonStr, new TypeToken<MeetingSubSchemeDetailBeans>() {
          });
          if (null != detail) {
            fillViews();
          }
        }
      } else {
        // If msg is absent, toString throws and the catch below shows the generic system error
        // instead.
        showToast(resultMap.get("msg").toString());
      }
    }catch (Exception e){
      e.printStackTrace();
      showToast(getString(R.string.system_error));
    }
  }

  /**
   * 功能说明:设置标题
   */
  private void initTitleBar() {
    ActionBarTitleHelper mTitleHelper = new ActionBarTitleHelper();
    mTitleHelper.bindTitleBar(this, getString(R.string.officialreceptions_title));
    mTitleHelper.getTitleView().setTextColor(getResources().getColor(R.color.white));
    mTitleHelper.setBackground(R.color.officialreceptions_color_004D9F);
    mTitleHelper.setBackIcon(this, R.drawable.officialreceptions_accessory);
  }

  private void readIntentExtras() {
    if (getIntent() != null) {
      // Null if the extra is missing; the request URL then has the text null appended.
      subPlanId = getIntent().getStringExtra("SUB_PLAN_ID");
    }
  }

  /**
   * 会议分方案单明细页面
   * @param context
   * @param planId 方案单Id
   */
  public static void start(Context context, String planId) {
    Intent intent = new Intent(context, MeetingSubSchemeDetailActivity.class);
    intent.putExtra("SUB_PLAN_ID", planId);
    context.startActivity(intent);
  }

  /**
   * 功能说明: 加载数据
   */
  private void requestDetail() {
    if(NetworkUtil2.isNetworkAvailable(this)){
      //组装post请求实体信息
      Map<String,Object> postMap = new HashMap<String,Object>();
      // This flag is the only body entry. The sub-plan id is sent by appending it to meetingUrl.
      postMap.put("isNeedInterceptUrl", "YES");
      //开始调用接口请求数据
      HttpRequestTask task = new HttpRequestTask(MeetingSubSchemeDetailActivity.this, null);
      task.setRequestMode(0);
      task.setCallback(MeetingSubSchemeDetailActivity.this);
      task.execute(ReceptionUrls.meetingUrl + subPlanId, postMap);
    }else{
      // Without a network no request is made and the page keeps its inflated contents.
      showToast(R.string.officialreceptions_exception_tip);
    }
  }

  /**
   * 功能说明:绑定视图
   */
  private void bindViews() {
    subPlanNoView = (TextView)findViewById(R.id.officialreceptions_textview2);
    stateView = (TextView)findViewById(R.id.officialreceptions_textview24);
    nameView = (TextView)findViewById(R.id.officialreceptions_textview40);
    hotelNameView = (TextView)findViewById(R.id.officialreceptions_textview58);
    secrecyView = (TextView)findViewById(R.id.officialreceptions_textview59);
    startTimeView = (TextView)findViewById(R.id.officialreceptions_textview34);
    endTimeView = (TextView)findViewById(R.id.officialreceptions_textview31);
    personNumView = (TextView)findViewById(R.id.officialreceptions_textview63);
    attendPersonsView = (TextView)findViewById(R.id.officialreceptions_textview64);
    meetingEquipView = (TextView)findViewById(R.id.officialreceptions_textview65);
    meetingServicesView = (TextView)findViewById(R.id.officialreceptions_textview38);
    receivePlatView = (TextView)findViewById(R.id.officialreceptions_textview41);
    roomNameView = (TextView)findViewById(R.id.officialreceptions_textview51);
    roomStartView = (TextView)findViewById(R.id.officialreceptions_textview74);
    roomEndView = (TextView)findViewById(R.id.officialreceptions_textview69);
    staffView = (TextView)findViewById(R.id.officialreceptions_textview70);
    staffPhoneView = (TextView)findViewById(R.id.officialreceptions_textview71);

  }

  private void fillViews() {
    subPlanNoView.setText(StringDisplayUtil.nullToDash(detail.getSubPlanNo()));
    // The state text and its styling come from ReceptionLabels.bindStatusView rather than a plain
    // setText.
    ReceptionLabels.bindStatusView(detail.getState(), stateView, this);
    nameView.setText(StringDisplayUtil.nullToDash(detail.getName()));
    hotelNameView.setText(StringDisplayUtil.nullToDash(detail.getHotelName()));
    // isSecrecy is turned into text with + "" so that ReceptionLabels.hotelSecretName can map it
    // to a label.
    secrecyView.setText(StringDisplayUtil.nullToDash(ReceptionLabels.hotelSecretName(detail.getIsSecrecy() + "", this)));
    startTimeView.setText(StringDisplayUtil.nullToDash(detail.getStartTime()));
    endTimeView.setText(StringDisplayUtil.nullToDash(detail.getEndTime()));
    personNumView.setText(StringDisplayUtil.nullToDash(detail.getPersonNum()+""));
    attendPersonsView.setText(StringDisplayUtil.nullToDash(detail.getAttendPersons()));
    meetingEquipView.setText(StringDisplayUtil.nullToDash(detail.getMeetingEquip()));
    meetingServicesView.setText(StringDisplayUtil.nullToDash(detail.getMeetingServices()));
    receivePlatView.setText(StringDisplayUtil.nullToDash(detail.getReceivePlatName()));
    roomNameView.setText(StringDisplayUtil.nullToDash(detail.getRoomName()));
    roomStartView.setText(StringDisplayUtil.nullToDash(detail.getRoomStartTime()));
    roomEndView.setText(StringDisplayUtil.nullToDash(detail.getRoomEndTime()));
    staffView.setText(StringDisplayUtil.nullToDash(detail.getServiceStaff()));
    staffPhoneView.setText(StringDisplayUtil.nullToDash(detail.getStaffPhoneNo()));

  }
}
