package com.velmerex.sfnemm.model;

/**
 * The logged-in user, kept as JSON in the prefs "UserInfo". isAuto is "true" or "false".
 */
public class User {
    private String userid;
    private String username;
    private String password;
    private String isAuto;
    private String company;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getIsAuto() {
        return isAuto;
    }

    public void setIsAuto(String isAuto) {
        this.isAuto = isAuto;
    }

    /** "" until the company name is set. */
    public String getCompany() {
        return company == null ? "" : company;
    }

    public void setCompany(String company) {
        this.company = company;
    }
}
