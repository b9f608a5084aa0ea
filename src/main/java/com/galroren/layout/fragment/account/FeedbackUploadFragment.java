/*
 * Runs the account feedback form: the user picks one of five feedback types from a drop-down
 * popup, writes a description, enters an email, server and role name, and attaches up to five
 * pictures taken with the camera or picked from storage. Picture results arrive through a
 * ChangeHeadCallBack registered with InCallBackManager and are inserted into mPictrueInfos, which
 * backs the picture grid. On submit, commit validates the form and hands every picture that lacks
 * a URL to uploadPic, which uploads them one at a time and calls commit again. Once no picture is
 * left without a URL, AddFeedbackListControl sends the form, and success replaces this screen with
 * the feedback list.
 */
package com.galroren.layout.fragment.account;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.activity.UserCenter$TransPluginActivity;
import com.galroren.layout.adapter.FeedbackOptionsAdapter;
import com.galroren.layout.adapter.FeedbackPicAdapter;
import com.galroren.layout.base.BaseLoadFragment;
import com.galroren.layout.bean.FeedbackInfo;
import com.galroren.layout.bean.PictrueInfo;
import com.galroren.layout.bean.UserInfo;
import com.galroren.layout.callback.ChangeHeadCallBack;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.ChoosePhotoFromCallBack;
import com.galroren.layout.control.AddFeedbackListControl;
import com.galroren.layout.control.V2UploadFeedbackPicControl;
import com.galroren.layout.manager.DialogManager;
import com.galroren.layout.manager.InCallBackManager;
import com.galroren.layout.util.CheckUtil;
import com.galroren.layout.util.FileUtil;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.PhotoUtil;
import com.galroren.layout.util.ScreenUtil;
import com.galroren.layout.util.TelephoneUtil;
import com.galroren.layout.util.ToastUtil;
import com.galroren.layout.util.FilePathUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * Takes the user info through its constructor rather than through arguments, which is why the lint
 * check for fragment constructors is suppressed here and on the constructor.
 */
@SuppressLint("ValidFragment")
public class FeedbackUploadFragment extends BaseLoadFragment {

    private ImageView mIvBack;

    private ImageView mIvService;

    private CheckBox mCbType;

    private TextView mTvContentSum;

    private EditText mEtContent;

    private EditText mEtEmail;

    private EditText mEtService;

    private EditText mEtRoleName;

    private GridView mGvPic;

    private TextView mTvCommit;

    private ListView mTypeList;

    /**
     * Backs the picture grid. Index 0 starts as an empty placeholder that opens the photo source
     * dialog, and new pictures are inserted at index 1. An entry with a local path but no URL
     * still needs uploading.
     */
    private ArrayList<PictrueInfo> mPictrueInfos;

    private PopupWindow mPopupWindow;

    private FeedbackPicAdapter mPicAdapter;

    private FeedbackOptionsAdapter mOptionsAdapter;

    /**
     * Stays null until a type is chosen in the popup, and commit refuses to submit while it is
     * null.
     */
    private FeedbackInfo mSelectFeedbackInfo;

    private ChoosePhotoFromCallBack mChoosePhotoFromCallBack;

    private ActionCallBack mAddFeedbackCallBack;

    private View mListContentView;

    private AddFeedbackListControl mAddFeedbackListControl;

    /**
     * Holds the upload currently in flight. The upload callback reads its path to find which grid
     * entry to update, so it is replaced only when the next upload starts.
     */
    private V2UploadFeedbackPicControl mUploadFeedbackPicControl;

    /**
     * May be null. It is used for the customer service URL and is passed on to the feedback list
     * screen.
     */
    private UserInfo newUserInfo;

    private File file;

    /**
     * Set just before the camera is launched and read when a result arrives without data. It is
     * cleared on every exit from the result handler, so a later result cannot reuse a stale camera
     * path.
     */
    private String takePhotoSavePath;

    @SuppressLint("ValidFragment")
    public FeedbackUploadFragment(UserInfo userInfo) {
        super();
        newUserInfo = userInfo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView looks up widgets inside mContentView, so the base call comes first. The
        // listeners read mChoosePhotoFromCallBack only at click time, which lets initCallBack run
        // after initListener.
        super.onCreateView(inflater, container, savedInstanceState);
        initView();
        initData();
        initListener();
        initCallBack();
        return mContentView;
    }

    @Override
    public String getLayoutViewName() {
        return "galroren_fragment_account_feedback";
    }

