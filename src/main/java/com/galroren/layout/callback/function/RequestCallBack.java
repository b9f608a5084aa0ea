/*
 * Three-step request contract: prepare, compute a result that may throw ApiException2, then report
 * state, message and object.
 */
package com.galroren.layout.callback.function;

import com.galroren.layout.base.ApiException2;

public interface RequestCallBack {
    void onPreExecute();
    Object doInBackground() throws ApiException2;
    void onResponse(int state , String msg ,Object obj);
}
