// Stand-in for the RePlugin plug-in loader's plug-in description (com.qihoo360.replugin.model.PluginInfo).
package com.qihoo360.replugin.model;

public class PluginInfo {
    private final String name;
    private final int version;

    public PluginInfo(String name, int version) {
        this.name = name;
        this.version = version;
    }

    @Override
    public String toString() {
        return "PluginInfo{" + name + ", " + version + "}";
    }
}
