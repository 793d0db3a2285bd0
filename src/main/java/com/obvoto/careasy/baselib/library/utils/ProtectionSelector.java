/*
 * Drives a two-choice protection scope, inside or outside the car, in one of two modes. The
 * editable mode binds two radio-style icons whose clicks flip insideSelected and swap their
 * drawables. The read-only mode shows a stored scope as text. Each init method fills only its own
 * set of views, so the matching init must run before setProtectionVisible, setInsideSelected or
 * bindEnsureScope, or those calls hit null views. Whichever init runs last sets the context used
 * for toasts and strings.
 */
package com.obvoto.careasy.baselib.library.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;

import java.util.Map;

/**
 * 保护范围选择器
 * 
 * 功能：
 * 1. 显示保护范围选项（车内/车外）
 * 2. 支持只读显示模式
 * 3. 提供保护范围状态管理
 */
public class ProtectionSelector implements View.OnClickListener {

    private Context context;
    
    // 保护范围选择布局
    private LinearLayout protectionLayout;
    /**
     * Only one of these two icons shows the selected drawable at a time, and insideSelected tells
     * which one.
     */
    private ImageView insideIcon, outsideIcon;
    private TextView scopeText;
    
    // 只读显示模式
    private LinearLayout scopeLayout;
    
    /**
     * Starts false, but the icons are not drawn to match until a click or setInsideSelected.
     */
    private boolean insideSelected = false;

    public ProtectionSelector() {
    }

    /**
     * 初始化只读显示模式的View
     */
    public void initScopeViews(Activity activity) {
        this.context = activity;
        
        // These views are the only ones bindEnsureScope uses.
        scopeLayout = (LinearLayout)activity.findViewById(R.id.ll_ensurescope);
        scopeText = (TextView)activity.findViewById(R.id.tv_ensure_scope);
    }
    
    /**
     * 初始化Protection相关的View
     */
    public void initProtectionViews(Activity activity) {
        this.context = activity;
        
        protectionLayout = (LinearLayout)activity.findViewById(R.id.ll_protection);
        insideIcon = (ImageView)activity.findViewById(R.id.iv_nei);
        outsideIcon = (ImageView)activity.findViewById(R.id.iv_wai);

        // Both icons route to onClick below, which tells them apart by view id.
        insideIcon.setOnClickListener(this);
        outsideIcon.setOnClickListener(this);
    }
    
    /**
     * 从View初始化Protection相关的View
     */
    public void initProtectionViewsFromView(android.view.View view, Context context) {
        // This variant uses a given context instead of the activity, for layouts that are inflated
        // separately.
        this.context = context;
        
        protectionLayout = (LinearLayout)view.findViewById(R.id.ll_protection);
        insideIcon = (ImageView)view.findViewById(R.id.iv_nei);
        outsideIcon = (ImageView)view.findViewById(R.id.iv_wai);

        insideIcon.setOnClickListener(this);
        outsideIcon.setOnClickListener(this);
    }
    
    /**
     * 设置Protection布局的可见性
     */
    public void setProtectionVisible(boolean visible) {
        if (visible) {
            protectionLayout.setVisibility(View.VISIBLE);
        } else {
            protectionLayout.setVisibility(View.GONE);
        }
    }
    
    /**
     * 绑定保护范围数据（只读模式）
     */
    public void bindEnsureScope(Map<String, Object> ensureInfo, boolean visible) {
        if (visible) {
            // The layout is shown first. A null ensureInfo leaves it visible with the previous
            // text unchanged.
            scopeLayout.setVisibility(View.VISIBLE);
            if (ensureInfo != null) {
                String ensureScope = (String) ensureInfo.get("ensureScope");
                // Only the exact values "OUTSIDE" and "INSIDE" are shown; any other value, or a
                // missing one, hides the row.
                if (!JsonUtils.isEmpty(ensureScope) && TextUtils.equals(ensureScope, "OUTSIDE")) {
                    scopeLayout.setVisibility(View.VISIBLE);
                    scopeText.setText(context.getString(R.string.scope_protection_wai));
                } else if (!JsonUtils.isEmpty(ensureScope) && TextUtils.equals(ensureScope, "INSIDE")) {
                    scopeLayout.setVisibility(View.VISIBLE);
                    scopeText.setText(context.getString(R.string.scope_protection_nei));
                } else {
                    scopeLayout.setVisibility(View.GONE);
                }
            }
        } else {
            scopeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks are told apart by id, so a view with another id does nothing.
        int viewId = view.getId();
        if (viewId == R.id.iv_nei) {
            // 车内保护选择
            CommonUtils.showToast(context, context.getString(R.string.please_upload_image));
            insideSelected = true;
            insideIcon.setImageResource(R.drawable.car_easy_list_icon_radio_selected);
            outsideIcon.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
        } else if (viewId == R.id.iv_wai) {
            // 车外保护选择
            insideSelected = false;
            outsideIcon.setImageResource(R.drawable.car_easy_list_icon_radio_selected);
            insideIcon.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
        }
    }
    
    /**
     * 获取是否选择了车内保护
     */
    public boolean isInsideSelected() {
        // Reflects the last click or setInsideSelected call; false if neither has happened.
        return insideSelected;
    }

    /**
     * 设置保护范围状态
     */
    public void setInsideSelected(boolean insideSelected) {
        // Same icon swap as onClick but with no toast, so restoring saved state does not prompt
        // the user.
        if (insideSelected) {
            this.insideSelected = true;
            insideIcon.setImageResource(R.drawable.car_easy_list_icon_radio_selected);
            outsideIcon.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
        } else {
            this.insideSelected = false;
            outsideIcon.setImageResource(R.drawable.car_easy_list_icon_radio_selected);
            insideIcon.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
        }
    }
}
