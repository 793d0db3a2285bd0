package com.example.router;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi;
import com.alibaba.android.arouter.routes.ARouter$$Root$$app;
import com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi;
import com.alibaba.android.arouter.utils.Consts;
import com.alibaba.android.arouter.utils.PackageUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class ARouterInitializer {
    /**
     * Debug configuration must run before ARouter.init(mContext); otherwise it does not affect the
     * initialised router.
     */
    public static void init(Application mContext,boolean isDebug) {
        if (isDebug){           // 调试时在初始化路由前先开启调试配置
            ARouter.openLog();
            ARouter.openDebug();
        }
        registerRoutes(mContext);
        ARouter.init(mContext);
    }

    /**
     * ARouter finds its route tables by scanning the APK's dex files, or reads their names from its
     * cache while the app's version is unchanged; a JVM run (Robolectric) has no dex to scan. The
     * tables are known: the app's root table (its route groups) and arouter-api's own root and
     * provider tables (the interceptor and autowired services that init looks up); the app's
     * provider tables are empty. For a new version their names go into ARouter's cache, from which
     * init registers them.
     */
    static void registerRoutes(Context context) {
        if (PackageUtils.isNewVersion(context)) {
            Set<String> tables = new HashSet<>(Arrays.asList(ARouter$$Root$$app.class.getName(),
                    ARouter$$Root$$arouterapi.class.getName(), ARouter$$Providers$$arouterapi.class.getName()));
            context.getSharedPreferences(Consts.AROUTER_SP_CACHE_KEY, Context.MODE_PRIVATE).edit()
                    .putStringSet(Consts.AROUTER_SP_KEY_MAP, tables).commit();
            PackageUtils.updateVersion(context);
        }
    }
}
