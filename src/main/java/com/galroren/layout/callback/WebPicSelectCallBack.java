/*
 * Has the same request code, result code and Intent signature as ChangeHeadCallBack, but is a
 * distinct type.
 */
package com.galroren.layout.callback;

import android.content.Intent;

/**
 * 接口描述：客户端拍照选择图片回调
 */
public interface WebPicSelectCallBack {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
