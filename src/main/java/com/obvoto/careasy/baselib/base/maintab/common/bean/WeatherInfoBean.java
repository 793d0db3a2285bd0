/*
 * Holds a weather answer as a tree of beans: the top level carries status, message and a result.
 * The result holds a location, the conditions now and a list of forecast days. Every class in the
 * tree is Serializable and its fields are Strings, ints or Lists, so the whole tree can be written
 * out as long as the list objects themselves are serializable. The underscored field names are
 * kept as they stand, and their getters and setters repeat them.
 */
package com.obvoto.careasy.baselib.base.maintab.common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The weather answer: the place, the weather now and the forecast days (with the colour and icon the app picks for each).
 */
public class WeatherInfoBean implements Serializable {
    /**
     * status and message come with the answer; nothing here reads or checks them, so callers
     * decide what a given status means.
     */
    private int status;
    private String message;
    private ResultBean result;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Any of location, now or forecasts may be null if it was never set; callers must check before
     * reading.
     */
    public static class ResultBean implements Serializable {
        private LocationBean location;
        private NowBean now;
        /**
         * Nothing here sorts the forecast days; they stay in the order they were put in the list.
         */
        private List<ForecastsBean> forecasts;

        public LocationBean getLocation() {
            return location;
        }

        public void setLocation(LocationBean location) {
            this.location = location;
        }

        public NowBean getNow() {
            return now;
        }

        public void setNow(NowBean now) {
            this.now = now;
        }

        public List<ForecastsBean> getForecasts() {
            return forecasts;
        }

        public void setForecasts(List<ForecastsBean> forecasts) {
            this.forecasts = forecasts;
        }

        /**
         * The place the answer is for: country, province, city, a name and an id, all as text.
         */
        public static class LocationBean implements Serializable {
            private String country;
            private String province;
            private String city;
            private String name;
            private String id;

            public String getCountry() {
                return country;
            }

            public void setCountry(String country) {
                this.country = country;
            }

            public String getProvince() {
                return province;
            }

            public void setProvince(String province) {
                this.province = province;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }
        }

        /**
         * The conditions now: the weather text, temperatures, rh, wind_class, wind_dir and uptime.
         * It also holds two values the app sets itself, a background colour and an image path.
         */
        public static class NowBean implements Serializable {
            private String text;
            /**
             * temp, feels_like and rh are Strings, so any comparison or sum needs parsing first
             * and must cope with text that isn't a number.
             */
            private String temp;
            private String feels_like;
            private String rh;
            private String wind_class;
            private String wind_dir;
            private String uptime;
            /**
             * The accessors of mBgColor and mImgPath keep the lower-case m (getmBgColor,
             * setmImgPath), so code that uses them must spell them that way.
             */
            private String mBgColor;
            private String mImgPath;

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public String getTemp() {
                return temp;
            }

            public void setTemp(String temp) {
                this.temp = temp;
            }

            public String getFeels_like() {
                return feels_like;
            }

            public void setFeels_like(String feels_like) {
                this.feels_like = feels_like;
            }

            public String getRh() {
                return rh;
            }

            public void setRh(String rh) {
                this.rh = rh;
            }

            public String getWind_class() {
                return wind_class;
            }

            public void setWind_class(String wind_class) {
                this.wind_class = wind_class;
            }

            public String getWind_dir() {
                return wind_dir;
            }

            public void setWind_dir(String wind_dir) {
                this.wind_dir = wind_dir;
            }

            public String getUptime() {
                return uptime;
            }

            public void setUptime(String uptime) {
                this.uptime = uptime;
            }

            public String getmBgColor() {
                return mBgColor;
            }

            public void setmBgColor(String mBgColor) {
                this.mBgColor = mBgColor;
            }

            public String getmImgPath() {
                return mImgPath;
            }

            public void setmImgPath(String mImgPath) {
                this.mImgPath = mImgPath;
            }
        }

        /**
         * One forecast day: day and night texts, wc and wd values for day and night, high and low,
         * date and week. Unlike NowBean it has an image path but no background colour.
         */
        public static class ForecastsBean implements Serializable {
            private String text_day;
            private String text_night;
            /**
             * high and low are Strings as well and must be parsed before any number is taken from
             * them.
             */
            private String high;
            private String low;
            private String wc_day;
            private String wd_day;
            private String wc_night;
            private String wd_night;
            private String date;
            private String week;
            /**
             * The image path the app sets for this day, stored through setmImgPath.
             */
            private String mImgPath;

            public String getText_day() {
                return text_day;
            }

            public void setText_day(String text_day) {
                this.text_day = text_day;
            }

            public String getText_night() {
                return text_night;
            }

            public void setText_night(String text_night) {
                this.text_night = text_night;
            }

            public String getHigh() {
                return high;
            }

            public void setHigh(String high) {
                this.high = high;
            }

            public String getLow() {
                return low;
            }

            public void setLow(String low) {
                this.low = low;
            }

            public String getWc_day() {
                return wc_day;
            }

            public void setWc_day(String wc_day) {
                this.wc_day = wc_day;
            }

            public String getWd_day() {
                return wd_day;
            }

            public void setWd_day(String wd_day) {
                this.wd_day = wd_day;
            }

            public String getWc_night() {
                return wc_night;
            }

            public void setWc_night(String wc_night) {
                this.wc_night = wc_night;
            }

            public String getWd_night() {
                return wd_night;
            }

            public void setWd_night(String wd_night) {
                this.wd_night = wd_night;
            }

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public String getWeek() {
                return week;
            }

            public void setWeek(String week) {
                this.week = week;
            }

            public String getmImgPath() {
                return mImgPath;
            }

            public void setmImgPath(String mImgPath) {
                this.mImgPath = mImgPath;
            }
        }
    }
}
