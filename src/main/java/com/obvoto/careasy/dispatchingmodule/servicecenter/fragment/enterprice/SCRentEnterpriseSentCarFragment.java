package com.obvoto.careasy.dispatchingmodule.servicecenter.fragment.enterprice;

import com.obvoto.careasy.dispatchingmodule.rentplatform.fragment.enterprice.RentEnterpriseSentCarFragment;

/**
 * The service-centre "sent cars" page: the rent enterprise sent-car list (same order list request).
 */
public class SCRentEnterpriseSentCarFragment extends RentEnterpriseSentCarFragment {
}
