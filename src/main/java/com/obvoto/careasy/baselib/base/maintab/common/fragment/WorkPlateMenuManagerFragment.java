/*
 * Lets the user arrange work-plate menus in a common list capped at four entries, a "more" list,
 * and two category lists for car business and business management. Each list is shown as a
 * four-column grid with drag reordering. onAttach picks the menu manager by mode and loads its
 * model before initView binds the views and builds the grids over the model's lists. Add and
 * remove callbacks move an entry between the common and more lists, mirror the move in its
 * category list, and then save; drags save too. Setting links open another activity whose result
 * reloads the lists, and changes set the dirty flag read through isDirty.
 */
package com.obvoto.careasy.baselib.base.maintab.common.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.baseadapter.MenuManagerCommonAdapter;
import com.obvoto.careasy.baselib.base.baseadapter.MenuManagerMoreAdapter;
import com.obvoto.careasy.baselib.base.baseadapter.bean.BaseMenu;
import com.obvoto.careasy.baselib.base.maintab.common.activity.WorkPlateMoreMenuSettingActivity;
import com.obvoto.careasy.baselib.base.maintab.common.model.MenuManager;
import com.obvoto.careasy.baselib.base.maintab.common.model.RentWorkPlateMenuManager;
import com.obvoto.careasy.baselib.base.maintab.common.model.WorkPlateMenuManager;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class WorkPlateMenuManagerFragment extends BaseFragment implements View.OnClickListener, MenuManagerCommonAdapter.CommonMenuListener, MenuManagerMoreAdapter.MoreMenuListener {

    /**
     * 管理菜单，缓存
     */
    private MenuManager menuManager;
    /**
     * 常用菜单
     */
    private RecyclerView commonRecycler;

    private List<BaseMenu> commonList;

    private MenuManagerCommonAdapter commonAdapter;

    private RecyclerView moreRecycler;

    private TextView settingTv;

    private List<BaseMenu> moreList;

    private MenuManagerMoreAdapter moreAdapter;

    private RecyclerView carBusinessRecycler;

    private List<BaseMenu> carBusinessList;

    private MenuManagerMoreAdapter carBusinessAdapter;

    private RecyclerView managerRecycler;

    private List<BaseMenu> businessManagerList;

    private MenuManagerMoreAdapter businessManagerAdapter;

    /**
     * Maps 0 to the car business list and 1 to the business manager list. These keys match the
     * tags on the two setting links and the positions passed to PositionDragListener.
     */
    private SparseArray<List<BaseMenu>> listsByType = new SparseArray<>();

    public boolean isDirty() {
        return dirty;
    }

    /**
     * Set by adds, removes, drags and a successful settings result; nothing in this class clears
     * it, so once true it stays true.
     */
    private boolean dirty = false;

    public static WorkPlateMenuManagerFragment newInstance() {
        WorkPlateMenuManagerFragment fragment = new WorkPlateMenuManagerFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        getArguments();

        // Decides which manager implementation loads and saves the menus; the rest of the class
        // drives it only through MenuManager calls.
        if (CommonUtils.isWorkPlateMode()) {
            menuManager = new WorkPlateMenuManager(getContext());
        } else {
            menuManager = new RentWorkPlateMenuManager(getContext());
        }

        // Loads the model here, ahead of initView, which reads it through getMenuModel.
        menuManager.loadMenus();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.car_easy_work_plate_menu_manager_fragment, container, false);
    }

    @Override
    protected void initView() {
        // Views must be bound first, because the setup methods attach layout managers and adapters
        // to the fetched RecyclerViews.
        bindViews(getView());
        setupCommonList();
        setupMoreList();
        // Each setup method returns early when the model is null, which leaves its grid empty and
        // its list fields null.
        setupCarAndManagerLists();
    }

    private void setupCarAndManagerLists() {
        if (menuManager.getMenuModel() == null) {
            return;
        }
        carBusinessList = menuManager.getMenuModel().getCarBusinessList();
        // A null category list is replaced by an empty local list, which is not written back into
        // the model.
        if (carBusinessList == null) {
            carBusinessList = new ArrayList<>();
        }
        businessManagerList = menuManager.getMenuModel().getBusinessManagerList();
        if (businessManagerList == null) {
            businessManagerList = new ArrayList<>();
        }
        // The lists must be in listsByType before setupRecycler runs, because each
        // PositionDragListener looks up its list once, in its constructor.
        listsByType.clear();
        listsByType.put(0, carBusinessList);
        listsByType.put(1, businessManagerList);
        carBusinessAdapter = new MenuManagerMoreAdapter(carBusinessList);
        businessManagerAdapter = new MenuManagerMoreAdapter(businessManagerList);
        businessManagerAdapter.setListener(this);
        carBusinessAdapter.setListener(this);
        setupRecycler(carBusinessRecycler, carBusinessAdapter, 0);
        setupRecycler(managerRecycler, businessManagerAdapter, 1);
    }

    /**
     * position picks the category list that the drag listener reorders against; the same grid,
     * spacing and drag wiring serve both category grids.
     */
    private void setupRecycler(RecyclerView recycler, BaseItemDraggableAdapter adapter, int position) {
        recycler.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.top = DensityUtils.dp2px(getContext(), 5.0F);
                outRect.bottom = DensityUtils.dp2px(getContext(), 5.0F);
            }
        });
        recycler.setAdapter(adapter);

        ItemDragAndSwipeCallback helperCallback = new ItemDragAndSwipeCallback(adapter);
        ItemTouchHelper helper = new ItemTouchHelper(helperCallback);
        helper.attachToRecyclerView(recycler);
        // Dragging is tied to each item's item_layout view.
        adapter.enableDragItem(helper, R.id.item_layout, true);
        adapter.setOnItemDragListener(new PositionDragListener(position));
    }

    private void setupCommonList() {
        if (menuManager.getMenuModel() == null) {
            return;
        }
        // When the model has no common list, an empty one is set, and then the list is read back,
        // so commonList is whatever the model now returns.
        if (menuManager.getMenuModel().getCommonList() == null) {
            menuManager.getMenuModel().setCommonList(new ArrayList<BaseMenu>());
        }
        commonList = menuManager.getMenuModel().getCommonList();
        commonAdapter = new MenuManagerCommonAdapter(commonList);
        commonAdapter.setListener(this);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 4);
        commonRecycler.setLayoutManager(manager);
        commonRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.top = DensityUtils.dp2px(getContext(), 5.0F);
                outRect.bottom = DensityUtils.dp2px(getContext(), 5.0F);
            }
        });
        commonRecycler.setAdapter(commonAdapter);

        ItemDragAndSwipeCallback helperCallback = new ItemDragAndSwipeCallback(commonAdapter);
        ItemTouchHelper helper = new ItemTouchHelper(helperCallback);
        helper.attachToRecyclerView(commonRecycler);
        commonAdapter.enableDragItem(helper, R.id.item_layout, true);
        // Any finished drag in the common grid marks the fragment dirty and saves, whatever moved.
        commonAdapter.setOnItemDragListener(commonDragListener);
    }

    private void setupMoreList() {
        if (menuManager.getMenuModel() == null) {
            return;
        }
        if (menuManager.getMenuModel().getMoreList() == null) {
            menuManager.getMenuModel().setMoreList(new ArrayList<BaseMenu>());
        }
        moreList = menuManager.getMenuModel().getMoreList();
        moreAdapter = new MenuManagerMoreAdapter(moreList);
        moreAdapter.setListener(this);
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

        ItemDragAndSwipeCallback helperCallback = new ItemDragAndSwipeCallback(moreAdapter);
        ItemTouchHelper helper = new ItemTouchHelper(helperCallback);
        helper.attachToRecyclerView(moreRecycler);
        moreAdapter.enableDragItem(helper, R.id.item_layout, true);
        moreAdapter.setOnItemDragListener(moreDragListener);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    private void bindViews(View view) {
        commonRecycler = (RecyclerView) view.findViewById(R.id.common_use_recycler);
        settingTv = (TextView) view.findViewById(R.id.setting_tv);
        TextView carTv = (TextView) view.findViewById(R.id.carsetting_tv);
        // The tag becomes the menuTypeMapKey extra in onClick: 0 for car business, 1 for business
        // management. settingTv has no tag, so its intent carries no extra.
        carTv.setTag(0);
        carTv.setOnClickListener(this);
        TextView managerTv = (TextView) view.findViewById(R.id.managersetting_tv);
        managerTv.setTag(1);
        managerTv.setOnClickListener(this);
        settingTv.setOnClickListener(this);
        moreRecycler = (RecyclerView) view.findViewById(R.id.more_recycler);
        carBusinessRecycler = (RecyclerView) view.findViewById(R.id.carbusiness_recycler);
        managerRecycler = (RecyclerView) view.findViewById(R.id.manager_recycler);
    }

    @Override
    public void onRemove(BaseMenu menu) {
        dirty = true;
        // Removing from common and adding to more happen only when needed, so repeated calls do
        // not duplicate entries. When the entry is added to more, it is also added back to its
        // category list.
        if (commonList.contains(menu)) {
            commonList.remove(menu);
        }
        if (!moreList.contains(menu)) {
            moreList.add(menu);
            moveMenu(menu, false);
        }
        menuManager.saveMenus();
        commonAdapter.notifyDataSetChanged();
        moreAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAdd(BaseMenu menu) {
        // Checked before anything changes: with four entries already in commonList, the toast
        // shows and dirty, the lists and storage stay untouched.
        if (commonList.size() >= 4) {
            CommonUtils.showToast(getActivity(), R.string.menu_common_max);
            return;
        }
        dirty = true;
        if (!commonList.contains(menu)) {
            commonList.add(menu);
        }
        // The entry leaves its category list only when it was found in moreList.
        if (moreList.contains(menu)) {
            moreList.remove(menu);
            moveMenu(menu, true);
        }
        menuManager.saveMenus();
        commonAdapter.notifyDataSetChanged();
        moreAdapter.notifyDataSetChanged();
    }

    /**
     * remove true takes the entry out of its category list, and false appends it if it is absent.
     * Any type other than CAR_BUSINESS goes to the business manager list, and a null category list
     * skips the change.
     */
    private void moveMenu(BaseMenu menu, boolean remove) {
        if (menuManager.getMenuType(menu.getName()) == MenuManager.MenuType.CAR_BUSINESS) {
            if (carBusinessList != null) {
                if (remove) {
                    if (carBusinessList.contains(menu)) {
                        carBusinessList.remove(menu);
                        carBusinessAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (!carBusinessList.contains(menu)) {
                        carBusinessList.add(menu);
                        carBusinessAdapter.notifyDataSetChanged();
                    }
                }
            }
        } else {
            if (businessManagerList != null) {
                if (remove) {
                    if (businessManagerList.contains(menu)) {
                        businessManagerList.remove(menu);
                        businessManagerAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (!businessManagerList.contains(menu)) {
                        businessManagerList.add(menu);
                        businessManagerAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(getContext(), WorkPlateMoreMenuSettingActivity.class);
        if (v.getTag() != null) {
            intent.putExtra("menuTypeMapKey", (int) v.getTag());
        }
        // Request code 111 is matched in onActivityResult.
        startActivityForResult(intent, 111);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            dirty = true;
            if (menuManager != null) {
                // Each call reloads the local model from the manager. The lists are then copied
                // into the existing fields, so the adapters built over those lists can be notified
                // instead of rebuilt.
                List<BaseMenu> moreList = menuManager.loadLocalMenuModel().getMoreList();
                List<BaseMenu> managerList = menuManager.loadLocalMenuModel().getBusinessManagerList();
                List<BaseMenu> carBusinessList = menuManager.loadLocalMenuModel().getCarBusinessList();
                // A null more list skips the whole refresh, including both category lists.
                if (moreList != null) {
                    this.moreList.clear();
                    this.moreList.addAll(moreList);
                    refreshList(carBusinessList, this.carBusinessList, carBusinessAdapter);
                    refreshList(managerList, this.businessManagerList, businessManagerAdapter);
                    if (moreAdapter != null) {
                        moreAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    private void refreshList(List<BaseMenu> source, List<BaseMenu> target, MenuManagerMoreAdapter sourceAdapter) {
        if (source != null) {
            // Clears and refills target in place; a null source leaves target and its adapter
            // untouched.
            target.clear();
            target.addAll(source);
            if (sourceAdapter != null) {
                sourceAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Keeps moreList in the same relative order as a category grid after a drag, by placing the
     * dragged entry next to its new neighbour in moreList.
     */
    private class PositionDragListener implements OnItemDragListener {
        private int position;
        private BaseMenu currentItem;
        private BaseMenu targetItem;
        private List<BaseMenu> positionList;

        public PositionDragListener(int position) {
            this.position = position;
            // Looked up once. If no list is stored for position, a fresh empty list is used and
            // later drags change nothing.
            positionList = listsByType.get(position, new ArrayList<BaseMenu>());
        }

        @Override
        public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
            // Remembers the item at the starting position; an out-of-range pos leaves the previous
            // currentItem in place.
            if (pos < positionList.size()) {
                currentItem = positionList.get(pos);
            }
        }

        @Override
        public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

        }

        @Override
        public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
            if (currentItem != null) {
                // Only entries that are also in moreList are reordered; dragging an entry absent
                // from moreList changes neither dirty nor storage.
                if (moreList != null && moreList.contains(currentItem)) {
                    int nextIndex;
                    // Example: after a drag the category list is [A, C, B], with C dropped at pos
                    // 1, so the neighbour is B. moreList [A, B, C] becomes [A, B], then C goes in
                    // at B's index 1, giving [A, C, B].
                    if (pos + 1 < positionList.size()) {
                        nextIndex = pos + 1;
                        targetItem = positionList.get(nextIndex);
                        // If the neighbour is not in moreList, moreList is left as it is, but the
                        // fragment is still marked dirty and saved.
                        if (moreList.contains(targetItem)) {
                            moreList.remove(currentItem);
                            int targetIndex = moreList.indexOf(targetItem);
                            if (targetIndex >= 0) {
                                moreList.add(targetIndex, currentItem);
                            }
                        }
                    } else {
                        // Dropped last, the entry goes right after the item before it. Example:
                        // category list [B, C, A] with A at pos 2 makes C the target. moreList [A,
                        // B, C] becomes [B, C], and since C is last, A is appended, giving [B, C,
                        // A]. A one-item list changes nothing.
                        if (positionList.size() > 1) {
                            targetItem = positionList.get(positionList.size() - 2);
                            if (moreList.contains(targetItem)) {
                                moreList.remove(currentItem);
                                int targetIndex = moreList.indexOf(targetItem);
                                if (targetIndex >= 0) {
                                    if (targetIndex == moreList.size() - 1) {
                                        moreList.add(currentItem);
                                    } else {
                                        moreList.add(targetIndex + 1, currentItem);
                                    }
                                }
                            }
                        }
                    }
                    dirty = true;
                    menuManager.saveMenus();
                }
            }
        }
    }

    /**
     * Unlike the category listeners, this one and moreDragListener touch no other list; they only
     * mark dirty and save after a drag ends.
     */
    OnItemDragListener commonDragListener = new OnItemDragListener() {
        @Override
        public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
        }

        @Override
        public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

        }

        @Override
        public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
            dirty = true;
            menuManager.saveMenus();
        }
    };

    OnItemDragListener moreDragListener = new OnItemDragListener() {
        @Override
        public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
        }

        @Override
        public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

        }

        @Override
        public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
            dirty = true;
            menuManager.saveMenus();
        }
    };

}
