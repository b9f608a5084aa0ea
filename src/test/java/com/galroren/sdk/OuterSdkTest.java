/*
 * Runs the SDK's start-up path under Robolectric and checks both what reaches the test server and
 * what reaches the screen. The paths covered are configuration read at application start, the auth
 * splash with its update and hot fix checks, forced updates that hold auth, an update handed to a
 * package installer, and a hot fix unpacked into app files. Activation sent once after the
 * agreement, and pay refused before login, are checked as well. Each test starts the game through
 * SdkTestCase's startGame and then waits on asynchronous SDK work with await or Host.pump. The
 * tests read the inherited server's requests list as the order in which endpoints were called.
 */
package com.galroren.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.galroren.bridgeylhw.DKPAuth;
import com.galroren.example.GameActivity;
import com.galroren.example.Host;
import com.galroren.gamesdk.api.YLOSApi;
import com.galroren.gamesdk.callback.YLOSInitCallBack;
import com.galroren.gamesdk.callback.YLOSPayCallBack;
import com.galroren.gamesdk.manager.ComponentFactory;
import com.galroren.gamesdk.model.params.YLOSPayParams;
import com.galroren.gamesdk.view.activity.YLOSInitActivity;
import com.galroren.gamesdk.view.dialog.UpdataDialog;
import com.galroren.gamesdk.view.dialog.UploadLoadingDialog;
import com.galroren.layout.dialog.beforelogin.AgreementDialog;
import com.galroren.layout.util.ChannelPreferences;
import com.galroren.standin.PlatformServer;
import com.raldanor.PUDApi;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The outer SDK: app start, the splash, update, hot fix and activation of auth, and pay before login. */
@RunWith(GameApiTest.ExitTrapRunner.class)
public class OuterSdkTest extends SdkTestCase {

    @Test
    public void appStartReadsConfigModulesAndPermissions() {
        // PoolSDKApplication's attach and create have run: the modules and the permission list
        // come from the assets, and YLGame's part of create has initialised the store.
        assertTrue(ComponentFactory.getInstance().createComponent(1) instanceof DKPAuth);
        // The permission list must match exactly, so one extra or missing entry from the assets
        // fails the test.
        assertArrayEquals(new String[]{"android.permission.READ_PHONE_STATE"},
                ComponentFactory.getInstance().getPermissions(RuntimeEnvironment.getApplication()));
        assertTrue(YLOSApi.isDebug());
        // MMKV.defaultMMKV throws when MMKV has not been initialised, so reaching the end without
        // an exception is the check.
        MMKV.defaultMMKV();
    }

    @Test
    public void authShowsTheSplashChecksForUpdatesAndGoesOn() {
        startGame();
        // The time request is the first step after the update and hot fix checks, so once it
        // appears the splash and both checks have run.
        await("auth to reach YLGame", () -> server.requests.contains("uc/Api/nowTime"));
        assertTrue(Host.activities.stream().anyMatch(a -> a instanceof YLOSInitActivity));
        // 0 is PackageManager.PERMISSION_GRANTED, so the permission from the config was granted
        // during auth.
        assertTrue(RuntimeEnvironment.getApplication().checkSelfPermission("android.permission.READ_PHONE_STATE") == 0);
        List<String> order = new ArrayList<>(server.requests);
        // Comparing indexes of the recorded paths checks the order of the three calls, not just
        // that they happened.
        assertTrue(order.indexOf("Api/checkUpdata") < order.indexOf("Api/hotUpdata"));
        assertTrue(order.indexOf("Api/hotUpdata") < order.indexOf("uc/Api/nowTime"));
    }

