/*
 * Static memory figures: a fixed pool size of 4, the maximum heap in megabytes with a density
 * derived from it, and total and available memory read from /proc/meminfo and returned in bytes.
 * Both meminfo readers take the number between the first ':' and the first 'k' of a line, multiply
 * the kilobytes by 1024, and return 0 when reading or parsing fails.
 */
package com.tencent.external.tmassistantsdk.notification.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class MemoryUtils {

    public static float density;

    public static boolean enabled = true;

    private static boolean verbose = true;

    public static int getThreadPoolSize() {
        if (verbose) {
        }
        return 4;
    }

    public static int maxMemoryInMB;

    public final static int getMaxHeapMb() {
        // Bytes to whole megabytes, e.g. 268435456 gives 256.
        long size = (Runtime.getRuntime().maxMemory()) / 1024 / 1024;
        return (int) size;
    }

    public final static float getDensity() {
        // 48 MB maps to 1.0: 64 MB gives about 1.33 and 96 MB gives 2.0.
        return (float) (getMaxHeapMb()) / 48f;
    }

    public static long getMemTotal() {
        long memTotal = 0;
        BufferedReader br = null;
        FileReader fr = null;

        try {
            fr = new FileReader("/proc/meminfo");
            br = new BufferedReader(fr, 8192);

            String line = br.readLine();
            if (line != null) {
                int beginIndex = line.indexOf(':');
                int endIndex = line.indexOf('k');
                line = line.substring(beginIndex + 1, endIndex).trim();
                // e.g. 2048000 kB becomes 2097152000 bytes; only the first line is read.
                memTotal = Long.parseLong(line) * 1024;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return memTotal;
    }

    public static long getMemAvailable() {
        BufferedReader br = null;
        FileReader fr = null;

        try {
            fr = new FileReader("/proc/meminfo");
            br = new BufferedReader(fr, 8192);

            // skip memTotal
            br.readLine();

            // add up the values of the next three lines
            String strLine = br.readLine();
            // Sums the second through fourth lines in file order, unless the third line is
            // MemAvailable, whose value is then returned on its own.
            long memFree = parseMemInfoLine(strLine);

            strLine = br.readLine();
            if (strLine != null && strLine.startsWith("MemAvailable:")) {
                return parseMemInfoLine(strLine);
            }
            // Example: 100000, 20000 and 300000 kB on lines two to four add up to 430080000 bytes.
            memFree = memFree + parseMemInfoLine(strLine);

            strLine = br.readLine();
            // A missing fourth line reads as null and adds 0.
            memFree = memFree + parseMemInfoLine(strLine);

            return memFree;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            StreamUtils.closeQuietly(fr);
            StreamUtils.closeQuietly(br);
        }

       // Reached only after an exception, including a line without 'k' that makes substring throw.
       return 0;
    }


    private static long parseMemInfoLine(String strLine) {
        if (strLine != null) {
            long retValue = 0;
            int beginIndex = strLine.indexOf(':');
            int endIndex = strLine.indexOf('k');
            strLine = strLine.substring(beginIndex + 1, endIndex).trim();
            // A non-numeric value yields 0 for that line, while a missing 'k' throws out of this
            // method.
            try {
                retValue = Long.parseLong(strLine) * 1024;
            } catch (Exception e) {
            }

            return retValue;
        }

        return 0;
    }

}
