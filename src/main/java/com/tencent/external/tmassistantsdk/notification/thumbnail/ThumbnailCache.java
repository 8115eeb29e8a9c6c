/*
 * Keeps thumbnails in two in-memory levels and offers file helpers under one cache directory.
 * getCachePath turns every uri into a file path, the directory plus a hash of the uri. That path
 * keys the strong, access-ordered memoryCache, the softCache that receives its evictions, and the
 * files read and written here. putThumbnail adds bitmaps and getThumbnail looks them up; once
 * limitDiskCache has created the CountLimitedDiskLruCache, each hit and insert is recorded there
 * and flush persists its usage data. The file methods share one lock, and all except readFileData
 * do nothing when diskCountLimit is not positive.
 */
package com.tencent.external.tmassistantsdk.notification.thumbnail;

import android.graphics.Bitmap;
import android.util.Log;

import com.tencent.external.tmassistantbase.common.PushTypeMapper;
import com.tencent.external.tmassistantbase.util.StringHashUtil;
import com.tencent.external.tmassistantbase.util.TMLog;
import com.tencent.external.tmassistantsdk.notification.util.FileUtil2;
import com.tencent.external.tmassistantsdk.notification.util.MemoryUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.ref.ReferenceQueue;
import java.util.LinkedHashMap;

public class ThumbnailCache {
    /**
     * Fraction of the maximum heap that sizes maxSize in the constructor; each clear lowers it by
     * 0.0002.
     */
    private float loadFactor;
    protected CountLimitedDiskLruCache diskCache;
    protected int diskCountLimit;
    private String localDir;
    /**
     * Serialises file size checks, reads, writes and deletes so they do not overlap on the same
     * cache object.
     */
    private Object lock;
    /**
     * Budget for the strong cache in KB, checked by BitmapMemoryCache against memorySize.
     */
    long maxSize;
    /**
     * Entry-count limit shared by memoryCache and softCache.
     */
    protected int memoryCount;
    protected LinkedHashMap<String, Bitmap> memoryCache;
    /**
     * Approximate bytes held by memoryCache, counted as height times row bytes. It grows in
     * putThumbnail, shrinks on BitmapMemoryCache eviction and is reset by clear.
     */
    long memorySize;
    protected int bitmapCapacity;
    String cacheName;
    /**
     * Receives CachedBitmapRefs after the collector clears them; cleanReferenceQueue drains it.
     */
    protected ReferenceQueue<Bitmap> refQueue;
    protected LinkedHashMap<String, CachedBitmapRef> softCache;
    private String sdCardDir;
    /**
     * Chooses between sdCardDir and localDir for every path built here.
     */
    private boolean useSdCard;

    /**
     * memoryCapacity is both the initial size of the strong map and the count limit, and softCache
     * starts at twice that capacity. The chosen directory is created here and re-created on demand
     * by getCachePath.
     */
    public ThumbnailCache(String cacheName, String subDir, int memoryCapacity, int countLimit, int bitmapCapacity, boolean useSdCard) {
        this.memoryCount = 0;
        this.diskCountLimit = 0;
        this.lock = new Object();
        this.useSdCard = false;
        this.maxSize = 4096;
        this.loadFactor = 0.05f;
        // Heap MB × 1024 × loadFactor, truncated. For example, a 256 MB heap gives 256 × 1024 ×
        // 0.05 = 13107.2, stored as 13107 KB.
        this.maxSize = (long) ((((1 * MemoryUtils.getMaxHeapMb()) * 1024) * this.loadFactor));
        this.bitmapCapacity = bitmapCapacity;
        // With access order true, get moves an entry to the tail, so the eldest entry seen at
        // eviction is the least recently used one.
        this.memoryCache = new BitmapMemoryCache(this, memoryCapacity, 0.75f, true);
        this.softCache = new SoftReferenceCache(this, memoryCapacity * 2, 0.75f, true);
        this.refQueue = new ReferenceQueue();
        this.memoryCount = memoryCapacity;
        this.diskCountLimit = countLimit;
        this.cacheName = cacheName;
        this.useSdCard = useSdCard;
        if (this.useSdCard) {
            this.sdCardDir = FileUtil2.ensureDirectory(FileUtil2.getCacheDirectory() + "ThumbnailCache" + File.separator + subDir, true);
        } else {
            this.localDir = FileUtil2.ensureDirectory(FileUtil2.getPushDir() + File.separator + "ThumbnailCache" + File.separator + subDir, true);
        }
    }

