/*
 * Shows the detail screen for one gift. On view creation it looks up widgets and drawables by
 * resource name, wires click handling and result callbacks, then requests the gift's details by
 * id. The info callback fills in the name, image, stock percentage, time range, content and
 * method. It then shows either the stored key with a copy button, a claim button, or the
 * stock-empty button. A successful claim shows a dialog and re-requests the details so the screen
 * refreshes. initListener must run before initData, because the request is handed
 * getGiftInfoCallback, which stays null until initListener assigns it.
 */
package com.galroren.layout.fragment.gift;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.activity.UserCenter$TransPluginActivity;
import com.galroren.layout.base.GlideUtils;
import com.galroren.layout.bean.GameGift;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.control.V2GetGiftInfoControl;
import com.galroren.layout.control.V2GetGiftKeyCodeControl;
import com.galroren.layout.control.V2GetGiftKeyNumControl;
import com.galroren.layout.dialog.afterlogin.CommandGiftDialog;
import com.galroren.layout.manager.DialogManager;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.ToastUtil;

/**
 * 礼包详情页
 */
@SuppressLint("ValidFragment")
public class GiftInfoFragment extends Fragment implements View.OnClickListener {

    private View mContentView;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvMyGift;

    private RelativeLayout mRlayTitleBody;
    private ImageView mIvGiftLogo;
    private TextView mTvGiftName;
    private ProgressBar mPbLeft;
    private TextView mTvLeftPercentage;
    private RelativeLayout mRlayGetBody;
    private TextView mTvCode;
    private TextView mTvCopy;
    private TextView mTvGetCode;
    private TextView mTvGetNum;

    private TextView mTvTempTime;
    private TextView mTvTime;
    private TextView mTvTempContent;
    private TextView mTvContent;
    private TextView mTvTempUser;
    private TextView mTvUser;

    private TextView mTvGiftSum;


    /**
     * Source of the gift id sent with every request and of the class type that decides whether
     * claiming needs a command.
     */
    private GameGift mGameBean;
    /**
     * 1 shows the my-gift entry and 2 hides it; any other value leaves its layout default. A null
     * value throws when it is unboxed in initView.
     */
    private Integer mViewType;

    /**
     * Both values are only stored here and first read when the view is created.
     */
    public GiftInfoFragment(GameGift gameBean, Integer viewType) {
        mGameBean = gameBean;
        mViewType = viewType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is built by resource name through ReflectResource, not by the inflater;
        // initView looks every widget up inside this view, so it must come after.
        mContentView = ReflectResource.getInstance(getActivity()).getLayoutView("galroren_fragment_gift_info");
        initView();
        initListener();
        // Runs last so that the callbacks assigned in initListener exist when the request is sent.
        initData();
        return mContentView;
    }

