/*
 * Holds the user's profile. Name, avatar path, address, phone and post can be both set and read,
 * while the user id and post code can only be set.
 */
package com.velmerex.sfnemm.model;

/**
 * The user's profile (getusrinfo), cached as JSON in the prefs "savepersonentity".
 */
public class PersonEntity {
    private String userid;
    private String name;
    /**
     * This is a path, not image data.
     */
    private String headpicPath;
    private String address;
    private String phone;
    private String postCode;
    /**
     * post and postCode are set independently, and nothing keeps them in agreement.
     */
    private String post;

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadpicPath() {
        return headpicPath;
    }

    public void setHeadpicPath(String headpicPath) {
        this.headpicPath = headpicPath;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public String getPost() {
        return post;
    }

    public void setPost(String post) {
        this.post = post;
    }
}
