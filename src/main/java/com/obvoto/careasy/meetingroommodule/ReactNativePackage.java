/*
 * Registers native modules for the React Native host: createNativeModules hands out a fresh
 * ReactNativeModule bound to the given context, and MeetingRoomMainActivity adds this package to
 * its instance builder.
 */
package com.obvoto.careasy.meetingroommodule;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.ArrayList;
import java.util.List;

/**
 * 会议室 RN 页面的原生模块包：提供 YFRNViewController（返回原生页面、扫码）
 */
public class ReactNativePackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new ReactNativeModule(reactContext));
        return modules;
    }
}
