/*
 * Shows the detail screen for one allocated room. It reads a room id and a status type from the
 * launching Intent, reveals the layout sections that match that status, and fetches the room's
 * detail from the server. The status dispatch runs twice: once in onCreate before any data exists,
 * and again from the request callback after the JSON reply is parsed into roomDetail. That field
 * is the state shared between the network path and the display methods. Most status branches only
 * make their sections visible and look up their rows; the in-use branch fills rows with values and
 * a person list, and only once roomDetail is present.
 */
package com.obvoto.careasy.gongfang.activities.yard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask.RequestCallback;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.gongfang.R;
import com.obvoto.careasy.gongfang.adapters.PersonMsgAdapter;
import com.obvoto.careasy.gongfang.api.GongFangApi;
import com.obvoto.careasy.gongfang.beans.summary.DismantledHouseDetail;
import com.obvoto.careasy.gongfang.util.ProgressRequest;
import com.obvoto.careasy.gongfang.view.DismantledHouseView;
import com.obvoto.careasy.gongfang.view.ObservableScrollView;

import java.util.HashMap;
import java.util.Map;

/**
 * 功房管理已分配房间详情（新）
 */
public class GongFangYardDismantledHouseDetailActivity extends BaseActivity implements View.OnClickListener, ObservableScrollView.OnScrollListener{

