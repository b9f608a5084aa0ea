/*
 * Hosts the Instagram OAuth authorization page in a centered, size-scaled window.
 * `startInstagramOAuthActivity` stores a static listener and launches the activity. `onCreate`
 * builds a frame holding a padded WebView plus a close image, and shows a spinner until the first
 * page finishes. `OAuthWebViewClient` watches each navigation for the redirect prefix held in
 * `InstagramSdk.mOAuthSucessCallbackUrl`, pulls the code query parameter and reports it through
 * the listener. Back, cancel, close, load errors after one retry and exceptions all end in
 * `loginFail`, which finishes the activity and reports an error.
 */
package com.rennotia.oauth.instagram;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.thirdlogin.control.ThirdLoginControl;
import com.galroren.layout.util.KvStore;
import com.rennotia.oauth.instagram.callbacks.InstagramOAuthAuthenticationListener;

import java.util.HashMap;
import java.util.Map;

public class InstagramOAuthActivity extends Activity {

    private String mUrl;

    private FrameLayout contentFrameLayout;

    private WebView mWebView;

    private ProgressDialog mSpinner;


    /**
     * Lets `onReceivedError` reload the URL once before giving up.
     */
    private boolean isRetried = false;

    /**
     * Set once the window detaches, so later spinner dismissals are skipped.
     */
    private boolean isDetached = false;

    /**
     * Static, so it survives the Intent hop into the new activity. It is shared by every instance,
     * and each launch overwrites it.
     */
    private static InstagramOAuthAuthenticationListener mListener;

    private WindowManager.LayoutParams windowParams;

    private ImageView crossImageView;

    private LinearLayout mContent;

    /**
     * Widths and heights in dp that bound the linear padding curve in `getScaledSize`. At or below
     * the no-padding size the window uses the full dimension, and at or above the max size it uses
     * MIN_SCALE_FACTOR of it.
     */
    private static final int NO_PADDING_SCREEN_WIDTH = 480;

    private static final int MAX_PADDING_SCREEN_WIDTH = 800;

    private static final int MAX_PADDING_SCREEN_HEIGHT = 1280;

    private static final int NO_PADDING_SCREEN_HEIGHT = 800;

    private static final double MIN_SCALE_FACTOR = 0.5;

    /**
     * The listener is stored before `startActivity`, so the new activity can find it. A null
     * context does nothing and never notifies the listener.
     */
    public static void startInstagramOAuthActivity(Context context, String url,
                                                   InstagramOAuthAuthenticationListener mListener) {
        if (context != null) {
            Intent intent = new Intent(context,
                    InstagramOAuthActivity.class);
            intent.putExtra("url", url);
            InstagramOAuthActivity.mListener = mListener;
            context.startActivity(intent);
        }
    }

    /**
     * Converts pixels to dp, picks a factor between 1.0 and 0.5, and applies it to the pixel size.
     * For example, 1080 px at density 2.0 is 540 dp, giving fraction (540-480)/(800-480)=0.1875
     * and factor 0.90625, so the result is 978 px.
     */
    private int getScaledSize(int screenSize, float density, int noPaddingSize, int maxPaddingSize) {
        int scaledSize = (int) (screenSize / density);
        double scaleFactor;
        if (scaledSize <= noPaddingSize) {
            scaleFactor = 1.0;
        } else if (scaledSize >= maxPaddingSize) {
            scaleFactor = MIN_SCALE_FACTOR;
        } else {
            // between the max and min sizes, the scale is linear. Calculate
            // a scale on that curve.
            double curveFraction = (double) (scaledSize - noPaddingSize) / (double) (maxPaddingSize - noPaddingSize);
            scaleFactor = (1.0 - curveFraction) * 1.0 + curveFraction * MIN_SCALE_FACTOR;
        }
        return (int) (scaleFactor * screenSize);
    }

