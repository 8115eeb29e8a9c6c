/*
 * Holds one row of fund-module data as plain string fields, each with a getter and setter that
 * store and return the value unchanged. No field is initialised, so every getter returns null
 * until its setter runs. Nothing here checks or converts values; callers fill the object and read
 * it back in any order they need. Codes, names, dates, amounts and flags are all kept as text.
 */
package com.velmerex.sfnemm.model;

//资金模块
public class FMEntity {

    /**
     * name has its own accessors alongside fIndexName; the two are independent, so setting one
     * leaves the other unchanged.
     */
    private String name;
    private String fIndexCode;//算法
    private String fIndexName;//名称
    private String fTypeCode;
    /**
     * Date and amount are both text, so a caller that sorts by date or sums amounts must parse
     * them first; a null or unparseable value passes through this class untouched.
     */
    private String fDate;
    private String fAmt;
    private String fSNo;
    private String fIfShow;

    private String fFrom;

    private String row_id;//钻取用

    /**
     * These flag-like fields are strings too, so any test on them is a text comparison made by the
     * caller.
     */
    private String fExistsItem;//是否存在下级级别
    private String fQueryType;//查询条件  dic:只查字典小类|auto:自动匹配狂|同级字典大类编号
    private String fGroupCode;//是否归组查询
    private String fMkCode;
    private String fMKName;


    /**
     * Accessor names keep the lower-case f prefix of the fields (getfIndexCode, not
     * getFIndexCode), so code that looks these properties up by name must use the spelling shown.
     */
    public String getfIndexCode() {
        return fIndexCode;
    }

    public void setfIndexCode(String fIndexCode) {
        this.fIndexCode = fIndexCode;
    }

    public String getfIndexName() {
        return fIndexName;
    }

    public void setfIndexName(String fIndexName) {
        this.fIndexName = fIndexName;
    }

    public String getfTypeCode() {
        return fTypeCode;
    }

    public void setfTypeCode(String fTypeCode) {
        this.fTypeCode = fTypeCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getfDate() {
        return fDate;
    }

    public void setfDate(String fDate) {
        this.fDate = fDate;
    }

    public String getfAmt() {
        return fAmt;
    }

    public void setfAmt(String fAmt) {
        this.fAmt = fAmt;
    }

    public String getfSNo() {
        return fSNo;
    }

    public void setfSNo(String fSNo) {
        this.fSNo = fSNo;
    }

    public String getfIfShow() {
        return fIfShow;
    }

    public void setfIfShow(String fIfShow) {
        this.fIfShow = fIfShow;
    }

    public String getfFrom() {
        return fFrom;
    }

    public void setfFrom(String fFrom) {
        this.fFrom = fFrom;
    }

    public String getRow_id() {
        return row_id;
    }

    public void setRow_id(String row_id) {
        this.row_id = row_id;
    }

    public String getfExistsItem() {
        return fExistsItem;
    }

    public void setfExistsItem(String fExistsItem) {
        this.fExistsItem = fExistsItem;
    }

    public String getfQueryType() {
        return fQueryType;
    }

    public void setfQueryType(String fQueryType) {
        this.fQueryType = fQueryType;
    }

    public String getfGroupCode() {
        return fGroupCode;
    }

    public void setfGroupCode(String fGroupCode) {
        this.fGroupCode = fGroupCode;
    }

    public String getfMkCode() {
        return fMkCode;
    }

    public void setfMkCode(String fMkCode) {
        this.fMkCode = fMkCode;
    }

    /**
     * fMKName's accessors use upper-case MK, while fMkCode's use Mk, so the two names are not
     * spelled alike.
     */
    public String getfMKName() {
        return fMKName;
    }

    public void setfMKName(String fMKName) {
        this.fMKName = fMKName;
    }
}
