// Stand-in for the RePlugin plug-in loader's host configuration (com.qihoo360.replugin.e, the
// obfuscated RePluginConfig): keeps the two switches the host sets.
package com.qihoo360.replugin;

public class e {
    private boolean a;
    private boolean b;

    public e a(boolean value) {
        this.a = value;
        return this;
    }

    public e b(boolean value) {
        this.b = value;
        return this;
    }
}
