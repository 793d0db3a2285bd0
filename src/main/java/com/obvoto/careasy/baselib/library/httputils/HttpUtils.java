package com.obvoto.careasy.baselib.library.httputils;

import android.content.Context;

import com.obvoto.careasy.baselib.library.httputils.cache.CacheMode;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.Dispatcher;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The app's one HTTP client, set up by CarEasyApplication (timeouts, cache mode) and used by the
 * request tasks. It keeps the server's session cookies until logout clears them.
 */
public class HttpUtils {

    private static final long CACHE_SIZE = 10 * 1024 * 1024;

    private static HttpUtils instance;

    private final File cacheDir;
    private final CookieStore cookieStore = new CookieStore();
    private long connectTimeout = 60000;
    private long readTimeout = 60000;
    private long writeTimeout = 60000;
    private CacheMode cacheMode;
    private OkHttpClient okHttpClient;

    private HttpUtils(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public static void init(Context context) {
        instance = new HttpUtils(new File(context.getCacheDir(), "http"));
    }

    /** The address as an absolute URL: one that names no host goes to the app's server. */
    public static String getFullUrl(String url) {
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        return com.obvoto.careasy.baselib.config.ApiUrls.baseUrl + (url.startsWith("/") ? url : "/" + url);
    }

    public static HttpUtils getInstance() {
        if (instance == null) {
            instance = new HttpUtils(null);
        }
        return instance;
    }

    public HttpUtils setConnectTimeout(long millis) {
        connectTimeout = millis;
        okHttpClient = null;
        return this;
    }

    public HttpUtils setReadTimeout(long millis) {
        readTimeout = millis;
        okHttpClient = null;
        return this;
    }

    public HttpUtils setWriteTimeout(long millis) {
        writeTimeout = millis;
        okHttpClient = null;
        return this;
    }

    public HttpUtils setCacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        okHttpClient = null;
        return this;
    }

    /** Built on first use after a setting changed; a cache mode gives it a disk cache. */
    public synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                    .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                    .cookieJar(cookieStore);
            if (cacheMode == CacheMode.IF_NONE_CACHE_REQUEST && cacheDir != null) {
                builder.cache(new Cache(cacheDir, CACHE_SIZE));
            }
            okHttpClient = builder.build();
        }
        return okHttpClient;
    }

    public Client getClient() {
        return new Client(getOkHttpClient());
    }

    public Client getHttpClient() {
        return getClient();
    }

    /** The client as the app's code uses it: calls, and the cookies, cache and calls it holds. */
    public class Client {
        private final OkHttpClient client;

        Client(OkHttpClient client) {
            this.client = client;
        }

        public Call newCall(Request request) {
            return client.newCall(request);
        }

        public CookieStore getCookieStore() {
            return cookieStore;
        }

        public CookieStore getCookieJar() {
            return cookieStore;
        }

        public ResponseCache getCache() {
            return new ResponseCache(client.cache());
        }

        public Dispatcher getDispatcher() {
            return client.dispatcher();
        }
    }

    /** The server's cookies, by host, for as long as the process lives or until cleared. */
    public static class CookieStore implements CookieJar {
        private final Map<String, List<Cookie>> cookies = new HashMap<>();

        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> received) {
            List<Cookie> kept = cookies.get(url.host());
            if (kept == null) {
                kept = new ArrayList<>();
                cookies.put(url.host(), kept);
            }
            for (Cookie cookie : received) {
                for (int i = kept.size() - 1; i >= 0; i--) {
                    if (kept.get(i).name().equals(cookie.name())) {
                        kept.remove(i);
                    }
                }
                kept.add(cookie);
            }
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> kept = cookies.get(url.host());
            return kept == null ? new ArrayList<Cookie>() : new ArrayList<>(kept);
        }

        public synchronized void clear() {
            cookies.clear();
        }
    }

    /** The disk cache of responses (none when no cache mode is set). */
    public static class ResponseCache {
        private final Cache cache;

        ResponseCache(Cache cache) {
            this.cache = cache;
        }

        public void clear() {
            if (cache != null) {
                try {
                    cache.evictAll();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
