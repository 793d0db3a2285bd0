package com.obvoto.careasy.baselib.library.httputils.cache;

/**
 * How {@link com.obvoto.careasy.baselib.library.httputils.HttpUtils} uses its response cache.
 */
public enum CacheMode {
    /** Answer from the cache when it holds a fresh response, else ask the server. */
    IF_NONE_CACHE_REQUEST
}
