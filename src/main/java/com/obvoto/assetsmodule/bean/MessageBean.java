/*
 * Holds one entry of the asset message page: creation time, id, title, text and type are read back
 * through getters only, while the read flag also has a setter so a screen can mark an entry read
 * without reloading it.
 */
package com.obvoto.assetsmodule.bean;

/**
 * Page of asset messages.
 */
public class MessageBean {

    public static class ListBean {
        private String createTime;
        private boolean isRead;
        private String messageId;
        private String messageText;
        private String messageTitle;
        private MessageType messageType;

        public String getCreateTime() {
            return createTime;
        }

        public boolean getIsRead() {
            return isRead;
        }

        public void setIsRead(boolean isRead) {
            this.isRead = isRead;
        }

        public String getMessageId() {
            return messageId;
        }

        public String getMessageText() {
            return messageText;
        }

        public String getMessageTitle() {
            return messageTitle;
        }

        public MessageType getMessageType() {
            return messageType;
        }

        /**
         * Pairs an Integer push code, which may be null, with a text value for the message's kind.
         */
        public static class MessageType {
            private Integer pushCode;
            private String value;

            public Integer getPushCode() {
                return pushCode;
            }

            public String getValue() {
                return value;
            }
        }
    }
}
