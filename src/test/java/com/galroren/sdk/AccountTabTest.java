/*
 * Drives the user center's account pages end to end under Robolectric. Each test prepares the
 * inherited server's user data, logs in, and opens the account home through the float ball. It
 * then taps, types and waits by view id name before checking both the screen and the server's
 * stored user. Pages are found by walking the activity's fragments into the child fragments of
 * each pager host, and every wait goes through await with a condition rather than a fixed sleep.
 * The page helpers need openAccountTab to have run first, since they read the center field it
 * sets.
 */
package com.galroren.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galroren.example.GameActivity;
import com.galroren.example.Host;
import com.galroren.example.NewProcessRunner;
import com.galroren.gamesdk.api.YLOSApi;
import com.galroren.layout.activity.UserCenter$TransPluginActivity;
import com.galroren.layout.base.BaseHViewPagerFragment;
import com.galroren.layout.database2.PreferenceStore;
import com.galroren.layout.dialog.afterlogin.ChoosePhotoFromDialog;
import com.galroren.layout.dialog.afterlogin.ExitLoginDialog;
import com.galroren.layout.dialog.afterlogin.SelectDataDialog;
import com.galroren.layout.dialog.afterlogin.WriteMarkedDiaLog;
import com.galroren.layout.fragment.account.AccountBindFragment;
import com.galroren.layout.fragment.account.AccountEditFragment;
import com.galroren.layout.fragment.account.AccountHomeFragment;
import com.galroren.layout.fragment.account.AccountUpPasswordFragment;
import com.galroren.layout.fragment.account.AccountVerifyFragment;
import com.galroren.layout.fragment.account.PayRecordFragment;
import com.galroren.layout.fragment.account.SettingFragment;
import com.galroren.layout.fragment.account.VouchersDescFragment;
import com.galroren.layout.fragment.account.VouchersFragment;
import com.galroren.layout.fragment.account.WriteThreeFragment;
import com.galroren.layout.fragment.account.WriteTwoFragment;
import com.galroren.layout.util.FileUtil;
import com.galroren.layout.widget.selecttimeutils.WheelView;
import com.galroren.standin.AccountCenterEndpoints;
import com.galroren.standin.AccountEndpoints;
import com.galroren.standin.Users;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The account tab of the user center, from the float ball, against the stand-in server. */
@RunWith(NewProcessRunner.class)
public class AccountTabTest extends SdkTestCase {

    private GameActivity game;
    private UserCenter$TransPluginActivity center;

    /** Registers the player (a test may first change the account), logs in and opens the account tab from the float ball. */
    private Users.User openAccountTab() {
        // retainAll leaves only the menu entry "2" in the server's static menu list and drops the
        // others.
        AccountCenterEndpoints.menu.retainAll(Collections.singletonList("2"));
        // A test that has already registered and prepared the player keeps that user; otherwise
        // the player is registered here, so the login below always has a matching account.
        Users.User user = server.users.byName("player01") != null ? server.users.byName("player01")
                : server.users.register("player01", "secret1");
        game = startLoggedIn("player01", "secret1");
        await("the float ball", () -> FloatBallTest.ball() != null);
        FloatBallTest.tapBall();
        await("the user center", () -> FloatBallTest.userCenter() != null);
        center = FloatBallTest.userCenter();
        // Waiting for the balance label to have text, not just for the page to exist, lets later
        // assertions read filled-in values.
        await("the account home", () -> page(AccountHomeFragment.class) != null
                && !text(page(AccountHomeFragment.class), "galroren_account_tv_account_main_nb").isEmpty());
        return user;
    }

