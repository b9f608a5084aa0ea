/*
 * Read-only holder of the four reply parts. error_code is typed Object to take whatever kind of
 * value the reply carries, and data takes the type T chosen by a subclass or caller.
 */
package com.galroren.gamesdk.model.bean;

/**
 * The decrypted reply of a JUHE request: {"state":"0","errcMsg":"...","error_code":null,"data":...}.
 * A reply counts as a success only when error_code is absent and state is "0".
 *
 * @param <T> type of the data part
 */
public class ResultWrapper<T> {

    private String state;
    private String errcMsg;
    private Object error_code;
    private T data;

    public String getState() {
        return state;
    }

    public String getErrcMsg() {
        return errcMsg;
    }

    public Object getError_code() {
        return error_code;
    }

    public T getData() {
        return data;
    }
}
