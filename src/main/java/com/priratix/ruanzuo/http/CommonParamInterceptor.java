package com.priratix.ruanzuo.http;

import android.os.Build;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the client's common parameters to every request: the headers "version" (the system
 * version) and "platform", as com.common.wx.HttpUtils sends them.
 */
public class CommonParamInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Headers are added, not replaced, so one already present appears twice. Plain add would
        // reject the non-ASCII platform value.
        return chain.proceed(request.newBuilder()
                .headers(request.headers().newBuilder()
                        .add("version", Build.VERSION.RELEASE)
                        // non-ASCII value, as HttpUtils sends it
                        .addUnsafeNonAscii("platform", "Android" + "安卓")
                        .build())
                .build());
    }
}
