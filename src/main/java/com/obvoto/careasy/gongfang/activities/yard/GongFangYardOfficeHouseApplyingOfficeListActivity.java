package com.obvoto.careasy.gongfang.activities.yard;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.gongfang.R;
import com.obvoto.careasy.gongfang.beans.UnitPersonMsgListBean;

import java.util.List;

/**
 * The office rooms of a courtyard with an application in progress: the same list as the removed
 * rooms, read as unit-person rows and shown under the OFFICEHOUSEAPPLYING status.
 */
public class GongFangYardOfficeHouseApplyingOfficeListActivity extends GongFangYardRemovedOfficeListActivity {

    @Override
    protected String status() {
        return "OFFICEHOUSEAPPLYING";
    }

    @Override
    protected int titleRes() {
        return R.string.gongfang_office_applying_office_list;
    }

    @Override
    protected TypeToken<? extends List<?>> rowType() {
        return new TypeToken<List<UnitPersonMsgListBean.DataBean>>() {
        };
    }
}
