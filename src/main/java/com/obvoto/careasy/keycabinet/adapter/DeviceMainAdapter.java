/*
 * Binds one device per row, showing its serial number or a dash when it is null, in a
 * single-layout quick adapter.
 */
package com.obvoto.careasy.keycabinet.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.keycabinet.R;
import com.obvoto.careasy.keycabinet.bean.DeviceBean;

public class DeviceMainAdapter extends BaseQuickAdapter<DeviceBean, BaseViewHolder> {

    public DeviceMainAdapter() {
        super(R.layout.keycabinet_main_device_listitem);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceBean data) {
        bindDevice(helper, data);
    }

    protected void bindDevice(BaseViewHolder holder, DeviceBean data) {
        holder.setText(R.id.mTitleNameTv, StringDisplayUtil.nullToDash(data.getDeviceSn()));
    }
}
