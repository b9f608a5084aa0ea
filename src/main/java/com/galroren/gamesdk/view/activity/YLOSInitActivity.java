/*
 * Shows a full-screen guide screen while the SDK starts up, then runs the permission request and
 * the channel auth from it. onCreate sets the title, fullscreen and orientation options from
 * YLOSApi, inflates a layout looked up by name, and then calls initPermissionArr, initGuideConfig
 * and initView in that order. initView starts a Timer that posts to a main-thread Handler every
 * 200 ms. Each tick moves the highlighted dot, and after animRefreshSum ticks it either starts the
 * Permissioner or calls auth(). The Permissioner reports back through onSuccess and onFail. Every
 * auth or permission outcome cancels the shared timer, finishes the activity and reports to
 * InitCallbackHolder's secondary callback.
 */
package com.galroren.gamesdk.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;

import com.raldanor.PUDApi;
import com.raldanor.permission.PUDOnRequestPermissionsResultCallback;
import com.raldanor.permission.Permissioner;
import com.galroren.gamesdk.api.YLOSApi;
import com.galroren.gamesdk.callback.YLOSActionCallBack;
import com.galroren.gamesdk.callback.YLOSInitCallBack;
import com.galroren.gamesdk.facade.AuthManager;
import com.galroren.gamesdk.manager.ComponentFactory;
import com.galroren.gamesdk.manager.InitCallbackHolder;
import com.galroren.gamesdk.manager.TaskManager;
import com.galroren.layout.util.ScreenUtils;
import com.galroren.gamesdk.model.params.YLOSScreenType;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements both callback interfaces: ActivityCompat's permission results are forwarded to the
 * Permissioner, and the Permissioner reports its outcome back through onSuccess and onFail.
 */
public class YLOSInitActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback, PUDOnRequestPermissionsResultCallback {
    private Permissioner mPermissioner;
    /**
     * Request code handed to PUDApi.initPermission when the Permissioner is built.
     */
    private static final int bookingRequest = 1985;
    /**
     * Stays null on devices below API 23 or with a target below 23; a null or empty array sends
     * the tick handler straight to auth().
     */
    private String[] mPermissions;
    private View contentView;
    private String backGroundDrawableName;
    private RelativeLayout layoutRoot;
    private LinearLayout layoutLogo;
    private ImageView imgLogo;
    private LinearLayout layoutTip;
    private ImageView imgTip1;
    private ImageView imgTip2;
    private ImageView imgTip3;
    private ImageView imgTip4;
    private LinearLayout layoutBottomTip;
    private ImageView imgBottomTip1;
    private ImageView imgBottomTip2;
    private ImageView imgBottomTip3;
    private ImageView imgBottomTip4;
    private boolean isShowLogoLayout;
    private boolean isShowLogoView;
    private boolean isShowTipLayout;
    private String tipLayoutGravity;
    private int logoViewWidth;
    private int logoViewHeight;
    /**
     * Index (0 to 3) of the dot drawn orange on the next tick; it wraps from 3 back to 0.
     */
    private int animPosition = 0;
    /**
     * Counts timer ticks so the channel step starts once it reaches animRefreshSum;
     * initGuideConfig resets it to 0.
     */
    private int animSize = 0;
    /**
     * With no initial delay and a 200 ms period, the ticks at 0 ms and 200 ms bring animSize to 2,
     * so the channel step starts on the second tick.
     */
    private static final int animRefreshSum = 2;
    /**
     * Set by auth() so that later ticks do not start the permission flow or auth again.
     */
    private boolean isRunChannelAuth = false;
    private boolean isRunPermission;


