package com.obvoto.careasy.weibao.fee;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import com.obvoto.careasy.weibao.R;

/**
 * The files added when the repair was accepted, shown in the acceptance detail's
 * R.id.ll_accept_files (the log itself is shown by {@link ApplyFilePresenter}).
 */
public class AcceptFilePresenter {
    private LinearLayout container;

    public void init(Activity activity) {
        container = (LinearLayout) activity.findViewById(R.id.ll_accept_files);
    }

    public void loadFiles(Context context, String logList, String acceptFiles) {
        container.removeAllViews();
        ApplyFilePresenter.addFiles(context, container, acceptFiles);
    }
}
