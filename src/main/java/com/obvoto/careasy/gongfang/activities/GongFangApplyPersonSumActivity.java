/*
 * Shows a per-duty breakdown of staffing numbers for an office application. It parses the JSON
 * list passed in the "personsum" extra into DutyTypeResponses, adds every entry's check number and
 * real number into two totals, and shows those totals. The same list feeds a GenericListAdapter in
 * its "persum" mode.
 */
package com.obvoto.careasy.gongfang.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.R;
import com.obvoto.careasy.gongfang.adapters.GenericListAdapter;
import com.obvoto.careasy.gongfang.beans.OfficeApplyInitBeans;

import java.util.List;

/**
 * 申请公务用房，人员情况详情
 */
public class GongFangApplyPersonSumActivity extends BaseActivity implements View.OnClickListener {

    private ExtendedListView listView;

    private List<OfficeApplyInitBeans.DutyTypeResponses> dutyTypes;

    private GenericListAdapter adapter;

    private TextView sumCheckView;

    private TextView sumRealView;

    /**
     * Totals are only added to, never reset, so showPersonSums must run once per instance or sums
     * double.
     */
    private int totalCheckNum = 0;

    private int totalRealNum = 0;

    private String personSum;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gongfang_activity_apply_personsum);

        showTitle();
        initViews();
        // Must come after initViews, because it writes to sumCheckView, sumRealView and listView.
        showPersonSums();
    }

    private void showPersonSums(){
        Intent intent = getIntent();
        if (intent != null) {
            personSum = intent.getStringExtra("personsum");
        }

        TypeToken typeToken = new TypeToken<List<OfficeApplyInitBeans.DutyTypeResponses>>() {
        };

        // Gson needs the TypeToken to keep the List element type. If the extra is missing or
        // unparsable and the result is null, the loop is skipped, both totals show 0, and the
        // adapter receives a null list.
        dutyTypes = (List) JsonUtils.fromJson(personSum, typeToken);
        if (dutyTypes != null && dutyTypes.size() > 0) {
            for (int i = 0; i < dutyTypes.size(); i++) {
                // Example: entries with check/real numbers 3/2 and 5/4 give totalCheckNum 8 and
                // totalRealNum 6.
                totalCheckNum += dutyTypes.get(i).getDutyCheckNum();
                totalRealNum += dutyTypes.get(i).getDutyRealNum();
            }
        }
        // The int is concatenated with "" to make a String; passing the int directly would make
        // TextView.setText treat it as a resource id.
        sumCheckView.setText(totalCheckNum + "");
        sumRealView.setText(totalRealNum + "");
        adapter = new GenericListAdapter<>(this,dutyTypes,"persum");
        listView.setAdapter(adapter);
    }

    private void showTitle(){
        new ActionBarTitleHelper().bindTitleBar(this,getString(R.string.gongfang_personsum_title));
    }

    private void initViews(){
        listView = (ExtendedListView) findViewById(R.id.gongfang_person_sum_list);
        sumCheckView = (TextView) findViewById(R.id.sum_bianzhi);
        sumRealView = (TextView) findViewById(R.id.sum_realnum);

    }


    /**
     * Implements View.OnClickListener but does nothing on click.
     */
    @Override
    public void onClick(View v) {

    }
}
