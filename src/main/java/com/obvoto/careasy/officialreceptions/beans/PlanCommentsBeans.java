/*
 * Holds comment entries through its single nested type, CommentsListBean, which records one
 * comment's text, the commenting user's name and id, and an id of its own; the outer class
 * declares no fields.
 */
package com.obvoto.careasy.officialreceptions.beans;

import java.io.Serializable;

/**
 * 计划批注列表
 */
public class PlanCommentsBeans implements Serializable {

    public static class CommentsListBean implements Serializable {
        /**
         * The user name and user id are separate strings, so nothing here keeps them matched;
         * setting one leaves the other unchanged.
         */
        private String commentUserName;
        private String comments;
        private String commentUserId;
        private String id;

        public String getCommentUserName() {
            return commentUserName;
        }

        public void setCommentUserName(String commentUserName) {
            this.commentUserName = commentUserName;
        }

        public String getComments() {
            return comments;
        }

        public void setComments(String comments) {
            this.comments = comments;
        }

        public String getCommentUserId() {
            return commentUserId;
        }

        public void setCommentUserId(String commentUserId) {
            this.commentUserId = commentUserId;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
