// Small working replacement for OkGo 2.x's cache modes, written from this app's calls.
package com.lzy.okgo.cache;

public enum CacheMode {
    /** Just requests (HTTP's own caching headers aside). */
    DEFAULT,
    /** Just requests. */
    NO_CACHE,
    /** Requests, and serves the last good result of the same request when that fails. */
    REQUEST_FAILED_READ_CACHE
}
