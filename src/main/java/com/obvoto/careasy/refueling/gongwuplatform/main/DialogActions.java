/*
 * Declares a two-callback contract for confirm and cancel actions.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main;

public interface DialogActions {


    void  onConfirm();
    void  onCancel();

}
