/*
 * Fills a list of use-car detail records into rows that show the car number, start and end
 * odometer readings, mileage and five fee fields. Each value passes through
 * StringDisplayUtil.nullToDash, and most get a kilometre or yuan suffix. Tapping a row's track
 * area asks the server for that car's GPS track. A business-travel order goes through
 * showTrackForOrder, keyed by order id and apply type; any other order goes through
 * showTrackForOrderCar, keyed by order-car id. Both paths parse the nested point list and open a
 * trace list screen only when at least one point parses; every other outcome shows the no-trace
 * toast.
 */
package com.obvoto.careasy.check.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.NewTraceBean;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.R;
import com.obvoto.careasy.check.bean.UseCarDetailBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The constructor keeps the caller's list by reference and reads it at bind time, so later changes
 * to that list show up only after the adapter is refreshed.
 */
public class UseCarDetailAdapter extends BaseAdapter{
	private List<UseCarDetailBean> details;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Chooses which track request a row tap sends: true goes to showTrackForOrder, false to
	 * showTrackForOrderCar.
	 */
	private boolean bizTravelOrder;
	/**
	 * Passed unchanged to whichever trace list screen is opened.
	 */
	private String orderType;
	/**
	 * Used only on the business-travel path, both as a request parameter and as an argument to
	 * openCarTraceList.
	 */
	private String applyType;//申请类型

	@Override
	public Object getItem(int position) {
		// Delegates to getDetail, so a position outside the list throws just as List.get does.
		return getDetail(position);
	}

	public UseCarDetailAdapter(Context context, List<UseCarDetailBean> details,boolean bizTravelOrder,String orderType,String applyType){
		inflater = LayoutInflater.from(context);
		this.details = details;
		this.context = context;
		this.bizTravelOrder = bizTravelOrder;
		this.orderType = orderType;
		this.applyType = applyType;
	}

	@Override
	public int getCount() {
		// The list must be non-null; a null list throws here on the first layout pass.
		return details.size();
	}

	public UseCarDetailBean getDetail(int id) {
		return details.get(id);
	}

	@Override
	public long getItemId(int id) {
		// Every row reports id 0, so item ids cannot tell rows apart.
		return 0;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Inflates and looks up the child views only when there is no recycled row; the holder
		// stored as the tag lets recycled rows skip the findViewById calls.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.check_re_car_easy_use_car_detail_item, null);
			viewHolder.guijiLayout = (RelativeLayout) convertView.findViewById(R.id.rl_guiji);
			viewHolder.carNoView = (TextView) convertView.findViewById(R.id.tv_carno);
			viewHolder.startWatchView = (TextView) convertView.findViewById(R.id.tv_start_watch_name);
			viewHolder.endWatchView = (TextView) convertView.findViewById(R.id.tv_end_watch_name);
			viewHolder.milesView = (TextView) convertView.findViewById(R.id.tv_mile_name);
			viewHolder.runFeeView = (TextView) convertView.findViewById(R.id.tv_run_fee_name);
			viewHolder.roadFeeView = (TextView) convertView.findViewById(R.id.tv_road_fee_name);
			viewHolder.stopFeeView = (TextView) convertView.findViewById(R.id.tv_stop_fee_name);
			viewHolder.oilFeeView = (TextView) convertView.findViewById(R.id.tv_oil_fee_name);
			viewHolder.otherFeeView = (TextView) convertView.findViewById(R.id.tv_other_fee_name);
			viewHolder.otherFeeNoteView = (TextView) convertView.findViewById(R.id.tv_other_fee_note_name);

			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}


		// Declared final so the click listener below can capture this row's record.
		final UseCarDetailBean detail = details.get(position);

