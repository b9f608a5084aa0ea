/*
 * Drives one payment attempt behind a small loading dialog: it fetches the user's info, clears the
 * recharge protocol when required, optionally creates a deep-charge order, and then either takes
 * the Google Billing path or requests a pre-order and opens the pay-method plugin page. Each step
 * runs asynchronously and starts the next from its ActionCallBack, so the order is fixed:
 * onCreate, then requestUserInfo, then handleUserInfo, then startDeepCreate or requestPreOrder,
 * then gear matching and startGooglePay. The final outcome reaches the caller through payCallback,
 * with 1 for success and 3 for every failure or cancel. The running tasks are kept in fields so
 * that onCancel can stop them.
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
import com.galroren.layout.base.BaseNothingDialog2;
import com.galroren.layout.bean.GearInfo;
import com.galroren.layout.bean.PayInfoWrapper;
import com.galroren.layout.bean.PayOrderInfo;
import com.galroren.layout.bean.PreOrderInfo;
import com.galroren.layout.bean.UserInfo;
import com.galroren.layout.bean.response.DeepCreateResponse;
import com.galroren.layout.bean.response.pay.GoogleBillingResponse;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.constant.SwitchConstants;
import com.galroren.layout.control2.GearListControl;
import com.galroren.layout.control2.UserInfoTask;
import com.galroren.layout.pay.PayResultTask;
import com.galroren.layout.pay.PreOrderControl;
import com.galroren.layout.server.CreateOrderTask;
import com.galroren.layout.database2.UserSession;
import com.galroren.layout.dialogs.DialogManager2;
import com.galroren.layout.dialogs.FloatViewManager;
import com.galroren.layout.dialogs.PageLauncher;
import com.galroren.layout.util.DensityUtil;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.ToastUtil2;
import com.galroren.layout.util.googlebilling.GoogleBillingPayFlow;
import com.galroren.layout.util.googlebilling.GoogleBillingUtil;
import com.galroren.monitor.sdk.MonitorManage;

import java.util.ArrayList;

public class GooglePayDialog extends BaseNothingDialog2 implements DialogInterface.OnCancelListener
{
    private Context context3;
    private TextView hintText;
    private PayOrderInfo payOrder;
    private PreOrderControl preOrderTask;
    private GearListControl gearListTask;
	private PayResultTask googlePayTask;
    private ActionCallBack deepCreateCallback;
    private ActionCallBack preOrderCallback;
    private ActionCallBack payCallback;
	private PreOrderControl gearPreOrderTask;
    private View loadingView;
    private CreateOrderTask deepCreateTask;
    private UserInfoTask userInfoTask;

    private final int dialogWidth = 285;    //弹窗-宽度
    private final int dialogHeight = 80;    //弹窗-高度
    /**
     * Pay route picked in handleUserInfo and read only in deepCreateCallback: 0 takes the
     * gear-list and Google Billing path, any other value takes the pre-order and pay-method page
     * path.
     */
    private int otherShowMode=0;

    public GooglePayDialog(Context context, PayOrderInfo payOrderInfo, ActionCallBack actionCallBack)
    {
        super(context);
        context3 = context;
        payOrder = new PayOrderInfo(payOrderInfo);
        payCallback = actionCallBack;
    }

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        if (preOrderTask != null)
        {
            preOrderTask.cancelTask();
        }
        if (deepCreateTask != null)
        {
            deepCreateTask.cancelTask();
        }
        if(gearListTask!=null){
            gearListTask.cancelTask() ;
            gearListTask=null ;
        }
        if(userInfoTask!=null){
            userInfoTask.release();
            userInfoTask=null;
        }
		if(googlePayTask!=null){
			googlePayTask.cancelTask();
        }
		
        DialogManager2.getInstance().dismissPayOrderDialog();
        FloatViewManager.getInstance().showIfLoggedIn(context3);
        ToastUtil2.showBottomToastWithDuration(context3, KvStore.getInstance().getStringOrResource(context3, "galroren_java_dialog_pay_cancel_title"), Toast.LENGTH_SHORT);
        payCallback.onActionResult(3, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // 设置提示框的布局
        loadingView = ReflectResource.getInstance(context3).getLayoutView("galroren_dialog_loading");
        setContentView(loadingView);

        // 设置窗口不可取消
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setOnCancelListener(this);

        initViews();
        initCallbacks();

        // Starts the whole flow, so the payment begins as soon as the dialog is created.
        requestUserInfo();
    }

    @Override
    public void setMessage(CharSequence message)
    {
        hintText.setText(message);
    }

    @Override
    public void show()
    {
        // The size is applied after super.show() so that the window exists; the 285 by 80 dp sizes
        // are converted to pixels for the current screen.
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        // 设置宽高
        lp.width = DensityUtil.dip2px(context3, dialogWidth);
        lp.height = DensityUtil.dip2px(context3, dialogHeight);

        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }
	
    /**
     * Loads the server's gear list and checks that the ordered product id is one of its gear
     * marks. For example, gears "g1" and "g2" with product id "g2" match, so a pre-order is
     * requested and Google pay starts; a product id of "g3" fails with 3. Every gear mark is
     * collected into an array and passed to GoogleBillingUtil whether or not a match is found.
     */
    private void requestGearList(){
        gearListTask=new GearListControl(context3) ;
        gearListTask.loadGearList(new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object dataObject) {
                 if(resultCode==1){
                     ArrayList<GearInfo> gearlist=(ArrayList<GearInfo>)dataObject ;
                     String[] sukIDarray=new String[gearlist.size()];
                     boolean isEquationGearinfoid=false;

                     for (int i = 0; i <gearlist.size() ; i++) {
                         GearInfo gearInfo=gearlist.get(i);
                         Logger.i("档位列表："+"getGearMark="+gearInfo.getGearMark()+";;getAmount="+gearInfo.getAmount()+";;sukid="+payOrder.getProductId());
                         sukIDarray[i]=gearInfo.getGearMark() ;
                         // The match is an exact, case-sensitive string comparison with the
                         // order's product id.
                         if(gearInfo.getGearMark().equals(payOrder.getProductId())){
                             isEquationGearinfoid =true;
                         }
                     }
                     GoogleBillingUtil.b(SwitchConstants.LOG_CAT_SWITCH) ;
                     GoogleBillingUtil.a(sukIDarray, null) ;
                     if (isEquationGearinfoid){
                         startToast("档位匹配成功-继续支付");
                         gearPreOrderTask = new PreOrderControl(context3);
                         // This pre-order goes to its own callback rather than preOrderCallback,
                         // so on success it starts Google pay instead of opening the pay-method
                         // page.
                         gearPreOrderTask.requestPreOrder(payOrder,"0", new ActionCallBack() {
                             @Override
                             public void onActionResult(int resultCode, Object dataObject2) {
                                 if(resultCode==1){
                                     PreOrderInfo preOrderInfo= (PreOrderInfo) dataObject2;
                                     startGooglePay(preOrderInfo,payOrder.getProductId(),payOrder.getCurrency());
                                 }else{
                                     Logger.e("预下单接口调用失败！");
                                     payCallback.onActionResult(3, "预下单接口调用失败！");
                                 }
                             }
                         });
                     }else{
                         Logger.e("充值档位信息不匹配！");
                         startToast("档位匹配失败-支付失败");
                         payCallback.onActionResult(3, "充值档位信息不匹配！");
                     }
                 }
            }
        });
    }

    /**
     * Fetches the current user and decides whether the recharge protocol must be accepted before
     * paying. A failed fetch ends the flow with 3 and the message as data.
     */
    private void requestUserInfo() {
        userInfoTask=new UserInfoTask(context3) ;
        userInfoTask.getUserInfo(new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object dataObject) {
                if (resultCode == 1) {
                    UserInfo userInfo = (UserInfo) dataObject;
                    String rechargeProtocolVisibility = UserSession.getServerTimeInfo().getRechargeProtocolVisibility();
                    // Only a visibility of exactly "0" skips the protocol step; "1", an empty
                    // value or any other value goes through handleProtocol.
                    if (!TextUtils.isEmpty(rechargeProtocolVisibility)&&"1".equals(rechargeProtocolVisibility)){
                        //同意协议弹窗
                        handleProtocol(userInfo);
                    } else if(!TextUtils.isEmpty(rechargeProtocolVisibility)&&"0".equals(rechargeProtocolVisibility)){
                        //不弹协议弹窗
                        handleUserInfo(userInfo);
                    }else {
                        //否者协议弹窗
                        handleProtocol(userInfo);
                    }
                } else {
                    Logger.e("获取用户信息失败！");
                    payCallback.onActionResult(3, "获取用户信息失败！");
                }

            }

            // A protocol status of 1 means the user already agreed, so paying continues at once.
            // Otherwise the server dialog of type 2 is shown, and only its result 1 lets the
            // payment go on.
            private void handleProtocol(final UserInfo userInfo) {
                if (userInfo.getProtocolStatus() == 1) {
                    handleUserInfo(userInfo);
                } else {
                    DialogManager2.getInstance().showServerDialog(context3, 2, new ActionCallBack() {
                        @Override
                        public void onActionResult(int resultCode, Object object) {
                            if (resultCode == 1) {
                                handleUserInfo(userInfo);
                            } else {
                                Logger.e("未同意协议！");
								payCallback.onActionResult(3, "未同意协议！");
                            }
                        }
                    });
                }
            }
        });
    }	

    /**
     * Builds the two callbacks shared by startDeepCreate and requestPreOrder; it must run before
     * handleUserInfo can start either request.
     */
    private void initCallbacks()
    {
        // 请求深充相关的回调
        deepCreateCallback = new ActionCallBack()
        {
            @Override
            public void onActionResult(int resultCode, Object dataObject)
            {
                DialogManager2.getInstance().dismissMessageDialog();

                if (resultCode == 1)
                {
                    DeepCreateResponse deepCreateResponse = (DeepCreateResponse) dataObject;
                    //走深充后走传入的orderID
                    payOrder.setOrder(deepCreateResponse.getOrderid());
                    payOrder.setUserName(UserSession.getCurrentUser().getUserName());

                    // Mode 0 goes through gear matching and Google Billing, and any other mode
                    // requests a pre-order and shows the pay-method page.
                    if(otherShowMode==0){
                        requestGearList();
                    }else{
                        requestPreOrder();
                    }

                }
                else
                {
                    // 请求失败
                    String errorTips = (String) dataObject;
                    // The server's error text is shown when there is one; an empty or null text
                    // falls back to the stored deep-charge failure string.
                    if (TextUtils.isEmpty(errorTips))
                    {
                        ToastUtil2.showBottomToastWithDuration(context3, KvStore.getInstance().getStringOrResource(context3, "galroren_java_dialog_pre_deep_fail"), Toast.LENGTH_SHORT);
                    }
                    else
                    {
                        ToastUtil2.showBottomToastWithDuration(context3, errorTips, Toast.LENGTH_SHORT);
                    }
                    payCallback.onActionResult(3, null);
                }

            }
        };
        // 请求预下单相关的回调
        preOrderCallback = new ActionCallBack()
        {
            @Override
            public void onActionResult(int resultCode, Object dataObject)
            {
                if (resultCode == 1)
                {
                    PreOrderInfo preOrderInfo = (PreOrderInfo) dataObject;
                    // A missing pre-order or an empty pay-method list cannot be shown on the
                    // pay-method page, so the flow ends here with 3.
                    if (preOrderInfo == null || preOrderInfo.getPayMethod() == null || preOrderInfo.getPayMethod().size() == 0)
                    {
                        ToastUtil2.showBottomToastWithDuration(context3, KvStore.getInstance().getStringOrResource(context3, "galroren_layout_pay_paylist_null"), Toast.LENGTH_SHORT);
                        payCallback.onActionResult(3, null);
                        return;
                    }
                    // The amount is cast to int before it goes to the monitor, which truncates it;
                    // 6.99 is recorded as 6.
                    MonitorManage.getInstance().onOrderSubmit((int)payOrder.getAmount());
                    preOrderInfo.setCurrency(payOrder.getCurrency());
                    preOrderInfo.setProductId(payOrder.getProductId());
                    // Success is reported to the caller before the plugin page opens; the context
                    // must be an Activity or the cast fails.
                    payCallback.onActionResult(1, null);
                    PageLauncher.startDialogPlugin((Activity)context3, preOrderInfo,payOrder);
                }
                else
                {
                    // A failed pre-order closes the pay-order dialog and restores the floating
                    // view before reporting 3.
                    DialogManager2.getInstance().dismissPayOrderDialog();
                    FloatViewManager.getInstance().showIfLoggedIn(context3);

                    // 请求失败
                    ToastUtil2.showBottomToastWithDuration(context3, KvStore.getInstance().getStringOrResource(context3, "galroren_java_dialog_pre_deep_fail"), Toast.LENGTH_SHORT);
                    payCallback.onActionResult(3, null);
                }


            }
        };
    }


    private void initViews()
    {
        hintText = (TextView) ReflectResource.getInstance(context3).getWidgetView(loadingView, "galroren_loading_tv_hint");
        hintText.setText(KvStore.getInstance().getStringOrResource(context3, "galroren_java_dialog_pre_ing"));
    }

    private void requestPreOrder()
    {

        preOrderTask = new PreOrderControl(context3);
        preOrderTask.requestPreOrder(payOrder,"0", preOrderCallback);
    }

    private void startDeepCreate()
    {
        deepCreateTask = new CreateOrderTask(context3);
        deepCreateTask.createOrder(payOrder, deepCreateCallback);
    }

    public void setHintRes(int resId)
    {
        hintText.setText(resId);
    }

	
    /**
     * Takes the pay route from the user's otherShow value, which the build switch can override:
     * MYPAY 100 forces 1, MYPAY 200 forces 0, and any other value keeps the server's choice.
     */
    private void handleUserInfo(UserInfo userInfo){
        otherShowMode=userInfo.getOtherShow();
        Logger.i("支付OtherShow1(0:Google)="+otherShowMode);
		int p=SwitchConstants.MYPAY;
        if(p==100){
            otherShowMode=1 ;
        }else{
            if(p==200){
                otherShowMode=0 ;
            }
        }
        Logger.i("支付OtherShow2(0:Google)="+otherShowMode);
        // With JUHE_SWITCH off, the pre-order is requested directly and goes through
        // preOrderCallback no matter what otherShowMode is, so the gear and Google path is never
        // reached.
        if (SwitchConstants.JUHE_SWITCH) {
            startDeepCreate();
        } else {
            requestPreOrder();
        }

    }

	//开始谷歌支付
    private void startGooglePay(final PreOrderInfo preOrderInfo, final String sku,String currency)
    {
        final PayInfoWrapper payInfo = new PayInfoWrapper();
        payInfo.setAmount(preOrderInfo.getAmount());
        payInfo.setOrder(preOrderInfo.getOrder());
        payInfo.setServerNum(preOrderInfo.getServerNum());
        payInfo.setServerName(preOrderInfo.getServerName());
        payInfo.setPlayerName(preOrderInfo.getPlayerName());
        payInfo.setPlayerId(preOrderInfo.getPlayerId());
        payInfo.setExtra(preOrderInfo.getExtra());
        payInfo.setProductName(preOrderInfo.getProductName());
        payInfo.setOrderSign(preOrderInfo.getOrderSign());
        payInfo.setBank("GOOGLEPAY");
        payInfo.setUseVoucher(false);
        payInfo.setSukID(sku);
        payInfo.setCurrency(currency);

        googlePayTask = new PayResultTask(context3);
        googlePayTask.requestPayResult(payInfo, GoogleBillingResponse.class, new ActionCallBack() {
            @Override
            public void onActionResult(final int resultCode, final Object val) {
				
                // Result 4 is only logged, 5 launches billing, and 6 and 3 report failures with a
                // message. No other code triggers any action.
                if (resultCode == 4)
                {
                    Logger.e("代金券支付成功！");
                }
                else if (resultCode == 5)
                {
                    //调用google billing库
                    GoogleBillingUtil.i() ;
                    GoogleBillingResponse response = (GoogleBillingResponse) val;
                    // The Google Billing order id comes from the server response here, not from
                    // the pre-order.
                    startGoogleBilling(sku, response.getOrderNumber(), preOrderInfo.getAmount());
                    
                }
                else if (resultCode == 6)
                {
                    Logger.e("创建订单失败！");
                    payCallback.onActionResult(3, "创建订单失败！");
                }
                else if (resultCode == 3)
                {
                    Logger.e("网络连接失败！");
                    payCallback.onActionResult(3, "网络连接失败！");
                }
            }
        });


    }
	
	/**
	 * Launches the Google Billing purchase for the sku and server order id, using an empty
	 * anonymous subclass of GoogleBillingPayFlow. The context must be an Activity. A null sku or
	 * order id shows the parameter-error toast and ends the flow with 3.
	 */
	private void startGoogleBilling(final String sukid, final String orderId,double amount) {
        Logger.i("toGoogleBilling-->:sukId=" + sukid + ";orderId=" + orderId);
        if (sukid != null && orderId != null) {
            Activity activity = (Activity) context3;
            GoogleBillingUtil.j().a(activity, new GoogleBillingPayFlow(activity, sukid, orderId, amount) {
            }).a((Activity)context3) ;
        } else {
            String toast = KvStore.getInstance().getStringOrResource(context3,"galroren_java_google_billing_pay_params_error");
            ToastUtil2.showBottomToastWithDuration(context3, toast, Toast.LENGTH_SHORT);
            payCallback.onActionResult(3, "支付参数异常！");
        }
	}
	


	/**
	 * Debug toasts appear only when LOG_CAT_SWITCH is on; a null message is ignored.
	 */
	private void startToast(String content){
        if (!SwitchConstants.LOG_CAT_SWITCH){
            return ;
        }
        if(content!=null){
            Toast.makeText(context3,content,Toast.LENGTH_SHORT).show();
        }
    }

}
