/*
 * Empty abstract base typed by a ViewGroup subclass; it declares no members.
 */
package com.obvoto.careasy.baselib.base;

import android.view.ViewGroup;

public abstract class ViewGroupHolder<T extends ViewGroup> {

}
