/*
 * Shows or hides three approval fields on an activity screen: the ensure-scope value, the driver
 * choice, and the associate person's name, phone and address. Two bindings exist: bindViews looks
 * up the ids as LinearLayouts for showInfo, and bindGroupViews looks up the same ids as constraint
 * Groups for showGroupInfo. Each show method reads string values from the map and sets visibility
 * and text on the views that its matching bind call stored. That bind call must run first, or the
 * fields are still null.
 */
package com.obvoto.careasy.baselib.library.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;

import java.util.Map;

/**
 * @Description 审批字段展示通用绑定
 */
public class ApprovalInfoViews {

    private LinearLayout ensureScopeLayout;
    private TextView ensureScopeText;
    private LinearLayout peibeiDriverLayout;
    private TextView peibeiDriverText;
    private LinearLayout associateLayout;
    private TextView associatePeopleText;
    private TextView associatePhoneText;
    private TextView associateAddressText;

    /**
     * These are the Group counterparts, filled by bindGroupViews from the same ids and used only
     * by showGroupInfo; a Group switches the visibility of the constraint views it references.
     */
    private Group ensureScopeGroup;
    private TextView ensureScopeGroupText;
    private Group peibeiDriverGroup;
    private TextView peibeiDriverGroupText;
    private Group associateGroup;
    private TextView associatePeopleGroupText;
    private TextView associatePhoneGroupText;
    private TextView associateAddressGroupText;

    /**
     * Caches the view lookups; the activity layout must declare these ids as LinearLayouts and
     * TextViews, since the results are assigned to those types.
     */
    public void bindViews(Activity activity) {
        ensureScopeLayout = activity.findViewById(R.id.ll_ensurescope);
        ensureScopeText = activity.findViewById(R.id.tv_ensure_scope);
        peibeiDriverLayout = activity.findViewById(R.id.ll_peibeidriver);
        peibeiDriverText = activity.findViewById(R.id.tv_peibeidriver);
        associateLayout = activity.findViewById(R.id.ll_associate);
        associatePeopleText = activity.findViewById(R.id.tv_associate_people);
        associatePhoneText = activity.findViewById(R.id.tv_associate_phone);
        associateAddressText = activity.findViewById(R.id.tv_associate_address);
    }

    /**
     * Looks up the same ids as bindViews but assigns the containers to Group, so it suits layouts
     * where those ids are ConstraintLayout groups; a layout that declares them as LinearLayouts
     * fails the cast here.
     */
    public void bindGroupViews(Activity activity) {
        ensureScopeGroup = activity.findViewById(R.id.ll_ensurescope);
        ensureScopeGroupText = activity.findViewById(R.id.tv_ensure_scope);
        peibeiDriverGroup = activity.findViewById(R.id.ll_peibeidriver);
        peibeiDriverGroupText = activity.findViewById(R.id.tv_peibeidriver);
        associateGroup = activity.findViewById(R.id.ll_associate);
        associatePeopleGroupText = activity.findViewById(R.id.tv_associate_people);
        associatePhoneGroupText = activity.findViewById(R.id.tv_associate_phone);
        associateAddressGroupText = activity.findViewById(R.id.tv_associate_address);
    }

