/*
 * Drives the welfare tab of the SDK's user center end to end under Robolectric: each test
 * registers and logs in a player, opens the welfare entry from the float ball's menu, then taps
 * rows, buttons and dialogs and checks both the screens and what the test server recorded. Pages
 * are found through top(), which treats the last page of the welfare tab's ViewPager adapter as
 * the one showing, and view() resolves id names on that page, looking first inside the inner tab
 * that is showing. Most waiting goes through later(), which lets 50 ms of main-looper time pass
 * and draws a frame before each check, and counts a check that throws as not yet true. openWelfare
 * must run first because it sets center and user, which every other helper reads.
 */
package com.galroren.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.galroren.example.Host;
import com.galroren.example.HostWebView;
import com.galroren.example.NewProcessRunner;
import com.galroren.layout.activity.UserCenter$TransPluginActivity;
import com.galroren.layout.adapter.FragmentNoStateViewPagerAdapter;
import com.galroren.layout.floatview.MainMenuItemView;
import com.galroren.layout.widget.refresh.PullToRefreshLayout;
import com.galroren.layout.fragment.welfarefragment.ApplyServiceNameFragment;
import com.galroren.layout.fragment.welfarefragment.ApplyWelfareFragment;
import com.galroren.layout.fragment.welfarefragment.CustomTitleFragment;
import com.galroren.layout.fragment.welfarefragment.CustomizeTitleMainListFragment;
import com.galroren.layout.fragment.welfarefragment.ExchangeRecordDetailFragment;
import com.galroren.layout.fragment.welfarefragment.ExchangeRecordFragment;
import com.galroren.layout.fragment.welfarefragment.FafangDetailFragment;
import com.galroren.layout.fragment.welfarefragment.ServiceNameApplyListFragment;
import com.galroren.layout.fragment.welfarefragment.WelfareCenterFragment;
import com.galroren.layout.fragment.welfarefragment.WelfareDetailFragment;
import com.galroren.layout.fragment.welfarefragment.WelfareIntegralFragment;
import com.galroren.layout.fragment.welfarefragment.WelfareMainFragment;
import com.galroren.layout.fragment.welfarefragment.WelfareRuleWebFragment;
import com.galroren.layout.dialog.DesDialog;
import com.galroren.layout.dialog.FafangDesDialog;
import com.galroren.layout.dialog.ViewPhotoDialog;
import com.galroren.layout.dialog.afterlogin.GiftDetailDialog;
import com.galroren.standin.Users;
import com.galroren.standin.WelfareEndpoints;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.junit.runner.RunWith;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The user center's welfare tab (type 5) against the stand-in server's welfare center. */
@RunWith(NewProcessRunner.class)
@Config(shadows = HostWebView.class)
public class WelfareTest extends SdkTestCase {

    /**
     * Null until openWelfare's wait assigns it; drawFrame draws nothing while it is null.
     */
    private UserCenter$TransPluginActivity center;
    /**
     * Kept so player() can reach this account's requests, issues and points as the server holds
     * them.
     */
    private Users.User user;

    /** Logs in, taps the float ball and then the user center's welfare entry. */
    private void openWelfare() {
        // The account must exist before startLoggedIn logs in with the same name and password.
        user = server.users.register("player01", "secret1");
        startLoggedIn("player01", "secret1");
        await("the float ball", () -> FloatBallTest.ball() != null);
        FloatBallTest.tapBall();
        // The assignment inside the condition stores the activity the moment it appears, so center
        // is usable as soon as this wait ends.
        await("the user center", () -> (center = FloatBallTest.userCenter()) != null);
        // Every child of this menu body is cast to MainMenuItemView below, so a child of any other
        // type would throw ClassCastException.
        ViewGroup menu = Host.view(center.getWindow().getDecorView(), "galroren_float_main_menuitem_body");
        for (int i = 0; i < menu.getChildCount(); i++) {
            MainMenuItemView item = (MainMenuItemView) menu.getChildAt(i);
            // The loop does not stop at a match, so every item titled Welfare is clicked; the
            // click goes to the item if it has a listener, otherwise to its first child.
            if ("Welfare".contentEquals(item.getTvTitle().getText())) {
                (item.hasOnClickListeners() ? item : item.getChildAt(0)).performClick();
            }
        }
    }

    /** The page on top of the welfare tab. */
    private Fragment top() {
        // Only a WelfareMainFragment whose view already exists can answer; other fragments of the
        // activity are skipped.
        for (Fragment tab : center.getSupportFragmentManager().getFragments()) {
            if (tab instanceof WelfareMainFragment && tab.getView() != null) {
                // The welfare fragment's root view is itself the pager, so the cast fails on any
                // other layout.
                ViewPager pages = (ViewPager) tab.getView();
                // The last adapter item is returned as the top page: with two pages the count is 2
                // and getItem(1) is taken.
                return ((FragmentNoStateViewPagerAdapter) pages.getAdapter()).getItem(pages.getAdapter().getCount() - 1);
            }
        }
        // Null while the welfare tab is not built; callers inside later() then throw
        // NullPointerException, which later() reads as not yet.
        return null;
    }

