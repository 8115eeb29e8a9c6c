// Small working replacement for the push SDK's file helpers, written from this app's calls: the
// push and manager folders under the app's files folder, the cache folder, serialized object and
// map files (a "today" read gives null for a file last written on an earlier day), byte files.
package com.tencent.external.tmassistantsdk.notification.util;

import android.content.Context;

import com.tencent.external.tmassistantbase.util.AppContextHolder;
import com.tencent.external.tmassistantbase.util.StreamUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Map;

public class FileUtil2 {
    private static Context context() {
        return AppContextHolder.getInstance().getContext();
    }

    public static String getPushDir() {
        return ensureDirectory(context().getFilesDir() + File.separator + "tmassistant" + File.separator + "push", true);
    }

    /** push_config.txt is one file for every reader: the config folder is the push folder. */
    public static String getPushConfigDir() {
        return getPushDir();
    }

    public static String getManagerDir() {
        return ensureDirectory(context().getFilesDir() + File.separator + "tmassistant" + File.separator + "manager", true);
    }

    /** Ends with a separator. */
    public static String getCacheDirectory() {
        return context().getCacheDir() + File.separator;
    }

    public static String ensureDirectory(String path, boolean create) {
        if (create) {
            // The result of mkdirs is not checked, so the path comes back even when the folder
            // could not be made; with create false the path is returned untouched.
            new File(path).mkdirs();
        }
        return path;
    }

    public static Object readTodayObjectFromFile(String path) {
        Calendar written = Calendar.getInstance();
        written.setTimeInMillis(new File(path).lastModified());
        Calendar today = Calendar.getInstance();
        if (written.get(Calendar.YEAR) != today.get(Calendar.YEAR) || written.get(Calendar.DAY_OF_YEAR) != today.get(Calendar.DAY_OF_YEAR)) {
            return null;
        }
        return readObjectFile(path);
    }

    public static Object readObjectFile(String path) {
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(path));
            return in.readObject();
        } catch (Exception e) {
            return null;
        } finally {
            StreamUtil.closeQuietly(in);
        }
    }

    public static boolean writeObjectToFile(Object object, String path) {
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(path));
            out.writeObject(object);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            StreamUtil.closeQuietly(out);
        }
    }

    public static Map<String, String> readMapFile(String path, boolean todayOnly) {
        return (Map<String, String>) (todayOnly ? readTodayObjectFromFile(path) : readObjectFile(path));
    }

    public static boolean writeMapFile(Map<String, String> map, String path) {
        return writeObjectToFile(map, path);
    }

    public static byte[] readBytes(String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            return StreamUtil.readBytes(in);
        } catch (IOException e) {
            return null;
        } finally {
            StreamUtil.closeQuietly(in);
        }
    }

    public static boolean writeBytesToFile(byte[] data, String path) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(path);
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            StreamUtil.closeQuietly(out);
        }
    }

    public static boolean readFileToStream(String path, OutputStream out) {
        byte[] data = readBytes(path);
        if (data == null) {
            return false;
        }
        try {
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** 0 for a missing file. */
    public static long getFileSize(String path) {
        return new File(path).length();
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    public static long getAvailableStorageMb() {
        return context().getFilesDir().getUsableSpace() / (1024 * 1024);
    }
}
