/*
 * Callback contract with two no-argument hooks, one for confirming and one for cancelling.
 */
package com.obvoto.careasy.refueling.rentplatform.main;

public interface OilCardActionListener {

    void onConfirm();

    void onCancel();

}
