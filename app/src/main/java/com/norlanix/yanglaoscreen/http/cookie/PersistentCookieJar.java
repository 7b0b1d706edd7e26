/*
 * OkHttp cookie jar that keeps every cookie in a SetCookieCache and copies persistent ones to
 * SharedPrefsCookiePersistor. The constructor loads the stored cookies before any request.
 * Responses add cookies to both stores, and each request filters the cache by URL while removing
 * expired cookies from both.
 */
package com.norlanix.yanglaoscreen.http.cookie;

import com.norlanix.yanglaoscreen.http.cookie.cache.SetCookieCache;
import com.norlanix.yanglaoscreen.http.cookie.persistence.SharedPrefsCookiePersistor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Cookies kept in memory and, when they have an expiry, in SharedPreferences too, so they outlive
 * the process. Expired cookies are dropped when a request looks for cookies.
 */
public class PersistentCookieJar implements ClearableCookieJar {

    private final SetCookieCache cache;
    private final SharedPrefsCookiePersistor persistor;

    public PersistentCookieJar(SetCookieCache cache, SharedPrefsCookiePersistor persistor) {
        this.cache = cache;
        this.persistor = persistor;
        this.cache.addAll(persistor.loadAll());
    }

    /**
     * Both methods are synchronized because they change the shared cache and OkHttp can call them
     * from several threads.
     */
    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cache.addAll(cookies);
        persistor.saveAll(cookies);
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> validCookies = new ArrayList<>();
        for (Iterator<Cookie> it = cache.iterator(); it.hasNext(); ) {
            Cookie cookie = it.next();
            // Expiry is checked only here, so an expired cookie stays in both stores until some
            // request iterates past it.
            if (cookie.expiresAt() < System.currentTimeMillis()) {
                // Removing through the iterator deletes from the cache's map without a
                // ConcurrentModificationException.
                it.remove();
                persistor.remove(cookie);
            } else if (cookie.matches(url)) {
                validCookies.add(cookie);
            }
        }
        return validCookies;
    }
}
