package com.obvoto.careasy.cartrack.bean;

/**
 * A type the track filter offers: its shown name, and its position in the filter's list so the
 * filter can select it again.
 */
public class FilterType {
    private String name;
    private int position;

    public String getName() {
        return name;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
