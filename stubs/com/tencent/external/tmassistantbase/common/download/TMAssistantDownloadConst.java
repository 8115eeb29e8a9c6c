// Small working replacement for the assistant SDK's download parameter keys, written from this
// app's calls.
package com.tencent.external.tmassistantbase.common.download;

public class TMAssistantDownloadConst {
    public static final String PARAM_APPID = "appId";
    public static final String PARAM_CHANNELID = "channelId";
    public static final String PARAM_DOWNLOADTYPE = "downloadType";
    public static final String PARAM_TASK_PACKNAME = "taskPackageName";
    public static final String PARAM_VIA = "via";
}
