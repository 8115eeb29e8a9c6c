// Stand-in for the patch SDK's record factory: saved records would go to the maker's statistics
// servers, which this build has none of, so save() only logs the record.
package com.tencent.yybsdk.apkpatch2.report;

import com.tencent.yybsdk.apkpatch2.util.ApkPatchLog;

public class PatchRecordFactory {
    private static final PatchRecordFactory instance = new PatchRecordFactory();

    public static PatchRecordFactory getInstance() {
        return instance;
    }

    public PatchRecord create(int recordType) {
        PatchRecord record = new PatchRecord();
        record.recordType = recordType;
        return record;
    }

    public void save(PatchRecord record) {
        ApkPatchLog.info("PatchRecord", record.toString());
    }
}
