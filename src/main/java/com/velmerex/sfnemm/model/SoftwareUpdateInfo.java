/*
 * Carries the result of an update check as public fields with matching getters and setters, so
 * callers may read or write through either. A fresh object reports no new version, an empty
 * version string and empty content, and zero for both sizes and the method code.
 */
package com.velmerex.sfnemm.model;

public class SoftwareUpdateInfo {
    /**
     * These fields are public, so writes that bypass the setters take effect just the same.
     */
    public boolean hasNewVersion = false;
    public String newVersion = "";
    public String updateContent= "";//升级信息明细；标题和内容之间加###。两个内容之间加；;
    public long updateSize = 0;//升级大小，单位KB
    /**
     * patchSize and updateMethod have no initialiser and start at Java's default of 0.
     */
    public long patchSize;
    public int updateMethod;

    public boolean isHasNewVersion() {
        return hasNewVersion;
    }

    public void setHasNewVersion(boolean hasNewVersion) {
        this.hasNewVersion = hasNewVersion;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public long getUpdateSize() {
        return updateSize;
    }

    public void setUpdateSize(long updateSize) {
        this.updateSize = updateSize;
    }

    public long getPatchSize() {
        return patchSize;
    }

    public void setPatchSize(long patchSize) {
        this.patchSize = patchSize;
    }

    public int getUpdateMethod() {
        return updateMethod;
    }

    public void setUpdateMethod(int updateMethod) {
        this.updateMethod = updateMethod;
    }

}
