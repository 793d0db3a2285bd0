/*
 * One maintenance record read only through getters: content, date, form number, operator and
 * attachments, each null when absent.
 */
package com.obvoto.assetsmodule.bean;

import java.util.List;

/**
 * One maintenance record of an equipment item, with its attachments.
 */
public class AssetsMaintanceDetailBeans {
    private String content;
    private String maintainDate;
    private String oddNum;
    private String operatorName;
    /**
     * Reuses AttachmentList, the url-only type shared with other forms.
     */
    private List<AttachmentList> sysAttachmentBaseList;

    public String getContent() {
        return content;
    }

    public String getMaintainDate() {
        return maintainDate;
    }

    public String getOddNum() {
        return oddNum;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public List<AttachmentList> getSysAttachmentBaseList() {
        return sysAttachmentBaseList;
    }
}
