/*
 * Tests what a logged-in game asks of YLOSApi: role submits, the exit dialog, and the getters
 * followed by logout. ExitTrapRunner extends NewProcessRunner with an interceptor that turns
 * System.exit, in the exit dialog and the patch updater, into writing the asked status to a system
 * property. The exit tests can then assert that status while the JVM carries on. forgetExits
 * clears the property before each test, so a status can only come from the test that is running.
 */
package com.galroren.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.galroren.example.GameActivity;
import com.galroren.example.Host;
import com.galroren.example.NewProcessRunner;
import com.galroren.gamesdk.api.YLOSApi;
import com.galroren.gamesdk.model.params.YLOSRoleInfo;
import com.galroren.layout.dialog.afterlogin.ExitGameDialog;
import com.galroren.standin.AccountCenterEndpoints;
import com.galroren.standin.Users;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Interceptor;
import org.robolectric.internal.bytecode.MethodRef;
import org.robolectric.internal.bytecode.MethodSignature;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.Function;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** What the game asks of YLOSApi once logged in: role submit, exit and the getters. */
@RunWith(GameApiTest.ExitTrapRunner.class)
public class GameApiTest extends SdkTestCase {

    /**
     * Runs each test as NewProcessRunner does; in the exit dialog and the hot fix (instrumented for
     * it) a call of System.exit only records the status it asked for, so the test JVM goes on.
     */
    public static class ExitTrapRunner extends NewProcessRunner {
        /**
         * This is the system property key the trapped status is kept under. Both the trapped call
         * and the assertions reach it through System.getProperties.
         */
        static final String ASKED = "galroren.test.exitStatus";

        public ExitTrapRunner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        public static void exit(int status) {
            // The status is stored boxed as an Integer, so the exit test's assertEquals(0, ...)
            // compares equal Integers. A later exit overwrites an earlier status.
            System.getProperties().put(ASKED, status);
        }

        @Override
        protected Collection<Interceptor> findInterceptors() {
            // Copies the parent's interceptors so they stay in force, then adds the exit trap to
            // them.
            List<Interceptor> interceptors = new ArrayList<>(super.findInterceptors());
            interceptors.add(new ExitTrap());
            return interceptors;
        }

        /** Stands in for System.exit (made anew in each sandbox, hence public with no arguments). */
        public static class ExitTrap extends Interceptor {
            public ExitTrap() {
                // The MethodRef selects calls to System.exit in the instrumented classes.
                super(new MethodRef(System.class, "exit"));
            }

            @Override
            public Function<Object, Object> handle(MethodSignature signature) {
                // Reads the int status from the first argument, records it through exit, and
                // returns null as for a void call.
                return (theClass, value, params) -> {
                    exit((Integer) params[0]);
                    return null;
                };
            }

            @Override
            public MethodHandle getMethodHandle(String methodName, MethodType type) throws NoSuchMethodException, IllegalAccessException {
                // The handle points straight at exit(int) whatever name and type are asked for, so
                // both ways of dispatch end in the same property write.
                return MethodHandles.lookup().findStatic(ExitTrapRunner.class, "exit", MethodType.methodType(void.class, int.class));
            }
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            // Only instrumented classes have their System.exit calls intercepted, so the exit
            // dialog and the patch updater are added on top of the parent's configuration.
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .addInstrumentedClass("com.galroren.layout.dialog.afterlogin.ExitGameDialog")
                    .addInstrumentedClass("com.galroren.gamesdk.update.PatchUpdater")
                    .build();
        }
    }

    @Before
    public void forgetExits() {
        // Clearing the property means the exit assertions see only a status asked for in this
        // test.
        System.getProperties().remove(ExitTrapRunner.ASKED);
    }

