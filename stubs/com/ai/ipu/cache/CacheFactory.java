package com.ai.ipu.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the platform cache factory (no registry serves it): every named cache is kept in
 * this process's memory, whatever type is asked for, so no Redis server is needed. The same name
 * always gives the same cache.
 */
public class CacheFactory {
	public enum CacheType {
		redis, memcache
	}

	private static final Map<String, ICache> CACHES = new ConcurrentHashMap<>();

	public static ICache getCache(CacheType cacheType, String cacheName) throws Exception {
		return CACHES.computeIfAbsent(cacheName, name -> new MemoryCache());
	}

	private static class MemoryCache implements ICache {
		private final Map<String, Object> entries = new ConcurrentHashMap<>();

		@Override
		public boolean put(String key, Object value) {
			if (value == null) {
				entries.remove(key);
			} else {
				entries.put(key, value);
			}
			return true;
		}

		@Override
		public Object get(String key) {
			return entries.get(key);
		}

		@Override
		public boolean remove(String key) {
			return entries.remove(key) != null;
		}

		@Override
		public boolean keyExists(String key) {
			return entries.containsKey(key);
		}
	}
}
