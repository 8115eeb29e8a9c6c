/*
 * Holds one picture row, filled field by field through setters. Only url has a getter.
 */
package com.velmerex.sfnemm.model;

/**
 * One picture of a document (getapppic); url is relative to the server, imgbyte the Base64 image.
 */
public class AppPicsEntity {
    private String filename;
    private String filesize;
    private String filetype;
    private String filetypename;
    private String allfilename;
    /**
     * The image is kept as text, not bytes, so it must be Base64-decoded before it can be shown.
     */
    private String imgbyte;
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

    public void setAllfilename(String allfilename) {
        this.allfilename = allfilename;
    }

    public void setImgbyte(String imgbyte) {
        this.imgbyte = imgbyte;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