    /**
     * Waits, the game's time going on meanwhile, until the condition holds (a condition that
     * can't be checked yet, e.g. on a page still coming, doesn't hold).
     */
    private void later(String what, BooleanSupplier until) {
        // Each poll first runs due main-looper work and draws, and only then evaluates the
        // condition.
        await(what, () -> {
            // Runs every task due within 50 ms of virtual time, so posted delays, loads and
            // animations move on between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Drawing after idling lets views that advance only when drawn, such as scrolling
            // pages, move on.
            drawFrame();
            try {
                return until.getAsBoolean();
            } catch (AssertionError | RuntimeException notYet) {
                return false;
            }
        });
    }

    /**
     * The user center's screen is drawn, as Android draws a frame: scrolling pages move on (the
     * sandbox draws nothing by itself).
     */
    private void drawFrame() {
        // Nothing is drawn before openWelfare has found the user center.
        View screen = center == null ? null : center.getWindow().getDecorView();
        // A width of 0 means the window is not laid out yet, and createBitmap would reject a zero
        // size.
        if (screen != null && screen.getWidth() > 0) {
            // The bitmap is made once, at the first laid-out size, and reused for every later
            // frame.
            if (frame == null) {
                frame = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            }
            screen.draw(new Canvas(frame));
        }
    }

    /**
     * Scratch pixels for drawFrame; created lazily and never read.
     */
    private Bitmap frame;

    /** Waits until the top page is of that class and its view is up. */
    private void awaitPage(Class<? extends Fragment> type) {
        // top() is asked again for each part so the check uses the current page; isResumed demands
        // the page finished starting, not just that its view exists.
        later(type.getSimpleName(), () -> type.isInstance(top()) && top().getView() != null && top().isResumed());
    }

    /**
     * The view of that id name on the top page; on a page of tabs, in the tab that shows first.
     */
    private <T extends View> T view(String idName) {
        View page = top().getView();
        // Ids are looked up by name at run time in the app's own package.
        int id = page.getResources().getIdentifier(idName, "id", page.getContext().getPackageName());
        // Pages with tabs keep an inner pager under this name; their rows live in the fragment of
        // the tab showing.
        View pager = page.findViewById(page.getResources().getIdentifier("galroren_viewpager", "id", page.getContext().getPackageName()));
        if (pager instanceof ViewPager) {
            ViewPager tabs = (ViewPager) pager;
            // The showing tab's fragment comes from the adapter at the pager's current item.
            View tab = ((FragmentNoStateViewPagerAdapter) tabs.getAdapter()).getItem(tabs.getCurrentItem()).getView();
            // A tab without the id falls back to the whole page, so page-level views such as the
            // title bar still resolve.
            if (tab != null && tab.findViewById(id) != null) {
                return tab.findViewById(id);
            }
        }
        return Host.view(page, idName);
    }

    private String text(String idName) {
        // The explicit type argument makes view() return a TextView, so a view of another type
        // fails here with ClassCastException.
        return this.<TextView>view(idName).getText().toString();
    }

    private void tap(String idName) {
        // Printed so the test log shows the order of taps.
        System.out.println("[host] tap " + idName);
        view(idName).performClick();
    }

    /** The data rows (no header or footer) of the list of that id name on the top page. */
    private int rows(String idName) {
        ListView list = view(idName);
        // ListView's count includes headers and footers: 21 entries with one footer and no header
        // give 20 data rows.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private void awaitRows(String idName, int rows) {
        // isShown is required too, so a list hidden behind an error or no-data view does not
        // count.
        later(rows + " rows in " + idName, () -> top().getView() != null && rows(idName) == rows && view(idName).isShown());
    }

    /** The row at that data position of the list, scrolled into view. */
    private View row(String idName, int position) {
        ListView list = view(idName);
        // ListView positions include headers, so the data position is shifted past them.
        int at = position + list.getHeaderViewsCount();
        // setSelection scrolls the row into view, and idle() runs the layout so the row's child
        // view exists.
        list.setSelection(at);
        shadowOf(Looper.getMainLooper()).idle();
        // Only visible rows have child views, indexed from the first visible one: position 19 with
        // row 15 first visible gives child 4.
        return list.getChildAt(at - list.getFirstVisiblePosition());
    }

