/*
 * Exercises the user center's gift and message tabs end to end. Each test seeds the server's gifts
 * or messages, logs in and opens the center through the float ball. It then taps, drags and
 * scrolls as a player would, checking both the screens and the server's records. root holds the
 * center's decor view once openUserCenter has run, and every id-name helper looks views up under
 * it, so openUserCenter must come first. Rows are read only after they are scrolled into view,
 * since a ListView builds children only for visible positions.
 */
package com.galroren.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galroren.example.Host;
import com.galroren.example.NewProcessRunner;
import com.galroren.layout.dialog.afterlogin.CommandGiftDialog;
import com.galroren.layout.dialog.afterlogin.GiftGetDialog;
import com.galroren.layout.floatview.MainMenuItemView;
import com.galroren.layout.widget.refresh.PullToRefreshLayout;
import com.galroren.standin.AccountCenterEndpoints;
import com.galroren.standin.GiftEndpoints;
import com.galroren.standin.MessageEndpoints;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

/** The user center's gift (type 3) and message (type 4) tabs against the stand-in server. */
@RunWith(NewProcessRunner.class)
public class GiftMessageTest extends SdkTestCase {

    /**
     * Null until openUserCenter runs, and replaced on each call.
     */
    private View root;

    /**
     * Logs in and opens the user center with a tap on the float ball, the server's menu holding
     * the entries of those module types; the first entry's tab shows.
     */
    private void openUserCenter(String... menu) {
        // Replaces the server's whole menu, so the center shows only these module types in the
        // given order. The first one becomes entry 0 and the open tab.
        AccountCenterEndpoints.menu.clear();
        AccountCenterEndpoints.menu.addAll(Arrays.asList(menu));
        startLoggedIn("player01", "secret1");
        await("the float ball", () -> FloatBallTest.ball() != null);
        FloatBallTest.tapBall();
        await("the user center", () -> FloatBallTest.userCenter() != null);
        root = FloatBallTest.userCenter().getWindow().getDecorView();
    }

    /** The entry at that position of the user center's menu. */
    private MainMenuItemView menuEntry(int position) {
        return (MainMenuItemView) Host.<ViewGroup>view(root, "galroren_float_main_menuitem_body").getChildAt(position);
    }

    private <T extends View> T view(String idName) {
        return Host.view(root, idName);
    }

    private String text(String idName) {
        return Host.<TextView>view(root, idName).getText().toString();
    }

    private boolean shown(String idName) {
        return shown(root, idName);
    }

    private static boolean shown(View root, String idName) {
        // The id is looked up here, so a view not yet built gives false. isShown also needs every
        // parent up to the window to be visible, so a view on a hidden page counts as not shown.
        int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
        View view = root.findViewById(id);
        return view != null && view.isShown();
    }

