/*
 * Stores a file's name, url and operation type as text. ApplyFilePresenter.addFiles fills a list
 * of these from JSON and uses only two of them: the name, shown as a row, and the url, loaded as a
 * grid image.
 */
package com.obvoto.careasy.weibao.bean;

import java.io.Serializable;

/**
 * An attached file of a repair order.
 */
public class WeiBaoFuJianBean implements Serializable {

    private String fileName;
    private String url;
    private String operationType;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getOperationType() {
        return operationType;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }
}
