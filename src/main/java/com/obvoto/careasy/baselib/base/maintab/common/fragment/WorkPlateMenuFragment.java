/*
 * Shows one page of work-plate menu entries in a RecyclerView and keeps it in step with event-bus
 * updates. newInstance packs the menu list and a page type into the arguments, and onAttach copies
 * them into menus. onCreateView then builds the adapter over that same list and registers for
 * events. Car events reach only type 0 pages and manager events only type 1 pages; each event can
 * replace the badge counts, the menu list, or both. Tapping an entry posts a MenuItemEvent
 * carrying that entry.
 */
package com.obvoto.careasy.baselib.base.maintab.common.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.baseadapter.WorkPlateMenuListAdapter;
import com.obvoto.careasy.baselib.base.baseadapter.bean.BaseMenu;
import com.obvoto.careasy.baselib.base.maintab.common.bean.MenuItemEvent;
import com.obvoto.careasy.baselib.base.maintab.common.bean.MenuWorkCarEvent;
import com.obvoto.careasy.baselib.base.maintab.common.bean.MenuWorkManagerEvent;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WorkPlateMenuFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private WorkPlateMenuListAdapter adapter;
    /**
     * Filled in onAttach and later refilled by refreshMenus; the adapter is built over this list,
     * so it is cleared and refilled in place rather than replaced.
     */
    private List<BaseMenu> menus = new ArrayList<>();
    private ViewPager pager;
    /**
     * Page kind read from the "type" argument: 0 accepts MenuWorkCarEvent, 1 accepts
     * MenuWorkManagerEvent, and any other value ignores both.
     */
    private int type;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            ArrayList<BaseMenu> list = (ArrayList<BaseMenu>) getArguments().getSerializable("data");
            // A missing or null "data" entry leaves menus as it was.
            if (list != null) {
                menus.clear();
                menus.addAll(list);
            }
            // A missing "type" key falls back to getInt's default of 0, so such a page reacts to
            // car events.
            type = getArguments().getInt("type");
        }
    }

    public WorkPlateMenuFragment(ViewPager pager) {
        this.pager = pager;
    }

    public WorkPlateMenuFragment() {
    }

    /**
     * index becomes the page type, and menus is stored as the serializable "data" argument that
     * onAttach reads back.
     */
    public static WorkPlateMenuFragment newInstance(int index, ArrayList menus, ViewPager pager) {
        Bundle args = new Bundle();
        args.putSerializable("data", menus);
        args.putInt("type", index);
        WorkPlateMenuFragment fragment = new WorkPlateMenuFragment(pager);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.car_easy_workplate_mean_fragment, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.grid_view2);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds 5 dp above and below every item.
                outRect.bottom = DensityUtils.dp2px(getContext(), 5.0F);
                outRect.top = DensityUtils.dp2px(getContext(), 5.0F);
            }
        });
        adapter = new WorkPlateMenuListAdapter(menus);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Hands the clicked BaseMenu to any subscriber of MenuItemEvent; this page does
                // nothing else with the click.
                EventBus.getDefault().post(new MenuItemEvent((BaseMenu) adapter.getItem(position)));
            }
        });
        // Registration happens in onCreateView, but unregistration happens in onDestroy. If the
        // view is created twice without a destroy in between, the existing registration is kept.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    private void refreshMenus(List<BaseMenu> menuList) {
        // Does nothing before onCreateView has created the adapter, so an early event leaves the
        // list as it was set from the arguments.
        if (menuList != null && adapter != null) {
            menus.clear();
            menus.addAll(menuList);
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateData(MenuWorkCarEvent menuWorkCarEvent) {
        //广播是用车位的 需要过滤
        if (type != 0) {
            return;
        }
        // Badges and list are checked separately. An event with only a badge map updates the
        // counts, one with only a menu list swaps the entries, and one with both redraws twice.
        if (menuWorkCarEvent.getmMarkerNumberMap() != null && adapter != null) {
            adapter.setBadgeCounts(menuWorkCarEvent.getmMarkerNumberMap());
            adapter.notifyDataSetChanged();
        }
        if (menuWorkCarEvent.getMenuList() != null) {
            refreshMenus(menuWorkCarEvent.getMenuList());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateData(MenuWorkManagerEvent menuWorkCarEvent) {
        //广播是管理位的 需要过滤
        if (type != 1) {
            return;
        }
        // Same flow as the car handler, but only for pages of type 1.
        if (menuWorkCarEvent.getmMarkerNumberMap() != null && adapter != null) {
            adapter.setBadgeCounts(menuWorkCarEvent.getmMarkerNumberMap());
            adapter.notifyDataSetChanged();
        }
        if (menuWorkCarEvent.getMenuList() != null) {
            refreshMenus(menuWorkCarEvent.getMenuList());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateView.
        EventBus.getDefault().unregister(this);
    }
}
