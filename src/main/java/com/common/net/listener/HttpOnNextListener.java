package com.common.net.listener;

/**
 * Receives a request's outcome on the main thread: the data on success, a message on failure.
 */
public abstract class HttpOnNextListener {
    public abstract void onNext(Object o);

    public abstract void onStart();

    public abstract void onComplete();

    /**
     * ProgressSubscriber always passes a String message here, despite the Object type.
     */
    public abstract void onFail(Object o);
}
