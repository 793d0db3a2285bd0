/*
 * Lets the user sort travel menus between two four-column grids, a visible "more" list and a
 * hidden list, both backed by the lists of a MenuManager's model. onCreate picks the manager and
 * loads its menus; initView then binds the grids, building the more grid before the hidden one.
 * Tapping an item's child view moves it to the other list, and dragging reorders the more list;
 * both set the changed flag. The grids edit the model's own lists in place, so saveChanges only
 * has to ask the manager to save. The host reads isChanged before calling it.
 */
package com.obvoto.careasy.baselib.base.maintab.common.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.baseadapter.TravelMenuManagerHiddenAdapter;
import com.obvoto.careasy.baselib.base.baseadapter.TravelMenuManagerMoreAdapter;
import com.obvoto.careasy.baselib.base.baseadapter.bean.BaseMenu;
import com.obvoto.careasy.baselib.base.maintab.common.model.MenuManager;
import com.obvoto.careasy.baselib.base.maintab.common.model.RentTravelMenuManager;
import com.obvoto.careasy.baselib.base.maintab.common.model.TravelMenuManager;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class TravelMenuManagerFragment extends BaseFragment {
    private TravelMenuManagerHiddenAdapter hiddenAdapter;
    private TravelMenuManagerMoreAdapter moreAdapter;
    /**
     * Set by every move between the lists and by every drag end, even a drag dropped where it
     * started. It is never reset, so it stays true once set.
     */
    private boolean changed = false;

    public boolean isChanged() {
        return changed;
    }

    public static TravelMenuManagerFragment newInstance() {
        TravelMenuManagerFragment fragment = new TravelMenuManagerFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private MenuManager menuManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();

        // Gov mode picks the travel manager and any other mode picks the rent variant; both are
        // used only through MenuManager.
        if (CommonUtils.isGovMode()) {
            menuManager = new TravelMenuManager(getContext());
        } else {
            menuManager = new RentTravelMenuManager(getContext());
        }

        // Menus load here, before any views exist, so initView can read the model. If the model is
        // still null, both grid setups return early and leave the grids without adapters.
        menuManager.loadMenus();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.car_easy_travel_menu_manager_fragment, container, false);
    }

    private RecyclerView moreRecycler;
    private RecyclerView hiddenRecycler;

    @Override
    protected void initView() {
        bindViews(getView());
        initMoreRecycler();
        initHiddenRecycler();
    }

    private List<BaseMenu> hiddenList;

    private void initHiddenRecycler() {
        if (menuManager.getMenuModel() == null) {
            return;
        }
        // A missing hidden list is replaced by an empty one stored back on the model, so edits end
        // up in the model that saveChanges saves.
        if (menuManager.getMenuModel().getHidenList() == null) {
            menuManager.getMenuModel().setHidenList(new ArrayList<BaseMenu>());
        }
        // The adapter and this field share the model's list object, so removing or adding here
        // changes both what the adapter shows and what gets saved.
        hiddenList = menuManager.getMenuModel().getHidenList();
        hiddenAdapter = new TravelMenuManagerHiddenAdapter(hiddenList);
        hiddenAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                changed = true;
                // The item is read before it is removed. Tapping position 2 of hidden [A, B, C]
                // leaves hidden [A, B] and appends C to the end of more. The contains checks use
                // BaseMenu's equals, so an item already in more is not added twice.
                BaseMenu item = hiddenAdapter.getItem(position);
                if (hiddenList.contains(item)) {
                    hiddenList.remove(item);
                }
                if (!moreList.contains(item)) {
                    moreList.add(item);
                }
                hiddenAdapter.notifyDataSetChanged();
                moreAdapter.notifyDataSetChanged();

                // A grid that becomes empty is hidden, and one that gains its first item is shown
                // again.
                if (moreList != null && !moreList.isEmpty()) {
                    moreRecycler.setVisibility(View.VISIBLE);
                } else {
                    moreRecycler.setVisibility(View.GONE);
                }

                if (hiddenList != null && !hiddenList.isEmpty()) {
                    hiddenRecycler.setVisibility(View.VISIBLE);
                } else {
                    hiddenRecycler.setVisibility(View.GONE);
                }
            }
        });


        // Four items per row, with 5dp above and below each cell, converted to pixels for the
        // current screen density.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 4);
        hiddenRecycler.setLayoutManager(manager);
        hiddenRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.top = DensityUtils.dp2px(getContext(), 5.0F);
                outRect.bottom = DensityUtils.dp2px(getContext(), 5.0F);
            }
        });
        hiddenRecycler.setAdapter(hiddenAdapter);

        // Initial visibility follows the same rule: a grid whose list is empty starts out gone.
        if (hiddenList != null && !hiddenList.isEmpty()) {
            hiddenRecycler.setVisibility(View.VISIBLE);
        } else {
            hiddenRecycler.setVisibility(View.GONE);
        }
    }

    private List<BaseMenu> moreList;

    private void initMoreRecycler() {
        if (menuManager.getMenuModel() == null) {
            return;
        }
        if (menuManager.getMenuModel().getMoreList() == null) {
            menuManager.getMenuModel().setMoreList(new ArrayList<BaseMenu>());
        }
        moreList = menuManager.getMenuModel().getMoreList();
        moreAdapter = new TravelMenuManagerMoreAdapter(moreList);
        moreAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                changed = true;
                BaseMenu item = moreAdapter.getItem(position);
                // Mirror of the hidden-grid tap: the item leaves more and is appended to hidden
                // unless it is already there.
                if (moreList.contains(item)) {
                    moreList.remove(item);
                }
                if (!hiddenList.contains(item)) {
                    hiddenList.add(item);
                }
                moreAdapter.notifyDataSetChanged();
                hiddenAdapter.notifyDataSetChanged();

                if (moreList != null && !moreList.isEmpty()) {
                    moreRecycler.setVisibility(View.VISIBLE);
                } else {
                    moreRecycler.setVisibility(View.GONE);
                }

                if (hiddenList != null && !hiddenList.isEmpty()) {
                    hiddenRecycler.setVisibility(View.VISIBLE);
                } else {
                    hiddenRecycler.setVisibility(View.GONE);
                }
            }
        });

        GridLayoutManager manager = new GridLayoutManager(getContext(), 4);
        moreRecycler.setLayoutManager(manager);
        moreRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.top = DensityUtils.dp2px(getContext(), 5.0F);
                outRect.bottom = DensityUtils.dp2px(getContext(), 5.0F);
            }
        });
        moreRecycler.setAdapter(moreAdapter);

        // The drag callback reorders the adapter's data, which is the same list object as
        // moreList, so dragging reorders the model's list directly.
        ItemDragAndSwipeCallback callback = new ItemDragAndSwipeCallback(moreAdapter);
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(moreRecycler);

        // 开启拖拽
        moreAdapter.enableDragItem(helper, R.id.item_layout, true);
        // This listener only marks the screen as changed when a drag ends; the moves themselves
        // are applied by the callback above.
        moreAdapter.setOnItemDragListener(dragListener);

        if (moreList != null && !moreList.isEmpty()) {
            moreRecycler.setVisibility(View.VISIBLE);
        } else {
            moreRecycler.setVisibility(View.GONE);
        }
    }

    OnItemDragListener dragListener = new OnItemDragListener() {
        @Override
        public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
        }

        @Override
        public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
        }

        @Override
        public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
            changed = true;

        }
    };

    /**
     * Must run before either grid setup, since both setups use these views.
     */
    private void bindViews(View container) {
        moreRecycler = container.findViewById(R.id.more_recycler);
        hiddenRecycler = container.findViewById(R.id.hidden_recycler);
    }

    // Save menu changes
    public void saveChanges() {
        // Saves the model's lists in whatever state they are in; the fragment keeps no separate
        // copy of its own to write.
        menuManager.saveMenus();
    }
}
