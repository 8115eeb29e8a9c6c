/*
 * Rebuilds a new apk from an old apk and a patch stream for one patch task; call() simply runs
 * runPatch. runPatch checks free space, restores any saved progress, opens the patch stream and
 * the merging output file, validates the patch header, then takes one of two paths chosen by the
 * header's algorithm value: the entry-by-entry copy loop runPatchLoopV2 for 32, or the inflate,
 * bspatch, deflate and merge pipeline of patchMergeBsdiffV22 for 64. Both paths write into a
 * merging file that finishMerge renames to the new apk path. Shared state is taskInfo (status and
 * resume counters), apkPatchInfo (open streams and executors) and the errCode/errMsg pair set
 * through failPatch. pause() may run while runPatch is working: it closes streams and executors so
 * the worker's loops stop, and runPatch's finally block then saves or clears progress and releases
 * resources.
 */
package com.tencent.yybsdk.apkpatch2;

import android.text.TextUtils;

import com.tencent.yybsdk.apkpatch2.bsdiff.BspatchListener;
import com.tencent.yybsdk.apkpatch2.bsdiff.BsdiffPatcher;
import com.tencent.yybsdk.apkpatch2.task.DeflateExecutor;
import com.tencent.yybsdk.apkpatch2.task.InflateExecutor;
import com.tencent.yybsdk.apkpatch2.task.InflateTask;
import com.tencent.yybsdk.apkpatch2.task.ResourcePool;
import com.tencent.yybsdk.apkpatch2.task.TaskListener;
import com.tencent.yybsdk.apkpatch2.report.CostAnalysis;
import com.tencent.yybsdk.apkpatch2.report.CostItem;
import com.tencent.yybsdk.apkpatch2.report.PatchRecord;
import com.tencent.yybsdk.apkpatch2.report.PatchRecordFactory;
import com.tencent.yybsdk.apkpatch2.report.TaskDispatcher;
import com.tencent.yybsdk.apkpatch2.progress.store.ProgressStore;
import com.tencent.yybsdk.apkpatch2.util.ApkPatchLog;
import com.tencent.yybsdk.apkpatch2.util.FileUtil;
import com.tencent.yybsdk.apkpatch2.util.storage.StorageUtil;
import com.tencent.yybsdk.apkpatch2.raf.RafStream;
import com.tencent.yybsdk.apkpatch2.source.BufferedSource;
import com.tencent.yybsdk.apkpatch2.source.FileSource;
import com.tencent.yybsdk.apkpatch2.apk.OldApkFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

/* Runs one patch task: merges the old apk and the patch file into the new apk. */

public class ApkPatchCallable implements Callable {
    /**
     * Volatile because pause() sets it while runPatch's thread polls it through isPausedOrCanceled
     * in every loop and error handler.
     */
    private volatile boolean paused;
    /**
     * Becomes true only in markSucceeded, so setPatchingTaskCount keeps updating the record until
     * the patch has succeeded.
     */
    private boolean started = false;
    /**
     * Read by runPatch's loops and its finally block; when set, the finally block deletes the
     * merging and temp files, clears saved progress and reports status 6 with errCode 1.
     */
    private volatile boolean canceled;
    /**
     * Holds the latest failure detail; package-visible so listener and record code can read or set
     * it, and appended to several log lines and to notifyState.
     */
    String errMsg = "";
    /**
     * Zero while the run is healthy; failPatch stores negative codes here, and the finally block
     * uses 1 for cancel and 2 for pause. patchMergeBsdiffV22 checks it after waiting on its
     * executors, so a non-zero value set elsewhere stops the merge.
     */
    volatile int errCode;
    /**
     * Records how far runPatch got (0 to 4, then 6 inside runPatchLoopV2) so a Throwable caught in
     * runPatch can report the step in errMsg.
     */
    private int proCode; // 流程进度
    /**
     * Single 8196-byte scratch buffer reused by every copy loop in this class; all those loops run
     * on runPatch's thread, one at a time.
     */
    private byte[] readBuffer = new byte[8196];
    /**
     * Wraps the same array as readBuffer, so clear() followed by limit(read) exposes exactly the
     * bytes just read for each output.write call.
     */
    private ByteBuffer readByteBuffer = ByteBuffer.wrap(readBuffer);

    /**
     * Built from the task's record type in the constructor and filled during the run;
     * finalizeRecord copies timings and sizes into it and saves it.
     */
    public PatchRecord patchRecord = null;

    final TaskProgressInfo taskInfo;
    final PatchPathInfo pathInfo;
    CostAnalysis costAnalysis = null;
    ApkPatchInfo apkPatchInfo;
    /**
     * Both listeners receive this instance so work done by executor tasks and by bspatch can
     * report progress and errors back into taskInfo and errCode.
     */
    private TaskListener fileLoadListener = new FileLoadListener(this);
    private BspatchListener bsdiffListener = new BsdiffListener(this);

    public final PatchTask patchTask;
    final PatchInputStreamHolder patchInput;
    /**
     * Loads, saves and clears resume data for this task; runPatch clears it on success, cancel or
     * failure and saves it on pause.
     */
    private final ProgressStore progressStore;

    /**
     * Every log line carries the task id so concurrent patch tasks can be told apart.
     */
    final String logTag;

    /**
     * Sets up paths, progress info and the report record, and links the record to the patch input
     * so both sides share one PatchRecord; nothing is opened until runPatch.
     */
    public ApkPatchCallable(final PatchTask patchTask, final PatchInputStreamHolder patchInputStream,
            final ProgressStore progressStore) {
        this.patchTask = patchTask;
        this.patchInput = patchInputStream;
        this.progressStore = progressStore;

        this.logTag = "ApkPatchCallable" + " ~ " + patchTask.taskId;
        this.taskInfo = new TaskProgressInfo(patchTask.oldApkPath, patchTask.patchInput.getPath(),
                patchTask.newApkPath, patchTask.algorithm);
        this.pathInfo = new PatchPathInfo(patchTask.oldApkPath, patchTask.newApkPath);
        // The record gets both apk paths before any work so a failure at any step can still be
        // reported with them.
        this.patchRecord = PatchRecordFactory.getInstance().create(patchTask.recordType);
        patchRecord.oldApkPath = patchTask.oldApkPath;
        patchRecord.newApkPath = patchTask.newApkPath;
        if (patchTask.patchInput != null) {
            patchRecord.patchPath = patchTask.patchInput.getPath();
            patchTask.patchInput.patchRecord = patchRecord;
        }
        this.costAnalysis = new CostAnalysis();
    }

