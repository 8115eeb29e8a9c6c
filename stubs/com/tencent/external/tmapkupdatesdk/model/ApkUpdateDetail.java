// Small working replacement for the self-update SDK's update answer, written from this app's
// calls: what the app store tells about a newer build of this app.
package com.tencent.external.tmapkupdatesdk.model;

public class ApkUpdateDetail {
    /** 1: no update, 2: full apk, 4 or 5: patch. */
    public int updateMethod;
    /** 32 or 64: the new patch formats. */
    public int patchAlgorithm;
    public String url;
    public long newApkSize;
    public long patchSize;
    public String newFeature;
    /** 1: the new apk gets the installed apk's channel comment. */
    public byte overwriteChannelid;
}
