// Stand-in for RichText (com.zzhoujay.richtext.RichText), which no registry here serves. a(String) and
// b(String) (from / fromHtml) render the HTML text into a TextView with android.text.Html; links are
// clickable. No images are fetched, so a(Object) (clear a tag's work) and a() (recycle) have nothing to drop.
package com.zzhoujay.richtext;

public class RichText {

    /** Text of the kind RichText detects; this stand-in reads it as HTML. */
    public static RichTextConfig a(String source) {
        return new RichTextConfig(source);
    }

    /** HTML text. */
    public static RichTextConfig b(String source) {
        return new RichTextConfig(source);
    }

    /** Drops what was started for the tag (an Activity); nothing is started in the background here. */
    public static void a(Object tag) {
    }

    /** Frees the shared caches; there are none here. */
    public static void a() {
    }
}
