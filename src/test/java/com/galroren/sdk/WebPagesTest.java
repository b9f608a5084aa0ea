/*
 * Tests the SDK's web pages under Robolectric with the HostWebView shadow. Each test reaches a
 * page through openTab, which logs in and selects a user-center tab by module type, or through the
 * offline-reward activity. It then reads the shadow's last loaded address, calls the WebViewClient
 * and WebChromeClient callbacks directly as a browser would, and calls the JS bridge by
 * reflection. Signed addresses are checked by decrypting the sign with the SDK's AesUtil and
 * splitting its query string in signed. Server settings such as WebEndpoints and the user's
 * profile are set before openTab or login, so the page sees them when it loads.
 */
package com.galroren.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galroren.example.GameActivity;
import com.galroren.example.Host;
import com.galroren.example.HostWebView;
import com.galroren.example.NewProcessRunner;
import com.galroren.gamesdk.storage.AesUtil;
import com.galroren.layout.activity.OfflineRewardH5Web$PortProxyActivity;
import com.galroren.layout.activity.UserCenter$TransPluginActivity;
import com.galroren.layout.database.ServiceCenterHelper;
import com.galroren.layout.dialog.afterlogin.ChoosePhotoFromDialog;
import com.galroren.layout.fragment.account.AccountServiceFragment;
import com.galroren.layout.fragment.account.CustomerFaqFragment;
import com.galroren.layout.fragment.welfarefragment.CommonWebFragment;
import com.galroren.layout.manager.TipManager;
import com.galroren.layout.widget.refresh.FaqPullableListView;
import com.galroren.standin.AccountCenterEndpoints;
import com.galroren.standin.PlatformServer;
import com.galroren.standin.WebEndpoints;
import com.raldanor.resloader.ReflectResource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The web pages: the customer-service, custom H5 and top-up tabs and the offline-reward page. A
 * WebView under Robolectric loads and runs nothing, so the tests check what the code does around
 * it: the address it loads (with its sign), the routing of links, the error page, and the page's
 * JS bridge called as the page would.
 */
@RunWith(NewProcessRunner.class)
@Config(shadows = HostWebView.class)
public class WebPagesTest extends SdkTestCase {

