/*
 * Checks the SDK's float ball after login. The ball appears once the game is logged in, hides on
 * pause and while an SDK screen is open, and shows again on resume. A tap opens the user center,
 * whose menu entries and pager tabs follow the floatBallData answer. The static finders ball,
 * userCenter and topBar scan the window manager's root views or the host's activity list on every
 * call, so awaits can poll them while the SDK adds or removes windows. GiftMessageTest reuses
 * ball, tapBall and userCenter.
 */
package com.galroren.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galroren.example.GameActivity;
import com.galroren.example.Host;
import com.galroren.example.HostWebView;
import com.galroren.example.NewProcessRunner;
import com.galroren.gamesdk.api.YLOSApi;
import com.galroren.layout.activity.UserCenter$TransPluginActivity;
import com.galroren.layout.floatview.LogoFloatView;
import com.galroren.layout.dialog.afterlogin.NoticeDialog;
import com.galroren.layout.floatview.MainMenuItemView;
import com.galroren.layout.floatview.TopWarnFloatView;
import com.galroren.layout.widget.TopWarnView;
import com.galroren.standin.AccountCenterEndpoints;
import com.galroren.standin.AccountEndpoints;
import com.galroren.standin.MessageEndpoints;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowView;

import java.util.ArrayList;
import java.util.List;

/** The float ball after login (Api/floatBallData), its hiding and showing, and the user center it opens. */
@RunWith(NewProcessRunner.class)
@Config(shadows = HostWebView.class)
public class FloatBallTest extends SdkTestCase {

