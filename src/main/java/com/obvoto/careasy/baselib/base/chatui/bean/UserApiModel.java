/*
 * Maps a chat user to an ORMLite table row: each annotated field is bound to a column named by the
 * string constants below, and mRecordId is generated by the database. ChatFriendsManager fills the
 * username, IM user id and head image before saving through UserDbHelper; Id is not set there, so
 * it keeps its default of 0.
 */
package com.obvoto.careasy.baselib.base.chatui.bean;

import com.j256.ormlite.field.DatabaseField;

public class UserApiModel {
    /**
     * generatedId makes ORMLite assign this key on insert, so a value set before creating a row is
     * not used as the key.
     */
    @DatabaseField (columnName = RECORD_ID,generatedId = true)
    private int mRecordId;
    public int getRecordId() {
        return mRecordId;
    }

    public void setRecordId(int mRecordId) {
        this.mRecordId = mRecordId;
    }

    //用户id
    @DatabaseField (columnName = ID)
    public long Id;
    //用户名
    @DatabaseField (columnName = USERNAME)
    public String mUsername;
    //头像
    @DatabaseField (columnName = HEADIMG)
    public String mHeadImg;
    //环信ID
    @DatabaseField (columnName = IM_USER_ID)
    public String mEaseMobUserName;


    /**
     * Each constant matches the name of the field it annotates and is the column name, so
     * column-based queries should use these constants.
     */
    public static final String RECORD_ID = "mRecordId";
    public static final String ID = "Id";
    public static final String USERNAME = "mUsername";
    public static final String HEADIMG = "mHeadImg";
    public static final String IM_USER_ID = "mEaseMobUserName";

    public long getId() {
        return Id;
    }

    public void setId(long id) {
        Id = id;
    }

    public String getUsername() {
        return mUsername;
    }

    public void setUsername(String mUsername) {
        this.mUsername = mUsername;
    }

    public String getHeadImg() {
        return mHeadImg;
    }

    public void setHeadImg(String mHeadImg) {
        this.mHeadImg = mHeadImg;
    }

    public String getEaseMobUserName() {
        return mEaseMobUserName;
    }

    public void setEaseMobUserName(String mEaseMobUserName) {
        this.mEaseMobUserName = mEaseMobUserName;
    }
}
