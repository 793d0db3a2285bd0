package com.obvoto.careasy.personaltravel.electronicinvoice.bean;

/**
 * Told when the selection of orders to invoice changes.
 */
public interface OnOrderChangeListener {

    /** count: number of selected orders; total: their summed fee. */
    void onDataChange(String count, String total);

    /** allSelected: every order of the list is selected. */
    void onSelectItem(boolean allSelected);
}
