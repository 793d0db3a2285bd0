package com.obvoto.careasy.baselib.base;

import com.obvoto.careasy.baselib.CarEasyApplication;
import com.obvoto.careasy.baselib.config.ApiUrls;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Starts every test with the driver task mode a new process has (CarEasyApplication.mode and appMode), and its
 * official-car code (ApiUrls.officialCarCode). The app keeps the mode an answer or a push gave it (the organ's
 * driverTaskMode), and the code that joining an organ set, for the rest of the process, and the tests share one: a
 * driver's task tab in one test would decide which order cars another test's return check asks for, and a join of a
 * rent organ would hide a gov driver's 查看轨迹 in another.
 * Robolectric runs it before each test's application starts (named in META-INF/services).
 */
public final class FreshTaskMode implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        CarEasyApplication.mode = "NO_MODE";
        CarEasyApplication.appMode = "EASY_MODE";
        ApiUrls.officialCarCode = "GONGWU";
    }
}
