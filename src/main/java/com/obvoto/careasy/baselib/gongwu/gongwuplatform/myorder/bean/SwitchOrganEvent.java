/*
 * Holds a single boolean outcome for a unit-switch event. It stays false until
 * setSwitchorgansuccess stores another value.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean;

/**
 * @Description: 切换单位事件
 */

public class SwitchOrganEvent {

    private boolean switchorgansuccess;

    public boolean getSwitchorgansuccess() {
        return switchorgansuccess;
    }

    public void setSwitchorgansuccess(boolean switchorgansuccess) {
        this.switchorgansuccess = switchorgansuccess;
    }
}
