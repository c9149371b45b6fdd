/*
 * Keeps decoded bitmaps in two access-ordered maps, one keyed by resource id and one by image URI,
 * which share a single byte budget counted in size. On a miss the image is decoded and stored, its
 * byte count is added, and then only the map that just grew is trimmed, dropping its least
 * recently used entries until size is back within limit. File lookups fall back to a default
 * resource bitmap when the URI is null or cannot be decoded.
 */
package com.ua.selvirex.contacthdwidgets.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class BitmapCacheManager {
    private static final String TAG = BitmapCacheManager.class.getSimpleName();
    private static BitmapCacheManager instance;
    private String resourceCache = "resourceCache";
    private String fileCache = "fileCache";
    /**
     * Replaced in the constructor by a fifth of the maximum heap.
     */
    private long limit = 1000000;
    private long size = 0; //current allocated size
    /**
     * The true flag orders iteration from least to most recently accessed, which checkSize relies
     * on for eviction order.
     */
    Map<String, Bitmap> resourceCacheMap = Collections.synchronizedMap(new LinkedHashMap<String, Bitmap>(10, 1.5f, true));
    Map<String, Bitmap> fileCacheMap = Collections.synchronizedMap(new LinkedHashMap<String, Bitmap>(10, 1.5f, true));

    public BitmapCacheManager() {
        setLimit(Runtime.getRuntime().maxMemory() / 5); // by default, use 1/5 of app memory
    }

    public static BitmapCacheManager getInstance() {
        if (instance == null) {
            instance = new BitmapCacheManager();
        }
        return instance;
    }

    public void setLimit(long new_limit) {
        limit = new_limit;
        L.i(TAG, "MemoryCache limit up to " + limit / 1024. / 1024. + "MB");
    }

    public Bitmap getBitmapFromResource(Context context, int imageResourceId) {
        Bitmap bitmap;
        bitmap = resourceCacheMap.get(String.valueOf(imageResourceId));
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), imageResourceId);
            resourceCacheMap.put(String.valueOf(imageResourceId), bitmap);
            size += getSizeInBytes(bitmap);
            checkSize(resourceCache, resourceCacheMap);
        }
        return bitmap;
    }

    public Bitmap getBitmapFromFile(Context context, Uri imageUri, int defaultResourceId) {
        Bitmap bitmap = null;
        if (imageUri != null) {
            bitmap = fileCacheMap.get(imageUri.toString());
            if (bitmap == null) {
                // Contact photo URIs are read through the content resolver; any other URI is
                // treated as a file path.
                if (imageUri.toString().contains(ContactsContract.Contacts.CONTENT_URI.toString())) {
                    try {
                        bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), imageUri);
                    } catch (Exception e) {
                        L.e(TAG, "Error: get file with uri " + imageUri.toString());
                    }
                } else {
                    bitmap = BitmapFactory.decodeFile(imageUri.getPath());
                }
                // Failed loads are not cached, so the next call for the same URI tries again.
                if (bitmap != null) {
                    fileCacheMap.put(imageUri.toString(), bitmap);
                    size += getSizeInBytes(bitmap);
                    checkSize(fileCache, fileCacheMap);
                }
            }
        }
        // A defaultResourceId of 0 means no fallback, so null is returned.
        if (bitmap == null && defaultResourceId != 0) {
            return getBitmapFromResource(context, defaultResourceId);
        }
        return bitmap;
    }

    private void checkSize(String cache, Map<String, Bitmap> cacheMap) {
        // Example: with limit 100 MB and size 103 MB after an insert, entries are removed oldest
        // first until size is at most 100 MB. The new entry is iterated last, so it is removed
        // only if the rest of that map cannot free enough.
        if (size > limit) {
            Iterator<Map.Entry<String, Bitmap>> iter = cacheMap.entrySet().iterator(); //least recently accessed item will be the first one iterated
            try {
                while (iter.hasNext()) {
                    Map.Entry<String, Bitmap> entry = iter.next();
                    size -= getSizeInBytes(entry.getValue());
                    iter.remove();
                    if (size <= limit)
                        break;
                }
            } catch (Exception e) {
                L.e(TAG, "CheckSize error");
            }
        }
    }

    private long getSizeInBytes(Bitmap bitmap) {
        if (bitmap != null) {
            // Bytes per row times rows, e.g. a 100 by 100 ARGB_8888 bitmap gives 400 times 100,
            // 40,000 bytes.
            return bitmap.getRowBytes() * bitmap.getHeight();
        }
        return 0;
    }

    /**
     * Subtracts only the file bitmaps, leaving the resource map's share of size in place.
     */
    public void clearFileCache() {
        for (Bitmap bitmap : fileCacheMap.values()) {
            size -= getSizeInBytes(bitmap);
        }
        fileCacheMap.clear();
    }

    public void clearAllCache() {
        resourceCacheMap.clear();
        fileCacheMap.clear();
        size = 0;
    }
}
