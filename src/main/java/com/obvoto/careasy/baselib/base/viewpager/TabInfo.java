package com.obvoto.careasy.baselib.base.viewpager;

import androidx.fragment.app.Fragment;

/**
 * A tab of the indicator screens: its id, the title the indicator shows and the page's fragment,
 * given as a class (made with its no-argument constructor when first needed) or as an instance.
 */
public class TabInfo {

    private final int id;
    private final String title;
    private final Class<?> fragmentClass;
    /** The page's live fragment; IndicatorAdapter writes back the instance the pager shows. */
    public Fragment fragment;

    public TabInfo(int id, String title, Class<?> fragmentClass) {
        this.id = id;
        this.title = title;
        this.fragmentClass = fragmentClass;
    }

    public TabInfo(int id, String title, Fragment fragment) {
        this(id, title, fragment.getClass());
        this.fragment = fragment;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /** The page's fragment, made from the class the first time. */
    public Fragment getFragment() {
        if (fragment == null) {
            fragment = createFragment();
        }
        return fragment;
    }

    /** The fragment for the adapter: the one given, else a new instance of the class. */
    public Fragment createFragment() {
        if (fragment != null) {
            return fragment;
        }
        try {
            return (Fragment) fragmentClass.getConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("Can't create the fragment of tab " + title, e);
        }
    }
}
