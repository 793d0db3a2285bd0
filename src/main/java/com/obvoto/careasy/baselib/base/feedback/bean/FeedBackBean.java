/*
 * One sent feedback as a plain holder: content, contact, createTime as text, attachment urls and
 * reply beans. It has no setters or defaults, so both lists stay null until filled.
 */
package com.obvoto.careasy.baselib.base.feedback.bean;

import java.io.Serializable;
import java.util.List;

/** A feedback the user sent (content, contact, attachment urls) with the replies it got. */
public class FeedBackBean implements Serializable {

    private String content;
    private String contact;
    private String createTime;
    private List<String> attaches;
    private List<FeedBackReplyBean> replyList;

    public String getContent() {
        return content;
    }

    public String getContact() {
        return contact;
    }

    public String getCreateTime() {
        return createTime;
    }

    public List<String> getAttaches() {
        return attaches;
    }

    public List<FeedBackReplyBean> getReplyList() {
        return replyList;
    }
}
