/*
 * Shows a full-screen "logging in" view that waits two seconds, then signs in by one of four login
 * types and either switches to a welcome view or returns to the login dialog. onCreate loads the
 * layout, runs initViews and picks startJuheLogin or startLogin based on
 * SwitchConstants.JUHE_SWITCH; the two differ only in using JuheLoginTask or LoginController. Each
 * builds a Handler whose message, posted from a Timer thread, dispatches on loginType: 1 for
 * password, 2 for code, 4 for access token and 5 for third party. The switch-account icon cancels
 * the timer and the task and returns to the login dialog.
 */
package com.galroren.layout.dialog.account;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.base.BaseFullScreenDialog2;
import com.galroren.layout.bean.UserInfo;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.constant.SwitchConstants;
import com.galroren.layout.control2.JuheLoginTask;
import com.galroren.layout.control2.LoginController;
import com.galroren.layout.database2.UserInfoDao2;
import com.galroren.layout.dialogs.DialogManager2;
import com.galroren.layout.enums.ThirdLoginTypeEnum;
import com.galroren.layout.util.KvStore;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Only the constructors write the login fields: the first fills types 1, 2 and 4, and the second
 * fills type 5.
 */
public class LoginingDialog2 extends BaseFullScreenDialog2 {
    private View rootView;
    private LinearLayout loggingLayout;
    private LinearLayout successLayout;
    private TextView accountText;
    private ImageView switchAccountIcon;
    private TextView nicknameText;
    private TextView tipsText;
    private TextView tips2Text;


