package com.obvoto.careasy.baselib.base;

/**
 * The base screen under the name that the screens with their own toolbar (login, register, ...)
 * extend; they are given a theme without an action bar.
 */
public class BaseAppCompatActivity extends BaseActivity {
}
