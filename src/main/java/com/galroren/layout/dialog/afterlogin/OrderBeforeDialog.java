/*
 * Shows a small non-cancelable loading dialog that prepares a payment order and then hands off
 * either to the pay center screen or to Google Billing. onCreate starts the chain: fetch user
 * info, make sure the recharge agreement is accepted, then toPay picks the route and the first
 * server call. Each step is an asynchronous control whose callback starts the next step, and all
 * steps read and update the shared mPayOrderInfo copy. Failures along the way report action code 3
 * to mPayCallback, usually with a toast or log message, and onCancel stops whatever controls have
 * been created so far.
 */
package com.galroren.layout.dialog.afterlogin;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.raldanor.log.Logger;
import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.base.BaseNothingDialog;
import com.galroren.layout.bean.GearInfo;
import com.galroren.layout.bean.PayInfoWrapper;
import com.galroren.layout.bean.PayOrderInfo;
import com.galroren.layout.bean.PreOrderInfo;
import com.galroren.layout.bean.UserInfo;
import com.galroren.layout.bean.response.DeepCreateResponse;
import com.galroren.layout.bean.response.pay.GoogleBillingResponse;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.constant.SwitchConstants;
import com.galroren.layout.control.GetGreaListControl;
import com.galroren.layout.control.GetUserInfoControl;
import com.galroren.layout.control.deep.DeepCreateOrderControl;
import com.galroren.layout.control.pay.GetPayParamsControl;
import com.galroren.layout.control.pay.PreCreateOrderControl;
import com.galroren.layout.database.UserHelper;
import com.galroren.layout.manager.DialogManager;
import com.galroren.layout.manager.FloatWindowManager;
import com.galroren.layout.manager.TipManager;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.ScreenUtil;
import com.galroren.layout.util.ToastUtil;
import com.galroren.layout.util.googlebilling.GoogleBillingPayCallBack;
import com.galroren.layout.util.googlebilling.GoogleBillingUtil;
import com.galroren.monitor.sdk.MonitorManage;

import java.util.ArrayList;

public class OrderBeforeDialog extends BaseNothingDialog implements DialogInterface.OnCancelListener {
    private Context mContext;

    private View contentView;

    private PayOrderInfo mPayOrderInfo;
    // 默认宽高（dp）
    private final int DEFAULT_WIDTH = 285;
    /**
     * Both sizes are in dp and are turned into pixels in show().
     */
    private final int DEFAULT_HEIGHT = 80;
    private GetUserInfoControl mGetUserInfoControl;
    private PreCreateOrderControl mPreCreateOrderControl;
    private TextView mTvHint;
    private ActionCallBack mPayCallback;
    private ActionCallBack mDeepCreateOrderCallBack, mPreCreateOrderCallBack;
    private DeepCreateOrderControl mDeepCreateOrderControl;
    /**
     * Comes from the user info and may be overridden in toPay. After a deep create, 0 sends the
     * flow to the gear list and Google Billing, and any other value sends it to the pay center
     * pre-create.
     */
    private int mOtherShow = 0;
    private GetGreaListControl mGetGreaListControl;
    private PreCreateOrderControl mPreCreateOrderControl_hw;
    private GetPayParamsControl mGetPayParamsControl;

    public OrderBeforeDialog(Context context, PayOrderInfo payOrderInfo, ActionCallBack action) {
        super(context);
        mContext = context;
        // Builds a separate PayOrderInfo from the caller's object, so the order id and user name
        // set later go onto this new instance.
        mPayOrderInfo = new PayOrderInfo(payOrderInfo);
        mPayCallback = action;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 加载布局文件
        contentView = ReflectResource.getInstance(mContext).getLayoutView("galroren_dialog_loading");
        setContentView(contentView);
        // 设置不可取消
        setCancelable(false);
        // 设置该提示框外面的界面不可获得焦点
        setCanceledOnTouchOutside(false);

        // 设置监听
        setOnCancelListener(this);
        // 初始化view
        initView();
        // Must run before getUserInfo, because the later steps pass mDeepCreateOrderCallBack and
        // mPreCreateOrderCallBack straight to their controls and would get null otherwise.
        initCallBack();
        getUserInfo();
    }

