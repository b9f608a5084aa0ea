/*
 * Mutable holder pairing a response value with the exception, if any, from one request.
 */
package com.galroren.layout.http;

public class HttpResult<T> {
    public T data;
    public Exception error;

    public HttpResult(T obj) {
        data = obj;
        error = null;
    }

}
