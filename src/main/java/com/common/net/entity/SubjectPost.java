package com.common.net.entity;

import com.common.net.subscribers.ProgressSubscriber;

import java.util.Map;

/**
 * A form request: the given parameters, answered to the given subscriber.
 */
public class SubjectPost extends BaseEntity {
    /**
     * file stays null; params must be non-null because getParams iterates it.
     */
    public SubjectPost(ProgressSubscriber subscriber, Map<String, Object> params) {
        this.subscriber = subscriber;
        this.params = params;
    }
}
