/*
 * Parses the version XML from a stream with a pull parser into an UpdataInfo, stepping through
 * events until END_DOCUMENT. It sets one field for each recognised start tag, and several tag
 * spellings map to the same field. Each value is the element's trimmed text; a repeated element
 * overwrites the earlier one, and an absent element leaves that field as UpdataInfo has it.
 */
package com.obvoto.careasy.baselib.library.utils;

import android.util.Xml;

import com.obvoto.careasy.baselib.base.baseadapter.bean.UpdataInfo;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

/**
 * UpdateInfoParser
 * 文件描述：解析服务器的版本 xml，例如
 * <pre>
 * &lt;info&gt;
 *   &lt;version&gt;120&lt;/version&gt;&lt;versionName&gt;3.2.0&lt;/versionName&gt;
 *   &lt;url&gt;http://host/app.apk&lt;/url&gt;&lt;preVersion&gt;119&lt;/preVersion&gt;
 *   &lt;patchPackageUrl&gt;http://host/app.patch&lt;/patchPackageUrl&gt;
 *   &lt;updatelog&gt;...&lt;/updatelog&gt;&lt;force&gt;false&lt;/force&gt;
 * &lt;/info&gt;
 * </pre>
 * Element names are matched without regard to case; unknown elements are skipped.
 */
public class UpdateInfoParser {

    private UpdateInfoParser() {
    }

    public static UpdataInfo parse(InputStream is) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(is, "utf-8");
        UpdataInfo info = new UpdataInfo();
        int type = parser.getEventType();
        while (type != XmlPullParser.END_DOCUMENT) {
            if (type == XmlPullParser.START_TAG) {
                String name = parser.getName().toLowerCase(java.util.Locale.ROOT);
                switch (name) {
                    case "version":
                    case "versioncode":
                        // nextText throws if the element holds child elements; the error
                        // propagates through the throws clause. It leaves the parser on the
                        // matching END_TAG, which next() then steps past.
                        info.setVersion(parser.nextText().trim());
                        break;
                    case "versionname":
                        info.setVersionName(parser.nextText().trim());
                        break;
                    case "url":
                    case "apkurl":
                        info.setUrl(parser.nextText().trim());
                        break;
                    case "preversion":
                        info.setPreVersion(parser.nextText().trim());
                        break;
                    case "patchpackageurl":
                    case "patchurl":
                        info.setPatchPackageUrl(parser.nextText().trim());
                        break;
                    case "updatelog":
                    case "description":
                        info.setUpdatelog(parser.nextText().trim());
                        break;
                    case "force":
                        // Stored as text such as "false"; no conversion to a boolean happens here.
                        info.setForce(parser.nextText().trim());
                        break;
                    default:
                        break;
                }
            }
            type = parser.next();
        }
        // A document with no recognised elements yields a fresh UpdataInfo with nothing set.
        return info;
    }
}
