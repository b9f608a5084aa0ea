/*
 * Drives the SDK's login, registration and logout flows through its own dialogs under Robolectric.
 * Each test plays the player: it taps and types on views found by resource id name, and uses await
 * or Host.pump to let the SDK's asynchronous work finish between steps. It then checks the
 * callbacks GameActivity recorded, the parameters the server last received per endpoint, and what
 * UserInfoDao stored. The helpers build on each other: loginDialog gets past the agreement, and
 * typeLogin fills in and submits the dialog loginDialog returns. Static settings such as
 * AccountEndpoints fields, GameActivity.productConfigs and server.refusing are set inside a test
 * before the step that needs them and are not reset here.
 */
package com.galroren.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.galroren.example.GameActivity;
import com.galroren.example.Host;
import com.galroren.example.NewProcessRunner;
import com.galroren.gamesdk.api.YLOSApi;
import com.galroren.layout.bean.UserInfo;
import com.galroren.layout.database.UserInfoDao;
import com.galroren.layout.dialog.MsgHintDialog;
import com.galroren.layout.dialog.afterlogin.LoginWriteDiaLog;
import com.galroren.layout.dialog.afterlogin.NoticeDialog;
import com.galroren.layout.dialog.beforelogin.AgreementDialog;
import com.galroren.layout.dialog.beforelogin.BindPhoneDialog;
import com.galroren.layout.dialog.beforelogin.FindPasswdH5Dialog;
import com.galroren.layout.dialog.beforelogin.LoginDialog;
import com.galroren.layout.dialog.beforelogin.LoginingDialog;
import com.galroren.layout.dialog.beforelogin.RegByAccountDialog;
import com.galroren.layout.dialog.beforelogin.RegByEmailFirstDialog;
import com.galroren.layout.dialog.beforelogin.RegByEmailSecondDialog;
import com.galroren.layout.dialog.beforelogin.RegByPhoneDialog;
import com.galroren.layout.dialog.beforelogin.RegByPhoneNextDialog;
import com.galroren.layout.widget.TopWarnView;
import com.galroren.standin.AccountEndpoints;
import com.galroren.standin.MessageEndpoints;
import com.galroren.standin.Users;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.rennotia.oauth.instagram.InstagramOAuthActivity;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.OAuthActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowView;

import java.util.ArrayList;
import java.util.List;

/** Login, registration and logout from the start, against the stand-in server. */
@RunWith(NewProcessRunner.class)
public class LoginTest extends SdkTestCase {

    /** Starts the game and accepts the agreement; returns the login dialog's window. */
    private Dialog loginDialog() {
        // Order matters: the agreement is awaited and accepted first, and only then is the login
        // dialog awaited, so a test starting here always sees the agreement before it can log in.
        startGame();
        await("the agreement", () -> Host.dialog(AgreementDialog.class) != null);
        Host.tap(Host.dialog(AgreementDialog.class), "galroren_agree");
        await("the login dialog", () -> Host.fragment(LoginDialog.class) != null);
        // The agreement is looked up as a dialog but the login screen as a fragment, so its window
        // comes from the fragment's getDialog().
        return Host.fragment(LoginDialog.class).getDialog();
    }

    /** Types an account and password into LoginDialog and taps login. */
    private void typeLogin(String name, String password) {
        // Every call starts the game again through loginDialog, so this suits a test's first login
        // only; a later login after logout must drive the dialog by hand, as
        // aSavedAccountPickedFromTheListLogsIn does.
        Dialog login = loginDialog();
        Host.type(login, "galroren_loginaccount", name);
        Host.type(login, "galroren_loginpassword", password);
        Host.tap(login, "galroren_login");
    }

    /**
     * Counts success callbacks rather than testing for one, so a test can wait for a further login
     * once one has already succeeded: with one success recorded, successes() == 2 stays false
     * until the second arrives.
     */
    private static long successes() {
        return GameActivity.callbacks.stream().filter(c -> c.startsWith("onLoginSuccess")).count();
    }

    private static String text(Dialog dialog, String idName) {
        // Reads the current text of a TextView or subclass, such as an EditText, inside the
        // dialog's window.
        return Host.<TextView>view(dialog.getWindow().getDecorView(), idName).getText().toString();
    }

