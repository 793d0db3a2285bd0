package com.obvoto.careasy.weibao.fee;

import com.obvoto.careasy.baselib.library.cache.JsonUtils;

public class ApplyFlags {
    private boolean flagOne;
    private boolean flagTwo;
    private boolean flagThree;
    private boolean flagFour;
    private boolean flagFive;
    private boolean flagSix;

    public void setFlags(String flagOne, String flagTwo, String flagThree, String flagFour, String flagFive, String flagSix) {
        this.flagOne = JsonUtils.parseFlag(flagOne, "");
        this.flagTwo = JsonUtils.parseFlag(flagTwo, "");
        this.flagThree = JsonUtils.parseFlag(flagThree, "");
        this.flagFour = JsonUtils.parseFlag(flagFour, "");
        this.flagFive = JsonUtils.parseFlag(flagFive, "");
        this.flagSix = JsonUtils.parseFlag(flagSix, "");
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
