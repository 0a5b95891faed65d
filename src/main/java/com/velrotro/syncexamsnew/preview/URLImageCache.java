/*
 * Process-wide holder for parsed question text, created on first use: an LruCache keyed by
 * question id. SyncLoadExamContentTask fills it and ExamContenAdapter reads from it.
 */
package com.velrotro.syncexamsnew.preview;

import android.support.v4.util.LruCache;
import android.text.Spanned;

public class URLImageCache {
	private static URLImageCache instance;
	/**
	 * sizeOf is not overridden, so LruCache counts each entry as 1 and the 4194304 bound is an
	 * entry count, not a byte size.
	 */
	private LruCache<Integer, Spanned> spannedCache = new LruCache<Integer, Spanned>(4194304);

	private URLImageCache() {
	}

	public static URLImageCache getInstance() {
		if (instance == null) {
			instance = new URLImageCache();
		}

		return instance;
	}

	/**
	 * 添加进缓存集
	 * 
	 * @param key
	 * @param value
	 */
	public void addSpannedLruCache(Integer key, Spanned value) {
		spannedCache.put(key, value);
	}

	/**
	 * 通过key将内容从缓存集中取出
	 * 
	 * @param key
	 * @return content
	 */
	public Spanned getJsonLruCache(Integer key) {
		return spannedCache.get(key);
	}

	/**
	 * 清除缓存
	 */
	public void clearCache() {
		spannedCache.evictAll();
	}

}
