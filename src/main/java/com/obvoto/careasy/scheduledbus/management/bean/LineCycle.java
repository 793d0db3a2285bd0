/*
 * Data holder for one cycle of a bus line: its own id, the id of the line it belongs to, and its
 * display content, with plain getters and setters.
 */
package com.obvoto.careasy.scheduledbus.management.bean;

public class LineCycle {

    private String lineCirculId;
    private String lineBaseId;
    private String content;

    public String getLineCirculId() {
        return lineCirculId;
    }

    public void setLineCirculId(String lineCirculId) {
        this.lineCirculId = lineCirculId;
    }

    public String getLineBaseId() {
        return lineBaseId;
    }

    public void setLineBaseId(String lineBaseId) {
        this.lineBaseId = lineBaseId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