    /** The page of that class in the open tab, once it shows, or null. */
    private <T extends Fragment> T page(Class<T> type) {
        // When several matching pages are found, the last in fragment-manager order wins; pages
        // not added or without a view are skipped, so a page being torn down does not count.
        T found = null;
        for (Fragment tab : center.getSupportFragmentManager().getFragments()) {
            if (tab instanceof BaseHViewPagerFragment && tab.isAdded()) {
                for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(page) && page.isAdded() && page.getView() != null) {
                        found = type.cast(page);
                    }
                }
            }
        }
        return found;
    }

    private <T extends Fragment> T awaitPage(Class<T> type) {
        await("the page " + type.getSimpleName(), () -> page(type) != null);
        // Looked up again after the wait, because the condition only reports that a page exists.
        return page(type);
    }

    private static String text(Fragment page, String idName) {
        return Host.<TextView>view(page.getView(), idName).getText().toString();
    }

    private static void tap(Fragment page, String idName) {
        System.out.println("[host] tap " + idName);
        // performClick runs the view's click handling directly, without touch events.
        Host.view(page.getView(), idName).performClick();
    }

    private static void type(Fragment page, String idName, String text) {
        // setText replaces the text at once, with no key events.
        Host.<TextView>view(page.getView(), idName).setText(text);
    }

    private void tapHome(String idName) {
        tap(page(AccountHomeFragment.class), idName);
    }

    /** The player waits a moment: what is due on the main looper in that time runs (animations, delays). */
    private static void waitAMoment() {
        // Robolectric's paused main looper advances its clock by one second and runs every task
        // that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The latest toast, once it reads that text. */
    private static void awaitToast(String text) {
        // Passes only once the latest toast matches, so an earlier toast with other text does not
        // satisfy it.
        await("the toast " + text, () -> text.equals(Host.toast()));
    }

    @Test
    public void theHomeShowsTheUsersInfoAndBalance() {
        Users.User user = server.users.register("player01", "secret1");
        // Profile and kept data are set before the tab opens, so the first fetch already carries
        // them; the balance 12.5 is expected as 12.50 with its currency.
        user.profile.put("nikeName", "Hero");
        user.kept.put("balance", 12.5);
        Map<String, Object> verified = new LinkedHashMap<>();
        verified.put("realName", "John");
        verified.put("identityCard", "110101199003074477");
        user.profile.put("verifiedData", verified);
        openAccountTab();
        AccountHomeFragment home = page(AccountHomeFragment.class);
        assertEquals("Hero", text(home, "galroren_account_tv_account_main_nickname"));
        assertEquals("player01", text(home, "galroren_account_tv_account_main_id"));
        assertEquals("Balance: 12.50(USD)", text(home, "galroren_account_tv_account_main_nb"));
        assertEquals("Verified", text(home, "galroren_account_tv_account_main_verify"));
    }

    @Test
    public void theAutoLoginSwitchIsKept() {
        openAccountTab();
        PreferenceStore prefs = PreferenceStore.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(prefs.getBoolean(PreferenceStore.KEY_AUTO_LOGIN, true));
        tapHome("galroren_account_sw_account_main_loginswitch");
        // Read with a default of true, a false result proves the tap stored false.
        assertFalse(prefs.getBoolean(PreferenceStore.KEY_AUTO_LOGIN, true));
        tapHome("galroren_account_sw_account_main_loginswitch");
        // The default of false here means a true result can only come from the stored value, not
        // from a missing key.
        assertTrue(prefs.getBoolean(PreferenceStore.KEY_AUTO_LOGIN, false));
    }

    @Test
    public void realNameVerification() {
        Users.User user = openAccountTab();
        tapHome("galroren_account_tv_account_main_verify");
        AccountVerifyFragment verify = awaitPage(AccountVerifyFragment.class);
        type(verify, "galroren_verify_et_account_main_verify_name", "John");
        type(verify, "galroren_verify_et_account_main_verify_num", "110101199003074477");
        tap(verify, "galroren_verify_tv_account_main_verify_commit");
        awaitToast("Your identity has been verified");
        // The server's user now holds both submitted fields under verifiedData.
        assertEquals("{realName=John, identityCard=110101199003074477}", user.profile.get("verifiedData").toString());
        // Both must hold together: the verify page gone and the home's label reading Verified.
        await("the home to show the badge", () -> page(AccountVerifyFragment.class) == null
                && "Verified".equals(text(page(AccountHomeFragment.class), "galroren_account_tv_account_main_verify")));
    }

    @Test
    public void changingThePassword() {
        Users.User user = openAccountTab();
        tapHome("galroren_account_tv_account_main_pasd");
        AccountUpPasswordFragment change = awaitPage(AccountUpPasswordFragment.class);
        type(change, "galroren_uppasswd_et_account_main_uppassword_oldpassword", "secret1");
        type(change, "galroren_uppasswd_et_account_main_uppassword_newpassword", "secret2");
        type(change, "galroren_uppasswd_et_account_main_uppassword_new2password", "secret2");
        tap(change, "galroren_uppasswd_tv_account_main_uppassword_commit");
        awaitToast("Your password has been changed");
        // The server's stored password has changed, not just the screen.
        assertEquals("secret2", user.password);
        await("the home", () -> page(AccountUpPasswordFragment.class) == null);
    }

    @Test
    public void aWrongCurrentPasswordShowsTheServersMessage() {
        Users.User user = openAccountTab();
        tapHome("galroren_account_tv_account_main_pasd");
        AccountUpPasswordFragment change = awaitPage(AccountUpPasswordFragment.class);
        type(change, "galroren_uppasswd_et_account_main_uppassword_oldpassword", "secret9");
        type(change, "galroren_uppasswd_et_account_main_uppassword_newpassword", "secret2");
        type(change, "galroren_uppasswd_et_account_main_uppassword_new2password", "secret2");
        tap(change, "galroren_uppasswd_tv_account_main_uppassword_commit");
        awaitToast("The current password is wrong");
        // The refused change leaves the registered password in place, and the page stays open for
        // another try.
        assertEquals("secret1", user.password);
        assertTrue(page(AccountUpPasswordFragment.class) != null);
    }

    @Test
    public void bindingAndUnbindingAnEmailWithTheCodeSent() {
        Users.User user = openAccountTab();
        tapHome("galroren_account_tv_account_main_bind");
        AccountBindFragment bind = awaitPage(AccountBindFragment.class);
        type(bind, "galroren_acbind_et_account_main_bind_email", "hero@mail.test");
        tap(bind, "galroren_acbind_tylgameos_user_tv_account_main_bind_getcode");
        // The server keeps each sent code in AccountEndpoints.codes by address, so the test reads
        // the code the player would have received.
        await("the code", () -> AccountEndpoints.codes.containsKey("hero@mail.test"));
        type(bind, "galroren_acbind_et_account_main_bind_code", AccountEndpoints.codes.get("hero@mail.test"));
        tap(bind, "galroren_acbind_tv_account_main_bind_commit");
        awaitToast("The e-mail address is bound");
        assertEquals("hero@mail.test", user.profile.get("bindEmail"));
        await("the home", () -> page(AccountBindFragment.class) == null);
        // Waits for the locally kept user info to show the bound address, so reopening the page
        // below starts from the bound state.
        await("the refreshed user", () -> "hero@mail.test".equals(com.galroren.layout.database.UserHelper.getUserInfo().getBindEmail()));

        tapHome("galroren_account_tv_account_main_bind");
        AccountBindFragment unbind = awaitPage(AccountBindFragment.class);
        assertEquals("Unbind e-mail", text(unbind, "galroren_acbind_tv_account_main_bind_title"));
        assertEquals("hero@mail.test", text(unbind, "galroren_acbind_et_account_main_bind_email"));
        tap(unbind, "galroren_acbind_tylgameos_user_tv_account_main_bind_getcode");
        // The codes map already holds the first code for this address, so the second sendEmailCode
        // request is counted instead to know a new code was sent.
        await("the second code", () -> server.requests.stream().filter("uc/Api/sendEmailCode"::equals).count() == 2);
        type(unbind, "galroren_acbind_et_account_main_bind_code", AccountEndpoints.codes.get("hero@mail.test"));
        tap(unbind, "galroren_acbind_tv_account_main_bind_commit");
        awaitToast("The e-mail address is unbound");
        assertNull(user.profile.get("bindEmail"));
        // After unbinding, the same page stays open and switches its title back to binding.
        assertEquals("Bind e-mail", text(unbind, "galroren_acbind_tv_account_main_bind_title"));
    }

    @Test
    public void editingTheProfileWithBirthdayAndAvatar() throws Exception {
        Users.User user = openAccountTab();
        tapHome("galroren_account_iv_account_main_head");
        AccountEditFragment edit = awaitPage(AccountEditFragment.class);
        type(edit, "galroren_accedit_et_account_main_edit_ninkname", "Hero");

        // The birthday from the date picker: the player turns the wheels to 1990-5-12.
        tap(edit, "galroren_accedit_tv_account_main_edit_birthday");
        await("the date picker", () -> Host.dialog(SelectDataDialog.class) != null);
        SelectDataDialog picker = Host.dialog(SelectDataDialog.class);
        // The year wheel moves 30 rows from where it opened, the month and day wheels to fixed
        // indexes; indexes 4 and 11 show as 5 and 12 in the asserted text.
        WheelView year = Host.view(picker.getWindow().getDecorView(), "galroren_year");
        year.setCurrentItem(year.getCurrentItem() + 30);
        Host.<WheelView>view(picker.getWindow().getDecorView(), "galroren_month").setCurrentItem(4);
        Host.<WheelView>view(picker.getWindow().getDecorView(), "galroren_day").setCurrentItem(11);
        Host.tap(picker, "galroren_data_btn_confirm");
        assertEquals("1990-5-12", text(edit, "galroren_accedit_tv_account_main_edit_birthday"));
        // Lets delayed work from the closing dialog run before the next tap.
        waitAMoment();

        // The avatar from the album, cropped by the system's crop screen.
        tap(edit, "galroren_accedit_iv_account_main_edit_head");
        await("the photo source", () -> Host.dialog(ChoosePhotoFromDialog.class) != null);
        Host.tap(Host.dialog(ChoosePhotoFromDialog.class), "galroren_photo_ll_gallery");
        // The gallery choice starts an ACTION_PICK activity for a result; no gallery runs, so the
        // test answers it with a file it writes itself.
        ShadowActivity.IntentForResult pick = nextStartedForResult(Intent.ACTION_PICK);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.png");
        try (OutputStream out = new FileOutputStream(picture)) {
            square(Color.rgb(200, 40, 40)).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picked file's Uri comes back as the result's data, after which the SDK is expected
        // to start the crop request.
        shadowOf(center).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowActivity.IntentForResult crop = nextStartedForResult("com.android.camera.action.CROP");
        // The crop screen writes the file the SDK's file provider shares (its photo folder).
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // No crop app runs either, so the test writes the cropped image itself in the photo
        // folder, under the name that the request's output Uri ends with. The empty result then
        // reports the crop as done.
        try (OutputStream out = new FileOutputStream(new File(FileUtil.getPhotoPath(center), output.getLastPathSegment()))) {
            square(Color.rgb(200, 40, 40)).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(center).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        // A refused upload leaves the save button to try again.
        server.refusing.put("uc/Api/uploadImage", "Server busy");
        tap(edit, "galroren_accedit_tv_account_main_edit_commit");
        awaitToast("Failed to upload the avatar");
        // The save button must be enabled again before the retry.
        await("the save button", () -> Host.view(edit.getView(), "galroren_accedit_tv_account_main_edit_commit").isEnabled());
        server.refusing.clear();
        tap(edit, "galroren_accedit_tv_account_main_edit_commit");
        awaitToast("Your profile has been saved");
        assertEquals("Hero", user.profile.get("nikeName"));
        assertEquals("1990-5-12", user.profile.get("birthday"));
        String avatar = (String) user.profile.get("avatarPicture");
        // The avatar URL starts with the server's base URL, the image path and the user id; the
        // message argument shows the actual URL when it fails.
        assertTrue(avatar, avatar.startsWith(server.baseUrl() + "site/CloudPhoto/image_" + user.userId() + "_"));
        assertTrue(server.requests.contains("uc/Api/uploadImage"));
        // The home shows the new name and loads the avatar from the server's image store.
        await("the home with the new name", () -> page(AccountEditFragment.class) == null
                && "Hero".equals(text(page(AccountHomeFragment.class), "galroren_account_tv_account_main_nickname")));
        // The home requests the avatar from the server by its path relative to the base URL.
        await("the avatar", () -> server.requests.contains(avatar.substring(server.baseUrl().length())));
    }

    private ShadowActivity.IntentForResult nextStartedForResult(String action) {
        // A one-element array holds the match because the lambda can only capture effectively
        // final locals.
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        await("the " + action + " screen", () -> {
            // Each poll takes the next started-for-result intent off the queue; one with another
            // action is dropped, not kept for a later call.
            ShadowActivity.IntentForResult next = shadowOf(center).getNextStartedActivityForResult();
            if (next != null && action.equals(next.intent.getAction())) {
                found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static Bitmap square(int colour) {
        // A 64-by-64 ARGB bitmap filled with one colour.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        return bitmap;
    }

    @Test
    public void vouchersAreExchangedAndListed() {
        openAccountTab();
        tapHome("galroren_account_tv_account_main_djq");
        VouchersFragment vouchers = awaitPage(VouchersFragment.class);
        // The list request must have run before the exchange, so the later change in the list
        // comes from the exchange.
        await("the voucher list", () -> server.requests.contains("api/Api/getUserVoucher"));

        type(vouchers, "galroren_fravoucher_et_vou_code", "NOSUCH");
        tap(vouchers, "galroren_fravoucher_tv_convert");
        awaitToast("This voucher code does not exist");

        type(vouchers, "galroren_fravoucher_et_vou_code", "WELCOME5");
        tap(vouchers, "galroren_fravoucher_tv_convert");
        awaitToast("The voucher has been added");
        ListView list = Host.view(vouchers.getView(), "galroren_fravoucher_listview");
        // getCount checks the adapter and getChildCount the laid-out rows, so the first row exists
        // before it is read.
        await("the voucher in the list", () -> list.getCount() == 1 && list.getChildCount() == 1);
        assertEquals("5 USD voucher", ((TextView) Host.view(list.getChildAt(0), "galroren_itemvoucher_tv_vou_name")).getText().toString());

        // The right title icon opens the vouchers' description page.
        tap(vouchers, "galroren_fragment_title_iv_right_icon");
        VouchersDescFragment desc = awaitPage(VouchersDescFragment.class);
        assertTrue(text(desc, "galroren_voucherdesc_tv_voucher_desc").startsWith("Vouchers lower the price of a top-up."));
    }

    @Test
    public void rechargeRecordsComeFromTheServer() {
        Users.User user = server.users.register("player01", "secret1");
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> records = (List<Map<String, Object>>) user.kept.computeIfAbsent("rechargeRecords", k -> new java.util.ArrayList<>());
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("recharge_username", "player01");
        record.put("recharge_pidOrder", "order-1");
        record.put("recharge_amount", "4.99");
        record.put("recharge_finishTime", "2026-01-02 10:20:30");
        record.put("recharge_currency", "USD");
        record.put("recharge_mode", 0);
        records.add(record);
        openAccountTab();
        tapHome("galroren_account_tv_account_main_czjl");
        PayRecordFragment page = awaitPage(PayRecordFragment.class);
        ListView list = Host.view(page.getView(), "galroren_payrecord_listview");
        await("the record in the list", () -> list.getCount() == 1 && list.getChildCount() >= 1);
        View row = list.getChildAt(0);
        // The row shows the amount with its currency in parentheses, the date part of the time
        // with dots, and mode 0 as a top-up.
        assertEquals("4.99(USD)", ((TextView) Host.view(row, "galroren_itemrecord_tv_order_amount")).getText().toString());
        assertEquals("2026.01.02 10:20:30", ((TextView) Host.view(row, "galroren_itemrecord_tv_order_time")).getText().toString());
        assertEquals("Top-up", ((TextView) Host.view(row, "galroren_itemrecord_tv_order_type")).getText().toString());
    }

    @Test
    public void withoutRechargeRecordsThePageSaysSo() {
        openAccountTab();
        tapHome("galroren_account_tv_account_main_czjl");
        PayRecordFragment page = awaitPage(PayRecordFragment.class);
        // With no records the no-data view is shown and the list is hidden.
        await("the no-data view", () -> Host.view(page.getView(), "galroren_tv_nodata").isShown());
        assertEquals("Nothing here yet", text(page, "galroren_tv_nodata"));
        assertFalse(Host.view(page.getView(), "galroren_payrecord_listview").isShown());
    }

    @Test
    public void settingsShowTheSdkVersion() {
        openAccountTab();
        tapHome("galroren_account_tv_account_main_setting");
        SettingFragment settings = awaitPage(SettingFragment.class);
        // The label must match both the fixed string and the API's own value.
        assertEquals("2.3", text(settings, "galroren_account_tv_account_main_server_num"));
        assertEquals(YLOSApi.getSDKVersion(), text(settings, "galroren_account_tv_account_main_server_num"));
    }

    @Test
    public void deletingTheAccountInThreeStepsLogsOut() {
        Users.User user = openAccountTab();
        tapHome("galroren_account_tv_account_main_write");
        // Step 1 only needs its commit button; step 2 asks for the account password.
        await("step 1", () -> page(com.galroren.layout.fragment.account.WriteFragment.class) != null);
        tap(page(com.galroren.layout.fragment.account.WriteFragment.class), "galroren_frg_commit");
        WriteTwoFragment two = awaitPage(WriteTwoFragment.class);
        type(two, "galroren_write_password", "secret1");
        tap(two, "galroren_frg_commit");
        WriteThreeFragment three = awaitPage(WriteThreeFragment.class);

        tap(three, "galroren_frg_commit");
        // Committing before the terms are accepted is refused; tapping the agreement control then
        // lets the commit through.
        awaitToast("Please read and accept the deletion terms first");
        tap(three, "galroren_fra_btn");
        tap(three, "galroren_frg_commit");
        await("the deletion notice", () -> Host.dialog(WriteMarkedDiaLog.class) != null);
        // The server's user has cancellationStatus 1 once the notice shows.
        assertEquals(1, user.profile.get("cancellationStatus"));
        assertEquals("Your deletion request is under review and will take effect in 7 days. Logging in again within that time cancels it.",
                ((TextView) Host.view(Host.dialog(WriteMarkedDiaLog.class).getWindow().getDecorView(), "galroren_dialog_context")).getText().toString());

        Host.tap(Host.dialog(WriteMarkedDiaLog.class), "galroren_dialog_out");
        // The notice's out button logs the player out, and the host receives onLogoutSuccess.
        await("the logout", () -> Host.received("onLogoutSuccess"));
        assertFalse(YLOSApi.isLogin());
    }

    @Test
    public void loggingOutFromTheTab() {
        openAccountTab();
        tapHome("galroren_account_tv_account_main_logout");
        await("the logout question", () -> Host.dialog(ExitLoginDialog.class) != null);
        Host.tap(Host.dialog(ExitLoginDialog.class), "galroren_nomal_positiveButton");
        await("the logout", () -> Host.received("onLogoutSuccess"));
        assertFalse(YLOSApi.isLogin());
        // After logout the API reports an empty user name rather than null.
        assertEquals("", YLOSApi.getUserName());
        assertTrue(center.isFinishing());
    }

    @Test
    public void hidingTheFloatBall() {
        openAccountTab();
        tapHome("galroren_account_tv_account_main_float");
        await("the question", () -> Host.dialog(ExitLoginDialog.class) != null);
        // The same dialog class asks about hiding the ball, with its own title.
        assertEquals("Hide the float ball", ((TextView) Host.view(Host.dialog(ExitLoginDialog.class).getWindow().getDecorView(), "galroren_nomal_title")).getText().toString());
        Host.tap(Host.dialog(ExitLoginDialog.class), "galroren_nomal_positiveButton");
        assertTrue(center.isFinishing());
        // The game is resumed, then pump runs for 1500 with a condition that never holds, so the
        // full span passes; the ball must still be absent while the player stays logged in.
        YLOSApi.onResume(game);
        Host.pump(1500, () -> false);
        assertNull(FloatBallTest.ball());
        assertTrue(YLOSApi.isLogin());
    }
}
