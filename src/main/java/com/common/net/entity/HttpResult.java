package com.common.net.entity;

/**
 * The server's answer envelope {"code":0,"msg":"...","data":...}; code 0 is success.
 */
public class HttpResult<T> {
    /**
     * Set by MyGsonConverter, where msg is never null but data may be.
     */
    public int code;
    public String msg;
    public T data;
}