    private void tapRow(String idName, int position) {
        ListView list = view(idName);
        View row = row(idName, position);
        int at = position + list.getHeaderViewsCount();
        // Goes through the list's item click listener with the adapter position and id, as a real
        // tap on the row would.
        list.performItemClick(row, at, list.getItemIdAtPosition(at));
    }

    /**
     * For views outside the top page, such as rows and dialogs, searched from the given root.
     */
    private static String text(View root, String idName) {
        return Host.<TextView>view(root, idName).getText().toString();
    }

    private WelfareEndpoints.Player player() {
        // The server-side record of this account; tests read it and also add to it directly.
        return WelfareEndpoints.of(server).player(user);
    }

    /** The showing dialog whose content has a view of that id name. */
    private static Dialog dialogWith(String idName) {
        // ShadowDialog returns every dialog shown so far, so isShowing filters out the dismissed
        // ones; the first match wins.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View decor = dialog.getWindow().getDecorView();
            if (dialog.isShowing() && decor.findViewById(decor.getResources().getIdentifier(idName, "id", decor.getContext().getPackageName())) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** Opens the activity at that position of the center and picks the first role for it. */
    private void openActivity(int position, String name) {
        // The center shows 20 activities on its first page, so waiting for them ensures the tapped
        // row exists.
        awaitRows("galroren_welfare_center_list", 20);
        tapRow("galroren_welfare_center_list", position);
        awaitPage(WelfareDetailFragment.class);
        // Both the title and the content layout must be there, meaning the detail's data has
        // arrived.
        later("the detail of " + name, () -> text("galroren_act_detail_title").equals(name) && view("galroren_act_detail_content_layout").isShown());
        // When the role line already reads S1 Dawn-Aria the picker is skipped; otherwise its
        // confirm button accepts the choice it opens with.
        if (!text("galroren_act_detail_select_server_info").equals("S1 Dawn-Aria")) {
            // (A role chosen before is chosen again by itself.)
            tap("galroren_act_detail_select_server_layout");
            // The picker is recognised by its confirm button, as its dialog class is never named
            // here.
            later("the role picker", () -> dialogWith("galroren_id_btn_confirm") != null);
            Host.tap(dialogWith("galroren_id_btn_confirm"), "galroren_id_btn_confirm");
        }
        // Waited for on both branches so the role's data is in place before the caller goes on.
        later("the chosen role", () -> text("galroren_act_detail_select_server_info").equals("S1 Dawn-Aria"));
    }

    /** Taps the view of that id name in the row at that position of the list. */
    private void tapInRow(String listIdName, int position, String idName) {
        System.out.println("[host] tap " + idName + " in row " + position);
        // Searching inside the row keeps the same id in other rows from being hit.
        Host.view(row(listIdName, position), idName).performClick();
    }

    /** The queryJson of the latest dispatchCps request. */
    private String query() {
        // lastParams keeps, per path, the parameters of the newest request; queryJson is a JSON
        // string, so tests check it with contains or a regex.
        return server.lastParams.get("uc/Api/dispatchCps").get("queryJson");
    }

    private String lastRule() {
        // Names which list or action the dispatch request was for, such as rebateList for the
        // center.
        return server.lastParams.get("uc/Api/dispatchCps").get("ruleName");
    }

    @Test
    public void theCenterListsTheActivitiesAPageAtATime() {
        openWelfare();
        // A page holds 20 activities; scrolling to the last and pulling up loads page two, which
        // here adds 2 and ends the list.
        awaitRows("galroren_welfare_center_list", 20);
        assertEquals("Welfare Center", text("galroren_msg_tv_account_main_message_title"));
        assertEquals("Top-up rebate", text(row("galroren_welfare_center_list", 0), "galroren_tv_welfare_name").trim());
        // The regex swaps the whole JSON for the captured page number, so {"currentPage":1,...}
        // becomes 1.
        assertEquals("1", server.lastParams.get("uc/Api/dispatchCps").get("queryJson").replaceAll(".*\"currentPage\":(\\d+).*", "$1"));

        // The list must be at its bottom for the pull-up to ask for the next page.
        row("galroren_welfare_center_list", 19);
        // A negative distance drags upward.
        Host.drag(view("galroren_rlay_refresh_view_body"), -400);
        awaitRows("galroren_welfare_center_list", 22);
        assertEquals("Voucher week", text(row("galroren_welfare_center_list", 21), "galroren_tv_welfare_name"));
        // Exactly one footer, the no-more line, is added once no page is left.
        assertEquals(1, this.<ListView>view("galroren_welfare_center_list").getFooterViewsCount());
        assertEquals("No more", text("galroren_tv_nomore"));
    }

    @Test
    public void theDetailListsTheGearsOfTheChosenRoleAndLinksItsRules() {
        openWelfare();
        openActivity(0, "Top-up rebate");
        assertEquals("2024-01-01 to 2030-12-31", text("galroren_act_detail_time"));
        // The first activity has three gears for the chosen role.
        awaitRows("galroren_act_detail_list2", 3);
        assertEquals("rebateGearList", lastRule());
        // The gear request names activity 101, role r1001 and server 1 from the role picked in
        // openActivity.
        assertTrue(query().contains("\"activeId\":101") && query().contains("\"roleId\":\"r1001\"") && query().contains("\"serverId\":\"1\""));
        View first = row("galroren_act_detail_list2", 0);
        assertEquals("30.00", text(first, "galroren_item_act_detail_just_line_price"));
        assertEquals("USD", text(first, "galroren_item_act_detail_just_line_yuan"));
        assertEquals("Apply(2)", text(first, "galroren_item_act_detail_just_line_request"));
        View last = row("galroren_act_detail_list2", 2);
        assertTrue(Host.view(last, "galroren_item_act_detail_just_line_wdb").isShown());
        assertEquals("Not reached", text(last, "galroren_item_act_detail_just_line_wdb"));

        // The rules link opens a web page loading the server's rule address for activity 101.
        tap("galroren_act_detail_des");
        awaitPage(WelfareRuleWebFragment.class);
        assertEquals("Activity Rules", text("galroren_msg_tv_account_main_message_title"));
        assertEquals(server.baseUrl() + "site/welfareRule/101", shadowOf((WebView) view("galroren_common_web")).getLastLoadedUrl());
    }

    @Test
    public void aPointsActivityShowsTheRolesPointsAndARoleRefreshOpensAGear() {
        openWelfare();
        // The points activity shows the role's balance and exchange period instead of a gear list.
        openActivity(4, "Points mall");
        later("the points", () -> view("galroren_act_detail_redeem_layout").isShown());
        assertEquals("My Star points：", text("galroren_item_act_detail_redeem_integral_name"));
        assertEquals("500.00", text("galroren_act_detail_redeem_integral"));
        assertEquals("Exchange time: 2024-01-01 to 2031-06-30", text("galroren_act_detail_redeem_time"));
        // The apply-refresh row and the issue status row stay hidden while the role has not
        // applied.
        assertTrue(!view("galroren_act_detail_apply_refresh_view_body").isShown());
        assertTrue(!view("galroren_item_act_detail_redeem_fafang_status_layout").isShown());

        // The title bar's back button returns to the center, where openActivity can pick another
        // row.
        Host.view(view("galroren_view_bar"), "mix_bar_imgBack").performClick();
        openActivity(6, "Monthly card bonus");
        awaitRows("galroren_act_detail_list2", 1);
        assertEquals("Get now", text(row("galroren_act_detail_list2", 0), "galroren_item_act_detail_just_line_ljhq"));
        // Get now sends a request and the list reloads, after which the gear offers one
        // application.
        tapInRow("galroren_act_detail_list2", 0, "galroren_item_act_detail_just_line_ljhq");
        // lastIndexOf only checks that some dispatch request was made; the rule name and the shown
        // apply button prove the reload.
        later("the gear to open", () -> server.requests.lastIndexOf("uc/Api/dispatchCps") >= 0 && lastRule().equals("rebateGearList")
                && rows("galroren_act_detail_list2") == 1 && row("galroren_act_detail_list2", 0).findViewById(
                        center.getResources().getIdentifier("galroren_item_act_detail_just_line_request", "id", center.getPackageName())).isShown());
        assertEquals("Apply(1)", text(row("galroren_act_detail_list2", 0), "galroren_item_act_detail_just_line_request"));
    }

    /** Opens the apply page of the first gear of the top-up rebate. */
    private void openApply() {
        // The first gear's apply button opens a page of four props, shared by several tests.
        openWelfare();
        openActivity(0, "Top-up rebate");
        awaitRows("galroren_act_detail_list2", 3);
        tapInRow("galroren_act_detail_list2", 0, "galroren_item_act_detail_just_line_request");
        awaitPage(ApplyWelfareFragment.class);
        awaitRows("galroren_lv_listview", 4);
    }

    @Test
    public void applyingTotalsTheChosenPropsAndRecordsTheApplication() {
        openApply();
        // The hint gives the value that may be chosen; the totals below must stay within it.
        assertEquals("Value you may choose: 70.00", text("galroren_tv_apply_hint"));
        assertEquals("Gold x100", text(row("galroren_lv_listview", 0), "galroren_tv_apply_welfare_name"));
        tapInRow("galroren_lv_listview", 1, "galroren_tv_apply_gift_detail");
        later("the pack's content", () -> Host.dialog(GiftDetailDialog.class) != null);
        View pack = Host.dialog(GiftDetailDialog.class).getWindow().getDecorView();
        assertEquals("Starter pack", text(pack, "galroren_welfare_gift_detail_title_tv"));
        assertEquals("Sword x1, Shield x1, Potion x5", text(pack, "galroren_welfare_gift_detail_content_tv"));
        Host.tap(Host.dialog(GiftDetailDialog.class), "galroren_welfare_gift_detail_clsoe_iv");
        // Submit stays disabled while nothing is chosen.
        assertTrue(!view("galroren_tv_apply_submit").isEnabled());
        // A count the player emptied counts as 0.
        Host.<EditText>view(row("galroren_lv_listview", 0), "galroren_et_apply_num").setText("");
        // Adding to the emptied count of 0 gives 1.
        tapInRow("galroren_lv_listview", 0, "galroren_apply_add");
        tapInRow("galroren_lv_listview", 1, "galroren_apply_add");
        later("the total", () -> text("galroren_tv_sum_money").equals("Total: 30.00"));
        assertTrue(view("galroren_tv_apply_submit").isEnabled());
        tapInRow("galroren_lv_listview", 2, "galroren_apply_add");
        tapInRow("galroren_lv_listview", 2, "galroren_apply_add");
        // The first tap on the third prop takes the total from 30.00 to 60.00, so it is worth
        // 30.00; a second would make 90.00, over the 70.00 allowed, and the count stays 1.
        later("the total", () -> text("galroren_tv_sum_money").equals("Total: 60.00"));
        assertEquals("1", text(row("galroren_lv_listview", 2), "galroren_et_apply_num"));

        // Submitting returns to the detail, where the gear now shows one application left and one
        // failed issue.
        tap("galroren_tv_apply_submit");
        awaitPage(WelfareDetailFragment.class);
        later("the gear's new state", () -> text(row("galroren_act_detail_list2", 0), "galroren_item_act_detail_and_fafang_status_request").equals("Apply(1)"));
        assertEquals("1", text(row("galroren_act_detail_list2", 0), "galroren_item_act_detail_and_fafang_status_num_ffsb"));
        assertEquals(1, player().requests.size());
        // One application is recorded with an issue per chosen prop, three here, in the list's
        // order.
        assertEquals(3, player().issues.size());
        assertEquals("Gold x100", player().issues.get(0).propName);
    }

    @Test
    public void aRefusedSubmitStaysAndAGearAppliedForMeanwhileRefreshesTheDetail() {
        openApply();
        tapInRow("galroren_lv_listview", 0, "galroren_apply_add");
        later("the total", () -> text("galroren_tv_sum_money").equals("Total: 10.00"));
        // While a path is in refusing, the server answers it with that message.
        server.refusing.put("uc/Api/dispatchCps", "Server busy");
        tap("galroren_tv_apply_submit");
        later("the refusal", () -> "Server busy".equals(Host.toast()));
        // A refused submit keeps the player on the apply page with the choices intact.
        assertTrue(top() instanceof ApplyWelfareFragment);

        // Meanwhile the same role used up the gear's applications on another device.
        server.refusing.clear();
        // Two earlier applications for the same gear and role are put straight into the record;
        // with the gear's Apply(2) both are used, so the next submit is answered as already
        // applied.
        for (int i = 0; i < 2; i++) {
            WelfareEndpoints.Request earlier = new WelfareEndpoints.Request();
            earlier.kind = "apply";
            earlier.gearId = 1011;
            earlier.roleId = "r1001";
            earlier.status = 1;
            player().requests.add(earlier);
        }
        tap("galroren_tv_apply_submit");
        later("the answer", () -> "You have already applied for this gear".equals(Host.toast()));
        awaitPage(WelfareDetailFragment.class);
        // The detail reloads: the apply button is gone and the row offers its records.
        later("the gear's new state", () -> !view("galroren_item_act_detail_and_fafang_status_request").isShown()
                && "Records".equals(text(row("galroren_act_detail_list2", 0), "galroren_item_act_detail_and_fafang_status_check")));
    }

    @Test
    public void applyingInAnEndedActivityTakesThePlayerBackToTheCenter() {
        openWelfare();
        // The second time the player goes back from the detail before it goes back by itself.
        for (boolean playerGoesBack : new boolean[]{false, true}) {
            openActivity(7, "Spring festival");
            awaitRows("galroren_act_detail_list2", 1);
            tapInRow("galroren_act_detail_list2", 0, "galroren_item_act_detail_just_line_request");
            awaitPage(ApplyWelfareFragment.class);
            awaitRows("galroren_lv_listview", 1);
            tapInRow("galroren_lv_listview", 0, "galroren_apply_add");
            later("the total", () -> text("galroren_tv_sum_money").equals("Total: 10.00"));
            // Counts dispatch requests before submitting; the submit adds one, so more than one
            // extra proves the center list was fetched again, e.g. 12 before, 13 after submitting,
            // 14 once reloaded.
            int centerLoads = java.util.Collections.frequency(server.requests, "uc/Api/dispatchCps");
            // Clears toasts so the first round's ended message cannot satisfy the second round's
            // wait.
            ShadowToast.reset();
            tap("galroren_tv_apply_submit");
            later("the answer", () -> "This activity has ended".equals(Host.toast()));
            if (playerGoesBack) {
                awaitPage(WelfareDetailFragment.class);
                Host.view(view("galroren_view_bar"), "mix_bar_imgBack").performClick();
            }
            awaitPage(WelfareCenterFragment.class);
            later("the center to reload", () -> "rebateList".equals(lastRule())
                    && java.util.Collections.frequency(server.requests, "uc/Api/dispatchCps") > centerLoads + 1);
            assertTrue(top() instanceof WelfareCenterFragment);
        }
        // Neither refused submit left an application in the record.
        assertTrue(player().requests.isEmpty());
    }

    @Test
    public void aServerNameOfTheRightLengthIsRequestedAndListed() {
        openWelfare();
        openActivity(3, "Name a server");
        awaitRows("galroren_act_detail_list2", 1);
        tapInRow("galroren_act_detail_list2", 0, "galroren_item_act_detail_just_line_request");
        awaitPage(ApplyServiceNameFragment.class);
        // The hint shows the allowed length before anything is typed.
        assertEquals("The name must have 2-10 characters", text("galroren_tv_apply_sname_hint"));
        Host.<TextView>view(top().getView(), "galroren_et_apply_sname_name").setText("X");
        int asked = server.requests.size();
        // A one-character name is rejected on the page: the hint changes and turns red, with no
        // request expected.
        tap("galroren_tv_apply_submit");
        assertEquals("At least 2 characters", text("galroren_tv_apply_sname_hint"));
        assertEquals(0xFFFF7474, Host.<TextView>view(top().getView(), "galroren_tv_apply_sname_hint").getCurrentTextColor());
        Host.<TextView>view(top().getView(), "galroren_et_apply_sname_name").setText("Aurora");
        tap("galroren_tv_apply_submit");
        later("the request", () -> "Submitted".equals(Host.toast()));
        // The valid name reaches the server, and the record keeps it.
        assertTrue(server.requests.size() > asked);
        assertEquals("Aurora", player().requests.get(0).name);

        awaitPage(WelfareDetailFragment.class);
        // Back on the detail, the gear shows the review counts of its names.
        later("the gear's records", () -> "Approved: 0 Rejected: 0".equals(text(row("galroren_act_detail_list2", 0), "galroren_item_act_detail_qfgm_verify_status")));
        tapInRow("galroren_act_detail_list2", 0, "galroren_item_act_detail_qfgm_check");
        awaitPage(ServiceNameApplyListFragment.class);
        awaitRows("galroren_welfare_center_list", 1);
        // The records page lists the requested name.
        assertEquals("Aurora", text(row("galroren_welfare_center_list", 0), "galroren_welfare_service_name"));
    }

    @Test
    public void aCustomTitleIsAppliedForOnATemplateAndShowsInReview() {
        openWelfare();
        openActivity(2, "Custom title");
        awaitRows("galroren_act_detail_list2", 1);
        tapInRow("galroren_act_detail_list2", 0, "galroren_item_act_detail_just_line_request");
        awaitPage(CustomTitleFragment.class);
        awaitRows("galroren_benefits_apply_lv_listview", 2);
        // A refresh, refused, within the second the first title's picture waits for: no title is left to show.
        server.refusing.put("uc/Api/dispatchCps", "Server busy");
        // A positive distance pulls down to refresh, here while the server refuses.
        Host.drag(view("galroren_benefits_apply_refresh_view_body"), 400);
        // One second passes during the refusal, the time the first title's picture waits for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        server.refusing.clear();
        // The next drag starts only after the first pull has ended.
        later("the pull to end", () -> this.<PullToRefreshLayout>view("galroren_benefits_apply_refresh_view_body").getState() == 0);
        Host.drag(view("galroren_benefits_apply_refresh_view_body"), 400);
        awaitRows("galroren_benefits_apply_lv_listview", 2);
        // Picking the second template fills in its name and fetches its picture.
        tapInRow("galroren_benefits_apply_lv_listview", 1, "galroren_benefits_apply_item_layout_1");
        assertEquals("Blue wave", text("galroren_benefits_apply_tv_name_chenghao"));
        later("the template's picture", () -> server.requests.contains("site/welfare/title/4.png"));

        tap("galroren_benefits_apply_img_chenhao");
        later("the preview", () -> Host.dialog(ViewPhotoDialog.class) != null);
        // The preview holds the single picture of the template.
        assertEquals("1/1", text(Host.dialog(ViewPhotoDialog.class).getWindow().getDecorView(), "galroren_show_current_position"));
        Host.tap(Host.dialog(ViewPhotoDialog.class), "galroren_close");

        Host.<TextView>view(top().getView(), "galroren_benefits_apply_et_chenghao").setText("Hero");
        tap("galroren_benefits_apply_confirm");
        awaitPage(WelfareDetailFragment.class);
        assertEquals("Hero", player().requests.get(0).name);
        // The template id matches the picture fetched for it, title/4.png.
        assertEquals(4, player().requests.get(0).tempId);
        later("the gear's records", () -> view("galroren_item_act_detail_qfgm_check").isShown());
        tapInRow("galroren_act_detail_list2", 0, "galroren_item_act_detail_qfgm_check");
        awaitPage(CustomizeTitleMainListFragment.class);
        // The records page opens on its third tab, index 2, listing issued titles; the first tab
        // then shows the title under review.
        later("the issued tab, empty", () -> ((ViewPager) view("galroren_viewpager")).getCurrentItem() == 2 && "rebateTitleIssueList".equals(lastRule()));
        tap("galroren_viewpage_tab_1");
        awaitRows("galroren_welfare_center_list", 1);
        assertEquals("Hero", text(row("galroren_welfare_center_list", 0), "galroren_welfare_service_name"));
        assertEquals("Blue wave", text(row("galroren_welfare_center_list", 0), "galroren_tv_title_example"));
    }

    @Test
    public void theIssueDetailGivesAnActivationCodeOnceAndSendsFailedRewardsAgain() {
        openApply();
        // One of each of the four props; at is a final copy for the lambda.
        for (int prop = 0; prop < 4; prop++) {
            final int at = prop;
            tapInRow("galroren_lv_listview", prop, "galroren_apply_add");
            later("the count", () -> "1".equals(text(row("galroren_lv_listview", at), "galroren_et_apply_num")));
        }
        tap("galroren_tv_apply_submit");
        awaitPage(WelfareDetailFragment.class);
        // The gear now shows one issue waiting to be sent.
        later("the issue counts", () -> "1".equals(text(row("galroren_act_detail_list2", 0), "galroren_item_act_detail_and_fafang_status_num_dff")));
        // The status label opens a legend of the issue states.
        tapInRow("galroren_act_detail_list2", 0, "galroren_item_act_detail_and_fafang_status_fafang_status");
        later("the legend", () -> Host.dialog(FafangDesDialog.class) != null);
        assertEquals("Failed", text(Host.dialog(FafangDesDialog.class).getWindow().getDecorView(), "galroren_item_act_detail_and_fafang_status_num_ffsb"));
        Host.tap(Host.dialog(FafangDesDialog.class), "galroren_des_tv_close");

        tapInRow("galroren_act_detail_list2", 0, "galroren_item_act_detail_and_fafang_status_check");
        awaitPage(FafangDetailFragment.class);
        awaitRows("galroren_fafang_child_list_list", 1);
        assertEquals("Guild banner", text(row("galroren_fafang_child_list_list", 0), "galroren_item_fafang_dff_title"));

        // The second tab lists issues in progress, here the starter pack, and marks itself with a
        // point.
        tap("galroren_fafang_detail_tab_2");
        later("the issuing tab", () -> rows("galroren_fafang_child_list_list") == 1
                && "Starter pack".equals(text(row("galroren_fafang_child_list_list", 0), "galroren_item_fafang_ffz_title")));
        assertTrue(view("galroren_fafang_detail_point_2").isShown());
        // Getting the pack's code shows it in a dialog and marks the pack's issue as done.
        tapInRow("galroren_fafang_child_list_list", 0, "galroren_item_fafang_ffz_get");
        later("the activation code", () -> Host.dialog(DesDialog.class) != null);
        WelfareEndpoints.Issue pack = player().issues.get(1);
        // The dialog shows the codes held in the record for the pack, the second issue.
        assertEquals("Activation code: \n" + pack.codes, text(Host.dialog(DesDialog.class).getWindow().getDecorView(), "galroren_des_tv_msg"));
        assertEquals(1, pack.status);
        Host.tap(Host.dialog(DesDialog.class), "galroren_des_tv_close");
        later("the issuing tab, empty", () -> rows("galroren_fafang_child_list_list") == 0);

        // After the code, the pack is listed as issued beside the one already issued.
        tap("galroren_fafang_detail_tab_3");
        later("the issued tab", () -> rows("galroren_fafang_child_list_list") == 2);
        tap("galroren_fafang_detail_tab_4");
        later("the failed tab", () -> rows("galroren_fafang_child_list_list") == 1 && view("galroren_fafang_child_list_confirm").isShown());
        // Confirming on the failed tab sends the failed reward again and sets its issue's status
        // to 1.
        tap("galroren_fafang_child_list_confirm");
        later("the failed tab, empty", () -> rows("galroren_fafang_child_list_list") == 0);
        assertEquals("rebateIssueList", lastRule());
        assertEquals(1, player().issues.get(2).status);
    }

    @Test
    public void pointsBuyTheChosenPropsAndTheExchangeShowsInTheRecords() {
        openWelfare();
        openActivity(4, "Points mall");
        // The points activity opens with a balance of 500.00.
        later("the points", () -> "500.00".equals(text("galroren_act_detail_redeem_integral")));
        tap("galroren_item_act_detail_redeem_exchange");
        awaitPage(WelfareIntegralFragment.class);
        // The props come 20 a page; pulling up at the last row adds the two left.
        awaitRows("galroren_lv_listview", 20);
        assertEquals("My Star points：500.00", text("galroren_tv_apply_hint"));
        row("galroren_lv_listview", 19);
        Host.drag(view("galroren_rlay_refresh_view_body"), -400);
        awaitRows("galroren_lv_listview", 22);

        EditText search = view("galroren_et_search");
        search.setText("rune");
        // The Done action on the search field starts a search by prop name, sent in queryJson.
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        awaitRows("galroren_lv_listview", 3);
        assertTrue(query().contains("\"propName\":\"rune\""));
        assertEquals("Left to exchange: 2", text(row("galroren_lv_listview", 1), "galroren_tv_apply_welfare_count"));
        // Emptying the count and adding one chooses a single rune worth 40.00.
        Host.<EditText>view(row("galroren_lv_listview", 1), "galroren_et_apply_num").setText("");
        tapInRow("galroren_lv_listview", 1, "galroren_apply_add");
        later("the total", () -> text("galroren_tv_sum_money").equals("Total: 40.00"));
        tap("galroren_tv_apply_submit");
        awaitPage(WelfareDetailFragment.class);
        // Exchanging spends the total: 500.00 less 40.00 leaves 460.00.
        later("the points left", () -> "460.00".equals(text("galroren_act_detail_redeem_integral")));
        later("the issue status row, now that the role has applied", () -> view("galroren_item_act_detail_redeem_fafang_status_layout").isShown());
        // The server keeps the balance under the key 105/r1001 and it matches the screen.
        assertEquals(460.0, player().points.get("105/r1001"), 0.001);

        // The record link lists the exchange, and tapping it shows its props.
        tap("galroren_item_act_detail_redeem_record");
        awaitPage(ExchangeRecordFragment.class);
        awaitRows("galroren_exchange_record_list", 1);
        assertEquals("40.00", text(row("galroren_exchange_record_list", 0), "galroren_tv_exchange_amount"));
        tapRow("galroren_exchange_record_list", 0);
        awaitPage(ExchangeRecordDetailFragment.class);
        awaitRows("galroren_fafang_child_list_list", 1);
        assertEquals("Rune: Ice", text(row("galroren_fafang_child_list_list", 0), "galroren_item_record_title"));
    }

    @Test
    public void aRefusedListShowsTheErrorViewAndAnEmptyOneItsNoDataView() {
        openWelfare();
        awaitRows("galroren_welfare_center_list", 20);
        server.refusing.put("uc/Api/dispatchCps", "Server busy");
        // The list must be at its top for the pull-down to refresh.
        row("galroren_welfare_center_list", 0);
        Host.drag(view("galroren_rlay_refresh_view_body"), 400);
        later("the error view", () -> view("galroren_tv_error_hint").isShown());
        assertEquals("Failed to load, pull down to try again", text("galroren_tv_error_hint"));
        // The error view replaces the list instead of showing beside it.
        assertTrue(!view("galroren_welfare_center_list").isShown());

        server.refusing.clear();
        later("the pull to end", () -> this.<PullToRefreshLayout>view("galroren_rlay_refresh_view_body").getState() == 0);
        // With the server answering again, this pull reloads the center so the row tapped next
        // exists.
        Host.drag(view("galroren_rlay_refresh_view_body"), 400);
        openActivity(8, "Summer exchange week");
        later("the no-data view", () -> view("galroren_tv_nodata").isShown());
        assertEquals("Nothing here yet", text("galroren_tv_nodata"));
        // An activity with no gears shows the no-data text and keeps its tag.
        assertTrue(view("galroren_act_detail_tag").isShown());
    }
}
