/*
 * Holds one sub-entry of an approval-history step as seven strings. Its getters and setters pass
 * values through unchanged, including null.
 */
package com.velmerex.sfnemm.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the structure-derived default applies. Adding, removing or
 * retyping fields breaks deserialization of copies written before, including copies nested in a
 * serialized ApprovalSongShenRemarkEntity list.
 */
public class ApprovalSongShenRemarkSubEntity implements Serializable {
    /**
     * fFlowID : 1
     * fStarttimes : 0
     * fWFID : 229D24
     * fWFStep : 1
     * fRemark1 : 案例编号: 商品名称: 投诉理由: 品质设计
     * fRemark2 : 借阅时间: 5 (天)
     * fUsrID : 200002
     */

    private String fFlowID;
    private String fStarttimes;
    private String fWFID;
    private String fWFStep;
    private String fRemark1;
    private String fRemark2;
    private String fUsrID;

    public String getfFlowID() {
        return fFlowID;
    }

    public void setfFlowID(String fFlowID) {
        this.fFlowID = fFlowID;
    }

    public String getfStarttimes() {
        return fStarttimes;
    }

    public void setfStarttimes(String fStarttimes) {
        this.fStarttimes = fStarttimes;
    }

    public String getfWFID() {
        return fWFID;
    }

    public void setfWFID(String fWFID) {
        this.fWFID = fWFID;
    }

    public String getfWFStep() {
        return fWFStep;
    }

    public void setfWFStep(String fWFStep) {
        this.fWFStep = fWFStep;
    }

    public String getfRemark1() {
        return fRemark1;
    }

    public void setfRemark1(String fRemark1) {
        this.fRemark1 = fRemark1;
    }

    public String getfRemark2() {
        return fRemark2;
    }

    public void setfRemark2(String fRemark2) {
        this.fRemark2 = fRemark2;
    }

    public String getfUsrID() {
        return fUsrID;
    }

    public void setfUsrID(String fUsrID) {
        this.fUsrID = fUsrID;
    }
}
