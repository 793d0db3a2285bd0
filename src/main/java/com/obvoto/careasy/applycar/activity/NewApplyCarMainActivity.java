/*
 * Builds a tabbed request screen from a tab list stored as JSON in the "user_info_car" preferences
 * under "phoneMap", optionally inserting a default tab with index 1. Each parsed tab index selects
 * a fragment class from fragmentClasses, and placeholder or out-of-range indices are dropped. The
 * resulting TabInfo list feeds MyAdapter for the ViewPager and, in the same order, the beans of
 * the horizontal top list. Tapping a top item switches the page and may post a sticky
 * ClickTopButtonEvent. A FinishEvent received over EventBus closes the activity, which is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.obvoto.careasy.applycar.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvoto.careasy.applycar.fragment.ApplyCarFragment;
import com.obvoto.careasy.applycar.fragment.ApplyCarFragmentForBasicGuarantee;
import com.obvoto.careasy.applycar.fragment.ApplyCarFragmentForComprehensiveSupport;
import com.obvoto.careasy.applycar.fragment.ApplyCarFragmentForRent;
import com.obvoto.careasy.applycar.fragment.ApplyCarFragmentForServiceCenter;
import com.obvoto.careasy.applycar.fragment.ApplyCarHelpOtherFragment;
import com.obvoto.careasy.baselib.CarEasyApplication;
import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.baseadapter.bean.TabInforModel;
import com.obvoto.careasy.baselib.base.viewpager.ViewPagerCompat;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter.ApplyMainListAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ClickTopButtonEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.FinishEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.NewApplyMainBean;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.view.HorizontalListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewApplyCarMainActivity extends BaseActivity{
    protected ViewPagerCompat viewPager;
    protected ArrayList<TabInfo> tabs = new ArrayList<>();
    protected MyAdapter adapter = null;
    private Intent intent = null;
    private Bundle extras = null;
    /**
     * Static, so the value survives across instances; readIntentExtras overwrites it only when the
     * launching intent carries extras, and every fragment built later by TabInfo.getFragment
     * receives it.
     */
    private static String offAddress;
    private String phoneMapJson;
    private HorizontalListView topListView;
    private ApplyMainListAdapter topAdapter;
    /**
     * Built in the same order as tabs, so a top-list position equals the ViewPager page position.
     */
    private ArrayList<NewApplyMainBean> topBeans = new ArrayList<>();

    /**
     * 下标对应的Fragment，Class.class表示该下标不可用
     */
    private Class<?>[] fragmentClasses = {
            ApplyCarFragment.class,
            ApplyCarHelpOtherFragment.class,
            Class.class,
            Class.class,
            Class.class,
            Class.class,
            Class.class,
            Class.class,
            Class.class,
            ApplyCarFragmentForServiceCenter.class,
            ApplyCarFragmentForRent.class,
            ApplyCarFragmentForBasicGuarantee.class,
            ARouter.getInstance().build("/tbapplymodule/LuoexTimeSharingRentFragment").navigation().getClass(),
            ARouter.getInstance().build("/tbapplymodule/LuoexSelfDriverFragment").navigation().getClass(),
            Class.class,
            ApplyCarFragmentForComprehensiveSupport.class,
            Class.class,
            Class.class,
            Class.class,
            Class.class
    };

    //记录点击事件的上个界面和当前界面
    private int lastPosition = 0;
    /**
     * These hold the mapped top positions (0 to 7), not list positions; they decide whether a
     * click posts an event.
     */
    private int currentPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apply_car_main_new);
        //绑定EventBus
        EventBus.getDefault().register(this);
        showTip();
        // Must run before setupViews, because building the tabs may create fragments that copy
        // offAddress into their arguments.
        readIntentExtras();
        setupViews();
        // viewPager is assigned inside setupViews, so these calls must come after it.
        viewPager.setPageMargin(0);
        viewPager.setPageMarginDrawable(R.color.page_viewer_margin_color1);
    }

    /**
     * 事件接收
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(FinishEvent event){
        // Any FinishEvent delivered on the main thread closes this screen.
        if(event != null){
            finish();
        }
    }


    @Override
    protected void onDestroy() {

        // The adapter holds this same list object, so clearing it makes getCount return 0 before
        // the pager is detached; nulling the field afterwards does not touch the adapter's
        // reference.
        tabs.clear();
        tabs = null;
        adapter.notifyDataSetChanged();
        adapter = null;
        viewPager.setAdapter(null);
        viewPager = null;
        //解绑EventBus
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    private void setupViews() {
        loadTabs();
        adapter = new MyAdapter(this,getSupportFragmentManager(), tabs);
        viewPager = (ViewPagerCompat) this.findViewById(R.id.pager);

        viewPager.setAdapter(adapter);
        //设置同时保留的ViewPager数量
        viewPager.setOffscreenPageLimit(tabs.size());
        viewPager.setViewTouchMode(true);


        viewPager.setCurrentItem(0,false);

        //设置顶部菜单
            topListView = (HorizontalListView) findViewById(R.id.lv_top_1ist);
            // Only this branch fills topBeans and seeds lastPosition and currentPosition from the
            // first tab; with no tabs the list stays hidden and both positions remain 0.
            if(tabs != null && tabs.size() != 0)
            {
                topListView.setVisibility(View.VISIBLE);
                for (int i = 0; i < tabs.size(); i++)
                {
                    NewApplyMainBean topBean = new NewApplyMainBean();
                    topBean.setName(tabs.get(i).getName());
                    //特定下标使用固定位置
                    if(tabs.get(i).getIndex() == 1)
                    {
                        // Tab indices 1, 12, 13 and 15 get the fixed positions 4 to 7. Every other
                        // index is folded with %4, e.g. index 0 becomes 0, 9 becomes 1, 10 becomes
                        // 2 and 11 becomes 3.
                        topBean.setPosition(4);
                    }else if(tabs.get(i).getIndex() == 12)
                    {
                        topBean.setPosition(5);
                    }else if(tabs.get(i).getIndex() == 13)
                    {
                        topBean.setPosition(6);
                    }else if(tabs.get(i).getIndex() == 15)
                    {
                        topBean.setPosition(7);
                    }else{
                        topBean.setPosition(tabs.get(i).getIndex()%4);
                    }
                    if (i == 0)
                    {
                        topBean.setSelected(true);
                    } else
                    {
                        topBean.setSelected(false);
                    }
                    topBeans.add(topBean);
                }
                //首次进入页面的时候首次点击状态初始
                lastPosition = topBeans.get(0).getPosition();
                currentPosition = lastPosition;
            }
        topAdapter = new ApplyMainListAdapter(topBeans, this);
        topListView.setAdapter(topAdapter);
        topListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                if (topBeans == null || topBeans.size() == 0)
                {

                } else
                {
                    // lastPosition is updated on every tap, even one that posts nothing, so the
                    // next event compares against the most recently tapped tab.
                    lastPosition = currentPosition;
                    currentPosition = topBeans.get(position).getPosition();
                    for (int i = 0; i < topBeans.size(); i++)
                    {
                        if (position == i)
                        {
                            topBeans.get(i).setSelected(true);//选中的
                        } else
                        {
                            topBeans.get(i).setSelected(false);//未选中的
                        }
                    }
                    topAdapter.notifyDataSetChanged();
                }
                //选中状态
                if (viewPager != null)
                {
                    // The list position is used directly as the page index; this holds because
                    // topBeans and tabs share one order.
                    viewPager.setCurrentItem(position, false);
                }
                //给出点击事件
                ClickTopButtonEvent clickTopButtonEvent = new ClickTopButtonEvent();
                clickTopButtonEvent.setCurrentPosition(currentPosition);
                clickTopButtonEvent.setLastPosition(lastPosition);
                //位置4到7以及未切换时不发送事件
                if (currentPosition != 7 && currentPosition != 6 && currentPosition != 5 && currentPosition != 4 && currentPosition != lastPosition)
                {
                    // Sticky posting keeps the latest event in EventBus, so a subscriber that
                    // registers later still receives it.
                    EventBus.getDefault().postSticky(clickTopButtonEvent);
                }
            }
        });
    }


    private int loadTabs() {
        // An empty string is stored when the preference is absent; addDefaultTab and parseTabJson
        // both treat that as "no saved tabs".
        phoneMapJson = CommonUtils.getPreferences(this,"user_info_car").getString("phoneMap","");
        // The default tab is added only when shouldSkipDefaultTab is false and badgeEnabled is
        // true; it is merged into phoneMapJson before that string is parsed.
        if(!CommonUtils.shouldSkipDefaultTab() && CarEasyApplication.badgeEnabled)
        {
            addDefaultTab();
        }
        List<TabInforModel> tabList = parseTabJson(phoneMapJson);
        for (int i=0;i<tabList.size();i++)
        {
            TabInforModel tabModel = tabList.get(i);
            int index = Integer.valueOf(tabModel.getIndex());
            // fragmentClasses has 20 entries, so indices above 19 are skipped, as are slots
            // holding the Class.class placeholder, e.g. indices 2 to 8.
            if(fragmentClasses.length-1 >= index && fragmentClasses[Integer.valueOf(tabModel.getIndex())]!=Class.class)
                tabs.add(new TabInfo(Integer.valueOf(tabModel.getIndex()), tabModel.getTabname() ,fragmentClasses[Integer.valueOf(tabModel.getIndex())]));
        }
        // Always returns 0; the tabs are delivered through the tabs field.
        return 0;
    }

    /**
     * 添加默认选项
     * */
    private void addDefaultTab()
    {
        // The default entry uses key "tablename", the same key parseTabJson reads, and index "1",
        // which maps to ApplyCarHelpOtherFragment and top position 4.
        if(!TextUtils.isEmpty(phoneMapJson) && !"[]".equals(phoneMapJson) && !"null".equals(phoneMapJson))
        {
            try
            {
                JSONArray jsonArray = new JSONArray(phoneMapJson);
                JSONObject object = new JSONObject();
                object.put("index","1");
                object.put("tablename","代客户申请");
                // JSONArray.put(int, Object) writes to slot 1, replacing any entry already there,
                // or appending when the array holds only one element. If parsing throws,
                // phoneMapJson keeps its earlier value.
                jsonArray.put(1,object);
                phoneMapJson = jsonArray.toString();
            } catch (JSONException e1)
            {
                e1.printStackTrace();
            }
        }else
        {
            try
            {
                JSONArray jsonArray = new JSONArray();
                JSONObject object = new JSONObject();
                object.put("index","1");
                object.put("tablename","代客户申请");
                // With no usable saved list, the result is a one-element array holding only the
                // default tab.
                jsonArray.put(0,object);
                phoneMapJson = jsonArray.toString();
            } catch (JSONException e1)
            {
                e1.printStackTrace();
            }
        }
    }

    private List<TabInforModel> parseTabJson(String result) {
        List<TabInforModel> localList = new ArrayList<>();
        // An empty input yields an empty list and therefore no tabs.
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONArray jsonArray = new JSONArray(result);
                TabInforModel tabModel;
                for (int i=0;i<jsonArray.length();i++)
                {
                    //格式：[{"index":"0","tablename":"名称"}]
                    JSONObject object = jsonArray.getJSONObject(i);
                    tabModel = new TabInforModel();
                    String index = object.getString("index");
                    String tablename = object.getString("tablename");
                    // A missing or "null" index falls back to the entry's array position, e.g. the
                    // third entry gets "2".
                    if(!TextUtils.isEmpty(index) && !"null".equals(index))
                    {
                        tabModel.setIndex(index);
                    }else
                    {
                        tabModel.setIndex(i+"");
                    }
                    tabModel.setTabname(tablename);
                    localList.add(tabModel);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The order comes from TabInforModel's own Comparable ordering; that order then fixes page
        // order and top-list order.
        Collections.sort(localList);
        return localList;
    }

    /**
     * Pairs a tab's numeric index and name with its fragment class and caches one fragment
     * instance per tab.
     */
    static public class TabInfo implements Parcelable {


        private int index;
        private int type;
        public boolean selected = false;
        private String name = null;
        public Fragment fragment = null;
        public boolean visible = false;
        public Class fragmentClass = null;
        public TabInfo(int index, String name, int type, Class fragmentClass) {
            this.name = name;
            this.index = index;
            this.type = type;
            this.fragmentClass = fragmentClass;
        }
        public TabInfo(int index, String name, Class fragmentClass) {
            this(index, name, 0, fragmentClass);
        }
        public int getIndex() {
            return index;
        }
        public String getName() {
            return name;
        }

        public Fragment getFragment() {
            if (fragment == null) {


                try {
                    // Needs a public no-argument constructor. If reflection fails, the exception
                    // is printed and fragment stays null, so null is returned and the next call
                    // retries.
                    this.fragment = (Fragment) this.fragmentClass.getConstructor().newInstance();
                    Bundle bundle = new Bundle();
                    bundle.putString("getOffAddress", offAddress);
                    this.fragment.setArguments(bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return fragment;
        }
        /**
         * Fields are read back in exactly the order writeToParcel writes them. fragment,
         * fragmentClass and selected are not part of the parcel.
         */
        public TabInfo(Parcel parcel) {
            this.index = parcel.readInt();
            this.name = parcel.readString();
            this.type = parcel.readInt();
            this.visible = parcel.readInt() == 1;
        }
        public static final Parcelable.Creator<TabInfo> CREATOR = new Parcelable.Creator<TabInfo>() {
            @Override
            public TabInfo[] newArray(int size) {
                return new TabInfo[size];
            }
            @Override
            public TabInfo createFromParcel(Parcel source) {
                return new TabInfo(source);
            }

        };
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.index);
            dest.writeString(this.name);
            dest.writeInt(this.type);
            dest.writeInt(this.visible?1:0);
        }
        @Override
        public int describeContents() {
            return 0;
        }


    }
    /**
     * Serves the shared tabs list to the ViewPager, creating each fragment through its TabInfo.
     */
    public class MyAdapter extends FragmentPagerAdapter {
        ArrayList<TabInfo> tabs = null;
        Context context = null;
        public MyAdapter(Context context,
                         FragmentManager fm, ArrayList<TabInfo> tabs) {
            super(fm);
            this.tabs = tabs;
            this.context = context;
        }

        @Override
        public Fragment getItem(int position) {
            // An out-of-range position or a null entry returns null instead of throwing.
            if(tabs==null || position>=tabs.size())
                return null;
            TabInfo tab = tabs.get(position);
            if(tab==null)
                return null;
            return tab.getFragment();

        }

        @Override
        public int getCount() {
            if(tabs!=null && tabs.size()>0)
                return tabs.size();
            else
                return 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TabInfo tab = tabs.get(position);
            // The FragmentManager may hand back a fragment it already holds under this position
            // rather than calling getItem; storing it keeps TabInfo pointing at the live instance.
            tab.fragment = (Fragment) super.instantiateItem(container,
                    position);

            return tab.fragment;
        }
        @Override
        public int getItemPosition(Object object) {
            // Marks every page as changed, so the pager re-instantiates pages whenever
            // notifyDataSetChanged runs.
            return POSITION_NONE;
        }
    }
    private void showTip() {
        ActionBarTitleHelper ah  = new ActionBarTitleHelper();
        // Uses the gwycstr string resource as the title bar text.
        ah.bindTitleBar(this, getString(R.string.gwycstr));
    }

    private void readIntentExtras() {
        intent  = getIntent();
        if(intent!=null){
            extras = intent.getExtras();
            if(extras!=null){
                offAddress = extras.getString("getOffAddress");
            }
        }
    }
}
