/*
 * Shows the paged list of already-checked reimbursement items ("hasCheck" YES), with
 * pull-to-refresh, load-more and a keyword search row that is shown only when deploying by organ.
 * Loading is deferred until the page is visible. initViews sets pendingRefresh, and then
 * setUserVisibleHint or onResume call onRefresh while it is still set. A successful reply clears
 * the flag and a failed one sets it again, so the next visit retries. checkList is one ArrayList
 * that is cleared and refilled; the adapter is created once and only notified after that.
 * onRequestFailed stops the spinner and gives back the page offset on both the no-network and the
 * failed-reply paths.
 */
package com.obvoto.careasy.reimbursement.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.reimbursement.R;
import com.obvoto.careasy.reimbursement.adapter.CheckedReimburseAdapter;
import com.obvoto.careasy.reimbursement.bean.RentReimbursementCheckBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 审核页面的待审批/已审批
 */
public class RentReimbursementHasCheckyFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener {
  private RefreshLayout refreshLayout;
  private ExtendedListView listView;
  /**
   * 加载失败提示界面
   */
  private LinearLayout networkErrorView;
  /**
   * 空数据提示界面
   */
  private LinearLayout emptyView;
  /**
   * Created on the first reply that has rows, then reused and only notified.
   */
  private CheckedReimburseAdapter adapter;
  /**
   * 加载模式，0和2为第一次加载和刷新，1为分页加载
   */
  private int loadMode = -1;
  /**
   * 页面偏移量
   */
  private int offset = 0;

  /**
   * Never null. It is passed to the adapter once and then changed only in place.
   */
  private List<RentReimbursementCheckBean> checkList = new ArrayList<>();

  /**
   * 标记是否需要在用户可见时刷新
   */
  private boolean pendingRefresh = false;
  /**
   * 标记页面是否已对用户可见过
   */
  private boolean visibleToUser = false;

  /**
   * Sent as the "keyword" parameter only when it is non-empty.
   */
  private String keyword = "";
  private AutoCompleteTextView searchInput;
  private SharedPreferences historyPrefs;
  private ImageButton searchClearButton;
  /**
   * No request is started here; the first load waits for the page to become visible.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.reimbursement_fragment_waitcheck, container, false);
    initViews(rootView);
    initSearchHistory();
    bindListeners();
    ViewGroup parent = (ViewGroup) rootView.getParent();
    if (parent != null) {
      parent.removeAllViewsInLayout();
    }
    return rootView;
  }

  private void initViews(View rootView) {
    // Marks the first load as owed until a successful reply arrives.
    pendingRefresh = true;
    /**
     * 下拉刷新布局
     */
    refreshLayout = (RefreshLayout) rootView.findViewById(R.id.swipe_check_container);
    refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
    listView = (ExtendedListView) rootView.findViewById(R.id.elv_check);
    /**
     * 空数据提示界面
     */
    emptyView = (LinearLayout) rootView.findViewById(R.id.empty_view);
    emptyView.setOnClickListener(this);
    /**
     * 主体内容界面加载失败
     */
    networkErrorView = (LinearLayout) rootView.findViewById(R.id.linearLayout3);
    networkErrorView.setOnClickListener(this);
    rootView.findViewById(R.id.loadagainnet).setOnClickListener(this);
    // Stays 0 until the first refresh sets it to 2.
    loadMode = 0;

