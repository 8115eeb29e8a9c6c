/*
 * Pairs a group code with its group name. The two-argument constructor fills both fields, while
 * the no-argument one leaves both null until the setters run.
 */
package com.velmerex.sfnemm.model;

import java.io.Serializable;

//资金计划归组Entity
public class GroupEntity implements Serializable {

    private String fGroupCode;

    private String fGroupName;

    public GroupEntity(String fGroupCode, String fGroupName) {
        this.fGroupCode = fGroupCode;
        this.fGroupName = fGroupName;
    }

    public GroupEntity(){}

    public String getfGroupCode() {
        return fGroupCode;
    }

    public void setfGroupCode(String fGroupCode) {
        this.fGroupCode = fGroupCode;
    }

    public String getfGroupName() {
        return fGroupName;
    }

    public void setfGroupName(String fGroupName) {
        this.fGroupName = fGroupName;
    }
}
