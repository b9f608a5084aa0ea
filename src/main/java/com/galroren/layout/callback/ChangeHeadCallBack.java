/*
 * Receives a forwarded Android activity result: request code, result code and returned Intent.
 */
package com.galroren.layout.callback;

import android.content.Intent;

public interface ChangeHeadCallBack {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
