/*
 * Holds the generic result of a decrypted request, with data typed by T. The server fills state,
 * errcMsg, error_code and data. The request code sets localHostURL and accessToken after parsing,
 * which is why they are the only fields with setters.
 */
package com.galroren.layout.callback.function;

/**
 * The decrypted response of a request: {"state":"0","errcMsg":"...","error_code":null,
 * "data":...}. State "0" is success, "10" an expired access token, "4" a token
 * the server no longer accepts; any non-null error_code is a failure. localHostURL and
 * accessToken are not sent by the server: the request sets them (the called URL, and the access
 * token the request went out with).
 */
public class MyResultWrapper<T> {

    /**
     * state is compared as text: "0" means success, not the number 0.
     */
    private String state;

    /** 错误信息（展示给用户） */
    private String errcMsg;

    private String error_code;

    private T data;

    private String localHostURL;

    private String accessToken;

    public String getState() {
        return state;
    }

    public String getErrcMsg() {
        return errcMsg;
    }

    public String getError_code() {
        return error_code;
    }

    public T getData() {
        return data;
    }

    public String getLocalHostURL() {
        return localHostURL;
    }

    public void setLocalHostURL(String localHostURL) {
        this.localHostURL = localHostURL;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
