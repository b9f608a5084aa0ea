/*
 * Runs an account-editing screen where the user changes the nickname, birthday and avatar, then
 * submits the changes to the server. onCreateView seeds a working UserInfo from saved state or the
 * arguments, and the date dialog, photo chooser and nickname typing then update it or the avatar
 * bitmap. The avatar comes from the camera or gallery through a ChangeHeadCallBack registered on
 * the InCallBackManager singleton; its request codes 1 and 2 lead to a crop step that ends in code
 * 100. On commit, a new avatar bitmap is uploaded first and its cloud URL is passed to the profile
 * update; otherwise the profile update runs alone with the existing avatar URL.
 */
package com.galroren.layout.fragment.account;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.raldanor.imageloader.ImageLoader;
import com.raldanor.log.Logger;
import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.activity.UserCenter$TransPluginActivity;
import com.galroren.layout.bean.UserInfo;
import com.galroren.layout.callback.ChangeHeadCallBack;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.ChoosePhotoFromCallBack;
import com.galroren.layout.callback.function.SelectDataCallBack;
import com.galroren.layout.control.V2ChangeUserMsgControl;
import com.galroren.layout.control.V2UploadHeadControl;
import com.galroren.layout.manager.DialogManager;
import com.galroren.layout.manager.InCallBackManager;
import com.galroren.layout.util.FileUtil;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.PhotoUtil;
import com.galroren.layout.util.ToastUtil;
import com.galroren.layout.widget.CircleImageView;

import java.io.File;
import java.util.ArrayList;

public class AccountEditFragment extends Fragment implements View.OnClickListener {
    public static final int MAX_LENGTH = 10;
    private View mContentView;
    private RelativeLayout mRlayTitleBody;
    private EditText mEvNickName;
    private EditText mEvRereallyName;
    private TextView mTvBirthday;
    private ImageView mIvBack;
    private CircleImageView mIvHead;
    private TextView mTitleTv;
    private TextView mHeadLabelTv;
    private TextView mNikeNameLableTv;
    private TextView mBirthdayTv;

    private TextView mTvCommit;
    private SelectDataCallBack mSelectDataCallBack;
    private ImageLoader mImageLoader;
    /**
     * Set only by the crop result (case 100) or by metricsShowImage; a non-null value on commit
     * means a new avatar must be uploaded before the profile update.
     */
    private Bitmap head = null;//头像Bitmap
    private String headUrl;
    private File file;

    private ChoosePhotoFromCallBack mChoosePhotoFromCallBack;
    /**
     * Written by selectCamera and selectPickPhoto before the photo intent starts, then read by the
     * head callback's crop and load steps, so those steps rely on a pick or capture having run
     * first in this fragment instance.
     */
    private String takePhotoSavePath;//保存的确切位置
    private V2ChangeUserMsgControl changeUserMsgControl;
    private V2UploadHeadControl uploadHeadControl;
    /**
     * Working copy of the edited profile; onSaveInstanceState stores it so a recreated fragment
     * restores the edits instead of the caller's original entry.
     */
    private UserInfo newUserInfo;
    private ActionCallBack uploadHeadCallback;
    private ActionCallBack changeUserMsgCallback;

    public AccountEditFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        mContentView = ReflectResource.getInstance(getActivity()).getLayoutView("galroren_fragment_account_edit");
        // Created before initListener and initDat run, because both read and write it.
        newUserInfo = new UserInfo();
        // This requires an arguments bundle. Any saved state wins over the entry passed in by the
        // caller.
        UserInfo userCacheInfo = (UserInfo) getArguments().getSerializable("usercenter_to_usereditview_bundle");
        UserInfo userInSaveInfo = null;
        if (savedInstanceState != null) {
            userInSaveInfo = (UserInfo) savedInstanceState.getSerializable("usercenter_to_usereditview_bundle_in");
        }
        // Saved state, when present, replaces the user entry from the arguments.
        if (userInSaveInfo != null) {
            userCacheInfo = userInSaveInfo;
        }
        // Only the nickname, birthday and avatar URL are copied; no other UserInfo field reaches
        // the update request.
        if (userCacheInfo != null) {
            newUserInfo.setNikeName(userCacheInfo.getNikeName());
            newUserInfo.setBirthday(userCacheInfo.getBirthday());
            newUserInfo.setAvatarPicture(userCacheInfo.getAvatarPicture());
        }

        // Order matters: initListener attaches listeners to the views that initView looks up, and
        // initDat fills those views from newUserInfo.
        initView();
        initListener();
        initDat();

