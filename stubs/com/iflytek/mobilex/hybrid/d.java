// Stand-in for the iFlytek Croods hybrid framework (com.iflytek.mobilex.hybrid), the obfuscated name d under
// which BaseApplication calls CroodsConfig: a() = registerDefaultPlugins(), a(name, className) =
// registerPlugin(name, className).
package com.iflytek.mobilex.hybrid;

public class d {

    public static void a() {
        CroodsConfig.registerDefaultPlugins();
    }

    public static void a(String name, String className) {
        CroodsConfig.registerPlugin(name, className);
    }
}
