/*
 * Defines the task states passed first to notifyStateChanged: 100 success, 101 downloading, 102
 * failure, 103 generating a new APK.
 */
package com.tencent.external.tmselfupdatesdk;

public class TMSelfUpdateTaskState {
    public static final int SelfUpdateSDKTaskState_DOWNLOADING = 101;
    public static final int SelfUpdateSDKTaskState_FAIURE = 102;
    public static final int SelfUpdateSDKTaskState_GENINGNEWAPK = 103;
    public static final int SelfUpdateSDKTaskState_SUCCESS = 100;
}
