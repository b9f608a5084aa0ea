/*
 * Drives one picture pick as a chain of activity requests. openCamera or openPhoto records the
 * target file and calls start, which adds a new ResultFragment that launches the intent. When the
 * result returns, onResult checks it and copies gallery picks into the target file, then picked
 * either starts a crop request or reports success. Every step reads the shared mFile, mCrop and
 * mCallback, so setCrop and setSelectPhoto must be set before the result arrives, and a new
 * openCamera or openPhoto replaces the target file of any pick still under way.
 */
package com.raldanor.selectfile;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照 / 相册选图, optionally cropped: the picture ends up in the file given to openCamera or
 * openPhoto (a cropped one beside it, "crop_" + its name) and the callback set with setSelectPhoto
 * gets its path. The activity results come to a fragment without a view that it adds to the
 * activity, so the host does not need to forward them. Uris for files go through the app's
 * FileProvider (authority package + ".ouni_fileprovider", else package + ".fileprovider") from
 * Android 7.0 on.
 */
public class SelectFileUtil {

  private static final String FRAGMENT_TAG = "com.raldanor.selectfile.SelectFileUtil";
  /**
   * Distinct request codes let onResult tell which step came back. They travel through the
   * fragment and must differ from each other.
   */
  private static final int REQUEST_CAMERA = 0x5361;
  private static final int REQUEST_PHOTO = 0x5362;
  private static final int REQUEST_CROP = 0x5363;
  private static final int FAILURE_CANCEL = 1;
  private static final int FAILURE_ERROR = 2;

  /**
   * The activity whose fragment manager hosts the ResultFragment and whose context builds Uris and
   * opens content streams.
   */
  private final Activity mActivity;
  private boolean mCrop;
  /**
   * Target file of the current pick; both the crop file and the reported path are derived from it.
   */
  private File mFile;
  private SelectFileCallback mCallback;

  public SelectFileUtil(Activity activity) {
    mActivity = activity;
  }

  public SelectFileUtil setCrop(boolean crop) {
    mCrop = crop;
    return this;
  }

  /** Takes a picture with the system camera into file. */
  public SelectFileUtil openCamera(File file) {
    mFile = file;
    try {
      Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
      // Comes from uriForFile, which returns a content Uri from Android 7.0 on; the ClipData and
      // grant flags pass write access to the camera app so that it can fill the file.
      Uri output = uriForFile(mActivity, file);
      intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
      intent.setClipData(ClipData.newRawUri("output", output));
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
      start(intent, REQUEST_CAMERA);
    } catch (Exception e) {
      // Errors in building the Uri, such as a file outside the FileProvider's paths, reach the
      // callback as code 2 instead of escaping to the caller.
      fail(FAILURE_ERROR, "open camera fail: " + e.getMessage());
    }
    return this;
  }

  /** Picks a picture from the gallery and copies it into file. */
  public SelectFileUtil openPhoto(File file) {
    mFile = file;
    try {
      Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
      intent.setType("image/*");
      // The chosen image's Uri comes back in the result data and is copied into mFile in onResult.
      start(intent, REQUEST_PHOTO);
    } catch (Exception e) {
      fail(FAILURE_ERROR, "open photo fail: " + e.getMessage());
    }
    return this;
  }

  public void setSelectPhoto(SelectFileCallback callback) {
    mCallback = callback;
  }

  private void start(Intent intent, int requestCode) {
    ResultFragment fragment = new ResultFragment();
    fragment.mOwner = this;
    fragment.mIntent = intent;
    fragment.mRequestCode = requestCode;
    FragmentManager manager = mActivity.getFragmentManager();
    // The fragment is added without a view under a fixed tag. commitAllowingStateLoss lets this
    // run even after the activity has saved its state, and executePendingTransactions attaches the
    // fragment, so its onCreate launches the intent, before start returns.
    manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    manager.executePendingTransactions();
  }

