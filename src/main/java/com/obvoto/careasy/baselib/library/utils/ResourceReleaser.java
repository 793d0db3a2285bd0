package com.obvoto.careasy.baselib.library.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The loading indicator of a screen, written from its callers (the refuelling task steps): acquire
 * shows it while a route is planned or a step is sent, release takes it away; one per screen.
 */
public class ResourceReleaser {

    private static final Map<Context, ResourceReleaser> INSTANCES = new WeakHashMap<>();

    private final WeakReference<Context> context;
    private Dialog dialog;

    private ResourceReleaser(Context context) {
        this.context = new WeakReference<>(context);
    }

    public static synchronized ResourceReleaser getInstance(Context context) {
        ResourceReleaser releaser = INSTANCES.get(context);
        if (releaser == null) {
            releaser = new ResourceReleaser(context);
            INSTANCES.put(context, releaser);
        }
        return releaser;
    }

    public void acquire() {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        Context context = this.context.get();
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog = new Dialog(context);
            dialog.setContentView(new ProgressBar(context));
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    public void release() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
