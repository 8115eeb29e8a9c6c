package com.velmerex.sfnemm.model;

import java.util.List;

/**
 * One H5 report configuration of getrptlist, read and written back by Gson: the field names are
 * the JSON keys.
 */
public class RPTdataBean {
    private String rptname;
    private List<ParamBean> param;

    public String getRptname() {
        return rptname;
    }

    public List<ParamBean> getParam() {
        return param;
    }

    public static class ParamBean {
        private String paramcode;
        private String paramvalue;

        public String getParamcode() {
            return paramcode;
        }

        public void setParamvalue(String paramvalue) {
            this.paramvalue = paramvalue;
        }
    }
}
