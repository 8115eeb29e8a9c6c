package com.velmerex.sfnemm.model;

/**
 * A language: its code (LanguageType) and display name.
 */
public class LanguageBean {
    private String fcode;
    private String fname;

    public LanguageBean(String fcode, String fname) {
        this.fcode = fcode;
        this.fname = fname;
    }

    public String getFcode() {
        return fcode;
    }

    public String getFname() {
        return fname;
    }
}
