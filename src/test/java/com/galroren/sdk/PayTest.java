/*
 * Runs payment after login against the test server by way of PayEndpoints. The helpers log a
 * player in, call YLOSApi.pay with a fixed order of 60 gems for 10.00 USD, and wait for the pay
 * center activity. The UI is then driven by resource id names through Host, and the server side is
 * inspected afterwards. Results reach GameActivity.callbacks through GAME; tests wait for any
 * "onPay" entry and then read the last one. Server state is read back through PayEndpoints orders,
 * the users' kept data and server.lastParams, which holds each endpoint's latest parameters.
 * Across tests the five recharge rows are PayPal, WeChat Pay, a method with second-level choices,
 * balance, and Google Play.
 */
package com.galroren.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.galroren.example.GameActivity;
import com.galroren.example.Host;
import com.galroren.example.NewProcessRunner;
import com.galroren.gamesdk.api.YLOSApi;
import com.galroren.gamesdk.callback.YLOSPayCallBack;
import com.galroren.gamesdk.model.params.YLOSPayParams;
import com.galroren.layout.activity.OverseasH5Web$GenPluginActivity;
import com.galroren.layout.activity.PayCenter$DialogPluginActivity;
import com.galroren.layout.activity.WXGFWeb$GenPluginActivity;
import com.galroren.layout.bean.PayVoucher;
import com.galroren.layout.database.GoogleOrderDao;
import com.galroren.layout.dialog.afterlogin.OrderBeforeDialog;
import com.galroren.layout.dialog.afterlogin.PayBalanceDialog;
import com.galroren.layout.dialog.afterlogin.PayCancelDialog;
import com.galroren.layout.dialog.afterlogin.PayDesDialog;
import com.galroren.layout.dialog.afterlogin.PaySecondaryDialog;
import com.galroren.layout.dialog.afterlogin.SelectVoucherDialog;
import com.galroren.layout.dialog.beforelogin.AgreementDialog;
import com.galroren.standin.PayEndpoints;
import com.galroren.standin.Users;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Payment from the start, against the stand-in server: YLOSApi.pay after login. */
@RunWith(NewProcessRunner.class)
public class PayTest extends SdkTestCase {

    /** The game's pay callback: each result goes to the game's list of callbacks. */
    private static final YLOSPayCallBack GAME = new YLOSPayCallBack() {
        // Each result is recorded under its method name, which is what Host.received("onPay") and
        // the checks of the last callback rely on.
        public void onPaySuccess() { GameActivity.received("onPaySuccess"); }
        public void onPayChecking() { GameActivity.received("onPayChecking"); }
        public void onPayFailed() { GameActivity.received("onPayFailed"); }
        public void onPayCancel() { GameActivity.received("onPayCancel"); }
    };

    /**
     * Built anew on each call from the shared server, so no PayEndpoints state is kept in the
     * test.
     */
    private PayEndpoints pay() {
        return PayEndpoints.of(server);
    }

    /** The game's order of 60 gems for 10.00 USD, for the logged-in player's role. */
    private static YLOSPayParams params(String orderId) {
        // The amount of 10.00 is the base of every fee check that follows; for example PayPal's 5%
        // gives 0.50 and a total of 10.50.
        YLOSPayParams p = new YLOSPayParams();
        p.setUserName(YLOSApi.getUserName());
        p.setOrderId(orderId);
        p.setRoleId("r1");
        p.setRoleName("Hero One");
        p.setServerId("s1");
        p.setServerName("Server 1");
        p.setProductId("com.demo.gems60");
        p.setProductName("60 gems");
        p.setAmount(10.00);
        p.setCurrency("USD");
        p.setExtra("extra-1");
        return p;
    }

    /** Logs in, pays the order and returns the pay center once it shows. */
    private Activity payCenter(String name, String orderId) {
        // Every caller uses password secret1; tests that need a balance, voucher or profile
        // register the user with that password first.
        GameActivity game = startLoggedIn(name, "secret1");
        YLOSApi.pay(game, params(orderId), GAME);
        return awaitActivity(PayCenter$DialogPluginActivity.class);
    }

    private static <T extends Activity> T awaitActivity(Class<T> type) {
        // The step name is the class's simple name, which labels the wait.
        await(type.getSimpleName(), () -> activity(type) != null);
        return activity(type);
    }

