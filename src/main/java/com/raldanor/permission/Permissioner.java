package com.raldanor.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the user for runtime permissions through the Activity and reports once: onSuccess when
 * they are granted, onFail when one is refused and all are required. The Activity passes its
 * onRequestPermissionsResult, onActivityResult and onResume on to this object.
 */
public class Permissioner {

    private String[] mPermissions;
    private Activity mActivity;
    private int mRequestCode;
    private PUDOnRequestPermissionsResultCallback mCallback;
    private boolean mStar = false;
    private boolean mDone = false;
    private boolean mMustGrantAll;

    public Permissioner(String[] permissions, Activity activity, int requestCode, PUDOnRequestPermissionsResultCallback callback) {
        mPermissions = permissions;
        mActivity = activity;
        mRequestCode = requestCode;
        mCallback = callback;
    }

    public boolean isStar() {
        return mStar;
    }

    /**
     * Requests the permissions not yet granted; with none left it succeeds at once.
     *
     * @param mustGrantAll true: a refused permission fails the run; false: the run succeeds
     *                     whatever the user answers
     */
    public void star(boolean mustGrantAll) {
        mStar = true;
        mMustGrantAll = mustGrantAll;
        String[] denied = getDeniedPermissions();
        if (denied.length == 0) {
            finish(true);
            return;
        }
        ActivityCompat.requestPermissions(mActivity, denied, mRequestCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != mRequestCode || !mStar || mDone) {
            return;
        }
        // An empty result means the request was interrupted, which counts as refused.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        finish(granted || !mMustGrantAll);
    }

    /**
     * A screen the user left for this request code (the app's settings, for example) may have
     * granted the permissions meanwhile.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == mRequestCode) {
            checkGrantedMeanwhile();
        }
    }

    public void onResume() {
        checkGrantedMeanwhile();
    }

    private void checkGrantedMeanwhile() {
        if (mStar && !mDone && getDeniedPermissions().length == 0) {
            finish(true);
        }
    }

    private String[] getDeniedPermissions() {
        List<String> denied = new ArrayList<String>();
        for (String permission : mPermissions) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied.toArray(new String[0]);
    }

    private void finish(boolean success) {
        mDone = true;
        if (success) {
            mCallback.onSuccess();
        } else {
            mCallback.onFail();
        }
    }
}
