/*
 * Opens the person-selection screen of a car application when a bound view is tapped, passing
 * along the stored list, callback and display flags. An instance comes from newInstance and is
 * then bound to an activity, a fragment's view, or a separate trigger view; binding sets the click
 * listener at once. After that it needs a user list and a callback. onClick reads every field at
 * tap time, so setters called after binding still count. A tap throws IllegalStateException if the
 * list or the callback was never set.
 */
package com.obvoto.careasy.baselib.library.utils.applycar;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.ApplyCarUserActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UseCarPersonBean;

import java.util.List;

public class UseCarPersonUtil implements View.OnClickListener {

    private Fragment fragment;
    private View fragmentView;
    private Activity activity;

    private List<UseCarPersonBean> userList;
    /**
     * Set by setUserList even when the list passed is null; onClick checks this flag, not the
     * list.
     */
    private boolean hasListData = false;
    private boolean showSelf;
    private boolean singleSelect = false;
    private boolean multiSelect = false;
    private String searchName = "";
    private String searchType = "";

    private UseCarPersonCallback callback;
    /**
     * Set only by bindActivityWithDialog and passed only on the startActivity4 paths.
     */
    private boolean dialogFlag;

    private boolean useClickView = false;// 是否使用单独的view做触发view，默认false
    /**
     * Set by setShowAll and read only on the trigger-view path.
     */
    private boolean showAll = false;
    private boolean showOthers = false;

    private boolean showExtra = false;
    /**
     * Only bindActivityWithExtra sets this to true; bindFragmentWithExtra sets showExtra but
     * leaves this false.
     */
    private boolean extraFlag = false;

    private UseCarPersonUtil() {
    }

    /**
     * 获取一个实例
     *
     * @return UseCarPersonUtil
     */
    public static UseCarPersonUtil newInstance() {
        return new UseCarPersonUtil();
    }

    /**
     * Finds user_car_person_all in the activity's current layout and makes this instance its click
     * listener, so the layout must be set before binding. A null activity throws.
     */
    public UseCarPersonUtil bindActivity(Activity activity) {
        this.activity = activity;
        attachActivityClick();
        return this;
    }

    public UseCarPersonUtil bindActivityWithExtra(Activity activity, boolean showExtra) {
        this.activity = activity;
        this.showExtra = showExtra;
        this.extraFlag = true;
        attachActivityClick();
        return this;
    }

    public UseCarPersonUtil bindActivityWithDialog(Activity activity, boolean dialog) {
        this.activity = activity;
        this.dialogFlag = dialog;
        attachActivityClick();
        return this;
    }

    /**
     * Same as bindActivity, but the view is found in fragmentView; both arguments must be non-null
     * or attachFragmentClick throws.
     */
    public UseCarPersonUtil bindFragment(Fragment fragment, View fragmentView) {
        this.fragment = fragment;
        this.fragmentView = fragmentView;
        attachFragmentClick();
        return this;
    }

    public UseCarPersonUtil bindFragmentWithExtra(Fragment fragment, View fragmentView, boolean showExtra) {
        this.fragment = fragment;
        this.fragmentView = fragmentView;
        this.showExtra = showExtra;
        attachFragmentClick();
        return this;
    }

    public UseCarPersonUtil bindFragmentWithSelf(Fragment fragment, View fragmentView, boolean showSelf) {
        this.fragment = fragment;
        this.fragmentView = fragmentView;
        this.showSelf = showSelf;
        attachFragmentClick();
        return this;
    }

    public UseCarPersonUtil bindFragmentWithSingle(Fragment fragment, View fragmentView, boolean singleSelect) {
        this.fragment = fragment;
        this.fragmentView = fragmentView;
        this.singleSelect = singleSelect;
        attachFragmentClick();
        return this;
    }

    public UseCarPersonUtil bindFragmentWithMulti(Fragment fragment, View fragmentView, boolean multiSelect) {
        this.fragment = fragment;
        this.fragmentView = fragmentView;
        this.multiSelect = multiSelect;
        attachFragmentClick();
        return this;
    }

