package com.velmerex.sfnemm.model;

/**
 * The reply envelope of every sf_action: {"success", "msgcode", "msg", "dataJson"}.
 * dataJson holds the payload as text (an object or array payload as its JSON text).
 */
public class ReturnMsgEntity {
    private boolean success;
    private String msgcode;
    public String msg;
    private String dataJson;

    public ReturnMsgEntity(boolean success, String msgcode, String msg, String dataJson) {
        this.success = success;
        this.msgcode = msgcode;
        this.msg = msg;
        this.dataJson = dataJson;
    }

    public boolean getSuccess() {
        return success;
    }

    public String getMsgcode() {
        return msgcode;
    }

    public String getMsg() {
        return msg;
    }

    public String getDataJson() {
        return dataJson;
    }
}
