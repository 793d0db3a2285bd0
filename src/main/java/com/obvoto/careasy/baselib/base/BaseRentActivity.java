package com.obvoto.careasy.baselib.base;

/**
 * Base of the rent and service-centre platform's screens; they share BaseActivity's behaviour.
 */
public class BaseRentActivity extends BaseActivity {
}