    private void initView() {
        mIvBack = (ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_feedback_img_back");
        mIvService = (ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_feedback_img_service");
        mCbType = (CheckBox) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_feedback_cb_type");
        mTvContentSum = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_feedback_tv_text_sum");
        mEtContent = (EditText) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_feedback_et_problem_content");
        mEtEmail = (EditText) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_feedback_et_email");
        mEtService = (EditText) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_feedback_et_service");
        mEtRoleName = (EditText) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_feedback_et_role_name");
        mGvPic = (GridView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_feedback_list_pic");
        mTvCommit = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_view_err_nomal_retry");

        mListContentView = ReflectResource.getInstance(getActivity()).getLayoutView("galroren_pop_options_feedback");
        mTypeList = (ListView) ReflectResource.getInstance(getActivity()).getWidgetView(mListContentView, "galroren_feedback_acc_list");

        // Gives the back button the initial focus, so the screen does not open with focus in one
        // of the edit fields.
        mIvBack.setFocusable(true);
        mIvBack.setFocusableInTouchMode(true);
        mIvBack.requestFocus();
        mIvBack.requestFocusFromTouch();
    }

    private void initData() {
        // Builds the five feedback types with ids "1" to "5". Their order here is their order in
        // the popup list, and the id is sent as the type on submit.
        ArrayList<FeedbackInfo> lists = new ArrayList<>();
        FeedbackInfo info_1 = new FeedbackInfo("1", KvStore.getInstance().getStringOrResource(getActivity(), "galroren_layout_account_faq_question_lable_3"));
        FeedbackInfo info_2 = new FeedbackInfo("2", KvStore.getInstance().getStringOrResource(getActivity(), "galroren_layout_account_faq_question_lable_1"));
        FeedbackInfo info_3 = new FeedbackInfo("3", KvStore.getInstance().getStringOrResource(getActivity(), "galroren_layout_account_feedback_question_3"));
        FeedbackInfo info_4 = new FeedbackInfo("4", KvStore.getInstance().getStringOrResource(getActivity(), "galroren_layout_account_feedback_question_4"));
        FeedbackInfo info_5 = new FeedbackInfo("5", KvStore.getInstance().getStringOrResource(getActivity(), "galroren_layout_account_feedback_question_5"));
        lists.add(info_1);
        lists.add(info_2);
        lists.add(info_3);
        lists.add(info_4);
        lists.add(info_5);
        mOptionsAdapter = new FeedbackOptionsAdapter(getActivity(), lists);
        mTypeList.setAdapter(mOptionsAdapter);

        mPictrueInfos = new ArrayList<>();
        // An entry with no path and no URL is the grid's add slot. The grid click handler opens
        // the photo source dialog only for such an entry.
        mPictrueInfos.add(new PictrueInfo());
        mPicAdapter = new FeedbackPicAdapter(getActivity(), mPictrueInfos);
        mGvPic.setAdapter(mPicAdapter);
    }

    private void initListener() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((UserCenter$TransPluginActivity) getActivity()).goChildFragmentBack();
            }
        });
        mIvService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the server-provided customer service URL when the user info has one, and
                // otherwise falls back to the fixed URL below.
                String url = "";
                if (newUserInfo != null && !TextUtils.isEmpty(newUserInfo.getCustomerServiceUrl())){
                    url = newUserInfo.getCustomerServiceUrl();
                }else {
                    url = "https://service.example/chat?_type=wpa&qidian=true";
                }
                AccountServiceFragment accountServiceFragment = new AccountServiceFragment(url);
                ((UserCenter$TransPluginActivity) getActivity()).goChildFragmentForword(accountServiceFragment);
            }
        });
        mCbType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox acts as a toggle: it closes the popup if it is showing and opens it
                // otherwise.
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    closePopupWindow();
                } else {
                    showPopupWindow();
                }
            }
        });

        mTvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });

        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only displays the current length against 300, for example "42/300". This
                // listener does not limit the input.
                mTvContentSum.setText(mEtContent.getText().length() + "/300");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Remembers the chosen type, darkens the checkbox text from its hint colour and
                // shows the type's label before closing the popup.
                mSelectFeedbackInfo = mOptionsAdapter.getItem(position);
                mCbType.setTextColor(ReflectResource.getInstance(getActivity()).getColor("galroren_black_313333"));
                mCbType.setText(mSelectFeedbackInfo.getContent());
                closePopupWindow();
            }
        });

        mGvPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Hides the keyboard first so the photo source dialog is not covered. Tapping a
                // picture that already has a path or a URL does nothing.
                TelephoneUtil.closeKeyBoard(getActivity(), mContentView);
                PictrueInfo pictrueInfo = (PictrueInfo) mPicAdapter.getItem(position);
                if (TextUtils.isEmpty(pictrueInfo.getLocalPath()) && TextUtils.isEmpty(pictrueInfo.getUrl())) {
                    DialogManager.getInstance().showChoosePhotoFromDialog(getContext(), mChoosePhotoFromCallBack);
                }
            }
        });
    }

    /**
     * Clears the check while the list is open; the dismiss listener checks it again. The window is
     * created once, on first show, because it needs the checkbox's measured width, which is 10 px
     * narrower here, and a height of 160 dp.
     */
    private void showPopupWindow() {
        mCbType.setChecked(false);
        if (null == mPopupWindow) {
            mPopupWindow = new PopupWindow(mListContentView, mCbType.getWidth() - 10, ScreenUtil.dip2px(getActivity(), 160.0F), true);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setBackgroundDrawable(ReflectResource.getInstance(getActivity()).getDrawable("galroren_background_transparent"));
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mCbType.setChecked(true);
                }
            });
        }
        mPopupWindow.getContentView().setAnimation(ReflectResource.getInstance(getActivity()).getAnim(getActivity(), "galroren_anim_pop_show"));
        // Drops the list 8 px below the checkbox, with the show animation attached to the content
        // view.
        mPopupWindow.showAsDropDown(mCbType, 0, 8);
    }

    /**
     * Plays the hide animation and dismisses the window only when the animation ends, so the
     * window stays showing while it runs.
     */
    private void closePopupWindow() {
        if (mPopupWindow != null) {
            Animation animation = ReflectResource.getInstance(getActivity()).getAnim(getActivity(), "galroren_anim_pop_hide");
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mPopupWindow.dismiss();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mPopupWindow.getContentView().startAnimation(animation);
        }
    }

    private void initCallBack() {
        mChoosePhotoFromCallBack = new ChoosePhotoFromCallBack() {
            @Override
            public void onChooseResult(int position) {
                // Choice 0 goes to selectCamera, which launches the camera; choice 1 goes to
                // takePhoto, which opens the system content chooser for images.
                if (position == 0) {
                    selectCamera();
                } else if (1 == position) {
                    takePhoto();
                }
            }
        };
        // Handles both photo sources. A result whose intent carries a data URI came from the
        // content chooser. A result without one is treated as a camera capture saved to
        // takePhotoSavePath. Results other than RESULT_OK are ignored.
        InCallBackManager.getInstance().setmChangeHeadCallBack(new ChangeHeadCallBack() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null && data.getData() != null) {
                        String urlPath = FilePathUtil.getFilePathFromUri(getActivity(), data.getData());
                        // Rejects a URI that cannot be resolved to a file path, a path that is
                        // already attached, and a file that no longer exists, each with its own
                        // toast.
                        if (TextUtils.isEmpty(urlPath)) {
                            ToastUtil.showToast(KvStore.getInstance().getStringOrResource(getActivity(), "galroren_java_control_feedback_select_pic_fail"), getActivity());
                            takePhotoSavePath = null;
                            return;
                        }
                        for (PictrueInfo info : mPictrueInfos) {
                            if (null != info) {
                                if (urlPath.equals(info.getLocalPath())) {
                                    ToastUtil.showToast(KvStore.getInstance().getStringOrResource(getActivity(), "galroren_java_control_feedback_select_pic_fail_repeat"), getActivity());
                                    takePhotoSavePath = null;
                                    return;
                                }
                            }
                        }
                        if (!new File(urlPath).exists()) {
                            ToastUtil.showToast(KvStore.getInstance().getStringOrResource(getActivity(), "galroren_java_control_feedback_select_pic_fail_noexsit"), getActivity());
                            takePhotoSavePath = null;
                            return;
                        }
                        // Inserts at index 1, so the newest picture shows right after the entry at
                        // index 0.
                        mPictrueInfos.add(1, new PictrueInfo(FilePathUtil.getFilePathFromUri(getActivity(), data.getData()), null));
                    } else {
                        // A camera result is accepted only if the path set in selectCamera is
                        // non-empty and the file was actually written.
                        if(TextUtils.isEmpty(takePhotoSavePath) || !new File(takePhotoSavePath).exists()){
                            ToastUtil.showToast(KvStore.getInstance().getStringOrResource(getActivity(), "galroren_java_control_feedback_select_pic_fail_noexsit"), getActivity());
                            takePhotoSavePath = null;
                            return;
                        }
                        mPictrueInfos.add(1, new PictrueInfo(String.valueOf(takePhotoSavePath), null));
                    }
                    // Caps the list at five entries by dropping index 0, which at first is the add
                    // placeholder. For example, with the placeholder and four pictures, a fifth
                    // picture makes six entries, and removing index 0 leaves the five pictures.
                    if (mPictrueInfos.size() > 5) {
                        mPictrueInfos.remove(0);
                    }
                    mPicAdapter.notifyDataSetChanged();
                    takePhotoSavePath = null;
                }
            }
        });

        // Result of the final submit. Action code 1 means success, and any other code is a
        // failure.
        mAddFeedbackCallBack = new ActionCallBack() {
            @Override
            public void onActionResult(int actionCode, Object o) {
                if (actionCode == 1) {
                    // Unregisters the photo result handler before leaving, then opens the feedback
                    // list while closing this screen.
                    InCallBackManager.getInstance().setmChangeHeadCallBack(null);
                    FeedbackListFragment feedbackListFragment = new FeedbackListFragment(newUserInfo);
                    ((UserCenter$TransPluginActivity) getActivity()).goForwordAndClose(feedbackListFragment);
                } else {
                    hideLoading();
                    // Shows the failure text passed by the control when it is a String, and the
                    // generic upload-failed message otherwise.
                    if (o instanceof String) {
                        ToastUtil.showToast((String) o, getActivity());
                    } else {
                        ToastUtil.showToast(KvStore.getInstance().getStringOrResource(getActivity(), "galroren_java_control_feedback_upload_fail"), getActivity());
                    }
                }
            }
        };
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1895 is the request code that selectCamera passes to requestPermissions. When permission
        // is granted, selectCamera is called again and now passes its check and launches the
        // camera.
        if (requestCode == 1895) {
            if (getActivity().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    selectCamera();
                } else {
                    ToastUtil.showToast(KvStore.getInstance().getStringOrResource(getContext(), "galroren_java_dialog_camera_permission"), getActivity());
                }
            }
        }
    }

    public void selectCamera(){
        // Branches on the app's target SDK, not the device version. Runtime permission is
        // requested from Android 6.0 targets upward, and older targets probe the camera directly.
        if (getActivity().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            String[] permissions = {"android.permission.CAMERA"};
            // On a first denial the method returns here, and the flow resumes from
            // onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {  //当前未授予权限
                requestPermissions(permissions, 1895);
                return;
            }
        }else{
            boolean isCanUse = cameraIsCanUse();
            if(!isCanUse){
                ToastUtil.showToast(KvStore.getInstance().getStringOrResource(getContext(), "galroren_java_dialog_camera_permission"), getActivity());
                return;
            }
        }
        // Names the capture file after the current time in milliseconds and stores its path before
        // launching, because the camera result carries no path back.
        file = new File(FileUtil.getPhotoPath(getContext()), System.currentTimeMillis() + ".jpg");
        takePhotoSavePath = file.getAbsolutePath();
        PhotoUtil.takePhoto(getActivity(), 2, file);

    }

    /**
     * android 6.0以下通过这种方式判断是否已经获取到Camera权限
     */
    public boolean cameraIsCanUse() {
        // Opening the camera and writing its parameters back counts as usable. Any exception
        // during these steps marks it unusable.
        boolean isCanUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            isCanUse = false;
        }

        // Releases the camera whenever it was opened. A failure to release is only logged and does
        // not change the result.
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

    private void takePhoto() {
        // Asks for any openable image through a chooser. Its result comes back with a data URI, so
        // the data branch of the result handler processes it.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending picture upload or feedback submit task and drops the control when
        // the fragment is destroyed.
        if (mUploadFeedbackPicControl != null) {
            mUploadFeedbackPicControl.cancelTask();
            mUploadFeedbackPicControl = null;
        }
        if (mAddFeedbackListControl != null) {
            mAddFeedbackListControl.cancelTask();
            mAddFeedbackListControl = null;
        }
    }

    /**
     * Runs both for the first tap and again after the last picture upload. Each run repeats the
     * validation and shows the loading dialog again.
     */
    private void commit() {
        if (mSelectFeedbackInfo == null) {
            ToastUtil.showToast(KvStore.getInstance().getStringOrResource(getContext(), "galroren_java_control_feedback_commit_error_2"), getActivity());
            hideLoading();
            return;
        }
        String feedcontent = mEtContent.getText().toString();
        // Descriptions shorter than 10 characters are rejected. Every failed check hides the
        // loading dialog, which is already showing when commit runs again after uploads.
        if (feedcontent.length() < 10) {
            ToastUtil.showToast(KvStore.getInstance().getStringOrResource(getContext(), "galroren_layout_account_feedback_question_detail_hint"), getActivity());
            hideLoading();
            return;
        }
        String eamilcontent = mEtEmail.getText().toString();
        if (!CheckUtil.checkEmailValid(eamilcontent)) {
            ToastUtil.showToast(KvStore.getInstance().getStringOrResource(getContext(), "galroren_java_control_feedback_commit_error_4"), getActivity());
            hideLoading();
            return;
        }
        showLoading(KvStore.getInstance().getStringOrResource(getContext(), "galroren_java_control_feedback_commit_loading"));
        ArrayList<PictrueInfo> uploadPics = new ArrayList<>();
        ArrayList<PictrueInfo> uploadEndPics = new ArrayList<>();
        // Splits the attached pictures. Those with a path but no URL still need uploading, and
        // those with both are ready to send. The empty placeholder has no path and is skipped.
        for (PictrueInfo pictrueInfo : mPictrueInfos) {
            if (!TextUtils.isEmpty(pictrueInfo.getLocalPath())) {
                if (TextUtils.isEmpty(pictrueInfo.getUrl())) {
                    uploadPics.add(new PictrueInfo(pictrueInfo.getLocalPath(),null));
                } else {
                    uploadEndPics.add(new PictrueInfo(pictrueInfo.getLocalPath(), pictrueInfo.getUrl()));
                }
            }
        }
        // Uploads come first. For example, two new pictures go through uploadPic at positions 0
        // and 1, position 2 then calls commit again, and with both URLs now set the form is sent.
        if (uploadPics.size() > 0) {
            uploadPic(uploadPics, 0);
        } else {
            if (mAddFeedbackListControl != null) {
                mAddFeedbackListControl.cancelTask();
            }
            // Cancels any earlier submit before starting a new one, so only the latest request
            // delivers its result.
            mAddFeedbackListControl = new AddFeedbackListControl(getContext());
            mAddFeedbackListControl.addFeedback(
                    mSelectFeedbackInfo.getType(),
                    feedcontent,
                    uploadEndPics,
                    mEtService.getText().toString().trim(),
                    mEtRoleName.getText().toString().trim(),
                    eamilcontent,
                    mAddFeedbackCallBack
            );
        }
    }

    /**
     * Uploads the pictures strictly one after another. Each success starts the next position, and
     * reaching the end of the list hands control back to commit.
     */
    private void uploadPic(final ArrayList<PictrueInfo> uploadPics, final int position) {
        // Once position has passed the last picture, for example position 2 of a list of 2, all
        // uploads have succeeded.
        if (position >= uploadPics.size()) {
            commit();
            return;
        }
        ActionCallBack uploadPicCallback = new ActionCallBack() {
            @Override
            public void onActionResult(int actionCode, Object o) {
                if (actionCode == 1) {
                    String picUrlStr = (String) o;
                    for (int i = 0; i < mPictrueInfos.size(); i++) {
                        // Finds the grid entry whose local path matches the path of the upload
                        // that just finished and stores the returned URL on it. This is what lets
                        // the next commit skip that picture.
                        if (mUploadFeedbackPicControl.getPath().equals(mPictrueInfos.get(i).getLocalPath())) {
                            mPictrueInfos.get(i).setUrl(picUrlStr);
                            break;
                        }
                    }
                    uploadPic(uploadPics, position + 1);
                } else {
                    // Any failure stops the chain at this position. Pictures already uploaded keep
                    // their URLs, so the next submit uploads only the remaining ones.
                    hideLoading();
                    ToastUtil.showToast(String.format(KvStore.getInstance().getStringOrResource(getContext(), "galroren_java_control_feedback_commit_loading"), String.valueOf(position)), getActivity());
                }
            }
        };
        // Cancels the previous upload control before replacing it, since the callback reads the
        // path from whichever control is current.
        if (mUploadFeedbackPicControl != null) {
            mUploadFeedbackPicControl.cancelTask();
        }
        mUploadFeedbackPicControl = new V2UploadFeedbackPicControl(getContext());
        mUploadFeedbackPicControl.uploadHead(uploadPics.get(position).getLocalPath(), uploadPicCallback);
    }

}
