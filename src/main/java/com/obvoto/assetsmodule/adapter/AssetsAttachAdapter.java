/*
 * Binds a list of equipment attachment beans to rows that show each attachment's name, and opens
 * the attachment's URL with its name in TBSActivity when the row's detail area is tapped. The
 * constructor keeps the caller's list by reference, so getCount and getView always read that same
 * list.
 */
package com.obvoto.assetsmodule.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.assetsmodule.bean.AssetsEquipmentDetailBeans;
import com.obvoto.careasy.baselib.base.useinstruction.TBSActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;

import java.util.List;

/**
 * 设备附件列表，点击条目打开附件
 * */
public class AssetsAttachAdapter extends BaseAdapter {

    private Context context;
    private List<AssetsEquipmentDetailBeans.EquipFileListBean> files;
    public AssetsAttachAdapter(Context context, List<AssetsEquipmentDetailBeans.EquipFileListBean> files) {
        this.context = context;
        this.files = files;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list view draws nothing instead of reading the
        // list.
        return files == null ? 0 : files.size();
    }

    @Override
    public Object getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final AssetsEquipmentDetailBeans.EquipFileListBean obj = files.get(position);
        // Each call inflates a fresh row with no parent and ignores convertView, so nothing set on
        // an earlier row can carry over to this one.
        View view = View.inflate(context, R.layout.assets_attach_item,null);
        LinearLayout llDetail = (LinearLayout) view.findViewById(R.id.ll_detail);
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        tvName.setText(StringDisplayUtil.nullToEmpty(obj.getName()));
        // The URL is captured per row and checked only when the row is tapped; an empty URL makes
        // the tap do nothing.
        final String url = obj.getUrl();
        llDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (JsonUtils.isEmpty(url)) {
                    return;
                }
                TBSActivity.start(context, url, obj.getName());
            }
        });
        return view;
    }
}
