/*
 * Holds one abnormal-item record as twelve string fields plus an int read flag, and is
 * Serializable so it can be passed whole. Every string getter returns an empty string in place of
 * null without changing the field. Callers can therefore call string methods on any getter result
 * directly.
 */
package com.velmerex.sfnemm.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class structure. Adding, removing
 * or retyping members changes that value, and objects serialized before the change then fail to
 * deserialize.
 */
public class AbnormalEntity implements Serializable{
    /**
     * fCode : 1
     * fName : 商品异常数高于95
     * fQuery : SP_RPT_Page_Exception_Warning_AppQuery
     * fACName :
     * fColNameList : 异常编号|fcode;异常名称|fName;商品编号|fgoodscode;商品名称|fgoodsname;单位|fUnit;供货商|fSupplierName;理由|fReason
     * fLevel : 2
     * fServer :
     * fDBName :
     * fUserID :
     * fPwd :
     */

    private String fCode;
    private String fName;
    private String fQuery;
    private String fRoles;
    private String fACName;
    private String fColNameList;
    private String fLevel;
    private String fServer;
    private String fDBName;
    private String fUserID;
    private String fPwd;
    /**
     * Starts at 0 on every new instance because that is the int default, so a record is in the 0
     * state until setIsReaded changes it.
     */
    private int isReaded;//0:未读 1:已读
    private String row_id;

    /**
     * The getter never writes back, so the field stays null and a serialized copy still carries
     * null.
     */
    public String getRow_id() {
        return row_id==null?"":row_id;
    }

    public void setRow_id(String row_id) {
        this.row_id = row_id;
    }

    public String getfCode() {
        return fCode==null?"":fCode;
    }

    public void setfCode(String fCode) {
        this.fCode = fCode;
    }

    public String getfName() {
        return fName==null?"":fName;
    }

    public void setfName(String fName) {
        this.fName = fName;
    }

    public String getfQuery() {
        return fQuery==null?"":fQuery;
    }

    public void setfQuery(String fQuery) {
        this.fQuery = fQuery;
    }

    public String getfRoles() {
        return fRoles==null?"":fRoles;
    }

    public void setfRoles(String fRoles) {
        this.fRoles = fRoles;
    }

    public String getfACName() {
        return fACName==null?"":fACName;
    }

    public void setfACName(String fACName) {
        this.fACName = fACName;
    }

    public String getfColNameList() {
        return fColNameList==null?"":fColNameList;
    }

    public void setfColNameList(String fColNameList) {
        this.fColNameList = fColNameList;
    }

    public String getfLevel() {
        return fLevel==null?"":fLevel;
    }

    public void setfLevel(String fLevel) {
        this.fLevel = fLevel;
    }

    public String getfServer() {
        return fServer==null?"":fServer;
    }

    public void setfServer(String fServer) {
        this.fServer = fServer;
    }

    public String getfDBName() {
        return fDBName==null?"":fDBName;
    }

    public void setfDBName(String fDBName) {
        this.fDBName = fDBName;
    }

    public String getfUserID() {
        return fUserID==null?"":fUserID;
    }

    public void setfUserID(String fUserID) {
        this.fUserID = fUserID;
    }

    public String getfPwd() {
        return fPwd==null?"":fPwd;
    }

    public void setfPwd(String fPwd) {
        this.fPwd = fPwd;
    }

    public int getIsReaded() {
        return isReaded;
    }

    public void setIsReaded(int isReaded) {
        this.isReaded = isReaded;
    }

}
