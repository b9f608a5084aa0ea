/*
 * Runs the example game end to end under Robolectric with native graphics. It starts a platform
 * server, registers an account, points the notice URL at the server, launches GameActivity and
 * waits on each step with Host.pump. It accepts the agreement if shown, fills in and submits the
 * login dialog once it appears, waits for the notice, and prints the callbacks received.
 */
package com.galroren.example;

import android.app.Dialog;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.galroren.layout.dialog.afterlogin.NoticeDialog;
import com.galroren.layout.dialog.beforelogin.AgreementDialog;
import com.galroren.layout.dialog.beforelogin.LoginDialog;
import com.galroren.standin.AccountEndpoints;
import com.galroren.standin.PlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the example game against the stand-in platform server under Robolectric (auth,
 * then the player logs in with the account the run registered, and the notice shows), prints
 * every callback the game receives and saves a PNG of each SDK screen under target/shots/.
 * Run it with: mvn -B test -Dtest=StartRun
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {
    @Test
    public void start() throws Exception {
        PlatformServer server = PlatformServer.start();
        // The player's account, and the notice the platform shows after login.
        server.users.register("player01", "secret1");
        AccountEndpoints.noticeUrl = server.baseUrl() + "site/notice";
        Host.launch(GameActivity.class, new Intent(RuntimeEnvironment.getApplication(), GameActivity.class));
        // Stops waiting when the agreement shows or any onAuth callback arrives, so a build with
        // no agreement goes straight on.
        Host.pump(30000, () -> Host.dialog(AgreementDialog.class) != null || Host.received("onAuth"));
        if (Host.dialog(AgreementDialog.class) != null) {
            Host.tap(Host.dialog(AgreementDialog.class), "galroren_agree");
        }
        // Auth succeeded, the game called login: the player logs in through LoginDialog.
        Host.pump(30000, () -> Host.fragment(LoginDialog.class) != null || Host.received("onAuthFailed"));
        if (Host.fragment(LoginDialog.class) != null) {
            Dialog login = Host.fragment(LoginDialog.class).getDialog();
            Host.type(login, "galroren_loginaccount", "player01");
            Host.type(login, "galroren_loginpassword", "secret1");
            Host.tap(login, "galroren_login");
            // Nothing is asserted: pump's false result on timeout is ignored, and the printed
            // callbacks are the outcome.
            Host.pump(30000, () -> Host.dialog(NoticeDialog.class) != null);
        }
        System.out.println("[start] callbacks: " + GameActivity.callbacks);
    }
}
