/*
 * Builds small zips in a temporary folder, each holding one classes.dex entry and an optional
 * archive comment, and checks ZipCommentTool against them. The comment helper opens the file
 * read-only and closes it in a finally block, so each read sees the file as it is on disk at that
 * moment. The tests expect readZipComment to return the raw comment bytes, or null when there is
 * none. They expect copyZipComment to return true and replace a longer target comment while the
 * target stays readable by ZipFile, or to return false and leave the target as it was.
 */
package com.tencent.external.tmselfupdatesdk.util.zip;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/** The channel comment of one zip is read and written into another, which stays a valid zip. */
@RunWith(RobolectricTestRunner.class)
public class ZipCommentToolTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The entry's content is the UTF-8 bytes of the file name, so "new.apk" gives an entry of size
     * 7, which the copy test checks to show the entry data survived.
     */
    private File zip(String name, String comment) throws IOException {
        File file = folder.newFile(name);
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file));
        out.putNextEntry(new ZipEntry("classes.dex"));
        out.write(name.getBytes(StandardCharsets.UTF_8));
        out.closeEntry();
        // With null, setComment is skipped and the zip is written with no comment at all, the case
        // readZipComment must answer with null.
        if (comment != null) {
            out.setComment(comment);
        }
        out.close();
        return file;
    }

    private static byte[] comment(File file) throws IOException {
        RandomAccessFile in = new RandomAccessFile(file, "r");
        try {
            return ZipCommentTool.readZipComment(in);
        } finally {
            in.close();
        }
    }

    @Test
    public void commentIsReadAndCopiedOverALongerOne() throws Exception {
        File old = zip("old.apk", "channel=0042");
        File updated = zip("new.apk", "a much longer comment that must not survive");
        assertArrayEquals("channel=0042".getBytes(StandardCharsets.UTF_8), comment(old));

        assertTrue(ZipCommentTool.copyZipComment(old.getPath(), updated.getPath()));

        assertArrayEquals("channel=0042".getBytes(StandardCharsets.UTF_8), comment(updated));
        ZipFile check = new ZipFile(updated);
        assertEquals("channel=0042", check.getComment());
        assertEquals("new.apk".length(), check.getEntry("classes.dex").getSize());
        check.close();
    }

    @Test
    public void withoutASourceCommentNothingIsCopied() throws Exception {
        File old = zip("old.apk", null);
        File updated = zip("new.apk", "keep");
        assertNull(comment(old));
        assertFalse(ZipCommentTool.copyZipComment(old.getPath(), updated.getPath()));
        assertArrayEquals("keep".getBytes(StandardCharsets.UTF_8), comment(updated));
    }
}
