/*
 * Wires the workplate fragment's three tiles. The constructor finds each view by id, stores it
 * both in the fragment's field and in a private field here, and routes its clicks to the
 * fragment's onClick. unbind undoes all of it and may run only once per binding.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.maintab.mainschdulebus.schdule;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvoto.careasy.R;

public class NewMainMyHuBeiFragmentForSchdule_ViewBinding implements Unbinder {
    private NewMainMyHuBeiFragmentForSchdule target;

    private View llMonitorView;
    private View llWarningView;
    private View llManagerView;

    public NewMainMyHuBeiFragmentForSchdule_ViewBinding(final NewMainMyHuBeiFragmentForSchdule target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from the layout, and the description string
        // goes into that error. castView likewise fails if the view is not a LinearLayout.
        view = Utils.findRequiredView(source, R.id.ll_monitor, "field 'llMonitor' and method 'onClick'");
        target.llMonitor = Utils.castView(view, R.id.ll_monitor, "field 'llMonitor'", LinearLayout.class);
        llMonitorView = view;
        // ButterKnife's DebouncingOnClickListener drops a click that follows another too quickly,
        // so a double tap does not start two requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_warning, "field 'llWarning' and method 'onClick'");
        target.llWarning = Utils.castView(view, R.id.ll_warning, "field 'llWarning'", LinearLayout.class);
        llWarningView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_manager, "field 'llManager' and method 'onClick'");
        target.llManager = Utils.castView(view, R.id.ll_manager, "field 'llManager'", LinearLayout.class);
        llManagerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        NewMainMyHuBeiFragmentForSchdule target = this.target;
        // A second unbind throws, because the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llMonitor = null;
        target.llWarning = null;
        target.llManager = null;

        // Clearing the listeners releases the anonymous listeners, which hold the fragment through
        // target.
        llMonitorView.setOnClickListener(null);
        llMonitorView = null;
        llWarningView.setOnClickListener(null);
        llWarningView = null;
        llManagerView.setOnClickListener(null);
        llManagerView = null;
    }
}
