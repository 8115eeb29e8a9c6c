/*
 * Holds one approval-history step as ten string fields and a list of sub-entries, and is
 * Serializable so the whole step can be written with Java serialization. All getters return stored
 * values unchanged, so any field may be null, the list included.
 */
package com.velmerex.sfnemm.model;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the default one computed from the class structure applies.
 * Changing members breaks deserialization of instances written earlier.
 */
public class ApprovalSongShenRemarkEntity implements Serializable {

    /**
     * fFlowID : 1
     * fStarttimes : 0
     * fReceiptCode : 10
     * fFormNo : 229D23-PT201902151443
     * fApproveDate : 2019-02-15T10:17:00
     * fWFID : 229D24
     * fWFStep : 0
     * fAction :
     * fActionDesc : 开始
     * fRemark : 开始:2019-02-15T10:17:00
     * ItemSub : [{}]
     */

    private String fFlowID;
    private String fStarttimes;
    private String fReceiptCode;
    private String fFormNo;
    private String fApproveDate;
    private String fWFID;
    private String fWFStep;
    private String fAction;
    private String fActionDesc;
    private String fRemark;
    /**
     * Serializing this object also serializes the list and each element. The List implementation
     * held here must itself be Serializable, as ApprovalSongShenRemarkSubEntity is; otherwise
     * writing throws NotSerializableException.
     */
    private List<ApprovalSongShenRemarkSubEntity> ItemSub;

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

    public String getfReceiptCode() {
        return fReceiptCode;
    }

    public void setfReceiptCode(String fReceiptCode) {
        this.fReceiptCode = fReceiptCode;
    }

    public String getfFormNo() {
        return fFormNo;
    }

    public void setfFormNo(String fFormNo) {
        this.fFormNo = fFormNo;
    }

    public String getfApproveDate() {
        return fApproveDate;
    }

    public void setfApproveDate(String fApproveDate) {
        this.fApproveDate = fApproveDate;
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

    public String getfAction() {
        return fAction;
    }

    public void setfAction(String fAction) {
        this.fAction = fAction;
    }

    public String getfActionDesc() {
        return fActionDesc;
    }

    public void setfActionDesc(String fActionDesc) {
        this.fActionDesc = fActionDesc;
    }

    public String getfRemark() {
        return fRemark;
    }

    public void setfRemark(String fRemark) {
        this.fRemark = fRemark;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that modifies it changes this
     * entity.
     */
    public List<ApprovalSongShenRemarkSubEntity> getItemSub() {
        return ItemSub;
    }

    /**
     * Stores the caller's list reference, so later changes the caller makes to that list show
     * through getItemSub.
     */
    public void setItemSub(List<ApprovalSongShenRemarkSubEntity> ItemSub) {
        this.ItemSub = ItemSub;
    }

}
