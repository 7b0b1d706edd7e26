/*
 * Process-wide in-memory cache of decoded bitmaps keyed by file path, created lazily through the
 * synchronized getInstance. Size is counted in bytes against a cap of one eighth of the heap
 * limit, and get returns null on a miss.
 */
package com.norlanix.yarwardlib.image;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 图片内存缓存，以文件路径为键
 */
public class BitmapCache {

    private static BitmapCache instance;

    private LruCache<String, Bitmap> mCache;

    private BitmapCache() {
        // 缓存上限为最大可用内存的1/8，按位图字节数计算
        mCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public static synchronized BitmapCache getInstance() {
        if (instance == null) {
            instance = new BitmapCache();
        }
        return instance;
    }

    public Bitmap get(String path) {
        return mCache.get(path);
    }

    public void put(String path, Bitmap bitmap) {
        // 无法解码的视频缩略图为null，LruCache不接受null值，直接忽略
        if (bitmap != null) {
            mCache.put(path, bitmap);
        }
    }
}
