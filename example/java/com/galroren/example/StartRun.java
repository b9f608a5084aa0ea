package com.galroren.example;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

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
        Host.pump(30000, () -> GameActivity.callbacks.stream().anyMatch(c -> c.startsWith("onAuth")));
        System.out.println("[start] callbacks: " + GameActivity.callbacks);
    }
}
