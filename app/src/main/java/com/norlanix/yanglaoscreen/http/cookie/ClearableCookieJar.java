package com.norlanix.yanglaoscreen.http.cookie;

import okhttp3.CookieJar;

/**
 * The cookie jar type RetrofitManager keeps.
 */
public interface ClearableCookieJar extends CookieJar {
}
