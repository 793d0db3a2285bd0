/*
 * Shows a paged list of invoice applications that leaves out a fixed set of invoice statuses, with
 * pull-to-refresh, load-more, keyword search and withdrawal of a single row. Refresh and search
 * clear the shared invoices list, reset offset to 0 and reload. Load-more advances offset by the
 * 50-row page size. Each page request answers in onResult, which replaces or appends rows
 * depending on refreshMode and rolls offset back when a load-more fails. Withdrawal is confirmed
 * in a dialog, calls the cancel endpoint and removes the row on success.
 */
package com.obvoto.careasy.invoicemanagement.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.invoicemanagement.R;
import com.obvoto.careasy.invoicemanagement.adapter.InvoiceManagerListAdapter;
import com.obvoto.careasy.invoicemanagement.api.InvoiceApiUrls;
import com.obvoto.careasy.invoicemanagement.bean.InvoiceManagerListBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InvoiceToBeInvoicedFragment extends InvoiceManagerBaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener{

	/**
	 * Rows shown by the adapter: refresh clears the list, load-more appends to it and a successful
	 * withdrawal removes one entry.
	 */
	private List<InvoiceManagerListBean> invoices = new ArrayList<>();

	private InvoiceManagerListAdapter adapter;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initAdapter();
		bindListeners();
		//监听搜索框
		queryEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Emptying the box drops the keyword and reloads the unfiltered first page; typing
				// text alone never starts a search.
				if (TextUtils.isEmpty(s.toString())){
					searchKeyword = "";
					onRefresh();
				}
			}
		});
		queryEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action triggers a search, and returning true consumes
				// it so the default editor action does not run.
				if (actionId == EditorInfo.IME_ACTION_SEARCH){
					search();
					return true;
				}
				return false;
			}
		});
		CommonUtils.initEditText(getActivity(),queryEditText);
	}

	private Dialog withdrawDialog ;
	private void showWithdrawDialog(final int position) {

		//弹出撤回发票的提示
		View dialogView = View.inflate(getActivity(), R.layout.car_easy_logout,null);
		withdrawDialog = CommonUtils.createDialog(getActivity(),dialogView);
		Button btn_confirm = (Button) withdrawDialog.findViewById(R.id.bt_confirm);
		Button btn_cancel = (Button) withdrawDialog.findViewById(R.id.bt_switch);
		btn_cancel.setText(getActivity().getResources().getString(R.string.zkml_image_selector_cancel));
		TextView show_msg_tv = (TextView)withdrawDialog.findViewById(R.id.tv_show);
		show_msg_tv.setText(getActivity().getResources().getString(R.string.invoicemanagement_withdraw_the_invoice));

		btn_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The row is looked up when confirm is tapped, using the position captured when
				// the dialog was built.
				final InvoiceManagerListBean bean = invoices.get(position);
				withdrawInvoice(bean);
				withdrawDialog.dismiss();
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				withdrawDialog.dismiss();
			}
		});
	}

	private void withdrawInvoice(final InvoiceManagerListBean bean) {
		if (bean == null){
			return;
		}
		Map<String, Object> param = new HashMap<>(2);
		// Both ids come from the selected row; a null row is ignored above and sends no request.
		param.put("applyId", bean.getApplyId());
		param.put("customerOrganId", bean.getApplyOrganId());
		HttpRequestTask2 task = new HttpRequestTask2(getActivity(),null);
		task.setMethod(0);
		task.setCallback(new HttpRequestTask2.RequestCallback() {
			@Override
			public void onResult(Map<String, Object> result, Map<String, String> resultHeaders) {
				try{
					String resultCode = (String) result.get("result");
					String resultMsg = (String) result.get("message");
					// The row is removed only on an exact "success" result, but the server message
					// is shown in every case, blank if absent.
					if ("success".equals(resultCode) && adapter != null){
						invoices.remove(bean);
						adapter.notifyDataSetChanged();
					}
					showToast(StringDisplayUtil.nullToEmpty(resultMsg));
				}catch (Exception e){
					e.printStackTrace();
					showToast(getString(R.string.system_error));
				}
			}
		});
		task.execute(InvoiceApiUrls.cancelApplyUrl3, param);
	}

	View.OnClickListener cancelClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The clicked button's tag must be an Integer row position; it is unboxed here, so a
			// tag of any other type throws.
			int position = (int)v.getTag();
			if (v.getId() == R.id.bt_cancle) {
				showWithdrawDialog(position);
			}
		}
	};

	private void initAdapter() {
		adapter = new InvoiceManagerListAdapter(getActivity(), invoices,cancelClickListener,true);
		listView.setAdapter(adapter);
	}

	private void search() {
		String keyword = queryEditText.getText().toString().trim();
		// A keyword that is empty or only whitespace just shows a toast and leaves the current
		// keyword and list unchanged.
		if (TextUtils.isEmpty(keyword)){
			showToast(getString(com.obvoto.careasy.baselib.R.string.diaodu_search_dingdan_key_is_null));
		}else{
			searchKeyword = keyword;
			offset = 0;
			onRefresh();
		}
	}

	private void bindListeners() {
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setOnLoadListener(this);
		emptyView.setOnClickListener(this);
		noNetworkView.setOnClickListener(this);
	}

	@Override
	public void onLoad() {
		// Mode 1 marks an append: offset moves one 50-row page ahead, for example from 0 to 50 on
		// the first load-more, and moves back if that load fails.
		refreshMode = 1;
		offset += 50;
		loadData();
	}

	@Override
	public void onRefresh() {
		// Mode 2 marks a full reload: the list is cleared and shown empty at once, then page 0 is
		// requested.
		refreshMode = 2;
		if (invoices != null){
			invoices.clear();
		}
		if (adapter != null){
			adapter.notifyDataSetChanged();
		}
		offset = 0;
		// The Thread is only used as a Runnable, so no thread is started; post runs its run method
		// on the UI thread, where the spinner is switched on and the request is sent.
		refreshLayout.post(new Thread(new Runnable() {
			@Override
			public void run() {
				refreshLayout.setRefreshing(true);
				loadData();
			}
		}));
	}

	public void loadData(){
		if(NetworkUtil2.isNetworkAvailable(getActivity())){
			setEmptyVisible(false);
			emptyView.setVisibility(View.GONE);
			noNetworkView.setVisibility(View.GONE);
			Map<String, Object> param = new HashMap<>(3);
			param.put("offset", offset + "");
			// The excluded statuses are sent as a JSON array string, and "max" keeps each page at
			// 50 rows to match the offset step.
			param.put("exceptInvoiceStatus", "[\"ALREADEINVOICE\",\"REDINVOICE\",\"MAKEINGREDINVOICE\",\"CANCEL\"]");
			param.put("aptitudeOrganName", searchKeyword);
			param.put("max", "50");
			HttpRequestTask2 task =  new HttpRequestTask2(getActivity(), null);
			task.setMethod(2);
			task.setCallback(this);
			task.execute(InvoiceApiUrls.applyListUrl, param);
		}else{
			noNetworkView.setVisibility(View.VISIBLE);
			refreshLayout.setRefreshing(false);
			// When the device is offline during load-more, the offset advanced by onLoad is undone
			// so the same page is requested next time.
			if (refreshMode == 1) {
				offset -= 50;
				refreshLayout.setLoading(false);
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.no_network_view || id == R.id.empty_view) {
			onRefresh();
		}
	}

	@Override
	public void onResult(Map<String, Object> result, Map<String, String> resultHeaders) {
		try {
			// Results that arrive after the fragment is detached are dropped, since getString and
			// the views need an attached fragment.
			if (isAdded()) {
				String resultCode = (String) result.get("result");
				// Unlike withdrawal, any result code ending in "success" is accepted here.
				if (resultCode != null && resultCode.endsWith("success")) {
					Map<String, Object> model = JsonUtils.toMap(result.get("model").toString());
					// pageDTO arrives as a JSON string inside model and is parsed a second time;
					// when it is missing, a map with an empty "list" entry is built so the lookup
					// below does not fail on null.
					Map<String, Object> pageDTO = JsonUtils.toMap((String) model.get("pageDTO"));
					if (pageDTO == null) {
						pageDTO = new HashMap<>();
						pageDTO.put("list", "");
					}
					List<InvoiceManagerListBean> datas = JsonUtils.fromJson(pageDTO.get("list").toString(),
							new TypeToken<List<InvoiceManagerListBean>>() {
							});
					refreshLayout.setRefreshing(false);
					// An empty page clears the list on a refresh, but on load-more it only shows a
					// no-data toast and keeps the rows already shown.
					if (datas == null || datas.size() == 0) {
						if (refreshMode == 2) {
							invoices.clear();
						} else {
							showToast(getString(R.string.no_data));
						}
					} else {
						if (refreshMode == 2) {
							invoices.clear();
							invoices.addAll(datas);
						} else if (refreshMode == 1) {
							invoices.addAll(datas);
						}
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					}
					if (invoices == null || invoices.size() == 0) {
						setEmptyVisible(true);
					}
					if (refreshMode == 2) {
						refreshLayout.setRefreshing(false);
					}
					if (refreshMode == 1) {
						refreshLayout.setLoading(false);
					}
				} else {
					String message = (String) result.get("message");
					showToast(message);
					refreshLayout.setRefreshing(false);
					refreshLayout.setLoading(false);
					if (refreshMode == 1) {
						// A failed load-more rolls offset back by one page, for example from 100
						// to 50, so a retry asks for the same rows.
						offset -= 50;
					}
					if (invoices.isEmpty()) {
						setEmptyVisible(true);
					}
				}
			}

		}catch (Exception e){
			// Any parse or cast failure stops both spinners and shows the empty view if no rows
			// are listed.
			showToast(getString(R.string.system_error));
			refreshLayout.setRefreshing(false);
			refreshLayout.setLoading(false);
			if (invoices.isEmpty()) {
				setEmptyVisible(true);
			}
		}
	}

	@Override
	public void onDestroy() {
		// The dialog is dismissed before destruction so its window does not outlive the fragment's
		// activity.
		if (withdrawDialog != null){
			withdrawDialog.dismiss();
			withdrawDialog = null;
		}

		super.onDestroy();
	}
}
