/*
 * Shows the archive record of one vehicle. start() puts the plate number and id into an Intent,
 * onCreate reads them back and binds the views, and then a single request is sent whose callback
 * fills every field. The plate text comes from the Intent; all other fields, the photo grid and
 * the round vehicle photo come from the response's model JSON. Text fields fall back to the
 * ellipsis string when a value is empty or the literal text null, except cost and mileage, which
 * fall back to 0.00 with their unit. CommonUtils.isGovMode() picks which endpoint is called.
 */
package com.example.carstatusmodule.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.example.carstatusmodule.R;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.adapter.ImagePreviewAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ImageDetailBean;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.DecimalUtils;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.baselib.view.CircleTransform;
import com.obvoto.careasy.baselib.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * String fields hold raw response values; the network callback sets them and reads them back
 * within the same callback.
 */
public class CarRecordActivity extends BaseActivity{
	private ScrollView scrollView;
	private ImageView carImage;
	private String carId;
	private AlwaysMarqueeTextView carNoText;
	private AlwaysMarqueeTextView carTypeText;
	private TextView relationsText;
	private TextView useTimeText;
	private TextView registerDateText;
	private TextView thCarTypeText;
	private TextView energyTypeText;
	private TextView driverUseTypeText;
	private TextView driverSnText;
	private TextView engineNoText;
	private TextView colorText;
	private TextView buyFeeText;
	private TextView plateText;
	private TextView displacementText;
	private TextView departmentText;
	/**
	 * carNo is only displayed and never sent to the server; it is read from the Intent, not from
	 * the response.
	 */
	private String carNo;
	
	private String brand;
	private String imgUrl;
	
	private String carAge;
	private String certificateTime;
	private String typeName;
	private String carProperty;
	private String oilType;
	private String carFrameNo;
	private String certNo;
	private String color;
	private String buyFee;
	private String currentMileage;
	private String fuelUnit;
	private String deptName;

	private NoScrollGridView picGridView;
	/**
	 * Filled from the response's imgDTOList and handed to the grid adapter; it starts as an empty
	 * list, so the size check after parsing also works when nothing is added.
	 */
	private List<ImageDetailBean> imageList = new ArrayList<ImageDetailBean>();

