package com.common.net.entity;

import com.common.net.subscribers.ProgressSubscriber;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import rx.functions.Func1;

/**
 * One request: its parameters, its subscriber, and the map from the envelope to its data
 * (a non-zero code fails with the server's msg).
 */
public abstract class BaseEntity implements Func1<HttpResult<Object>, Object> {
    protected ProgressSubscriber subscriber;
    protected Map<String, Object> params;
    protected File file;

    @Override
    public Object call(HttpResult<Object> result) {
        // Any non-zero code fails the stream; the message reaches ProgressSubscriber.onError and
        // then onFail.
        if (result.code != 0) {
            throw new RuntimeException(result.msg);
        }
        return result.data;
    }

    /**
     * Every value becomes text, and a null value turns into "null". params must be set.
     */
    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            map.put(e.getKey(), String.valueOf(e.getValue()));
        }
        return map;
    }

    public ProgressSubscriber getSubscirber() {
        return subscriber;
    }

    public File getFile() {
        return file;
    }
}
