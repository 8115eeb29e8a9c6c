/*
 * Holds a code, a sequence string and a name, together with a list of NameAndMoney entries.
 */
package com.velmerex.sfnemm.model;

import java.io.Serializable;
import java.util.ArrayList;

//统计tou1,3 Entity
public class OpFmTouEntity implements Serializable {

    private String fmstCode;

    private String fsno;

    private String fmstName;

    private ArrayList<NameAndMoney> cList;

    public String getFsno() {
        return fsno;
    }

    public void setFsno(String fsno) {
        this.fsno = fsno;
    }

    public String getFmstCode() {
        return fmstCode;
    }

    public void setFmstCode(String fmstCode) {
        this.fmstCode = fmstCode;
    }

    /**
     * Only this getter substitutes an empty string for null; the code, sequence and list getters
     * return null when unset.
     */
    public String getFmstName() {
        return fmstName==null? "" : fmstName;
    }

    public void setFmstName(String fmstName) {
        this.fmstName = fmstName;
    }

    /**
     * Returns the stored list itself, so changes made through it show in this entity; it is null
     * when never set.
     */
    public ArrayList<NameAndMoney> getcList() {
        return cList;
    }

    public void setcList(ArrayList<NameAndMoney> cList) {
        this.cList = cList;
    }
}
