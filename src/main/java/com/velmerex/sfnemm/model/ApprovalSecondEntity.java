/*
 * Holds one workflow approval record as sixteen string fields and lets Android pass it between
 * components as a Parcelable. writeToParcel and the Parcel constructor must list the fields in the
 * same order, and CREATOR connects that constructor to the platform. Five getters turn null into
 * an empty string; the rest return null as is.
 */
package com.velmerex.sfnemm.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ApprovalSecondEntity implements Parcelable {


    /**
     * fID : 91
     * fWFFormNo : 229D47-PT201902265663
     * fWFID : 229D48
     * fWFStartor : 200901001
     * fPreStep : 0
     * fWFStep : 0
     * fNextStep : 1
     * fWFApplyDate : 2019-02-26
     * fWFApplyRemark : 成品到货 D47
     * fReceiptCode : 10
     * fFlowID : 1
     * fStarttimes : 0
     * fLastAppDate:2019-01-05 11:45:39 申请日期
     * fWFReceiptName: 投诉回馈单:申请标题
     * fLastAction : 提交 、退回修改、退回不修改
     */

    private String fID;
    private String fWFFormNo;
    private String fWFID;
    private String fWFStartor;
    private String fPreStep;
    private String fWFStep;
    private String fWFStartorName;
    private String fNextStep;
    private String fWFApplyDate;
    private String fWFApplyRemark;
    private String fReceiptCode;
    private String fFlowID;
    private String fStarttimes;
    private String fLastAppDate;
    private String fWFReceiptName;
    private String fLastAction;

    public String getfWFReceiptName() {
        return fWFReceiptName==null?"":fWFReceiptName;
    }

    public void setfWFReceiptName(String fWFReceiptName) {
        this.fWFReceiptName = fWFReceiptName;
    }

    /**
     * No-argument constructor for building an instance field by field through the setters, apart
     * from the Parcel path.
     */
    public ApprovalSecondEntity(){

    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, from fFlowID first to
     * fLastAction last, because a Parcel carries no field names. Swapping two reads would silently
     * put one value into the other field, for example the form number into fWFID.
     */
    protected ApprovalSecondEntity(Parcel in) {
        fFlowID = in.readString();
        fStarttimes = in.readString();
        fReceiptCode = in.readString();
        fWFFormNo = in.readString();
        fWFID = in.readString();
        fPreStep = in.readString();
        fWFStep = in.readString();
        fNextStep = in.readString();
        fWFStartor = in.readString();
        fWFStartorName = in.readString();
        fWFApplyDate = in.readString();
        fWFApplyRemark = in.readString();
        fID = in.readString();
        fLastAppDate = in.readString();
        fWFReceiptName = in.readString();
        fLastAction = in.readString();
    }

    /**
     * Android rebuilds instances from a Parcel through this static CREATOR. newArray supplies
     * typed arrays when arrays or lists of this type are unparcelled.
     */
    public static final Creator<ApprovalSecondEntity> CREATOR = new Creator<ApprovalSecondEntity>() {
        @Override
        public ApprovalSecondEntity createFromParcel(Parcel in) {
            return new ApprovalSecondEntity(in);
        }

        @Override
        public ApprovalSecondEntity[] newArray(int size) {
            return new ApprovalSecondEntity[size];
        }
    };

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

    /**
     * This is one of five getters that map null to an empty string, along with fWFReceiptName,
     * fWFStartorName, fWFApplyRemark and fLastAction. Getters such as getfWFID return null
     * unchanged, so callers must check those.
     */
    public String getfWFFormNo() {
        return fWFFormNo==null?"":fWFFormNo;
    }

    public void setfWFFormNo(String fWFFormNo) {
        this.fWFFormNo = fWFFormNo;
    }

    public String getfWFID() {
        return fWFID;
    }

    public void setfWFID(String fWFID) {
        this.fWFID = fWFID;
    }

    public String getfPreStep() {
        return fPreStep;
    }

    public void setfPreStep(String fPreStep) {
        this.fPreStep = fPreStep;
    }

    public String getfWFStep() {
        return fWFStep;
    }

    public void setfWFStep(String fWFStep) {
        this.fWFStep = fWFStep;
    }

    public String getfNextStep() {
        return fNextStep;
    }

    public void setfNextStep(String fNextStep) {
        this.fNextStep = fNextStep;
    }

    public String getfWFStartor() {
        return fWFStartor;
    }

    public void setfWFStartor(String fWFStartor) {
        this.fWFStartor = fWFStartor;
    }

    public String getfWFStartorName() {
        return fWFStartorName==null?"":fWFStartorName;
    }

    public void setfWFStartorName(String fWFStartorName) {
        this.fWFStartorName = fWFStartorName;
    }

    public String getfWFApplyDate() {
        return fWFApplyDate;
    }

    public void setfWFApplyDate(String fWFApplyDate) {
        this.fWFApplyDate = fWFApplyDate;
    }

    public String getfWFApplyRemark() {
        return fWFApplyRemark==null?"":fWFApplyRemark;
    }

    public void setfWFApplyRemark(String fWFApplyRemark) {
        this.fWFApplyRemark = fWFApplyRemark;
    }

    public String getfID() {
        return fID;
    }

    public void setfID(String fID) {
        this.fID = fID;
    }

    public String getfLastAppDate() {
        return fLastAppDate;
    }

    public void setfLastAppDate(String fLastAppDate) {
        this.fLastAppDate = fLastAppDate;
    }

    public String getfLastAction() {
        return fLastAction==null?"":fLastAction;
    }

    public void setfLastAction(String fLastAction) {
        this.fLastAction = fLastAction;
    }

    /**
     * Returns 0 because no field is a file descriptor; all sixteen values are plain strings.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fFlowID);
        dest.writeString(fStarttimes);
        dest.writeString(fReceiptCode);
        dest.writeString(fWFFormNo);
        dest.writeString(fWFID);
        dest.writeString(fPreStep);
        dest.writeString(fWFStep);
        dest.writeString(fNextStep);
        dest.writeString(fWFStartor);
        dest.writeString(fWFStartorName);
        dest.writeString(fWFApplyDate);
        dest.writeString(fWFApplyRemark);
        dest.writeString(fID);
        dest.writeString(fLastAppDate);
        dest.writeString(fWFReceiptName);
        dest.writeString(fLastAction);

    }
}
