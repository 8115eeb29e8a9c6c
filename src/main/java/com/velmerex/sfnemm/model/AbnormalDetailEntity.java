/*
 * Holds one abnormal-item detail as six strings and is Serializable. Three getters (goods name,
 * size and principal) replace a missing value with a text from App.getLanguageEntity() and store
 * that text back into the field. Later reads and serialized copies therefore keep the substitute.
 * getfUnit and getfPhonenumber return CommUtil.formatString of the field without storing anything.
 */
package com.velmerex.sfnemm.model;

import com.velmerex.sfnemm.until.App;
import com.velmerex.sfnemm.until.CommUtil;

import java.io.Serializable;

public class AbnormalDetailEntity implements Serializable{

    /**
     * fgoodscode : 3120007658
     * fgoodsname : 广作岛-小沙发右一
     * fSize : 880*850(mm)
     * fUnit : 个
     */

    private String fgoodscode;
    private String fgoodsname;
    private String fSize;
    private String fUnit;
    private String fPrincipal;
    private String fPhonenumber;

    public String getFgoodscode() {

        if(CommUtil.formatString(fgoodscode).equals("")){
        }
        return fgoodscode;
    }

    public void setFgoodscode(String fgoodscode) {
        this.fgoodscode = fgoodscode;
    }

    /**
     * Any value that CommUtil.formatString turns into an empty string counts as missing. The
     * fallback then overwrites the field, so the object itself changes on this first read.
     */
    public String getFgoodsname() {
        if(CommUtil.formatString(fgoodsname).equals("")){
            fgoodsname = App.getLanguageEntity().getGoodname();
        }
        return fgoodsname;
    }

    public void setFgoodsname(String fgoodsname) {
        this.fgoodsname = fgoodsname;
    }

    public String getfSize() {

        if(CommUtil.formatString(fSize).equals("")){
            fSize = App.getLanguageEntity().getGoodsize();
        }
        return fSize;
    }

    public void setfSize(String fSize) {
        this.fSize = fSize;
    }

    /**
     * The formatted value is only returned, never written back, so the raw field can still be null
     * after this call.
     */
    public String getfUnit() {
        return CommUtil.formatString(fUnit);
    }

    public void setfUnit(String fUnit) {
        this.fUnit = fUnit;
    }

    public String getfPrincipal() {
        if(CommUtil.formatString(fPrincipal).equals("")){
            fPrincipal = App.getLanguageEntity().getPrincipal();
        }
        return fPrincipal;
    }

    public void setfPrincipal(String fPrincipal) {
        this.fPrincipal = fPrincipal;
    }

    public String getfPhonenumber() {

        return CommUtil.formatString(fPhonenumber);
    }

    public void setfPhonenumber(String fPhonenumber) {
        this.fPhonenumber = fPhonenumber;
    }
}
