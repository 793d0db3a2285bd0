/*
 * Holds six boolean flags that are parsed together from strings by JsonUtils.parseBoolean and read
 * back through separate getters.
 */
package com.obvoto.careasy.weibao.fee;

import com.obvoto.careasy.baselib.library.cache.JsonUtils;

public class ApplyFlags {
    private boolean flagOne;
    private boolean flagTwo;
    private boolean flagThree;
    private boolean flagFour;
    private boolean flagFive;
    private boolean flagSix;

    /**
     * Every call overwrites all six flags at once, each converted independently by
     * JsonUtils.parseBoolean; until the first call each getter returns false, the Java default for
     * a boolean field.
     */
    public void setFlags(String flagOne, String flagTwo, String flagThree, String flagFour, String flagFive, String flagSix) {
        this.flagOne = JsonUtils.parseBoolean(flagOne, "");
        this.flagTwo = JsonUtils.parseBoolean(flagTwo, "");
        this.flagThree = JsonUtils.parseBoolean(flagThree, "");
        this.flagFour = JsonUtils.parseBoolean(flagFour, "");
        this.flagFive = JsonUtils.parseBoolean(flagFive, "");
        this.flagSix = JsonUtils.parseBoolean(flagSix, "");
    }

    public boolean getFlagOne() {
        return flagOne;
    }

    public boolean getFlagTwo() {
        return flagTwo;
    }

    public boolean getFlagThree() {
        return flagThree;
    }

    public boolean getFlagFour() {
        return flagFour;
    }

    public boolean getFlagFive() {
        return flagFive;
    }

    public boolean getFlagSix() {
        return flagSix;
    }
}
