package com.ai.ipu.cache;

/**
 * Stand-in for the platform cache interface (no registry serves it).
 */
public interface ICache {
	boolean put(String key, Object value) throws Exception;

	Object get(String key) throws Exception;

	boolean remove(String key) throws Exception;

	boolean keyExists(String key) throws Exception;
}