    public UseCarPersonUtil setSearch(String searchName, String searchType) {
        this.searchName = searchName;
        this.searchType = searchType;
        return this;
    }

    /**
     * Must be called before the first tap; the list is handed to the selection screen as given.
     */
    public UseCarPersonUtil setUserList(List<UseCarPersonBean> userList) {
        this.userList = userList;
        hasListData = true;
        return this;
    }

    /**
     * Required before the first tap. It returns void, so it has to be the last call in a chain.
     */
    public void setCallback(UseCarPersonCallback callback) {
        this.callback = callback;
    }

    private void attachFragmentClick() {
        if (fragment == null) {
            throw new IllegalStateException("mFragment is null,please setFragment first");
        }
        if (fragmentView == null) {
            throw new IllegalStateException("mFragmentView is null,please setFragmentView first");
        }

        RelativeLayout userCarPerson = fragmentView.findViewById(R.id.user_car_person_all);
        userCarPerson.setOnClickListener(this);
    }

    private void attachActivityClick() {
        if (activity == null) {
            throw new IllegalStateException("Activity is null");
        }

        RelativeLayout userCarPerson = activity.findViewById(R.id.user_car_person_all);
        userCarPerson.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // These checks run on each tap, so a missing list or callback fails when the user taps,
        // not at bind time.
        if (!hasListData) {
            throw new IllegalStateException("had not setListData(List<UseCarPersonBean> listData) in UseCarPersonUtil");
        }
        if (callback == null) {
            throw new IllegalStateException("had not setUseCarPersonDataReturnInterface in UseCarPersonUtil");
        }
        // A bound activity takes precedence. Otherwise the fragment's host activity is used: the
        // trigger-view path passes showAll and showOthers, and the other path passes the dialog
        // and extra flags.
        if (activity == null) {
            if (useClickView){
                ApplyCarUserActivity.startActivityForSupplement(fragment.getActivity(), userList,
                        callback, singleSelect, searchName, searchType, multiSelect, showSelf,useClickView,showAll,showOthers,false);
            }else {
                ApplyCarUserActivity.startActivity4(fragment.getActivity(), userList,
                        callback, singleSelect, searchName, searchType, multiSelect, showSelf, dialogFlag, showExtra, extraFlag);
            }
        } else {
            ApplyCarUserActivity.startActivity4(activity, userList,
                    callback, singleSelect, searchName, searchType, multiSelect, showSelf, dialogFlag, showExtra, extraFlag);
        }
    }

    /**
     * 返回所选用车人的callback
     */
    public interface UseCarPersonCallback {
        void onPersonSelected(List<UseCarPersonBean> result, String selectList);
    }


    /**
     * 绑定fragment和单独的触发view
     */
    public UseCarPersonUtil bindFragmentClickView(Fragment fragment, View fragmentView, View clickView,boolean useClickView) {
        // Listens on clickView instead of user_car_person_all. useClickView must be true for a tap
        // to take the trigger-view path.
        this.fragment = fragment;
        this.fragmentView = fragmentView;
        this.useClickView = useClickView;
        attachClick(clickView);
        return this;
    }
    /**
     * 绑定fragment和单独的触发view
     */
    public UseCarPersonUtil bindFragmentClickViewWithOthers(Fragment fragment, View fragmentView, View clickView,boolean useClickView,boolean showOthers) {
        this.fragment = fragment;
        this.fragmentView = fragmentView;
        this.useClickView = useClickView;
        this.showOthers = showOthers;
        attachClick(clickView);
        return this;
    }

    /**
     * 为触发view设置点击监听
     * @param clickView      触发view
     */
    private void attachClick(View clickView){
        // Only fragment and clickView are checked; on this path onClick later calls
        // fragment.getActivity().
        if (fragment == null) {
            throw new IllegalStateException("mFragment is null,please setFragment first");
        }
        if (clickView == null) {
            throw new IllegalStateException("clickView is null,please setClickView first");
        }

        clickView.setOnClickListener(this);
    }

    /**
     * Returns void, so it cannot be chained; the value matters only when useClickView is true.
     */
    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }
}
