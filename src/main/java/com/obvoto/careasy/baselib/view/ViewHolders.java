package com.obvoto.careasy.baselib.view;

import android.widget.TextView;

/**
 * Row holders that list adapters keep in a row's tag, so its views are looked up once.
 */
public class ViewHolders {

    /** A row that shows one line of text. */
    public static class ItemHolder {
        public TextView text;
    }
}
