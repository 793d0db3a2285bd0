/*
 * Groups the current user's personal counters with a staff id. The four counts are ints that
 * default to 0 when never set, so a missing count cannot be told apart from a real zero. staffId
 * stays null until set, and no value is checked or derived.
 */
package com.obvoto.careasy.organaffairs.beans;

public class MyUserDataBean {

    private int myCollectionCount;//我的收藏含资讯

    private int myCommentCount;//我的评论

    private int myUserHistoryCount;//我的足迹

    private int myLikeCount;//我的点赞

    private String staffId;//员工id

    public int getMyCollectionCount() {
        return myCollectionCount;
    }

    public void setMyCollectionCount(int myCollectionCount) {
        this.myCollectionCount = myCollectionCount;
    }

    public int getMyCommentCount() {
        return myCommentCount;
    }

    public void setMyCommentCount(int myCommentCount) {
        this.myCommentCount = myCommentCount;
    }

    public int getMyUserHistoryCount() {
        return myUserHistoryCount;
    }

    public void setMyUserHistoryCount(int myUserHistoryCount) {
        this.myUserHistoryCount = myUserHistoryCount;
    }

    public int getMyLikeCount() {
        return myLikeCount;
    }

    /**
     * Stores the count as given, with no bound check.
     */
    public void setMyLikeCount(int myLikeCount) {
        this.myLikeCount = myLikeCount;
    }

    public String getStaffId() {
        return staffId;
    }

    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }
}
