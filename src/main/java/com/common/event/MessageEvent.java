package com.common.event;

/**
 * An EventBus message carrying one string.
 */
public class MessageEvent {
    private String message;

    /**
     * The message is fixed here; there is no setter.
     */
    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