    /** The player waits a moment: the main looper runs what is due in that time. */
    private static void waitAMoment() {
        // The paused main looper's clock moves on by two seconds, and every task due by then runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The player taps the view of that id name. */
    private void tap(String idName) {
        // The printed line marks the tap in the test output.
        System.out.println("[host] tap " + idName);
        view(idName).performClick();
    }

    /** The list of that id name once it shows that many rows. */
    private ListView awaitRows(String idName, int rows) {
        // Both conditions are needed: the count alone would also match a list on a page that is
        // off screen.
        await(rows + " rows in " + idName, () -> shown(idName) && Host.<ListView>view(root, idName).getCount() == rows);
        return view(idName);
    }

    /** The player scrolls to the list's last row and pulls up for the next page, until the list shows that many rows. */
    private void nextPage(ListView list, String pullIdName, String listIdName, int rows) {
        // Selecting the last row scrolls the list to its end, so the upward drag starts there, as
        // a player's would.
        list.setSelection(list.getCount() - 1);
        Host.pump(0, () -> true);
        // A negative distance pulls up for the next page; the tests pull down with 300 to refresh.
        Host.drag(view(pullIdName), -300);
        awaitRows(listIdName, rows);
    }

    /** The text of the view of that id name in the row at that position (scrolled into view). */
    private static String rowText(ListView list, int position, String idName) {
        list.setSelection(position);
        Host.pump(0, () -> true);
        // Children are indexed from the first visible position, so the adapter position is
        // shifted: row 34 with first visible 28 is child 6.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        return Host.<TextView>view(row, idName).getText().toString();
    }

    /** The player taps the row at that position. */
    private static void tapRow(ListView list, int position) {
        list.setSelection(position);
        Host.pump(0, () -> true);
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        // The click goes through the list's item click listener with the row, its position and the
        // adapter's id for it.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    private static String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // This expects a clip to have been set; with nothing copied, getPrimaryClip returns null
        // and this throws.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** How often the server was asked for that path. */
    private long requests(String path) {
        // Counts every matching entry in the request log, so a reload of a path can be told apart
        // from the first load.
        return server.requests.stream().filter(path::equals).count();
    }

    private GiftEndpoints gifts() {
        return GiftEndpoints.of(server);
    }

    /** Opens the detail of the gift at that row of the gift list. */
    private void openGift(int row, String name) {
        // The default gift list has five gifts. Tests that add gifts cannot use openGift and find
        // their rows themselves.
        ListView list = awaitRows("galroren_fragift_lv_gift_main_list_list", 5);
        assertEquals(name, rowText(list, row, "galroren_itemgift_iv_gift_main_info_name"));
        tapRow(list, row);
        // The name must match too, so a detail left over from another gift does not count.
        await("the detail of " + name, () -> shown("galroren_giftinfo_tv_gift_main_info_name")
                && text("galroren_giftinfo_tv_gift_main_info_name").equals(name));
    }

    @Test
    public void theGiftListShowsAPageAndLoadsTheNextOnPullUp() {
        for (int i = 1; i <= 30; i++) {
            // Adds thirty gifts with ids 201 to 230 to the five default ones.
            gifts().add(200 + i, "Daily Pack " + i, 3);
        }
        openUserCenter("3", "4");
        // A page holds 30 rows: the five default gifts plus Daily Pack 1 to 25. The other five
        // come with page 2, for 35 rows in all.
        ListView list = awaitRows("galroren_fragift_lv_gift_main_list_list", 30);
        assertEquals("Gift Center", text("galroren_fragift_tv_gift_main_list_title"));
        assertEquals("Newcomer Pack", rowText(list, 0, "galroren_itemgift_iv_gift_main_info_name"));
        assertEquals("200 gold, 5 health potions and a bronze mount", rowText(list, 0, "galroren_itemgift_iv_gift_main_info_detail"));
        assertEquals("Claim", rowText(list, 0, "galroren_itemgift_iv_gift_main_info_get"));

        nextPage(list, "galroren_fragift_view_gift_main_list_pull", "galroren_fragift_lv_gift_main_list_list", 35);
        // The pull-up load asks for page 2.
        assertEquals("2", server.lastParams.get("uc/Api/getList/2").get("page"));
        // The default gifts take rows 0 to 4, so Daily Pack 30 lands on row 34, the last.
        assertEquals("Daily Pack 30", rowText(list, 34, "galroren_itemgift_iv_gift_main_info_name"));
    }

    @Test
    public void claimingAGiftGivesACodeToCopyThatStaysTheUsers() {
        openUserCenter("3", "4");
        openGift(0, "Newcomer Pack");
        // The gift shows 100% before the claim and 80% with 4 codes left after it, so it starts
        // with five codes.
        assertEquals("100%", text("galroren_giftinfo_tv_gift_main_info_leftpoint"));
        assertEquals("2024-01-01 to 2030-12-31", text("galroren_giftinfo_tv_gift_main_info_time"));
        assertTrue(shown("galroren_giftinfo_tv_gift_main_info_getcode"));

        tap("galroren_giftinfo_tv_gift_main_info_getcode");
        await("the code", () -> Host.dialog(GiftGetDialog.class) != null);
        GiftGetDialog dialog = Host.dialog(GiftGetDialog.class);
        View code = dialog.getWindow().getDecorView();
        assertEquals("NEWBIE-4K7Q-0001", Host.<TextView>view(code, "galroren_gift_et_gift_main_get_code").getText().toString());
        // Pumping lets the copy reach the clipboard and the toast show before either is read.
        Host.tap(dialog, "galroren_gift_tv_gift_main_get_copy");
        Host.pump(0, () -> true);
        assertEquals("NEWBIE-4K7Q-0001", clipboard());
        assertEquals("Copied", Host.toast());

        // Dismissing the dialog returns to the detail, which now shows the user's code and a copy
        // button in place of the claim button.
        dialog.dismiss();
        await("the code on the detail", () -> shown("galroren_giftinfo_et_gift_main_info_code"));
        assertEquals("NEWBIE-4K7Q-0001", text("galroren_giftinfo_et_gift_main_info_code"));
        assertTrue(shown("galroren_giftinfo_tv_gift_main_info_copy"));
        assertTrue(!shown("galroren_giftinfo_tv_gift_main_info_getcode"));
        assertEquals("80%", text("galroren_giftinfo_tv_gift_main_info_leftpoint"));
        // The server records which code went to player01 and lowers the count left.
        assertEquals("NEWBIE-4K7Q-0001", gifts().gift("101").codeOf("player01"));
        assertEquals(4, gifts().gift("101").left());
    }

    @Test
    public void aCommandGiftAsksForItsCommand() {
        openUserCenter("3", "4");
        // Row 2 asks for a command before any code is given.
        openGift(2, "Guild Command Pack");
        tap("galroren_giftinfo_tv_gift_main_info_getcode");
        await("the command dialog", () -> Host.dialog(CommandGiftDialog.class) != null);
        Host.type(Host.dialog(CommandGiftDialog.class), "galroren_et_command_gift_code", "GUILD2023");
        Host.tap(Host.dialog(CommandGiftDialog.class), "galroren_bt_command_gift_submit");
        // The server refuses the wrong command through selGift, a toast shows the refusal, and no
        // code dialog opens.
        await("the refusal", () -> server.requests.contains("uc/Api/selGift") && "Wrong command, please check it and try again".equals(Host.toast()));
        assertNull(Host.dialog(GiftGetDialog.class));
        assertNull(gifts().gift("103").codeOf("player01"));

        tap("galroren_giftinfo_tv_gift_main_info_getcode");
        await("the command dialog", () -> Host.dialog(CommandGiftDialog.class) != null);
        Host.type(Host.dialog(CommandGiftDialog.class), "galroren_et_command_gift_code", "GUILD2024");
        Host.tap(Host.dialog(CommandGiftDialog.class), "galroren_bt_command_gift_submit");
        await("the code", () -> Host.dialog(GiftGetDialog.class) != null);
        assertNull(Host.dialog(CommandGiftDialog.class));
        // The accepted command is sent as the command parameter of selGift.
        assertEquals("GUILD2024", server.lastParams.get("uc/Api/selGift").get("command"));
        assertEquals("GUILD-7T3X-0001", Host.<TextView>view(Host.dialog(GiftGetDialog.class).getWindow().getDecorView(),
                "galroren_gift_et_gift_main_get_code").getText().toString());
    }

    @Test
    public void aGiftWithNoCodesLeftOffersARandomCodeOfThoseGivenOut() {
        openUserCenter("3", "4");
        // Row 4 has no codes left, so the claim button hides. The random-code button hands out one
        // of the codes already given out, without assigning it to player01.
        openGift(4, "Founder's Pack");
        assertEquals("0%", text("galroren_giftinfo_tv_gift_main_info_leftpoint"));
        assertTrue(!shown("galroren_giftinfo_tv_gift_main_info_getcode"));
        assertEquals("Random code", text("galroren_giftinfo_tv_gift_main_info_getnum"));

        tap("galroren_giftinfo_tv_gift_main_info_getnum");
        await("the code", () -> Host.dialog(GiftGetDialog.class) != null);
        String code = Host.<TextView>view(Host.dialog(GiftGetDialog.class).getWindow().getDecorView(),
                "galroren_gift_et_gift_main_get_code").getText().toString();
        // Only the prefix is checked, because the code is picked at random among those given out.
        assertTrue(code, code.startsWith("FOUNDER-6H1D-000"));
        assertNull(gifts().gift("105").codeOf("player01"));
    }

    @Test
    public void aGiftWithNoCodesAtAllShowsItsDetail() {
        // This makes a sixth gift, so the list shows 6 rows and the new one is row 5.
        gifts().add(300, "Empty Pack", 0);
        openUserCenter("3", "4");
        tapRow(awaitRows("galroren_fragift_lv_gift_main_list_list", 6), 5);
        await("the detail", () -> shown("galroren_giftinfo_tv_gift_main_info_name")
                && text("galroren_giftinfo_tv_gift_main_info_name").equals("Empty Pack"));
        assertEquals("2024-01-01 to 2030-12-31", text("galroren_giftinfo_tv_gift_main_info_time"));
        assertEquals("0%", text("galroren_giftinfo_tv_gift_main_info_leftpoint"));
    }

    @Test
    public void claimingAGiftWhoseLastCodeWasJustTakenIsRefused() {
        openUserCenter("3", "4");
        openGift(3, "Launch Day Pack");
        assertTrue(shown("galroren_giftinfo_tv_gift_main_info_getcode"));
        // Another player takes the last code after the detail has loaded. The screen still offers
        // the claim, but the server has none left.
        gifts().claim("player02", "104", "");

        tap("galroren_giftinfo_tv_gift_main_info_getcode");
        await("the refusal", () -> server.requests.contains("uc/Api/selGift") && "All codes of this gift have been claimed".equals(Host.toast()));
        assertNull(Host.dialog(GiftGetDialog.class));
        assertNull(gifts().gift("104").codeOf("player01"));
        assertEquals(0, gifts().gift("104").left());
    }

    @Test
    public void myGiftsListsTheClaimedCodes() {
        // player01 already holds a code of gift 102, so My Gifts shows two codes after this claim.
        gifts().claim("player01", "102", "");
        openUserCenter("3", "4");
        openGift(0, "Newcomer Pack");
        tap("galroren_giftinfo_tv_gift_main_info_getcode");
        await("the code", () -> Host.dialog(GiftGetDialog.class) != null);
        Host.dialog(GiftGetDialog.class).dismiss();

        tap("galroren_giftinfo_tv_gift_main_info_giftmy");
        ListView list = awaitRows("galroren_mygift_lv_gift_main_my_list", 2);
        assertEquals("My Gifts", text("galroren_mygift_tv_gift_main_my_title"));
        // The claim made in this test is row 0 and the earlier code of gift 102 is row 1, so the
        // newest claim comes first.
        assertEquals("Newcomer Pack", rowText(list, 0, "galroren_itemgiftmy_tv_gift_main_my_name"));
        assertEquals("NEWBIE-4K7Q-0001", rowText(list, 0, "galroren_itemgiftmy_tv_gift_main_my_code"));
        assertEquals("2030-12-31", rowText(list, 0, "galroren_itemgiftmy_tv_gift_main_my_time"));
        assertEquals("WEEKLY-9P2M-0001", rowText(list, 1, "galroren_itemgiftmy_tv_gift_main_my_code"));

        // The copy button sits inside the row and is clicked directly, not through an item click.
        Host.view(list.getChildAt(1 - list.getFirstVisiblePosition()), "galroren_itemgiftmy_tv_gift_main_my_copy").performClick();
        Host.pump(0, () -> true);
        assertEquals("WEEKLY-9P2M-0001", clipboard());
        assertEquals("Copied", Host.toast());
    }

    @Test
    public void myGiftsLoadsTheNextPageOnPullUp() {
        // Thirty-one claims is one more than a page of 30, so page 2 holds a single row.
        for (int i = 1; i <= 31; i++) {
            gifts().add(200 + i, "Daily Pack " + i, 3);
            gifts().claim("player01", String.valueOf(200 + i), "");
        }
        openUserCenter("3", "4");
        awaitRows("galroren_fragift_lv_gift_main_list_list", 30);
        tap("galroren_fragift_tv_gift_main_list_giftmy");
        ListView list = awaitRows("galroren_mygift_lv_gift_main_my_list", 30);
        nextPage(list, "galroren_mygift_view_gift_main_my_pull", "galroren_mygift_lv_gift_main_my_list", 31);
        assertEquals("2", server.lastParams.get("uc/Api/getMyGiftKeys").get("page"));
        // The only row of page 2 is Daily Pack 1, the earliest claim, which matches a newest-first
        // order.
        assertEquals("Daily Pack 1", rowText(list, 30, "galroren_itemgiftmy_tv_gift_main_my_name"));
    }

    @Test
    public void myGiftsShowsItsNoDataViewBeforeAnyClaim() {
        openUserCenter("3", "4");
        awaitRows("galroren_fragift_lv_gift_main_list_list", 5);
        tap("galroren_fragift_tv_gift_main_list_giftmy");
        // The hint is searched only under My Gifts' refresh layout, so a view with that id
        // elsewhere in the center cannot match.
        await("the no-data view", () -> shown("galroren_mygift_layout_content_refresh")
                && shown(view("galroren_mygift_layout_content_refresh"), "galroren_tv_nodata"));
        View myGifts = view("galroren_mygift_layout_content_refresh");
        assertEquals("Nothing here yet", Host.<TextView>view(myGifts, "galroren_tv_nodata").getText().toString());
        assertTrue(!shown("galroren_mygift_lv_gift_main_my_list"));
        assertTrue(server.requests.contains("uc/Api/getMyGiftKeys"));
    }

    @Test
    public void aServerFailureOnTheGiftListShowsTheErrorView() {
        // Refusing getList/2 makes the gift list's first load fail, so its refresh layout shows
        // the error hint in place of the list.
        server.refusing.put("uc/Api/getList/2", "Server busy");
        openUserCenter("3", "4");
        await("the error view", () -> shown("galroren_fragift_layout_content_refresh")
                && shown(view("galroren_fragift_layout_content_refresh"), "galroren_tv_error_hint"));
        View giftList = view("galroren_fragift_layout_content_refresh");
        assertEquals("Failed to load, pull down to try again", Host.<TextView>view(giftList, "galroren_tv_error_hint").getText().toString());
        assertTrue(!shown("galroren_fragift_lv_gift_main_list_list"));

        server.refusing.clear();
        // Lets what is due on the looper run before the pull down to retry.
        waitAMoment();
        // A positive drag pulls down to reload page 1, which now gets the five default gifts.
        Host.drag(view("galroren_fragift_view_gift_main_list_pull"), 300);
        awaitRows("galroren_fragift_lv_gift_main_list_list", 5);
        assertTrue(!shown(giftList, "galroren_tv_error_hint"));
    }

    @Test
    public void aMessageOpensItsWholeTextAndStaysRead() {
        openUserCenter("3", "4");
        // Entry 1 is the message tab, since "4" was given second to openUserCenter.
        menuEntry(1).performClick();
        ListView list = awaitRows("galroren_msg_lv_account_main_message_list", 4);
        assertEquals("Messages", text("galroren_msg_tv_account_main_message_title"));
        assertEquals("Maintenance on Tuesday 02:00-04:00", rowText(list, 1, "galroren_itemmsg_tv_account_main_message_adapter_info"));
        // read_yes is the background of an unread row and read_no of a read one: row 1 turns to
        // read_no after it is opened, and read all turns every row to read_no.
        assertEquals("galroren_ic_message_main_message_read_yes", background(list, 1));

        tapRow(list, 1);
        await("the message", () -> shown("galroren_msginfo_tv_message_main_info_content")
                && text("galroren_msginfo_tv_message_main_info_content").startsWith("Maintenance"));
        assertTrue(text("galroren_msginfo_tv_message_main_info_content").endsWith("receives 100 diamonds afterwards."));
        // Row 1 holds message 2, and opening it marks it read on the server.
        assertTrue(MessageEndpoints.of(server).isRead(server.users.byName("player01"), 2));

        tap("galroren_msginfo_iv_message_main_info_back");
        waitAMoment();
        await("the list", () -> !shown("galroren_msginfo_tv_message_main_info_content") && shown("galroren_msg_lv_account_main_message_list"));
        // The count is taken before the pull, so the wait below needs a new list request rather
        // than the first load.
        long lists = requests("uc/Api/getList/3");
        Host.drag(view("galroren_msg_view_account_main_message_pull"), 300);
        await("the list again", () -> requests("uc/Api/getList/3") > lists
                && "galroren_ic_message_main_message_read_no".equals(background(list, 1)));
        assertEquals("galroren_ic_message_main_message_read_yes", background(list, 0));
    }

    @Test
    public void readAllMarksEveryMessageReadAndClearsTheDots() {
        server.users.register("player01", "secret1").profile.put("hasMessage", "1");
        openUserCenter("3", "4");
        // With hasMessage at 1, the messages entry shows its red dot before the tab is opened.
        assertEquals(View.VISIBLE, menuEntry(1).getIvRedView().getVisibility());
        menuEntry(1).performClick();
        ListView list = awaitRows("galroren_msg_lv_account_main_message_list", 4);
        tap("galroren_msg_tv_account_main_message_readall");
        // The dot clears on the tap itself, before the browseAllMess request is seen.
        assertEquals(View.GONE, menuEntry(1).getIvRedView().getVisibility());
        await("read all", () -> server.requests.contains("uc/Api/browseAllMess"));
        // 200 ms gives the server's answer time to redraw the rows.
        Host.pump(200, () -> false);
        for (int i = 0; i < 4; i++) {
            assertEquals("galroren_ic_message_main_message_read_no", background(list, i));
        }
        assertTrue(!MessageEndpoints.of(server).hasUnread(server.users.byName("player01")));
        // Once every message is read, the server also sets hasMessage to 0.
        assertEquals("0", server.users.byName("player01").profile.get("hasMessage"));

        // They stay read: a refresh shows them read.
        waitAMoment();
        long lists = requests("uc/Api/getList/3");
        PullToRefreshLayout pull = view("galroren_msg_view_account_main_message_pull");
        Host.drag(pull, 300);
        await("the list again", () -> requests("uc/Api/getList/3") > lists && pull.getState() != 2);
        for (int i = 0; i < 4; i++) {
            assertEquals("galroren_ic_message_main_message_read_no", background(list, i));
        }
    }

    /** The name of the drawable behind the message row at that position. */
    private static String background(ListView list, int position) {
        list.setSelection(position);
        Host.pump(0, () -> true);
        View body = Host.view(list.getChildAt(position - list.getFirstVisiblePosition()), "galroren_itemmsg_rlay_account_main_message_adapter_body");
        // getCreatedFromResId gives the resource the background was loaded from, and its entry
        // name is returned for comparison.
        int id = shadowOf(body.getBackground()).getCreatedFromResId();
        return body.getResources().getResourceEntryName(id);
    }
}
