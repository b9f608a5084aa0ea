package com.galroren.sdk;

import android.content.Intent;

import com.galroren.example.GameActivity;
import com.galroren.example.Host;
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

    /** Waits until the condition holds, failing the test after 20 s. */
    protected static void await(String what, java.util.function.BooleanSupplier until) {
        if (!Host.pump(20000, until)) {
            throw new AssertionError("timed out waiting for " + what);
        }
    }
}
