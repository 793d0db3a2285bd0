package com.obvoto.careasy.baselib.base;

/**
 * Base of the official-car (gov) platform's screens; they share BaseActivity's behaviour.
 */
public class BaseGovActivity extends BaseActivity {
}
