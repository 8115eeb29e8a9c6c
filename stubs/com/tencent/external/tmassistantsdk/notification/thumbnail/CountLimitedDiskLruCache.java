// Small working replacement for the push SDK's disk cache limit, written from this app's calls:
// keeps at most maxCount files in a directory, deleting the least recently used; a file's last use
// is kept as its modification time.
package com.tencent.external.tmassistantsdk.notification.thumbnail;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

class CountLimitedDiskLruCache {
    private final File dir;
    private final int maxCount;
    private final LinkedHashMap<String, Long> lastUsage = new LinkedHashMap<String, Long>(16, 0.75f, true);

    CountLimitedDiskLruCache(File dir, int maxCount) {
        this.dir = dir;
        this.maxCount = maxCount;
        initialize();
    }

    synchronized void initialize() {
        lastUsage.clear();
        File[] files = dir.listFiles();
        if (files != null) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    return Long.compare(a.lastModified(), b.lastModified());
                }
            });
            for (File file : files) {
                lastUsage.put(file.getPath(), file.lastModified());
            }
        }
        trim();
    }

    synchronized void recordAccess(String path) {
        lastUsage.put(path, System.currentTimeMillis());
        trim();
    }

    synchronized void persistLastUsageData() {
        for (Map.Entry<String, Long> entry : lastUsage.entrySet()) {
            new File(entry.getKey()).setLastModified(entry.getValue());
        }
    }

    private void trim() {
        Iterator<String> eldest = lastUsage.keySet().iterator();
        while (lastUsage.size() > maxCount && eldest.hasNext()) {
            new File(eldest.next()).delete();
            eldest.remove();
        }
    }
}
