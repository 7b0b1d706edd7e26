/*
 * Saves each persistent cookie as its Set-Cookie text and rebuilds cookies from that text on load.
 * The start of each key is a URL made from the secure flag, domain and path. loadAll parses that
 * URL back so Cookie.parse has a URL to resolve the cookie against.
 */
package com.norlanix.yanglaoscreen.http.cookie.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Cookies with an expiry, stored in SharedPreferences "CookiePersistence" as Set-Cookie text under
 * the key "scheme://domain/path|name".
 */
public class SharedPrefsCookiePersistor {

    private final SharedPreferences sharedPreferences;

    public SharedPrefsCookiePersistor(Context context) {
        sharedPreferences = context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE);
    }

    public List<Cookie> loadAll() {
        List<Cookie> cookies = new ArrayList<>();
        for (Map.Entry<String, ?> entry : sharedPreferences.getAll().entrySet()) {
            HttpUrl url = HttpUrl.parse(entry.getKey().substring(0, entry.getKey().indexOf('|')));
            // An unparseable URL or cookie text is skipped, so one bad entry does not fail the
            // whole load.
            Cookie cookie = url == null ? null : Cookie.parse(url, (String) entry.getValue());
            if (cookie != null) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }

    public void saveAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        for (Cookie cookie : cookies) {
            // Cookies without an expiry are not written, so they live only in memory and are gone
            // when the process ends.
            if (cookie.persistent()) {
                editor.putString(createCookieKey(cookie), cookie.toString());
            }
        }
        // One editor for the whole batch gives a single write, and apply performs it
        // asynchronously.
        editor.apply();
    }

    public void remove(Cookie cookie) {
        sharedPreferences.edit().remove(createCookieKey(cookie)).apply();
    }

    private static String createCookieKey(Cookie cookie) {
        // The key comes from the secure flag, domain, path and name. An equal cookie therefore
        // saves and removes the same entry, and a replacement overwrites the stored text.
        return (cookie.secure() ? "https" : "http") + "://" + cookie.domain() + cookie.path() + "|" + cookie.name();
    }
}
