package com.obvoto.careasy.reimbursement.calendar.util;

import java.util.Date;

/**
 * Told of the start and end dates that the user picked in the date popup.
 */
public interface DateSelectListener {

    void onDateRangeSet(Date startDate, Date endDate);
}
