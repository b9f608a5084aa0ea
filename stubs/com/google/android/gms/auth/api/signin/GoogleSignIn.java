// Stand-in for Google sign-in's GoogleSignIn (com.google.android.gms:play-services-auth). Reads
// the stand-in account picker's result: an account in it is a completed task with that account,
// anything else a task failed with the ApiException of the status the picker gave (cancelled,
// or an internal error when there is no result at all). Task, Tasks, ApiException and Status come
// from the served play-services-tasks and play-services-basement.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Turns the picker's returned intent into a task: an account id extra gives that account with its
 * server auth code, otherwise the task fails with the returned status, defaulting to internal
 * error.
 */
public final class GoogleSignIn {

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.INTERNAL_ERROR)));
        }
        if (data.hasExtra(SignInHubActivity.EXTRA_ACCOUNT_ID)) {
            return Tasks.forResult(new GoogleSignInAccount(data.getStringExtra(SignInHubActivity.EXTRA_ACCOUNT_ID),
                    data.getStringExtra(SignInHubActivity.EXTRA_SERVER_AUTH_CODE)));
        }
        return Tasks.forException(new ApiException(new Status(
                data.getIntExtra(SignInHubActivity.EXTRA_STATUS, CommonStatusCodes.INTERNAL_ERROR))));
    }
}