    /**
     * 1 is password, 2 is code, 4 is access token and 5 is third party. Any other value makes the
     * handler start no login, so the logging view stays up.
     */
    private int loginType;
    private String userName;
    private String passwd;
    private String code;
    private String refreshToken;
    private String accessToken;
    private String showName;
    private String countryCode;
    /**
     * Used only by type 5 and set only by the third-party constructor.
     */
    private String thirdLoginToken;
    private String thirdLoginSecret;
    private String thirdLoginUid;
    private ThirdLoginTypeEnum thirdLoginType;
    /**
     * Fills the fields for types 1, 2 and 4, leaving the third-party fields null. The back key and
     * an outside touch cannot cancel the dialog.
     */
    public LoginingDialog2(Context context, int type, String account, String pass, String mCode,String token,String refresh,String name,String mCountryCode) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);


        loginType = type;
        countryCode = mCountryCode;
        userName = account;
        passwd =pass;
        code = mCode;

        accessToken = token;
        refreshToken = refresh;
        showName = name;
    }





    /**
     * Views are bound before the login starts because the start methods set the switch icon's
     * listener and the callbacks change the layouts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = ReflectResource.getInstance(context).getLayoutView("galroren_dialog_logining");
        setContentView(rootView);

        initViews();

        if(SwitchConstants.JUHE_SWITCH) {
            startJuheLogin();
        } else {
            startLogin();
        }

    }

    /**
     * Window animations are set to 0 after the window is shown, so the dialog appears without
     * animation. Any error here is swallowed so that show still completes.
     */
    @Override
    public void show() {
        super.show();
        try {
            getWindow().setWindowAnimations(0);
        } catch (Throwable e) {
        }
    }





    /**
     * Runs the chosen login through JuheLoginTask after the timer fires, and wires the switch icon
     * so that it can stop either stage.
     */
    private void startJuheLogin() {
        final JuheLoginTask juheLoginTask = new JuheLoginTask(context);

        // The handler is created on the thread running onCreate, so handleMessage and the login
        // call run there rather than on the Timer thread. msg.what is never read, so any message
        // starts the login.
        final Handler handler = new Handler(){

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                if(loginType == 1) {
                    juheLoginTask.loginWithPassword(userName, passwd, countryCode, new ActionCallBack() {
                        @Override
                        public void onActionResult(int action, Object message) {
                            // Any result other than 1 closes the third-login dialog and reopens
                            // the login dialog with the same account, password and country code
                            // filled in.
                            if(action!=1) {
                                DialogManager2.getInstance().dismissThirdLoginDialog();
                                DialogManager2.getInstance().showLoginDialog(context,userName,passwd,countryCode);
                            } else {
                                // On success the switch icon is hidden and the logging layout
                                // gives way to the success layout, which shows the name from the
                                // returned UserInfo. The message must be a UserInfo here, or the
                                // cast throws.
                                switchAccountIcon.setVisibility(View.INVISIBLE);
                                loggingLayout.setVisibility(View.GONE);
                                successLayout.setVisibility(View.VISIBLE);
                                UserInfo userInfo = (UserInfo) message;
                                nicknameText.setText(userInfo.getUserName());
                            }
                        }
                    });
                } else if(loginType == 2) {
                    // Code login sends only the account and the code. On failure the login dialog
                    // still receives passwd, which holds whatever the caller passed.
                    juheLoginTask.loginWithCode(userName, code, new ActionCallBack() {
                        @Override
                        public void onActionResult(int action, Object message) {
                            if(action!=1) {
                                DialogManager2.getInstance().dismissThirdLoginDialog();
                                DialogManager2.getInstance().showLoginDialog(context,userName,passwd,countryCode);
                            } else {
                                switchAccountIcon.setVisibility(View.INVISIBLE);
                                loggingLayout.setVisibility(View.GONE);
                                successLayout.setVisibility(View.VISIBLE);
                                UserInfo userInfo = (UserInfo) message;
                                nicknameText.setText(userInfo.getUserName());
                            }
                        }
                    });
                } else if(loginType == 4) {
                    juheLoginTask.loginWithAccessToken(accessToken, refreshToken, userName,new ActionCallBack() {
                        @Override
                        public void onActionResult(int action, Object message) {
                            // On a failed token login, the saved type-4 user for this account is
                            // deleted before the login dialog opens with an empty account and
                            // password.
                            if(action!=1) {
                                UserInfoDao2 userInfoDao = new UserInfoDao2(context);
                                userInfoDao.deleteUserByAccountAndType(userName,4);
                                userInfoDao.close();
                                DialogManager2.getInstance().dismissThirdLoginDialog();
                                DialogManager2.getInstance().showLoginDialog(context,"","",countryCode);
                            } else {
                                switchAccountIcon.setVisibility(View.INVISIBLE);
                                loggingLayout.setVisibility(View.GONE);
                                successLayout.setVisibility(View.VISIBLE);
                                UserInfo userInfo = (UserInfo) message;
                                nicknameText.setText(userInfo.getUserName());
                            }
                        }
                    });
                } else if (loginType == 5) {
                    // Third-party login uses only the values from the second constructor. userName
                    // and passwd are null for this type, so the failure branch passes nulls to
                    // showLoginDialog.
                    juheLoginTask.loginThirdParty(thirdLoginType,thirdLoginToken,thirdLoginSecret,thirdLoginUid,new ActionCallBack() {
                        @Override
                        public void onActionResult(int action, Object message) {
                            if(action!=1) {
                                DialogManager2.getInstance().dismissThirdLoginDialog();
                                DialogManager2.getInstance().showLoginDialog(context,userName,passwd,countryCode);
                            } else {
                                switchAccountIcon.setVisibility(View.INVISIBLE);
                                loggingLayout.setVisibility(View.GONE);
                                successLayout.setVisibility(View.VISIBLE);
                                UserInfo userInfo = (UserInfo) message;
                                nicknameText.setText(userInfo.getUserName());
                            }
                        }
                    });
                }
            }
        };

        // Log in after a short delay so the user can still switch accounts
        final Timer timer = new Timer();
        // Because of the 2000 ms delay, a tap on the switch icon at, say, 1.5 s cancels the timer
        // before the message is sent, so no login request goes out. A tap after 2 s cancels the
        // running task instead.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // This runs on the Timer's own thread, and the message hands the work over to the
                // handler's thread.
                handler.sendEmptyMessage(1);
            }
        },2000);

        // Cancels both the pending timer and the task, whichever stage has been reached, then
        // returns to the login dialog. Types 1 and 2 reopen it with the account and password
        // filled in. All other types delete the saved type-4 user for userName and open it blank;
        // for type 5, userName is null.
        switchAccountIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(timer!=null) {
                    timer.cancel();
                }
                if(juheLoginTask!=null) {
                    juheLoginTask.cancelTask();
                }

                DialogManager2.getInstance().dismissThirdLoginDialog();

                if(loginType == 1) {
                    DialogManager2.getInstance().showLoginDialog(context,userName,passwd,countryCode);
                } else if(loginType == 2) {
                    DialogManager2.getInstance().showLoginDialog(context,userName,passwd,countryCode);
                } else {
                    UserInfoDao2 userInfoDao = new UserInfoDao2(context);
                    userInfoDao.deleteUserByAccountAndType(userName,4);
                    userInfoDao.close();
                    DialogManager2.getInstance().showLoginDialog(context,"","",countryCode);
                }
            }
        });
    }



    /**
     * The account text shows showName for every type except 5, which has no account name. The
     * starting state is the logging layout and switch icon visible and the success layout hidden,
     * and the login callbacks reverse this on success.
     */
    private void initViews() {
         loggingLayout = (LinearLayout) ReflectResource.getInstance(context).getWidgetView(rootView, "galroren_logining_layout_logining");
         successLayout = (LinearLayout) ReflectResource.getInstance(context).getWidgetView(rootView, "galroren_logining_layout_success");
        accountText = (TextView) ReflectResource.getInstance(context).getWidgetView(rootView, "galroren_logining_tv_login_account");
        switchAccountIcon = (ImageView) ReflectResource.getInstance(context).getWidgetView(rootView, "galroren_logining_img_switch_account");
        nicknameText = (TextView) ReflectResource.getInstance(context).getWidgetView(rootView, "galroren_logining_tv_login_nickname");
        tipsText = (TextView) ReflectResource.getInstance(context).getWidgetView(rootView, "galroren_logining_tips_tv");
        tips2Text = (TextView) ReflectResource.getInstance(context).getWidgetView(rootView, "galroren_logining_tips2_tv");


        tipsText.setText(KvStore.getInstance().getStringOrResource(context,"galroren_layout_logining_ing_lable"));
        tips2Text.setText(KvStore.getInstance().getStringOrResource(context,"galroren_layout_logining_welcom_lable"));
        if(loginType == 5) {
            accountText.setVisibility(View.GONE);
        } else {
            accountText.setVisibility(View.VISIBLE);
            accountText.setText(showName);
        }

        switchAccountIcon.setVisibility(View.VISIBLE);
        loggingLayout.setVisibility(View.VISIBLE);
        successLayout.setVisibility(View.GONE);
    }


    /**
     * Same flow as startJuheLogin, with LoginController in place of JuheLoginTask: a two-second
     * timer, handler dispatch on loginType, identical success and failure handling and the same
     * switch-icon behaviour.
     */
    private void startLogin() {
        
        final LoginController loginController = new LoginController(context);

        final Handler handler = new Handler(){

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                if(loginType == 1) {
                    // Password login through LoginController. Failure returns to a login dialog
                    // filled with the same values, and success shows the welcome layout with the
                    // returned user name.
                    loginController.loginWithPassword(userName, passwd, countryCode, new ActionCallBack() {
                        @Override
                        public void onActionResult(int action, Object message) {
                          
                                if(action!=1) {
                                    DialogManager2.getInstance().dismissThirdLoginDialog();
                                    DialogManager2.getInstance().showLoginDialog(context,userName,passwd,countryCode);
                                } else {
                                    switchAccountIcon.setVisibility(View.INVISIBLE);
                                    loggingLayout.setVisibility(View.GONE);
                                    successLayout.setVisibility(View.VISIBLE);
                                    UserInfo userInfo = (UserInfo) message;
                                    nicknameText.setText(userInfo.getUserName());
                                }
                            
                      
                        }
                    });
                } else if(loginType == 2) {
                    // Code login; on failure the login dialog gets userName and the passwd given
                    // to the constructor.
                    loginController.loginWithCode(userName, code, new ActionCallBack() {
                        @Override
                        public void onActionResult(int action, Object message) {
                           
                                if(action!=1) {
                                    DialogManager2.getInstance().dismissThirdLoginDialog();
                                    DialogManager2.getInstance().showLoginDialog(context,userName,passwd,countryCode);
                                } else {
                                    switchAccountIcon.setVisibility(View.INVISIBLE);
                                    loggingLayout.setVisibility(View.GONE);
                                    successLayout.setVisibility(View.VISIBLE);
                                    UserInfo userInfo = (UserInfo) message;
                                    nicknameText.setText(userInfo.getUserName());
                                }
                            
                         
                        }
                    });
                } else if(loginType == 4) {
                    // On a failed token login, the saved type-4 user for userName is deleted and
                    // the login dialog opens blank; on success the layouts swap as in the other
                    // branches.
                    loginController.loginWithAccessToken(accessToken, refreshToken, userName,new ActionCallBack() {
                        @Override
                        public void onActionResult(int action, Object message) {
                            
                                if(action!=1) {
                                    UserInfoDao2 userInfoDao = new UserInfoDao2(context);
                                    userInfoDao.deleteUserByAccountAndType(userName,4);
                                    userInfoDao.close();
                                    DialogManager2.getInstance().dismissThirdLoginDialog();
                                    DialogManager2.getInstance().showLoginDialog(context,"","",countryCode);
                                } else {
                                    switchAccountIcon.setVisibility(View.INVISIBLE);
                                    loggingLayout.setVisibility(View.GONE);
                                    successLayout.setVisibility(View.VISIBLE);
                                    UserInfo userInfo = (UserInfo) message;
                                    nicknameText.setText(userInfo.getUserName());
                                }
                        }
                    });
                } else if (loginType == 5) {
                    // Third-party login with the values from the second constructor; the failure
                    // branch passes the null userName and passwd on to showLoginDialog.
                    loginController.loginThirdParty(thirdLoginType,thirdLoginToken,thirdLoginSecret,thirdLoginUid,new ActionCallBack() {
                        @Override
                        public void onActionResult(int action, Object message) {
                            if(action!=1) {
                                DialogManager2.getInstance().dismissThirdLoginDialog();
                                DialogManager2.getInstance().showLoginDialog(context,userName,passwd,countryCode);
                            } else {
                                switchAccountIcon.setVisibility(View.INVISIBLE);
                                loggingLayout.setVisibility(View.GONE);
                                successLayout.setVisibility(View.VISIBLE);
                                UserInfo userInfo = (UserInfo) message;
                                nicknameText.setText(userInfo.getUserName());
                            }
                        }
                    });
                }
            }
        };

        // Log in after a short delay so the user can still switch accounts
        final Timer timer = new Timer();
        // The same 2000 ms window: a switch tap before it ends means LoginController never starts
        // a request.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        },2000);

        // Stops whichever stage is running and returns to the login dialog, with the same type
        // rules as in startJuheLogin.
        switchAccountIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(timer!=null) {
                    timer.cancel();
                }
                if(loginController!=null) {
                    loginController.cancelTask();
                }

                DialogManager2.getInstance().dismissThirdLoginDialog();

                if(loginType == 1) {
                    DialogManager2.getInstance().showLoginDialog(context,userName,passwd,countryCode);
                } else if(loginType == 2) {
                    DialogManager2.getInstance().showLoginDialog(context,userName,passwd,countryCode);
                } else {
                    UserInfoDao2 userInfoDao = new UserInfoDao2(context);
                    userInfoDao.deleteUserByAccountAndType(userName,4);
                    userInfoDao.close();
                    DialogManager2.getInstance().showLoginDialog(context,"","",countryCode);
                }
            }
        });

    }

    /**
     * Forces type 5 and fills only the third-party fields and the country code. userName, passwd,
     * code, the tokens and showName stay null, and initViews hides the account text for this type.
     */
    public LoginingDialog2(@NonNull Context context, String thirdLoginAccountToken, String thirdLoginAccountSecret, String thirdLoginUid, String mCountryCode, ThirdLoginTypeEnum mThirdLoginTypeEnum) {
        super(context);

        setCancelable(false);
        setCanceledOnTouchOutside(false);


        loginType = 5;


        this.thirdLoginToken = thirdLoginAccountToken;
        thirdLoginSecret = thirdLoginAccountSecret;
        this.thirdLoginUid = thirdLoginUid;
        countryCode = mCountryCode;

        thirdLoginType = mThirdLoginTypeEnum;
    }
}
