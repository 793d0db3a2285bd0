package com.obvoto.careasy.baselib.base.baseadapter.bean;

import java.io.Serializable;

/**
 * UpdataInfo
 * 文件描述：版本更新信息（服务器版本 xml 的内容）。
 * version is the version code of the newest build, preVersion the version code that its patch
 * applies to, force "true" for an update the user cannot skip.
 */
public class UpdataInfo implements Serializable {

    private String version;
    private String versionName;
    private String url;
    private String preVersion;
    private String patchPackageUrl;
    private String updatelog;
    private String force;
    private boolean updatePatch;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPreVersion() {
        return preVersion;
    }

    public void setPreVersion(String preVersion) {
        this.preVersion = preVersion;
    }

    public String getPatchPackageUrl() {
        return patchPackageUrl;
    }

    public void setPatchPackageUrl(String patchPackageUrl) {
        this.patchPackageUrl = patchPackageUrl;
    }

    public String getUpdatelog() {
        return updatelog;
    }

    public void setUpdatelog(String updatelog) {
        this.updatelog = updatelog;
    }

    public String getForce() {
        return force;
    }

    public void setForce(String force) {
        this.force = force;
    }

    /** Whether the download is the patch (set by the update check when the patch fits). */
    public boolean isUpdatePatch() {
        return updatePatch;
    }

    public void setUpdatePatch(boolean updatePatch) {
        this.updatePatch = updatePatch;
    }

    @Override
    public String toString() {
        return "UpdataInfo{version=" + version + ", versionName=" + versionName + ", url=" + url
                + ", preVersion=" + preVersion + ", patchPackageUrl=" + patchPackageUrl + ", force=" + force + "}";
    }
}