    /**
     * Looks only in memory and never reads the cached file. It returns null for a null uri or a
     * miss in both maps. Exceptions are printed and swallowed, and the bitmap found so far is
     * returned.
     */
    public Bitmap getThumbnail(String uri) {
        if (uri == null) {
            return null;
        }
        String dest = getCachePath(uri);
        TMLog.d("GodFather", "ThumbnailCache getThumbnail key is " + uri + " dest is " + dest);
        Bitmap bitmap = null;
        try {
            if (this.memoryCache != null) {
                synchronized (this.memoryCache) {
                    // The lookup runs under the map's lock because get on an access-ordered map
                    // reorders entries, which is a structural change.
                    bitmap = this.memoryCache.get(dest);
                    Log.d("GodFather", new StringBuilder().append("ThumbnailCache getThumbnail key is ").append(uri).append(" dest is ").append(dest).append(" by mBitmapLinkedHashMap ").append(bitmap == null ? "missing" : "get it").toString());
                }
            }
            // Fall back to the soft-reference cache
            if (bitmap == null) {
                synchronized (this.softCache) {
                    if (this.softCache.containsKey(dest)) {
                        // A reference cleared by the collector yields null. The stale entry is
                        // then removed so that later lookups miss without checking it again.
                        bitmap = this.softCache.get(dest).get();
                        if (bitmap == null) {
                            if (PushTypeMapper.isLogEnabled()) {
                                Log.d("GodFather", "ThumbnailCache getThumbnail key is " + uri + " dest is " + dest + " by mBitmapSoftReferenceLinkedHashMap Bitmap already released.");
                            }
                            this.softCache.remove(dest);
                        } else if (PushTypeMapper.isLogEnabled()) {
                            Log.d("GodFather", "ThumbnailCache getThumbnail key is " + uri + " dest is " + dest + " by mBitmapSoftReferenceLinkedHashMap Bitmap get it");
                        }
                    } else if (PushTypeMapper.isLogEnabled()) {
                        Log.d("GodFather", "ThumbnailCache getThumbnail key is " + uri + " dest is " + dest + " by mBitmapSoftReferenceLinkedHashMap missing");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Only hits are recorded, so the disk LRU learns about a path only when its bitmap was
            // found in memory.
            if (!(bitmap == null || this.diskCache == null)) {
                this.diskCache.recordAccess(dest);
            }
        }
        return bitmap;
    }

    /**
     * Null thumbnails are ignored. A null uri with a non-null thumbnail throws
     * NullPointerException from getCachePath, outside the try. An existing key is kept rather than
     * replaced, so its bytes are never counted twice.
     */
    public void putThumbnail(String uri, Bitmap thumbnail) {
        if (thumbnail != null) {
            String dest = getCachePath(uri);
            if (PushTypeMapper.isLogEnabled()) {
                Log.d("GodFather", "ThumbnailCache putThumbnail key is " + uri + " dest is " + dest);
            }
            if (this.diskCache != null) {
                // Recorded before the insert, and also when the key is already cached.
                this.diskCache.recordAccess(dest);
            }
            try {
                // Clearing collected references first keeps softCache from holding keys whose
                // bitmaps are gone, including entries that BitmapMemoryCache demoted.
                cleanReferenceQueue();
                if (this.memoryCache != null) {
                    synchronized (this.memoryCache) {
                        if (!this.memoryCache.containsKey(dest)) {
                            // This put can trigger removeEldestEntry, which reads memorySize
                            // before the increment below. The new bitmap's bytes therefore take
                            // part in the budget check only from the next put.
                            this.memoryCache.put(dest, thumbnail);
                            if (PushTypeMapper.isLogEnabled()) {
                                Log.d("GodFather", "ThumbnailCache putThumbnail key is " + uri + " dest is " + dest + " add to mBitmapLinkedHashMap");
                            }
                            // For example, a 100×100 ARGB_8888 bitmap has 400 row bytes and adds
                            // 40,000 bytes.
                            this.memorySize += (long) (thumbnail.getHeight() * thumbnail.getRowBytes());
                        }
                    }
                } else {
                    // Without a strong map, the bitmap is held only softly and may be collected at
                    // any time.
                    synchronized (this.softCache) {
                        if (!this.softCache.containsKey(dest)) {
                            this.softCache.put(dest, new CachedBitmapRef(dest, thumbnail, this.refQueue));
                            if (PushTypeMapper.isLogEnabled()) {
                                Log.d("GodFather", "ThumbnailCache putThumbnail key is " + uri + " dest is " + dest + " add to mBitmapSoftReferenceLinkedHashMap");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Drops soft-cache entries whose bitmaps have been collected
    private void cleanReferenceQueue() {
        synchronized (this.softCache) {
            while (true) {
                // poll does not block; the loop ends as soon as the queue is empty.
                CachedBitmapRef previous = (CachedBitmapRef) this.refQueue.poll();
                if (previous == null) {
                    return;
                }
                if (PushTypeMapper.isLogEnabled()) {
                    Log.d("GodFather", "ThumbnailCache cleanReferenceQueue uri is " + previous.key + " remove from mBitmapSoftReferenceLinkedHashMap");
                }
                this.softCache.remove(previous.key);
            }
        }
    }

    /**
     * Locks memoryCache and then softCache; any other code that nests both locks has to take them
     * in this order to avoid deadlock. Files on disk and the disk LRU are left untouched.
     */
    public void clear() {
        synchronized (this.memoryCache) {
            synchronized (this.softCache) {
                this.memoryCache.clear();
                this.softCache.clear();
                this.memorySize = 0;
                this.loadFactor = (float) (((double) this.loadFactor) - 0.0002d);
            }
        }
    }

    /**
     * With a limit of 0 or less nothing happens, and diskCache stays null so gets and puts record
     * no access. The first call with a positive limit creates the disk LRU over the cache
     * directory, and later calls re-initialize the existing one.
     */
    public void limitDiskCache() {
        if (this.diskCountLimit <= 0) {
            return;
        }
        if (this.diskCache == null) {
            File cacheFile = new File(this.useSdCard ? this.sdCardDir : this.localDir);
            if (PushTypeMapper.isLogEnabled()) {
                Log.d("GodFather", "ThumbnailCache doThumbnailCacheLimit do ThumbnailCountLimitedDiskCacheLRU for " + cacheFile.getPath());
            }
            this.diskCache = new CountLimitedDiskLruCache(cacheFile, this.diskCountLimit);
            return;
        }
        this.diskCache.initialize();
        if (PushTypeMapper.isLogEnabled()) {
            Log.d("GodFather", "ThumbnailCache doThumbnailCacheLimit do ThumbnailCountLimitedDiskCacheLRU.reload for " + (this.useSdCard ? this.sdCardDir : this.localDir));
        }
    }

    /**
     * Does nothing until limitDiskCache has created diskCache.
     */
    public void flush() {
        if (this.diskCache != null) {
            this.diskCache.persistLastUsageData();
        }
    }

    /**
     * Throws NullPointerException for a null uri. Re-creates the cache directory if it was removed
     * after construction, so that file writes find their parent directory.
     */
    public String getCachePath(String uri) {
        String path;
        if (this.useSdCard) {
            path = this.sdCardDir + File.separator + hashKey(uri.toString());
            File sdCardRes = new File(this.sdCardDir);
            if (!sdCardRes.exists()) {
                sdCardRes.mkdirs();
            }
        } else {
            path = this.localDir + File.separator + hashKey(uri.toString());
            File localRes = new File(this.localDir);
            if (!localRes.exists()) {
                localRes.mkdirs();
            }
        }
        if (PushTypeMapper.isLogEnabled()) {
            Log.d("GodFather", "ThumbnailCache getCachePath path is " + path);
        }
        return path;
    }

    private String hashKey(String key) {
        return StringHashUtil.hash(key);
    }

    /**
     * Returns 0 when file caching is disabled, otherwise whatever FileUtil2 reports for the hashed
     * path. It reads under lock so it does not overlap a write or delete made through this object.
     */
    public long getFileSize(String uri) {
        if (this.diskCountLimit <= 0) {
            return 0;
        }
        long fileSize = 0;
        String dest = getCachePath(uri);
        synchronized (this.lock) {
            fileSize = FileUtil2.getFileSize(dest);
        }
        if (PushTypeMapper.isLogEnabled()) {
            Log.d("GodFather", "ThumbnailCache getFileSizeForKey key is " + uri + " path is " + dest + " fileSize is " + fileSize);
        }
        return fileSize;
    }

    /**
     * Returns null when file caching is disabled or the read fails. The stream is closed under the
     * lock, and closing a ByteArrayOutputStream has no effect on the bytes already copied.
     */
    public byte[] readData(String uri) {
        if (this.diskCountLimit <= 0) {
            return null;
        }
        String dest = getCachePath(uri);
        byte[] data = null;
        ByteArrayOutputStream outReference = new ByteArrayOutputStream();
        synchronized (this.lock) {
            if (outReference != null && FileUtil2.readFileToStream(dest, outReference)) {
                data = outReference.toByteArray();
                if (PushTypeMapper.isLogEnabled()) {
                    Log.d("GodFather", "ThumbnailCache readeDataForPath is " + dest + (data != null ? " successful." : " failure."));
                }
            }
            try {
                outReference.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    /**
     * Takes a file path directly instead of a uri, and runs even when diskCountLimit is 0 or less.
     */
    public byte[] readFileData(String file) {
        byte[] data = null;
        ByteArrayOutputStream outReference = new ByteArrayOutputStream();
        synchronized (this.lock) {
            if (outReference != null && FileUtil2.readFileToStream(file, outReference)) {
                data = outReference.toByteArray();
                if (PushTypeMapper.isLogEnabled()) {
                    Log.d("GodFather", "ThumbnailCache readeDataForPath is " + file + (data != null ? " successful." : " failure."));
                }
            }
            try {
                outReference.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    /**
     * Returns false when file caching is disabled or content is null. Low storage is only logged
     * and the write is still attempted.
     */
    public boolean writeFile(String uri, byte[] content) {
        if (this.diskCountLimit <= 0) {
            return false;
        }
        boolean result = false;
        String dest = getCachePath(uri);
        // The low-storage check uses a threshold of 30 on the value FileUtil2 reports.
        if (FileUtil2.getAvailableStorageMb() < 30 && PushTypeMapper.isLogEnabled()) {
            Log.d("GodFather", "ThumbnailCache writeFileForkey key is " + uri + " path is " + dest + " SD Low Space : " + FileUtil2.getAvailableStorageMb());
        }
        if (content != null) {
            synchronized (this.lock) {
                result = FileUtil2.writeBytesToFile(content, dest);
                if (PushTypeMapper.isLogEnabled()) {
                    Log.d("GodFather", "ThumbnailCache writeFileForkey key is " + uri + " path is " + dest + (result ? " successful." : " failure."));
                }
            }
        }
        return result;
    }

    /**
     * Returns false when file caching is disabled. It deletes only the file and leaves any memory
     * entry for the same uri in place.
     */
    public boolean deleteFile(String uri) {
        if (this.diskCountLimit <= 0) {
            return false;
        }
        boolean result = false;
        String dest = getCachePath(uri);
        synchronized (this.lock) {
            result = FileUtil2.deleteFile(dest);
            if (PushTypeMapper.isLogEnabled()) {
                Log.d("GodFather", "ThumbnailCache deleteFileForkey key is " + uri + " path is " + dest + (result ? " successful." : " failure."));
            }
        }
        return result;
    }
}
