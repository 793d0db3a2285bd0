/*
 * Menu entry model holding a sort position, names, icon names, a badge number and authorisation
 * and visibility flags. Identity rests on the name alone: equals and hashCode look only at
 * getName(). So two entries with the same name but different icons or positions count as equal,
 * and a HashSet keeps only one of them.
 */
package com.obvoto.careasy.baselib.base.baseadapter.bean;

import java.io.Serializable;

public class BaseMenu implements Serializable {
    private int mPosition;//排序
    private String mName;//名字
    private String mIconName;//icon
    private String mSmallIconName;//icon
    private int mNumber;//显示消息数
    private String mOtherName;
    /**
     * A new entry starts unauthorised but visible until these flags are set.
     */
    private boolean mHadAuth = false;
    private boolean mShowStatus = true;

    public BaseMenu() {
    }

    /**
     * mOtherName starts as a copy of name and differs only after setOtherName; the no-arg
     * constructor leaves it null.
     */
    public BaseMenu(int position, String name, String iconName, String smallIconName) {
        mPosition = position;
        mName = name;
        mIconName = iconName;
        mSmallIconName = smallIconName;
        mOtherName = name;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public String getName() {
        return mName;
    }

    /**
     * Renaming changes hashCode, so an entry already stored in a HashSet or used as a HashMap key
     * under its old name can no longer be found there.
     */
    public void setName(String name) {
        mName = name;
    }

    public String getIconName() {
        return mIconName;
    }

    public void setIconName(String iconName) {
        this.mIconName = iconName;
    }

    public String getSmallIconName() {
        return mSmallIconName;
    }

    public void setSmallIconName(String smallIconName) {
        this.mSmallIconName = smallIconName;
    }

    public int getNumber() {
        return mNumber;
    }

    public void setNumber(int number) {
        mNumber = number;
    }

    public boolean isHadAuth() {
        return mHadAuth;
    }

    public void setHadAuth(boolean hadAuth) {
        mHadAuth = hadAuth;
    }

    public boolean isShowStatus() {
        return mShowStatus;
    }

    public void setShowStatus(boolean showStatus) {
        mShowStatus = showStatus;
    }

    public String getOtherName() {
        return mOtherName;
    }

    public void setOtherName(String otherName) {
        mOtherName = otherName;
    }

    /**
     * 根据 name判断是否一致
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Subclasses pass this instanceof test, so a subclass instance with the same name equals a
        // plain BaseMenu.
        if (!(o instanceof BaseMenu))
            return false;

        BaseMenu menu = (BaseMenu) o;
        boolean same = true;
        // Two entries with null names are equal, and a null name never equals a non-null one.
        if (getName() != null)
            same = getName().equals(menu.getName());
        else
            same = menu.getName() == null;
        return same;
    }

    @Override
    public int hashCode() {
        // A null name hashes to 0, which matches equals treating all null-named entries as equal.
        return getName() != null ? getName().hashCode() : 0;
    }
}
