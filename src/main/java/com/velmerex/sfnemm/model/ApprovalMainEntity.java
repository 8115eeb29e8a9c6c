/*
 * Holds one approval summary row as five string fields and is Serializable. Only getfReceiptName
 * maps null to an empty string; every other getter returns its field unchanged, null included.
 */
package com.velmerex.sfnemm.model;

import java.io.Serializable;

public class ApprovalMainEntity implements Serializable {


    /**
     * fNums : 10
     * fReceiptName : 投诉回馈单
     */

    private String fReceiptCode;
    /**
     * Kept as a string, so a caller that needs a number must parse it and handle null or
     * non-numeric text itself.
     */
    private String fNums;
    private String fReceiptName;
    private String fID;
    private String row_id;

    public String getfReceiptCode() {
        return fReceiptCode;
    }

    public void setfReceiptCode(String fReceiptCode) {
        this.fReceiptCode = fReceiptCode;
    }

    public String getfNums() {
        return fNums;
    }

    public void setfNums(String fNums) {
        this.fNums = fNums;
    }

    public String getfReceiptName() {
        return fReceiptName==null?"":fReceiptName;
    }

    public void setfReceiptName(String fReceiptName) {
        this.fReceiptName = fReceiptName;
    }

    public String getfID() {
        return fID;
    }

    public void setfID(String fID) {
        this.fID = fID;
    }

    public String getRow_id() {
        return row_id;
    }

    public void setRow_id(String row_id) {
        this.row_id = row_id;
    }
}
