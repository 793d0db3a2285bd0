/*
 * Groups two lists of Label objects, one for buildings and one for lands, where each Label carries
 * only a title string.
 */
package com.obvoto.careasy.gongfang.beans.summary;

import java.util.List;

/** A group of search labels: its buildings and lands, each a titled label. */
public class SummaryList {
    /**
     * Both lists start null and are stored by reference, so callers check each before iterating.
     */
    private List<Label> buildings;
    private List<Label> lands;

    public List<Label> getBuildings() {
        return buildings;
    }

    public void setBuildings(List<Label> buildings) {
        this.buildings = buildings;
    }

    public List<Label> getLands() {
        return lands;
    }

    public void setLands(List<Label> lands) {
        this.lands = lands;
    }

    public static class Label {
        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
