package com.obvoto.careasy.baselib.base;

/**
 * Base of the official-car (gov) platform's fragments; they share BaseFragment's behaviour.
 */
public class BaseGovFragment extends BaseFragment {
}
