package com.obvoto.assetsmodule.bean;

/**
 * An attachment uploaded with a maintenance form.
 */
public class SysAttachmentBase {
    public String name;
    public String type;
    public String size;
    public String url;
}
