/*
 * Callback pair for handling a confirmed action or a dismissal.
 */
package com.obvoto.careasy.dispatchingmodule.rentplatform.fragment.enterprice;

public interface ActionListener {
    void onAction();
    void onDismiss();
}
