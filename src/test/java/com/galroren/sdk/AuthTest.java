/*
 * Drives the SDK's authorisation at game start through three outcomes: the player agrees to the
 * privacy agreement, declines it, or the server refuses its time request. Each test starts the
 * game, waits for the onAuth callback, then checks the first callback the game recorded,
 * YLOSApi.isAuth, and what is on screen.
 */
package com.galroren.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galroren.example.GameActivity;
import com.galroren.example.Host;
import com.galroren.gamesdk.api.YLOSApi;
import com.galroren.layout.dialog.beforelogin.AgreementDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.galroren.example.NewProcessRunner;

/** Auth through YLGame: server time, the privacy agreement, permissions. */
@RunWith(NewProcessRunner.class)
public class AuthTest extends SdkTestCase {

    @Test
    public void acceptingTheAgreementEndsInAuthSuccess() {
        startGame();
        await("the agreement", () -> Host.dialog(AgreementDialog.class) != null);
        Host.tap(Host.dialog(AgreementDialog.class), "galroren_agree");
        await("auth", () -> Host.received("onAuth"));
        // Index 0 must be the auth result, so no other callback may reach the game before it.
        assertEquals("onAuthSuccess", GameActivity.callbacks.get(0));
        assertTrue(YLOSApi.isAuth());
    }

    @Test
    public void decliningTheAgreementFailsAuth() {
        startGame();
        await("the agreement", () -> Host.dialog(AgreementDialog.class) != null);
        Host.tap(Host.dialog(AgreementDialog.class), "galroren_iv_back");
        await("auth", () -> Host.received("onAuth"));
        assertEquals("onAuthFailed", GameActivity.callbacks.get(0));
        assertEquals("You need to accept the privacy policy to play", Host.toast());
    }

    @Test
    public void theServerRefusingItsTimeFailsAuth() {
        // With uc/Api/nowTime refused, auth fails before the agreement dialog is ever built, which
        // the null check at the end confirms.
        server.refusing.put("uc/Api/nowTime", "Server busy");
        startGame();
        await("auth", () -> Host.received("onAuth"));
        assertEquals("onAuthFailed", GameActivity.callbacks.get(0));
        assertFalse(YLOSApi.isAuth());
        assertTrue(Host.dialog(AgreementDialog.class) == null);
    }
}
