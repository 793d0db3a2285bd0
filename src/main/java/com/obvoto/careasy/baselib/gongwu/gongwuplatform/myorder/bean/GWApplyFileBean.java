/*
 * Describes one attached file by its name and URL, plus a top id, a top name and a module string.
 * Every field except module can be changed through a setter, and the object moves between screens
 * by Java serialization.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean;

import java.io.Serializable;

/**
 * GWApplyFileBean: data as the server sends it (JSON field names) and as the screens read it.
 */
public class GWApplyFileBean implements Serializable {

    private String fileName;
    private String fileUrl;
    private String topId;
    private String topName;
    /**
     * module has a getter only, so it keeps whatever value the object was filled with.
     */
    private String module;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getTopId() {
        return topId;
    }

    public void setTopId(String topId) {
        this.topId = topId;
    }

    public String getTopName() {
        return topName;
    }

    public void setTopName(String topName) {
        this.topName = topName;
    }

    public String getModule() {
        return module;
    }
}
