package com.obvoto.careasy.baselib.view.dragList;

/**
 * Holds a single value.
 */
public class DragHolder {
    public Object value;
}
