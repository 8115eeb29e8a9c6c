package com.velmerex.sfnemm.until;

import com.velmerex.sfnemm.model.ReturnMsgEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    /**
     * Parses the reply envelope. success may come as a boolean or as "true"/"True"; msgcode and msg
     * read "" when absent or null; dataJson is the payload's text (an object or array as JSON text),
     * null when absent or null. Returns null for an empty body and throws for a body that is not a
     * JSON object.
     */
    public static ReturnMsgEntity json2list_returnMsgEntity(String json) throws JSONException {
        if (json == null || json.trim().length() == 0) {
            return null;
        }
        JSONObject o = new JSONObject(json);
        return new ReturnMsgEntity(o.optBoolean("success"), text(o, "msgcode"), text(o, "msg"),
                o.isNull("dataJson") ? null : o.get("dataJson").toString());
    }

    private static String text(JSONObject o, String key) {
        return o.isNull(key) ? "" : o.optString(key);
    }
}