    /**
     * Every role has id r-77 on server s1, so the server keeps it under the key s1/r-77. Only the
     * submit type and the level vary between tests.
     */
    private static YLOSRoleInfo role(int submitType, int level) {
        YLOSRoleInfo role = new YLOSRoleInfo();
        role.setSubmitType(submitType);
        role.setRoleId("r-77");
        role.setRoleName("Sena Frostwhisper");
        role.setRoleLevel(level);
        role.setServiceId("s1");
        role.setServiceName("Server One");
        role.setRoleCreateTime("1700000000");
        return role;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> kept(Map<String, ?> byRole, String key) {
        // The cast is unchecked; the server keeps each role as a map from field name to value.
        return (Map<String, Object>) byRole.get(key);
    }

    @Test
    public void theRoleIsSentToTheServer() {
        GameActivity game = startLoggedIn("player01", "secret1");
        YLOSApi.setUserGameRole(game, "player01", role(1, 5));
        Users.User user = server.users.byName("player01");
        // The submit completes asynchronously, so the test polls the user's kept roles until the
        // s1/r-77 entry arrives.
        await("the role", () -> user.kept.get("roles") instanceof Map && ((Map<?, ?>) user.kept.get("roles")).containsKey("s1/r-77"));
        @SuppressWarnings("unchecked")
        Map<String, Object> roles = (Map<String, Object>) user.kept.get("roles");
        Map<String, Object> role = kept(roles, "s1/r-77");
        assertEquals("Sena Frostwhisper", role.get("rolename"));
        // The level is kept as text, so it is compared with the string "5", not the int.
        assertEquals("5", role.get("level"));
        assertEquals("Server One", role.get("serverName"));
        assertEquals("1", role.get("dataType"));
        // With submit type 1 and no ChannelKey in the product config, neither the review question
        // nor the deep-layer submit may be sent.
        assertFalse(server.requests.contains("uc/appStore/needComment"));
        assertFalse(server.requests.contains("deep/Api/dlDeepSubmitRole"));
    }

    @Test
    public void anAggregateChannelAlsoSendsTheRoleToTheDeepLayer() {
        // A ChannelKey in the product configs is what makes this game an aggregate channel, which
        // the test expects to add the deep-layer submit.
        GameActivity.productConfigs.put("ChannelKey", "GalroRen");
        GameActivity game = startLoggedIn("player01", "secret1");
        YLOSApi.setUserGameRole(game, YLOSApi.getUserName(), role(1, 5));
        // The deep layer keys users as "jh" followed by the account's user id.
        String deepUser = "jh" + server.users.byName("player01").userId();
        await("the deep role", () -> AccountCenterEndpoints.deepRoles.getOrDefault(deepUser, new HashMap<>()).containsKey("s1/r-77"));
        assertEquals("Sena Frostwhisper", kept(AccountCenterEndpoints.deepRoles.get(deepUser), "s1/r-77").get("role"));
        await("the role", () -> server.requests.contains("uc/Api/insetGameinfo"));
    }

    @Test
    public void aLevelUpAsksTheServerAndRunsTheInAppReviewOnce() {
        GameActivity game = startLoggedIn("player01", "secret1");
        YLOSApi.setUserGameRole(game, "player01", role(2, 3));
        await("the review question", () -> server.requests.contains("uc/appStore/needComment"));
        assertEquals("3", server.lastParams.get("uc/appStore/needComment").get("level"));
        // Level 3 asks the server but must not start a review. The pause gives a review time to
        // start before the log is checked empty.
        Host.pump(500, () -> false);
        assertTrue(ShadowLog.getLogsForTag("GooglePlayInnerAppHelper").isEmpty());

        // The second level-up, to 12, is expected to start the review, which logs under the
        // helper's tag.
        YLOSApi.setUserGameRole(game, "player01", role(2, 12));
        // The review library answers; with no Play Store on this device it ends the flow at once.
        await("the in-app review", () -> !ShadowLog.getLogsForTag("GooglePlayInnerAppHelper").isEmpty());
        assertEquals("reviewErrorCode = -1", ShadowLog.getLogsForTag("GooglePlayInnerAppHelper").get(0).msg);
        // The server marks reviewAsked on the user once the review has been asked for.
        assertEquals(Boolean.TRUE, server.users.byName("player01").kept.get("reviewAsked"));
    }

    @Test
    public void exitShowsTheAdvertAndEndsTheGame() {
        GameActivity game = startLoggedIn("player01", "secret1");
        List<String> exits = new ArrayList<>();
        YLOSApi.exit(game, () -> exits.add("onExit"));
        await("the exit dialog", () -> Host.dialog(ExitGameDialog.class) != null);
        ExitGameDialog dialog = Host.dialog(ExitGameDialog.class);
        ImageView advert = Host.view(dialog.getWindow().getDecorView(), "galroren_exit_img_advert");
        // The advert is fetched from the server and must be set on the ImageView before exit is
        // tapped.
        await("the advert", () -> server.requests.contains("site/img/exit-ad.bmp") && advert.getDrawable() != null);
        assertEquals("0", server.lastParams.get("uc/Api/getImage").get("carousel_class"));

        // One tap must run the game's callback, record a process kill, ask System.exit(0) (caught
        // by the trap), and log the user out.
        Host.tap(dialog, "galroren_exit_btn_exit");
        assertEquals("[onExit]", exits.toString());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertEquals(0, System.getProperties().get(ExitTrapRunner.ASKED));
        assertFalse(YLOSApi.isLogin());
    }

    @Test
    public void cancellingTheExitKeepsTheGame() {
        GameActivity game = startLoggedIn("player01", "secret1");
        List<String> exits = new ArrayList<>();
        YLOSApi.exit(game, () -> exits.add("onExit"));
        await("the exit dialog", () -> Host.dialog(ExitGameDialog.class) != null);
        Host.tap(Host.dialog(ExitGameDialog.class), "galroren_exit_btn_cancel");
        // The pause lets the dismissed dialog leave the host's list before the null check.
        Host.pump(500, () -> false);
        assertNull(Host.dialog(ExitGameDialog.class));
        assertTrue(exits.isEmpty());
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertNull(System.getProperties().get(ExitTrapRunner.ASKED));
        assertTrue(YLOSApi.isLogin());
    }

    @Test
    public void theGettersGiveTheUserAndTheConfig() {
        startLoggedIn("player01", "secret1");
        Users.User user = server.users.byName("player01");
        assertTrue(YLOSApi.isLogin());
        assertEquals("player01", YLOSApi.getUserName());
        assertEquals(user.profile.get("token"), YLOSApi.getToken());
        assertEquals("1001", YLOSApi.getGameId());
        assertEquals("1001", YLOSApi.getPId());
        assertEquals("test-pkey", YLOSApi.getPKey());
        assertEquals("1.0", YLOSApi.getAppVersion());
        assertEquals(1, YLOSApi.getScreenType());
        assertEquals("test", YLOSApi.getDeepChannel());
        assertEquals("Demo", YLOSApi.getGameName());
        assertTrue(YLOSApi.getFullScreen());
        assertTrue(YLOSApi.getAccountSwitch());
        assertEquals("", YLOSApi.getNextChannel());
        assertEquals("2.3", YLOSApi.getSDKVersion());
        assertEquals("1.2", YLOSApi.getSuperSDKVersion());
        assertTrue(YLOSApi.isAuth());

        // Logout completes asynchronously and reports through onLogoutSuccess. After that, the
        // user name and token read as empty strings, not null.
        YLOSApi.logoutAccount();
        await("the logout", () -> Host.received("onLogoutSuccess"));
        assertFalse(YLOSApi.isLogin());
        assertEquals("", YLOSApi.getUserName());
        assertEquals("", YLOSApi.getToken());
    }
}
