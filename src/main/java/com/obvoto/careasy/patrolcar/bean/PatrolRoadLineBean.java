/*
 * Holds one patrol route record as two strings, a check id and a line value, read and written
 * through plain getters and setters, and is Serializable so both fields go through standard Java
 * serialization.
 */
package com.obvoto.careasy.patrolcar.bean;

import java.io.Serializable;

/**
 * 路线bean
 */

public class PatrolRoadLineBean implements Serializable{
    public String getPatrolCheckId() {
        return patrolCheckId;
    }

    public void setPatrolCheckId(String patrolCheckId) {
        this.patrolCheckId = patrolCheckId;
    }

    public String getPatrolLine() {
        return patrolLine;
    }

    public void setPatrolLine(String patrolLine) {
        this.patrolLine = patrolLine;
    }

    private String  patrolCheckId;
    private String  patrolLine;

}