    /** The float ball on the screen, or null. */
    static LogoFloatView ball() {
        // The ball is a window of its own, so it is found among the window manager's root views,
        // not in an activity's tree. A root that is no longer attached has been removed, hence the
        // attach check.
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (view instanceof LogoFloatView && view.isAttachedToWindow()) {
                return (LogoFloatView) view;
            }
        }
        return null;
    }

    /** The player taps the float ball. */
    static void tapBall() {
        LogoFloatView ball = ball();
        // Both events share the down time and the same point and come 50 ms apart with no move
        // between them, which makes a short tap.
        long now = SystemClock.uptimeMillis();
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /** The user center that is open, or null. */
    static UserCenter$TransPluginActivity userCenter() {
        for (Object activity : Host.activities) {
            // Finishing centers are skipped, so one closed with back stops counting while it is
            // still being torn down.
            if (activity instanceof UserCenter$TransPluginActivity && !((UserCenter$TransPluginActivity) activity).isFinishing()) {
                return (UserCenter$TransPluginActivity) activity;
            }
        }
        return null;
    }

    /** The menu entries of the user center, in order. */
    private static List<MainMenuItemView> menu(UserCenter$TransPluginActivity center) {
        // Every child of the menu body is cast to MainMenuItemView, so a child of any other type
        // throws ClassCastException.
        ViewGroup body = Host.view(center.getWindow().getDecorView(), "galroren_float_main_menuitem_body");
        List<MainMenuItemView> items = new ArrayList<>();
        for (int i = 0; i < body.getChildCount(); i++) {
            items.add((MainMenuItemView) body.getChildAt(i));
        }
        return items;
    }

    private static boolean shown(View root, String idName) {
        // This checks only the view's own visibility flag, not its parents'. GiftMessageTest's
        // shown, by contrast, uses isShown.
        return Host.view(root, idName).getVisibility() == View.VISIBLE;
    }

    @Test
    public void theBallShowsAfterLoginHidesOnPauseAndShowsOnResume() {
        GameActivity game = startLoggedIn("player01", "secret1");
        await("the float ball", () -> ball() != null);
        // lastParams keeps the parameters of the latest request for each path. This checks that
        // the ball data was asked for the logged-in user.
        assertEquals("player01", server.lastParams.get("uc/Api/floatBallData").get("username"));

        YLOSApi.onPause(game);
        await("the ball to hide", () -> ball() == null);
        YLOSApi.onResume(game);
        await("the float ball again", () -> ball() != null);
    }

    @Test
    public void aTapOpensTheUserCenterWithATabPerMenuItemAndTheServersDots() {
        // The profile's hasMessage of 1 is what this test expects to light the red dot on the ball
        // and on the Messages entry, index 2 below.
        server.users.register("player01", "secret1").profile.put("hasMessage", "1");
        GameActivity game = startLoggedIn("player01", "secret1");
        await("the float ball", () -> ball() != null);
        // The dot may sit on either side of the ball, so either id showing counts.
        await("the ball's red dot", () -> shown(ball(), "galroren_logo_img_point_left") || shown(ball(), "galroren_logo_img_point_right"));

        tapBall();
        await("the user center", () -> userCenter() != null);
        UserCenter$TransPluginActivity center = userCenter();
        List<MainMenuItemView> menu = menu(center);
        List<String> names = new ArrayList<>();
        for (MainMenuItemView item : menu) {
            names.add(item.getTvTitle().getText().toString());
        }
        // There are seven entries in the server's menu order, and the pager must hold one page per
        // entry.
        assertEquals("[Account, Gifts, Messages, Welfare, Events, Service, Top up]", names.toString());
        ViewPager pages = Host.view(center.getWindow().getDecorView(), "galroren_float_view_pager");
        assertEquals(7, pages.getAdapter().getCount());
        assertEquals(View.VISIBLE, menu.get(2).getIvRedView().getVisibility());
        assertEquals(View.GONE, menu.get(0).getIvRedView().getVisibility());

        // While an SDK screen is open the ball stays hidden, also when the game resumes.
        await("the ball to hide", () -> ball() == null);
        YLOSApi.onResume(game);
        // The condition never holds, so this only gives delayed work 1000 ms to run before
        // checking that the ball stayed hidden.
        Host.pump(1000, () -> false);
        assertNull(ball());

        // The second entry's tab comes to the front.
        menu.get(1).performClick();
        // No wait comes before this read, so the click must switch the pager synchronously.
        assertEquals(1, pages.getCurrentItem());

        // Once the player closes it, the ball comes back when the game resumes.
        center.onBackPressed();
        YLOSApi.onResume(game);
        await("the float ball again", () -> ball() != null);
    }

    @Test
    public void withoutTheMenuATapOnlyAsksToWait() {
        // With floatBallData refused, the ball still appears but has no menu to open.
        server.refusing.put("uc/Api/floatBallData", "Server busy");
        startLoggedIn("player01", "secret1");
        await("the float ball", () -> ball() != null);
        await("the menu request", () -> server.requests.contains("uc/Api/floatBallData"));
        // The extra 500 ms lets the refused answer be handled before the tap.
        Host.pump(500, () -> false);

        tapBall();
        Host.pump(500, () -> false);
        assertEquals("The menu is loading, please wait", Host.toast());
        assertNull(userCenter());
    }

    @Test
    public void theTopBarOpensItsMessageInTheMessageTab() {
        // The bar animates as a window of its own, which only real view animations can run.
        ShadowView.setUseRealViewAnimations(true);
        // Pointing the notice at the server makes a NoticeDialog show after login. The test closes
        // it before waiting for the bar.
        AccountEndpoints.noticeUrl = server.baseUrl() + "site/notice";
        // Message 3 is the one the bar carries; its text is then fetched through
        // uc/Api/getArticleMess/3.
        MessageEndpoints.topMessage = 3;
        startLoggedIn("player01", "secret1");
        await("the notice", () -> Host.dialog(NoticeDialog.class) != null);
        Host.tap(Host.dialog(NoticeDialog.class), "galroren_notice_cancel");
        await("the top bar", () -> topBar() != null);

        topBar().performClick();
        await("the user center", () -> userCenter() != null);
        UserCenter$TransPluginActivity center = userCenter();
        ViewPager pages = Host.view(center.getWindow().getDecorView(), "galroren_float_view_pager");
        // The bar opens the tab of module type 4, so the pager's item is that entry's position in
        // the server's menu.
        assertEquals(AccountCenterEndpoints.menu.indexOf("4"), pages.getCurrentItem());
        await("the message", () -> server.requests.contains("uc/Api/getArticleMess/3"));
        assertEquals("3", server.lastParams.get("uc/Api/getArticleMess/3").get("id"));
        await("its text", () -> {
            View content = center.getWindow().getDecorView().findViewById(center.getResources().getIdentifier(
                    "galroren_msginfo_tv_message_main_info_content", "id", center.getPackageName()));
            // The content view is looked up again on each poll, since it does not exist until the
            // message page is built.
            return content != null && ((TextView) content).getText().toString().contains("The Dragon Hunt event runs all this month.");
        });
    }

    /** The top warning bar on the screen, or null. */
    private static TopWarnView topBar() {
        // TopWarnFloatView is the window's root, and the bar that takes the click is its first
        // child.
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (view instanceof TopWarnFloatView && view.isAttachedToWindow()) {
                return (TopWarnView) ((ViewGroup) view).getChildAt(0);
            }
        }
        return null;
    }
}
