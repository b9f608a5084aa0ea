/*
 * Receives the single outcome of a pick: a path plus a Uri on success, or a code and a message on
 * failure.
 */
package com.raldanor.selectfile;

import android.net.Uri;

/**
 * The outcome of one SelectFileUtil pick: the picture's file path and a Uri for it, or a code and
 * a message (code 1: the user backed out, code 2: it could not be done).
 */
public interface SelectFileCallback {

  void succeed(String path, Uri uri);

  void failure(int code, String msg);
}
