/*
 * Carries a user-facing message and an integer error code, which defaults to 0. The message and
 * code come from another exception, a plain message, a server JSON reply or an explicit code and
 * message pair. Wrapping a JSONException swaps its message for a fixed parsing-error text, and
 * wrapping another ApiException2 keeps its code.
 */
package com.galroren.layout.base;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiException2 extends Exception {
    private int errorCode = 0;

    public static final String KEY_STATE = "state";
    public static final String KEY_ERR_MSG = "errMsg";
    public static final String KEY_ERRC_MSG = "errcMsg";

    public ApiException2(Exception e) {
        super(e instanceof JSONException ? "数据解析错误" : e.getMessage());
        if (e instanceof ApiException2) {
            errorCode = ((ApiException2) e).getErrorCode();
        }
    }

    public ApiException2(String detailMessage) {
        super(detailMessage);
    }

    /**
     * The message is read from "errMsg" and the code from "state"; optString and optInt give ""
     * and 0 when a key is absent.
     */
    public ApiException2(JSONObject dataJo) {
        super(dataJo.optString(KEY_ERR_MSG));
        errorCode = dataJo.optInt(KEY_STATE);
    }

    public ApiException2(int errorCode, String errorMsg) {
        super(errorMsg);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
