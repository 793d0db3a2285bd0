/*
 * Builds a pager with two tabs, an unchecked list and a checked list, and hands both of them the
 * filter values from its own arguments.
 */
package com.obvoto.careasy.establishmanage.fragment;

import android.os.Bundle;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.viewpager.IndicatorBaseFragment;
import com.obvoto.careasy.baselib.base.viewpager.TabInfo;
import com.obvoto.careasy.baselib.library.utils.LogUtils;

import java.util.List;

/**
 * 审核fragment主要滑动栏
 */
public class EstablishMentMainCheck extends IndicatorBaseFragment {



    private String areaId;
    private String belongSource;
    private String establishOrganId;
    private String organType;


    /**
     * Arguments must be set before the tabs are built, because computeInitialTab reads them.
     */
    public static EstablishMentMainCheck setupViewPager() {
        return new EstablishMentMainCheck();
    }


    private void readArguments() {//获取activity传递过来的值
        Bundle b = getArguments();
        if(b!=null) {
            areaId = b.getString("areaId");
            belongSource = b.getString("belongSource");
            establishOrganId = b.getString("establishorganId");
            organType = b.getString("organ_type");
            LogUtils.logJson("zkml", "areaId: " + areaId+" belongSource: " + belongSource+" establishorganId"+establishOrganId);
        }
    }


    @Override
    protected int computeInitialTab(List<TabInfo> tabInfos) {//只需要初始化2个子fragment

        // Arguments are read here, when the tabs are created; without them all four values stay
        // null and are passed on as null.
        readArguments();

        Bundle bundle = new Bundle();//传给子fragment的数据，子fragment通过getArguments()取出
        // These keys match the ones EstablishMentCheckFragment reads, including establishorganId
        // and organ_type.
        bundle.putString("areaId",areaId);
        bundle.putString("belongSource",belongSource);
        bundle.putString("establishorganId",establishOrganId);
        bundle.putString("organ_type",organType);

        EstablishMentUnCheckFragment establishMentUnCheckFragment = EstablishMentUnCheckFragment.newInstance();
        // Both children get the same Bundle object.
        establishMentUnCheckFragment.setArguments(bundle);
        EstablishMentCheckFragment establishMentCheckFragment = EstablishMentCheckFragment.newInstance();
        establishMentCheckFragment.setArguments(bundle);


        // Tabs go in in order, so the index 0 returned below is the unchecked list.
        tabInfos.add(new TabInfo(10, getString(R.string.nomaintanceshenhe), establishMentUnCheckFragment));
        tabInfos.add(new TabInfo(11, getString(R.string.maintanceshenhe1), establishMentCheckFragment));

        //首次进入时选中的页签
        return 0;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
