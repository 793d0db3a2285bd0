package com.obvoto.careasy.baselib.view;

import android.view.View;
import android.widget.ImageView;

import com.obvoto.careasy.R;

/**
 * The sort bar over a task list: "apply time" and "use time" headers that cycle ascending,
 * none, descending on each tap and hand the two sort values to the list. One sort is active at
 * a time; taps are ignored while the list is still loading the previous order.
 */
public class LoadMoreHelper implements View.OnClickListener {

    public interface LoadMoreCallback {
        /** Values are "ASC", "DESC" or "" (no sort). */
        void onSortChanged(String dateCreatedSort, String startTimeSort);
    }

    private static final String[] ORDER = {"ASC", "", "DESC"};

    private final ImageView applyTimeImage;
    private final ImageView useTimeImage;
    private LoadMoreCallback callback;
    private String dateCreatedSort = "";
    private String startTimeSort;
    private boolean loading;

    /** @param useTimeDesc the list starts sorted by use time, latest first */
    public LoadMoreHelper(View root, boolean useTimeDesc) {
        startTimeSort = useTimeDesc ? "DESC" : "";
        View applyTime = root.findViewById(R.id.rank_apply_time_ll);
        View useTime = root.findViewById(R.id.rank_use_time_ll);
        applyTimeImage = root.findViewById(R.id.rank_apply_time_image);
        useTimeImage = root.findViewById(R.id.rank_use_time_image);
        if (applyTime != null) {
            applyTime.setOnClickListener(this);
        }
        if (useTime != null) {
            useTime.setOnClickListener(this);
        }
        updateIcons();
    }

    public void setCallback(LoadMoreCallback callback) {
        this.callback = callback;
    }

    public void setLoadMoreCallback(LoadMoreCallback callback) {
        setCallback(callback);
    }

    /** The list has its answer: taps are taken again. */
    public void onLoadFinished() {
        loading = false;
    }

    public void reset() {
        onLoadFinished();
    }

    @Override
    public void onClick(View v) {
        if (loading || callback == null) {
            return;
        }
        if (v.getId() == R.id.rank_apply_time_ll) {
            dateCreatedSort = next(dateCreatedSort);
            startTimeSort = "";
        } else {
            startTimeSort = next(startTimeSort);
            dateCreatedSort = "";
        }
        updateIcons();
        loading = true;
        callback.onSortChanged(dateCreatedSort, startTimeSort);
    }

    private static String next(String sort) {
        for (int i = 0; i < ORDER.length; i++) {
            if (ORDER[i].equals(sort)) {
                return ORDER[(i + 1) % ORDER.length];
            }
        }
        return ORDER[0];
    }

    private void updateIcons() {
        setIcon(applyTimeImage, dateCreatedSort);
        setIcon(useTimeImage, startTimeSort);
    }

    private static void setIcon(ImageView image, String sort) {
        if (image == null) {
            return;
        }
        image.setImageResource("ASC".equals(sort) ? R.drawable.car_easy_sx_conbo_icon_up
                : "DESC".equals(sort) ? R.drawable.car_easy_sx_conbo_icon_down
                : R.drawable.car_easy_sx_conbo_icon_normal);
    }
}