    LinearLayout ll_search = (LinearLayout) rootView.findViewById(R.id.ll_search);
    // The search row is visible only when deploying by organ; otherwise it is hidden.
    if (CommonUtils.isOrganDeploy()) {
      ll_search.setVisibility(View.VISIBLE);
    } else {
      ll_search.setVisibility(View.GONE);
    }
    searchInput = (AutoCompleteTextView) rootView.findViewById(R.id.query);
    searchInput.setHint(R.string.input_search_order_driver);
    searchClearButton = (ImageButton) rootView.findViewById(R.id.search_clear);
    Button searchButton = (Button) rootView.findViewById(R.id.search);
    searchClearButton.setOnClickListener(this);
    searchButton.setOnClickListener(this);
    searchButton.setBackgroundResource(R.drawable.car_easy_warning_startnow);
    searchButton.setVisibility(View.GONE);
    searchInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Clearing the field or setting it to the literal text "null" drops the filter and
        // refreshes.
        if (TextUtils.isEmpty(s.toString()) || "null".equals(s.toString())) {
          keyword = "";
          onRefresh();
        }
      }
    });
    searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
          doSearch();
          return true;
        }
        return false;
      }
    });
    CommonUtils.initEditText(getActivity(), searchInput);
  }

  /**
   * keyword is overwritten before the empty check, so an empty search also clears the filter. A
   * valid search saves the history, empties the shown rows and refreshes from offset 0.
   */
  private void doSearch() {
    keyword = searchInput.getText().toString().trim();
    if (TextUtils.isEmpty(keyword)) {
      showToast(getString(com.obvoto.careasy.baselib.R.string.diaodu_search_dingdan_key_is_null));
      return;
    }
    offset = 0;
    saveSearchHistory();
    if (checkList != null) {
      checkList.clear();
    }
    if (adapter != null) {
      adapter.notifyDataSetChanged();
      adapter.notifyDataSetInvalidated();
    }
    onRefresh();
  }

  /**
   * The retry views are wired in initViews through onClick, not here.
   */
  private void bindListeners() {
    refreshLayout.setOnRefreshListener(this);
    refreshLayout.setOnLoadListener(this);
  }

  /**
   * Stores entries as "a,b,c,". The new key is appended to the buffer first, and the buffer is
   * discarded if the key is already a whole entry.
   */
  private void saveSearchHistory() {
    String key = searchInput.getText().toString().trim();
    String oldHistory = historyPrefs.getString("historykey", "");
    StringBuilder buffer = new StringBuilder(oldHistory);
    if (!TextUtils.isEmpty(key)) {
      //用一个StringBuilder来接收原来的搜索历史记录
      buffer.append(key + ",");
      //不能重复添加历史记录
      if (("," + oldHistory).contains("," + key + ",")) {
        return;
      }
      SharedPreferences.Editor editor = historyPrefs.edit();
      editor.putString("historykey", buffer.toString());
      editor.apply();
      setSearchHistory(buffer.toString());
    }
  }

  private void initSearchHistory() {
    // Same file and key as the pending list, so searches made on either page appear in both
    // dropdowns.
    historyPrefs = getActivity().getSharedPreferences("key_search_history.xml", Context.MODE_PRIVATE);
    String history = historyPrefs.getString("historykey", "");
    setSearchHistory(history);
  }

  /**
   * An empty history splits to one blank row; past ten entries only the last ten, the newest, are
   * offered.
   */
  private void setSearchHistory(String history) {
    String[] strs = history.split(","); //分割字符串
    ArrayAdapter<String> hisArrays = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, strs);
    //超过十个只保留最近10条历史记录
    if (strs.length > 10) {
      String[] newStrs = new String[10];
      System.arraycopy(strs, strs.length - 10, newStrs, 0, 10); //参数说明：将strs从倒数第10个位置开始复制，复制到newStrs中，从0开始，复制10个
      hisArrays = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, newStrs);
    }
    searchInput.setAdapter(hisArrays);
    searchInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        doSearch();
      }
    });
  }

  /**
   * Used by the retry views. Rows are not cleared here; the reply's clear replaces them.
   */
  private void reload() {
    loadMode = 2;
    offset = 0;
    refreshLayout.post(new Runnable() {
      @Override
      public void run() {
        refreshLayout.setRefreshing(true);
        requestList();
      }
    });
  }

  /**
   * @category Description:向服务器发起请求
   */
  private void requestList() {
    // 判断网络是否无效，如果是那么直接连接网络失败
    if (NetworkUtil2.isNetworkAvailable(getActivity())) {
      // Hides the empty view that an earlier empty reply may have shown.
      setListVisible(false);
      emptyView.setVisibility(View.GONE);
      networkErrorView.setVisibility(View.GONE);
      // Unlike the pending list, no user id or deploySign is sent here.
      Map<String, String> map = new HashMap<String, String>();
      map.put("offset", offset + "");
      map.put("hasCheck", "YES");
      if (!JsonUtils.isNullOrEmpty(keyword)) {
        map.put("keyword", keyword);
      }

      HttpRequestTask2 mRequest = new HttpRequestTask2(getActivity(), null);
      mRequest.setRequestMode(2);
      // Replies go straight to postFormComplete, which reads loadMode as it is when the reply
      // arrives.
      mRequest.setCallback(this);
      mRequest.execute(com.obvoto.careasy.reimbursement.config.ApiUrls.findReimbursementApplyCheckListUrl, map);
    } else {
      networkErrorView.setVisibility(View.VISIBLE);
      // Runs the same rollback as a failed reply, after showing the error view.
      onRequestFailed();
    }
  }

  @Override
  public void onClick(View v) {
    // The empty view, the retry button and the error view all reload. The clear button only
    // empties the text, and the text watcher then refreshes.
    int id = v.getId();
    if (id == R.id.empty_view) {
      reload();
    } else if (id == R.id.loadagainnet) {
      reload();
    } else if (id == R.id.linearLayout3) {
      reload();
    } else if (id == R.id.search_clear) {
      searchInput.setText("");
    }
  }

  @Override
  public void onLoad() {
    loadMode = 1;
    // The offset moves before the request; an empty or failed page gives the 10 back.
    offset += 10;
    requestList();
  }

  @Override
  public void onRefresh() {
    // The old rows stay visible until the reply clears and refills checkList.
    loadMode = 2;
    offset = 0;
    refreshLayout.post(new Runnable() {
      @Override
      public void run() {
        refreshLayout.setRefreshing(true);
        requestList();
      }
    });
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    if (isVisibleToUser) {
      // Runs only while a successful load is still owed, so swiping back to a loaded page does not
      // reload it.
      if (pendingRefresh) {
        onRefresh();
      }
      // Stays true after the first showing, even when the page is hidden again.
      visibleToUser = true;
    }
    super.setUserVisibleHint(isVisibleToUser);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Retries on return to the screen only if the page was shown once and its last load failed or
    // never finished.
    if (visibleToUser && pendingRefresh) {
      onRefresh();
    }
  }

  @Override
  public void postFormComplete(Map<String, Object> resultMap, Map<String, String> paramMap) {
    try {
      // Cleared before any parsing; every failure path below sets it again.
      pendingRefresh = false;
      // A reply after detach is ignored, and the load is not marked as owed again.
      if (isAdded()) {
        // The cast assumes "result" holds a String.
        String json = (String) resultMap.get("result");
        // A result ending with "success" is a success. A null result throws, is caught, and sets
        // the refresh back to pending.
        if (json.endsWith("success")) {
          // The "model" value is turned to text and parsed again as a JSON object.
          Map<String, Object> modelMap = JsonUtils.jsonToMap(resultMap.get("model").toString());
          if (modelMap == null) {
            modelMap = new HashMap<>();
            modelMap.put("list", "");
          }
          List<RentReimbursementCheckBean> tempItems = JsonUtils.fromJson(modelMap.get("list").toString(),
                  new TypeToken<List<RentReimbursementCheckBean>>() {
                  });
          // Stopped here for every successful reply, whatever the mode.
          refreshLayout.setRefreshing(false);
          if (tempItems == null || tempItems.size() == 0) {
            // An empty refresh clears the old rows and tells the adapter; an empty paged load keeps
            // them, gives back its page offset and only shows a toast.
            if (loadMode == 2) {
              checkList.clear();
              if (adapter != null) {
                adapter.notifyDataSetChanged();
              }
            } else {
              // For example, a scroll from 20 to 30 that returns nothing puts offset back to 20.
              offset -= 10;
              showToast(getString(R.string.no_data));
            }
          } else {
            // A refresh replaces the rows and a load-more appends them; mode 0 changes nothing.
            if (loadMode == 2) {
              checkList.clear();
              checkList.addAll(tempItems);
            } else if (loadMode == 1) {
              checkList.addAll(tempItems);
            }
            // The same list object is kept, so notifying the existing adapter is enough once it
            // exists.
            if (adapter != null) {
              adapter.notifyDataSetChanged();
            } else {
              adapter = new CheckedReimburseAdapter(getActivity(), checkList);
              listView.setAdapter(adapter);
            }
          }

          // With no rows, the list and refresh layout are hidden and the empty view shown; tapping
          // it reloads.
          if (checkList == null || checkList.size() == 0) {
            setListVisible(true);
          }
          if ((loadMode == 2)) {
            refreshLayout.setRefreshing(false);
          }
          if (loadMode == 1) {
            refreshLayout.setLoading(false);
          }
        } else {
          // A reply that is not successful is marked as owed again, the spinners and offset are
          // rolled back, and the server's "message" is shown.
          pendingRefresh = true;
          onRequestFailed();
          String errorMsg = (String) resultMap.get("message");
          showToast(errorMsg);
        }
      }


    } catch (Exception e) {
      // Parse errors, including a missing "result" or "model", end here and are retried on the
      // next visit.
      pendingRefresh = true;
      onRequestFailed();
      Log.e("ReimbursementHasChecky", "postFormComplete: ", e);
      showToast(getString(R.string.system_error));
    }
    if (checkList != null){
      Log.e("ReimbursementHasChecky", "postFormComplete mTempItems.size(): " + checkList.size());
    }
  }

  /** Stops the spinner of a failed request; a failed load-more gives back its page offset. */
  private void onRequestFailed() {
    // A failed load-more gives back 10, e.g. 30 to 20, and stops the bottom spinner; any other
    // mode stops the refresh spinner.
    if (loadMode == 1) {
      offset -= 10;
      refreshLayout.setLoading(false);
    } else {
      refreshLayout.setRefreshing(false);
    }
  }

  /**
   * True shows only the empty view, hiding the list and the refresh layout; false does the
   * reverse.
   */
  private void setListVisible(boolean visible) {
    emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
    listView.setVisibility(visible ? View.GONE : View.VISIBLE);
    refreshLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
  }
}
