/*
 * Sends form POSTs and plain GETs asynchronously through one static AsyncHttpClient that every
 * caller shares. The static block runs once, when the class loads. It adds version and platform
 * headers, a timeout and an SSL socket factory, so every request carries them. Results reach the
 * caller only through the response handler passed in.
 */
package com.common.wx;

import android.os.Build;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory;

/**
 * @Description:网络请求工具类.
 */
public class HttpUtils {

    public final static String TAG = HttpUtils.class.getSimpleName();

    private static AsyncHttpClient client = new AsyncHttpClient();

    static {
        try {
            client.addHeader("version", Build.VERSION.RELEASE);
            client.addHeader("platform", "Android"+"安卓");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The timeout is in milliseconds, so 41000 means 41 seconds.
        client.setTimeout(41000);
        SSLSocketFactory sslSocketFactory = SSLSocketFactory.getSocketFactory();
        sslSocketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        client.setSSLSocketFactory(sslSocketFactory);

    }

    public static void post(String url, RequestParams requestParams, AsyncHttpResponseHandler responseHandler) {
        // The header is set on the shared client, so it stays on later requests until the other
        // method sets it again.
        client.addHeader("Content-type", "application/x-www-form-urlencoded;charset=UTF-8");
        client.post(url, requestParams, responseHandler);
    }

    public static void get(String url, RequestParams requestParams, AsyncHttpResponseHandler responseHandler) {
        client.addHeader("Content-type", "text/html;charset=UTF-8");
        client.get(url, requestParams, responseHandler);
    }

}
