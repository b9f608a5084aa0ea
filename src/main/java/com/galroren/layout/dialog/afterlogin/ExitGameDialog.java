/*
 * Confirms leaving the game, with an advert image filled from the first carousel entry that
 * GetAdvanceInfoControl returns. onCreate builds the views, then the result callback, then fires
 * the request with that callback. The request is cancelled when the dialog detaches from its
 * window. The exit button tears down the session's state step by step, tells the game through its
 * exit callback and kills the process. The cancel button and the close icon only ask DialogManager
 * to close the dialog.
 */
package com.galroren.layout.dialog.afterlogin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.base.BaseNothingDialog;
import com.galroren.layout.base.GlideUtils;
import com.galroren.layout.bean.Carousel;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.constant.HXContants;
import com.galroren.layout.control.GetAdvanceInfoControl;
import com.galroren.layout.database.UserHelper;
import com.galroren.layout.main.YLGame;
import com.galroren.layout.manager.CallBackManager;
import com.galroren.layout.manager.ControlManager;
import com.galroren.layout.manager.DialogManager;
import com.galroren.layout.manager.FloatWindowManager;
import com.galroren.layout.manager.InCallBackManager;
import com.galroren.layout.manager.PointManager;
import com.galroren.layout.dialogs.ActivityStack;
import com.galroren.layout.thirdlogin.control.ThirdLoginControl;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.ToastUtil;

import java.util.ArrayList;

public class ExitGameDialog extends BaseNothingDialog implements View.OnClickListener {

    private View contentView;
    private TextView btExit, btCancel;
    private ImageView imgAdvert;
    private ImageView ivClose;
    private GetAdvanceInfoControl mGetAdvanceInfoControl;
    private ActionCallBack getAdvanceCallBack;
    private String link;
    private ImageView mLogoIv;
    private TextView mTipsTv;

    public ExitGameDialog(Context context) {
        super(context);
        // Being cancelable lets the back key dismiss the dialog directly, without going through
        // DialogManager.
        setCancelable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = ReflectResource.getInstance(mContext).getLayoutView("galroren_dialog_exit_game");
        setContentView(contentView);
        initData();
        initView();
        initListener();
        // initCallBack must run before the request below, because getAdvanceCallBack is passed by
        // value and would otherwise be null.
        initCallBack();
        // A new control is created on each onCreate and kept in a field so onDetachedFromWindow
        // can cancel its task.
        mGetAdvanceInfoControl = new GetAdvanceInfoControl(mContext);
        mGetAdvanceInfoControl.getAdvanceInfo("0",getAdvanceCallBack);
    }

    private void initData() {
        // This is the default advert link, replaced by the first carousel entry's link when the
        // request succeeds.
        link = "https://m.portal.example";
    }

    private void initView() {
        btExit = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_exit_btn_exit");
        btCancel = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_exit_btn_cancel");
        imgAdvert = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_exit_img_advert");
        ivClose = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_exit_iv_close");
        mLogoIv = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_exit_logo_iv");
        mTipsTv = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_exit_tips_tv");
        mTipsTv.setText(KvStore.getInstance().getStringOrResource(mContext,"galroren_layout_exit_msg_lable"));
        btExit.setText(KvStore.getInstance().getStringOrResource(mContext,"galroren_layout_exit_ok_lable"));
        btCancel.setText(KvStore.getInstance().getStringOrResource(mContext,"galroren_java_dialog_exit_cancel_lable"));
        // The logo image depends on whether the two platform ids are equal, choosing between two
        // drawables.
        if(HXContants.DEFAULT_PLATID.equals(HXContants.DEEP_PLATID)){
            mLogoIv.setImageResource(ReflectResource.getInstance(mContext).getDrawableId("galroren_ic_logo_854"));
        }else {
            mLogoIv.setImageResource(ReflectResource.getInstance(mContext).getDrawableId("galroren_ic_logo_784"));
        }
    }

    private void initListener() {
        btExit.setOnClickListener(this);
        btCancel.setOnClickListener(this);
        imgAdvert.setOnClickListener(this);
        ivClose.setOnClickListener(this);
    }

    private void initCallBack(){
        getAdvanceCallBack = new ActionCallBack() {
            @Override
            public void onActionResult(int actionCode, Object data) {
                // Only action code 1 is handled, and its data is cast unchecked to a list of
                // Carousel; any other code leaves the default link and advert untouched.
                if(actionCode == 1){
                    ArrayList<Carousel> list = (ArrayList<Carousel>) data;
                    // A null or empty list changes nothing. Otherwise only the first entry is used
                    // and the rest are ignored.
                    if(list != null && list.size()>0){
                        Carousel mCarousel = list.get(0);
                        link = mCarousel.getCarousel_link();
                        // The background drawable sits behind the image that Glide loads
                        // asynchronously from the carousel URL.
                        imgAdvert.setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("galroren_ic_ad_bg"));
                        GlideUtils.showImageView(getContext(),mCarousel.getCarousel_image(),imgAdvert);
                    }

                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Teardown runs in a fixed order. The heartbeat, pending controls and floating views are
        // stopped first. Then activities are finished and user info cleared, and the managers are
        // reset. Dialogs are closed last, just before the process is killed.
        if (id == btExit.getId()) {
            YLGame.removeHeart();
            ControlManager.getInstance().cancelAll();
            YLGame.setIsRequestFloatPermission(false);
            FloatWindowManager.getInstance().releaseAllViews();
            ActivityStack.getInstance().finishAll();
            UserHelper.setUserInfo(null);
            UserHelper.setDeepUserInfo(null);
            PointManager.getInstance().reset();
            InCallBackManager.getInstance().reset();
            ThirdLoginControl.getInstance().onDestroy();
            // The exit callback is read and called before CallBackManager is reset on the next
            // step, while it is still registered.
            if (CallBackManager.getInstance().getExitCallBack() != null) {
                CallBackManager.getInstance().getExitCallBack().onExit();
            }
            CallBackManager.getInstance().reset();
            DialogManager.getInstance().closeAllDialog();
            // Killing the process by its own pid ends the app; System.exit follows as a further
            // way to terminate the VM.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } else if (id == btCancel.getId()) {
            DialogManager.getInstance().closeExitGameDialog();
        } else if (id == imgAdvert.getId()) {
            // clicks on the advert do nothing
        } else if (id == ivClose.getId()) {
            DialogManager.getInstance().closeExitGameDialog();
        }
    }

    //打开论坛
    private void openFourmUrl(String url) {
        // Opens the URL with a VIEW intent. Any failure, such as no app able to handle the link,
        // shows a notice toast instead of throwing.
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            mContext.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.showToast( KvStore.getInstance().getStringOrResource(mContext,"galroren_java_dialog_notice_tip"),mContext);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The null check covers detachment before onCreate has created the control. Cancelling
        // stops a late advert result from touching this dialog's views.
        if(mGetAdvanceInfoControl != null){
            mGetAdvanceInfoControl.cancelTask();
        }
    }

}
