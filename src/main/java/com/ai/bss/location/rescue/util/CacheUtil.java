/*
 * Thin static wrapper over the ipu cache library. Every method asks CacheFactory for the
 * redis-type cache registered under CACHE_NAME and forwards one put, get, remove or keyExists
 * call, returning the library's result unchanged.
 */
package com.ai.bss.location.rescue.util;

import com.ai.ipu.cache.CacheFactory;
import com.ai.ipu.cache.ICache;

public class CacheUtil {

    /**
     * Cache region name shared by all four methods, so keys written by setCache are the ones the
     * other methods see.
     */
    private final static String CACHE_NAME = "ssn";

    public static boolean setCache(String key, Object value) throws Exception {
        if (value == null) {
            getCache(key);
        }
        if (key == null) {
            new NullPointerException();
        }
        // The handle is fetched on every call rather than kept in a field, so this class holds no
        // state of its own.
        ICache cache = CacheFactory.getCache(CacheFactory.CacheType.redis, CACHE_NAME);
        return cache.put(key, value);
    }

    public static Object getCache(String key) throws Exception {
        if (key == null) {
            new NullPointerException();
        }
        ICache cache = CacheFactory.getCache(CacheFactory.CacheType.redis, CACHE_NAME);
        return cache.get(key);
    }

    public static boolean removeCache(String key) throws Exception {
        if (key == null) {
            new NullPointerException();
        }
        ICache cache = CacheFactory.getCache(CacheFactory.CacheType.redis, CACHE_NAME);
        return cache.remove(key);
    }

    public static boolean keyExists(String value) throws Exception {
        if (value == null) {
            new NullPointerException();
        }
        ICache cache = CacheFactory.getCache(CacheFactory.CacheType.redis, CACHE_NAME);
        // The parameter named value is used as the key to test.
        return cache.keyExists(value);
    }
}
