package com.obvoto.careasy.baselib.base.mysetting.activity;

/** What the certification screen does when the certification request fails. */
interface Reloadable {

    void reload();
}
