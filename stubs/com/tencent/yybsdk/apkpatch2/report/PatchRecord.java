// Small working replacement for the patch SDK's report record, written from this SDK's calls.
package com.tencent.yybsdk.apkpatch2.report;

import java.lang.reflect.Field;

public class PatchRecord {
    public int recordType;
    public String oldApkPath;
    public String newApkPath;
    public String patchPath;
    public long oldApkSize;
    public long newApkSize;
    public long patchSize;
    public long oldNewSizeDiff;
    public int patchAlgorithm;
    public int headerEntryCount;
    public String headerText = "";
    public int lastEntryIndex;
    public int resumeEntryIndex;
    public int loaded;
    public int patchingTaskCount;
    public long stageStart;
    public long stageEnd;
    public long patchEndTime;
    public long tempCreateCost;
    public long inflateStart;
    public long inflateCost;
    public long bspatchCost;
    public long deflateStart;
    public long deflateCost;
    public long mergeCost;
    public int errorCode;
    public int resultCode;
    public String errorMessage = "";
    /** "0": the inflate and deflate waits are bounded; anything else waits without limit. */
    public String waitTimeoutFlag = "0";

    /** "name=value;" for every field. */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Field field : PatchRecord.class.getFields()) {
            try {
                sb.append(field.getName()).append('=').append(field.get(this)).append(';');
            } catch (IllegalAccessException e) {
                sb.append(field.getName()).append("=?;");
            }
        }
        return sb.toString();
    }
}