    private void initView() {
        mTvHint = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_loading_tv_hint");
        mTvHint.setText(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_dialog_pre_ing"));
    }

    private void initCallBack() {
        mDeepCreateOrderCallBack = new ActionCallBack() {
            @Override
            public void onActionResult(int actionCode, Object data) {
                // Closes the DialogManager loading dialog first, whatever the result.
                DialogManager.getInstance().closeLoadingDialog();
                switch (actionCode) {
                    case 1:
                        DeepCreateResponse mDeepCreateResponse = (DeepCreateResponse) data;
                        // Stores the server order id and the logged-in user's name in the shared
                        // copy before either follow-up call reads it.
                        mPayOrderInfo.setOrder(mDeepCreateResponse.getOrderid());
                        mPayOrderInfo.setUserName(UserHelper.getUserInfo().getUserName());

                        if (mOtherShow == 0) {
                            getGreaList();
                        } else {
                            preCreateOrder();
                        }
                        break;
                    default:
                        // On failure the data is taken as a message string; if it is null or
                        // empty, a fallback text is shown instead.
                        String msg = (String) data;
                        if (TextUtils.isEmpty(msg)) {
                            ToastUtil.showToast(mContext, KvStore.getInstance().getStringOrResource(mContext, "galroren_java_dialog_pre_deep_fail"), Toast.LENGTH_SHORT);
                        } else {
                            ToastUtil.showToast(mContext, msg, Toast.LENGTH_SHORT);
                        }
                        mPayCallback.onActionResult(3, null);
                        break;
                }
            }
        };
        mPreCreateOrderCallBack = new ActionCallBack() {
            @Override
            public void onActionResult(int actionCode, Object data) {
                switch (actionCode) {
                    case 1:
                        PreOrderInfo preOrderInfo = (PreOrderInfo) data;
                        // A null result or an empty pay-method list counts as failure, because the
                        // pay center would have no method to offer.
                        if (preOrderInfo == null || preOrderInfo.getPayMethod() == null || preOrderInfo.getPayMethod().size() == 0) {
                            ToastUtil.showToast(mContext, KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_pay_paylist_null"), Toast.LENGTH_SHORT);
                            mPayCallback.onActionResult(3, null);
                            break;
                        }
                        // If the amount is fractional, the int cast truncates it toward zero, so
                        // 9.99 is reported as 9.
                        MonitorManage.getInstance().onOrderSubmit((int) mPayOrderInfo.getAmount());
                        // Currency and product id come from the order copy, so the pay center
                        // receives them along with the server's pre-order data.
                        preOrderInfo.setCurrency(mPayOrderInfo.getCurrency());
                        preOrderInfo.setProductId(mPayOrderInfo.getProductId());
                        // Success is reported to the caller before the pay center is opened. The
                        // cast requires that the dialog was built with an Activity context.
                        mPayCallback.onActionResult(1, null);
                        TipManager.tipToPayCenterActivity((Activity) mContext, preOrderInfo, mPayOrderInfo);
                        break;
                    default:
                        // On failure, closes this dialog, brings back the floating window and then
                        // reports failure.
                        DialogManager.getInstance().closeOrderBeforeDialog();
                        FloatWindowManager.getInstance().showCurrentFloatWindow(mContext);
                        ToastUtil.showToast(mContext, KvStore.getInstance().getStringOrResource(mContext, "galroren_java_dialog_pre_deep_fail"), Toast.LENGTH_SHORT);
                        mPayCallback.onActionResult(3, null);
                        break;
                }
            }
        };
    }

    private void preCreateOrder() {
        // A new control is created on every call, and the field keeps the latest one so that
        // onCancel cancels the task in flight.
        mPreCreateOrderControl = new PreCreateOrderControl(mContext);
        mPreCreateOrderControl.preCreateOrder(mPayOrderInfo, "0", mPreCreateOrderCallBack);
    }

    private void deepCreateOrder() {
        mDeepCreateOrderControl = new DeepCreateOrderControl(mContext);
        mDeepCreateOrderControl.deepCreateOrder(mPayOrderInfo, mDeepCreateOrderCallBack);
    }

    /**
     * 设置提示信息
     */
    @Override
    public void setMessage(CharSequence message) {
        // 给TextView设置提示信息
        mTvHint.setText(message);
    }


    /**
     * 设置提示信息 重载 —— 资源 id
     */
    public void setMessage(int message) {
        // The int overload goes to TextView.setText(int), so the value must be a string resource
        // id, not a number to display.
        mTvHint.setText(message);
    }

    @Override
    public void show() {
        // The window attributes are set only after super.show(). The fixed 285 x 80 dp size is
        // converted to pixels at the current screen density.
        super.show();
        // 获取 dialog 窗口属性
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // 设置宽高
        attributes.width = ScreenUtil.dip2px(mContext, DEFAULT_WIDTH);
        attributes.height = ScreenUtil.dip2px(mContext, DEFAULT_HEIGHT);
        // 居屏幕中间
        attributes.gravity = Gravity.CENTER;
        // 设置到 dialog 窗口属性
        window.setAttributes(attributes);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    // 监听 dialog 取消
    @Override
    public void onCancel(DialogInterface dialog) {
        // Each control is null until its step has started, so only the steps already reached get
        // cancelled.
        if (mPreCreateOrderControl != null) {
            mPreCreateOrderControl.cancelTask();
        }
        if (mDeepCreateOrderControl != null) {
            mDeepCreateOrderControl.cancelTask();
        }
        if (mGetGreaListControl != null) {
            mGetGreaListControl.cancelTask();
            mGetGreaListControl = null;
        }
        if (mGetUserInfoControl != null) {
            mGetUserInfoControl.cancelUserInfoTask();
            mGetUserInfoControl = null;
        }
        if (mGetPayParamsControl != null) {
            mGetPayParamsControl.cancelTask();
        }

        // Same teardown as a failed pre-create, but with the payment-cancelled text.
        DialogManager.getInstance().closeOrderBeforeDialog();
        FloatWindowManager.getInstance().showCurrentFloatWindow(mContext);
        ToastUtil.showToast(mContext, KvStore.getInstance().getStringOrResource(mContext, "galroren_java_dialog_pay_cancel_title"), Toast.LENGTH_SHORT);
        mPayCallback.onActionResult(3, null);
    }

    private void getUserInfo() {
        mGetUserInfoControl = new GetUserInfoControl(mContext);
        mGetUserInfoControl.getUserInfo(new ActionCallBack() {
            @Override
            public void onActionResult(int actionCode, Object data) {
                if (actionCode == 1) {
                    UserInfo userInfo = (UserInfo) data;
                    // 充值协议开关："1" 需校验，"0" 直接支付，其他情况按需校验处理
                    String payBookSwitch = UserHelper.getServerTimeInfo().getRechargeProtocolVisibility();
                    if (!TextUtils.isEmpty(payBookSwitch) && "1".equals(payBookSwitch)) {
                        verifyUserIsReadPayBook(userInfo);
                    } else if (!TextUtils.isEmpty(payBookSwitch) && "0".equals(payBookSwitch)) {
                        toPay(userInfo);
                    } else {
                        verifyUserIsReadPayBook(userInfo);
                    }
                } else {
                    // A failed user info fetch ends the flow with code 3 and a message. No toast
                    // is shown here.
                    Logger.e("获取用户信息失败！");
                    mPayCallback.onActionResult(3, "获取用户信息失败！");
                }
            }

            private void verifyUserIsReadPayBook(UserInfo userInfo) {
                // A protocol status of 1 means the user has already agreed. Otherwise the
                // agreement dialog is shown, and only its result code 1 lets payment continue.
                if (userInfo.getProtocolStatus() == 1) {
                    toPay(userInfo);
                } else {
                    DialogManager.getInstance().showAgreementDialog(mContext, 2, new ActionCallBack() {
                        @Override
                        public void onActionResult(int actionCode, Object data) {
                            if (actionCode == 1) {
                                toPay(userInfo);
                            } else {
                                Logger.e("未同意协议！");
                                mPayCallback.onActionResult(3, "未同意协议！");
                            }
                        }
                    });
                }
            }
        });
    }

    private void toPay(UserInfo userInfo) {
        // The value from the server can be overridden by the MYPAY constant. 100 forces the
        // pay-center route, 200 forces the Google route, and any other value keeps the server's
        // choice.
        mOtherShow = userInfo.getOtherShow();
        Logger.i("支付OtherShow1(0:Google)=" + mOtherShow);
        if (SwitchConstants.MYPAY == 100) {
            mOtherShow = 1;
        } else if (SwitchConstants.MYPAY == 200) {
            mOtherShow = 0;
        }
        Logger.i("支付OtherShow2(0:Google)=" + mOtherShow);
        // Only the deep-create path looks at mOtherShow. With JUHE_SWITCH off, the flow goes
        // straight to the pay-center pre-create.
        if (SwitchConstants.JUHE_SWITCH) {
            deepCreateOrder();
        } else {
            preCreateOrder();
        }
    }

    private void getGreaList() {
        mGetGreaListControl = new GetGreaListControl(mContext);
        mGetGreaListControl.readAllMsg(new ActionCallBack() {
            @Override
            public void onActionResult(int actionCode, Object data) {
                switch (actionCode) {
                    case 1:
                        // Every gear mark is copied into the SKU array in list order, and the
                        // match flag is set when any mark equals the order's product id. For
                        // example, marks ["a","b"] with product "b" give the array ["a","b"] and a
                        // match.
                        ArrayList<GearInfo> gearList = (ArrayList<GearInfo>) data;
                        boolean gearBoo = false;
                        String[] mSukIdArray = new String[gearList.size()];
                        GearInfo gear;
                        for (int i = 0; i < gearList.size(); i++) {
                            gear = gearList.get(i);
                            Logger.i("档位列表：" + "getGearMark=" + gear.getGearMark() + ";;getAmount=" + gear.getAmount() + ";;sukid=" + mPayOrderInfo.getProductId());
                            mSukIdArray[i] = gear.getGearMark();
                            if (gear.getGearMark().equals(mPayOrderInfo.getProductId())) {
                                gearBoo = true;
                            }
                        }
                        // The full SKU list is registered with GoogleBillingUtil before billing
                        // starts, whether or not a match was found.
                        GoogleBillingUtil.isDebug(SwitchConstants.LOG_CAT_SWITCH);
                        GoogleBillingUtil.setSkus(mSukIdArray, null);
                        if (gearBoo) {
                            showDebugMsg("档位匹配成功-继续支付");
                            // A separate control does the Google-route pre-create, then passes the
                            // product id and currency from the shared copy on to getParamsToPay.
                            mPreCreateOrderControl_hw = new PreCreateOrderControl(mContext);
                            mPreCreateOrderControl_hw.preCreateOrder(mPayOrderInfo, "0", new ActionCallBack() {
                                @Override
                                public void onActionResult(int actionCode, Object data) {
                                    switch (actionCode) {
                                        case 1:
                                            PreOrderInfo preOrderInfo = (PreOrderInfo) data;
                                            getParamsToPay(preOrderInfo, mPayOrderInfo.getProductId(), mPayOrderInfo.getCurrency());
                                            break;
                                        default:
                                            Logger.e("预下单接口调用失败！");
                                            mPayCallback.onActionResult(3, "预下单接口调用失败！");
                                            break;
                                    }
                                }
                            });
                        } else {
                            // When the product id is not among the gears, the flow fails without
                            // any further server call.
                            Logger.e("充值档位信息不匹配！");
                            showDebugMsg("档位匹配失败-支付失败");
                            mPayCallback.onActionResult(3, "充值档位信息不匹配！");
                        }

                        break;
                    default:
                        mPayCallback.onActionResult(3, data);
                        break;
                }
            }
        });
    }

    private void getParamsToPay(PreOrderInfo preOrderInfo, String sukId, String currency) {
        // Most fields are copied from the pre-order. The bank is fixed to GOOGLEPAY, vouchers are
        // off, and the product id and currency are added for billing.
        PayInfoWrapper payInfoWrapper = new PayInfoWrapper();
        payInfoWrapper.setAmount(preOrderInfo.getAmount());
        payInfoWrapper.setOrder(preOrderInfo.getOrder());
        payInfoWrapper.setServerNum(preOrderInfo.getServerNum());
        payInfoWrapper.setServerName(preOrderInfo.getServerName());
        payInfoWrapper.setPlayerName(preOrderInfo.getPlayerName());
        payInfoWrapper.setPlayerId(preOrderInfo.getPlayerId());
        payInfoWrapper.setExtra(preOrderInfo.getExtra());
        payInfoWrapper.setProductName(preOrderInfo.getProductName());
        payInfoWrapper.setOrderSign(preOrderInfo.getOrderSign());
        payInfoWrapper.setBank("GOOGLEPAY");
        payInfoWrapper.setUseVoucher(false);
        payInfoWrapper.setSukID(sukId);
        payInfoWrapper.setCurrency(currency);

        mGetPayParamsControl = new GetPayParamsControl(mContext);
        mGetPayParamsControl.getPayParams(payInfoWrapper, GoogleBillingResponse.class, new ActionCallBack() {
            @Override
            public void onActionResult(int actionCode, Object data) {
                switch (actionCode) {
                    // Codes 3 and 6 report failure to the caller, while code 4 only writes a log
                    // line.
                    case 3:
                        Logger.e("网络连接失败！");
                        mPayCallback.onActionResult(3, "网络连接失败！");

                        break;
                    case 4:
                        Logger.e("代金券支付成功！");
                        break;
                    case 5:
                        // Ends any earlier billing connection before starting billing with the
                        // server's order number and the pre-order amount.
                        GoogleBillingUtil.endConnection();
                        GoogleBillingResponse googleBilling = (GoogleBillingResponse) data;
                        toGoogleBilling(sukId, googleBilling.getOrderNumber(), preOrderInfo.getAmount());
                        break;
                    case 6:

                        Logger.e("创建订单失败！");
                        mPayCallback.onActionResult(3, "创建订单失败！");
                        break;

                }
            }
        });
    }

    private void toGoogleBilling(String sukId, String orderId, double amount) {
        Logger.i("toGoogleBilling-->:sukId=" + sukId + ";orderId=" + orderId);
        // Billing needs both the product id and the server order id. If either is null, the user
        // sees a toast and the caller gets code 3.
        if (sukId != null && orderId != null) {
            // Registers a billing listener bound to this Activity, then starts the connection with
            // build().
            GoogleBillingUtil mGoogleBillingUtil = GoogleBillingUtil.getInstance().addOnGoogleBillingListener((Activity) mContext, new GoogleBillingPayCallBack((Activity) mContext, sukId, orderId, amount) {});
            mGoogleBillingUtil.build((Activity) mContext);
        } else {
            String msg = KvStore.getInstance().getStringOrResource(mContext, "galroren_java_google_billing_pay_params_error");
            ToastUtil.showToast(mContext, msg, Toast.LENGTH_SHORT);
            mPayCallback.onActionResult(3, "支付参数异常！");
        }
    }

    /**
     * @功能：Toast提示（测试专用）
     */
    private void showDebugMsg(String msg) {
        // 打印日志开关（true：打开，false：关闭）
        if (SwitchConstants.LOG_CAT_SWITCH) {
            // The debug toast appears only when the log switch is on and the message is not null.
            if (msg != null) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

}
