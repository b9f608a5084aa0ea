/*
 * Starts the platform server on the loopback before each test and clears what it has recorded,
 * resets Host, and lets subclasses launch GameActivity through Host.launch and drive the SDK's
 * dialogs by tapping and typing. startLoggedIn chains the steps a player takes: registration on
 * the server, the game's start, the agreement, then the login dialog. Every wait goes through
 * await, which runs the main looper for at most twenty seconds and fails the test if the condition
 * never holds.
 */
package com.galroren.sdk;

import android.app.Dialog;
import android.content.Intent;

import com.galroren.example.GameActivity;
import com.galroren.example.Host;
import com.galroren.layout.dialog.beforelogin.AgreementDialog;
import com.galroren.layout.dialog.beforelogin.LoginDialog;
import com.galroren.standin.PlatformServer;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/**
 * A test starts as the example game does: the stand-in server on the loopback, then the game's
 * activity, whose onCreate runs YLOSApi.auth.
 */
public abstract class SdkTestCase {
    protected PlatformServer server;

    @Before
    public void startServer() throws Exception {
        server = PlatformServer.start();
        // The clears follow start, so each test sees only the requests, refusals and parameters it
        // causes itself, with neither a forced nor a hot update pending.
        server.requests.clear();
        server.refusing.clear();
        server.lastParams.clear();
        server.forcedUpdate = null;
        server.hotUpdate = null;
        Host.reset();
        Host.shots = false;
    }

    protected GameActivity startGame() {
        return Host.launch(GameActivity.class, new Intent(RuntimeEnvironment.getApplication(), GameActivity.class));
    }

    /** Registers name/password on the server, starts the game, accepts the agreement and logs in through LoginDialog; returns when the game has onLoginSuccess. */
    protected GameActivity startLoggedIn(String name, String password) {
        // The user must exist on the server before the game starts, since the login dialog's
        // request is answered from it.
        server.users.register(name, password);
        GameActivity game = startGame();
        // Each dialog is awaited before it is tapped because it appears asynchronously; the login
        // dialog is only looked for after the agreement is accepted.
        await("the agreement", () -> Host.dialog(AgreementDialog.class) != null);
        Host.tap(Host.dialog(AgreementDialog.class), "galroren_agree");
        await("the login dialog", () -> Host.fragment(LoginDialog.class) != null);
        Dialog login = Host.fragment(LoginDialog.class).getDialog();
        Host.type(login, "galroren_loginaccount", name);
        Host.type(login, "galroren_loginpassword", password);
        Host.tap(login, "galroren_login");
        // Waits for onLogin, then requires onLoginSuccess to have arrived as well; the failure
        // message carries every callback the game received and the last toast, to show why the
        // login failed.
        await("the login", () -> Host.received("onLogin"));
        if (!Host.received("onLoginSuccess")) {
            throw new AssertionError("login failed: " + GameActivity.callbacks + " " + Host.toast());
        }
        return game;
    }

    /** Waits until the condition holds, failing the test after 20 s. */
    protected static void await(String what, java.util.function.BooleanSupplier until) {
        // Host.pump returns false when 20000 ms pass without the condition holding, which turns
        // into a failure naming what was awaited.
        if (!Host.pump(20000, until)) {
            throw new AssertionError("timed out waiting for " + what);
        }
    }
}
