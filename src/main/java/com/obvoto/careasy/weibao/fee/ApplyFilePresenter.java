/*
 * Renders a repair application's log and attachments into one LinearLayout. init finds the
 * container and must run before showFiles or loadFiles, which clear it and rebuild it from JSON
 * strings. Log entries become text rows first. Four file lists follow in a fixed order, each shown
 * as name rows and a preview grid through the shared static addFiles, which AcceptFilePresenter
 * also calls.
 */
package com.obvoto.careasy.weibao.fee;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.adapter.ImagePreviewAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ImageDetailBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.weibao.R;
import com.obvoto.careasy.weibao.bean.WeiBaoFuJianBean;
import com.obvoto.careasy.weibao.bean.WeiBaoHistoryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The operation log of a repair application and the files added at its check and sign steps,
 * shown in the detail screen's R.id.ll_apply_files (JSON lists from the detail answer).
 */
public class ApplyFilePresenter {
    private LinearLayout container;

    public void init(Activity activity) {
        container = (LinearLayout) activity.findViewById(R.id.ll_apply_files);
    }

    public void showFiles(Context context, String logList, String checkFiles, String checkDocs, String signFiles, String signDocs) {
        // Clearing first keeps repeated calls from stacking duplicate rows.
        container.removeAllViews();
        List<WeiBaoHistoryBean> logs = JsonUtils.fromJson(logList, new TypeToken<List<WeiBaoHistoryBean>>() {
        });
        // A null parse result skips the log rows, but the file lists are still added.
        if (logs != null) {
            for (WeiBaoHistoryBean log : logs) {
                // A null author yields the date, four spaces, then the content, since each part
                // turns empty but both separators stay.
                addText(context, container, StringDisplayUtil.nullToEmpty(log.getDateCreated()) + "  "
                        + StringDisplayUtil.nullToEmpty(log.getAddRealName()) + "  " + StringDisplayUtil.nullToEmpty(log.getContent()));
            }
        }
        // The order is check files, check docs, sign files, then sign docs, and each list gets its
        // own grid.
        addFiles(context, container, checkFiles);
        addFiles(context, container, checkDocs);
        addFiles(context, container, signFiles);
        addFiles(context, container, signDocs);
    }

    public void loadFiles(Context context, String logList, String checkFiles, String checkDocs, String signFiles, String signDocs) {
        showFiles(context, logList, checkFiles, checkDocs, signFiles, signDocs);
    }

    /** The files of one JSON list: their names, then their pictures in a grid (tap to enlarge). */
    static void addFiles(Context context, LinearLayout container, String fileList) {
        List<WeiBaoFuJianBean> files = JsonUtils.fromJson(fileList, new TypeToken<List<WeiBaoFuJianBean>>() {
        });
        // A null or empty list adds nothing and leaves the container's visibility as it was.
        if (files == null || files.isEmpty()) {
            return;
        }
        // Names are added inside the loop while urls are only collected, so all of a list's name
        // rows come before its grid.
        List<ImageDetailBean> images = new ArrayList<>();
        for (WeiBaoFuJianBean file : files) {
            addText(context, container, StringDisplayUtil.nullToEmpty(file.getFileName()));
            ImageDetailBean image = new ImageDetailBean();
            image.setImgUrl(file.getUrl());
            images.add(image);
        }
        NoScrollGridView grid = new NoScrollGridView(context);
        // With four columns, three files fill one row and five wrap onto a second row.
        grid.setNumColumns(4);
        grid.setAdapter(new ImagePreviewAdapter(context, images, true));
        container.addView(grid);
        // The container becomes visible only when something is added; this code never hides it.
        container.setVisibility(View.VISIBLE);
    }

    private static void addText(Context context, LinearLayout container, String text) {
        TextView row = new TextView(context);
        row.setText(text);
        container.addView(row);
        container.setVisibility(View.VISIBLE);
    }
}
