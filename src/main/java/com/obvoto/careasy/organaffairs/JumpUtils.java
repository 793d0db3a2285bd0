package com.obvoto.careasy.organaffairs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvoto.careasy.baselib.CarEasyApplication;
import com.obvoto.careasy.baselib.base.login.LoginMainActivity;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.organaffairs.activities.AccumulationFundsActivity;
import com.obvoto.careasy.organaffairs.activities.HousingReformActivity;
import com.obvoto.careasy.organaffairs.activities.OrganAffairsWebContentActivity;
import com.obvoto.careasy.organaffairs.activities.SpecialColumnActivity;
import com.obvoto.careasy.organaffairs.activities.SpecialColumnNoChildActivity;
import com.obvoto.careasy.organaffairs.api.ApiUrls;
import com.obvoto.careasy.organaffairs.utils.PluginLauncher;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.j;

/**
 * Opens what the organ-affairs workbench shows. A server-driven item of an in-app module carries its
 * module id as the MOBILE url: a route path opens that route's screen, a web address opens as a web
 * page, and any other id is resolved to a link by the server's resource lookup. The static openers
 * use the context of the last JumpUtils created (the workbench's), else the application's.
 */
public class JumpUtils {

    private static Context context;
    private static j methodChannel;

    public JumpUtils(Context context) {
        JumpUtils.context = context;
    }

    private static Context context() {
        return context != null ? context : CarEasyApplication.getAppContext();
    }

    public static String getIsLogin() {
        return CommonUtils.getSharedPreferences(context(), "user_info_car").getString("islogin", "false");
    }

    public static void startActivity(Class<?> cls) {
        Intent intent = new Intent(context(), cls);
        if (!(context() instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context().startActivity(intent);
    }

    /**
     * The channel to the Flutter side of the main screen; made on first use, dropped at logout.
     */
    public j getChannel() {
        if (methodChannel == null) {
            methodChannel = new j("organaffairs");
        }
        return methodChannel;
    }

    public static void clearMethodChannel() {
        methodChannel = null;
    }

    public void jumpToModule(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.startsWith("/")) {
            ARouter.getInstance().build(url).navigation(context());
        } else if (url.startsWith("http")) {
            OrganAffairsWebContentActivity.start(context(), url, "");
        } else {
            openWebViewChecked(url);
        }
    }

    /**
     * Opens the web page that the server links to the given code; asks for login first.
     */
    public void openWebViewChecked(String code) {
        if (!"true".equals(getIsLogin())) {
            startActivity(LoginMainActivity.class);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("resources", Collections.singletonList(code));
        HttpRequestTask2 task = new HttpRequestTask2(context(), null);
        task.setRequestType(HttpRequestTask2.MODE_JSON);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> result, Map<String, String> headers) {
                try {
                    if (result != null && "true".equals(String.valueOf(result.get("success")))) {
                        JSONObject link = new JSONArray((String) result.get("data")).optJSONObject(0);
                        if (link != null && !TextUtils.isEmpty(link.optString("url"))) {
                            OrganAffairsWebContentActivity.start(context(), link.optString("url"), "");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        task.execute(ApiUrls.resourcesUrl, params);
    }

    public void openPluginNongYe(String buttonId) {
        new PluginLauncher((Activity) context(), true, "zkml.com.wanjiauser.MainActivity", buttonId).startUpdate();
    }

    public static void openNearByBus() {
        ActivityNavigator.getInstance().openNearByBus(context());
    }

    public static void openAccumulationFunds() {
        startActivity(AccumulationFundsActivity.class);
    }

    public static void openHousingReform() {
        startActivity(HousingReformActivity.class);
    }

    /**
     * A column with children opens its list of sub-columns, one without opens its news directly.
     */
    public static void openSpecialColumn(int hasChild, String id, String imgUrl, String title) {
        Intent intent = new Intent(context(), hasChild == 1 ? SpecialColumnActivity.class : SpecialColumnNoChildActivity.class);
        intent.putExtra("subjectId", id);
        intent.putExtra("imgUrl", imgUrl);
        intent.putExtra("title", title);
        if (!(context() instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context().startActivity(intent);
    }
}