        return mContentView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("usercenter_to_usereditview_bundle_in", newUserInfo);
        super.onSaveInstanceState(outState);
    }

    private void initView() {
        mRlayTitleBody = (RelativeLayout) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_accedit_rlay_account_main_edit_titlebody");
        mEvNickName = (EditText) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_accedit_et_account_main_edit_ninkname");
        mEvRereallyName = (EditText) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_accedit_et_account_main_edit_reallyname");
        mTvBirthday = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_accedit_tv_account_main_edit_birthday");
        mIvBack = (ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_accedit_img_account_main_edit_back");
        mIvHead = (CircleImageView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_accedit_iv_account_main_edit_head");
        mTvCommit = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_accedit_tv_account_main_edit_commit");

        mTitleTv = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_account_edit_title_tv");
        mHeadLabelTv = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_account_edit_head_lable_tv");
        mNikeNameLableTv = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_account_edit_name_lable_tv");
        mBirthdayTv = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_account_edit_birthday_lable_tv");

        // Drawables and texts come from ReflectResource and KvStore lookups by key name rather
        // than from compiled R ids.
        mRlayTitleBody.setBackgroundDrawable(ReflectResource.getInstance(getContext()).
                getDrawable("galroren_background_user_center_title"));
        mTvCommit.setBackgroundDrawable(ReflectResource.getInstance(getContext()).
                getDrawable("galroren_background_login_button_nomal"));
        mIvBack.setBackgroundDrawable(ReflectResource.getInstance(getContext()).
                getDrawable("galroren_background_user_center_back"));
        mEvRereallyName.setHint(KvStore.getInstance().
                getStringOrResource(getActivity(),"galroren_layout_account_edit_nickname_hint"));

        mIvBack.setImageDrawable(ReflectResource.getInstance(getContext()).
                getDrawable("galroren_ic_back"));
        mTitleTv.setText(KvStore.getInstance().
                getStringOrResource(getActivity(),"galroren_layout_account_edit_title_lable"));
        mHeadLabelTv.setText(KvStore.getInstance().
                getStringOrResource(getActivity(),"galroren_layout_account_edit_head_lable"));
        mNikeNameLableTv.setText(KvStore.getInstance().
                getStringOrResource(getActivity(),"galroren_layout_account_edit_nickname_lable"));
        mBirthdayTv.setText(KvStore.getInstance().
                getStringOrResource(getActivity(),"galroren_layout_account_edit_birthday_lable"));
        mTvCommit.setText(KvStore.getInstance().
                getStringOrResource(getActivity(),"galroren_layout_account_edit_confim_lable"));

        // Shows a placeholder until initDat replaces it with a stored birthday, if one exists.
        mTvBirthday.setText(KvStore.getInstance().
                getStringOrResource(getActivity(),"galroren_layout_account_edit_birthday_hint"));
    }


    private void initListener() {
        mIvBack.setOnClickListener(this);
        mIvHead.setOnClickListener(this);
        mTvBirthday.setOnClickListener(this);
        mTvCommit.setOnClickListener(this);
        mSelectDataCallBack = new SelectDataCallBack() {
            @Override
            public void onSelectDataResult(String birthday) {
                // Accepts only values with at least three dash-separated parts, such as
                // "1990-5-20"; anything else leaves both the label and newUserInfo unchanged.
                if (birthday != null && birthday.split("-").length >= 3) {
                    mTvBirthday.setText(birthday);
                    newUserInfo.setBirthday(birthday);
                }
            }
        };
        mChoosePhotoFromCallBack = new ChoosePhotoFromCallBack() {
            @Override
            public void onChooseResult(int type) {
                // Type 0 starts the camera flow and type 1 the gallery flow; any other value does
                // nothing.
                if (type == 0) {
                    selectCamera();
                } else if (1 == type) {
                    selectPickPhoto();
                }
            }
        };

        // The listener is held by the InCallBackManager singleton, so it is cleared again on back,
        // on success and in onDestroy to keep results from reaching a fragment that has left the
        // screen.
        InCallBackManager.getInstance().setmChangeHeadCallBack(new ChangeHeadCallBack() {

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // Cancelled or failed results fall through without changing the avatar or the save
                // path.
                if (resultCode == Activity.RESULT_OK) {
                    switch (requestCode) {
                        // Code 1 is the gallery request from selectPickPhoto and code 2 the camera
                        // request from selectCamera; both lead to a crop whose request code 100 is
                        // handled below.
                        case 1:
                            PhotoUtil.crop(getActivity(), data.getData(),takePhotoSavePath, 200, 200, 200, 200, 100);
                            break;
                        case 2:
                            // Replaces takePhotoSavePath with the path PhotoUtil returns, so case
                            // 100 reads the file that this step names.
                            takePhotoSavePath = PhotoUtil.onPhotoFromCamera(getActivity(), 100, takePhotoSavePath, 200, 200, 1, true);
                            break;
                        case 100:
                            // Loading the cropped file into head is what makes the next commit
                            // upload a new avatar.
                            head = PhotoUtil.getLocalImage(new File(takePhotoSavePath), 1000, 1000);
                            mIvHead.setImageBitmap(head);
                            break;
                        default:
                            break;
                    }
                }
            }
        });

        uploadHeadCallback = new ActionCallBack() {

            @Override
            public void onActionResult(int actionCode, Object object) {
                // Action code 1 means the upload succeeded and the object is the avatar's cloud
                // URL, which replaces the old avatar URL in the profile update. On failure, the
                // loading dialog is closed and commit is re-enabled without a profile update.
                if (actionCode == 1) {
                    String cloudHeadUrl = (String) object;
                    changeUserMsgControl = new V2ChangeUserMsgControl(getContext());
                    changeUserMsgControl.changeUserMsgV2(changeUserMsgCallback, newUserInfo.getNikeName(), newUserInfo.getBirthday(), cloudHeadUrl);
                } else {
                    DialogManager.getInstance().closeLoadingDialog();
                    mTvCommit.setEnabled(true);
                }
            }
        };

        changeUserMsgCallback = new ActionCallBack() {

            @Override
            public void onActionResult(int actionCode, Object object) {
                // The button and dialog are reset before the success or failure branch, so a
                // failed request still lets the user try again.
                mTvCommit.setEnabled(true);
                DialogManager.getInstance().closeLoadingDialog();
                if (actionCode == 1) {
                    // Asks any registered listener to refresh its view with the new data before
                    // this screen is closed.
                    if (InCallBackManager.getInstance().getmUpdateUserMsgCallback() != null) {
                        InCallBackManager.getInstance().getmUpdateUserMsgCallback().refreshView(null);
                    }
                    String text = KvStore.getInstance().
                            getStringOrResource(getContext(),"galroren_java_fragment_edit_user_success");
                    ToastUtil.showToast(text, getActivity());
                    InCallBackManager.getInstance().setmChangeHeadCallBack(null);
                    ((UserCenter$TransPluginActivity) getActivity()).goChildFragmentBack();
                } else {
                    // On failure, the object is shown directly as the error text, so the control
                    // must pass a String here.
                    ToastUtil.showToast((String) object, getActivity());
                }
            }
        };


        // Rebuilds the text the edit would produce and measures it with getEditTextViewStrLength,
        // in which each character at or above 128 counts as 2. Returning "" rejects the typed or
        // pasted input, and returning null accepts it. For example, ten Chinese characters measure
        // 20 and are allowed, but an eleventh would make 22 and is refused.
        mEvNickName.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                /*过滤器的实现*/
                String result = "";
                if (end > 0) {/*表示增加字符*/
                    // With dest "abc", typing "d" at the end gives dstart 3 and dend 3, so the
                    // else branch builds "abc" + "d" + "" = "abcd", which measures 4.
                    if (dstart == 0) {
                        result = source.toString() + dest.toString();
                    } else {
                        result = dest.toString().substring(0, dstart) + source.toString() + dest.toString().substring(dend, dest.toString().length());
                    }
                } else if (end == 0) {/*表示删除字符*/
                    // Deleting the first character of "abc" gives an empty source with dstart 0
                    // and dend 1, so the result is "bc".
                    if (dstart == 0) {
                        result = dest.toString().substring(dend, dest.toString().length());
                    } else {
                        result = dest.toString().substring(0, dstart) + source.toString() + dest.toString().substring(dend, dest.toString().length());
                    }
                }
                int len = getEditTextViewStrLength(result);

                if (len > 20) {
                    return "";
                } else {
                    return null;
                }
            }
        }});
    }

    /**
     * 展示图片的填充式展示
     *
     * @param imagePath
     */
    private void metricsShowImage(String imagePath) {
        // The previous bitmap is recycled before the new decode so two full images are not held at
        // once; head is nulled in case decoding fails.
        if (head != null && !head.isRecycled()) {
            head.recycle();
        }
        head = null;

        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the image size into options, which calculateInSampleSize
        // uses to pick a scale before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        options.inSampleSize = calculateInSampleSize(options, dm.widthPixels, dm.heightPixels);
        options.inJustDecodeBounds = false;
        head = BitmapFactory.decodeFile(imagePath, options);


        mIvHead.setImageBitmap(head);
    }

    /**
     * Returns an integer divisor that is applied on the larger side. For example, a 4000x3000
     * image on a 1080x1920 screen exceeds the height limit, and since width is larger, the result
     * is 4000 / 1080 = 3. An image that fits within both limits keeps a value of 1.
     */
    private int calculateInSampleSize(BitmapFactory.Options options,
                                      int reqWidth, int reqHeight) {
        // Raw height and width of image 
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            if (width > height) {
                inSampleSize = width / reqWidth;
            } else {
                inSampleSize = height / reqHeight;
            }
        }
        return inSampleSize;

    }

    /**
     * 一个中文算两个字符
     */
    public static int getEditTextViewStrLength(String str) {
        int ret = 0;
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c < 128) {
                ret++;
            } else {
                ret += 2;
            }
        }

        return ret;
    }

    /**
     * Cuts a string so its measure, with characters of 128 or more counting 2, does not exceed
     * maxLen. Null or empty input is returned unchanged. lastLeftIndex records the index where the
     * running total first reaches maxLen, or maxLen + 1 on a double-width character. For "ab中"
     * with maxLen 3, the totals are 1, 2 and 4, so index 2 is recorded and "ab" is returned.
     */
    public static String handleText(String oldStr, final int maxLen) {
        if (TextUtils.isEmpty(oldStr)) {
            return oldStr;
        }
        int singleSize = 0;//单字节字符的个数
        int doubleSize = 0;//双字节字符的个数
        int lastLeftIndex = 0;//达到最大长度时的下标
        for (int i = 0; i < oldStr.length(); i++) {
            char cr = oldStr.charAt(i);
            if (cr < 128) {//单字节字符
                singleSize++;
            } else {
                doubleSize += 2;
            }
            if (maxLen == singleSize + doubleSize) {
                lastLeftIndex = i;

            } else if (cr >= 128 && (maxLen + 1) == singleSize + doubleSize) {
                lastLeftIndex = i;
            }
        }
        // The running total is checked only after the loop, so a string within the limit is
        // returned as is even though the loop has examined every character.
        if (singleSize + doubleSize <= maxLen) {//如果 现有的字节数小于最大的数目就不处理，直接跳出了该方法
            return oldStr;
        }
        String newStr = oldStr.substring(0, lastLeftIndex);
        return newStr + "";
    }


    private void initDat() {
        // Shows the default head drawable first so the view is never empty while the avatar URL is
        // loading or if it has none.
        mImageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
        if (newUserInfo != null) {
            if (newUserInfo.getNikeName() != null
                    && newUserInfo.getNikeName().trim().length() > 0) {
                // Blank or whitespace-only stored values leave the placeholder text in place.
                mEvNickName.setText(newUserInfo.getNikeName());
            }
            if (newUserInfo.getBirthday() != null && newUserInfo.getBirthday().trim().length() > 0) {
                mTvBirthday.setText(newUserInfo.getBirthday());
            }
        }

        mIvHead.setImageDrawable(ReflectResource.getInstance(getContext()).
                getDrawable("galroren_ic_account_main_default_head"));
        mImageLoader.loadImage(newUserInfo.getAvatarPicture(), mIvHead, true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1895 matches the request code used in selectCamera. On a grant, selectCamera is called
        // again and now passes the permission check; on a denial, a toast explains that the camera
        // permission is needed.
        if (requestCode == 1895) {
            if (getActivity().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    selectCamera();
                } else {
                    ToastUtil.showToast(KvStore.getInstance().
                                    getStringOrResource(getContext(),"galroren_java_dialog_camera_permission"),
                            getActivity());
                }
            }
        }
    }

    /**
     * Apps targeting API 23 or higher ask for the CAMERA runtime permission and return early,
     * resuming from onRequestPermissionsResult. Older targets cannot check the grant that way, so
     * the camera is probed by opening it. A timestamped .jpg under the photo directory becomes the
     * capture file, and its path is kept for the crop step.
     */
    public void selectCamera() {
        if (getActivity().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            String[] permissions = new String[]{Manifest.permission.CAMERA};
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permissions, 1895);
                return;
            }
        } else {
            if (!cameraIsCanUse()) {
                ToastUtil.showToast(KvStore.getInstance().
                                getStringOrResource(getContext(),"galroren_java_dialog_camera_permission"),
                        getActivity());
                return;
            }
        }
        file = new File(FileUtil.getPhotoPath(getContext()), System.currentTimeMillis() + ".jpg");
        takePhotoSavePath = file.getAbsolutePath();
        PhotoUtil.takePhoto(getActivity(), 2, file);
    }

    /**
     * Opens the camera and reads and writes its parameters. Any exception marks the camera as
     * unusable, and it is always released afterward so other users can open it; an exception
     * during release is logged and the earlier result is still returned.
     */
    public boolean cameraIsCanUse() {
        boolean isCanUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            isCanUse = false;
        }

        if (mCamera != null) {
            try {
                mCamera.release();
            } catch (Exception e) {
                e.printStackTrace();
                return isCanUse;
            }
        }
        return isCanUse;
    }

    public void selectPickPhoto() {
        // Creates a target file and path just as the camera flow does, so the crop after a gallery
        // pick writes to a fresh file that case 100 then loads.
        file = new File(FileUtil.getPhotoPath(getContext()), System.currentTimeMillis() + ".jpg");
        takePhotoSavePath = file.getAbsolutePath();
        PhotoUtil.pickPhoto(getActivity(), 1, file);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == mTvBirthday.getId()) {
            // Starting date for the picker; a stored birthday of at least 8 trimmed characters is
            // used instead.
            String birdyStr = "1960-1-1";
            if (newUserInfo != null && newUserInfo.getBirthday() != null) {
                if( newUserInfo.getBirthday().trim().length() >= 8){
                    birdyStr = newUserInfo.getBirthday();
                }
            }
            DialogManager.getInstance().showSelectDataDialog(getContext(), birdyStr, mSelectDataCallBack);
        } else if (id == mIvBack.getId()) {
            // Clears the head callback before leaving, matching the success path, so photo results
            // arriving later are not sent to this fragment.
            InCallBackManager.getInstance().setmChangeHeadCallBack(null);
            ((UserCenter$TransPluginActivity) getActivity()).goChildFragmentBack();
        } else if (id == mIvHead.getId()) {
            DialogManager.getInstance().showChoosePhotoFromDialog(getContext(), mChoosePhotoFromCallBack);
        } else if (id == mTvCommit.getId()) {
            String nikeName = mEvNickName.getText().toString();
            // A blank or whitespace-only nickname stops the commit with a toast, and newUserInfo
            // keeps its previous nickname.
            if (nikeName == null || nikeName.trim().length() == 0) {
                String text = KvStore.getInstance().
                        getStringOrResource(getContext(),"galroren_java_fragment_edit_user_nick");
                ToastUtil.showToast(text, getActivity());
                return;
            }

            // A birthday shorter than 8 trimmed characters counts as not set, and only the date
            // picker sets it.
            if (newUserInfo.getBirthday() == null || newUserInfo.getBirthday().trim().length() < 8) {
                String text = KvStore.getInstance().
                        getStringOrResource(getContext(),"galroren_java_fragment_edit_user_birthday");
                ToastUtil.showToast(text, getActivity());
                return;
            }
            newUserInfo.setNikeName(nikeName);


            // Disabled before any request starts so repeated taps cannot send parallel updates;
            // both callbacks enable it again.
            mTvCommit.setEnabled(false);
            String text = KvStore.getInstance().
                    getStringOrResource(getContext(),"galroren_java_fragment_edit_user_ing");
            DialogManager.getInstance().showLoadingDialog(getActivity(), text);
            // With a new avatar, the upload runs first and uploadHeadCallback chains into the
            // profile update; without one, the update is sent at once with the existing avatar
            // URL.
            if (head != null) {
                uploadHeadControl = new V2UploadHeadControl(getContext());
                uploadHeadControl.uploadHead(head, uploadHeadCallback);
            } else {
                changeUserMsgControl = new V2ChangeUserMsgControl(getContext());
                changeUserMsgControl.changeUserMsgV2(changeUserMsgCallback, newUserInfo.getNikeName(), newUserInfo.getBirthday(), newUserInfo.getAvatarPicture());
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d(getClass() + ": onActivityResult");
        // Request codes 1000 and 120 with result 2000 carry a single image path that is scaled and
        // shown as the avatar. Code 120 with result 2002 carries a list of paths that is only
        // printed.
        if (requestCode == 1000 && resultCode == 2000) {
            String imagePath = data.getStringExtra("extra_result_items");
            metricsShowImage(imagePath);
        } else if (requestCode == 120 && resultCode == 2000) {
            String imagePath = data.getStringExtra("extra_result_items");
            metricsShowImage(imagePath);
        } else if (requestCode == 120 && resultCode == 2002) {
            final ArrayList<String> imagePathList =
                    (ArrayList<String>) data.getSerializableExtra("extra_result_items_array");
            for (String path : imagePathList) {
                System.out.println("imagePathList=" + path);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the singleton's reference to this fragment's head callback when the fragment is
        // destroyed.
        InCallBackManager.getInstance().setmChangeHeadCallBack(null);
    }

}
