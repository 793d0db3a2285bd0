/*
 * Holds one workbench menu as strings from the server, plus a click listener that code attaches;
 * ResRouter is the shape of one route decoded from res.
 */
package com.obvoto.careasy.organaffairs.beans;

import android.view.View;

/** A menu of the workbench grid; res is the JSON list of its routes (ResRouter). */
public class WorkbenchMenuBean {

    private String id;
    private String name;
    private String unicode;
    private String extend;
    /**
     * Stored unparsed; whoever reads it decodes the JSON list and handles null.
     */
    private String res;
    /**
     * Not server data: it is set in code with setOnClickListener and is null until then, so a view
     * binding it must allow for a missing listener.
     */
    private View.OnClickListener onClickListener;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnicode() {
        return unicode;
    }

    public void setUnicode(String unicode) {
        this.unicode = unicode;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * One route: the url to open and a urlType string, both stored as given.
     */
    public static class ResRouter {

        private String url;
        private String urlType;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrlType() {
            return urlType;
        }

        public void setUrlType(String urlType) {
            this.urlType = urlType;
        }
    }
}
