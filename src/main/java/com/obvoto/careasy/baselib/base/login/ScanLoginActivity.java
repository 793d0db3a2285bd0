/*
 * Confirms or cancels a login for a scanned QR code. The scan JSON arrives as the "result" extra;
 * its "paramsJson" string holds the "id" kept as qrCodeId, and that id's status is queried at
 * once. A successful status query reveals the confirm button, and some failure codes switch the
 * screen to a rescan prompt or close it. Confirm and cancel send qrCodeId to their own endpoints,
 * with the stored auth_id for confirm. Rescanning opens CaptureActivity with request code 10, and
 * its result goes back through the same parse-then-query steps.
 */
package com.obvoto.careasy.baselib.base.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.scan.CaptureActivity;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;

import java.util.HashMap;
import java.util.Map;

/**
 * 扫码登录
 * 
 */
public class ScanLoginActivity extends BaseActivity implements View.OnClickListener{

	private TextView cancelText,scanAgainText,scanResultText;
	private BigButton scanLoginButton;
	private Context context;
	/**
	 * scanResult holds the raw scan JSON and qrCodeId the id taken from it; a successful rescan
	 * replaces both.
	 */
	private String scanResult,qrCodeId;
	private Button backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature must be requested before setContentView adds content; context is
		// kept so the request callbacks can load strings.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context=this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan_login);
		initViews();
		parseScanResult();
	}

	/**
	 * 初始化组件
	 */
	private void initViews() {
		backButton = (Button)findViewById(R.id.bt_title_back);
		scanLoginButton = (BigButton)findViewById(R.id.btn_scan_login);
		scanAgainText = (TextView) findViewById(R.id.tv_scan_login_again);
		cancelText = (TextView) findViewById(R.id.tv_cancle_scan_login);
		scanResultText = (TextView) findViewById(R.id.tv_scan_result);
		backButton.setOnClickListener(this);
		scanLoginButton.setOnClickListener(this);
		scanAgainText.setOnClickListener(this);
		cancelText.setOnClickListener(this);
	}

	/**
	 * 解析扫描结果
	 */
	@SuppressWarnings("unchecked")
	private void parseScanResult(){
		scanResult = getIntent().getStringExtra("result");
		// paramsJson is itself a JSON string that is parsed again, so
		// {"paramsJson":"{\"id\":\"a1\"}"} yields qrCodeId "a1"; a non-string paramsJson value
		// fails the cast.
		Map<String,Object> scanResultMap= JsonUtils.parseJson(scanResult);
		Map<String,Object> scanParamsMap= JsonUtils.parseJson((String) scanResultMap.get("paramsJson"));
		qrCodeId = (String) scanParamsMap.get("id");
		queryQrCodeStatus();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_scan_login) {
			confirmScanLogin();

		} else if (id == R.id.tv_cancle_scan_login) {
			// Cancel depends on state: once the status query has revealed the confirm button, the
			// server is told about the cancel; otherwise the screen just closes.
			if (scanLoginButton.getVisibility() == View.VISIBLE) {
				cancelScanLogin();
			} else {
				finish();
			}

		} else if (id == R.id.tv_scan_login_again) {
			Intent intent = new Intent(ScanLoginActivity.this,
					CaptureActivity.class);
			// Request code 10 is the value onActivityResult checks for.
			startActivityForResult(intent, 10);

		}else if(id == R.id.bt_title_back){
			finish();
        }
	}

	/**
	 * 查询二维码扫描状态
	 */
	private void queryQrCodeStatus(){
		// When offline, a toast is shown and no request is sent; an empty qrCodeId also stops
		// before any request.
		if(NetworkUtil2.isNetworkAvailable(this)) {
			if (JsonUtils.isEmpty(qrCodeId)) {
				showToast(getString(R.string.params_error));
				return;
			}
			Map<String,String> params = new HashMap<>();
			params.put("qrCodeId",qrCodeId);
			HttpRequestTask2 request = new HttpRequestTask2(this, null);
			request.setMode(0);
			request.setCallback(new HttpRequestTask2.RequestCallback() {
				@Override
				public void onResult(Map<String, Object> result, Map<String, String> errors) {
					try {
						if(result != null){
							String resultStatus = (String) result.get("result");
							String message = (String) result.get("message");
							// Only the exact value "success" shows the confirm button; the rescan
							// prompt is hidden because this code can still be used.
							if(!JsonUtils.isEmpty(resultStatus) && "success".equals(resultStatus)){
								scanLoginButton.setVisibility(View.VISIBLE);
								scanAgainText.setVisibility(View.GONE);
								scanResultText.setText(context.getString(R.string.scan_login_result_default));
							}else {
								String code = (String) result.get("code");
								if(!JsonUtils.isEmpty(code)) {
									// For 30012 the server message, if any, is shown and the
									// screen closes; a code that matches none of these branches
									// leaves the screen unchanged.
									if("30012".equals(code)){
										if(!JsonUtils.isEmpty(message)){
											showToast(message);
										}
										finish();
									}
									if("30010".equals(code)){
										// INVISIBLE hides the confirm button while keeping its
										// space, and it also makes the cancel tap just close the
										// screen.
										scanLoginButton.setVisibility(View.INVISIBLE);
										scanAgainText.setVisibility(View.VISIBLE);
										scanResultText.setText(context.getString(R.string.scan_login_result_overdue));
									}//二维码过期
									else if ("30011".equals(code)) {
										scanLoginButton.setVisibility(View.INVISIBLE);
										scanAgainText.setVisibility(View.VISIBLE);
										scanResultText.setText(context.getString(R.string.scan_login_result_scaned));
									}//二维码已被扫描
								}else{
									// A failure with no code is reported as a generic system
									// error.
									showToast(getString(R.string.system_error));
								}
							}
						}else{
							showToast(getString(R.string.system_error));
						}
					}catch (Exception e) {
						e.printStackTrace();
						showToast(getString(R.string.system_error));
					}
				}
			});
			request.execute(ApiUrls.bindUserByQrUrl, params);
		}else{
			showToast(getString(R.string.net_exception_tip));
		}
	}

	/**
	 * 确认扫码登录
	 */
	private void confirmScanLogin(){
		if(NetworkUtil2.isNetworkAvailable(this)) {
			String name = "user_info_car";
			SharedPreferences userPreparedData = CommonUtils.getPreferences(this, name);
			// auth_id defaults to an empty string, so a missing stored value stops at the
			// params_error toast.
			String authId = userPreparedData.getString("auth_id", "");
			if (JsonUtils.isEmpty(authId) || JsonUtils.isEmpty(qrCodeId)) {
				showToast(getString(R.string.params_error));
				return;
			}
			Map<String,String> params = new HashMap<>();
			params.put("authId",authId);
			params.put("qrCodeId",qrCodeId);
			HttpRequestTask2 request = new HttpRequestTask2(this, null);
			request.setMode(0);
			request.setCallback(new HttpRequestTask2.RequestCallback() {
				@Override
				public void onResult(Map<String, Object> result, Map<String, String> errors) {
					try {
						if(result != null){
							String resultStatus = (String) result.get("result");
							String message = (String) result.get("message");
							// On success the message is shown and the screen closes; on failure it
							// stays open, so the user can tap confirm again.
							if(!JsonUtils.isEmpty(resultStatus) && "success".equals(resultStatus)){
								if(!JsonUtils.isEmpty(message)){
									showToast(message);
								}
								finish();
							}else{
								if(!JsonUtils.isEmpty(message)){
									showToast(message);
								}else{
									showToast(getString(R.string.system_error));
								}

							}
						}else{
							showToast(getString(R.string.system_error));
						}
					}catch (Exception e) {
						e.printStackTrace();
						showToast(getString(R.string.system_error));
					}
				}
			});
			request.execute(ApiUrls.confirmLoginByQrUrl, params);
		}else{
			showToast(getString(R.string.net_exception_tip));
		}
	}

	/**
	 * 取消扫码登录
	 */
	private void cancelScanLogin(){
		if(NetworkUtil2.isNetworkAvailable(this)) {
			if (JsonUtils.isEmpty(qrCodeId)) {
				showToast(getString(R.string.params_error));
				return;
			}
			Map<String,String> params = new HashMap<>();
			params.put("qrCodeId",qrCodeId);
			HttpRequestTask2 request = new HttpRequestTask2(this, null);
			request.setMode(0);
			request.setCallback(new HttpRequestTask2.RequestCallback() {
				@Override
				public void onResult(Map<String, Object> result, Map<String, String> errors) {
					try {
						if(result!=null){
							String resultStatus = (String) result.get("result");
							String message = (String) result.get("message");
							if(!JsonUtils.isEmpty(resultStatus) && "success".equals(resultStatus)){
								if(!JsonUtils.isEmpty(message)){
									showToast(message);
								}
								// Unlike confirm, cancel closes the screen after both success and
								// failure replies; only a null result or an exception keeps it
								// open.
								finish();
							}else{
								if(!JsonUtils.isEmpty(message)){
									showToast(message);
								}else{
									showToast(getString(R.string.system_error));
								}
								finish();
							}
						}else{
							showToast(getString(R.string.system_error));
						}
					}catch (Exception e) {
						e.printStackTrace();
						showToast(getString(R.string.system_error));
					}
				}
			});
			request.execute(ApiUrls.cancelLoginByQrUrl, params);
		}else{
			showToast(getString(R.string.net_exception_tip));
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// A result is processed only for request code 10 with RESULT_OK and non-null data; a
		// missing bundle or an empty result string is ignored.
		if (requestCode == 10 && resultCode == Activity.RESULT_OK && data != null) {
			try {
				Bundle bundle = data.getExtras();
				if (bundle == null) {
					return;
				}
				scanResult = bundle.getString("result");
				if(TextUtils.isEmpty(scanResult)){
					return;
				}
				@SuppressWarnings("unchecked")
				Map<String,Object> scanResultMap= JsonUtils.parseJson(scanResult);
				@SuppressWarnings("unchecked")
				Map<String,Object> scanParamsMap= JsonUtils.parseJson((String) scanResultMap.get("paramsJson"));
				qrCodeId = (String) scanParamsMap.get("id");
				// The status of the new code is queried, which again decides whether the confirm
				// button or the rescan prompt is shown.
				queryQrCodeStatus();
			} catch (Exception e) {
				showToast(getString(R.string.scannoerror));
			}
		}
	}
}
