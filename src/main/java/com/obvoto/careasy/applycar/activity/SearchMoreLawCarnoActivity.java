/*
 * Lets the user search cars by plate number, toggle cars in the results, and hand the chosen cars
 * back through a sticky EventBus event. A sticky SelectLawCarnoBean posted before this screen
 * opens seeds selectedList when the activity registers in onCreate. A search runs doSearch, which
 * sends an HttpRequestTask2 request whose callback, onRequestComplete, refills carList in place
 * and calls restoreSelection to re-mark cars already chosen. Item clicks flip a car's selected
 * flag and add it to or remove it from selectedList, so choices persist across searches. Submit
 * wraps selectedList in a new SelectLawCarnoBean, posts it sticky and finishes.
 */
package com.obvoto.careasy.applycar.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.applycar.adapter.ApplyerAdapter;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyCarBaseBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.SelectLawCarnoBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.ExtendedListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//[法定]车辆选择（搜索）
public class SearchMoreLawCarnoActivity extends BaseActivity implements HttpRequestTask2.RequestCallback{


    private ExtendedListView resultListView;
    private LinearLayout emptyView, networkErrorView;
    private ContainsEmojiEditText searchInput;
    private ImageButton clearButton;
    private TextView cancelTextView;
    /**
     * Current search results. The adapter is built on this same list, so it is only cleared and
     * refilled, never reassigned, or the adapter would stop seeing updates.
     */
    private List<ApplyCarBaseBean> carList = new ArrayList<>();
    private ApplyerAdapter adapter;
    /**
     * Chosen cars gathered across every search in this screen; it is replaced by whatever list a
     * received event carries, which may be null.
     */
    private ArrayList<ApplyCarBaseBean> selectedList = new ArrayList<ApplyCarBaseBean>();//车辆选择

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_more_applyer);
        //注册EventBus
        EventBus.getDefault().register(this);

        // initViews must run before setListeners, because the listeners dereference the view
        // fields that initViews assigns.
        initTitle();
        initViews();
        setListeners();
    }

    /**
     * Being sticky, an event posted earlier arrives during register in onCreate, before the views
     * exist; that works because this method only replaces selectedList. A null list from the bean
     * turns off selection tracking, since the click handler and restoreSelection both skip a null
     * selectedList.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void onReceiveEvent(SelectLawCarnoBean bean){
        if (bean!=null){
            selectedList=bean.getMyBottomSelectedList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //解除注册EventBus
        EventBus.getDefault().unregister(this);
        //清除SelectLawCarnoBean粘性事件
        EventBus.getDefault().removeStickyEvent(SelectLawCarnoBean.class);
    }

    private void setListeners() {
        // Tapping the error or empty view retries with the current text. Unlike the keyboard
        // action, this path has no empty-input check, so a blank carNo can be sent.
        networkErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSearch();
            }
        });

        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doSearch();
            }
        });

        resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (carList == null || carList.size() == 0) return;
                //车辆没有所属单位时提示添加
                boolean missingDept = JsonUtils.isNullOrEmpty(carList.get(position).getDeptId());
                if (missingDept) {
                    CommonUtils.showToastById(SearchMoreLawCarnoActivity.this, R.string.please_add_law_car_dept);
                    return;
                }
                // The loop only reaches the clicked index, so this simply flips that one car's
                // selected flag.
                for (int i = 0; i < carList.size(); i++) {
                    if (i == position) {
                        carList.get(position).setSelected(!carList.get(position).isSelected());//switch selected
                        break;
                    }
                }
                if(selectedList!=null) {
                    //选中就加入全局车辆选择列表，取消选中就从中除去
                    if (carList.get(position).isSelected() == true) {
                        // Newly selected cars are appended as the same objects shown in the list.
                        selectedList.add(carList.get(position));
                    } else if (selectedList.size() != 0) {
                        for (int i = 0; i < selectedList.size(); i++) {
                            String carId = carList.get(position).getCarId();
                            if (!JsonUtils.isNullOrEmpty(selectedList.get(i).getCarId())) {
                                if (TextUtils.equals(selectedList.get(i).getCarId(), carId)) {
                                    selectedList.remove(i);
                                    break;
                                }
                            }
                        }

                    }
                }

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });


        // Clearing empties the text and the visible results but leaves selectedList untouched, so
        // earlier choices survive.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchInput.setText("");
                carList.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });

        // Only the keyboard search action is handled; returning true consumes it, and other
        // actions return false for default handling. Trimming makes input of only spaces count as
        // empty.
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                if (id == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(searchInput.getText().toString().trim()))) {
                        CommonUtils.showToastById(SearchMoreLawCarnoActivity.this, R.string.bus_search_null_hint);
                        return true;
                    } else {
                        doSearch();
                    }
                    return true;
                }
                return false;
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String input = editable.toString();
                // Visibility follows the untrimmed text, so typing only spaces still shows the
                // clear button.
                if (TextUtils.isEmpty(input)) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });

        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    private void doSearch() {
        // When offline, only the error view is shown and the current results stay as they were.
        if (NetworkUtil2.isNetworkAvailable(this)) {
            // Hiding the empty and error views before the request means a later empty result must
            // show the empty view again, which onRequestComplete does.
            setEmptyState(false);
            emptyView.setVisibility(View.GONE);
            networkErrorView.setVisibility(View.GONE);
            //在这里获取值
            String carnoStr = searchInput.getText().toString().trim();
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("carNo", carnoStr);
            HttpRequestTask2 submitInfoTask = new HttpRequestTask2(this, null);
            submitInfoTask.setRequestType(0);
            submitInfoTask.setCallback(this);
            // The response comes back through this activity's onRequestComplete, since it is set
            // as the callback.
            submitInfoTask.execute(ApiUrls.organCarByCarNoUrl, paramsMap);
        } else {
            networkErrorView.setVisibility(View.VISIBLE);
        }
    }

    private void setEmptyState(boolean state) {
        // True shows the empty view in place of the list; false shows the list.
        if (state) {//isEmptyData
            emptyView.setVisibility(View.VISIBLE);
            resultListView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            resultListView.setVisibility(View.VISIBLE);
        }
    }

    private void initTitle() {
        ActionBarTitleHelper titleHelper = new ActionBarTitleHelper();
        titleHelper.bindTitleBar(this, getString(R.string.selectcar));
    }

    private void initViews() {
        BigButton submitButton = (BigButton) findViewById(R.id.submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectLawCarnoBean selectLawCarnoBean = new SelectLawCarnoBean();
                selectLawCarnoBean.setMyBottomSelectedList(selectedList);
                // The event is sticky, so the receiving screen gets it even if it registers after
                // the post.
                EventBus.getDefault().postSticky(selectLawCarnoBean);
                finish();
            }
        });
        searchInput = (ContainsEmojiEditText) findViewById(R.id.query_Complete_tv);
        searchInput.setHint(getString(R.string.please_input_key_carno));
        clearButton = (ImageButton) findViewById(R.id.search_clear);
        cancelTextView = (TextView) findViewById(R.id.cancel_tv);

        TextView textViewshow = (TextView) findViewById(R.id.textViewshow);
        textViewshow.setText(getString(R.string.nodatanowcar));
        Drawable emptyImageDrawable = getResources().getDrawable(R.drawable.car_easy_empty_img_cl_normal);
        // setCompoundDrawables draws with the bounds already set on the drawable, so they are set
        // here to its minimum size or it would not appear.
        emptyImageDrawable.setBounds(0, 0, emptyImageDrawable.getMinimumWidth(), emptyImageDrawable.getMinimumHeight());
        textViewshow.setCompoundDrawables(null, emptyImageDrawable, null, null);
        resultListView = (ExtendedListView) findViewById(R.id.lv_common);
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        networkErrorView = (LinearLayout) findViewById(R.id.linearLayout3);
    }

    /**
     * Expects a "result" string; on "success", the "carList" array inside "model" is parsed into
     * beans, otherwise the server "message" is shown. A missing key or malformed JSON throws, is
     * caught below and shows the system error toast.
     */
    @Override
    public void onRequestComplete(Map<String, Object> result, Map<String, String> paramsMap) {
        try {
            String responseResult = (String) result.get("result");
            if (responseResult.equals("success")) {

                String objectStr = JsonUtils.jsonToMap(result.get("model").toString()).get("carList").toString();
                List<ApplyCarBaseBean> cBeanList = JsonUtils.fromJson(objectStr, new TypeToken<List<ApplyCarBaseBean>>() {
                });

                if (cBeanList != null && cBeanList.size() != 0) {
                    carList.clear();
                    carList.addAll(cBeanList);
                    // Selection is restored before the adapter is notified, so rows for cars
                    // chosen earlier appear checked on first draw.
                    restoreSelection();

                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    } else {
                        // The adapter is created lazily on the first non-empty result and then
                        // reused for later searches.
                        adapter = new ApplyerAdapter(carList, this, true);
                        resultListView.setAdapter(adapter);
                    }
                } else {
                    // An empty response clears the earlier results instead of leaving them on
                    // screen.
                    carList.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                //是否显示缺省视图
                if (carList == null || carList.size() == 0) {
                    setEmptyState(true);
                }

            } else {
                CommonUtils.showMessage(this, result.get("message").toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.system_error));
        }
    }

    //还原carList中被选中的车
    private void restoreSelection() {
        // With nothing chosen, the flags from the parsed response are left as they are.
        if (selectedList == null || selectedList.size() == 0) return;
        //先取消carList中所有车的选中状态
        if (carList != null && carList.size() != 0) {
            // Every flag is reset first, so only ids present in selectedList end up marked.
            for (int i = 0; i < carList.size(); i++) {
                carList.get(i).setSelected(false);
            }
        }
        //按selectedList标记carList中已选的车
        for (int i = 0; i < selectedList.size(); i++) {
            ApplyCarBaseBean bean = selectedList.get(i);
            String id = bean.getCarId();

            if (carList == null || carList.size() == 0) continue;
            for (int k = 0; k < carList.size(); k++) {
                ApplyCarBaseBean bean1 = carList.get(k);
                // Matching is by carId. A result bean whose carId is null is skipped.
                if (bean1.getCarId() != null && bean1.getCarId().equals(id)) {
                    bean1.setSelected(true);
                    break;
                }
            }
        }
    }


}