    /**
     * 获取 assets目录下 图片资源
     *
     * @param drawableName 图片名称
     */
    private Drawable getAssetsDrawable(String drawableName) {
        // Returns null when the asset is missing, unreadable or too large to decode
        // (OutOfMemoryError is caught as well), so callers may pass null on to the views.
        Drawable drawable = null;
        InputStream inputStream = null;
        try {
            // Every guide image is read from the galroren_guide_res folder inside assets.
            inputStream = getResources().getAssets().open("galroren_guide_res/" + drawableName);
            drawable = Drawable.createFromStream(inputStream, null);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally so it is released on both the success and the error
            // paths.
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return drawable;
    }


    /**
     * 获取渠道引导配置
     */
    private void initGuideConfig() {
        // Resets the tick counter and flags so the channel step is gated from scratch each time
        // the config is read.
        animSize = 0;
        isRunChannelAuth = false;
        isRunPermission = false;

        Properties prop = null;
        InputStream inputStream = null;
        try {
            prop = new Properties();
            inputStream = getResources().getAssets().open("galroren_guide_res/galroren_guide_config.ini");
            prop.load(inputStream);

            // A missing key makes prop.get return null and toString throw; the catch stops at that
            // key, so it and every later field keep their defaults (false, null or 0). For
            // example, if IsShowTipLayout is missing, the tip row stays off and both logo sizes
            // stay 0.
            isShowLogoLayout = Boolean.parseBoolean(prop.get("IsShowLogoLayout").toString());
            isShowLogoView = Boolean.parseBoolean(prop.get("IsShowLogoView").toString());
            isShowTipLayout = Boolean.parseBoolean(prop.get("IsShowTipLayout").toString());
            tipLayoutGravity = prop.get("TipLayoutGravity").toString();
            // The config gives sizes in dp; they are converted to pixels for the layout params set
            // in initView.
            logoViewWidth = ScreenUtils.dp2px(YLOSInitActivity.this, Integer.parseInt(prop.get("LogoViewWidth").toString()));
            logoViewHeight = ScreenUtils.dp2px(YLOSInitActivity.this, Integer.parseInt(prop.get("LogoViewHeight").toString()));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        //初始化背景图
        if (YLOSApi.getScreenType() == YLOSScreenType.SCREEN_LAND) {
            //横屏
            backGroundDrawableName = "galroren_auth_background_land.png";
        } else {
            //竖屏
            backGroundDrawableName = "galroren_auth_background_port.png";
        }
    }


    /**
     * 初始化 View
     */
    private void initView() {
        // View ids are resolved by name at runtime with getIdentifier, which returns 0 when the
        // name is not found in the package.
        int rootLayoutID = getResources().getIdentifier("galroren_auth_rootlayout", "id", getPackageName());
        layoutRoot = (RelativeLayout) contentView.findViewById(rootLayoutID);

        int layoutLogoID = getResources().getIdentifier("galroren_auth_logolayout", "id", getPackageName());
        layoutLogo = (LinearLayout) contentView.findViewById(layoutLogoID);

        int imgLogoID = getResources().getIdentifier("galroren_auth_logo", "id", getPackageName());
        imgLogo = (ImageView) contentView.findViewById(imgLogoID);

        int layoutTipID = getResources().getIdentifier("galroren_auth_tiplayout", "id", getPackageName());
        layoutTip = (LinearLayout) contentView.findViewById(layoutTipID);

        int imgTip1ID = getResources().getIdentifier("galroren_auth_tip1", "id", getPackageName());
        imgTip1 = (ImageView) contentView.findViewById(imgTip1ID);

        int imgTip2ID = getResources().getIdentifier("galroren_auth_tip2", "id", getPackageName());
        imgTip2 = (ImageView) contentView.findViewById(imgTip2ID);

        int imgTip3ID = getResources().getIdentifier("galroren_auth_tip3", "id", getPackageName());
        imgTip3 = (ImageView) contentView.findViewById(imgTip3ID);

        int imgTip4ID = getResources().getIdentifier("galroren_auth_tip4", "id", getPackageName());
        imgTip4 = (ImageView) contentView.findViewById(imgTip4ID);

        int layoutBottomTipID = getResources().getIdentifier("galroren_auth_tiplayout_bottom", "id", getPackageName());
        layoutBottomTip = (LinearLayout) contentView.findViewById(layoutBottomTipID);

        int imgBottomTip1ID = getResources().getIdentifier("galroren_auth_bottom_tip1", "id", getPackageName());
        imgBottomTip1 = (ImageView) contentView.findViewById(imgBottomTip1ID);

        int imgBottomTip2ID = getResources().getIdentifier("galroren_auth_bottom_tip2", "id", getPackageName());
        imgBottomTip2 = (ImageView) contentView.findViewById(imgBottomTip2ID);

        int imgBottomTip3ID = getResources().getIdentifier("galroren_auth_bottom_tip3", "id", getPackageName());
        imgBottomTip3 = (ImageView) contentView.findViewById(imgBottomTip3ID);

        int imgBottomTip4ID = getResources().getIdentifier("galroren_auth_bottom_tip4", "id", getPackageName());
        imgBottomTip4 = (ImageView) contentView.findViewById(imgBottomTip4ID);

        // The background is chosen after the config is read, so it is set even when the config
        // fails to load.
        layoutRoot.setBackgroundDrawable(getAssetsDrawable(backGroundDrawableName));    //设置背景图

        //判断是否显示LOGO 布局
        if (isShowLogoLayout) {
            // The logo layout and the tip rows are shown only when IsShowLogoLayout is true.
            layoutLogo.setVisibility(View.VISIBLE);
            //判断是否显示LOGO View
            if (isShowLogoView) {
                imgLogo.setVisibility(View.VISIBLE);
                // The cast needs imgLogo's parent in the layout to be a LinearLayout.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imgLogo.getLayoutParams();
                layoutParams.width = logoViewWidth;
                layoutParams.height = logoViewHeight;
                imgLogo.setLayoutParams(layoutParams);
                imgLogo.setImageDrawable(getAssetsDrawable("galroren_auth_logo.png"));
            } else {
                imgLogo.setVisibility(View.INVISIBLE);
            }

            //判断是否显示提示文字【 点、点、点】布局
            if (isShowTipLayout) {
                // Only the exact value "bottom" picks the lower row; any other value, including
                // null from a missing key, picks the upper row.
                if ("bottom".equals(tipLayoutGravity)) {
                    layoutBottomTip.setVisibility(View.VISIBLE);
                    layoutTip.setVisibility(View.GONE);
                    starTipAnim(layoutBottomTip);
                } else {
                    layoutTip.setVisibility(View.VISIBLE);
                    layoutBottomTip.setVisibility(View.GONE);
                    starTipAnim(layoutTip);
                }
            } else {
                // starTipAnim is not called on this branch, so no timer is created here.
                layoutTip.setVisibility(View.INVISIBLE);
                layoutBottomTip.setVisibility(View.INVISIBLE);
            }
        } else {
            // The bottom row is hidden, yet it is still animated, so its timer still drives the
            // permission and auth step.
            layoutLogo.setVisibility(View.INVISIBLE);
            layoutTip.setVisibility(View.GONE);
            layoutBottomTip.setVisibility(View.GONE);
            starTipAnim(layoutBottomTip);
        }
    }


    /**
     * 点、点、点 动画
     */
    private void starTipAnim(View view) {
        // The id of the row passed in decides which set of four dots each tick repaints.
        final int id = view.getId();
        // Stored in a field so onFail and the auth callbacks can cancel it.
        timer = new Timer();
        // Created on the thread that runs onCreate, the main thread, so handleMessage can touch
        // views even though the timer fires on its own background thread.
        final Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // Both dot images are decoded again from assets on every tick.
                Drawable darkDrawable = getAssetsDrawable("galroren_auth_tip_dark.png"); //灰色图
                Drawable orangeDrawable = getAssetsDrawable("galroren_auth_tip_orange.png"); //橙色图

                //判断是否显示【 点、点、点】布局
                if (id == layoutTip.getId()) {
                    // One dot is orange and the other three are dark. For example, animPosition 2
                    // lights only the third dot.
                    if (animPosition == 0) {
                        imgTip1.setImageDrawable(orangeDrawable);
                        imgTip2.setImageDrawable(darkDrawable);
                        imgTip3.setImageDrawable(darkDrawable);
                        imgTip4.setImageDrawable(darkDrawable);
                    } else if (animPosition == 1) {
                        imgTip1.setImageDrawable(darkDrawable);
                        imgTip2.setImageDrawable(orangeDrawable);
                        imgTip3.setImageDrawable(darkDrawable);
                        imgTip4.setImageDrawable(darkDrawable);
                    } else if (animPosition == 2) {
                        imgTip1.setImageDrawable(darkDrawable);
                        imgTip2.setImageDrawable(darkDrawable);
                        imgTip3.setImageDrawable(orangeDrawable);
                        imgTip4.setImageDrawable(darkDrawable);
                    } else if (animPosition == 3) {
                        imgTip1.setImageDrawable(darkDrawable);
                        imgTip2.setImageDrawable(darkDrawable);
                        imgTip3.setImageDrawable(darkDrawable);
                        imgTip4.setImageDrawable(orangeDrawable);
                    }
                } else if (id == layoutBottomTip.getId()) {
                    if (animPosition == 0) {
                        imgBottomTip1.setImageDrawable(orangeDrawable);
                        imgBottomTip2.setImageDrawable(darkDrawable);
                        imgBottomTip3.setImageDrawable(darkDrawable);
                        imgBottomTip4.setImageDrawable(darkDrawable);
                    } else if (animPosition == 1) {
                        imgBottomTip1.setImageDrawable(darkDrawable);
                        imgBottomTip2.setImageDrawable(orangeDrawable);
                        imgBottomTip3.setImageDrawable(darkDrawable);
                        imgBottomTip4.setImageDrawable(darkDrawable);
                    } else if (animPosition == 2) {
                        imgBottomTip1.setImageDrawable(darkDrawable);
                        imgBottomTip2.setImageDrawable(darkDrawable);
                        imgBottomTip3.setImageDrawable(orangeDrawable);
                        imgBottomTip4.setImageDrawable(darkDrawable);
                    } else if (animPosition == 3) {
                        imgBottomTip1.setImageDrawable(darkDrawable);
                        imgBottomTip2.setImageDrawable(darkDrawable);
                        imgBottomTip3.setImageDrawable(darkDrawable);
                        imgBottomTip4.setImageDrawable(orangeDrawable);
                    }
                }

                // Trace: tick 1 draws position 0, then animSize becomes 1 and animPosition 1; tick
                // 2 draws position 1, then animSize becomes 2 and animPosition 2, which opens the
                // gate below.
                animSize++;
                if (animPosition >= 3) {
                    animPosition = 0;
                } else {
                    animPosition++;
                }

                //渠道初始化
                if (animSize >= animRefreshSum && !isRunChannelAuth) {
                    // With no runtime permissions to ask for, auth starts at once.
                    if (mPermissions == null || mPermissions.length == 0) {
                        auth();
                    } else if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                            && (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M)) {
                        // Ticks keep arriving while the permission flow runs, because
                        // isRunChannelAuth is still false; isStar() stops the flow from being
                        // started a second time.
                        if (!mPermissioner.isStar()) {
                            mPermissioner.star(true);
                        }

                    } else {
                        // Below API 23, or with a target below 23, permissions are granted at
                        // install time, so auth runs directly.
                        auth();
                    }
                }
            }
        };
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer thread and only posts a message; all view work happens in the
                // Handler.
                mHandler.sendEmptyMessage(0);
            }
        };
        // Starts at once and repeats every 200 ms until a callback cancels the timer.
        timer.schedule(timerTask, 0, 200);    //0.2 秒变化一次状态
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Permissioner exists only on API 23+ with a target of 23+, hence the null check.
        if (mPermissioner != null) {
            mPermissioner.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Null until starTipAnim runs, which is why every cancel site checks for null first.
     */
    private Timer timer;

    @Override
    public void onFail() {
        // The permission flow failed: stop the animation, close this screen and report auth
        // failure on the calling thread.
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        finish();
        InitCallbackHolder.getInstance().getSecondaryInitCallback().onAuthFailed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Grant results go to the Permissioner, which decides between onSuccess and onFail.
        if (mPermissioner != null) {
            mPermissioner.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets the Permissioner recheck its state when the user comes back to this screen.
        if (mPermissioner != null) {
            mPermissioner.onResume();
        }
    }

    private void initPermissionArr() {
        // Same API-and-target check as the tick handler, so a non-null mPermissions always comes
        // with a Permissioner built in the same step.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                && (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M)) {
            //初始化动态权限集合
            mPermissions = ComponentFactory.getInstance().getPermissions(this.getApplicationContext());
            //初始化权限工具
            mPermissioner = PUDApi.initPermission(mPermissions, this, bookingRequest, this);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must be called before setContentView, which happens below.
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (YLOSApi.getFullScreen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (YLOSApi.getScreenType() == YLOSScreenType.SCREEN_LAND) {
            //横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            //竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The layout is looked up by name at runtime, like the view ids in initView.
        int layoutAuthID = getResources().getIdentifier("galroren_auth_layout", "layout", getPackageName());
        contentView = LayoutInflater.from(this).inflate(layoutAuthID, null);
        setContentView(contentView);

        // Order matters: the tick handler reads mPermissions and mPermissioner, and initView needs
        // the config flags and background name, so both are set before initView starts the timer.
        initPermissionArr();
        initGuideConfig();
        initView();
    }

    private void auth() {
        // Both outcomes stop the timer and finish the activity, then send the result to the
        // secondary init callback on the UI thread.
        AuthManager.getInstance().auth(YLOSInitActivity.this, new YLOSInitCallBack() {
            @Override
            public void onAuthFailed() {
                if (timer != null) {
                    timer.cancel();
                    timer.purge();
                }
                finish();
                //渠道初始化失败
                YLOSInitActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        InitCallbackHolder.getInstance().getSecondaryInitCallback().onAuthFailed();
                    }
                });
            }

            // On success, deep activation is also requested; its result is only logged.
            @Override
            public void onAuthSuccess() {
                if (timer != null) {
                    timer.cancel();
                    timer.purge();
                }
                finish();
                //渠道初始化成功
                YLOSInitActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        InitCallbackHolder.getInstance().getSecondaryInitCallback().onAuthSuccess();
                    }
                });

                //调用深度激活
                TaskManager.getInstance().requestDeepActive(YLOSInitActivity.this, new YLOSActionCallBack() {
                    @Override
                    public void onActionResult(int code, Object data) {
                        Log.d("activeInfo", "activeInfo success");
                    }
                });
            }
        });
        // Set after auth has been dispatched; the timer keeps ticking until one of the callbacks
        // cancels it, but the gate no longer fires.
        isRunChannelAuth = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning without calling super skips the activity's default back-key handling while
        // this screen is shown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onSuccess() {
        // Permissions were settled, so the channel auth runs next.
        auth();
    }


}
