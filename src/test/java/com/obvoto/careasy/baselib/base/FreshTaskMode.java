package com.obvoto.careasy.baselib.base;

import com.obvoto.careasy.baselib.CarEasyApplication;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Starts every test with the driver task mode a new process has (CarEasyApplication.mode and appMode). The app keeps
 * the mode an answer or a push gave it (the organ's driverTaskMode) for the rest of the process, and the tests share
 * one: a driver's task tab in one test would decide which order cars another test's return check asks for.
 * Robolectric runs it before each test's application starts (named in META-INF/services).
 */
public final class FreshTaskMode implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        CarEasyApplication.mode = "NO_MODE";
        CarEasyApplication.appMode = "EASY_MODE";
    }
}