		viewHolder.carNoView.setText(StringDisplayUtil.nullToDash(detail.getCarNo()));
		// The unit text goes after the converted value, so a start reading of "1200" displays as
		// "1200" followed by the small_kilometer string.
		viewHolder.startWatchView.setText(StringDisplayUtil.nullToDash(detail.getStartWatch()) + context.getString(R.string.small_kilometer));
		viewHolder.endWatchView.setText(StringDisplayUtil.nullToDash(detail.getEndWatch()) + context.getString(R.string.small_kilometer));
		viewHolder.milesView.setText(StringDisplayUtil.nullToDash(detail.getMiles()) + context.getString(R.string.small_kilometer));
		viewHolder.runFeeView.setText(StringDisplayUtil.nullToDash(detail.getRunFee()) + context.getString(R.string.yuan));
		viewHolder.roadFeeView.setText(StringDisplayUtil.nullToDash(detail.getRoadFee()) + context.getString(R.string.yuan));
		viewHolder.stopFeeView.setText(StringDisplayUtil.nullToDash(detail.getStopFee()) + context.getString(R.string.yuan));
		viewHolder.oilFeeView.setText(StringDisplayUtil.nullToDash(detail.getOilFee()) + context.getString(R.string.yuan));
		viewHolder.otherFeeView.setText(StringDisplayUtil.nullToDash(detail.getOtherFee()) + context.getString(R.string.yuan));
		viewHolder.otherFeeNoteView.setText(StringDisplayUtil.nullToDash(detail.getOtherFeeNote()));
		// A new listener is set on every bind, so a recycled row never keeps the previous row's
		// record.
		viewHolder.guijiLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                if (bizTravelOrder){
                    showTrackForOrder(detail);
                }else {
                    showTrackForOrderCar(detail);
                }
			}
		});

		return convertView;
	}

	/**
	 * Caches one row's views; it is created once per inflated view and reused through the view
	 * tag.
	 */
	private final class ViewHolder {
		private RelativeLayout guijiLayout;
		private TextView carNoView;
		private TextView startWatchView;
		private TextView endWatchView;
		private TextView milesView;
		private TextView runFeeView;
		private TextView roadFeeView;
		private TextView stopFeeView;
		private TextView oilFeeView;
		private TextView otherFeeView;
		private TextView otherFeeNoteView;
	}

    private void showTrackForOrderCar(final UseCarDetailBean detailBean){
        // When JsonUtils.isEmpty reports either the car number or the order-car id, the no-trace
        // toast is shown and no request is sent.
        if (JsonUtils.isEmpty(detailBean.getCarNo())
            || JsonUtils.isEmpty(detailBean.getOrderCarId())){

            CommonUtils.showToast(context, context.getString(R.string.no_trace));
            return;
        }
        HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(context, null);
        Map<String, String> map = new HashMap<String, String>();
        map.put("carNo", detailBean.getCarNo());
        map.put("orderCarId", detailBean.getOrderCarId());
        // Both flags are sent as fixed "NO" values on this non-business-travel path.
        map.put("isAllocation","NO");
        map.put("isBizTravelOrder","NO");
        httpRequestTask2.setLoadingMode(0);
        httpRequestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> stringObjectMap, Map<String, String> stringStringMap) {
                // The result is cast to String, and only the exact text "success" continues; any
                // other value shows the toast.
                String result = (String) stringObjectMap.get("result");
                if (result.equals("success")) {
                    String sceneData = stringObjectMap.get("model").toString();
                    Map sceneMap = JsonUtils.jsonToMap(sceneData);
                    // The per-car response nests the points as model -> "trackList" -> "gpsList";
                    // if either key is absent, the no-trace toast is shown.
                    Object trackList = sceneMap.get("trackList");
                    Object gpsList = trackList == null ? null : JsonUtils.jsonToMap(trackList.toString()).get("gpsList");
                    if (gpsList == null) {
                        CommonUtils.showToast(context, context.getString(R.string.no_trace));
                        return;
                    }
                    String modeldata = gpsList.toString();
                    // The anonymous TypeToken subclass keeps the generic type List<NewTraceBean>,
                    // so Gson builds typed beans rather than plain maps.
                    List<NewTraceBean> carlist = JsonUtils.fromJson(modeldata,
                            new TypeToken<List<NewTraceBean>>() {
                            });
                    if (carlist==null || carlist.size()==0){
                        CommonUtils.showToast(context, context.getString(R.string.no_trace));
                        return;
                    }
                    // The trace screen receives a one-element list holding only this row's car
                    // number.
                    ArrayList<String> carNos=new ArrayList<String>();
                    carNos.add(detailBean.getCarNo());
                    ActivityNavigator.getInstance().openRentCarTraceList(context,orderType,detailBean.getOrderCarId(),carNos);
                } else {
                    CommonUtils.showToast(context, context.getString(R.string.no_trace));
                }

            }
        });
        // The callback is registered before execute, so it is in place when the response arrives.
        httpRequestTask2.execute(ApiUrls.historyOrderCarTrackUrl, map);
    }

	/**
	 * Used for business-travel orders: the car number and order id are required, and an empty
	 * value shows the no-trace toast without sending a request.
	 */
	private void showTrackForOrder(final UseCarDetailBean useCarDetailBean){
		if (JsonUtils.isEmpty(useCarDetailBean.getCarNo())
				|| JsonUtils.isEmpty(useCarDetailBean.getOrderId())){
			
			CommonUtils.showToast(context, context.getString(R.string.no_trace));
			return;
		}
		HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(context, null);
		Map<String, String> map = new HashMap<String, String>();
		map.put("carNo", useCarDetailBean.getCarNo());
		map.put("orderId", useCarDetailBean.getOrderId());
		// This value comes from the constructor and is sent as it is, even when it is null.
		map.put("applyType", applyType);
		httpRequestTask2.setLoadingMode(0);
		httpRequestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
			@Override
			public void onResult(Map<String, Object> stringObjectMap, Map<String, String> stringStringMap) {
				String result = (String) stringObjectMap.get("result");
				if (result.equals("success")) {
					String sceneData = stringObjectMap.get("model").toString();
					Map sceneMap = JsonUtils.jsonToMap(sceneData);
					// This response nests the points under "track" and then "gpslist" with a
					// lowercase l, unlike the per-car path, which uses "trackList" and "gpsList".
					Object track = sceneMap.get("track");
					Object gpslist = track == null ? null : JsonUtils.jsonToMap(track.toString()).get("gpslist");
					if (gpslist == null) {
						CommonUtils.showToast(context, context.getString(R.string.no_trace));
						return;
					}
					String modeldata = gpslist.toString();
					List<NewTraceBean> carlist = JsonUtils.fromJson(modeldata,
							new TypeToken<List<NewTraceBean>>() {
							});
					// A missing list or a list with no parsed points both count as having no
					// trace.
					if (carlist==null || carlist.size()==0){
                        CommonUtils.showToast(context, context.getString(R.string.no_trace));
                        return;
                    }
					ArrayList<String> carNos=new ArrayList<String>();
					carNos.add(useCarDetailBean.getCarNo());
					// Unlike the per-car path, this call passes the order id and applyType to
					// openCarTraceList.
					ActivityNavigator.getInstance().openCarTraceList(context,orderType,useCarDetailBean.getOrderId(),applyType,carNos);
				} else {
					CommonUtils.showToast(context, context.getString(R.string.no_trace));
				}

			}
		});
		// This request goes to trackByCarNoUrl, while the per-car path uses
		// historyOrderCarTrackUrl.
		httpRequestTask2.execute(ApiUrls.trackByCarNoUrl, map);

	}
}
