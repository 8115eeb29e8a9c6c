/*
 * Holds a token and its expiry time as strings, both read through CommUtil.formatString, and
 * converts the expiry to epoch milliseconds.
 */
package com.velmerex.sfnemm.model;

import com.velmerex.sfnemm.until.CommUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WynToken {
    private String token;
    private String expiresdt;

    public String getToken() {
        return CommUtil.formatString(token);
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getExpiresdt() {
        return CommUtil.formatString(expiresdt);
    }

    public void setExpiresdt(String expiresdt) {
        this.expiresdt = expiresdt;
    }

    /**
     * Parses the expiry with the pattern yyyy-MM-dd HH:mm:ss in the JVM default time zone. Any
     * exception is swallowed and yields 0, so a value missing its time part returns 0. A new
     * SimpleDateFormat is made per call, so no formatter is shared across threads.
     */
    public long getLong() {
        Date time = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            time = sdf.parse(getExpiresdt());
        } catch (Exception e) {
        }
        return time == null ? 0 : time.getTime();
    }
}
