/*
 * Read-only chart data with getters and no setters. Missing lists stay null.
 */
package com.obvoto.assetsmodule.bean;

import java.util.List;

/**
 * One warning chart of the data monitor: its type, its bars (echartVOList) and its axes (objectMap).
 */
public class AssetsWarningChartBeans {
    private List<EchartVOListBean> echartVOList;
    private ObjectMapBean objectMap;
    private String type;

    public List<EchartVOListBean> getEchartVOList() {
        return echartVOList;
    }

    public ObjectMapBean getObjectMap() {
        return objectMap;
    }

    public String getType() {
        return type;
    }

    /**
     * Two int counts per bar. An absent count reads as 0.
     */
    public static class EchartVOListBean {
        private int partNum1;
        private int partNum2;

        public int getPartNum1() {
            return partNum1;
        }

        public int getPartNum2() {
            return partNum2;
        }
    }

    /**
     * x holds axis labels, and ypart1 and ypart2 hold the two series. Nothing here checks that the
     * three lists have equal length, so code indexing them together must check.
     */
    public static class ObjectMapBean {
        private List<String> x;
        private List<Integer> ypart1;
        private List<Integer> ypart2;

        public List<String> getX() {
            return x;
        }

        public List<Integer> getYpart1() {
            return ypart1;
        }

        public List<Integer> getYpart2() {
            return ypart2;
        }
    }
}
