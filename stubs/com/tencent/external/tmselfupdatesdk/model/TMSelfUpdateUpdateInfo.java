// Small working replacement for the self-update SDK's check result, written from this app's calls.
package com.tencent.external.tmselfupdatesdk.model;

public class TMSelfUpdateUpdateInfo {
    private final int status;
    private final long newApkSize;
    private final long patchSize;
    private final String updateDownloadUrl;
    private final String newFeature;

    public TMSelfUpdateUpdateInfo(int status, long newApkSize, long patchSize, String updateDownloadUrl, String newFeature) {
        this.status = status;
        this.newApkSize = newApkSize;
        this.patchSize = patchSize;
        this.updateDownloadUrl = updateDownloadUrl;
        this.newFeature = newFeature;
    }

    /** 0: the check succeeded. */
    public int getStatus() {
        return status;
    }

    /** 0: no update. */
    public long getNewApkSize() {
        return newApkSize;
    }

    public long getPatchSize() {
        return patchSize;
    }

    public String getUpdateDownloadUrl() {
        return updateDownloadUrl;
    }

    public String getNewFeature() {
        return newFeature;
    }
}
