/*
 * Carries one detail-list row whose layout a multi-item adapter picks by calling getItemType,
 * which derives the type from mCount and mIsTitle. Setters fill the key, the values and the column
 * count before the row is handed to the adapter.
 */
package com.obvoto.careasy.gongfang.beans.v2;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * One row of a detail list (FindDetailContentListAdapter): a key and up to three values. The row
 * type follows the number of columns: two columns give type 0 (title row) or 1, three columns type
 * 2, four columns type 3.
 */
public class CommonContentBean implements MultiItemEntity, Serializable {

    private String id;
    private String key;
    private String value;
    private String value1;
    private String value2;
    /**
     * Defaults to 2, so a row whose count is never set is type 1, or type 0 if marked as title.
     */
    private int mCount = 2;
    private boolean mIsTitle;
    /**
     * Read through isIsmClickKey; it plays no part in choosing the row type.
     */
    private boolean ismClickKey;

    /**
     * Counts of 3 or more map to count minus 1, so 3 gives 2 and 4 gives 3, and mIsTitle is
     * ignored: a three-column title row still gets type 2.
     */
    @Override
    public int getItemType() {
        if (mCount >= 3) {
            return mCount - 1;
        }
        // Any count below 3, including 0 or negative, lands here and only the title flag decides
        // between 0 and 1.
        return mIsTitle ? 0 : 1;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue1() {
        return value1;
    }

    public void setValue1(String value1) {
        this.value1 = value1;
    }

    public String getValue2() {
        return value2;
    }

    public void setValue2(String value2) {
        this.value2 = value2;
    }

    public int getmCount() {
        return mCount;
    }

    public void setmCount(int mCount) {
        this.mCount = mCount;
    }

    public boolean ismIsTitle() {
        return mIsTitle;
    }

    public void setmIsTitle(boolean mIsTitle) {
        this.mIsTitle = mIsTitle;
    }

    public boolean isIsmClickKey() {
        return ismClickKey;
    }

    public void setIsmClickKey(boolean ismClickKey) {
        this.ismClickKey = ismClickKey;
    }
}
