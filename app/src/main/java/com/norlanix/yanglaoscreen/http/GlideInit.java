/*
 * Replaces the process-wide HttpsURLConnection defaults. Every such connection opened afterwards,
 * including Glide's, uses SSLSocketClient's factory and hostname verifier, so this must run before
 * the first image load.
 */
package com.norlanix.yanglaoscreen.http;

import android.content.Context;

import javax.net.ssl.HttpsURLConnection;

/**
 * Glide loads the org logo through HttpURLConnection; on https servers (www/age hosts) it must
 * accept the servers' own certificates like the rest of the app.
 */
public class GlideInit {

    public static void init(Context context) {
        HttpsURLConnection.setDefaultSSLSocketFactory(SSLSocketClient.getSSLSocketFactory());
        HttpsURLConnection.setDefaultHostnameVerifier(SSLSocketClient.getHostnameVerifier());
    }
}
