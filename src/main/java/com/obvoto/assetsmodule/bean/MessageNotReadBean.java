/*
 * Describes one message template row: the template type as a code plus display value, how many of
 * its messages are unread, and the text and time of its newest message. AssetsMessageFragment
 * parses a list of these from its unread request and opens a template's messages by the code held
 * in TemplateType.
 */
package com.obvoto.assetsmodule.bean;

/**
 * Unread asset messages per message template.
 */
public class MessageNotReadBean {

    public static class Data {
        private NewestMsg newestMsg;
        /**
         * A primitive int, so a count missing from the data reads as 0 rather than null.
         */
        private int notReadCount;
        private TemplateType templateType;

        public NewestMsg getNewestMsg() {
            return newestMsg;
        }

        public int getNotReadCount() {
            return notReadCount;
        }

        public TemplateType getTemplateType() {
            return templateType;
        }

        public static class NewestMsg {
            private String messageText;
            private String createTime;

            public String getMessageText() {
                return messageText;
            }

            public String getCreateTime() {
                return createTime;
            }
        }

        public static class TemplateType {
            private String code;
            private String value;

            public String getCode() {
                return code;
            }

            public String getValue() {
                return value;
            }
        }
    }
}
