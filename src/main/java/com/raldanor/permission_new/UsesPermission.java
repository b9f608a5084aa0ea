package com.raldanor.permission_new;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 动态权限申请: sorts the permissions, asks the user for the ones still missing and calls
 * onComplete once with the outcome. It needs no forwarded onRequestPermissionsResult: the request
 * goes through a fragment without a view that it adds to the activity and removes when done.
 * <p>
 * Outcome lists: resolve = granted; lower = the system is older than 6.0, so nothing is asked at
 * run time (the permissions came with the install); rejectFinal = denied with "don't ask again";
 * reject = denied, may be asked again; invalid = not declared in the manifest, so it can't be
 * granted.
 * <p>
 * When some are denied, onTips is asked for a text to show (isFinal: only "don't ask again" ones
 * are left). A text shows in a dialog whose OK asks again (or, for final ones, opens the app's
 * settings page) and whose cancel finishes; null finishes at once.
 */
public class UsesPermission {

  private static final String FRAGMENT_TAG = "com.raldanor.permission_new.UsesPermission";
  private static final int REQUEST_CODE = 0x5550;

  private final Activity mActivity;
  private final Context mContext;
  private final String[] mPermissions;

  private final ArrayList<String> mResolve = new ArrayList<>();
  private final ArrayList<String> mLower = new ArrayList<>();
  private final ArrayList<String> mRejectFinal = new ArrayList<>();
  private final ArrayList<String> mReject = new ArrayList<>();
  private final ArrayList<String> mInvalid = new ArrayList<>();
  private int mViewTipsCount;

  public UsesPermission(Activity activity, Context context, String[] permissions) {
    mActivity = activity;
    mContext = context;
    mPermissions = permissions;
  }

  public void run() {
    List<String> declared = declaredPermissions();
    ArrayList<String> ask = new ArrayList<>();
    for (String permission : mPermissions) {
      if (!declared.contains(permission)) {
        mInvalid.add(permission);
      } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
        mLower.add(permission);
      } else if (mContext.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
        mResolve.add(permission);
      } else {
        ask.add(permission);
      }
    }
    if (ask.isEmpty()) {
      finish();
    } else {
      request(ask);
    }
  }

  /**
   * @param viewTipsCount how many times a tip was shown before this one
   * @param permissions   the denied permissions the tip is about
   * @param isFinal       true when they were denied with "don't ask again"
   * @return the text to show, or null to show nothing and finish
   */
  protected String onTips(int viewTipsCount, ArrayList<String> permissions, boolean isFinal) {
    return null;
  }

  protected void onComplete(ArrayList<String> resolvePermissions, ArrayList<String> lowerPermissions,
                            ArrayList<String> rejectFinalPermissions, ArrayList<String> rejectPermissions,
                            ArrayList<String> invalidPermissions) {
  }

  private List<String> declaredPermissions() {
    try {
      PackageInfo info = mContext.getPackageManager()
          .getPackageInfo(mContext.getPackageName(), PackageManager.GET_PERMISSIONS);
      if (info.requestedPermissions != null) {
        return Arrays.asList(info.requestedPermissions);
      }
    } catch (PackageManager.NameNotFoundException e) {
      // no manifest to read: nothing counts as declared
    }
    return new ArrayList<>();
  }

  private void request(ArrayList<String> permissions) {
    RequestFragment fragment = new RequestFragment();
    fragment.mOwner = this;
    fragment.mPermissions = permissions.toArray(new String[0]);
    FragmentManager manager = mActivity.getFragmentManager();
    manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    manager.executePendingTransactions();
  }

  /**
   * An interrupted request answers with empty arrays: what was asked and not answered counts as
   * denied.
   */
  void onRequestResult(RequestFragment fragment, String[] asked, String[] permissions, int[] grantResults) {
    mActivity.getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
    List<String> answered = Arrays.asList(permissions);
    for (String permission : asked) {
      mRejectFinal.remove(permission);
      mReject.remove(permission);
      int i = answered.indexOf(permission);
      if (i >= 0 && i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
        mResolve.add(permission);
      } else if (mActivity.shouldShowRequestPermissionRationale(permission)) {
        mReject.add(permission);
      } else {
        mRejectFinal.add(permission);
      }
    }
    if (mReject.isEmpty() && mRejectFinal.isEmpty()) {
      finish();
      return;
    }
    final boolean isFinal = mReject.isEmpty();
    final ArrayList<String> denied = new ArrayList<>(isFinal ? mRejectFinal : mReject);
    String tips = onTips(mViewTipsCount, denied, isFinal);
    if (tips == null || mActivity.isFinishing()) {
      finish();
      return;
    }
    mViewTipsCount++;
    new AlertDialog.Builder(mActivity)
        .setMessage(tips)
        .setCancelable(false)
        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            if (isFinal) {
              Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                  Uri.fromParts("package", mContext.getPackageName(), null));
              mActivity.startActivity(intent);
              finish();
            } else {
              request(denied);
            }
          }
        })
        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            finish();
          }
        })
        .show();
  }

  private void finish() {
    onComplete(mResolve, mLower, mRejectFinal, mReject, mInvalid);
  }

  /**
   * Asks for the permissions when it is added and hands the answer back to its UsesPermission.
   */
  public static class RequestFragment extends Fragment {

    UsesPermission mOwner;
    String[] mPermissions;

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      if (mOwner == null) {
        // recreated by the system after the request's owner is gone: nothing to answer to
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        return;
      }
      requestPermissions(mPermissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      if (requestCode == REQUEST_CODE && mOwner != null) {
        UsesPermission owner = mOwner;
        mOwner = null;
        owner.onRequestResult(this, mPermissions, permissions, grantResults);
      }
    }
  }
}
