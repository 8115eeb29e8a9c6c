package com.tencent.external.tmselfupdatesdk.util.zip;

import android.text.TextUtils;

import com.tencent.external.tmassistantbase.util.ByteUtils;
import com.tencent.external.tmassistantbase.util.TMLog;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.zip.ZipException;

/**
 * Reads the comment section of ZIP archives and copies it between archives.
 */
public final class ZipCommentTool {
    /**
     * Signature of the ZIP "end of central directory" record.
     */
    private static final LongBytes eocdSignature = new LongBytes(101010256L);
    private static final ShortBytes commentLengthLimit = new ShortBytes(38650);

    /**
     * Reads the comment section of the given ZIP file.
     *
     * @param in
     *            random access handle of the ZIP file
     * @return the comment bytes, or null if the archive has no comment
     * @throws java.io.IOException
     */
    public static byte[] readZipComment(RandomAccessFile in) throws IOException {
        // The end of central directory record is at least 22 bytes long; scan backwards for its signature.
        long eocdOffset = in.length() - 22;
        in.seek(eocdOffset);
        boolean checkZipFileSucc = false;
        byte[] eocdTag = eocdSignature.getBytes();
        int current;
        // Each miss moves the start one byte back and re-reads. On a full match, eocdOffset still
        // points at the first signature byte, and the field offsets below count from there.
        while((current = in.read()) != -1) {
            if (current == eocdTag[0]) {
                if ((in.read() == eocdTag[1]) && (in.read() == eocdTag[2]) && (in.read() == eocdTag[3])) {
                    checkZipFileSucc = true;
                    break;
                }
            }
            eocdOffset--;
            in.seek(eocdOffset);
        }
        if(!checkZipFileSucc) {
            TMLog.e("ApkExternalInfoTool", "archive is not a ZIP archive");
            throw new ZipException("archive is not a ZIP archive");
        }
        // The comment length field sits 20 bytes after the start of the signature.
        in.seek(eocdOffset + 16 + 4);
        byte[] value = new byte[2];
        in.readFully(value);
        int commentLength = new ShortBytes(value).getValue();
        byte[] zipComment = null;
        // A zero length gives null, not an empty array, and callers test for null.
        if (commentLength != 0) {
            zipComment = new byte[commentLength];
            in.read(zipComment);
        }
        return zipComment;
    }

    /**
     * Reads the comment of one archive and writes it into another archive.
     *
     * @param oldFilePath
     *            archive to read the comment from
     * @param newFilePath
     *            archive to write the comment into
     * @return true on success, false if the source archive has no comment
     * @throws Exception
     */
    @SuppressWarnings("resource")
    public static boolean copyZipComment(String oldFilePath, String newFilePath) throws Exception {
        TMLog.i("ApkExternalInfoTool", "enter");
        boolean result = false;
        if (TextUtils.isEmpty(oldFilePath) || TextUtils.isEmpty(newFilePath)) {
            TMLog.i("ApkExternalInfoTool", "TextUtils.isEmpty(oldFilePath) || TextUtils.isEmpty(newFilePath)");
            TMLog.i("ApkExternalInfoTool", "exit");
            throw new Exception("Your file path is empty!");
        }
        TMLog.i("ApkExternalInfoTool", "oldFilePath =" + oldFilePath + "; newFilePath = " + newFilePath);
        RandomAccessFile accessOldFile = new RandomAccessFile(oldFilePath, "r");
        RandomAccessFile accessNewFile = null;
        try {
            accessNewFile = new RandomAccessFile(newFilePath, "rw");
            // Empty files are rejected before either archive is scanned.
            if (accessOldFile.length() == 0 || accessNewFile.length() == 0) {
                accessOldFile.close();
                accessNewFile.close();
                throw new Exception("Your file length is zero !!");
            }
            byte[] oldZipComment = readZipComment(accessOldFile);
            byte[] newZipComment = readZipComment(accessNewFile);
            if (oldZipComment != null) {
                TMLog.i("ApkExternalInfoTool", "old comment=" + ByteUtils.bytesToString(oldZipComment));
                int oldCommentLength = oldZipComment.length;
                int newCommentLength = 0;
                if (newZipComment != null) {
                    TMLog.i("ApkExternalInfoTool", "new comment=" + ByteUtils.bytesToString(newZipComment));
                    newCommentLength = newZipComment.length;
                }
                // This is the target size without its own comment. With a target of 1000 bytes holding
                // a 50-byte comment, this is 950, and a 30-byte source comment makes the new length
                // 980.
                long oldFileLength = accessNewFile.length() - newCommentLength;
                long newFileLength = oldCommentLength + oldFileLength;
                TMLog.i("ApkExternalInfoTool", "oldCommentLength = " + oldCommentLength + ", "
                        + "newCommentLength = " + newCommentLength + ", "
                        + "oldArchiveFileLength = " + accessOldFile.length() + ", "
                        + "newArchiveFileLength = " + newFileLength);
                // Position at the 2-byte comment length field of the target archive.
                accessNewFile.seek(accessNewFile.length() - 2 - newCommentLength);
                // The new length field and the comment overwrite the old ones in place, ending at byte
                // 980 in that example.
                byte[] commentLength = new ShortBytes(oldCommentLength).getBytes();
                accessNewFile.write(commentLength);
                accessNewFile.write(oldZipComment);
                // Truncation drops leftover bytes of a longer old comment. When the new comment is
                // longer, the writes have already grown the file to this size.
                accessNewFile.setLength(newFileLength);
                if (accessOldFile != null) {
                    accessOldFile.close();
                }
                if (accessNewFile != null) {
                    accessNewFile.close();
                }
                result = true;
                TMLog.i("ApkExternalInfoTool", "exit");
            } else {
                TMLog.w("ApkExternalInfoTool", "old comment is null");
                accessOldFile.close();
                accessNewFile.close();
            }
        } finally {
            try {
                accessOldFile.close();
            } finally {
                if (accessNewFile != null) {
                    accessNewFile.close();
                }
            }
        }
        return result;
    }
}
