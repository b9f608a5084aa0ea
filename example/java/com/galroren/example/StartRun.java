package com.galroren.example;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.galroren.layout.dialog.beforelogin.AgreementDialog;
import com.galroren.standin.PlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the example game against the stand-in platform server under Robolectric, prints
 * every callback the game receives and saves a PNG of each SDK screen under target/shots/.
 * Run it with: mvn -B test -Dtest=StartRun
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {
    @Test
    public void start() throws Exception {
        PlatformServer.start();
        Host.launch(GameActivity.class, new Intent(RuntimeEnvironment.getApplication(), GameActivity.class));
        Host.pump(30000, () -> Host.dialog(AgreementDialog.class) != null || Host.received("onAuth"));
        if (Host.dialog(AgreementDialog.class) != null) {
            Host.tap(Host.dialog(AgreementDialog.class), "galroren_agree");
        }
        Host.pump(30000, () -> Host.received("onAuth"));
        System.out.println("[start] callbacks: " + GameActivity.callbacks);
    }
}