    private static <T extends Activity> T activity(Class<T> type) {
        for (Activity activity : Host.activities) {
            // Finishing activities are skipped, so a pay center that has already closed counts as
            // absent.
            if (type.isInstance(activity) && !activity.isFinishing()) {
                return type.cast(activity);
            }
        }
        return null;
    }

    private static String text(Activity activity, String idName) {
        return Host.<TextView>view(activity.getWindow().getDecorView(), idName).getText().toString();
    }

    private static String text(Dialog dialog, String idName) {
        return Host.<TextView>view(dialog.getWindow().getDecorView(), idName).getText().toString();
    }

    private static void tap(Activity activity, String idName) {
        // The printed line traces the host's actions in the test output.
        System.out.println("[host] tap " + idName);
        Host.view(activity.getWindow().getDecorView(), idName).performClick();
    }

    /** The player chooses the row at that position of a grid or list. */
    private static void choose(View root, String idName, int position) {
        System.out.println("[host] choose " + idName + " #" + position);
        AdapterView<?> list = Host.view(root, idName);
        // No row view is passed, and the position doubles as the row id, so only the position
        // reaches the SDK's click listener.
        list.performItemClick(null, position, position);
    }

    /** Lets the SDK's delayed work of that many milliseconds run. */
    private static void later(long millis) {
        // idleFor advances the main looper's clock and runs tasks posted for that period; the pump
        // that follows then runs work they started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        Host.pump(200, () -> false);
    }

