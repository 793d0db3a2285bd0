/*
 * Callback for a chosen start and end date pair and for checked-state changes.
 */
package com.obvoto.careasy.reimbursement.util;

public interface SelectionListener {
    void onRangeSelected(String startDate, String endDate);

    void onCheckedChanged(boolean isChecked);
}
