/*
 * Describes one ranking-list entry as string fields, and every getter turns a null field into an
 * empty string, so callers never receive null. Two fields, fcode and fCode, hold a code under
 * different spellings. Each of their getters prefers its own field when it is non-null and
 * non-empty, then falls back to the other, so when only one is set, both getters return it. The
 * other fields hold a name, type code, query text, roles, column list, server, database name, user
 * ID, password, sequence, module code and name, and PaiMing, all stored as given.
 */
package com.velmerex.sfnemm.model;

import java.io.Serializable;

//排行榜Entity
public class RankingListEntity implements Serializable {

    /**
     * fcode and fCode differ only in case, and Java treats them as two separate fields.
     */
    private String fcode;
    private String fCode;
    private String fName;
    private String fTypeCode;
    private String fQuery;
    private String fRoles;
    private String fACName;
    private String fColNameList;
    private String fServer;
    private String fDBName;
    private String fUserID;
    private String fPwd;
    private String fSNo;
    private String fMKCode;
    private String fMKName;
    /**
     * The field starts with a capital P, so the setter's parameter paiMing does not shadow it and
     * the assignment needs no this.
     */
    private String PaiMing;//排名


    public String getFcode() {
        // Example: fcode null and fCode "A01" gives "A01". fcode "B" and fCode "A01" gives "B",
        // whereas getfCode gives "A01". Both null or empty gives "".
        return fcode != null && !fcode.equals("") ? fcode : fCode != null && !fCode.equals("") ? fCode : "";
    }

    public void setFcode(String fcode) {
        this.fcode = fcode;
    }

    public String getfCode() {
        // Mirror of getFcode with the order reversed; the two getters disagree only when both
        // fields hold different non-empty values.
        return fCode != null && !fCode.equals("") ? fCode : fcode != null && !fcode.equals("") ?fcode :"";
    }

    public void setfCode(String fCode) {
        this.fCode = fCode;
    }

    public String getfName() {
        // Because null becomes "", a caller cannot tell an unset field from one set to an empty
        // string.
        return fName == null ? "" : fName;
    }

    public void setfName(String fName) {
        this.fName = fName;
    }

    public String getfTypeCode() {
        return fTypeCode == null ? "" : fTypeCode;
    }

    public void setfTypeCode(String fTypeCode) {
        this.fTypeCode = fTypeCode;
    }

    public String getfQuery() {
        return fQuery == null ? "" : fQuery;
    }

    public void setfQuery(String fQuery) {

        this.fQuery = fQuery;
    }

    public String getfRoles() {
        return fRoles == null ? "" : fRoles;
    }

    public void setfRoles(String fRoles) {
        this.fRoles = fRoles;
    }

    public String getfACName() {
        return fACName == null ? "" : fACName;
    }

    public void setfACName(String fACName) {
        this.fACName = fACName;
    }

    public String getfColNameList() {
        return fColNameList == null ? "" : fColNameList;
    }

    public void setfColNameList(String fColNameList) {
        this.fColNameList = fColNameList;
    }

    public String getfServer() {
        return fServer == null ? "" : fServer;
    }

    public void setfServer(String fServer) {
        this.fServer = fServer;
    }

    public String getfDBName() {
        return fDBName == null ? "" : fDBName;
    }

    public void setfDBName(String fDBName) {
        this.fDBName = fDBName;
    }

    public String getfUserID() {
        return fUserID == null ? "" : fUserID;
    }

    public void setfUserID(String fUserID) {
        this.fUserID = fUserID;
    }

    public String getfPwd() {
        return fPwd == null ? "" : fPwd;
    }

    public void setfPwd(String fPwd) {
        this.fPwd = fPwd;
    }

    public String getfSNo() {
        return fSNo == null ? "" : fSNo;
    }

    public void setfSNo(String fSNo) {
        this.fSNo = fSNo;
    }

    public String getfMKCode() {
        return fMKCode == null ? "" : fMKCode;
    }

    public void setfMKCode(String fMKCode) {
        this.fMKCode = fMKCode;
    }

    public String getfMKName() {
        return fMKName == null ? "" : fMKName;
    }

    public void setfMKName(String fMKName) {
        this.fMKName = fMKName;
    }

    public String getPaiMing() {
        return PaiMing == null ? "" : PaiMing;
    }

    public void setPaiMing(String paiMing) {
        PaiMing = paiMing;
    }

}
