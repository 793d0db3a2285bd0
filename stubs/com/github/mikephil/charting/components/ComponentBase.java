// Stand-in for MPAndroidChart v3 (com.github.mikephil.charting.components.ComponentBase): settings shared by a
// chart's parts, kept under their names. Obfuscated setters as the callers write them: d(bool) = setEnabled,
// e(int) = setTextColor, i(float) = setTextSize.
package com.github.mikephil.charting.components;

import java.util.HashMap;
import java.util.Map;

public abstract class ComponentBase {
    protected final Map<String, Object> settings = new HashMap<>();
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void d(boolean enabled) {
        setEnabled(enabled);
    }

    public void e(int textColor) {
        settings.put("textColor", textColor);
    }

    public void i(float textSize) {
        settings.put("textSize", textSize);
    }

    public Object getSetting(String name) {
        return settings.get(name);
    }
}
