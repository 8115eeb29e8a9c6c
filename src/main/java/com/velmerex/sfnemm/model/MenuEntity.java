/*
 * Groups a list of menu items under one type string; three string constants, MENU, RPT and WYN,
 * are declared alongside it. getList never returns null: when no list was set, it hands back a
 * fresh empty ArrayList that is not stored, so adding to that list changes nothing in the entity.
 * MenuBean holds one item. Its getters for description, use flag, URL and icon route through
 * CommUtil.formatString, getFnum converts the stored string through CommUtil.formatInt, and the
 * other getters return raw fields.
 */
package com.velmerex.sfnemm.model;

import com.velmerex.sfnemm.until.CommUtil;

import java.util.ArrayList;
import java.util.List;

public class MenuEntity {

    /**
     * Nothing in this class compares ftype against these constants, so any matching is left to
     * callers.
     */
    public static final String MENU = "menu";
    public static final String RPT = "rpt";
    public static final String WYN = "wyn";

    private String ftype;
    private List<MenuBean> list;

    public String getFtype() {
        return ftype;
    }

    public void setFtype(String ftype) {
        this.ftype = ftype;
    }

    public List<MenuBean> getList() {
        return list == null ? new ArrayList<>() : list;
    }

    public void setList(List<MenuBean> list) {
        this.list = list;
    }

    public static class MenuBean {

        /**
         * fmenuid and fimgresid are ints and default to 0 when unset, unlike the String fields,
         * which stay null.
         */
        private int fmenuid;
        private String fdesc;
        private String fsno;
        private String ftype;
        private String furl;
        private String fnum;
        private String ficon;
        private String fifuse;
        /**
         * Raw Class reference, stored and returned exactly as given.
         */
        private Class tgClass;
        private int fimgresid;


        public String getFdesc() {
            return CommUtil.formatString(fdesc);
        }

        public void setFdesc(String fdesc) {
            this.fdesc = fdesc;
        }

        public String getFifuse() {
            return CommUtil.formatString(fifuse);
        }

        public void setFifuse(String fifuse) {
            this.fifuse = fifuse;
        }


        /**
         * Stored as text but read as int: the setter takes a String, and this getter converts it
         * with CommUtil.formatInt on every call.
         */
        public int getFnum() {
            return CommUtil.formatInt(fnum);
        }

        public void setFnum(String fnum) {
            this.fnum = fnum;
        }


        public int getFimgresid() {
            return fimgresid;
        }

        public void setFimgresid(int fimgresid) {
            this.fimgresid = fimgresid;
        }

        public void setFtype(String ftype) {
            this.ftype = ftype;
        }

        public String getFtype() {
            return ftype;
        }

        public int getFmenuid() {
            return fmenuid;
        }

        public void setFmenuid(int fmenuid) {
            this.fmenuid = fmenuid;
        }

        /**
         * Unlike fdesc, the fields fsno and ftype are returned exactly as stored, null included.
         */
        public String getFsno() {
            return fsno;
        }

        public void setFsno(String fsno) {
            this.fsno = fsno;
        }

        public Class getTgClass() {
            return tgClass;
        }

        public void setTgClass(Class tgClass) {
            this.tgClass = tgClass;
        }

        public String getFurl() {
            return CommUtil.formatString(furl);
        }

        public void setFurl(String furl) {
            this.furl = furl;
        }

        public String getFicon() {
            return CommUtil.formatString(ficon);
        }

        public void setFicon(String ficon) {
            this.ficon = ficon;
        }
    }
}
