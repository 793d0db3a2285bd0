/*
 * Routes each inflated view through the AppCompat delegate, then applies one fixed typeface to any
 * result that is a TextView, so whole layouts take the font without per-view setup.
 */
package com.obvoto.careasy.organaffairs.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.view.LayoutInflaterFactory;

public class IconfontLayoutFactory implements LayoutInflaterFactory {

    private Typeface typeface;
    private AppCompatDelegate delegate;

    public IconfontLayoutFactory(Typeface typeface, AppCompatDelegate delegate) {
        this.typeface = typeface;
        this.delegate = delegate;
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        View view = delegate.createView(parent, name, context, attrs);
        // Subclasses such as Button and EditText pass this check too; a null view fails it and is
        // returned unchanged.
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setTypeface(typeface);
        }
        return view;
    }
}
