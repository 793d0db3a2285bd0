package com.example.router;

import android.app.Application;

import com.alibaba.android.arouter.b.a_2;

public class ARouterInitializer {
    /**
     * Debug configuration must run before a_2.a(mContext); otherwise it does not affect the
     * initialised router.
     */
    public static void init(Application mContext,boolean isDebug) {
        if (isDebug){           // 调试时在初始化路由前先开启调试配置
            a_2.d();
            a_2.b();
        }
        a_2.a(mContext);
    }
}
