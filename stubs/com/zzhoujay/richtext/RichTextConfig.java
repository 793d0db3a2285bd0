// Stand-in for RichText (com.zzhoujay.richtext), the builder that RichText.a/b hand back: into(TextView)
// (obfuscated a(TextView)) sets the text, parsed as HTML, into the view.
package com.zzhoujay.richtext;

import android.os.Build;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

public class RichTextConfig {

    private final String source;

    RichTextConfig(String source) {
        this.source = source;
    }

    public void into(TextView textView) {
        String text = source == null ? "" : source;
        CharSequence spanned = Build.VERSION.SDK_INT >= 24
                ? Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(text);
        textView.setText(spanned);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void a(TextView textView) {
        into(textView);
    }
}
