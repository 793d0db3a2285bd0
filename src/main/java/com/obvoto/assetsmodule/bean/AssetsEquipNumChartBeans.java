/*
 * Holds the data behind an equipment-count chart: an overall total, a loosely typed extra payload,
 * and one EchartVOListBean per chart entry with a label, its own total, two part counts and a
 * percentage. The fields are plain state with no checks, so an unset list stays null and the
 * numeric fields read 0.
 */
package com.obvoto.assetsmodule.bean;

import java.util.List;

/**
 * 统计图 列表 实体类
 */

public class AssetsEquipNumChartBeans {


    private int totalNum;//总数量
    /**
     * Declared as Object, so any reader has to check its runtime type before casting it.
     */
    private Object objectMap;
    private List<EchartVOListBean> echartVOList;

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public Object getObjectMap() {
        return objectMap;
    }

    public void setObjectMap(Object objectMap) {
        this.objectMap = objectMap;
    }

    public List<EchartVOListBean> getEchartVOList() {
        return echartVOList;
    }

    public void setEchartVOList(List<EchartVOListBean> echartVOList) {
        this.echartVOList = echartVOList;
    }

    public static class EchartVOListBean {

        private String name;//透传参数
        /**
         * Unlike the outer int total, each entry's total is a String and has to be parsed before
         * any arithmetic.
         */
        private String totalNum;//单个项目总数
        private int partNum1;//数量1
        private int partNum2;//数量2
        private double percent;//百分比

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTotalNum() {
            return totalNum;
        }

        public void setTotalNum(String totalNum) {
            this.totalNum = totalNum;
        }

        public int getPartNum1() {
            return partNum1;
        }

        public void setPartNum1(int partNum1) {
            this.partNum1 = partNum1;
        }

        public int getPartNum2() {
            return partNum2;
        }

        public void setPartNum2(int partNum2) {
            this.partNum2 = partNum2;
        }

        public double getPercent() {
            return percent;
        }

        public void setPercent(double percent) {
            this.percent = percent;
        }
    }
}
