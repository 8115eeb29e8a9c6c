/*
 * Holds one attachment row, filled field by field through setters. Callers can read back only the
 * full file name and the server-relative address.
 */
package com.velmerex.sfnemm.model;

/**
 * One attachment of a document (getappattach); url is relative to the server.
 */
public class AppFilesEntity {
    private String filename;
    private String filesize;
    private String filetype;
    private String filetypename;
    /**
     * It is set separately from filename and filetype. Nothing here derives one of these from the
     * others, so each must be set on its own.
     */
    private String allfilename;
    private String formid;
    private String url;

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setFilesize(String filesize) {
        this.filesize = filesize;
    }

    public void setFiletype(String filetype) {
        this.filetype = filetype;
    }

    public void setFiletypename(String filetypename) {
        this.filetypename = filetypename;
    }

    public String getAllfilename() {
        return allfilename;
    }

    public void setAllfilename(String allfilename) {
        this.allfilename = allfilename;
    }

    public void setFormid(String formid) {
        this.formid = formid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