    private static String loadedUrl(Dialog dialog, String idName) {
        // Robolectric's WebView loads nothing, so the shadow's last requested address is the only
        // sign of what the dialog meant to show.
        return shadowOf(Host.<WebView>view(dialog.getWindow().getDecorView(), idName)).getLastLoadedUrl();
    }

    /** The player picks the row whose view of that id name shows the text, in the list of the popup last opened. */
    private static void pickFromPopup(String idName, String rowText) {
        // The list is taken from the popup the application shadow recorded last, so this must
        // follow the tap that opens it, with no other popup opened in between.
        ListView list = Host.view(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "galroren_acc_list");
        // Rows only appear once the adapter has its data and the list has laid out, so the lookup
        // is polled before the row is used.
        await("the row " + rowText, () -> rowOf(list, idName, rowText) >= 0);
        int row = rowOf(list, idName, rowText);
        System.out.println("[host] pick " + rowText);
        // performItemClick needs the child view, the adapter position and the item id; the child
        // index counts from the first visible row, so the position is getFirstVisiblePosition() +
        // row, e.g. 3 + 2 = 5 when the list is scrolled by three rows.
        list.performItemClick(list.getChildAt(row), list.getFirstVisiblePosition() + row, list.getItemIdAtPosition(list.getFirstVisiblePosition() + row));
    }

