/*
 * Hosts the vehicle request screen as a pager of fragments with a horizontal tab strip above it.
 * addTabs reads two YES/NO flags from the user_info_car preferences and builds zero, one or two
 * TabInfo entries. initViews gives those entries to MyAdapter and mirrors them as NewApplyMainBean
 * rows in the strip. Tapping a row selects it, moves the pager to the same index and may post a
 * sticky ClickTopButtonEvent carrying the old and new positions. The activity is registered on
 * EventBus from onCreate to onDestroy and closes itself on any FinishEvent.
 */
package com.obvoto.careasy.applycar.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.obvoto.careasy.R;
import com.obvoto.careasy.applycar.fragment.GlobalTravelApplyRentFragment;
import com.obvoto.careasy.applycar.fragment.GlobalTravelApplyServiceCenterFragment;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.viewpager.ViewPagerCompat;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter.ApplyMainListAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ClickTopButtonEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.FinishEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.NewApplyMainBean;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.view.HorizontalListView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GlobalTravelApplyActivity extends BaseActivity {
	protected ViewPagerCompat viewPager ;
	protected MyAdapter pagerAdapter = null;
	protected ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();
	/**
	 * Tab-strip positions of the previous and current selection, not pager indices; both start at
	 * the first tab's position and are compared to decide whether a ClickTopButtonEvent is posted.
	 */
	private int previousPosition =0;
	private int currentPosition = 0;
	private HorizontalListView topTabList;
	private ApplyMainListAdapter topTabAdapter;

	/**
	 * Holds one row per entry in tabs, in the same order, so a row index is also that tab's pager
	 * page index.
	 */
	private ArrayList<NewApplyMainBean> topTabBeans = new ArrayList<>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apply_car_main_new);
		// 注册事件
		EventBus.getDefault().register(this);
		initTitleBar();
		initViews();
		// Runs after initViews because viewPager is only assigned there.
		viewPager.setPageMargin(0);
		viewPager.setPageMarginDrawable(R.color.page_viewer_margin_color1);
	}

	/**
	 * Delivered on the main thread; any non-null FinishEvent posted anywhere closes this screen.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReceiveEvent(FinishEvent event) {
		if (event != null){
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// The list is cleared before notifyDataSetChanged so the adapter, which holds this same
		// list object, reports zero pages; unregistering here pairs with the register in onCreate.
		tabs.clear();
		tabs = null;
		pagerAdapter.notifyDataSetChanged();
		pagerAdapter = null;
		viewPager.setAdapter(null);
		viewPager = null;
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	private void initTitleBar() {
		ActionBarTitleHelper helper = new ActionBarTitleHelper();
		helper.bindTitleBar(this,
				getString(R.string.request_vehicle));
	}

	private void initViews() {
		// addTabs fills tabs and always returns 0, so the pager opens on the first tab.
		int currentPage = addTabs();

		pagerAdapter = new MyAdapter(this, getSupportFragmentManager(), tabs);

		// Find the ViewPager Layout and setup the adapter
		viewPager = (ViewPagerCompat) findViewById(R.id.pager);
		viewPager.setAdapter(pagerAdapter);
		// Keeps every page alive off screen, so tab fragments are not destroyed when switching
		// between them.
		viewPager.setOffscreenPageLimit(tabs.size());
		viewPager.setViewTouchMode(true);
		viewPager.setCurrentItem(currentPage, false);
		topTabList = (HorizontalListView)findViewById(R.id.lv_top_1ist);

		// With no tabs (neither flag YES) the strip's visibility is left as the layout sets it,
		// and it gets an empty adapter.
		if (tabs != null && tabs.size() != 0) {
			// Positions are id % 4, except that ids 1, 12, 13 and 15 map to 4 through 7; for
			// example, tab ids 9 and 10 give positions 1 and 2.
			previousPosition = tabs.get(0).getId()%4;
			currentPosition = tabs.get(0).getId()%4;
			topTabList.setVisibility(View.VISIBLE);
			for(int i=0;i<tabs.size();i++){
				NewApplyMainBean newApplyMainBean = new NewApplyMainBean();
				newApplyMainBean.setName(tabs.get(i).getTitle());
				if(tabs.get(i).getId() == 1){
					newApplyMainBean.setPosition(4);
				}else if (tabs.get(i).getId() == 12){
					newApplyMainBean.setPosition(5);
				}else if(tabs.get(i).getId() == 13){
					newApplyMainBean.setPosition(6);
				}else if (tabs.get(i).getId() == 15){
					newApplyMainBean.setPosition(7);
				}else {
					newApplyMainBean.setPosition(tabs.get(i).getId()%4);
				}
				// Only the first row starts selected, which matches the pager's initial page.
				if(i == 0){
					newApplyMainBean.setSelected(true);
				}else {
					newApplyMainBean.setSelected(false);
				}
				topTabBeans.add(newApplyMainBean);
			}
		}


		topTabAdapter = new ApplyMainListAdapter(topTabBeans,this);
		topTabList.setAdapter(topTabAdapter);
		topTabList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

				if (topTabBeans != null && topTabBeans.size() != 0) {
					previousPosition = currentPosition;
					// The stored position is the bean's mapped value, not i; for example, tapping
					// the second of tabs 9 and 10 sets previous to 1 and current to 2.
					currentPosition = topTabBeans.get(i).getPosition();
					for (int j = 0; j < topTabBeans.size(); j ++) {
						if (i == j) {
							topTabBeans.get(j).setSelected(true);
						} else {
							topTabBeans.get(j).setSelected(false);
						}
					}

					topTabAdapter.notifyDataSetChanged();
				}

				if (viewPager != null) {
					// Row index i equals the pager index because topTabBeans was built in tabs
					// order; false skips the scroll animation.
					viewPager.setCurrentItem(i, false);
				}

				ClickTopButtonEvent event = new ClickTopButtonEvent();
				event.setCurrentPosition(currentPosition);
				event.setLastPosition(previousPosition);
				// Positions 4 to 7 never post. Other positions post only when the position
				// changed, so tapping the selected row again (2 to 2) posts nothing. Because the
				// event is sticky, subscribers that register later also receive the last one.
				if(currentPosition != 7 && currentPosition !=6 && currentPosition !=5 &&
						currentPosition != 4) {
					if (currentPosition != previousPosition) {
						EventBus.getDefault().postSticky(event);
					}
				}
			}
		});
	}


	/**
	 * Tab 9 (service center fragment) and tab 10 (rent fragment) are each added when their flag is
	 * YES, with service center first. Missing keys default to NO, so in that case neither tab
	 * appears.
	 */
	private int addTabs() {
		SharedPreferences baseSp = CommonUtils.getSharedPreferences(getApplicationContext(),"user_info_car");
        String globalTripServiceCenter = baseSp.getString("globalTripServiceCenter","NO");
        String globalTripRent = baseSp.getString("globalTripRent","NO");
        if("YES".equals(globalTripServiceCenter) && "YES".equals(globalTripRent)){
            tabs.add(new TabInfo(9, getResources().getString(R.string.myservicecenter), GlobalTravelApplyServiceCenterFragment.class));
            tabs.add(new TabInfo(10, getResources().getString(R.string.outapply), GlobalTravelApplyRentFragment.class));
        }else{
            if("YES".equals(globalTripServiceCenter)){
                tabs.add(new TabInfo(9, getResources().getString(R.string.myservicecenter), GlobalTravelApplyServiceCenterFragment.class));
            }else if("YES".equals(globalTripRent)){
                tabs.add(new TabInfo(10, getResources().getString(R.string.outapply), GlobalTravelApplyRentFragment.class));
            }
        }

		return 0;
	}

	/**
	 * 选项卡对象
	 */
	public static class TabInfo implements Parcelable {

		/**
		 * id drives the tab-strip position mapping in initViews; extra is stored and parcelled but
		 * not read here.
		 */
		private int id;
		private String title = null;
		private int extra; // 备用int 
		public boolean selected = false;
		/**
		 * Caches the instance made by getFragment or attached by MyAdapter.instantiateItem; this
		 * field, selected and fragmentClass are not written to the Parcel.
		 */
		public Fragment fragment = null;
		public boolean keepAlive = false;
		public Class fragmentClass = null;  // fragment的class

		public TabInfo(int id, String title, int extra, Class fragmentClass) {
			this.title = title;
			this.id = id;
			this.extra = extra;
			this.fragmentClass = fragmentClass;
		}

		/**
		 * Reads fields in the order writeToParcel writes them (id, title, extra, keepAlive), so
		 * changing one side needs the same change on the other; fragmentClass stays null in a
		 * rebuilt instance.
		 */
		public TabInfo(Parcel in) {
			id = in.readInt();
			title = in.readString();
			extra = in.readInt();
			keepAlive = in.readInt() == 1;
		}

		public TabInfo(int id, String title, Class fragmentClass) {
			this(id,title, 0, fragmentClass);
		}

		public int getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		// 第一次getFragment时,会调用fragmentClass类的无参构造函数,
		// 所以类中一定要有无参的构造函数,java会自动创建,如果类中声明了构造函数,一定要写一个无参的构造函数
		public Fragment getFragment() {
			// If reflection fails, or fragmentClass is null, the exception is printed and null is
			// returned; fragment stays null, so the next call tries again.
			if (fragment == null) {
				try {
					fragment = (Fragment) fragmentClass.getConstructor().newInstance();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return fragment;
		}

		@Override
		public void writeToParcel(Parcel parcel, int flags) {
			parcel.writeInt(id);
			parcel.writeString(title);
			parcel.writeInt(extra);
			parcel.writeInt(keepAlive ? 1 : 0);
		}

		@Override
		public int describeContents() {
			return 0;
		}

		public static final Creator<TabInfo> CREATOR = new Creator<TabInfo>() {

			@Override
			public TabInfo createFromParcel(Parcel source) {
				return new TabInfo(source);
			}

			@Override
			public TabInfo[] newArray(int size) {
				return new TabInfo[size];
			}
		};

    }

	/**
	 * An inner class over the list passed to its constructor; it keeps its own reference, so it
	 * sees every later change made to that same list object.
	 */
	public class MyAdapter extends FragmentPagerAdapter {
		ArrayList<TabInfo> tabs = null;
		Context context = null;

		public MyAdapter(Context context, FragmentManager fm, ArrayList<TabInfo> tabs) {
			super(fm);
			this.tabs = tabs;
			this.context = context;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			// Returns null for an index past the end or for a null entry.
			if (tabs != null && position < tabs.size()) {
				TabInfo tabInfo = tabs.get(position);
				if (tabInfo == null) {
					return fragment;
				}
				fragment = tabInfo.getFragment();
			}
			return fragment;
		}

		@Override
		public int getCount() {
			if (tabs != null && tabs.size() > 0) {
				return tabs.size();
			} else {
				return 0;
			}
		}

		@Override
		public Object instantiateItem(final ViewGroup container, int position) {
			// super may return a fragment the FragmentManager already holds, for example after
			// recreation, instead of calling getItem. Storing the returned instance keeps
			// TabInfo's cache pointing at the fragment actually shown.
			tabs.get(position).fragment = (Fragment)super.instantiateItem(container, position);
			return tabs.get(position).fragment;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE marks every page as changed, so each notifyDataSetChanged removes and
			// re-instantiates all pages; onDestroy relies on this.
			return FragmentPagerAdapter.POSITION_NONE;
		}
	}
	

}
