/*
 * Carries one message total as a String, so it must be parsed before any arithmetic and is null
 * until set.
 */
package com.obvoto.careasy.organaffairs.beans;

public class MessageTabNumEvent {
    private String messageTotleNum;

    public String getMessageTotleNum() {
        return messageTotleNum;
    }

    public void setMessageTotleNum(String messageTotleNum) {
        this.messageTotleNum = messageTotleNum;
    }
}
