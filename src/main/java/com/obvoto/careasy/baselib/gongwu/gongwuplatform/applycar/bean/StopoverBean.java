/*
 * Pairs the stopover's data, which serializes, with three view references marked transient.
 * Serializing writes the city, detail address, coordinates, place and sequence; after reading
 * back, the views are null and must be set again before any code uses them.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import java.io.Serializable;

/**
 * A stopover of a route: its place and position, and the row views that show it on the form.
 */
public class StopoverBean implements Serializable {

    private String city;
    private String detailAddress;
    /**
     * The coordinates are strings, so callers must parse them before any numeric use and handle
     * empty or non-numeric text.
     */
    private String lat;
    private String lng;
    private String place;
    /**
     * Position among the stopovers; it starts at 0, so a bean that was never given a sequence
     * looks like the first one.
     */
    private int sequence;
    /**
     * Holding these references keeps the screen's views reachable for as long as this bean is
     * alive.
     */
    private transient EditText stopoverEditText;
    private transient TextView stopoverTextView;
    private transient View view;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public EditText getStopoverEditText() {
        return stopoverEditText;
    }

    public void setStopoverEditText(EditText stopoverEditText) {
        this.stopoverEditText = stopoverEditText;
    }

    public TextView getStopoverTextView() {
        return stopoverTextView;
    }

    public void setStopoverTextView(TextView stopoverTextView) {
        this.stopoverTextView = stopoverTextView;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }
}
