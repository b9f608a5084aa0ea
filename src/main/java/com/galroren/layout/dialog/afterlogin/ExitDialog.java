/*
 * Shows a cancelable exit-confirmation dialog and, when the player confirms, tears down the game
 * session and ends the process. Its layout, widgets, labels and drawables are all looked up by
 * resource name at runtime. onCreate inflates the layout, fills and wires the widgets, builds the
 * carousel callback and then starts a carousel load whose result can swap in an advert image and a
 * link. Leaving the window cancels that load, while the exit button clears every session manager,
 * notifies the host's exit callback and kills the process.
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
import com.galroren.layout.base.BaseNothingDialog2;
import com.galroren.layout.base.ImageLoader2;
import com.galroren.layout.bean.Carousel;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.constant.HXContants;
import com.galroren.layout.control2.CarouselControl;
import com.galroren.layout.database2.UserSession;
import com.galroren.layout.dialogs.ActivityStack;
import com.galroren.layout.dialogs.ControlCenter;
import com.galroren.layout.dialogs.DialogManager2;
import com.galroren.layout.dialogs.FloatViewManager;
import com.galroren.layout.dialogs.RedDotManager;
import com.galroren.layout.dialogs.SdkCallbacks;
import com.galroren.layout.dialogs.UiCallbackRegistry;
import com.galroren.layout.main.YLGame;
import com.galroren.layout.thirdlogin.control.ThirdLoginControl;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.ToastUtil2;

import java.util.ArrayList;

public class ExitDialog extends BaseNothingDialog2 implements View.OnClickListener {

    private View rootView;
    private TextView exitButton;
    private TextView cancelButton;
    private ImageView adImage;
    private ImageView closeImage;
    /**
     * Starts at the default from initLinkUrl and is replaced by the first carousel's link once a
     * carousel result arrives.
     */
    private String linkUrl;
    /**
     * Stays null until onCreate runs, which is why onDetachedFromWindow checks it before
     * cancelling.
     */
    private CarouselControl carouselTask;
    private ActionCallBack callback;
    private ImageView logoImage;
    private TextView tipsText;

    public ExitDialog(Context context) {
        super(context);
        // Lets the back key dismiss the dialog, with the same effect as the cancel and close
        // buttons.
        setCancelable(true);
    }


    /**
     * Must run after initViews, because these fields are only assigned there.
     */
    private void setListeners() {
        exitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        adImage.setOnClickListener(this);
        closeImage.setOnClickListener(this);
    }

    private void initViews() {
        // Every lookup searches rootView, so onCreate has to inflate and store the layout before
        // this method runs.
        exitButton = (TextView) ReflectResource.getInstance(context).getWidgetView(rootView, "galroren_exit_btn_exit");
        cancelButton = (TextView) ReflectResource.getInstance(context).getWidgetView(rootView, "galroren_exit_btn_cancel");
        adImage = (ImageView) ReflectResource.getInstance(context).getWidgetView(rootView, "galroren_exit_img_advert");
        closeImage = (ImageView) ReflectResource.getInstance(context).getWidgetView(rootView, "galroren_exit_iv_close");
        logoImage = (ImageView) ReflectResource.getInstance(context).getWidgetView(rootView, "galroren_exit_logo_iv");
        tipsText = (TextView) ReflectResource.getInstance(context).getWidgetView(rootView, "galroren_exit_tips_tv");

        // Label text is fetched from KvStore under these keys rather than taken straight from a
        // string resource.
        tipsText.setText(KvStore.getInstance().getStringOrResource(context, "galroren_layout_exit_msg_lable"));
        exitButton.setText(KvStore.getInstance().getStringOrResource(context, "galroren_layout_exit_ok_lable"));
        cancelButton.setText(KvStore.getInstance().getStringOrResource(context, "galroren_java_dialog_exit_cancel_lable"));


        // The logo drawable is chosen by comparing the two platform id constants.
        if (HXContants.DEFAULT_PLATID.equals(HXContants.DEEP_PLATID)) {
            logoImage.setImageResource(ReflectResource.getInstance(context).getDrawableId("galroren_ic_logo_854"));
        } else {
            logoImage.setImageResource(ReflectResource.getInstance(context).getDrawableId("galroren_ic_logo_784"));
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are matched against the runtime widget ids because the views are resolved by name
        // rather than through fixed R constants.
        int id = v.getId();
        if (id == exitButton.getId()) {
            YLGame.removeHeart();
            ControlCenter.getInstance().cancelAll();
            YLGame.setIsRequestFloatPermission(false);
            FloatViewManager.getInstance().removeAllFloatViews();
            ActivityStack.getInstance().finishAll();
            UserSession.setCurrentUser(null);
            UserSession.setDeepUserInfo(null);
            RedDotManager.getInstance().clearCallbacks();
            UiCallbackRegistry.getInstance().clearCallbacks();
            ThirdLoginControl.getInstance().onDestroy();
            // 退出回调
            if (SdkCallbacks.getInstance().getExitCallBack() != null) {
                SdkCallbacks.getInstance().getExitCallBack().onExit();
            }
            SdkCallbacks.getInstance().clearAll();
            // Open dialogs are dismissed as the last step before the process is killed.
            DialogManager2.getInstance().dismissAllDialogs();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } else if (id == cancelButton.getId()) {
            dismiss();
        } else if (id == adImage.getId()) {
            // the advert image has no click action
        } else if (id == closeImage.getId()) {
            dismiss();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = ReflectResource.getInstance(context).getLayoutView("galroren_dialog_exit_game");
        setContentView(rootView);
        // The default link is set first so that a carousel result arriving later overrides it
        // rather than being overwritten.
        initLinkUrl();
        initViews();
        setListeners();
        initCallback();
        // The load is started only after initCallback, so the callback handed to it is never null.
        carouselTask = new CarouselControl(context);
        carouselTask.loadCarousel("0", callback);
    }


    @Override
    public void onDetachedFromWindow() {
        // Cancelling the pending load keeps a late carousel result from updating adImage after the
        // dialog has left the window.
        super.onDetachedFromWindow();
        if (carouselTask != null) {
            carouselTask.cancelTask();
        }
    }

    private void initLinkUrl() {
        linkUrl = "https://m.game-portal.example";
    }

    private void initCallback() {
        callback = new ActionCallBack() {

            @Override
            public void onActionResult(int code, Object data) {
                // Only result code 1 with a non-empty list is handled; any other code, or a null
                // or empty list, leaves the default link and the bare advert image.
                if (code == 1) {
                    ArrayList<Carousel> carouselList = (ArrayList<Carousel>) data;
                    if (carouselList != null && carouselList.size() > 0) {
                        Carousel carousel = carouselList.get(0);
                        linkUrl = carousel.getCarousel_link();
                        // The background drawable stays visible behind the image that ImageLoader2
                        // then loads into the same view.
                        adImage.setBackgroundDrawable(ReflectResource.getInstance(context).getDrawable("galroren_ic_ad_bg"));
                        ImageLoader2.loadImage(getContext(), carousel.getCarousel_image(), adImage);
                    }
                }
            }
        };
    }

    private void openUrl(String url) {
        // Any exception while starting the VIEW intent, for example when no activity can handle
        // the URI, is reported with a bottom toast instead of propagating.
        try {
            Intent openLink = new Intent();
            openLink.setAction("android.intent.action.VIEW");
            openLink.setData(Uri.parse(url));
            context.startActivity(openLink);
        } catch (Exception e1) {
            ToastUtil2.showBottomToast(KvStore.getInstance().getStringOrResource(context, "galroren_java_dialog_notice_tip"), context);
        }
    }
}
