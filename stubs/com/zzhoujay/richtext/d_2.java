// Stand-in for RichText (com.zzhoujay.richtext), under the obfuscated name d_2 that some callers write for
// the RichText class: the same calls as RichText.
package com.zzhoujay.richtext;

public class d_2 {

    public static RichTextConfig a(String source) {
        return RichText.a(source);
    }

    public static RichTextConfig b(String source) {
        return RichText.b(source);
    }

    public static void a(Object tag) {
        RichText.a(tag);
    }

    public static void a() {
        RichText.a();
    }
}
