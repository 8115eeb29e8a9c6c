/*
 * Holds one role's code and name. The code can only be set; the name can be set and read back.
 */
package com.velmerex.sfnemm.model;

/**
 * One post (role) of getrole.
 */
public class RoleEntity {
    private String fRoleCode;
    private String fRoleName;

    public void setfRoleCode(String fRoleCode) {
        this.fRoleCode = fRoleCode;
    }

    public String getfRoleName() {
        return fRoleName;
    }

    public void setfRoleName(String fRoleName) {
        this.fRoleName = fRoleName;
    }
}
