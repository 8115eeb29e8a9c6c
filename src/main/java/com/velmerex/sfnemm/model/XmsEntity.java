/*
 * Holds a receipt record as plain string fields: receipt code and name, a count kept as text, an
 * ID, a row ID and a data type. A parallel group of fields carries the _yc suffix. Each getter
 * returns its field unchanged and each setter stores its argument, so unset fields read as null,
 * and no value is checked or converted. The _yc group shares field names with RankingListEntity
 * (code, name, query, roles, fACName, column list, server, database name, user ID, password) and
 * adds a row ID and a level.
 */
package com.velmerex.sfnemm.model;

import java.io.Serializable;

public class XmsEntity implements Serializable{

    private String fReceiptCode;
    /**
     * fNums is a string, so callers must parse it to get a count; a null or non-numeric value is
     * not caught here.
     */
    private String fNums;
    private String fID;
    /**
     * row_id and row_id_yc are separate fields; setting one does not change the other.
     */
    private String row_id;
    private String row_id_yc;
    private String fCode_yc;
    private String fName_yc;
    private String fQuery_yc;
    private String fRoles_yc;
    private String fACName_yc;
    private String fColNameList_yc;
    /**
     * fLevel_yc has no plain counterpart in this class, so a level exists only in the _yc group.
     */
    private String fLevel_yc;
    private String fServer_yc;
    private String fDBName_yc;
    private String fUserID_yc;
    private String fPwd_yc;
    private String fReceiptName;
    private String dataType;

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
        return fReceiptName;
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

    public String getRow_id_yc() {
        return row_id_yc;
    }

    public void setRow_id_yc(String row_id_yc) {
        this.row_id_yc = row_id_yc;
    }

    /**
     * Unlike RankingListEntity, these _yc getters do not map null to an empty string, so callers
     * comparing values must allow for null.
     */
    public String getfCode_yc() {
        return fCode_yc;
    }

    public void setfCode_yc(String fCode_yc) {
        this.fCode_yc = fCode_yc;
    }

    public String getfName_yc() {
        return fName_yc;
    }

    public void setfName_yc(String fName_yc) {
        this.fName_yc = fName_yc;
    }

    public String getfQuery_yc() {
        return fQuery_yc;
    }

    public void setfQuery_yc(String fQuery_yc) {
        this.fQuery_yc = fQuery_yc;
    }

    public String getfRoles_yc() {
        return fRoles_yc;
    }

    public void setfRoles_yc(String fRoles_yc) {
        this.fRoles_yc = fRoles_yc;
    }

    public String getfACName_yc() {
        return fACName_yc;
    }

    public void setfACName_yc(String fACName_yc) {
        this.fACName_yc = fACName_yc;
    }

    public String getfColNameList_yc() {
        return fColNameList_yc;
    }

    public void setfColNameList_yc(String fColNameList_yc) {
        this.fColNameList_yc = fColNameList_yc;
    }

    public String getfLevel_yc() {
        return fLevel_yc;
    }

    public void setfLevel_yc(String fLevel_yc) {
        this.fLevel_yc = fLevel_yc;
    }

    public String getfServer_yc() {
        return fServer_yc;
    }

    public void setfServer_yc(String fServer_yc) {
        this.fServer_yc = fServer_yc;
    }

    public String getfDBName_yc() {
        return fDBName_yc;
    }

    public void setfDBName_yc(String fDBName_yc) {
        this.fDBName_yc = fDBName_yc;
    }

    public String getfUserID_yc() {
        return fUserID_yc;
    }

    public void setfUserID_yc(String fUserID_yc) {
        this.fUserID_yc = fUserID_yc;
    }

    public String getfPwd_yc() {
        return fPwd_yc;
    }

    public void setfPwd_yc(String fPwd_yc) {
        this.fPwd_yc = fPwd_yc;
    }

    /**
     * dataType is returned as stored; this class attaches no meaning to any of its values.
     */
    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }
}
