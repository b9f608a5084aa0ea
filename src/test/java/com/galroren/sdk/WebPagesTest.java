package com.galroren.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galroren.example.GameActivity;
import com.galroren.example.Host;
import com.galroren.example.NewProcessRunner;
import com.galroren.layout.activity.OfflineRewardH5Web$PortProxyActivity;
import com.galroren.layout.manager.TipManager;
import com.raldanor.resloader.ReflectResource;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URI;

/**
 * The web pages: the customer-service, custom H5 and top-up tabs and the offline-reward page. A
 * WebView under Robolectric loads and runs nothing, so the tests check what the code does around
 * it: the address it loads (with its sign), the routing of links, the error page, and the page's
 * JS bridge called as the page would.
 */
@RunWith(NewProcessRunner.class)
public class WebPagesTest extends SdkTestCase {

    @Test
    public void offlineRewardOpensTheUsersPageWhoseClaimClosesIt() throws Exception {
        String url = server.baseUrl() + "uc/offlineReward.html";
        server.users.register("player10", "secret1").profile.put("offlineRewardUrl", url);
        GameActivity game = startLoggedIn("player10", "secret1");
        TipManager.tipToOfflineRewardH5Web$GenPluginActivity(game);
        Activity page = awaitActivity(OfflineRewardH5Web$PortProxyActivity.class);
        WebView web = Host.view(page.getWindow().getDecorView(), "galroren_offline_reward_web");
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The platform's own page keeps the action bar hidden; a link out of it is loaded with the
        // link's host as Referer and shows the bar; the page's button closes the window.
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageFinished(web, url);
        View actionBar = Host.view(page.getWindow().getDecorView(), "galroren_action_bar");
        assertEquals(View.GONE, actionBar.getVisibility());
        String outside = "https://help.galroren.test/reward";
        assertTrue(client.shouldOverrideUrlLoading(web, outside));
        assertEquals(outside, shadowOf(web).getLastLoadedUrl());
        assertEquals("https://help.galroren.test", shadowOf(web).getLastAdditionalHttpHeaders().get("Referer"));
        client.onPageFinished(web, outside);
        assertEquals(View.VISIBLE, actionBar.getVisibility());
        bridge(web, "closeWindow");
        await("the page to close", page::isFinishing);
    }

    @Test
    public void offlineRewardShowsTheErrorPageAndReloadsFromIt() throws Exception {
        String url = server.baseUrl() + "uc/offlineReward.html";
        server.users.register("player11", "secret1").profile.put("offlineRewardUrl", url);
        GameActivity game = startLoggedIn("player11", "secret1");
        TipManager.tipToOfflineRewardH5Web$GenPluginActivity(game);
        Activity page = awaitActivity(OfflineRewardH5Web$PortProxyActivity.class);
        WebView web = Host.view(page.getWindow().getDecorView(), "galroren_offline_reward_web");
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onReceivedError(web, WebViewClient.ERROR_CONNECT, "net::ERR_CONNECTION_REFUSED", url);
        assertErrorPage(page, web, "GalroRenError.html");
        bridge(web, "reloadURL");
        Host.pump(200, () -> false);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }

    /** Waits for the SDK to start an activity of that class, and returns it. */
    private static <T extends Activity> T awaitActivity(Class<T> type) {
        await(type.getSimpleName(), () -> Host.activities.stream().anyMatch(type::isInstance));
        return Host.activities.stream().filter(type::isInstance).map(type::cast).findFirst().get();
    }

    /** Calls a method of the page's JS bridge "obj", as the page's script does. */
    private static void bridge(WebView web, String method) throws Exception {
        Object obj = shadowOf(web).getJavascriptInterface("obj");
        Method m = obj.getClass().getMethod(method);
        m.setAccessible(true);
        m.invoke(obj);
    }

    /** The web view shows the error page of the SDK's resource package, which is there. */
    private static void assertErrorPage(Activity activity, WebView web, String name) {
        String errorPage = ReflectResource.getInstance(activity).getAssetsFilePath(name);
        assertEquals(errorPage, shadowOf(web).getLastLoadedUrl());
        assertTrue(new File(URI.create(errorPage).getPath()).isFile());
    }
}
