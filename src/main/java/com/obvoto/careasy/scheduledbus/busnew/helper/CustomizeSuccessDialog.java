/*
 * Shows a queue of customization-success dialogs one at a time, each filled from one
 * LineSiteCustomizeBean. Closing a dialog with the delete icon dismisses it and posts a
 * confirmation with that bean's id and the authId given at construction. It then advances the
 * shared currentIndex and opens the next dialog until the list runs out. The view-shifts button
 * opens the shift list for the bean's line and leaves the dialog open.
 */
package com.obvoto.careasy.scheduledbus.busnew.helper;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.KeywordHighlighter;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.R;
import com.obvoto.careasy.scheduledbus.busnew.activity.NewBusLineShiftsListActivity;
import com.obvoto.careasy.scheduledbus.busnew.bean.LineSiteCustomizeBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomizeSuccessDialog {
    private Context context;
    private List<LineSiteCustomizeBean> customizeList;
    /**
     * Position of the bean whose dialog is on screen. The close handler advances it, and only
     * showCustomizations resets it to zero.
     */
    private int currentIndex = 0;
    private String authId;

    public CustomizeSuccessDialog(Context context, String authId){
        this.context = context;
        this.authId = authId;
    }

    /**
     * The list must be non-null and non-empty, because get(0) runs at once and an empty list
     * throws IndexOutOfBoundsException. Calling this again restarts the queue from the first entry
     * of the new list.
     */
    public void showCustomizations(List<LineSiteCustomizeBean> customizeList){
        this.customizeList = customizeList;
        currentIndex = 0;
        showSuccessDialog(this.customizeList.get(currentIndex));
    }

    /**
     * 订制成功的自定义弹窗
     */
    private void showSuccessDialog(final LineSiteCustomizeBean customizeBean){

        View mActionSheetDialogView = View.inflate(context,
                R.layout.car_easy_bus_line_station_customization_success_info, null);
        final Dialog actionSheetDialog = CommonUtils.showDialog(context,
                mActionSheetDialogView, 1.0f, 0.5f);
        TextView stationName = (TextView) mActionSheetDialogView.findViewById(R.id.bus_station_name_tv);
        TextView shiftName = (TextView) mActionSheetDialogView.findViewById(R.id.bus_shift_name_tv);
        TextView openTime = (TextView) mActionSheetDialogView.findViewById(R.id.open_time_tv);
        TextView submitdialog = (TextView) mActionSheetDialogView.findViewById(R.id.subimtdialog);
        ImageView ivDelete = (ImageView) mActionSheetDialogView.findViewById(R.id.iv_delete);
        // Opens the shift list for this bean's name and line base id; the dialog stays open, so
        // the queue does not advance.
        submitdialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //查看班次
                NewBusLineShiftsListActivity.launchFromIdAndName(context, customizeBean.getName(), customizeBean.getLineBaseId());
            }
        });
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before opening the next dialog keeps one dialog from this queue open
                // at a time. With three beans, closes move the index 0→1→2→3, and at 3 the size
                // check ends the chain.
                actionSheetDialog.dismiss();
                //提交更改站点
                submitCustomize(customizeBean.getLineSiteCustomizeId(), authId);
                currentIndex++;
                if(currentIndex < customizeList.size()){
                    showSuccessDialog(customizeList.get(currentIndex));
                }

            }
        });



        // nullToDash turns a null site name into a dash. The same text is passed as the keyword,
        // so the site name inside the formatted sentence is coloured with R.color.C1.
        String lineSiteNameText = StringDisplayUtil.nullToDash(customizeBean.getCustomizeSiteName());
        CharSequence charSequence = KeywordHighlighter.highlight(context.getString(R.string.shift_congratulation_one, lineSiteNameText), lineSiteNameText, context.getResources().getColor(R.color.C1));
        stationName.setText(charSequence);


        String shiftNameText = StringDisplayUtil.nullToDash(customizeBean.getName());
        shiftName.setText(context.getString(R.string.shift_congratulation_two, shiftNameText));

        String openTimeText = StringDisplayUtil.nullToDash(customizeBean.getOpenDate());
        openTime.setText(context.getString(R.string.shift_congratulation_three, openTimeText));
    }


    /**
     * 提交站点订制成功确认
     */
    private void submitCustomize(String cutomizeId, String authId){
        // The callback body is empty, so the response has no effect, and the queue advances
        // whether or not the request succeeds.
        Map<String, String> params = new HashMap<>();

        params.put("authId", authId);
        params.put("lineSiteCustomizeId", cutomizeId);

        HttpRequestTask2 httpRequestTask = new HttpRequestTask2(context, null);
        httpRequestTask.setRequestType(2);
        httpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> resultMap, Map<String, String> urlHead) {

            }
        });
        httpRequestTask.execute(ApiUrls.readLineSiteCustomizeUrl, params);
    }



}