    /**
     * Copies the cost timings and final sizes into patchRecord and saves it; each cost item is
     * copied only when present, so a run that never reached a step leaves that field unchanged.
     */
    void finalizeRecord(final ApkPatchInfo patchInfo) {
        CostItem item = costAnalysis.get(2);
        if (item != null) {
            patchRecord.stageStart = item.getStartTime();
            patchRecord.stageEnd = item.getEndTime();
        }
        // create temp files
        item = costAnalysis.get(2, 10006);
        if (item != null) {
            patchRecord.tempCreateCost = item.getCost();
        }
        // inflate
        item = costAnalysis.get(2, 10001);
        if (item != null) {
            patchRecord.inflateCost = item.getCost();
            patchRecord.inflateStart = item.getStartTime();
        }
        // bspatch
        item = costAnalysis.get(2, 10003);
        if (item != null) {
            patchRecord.bspatchCost = item.getCost();
        }
        item = costAnalysis.get(2, 10004);
        if (item != null) {
            patchRecord.deflateStart = item.getStartTime();
            patchRecord.deflateCost = item.getCost();
        }
        // merge
        item = costAnalysis.get(2, 10005);
        if (item != null) {
            patchRecord.mergeCost = item.getCost();
        }
        // Fields already set by other code are kept; only non-positive values fall back, here to
        // the end of the overall stage timing.
        if (patchRecord.patchEndTime <= 0) {
            patchRecord.patchEndTime = patchRecord.stageEnd;
        }
        // Falls back to the patch input's byte span, endOffset minus startOffset, when no positive
        // value was recorded.
        if (patchRecord.oldNewSizeDiff <= 0) {
            patchRecord.oldNewSizeDiff = patchTask.patchInput.endOffset - patchTask.patchInput.startOffset;
        }
        // successEntryCount counts entries, so the last index is one less; for example 50
        // completed entries give index 49, and none gives -1.
        patchRecord.lastEntryIndex = taskInfo.successEntryCount - 1;
        // Header fields are read only when the header was parsed; a run that failed before
        // readHeader records 0 entries and an empty header text.
        patchRecord.headerEntryCount = patchInfo != null && patchInfo.header != null ? patchInfo.header.entryCount : 0;
        try {
            if (patchInfo != null && patchInfo.header != null && patchInfo.header.descriptionBytes != null) {
                patchRecord.headerText = new String(patchInfo.header.descriptionBytes, "UTF-8");
            } else {
                patchRecord.headerText = "";
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        patchRecord.oldApkSize = new File(patchTask.oldApkPath).length();
        // A mismatch between the recorded patch size and the file's current length is only logged;
        // the recorded value is kept unless it is not positive.
        if (patchRecord.patchSize != new File(patchTask.patchInput.getPath()).length()) {
            ApkPatchLog.error(logTag, "mPatchSize: " + patchRecord.patchSize + " "
                    + new File(patchTask.patchInput.getPath()).length());
        }
        if (patchRecord.patchSize <= 0) {
            patchRecord.patchSize = new File(patchTask.patchInput.getPath()).length();
        }
        if (patchRecord.newApkSize <= 0) {
            patchRecord.newApkSize = new File(patchTask.newApkPath).length();
        }
        patchRecord.errorCode = errCode;
        // Any negative error code is reported as result 3, while 0 (success), 1 (cancel) and 2
        // (pause) pass through unchanged; for example -28 becomes 3.
        patchRecord.resultCode = errCode < 0 ? 3 : errCode;
        patchRecord.errorMessage = errMsg != null ? errMsg : "";
        ApkPatchLog.debug(logTag, patchRecord.toString());
        // save
        PatchRecordFactory.getInstance().save(patchRecord);
    }

    /**
     * Writes a directory entry for the bsdiff path: only its local header and, when flagged, its
     * data descriptor, since such entries carry no data here.
     */
    private boolean mergeDirEntry(final String fileName) {
        boolean success = true;
        try {
            apkPatchInfo.output.writeEntryHeader(apkPatchInfo.currentEntry.header);
            // flag 8: the entry has a data descriptor
            if ((apkPatchInfo.currentEntry.header.flags & 8) == 8) {
                apkPatchInfo.output.writeDescriptor(apkPatchInfo.currentEntry.descriptor);
            }
        } catch (Exception e) {
            success = false;
            if (!isPausedOrCanceled()) {
                errMsg = "mergeDirEntry failed" + ", fileName = "
                        + fileName + " ," + ApkPatchLog.stackTraceOf(e);
                failPatch(-27);
                e.printStackTrace();
            }
        }
        return success;
    }

    /**
     * Handles dataType 3 in the bsdiff merge: writes the header, then calls skipBytes with the
     * entry's data size instead of copying bytes, so this entry's data is not written by this
     * method.
     */
    private boolean mergeEntryFromPatch(final String fileName) {
        boolean success = true;
        try {
            apkPatchInfo.output.writeEntryHeader(apkPatchInfo.currentEntry.header);
            // skip the entry data
            int size = (apkPatchInfo.currentEntry.header.flags & 8) == 8
                    ? apkPatchInfo.currentEntry.descriptor.size
                    : apkPatchInfo.currentEntry.header.size;
            // The size comes from the descriptor when flag bit 8 is set, otherwise from the local
            // header, matching how the entry header was written.
            apkPatchInfo.output.skipBytes(size);

            if ((apkPatchInfo.currentEntry.header.flags & 8) == 8) {
                apkPatchInfo.output.writeDescriptor(apkPatchInfo.currentEntry.descriptor);
            }
        } catch (Exception e) {
            success = false;
            if (!isPausedOrCanceled()) {
                e.printStackTrace();
                errMsg = "mergeEntryFromPatch failed" + ", innerErrorCode = "
                        + " fileName = " + fileName + " ," + ApkPatchLog.stackTraceOf(e);
                failPatch(-44);
            }
        }
        return success;
    }

    /**
     * Central failure path: records the code and sets status 8; the log line is suppressed when
     * paused or canceled because errors then come from streams that pause() closed.
     */
    private void failPatch(int errCode) {
        if (!isPausedOrCanceled()) {
            ApkPatchLog.info(logTag, "patchFailed errCode = " + errCode + " errMsg = " + errMsg);
        }
        this.errCode = errCode;
        setStatus(8);
    }

    /**
     * Handles dataType 1 in the bsdiff merge by copying exactly the entry's data size from the
     * patch stream into the output after the header.
     */
    private boolean mergeEntryFromPatchData(final String fileName) {
        boolean success = true;
        try {
            apkPatchInfo.output.writeEntryHeader(apkPatchInfo.currentEntry.header);
            // [5] copy patch content and header
            int size = (apkPatchInfo.currentEntry.header.flags & 8) == 8
                    ? apkPatchInfo.currentEntry.descriptor.size
                    : apkPatchInfo.currentEntry.header.size;
            int write = 0;
            while (write < size) {
                // Reads at most one buffer's worth each pass; for example a 20000-byte entry is
                // copied as 8196, 8196 and 3608 bytes.
                int length = size - write > 8196 ? 8196 : size - write;
                int read = apkPatchInfo.gzipStream.read(readBuffer, 0, length);
                // The buffer is reset before each write so output.write sees only the bytes from
                // this read.
                readByteBuffer.clear();
                readByteBuffer.limit(read);
                apkPatchInfo.output.write(readByteBuffer);
                write += read;
            }
            if ((apkPatchInfo.currentEntry.header.flags & 8) == 8) {
                apkPatchInfo.output.writeDescriptor(apkPatchInfo.currentEntry.descriptor);
            }
        } catch (Exception e) {
            // After pause() closes the streams a read or write can throw; that case returns false
            // without recording an error, so the pause is not reported as a failure.
            if (isPausedOrCanceled()) {
                success = false;
            } else {
                e.printStackTrace();
                errMsg = "mergeEntryFromPatch failed" + ", innerErrorCode = "
                        + " fileName = " + fileName + " ," + ApkPatchLog.stackTraceOf(e);
                failPatch(-28);
                success = false;
            }
        }

        return success;
    }

    /**
     * Handles dataType 2 in the bsdiff merge by copying the entry's stored bytes from the old apk,
     * positioned by dataOffset and bounded by dataLength.
     */
    private boolean mergeEntryFromOldApkV64(final String fileName) {
        boolean success = true;
        try {
            // [4]  base entry
            apkPatchInfo.output.writeEntryHeader(apkPatchInfo.currentEntry.header);
            apkPatchInfo.oldApk.seek(apkPatchInfo.currentEntry.dataOffset);
            // The limit bounds reading to this entry's data, so the read loop below ends when the
            // entry is fully copied rather than at the end of the old apk.
            apkPatchInfo.oldApk.limit(apkPatchInfo.currentEntry.dataLength);
            while (true) {
                int read = apkPatchInfo.oldApk.read(readBuffer);
                if (read <= 0) {
                    break;
                }
                readByteBuffer.clear();
                readByteBuffer.limit(read);
                apkPatchInfo.output.write(readByteBuffer);
            }
            if ((apkPatchInfo.currentEntry.header.flags & 8) == 8) {
                apkPatchInfo.output.writeDescriptor(apkPatchInfo.currentEntry.descriptor);
            }
        } catch (Exception e) {
            success = false;
            if (!isPausedOrCanceled()) {
                failPatch(-34);
                errMsg = "mergeEntryFromOldApkV64 failed, innerErrorCode = "
                        + "fileName = " + fileName + " ," + ApkPatchLog.stackTraceOf(e);
            }
        }
        return success;
    }

    /**
     * Used when errCode was already set by other code, such as an executor task: it keeps that
     * code and only logs and sets status 8.
     */
    final void onPatchFailed() {
        if (!isPausedOrCanceled()) {
            ApkPatchLog.info(logTag, "patchFailed errCode = " + errCode + " errMsg = " + errMsg);
        }
        setStatus(8);
    }

    /**
     * Directory-entry writer for the algorithm 32 loop; unlike mergeDirEntry it does not call
     * failPatch, and runPatchLoopV2 reports -27 when it returns false.
     */
    private boolean mergeDirEntryV2(final String fileName) {
        boolean success = true;
        try {
            apkPatchInfo.output.writeEntryHeader(apkPatchInfo.entry.header);
            if ((apkPatchInfo.entry.header.flags & 8) == 8) {
                apkPatchInfo.output.writeDescriptor(apkPatchInfo.entry.descriptor);
            }
        } catch (Exception e) {
            success = false;
            e.printStackTrace();
            errMsg = "mergeDirEntry failed" + ", fileName = " + fileName + " ," + ApkPatchLog.stackTraceOf(e);
        }
        return success;
    }

    /**
     * Marks the success outcome: errCode 0 and status 7, which runPatch's finally block treats as
     * done and clears saved progress.
     */
    private void markSucceeded() {
        started = true;
        errCode = 0;
        setStatus(7);
    }

    /**
     * Copies dataType 1 entry data for the algorithm 32 loop by reading the patch stream's entry
     * data until readEntryData returns 0 or less.
     */
    private boolean mergeEntryFromPatchV2(final String fileName) {
        boolean success = true;
        // innerErrorCode tracks the last step reached so errMsg shows where it failed: -1 header
        // write, -2 reading, -3 writing, -4 after a completed write; for example an exception
        // inside output.write leaves -3.
        int innerErrorCode = -1;
        try {
            apkPatchInfo.output.writeEntryHeader(apkPatchInfo.entry.header);
            // [4]  copy patch content and header
            innerErrorCode = -2;
            // The loop also stops on pause or cancel; the descriptor is still written and true is
            // returned, and the outer loop then sees the pause and stops.
            while (!isPausedOrCanceled()) {
                int read = apkPatchInfo.gzipStream.readEntryData(readBuffer, 0, 8196);
                if (read <= 0) {
                    break;
                }
                readByteBuffer.clear();
                readByteBuffer.limit(read);
                innerErrorCode = -3;
                apkPatchInfo.output.write(readByteBuffer);
                innerErrorCode = -4;
            }

            if ((apkPatchInfo.entry.header.flags & 8) == 8) {
                apkPatchInfo.output.writeDescriptor(apkPatchInfo.entry.descriptor);
            }
        } catch (Exception e) {
            success = false;
            e.printStackTrace();
            errMsg = "mergeEntryFromPatch failed, innerErrorCode = " + innerErrorCode + " fileName = " + fileName
                    + " ," + ApkPatchLog.stackTraceOf(e);
            failPatch(-28);
        }
        return success;
    }

    /**
     * Algorithm 32 path: reads patch entries one by one and writes each into the output until
     * readEntry returns null, then copies the trailing bytes and renames the result.
     */
    private void runPatchLoopV2() {
        proCode = 6;
        while (true) {
            if (isPausedOrCanceled()) {
                break;
            }
            long startTime = System.currentTimeMillis();
            try {
                apkPatchInfo.entry = apkPatchInfo.gzipStream.readEntry();
            } catch (Exception e) {
                e.printStackTrace();
                failPatch(-15);
                break;
            }

            if (apkPatchInfo.entry != null) {
                String fileName = "";
                try {
                    fileName = new String(apkPatchInfo.entry.header.nameBytes, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Resume: entries up to the saved count are skipped in the patch stream; for
                // example with successEntryCount 50, entries 1 to 49 are skipped only in the
                // stream, and entry 50 also moves the output to the saved file position.
                if (taskInfo != null && taskInfo.successEntryCount > 0
                        && apkPatchInfo.gzipStream.entriesRead() <= taskInfo.successEntryCount) {
                    if (!skipLastPatchEntryV2()) {
                        break;
                    }
                    continue;
                }

                // dataType selects where the data comes from: 0 header only, 1 patch stream, 2 old
                // apk; any other value fails with -31.
                if (apkPatchInfo.entry.dataType == 0) {
                    if (!mergeDirEntryV2(fileName)) {
                        failPatch(-27);
                        break;
                    }
                } else if (apkPatchInfo.entry.dataType == 1) {
                    if (!mergeEntryFromPatchV2(fileName)) {
                        break;
                    }
                } else if (apkPatchInfo.entry.dataType == 2) {
                    if (!mergeEntryFromOldApkV2(fileName)) {
                        break;
                    }
                } else {
                    errMsg = "Unsupport fileDataType: " + (int) apkPatchInfo.entry.dataType + " DataSize: "
                            + apkPatchInfo.entry.dataSize + " HeaderSize: " + apkPatchInfo.entry.headerSize()
                            + " curPosition:" + apkPatchInfo.gzipStream.position()
                            + " " + fileName;
                    failPatch(-31);
                    break;
                }
            } else {
                // A null entry means no more entries: the rest of the stream is copied as is, and
                // only a successful copy followed by a successful rename marks success.
                if (mergeCdfhAndEocdNew()) {
                    if (finishMerge()) {
                        ApkPatchLog.debug(logTag, "patch succeed");
                        markSucceeded();
                    }

                }
                break;
            }

            // Progress is updated after each written entry but not once paused or canceled, so the
            // saved position never counts an entry that was cut short.
            if (!isPausedOrCanceled()) {
                updateProgress();
                // Saves progress at each quarter of the entries; for example with 100 entries it
                // saves after entries 25, 50 and 75 but not at 100, and with fewer than 4 entries
                // entryCount / 4 is 0, so it never saves.
                if (apkPatchInfo.gzipStream.entriesRead() != apkPatchInfo.header.entryCount
                        && apkPatchInfo.header.entryCount / 4 > 0
                        && (apkPatchInfo.gzipStream.entriesRead()
                        % (apkPatchInfo.header.entryCount / 4) == 0)) {
                    postSaveProgress();
                    savePatchProgress();
                    ApkPatchLog.info(logTag,
                            "Log when patch 1/4,cost:" + (System.currentTimeMillis() - startTime) + "ms");
                }
            }
        }
    }

    /**
     * Copies a dataType 2 entry for the algorithm 32 loop from the old apk, looking up the entry's
     * size and offset by file name; a size of 0 or less copies no data, but the header and
     * descriptor are still written.
     */
    private boolean mergeEntryFromOldApkV2(final String fileName) {
        boolean success;
        int innerErrorCode = -1;
        try {
            // [4]  base entry
            apkPatchInfo.output.writeEntryHeader(apkPatchInfo.entry.header);
            innerErrorCode = -2;
            // innerErrorCode advances from -2 to -6 through lookup, seek, read and write, so
            // errMsg shows which old-apk step failed.
            int entrySize = apkPatchInfo.oldApkFile.getEntrySize(fileName);
            if (entrySize > 0) {
                innerErrorCode = -3;
                int entryOffset = apkPatchInfo.oldApkFile.getEntryOffset(fileName);
                innerErrorCode = -4;
                apkPatchInfo.oldApkFile.dataFile.seek(entryOffset);
                while (entrySize > 0) {
                    int bufferSize = entrySize > 8196 ? 8196 : entrySize;
                    innerErrorCode = -5;
                    int read = apkPatchInfo.oldApkFile.dataFile.read(readBuffer, 0, bufferSize);
                    if (read > 0) {
                        readByteBuffer.clear();
                        readByteBuffer.limit(read);
                        innerErrorCode = -6;
                        apkPatchInfo.output.write(readByteBuffer);
                        entrySize -= read;
                    }
                }
            }
            if ((apkPatchInfo.entry.header.flags & 8) == 8) {
                apkPatchInfo.output.writeDescriptor(apkPatchInfo.entry.descriptor);
            }
            success = true;
        } catch (Exception e) {
            success = false;
            e.printStackTrace();
            // An old apk that can no longer be found with a message containing base.apk is
            // reported as -40; every other failure here is -34.
            if (e instanceof FileNotFoundException && e.getMessage().contains("base.apk")) {
                failPatch(-40);
            } else {
                failPatch(-34);
            }
            errMsg = "mergeEntryFromOldApkV2 failed, innerErrorCode = " + innerErrorCode
                    + " fileName = " + fileName + " ," + ApkPatchLog.stackTraceOf(e);
        }
        return success;
    }

    /**
     * Algorithm 64 path, run in order: read the bsdiff record, inflate the old apk blocks into the
     * old entry file, read the compress record, wait for inflation, bspatch into the new entry
     * file, merge entries into the output, wait for deflation, then rename. Stages already
     * finished in a resumed run are skipped according to taskInfo.stage.
     */
    private boolean patchMergeBsdiffV22() {
        boolean success = false;
        ApkPatchLog.info(logTag, "begin to patchMergeBsdiffV2()");
        // [3] read BsdiffRecord
        try {
            apkPatchInfo.bsdiffRecord = apkPatchInfo.gzipStream.readBsdiffRecord();
        } catch (IOException e) {
            e.printStackTrace();
            this.errCode = -41;
            errMsg = "get bsdiffRecord error" + e.getClass().getName() + " " + ApkPatchLog.stackTraceOf(e);
            failPatch(errCode);
            return success;
        }

        // The inflate timing covers both queuing the tasks in assembleOldData and waiting for them
        // to finish below.
        costAnalysis.start(2, 10001);
        ApkPatchLog.info("cost analysis",
                "inflate begin," + "time = " + costAnalysis.get(2, 10001).getStartTime());
        // [5] step 1/3 assemble old data
        if (assembleOldData()) {
            // [6] read CompressRecord
            try {
                apkPatchInfo.compressRecord = apkPatchInfo.gzipStream.readCompressRecord();
            } catch (IOException e) {
                e.printStackTrace();
                errCode = -53;
                errMsg = "get compressRecord error" + e.getClass().getName() + " " + ApkPatchLog.stackTraceOf(e);
                failPatch(errCode);
                return success;
            }
            // [7] waitforDraining
            try {
                if (apkPatchInfo.inflateExecutor != null) {
                    // A flag of "0" bounds the wait to 300 seconds and fails with -58 on timeout;
                    // any other value waits with no limit.
                    if (patchRecord.waitTimeoutFlag.equals("0")) {
                        if (!apkPatchInfo.inflateExecutor.awaitCompletionFor(300L,
                                TimeUnit.SECONDS)) {
                            failPatch(-58);
                            return success;
                        }
                    } else {
                        apkPatchInfo.inflateExecutor.awaitCompletion();
                    }

                    // A pause during the wait returns true without recording an error; runPatch's
                    // finally block then saves progress.
                    if (isPausedOrCanceled()) {
                        return true;
                    }

                    // Executor tasks can set errCode; a non-zero value after waiting fails the
                    // patch with that code instead of continuing to bspatch.
                    if (errCode != 0) {
                        onPatchFailed();
                        return success;
                    } else {
                        apkPatchInfo.inflateExecutor.shutdown();
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                errMsg = "wait for inflateTaskExecutor error" + e.getClass().getName() + " " + ApkPatchLog.stackTraceOf(
                        e);
                failPatch(-54);
                return success;
            }
            costAnalysis.end(2, 10001);
            ApkPatchLog.info("cost analysis", "inflate done,"
                    + "cost = " + costAnalysis.get(2, 10001).getCost());
            // [7] read diffLen
            int diffFileLen = 0;
            // diffFileLen is the diff's byte count; it is needed so resumed stages 2 and 3 can
            // skip the diff in the patch stream.
            try {
                diffFileLen = apkPatchInfo.gzipStream.readInt();
                if (diffFileLen < 0) {
                    errMsg = "diffFileLen < 0";
                    failPatch(-1);
                    return success;
                }
            } catch (IOException e) {
                e.printStackTrace();
                errMsg = "read diffFileLen error";
                failPatch(-1);
                return success;
            }
            // [8] step 2/3 newEntry = bspatch(oldEntry, fullDiff)
            costAnalysis.start(2, 10003);
            // Stages below 2 run bspatch from the old entry file into the new entry file, passing
            // the compressed block sizes as prefix sums; the deflate executor is created first so
            // bsdiffListener can hand finished blocks to it.
            if (taskInfo.stage < 2) {
                apkPatchInfo.deflateExecutor = new DeflateExecutor(apkPatchInfo.header.blockCount, fileLoadListener);
                try {
                    apkPatchInfo.bsdiffPatcher = new BsdiffPatcher();
                    apkPatchInfo.bsdiffPatcher.patch(pathInfo.getOldEntryPath(),
                            pathInfo.getNewEntryPath(), apkPatchInfo.patchStream,
                            toPrefixSums(apkPatchInfo.compressRecord.sizes), bsdiffListener, taskInfo);
                    if (isPausedOrCanceled()) {
                        return true;
                    }
                } catch (Exception e) {
                    if (!isPausedOrCanceled()) {
                        e.printStackTrace();
                        errMsg = "BspatchError:" + e.getClass().getName()
                                + " " + ApkPatchLog.stackTraceOf(e);
                        failPatch(-47);
                    } else {
                        ApkPatchLog.info(logTag, "bspatch exit because of pause");
                    }
                    return success;
                }
            } else if (taskInfo.stage == 2) {
                // Stage 2 means bspatch already finished: the diff is skipped in the stream and
                // the last block's progress is reported so deflation still runs.
                try {
                    apkPatchInfo.deflateExecutor = new DeflateExecutor(apkPatchInfo.header.blockCount, fileLoadListener);
                    apkPatchInfo.patchStream.skip(diffFileLen);
                    bsdiffListener.onProgress(apkPatchInfo.header.blockCount - 1);
                    ApkPatchLog.info(logTag, "bspatch has been done,skip it");
                } catch (IOException e) {
                    errMsg = "skip bspatch error";
                    failPatch(-1);
                    e.printStackTrace();
                    return success;
                }
            } else if (taskInfo.stage == 3) {
                // Stage 3 means deflation also finished: only the diff is skipped and no deflate
                // executor is created, so the deflate wait later is bypassed.
                try {
                    ApkPatchLog.info(logTag, "bspatch has been done,skip it");
                    apkPatchInfo.patchStream.skip(diffFileLen);
                    ApkPatchLog.info(logTag, "deflate has been done,skip it");
                } catch (IOException e) {
                    errMsg = "skip deflate error";
                    failPatch(-1);
                    e.printStackTrace();
                    return success;
                }
            }

            // Listener callbacks during bspatch may have set errCode; stopping here keeps a failed
            // bspatch from being merged.
            if (errCode != 0) {
                return success;
            }
            try {
                // The old apk is opened for dataType 2 copies; a message containing both base.apk
                // and open failed is reported as -40, any other error as -45.
                this.apkPatchInfo.oldApk = new RafStream(patchTask.oldApkPath);
            } catch (IOException e) {
                e.printStackTrace();
                errMsg = "new oldApk RafStream failed" + " " + e.getClass().getName() + " "
                        + ApkPatchLog.stackTraceOf(e);
                if (e.getMessage() != null && e.getMessage().contains("base.apk") && e.getMessage()
                        .contains("open failed")) {
                    errCode = -40;
                } else {
                    errCode = -45;
                }
                failPatch(errCode);
                return success;
            }

            // Merge loop: for each of the header's entryCount entries it reads the next entry and
            // dispatches by dataType 0 to 3; any failure has already called failPatch, so the
            // method just returns.
            costAnalysis.start(2, 10005);
            // [9] merge the new file
            for (int i = 0; i < apkPatchInfo.header.entryCount; i++) {
                if (isPausedOrCanceled()) {
                    return success;
                }
                try {
                    apkPatchInfo.currentEntry = apkPatchInfo.gzipStream.nextEntry();
                } catch (Exception e) {
                    errMsg = "getNextEntry64() failed" + " " + e.getClass().getName() + " "
                            + ApkPatchLog.stackTraceOf(e);
                    failPatch(-15);
                    e.printStackTrace();
                    return success;
                }

                String entryFileName;
                try {
                    entryFileName = new String(apkPatchInfo.currentEntry.header.nameBytes, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    errMsg = "UnsupportedEncodingException when get entryFileName";
                    failPatch(-1);
                    return success;
                }

                if (apkPatchInfo.currentEntry.dataType == 0) {
                    if (!mergeDirEntry(entryFileName)) {
                        return success;
                    }
                } else if (apkPatchInfo.currentEntry.dataType == 1) {
                    if (!mergeEntryFromPatchData(entryFileName)) {
                        return success;
                    }
                } else if (apkPatchInfo.currentEntry.dataType == 2) {
                    if (!mergeEntryFromOldApkV64(entryFileName)) {
                        return success;
                    }
                } else if (apkPatchInfo.currentEntry.dataType == 3) {
                    if (!mergeEntryFromPatch(entryFileName)) {
                        return success;
                    }
                } else {
                    errMsg = "Unsupport fileDataType: " + (int) apkPatchInfo.currentEntry.dataType
                            + ",entryFileName=" + entryFileName;
                    failPatch(-31);
                    return success;
                }
            }

            // After all entries the rest of the stream is copied to the output unchanged.
            if (!mergeCdfhAndEocd64()) {
                return success;
            }

            costAnalysis.end(2, 10005);
            ApkPatchLog.info(logTag, "finish to write new apk except deflated file "
                    + ", cost:" + costAnalysis.get(2, 10005).getCost());
            // merge the new file end
            // [10]  waitforDraining
            try {
                // As with inflation, a flag of "0" bounds the deflate wait, here to 500 seconds,
                // and fails with -58 on timeout.
                if (apkPatchInfo.deflateExecutor != null) {
                    if (patchRecord.waitTimeoutFlag.equals("0")) {
                        if (!apkPatchInfo.deflateExecutor.awaitCompletionFor(500L,
                                TimeUnit.SECONDS)) {
                            failPatch(-58);
                            return success;
                        }
                    } else {
                        apkPatchInfo.deflateExecutor.awaitCompletion();
                    }
                }

                // Returns before renaming when paused or canceled, so a partly deflated merging
                // file is never renamed to the new apk path.
                if (isPausedOrCanceled()) {
                    return success;
                }

                if (errCode != 0) {
                    onPatchFailed();
                    return success;
                }

            } catch (InterruptedException e) {
                errMsg = "deflateTaskExecutor.join() error:" + e.getClass().getName() + " " + ApkPatchLog.stackTraceOf(
                        e);
                failPatch(-1);
                e.printStackTrace();
                return success;
            }
            // step 3/3 end

            // [11] rename
            if (finishMerge()) {
                // Temp entry files are deleted only after the rename succeeds; on failure
                // runPatch's finally block deletes them.
                markSucceeded();
                ApkPatchLog.debug(logTag, "patch succeed");
                deleteTempFiles();
                success = true;
            }
        }
        return success;
    }

    /**
     * Hands the save to TaskDispatcher so the patch loop can continue without waiting on it.
     */
    private void postSaveProgress() {
        TaskDispatcher.getInstance().post(new ProgressSaveTask(this));
    }

    /**
     * Restores taskInfo from the store when the files that saved progress depends on still exist;
     * returns false and deletes the temp files when nothing usable is found, so the run starts
     * from scratch.
     */
    private boolean loadLastPatchProgress() {
        boolean loadProgress = false;
        TaskProgressInfo lastTaskProgressInfo = progressStore.load(patchTask);
        // The labeled block lets each missing-file check leave with break load, skipping the
        // success marking below.
        load:
        if (lastTaskProgressInfo != null) {
            // Algorithm 32 progress is used only if entries were completed, the old apk is
            // non-empty, and the merging file is at least as long as the saved position it will be
            // skipped to.
            if (lastTaskProgressInfo.algorithm == 32
                    && lastTaskProgressInfo.successEntryCount > 0) {

                File newApkFile = new File(pathInfo.getMergingApkPath());
                File oldApkFile = new File(patchTask.oldApkPath);
                // For example a saved position of 5000000 needs a merging file of at least 5000000
                // bytes; a shorter file means the saved bytes are gone.
                if (oldApkFile.exists() && oldApkFile.length() > 0
                        && newApkFile.exists()
                        && newApkFile.length() >= lastTaskProgressInfo.successFilePosition) {
                    taskInfo.successEntryCount = lastTaskProgressInfo.successEntryCount;
                    taskInfo.successFilePosition = lastTaskProgressInfo.successFilePosition;
                    taskInfo.status = lastTaskProgressInfo.status;
                    patchRecord.resumeEntryIndex = taskInfo.successEntryCount - 1;
                    loadProgress = true;
                    ApkPatchLog.info(logTag, "loadLastPatchProgress success");
                } else {
                    ApkPatchLog.warn(logTag, "last newApkFile.exists:" + newApkFile.exists()
                            + " " + "length:" + newApkFile.length() + " oldApkFile.exists:" + oldApkFile.exists()
                            + " length:" + oldApkFile.length());
                }
            } else if (lastTaskProgressInfo.algorithm == 64) {
                // Algorithm 64 progress depends on the stage: stage 0 needs the old entry file,
                // stages 1 and 2 need the old and new entry files respectively, stage 3 needs the
                // merging file.
                if (lastTaskProgressInfo.stage == 0) {
                    File oldEntryFile = new File(pathInfo.getOldEntryPath());
                    if (!oldEntryFile.exists()) {
                        ApkPatchLog.info(logTag, "load progress info failed," + "oldEntryFile is not existed");
                        break load;
                    }
                    taskInfo.lastOldEntryCount = lastTaskProgressInfo.lastOldEntryCount;
                } else if (lastTaskProgressInfo.stage == 1) {
                    File oldEntryFile = new File(pathInfo.getOldEntryPath());
                    if (!oldEntryFile.exists()) {
                        ApkPatchLog.info(logTag, "load progress info failed," + "oldEntryFile is not existed");
                        break load;
                    }
                    // Counters for bspatch and compression are restored only when the new entry
                    // file also exists; otherwise the stage is kept but those counters stay at
                    // their initial values.
                    taskInfo.stage = lastTaskProgressInfo.stage;
                    File newEntryFile = new File(pathInfo.getNewEntryPath());
                    if (newEntryFile.exists()) {
                        taskInfo.bsdiffEntryCount = lastTaskProgressInfo.bsdiffEntryCount;
                        taskInfo.bsdiffFilePosition = lastTaskProgressInfo.bsdiffFilePosition;
                        taskInfo.compressEntryCount = lastTaskProgressInfo.compressEntryCount;
                        taskInfo.lastNewEntryPosition = lastTaskProgressInfo.lastNewEntryPosition;
                    }
                } else if (lastTaskProgressInfo.stage == 2) {
                    File newEntryFile = new File(pathInfo.getNewEntryPath());
                    if (!newEntryFile.exists()) {
                        ApkPatchLog.info(logTag, "load progress info failed,newEntryFile is not existed");
                        break load;
                    }
                    taskInfo.stage = lastTaskProgressInfo.stage;
                    File newApkMergingFile = new File(pathInfo.getMergingApkPath());
                    if (newApkMergingFile.exists()) {
                        taskInfo.lastNewEntryPosition = lastTaskProgressInfo.lastNewEntryPosition;
                    }
                } else if (lastTaskProgressInfo.stage == 3) {
                    File newApkMergingFile = new File(pathInfo.getMergingApkPath());
                    if (!newApkMergingFile.exists()) {
                        ApkPatchLog.info(logTag, "load progress info failed,"
                                + "newApkMergingFile is not existed");
                        break load;
                    }
                    taskInfo.stage = lastTaskProgressInfo.stage;
                }

                // For algorithm 64 any stage that passes its file check counts as loaded,
                // including stage 0 where only lastOldEntryCount is restored.
                loadProgress = true;
                ApkPatchLog.info(logTag, "loadLastPatchProgress success,taskInfo:" + taskInfo);
            }
        } else {
            ApkPatchLog.info(logTag, "no last patch progress info");
        }

        // Deleting the temp files when nothing was loaded keeps stale entry and merging files from
        // being read as progress.
        if (loadProgress == false) {
            deleteTempFiles();
        } else {
            patchRecord.loaded = 1;
        }
        return loadProgress;
    }

    private void clearLastPatchProgress() {
        progressStore.clear(patchTask);

    }

    /**
     * Synchronized with updateProgress so the saved position and entry count form a matching pair;
     * the output is flushed only after the store accepts the data.
     */
    final synchronized boolean savePatchProgress() {
        try {
            // Returns false when nothing is open yet, for example on a pause before
            // apkPatchInfoInit2 created the output.
            if (progressStore != null && taskInfo != null && apkPatchInfo != null && apkPatchInfo.output != null) {
                if (progressStore.save(taskInfo)) {
                    if (apkPatchInfo != null && apkPatchInfo.output != null) {
                        apkPatchInfo.output.flush();
                    }
                    if (taskInfo.algorithm == 32) {
                        ApkPatchLog.info(logTag,
                                "savePatchProgress success, " + "algorithm=" + taskInfo.algorithm
                                        + " successEntryCount:"
                                        + taskInfo.successEntryCount + " successFilePosition:"
                                        + taskInfo.successFilePosition);
                    }

                    return true;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            errMsg = "savePatchProgress failed" + e.getClass().getName() + ": " + ApkPatchLog.stackTraceOf(e);
            // Any error while saving, including an Error from the store, fails the patch with -57.
            failPatch(-57);
        }
        return false;
    }

    /**
     * Estimates whether the new apk's volume has room left, subtracting what the existing merging
     * and temp files already hold; any other algorithm value counts as enough.
     */
    private boolean isEnoughFreeSpace2() {
        boolean enough = true;
        long oldApkLen = new File(patchTask.oldApkPath).length();
        // For algorithm 32 it needs more than 1.5 times the old apk minus the merging file; for
        // example a 100 MB old apk with 40 MB already merged needs more than 110 MB free.
        if (patchTask.algorithm == 32) {
            // saveApk
            long newApkMergingFileLen = new File(pathInfo.getMergingApkPath()).length();
            if (StorageUtil.freeSpace(patchTask.newApkPath)
                    > (oldApkLen * 1.5f - newApkMergingFileLen)) {
                enough = true;
            } else {
                enough = false;
            }
        } else if (patchTask.algorithm == 64) {
            // For algorithm 64 it needs more than 3 times the old apk minus the merging, old entry
            // and new entry files, since all three temp files exist at once.
            long newApkMergingFileLen = new File(pathInfo.getMergingApkPath()).length();
            long oldEntryFileLen = new File(pathInfo.getOldEntryPath()).length();
            long newEntryFileLen = new File(pathInfo.getNewEntryPath()).length();
            if (StorageUtil.freeSpace(patchTask.newApkPath)
                    > (oldApkLen * 3.0f - newApkMergingFileLen - oldEntryFileLen - newEntryFileLen)) {
                enough = true;
            } else {
                enough = false;
            }
        }
        return enough;
    }

    /**
     * Opens everything the merge needs, in order: patch stream and gzip reader, header, flag, old
     * apk reader (32) or preallocated temp files and pool (64), and the output on the merging
     * path; each failure calls failPatch with its own code and returns false.
     */
    private boolean apkPatchInfoInit2() {
        boolean success = false;
        apkPatchInfo = new ApkPatchInfo();
        // [1] make gzip is
        if (patchTask.algorithm == 32 || patchTask.algorithm == 64) {
            // This step checks the task's algorithm, while later steps check the algorithm read
            // from the patch header.
            try {
                apkPatchInfo.patchStream = new BufferedSource(new FileSource(patchTask.patchInput));
                apkPatchInfo.gzipStream = new GzipPatchInputStream(apkPatchInfo.patchStream);
            } catch (IOException e) {
                e.printStackTrace();
                errMsg = "makeGzipIs falied:" + e.getClass().getName()
                        + " " + ApkPatchLog.stackTraceOf(e);
                failPatch(-37);
                return success;
            }
        }
        try {
            // [2] read basic info, like algorithm flag, blockCount
            apkPatchInfo.header = apkPatchInfo.gzipStream.readHeader();
            patchRecord.patchAlgorithm = apkPatchInfo.header.algorithm;
        } catch (IOException e) {
            e.printStackTrace();
            errMsg = "getPatchFileHeader() falied:" + e.getClass().getName()
                    + " " + ApkPatchLog.stackTraceOf(e);
            failPatch(-5);
            return success;
        }
        // [3] read flag
        if (patchRecord.patchAlgorithm == 32 || patchRecord.patchAlgorithm == 64) {
            // The flag is read only for the two algorithm values this class runs, right after the
            // header, so the stream stays positioned for the entries.
            try {
                apkPatchInfo.flag = apkPatchInfo.gzipStream.readFlag();
            } catch (IOException e) {
                e.printStackTrace();
                errMsg = "getPatchFlag() falied:" + e.getClass().getName()
                        + " " + ApkPatchLog.stackTraceOf(e);
                failPatch(-33);
                return success;
            }
        }

        // [4] make old apk feature
        if (this.apkPatchInfo.header.algorithm == 32) {
            // A message containing both base.apk and open failed is reported as -40; any other
            // error parsing the old apk is -4.
            try {
                apkPatchInfo.oldApkFile = new OldApkFile(patchTask.oldApkPath);
            } catch (Throwable e) {
                e.printStackTrace();
                errMsg = "failed to decode oldApk: " + e.getClass().getName() + " "
                        + ApkPatchLog.stackTraceOf(e);
                if (e.getMessage() != null && e.getMessage().contains("base.apk") && e.getMessage()
                        .contains("open failed")) {
                    failPatch(-40);
                    return success;
                } else {
                    failPatch(-4);
                    return success;
                }
            }
        }

        // Temp files are allocated to their final sizes up front; the timing is recorded under
        // cost item 10006.
        if (this.apkPatchInfo.header.algorithm == 64) {
            // create temp file
            costAnalysis.start(2, 10006);
            try {
                FileUtil.allocate(pathInfo.getMergingApkPath(), this.apkPatchInfo.header.newApkSize);
                // Stage 1 or later means the old entry file was already filled in a prior run, so
                // it is not allocated again.
                if (this.taskInfo.stage < 1) {
                    FileUtil.allocate(pathInfo.getOldEntryPath(), this.apkPatchInfo.header.oldEntrySize);
                }
            } catch (IOException e) {
                failPatch(-55);
                errMsg = "failed to create temp file: " + e.getClass().getName() + " "
                        + ApkPatchLog.stackTraceOf(e);
                return success;
            }
            costAnalysis.end(2, 10006);

            // The pool is created after allocation because it works on the paths of those temp
            // files.
            try {
                apkPatchInfo.oldApkEntries = new ResourcePool(pathInfo);
            } catch (Throwable e) {
                e.printStackTrace();
                errMsg = "failed to new IOPool: " + e.getClass().getName()
                        + " " + ApkPatchLog.stackTraceOf(e);
                failPatch(-56);
                return success;
            }
        }

        // Opening the output after loadLastPatchProgress means a resumed run writes into the
        // existing merging file.
        try {
            apkPatchInfo.output = new ApkOutputStream(pathInfo.getMergingApkPath());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            errMsg = "new ApkOutputStream(mergingApkPath) falied, mergingApkPath = " + pathInfo.getMergingApkPath();
            failPatch(-3);
            return success;
        }

        // newApkCreated is read by checkPatchFileStatus when the run ends.
        apkPatchInfo.newApkCreated = true;
        success = true;
        return success;
    }

    /**
     * Closes and drops every stream, executor and pool held in apkPatchInfo, each in its own try
     * so one failing close does not stop the rest; runs last in runPatch's finally block.
     */
    private void releaseResources() {
        if (apkPatchInfo != null) {
            if (apkPatchInfo.output != null) {
                try {
                    apkPatchInfo.output.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                apkPatchInfo.output = null;
            }

            if (apkPatchInfo.gzipStream != null) {
                try {
                    apkPatchInfo.gzipStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                apkPatchInfo.gzipStream = null;
            }
            if (apkPatchInfo.oldApkFile != null) {
                try {
                    apkPatchInfo.oldApkFile.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                apkPatchInfo.oldApkFile = null;
            }

            if (apkPatchInfo.oldApk != null) {
                try {
                    apkPatchInfo.oldApk.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                apkPatchInfo.oldApk = null;
            }

            if (apkPatchInfo.inflateExecutor != null && !apkPatchInfo.inflateExecutor.isShutdown()) {
                apkPatchInfo.inflateExecutor.shutdown();
            }
            if (apkPatchInfo.deflateExecutor != null && !apkPatchInfo.deflateExecutor.isShutdown()) {
                apkPatchInfo.deflateExecutor.shutdown();
            }
            if (apkPatchInfo.oldApkEntries != null) {
                try {
                    apkPatchInfo.oldApkEntries.closeAll();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The read buffers are dropped too, so no merge method can run on this instance after
            // release.
            readBuffer = null;
            readByteBuffer = null;
        }
    }

    /**
     * Rejects the patch unless the signature equals 61680, the version is at most 3, and the
     * algorithm has a bit in mask 0x60; for example 32 and 64 pass, 16 fails with -8.
     */
    private boolean apkPatchInfoCheck2() {
        boolean success = false;
        if (apkPatchInfo.header.signature != 61680) {
            errMsg = "patch file signature wrong, pfh.signature = " + apkPatchInfo.header.signature
                    + " HEADSIGNATURE: 61680";
            failPatch(-6);
        } else if (apkPatchInfo.header.version > 3) {
            errMsg = "patch file version not support, pfh.versionCode = " + apkPatchInfo.header.version;
            failPatch(-7);
        } else if ((apkPatchInfo.header.algorithm & 0x60) == 0) {
            errMsg = "patchAlorithms not support: " + apkPatchInfo.header.algorithm;
            failPatch(-8);
        } else {
            success = true;
            ApkPatchLog.info(logTag, "patchAlorithms: " + apkPatchInfo.header.algorithm);
        }
        return success;
    }

    /**
     * Checks that both the merging apk and the patch file are present after a failed run; when it
     * returns false, runPatch reports -39.
     */
    private boolean checkPatchFileStatus() {
        boolean goodStatus = false;
        File newApkFile = new File(pathInfo.getMergingApkPath());
        // The first check passes whenever apkPatchInfo is null or the output was never created, so
        // the merging file is checked only after apkPatchInfoInit2 reached the end.
        if (apkPatchInfo == null || !apkPatchInfo.newApkCreated
                || newApkFile.exists() || newApkFile.length() > 0) {
            File patchFile = new File(patchTask.patchInput.getPath());
            if (patchFile.exists() || patchFile.length() > 0) {
                goodStatus = true;
            } else {
                errMsg = "patch not exists:" + patchTask.patchInput.endOffset + ","
                        + proCode + "," + canceled + "," + paused + "," + errMsg;
            }
        } else {
            errMsg = "newApkFile.exists(): " + newApkFile.exists() + " length: " + newApkFile.length() + " "
                    + pathInfo.getMergingApkPath();
        }
        return goodStatus;
    }

    /**
     * Queues one InflateTask per old-apk block, each writing into the old entry file; blocks
     * finished in a prior run are counted down instead so the executor's count still reaches
     * blockCount.
     */
    private boolean assembleOldData() {
        try {
            if (taskInfo.stage >= 1) {
                ApkPatchLog.info(logTag, "assembleOldData has been done,skip it");
                return true;
            }
            apkPatchInfo.inflateExecutor = new InflateExecutor(apkPatchInfo.header.blockCount, fileLoadListener);
            // offset is the running write position in the old entry file, the sum of earlier
            // blocks' output lengths.
            int offset = 0;
            for (int i = 0; i < apkPatchInfo.header.blockCount; i++) {
                byte levels = apkPatchInfo.bsdiffRecord.levels.get(i);
                int lengths = apkPatchInfo.bsdiffRecord.lengths.get(i);
                int outputLengths = apkPatchInfo.bsdiffRecord.outputLengths.get(i);
                int sizes = apkPatchInfo.bsdiffRecord.offsets.get(i);
                // For example with lastOldEntryCount 3, blocks 0 to 2 are counted down and block 3
                // onward is queued.
                if (i + 1 > taskInfo.lastOldEntryCount) {
                    InflateTask task = new InflateTask(sizes, offset, levels, lengths, outputLengths);
                    task.setPool(apkPatchInfo.oldApkEntries);
                    apkPatchInfo.inflateExecutor.execute(task);
                } else {
                    apkPatchInfo.inflateExecutor.countDownTask();
                }
                // The offset advances for counted-down blocks as well, so later tasks still land
                // at the same place as in a full run.
                offset += outputLengths;
            }
            return true;
        } catch (Exception e) {
            // 当Task.pause()和assembleOldData()并发进行时，出现RejectedExecutionException可能。
            if (!(e instanceof RejectedExecutionException)) {
                e.printStackTrace();
                errMsg = "assemble old data failed:" + e.getClass().getName()
                        + " " + ApkPatchLog.stackTraceOf(e);
                failPatch(-42);
            }
        }
        return false;
    }

    /**
     * Copies all remaining bytes of the patch stream to the output after the last entry; errors
     * are reported as -36 unless paused or canceled.
     */
    private boolean mergeCdfhAndEocd64() {
        boolean success = false;
        try {
            while (true) {
                int read = apkPatchInfo.gzipStream.read(readBuffer);
                if (read > 0) {
                    readByteBuffer.clear();
                    readByteBuffer.limit(read);
                    apkPatchInfo.output.write(readByteBuffer);
                } else {
                    break;
                }
            }
            success = true;
        } catch (Exception e) {
            if (!isPausedOrCanceled()) {
                e.printStackTrace();
                errMsg = "mergeCdfhAndEocd64 falied," + e.getClass().getName()
                        + " " + ApkPatchLog.stackTraceOf(e);
                failPatch(-36);
            }
            success = false;
        }

        return success;
    }

    /**
     * Same copy as mergeCdfhAndEocd64 for the algorithm 32 loop, but it always reports -36 on
     * error, paused or not.
     */
    private boolean mergeCdfhAndEocdNew() {
        boolean success;
        try {
            while (true) {
                int read = apkPatchInfo.gzipStream.read(readBuffer);
                if (read > 0) {
                    readByteBuffer.clear();
                    readByteBuffer.limit(read);
                    apkPatchInfo.output.write(readByteBuffer);
                } else {
                    break;
                }
            }
            success = true;
        } catch (Exception e) {
            success = false;
            e.printStackTrace();
            errMsg = "mergeCdfhAndEocdNew falied," + e.getClass().getName()
                    + " " + ApkPatchLog.stackTraceOf(e);
            failPatch(-36);
        }

        return success;
    }

    /**
     * Flushes and closes the output, then renames the merging file to the new apk path;
     * innerErrCode is -21 if flush throws and -22 afterwards.
     */
    private boolean finishMerge() {
        boolean success = false;
        int innerErrCode = -21;
        try {
            apkPatchInfo.output.flush();
            innerErrCode = -22;
            apkPatchInfo.output.close();
            apkPatchInfo.output = null;
            // rename the merging file, up to 4 attempts
            for (int i = 0; i < 4; i++) {
                // The rename is tried up to 4 times; only the fourth failure records -23.
                if (FileUtil.rename(pathInfo.getMergingApkPath(), patchTask.newApkPath)) {
                    success = true;
                    break;
                } else {
                    if (i == 3) {
                        errMsg = "finishMerge - rename failed";
                        failPatch(-23);
                        return success;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            errMsg = "finishMerge falied," + e.getClass().getName()
                    + " " + ApkPatchLog.stackTraceOf(e);
            failPatch(innerErrCode);
        }
        return success;
    }

    /**
     * Moves past an entry that was already written in a prior run; data-carrying types 1, 3 and 4
     * need their data skipped in the patch stream, while other types have none.
     */
    private boolean skipLastPatchEntryV2() {
        int innerErrorCode = -24;
        boolean success = true;
        try {
            if (apkPatchInfo.entry.dataType == 1
                    || apkPatchInfo.entry.dataType == 3
                    || apkPatchInfo.entry.dataType == 4) {
                apkPatchInfo.gzipStream.skipEntry();
            }
            // On the last already-written entry, the output moves to the saved position so the
            // next entry is written right after the saved data.
            if (apkPatchInfo.gzipStream.entriesRead() == taskInfo.successEntryCount) {
                innerErrorCode = -26;
                if (taskInfo.successFilePosition > 0) {
                    apkPatchInfo.output.skipTo((int) taskInfo.successFilePosition);
                }
            }
        } catch (Exception e) {
            success = false;
            e.printStackTrace();
            errMsg = "skipLastPatchEntryV2 failed: " + e.getClass().getName() + " " + ApkPatchLog.stackTraceOf(e);
            failPatch(innerErrorCode);
        }
        return success;
    }

    /**
     * Synchronized with savePatchProgress so a save never pairs a new position with an old entry
     * count.
     */
    private synchronized void updateProgress() {
        taskInfo.successFilePosition = apkPatchInfo.output.position();
        taskInfo.successEntryCount = apkPatchInfo.gzipStream.entriesRead();
    }

    /**
     * Deletes all three temp paths; any that do not exist are passed to FileUtil.deleteFile as
     * well.
     */
    private void deleteTempFiles() {
        FileUtil.deleteFile(pathInfo.getOldEntryPath());
        FileUtil.deleteFile(pathInfo.getNewEntryPath());
        FileUtil.deleteFile(pathInfo.getMergingApkPath());
    }

    /**
     * Turns block sizes into cumulative end offsets; for example [3, 5, 2] gives [3, 8, 10], and
     * an empty list gives an empty list.
     */
    public List<Integer> toPrefixSums(List<Integer> sizes) {
        List<Integer> out = new LinkedList<Integer>();
        int last = 0;
        for (Integer size : sizes) {
            last += size;
            out.add(last);
        }
        return out;
    }

    /**
     * Reports the current status, errCode and errMsg to the patch input holder; runPatch calls it
     * once at start and pause() once when pausing.
     */
    public void notifyState() {
        patchInput.onApkPatchState(patchTask, taskInfo.status, errCode, errMsg);
    }

    /**
     * Status values set in this class: 2 running, 3 pause requested, 4 paused, 6 canceled, 7
     * succeeded, 8 failed.
     */
    public void setStatus(int status) {
        taskInfo.status = status;
    }

    /**
     * Runs the whole patch and returns the final status; a pause or cancel flagged before start
     * skips all work but still runs the finally block.
     */
    public Integer runPatch() {
        long startTime = System.currentTimeMillis();
        proCode = 0;
        try {
            ApkPatchLog.info(logTag, "start patching");
            setStatus(2);
            notifyState();
            if (canceled) {
                ApkPatchLog.info(logTag, "canceling");
            } else if (paused) {
                ApkPatchLog.info(logTag, "pausing");
            } else {
                costAnalysis.start(2);
                proCode = 1;
                if (!isEnoughFreeSpace2()) {
                    ApkPatchLog.warn(logTag, "isEnoughFreeSpace() == false");
                    failPatch(-2);
                } else {
                    proCode = 2;
                    // Progress must be loaded before apkPatchInfoInit2, which reads taskInfo.stage
                    // to decide whether to allocate the old entry file and then opens the merging
                    // file for writing.
                    if (!loadLastPatchProgress()) {
                        clearLastPatchProgress();
                    }
                    proCode = 3;
                    // Each init and check step calls failPatch itself, so here only the message is
                    // logged.
                    if (!apkPatchInfoInit2()) {
                        ApkPatchLog.error(logTag, "apkPatchInfoInit() = false, " + errMsg);
                    } else if (!apkPatchInfoCheck2()) {
                        ApkPatchLog.error(logTag, "apkPatchInfoCheck() = false, " + errMsg);
                    } else {
                        proCode = 4;
                        // Header values that pass apkPatchInfoCheck2 but are neither 32 nor 64 run
                        // neither path, and the run ends with status 2.
                        if (apkPatchInfo.header.algorithm == 32) {
                            runPatchLoopV2();
                        } else if (apkPatchInfo.header.algorithm == 64) {
                            patchMergeBsdiffV22();
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // Errors whose message contains No space are reported as -2, the same code as the
            // free-space check.
            if (e.getMessage() != null && e.getMessage().contains("No space")) {
                failPatch(-2);
            } else {
                failPatch(-1);
            }
            errMsg = "proCode = " + proCode + " pause = " + paused
                    + " cancel = " + canceled + " status: " + taskInfo.status
                    + " " + e.getClass().getName() + " " + ApkPatchLog.stackTraceOf(e);
        } finally {
            // Order matters here: progress is saved before releaseResources closes the output, and
            // PatchFinishTask is posted before release so it receives apkPatchInfo.
            try {
                if (taskInfo.status == 7) {
                    progressStore.clear(patchTask);
                } else if (canceled) {
                    // Cancel removes saved progress and every temp file, so a later run starts
                    // over.
                    progressStore.clear(patchTask);
                    FileUtil.deleteFile(pathInfo.getMergingApkPath());
                    deleteTempFiles();
                    errCode = 1;
                    setStatus(6);
                } else if (paused) {
                    // Executors are waited on until idle before saving, so the saved progress
                    // reflects work that finished rather than tasks still running.
                    ApkPatchLog.info(logTag, "finally,join");
                    if (apkPatchInfo != null) {
                        if (apkPatchInfo.inflateExecutor != null) {
                            apkPatchInfo.inflateExecutor.waitForIdle();
                        }
                        if (apkPatchInfo.deflateExecutor != null) {
                            apkPatchInfo.deflateExecutor.waitForIdle();
                        }
                    }
                    savePatchProgress();
                    errCode = 2;
                    setStatus(4);
                } else {
                    // Any other outcome is treated as failure: -2 when errMsg mentions No space,
                    // otherwise -39 when checkPatchFileStatus fails, unless errCode is already -2;
                    // temp files and saved progress are then removed.
                    if (!TextUtils.isEmpty(errMsg) && errMsg.contains("No space")) {
                        failPatch(-2);
                    } else if (errCode != -2 && !checkPatchFileStatus()) {
                        failPatch(-39);
                    }
                    // Failed
                    deleteTempFiles();
                    clearLastPatchProgress();
                }
            } catch (Throwable e) {
                ApkPatchLog.error(logTag, e.getClass().getName() + " " + ApkPatchLog.stackTraceOf(e));
                e.printStackTrace();
            }

            // The finish task and resource release each have their own try, so a failure in one
            // still lets the other run.
            try {
                costAnalysis.end(2);
                PatchFinishTask patchFinishTask = new PatchFinishTask(this, apkPatchInfo);
                TaskDispatcher.getInstance().post(patchFinishTask);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            try {
                releaseResources();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        ApkPatchLog.debug(logTag, "[patch finished] cost: " + (System.currentTimeMillis() - startTime)
                + " status = " + taskInfo.status
                + " errCode = " + errCode
                + " errMsg = " + errMsg);
        return taskInfo.status;
    }

    /**
     * The count is recorded in patchRecord only until the patch has succeeded.
     */
    public void setPatchingTaskCount(int count) {
        if (!started) {
            patchRecord.patchingTaskCount = count;
            ApkPatchLog.info(logTag + "-PatchingTask",
                    "setPatchingTaskCount:" + count);
        }
    }

    /**
     * Polled by every loop and error handler in the merge so a pause or cancel stops work and
     * suppresses error reporting.
     */
    public boolean isPausedOrCanceled() {
        return paused || canceled;
    }

    /**
     * Lets the task be submitted to an executor; the result is runPatch's final status.
     */
    @Override
    public Object call() {
        return runPatch();
    }

    /**
     * Requests a pause: sets the flag and status 3, then stops executors and bspatch and closes
     * input streams so blocking loops on runPatch's thread fail or end quickly.
     */
    public void pause() {
        ApkPatchLog.info(logTag, "pause");
        // A second pause, or a pause after cancel, is ignored, so the status set by the first
        // request is kept.
        if (isPausedOrCanceled()) {
            ApkPatchLog.debug(logTag, "ignore pause, stop request is running, status: " + taskInfo.status);
            return;
        }
        // paused is set before the streams are closed so the errors those closes cause are already
        // recognized as a pause by the merge methods.
        paused = true;
        setStatus(3);
        notifyState();
        if (apkPatchInfo != null && apkPatchInfo.inflateExecutor != null) {
            apkPatchInfo.inflateExecutor.shutdown();
        }
        if (apkPatchInfo != null && apkPatchInfo.deflateExecutor != null) {
            apkPatchInfo.deflateExecutor.shutdown();
        }
        if (apkPatchInfo != null && apkPatchInfo.bsdiffPatcher != null) {
            apkPatchInfo.bsdiffPatcher.cancel();
        }
        // Closing the patch input makes pending patch-stream reads fail, which ends the entry
        // loops.
        try {
            patchTask.patchInput.close();
        } catch (IOException e) {
            e.printStackTrace();
            ApkPatchLog.warn(logTag, "pause, task.patchInputStream close failed");
        }

        // oldApkFile is also nulled so releaseResources does not close it a second time.
        try {
            if (apkPatchInfo != null && apkPatchInfo.oldApkFile != null) {
                apkPatchInfo.oldApkFile.close();
                apkPatchInfo.oldApkFile = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            ApkPatchLog.warn(logTag, "pause, apkPatchInfo.oldApk close failed");
        }
    }
}