    /**
     * historyListView is found in initViews, while personListView is found only when the in-use
     * branch runs, so it stays null for every other status.
     */
    private ExtendedListView historyListView, personListView;
    private NoScrollGridView picGridView;
    /**
     * Created anew on each in-use render from the room's person list, replacing any earlier
     * adapter on personListView.
     */
    private PersonMsgAdapter personAdapter;
    /**
     * Null until the detail request succeeds and its data parses; the in-use display checks it
     * before reading anything from it.
     */
    private DismantledHouseDetail roomDetail;
    /**
     * Taken from the Intent extra "roomId" and sent under the same key as the request parameter;
     * it stays null if the extra was absent.
     */
    private String roomId;//房间id
    /**
     * Selects which sections showViewsByType reveals; it is matched case-sensitively against fixed
     * strings such as "INUSE" or "REMOVED", and null leaves only the header title set.
     */
    private String gongFangType; // 房间状态类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already in place for anything the base
        // class does during its own creation.
        useStatusBarColor = false;
        // Android requires window features to be requested before content is added, so this call
        // must stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gongfang_yard_dismantled_house_detail_activity_new);
        // Extras are read before the display and the request because showViewsByType needs
        // gongFangType and loadRoomDetail needs roomId.
        readIntentExtras();
        initViews();
        // This first pass runs with roomDetail still null. Status types other than INUSE reveal
        // their sections at once, while INUSE returns early and is only filled in after the reply
        // arrives.
        showViewsByType();
        loadRoomDetail();
    }

    /**
     * Sends roomId through ProgressRequest and, on a successful reply, parses the data into
     * roomDetail and reruns the status display. With no network it returns without a request or
     * any message, so the screen keeps only what the first display pass produced.
     */
    private void loadRoomDetail() {
        //得到请求数据，数据成功后处理view显示
        if (!NetworkUtil2.isNetworkAvailable(GongFangYardDismantledHouseDetailActivity.this)) {
            return;
        } else {

            // Request parameters: the room id plus the "isNeedInterceptUrl" flag, both passed as
            // given.
            Map<String, Object> showPageParams = new HashMap<>();
            showPageParams.put("roomId", roomId);
            showPageParams.put("isNeedInterceptUrl", "YES");

            // The callback below is the only place roomDetail is assigned.
            new ProgressRequest(GongFangYardDismantledHouseDetailActivity.this, GongFangApi.yardRoomDetailUrl, showPageParams, 0, null)
                    .executeWithCallback(new RequestCallback() {
                        @Override
                        public void reqGetComplete(Map<String, Object> response) {
                            try {
                                String result = (String) response.get("result");
                                // A reply with no "result" key is treated the same as "success";
                                // any other value goes to the else branch, which shows the
                                // server's "message" text as a toast.
                                if (result == null || "success".equals(result)) {
                                    String contentData = (String) response.get("data");
                                    // A success reply without "data" leaves roomDetail and the
                                    // screen unchanged.
                                    if (contentData != null) {
                                        // The anonymous TypeToken subclass captures
                                        // DismantledHouseDetail as the target type for the JSON
                                        // conversion.
                                        TypeToken typeToken = new TypeToken<DismantledHouseDetail>() {
                                        };
                                        roomDetail = (DismantledHouseDetail) JsonUtils.fromJson(contentData, typeToken);
                                        // Second display pass. For INUSE this is the pass that
                                        // fills the rows; for other types it sets the same
                                        // sections visible again and repeats the lookups.
                                        showViewsByType();
                                    }
                                } else {
                                    //显示服务端返回的错误信息
                                    showToast(response.get("message").toString());
                                }

                            } catch (Exception e) {
                                // Any exception while casting, parsing or rendering ends here with
                                // the generic system error string. This includes an error reply
                                // that lacks a "message" entry.
                                showToast(getString(R.string.system_error));
                            }
                        }

                    });
        }
    }

    /**
     * Binds the history list and picture grid only; no adapters or data are attached to them here.
     */
    private void initViews(){
        historyListView = findViewById(R.id.history_listview);
        picGridView = findViewById(R.id.picgridview);


    }

    /**
     * Sets the header title on every call, then dispatches on gongFangType. Each branch only sets
     * views to VISIBLE and never hides any, so repeated calls reveal the same fixed set of
     * sections. An unrecognised type falls to the empty default and shows nothing beyond the
     * title.
     */
    private void showViewsByType(){
        ((TextView) findViewById(R.id.tv_header_title)).setText("已分配房间详情");
        // The null check is required because a switch on a null String throws
        // NullPointerException.
        if (gongFangType == null) {
            return;
        }
        switch (gongFangType) {
            case "INUSE":
                showInUseViews();
                break;
            case "IDLE":
                showIdleViews();
                break;
            case "REMOVED":
                showDismantledViews();
                break;
            case "AUCTIONED":
                showAuctionViews();
                break;
            case "RENTED":
                showLeasedViews();
                break;
            case "CONVERSIONPURPOSESED":
                showConvertedViews();
                break;
            case "HANDLEING":
                showDisposingViews();
                break;
            case "OFFICEHOUSEAPPLYING":
                showProvisionViews();
                break;
            default:
        }
    }

    /**
     * Needs both roomDetail and its room info. If either is null the method returns with the
     * section still hidden, as happens on the first pass from onCreate.
     */
    private void showInUseViews(){
        if(roomDetail == null || roomDetail.getRoomInfo() == null){
            return;
        }
        (findViewById(R.id.layout_assigned_view_one)).setVisibility(View.VISIBLE);
        TextView view_one_title = findViewById(R.id.view_one_title);
        DismantledHouseView room_location_assigned_view_one = findViewById(R.id.room_location_assigned_view_one);
        DismantledHouseView usage_area_assigned_view_one = findViewById(R.id.usage_area_assigned_view_one);
        DismantledHouseView construction_area_assigned_view_one = findViewById(R.id.construction_area_assigned_view_one);
        DismantledHouseView use_unit_assigned_view_one = findViewById(R.id.use_unit_assigned_view_one);
        DismantledHouseView use_way_assigned_view_one = findViewById(R.id.use_way_assigned_view_one);
        DismantledHouseView allocate_time_assigned_view_one = findViewById(R.id.allocate_time_assigned_view_one);
        DismantledHouseView retreat_time_assigned_view_one = findViewById(R.id.retreat_time_assigned_view_one);
        DismantledHouseView status_use_assigned_view_one = findViewById(R.id.status_use_assigned_view_one);
        DismantledHouseView room_type_assigned_view_one = findViewById(R.id.room_type_assigned_view_one);
        DismantledHouseView room_name_assigned_view_one = findViewById(R.id.room_name_assigned_view_one);
        DismantledHouseView user_count_assigned_view_one = findViewById(R.id.user_count_assigned_view_one);
        // The inner orDefault already maps a null name to "--", so the outer call changes nothing;
        // a missing name gives the title "--房间详情".
        view_one_title.setText(orDefault(orDefault(roomDetail.getRoomInfo().getRoomName())) + "房间详情");
        room_location_assigned_view_one.setTvMessage(orDefault(roomDetail.getRoomInfo().getRoomLocation()));
        // The string built by + "" is never null, so orDefault passes it through unchanged and the
        // row shows the value's own text form; the same holds for the construction area and user
        // count rows.
        usage_area_assigned_view_one.setTvMessage(orDefault(roomDetail.getRoomInfo().getUsageArea() + ""));
        construction_area_assigned_view_one.setTvMessage(orDefault(roomDetail.getRoomInfo().getConstructionArea() + ""));
        use_unit_assigned_view_one.setTvMessage(orDefault(roomDetail.getRoomInfo().getUseUnit()));
        use_way_assigned_view_one.setTvMessage(orDefault(roomDetail.getRoomInfo().getUseWay()));
        allocate_time_assigned_view_one.setTvMessage(orDefault(roomDetail.getRoomInfo().getAllocateTime()));
        retreat_time_assigned_view_one.setTvMessage(orDefault(roomDetail.getRoomInfo().getRetreatTime()));
        status_use_assigned_view_one.setTvMessage(orDefault(roomDetail.getRoomInfo().getUseStatus()));
        // This field always shows "--" because no value is passed in.
        room_type_assigned_view_one.setTvMessage(orDefault(null));
        room_name_assigned_view_one.setTvMessage(orDefault(roomDetail.getRoomInfo().getRoomName()));
        user_count_assigned_view_one.setTvMessage(orDefault(roomDetail.getRoomInfo().getUserCount() + ""));

        (findViewById(R.id.layout_view_five)).setVisibility(View.VISIBLE);
        personListView = findViewById(R.id.person_listview);
        personAdapter = new PersonMsgAdapter(this, roomDetail.getRoomInfo().getPersonList());
        personListView.setAdapter(personAdapter);
    }

    /**
     * Reveals the idle section and looks up its four rows. No values are set on them, so they keep
     * whatever the layout defines, and the shared third and fourth sections stay hidden for this
     * status.
     */
    private void showIdleViews(){
        (findViewById(R.id.layout_idle_view_one)).setVisibility(View.VISIBLE);
        DismantledHouseView room_location_idle_view_one = findViewById(R.id.room_location_idle_view_one);
        DismantledHouseView usage_area_idle_view_one = findViewById(R.id.usage_area_idle_view_one);
        DismantledHouseView construction_area_idle_view_one = findViewById(R.id.construction_area_idle_view_one);
        DismantledHouseView room_status_idle_view_one = findViewById(R.id.room_status_idle_view_one);
    }

    /**
     * The removed status is the only one that also reveals layout_view_two. Like the other
     * non-in-use branches, it reveals layout_view_three and layout_view_four and sets no row
     * values.
     */
    private void showDismantledViews(){
        (findViewById(R.id.layout_dismantled_view_one)).setVisibility(View.VISIBLE);
        DismantledHouseView odd_no_dismantled_view_one = findViewById(R.id.odd_no_dismantled_view_one);
        DismantledHouseView project_name_dismantled_view_one = findViewById(R.id.project_name_dismantled_view_one);
        DismantledHouseView disposal_method_dismantled_view_one = findViewById(R.id.disposal_method_dismantled_view_one);
        DismantledHouseView project_budget_dismantled_view_one = findViewById(R.id.project_budget_dismantled_view_one);
        DismantledHouseView project_venue_dismantled_view_one = findViewById(R.id.project_venue_dismantled_view_one);
        DismantledHouseView project_duration_dismantled_view_one = findViewById(R.id.project_duration_dismantled_view_one);
        DismantledHouseView remarks_dismantled_view_one = findViewById(R.id.remarks_dismantled_view_one);
        (findViewById(R.id.layout_view_two)).setVisibility(View.VISIBLE);
        (findViewById(R.id.layout_dismantled_view_two)).setVisibility(View.VISIBLE);
        DismantledHouseView project_name_dismantled_view_two = findViewById(R.id.project_name_dismantled_view_two);
        DismantledHouseView disposal_method_dismantled_view_two = findViewById(R.id.disposal_method_dismantled_view_two);
        DismantledHouseView project_budget_dismantled_view_two = findViewById(R.id.project_budget_dismantled_view_two);
        DismantledHouseView project_venue_dismantled_view_two = findViewById(R.id.project_venue_dismantled_view_two);
        DismantledHouseView project_duration_dismantled_view_two = findViewById(R.id.project_duration_dismantled_view_two);
        DismantledHouseView remove_unit_dismantled_view_two = findViewById(R.id.remove_unit_dismantled_view_two);
        DismantledHouseView deduct_cost_dismantled_view_two = findViewById(R.id.deduct_cost_dismantled_view_two);
        DismantledHouseView bid_duration_dismantled_view_two = findViewById(R.id.bid_duration_dismantled_view_two);
        (findViewById(R.id.layout_view_three)).setVisibility(View.VISIBLE);
        (findViewById(R.id.layout_view_four)).setVisibility(View.VISIBLE);
    }

    /**
     * Reveals the two auction sections plus the shared third and fourth sections; the rows are
     * only looked up and none receives a value.
     */
    private void showAuctionViews(){
        (findViewById(R.id.layout_auction_view_one)).setVisibility(View.VISIBLE);

        DismantledHouseView odd_no_auction_view_one = findViewById(R.id.odd_no_auction_view_one);
        DismantledHouseView project_name_auction_view_one = findViewById(R.id.project_name_auction_view_one);
        DismantledHouseView disposal_method_auction_view_one = findViewById(R.id.disposal_method_auction_view_one);
        DismantledHouseView starting_price_auction_view_one = findViewById(R.id.starting_price_auction_view_one);
        DismantledHouseView margin_auction_view_one = findViewById(R.id.margin_auction_view_one);
        DismantledHouseView price_increase_auction_view_one = findViewById(R.id.price_increase_auction_view_one);
        DismantledHouseView housing_evaluation_auction_view_one = findViewById(R.id.housing_evaluation_auction_view_one);
        DismantledHouseView total_price_auction_view_one = findViewById(R.id.total_price_auction_view_one);
        DismantledHouseView remarks_auction_view_one = findViewById(R.id.remarks_auction_view_one);
        (findViewById(R.id.layout_auction_view_two)).setVisibility(View.VISIBLE);
        DismantledHouseView project_name_auction_view_two = findViewById(R.id.project_name_auction_view_two);
        DismantledHouseView disposal_method_auction_view_two = findViewById(R.id.disposal_method_auction_view_two);
        DismantledHouseView auctioneer_dismantled_view_two = findViewById(R.id.auctioneer_dismantled_view_two);
        DismantledHouseView auction_place_dismantled_view_two = findViewById(R.id.auction_place_dismantled_view_two);
        DismantledHouseView auction_time_dismantled_view_two = findViewById(R.id.auction_time_dismantled_view_two);
        DismantledHouseView assignee_dismantled_view_two = findViewById(R.id.assignee_dismantled_view_two);
        DismantledHouseView turnover_dismantled_view_two = findViewById(R.id.turnover_dismantled_view_two);
        (findViewById(R.id.layout_view_three)).setVisibility(View.VISIBLE);
        (findViewById(R.id.layout_view_four)).setVisibility(View.VISIBLE);
    }

    /**
     * Follows the auction branch's pattern with lease rows in its two own sections, then the
     * shared third and fourth sections.
     */
    private void showLeasedViews(){
        (findViewById(R.id.layout_leased_view_one)).setVisibility(View.VISIBLE);

        DismantledHouseView odd_no_leased_view_one = findViewById(R.id.odd_no_leased_view_one);
        DismantledHouseView project_name_leased_view_one = findViewById(R.id.project_name_leased_view_one);
        DismantledHouseView disposal_method_leased_view_one = findViewById(R.id.disposal_method_leased_view_one);
        DismantledHouseView evaluation_agency_leased_view_one = findViewById(R.id.evaluation_agency_leased_view_one);
        DismantledHouseView evaluation_date_leased_view_one = findViewById(R.id.evaluation_date_leased_view_one);
        DismantledHouseView evaluation_price_leased_view_one = findViewById(R.id.evaluation_price_leased_view_one);
        DismantledHouseView low_rent_leased_view_one = findViewById(R.id.low_rent_leased_view_one);
        DismantledHouseView remarks_leased_view_one = findViewById(R.id.remarks_leased_view_one);
        (findViewById(R.id.layout_leased_view_two)).setVisibility(View.VISIBLE);
        DismantledHouseView project_name_leased_view_two = findViewById(R.id.project_name_leased_view_two);
        DismantledHouseView disposal_method_leased_view_two = findViewById(R.id.disposal_method_leased_view_two);
        DismantledHouseView lessee_leased_view_two = findViewById(R.id.lessee_leased_view_two);
        DismantledHouseView term_lease_leased_view_two = findViewById(R.id.term_lease_leased_view_two);
        DismantledHouseView lease_time_leased_view_two = findViewById(R.id.lease_time_leased_view_two);
        DismantledHouseView rent_leased_view_two = findViewById(R.id.rent_leased_view_two);
        DismantledHouseView turnover_leased_view_two = findViewById(R.id.turnover_leased_view_two);
        (findViewById(R.id.layout_view_three)).setVisibility(View.VISIBLE);
        (findViewById(R.id.layout_view_four)).setVisibility(View.VISIBLE);
    }

    /**
     * Follows the same two-section pattern for converted use, ending with the shared third and
     * fourth sections.
     */
    private void showConvertedViews(){
        (findViewById(R.id.layout_converted_view_one)).setVisibility(View.VISIBLE);

        DismantledHouseView odd_no_converted_view_one = findViewById(R.id.odd_no_converted_view_one);
        DismantledHouseView project_name_converted_view_one = findViewById(R.id.project_name_converted_view_one);
        DismantledHouseView disposal_method_converted_view_one = findViewById(R.id.disposal_method_converted_view_one);
        DismantledHouseView management_unit_converted_view_one = findViewById(R.id.management_unit_converted_view_one);
        DismantledHouseView conversion_purpose_converted_view_one = findViewById(R.id.conversion_purpose_converted_view_one);
        DismantledHouseView remarks_converted_view_one = findViewById(R.id.remarks_converted_view_one);
        (findViewById(R.id.layout_converted_view_two)).setVisibility(View.VISIBLE);
        DismantledHouseView project_name_converted_view_two = findViewById(R.id.project_name_converted_view_two);
        DismantledHouseView disposal_method_converted_view_two = findViewById(R.id.disposal_method_converted_view_two);
        DismantledHouseView management_unit_converted_view_two = findViewById(R.id.management_unit_converted_view_two);
        DismantledHouseView conversion_purpose_converted_view_two = findViewById(R.id.conversion_purpose_converted_view_two);
        DismantledHouseView conversion_date_converted_view_two = findViewById(R.id.conversion_date_converted_view_two);
        (findViewById(R.id.layout_view_three)).setVisibility(View.VISIBLE);
        (findViewById(R.id.layout_view_four)).setVisibility(View.VISIBLE);
    }

    /**
     * The disposing status has a single section of its own before the shared third and fourth
     * sections.
     */
    private void showDisposingViews(){
        (findViewById(R.id.layout_disposing_view_one)).setVisibility(View.VISIBLE);

        DismantledHouseView odd_no_disposing_view_one = findViewById(R.id.odd_no_disposing_view_one);
        DismantledHouseView project_name_disposing_view_one = findViewById(R.id.project_name_disposing_view_one);
        DismantledHouseView disposal_method_disposing_view_one = findViewById(R.id.disposal_method_disposing_view_one);
        DismantledHouseView evaluation_agency_disposing_view_one = findViewById(R.id.evaluation_agency_disposing_view_one);
        DismantledHouseView evaluation_date_disposing_view_one = findViewById(R.id.evaluation_date_disposing_view_one);
        DismantledHouseView evaluation_price_disposing_view_one = findViewById(R.id.evaluation_price_disposing_view_one);
        DismantledHouseView low_rent_disposing_view_one = findViewById(R.id.low_rent_disposing_view_one);
        DismantledHouseView remarks_disposing_view_one = findViewById(R.id.remarks_disposing_view_one);
        (findViewById(R.id.layout_view_three)).setVisibility(View.VISIBLE);
        (findViewById(R.id.layout_view_four)).setVisibility(View.VISIBLE);
    }

    /**
     * Like the disposing branch, the provision status has one section of its own, with department
     * and office space rows, followed by the shared third and fourth sections.
     */
    private void showProvisionViews(){
        (findViewById(R.id.layout_provision_view_one)).setVisibility(View.VISIBLE);

        DismantledHouseView odd_no_provision_view_one = findViewById(R.id.odd_no_provision_view_one);
        DismantledHouseView dept_name_provision_view_one = findViewById(R.id.dept_name_provision_view_one);
        DismantledHouseView dept_property_provision_view_one = findViewById(R.id.dept_property_provision_view_one);
        DismantledHouseView office_space_provision_view_one = findViewById(R.id.office_space_provision_view_one);
        DismantledHouseView office_area_provision_view_one = findViewById(R.id.office_area_provision_view_one);
        DismantledHouseView people_counting_provision_view_one = findViewById(R.id.people_counting_provision_view_one);
        DismantledHouseView apply_office_space_provision_view_one = findViewById(R.id.apply_office_space_provision_view_one);
        DismantledHouseView apply_reason_provision_view_one = findViewById(R.id.apply_reason_provision_view_one);
        (findViewById(R.id.layout_view_three)).setVisibility(View.VISIBLE);
        (findViewById(R.id.layout_view_four)).setVisibility(View.VISIBLE);
    }

    /**
     * getStringExtra returns null for a missing key. A null Intent leaves both fields null, in
     * which case showViewsByType stops after the title and the request goes out with a null
     * roomId.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            gongFangType = intent.getStringExtra("gongFangType");
            roomId = intent.getStringExtra("roomId");
        }
    }

    /**
     * Maps null to "--" and returns any other string unchanged, including an empty one, which then
     * displays as blank.
     */
    private String orDefault(String str) {
        return str != null ? str : "--";
    }

    /**
     * Clicks routed to this listener have no effect.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * Scroll callbacks arrive here but trigger no action; the positions are not read.
     */
    @Override
    public void onScrolled(int l, int t, int oldl, int oldt) {

    }
}