    /**
     * Each value is cast to String, so a non-string map value throws ClassCastException.
     * useCamelCaseNeedDriver picks the key that holds the driver flag: needDriver when true,
     * isNeedDriver when false.
     */
    public void showInfo(Map<String, Object> info, Context context, boolean useCamelCaseNeedDriver, boolean showWhenAllEmpty) {
        String isNeedDriverStr = useCamelCaseNeedDriver ? (String) info.get("needDriver") : (String) info.get("isNeedDriver");
        String associatePeopleStr = (String) info.get("associatePeople");
        String associatePhoneStr = (String) info.get("associatePhone");
        String associateAddressStr = (String) info.get("associateAddress");
        String scopeProtection = (String) info.get("ensureScope");

        // The scope row appears only when showWhenAllEmpty is true and the value is OUTSIDE or
        // INSIDE; any other value, or a false flag, hides it.
        if (showWhenAllEmpty && JsonUtils.isEqual(scopeProtection, "OUTSIDE")) {
            ensureScopeLayout.setVisibility(View.VISIBLE);
            ensureScopeText.setText(context.getString(R.string.scope_protection_wai));
        } else if (showWhenAllEmpty && JsonUtils.isEqual(scopeProtection, "INSIDE")) {
            ensureScopeLayout.setVisibility(View.VISIBLE);
            ensureScopeText.setText(context.getString(R.string.scope_protection_nei));
        } else {
            ensureScopeLayout.setVisibility(View.GONE);
        }

        // YES shows the driver row with the yes text and hides the associate row. NO shows both
        // rows only when people, phone and address are all non-empty, and hides both if any one is
        // empty. Any other value, including a missing one, hides both. For example, isNeedDriver
        // NO with an empty phone hides everything, even though the name and address exist.
        if (!JsonUtils.isEmpty(isNeedDriverStr) && TextUtils.equals(isNeedDriverStr, "YES")) {
            peibeiDriverLayout.setVisibility(View.VISIBLE);
            associateLayout.setVisibility(View.GONE);
            peibeiDriverText.setText(context.getString(R.string.shi));
        } else if (!JsonUtils.isEmpty(isNeedDriverStr) && TextUtils.equals(isNeedDriverStr, "NO")) {
            if (!JsonUtils.isEmpty(associatePeopleStr) && !JsonUtils.isEmpty(associatePhoneStr) && !JsonUtils.isEmpty(associateAddressStr)) {
                peibeiDriverLayout.setVisibility(View.VISIBLE);
                associateLayout.setVisibility(View.VISIBLE);
                peibeiDriverText.setText(context.getString(R.string.fou));
                associatePeopleText.setText(StringDisplayUtil.nullToEmpty(associatePeopleStr));
                associatePhoneText.setText(StringDisplayUtil.nullToEmpty(associatePhoneStr));
                associateAddressText.setText(StringDisplayUtil.nullToEmpty(associateAddressStr));
            } else {
                peibeiDriverLayout.setVisibility(View.GONE);
                associateLayout.setVisibility(View.GONE);
            }
        } else {
            peibeiDriverLayout.setVisibility(View.GONE);
            associateLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the same decision rules as showInfo, applied to the Group fields, but always reads the
     * driver flag from the isNeedDriver key.
     */
    public void showGroupInfo(Map<String, Object> info, Context context, boolean showWhenAllEmpty) {
        String isNeedDriver = (String) info.get("isNeedDriver");
        String associatePeopleStr = (String) info.get("associatePeople");
        String associatePhoneStr = (String) info.get("associatePhone");
        String associateAddressStr = (String) info.get("associateAddress");
        String scopeProtection = (String) info.get("ensureScope");

        if (showWhenAllEmpty && JsonUtils.isEqual(scopeProtection, "OUTSIDE")) {
            ensureScopeGroup.setVisibility(View.VISIBLE);
            ensureScopeGroupText.setText(context.getString(R.string.scope_protection_wai));
        } else if (showWhenAllEmpty && JsonUtils.isEqual(scopeProtection, "INSIDE")) {
            ensureScopeGroup.setVisibility(View.VISIBLE);
            ensureScopeGroupText.setText(context.getString(R.string.scope_protection_nei));
        } else {
            ensureScopeGroup.setVisibility(View.GONE);
        }

        if (!JsonUtils.isEmpty(isNeedDriver) && TextUtils.equals(isNeedDriver, "YES")) {
            peibeiDriverGroup.setVisibility(View.VISIBLE);
            associateGroup.setVisibility(View.GONE);
            peibeiDriverGroupText.setText(context.getString(R.string.shi));
        } else if (!JsonUtils.isEmpty(isNeedDriver) && TextUtils.equals(isNeedDriver, "NO")) {
            if (!JsonUtils.isEmpty(associatePeopleStr) && !JsonUtils.isEmpty(associatePhoneStr) && !JsonUtils.isEmpty(associateAddressStr)) {
                peibeiDriverGroup.setVisibility(View.VISIBLE);
                associateGroup.setVisibility(View.VISIBLE);
                peibeiDriverGroupText.setText(context.getString(R.string.fou));
                associatePeopleGroupText.setText(StringDisplayUtil.nullToEmpty(associatePeopleStr));
                associatePhoneGroupText.setText(StringDisplayUtil.nullToEmpty(associatePhoneStr));
                associateAddressGroupText.setText(StringDisplayUtil.nullToEmpty(associateAddressStr));
            } else {
                peibeiDriverGroup.setVisibility(View.GONE);
                associateGroup.setVisibility(View.GONE);
            }
        } else {
            peibeiDriverGroup.setVisibility(View.GONE);
            associateGroup.setVisibility(View.GONE);
        }
    }
}
