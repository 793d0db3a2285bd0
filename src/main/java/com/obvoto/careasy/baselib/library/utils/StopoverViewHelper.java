/*
 * Checks a trip's pick-up place, stopovers and drop-off place, and rejects a route when two
 * neighbouring places are equal. A failure is reported by a toast and a brief focus on a bound
 * view. The bind methods store views looked up by id from a View or an Activity. The show methods
 * use whichever views are bound and skip the focus step for any that are not. Callers run a check
 * and, when it returns false, call one of the show methods; nothing is kept between calls.
 */
package com.obvoto.careasy.baselib.library.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.StopoverBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;

import java.util.List;

/**
 * 说明：1、申请用车界面 经停地绑定
 */

public class StopoverViewHelper {

//    上车地 图标
    private ImageView upIcon;
//    下车地 textview
    private TextView downText;
    //    上车地 textview
    private TextView upText;


    public void bindUpIcon(View t) {
        upIcon = (ImageView) t.findViewById(R.id.iv_up_icon);
    }

    public void bindDownText(View view) {
        downText = (TextView) view.findViewById(
                R.id.tv_down);
    }

    public void bindUpText(View view) {
        upText = (TextView) view.findViewById(
                R.id.tv_up);
    }

    public void bindUpIconToActivity(Activity act){
        upIcon = (ImageView) act.findViewById(R.id.iv_up_icon);
    }

    /**
     * 检查上车地、经停地、下车地相邻地点是否不同
     */
    public boolean isRouteValid(String up,String down,List<StopoverBean> stopoverBeanList,boolean useTextView) {

        // An empty end returns true, so checking waits until both ends are filled. Each stopover's
        // text is trimmed and taken from its TextView or EditText, as useTextView picks. The route
        // fails when: up equals down with no stopovers; up equals the first stopover; the last
        // stopover equals down; or two adjacent stopovers are equal. For example, up A, stops [B,
        // B], down C fails on the B pair. Up A, stops [B], down A passes, because only neighbours
        // are compared.
        if(JsonUtils.isEmpty(up)||JsonUtils.isEmpty(down)){
            return true;
        }

        if(up.equals(down)&&(stopoverBeanList == null || stopoverBeanList.size() == 0)){
            return false;
        }

        if(stopoverBeanList == null || stopoverBeanList.size() == 0){
            return true;
        }

        int stopoverSize = stopoverBeanList.size();
        // 下标在循环体内递增
        for (int i = 0; i < stopoverSize ; ) {
            String current = "";
            if(useTextView){
                current = stopoverBeanList.get(i).getStopoverTextView().getText().toString().trim();
            }else {
                current = stopoverBeanList.get(i).getStopoverEditText().getText().toString().trim();
            }

            //检验与上车地比较
            if(i==0){//每次与上车地检验
                //检测与上车地点是否相同
                if(JsonUtils.isEqual(current,up)){
                    return false;
                }
            }

            //检验与下车地比较
            if(i==stopoverSize-1){//最后一个需要和下车地相对比
                                    //检测与下车地点是否相同
                if(JsonUtils.isEqual(current,down)){
                    return false;
                }
            }
            //与后站地比较
            String next ="";
            // The index advances here, so next reads the following stopover and the loop moves on
            // by exactly one. On the last stopover i reaches stopoverSize, and the neighbour
            // comparison is skipped.
            if(++i<stopoverSize){
                if(useTextView){
                    next = stopoverBeanList.get(i).getStopoverTextView().getText().toString().trim();
                }else {
                    next = stopoverBeanList.get(i).getStopoverEditText().getText().toString().trim();
                }
            }
            if(i<stopoverSize){
                //检测与后站地址相同
                if(JsonUtils.isEqual(current,next)){
                    return false;
                }
            }

        }
        return true;
    }


    /**
     * 检查上车地与经停地、相邻经停地是否不同
     */
    public boolean isStopoversValid(String up,List<StopoverBean> stopoverBeanList) {
        // Runs the same neighbour checks as isRouteValid but never compares against a drop-off
        // place. Each text comes from the bean's TextView when it has one, and otherwise from
        // getPlace, so beans without a view still take part. A null bean at the current position
        // leaves current as the empty string.
        if(JsonUtils.isEmpty(up)){
            return true;
        }
        if(stopoverBeanList == null || stopoverBeanList.size() == 0){
            return true;
        }

        int stopoverSize = stopoverBeanList.size();
        // 下标在循环体内递增
        for (int i = 0; i < stopoverSize ; ) {
            String current = "";
            if(stopoverBeanList.get(i)!=null){
                if(stopoverBeanList.get(i).getStopoverTextView() != null){
                    current = stopoverBeanList.get(i).getStopoverTextView().getText().toString().trim();
                }else {
                    current = stopoverBeanList.get(i).getPlace();
                }
            }

            //检验与上车地比较
            if(i == 0){//每次与上车地检验
                //检测与上车地点是否相同
                if(JsonUtils.isEqual(current,up)){
                    return false;
                }
            }
            //与后站地比较
            String next ="";
            if(++i<stopoverSize){
                if(stopoverBeanList.get(i).getStopoverTextView() != null){
                    next = stopoverBeanList.get(i).getStopoverTextView().getText().toString().trim();
                }else {
                    next = stopoverBeanList.get(i).getPlace();
                }
            }
            if(i<stopoverSize){
                //检测与后站地址相同
                if(JsonUtils.isEqual(current,next)){
                    return false;
                }
            }

        }
        return true;
    }

    /**
     * Shows the shared toast, then makes the icon focusable, requests focus and clears it at once.
     * The icon ends non-focusable again, so it cannot keep focus afterwards. An unbound icon gets
     * only the toast.
     */
    public void showUpIconError(Context context) {
        ToastHelper.getInstance().showToast(context,
                context.getString(R.string.locations_cannot_be_the_same));
        if(upIcon!=null){
            upIcon.setFocusable(true);
            upIcon.setFocusableInTouchMode(true);
            upIcon.requestFocus();
            upIcon.clearFocus();
            upIcon.setFocusable(false);
            upIcon.setFocusableInTouchMode(false);
        }

    }

    /**
     * Same toast-and-focus sequence as showUpIconError, applied to the drop-off text view.
     */
    public void showDownTextError(Context context) {
        ToastHelper.getInstance().showToast(context,
                context.getString(R.string.locations_cannot_be_the_same));
        if(downText!=null){
            downText.setFocusable(true);
            downText.setFocusableInTouchMode(true);
            downText.requestFocus();
            downText.clearFocus();
            downText.setFocusable(false);
            downText.setFocusableInTouchMode(false);
        }
    }

    /**
     * Same toast-and-focus sequence as showUpIconError, applied to the pick-up text view.
     */
    public void showUpTextError(Context context) {
        ToastHelper.getInstance().showToast(context,
                context.getString(R.string.locations_cannot_be_the_same));
        if(upText!=null){
            upText.setFocusable(true);
            upText.setFocusableInTouchMode(true);
            upText.requestFocus();
            upText.clearFocus();
            upText.setFocusable(false);
            upText.setFocusableInTouchMode(false);
        }
    }

}