    /**
     * The player's browser: the page the web pay activity loads is fetched from the stand-in
     * server, and the address it sends the browser on to goes to the activity's WebViewClient, as
     * the WebView would hand it over.
     */
    private void browse(Activity web) throws Exception {
        // The browser is simulated: the page the activity loaded is fetched over HTTP, and the
        // redirect target found in it is handed to the WebViewClient.
        WebView view = Host.view(web.getWindow().getDecorView(), "galroren_web_msf_web");
        String url = shadowOf(view).getLastLoadedUrl();
        // The page must come from the test server, so the order and its paid state are those held
        // by PayEndpoints.
        assertTrue(url, url.startsWith(server.baseUrl()));
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        ByteArrayOutputStream page = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            in.transferTo(page);
        }
        // For a page containing url=NEXT followed by a quote, group 1 is NEXT.
        Matcher next = Pattern.compile("url=([^\"]+)\"").matcher(page.toString("UTF-8"));
        assertTrue(page.toString("UTF-8"), next.find());
        System.out.println("[host] browse " + url + " -> " + next.group(1));
        // The shadow WebView does not navigate by itself, so the client's callback is called
        // directly, as a real WebView would on a redirect.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, next.group(1));
        // Gives the activity 600 ms of delayed work to finish and report the result.
        later(600);
    }

    /** A purchase of that product as Google Play reports it. */
    private static Purchase purchase(String productId, String googleOrderId, String token) throws Exception {
        // Purchase parses this JSON; purchaseState 0 is a completed purchase, and the signature is
        // tied to the token.
        return new Purchase("{\"orderId\":\"" + googleOrderId + "\",\"packageName\":\"" + RuntimeEnvironment.getApplication().getPackageName()
                + "\",\"productId\":\"" + productId + "\",\"purchaseTime\":" + System.currentTimeMillis()
                + ",\"purchaseState\":0,\"purchaseToken\":\"" + token + "\"}", "signature-" + token);
    }

    /** The purchases Google Play holds for the player and were not consumed. */
    private static List<Purchase> owned() {
        // A separate client reads what Google Play still holds; an empty list after a success
        // means the SDK consumed the purchase.
        BillingClient store = BillingClient.newBuilder(RuntimeEnvironment.getApplication()).setListener((result, purchases) -> { })
                .enablePendingPurchases().build();
        store.startConnection(new BillingClientStateListener() {
            public void onBillingSetupFinished(BillingResult billingResult) { }
            public void onBillingServiceDisconnected() { }
        });
        return store.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList();
    }

    /** The Google orders the SDK keeps on the device until the server has confirmed them. */
    private static int storedGoogleOrders(String userName) {
        // Rows stay on the device while the server has not confirmed the order, so 0 means
        // confirmed and 1 means it is waiting to be sent again.
        return new GoogleOrderDao(RuntimeEnvironment.getApplication()).getGoogleOrderInfo(userName).size();
    }

    @Test
    public void thePayCenterShowsTheOrderAndAnUnpaidH5PageEndsInFailure() throws Exception {
        // No setPaid call is made, so the order stays unpaid on the server throughout this test.
        Activity center = payCenter("payer01", "G-1001");
        assertEquals("60 gems", text(center, "galroren_pay_tv_product_info"));
        assertEquals("10.00", text(center, "galroren_pay_tv_orderamount_info"));
        assertEquals("(USD)", text(center, "galroren_pay_tv_orderamount_currency"));
        AdapterView<?> methods = Host.view(center.getWindow().getDecorView(), "galroren_pay_grid_recharge");
        // Five rows; the other tests choose them by these positions.
        assertEquals(5, methods.getAdapter().getCount());
        // The first method, PayPal with a 5% fee, is chosen.
        assertEquals("PayPal", text(center, "galroren_id_tv_pay_title"));
        // The fee is 5% of 10.00, giving 0.50, and the detail shows 10.00 + 0.50 = 10.50.
        assertEquals("0.50", text(center, "galroren_pay_tv_fee"));
        assertEquals("10.50", text(center, "galroren_pay_tv_fee_detail"));
        assertEquals("0", text(center, "galroren_pay_tv_voucher_amount"));

        tap(center, "galroren_pay_bt_pay");
        OverseasH5Web$GenPluginActivity web = awaitActivity(OverseasH5Web$GenPluginActivity.class);
        // Tapping pay already builds the order on the server, with PayPal's bank code, before the
        // page is visited.
        PayEndpoints.Order order = pay().order("G-1001");
        assertEquals(PayEndpoints.ORDERED, order.state);
        assertEquals("PAYPAL", order.bank);
        browse(web);
        await("the pay result", () -> Host.received("onPay"));
        // The unpaid page ends in a failure, the pay center closes, and the order stays ORDERED.
        assertEquals("onPayFailed", GameActivity.callbacks.get(GameActivity.callbacks.size() - 1));
        assertTrue(center.isFinishing());
        assertEquals(PayEndpoints.ORDERED, order.state);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aPaidWeChatH5PageEndsInSuccess() throws Exception {
        Activity center = payCenter("payer01", "G-1002");
        // Row 1 is WeChat Pay; the total of 10.00 means it adds no fee.
        choose(center.getWindow().getDecorView(), "galroren_pay_grid_recharge", 1);
        assertEquals("WeChat Pay", text(center, "galroren_id_tv_pay_title"));
        assertEquals("10.00", text(center, "galroren_pay_tv_fee_detail"));
        tap(center, "galroren_pay_bt_pay");
        WXGFWeb$GenPluginActivity web = awaitActivity(WXGFWeb$GenPluginActivity.class);
        // The player pays on the page.
        pay().setPaid("G-1002");
        browse(web);
        await("the pay result", () -> Host.received("onPay"));
        assertEquals("onPaySuccess", GameActivity.callbacks.get(GameActivity.callbacks.size() - 1));
        PayEndpoints.Order order = pay().order("G-1002");
        assertEquals(PayEndpoints.PAID, order.state);
        assertEquals("WXGF", order.bank);
        // A successful payment adds a recharge record to the user's kept data; the first entry
        // carries the server order id and the amount without a fee.
        List<Map<String, Object>> records = (List<Map<String, Object>>) server.users.byName("payer01").kept.get("rechargeRecords");
        assertEquals(order.id, records.get(0).get("recharge_pidOrder"));
        assertEquals("10.00", records.get(0).get("recharge_amount"));
    }

    @Test
    public void theTopUpAgreementComesFirstUntilThePlayerAcceptsIt() {
        Users.User user = server.users.register("payer01", "secret1");
        // With protocolStatus 0 the player has not yet accepted the top-up agreement.
        user.profile.put("protocolStatus", 0);
        GameActivity game = startLoggedIn("payer01", "secret1");
        YLOSApi.pay(game, params("G-1003"), GAME);
        await("the top-up agreement", () -> Host.dialog(AgreementDialog.class) != null);
        assertEquals("Top-up Service Agreement", text(Host.dialog(AgreementDialog.class), "galroren_tv_title"));
        // The pay center does not open while the agreement is showing.
        assertTrue(activity(PayCenter$DialogPluginActivity.class) == null);
        Host.tap(Host.dialog(AgreementDialog.class), "galroren_agree");
        awaitActivity(PayCenter$DialogPluginActivity.class);
        // Accepting updates the status on the server to 1 before the pay center opens.
        assertEquals(1, user.profile.get("protocolStatus"));
        assertTrue(Host.dialog(OrderBeforeDialog.class) == null);
    }

    @Test
    public void aSecondLevelMethodIsTheOneThatPays() {
        Activity center = payCenter("payer01", "G-1004");
        // Row 2 opens the second-level methods instead of a page.
        choose(center.getWindow().getDecorView(), "galroren_pay_grid_recharge", 2);
        tap(center, "galroren_pay_bt_pay");
        await("the second-level methods", () -> Host.dialog(PaySecondaryDialog.class) != null);
        Dialog methods = Host.dialog(PaySecondaryDialog.class);
        assertEquals("GCash", text(methods, "galroren_id_tv_pay_title"));
        // GCash adds 0.20 to 10.00.
        assertEquals("10.20", text(methods, "galroren_pay_tv_fee_detail"));
        choose(methods.getWindow().getDecorView(), "galroren_pay_grid_recharge", 1);
        // GrabPay: 3% and a fixed 0.50.
        assertEquals("GrabPay", text(methods, "galroren_id_tv_pay_title"));
        // For GrabPay, 3% of 10.00 is 0.30, plus 0.50 fixed, giving a fee of 0.80 and a total of
        // 10.80.
        assertEquals("10.80", text(methods, "galroren_pay_tv_fee_detail"));
        Host.tap(methods, "galroren_pay_bt_pay");
        awaitActivity(OverseasH5Web$GenPluginActivity.class);
        // The order is sent with the second-level method's bank code, not the row chosen in the
        // pay center.
        assertEquals("GRABPAY", pay().order("G-1004").bank);
    }

    @Test
    public void theBalancePaysWhenItIsEnough() {
        server.users.register("payer01", "secret1");
        // Two balances for the player, 25.0 and 4.0.
        pay().setBalance("payer01", 25.0, 4.0);
        Activity center = payCenter("payer01", "G-1005");
        // Row 3 is the balance method, which opens a list of balances instead of a page.
        choose(center.getWindow().getDecorView(), "galroren_pay_grid_recharge", 3);
        tap(center, "galroren_pay_bt_pay");
        await("the balances", () -> Host.dialog(PayBalanceDialog.class) != null);
        Dialog balances = Host.dialog(PayBalanceDialog.class);
        AdapterView<?> list = Host.view(balances.getWindow().getDecorView(), "galroren_pay_grid_recharge");
        assertEquals(2, list.getAdapter().getCount());
        // Until a balance is chosen, the button text asks for one.
        assertEquals("Choose a balance", text(balances, "galroren_pay_bt_pay"));
        // Gift coins alone are not enough.
        choose(balances.getWindow().getDecorView(), "galroren_pay_grid_recharge", 1);
        // Row 1 holds 4.0, which is less than 10.00, so the button refuses.
        assertEquals("Not enough balance", text(balances, "galroren_pay_bt_pay"));
        choose(balances.getWindow().getDecorView(), "galroren_pay_grid_recharge", 1);
        choose(balances.getWindow().getDecorView(), "galroren_pay_grid_recharge", 0);
        // After the second tap on row 1 and a tap on row 0, the button reads Pay now.
        assertEquals("Pay now", text(balances, "galroren_pay_bt_pay"));
        Host.tap(balances, "galroren_pay_bt_pay");
        await("the pay result", () -> Host.received("onPay"));
        assertEquals("onPaySuccess", GameActivity.callbacks.get(GameActivity.callbacks.size() - 1));
        // 25.0 − 10.0 = 15.0, so the whole amount came from the 25.0 balance and no fee was added.
        assertEquals(15.0, (Double) server.users.byName("payer01").kept.get("balance"), 1e-9);
        assertEquals("YLSDK", pay().order("G-1005").bank);
        assertEquals(PayEndpoints.PAID, pay().order("G-1005").state);
    }

    @Test
    public void aVoucherIsChosenAndTheAmountFollowsIt() {
        server.users.register("payer01", "secret1");
        // A voucher worth 5.0 that is usable for this order.
        pay().giveVoucher("payer01", "V5", "5 USD off", 5.0, 5.0);
        Activity center = payCenter("payer01", "G-1006");
        // The usable voucher is chosen by itself, and the server quotes with its deduction.
        assertEquals("-5.00", text(center, "galroren_pay_tv_voucher_amount"));
        // 10.00 − 5.00 = 5.00, and PayPal's 5% on that is 0.25, giving 5.25.
        assertEquals("5.25", text(center, "galroren_pay_tv_fee_detail"));
        // The quote request must carry the deduction, so the total is reckoned with the voucher
        // included.
        await("the quote with the voucher", () -> "5.00".equals(server.lastParams.get("o/Api/preCreateOrder").get("deductionMoney")));

        tap(center, "galroren_pay_tv_voucher_amount");
        await("the vouchers", () -> Host.dialog(SelectVoucherDialog.class) != null);
        Dialog vouchers = Host.dialog(SelectVoucherDialog.class);
        AdapterView<?> list = Host.view(vouchers.getWindow().getDecorView(), "galroren_select_voucher_lv_voucher");
        // Two rows, with the voucher at row 1 marked as selected; row 0 is the choice of no
        // voucher.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("1", ((PayVoucher) list.getAdapter().getItem(1)).getIsSelect());
        choose(vouchers.getWindow().getDecorView(), "galroren_select_voucher_lv_voucher", 0);
        // Choosing a row closes the list at once.
        assertTrue(Host.dialog(SelectVoucherDialog.class) == null);
        assertEquals("Not used", text(center, "galroren_pay_tv_voucher_amount"));
        // The new quote arrives asynchronously, so the wait is on the text; the result is 10.00
        // plus 0.50 again, with a deduction of 0.
        await("the quote without the voucher", () -> "10.50".equals(text(center, "galroren_pay_tv_fee_detail")));
        assertEquals("0", server.lastParams.get("o/Api/preCreateOrder").get("deductionMoney"));
    }

    @Test
    public void theFeePageOpensOnItsLink() {
        Activity center = payCenter("payer01", "G-1007");
        // The fee note is shown for the default PayPal row, which charges a fee.
        assertEquals(View.VISIBLE, Host.view(center.getWindow().getDecorView(), "galroren_pay_layout_des").getVisibility());
        assertEquals("Fee compensation", text(center, "galroren_pay_tv_des"));
        tap(center, "galroren_pay_tv_des");
        await("the fee page", () -> Host.dialog(PayDesDialog.class) != null);
        WebView page = Host.view(Host.dialog(PayDesDialog.class).getWindow().getDecorView(), "galroren_pay_des_webview");
        // The fee page loads from the server's base URL.
        assertEquals(server.baseUrl() + "site/feeCompensation.html", shadowOf(page).getLastLoadedUrl());
        Host.tap(Host.dialog(PayDesDialog.class), "galroren_pay_des_img_close");
        assertTrue(Host.dialog(PayDesDialog.class) == null);
    }

    @Test
    public void closingThePayCenterAsksFirstAndThenCancels() {
        // The question comes first; the cancel result is sent only after the negative button.
        Activity center = payCenter("payer01", "G-1008");
        tap(center, "galroren_pay_img_close");
        await("the cancel question", () -> Host.dialog(PayCancelDialog.class) != null);
        Dialog question = Host.dialog(PayCancelDialog.class);
        assertEquals("Do you want to cancel this payment?", text(question, "galroren_nomal_message"));
        // "Go on paying" keeps the pay center.
        Host.tap(question, "galroren_nomal_positiveButton");
        Host.pump(200, () -> false);
        assertTrue(Host.dialog(PayCancelDialog.class) == null);
        assertFalse(center.isFinishing());
        tap(center, "galroren_pay_img_close");
        await("the cancel question", () -> Host.dialog(PayCancelDialog.class) != null);
        Host.tap(Host.dialog(PayCancelDialog.class), "galroren_nomal_negativeButton");
        await("the pay result", () -> Host.received("onPay"));
        // The negative button sends onPayCancel and closes the pay center.
        assertEquals("onPayCancel", GameActivity.callbacks.get(GameActivity.callbacks.size() - 1));
        assertTrue(center.isFinishing());
    }

    @Test
    public void googlePlayUnpaidEndsInFailure() {
        Activity center = payCenter("payer01", "G-1013");
        // Row 4 is Google Play; no purchase is queued, so the purchase fails.
        choose(center.getWindow().getDecorView(), "galroren_pay_grid_recharge", 4);
        assertEquals("Google Play", text(center, "galroren_id_tv_pay_title"));
        tap(center, "galroren_pay_bt_pay");
        await("the pay result", () -> Host.received("onPay"));
        assertEquals("onPayFailed", GameActivity.callbacks.get(GameActivity.callbacks.size() - 1));
        assertTrue(center.isFinishing());
        // The product data is fetched before the purchase is made.
        assertTrue(server.requests.contains("uc/Api/getSkuData"));
        PayEndpoints.Order order = pay().order("G-1013");
        assertEquals("GOOGLEPAY", order.bank);
        // The order was built with GOOGLEPAY but never confirmed, so it stays ORDERED.
        assertEquals(PayEndpoints.ORDERED, order.state);
    }

    @Test
    public void googlePlayPaidIsConfirmedConsumedAndSucceeds() throws Exception {
        Activity center = payCenter("payer01", "G-1014");
        // Queued before the tap, so the purchase made for this order returns this id and token.
        BillingClient.setNextPurchase(purchase("com.demo.gems60", "GPA.0001-1014", "token-1014"));
        choose(center.getWindow().getDecorView(), "galroren_pay_grid_recharge", 4);
        tap(center, "galroren_pay_bt_pay");
        await("the pay result", () -> Host.received("onPay"));
        assertEquals("onPaySuccess", GameActivity.callbacks.get(GameActivity.callbacks.size() - 1));
        PayEndpoints.Order order = pay().order("G-1014");
        assertEquals(PayEndpoints.PAID, order.state);
        assertEquals("GPA.0001-1014", order.googleOrderId);
        // The token is sent to the server for confirmation before the success callback.
        assertEquals("token-1014", server.lastParams.get("o/Api/googlePayBack").get("purchaseToken"));
        // After confirmation the purchase is consumed, and the stored copy is removed.
        assertTrue(owned().isEmpty());
        assertEquals(0, storedGoogleOrders("payer01"));
        assertTrue(center.isFinishing());
    }

    @Test
    public void anUnconfirmedGoogleOrderIsSentAgainByTheHeartbeat() throws Exception {
        // An aggregate channel: its login starts the heartbeat, and the server's otherShow 0 routes the order to Google Play.
        GameActivity.productConfigs.put("ChannelKey", "GalroRen");
        GameActivity game = startLoggedIn("payer01", "secret1");
        // The server refuses confirmation, while Google Play reports the purchase as made.
        server.refusing.put("o/Api/googlePayBack", "Busy");
        BillingClient.setNextPurchase(purchase("com.demo.gems60", "GPA.0001-1015", "token-1015"));
        YLOSApi.pay(game, params("G-1015"), GAME);
        await("the pay result", () -> Host.received("onPay"));
        assertEquals("onPayFailed", GameActivity.callbacks.get(GameActivity.callbacks.size() - 1));
        // This route goes straight to Google Play, so no pay center is shown.
        assertTrue(activity(PayCenter$DialogPluginActivity.class) == null);
        // On this channel the server order is created under its own id; deepOrder maps the game's
        // order id to it.
        PayEndpoints.Order order = pay().order(pay().deepOrder("G-1015"));
        assertEquals(PayEndpoints.ORDERED, order.state);
        // The purchase is consumed but kept on the device, because the server has not confirmed
        // it.
        assertEquals(1, storedGoogleOrders("payer01"));
        assertTrue(owned().isEmpty());

        server.refusing.clear();
        // The heartbeat runs on delayed main-looper work, so the clock is advanced by minutes
        // instead of waiting for real time.
        later(Duration.ofMinutes(3).toMillis());
        later(Duration.ofSeconds(30).toMillis());
        await("the confirmation", () -> PayEndpoints.PAID.equals(order.state) && storedGoogleOrders("payer01") == 0);
        assertEquals("GPA.0001-1015", order.googleOrderId);
    }

    @Test
    public void theGoogleRouteEndsCancelledWhenTheServerRefusesItsProducts() {
        GameActivity.productConfigs.put("ChannelKey", "GalroRen");
        // Refusing the product list stops the Google route before any order is made.
        server.refusing.put("uc/Api/getSkuData", "No products");
        GameActivity game = startLoggedIn("payer01", "secret1");
        YLOSApi.pay(game, params("G-1017"), GAME);
        await("the pay result", () -> Host.received("onPay"));
        assertEquals("onPayCancel", GameActivity.callbacks.get(GameActivity.callbacks.size() - 1));
        assertTrue(Host.dialog(OrderBeforeDialog.class) == null);
        // No server order exists for G-1017, so the refusal came before order creation.
        assertTrue(pay().order(pay().deepOrder("G-1017")) == null);
    }

    @Test
    public void anAggregateChannelCreatesItsOrderBeforeThePayCenter() {
        GameActivity.productConfigs.put("ChannelKey", "GalroRen");
        // With otherShow 1, this channel shows the pay center instead of going to Google Play.
        server.users.register("payer01", "secret1").profile.put("otherShow", 1);
        GameActivity game = startLoggedIn("payer01", "secret1");
        YLOSApi.pay(game, params("G-1016"), GAME);
        awaitActivity(PayCenter$DialogPluginActivity.class);
        String deepOrder = pay().deepOrder("G-1016");
        assertNotNull(deepOrder);
        assertEquals(YLOSApi.getUserName(), server.lastParams.get("deep/Api/dlDeepCreateOrder").get("username"));
        // The quote is requested for the order created just before, which the next check also
        // confirms by request order.
        assertEquals(deepOrder, server.lastParams.get("o/Api/preCreateOrder").get("order"));
        List<String> requests = new ArrayList<>(server.requests);
        assertTrue(requests.indexOf("deep/Api/dlDeepCreateOrder") < requests.indexOf("o/Api/preCreateOrder"));
        assertEquals("payer01", pay().order(deepOrder).user);
    }

    @Test
    public void aSecondPayWithinTwoSecondsIsRefused() {
        GameActivity game = startLoggedIn("payer01", "secret1");
        YLOSApi.pay(game, params("G-1009"), GAME);
        // The second call comes within two seconds of the first and is refused at once with a
        // cancel and a toast.
        YLOSApi.pay(game, params("G-1010"), GAME);
        await("the refusal", () -> Host.received("onPay"));
        assertEquals("onPayCancel", GameActivity.callbacks.get(GameActivity.callbacks.size() - 1));
        assertEquals("Please do not pay repeatedly; try again in a moment", Host.toast());
        // The first goes on to the pay center.
        awaitActivity(PayCenter$DialogPluginActivity.class);
        assertNotNull(pay().order("G-1009"));
        // Only the first order reached the server.
        assertTrue(pay().order("G-1010") == null);
    }

    @Test
    public void invalidParamsToastAndCancel() throws Exception {
        GameActivity game = startLoggedIn("payer01", "secret1");
        // An empty order id is refused before anything is sent.
        YLOSPayParams noOrder = params("");
        YLOSApi.pay(game, noOrder, GAME);
        await("the refusal", () -> Host.received("onPay"));
        assertEquals("onPayCancel", GameActivity.callbacks.get(GameActivity.callbacks.size() - 1));
        assertEquals("The order id of the payment is empty", Host.toast());
        // The UI layer's own check: extra data of more than 500 characters.
        Thread.sleep(2100);
        YLOSPayParams longExtra = params("G-1011");
        // new char[501] holds 501 '\0' characters, and replace turns them into 501 'x' characters,
        // one over the limit of 500.
        longExtra.setExtra(new String(new char[501]).replace('\0', 'x'));
        YLOSApi.pay(game, longExtra, GAME);
        await("the refusal", () -> GameActivity.callbacks.stream().filter(c -> c.equals("onPayCancel")).count() == 2);
        assertEquals("The extra data of the payment is too long", Host.toast());
        // Neither refused call reached the quote request.
        assertFalse(server.requests.contains("o/Api/preCreateOrder"));
    }

    @Test
    public void theServerRefusingTheOrderShowsItsMessage() {
        // The refusal's message is the text the player sees.
        server.refusing.put("o/Api/buildOrder", "This channel is busy, please try another");
        Activity center = payCenter("payer01", "G-1012");
        tap(center, "galroren_pay_bt_pay");
        await("the pay result", () -> Host.received("onPay"));
        assertEquals("onPayFailed", GameActivity.callbacks.get(GameActivity.callbacks.size() - 1));
        assertEquals("This channel is busy, please try another", Host.toast());
        assertTrue(center.isFinishing());
        // The quote created the order, but building it failed, so it stays CREATED, one step short
        // of ORDERED.
        assertEquals(PayEndpoints.CREATED, pay().order("G-1012").state);
    }
}
