// Stand-in for the Baidu search SDK bus line result (com.baidu.mapapi.search.busline.BusLineResult).
package com.baidu.mapapi.search.busline;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.Date;
import java.util.List;

public class BusLineResult extends SearchResult {
    /** A stop of the line. */
    public static class BusStation {
        /**
         * The SDK's bus station is a route node that also gives its location; this stub keeps only
         * the title.
         */
        private final String title;

        BusStation(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }
    }

    private final String busLineName;
    private final Date startTime;
    private final Date endTime;
    private final List<BusStation> stations;

    BusLineResult(ERRORNO error, String busLineName, Date startTime, Date endTime, List<BusStation> stations) {
        super(error);
        this.busLineName = busLineName;
        this.startTime = startTime;
        this.endTime = endTime;
        this.stations = stations;
    }

    public String getBusLineName() {
        return busLineName;
    }

    public Date getStartTime() {
        return startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public List<BusStation> getStations() {
        return stations;
    }
}
