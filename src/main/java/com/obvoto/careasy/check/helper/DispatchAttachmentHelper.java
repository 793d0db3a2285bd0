/*
 * Manages the dispatch-check attachment row. bindView finds the row and makes a click open the
 * attachment list. loadAttachments refills that same list from a data map, keeping only non-image
 * files and hiding the row when none remain. It then labels each kept item with a group name and
 * id based on its module. bindView must be called first, because loadAttachments uses the row it
 * stores.
 */
package com.obvoto.careasy.check.helper;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.RentAttachmentBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.check.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DispatchAttachmentHelper {
    private RelativeLayout             attachLayout;
    /**
     * One list instance lasts for the object's life. The click listener reads this field at click
     * time, so after a reload it passes the refreshed contents.
     */
    private List<RentAttachmentBean>   attachments       = new ArrayList<>();

    public void bindView(final Activity activity) {
        attachLayout = (RelativeLayout) activity.findViewById(R.id.rl_attach_dispatch_check);
        attachLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.getInstance().openRentAttachList(activity, attachments);
            }
        });
    }

    /**
     * Expects the attachmentList entry in data to be a JSON string. Any other non-null type makes
     * the cast throw ClassCastException.
     */
    public void loadAttachments(Map<String, Object> data, Context context) {
        // Clearing first means each call replaces the previous result rather than appending to it.
        attachments.clear();
        List<RentAttachmentBean> attach_string = JsonUtils.fromJson((String) data.get("attachmentList"), new TypeToken<List<RentAttachmentBean>>() {

        });

        // keep only attachments that are not images
        if (attach_string != null && attach_string.size() != 0) {
            for (int i = 0; i < attach_string.size(); i++) {
                RentAttachmentBean attachmentBean = attach_string.get(i);
                String key = attachmentBean.getUrl();
                // The suffix test ignores case, so "photo.JPG" is treated as an image.
                String lowerKey = key == null ? "" : key.toLowerCase(Locale.ROOT);
                // For example, report.pdf is kept, scan.Png is dropped, and an entry whose url is
                // null or empty is dropped as well.
                if (!JsonUtils.isEmpty(key) && (!lowerKey.endsWith("jpg") && !lowerKey.endsWith("png") && !lowerKey.endsWith("jpeg") && !lowerKey.endsWith("bmp") && !lowerKey.endsWith("gif")) ){
                    attachments.add(attachmentBean);
                }
            }
        }

        if (attachments == null || attachments.size() == 0) {
            // With no non-image attachments left, the row is hidden, so it cannot be clicked to
            // open an empty list.
            attachLayout.setVisibility(View.GONE);
        } else {
            attachLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < attachments.size(); i++) {
                RentAttachmentBean attachment = attachments.get(i);
                String attachUrl = attachment.getModule();
                if (!JsonUtils.isEmpty(attachUrl)) {
                    // The order of tests matters: a module containing both check_level and
                    // usecar_apply_base gets TWO. An empty or null module leaves the group name
                    // and id unset.
                    if (attachUrl.contains("check_level")) {
                        attachment.setTopName(context.getString(R.string.check_attach));
                        attachment.setTopId("TWO");
                    } else if (attachUrl.contains("usecar_apply_base")) {
                        attachment.setTopName(context.getString(R.string.apply_attach));
                        attachment.setTopId("ONE");
                    } else {
                        attachment.setTopName(context.getString(R.string.other_attach));
                        attachment.setTopId("THREE");
                    }
                }
            }
        }
    }

}
