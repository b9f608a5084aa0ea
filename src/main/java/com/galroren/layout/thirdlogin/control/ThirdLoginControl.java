/*
 * Runs a third-party sign-in through Google, Facebook, Twitter or Instagram from one shared
 * instance and reports the outcome to an IThirdLoginCallBack. login stores the activity, platform
 * and callback in fields, then starts that platform's flow. Every later SDK callback reads those
 * same fields, so a second login call redirects any result still pending from the first. The host
 * activity must forward its onActivityResult here, where the stored platform decides whether the
 * Google task, the Facebook callback manager or the Twitter client gets the result; Instagram
 * reports through the InstagramOAuthLoginCall methods instead. Every failure reaches the callback
 * with code -1 and a message looked up through getString.
 */
package com.galroren.layout.thirdlogin.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.galroren.layout.enums.ThirdLoginTypeEnum;
import com.galroren.layout.thirdlogin.callback.IThirdLoginCallBack;
import com.galroren.layout.util.KvStore;
import com.rennotia.oauth.instagram.InstagramSdk;
import com.rennotia.oauth.instagram.callbacks.InstagramOAuthLoginCall;

import java.util.Arrays;

public class ThirdLoginControl
        implements
        InstagramOAuthLoginCall {

    /**
     * Request code used both when starting the Google account picker and when matching its
     * returned result, so the two stay in step.
     */
    private static final int GOOGLE_RC_SIGN_IN = 9001;

    /**
     * Built anew on each Google login; onDestroy clears it.
     */
    private GoogleSignInClient mGoogleSignInClient;

    /**
     * Created anew on each Facebook login; onActivityResult must feed it the result, because the
     * login callback is registered on this exact instance.
     */
    private CallbackManager mFacebookCallbackManager;

    /**
     * Activity from the latest login call, used to start the sign-in screens and to look up
     * message strings.
     */
    private Activity mActivity;

    /**
     * Gates showLog; while false, nothing is logged.
     */
    private static boolean isDebug = false;

    /**
     * Receiver of the current attempt's outcome; each SDK callback checks it for null before
     * calling it.
     */
    private IThirdLoginCallBack mIThirdLoginCallBack;

    /**
     * Platform of the latest login; onActivityResult routes by it and ignores every result while
     * it is null, as after onDestroy.
     */
    private ThirdLoginTypeEnum mThirdLoginTypeEnum;


    //---------------------------------------------------
    public static void showLog(String log) {
        // Logs at error level under the tag ThirdLogin, only when isDebug is set.
        if (isDebug) {
            Log.e("ThirdLogin", log);
        }
    }


    //---------------------------------------------------
    private ThirdLoginControl() {}

    /**
     * Lazy holder: the JVM creates the single instance when getInstance first touches this class,
     * which makes creation thread-safe without locking.
     */
    private static class ThirdLoginControlHolder {
        private static ThirdLoginControl mThirdLoginControl = new ThirdLoginControl();
    }

    public static ThirdLoginControl getInstance() {
        return ThirdLoginControlHolder.mThirdLoginControl;
    }


    /**
     * @param mActivity
     * @param mThirdLoginTypeEnum    登入类型
     * @param mIThirdLoginCallBack   登入结果回调
     */
    public void login(Activity mActivity, ThirdLoginTypeEnum mThirdLoginTypeEnum, IThirdLoginCallBack mIThirdLoginCallBack) {
        // The fields are set before dispatch because each platform flow finishes asynchronously
        // and its callbacks read these fields, not the arguments. A type that matches no branch
        // starts nothing and reports nothing.
        try {
            this.mActivity = mActivity;
            this.mThirdLoginTypeEnum = mThirdLoginTypeEnum;
            this.mIThirdLoginCallBack = mIThirdLoginCallBack;

            if (mThirdLoginTypeEnum == ThirdLoginTypeEnum.GOOGLELOGIN) {
                //google登录
                googleLogin();
            } else if (mThirdLoginTypeEnum == ThirdLoginTypeEnum.FACEBOOKLOGIN) {
                //Facebook登录
                facebookLogin();
            } else if (mThirdLoginTypeEnum == ThirdLoginTypeEnum.TWITTERLOGIN) {
                //twitter登录
                twitterLogin();
            } else if (mThirdLoginTypeEnum == ThirdLoginTypeEnum.INSTAGRAMLOGIN) {
                //instagram登录
                instagramLogin();
            }
        } catch (Exception e) {
            // Any exception thrown while starting a flow becomes a failure callback here, so the
            // caller gets a result instead of a crash.
            e.printStackTrace();

            if (mIThirdLoginCallBack != null) {
                // Generic message, kept when the type is null or matches none of the platforms
                // below.
                String failMsg = getString(mActivity, "galroren_third_login_fail_tips");

                if (mThirdLoginTypeEnum != null) {
                    if (mThirdLoginTypeEnum == ThirdLoginTypeEnum.FACEBOOKLOGIN) {
                        failMsg = getString(mActivity, "galroren_facebook_login_fail_tips");
                    } else if (mThirdLoginTypeEnum == ThirdLoginTypeEnum.TWITTERLOGIN) {
                        failMsg = getString(mActivity, "galroren_twitter_login_fail_tips");
                    } else if (mThirdLoginTypeEnum == ThirdLoginTypeEnum.INSTAGRAMLOGIN) {
                        failMsg = getString(mActivity, "galroren_instagram_login_fail_tips");
                    } else if (mThirdLoginTypeEnum == ThirdLoginTypeEnum.GOOGLELOGIN) {
                        failMsg = getString(mActivity, "galroren_google_login_fail_tips");
                    }
                }

                mIThirdLoginCallBack.onThirdLoginFail(-1, failMsg);
            }
        }
    }


    /**
     * 在activity的onActivityResult中回调
     * @param requestCode  请求码
     * @param resultCode   结果码
     * @param data         返回结果，里面可以解析出相关的信息
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Must be called from the host activity's onActivityResult after login; each platform
        // accepts only its own request code, so unrelated results pass through untouched.
        showLog("ThirdLoginControl.onActivityResult()调用");

        try {
            if (mThirdLoginTypeEnum != null) {
                if (mThirdLoginTypeEnum == ThirdLoginTypeEnum.GOOGLELOGIN) {
                    if (requestCode == GOOGLE_RC_SIGN_IN) {
                        // The Task returned from this call is always completed, no need to attach
                        // a listener.
                        Task<GoogleSignInAccount> mTask = GoogleSignIn.getSignedInAccountFromIntent(data);
                        googleSignInResult(mTask);
                    }
                } else if (mThirdLoginTypeEnum == ThirdLoginTypeEnum.FACEBOOKLOGIN) {
                    // The Facebook login request code comes from the SDK's offset table and
                    // matches the code LoginManager used to open its screen.
                    if (requestCode == CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode()) {
                        if (mFacebookCallbackManager != null) {
                            mFacebookCallbackManager.onActivityResult(requestCode, resultCode, data);
                        }
                    }
                } else if (mThirdLoginTypeEnum == ThirdLoginTypeEnum.TWITTERLOGIN) {
                    // Twitter uses the SDK's default auth request code; mTwitterAuthClient stays
                    // null until twitterLogin has run.
                    if (requestCode == TwitterAuthConfig.DEFAULT_AUTH_REQUEST_CODE) {
                        if (mTwitterAuthClient != null) {
                            mTwitterAuthClient.onActivityResult(requestCode, resultCode, data);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            showLog("ThirdLoginControl.onActivityResult 执行异常!");
        }
    }


    /**
     * mActivity.finish()之前调用,释放内存
     */
    public void onDestroy() {
        // Drops the Google client, the Facebook manager and the platform; with the platform null,
        // onActivityResult ignores results until the next login call.
        mGoogleSignInClient = null;
        mFacebookCallbackManager = null;

        mThirdLoginTypeEnum = null;
    }


    //---------------------------------------------------
    /*
     * google登录
     */
    private void googleLogin() throws Exception {
        // With no activity this only logs; the callback is not called, so the caller gets no
        // result.
        if (mActivity != null) {
            GoogleApiAvailability mGoogleApiAvailability = GoogleApiAvailability.getInstance();
            int resultCode = mGoogleApiAvailability.isGooglePlayServicesAvailable(mActivity);
            // Any result other than SUCCESS fails at once with the uninstall message. Inside,
            // web_client_id is found by name with getIdentifier, which returns 0 when the name is
            // absent; getString then throws, and login's catch reports a Google failure.
            if (ConnectionResult.SUCCESS == resultCode) {    //支持Google Play 服务
                //给gso配置参数: 请求服务端授权码(web_client_id)和邮箱
                GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestServerAuthCode(mActivity.getResources().getString(mActivity.getResources().getIdentifier("web_client_id", "string", mActivity.getPackageName())))
                        .requestEmail()
                        .build();

                //使用gso构建一个google client
                mGoogleSignInClient = GoogleSignIn.getClient(mActivity, gso);
                if (mGoogleSignInClient != null) {
                    /*
                     * 在google登录前，先登出之前的账号
                     */
                    mGoogleSignInClient.signOut().addOnCompleteListener(mActivity, new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            Log.i("ThirdLoginControl", "google登录已登出!");
                        }
                    });

                    // make an out-of-application request and display the account picker.
                    Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                    // Sign-out runs asynchronously and is not awaited before the picker opens; the
                    // picker's result comes back through onActivityResult with GOOGLE_RC_SIGN_IN.
                    mActivity.startActivityForResult(signInIntent, GOOGLE_RC_SIGN_IN);
                } else {
                    if (mIThirdLoginCallBack != null) {
                        mIThirdLoginCallBack.onThirdLoginFail(-1, getString(mActivity, "galroren_google_login_fail_tips"));
                    }
                }
            } else {
                if (mIThirdLoginCallBack != null) {
                    mIThirdLoginCallBack.onThirdLoginFail(-1, getString(mActivity, "galroren_uninstall_google_server_tips"));
                }
            }
        } else {
            showLog("google登录失败 mActivity is null");
        }
    }

    /**
     * getResult throws ApiException for a failed or cancelled sign-in. On success the server auth
     * code goes in the token slot and the Google account ID in the secret slot, with an empty
     * userId, so a receiver must read Google results by slot position rather than by parameter
     * name.
     */
    private void googleSignInResult(Task<GoogleSignInAccount> completedTask) {
        if (completedTask != null) {
            try {
                GoogleSignInAccount account = completedTask.getResult(ApiException.class);
                if (account != null) {
                    showLog("google登录成功");
                    if (mIThirdLoginCallBack != null) {
                        mIThirdLoginCallBack.onThirdLoginSucess(mThirdLoginTypeEnum, account.getServerAuthCode(), account.getId(), "");
                    }
                } else {
                    showLog("google登录失败!");
                    if (mIThirdLoginCallBack != null) {
                        mIThirdLoginCallBack.onThirdLoginFail(-1, getString(mActivity, "galroren_google_login_fail_tips"));
                    }
                }
            } catch (ApiException e) {
                // The ApiException status code indicates the detailed failure reason.
                // Please refer to the GoogleSignInStatusCodes class reference for more information.
                e.printStackTrace();
                showLog("google登录失败!");
                if (mIThirdLoginCallBack != null) {
                    mIThirdLoginCallBack.onThirdLoginFail(-1, getString(mActivity, "galroren_google_login_fail_tips"));
                }
            }
        } else {
            showLog("google登录失败!");
            if (mIThirdLoginCallBack != null) {
                mIThirdLoginCallBack.onThirdLoginFail(-1, getString(mActivity, "galroren_google_login_fail_tips"));
            }
        }
    }


    //---------------------------------------------------
    /**
     * facebook登录
     */
    private void facebookLogin() throws Exception {
        // Same no-activity rule as googleLogin: a log line only, no callback.
        if (mActivity != null) {
            // A fresh manager each time; onActivityResult forwards only to the latest one.
            mFacebookCallbackManager = CallbackManager.Factory.create();

            /*
             * 登录之前先登出当前的facebook账号
             */
            if (AccessToken.getCurrentAccessToken() != null) {
                // Clears the stored Facebook session before a new login starts.
                LoginManager.getInstance().logOut();
            }

            // The callback is tied to mFacebookCallbackManager and fires only after
            // onActivityResult forwards the Facebook request code to it.
            LoginManager.getInstance().registerCallback(mFacebookCallbackManager,
                    new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {
                            if (loginResult != null && loginResult.getAccessToken() != null) {
                                showLog("facebook登录成功");
                                if (mIThirdLoginCallBack != null) {
                                    // The Facebook user ID goes in the secret slot and userId
                                    // stays empty, the same layout as Google.
                                    mIThirdLoginCallBack.onThirdLoginSucess(mThirdLoginTypeEnum, loginResult.getAccessToken().getToken(), loginResult.getAccessToken().getUserId(), "");
                                }
                            } else {
                                showLog("facebook登录失败");
                                if (mIThirdLoginCallBack != null) {
                                    mIThirdLoginCallBack.onThirdLoginFail(-1, getString(mActivity, "galroren_facebook_login_fail_tips"));
                                }
                            }
                        }

                        @Override
                        public void onCancel() {
                            showLog("facebook登录取消");
                            if (mIThirdLoginCallBack != null) {
                                // Cancellation is reported as a failure with code -1; only the
                                // message tells it apart from an error.
                                mIThirdLoginCallBack.onThirdLoginFail(-1, getString(mActivity, "galroren_facebook_login_cacel_tips"));
                            }
                        }

                        @Override
                        public void onError(FacebookException e) {
                            showLog("facebook登录失败");
                            if (mIThirdLoginCallBack != null) {
                                // The exception text is appended directly to the looked-up
                                // message.
                                mIThirdLoginCallBack.onThirdLoginFail(-1, getString(mActivity, "galroren_facebook_login_fail_tips")+e.toString());
                            }
                        }
                    });

            // Only public_profile is requested.
            LoginManager.getInstance().logInWithReadPermissions(mActivity, Arrays.asList("public_profile"));
        } else {
            showLog("facebook登录失败 mActivity is null");
        }
    }


    //---------------------------------------------------
    TwitterAuthClient mTwitterAuthClient;

    /**
     * twitter登录
     */
    private void twitterLogin() throws Exception {
        // The key and secret are read by name through getString, the same lookup used for
        // messages.
        if (mActivity != null) {
            String mTwitterKey = getString(mActivity, "twitter_key");
            String mTwitterSecret = getString(mActivity, "twitter_secret");

            TwitterConfig config = new TwitterConfig.Builder(mActivity)
                    .logger(new DefaultLogger(Log.DEBUG))
                    .twitterAuthConfig(new TwitterAuthConfig(mTwitterKey, mTwitterSecret))
                    .debug(true)
                    .build();
            // Twitter is initialized again with a fresh config on every login, with debug logging
            // on.
            Twitter.initialize(config);

            // Kept in a field so onActivityResult can hand it the result for
            // DEFAULT_AUTH_REQUEST_CODE.
            mTwitterAuthClient = new TwitterAuthClient();
            mTwitterAuthClient.authorize(mActivity, new Callback<TwitterSession>() {
                @Override
                public void success(Result<TwitterSession> result) {
                    if (result != null && result.data != null) {
                        showLog("twitter登录成功 userName=" + result.data.getUserName() + "#userId=" + result.data.getUserId());
                        if (mIThirdLoginCallBack != null) {
                            // Unlike Google and Facebook, Twitter fills all three slots: token,
                            // token secret and the numeric user ID as a string, so 12345 becomes
                            // "12345".
                            mIThirdLoginCallBack.onThirdLoginSucess(mThirdLoginTypeEnum, result.data.getAuthToken().token, result.data.getAuthToken().secret, result.data.getUserId()+"");
                        }
                    } else {
                        showLog("twitter登录失败");

                        if (mIThirdLoginCallBack != null) {
                            mIThirdLoginCallBack.onThirdLoginFail(-1, getString(mActivity, "galroren_twitter_login_fail_tips") );
                        }
                    }
                }

                @Override
                public void failure(TwitterException exception) {
                    showLog("twitter登录失败");

                    if (mIThirdLoginCallBack != null) {
                        mIThirdLoginCallBack.onThirdLoginFail(-1, getString(mActivity, "galroren_twitter_login_fail_tips"));
                    }

                    exception.printStackTrace();
                }
            });
        } else {
            showLog("twitter登录失败 mActivity is null");
        }
    }


    //---------------------------------------------------
    /**
     * instagram登录
     */
    private void instagramLogin() throws Exception {
        // The SDK gets this object as its listener, so the outcome arrives in the two methods
        // below, not through onActivityResult.
        if (mActivity != null) {
            InstagramSdk mInstagramSdk = new InstagramSdk(mActivity, this);
            mInstagramSdk.authorize();
        } else {
            showLog("instagram登录失败 mActivity is null");
        }
    }

    @Override
    public void onInstagramAuthLoginSucess(String accessToken) {
        showLog("Instagramr登录成功");
        if (mIThirdLoginCallBack != null) {
            // Only the access token is passed; the secret is null and userId is empty.
            mIThirdLoginCallBack.onThirdLoginSucess(mThirdLoginTypeEnum, accessToken, null, "");
        }
    }

    @Override
    public void onInstagramAuthLoginError(String error) {
        showLog("Instagramr登录失败 error=" + error);
        if (mIThirdLoginCallBack != null) {
            // The SDK's error text is only logged; the callback gets the fixed Instagram message.
            mIThirdLoginCallBack.onThirdLoginFail(-1, getString(mActivity, "galroren_instagram_login_fail_tips"));
        }
    }


    //---------------------------------------------------
    public static String getString(Context mContext, String name) {
        // Returns the literal "error" when the context is null, for example if a callback fires
        // with no activity stored; otherwise the KvStore lookup decides the value.
        if (mContext != null) {
            return KvStore.getInstance().getStringOrResource(mContext, name);
        }
        return "error";
    }
}
