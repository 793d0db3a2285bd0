/*
 * Checks when a RefreshLayout that wraps an ExtendedListView asks its listener for the next page.
 * setUp builds the view tree in a Robolectric activity, installs a listener that counts loads and
 * moves pageOffset on by ten, fills a first page of ten rows and lays everything out at 480x200.
 * The tests move the list with setSelection, replay a slow upward finger drag and then read loads,
 * pageOffset, isLoading and the footer count. Every change to the rows or the selection is
 * followed by layout(), so the list's visible positions are current before the next drag.
 */
package com.obvoto.careasy.baselib.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * List paging as the list screens run it: a RefreshLayout holding an ExtendedListView, the screen
 * is the OnLoadListener, asks for the next page (offset += 10) in onLoadMore and ends it with
 * setLoading(false) when the page arrived.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RefreshLayoutPagingTest {

    private RefreshLayout refreshLayout;
    private ExtendedListView listView;
    private ArrayAdapter<String> adapter;
    /**
     * Backing list shared with the adapter; addPage appends to it and then notifies the adapter.
     */
    private final List<String> rows = new ArrayList<>();
    /**
     * Moves on by 10 per onLoadMore call, so it reads 10 after the first load and 20 after the
     * second.
     */
    private int pageOffset;
    /**
     * Counts onLoadMore calls; the tests use it to show that a drag asked for a page, or did not.
     */
    private int loads;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so it is ready to take a
        // content view.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        refreshLayout = new RefreshLayout(activity);
        listView = new ExtendedListView(activity);
        refreshLayout.addView(listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A 200-pixel-high window is shorter than ten rows, so the tests' selection 0 leaves the
        // last row off screen and no load follows.
        activity.setContentView(refreshLayout, new ViewGroup.LayoutParams(480, 200));
        // Plays the screen's role: it records the request but adds no rows itself, so the tests
        // decide when the page arrives.
        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoadMore() {
                loads++;
                pageOffset += 10;
            }
        });
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows);
        listView.setAdapter(adapter);
        // Starts with rows "row 0" to "row 9", then lays them out so the list has children before
        // any test runs.
        addPage();
        layout();
    }

    private void addPage() {
        // Numbering carries on from the current size, so a second call adds "row 10" to "row 19".
        int start = rows.size();
        for (int i = 0; i < 10; i++) {
            rows.add("row " + (start + i));
        }
        adapter.notifyDataSetChanged();
    }

    private void layout() {
        // The exact specs match the 480x200 window, so the measured size does not depend on the
        // activity's decor.
        refreshLayout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        refreshLayout.layout(0, 0, 480, 200);
        // Drains the main looper so that work posted by the layout pass runs before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void dragUp() {
        long t = SystemClock.uptimeMillis();
        // The drag starts near the bottom edge (y 180) and goes up to y 40, 140 pixels against the
        // list's end.
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 180, 0));
        // A slow drag: the finger stops before it lifts, so the list does not fling on.
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, 40, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 200, 40, 0));
        // Lifts at the resting point and idles so that any load callback the layout posts has run
        // before the assertions.
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, 200, 40, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void scrollToEnd() {
        // Selects the last index, 9 with one page and 19 with two, which puts the list's end in
        // view.
        listView.setSelection(adapter.getCount() - 1);
        layout();
    }

    @Test
    public void dragAtTheLastRowLoadsTheNextPageOnce() {
        scrollToEnd();
        dragUp();
        assertEquals(1, loads);
        assertEquals(10, pageOffset);
        // The layout stays in the loading state until the test ends it, and shows one footer view
        // for that time.
        assertTrue(refreshLayout.isLoading());
        assertEquals(1, listView.getFooterViewsCount());

        // A second drag while the page is on its way asks for nothing more.
        dragUp();
        assertEquals(1, loads);

        addPage();
        // The page is added before loading is switched off, the order a screen follows when its
        // data arrives; switching off removes the footer.
        refreshLayout.setLoading(false);
        assertEquals(0, listView.getFooterViewsCount());
        assertEquals(20, adapter.getCount());

        scrollToEnd();
        dragUp();
        assertEquals(2, loads);
        assertEquals(20, pageOffset);
    }

    @Test
    public void noLoadAwayFromTheEndOrDuringRefresh() {
        // At the top of the list the same drag must not count as reaching the end.
        listView.setSelection(0);
        layout();
        dragUp();
        assertEquals(0, loads);

        scrollToEnd();
        // An active refresh blocks loading even at the list's end, and isLoading stays false.
        refreshLayout.setRefreshing(true);
        dragUp();
        assertEquals(0, loads);
        assertFalse(refreshLayout.isLoading());
    }

    @Test
    public void extendedListViewTakesAllRowsInsideAScrollView() {
        // An UNSPECIFIED height is what a ScrollView passes down; the list is expected to measure
        // to the height of all its rows.
        listView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int tenRows = listView.getMeasuredHeight();
        addPage();
        listView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertTrue(tenRows > 0);
        // Twenty rows must measure more than one and a half times ten rows; for example, 480
        // pixels for ten means more than 720 for twenty.
        assertTrue(listView.getMeasuredHeight() > tenRows * 3 / 2);
    }
}