	/**
	 * Both values are stored as String extras under the same keys that readIntentExtras reads
	 * back.
	 */
	public static void start(Context activity, String carNo,String carId) {
		Intent intent = new Intent(activity, CarRecordActivity.class);
		intent.putExtra("carNo", carNo);
		intent.putExtra("carId", carId);
		activity.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.carstatus_car_easy_carrecord_layout);
		// The order matters: extras must be read before loadCarInfo uses carId, and views must be
		// bound before the callback writes into them.
		initTitleBar();
		readIntentExtras();
		bindViews();
		loadCarInfo(carId);
	}

	private void initTitleBar() {
		ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
		actionBarTitleHelper.bindTitleBar(CarRecordActivity.this,getString(R.string.car_record));
	}

	private void bindViews(){
		carImage = (ImageView) findViewById(R.id.car_img_iv);
		carNoText = (AlwaysMarqueeTextView) findViewById(R.id.tv_carNo);
		carTypeText = (AlwaysMarqueeTextView) findViewById(R.id.tv_carType);
		relationsText = (TextView) findViewById(R.id.tv_relations);
		useTimeText = (TextView) findViewById(R.id.tv_useTime);
		registerDateText = (TextView) findViewById(R.id.tv_registrerData);
		thCarTypeText = (TextView) findViewById(R.id.tv_thcarType);
		energyTypeText = (TextView) findViewById(R.id.tv_enemgerType);
		driverUseTypeText = (TextView) findViewById(R.id.driver_useType);
		driverSnText  = (TextView) findViewById(R.id.driver_sn);
		engineNoText  = (TextView) findViewById(R.id.driver_fadongjino);
		colorText  = (TextView) findViewById(R.id.driver_carcolor);
		buyFeeText  = (TextView) findViewById(R.id.driver_buyfee);
		plateText  = (TextView) findViewById(R.id.driver_carmabiao);
		displacementText  = (TextView) findViewById(R.id.driver_pailiang);
		departmentText  = (TextView) findViewById(R.id.tv_departments);

		picGridView = (NoScrollGridView) findViewById(R.id.picgridView_carpic);

		scrollView = (ScrollView) findViewById(R.id.carScrollView);
	}

	private void readIntentExtras() {
		carNo = getIntent().getStringExtra("carNo");
		carId = getIntent().getStringExtra("carId");
	}
	
	/**
	 * A null carId is still put into the params map; the same request goes to one of two endpoints
	 * chosen by CommonUtils.isGovMode().
	 */
	private void loadCarInfo(String carId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("carId", carId);
		HttpRequestTask2 client = new HttpRequestTask2(
				this, null);
		client.setRequestType(0);
		client.setCallback(new HttpRequestTask2.RequestCallback() {

			@Override
			public void onResult(Map<String, Object> result, Map<String, String> resultWithDetailErrorMsg) {
				try {
					// A null result or a missing result key throws here, and the catch below turns
					// that into the system error toast; any value other than success goes to the
					// else branch.
					if (((String) result.get("result")).equals("success")) {
						// model is read through toString(), so the parser receives its string
						// form.
						Map<String, Object> carInfoMap = JsonUtils.parseMap(result
								.get("model").toString());
						//车辆图片
						imgUrl = (String) carInfoMap.get("imgUrl");
						brand = (String) carInfoMap.get("brand");
						//车龄
						carAge = (String) carInfoMap.get("carAge");
						//注册日期
						certificateTime = (String) carInfoMap.get("certificateTime");
						//车型
						typeName = (String) carInfoMap.get("typeName");
						//使用性质
						carProperty = (String) carInfoMap.get("carProperty");
						//燃料类型
						oilType = (String) carInfoMap.get("oilType");
						//车架号
						carFrameNo = (String) carInfoMap.get("carframeNo");
						//发动机号
						certNo = (String) carInfoMap.get("madaNo");
						//车身颜色
						color = (String) carInfoMap.get("color");
						//购置费用
						buyFee = (String) carInfoMap.get("buyFee");
						//当前里程
						currentMileage = (String) carInfoMap.get("currentWatch");
						//升/百公里
						fuelUnit = (String) carInfoMap.get("gasUnit");
						//部门名称
						deptName = (String) carInfoMap.get("deptName");

						// imgDTOList is cast to String before parsing, and images are appended
						// only when the parsed list is non-empty.
						List<ImageDetailBean> imageItem = JsonUtils.parseList((String) carInfoMap.get("imgDTOList"), new TypeToken<List<ImageDetailBean>>() {
						});
						if (imageItem != null && imageItem.size() != 0) {
							imageList.addAll(imageItem);
						}

						// imageList is never null here, so only its size decides: with no images
						// the grid is hidden, otherwise an ImagePreviewAdapter is attached with
						// true as its third argument.
						if (imageList != null && imageList.size() != 0) {
							picGridView.setVisibility(View.VISIBLE);
							ImagePreviewAdapter alViewAdapter = new ImagePreviewAdapter(CarRecordActivity.this, imageList, true);
							picGridView.setAdapter(alViewAdapter);
						} else {
							picGridView.setVisibility(View.GONE);
						}


//						车辆图片
						if (!TextUtils.isEmpty(imgUrl) && !"null".equals(imgUrl)) {
							// Loads the remote photo cropped to the center and passed through
							// CircleTransform. The same circular drawable is shown while loading
							// and on error, and RESULT stores the transformed image in the disk
							// cache.
							Glide.with(CarRecordActivity.this)
									.load(imgUrl)
									.placeholder(R.drawable.car_easy_driver_caricon_circle)
									.error(R.drawable.car_easy_driver_caricon_circle)
									.centerCrop()
									.diskCacheStrategy(DiskCacheStrategy.RESULT)
									.transform(new BitmapTransformation[]{new CircleTransform(CarRecordActivity.this)})
									.into(carImage);
						}else{
							carImage.setImageResource(R.drawable.car_easy_driver_caricon_circle);
						}

//						车牌号
						if (!JsonUtils.isBlank(carNo)) {
							carNoText.setText(carNo);
						} else {
							carNoText.setText(getString(R.string.ellipsis));
						}

//						品牌车型
						if (!TextUtils.isEmpty(brand) && !"null".equals(brand)) {
							carTypeText.setText(brand);
						} else {
							carTypeText.setText(getString(R.string.ellipsis));
						}

//						车龄
						if (!TextUtils.isEmpty(carAge) && !"null".equals(carAge)) {
							// A non-numeric carAge throws into the outer catch, so this field and
							// every field after it keep their layout text. Values below 1 are
							// shown as 1 year with relationsText visible; for example carAge 0
							// shows 1, and carAge 5 shows 5 with relationsText hidden.
							int year = Integer.parseInt(carAge);
							if (year < 1) {
								relationsText.setVisibility(View.VISIBLE);
								useTimeText.setText(String.format(getString(R.string.calendar_year), 1));
							} else {
								relationsText.setVisibility(View.GONE);
								useTimeText.setText(String.format(getString(R.string.calendar_year), year));
							}
						} else {
							useTimeText.setText(getString(R.string.ellipsis));
						}

//						注册日期
						if (!TextUtils.isEmpty(certificateTime) && !"null".equals(certificateTime)) {
							// DateUtils.formatDate reformats the raw certificateTime before it is
							// shown.
							registerDateText.setText(DateUtils.formatDate(certificateTime));
						} else {
							registerDateText.setText(getString(R.string.ellipsis));
						}

//						车型
						if (!TextUtils.isEmpty(typeName) && !"null".equals(typeName)) {
							thCarTypeText.setText(typeName);
						} else {
							thCarTypeText.setText(getString(R.string.ellipsis));
						}

//						燃料类型
						if (!TextUtils.isEmpty(oilType) && !"null".equals(oilType)) {
							energyTypeText.setText(oilType);
						} else {
							energyTypeText.setText(getString(R.string.ellipsis));
						}

//						使用性质
						if (!TextUtils.isEmpty(carProperty) && !"null".equals(carProperty)) {
							driverUseTypeText.setText(carProperty);
						} else {
							driverUseTypeText.setText(getString(R.string.ellipsis));
						}

//						车架号
						if (!TextUtils.isEmpty(carFrameNo) && !"null".equals(carFrameNo)) {
							driverSnText.setText(carFrameNo);
						} else {
							driverSnText.setText(getString(R.string.ellipsis));
						}

//						发动机号
						if (!TextUtils.isEmpty(certNo) && !"null".equals(certNo)) {
							// certNo holds the response's madaNo value, which is written into the
							// engine number view.
							engineNoText.setText(certNo);
						} else {
							engineNoText.setText(getString(R.string.ellipsis));
						}

//						车身颜色
						if (!TextUtils.isEmpty(color) && !"null".equals(color)) {
							colorText.setText(color);
						} else {
							colorText.setText(getString(R.string.ellipsis));
						}

//						购置费用
						if (!TextUtils.isEmpty(buyFee) && !"null".equals(buyFee)) {
							// The cost is formatted by DecimalUtils and followed by the
							// driver_wanyuan unit string; when the value is absent, the text is
							// 0.00 plus the same unit instead of the ellipsis.
							buyFeeText.setText(DecimalUtils.formatDecimal(buyFee)+getString(R.string.driver_wanyuan));
						} else {
							buyFeeText.setText("0.00"+getString(R.string.driver_wanyuan));
						}

//						当前里程
						if (!TextUtils.isEmpty(currentMileage) && !"null".equals(currentMileage)) {
							// currentMileage goes into plateText with the kilometer unit and
							// defaults to 0.00 in the same way as the cost.
							plateText.setText(DecimalUtils.formatDecimal(currentMileage)+getString(R.string.kilometer));
						} else {
							plateText.setText("0.00"+getString(R.string.kilometer));
						}

//						升/百公里
						if (!TextUtils.isEmpty(fuelUnit) && !"null".equals(fuelUnit)) {
							// fuelUnit, read from the gasUnit key, is written into
							// displacementText.
							displacementText.setText(fuelUnit);
						} else {
							displacementText.setText(getString(R.string.ellipsis));
						}

//						部门名称
						if (!TextUtils.isEmpty(deptName) && !"null".equals(deptName)) {
							departmentText.setText(deptName);
						} else {
							departmentText.setText(getString(R.string.ellipsis));
						}
						// Scrolls to the top once every field has been filled.
						scrollView.fullScroll(ScrollView.FOCUS_UP);
					} else {
						// If the message key is missing, toString() throws here and the catch
						// shows the system error toast instead.
						showToast(result.get("message").toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast(getString(R.string.system_error));
				}
			}
		});
		// Both branches send the same params; only the URL differs.
		if (CommonUtils.isGovMode()) {
			client.execute(ApiUrls.carArchivesUrl, params);
		} else {
			client.execute(ApiUrls.carDataInfoUrl, params);
		}

    }

    /**
     * These three lifecycle overrides only call through to the superclass.
     */
    @Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
