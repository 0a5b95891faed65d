/*
 * Works like the single-topic cache but is kept separately. A lazily created singleton, registered
 * for global cleanup, maps an integer key to rendered Spanned text with least-recently-used
 * eviction.
 */
package com.velrotro.sxststudent.util;

import android.support.v4.util.LruCache;
import android.text.Spanned;

import com.velrotro.sxststudent.interfaces.IClean;

public class TopicSpannedCache implements IClean {
    private static TopicSpannedCache instance = null;
    private LruCache<Integer, Spanned> spannedCache = new LruCache<Integer, Spanned>(2097152) {
        @Override
        protected int sizeOf(Integer key, Spanned value) {
            // Entries weigh their character count, so the 2097152 cap is in characters; a
            // 500-character entry uses 500 of it.
            return value.length();
        }
    };

    public static TopicSpannedCache getInstance() {
        if (instance == null) {
            instance = new TopicSpannedCache();
            StaticCleanManager.getInstance().add(instance);
        }
        return instance;
    }

    /**
     * 添加sparnned对象LruCache
     */
    public void addSpannedLruCache(Integer key, Spanned value) {
        spannedCache.put(key, value);
    }

    /**
     * 获取sparnned对象LruCache
     */
    public Spanned getSpannedLruCache(Integer key) {
        return spannedCache.get(key);
    }

    @Override
    public void clean() {
        clearCache();
        // Clearing the field lets the next getInstance create and register a new cache.
        instance = null;
    }

    public void clearCache() {
        spannedCache.evictAll();
    }
}
