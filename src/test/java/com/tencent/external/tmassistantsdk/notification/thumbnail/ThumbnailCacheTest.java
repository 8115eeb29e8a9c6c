/*
 * Checks ThumbnailCache eviction under Robolectric in two ways. Over the entry count, the least
 * recently used bitmap moves to the soft-reference map and can still be fetched. Over the byte
 * budget, the eldest entry is dropped outright.
 */
package com.tencent.external.tmassistantsdk.notification.thumbnail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.tencent.external.tmassistantbase.util.AppContextHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The thumbnail memory cache at its entry count and at its byte budget. */
@RunWith(RobolectricTestRunner.class)
public class ThumbnailCacheTest {
    @Before
    public void setUp() {
        // The application context is placed in AppContextHolder before each test, for code that
        // reads it from there.
        AppContextHolder.getInstance().setContext(RuntimeEnvironment.getApplication());
    }

    private static Bitmap bitmap(int side) {
        return Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void overTheCountTheLeastRecentlyUsedMovesToSoftReferences() {
        ThumbnailCache cache = new ThumbnailCache("t", "count", 2, 0, 0, false);
        Bitmap a = bitmap(4);
        Bitmap b = bitmap(4);
        cache.putThumbnail("a", a);
        cache.putThumbnail("b", b);
        // Reading "a" makes it the most recently used, so adding "c" evicts "b" instead of "a".
        cache.getThumbnail("a");
        cache.putThumbnail("c", bitmap(4));

        assertEquals(2, cache.memoryCache.size());
        assertFalse(cache.memoryCache.containsKey(cache.getCachePath("b")));
        assertTrue(cache.softCache.containsKey(cache.getCachePath("b")));
        // The lookup falls back to the soft map and returns the same instance, because the local
        // variable still holds "b" strongly.
        assertSame(b, cache.getThumbnail("b"));
        assertSame(a, cache.getThumbnail("a"));
    }

    @Test
    public void overTheByteBudgetTheEldestIsDropped() {
        ThumbnailCache cache = new ThumbnailCache("t", "bytes", 10, 0, 0, false);
        cache.maxSize = 4;
        // Each 32×32 ARGB_8888 bitmap takes 32 rows × 128 bytes = 4096 bytes, so two fit the
        // budget set here and a third pushes out the eldest.
        int bytes = bitmap(32).getHeight() * bitmap(32).getRowBytes();
        assertEquals(4096, bytes);
        cache.putThumbnail("a", bitmap(32));
        cache.putThumbnail("b", bitmap(32));
        assertEquals(2, cache.memoryCache.size());
        cache.putThumbnail("c", bitmap(32));

        assertNull(cache.getThumbnail("a"));
        // Eviction for size leaves nothing in the soft map, unlike eviction for count.
        assertFalse(cache.softCache.containsKey(cache.getCachePath("a")));
        assertNotNull(cache.getThumbnail("b"));
        assertNotNull(cache.getThumbnail("c"));
        assertEquals(2 * bytes, cache.memorySize);
    }
}
