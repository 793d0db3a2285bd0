/*
 * Declares six empty nested static classes named after Android resource kinds; none holds members
 * or logic.
 */
package com.obvoto.careasy.scheduledbus.busnew.bean.res;

public class ResourceIds {

    public static class AttrRes {
    }

    public static class ColorRes {
    }

    public static class LayoutRes {
    }

    public static class DimenRes {
    }

    public static class IdRes {
    }

    public static class StyleRes {
    }
}