    private void initView() {
        mIvBack = (ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_giftinfo_iv_gift_main_info_back");
        mTvTitle = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_giftinfo_tv_gift_main_info_title");
        mTvMyGift = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_giftinfo_tv_gift_main_info_giftmy");
        mRlayTitleBody = (RelativeLayout) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_giftinfo_rlay_gift_main_info_titlebody");
        mIvGiftLogo = (ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_giftinfo_iv_gift_main_info_logo");
        mTvGiftName = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_giftinfo_tv_gift_main_info_name");
        mPbLeft = (ProgressBar) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_giftinfo_pb_gift_main_info_left");
        mTvLeftPercentage = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_giftinfo_tv_gift_main_info_leftpoint");
        mRlayGetBody = (RelativeLayout) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_giftinfo_rlay_gift_main_info_getbody");
        mTvCode = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_giftinfo_et_gift_main_info_code");
        mTvCopy = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_giftinfo_tv_gift_main_info_copy");
        mTvGetCode = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_giftinfo_tv_gift_main_info_getcode");
        mTvGetNum = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_giftinfo_tv_gift_main_info_getnum");

        mTvTempTime = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_giftinfo_temp_time");
        mTvTempContent = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_giftinfo_temp_content");
        mTvTempUser = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_giftinfo_temp_user");

        mTvTime = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_giftinfo_tv_gift_main_info_time");
        mTvContent = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_giftinfo_tv_gift_main_info_content");
        mTvUser = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_giftinfo_tv_gift_main_info_user");

        // Looked up under a temp-style id, but used as the label for the gift total.
        mTvGiftSum = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "galroren_giftinfo_temp_001");

        mIvBack.setBackgroundDrawable(ReflectResource.getInstance(getContext()).
                getDrawable("galroren_background_user_center_back"));
        mRlayTitleBody.setBackgroundDrawable(ReflectResource.getInstance(getContext()).
                getDrawable("galroren_background_user_center_title"));
        mPbLeft.setProgressDrawable(ReflectResource.getInstance(getContext()).
                getDrawable("galroren_view_bg_progress_horizontal"));
        mRlayGetBody.setBackgroundDrawable(ReflectResource.getInstance(getContext()).
                getDrawable("galroren_view_bg_radius_solid_ffffff_stroke_c2c2c2"));

        mTvCopy.setBackgroundDrawable(ReflectResource.getInstance(getContext()).
                getDrawable("galroren_background_login_button_nomal"));
        mTvGetCode.setBackgroundDrawable(ReflectResource.getInstance(getContext()).
                getDrawable("galroren_background_login_button_nomal"));
        mTvGetNum.setBackgroundDrawable(ReflectResource.getInstance(getContext()).
                getDrawable("galroren_view_bg_radius_ff9d38"));

        Drawable drawable_l1 = ReflectResource.getInstance(getContext()).
                getDrawable("galroren_ic_gift_main_icon_bz");
        // setCompoundDrawables draws using the drawable's own bounds, so without this call the
        // icon would have zero size. The same instance is shared by the three labels below.
        drawable_l1.setBounds(0, 0, drawable_l1.getMinimumWidth(), drawable_l1.getMinimumHeight());

        mTvTempTime.setCompoundDrawables(drawable_l1, null, null, null);
        mTvTempContent.setCompoundDrawables(drawable_l1, null, null, null);
        mTvTempUser.setCompoundDrawables(drawable_l1, null, null, null);

        mIvBack.setImageDrawable(ReflectResource.getInstance(getContext()).
                getDrawable("galroren_ic_back"));

        // Comparing Integer to an int literal unboxes mViewType, so the comparison is by value.
        if (mViewType == 1) {
            mTvMyGift.setVisibility(View.VISIBLE);
        } else if (mViewType == 2) {
            mTvMyGift.setVisibility(View.GONE);
        }

        // All three buttons stay disabled until the first successful info response re-enables
        // them, so nothing can be claimed or copied before the gift state is known.
        mTvGetNum.setEnabled(false);
        mTvGetCode.setEnabled(false);
        mTvCopy.setEnabled(false);

        mTvTitle.setText(KvStore.getInstance().getStringOrResource(getContext(), "galroren_layout_gift_info_title_lable"));
        mTvMyGift.setText(KvStore.getInstance().getStringOrResource(getContext(), "galroren_layout_gift_info_title_my_lable"));
        mTvGiftSum.setText(KvStore.getInstance().getStringOrResource(getContext(), "galroren_layout_gift_info_sum_lable"));
        mTvCopy.setText(KvStore.getInstance().getStringOrResource(getContext(), "galroren_layout_item_gift_copy_lable"));
        mTvGetCode.setText(KvStore.getInstance().getStringOrResource(getContext(), "galroren_layout_item_gift_lingqu_lable"));
        mTvGetNum.setText(KvStore.getInstance().getStringOrResource(getContext(), "galroren_layout_item_gift_taohao_lable"));

        mTvTempTime.setText(KvStore.getInstance().getStringOrResource(getContext(), "galroren_layout_gift_info_time_lable"));
        mTvTempContent.setText(KvStore.getInstance().getStringOrResource(getContext(), "galroren_layout_gift_info_des_lable"));
        mTvTempUser.setText(KvStore.getInstance().getStringOrResource(getContext(), "galroren_layout_gift_info_content_lable"));
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvMyGift.setOnClickListener(this);
        mTvCopy.setOnClickListener(this);
        mTvGetCode.setOnClickListener(this);
        mTvGetNum.setOnClickListener(this);

        // Only actionCode 1 is handled; any other code leaves the screen unchanged, including the
        // disabled buttons on first load.
        getGiftInfoCallback = new ActionCallBack() {
            @Override
            public void onActionResult(final int actionCode, final Object data) {
                if (actionCode == 1) {
                    GameGift rankGiftReult = (GameGift) data;
                    GlideUtils.showImageView(getContext(), rankGiftReult.getPic(), mIvGiftLogo);
                    mTvGiftName.setText(rankGiftReult.getGift_name());

                    int leftI = rankGiftReult.getBe_left_num();
                    int allI = rankGiftReult.getTotal();

                    // Multiplies before dividing and truncates. For 37 left of 120, 3700 / 120
                    // gives 30, shown as "30%". A total of 0 yields 0 instead of dividing by zero.
                    int percentage = allI == 0 ? 0 : (leftI * 100 / allI);
                    mPbLeft.setProgress(percentage);
                    mTvLeftPercentage.setText(percentage + "%");

                    // Start time, a localized separator label and end time are concatenated into
                    // one line.
                    mTvTime.setText(rankGiftReult.getGift_stime() + KvStore.getInstance().getStringOrResource(getContext(), "galroren_date_to") + rankGiftReult.getGift_etime());

                    mTvContent.setText(rankGiftReult.getGift_content());

                    mTvUser.setText(rankGiftReult.getGift_method());

                    // A key counts as present only if it is non-blank after trimming. In that case
                    // the key and copy button replace both claim buttons, and the key is kept for
                    // the copy handler.
                    if (rankGiftReult.getGift_key() != null && rankGiftReult.getGift_key().trim().length() > 0) {
                        mTvCode.setVisibility(View.VISIBLE);
                        mTvCopy.setVisibility(View.VISIBLE);
                        mTvGetNum.setVisibility(View.GONE);
                        mTvGetCode.setVisibility(View.GONE);

                        mTvCode.setText(rankGiftReult.getGift_key());
                        mGiftKey = rankGiftReult.getGift_key();
                    } else {
                        mTvCode.setVisibility(View.GONE);
                        mTvCopy.setVisibility(View.GONE);

                        // Cleared so the copy handler reports "no key" if a refresh finds none.
                        mGiftKey = null;
                        // Exactly 0 remaining shows the stock-empty button; any other value,
                        // including a negative one, shows the claim button.
                        if (leftI == 0) {
                            //无库存，显示淘号
                            mTvGetNum.setVisibility(View.VISIBLE);
                            mTvGetCode.setVisibility(View.GONE);
                        } else {
                            //显示领取
                            mTvGetNum.setVisibility(View.GONE);
                            mTvGetCode.setVisibility(View.VISIBLE);
                        }
                    }

                    // Enabled together whichever ones are visible; hidden buttons cannot be
                    // clicked anyway.
                    mTvGetNum.setEnabled(true);
                    mTvGetCode.setEnabled(true);
                    mTvCopy.setEnabled(true);
                }
            }
        };


        // After a successful claim, the returned string is shown in a dialog and the details are
        // fetched again, so the view switches to showing the key.
        getGiftKeyCodeCallback = new ActionCallBack() {
            @Override
            public void onActionResult(final int actionCode, final Object data) {
                if (actionCode == 1) {
                    String result = (String) data;
                    DialogManager.getInstance().showGiftGetDialog(getContext(), result);

                    //刷新数据
                    if (getGiftInfoControl != null) {
                        // Cancels any request still running so two responses cannot both update
                        // the views.
                        getGiftInfoControl.cancelTask();
                    }

                    getGiftInfoControl = new V2GetGiftInfoControl(getContext());
                    getGiftInfoControl.getGiftInfo(mGameBean.getGift_id(), getGiftInfoCallback);
                }
            }
        };


        // Only shows the returned string in a dialog; unlike a claim, it does not refresh the
        // details.
        getGiftKeyNumCallback = new ActionCallBack() {
            @Override
            public void onActionResult(final int actionCode, final Object data) {
                if (actionCode == 1) {
                    String result = (String) data;
                    DialogManager.getInstance().showGiftGetDialog(getContext(), result);
                }
            }
        };

    }

    /**
     * If onCreateView runs again on the same instance, the fields persist, so a pending request
     * from the earlier view is cancelled before a new one starts.
     */
    private void initData() {
        if (getGiftInfoControl != null) {
            getGiftInfoControl.cancelTask();
        }

        getGiftInfoControl = new V2GetGiftInfoControl(getContext());
        getGiftInfoControl.getGiftInfo(mGameBean.getGift_id(), getGiftInfoCallback);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by comparing the clicked id with each widget's id.
        int viewId = v.getId();
        // The cast requires the host activity to be UserCenter$TransPluginActivity; any other host
        // throws ClassCastException.
        if (viewId == mIvBack.getId()) {
            ((UserCenter$TransPluginActivity) getActivity()).goChildFragmentBack();
        } else if (viewId == mTvMyGift.getId()) {
            // Opens the user's own gift list as a child fragment of the same host.
            GiftMyFragment giftMyFragment = new GiftMyFragment();
            ((UserCenter$TransPluginActivity) getActivity()).goChildFragmentForword(giftMyFragment);
        } else if (viewId == mTvCopy.getId()) {
            // mGiftKey is set only when the last info response carried a non-blank key; otherwise
            // a toast explains there is nothing to copy.
            if (mGiftKey != null) {
                ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                if (cmb != null) {
                    cmb.addPrimaryClipChangedListener(new ClipboardManager.OnPrimaryClipChangedListener() {
                        @Override
                        public void onPrimaryClipChanged() {

                        }
                    });
                    // Plain-text clip labelled "giftcode" holding only the key.
                    ClipData clipData = ClipData.newPlainText("giftcode", mGiftKey);
                    cmb.setPrimaryClip(clipData);
                    ToastUtil.showToast(KvStore.getInstance().getStringOrResource(getContext(),
                            "galroren_welfare_dialog_copy"), getActivity());
                }
            } else {
                ToastUtil.showToast(KvStore.getInstance().getStringOrResource(getContext(),
                        "galroren_java_fragment_gift_copy_no"), getActivity());
            }
        } else if (viewId == mTvGetCode.getId()) {
                /*如果礼包类型为指令礼包，则需要输入指令*/
            if (mGameBean.getGit_class_type() == 5) {
                // Class type 5 opens a command dialog. The entered command is sent with the claim
                // and the dialog is then closed.
                DialogManager.getInstance().showGiftCommandDialog(getContext(), new CommandGiftDialog.SubmitCommandGiftListener() {
                    @Override
                    public void getCommandGiftCode(String commandCode) {
                        getGiftCode(commandCode);
                        DialogManager.getInstance().closeCommandGiftDialog();
                    }
                });
            } else {
                // Other class types claim with an empty command string.
                getGiftCode("");
            }
        } else if (viewId == mTvGetNum.getId()) {
            // Each tap builds a new control and starts a fresh request; the previous control in
            // this field is replaced without being cancelled.
            getGiftKeyNumControl = new V2GetGiftKeyNumControl(getContext());
            getGiftKeyNumControl.getGiftKeyNum(mGameBean.getGift_id(), getGiftKeyNumCallback);
        }
    }

    /**
     * Shared by both claim paths; the result arrives in getGiftKeyCodeCallback, which shows it and
     * then refreshes the details.
     */
    private void getGiftCode(String commandCode) {
        getGiftKeyCodeControl = new V2GetGiftKeyCodeControl(getContext());
        getGiftKeyCodeControl.getGiftKeyCode(mGameBean.getGift_id(), commandCode, getGiftKeyCodeCallback);
    }

    /**
     * Kept in a field so a pending info request can be cancelled before another is issued.
     */
    private V2GetGiftInfoControl getGiftInfoControl;
    private ActionCallBack getGiftInfoCallback;

    private V2GetGiftKeyCodeControl getGiftKeyCodeControl;
    private ActionCallBack getGiftKeyCodeCallback;

    private V2GetGiftKeyNumControl getGiftKeyNumControl;
    private ActionCallBack getGiftKeyNumCallback;

    /**
     * Written only by the info callback and read only by the copy handler.
     */
    private String mGiftKey = null;
}
