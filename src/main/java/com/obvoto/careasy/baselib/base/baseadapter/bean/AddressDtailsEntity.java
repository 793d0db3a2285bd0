/*
 * Holds a three-level address tree, in which provinces contain cities and cities contain areas,
 * whose Name values the wheel adapters display; single Province, City and Area strings sit beside
 * it.
 */
package com.obvoto.careasy.baselib.base.baseadapter.bean;

import java.io.Serializable;
import java.util.List;

public class AddressDtailsEntity implements Serializable{

    public String id;

    /**
     * The province list is ProvinceItems.Province, not the String field Province below.
     */
    public Data ProvinceItems;

    public String Province;
    public String City;
    public String Area;


    /**
     * Data is not static, so each instance keeps a hidden reference to an enclosing
     * AddressDtailsEntity, and serializing it writes that outer object too.
     */
    public class Data implements Serializable{
        public List<ProvinceEntity> Province;

    }

    public static class ProvinceEntity implements Serializable{
        public String Name;
        public String id;

        public List<CityEntity> City;

        /**
         * Serializable; as a static nested class it holds no reference to the outer objects.
         */
        public static class CityEntity implements Serializable{
            public String Name;
            public String id;

            public List<AreaEntity> Area;
        }

        public static class AreaEntity implements Serializable{
            public String Name;
            public String id;
        }
    }


}
