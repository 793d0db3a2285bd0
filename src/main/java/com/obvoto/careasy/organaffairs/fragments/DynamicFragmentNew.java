/*
 * Loads the site's columns from the index-data request, shows them as a horizontal row of titles,
 * and swaps a content page into fl_dynamic_content for the chosen column. lazyLoad runs each time
 * the page comes into sight, but it does nothing once a load has succeeded, because loaded is set
 * only then. initViews must already have built the title adapter, and onCreateView ensures this.
 * showProgram keeps the selection flags in the adapter's data in step with the page shown.
 */
package com.obvoto.careasy.organaffairs.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.organaffairs.adapters.DynamicTitleAdapterNew;
import com.obvoto.careasy.organaffairs.api.ApiUrls;
import com.obvoto.careasy.organaffairs.beans.SiteProgramBean;
import com.obvoto.careasy.organaffairs.helper.ProgressRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The organ-affairs main screen's news tab: the site's columns (index-data's siteProgramList) as a
 * row of titles; the home column shows DynamicHomeContentFragmentNew with that column's banners and
 * news, any other column DynamicOtherContentNewFragment with the column's id.
 */
public class DynamicFragmentNew extends DecorateFragment {

    private RecyclerView titleList;
    private DynamicTitleAdapterNew titleAdapter;
    /**
     * Set only after a non-empty column list arrives, so a failed or empty response lets the next
     * visit try again.
     */
    private boolean loaded;

    @Override
    protected int getLayoutId() {
        return R.layout.organaffairs_fragment_dynamic_new;
    }

    @Override
    protected int getStateBarViewId() {
        return R.id.state_bar_view;
    }

    @Override
    protected void initViews() {
        titleList = rootView.findViewById(R.id.rv_dynamic_title);
        titleList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        titleAdapter = new DynamicTitleAdapterNew(R.layout.organaffairs_dynamic_title_item_new);
        titleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                showProgram(position);
            }
        });
        titleList.setAdapter(titleAdapter);
    }

    @Override
    public void lazyLoad() {
        if (loaded) {
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("pageNum", "1");
        param.put("pageSize", "10");
        param.put("isNeedInterceptUrl", "YES");
        new ProgressRequest(context, ApiUrls.indexDataUrl, param, 100, null).send(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> map) {
                // The fragment may be detached before the response comes back, and showProgram
                // needs it attached for getString and the child fragment manager. String.valueOf
                // lets both a Boolean true and the string "true" pass.
                if (!isAdded() || !"true".equals(String.valueOf(map.get("success")))) {
                    return;
                }
                Map<String, String> data = JsonUtils.jsonToMap((String) map.get("data"));
                List<SiteProgramBean> programs = data == null ? null : JsonUtils.fromJson(data.get("siteProgramList"),
                        new TypeToken<List<SiteProgramBean>>() {
                        });
                // An empty list is treated like a failure: nothing is shown and loaded stays
                // false.
                if (programs == null || programs.isEmpty()) {
                    return;
                }
                loaded = true;
                titleAdapter.setNewData(programs);
                // Opens the first column at once, so the content area is filled right after a
                // load.
                showProgram(0);
            }
        });
    }

    /**
     * position must index the adapter's data; the title click listener and the call after loading
     * pass only such values.
     */
    private void showProgram(int position) {
        List<SiteProgramBean> programs = titleAdapter.getData();
        for (int i = 0; i < programs.size(); i++) {
            programs.get(i).setSelected(i == position);
        }
        // Redraws every title so that both the old and the new choice show their changed flag;
        // moving from column 2 to column 0, for example, clears index 2 and marks index 0.
        titleAdapter.notifyDataSetChanged();
        SiteProgramBean program = programs.get(position);
        Bundle args = new Bundle();
        Fragment page;
        if (getString(R.string.organaffairs_mainpage).equals(program.getProgramName())) {
            page = new DynamicHomeContentFragmentNew();
            args.putString("homeNewsList", new Gson().toJson(program));
            // A column without banners sends an empty string rather than leaving the key out, so
            // the home page finds bannerListStr.
            args.putString("bannerListStr", program.getBannerList() == null ? "" : new Gson().toJson(program.getBannerList()));
        } else {
            page = new DynamicOtherContentNewFragment();
            args.putString("id", program.getId());
        }
        page.setArguments(args);
        // Each tap builds a new page, even for the column already shown. commitAllowingStateLoss
        // keeps a tap or a late response that comes after the state is saved from throwing, at the
        // cost that this swap may be lost if the screen is restored.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_dynamic_content, page).commitAllowingStateLoss();
    }
}
