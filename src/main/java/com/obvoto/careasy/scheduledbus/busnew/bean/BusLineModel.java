/*
 * Groups one bus-line response: a LineBaseList that holds NewBusLineBean entries and four int
 * counters, an image string, and a list of LineSiteCustomizeBean. The outer object only stores
 * references and hands back the same list instances it was given.
 */
package com.obvoto.careasy.scheduledbus.busnew.bean;

import java.util.List;

/**
 * Description:新的班线model
 */

public class BusLineModel {
    private LineBaseList lineBaseList;
    private String busHomeImg;
    private List<LineSiteCustomizeBean> customizeList;

    public LineBaseList getLineBaseList() {
        return lineBaseList;
    }

    public void setLineBaseList(LineBaseList lineBaseList) {
        this.lineBaseList = lineBaseList;
    }

    public String getBusHomeImg() {
        return busHomeImg;
    }

    public void setBusHomeImg(String busHomeImg) {
        this.busHomeImg = busHomeImg;
    }

    public List<LineSiteCustomizeBean> getCustomizeList() {
        return customizeList;
    }

    public void setCustomizeList(List<LineSiteCustomizeBean> customizeList) {
        this.customizeList = customizeList;
    }

    /**
     * Inner, not static, class, so code that builds one with new needs an enclosing BusLineModel,
     * e.g. model.new LineBaseList().
     */
    public class LineBaseList {
        /**
         * The int counters default to 0 when never set, so a zero here cannot be told apart from a
         * value that was never assigned.
         */
        private int max;
        private int totalPage;
        private int offset;
        private int totleCount;
        /**
         * Null until setList runs, so code that iterates it has to check for null first.
         */
        private List<NewBusLineBean> list;

        public int getMax() {
            return max;
        }

        public void setMax(int max) {
            this.max = max;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        public int getOffset() {
            return offset;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }

        public int getTotleCount() {
            return totleCount;
        }

        public void setTotleCount(int totleCount) {
            this.totleCount = totleCount;
        }

        public List<NewBusLineBean> getList() {
            return list;
        }

        public void setList(List<NewBusLineBean> list) {
            this.list = list;
        }
    }


}
