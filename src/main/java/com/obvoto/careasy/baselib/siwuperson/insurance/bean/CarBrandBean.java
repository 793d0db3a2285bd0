/*
 * Holds the parsed brand list: each brand entry has a description and a list of types, and each
 * type has its own description.
 */
package com.obvoto.careasy.baselib.siwuperson.insurance.bean;

import java.util.List;

/**
 * The bundled brand list (assets/carbrand.txt): brands, each with its types.
 */
public class CarBrandBean {

    /**
     * With no setters or constructor, the fields can be filled only by reflection, and they stay
     * null when nothing sets them.
     */
    private List<CarBrandAndTypeDTOListBean> carBrandAndTypeDTOList;

    public List<CarBrandAndTypeDTOListBean> getCarBrandAndTypeDTOList() {
        return carBrandAndTypeDTOList;
    }

    public static class CarBrandAndTypeDTOListBean {

        private String description;
        private List<TypeListBean> typeList;

        public String getDescription() {
            return description;
        }

        public List<TypeListBean> getTypeList() {
            return typeList;
        }

        public static class TypeListBean {

            private String description;

            public String getDescription() {
                return description;
            }
        }
    }
}
