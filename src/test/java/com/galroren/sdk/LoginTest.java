package com.galroren.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.galroren.example.GameActivity;
import com.galroren.example.Host;
import com.galroren.example.NewProcessRunner;
import com.galroren.gamesdk.api.YLOSApi;
import com.galroren.layout.bean.UserInfo;
import com.galroren.layout.database.UserInfoDao;
import com.galroren.layout.dialog.beforelogin.AgreementDialog;
import com.galroren.layout.dialog.beforelogin.LoginDialog;
import com.galroren.layout.dialog.beforelogin.LoginingDialog;
import com.galroren.standin.Users;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Login, registration and logout from the start, against the stand-in server. */
@RunWith(NewProcessRunner.class)
public class LoginTest extends SdkTestCase {

    /** Starts the game, accepts the agreement and types an account and password into LoginDialog. */
    private void typeLogin(String name, String password) {
        startGame();
        await("the agreement", () -> Host.dialog(AgreementDialog.class) != null);
        Host.tap(Host.dialog(AgreementDialog.class), "galroren_agree");
        await("the login dialog", () -> Host.fragment(LoginDialog.class) != null);
        Dialog login = Host.fragment(LoginDialog.class).getDialog();
        Host.type(login, "galroren_loginaccount", name);
        Host.type(login, "galroren_loginpassword", password);
        Host.tap(login, "galroren_login");
    }

    @Test
    public void accountLoginReachesTheGame() {
        Users.User user = server.users.register("player01", "secret1");
        typeLogin("player01", "secret1");
        await("the logging-in dialog", () -> Host.dialog(LoginingDialog.class) != null);
        assertTrue(Host.fragment(LoginDialog.class) == null);
        await("the login", () -> Host.received("onLogin"));
        assertEquals("onLoginSuccess userId=" + user.userId() + " userName=player01 token=" + user.profile.get("token"),
                GameActivity.callbacks.get(1));
        assertTrue(YLOSApi.isLogin());
        UserInfoDao dao = new UserInfoDao(RuntimeEnvironment.getApplication());
        UserInfo saved = dao.getLastLoginUserInfoByPasswd();
        assertEquals("player01", saved.getAccount());
        assertEquals("secret1", saved.getPassword());
        await("the float-ball request", () -> server.requests.contains("uc/Api/floatBallData"));
        assertEquals("player01", server.lastParams.get("uc/Api/floatBallData").get("username"));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        server.users.register("player01", "secret1");
        typeLogin("player01", "secret2");
        await("the login dialog again", () -> server.requests.contains("uc/Api/login") && Host.fragment(LoginDialog.class) != null);
        assertEquals("The password is wrong", Host.toast());
        assertFalse(Host.received("onLoginSuccess"));
        assertFalse(YLOSApi.isLogin());
    }
}
