/*
 * Wires a layout row so that tapping it fetches the attachment list of an application and opens
 * the list screen. bindLayout looks the row up in the activity, setOnAttachClick attaches a
 * listener that captures the ids, and the listener runs loadAttachments, which sends an
 * HttpRequestTask to repairFileListUrl. The callback reads the model's fileDTOS JSON into
 * WeiBaoFuJianBean objects and either shows a no-attachment toast or starts
 * WeiBaoAttachListActivity.
 */
package com.obvoto.careasy.weibao.fee;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.R;
import com.obvoto.careasy.weibao.activity.WeiBaoAttachListActivity;
import com.obvoto.careasy.weibao.bean.WeiBaoFuJianBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttachmentView {
    private RelativeLayout rl_attach;

    /**
     * Must run before setOnAttachClick, because that method calls setOnClickListener on the row
     * this field holds.
     */
    public  void bindLayout(Activity activity) {
        rl_attach = (RelativeLayout) activity.findViewById(R.id.rl_attach);
    }

    /**
     * The ids are captured when the listener is set, so each tap repeats the request with those
     * same values.
     */
    public  void setOnAttachClick(final Context context, final String applyId,final String applyOrderId) {

        rl_attach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadAttachments(context, applyId,applyOrderId);
            }
        });
    }

    private void loadAttachments(final Context context, String applyId,String applyOrderId) {
        HttpRequestTask task = new HttpRequestTask(context, null);
        Map<String, String> param = new HashMap<>();
        // applyOrderId is sent only when non-empty, while applyId is always put, even when it is
        // null.
        if(!JsonUtils.isEmpty(applyOrderId)){
            param.put("applyOrderId",applyOrderId);
        }
        param.put("applyId", applyId);
        param.put("isNeedInterceptUrl", "YES");
        task.setLoadingMode(0);
        task.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> data) {
                // A missing result, model or fileDTOS ends in an exception that is only printed,
                // so the user then sees no toast and no new screen.
                try {
                    String result = (String) data.get("result");
                    String message = (String) data.get("message");
                    // On failure the server message is shown and parsing stops; the success check
                    // is a plain string comparison.
                    if (!result.equals("success")) {
                        CommonUtils.showToast(context, message);
                        return;
                    }
                    String modelStr = (String) data.get("model");
                    Map<String, Object> modelMap = JsonUtils.jsonToMap(modelStr);
                    String fileDTOS = (String) modelMap.get("fileDTOS");

                    @SuppressWarnings("unchecked")
                    List<WeiBaoFuJianBean> fuJianBeanList = JsonUtils.fromJson(fileDTOS, new TypeToken<List<WeiBaoFuJianBean>>() {
                    });
                    // A null or empty parsed list gets the no-attachment toast instead of opening
                    // a screen with nothing to show.
                    if (fuJianBeanList == null || fuJianBeanList.size() == 0) {
                        CommonUtils.showToast(context, context.getString(R.string.nodatanowattach));
                    } else {
                        WeiBaoAttachListActivity.start(context, fuJianBeanList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        task.execute(ApiUrls.repairFileListUrl, param);
    }
}
