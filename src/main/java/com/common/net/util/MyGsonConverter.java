/*
 * Plugs into Retrofit as a converter factory that claims only HttpResult return types and leaves
 * all others to the next factory by returning null. Its converter reads the whole body as text,
 * parses it as a JSON object and copies code, msg and data into a new HttpResult, which
 * BaseEntity.call then unwraps.
 */
package com.common.net.util;

import com.common.net.entity.HttpResult;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Parses the server's envelope with Gson into HttpResult; data stays a Gson JsonElement, so its
 * toString is JSON text.
 */
public class MyGsonConverter extends Converter.Factory {

    public static MyGsonConverter create() {
        return new MyGsonConverter();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Comparing the raw type lets both HttpResult<Foo> and plain HttpResult match.
        Type raw = type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type;
        if (raw != HttpResult.class) {
            return null;
        }
        return new Converter<ResponseBody, HttpResult<Object>>() {
            @Override
            public HttpResult<Object> convert(ResponseBody body) throws java.io.IOException {
                try {
                    JsonObject o = JsonParser.parseString(body.string()).getAsJsonObject();
                    HttpResult<Object> r = new HttpResult<>();
                    // A body without a numeric "code" field fails here, and the finally block
                    // still closes the body.
                    r.code = o.get("code").getAsInt();
                    JsonElement msg = o.get("msg");
                    r.msg = msg == null || msg.isJsonNull() ? "" : msg.getAsString();
                    r.data = o.get("data");
                    return r;
                } finally {
                    body.close();
                }
            }
        };
    }
}
