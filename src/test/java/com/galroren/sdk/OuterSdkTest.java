package com.galroren.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.galroren.bridgeylhw.DKPAuth;
import com.galroren.example.GameActivity;
import com.galroren.example.Host;
import com.galroren.gamesdk.api.YLOSApi;
import com.galroren.gamesdk.callback.YLOSPayCallBack;
import com.galroren.gamesdk.manager.ComponentFactory;
import com.galroren.gamesdk.model.params.YLOSPayParams;
import com.galroren.gamesdk.view.activity.YLOSInitActivity;
import com.galroren.gamesdk.view.dialog.UpdataDialog;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.galroren.example.NewProcessRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The outer SDK: app start, the splash and update check of auth, and pay before login. */
@RunWith(NewProcessRunner.class)
public class OuterSdkTest extends SdkTestCase {

    @Test
    public void appStartReadsConfigModulesAndPermissions() {
        // PoolSDKApplication's attach and create have run: the modules and the permission list
        // come from the assets, and YLGame's part of create has initialised the store.
        assertTrue(ComponentFactory.getInstance().createComponent(1) instanceof DKPAuth);
        assertArrayEquals(new String[]{"android.permission.READ_PHONE_STATE"},
                ComponentFactory.getInstance().getPermissions(RuntimeEnvironment.getApplication()));
        assertTrue(YLOSApi.isDebug());
        MMKV.defaultMMKV();
    }

    @Test
    public void authShowsTheSplashChecksForUpdatesAndGoesOn() {
        startGame();
        await("auth to reach YLGame", () -> server.requests.contains("uc/Api/nowTime"));
        assertTrue(Host.activities.stream().anyMatch(a -> a instanceof YLOSInitActivity));
        assertTrue(RuntimeEnvironment.getApplication().checkSelfPermission("android.permission.READ_PHONE_STATE") == 0);
        List<String> order = new ArrayList<>(server.requests);
        assertTrue(order.indexOf("Api/checkUpdata") < order.indexOf("Api/hotUpdata"));
        assertTrue(order.indexOf("Api/hotUpdata") < order.indexOf("uc/Api/nowTime"));
    }

    @Test
    public void aForcedUpdateShowsItsTextAndHoldsAuth() {
        server.forcedUpdate = new String[]{"2.0", "Version 2.0 brings a new map", server.baseUrl() + "site/demo-2.0.apk", "0123456789abcdef"};
        startGame();
        await("the update dialog", () -> Host.dialog(UpdataDialog.class) != null);
        TextView content = Host.view(Host.dialog(UpdataDialog.class).getWindow().getDecorView(), "galroren_updata_content");
        assertEquals("Version 2.0 brings a new map", content.getText().toString());
        Host.pump(1000, () -> false);
        assertFalse(server.requests.contains("Api/hotUpdata"));
        assertTrue(GameActivity.callbacks.isEmpty());
    }

    @Test
    public void payBeforeLoginOnlyToasts() {
        GameActivity game = startGame();
        List<String> calls = new ArrayList<>();
        YLOSApi.pay(game, new YLOSPayParams(), new YLOSPayCallBack() {
            public void onPaySuccess() { calls.add("success"); }
            public void onPayChecking() { calls.add("checking"); }
            public void onPayFailed() { calls.add("failed"); }
            public void onPayCancel() { calls.add("cancel"); }
        });
        assertEquals("Please log in first", ShadowToast.getTextOfLatestToast());
        Host.pump(500, () -> false);
        assertTrue(calls.isEmpty());
    }
}
