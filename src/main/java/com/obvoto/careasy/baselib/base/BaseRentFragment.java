package com.obvoto.careasy.baselib.base;

/**
 * Base of the rent and service-centre platform's fragments; they share BaseFragment's behaviour.
 */
public class BaseRentFragment extends BaseFragment {
}
