/*
 * Returns the first station whose organisation name equals the given name after trimming. It
 * returns null for a null name, an empty list or no match.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.lookup;

import com.obvoto.careasy.refueling.gongwuplatform.main.bean.StationBean;

import java.util.List;

public class StationFinder {
    public static StationBean findStation(String oilOrganName, List<StationBean> stations) {
        if (oilOrganName == null)
            return null;
        if (stations != null && !stations.isEmpty())
            for (StationBean station : stations) {
                // Only the query is trimmed: " A " matches a station named "A", but a station
                // named " A" never matches.
                if (oilOrganName.trim().equals(station.getOilOrganName()))
                    return station;
            }
        return null;
    }
}
