// Small working replacement for the self-update SDK's tapped push, written from this app's calls.
package com.tencent.external.tmselfupdatesdk;

public class PushInfo {
    public long id;
    public String title;
    public String content;
    public String actionUrl;
    public int pushType;
}