    @Test
    public void aForcedUpdateShowsItsTextAndHoldsAuth() {
        // Version, the text shown in the dialog, and the APK bytes; this test never downloads, so
        // three placeholder bytes are enough.
        server.forcedUpdate = new PlatformServer.Release("2.0", "Version 2.0 brings a new map", new byte[]{1, 2, 3});
        GameActivity game = startGame();
        await("the update dialog", () -> Host.dialog(UpdataDialog.class) != null);
        TextView content = Host.view(Host.dialog(UpdataDialog.class).getWindow().getDecorView(), "galroren_updata_content");
        assertEquals("Version 2.0 brings a new map", content.getText().toString());
        // The condition never holds, so this simply runs pending work for a second; auth must
        // still be held after it.
        Host.pump(1000, () -> false);
        assertFalse(server.requests.contains("Api/hotUpdata"));
        // No auth callback reached the game while the forced update was open.
        assertTrue(GameActivity.callbacks.isEmpty());

        // The game asks again: the new update dialog takes the old one's place and stays.
        UpdataDialog first = Host.dialog(UpdataDialog.class);
        // A second auth call while the first is held behind the dialog.
        YLOSApi.auth(game, GameActivity.productConfigs, new YLOSInitCallBack() {
            public void onAuthSuccess() { }
            public void onAuthFailed() { }
        });
        // Counts every update dialog shown during the test, including the first, so 2 means a new
        // one was opened.
        await("the second dialog", () -> ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof UpdataDialog).count() == 2);
        Host.pump(1000, () -> false);
        // The current dialog must be the newer one, so the first was replaced rather than kept.
        assertTrue(Host.dialog(UpdataDialog.class) != null && Host.dialog(UpdataDialog.class) != first);
    }

    @Test
    public void aForcedUpdateIsDownloadedAndHandedToTheInstaller() throws Exception {
        // Real content is used here because the saved file is compared byte for byte and named
        // after its MD5.
        byte[] apk = "the APK of version 2.0".getBytes(StandardCharsets.UTF_8);
        server.forcedUpdate = new PlatformServer.Release("2.0", "Version 2.0 brings a new map", apk);
        // This device has a package installer.
        Application app = RuntimeEnvironment.getApplication();
        // This registers an activity that accepts ACTION_VIEW for content URIs with the APK MIME
        // type, so the SDK's install intent has a target.
        ComponentName installer = new ComponentName("com.android.packageinstaller", "com.android.packageinstaller.InstallStart");
        IntentFilter apks = new IntentFilter(Intent.ACTION_VIEW);
        apks.addDataScheme("content");
        apks.addDataType("application/vnd.android.package-archive");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(installer);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(installer, apks);
        startGame();
        await("the update dialog", () -> Host.dialog(UpdataDialog.class) != null);
        // Starts the download from the update dialog.
        Host.tap(Host.dialog(UpdataDialog.class), "galroren_updata_download");
        // Not on Wi-Fi: the player confirms the download.
        await("the question", () -> !(ShadowDialog.getLatestDialog() instanceof UpdataDialog));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Host.sent collects the intents the SDK sent; the first one is the install request.
        await("the installer", () -> !Host.sent.isEmpty());
        // The temp file name is the content's MD5 hex string, so the expected path can only be
        // derived from the same bytes.
        String md5 = md5(apk);
        File saved = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "YLOSApi/YLOSApkTemp/" + md5 + ".apk");
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
        // The installer receives a FileProvider content URI, not a file path; its path segment
        // must match the one used for the saved file.
        assertEquals("content://com.galroren.sdk.ouni_fileprovider/apk_documents/" + md5 + ".apk", Host.sent.get(0).getData().toString());
        assertEquals("application/vnd.android.package-archive", Host.sent.get(0).getType());
    }

    /**
     * BigInteger(1, …) reads the digest as a positive number, and %032x restores leading zeros
     * that BigInteger drops; a digest beginning with byte 0x0a would otherwise print only 31
     * digits.
     */
    private static String md5(byte[] bytes) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
    }

    @Test
    public void aHotFixIsDownloadedUnzippedAndInstalled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Called before start-up; the last assertion reads log lines under the PUDLogger tag.
        PUDApi.initLog(app, false, true);
        byte[] patch = "the dex of the patch".getBytes(StandardCharsets.UTF_8);
        byte[] lib = "a library of the patch".getBytes(StandardCharsets.UTF_8);
        Map<String, byte[]> files = new HashMap<>();
        files.put("YLOSFixPatch.apk", patch);
        files.put("lib/fix.so", lib);
        // The two version strings become the directories 1.2/2.4 below; false marks the patch as
        // not mandatory, unlike the next test.
        server.hotUpdate = new PlatformServer.Patch("1.2", "2.4", false, files);
        startGame();
        await("auth to go on", () -> server.requests.contains("uc/Api/nowTime"));
        File dir = new File(app.getFilesDir(), "YLOSApi/YLOSFixPatch/1.2/2.4");
        assertArrayEquals(patch, Files.readAllBytes(new File(dir, "YLOSFixPatch.apk").toPath()));
        assertArrayEquals(lib, Files.readAllBytes(new File(dir, "lib/fix.so").toPath()));
        // The preferences record the active patch directory and the version, so the next start can
        // find the patch.
        assertEquals(dir.getAbsolutePath(), ChannelPreferences.getInstance(app).getString("patch_path_now"));
        assertEquals("2.4", ChannelPreferences.getInstance(app).getString("patch_version_sdk_updata"));
        // On the JVM the patch can't be put in front of the app's dex: DroidFix says so.
        assertTrue(ShadowLog.getLogsForTag("PUDLogger").stream().anyMatch(log -> log.msg.startsWith("DroidFix.installPatch: the app runs from")));
    }

    @Test
    public void aMandatoryHotFixShowsTheLoadingDialogThenEndsTheGame() throws Exception {
        // Overlay permission is granted before start.
        ShadowSettings.setCanDrawOverlays(true);
        server.hotUpdate = new PlatformServer.Patch("1.2", "2.4", true, Collections.singletonMap("YLOSFixPatch.apk", new byte[]{1}));
        startGame();
        // The toast is the signal that the mandatory patch was installed.
        await("the toast", () -> "Update installed; the game will restart".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof UploadLoadingDialog));
        // The loading dialog was shown and has since been dismissed.
        assertNull(Host.dialog(UploadLoadingDialog.class));
        // Runs the delayed exit; ExitTrapRunner records the requested status instead of ending the
        // JVM, and 0 is a normal exit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, System.getProperties().get(GameApiTest.ExitTrapRunner.ASKED));
        // Auth never went on to the time request, so a mandatory patch ends start-up instead.
        assertFalse(server.requests.contains("uc/Api/nowTime"));
    }

    @Test
    public void deepActivationIsSentOncePerInstall() {
        GameActivity game = startGame();
        // Activation waits for the player to accept the agreement.
        await("the agreement", () -> Host.dialog(AgreementDialog.class) != null);
        Host.tap(Host.dialog(AgreementDialog.class), "galroren_agree");
        await("the activation", () -> server.requests.contains("Api/activeInfo"));
        assertEquals("Android", server.lastParams.get("Api/activeInfo").get("platform"));
        assertEquals("1001", server.lastParams.get("Api/activeInfo").get("pid"));
        List<String> second = new ArrayList<>();
        // A second auth in the same install must succeed without sending activation again.
        YLOSApi.auth(game, GameActivity.productConfigs, new YLOSInitCallBack() {
            public void onAuthSuccess() { second.add("success"); }
            public void onAuthFailed() { second.add("failed"); }
        });
        await("the second auth", () -> !second.isEmpty());
        assertEquals("success", second.get(0));
        Host.pump(1000, () -> false);
        // Exactly one activeInfo request over both auths.
        assertEquals(1, server.requests.stream().filter("Api/activeInfo"::equals).count());
    }

    @Test
    public void payBeforeLoginOnlyToasts() {
        GameActivity game = startGame();
        List<String> calls = new ArrayList<>();
        // Empty params are enough, because the not-logged-in check comes before any parameter
        // check.
        YLOSApi.pay(game, new YLOSPayParams(), new YLOSPayCallBack() {
            public void onPaySuccess() { calls.add("success"); }
            public void onPayChecking() { calls.add("checking"); }
            public void onPayFailed() { calls.add("failed"); }
            public void onPayCancel() { calls.add("cancel"); }
        });
        // Checked right after the call without waiting, so the toast is shown during the pay call
        // itself.
        assertEquals("Please log in first", ShadowToast.getTextOfLatestToast());
        Host.pump(500, () -> false);
        // Half a second of pumping brings no pay callback, so before login the game hears nothing
        // at all.
        assertTrue(calls.isEmpty());
    }
}