    /**
     * Sizes the activity window to a scaled width and height, capped at the
     * screen size.
     */
    public void resize() {
        WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        // Width limits are applied to the shorter side and height limits to the longer side, so
        // the result does not depend on orientation.
        int smallerDimension = width < height ? width : height;

        int largerDimension = width < height ? height : width;

        int scaledWidth = getScaledSize(smallerDimension, metrics.density, NO_PADDING_SCREEN_WIDTH,
                MAX_PADDING_SCREEN_WIDTH);
        int scaledHeight = getScaledSize(largerDimension, metrics.density, NO_PADDING_SCREEN_HEIGHT,
                MAX_PADDING_SCREEN_HEIGHT);

        // For landscape, the scaled "width" came from the shorter side, so each value is clamped
        // to the real dimension it is applied to.
        scaledWidth = Math.min(scaledWidth, metrics.widthPixels);
        scaledHeight = Math.min(scaledHeight, metrics.heightPixels);

        InstagramOAuthActivity.this.getWindow().setLayout(scaledWidth,
                scaledHeight);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            mWebView.stopLoading();
        }
        // `dismiss` is skipped once the window has detached.
        if (!isDetached) {
            if (mSpinner != null && mSpinner.isShowing()) {
                mSpinner.dismiss();
            }
        }

    }

    @Override
    public void onDetachedFromWindow() {
        isDetached = true;
        super.onDetachedFromWindow();
    }

    /**
     * Reports failure after the default back handling finishes the activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        loginFail();
        ThirdLoginControl.showLog("onBackPressed");
    }

    /**
     * Resolved in `onCreate` before `createCrossImage` reads it, because `getDrawable` needs a
     * real id rather than -1.
     */
    private static int minstagramCloseRedId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        minstagramCloseRedId = ReflectResource.getInstance(this).getDrawableId("com_instagram_close");
        mUrl = getIntent().getStringExtra("url");
        ThirdLoginControl.showLog("mUrl：" + mUrl);
        try {
            // Set up the activity to use ProgressBar spinner
            mSpinner = new ProgressDialog(this);
            mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mSpinner.setMessage("Loading...");
            mSpinner.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    ThirdLoginControl.showLog("ProgressDialog onCancel");
                    loginFail();
                }
            });

            mContent = new LinearLayout(getApplicationContext());
            mContent.setOrientation(LinearLayout.VERTICAL);

            // Window features must be requested before `setContentView`, which runs later in this
            // block.
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            contentFrameLayout = new FrameLayout(getApplicationContext());
            resize();

            getWindow().setGravity(Gravity.CENTER);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            createCrossImage();

            if (!TextUtils.isEmpty(mUrl)) {
                // The WebView padding is half the close drawable's intrinsic width plus one; a 40
                // px drawable gives 21 px. This needs crossImageView to exist, so
                // `createCrossImage` must come first.
                int crossWidth = crossImageView.getDrawable().getIntrinsicWidth();
                setUpWebView(crossWidth / 2 + 1);
            }

            // Added after the WebView container, so the FrameLayout draws the close image on top
            // of it at the top-left corner.
            contentFrameLayout.addView(crossImageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            setContentView(contentFrameLayout);
            // The spinner is shown even when the URL was empty and no WebView was created.
            mSpinner.show();
        } catch (Exception e) {
            e.printStackTrace();
            ThirdLoginControl.showLog("Exception:" + e.getMessage());
            // Any setup failure finishes the activity and reports an error through the listener.
            loginFail();
        }

    }


    /**
     * Builds the close button. Tapping it fails the login.
     */
    private void createCrossImage() {
        crossImageView = new ImageView(getApplicationContext());
        // Fail the login on click
        crossImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginFail();
                ThirdLoginControl.showLog("onClick:");
            }
        });
        // Cross image
        Drawable crossDrawable = getApplicationContext().getResources()
                .getDrawable(minstagramCloseRedId);
        crossImageView.setImageDrawable(crossDrawable);
        // Kept invisible until `onPageFinished` reveals it together with the WebView.
        crossImageView.setVisibility(View.INVISIBLE);
    }

    /**
     * Sets up the WebView object and loads the URL of the authorization GET
     * request
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setUpWebView(int margin) {
        // Loading begins here, before the view is attached. The WebView stays hidden until
        // `onPageFinished`, while the spinner covers the wait.
        LinearLayout webViewContainer = new LinearLayout(getApplicationContext());
        mWebView = new WebView(getApplicationContext());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setWebViewClient(new OAuthWebViewClient());
        mWebView.loadUrl(mUrl);
        mWebView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mWebView.setVisibility(View.INVISIBLE);
        mWebView.getSettings().setSavePassword(false);
        mWebView.getSettings().setSaveFormData(false);
        mWebView.setFocusable(true);
        mWebView.setFocusableInTouchMode(true);
        // Gives the WebView focus on touch so its form fields can get the soft keyboard. Returning
        // false lets the WebView still handle the touch itself.
        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                if (!v.hasFocus()) {
                    v.requestFocus();
                }
                return false;
            }
        });

        // The padding insets the page so the close image overlaps only the gray border.
        webViewContainer.setPadding(margin, margin, margin, margin);
        webViewContainer.addView(mWebView);
        webViewContainer.setBackgroundColor(BACKGROUND_GRAY);
        contentFrameLayout.addView(webViewContainer);
    }

    /**
     * Semi-transparent black in ARGB form, painted behind the WebView inside its padded container.
     */
    private static final int BACKGROUND_GRAY = 0xCC000000;


    /**
     * Splits on '?' and returns the text after the last '?'; "a?x=1&y" gives "x=1&y". It returns
     * null when there is no '?' or the trimmed URL is at most one character long.
     */
    private static String truncateUrlPage(String strURL) throws Exception {
        String strAllParam = null;
        strURL = strURL.trim();
        String[] arrSplit = null;
        arrSplit = strURL.split("[?]");
        if (strURL.length() > 1) {
            if (arrSplit.length > 1) {
                for (int i = 1; i < arrSplit.length; i++) {
                    strAllParam = arrSplit[i];
                }
            }
        }
        return strAllParam;
    }

    /**
     * Splits the query on '&' and then '='. "x=1&y" gives {x=1, y=""}, and "k=a=b" keeps only "a".
     * A repeated key keeps its last value, and a URL without a query gives an empty map.
     */
    public static Map<String, String> getUrlParam(String URL) throws Exception {
        Map<String, String> mapRequest = new HashMap<String, String>();
        String strUrlParam = truncateUrlPage(URL);
        if (strUrlParam == null) {
            return mapRequest;
        }
        String[] arrSplit = strUrlParam.split("[&]");
        for (String strSplit : arrSplit) {
            String[] arrSplitEqul = strSplit.split("[=]");
            if (arrSplitEqul.length > 1) {
                mapRequest.put(arrSplitEqul[0], arrSplitEqul[1]);
            } else {
                if (!arrSplitEqul[0].isEmpty()) {
                    mapRequest.put(arrSplitEqul[0], "");
                }
            }
        }
        return mapRequest;
    }


    private class OAuthWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                ThirdLoginControl.showLog("Redirecting URL " + url);
                // Only navigations to the configured redirect prefix are handled here. For all
                // other URLs this method returns false, so the WebView loads them normally.
                if (url.startsWith(InstagramSdk.mOAuthSucessCallbackUrl)) {
                    Map<String, String> mParam = getUrlParam(url);
                    if (mParam.containsKey("code")) {
                        String token = mParam.get("code");
                        // The last two characters of the code are dropped before it is passed on.
                        // A code shorter than two characters throws, and the catch turns that into
                        // `loginFail`.
                        token = token.substring(0, token.length() - 2);
                        ThirdLoginControl.showLog("Instagram login sucess token=" + token);
                        if (InstagramOAuthActivity.mListener != null) {
                            InstagramOAuthActivity.mListener.onAuthComplete(token);
                        }

                    } else {
                        if (InstagramOAuthActivity.mListener != null) {
                            InstagramOAuthActivity.mListener.onAuthError(ThirdLoginControl.getString(getApplicationContext(), "galroren_instagram_login_fail_tips"));
                        }
                    }
                    // Both the success and missing-code branches close the activity and stop the
                    // WebView from loading the redirect.
                    InstagramOAuthActivity.this.finish();
                    return true;
                }
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                ThirdLoginControl.showLog("Exception err:" + e.getMessage());
                loginFail();
                return false;
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (!isDetached && mSpinner != null) {
                mSpinner.dismiss();
            }
            super.onReceivedError(view, errorCode, description, failingUrl);
            ThirdLoginControl.showLog("onReceivedError err:");
            // The first error reloads the original URL, and any later error fails the login.
            if (!isRetried) {
                isRetried = true;
                mWebView.loadUrl(mUrl);
            } else {
                loginFail();
            }
        }

        /**
         * Leaves the choice to the user: continue calls `proceed`, and cancel calls `cancel` on
         * the handler.
         */
        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            AlertDialog.Builder builder = new AlertDialog.Builder(InstagramOAuthActivity.this);
            builder.setMessage(KvStore.getInstance().getStringOrResource(InstagramOAuthActivity.this, "galroren_java_onreeceivedsslerror_tip"));
            builder.setPositiveButton(KvStore.getInstance().getStringOrResource(InstagramOAuthActivity.this, "galroren_java_onreeceivedsslerror_continue"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.proceed();
                }
            });
            builder.setNegativeButton(KvStore.getInstance().getStringOrResource(InstagramOAuthActivity.this, "galroren_java_dialog_exit_cancel_lable"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        /**
         * Runs after every page load, not just the first. It hides the spinner and reveals the
         * WebView and close image that were created invisible.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (!isDetached && mSpinner != null) {
                mSpinner.dismiss();
            }
            contentFrameLayout.setBackgroundColor(Color.TRANSPARENT);
            mWebView.setVisibility(View.VISIBLE);
            crossImageView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Can run more than once, for example from the back press and then from the cancel listener.
     * Each call notifies the listener again.
     */
    private void loginFail() {
        this.finish();
        if (InstagramOAuthActivity.mListener != null) {
            InstagramOAuthActivity.mListener.onAuthError(ThirdLoginControl.getString(getApplicationContext(), "galroren_instagram_login_fail_tips"));
        }
    }
}
