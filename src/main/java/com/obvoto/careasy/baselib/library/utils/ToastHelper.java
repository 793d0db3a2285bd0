package com.obvoto.careasy.baselib.library.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obvoto.careasy.baselib.R;

import java.lang.ref.WeakReference;

/**
 * 自定义 Toast 工具类 - 替代系统 Toast，提供统一风格的提示框
 * <p>
 * 特性：
 * - 使用自定义布局（car_easy_toast / car_easy_toast_bottom）
 * - 单例 Toast 实例，避免频繁创建
 * - 两种布局均垂直居中显示
 * </p>
 *
 */
public class ToastHelper {

    /**
     * Created lazily with no locking, so it is meant for main-thread use.
     */
    private static ToastHelper instance;
    private Toast toast;

    /**
     * 获取单例实例
     *
     * @return ToastHelper 实例
     */
    public static ToastHelper getInstance() {
        if (instance == null) {
            instance = new ToastHelper();
        }
        return instance;
    }

    /**
     * 显示自定义 Toast（垂直居中显示）
     * <p>
     * 使用自定义布局 car_easy_toast，居中偏移 0,0
     * 注意：使用 ApplicationContext 创建 Toast
     * </p>
     *
     * @param ctx     上下文对象
     * @param content Toast 显示的文本内容
     */
    public void showToast(Context ctx, String content) {
        // This reference is never read afterwards.
        WeakReference<Context> reference = new WeakReference<>(ctx);
        // 使用 ApplicationContext 创建 Toast
        Context appContext = ctx.getApplicationContext();
        LayoutInflater inflater = LayoutInflater.from(appContext);
        View layout = inflater.inflate(R.layout.car_easy_toast, null);
        TextView textView = (TextView) layout.findViewById(R.id.message);
        textView.setText(content);
        // A single Toast is reused, and each call replaces its view, so a new message takes the
        // place of the one showing.
        if (null == toast) {
            toast = new Toast(appContext);
        }
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    /**
     * 显示底部样式 Toast（垂直居中显示）
     * <p>
     * 使用自定义布局 car_easy_toast_bottom，居中偏移 0,0
     * 注意：使用 ApplicationContext 创建 Toast
     * </p>
     *
     * @param ctx     上下文对象
     * @param content Toast 显示的文本内容
     */
    public void showBottomToast(Context ctx, String content) {
        WeakReference<Context> reference = new WeakReference<>(ctx);
        // 使用 ApplicationContext 创建 Toast
        Context appContext = ctx.getApplicationContext();
        LayoutInflater inflater = LayoutInflater.from(appContext);
        View layout = inflater.inflate(R.layout.car_easy_toast_bottom, null);
        TextView textView = (TextView) layout.findViewById(R.id.message);
        textView.setText(content);
        if (null == toast) {
            toast = new Toast(appContext);
        }
        // Despite the name, this is also centred vertically; only the layout is different.
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }
}
