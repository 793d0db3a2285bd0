package com.obvoto.careasy.baselib.base.feedback.bean;

import java.io.Serializable;
import java.util.List;

/** A reply to a feedback: its text, time and attachment urls. */
public class FeedBackReplyBean implements Serializable {

    private String content;
    private String createTime;
    private List<String> attaches;

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public List<String> getAttaches() {
        return attaches;
    }
}