  void onResult(int requestCode, int resultCode, Intent data) {
    // Any result other than RESULT_OK, including a back press, becomes code 1, whichever step it
    // came from.
    if (resultCode != Activity.RESULT_OK) {
      fail(FAILURE_CANCEL, "cancel");
      return;
    }
    try {
      if (requestCode == REQUEST_CAMERA) {
        // The camera writes into mFile itself, so a missing or empty file means no picture was
        // saved even though the result was OK.
        if (!mFile.exists() || mFile.length() == 0) {
          fail(FAILURE_ERROR, "no picture taken");
        } else {
          picked();
        }
      } else if (requestCode == REQUEST_PHOTO) {
        if (data == null || data.getData() == null) {
          fail(FAILURE_ERROR, "no picture picked");
        } else {
          // Overwrites mFile with the picked content before picked runs, so both the crop and the
          // success report work on the local copy.
          copy(data.getData(), mFile);
          picked();
        }
      } else if (requestCode == REQUEST_CROP) {
        // The crop app was told in picked to write to "crop_" plus the name, beside mFile.
        File cropFile = cropFile();
        if (!cropFile.exists() || cropFile.length() == 0) {
          fail(FAILURE_ERROR, "crop fail");
        } else {
          succeed(cropFile);
        }
      }
    } catch (Exception e) {
      // Copy IO failures, Uri errors and similar problems become code 2 with the exception's
      // message, which may be null.
      fail(FAILURE_ERROR, e.getMessage());
    }
  }

  /** The picture is in mFile: crop it where a crop screen exists, else hand it over as it is. */
  private void picked() {
    if (mCrop) {
      Intent intent = new Intent("com.android.camera.action.CROP");
      Uri source = uriForFile(mActivity, mFile);
      Uri output = uriForFile(mActivity, cropFile());
      intent.setDataAndType(source, "image/*");
      intent.putExtra("crop", "true");
      intent.putExtra("aspectX", 1);
      intent.putExtra("aspectY", 1);
      intent.putExtra("scale", true);
      intent.putExtra("return-data", false);
      intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
      intent.putExtra("outputFormat", "JPEG");
      ClipData clip = ClipData.newRawUri("source", source);
      clip.addItem(new ClipData.Item(output));
      intent.setClipData(clip);
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
      // When no activity handles the crop action, the uncropped file is reported as a success
      // instead of failing.
      if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
        start(intent, REQUEST_CROP);
        return;
      }
    }
    succeed(mFile);
  }

  private File cropFile() {
    // For example, /cache/a.jpg gives /cache/crop_a.jpg.
    return new File(mFile.getParentFile(), "crop_" + mFile.getName());
  }

  private void succeed(File file) {
    // With no callback set, the outcome is dropped silently; fail behaves the same way.
    if (mCallback != null) {
      mCallback.succeed(file.getPath(), uriForFile(mActivity, file));
    }
  }

  private void fail(int code, String msg) {
    if (mCallback != null) {
      mCallback.failure(code, msg);
    }
  }

  private void copy(Uri from, File to) throws IOException {
    // openInputStream can return null, which is turned into an IOException so that onResult
    // reports code 2.
    InputStream in = mActivity.getContentResolver().openInputStream(from);
    if (in == null) {
      throw new IOException("can't read " + from);
    }
    OutputStream out = new FileOutputStream(to);
    try {
      byte[] buffer = new byte[8192];
      int n;
      while ((n = in.read(buffer)) != -1) {
        out.write(buffer, 0, n);
      }
    } finally {
      in.close();
      out.close();
    }
  }

  private static Uri uriForFile(Context context, File file) {
    // Before Android 7.0 a plain file Uri is used. From 7.0 on, the FileProvider is tried first
    // with the ouni_fileprovider authority and, if that throws, with the fileprovider authority; a
    // failure on the second attempt propagates to the caller.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
      return Uri.fromFile(file);
    }
    try {
      return FileProvider.getUriForFile(context, context.getPackageName() + ".ouni_fileprovider", file);
    } catch (Exception e) {
      return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
  }

  /**
   * Starts the intent when it is added and hands the result back to its SelectFileUtil.
   */
  public static class ResultFragment extends Fragment {

    /**
     * Set by start before the fragment is added; it is null once the result is handled, or when
     * the system recreated the fragment.
     */
    SelectFileUtil mOwner;
    Intent mIntent;
    int mRequestCode;

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      if (mOwner == null) {
        // recreated by the system after the pick's owner is gone: nothing to answer to
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        return;
      }
      try {
        // Launching from the fragment routes the result to this fragment's onActivityResult with
        // the same request code.
        startActivityForResult(mIntent, mRequestCode);
      } catch (Exception e) {
        // mOwner is cleared and the fragment removed before the callback, so no later result can
        // answer this pick a second time.
        SelectFileUtil owner = mOwner;
        mOwner = null;
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        owner.fail(FAILURE_ERROR, "no app for " + mIntent.getAction() + ": " + e.getMessage());
      }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
      // Only the request this fragment started is handled, and only once. The owner is cleared
      // before onResult, which may start a crop through a new fragment.
      if (requestCode == mRequestCode && mOwner != null) {
        SelectFileUtil owner = mOwner;
        mOwner = null;
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        owner.onResult(requestCode, resultCode, data);
      }
    }
  }
}