    /**
     * Only laid-out children are searched, so a row scrolled out of view returns -1 just like a
     * missing one; the await in pickFromPopup then keeps waiting for it.
     */
    private static int rowOf(ListView list, String idName, String rowText) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (rowText.equals(Host.<TextView>view(list.getChildAt(i), idName).getText().toString())) {
                return i;
            }
        }
        return -1;
    }

    // Account login

    @Test
    public void accountLoginReachesTheGame() {
        // The registered user's id and token are what the expected callback string below is built
        // from.
        Users.User user = server.users.register("player01", "secret1");
        typeLogin("player01", "secret1");
        await("the logging-in dialog", () -> Host.dialog(LoginingDialog.class) != null);
        // By the time the logging-in dialog shows, the login dialog fragment must already be gone.
        assertNull(Host.fragment(LoginDialog.class));
        await("the login", () -> Host.received("onLogin"));
        // Index 1 is checked, so exactly one callback is expected before the success; the full
        // string fixes the format of userId, userName and token.
        assertEquals("onLoginSuccess userId=" + user.userId() + " userName=player01 token=" + user.profile.get("token"),
                GameActivity.callbacks.get(1));
        assertTrue(YLOSApi.isLogin());
        // The saved entry keeps both account and password, which is what later lets the
        // saved-account list fill both fields.
        UserInfo saved = new UserInfoDao(RuntimeEnvironment.getApplication()).getLastLoginUserInfoByPasswd();
        assertEquals("player01", saved.getAccount());
        assertEquals("secret1", saved.getPassword());
        // The float-ball request can come after the success callback, so it is polled; its
        // username parameter must be the account that logged in.
        await("the float-ball request", () -> server.requests.contains("uc/Api/floatBallData"));
        assertEquals("player01", server.lastParams.get("uc/Api/floatBallData").get("username"));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        server.users.register("player01", "secret1");
        typeLogin("player01", "secret2");
        // Waiting for both the login request and the dialog keeps the test from passing on the
        // dialog as it was before the request went out.
        await("the login dialog again", () -> server.requests.contains("uc/Api/login") && Host.fragment(LoginDialog.class) != null);
        // The toast shows the message text the server answered with.
        assertEquals("The password is wrong", Host.toast());
        assertFalse(Host.received("onLoginSuccess"));
        assertFalse(YLOSApi.isLogin());
    }

    @Test
    public void phoneLoginSendsTheAreaCodePicked() {
        Users.User user = server.users.register("13800000001", "secret1");
        Dialog login = loginDialog();
        // Switches the dialog to phone login, whose area code starts at +86.
        Host.tap(login, "galroren_tv_register_logintype");
        assertEquals("+86", text(login, "galroren_user_quhao_as_phone"));
        Host.tap(login, "galroren_user_quhao_as_phone");
        // Picking a country changes the shown code, e.g. to +81, and the login request sends it
        // without the plus, as areaNum "81" at the end shows.
        pickFromPopup("galroren_accitem_item_country_name", "Japan");
        assertEquals("+81", text(login, "galroren_user_quhao_as_phone"));
        Host.type(login, "galroren_loginaccount_as_phone", "13800000001");
        Host.type(login, "galroren_loginpassword", "secret1");
        Host.tap(login, "galroren_login");
        await("the login", () -> Host.received("onLogin"));
        assertTrue(Host.received("onLoginSuccess userId=" + user.userId() + " userName=13800000001"));
        assertEquals("81", server.lastParams.get("uc/Api/login").get("areaNum"));
    }

    @Test
    public void aSavedAccountPickedFromTheListLogsIn() {
        server.users.register("player01", "secret1");
        Dialog first = loginDialog();
        // The auto-login box is tapped before the first login; after logout the account list is
        // expected to offer this account with its password.
        Host.tap(first, "galroren_cb_login_auto");
        Host.type(first, "galroren_loginaccount", "player01");
        Host.type(first, "galroren_loginpassword", "secret1");
        Host.tap(first, "galroren_login");
        await("the login", () -> successes() == 1);
        // Logging out and calling YLOSApi.login on the same activity shows the login dialog
        // straight away, without the agreement being asked for again.
        YLOSApi.logoutAccount();
        await("the logout", () -> Host.received("onLogoutSuccess"));
        GameActivity game = (GameActivity) Host.activities.get(0);
        YLOSApi.login(game, game.loginCallBack);
        await("the login dialog", () -> Host.fragment(LoginDialog.class) != null);
        Dialog login = Host.fragment(LoginDialog.class).getDialog();
        // Both fields are cleared first, so the values checked after the pick can only have come
        // from the saved entry.
        Host.tap(login, "galroren_btn_delete_account");
        Host.tap(login, "galroren_btn_delete_passwd");
        Host.tap(login, "galroren_btn_select");
        pickFromPopup("galroren_accitem_item_text", "player01");
        assertEquals("player01", text(login, "galroren_loginaccount"));
        assertEquals("secret1", text(login, "galroren_loginpassword"));
        Host.tap(login, "galroren_login");
        await("the second login", () -> successes() == 2);
        assertEquals("player01", server.lastParams.get("uc/Api/login").get("username"));
        // This login by saved name and password sends loginType "1"; compare
        // aSecondLoginUsesTheStoredToken, where the same endpoint gets "4" and an accessToken.
        assertEquals("1", server.lastParams.get("uc/Api/login").get("loginType"));
    }

    // Auto-login

    @Test
    public void aSecondLoginUsesTheStoredToken() {
        GameActivity game = startLoggedIn("player01", "secret1");
        // Read after the first login, because the second login must send this same token.
        Object accessToken = server.users.byName("player01").profile.get("accessToken");
        YLOSApi.login(game, game.loginCallBack);
        await("the logging-in dialog", () -> Host.dialog(LoginingDialog.class) != null);
        // No login dialog: the stored login is tried without asking the player for anything.
        assertNull(Host.fragment(LoginDialog.class));
        await("the second login", () -> successes() == 2);
        assertEquals("4", server.lastParams.get("uc/Api/login").get("loginType"));
        assertEquals(accessToken, server.lastParams.get("uc/Api/login").get("accessToken"));
    }

    @Test
    public void anExpiredAccessTokenIsRefreshedOnAutoLogin() {
        GameActivity game = startLoggedIn("player01", "secret1");
        Users.User user = server.users.byName("player01");
        Object refreshToken = user.profile.get("refreshToken");
        // Marking the user on the server makes its access token count as expired, so the second
        // login goes through the refresh request.
        user.kept.put("accessTokenExpired", true);
        YLOSApi.login(game, game.loginCallBack);
        await("the second login", () -> successes() == 2);
        // The refresh must send the refresh token issued at the first login.
        assertEquals(refreshToken, server.lastParams.get("uc/Api/refreshToken").get("refreshToken"));
        // The locally stored access token must equal the user's current one on the server, showing
        // the refreshed token was saved.
        assertEquals(user.profile.get("accessToken"),
                new UserInfoDao(RuntimeEnvironment.getApplication()).getLastLoginUserInfo().getAccessToken());
    }

    // Registration and the registration agreement

    @Test
    public void registerByAccountLogsIn() {
        Dialog login = loginDialog();
        Host.tap(login, "galroren_tv_register_one");
        await("the registration dialog", () -> Host.dialog(RegByAccountDialog.class) != null);
        Dialog reg = Host.dialog(RegByAccountDialog.class);
        // The dialog pre-fills an account and a password; they are read back so the new user can
        // be found on the server.
        String account = text(reg, "galroren_loginaccount2");
        String password = text(reg, "galroren_loginpassword2");
        // The agreement box starts ticked on this form, unlike the phone form below.
        assertTrue(Host.<CheckBox>view(reg.getWindow().getDecorView(), "galroren_cb_regist_normal").isChecked());
        Host.tap(reg, "galroren_login2");
        await("the login", () -> Host.received("onLogin"));
        assertTrue(Host.received("onLoginSuccess userId=" + server.users.byName(account).userId() + " userName=" + account));
        assertEquals(password, server.users.byName(account).password);
        // Account registration sends type "1"; e-mail registration sends "2".
        assertEquals("1", server.lastParams.get("uc/Api/reg").get("type"));
    }

    @Test
    public void registerByPhoneWithTheCodeSentLogsIn() {
        Dialog login = loginDialog();
        Host.tap(login, "galroren_tv_register_phonenum");
        await("the phone registration", () -> Host.dialog(RegByPhoneDialog.class) != null);
        Dialog reg = Host.dialog(RegByPhoneDialog.class);
        Host.type(reg, "galroren_loginaccount_as_phone", "13800000001");
        Host.tap(reg, "galroren_getPhoneCode");
        // AccountEndpoints.codes keeps each code the server sent, keyed by phone number or e-mail,
        // so the test can type the real one.
        await("the code", () -> AccountEndpoints.codes.containsKey("13800000001"));
        Host.type(reg, "galroren_et_phone_code", AccountEndpoints.codes.get("13800000001"));
        // The box is ticked only by accepting the agreement its link opens.
        CheckBox agree = Host.view(reg.getWindow().getDecorView(), "galroren_cb_regist_phone");
        agree.performClick();
        // A plain click on the box does not tick it.
        assertFalse(agree.isChecked());
        Host.tap(reg, "galroren_tv_agreement_text");
        await("the agreement", () -> Host.dialog(AgreementDialog.class) != null);
        // The agreement address is the server's base URL plus the protocol page, with the language
        // as user_lang.
        assertEquals(server.baseUrl() + "uc/userProtocol.html?user_lang=en", loadedUrl(Host.dialog(AgreementDialog.class), "galroren_agreement_webview"));
        Host.tap(Host.dialog(AgreementDialog.class), "galroren_agree");
        // Accepting the agreement ticks the box on the registration dialog underneath.
        assertTrue(agree.isChecked());
        // With the code typed and the box ticked, this leads on to the password step.
        Host.tap(reg, "galroren_sendPhoneCode");
        await("the password step", () -> Host.dialog(RegByPhoneNextDialog.class) != null);
        Dialog next = Host.dialog(RegByPhoneNextDialog.class);
        Host.type(next, "galroren_reset_loginpassword2", "secret1");
        Host.tap(next, "galroren_reset_login2");
        await("the login", () -> Host.received("onLogin"));
        assertTrue(Host.received("onLoginSuccess userId=" + server.users.byName("13800000001").userId() + " userName=13800000001"));
        assertEquals("13800000001", server.users.byName("13800000001").profile.get("bindingPhone"));
        // No area was picked, so the code request carries the default 86.
        assertEquals("86", server.lastParams.get("uc/Api/sendPhoneCode").get("areaNum"));
    }

    @Test
    public void registerByEmailWithTheCodeSentLogsIn() {
        Dialog login = loginDialog();
        Host.tap(login, "galroren_tv_register_tel");
        await("the e-mail registration", () -> Host.fragment(RegByEmailFirstDialog.class) != null);
        Dialog reg = Host.fragment(RegByEmailFirstDialog.class).getDialog();
        Host.type(reg, "galroren_et_label_email", "player01@mail.com");
        Host.tap(reg, "galroren_getPhoneCode");
        await("the code", () -> AccountEndpoints.codes.containsKey("player01@mail.com"));
        Host.type(reg, "galroren_et_phone_code", AccountEndpoints.codes.get("player01@mail.com"));
        // On the e-mail form the box is ticked by tapping it directly, and the flow goes on.
        Host.tap(reg, "galroren_cb_regist_phone");
        Host.tap(reg, "galroren_sendPhoneCode");
        await("the password step", () -> Host.dialog(RegByEmailSecondDialog.class) != null);
        Dialog second = Host.dialog(RegByEmailSecondDialog.class);
        Host.type(second, "galroren_reset_loginpassword2", "secret1");
        Host.tap(second, "galroren_reset_login2");
        await("the login", () -> Host.received("onLogin"));
        assertTrue(Host.received("onLoginSuccess userId=" + server.users.byName("player01@mail.com").userId()));
        // The new user is bound to the e-mail the code was sent to.
        assertEquals("player01@mail.com", server.users.byName("player01@mail.com").profile.get("bindEmail"));
        assertEquals("2", server.lastParams.get("uc/Api/reg").get("type"));
    }

    @Test
    public void registrationFieldsAreCheckedBeforeAnyRequest() {
        Dialog login = loginDialog();
        Host.tap(login, "galroren_tv_register_one");
        await("the registration dialog", () -> Host.dialog(RegByAccountDialog.class) != null);
        Dialog reg = Host.dialog(RegByAccountDialog.class);
        // Each tap below should only show a toast; the fields are fixed one at a time so each tap
        // hits the next rule in turn.
        Host.type(reg, "galroren_loginaccount2", "");
        assertEquals("Please enter an account", toastOfTap(reg, "galroren_login2"));
        // An account starting with a digit is refused.
        Host.type(reg, "galroren_loginaccount2", "1player");
        assertEquals("The account must start with a letter", toastOfTap(reg, "galroren_login2"));
        Host.type(reg, "galroren_loginaccount2", "player01");
        // Three characters is below the 6 to 20 range the toast states.
        Host.type(reg, "galroren_loginpassword2", "abc");
        assertEquals("The password must be 6 to 20 characters long", toastOfTap(reg, "galroren_login2"));
        Host.tap(reg, "galroren_tv_regist_phone");
        await("the phone registration", () -> Host.dialog(RegByPhoneDialog.class) != null);
        Dialog phone = Host.dialog(RegByPhoneDialog.class);
        assertEquals("Please enter the phone number", toastOfTap(phone, "galroren_getPhoneCode"));
        // With the number still empty, this tap shows the agreement toast.
        assertEquals("Please read and accept the User Agreement first", toastOfTap(phone, "galroren_sendPhoneCode"));
        // None of these checks reached the server.
        assertFalse(server.requests.contains("uc/Api/reg"));
        assertFalse(server.requests.contains("uc/Api/sendPhoneCode"));
    }

    /** The player taps the view and reads the toast it shows. */
    private static String toastOfTap(Dialog dialog, String idName) {
        // Gives the SDK 200 ms after the tap to post its toast before it is read.
        Host.tap(dialog, idName);
        Host.pump(200, () -> false);
        return Host.toast();
    }

    // Bind phone

    @Test
    public void aPlatformThatAsksForAPhoneGetsItBoundAfterLogin() {
        // Makes the server ask for a phone after login, so a hint dialog follows the login.
        AccountEndpoints.verifyLoginPhone = true;
        startLoggedIn("player01", "secret1");
        await("the bind hint", () -> Host.dialog(MsgHintDialog.class) != null);
        // Without the area list, a tap on the area code leaves the dialog as it is.
        server.refusing.put("uc/Api/getAreaCode", "Server busy");
        // The area code list is refused while the bind dialog opens and the area code is tapped,
        // then allowed again before any code is requested.
        Host.tap(Host.dialog(MsgHintDialog.class), "galroren_sendPhoneCode");
        await("the bind dialog", () -> Host.dialog(BindPhoneDialog.class) != null);
        Dialog bind = Host.dialog(BindPhoneDialog.class);
        Host.tap(bind, "galroren_user_quhao_as_phone");
        // Cleared before the code request, so it and the binding go through.
        server.refusing.clear();
        Host.type(bind, "galroren_loginaccount_as_phone", "13800000002");
        Host.tap(bind, "galroren_getPhoneCode");
        await("the code", () -> AccountEndpoints.codes.containsKey("13800000002"));
        Host.type(bind, "galroren_et_phone_code", AccountEndpoints.codes.get("13800000002"));
        Host.tap(bind, "galroren_sendPhoneCode");
        // The bind dialog closing is the sign the binding finished.
        await("the binding", () -> Host.dialog(BindPhoneDialog.class) == null);
        assertEquals("The phone number is bound", Host.toast());
        assertEquals("13800000002", server.users.byName("player01").profile.get("bindingPhone"));
    }

    // Forgot password

    @Test
    public void forgotPasswordOpensTheHelpPage() {
        // The forgot-password link opens an in-app page rather than a dialog of fields.
        Host.tap(loginDialog(), "galroren_tv_find_pwd");
        await("the help page", () -> Host.dialog(FindPasswdH5Dialog.class) != null);
        Dialog help = Host.dialog(FindPasswdH5Dialog.class);
        assertEquals("Find my password", text(help, "galroren_h5_tv_title"));
        // The help page's address is the server's base URL plus consult.html with the language
        // parameter.
        assertEquals(server.baseUrl() + "uc/consult.html?user_lang=en", loadedUrl(help, "galroren_h5_webview"));
    }

    // Third-party login

    private void tapThirdLogin(int type) {
        // The type doubles as the view id of a provider's button inside the third-party row, 1 to
        // 4, as in centreColours.
        await("the login dialog", () -> Host.fragment(LoginDialog.class) != null);
        View row = Host.view(Host.fragment(LoginDialog.class).getDialog().getWindow().getDecorView(), "galroren_layout_third_login");
        System.out.println("[host] tap third-party login " + type);
        row.findViewById(type).performClick();
    }

    @Test
    public void googleSignInCancelledThenDone() {
        View third = Host.view(loginDialog().getWindow().getDecorView(), "galroren_layout_third_login");
        // Each provider's button shows the server's picture for it, in the provider's own colour
        // (which the server sends at half strength).
        await("the four pictures", () -> centreColours(third).equals(List.of(0xFF641E19, 0xFF14285A, 0xFF0F506E, 0xFF50144E)));
        // With no account set in the sign-in activity, this first try fails: the login dialog
        // stays and a toast says so.
        tapThirdLogin(1);
        // Runs the looper for a second so the failure has shown before it is checked.
        Host.pump(1000, () -> false);
        assertTrue(Host.fragment(LoginDialog.class) != null);
        assertEquals("Google sign-in failed, please try again", Host.toast());
        // Setting an account makes the next sign-in succeed; its id and auth code are what the
        // server must receive.
        SignInHubActivity.setAccount(new GoogleSignInAccount("g-1001", "auth-code-1"));
        tapThirdLogin(1);
        await("the logging-in dialog", () -> Host.dialog(LoginingDialog.class) != null);
        await("the login", () -> Host.received("onLoginSuccess"));
        assertEquals("auth-code-1", server.lastParams.get("uc/Api/loginWithGoogle").get("thirdLoginToken"));
        assertEquals("g-1001", server.lastParams.get("uc/Api/loginWithGoogle").get("thirdLoginUid"));
        // The user the server made for this sign-in is looked up as google_1.
        assertTrue(Host.received("onLoginSuccess userId=" + server.users.byName("google_1").userId()));
    }

    @Test
    public void facebookSignInLogsIn() {
        // Set before the tap so the sign-in activity has a token to return.
        FacebookActivity.setAccessToken(new AccessToken("fb-token", "fb-1001"));
        loginDialog();
        tapThirdLogin(2);
        await("the login", () -> Host.received("onLoginSuccess"));
        assertEquals("fb-1001", server.lastParams.get("uc/Api/loginWithFacebook").get("thirdLoginUid"));
        assertTrue(Host.received("onLoginSuccess userId=" + server.users.byName("facebook_1").userId()));
    }

    @Test
    public void twitterSignInLogsIn() {
        // The Twitter session's token and secret are set before the tap; both must reach the
        // server.
        OAuthActivity.setSession(new TwitterSession(new TwitterAuthToken("1001-tw-token", "tw-secret"), 1001, "player"));
        loginDialog();
        tapThirdLogin(3);
        await("the login", () -> Host.received("onLoginSuccess"));
        assertEquals("1001-tw-token", server.lastParams.get("uc/Api/loginWithTwitter").get("thirdLoginToken"));
        assertEquals("tw-secret", server.lastParams.get("uc/Api/loginWithTwitter").get("thirdLoginSecret"));
        assertTrue(Host.received("onLoginSuccess userId=" + server.users.byName("twitter_1").userId()));
    }

    @Test
    public void instagramSignInLogsInThroughItsRedirect() {
        loginDialog();
        tapThirdLogin(4);
        await("the Instagram page", () -> Host.activities.stream().anyMatch(a -> a instanceof InstagramOAuthActivity));
        // The first InstagramOAuthActivity in the host's activity list is the page the SDK opened.
        InstagramOAuthActivity page = (InstagramOAuthActivity) Host.activities.stream().filter(a -> a instanceof InstagramOAuthActivity).findFirst().get();
        WebView web = findWebView(page.getWindow().getDecorView());
        // The activity loads the authorize page in its own web view, found by searching its
        // window.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://www.instagram.com/oauth/authorize?"));
        // Instagram sends the player back to the callback URL with a code.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.baseUrl() + "site/instagram/callback?code=ig-code-1#_");
        await("the login", () -> Host.received("onLoginSuccess"));
        // Once the code is taken, the Instagram page finishes.
        assertTrue(page.isFinishing());
        // The code from the callback address is sent as thirdLoginToken.
        assertEquals("ig-code-1", server.lastParams.get("uc/Api/loginWithInstagram").get("thirdLoginToken"));
    }

    /** The colour in the middle of the picture each third-party button shows, by type 1..4 (0: no picture yet). */
    private static List<Integer> centreColours(View row) {
        List<Integer> colours = new ArrayList<>();
        // The list's first entry is type 1, so its four entries follow the button types in order.
        for (int type = 1; type <= 4; type++) {
            ImageView icon = row.findViewById(type);
            // A missing view, or a drawable that is not a bitmap, counts as no picture and gives
            // 0.
            Bitmap picture = icon != null && icon.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) icon.getDrawable()).getBitmap() : null;
            // The centre pixel, e.g. (16, 16) for a 32 by 32 picture.
            colours.add(picture == null ? 0 : picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2));
        }
        return colours;
    }

    /**
     * Depth-first: returns the first WebView met, or null when the tree has none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // Logout

    @Test
    public void logoutThenLoginAgain() {
        GameActivity game = startLoggedIn("player01", "secret1");
        // Logout is called on the API directly, with no dialog involved.
        YLOSApi.logoutAccount();
        await("the logout", () -> Host.received("onLogoutSuccess"));
        assertFalse(YLOSApi.isLogin());
        YLOSApi.login(game, game.loginCallBack);
        // A second success after logout shows login works again on the same activity.
        await("the login again", () -> successes() == 2);
        assertTrue(YLOSApi.isLogin());
    }

    // Notice and top bar

    @Test
    public void theNoticeAndThenTheTopBarShowAfterLogin() {
        // The bar animates as a window of its own, which only real view animations can run.
        ShadowView.setUseRealViewAnimations(true);
        // Set before login so the login sees a notice address and a top message to show.
        AccountEndpoints.noticeUrl = server.baseUrl() + "site/notice";
        MessageEndpoints.topMessage = 2;
        startLoggedIn("player01", "secret1");
        await("the notice", () -> Host.dialog(NoticeDialog.class) != null);
        assertEquals(server.baseUrl() + "site/notice", loadedUrl(Host.dialog(NoticeDialog.class), "galroren_notice_webview_notice"));
        // The top message is not asked for while the notice is open; it only follows once the
        // notice is closed.
        assertFalse(server.requests.contains("uc/Api/topProclamation"));
        Host.tap(Host.dialog(NoticeDialog.class), "galroren_notice_cancel");
        await("the top bar", () -> topBarText() != null);
        // The bar shows the message text the server answered with.
        assertEquals("Maintenance on Tuesday 02:00-04:00", topBarText());
    }

    /** The text of the top warning bar in the windows, or null. */
    private static String topBarText() {
        // Every window's root view is searched, since the bar is added as its own window.
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            TopWarnView bar = findTopBar(window);
            if (bar != null) {
                // The bar's first child holds the message text.
                return ((TextView) bar.getChildAt(0)).getText().toString();
            }
        }
        return null;
    }

    /**
     * Depth-first: returns the first TopWarnView met, or null.
     */
    private static TopWarnView findTopBar(View view) {
        if (view instanceof TopWarnView) {
            return (TopWarnView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TopWarnView found = findTopBar(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // Aggregate channels

    @Test
    public void anAggregateChannelAlsoLogsInToTheDeepLayer() {
        // This channel key puts the SDK on the aggregate path, which adds a deep-layer login after
        // the platform login.
        GameActivity.productConfigs.put("ChannelKey", "GalroRen");
        startLoggedIn("player01", "secret1");
        Users.User user = server.users.byName("player01");
        // The deep login carries the platform token of the player's login.
        assertEquals(user.profile.get("token"), server.lastParams.get("deep/Api/dlDeepLogin").get("token"));
        // On this path the callback has userId null and userName "jh" followed by the platform
        // user id.
        assertTrue(Host.received("onLoginSuccess userId=null userName=jh" + user.userId()));
        assertTrue(YLOSApi.isLogin());
    }

    @Test
    public void anAccountBeingDeletedAsksFirstAndLoginUndoesIt() {
        GameActivity.productConfigs.put("ChannelKey", "GalroRen");
        // cancellationStatus 1 makes the login stop at a question instead of succeeding; after the
        // undo the server has it as 0.
        server.users.register("player01", "secret1").profile.put("cancellationStatus", 1);
        typeLogin("player01", "secret1");
        await("the deletion question", () -> Host.dialog(LoginWriteDiaLog.class) != null);
        assertFalse(Host.received("onLoginSuccess"));
        // The undo refused: the login dialog comes back, filled in, for another try.
        server.refusing.put("uc/Api/deleteCancellation", "Server busy");
        Host.tap(Host.dialog(LoginWriteDiaLog.class), "galroren_dialog_login");
        await("the login dialog again", () -> Host.fragment(LoginDialog.class) != null);
        server.refusing.clear();
        // The fields are still filled in, so tapping login again retries without typing.
        Host.tap(Host.fragment(LoginDialog.class).getDialog(), "galroren_login");
        await("the deletion question again", () -> Host.dialog(LoginWriteDiaLog.class) != null);
        Host.tap(Host.dialog(LoginWriteDiaLog.class), "galroren_dialog_login");
        await("the login", () -> Host.received("onLoginSuccess"));
        // The final state on the server shows the undo went through.
        assertEquals(0, server.users.byName("player01").profile.get("cancellationStatus"));
    }

    @Test
    public void aNoticeToReadFirstStopsTheAggregateLogin() {
        GameActivity.productConfigs.put("ChannelKey", "GalroRen");
        // A download notice address makes the login show that notice in the agreement dialog
        // before going on.
        AccountEndpoints.downloadNoticeUrl = server.baseUrl() + "site/notice?title=Download";
        server.users.register("player01", "secret1");
        typeLogin("player01", "secret1");
        await("the notice to read", () -> Host.dialog(AgreementDialog.class) != null);
        Dialog notice = Host.dialog(AgreementDialog.class);
        assertEquals("Download", text(notice, "galroren_tv_title"));
        assertEquals(AccountEndpoints.downloadNoticeUrl, loadedUrl(notice, "galroren_agreement_webview"));
        // Waits 1.5 s to show nothing more happens while the notice is open: no success and no
        // deep login.
        Host.pump(1500, () -> false);
        assertFalse(Host.received("onLoginSuccess"));
        assertFalse(server.requests.contains("deep/Api/dlDeepLogin"));
    }
}