    @Test
    public void serviceTabOfTheWorkOrderTypeLoadsTheWorkOrderPageSignedForThePlayer() throws Exception {
        // serviceType picks how the service tab shows its content: "0" the work-order page, "1" a
        // web page at serviceTypeDesc, "2" text, "3" a picture.
        WebEndpoints.serviceType = "0";
        // Module type "7" is the service tab, as its title below shows.
        View tab = openTab("player20", "7").getView();
        String url = shadowOf(Host.<WebView>view(tab, "galroren_common_web")).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.baseUrl() + "order/sdkWorkOrder.html/customers?sign="));
        // The sign holds the page's parameters in encrypted form; signed turns it back into
        // name-value pairs.
        Map<String, String> signed = signed(url);
        assertEquals("player20", signed.get("playerAccount"));
        assertEquals("Demo", signed.get("gameName"));
        assertEquals("en", signed.get("user_lang"));
        // pfmUrl is host and port plus /uc, with no scheme.
        assertEquals("127.0.0.1:" + PlatformServer.PORT + "/uc", signed.get("pfmUrl"));
        assertEquals("0", signed.get("dotTag"));
        assertEquals("Customer Service", Host.<TextView>view(tab, "galroren_msg_tv_account_main_message_title").getText().toString());
    }

    @Test
    public void serviceTabOfTheWebTypeLoadsItsPageAndRoutesItsLinks() throws Exception {
        WebEndpoints.serviceType = "1";
        WebEndpoints.serviceTypeDesc = server.baseUrl() + "site/service.html";
        View tab = openTab("player21", "7").getView();
        WebView web = Host.view(tab, "galroren_common_web");
        assertEquals(WebEndpoints.serviceTypeDesc, shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();
        Application app = RuntimeEnvironment.getApplication();
        // A page of the web is loaded here with the first page's host as Referer.
        assertTrue(client.shouldOverrideUrlLoading(web, server.baseUrl() + "site/event.html"));
        assertEquals(server.baseUrl() + "site/event.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("http://127.0.0.1", shadowOf(web).getLastAdditionalHttpHeaders().get("Referer"));
        // Chat and pay apps, and a download, go to the apps that open them.
        for (String link : new String[]{"weixin://wap/pay?prepayid=1", "mqqwpa://im/chat?chat_type=wpa&uin=1", server.baseUrl() + "site/game.apk"}) {
            assertTrue(client.shouldOverrideUrlLoading(web, link));
            // Each link starts one ACTION_VIEW activity with the link as its data;
            // getNextStartedActivity also removes it from the shadow's queue, so each check starts
            // empty.
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertEquals(link, started.getDataString());
        }
        // Any other scheme is dropped.
        assertTrue(client.shouldOverrideUrlLoading(web, "market://details?id=1"));
        // Neither an activity nor a new load: the last address is still the event page.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(server.baseUrl() + "site/event.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void serviceTabOfTheTextTypeShowsTheText() {
        WebEndpoints.serviceType = "2";
        WebEndpoints.serviceTypeDesc = "E-mail: support@galroren.test";
        View tab = openTab("player22", "7").getView();
        TextView text = Host.view(tab, "galroren_faq_content_tv");
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals("E-mail: support@galroren.test", text.getText().toString());
        // Only the text view shows for this type; the picture view is gone.
        assertEquals(View.GONE, Host.view(tab, "galroren_faq_content_img").getVisibility());
        // The tab is a single page: its back icon leaves it as it is.
        Host.view(tab, "galroren_faq_home_img_back").performClick();
        // Gives the click time to act before checking that nothing changed.
        Host.pump(300, () -> false);
        assertTrue(text.isShown());
        // The user center is still open after the back tap.
        assertFalse(FloatBallTest.userCenter().isFinishing());
    }

    @Test
    public void serviceTabOfThePictureTypeShowsTheServersPicture() {
        WebEndpoints.serviceType = "3";
        WebEndpoints.serviceTypeDesc = server.baseUrl() + "site/service/qrcode.bmp";
        View tab = openTab("player23", "7").getView();
        ImageView picture = Host.view(tab, "galroren_faq_content_img");
        assertEquals(View.VISIBLE, picture.getVisibility());
        await("the picture", () -> picture.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 32);
        // The picture was fetched from the address in serviceTypeDesc.
        assertTrue(server.requests.contains("site/service/qrcode.bmp"));
        assertEquals(View.GONE, Host.view(tab, "galroren_faq_content_tv").getVisibility());
    }

    @Test
    public void aServicePageThatFailsShowsTheErrorPageAndReloadsFromIt() throws Exception {
        WebEndpoints.serviceType = "1";
        WebEndpoints.serviceTypeDesc = server.baseUrl() + "site/service.html";
        View tab = openTab("player27", "7").getView();
        WebView web = Host.view(tab, "galroren_common_web");
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Called as a failed load of the page itself; the client then loads the SDK's local error
        // page.
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", WebEndpoints.serviceTypeDesc);
        assertErrorPage(web, "YLMixWebError.html");
        // The error page's reload button calls reloadURL on the bridge, which loads the failed
        // address again.
        bridge(web, "reloadURL");
        Host.pump(200, () -> false);
        assertEquals(WebEndpoints.serviceTypeDesc, shadowOf(web).getLastLoadedUrl());
        // A page the server answers with an error status counts as failed too.
        client.onReceivedHttpError(web, mainFrame(server.baseUrl() + "site/gone.html"), new WebResourceResponse("text/html", "utf-8", 404, "Not Found", null, null));
        assertErrorPage(web, "YLMixWebError.html");
    }

    @Test
    public void customTabLoadsTheMenusLinkSignedForThePlayer() throws Exception {
        // Module type "6" is the custom H5 tab; its address and title come from the menu.
        View tab = openTab("player28", "6").getView();
        WebView web = Host.view(tab, "galroren_h5_web");
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.baseUrl() + "site/event.html?sign="));
        Map<String, String> signed = signed(url);
        assertEquals("player28", signed.get("playerAccount"));
        // The signed player id must match the one the server gave this player.
        assertEquals(server.users.byName("player28").userId(), signed.get("playerUserId"));
        assertEquals("USD", signed.get("currency"));
        assertEquals("en", signed.get("user_lang"));
        assertEquals("android", signed.get("source"));
        assertEquals("Events", Host.<TextView>view(tab, "galroren_msg_tv_account_main_message_title").getText().toString());
        // A download link goes to the browser; a page of the web is loaded here with a Referer.
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(web, server.baseUrl() + "site/game.apk"));
        // The .apk link starts an activity with the link as data, as on the service tab.
        assertEquals(server.baseUrl() + "site/game.apk", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        assertTrue(client.shouldOverrideUrlLoading(web, server.baseUrl() + "site/service.html"));
        assertEquals(server.baseUrl() + "site/service.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("http://127.0.0.1", shadowOf(web).getLastAdditionalHttpHeaders().get("Referer"));
        // A page that fails shows the error page, whose button loads it again.
        client.onReceivedError(web, WebViewClient.ERROR_CONNECT, "net::ERR_CONNECTION_REFUSED", url);
        assertErrorPage(web, "YLMixWebError.html");
        bridge(web, "reloadURL");
        Host.pump(200, () -> false);
        // Reload goes back to the signed address the tab started with.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void topUpTabLoadsTheRechargePageSignedForThePlayer() throws Exception {
        // Module type "9" is the top-up tab.
        View tab = openTab("player29", "9").getView();
        WebView web = Host.view(tab, "galroren_cz_wb_account_main_cz_web");
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.baseUrl() + "order/sdkRechargeOrder.html?sign="));
        Map<String, String> signed = signed(url);
        assertEquals("player29", signed.get("playerAccount"));
        assertEquals("Android", signed.get("platform"));
        assertEquals("USD", signed.get("currency"));
        assertEquals("CustomerRecharge", signed.get("tabType"));
        assertEquals("Top up", Host.<TextView>view(tab, "galroren_cz_tv_account_main_cz_title").getText().toString());
        // The back icon shows on the rules page only, and goes back in the page.
        View back = Host.view(tab, "galroren_cz_iv_account_main_cz_back");
        // Hidden while the top-up page itself is showing.
        assertEquals(View.GONE, back.getVisibility());
        WebViewClient client = shadowOf(web).getWebViewClient();
        String rules = server.baseUrl() + "order/sdkRechargeOrder.html/rules";
        // The rules page is loaded inside the same web view.
        assertTrue(client.shouldOverrideUrlLoading(web, rules));
        assertEquals(rules, shadowOf(web).getLastLoadedUrl());
        // The web view goes from the top-up page to the rules page and loads its resources.
        shadowOf(web).pushEntryToHistory(url);
        shadowOf(web).pushEntryToHistory(rules);
        client.onLoadResource(web, server.baseUrl() + "order/style.css");
        assertEquals(View.VISIBLE, back.getVisibility());
        // Going back drops the rules entry, so the web view's address is the top-up page again and
        // the icon hides.
        back.performClick();
        client.onLoadResource(web, server.baseUrl() + "order/style.css");
        assertEquals(url, web.getUrl());
        assertEquals(View.GONE, back.getVisibility());
        // A page that fails shows the resource package's error page, whose button loads it again.
        client.onReceivedError(web, WebViewClient.ERROR_CONNECT, "net::ERR_CONNECTION_REFUSED", url);
        // This page uses a different error page file from the service and custom tabs.
        assertErrorPage(web, "GalroRenError.html");
        bridge(web, "reloadURL");
        Host.pump(200, () -> false);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void faqHomeShowsTheServersQuestionsOnItsThreeTabs() {
        // Module type "2" is the account tab; its service entry opens the FAQ home.
        Fragment account = openTab("player30", "2");
        Host.view(account.getView(), "galroren_account_tv_account_main_server").performClick();
        // The FAQ home is a child fragment pushed inside the tab, so it is found with page rather
        // than as an activity.
        await("the FAQ home", () -> page(account, CustomerFaqFragment.class) != null);
        View faq = page(account, CustomerFaqFragment.class);
        assertEquals("Payment", Host.<TextView>view(faq, "galroren_viewpage_title_tv_one").getText().toString());
        assertEquals("Login", Host.<TextView>view(faq, "galroren_viewpage_title_tv_two").getText().toString());
        assertEquals("Game issues", Host.<TextView>view(faq, "galroren_viewpage_title_tv_three").getText().toString());
        ViewPager tabs = Host.view(faq, "galroren_tv_faq_home_viewpager");
        // Filled inside the await, so the counts from its last poll are the ones checked below.
        int[] shown = new int[3];
        await("the three question lists", () -> {
            for (int i = 0; i < 3; i++) {
                // Each pager child holds one tab's list; the group count is the number of
                // questions it shows.
                FaqPullableListView list = Host.view(tabs.getChildAt(i), "galroren_item_faq_viewpager_list");
                shown[i] = list.getExpandableListAdapter().getGroupCount();
            }
            return shown[0] > 0 && shown[1] > 0 && shown[2] > 0;
        });
        // 10 questions a page: the payment tab shows the first 10 of the server's 11.
        assertEquals("[10, 3, 2]", java.util.Arrays.toString(shown));
    }

    @Test
    public void faqFeedbackAndRecordOpenTheWorkOrderPagesSignedForThePlayer() throws Exception {
        Fragment account = openTab("player31", "2");
        Host.view(account.getView(), "galroren_account_tv_account_main_server").performClick();
        await("the FAQ home", () -> page(account, CustomerFaqFragment.class) != null);
        Host.view(page(account, CustomerFaqFragment.class), "galroren_tv_faq_home_feedback").performClick();
        await("the feedback page", () -> page(account, CommonWebFragment.class) != null);
        String feedback = shadowOf(Host.<WebView>view(page(account, CommonWebFragment.class), "galroren_common_web")).getLastLoadedUrl();
        // Feedback opens the work-order page without the /customers or /order path.
        assertTrue(feedback, feedback.startsWith(server.baseUrl() + "order/sdkWorkOrder.html?sign="));
        assertEquals("player31", signed(feedback).get("playerAccount"));
        // Back pops the feedback page; it is awaited gone before the record button is used.
        Host.view(page(account, CommonWebFragment.class), "mix_bar_imgBack").performClick();
        await("the FAQ home again", () -> page(account, CommonWebFragment.class) == null);
        Host.view(page(account, CustomerFaqFragment.class), "galroren_tv_faq_home_record").performClick();
        await("the record page", () -> page(account, CommonWebFragment.class) != null);
        String record = shadowOf(Host.<WebView>view(page(account, CommonWebFragment.class), "galroren_common_web")).getLastLoadedUrl();
        assertTrue(record, record.startsWith(server.baseUrl() + "order/sdkWorkOrder.html/order?sign="));
        assertEquals("player31", signed(record).get("playerAccount"));
    }

    @Test
    public void faqContactOpensTheServiceWebPageWhereThePlayerSendsAPicture() throws Exception {
        String service = server.baseUrl() + "site/service.html";
        // The user's customerServiceUrl is the page the contact icon opens.
        server.users.register("player32", "secret1").profile.put("customerServiceUrl", service);
        Fragment account = openTab("player32", "2");
        Host.view(account.getView(), "galroren_account_tv_account_main_server").performClick();
        await("the FAQ home", () -> page(account, CustomerFaqFragment.class) != null);
        Host.view(page(account, CustomerFaqFragment.class), "galroren_faq_home_img_service").performClick();
        await("the service page", () -> page(account, AccountServiceFragment.class) != null);
        WebView web = Host.view(page(account, AccountServiceFragment.class), "galroren_service_wb_account_main_service_web");
        assertEquals(service, shadowOf(web).getLastLoadedUrl());
        // The page's file input: first a photo is taken that can't be found, and the page gets none.
        List<Uri[]> chosen = new ArrayList<>();
        // chosen::add is the callback that gets the chosen files; true means the SDK handles the
        // chooser.
        assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, chosen::add, null));
        await("the photo source dialog", () -> Host.dialog(ChoosePhotoFromDialog.class) != null);
        Host.tap(Host.dialog(ChoosePhotoFromDialog.class), "galroren_photo_ll_camera");
        UserCenter$TransPluginActivity center = FloatBallTest.userCenter();
        // The camera intent is started for a result from the user center activity.
        ShadowActivity.IntentForResult camera = shadowOf(center).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // RESULT_OK with no data, and no photo file was written, so the page's callback gets null.
        shadowOf(center).receiveResult(camera.intent, Activity.RESULT_OK, null);
        await("the page's answer", () -> chosen.size() == 1);
        // remove(0) also empties the list for the second round.
        assertNull(chosen.remove(0));
        // Then the player picks a picture from the gallery: that one is sent, not the lost photo.
        assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, chosen::add, null));
        await("the photo source dialog", () -> Host.dialog(ChoosePhotoFromDialog.class) != null);
        Host.tap(Host.dialog(ChoosePhotoFromDialog.class), "galroren_photo_ll_gallery");
        ShadowActivity.IntentForResult picker = shadowOf(center).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
        File picture = new File(center.getCacheDir(), "picture.png");
        // A small file in the cache directory, so the picked Uri points at a file that exists.
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        shadowOf(center).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The answer arrives at once here, so no await is needed.
        assertEquals(1, chosen.size());
        assertEquals(Uri.fromFile(picture), chosen.get(0)[0]);
    }

    @Test
    public void offlineRewardOpensTheUsersPageWhoseClaimClosesIt() throws Exception {
        String url = server.baseUrl() + "uc/offlineReward.html";
        server.users.register("player10", "secret1").profile.put("offlineRewardUrl", url);
        GameActivity game = startLoggedIn("player10", "secret1");
        // Opens the offline-reward page the way the SDK's tip does, from the game activity.
        TipManager.tipToOfflineRewardH5Web$GenPluginActivity(game);
        Activity page = awaitActivity(OfflineRewardH5Web$PortProxyActivity.class);
        WebView web = Host.view(page.getWindow().getDecorView(), "galroren_offline_reward_web");
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The platform's own page keeps the action bar hidden; a link out of it is loaded with the
        // link's host as Referer and shows the bar; the page's button closes the window.
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The page's own address finished loading, so the bar stays hidden.
        client.onPageFinished(web, url);
        View actionBar = Host.view(page.getWindow().getDecorView(), "galroren_action_bar");
        assertEquals(View.GONE, actionBar.getVisibility());
        String outside = "https://help.galroren.test/reward";
        assertTrue(client.shouldOverrideUrlLoading(web, outside));
        assertEquals(outside, shadowOf(web).getLastLoadedUrl());
        // The Referer is the link's scheme and host, e.g. the help site's origin, not the reward
        // page's.
        assertEquals("https://help.galroren.test", shadowOf(web).getLastAdditionalHttpHeaders().get("Referer"));
        client.onPageFinished(web, outside);
        assertEquals(View.VISIBLE, actionBar.getVisibility());
        bridge(web, "closeWindow");
        // The bridge's closeWindow finishes the activity.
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
        // A failed load of the reward page shows the error page, as on the top-up tab.
        client.onReceivedError(web, WebViewClient.ERROR_CONNECT, "net::ERR_CONNECTION_REFUSED", url);
        assertErrorPage(web, "GalroRenError.html");
        bridge(web, "reloadURL");
        Host.pump(200, () -> false);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Logs a new player in (the server's float menu holding only that module type), waits for the float ball and the service centre it asks for, opens
     * the user center from the ball and selects the tab of that module type; returns the tab.
     */
    private Fragment openTab(String name, String moduleType) {
        // retainAll keeps only entries equal to moduleType and runs before login, so the user
        // center built after login shows that tab alone. If moduleType was not in the menu, the
        // list ends empty, indexOf gives -1 and the click below fails on a null child.
        AccountCenterEndpoints.menu.retainAll(Collections.singleton(moduleType));
        startLoggedIn(name, "secret1");
        await("the float ball", () -> FloatBallTest.ball() != null);
        await("the service centre", () -> ServiceCenterHelper.getInstance().getServiceCenterBean() != null);
        // The ball is tapped only once both the ball and the service-centre data are there.
        FloatBallTest.tapBall();
        await("the user center", () -> FloatBallTest.userCenter() != null);
        UserCenter$TransPluginActivity center = FloatBallTest.userCenter();
        // With one entry left the index is 0, so the first menu item and pager page are used.
        int index = AccountCenterEndpoints.menu.indexOf(moduleType);
        ViewGroup menu = Host.view(center.getWindow().getDecorView(), "galroren_float_main_menuitem_body");
        menu.getChildAt(index).performClick();
        // Gives the pager 300 ms to switch; its current item must then match the index.
        Host.pump(300, () -> false);
        ViewPager pages = Host.view(center.getWindow().getDecorView(), "galroren_float_view_pager");
        assertEquals(index, pages.getCurrentItem());
        // Callers use the returned fragment's view and child fragments, so the fragment for the
        // index must be the one on screen.
        return ((FragmentStatePagerAdapter) pages.getAdapter()).getItem(index);
    }

    /** The parameters the sign of a page address carries (the SDK's cipher of a query string). */
    private static Map<String, String> signed(String url) throws Exception {
        Map<String, String> params = new LinkedHashMap<>();
        // The text after "?sign=" (6 characters) is decrypted, split on &, then each pair on its
        // first =, e.g. "a=1&b=x=y" gives a to 1 and b to x=y. Values are not URL-decoded, and a
        // pair without = makes substring fail.
        for (String pair : AesUtil.decrypt(url.substring(url.indexOf("?sign=") + 6)).split("&")) {
            int eq = pair.indexOf('=');
            params.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        return params;
    }

    /** The view of the newest page of that class pushed in the tab, or null. */
    private static View page(Fragment tab, Class<? extends Fragment> type) {
        // Returns null both when no page of the type exists and when it has no view yet.
        Fragment found = find(tab.getChildFragmentManager().getFragments(), type);
        return found == null ? null : found.getView();
    }

    private static Fragment find(List<Fragment> fragments, Class<? extends Fragment> type) {
        // A later match in list order replaces an earlier one, and a match inside a fragment's own
        // children replaces that fragment, so the last-pushed, deepest page wins. Fragments
        // without a view are skipped, and only added fragments are searched inside.
        Fragment found = null;
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                found = fragment;
            }
            Fragment inner = fragment.isAdded() ? find(fragment.getChildFragmentManager().getFragments(), type) : null;
            found = inner != null ? inner : found;
        }
        return found;
    }

    /** A request for a page (the main frame) of the web view. */
    private static WebResourceRequest mainFrame(String url) {
        // isForMainFrame is true, so the HTTP error counts as the page failing rather than one of
        // its resources.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new LinkedHashMap<>(); }
        };
    }

    /** Waits for the SDK to start an activity of that class, and returns it. */
    private static <T extends Activity> T awaitActivity(Class<T> type) {
        // Polls the activities the host recorded until one of the type appears, then returns the
        // first such.
        await(type.getSimpleName(), () -> Host.activities.stream().anyMatch(type::isInstance));
        return Host.activities.stream().filter(type::isInstance).map(type::cast).findFirst().get();
    }

    /** Calls a method of the page's JS bridge "obj", as the page's script does. */
    private static void bridge(WebView web, String method) throws Exception {
        // The bridge is the object registered under the name "obj"; only public no-argument
        // methods can be called this way.
        Object obj = shadowOf(web).getJavascriptInterface("obj");
        Method m = obj.getClass().getMethod(method);
        // Needed when the bridge's class is not public, which would otherwise refuse the call even
        // though the method is public.
        m.setAccessible(true);
        m.invoke(obj);
    }

    /** The web view shows the error page of the SDK's resource package, which is there. */
    private static void assertErrorPage(WebView web, String name) {
        // The asset path is a file URI; its path must point at a file that exists, so the page
        // really ships with the SDK's resources.
        String errorPage = ReflectResource.getInstance(web.getContext()).getAssetsFilePath(name);
        assertEquals(errorPage, shadowOf(web).getLastLoadedUrl());
        assertTrue(new File(URI.create(errorPage).getPath()).isFile());
    }
}
