/*
 * Part of the stand-in platform server (see PlatformServer): the account endpoints under uc/ (login
 * by password, e-mail code, token or a third-party sign-in; registration; token refresh; the codes
 * sent by phone or e-mail; phone binding; undoing an account deletion; the notice after login;
 * area codes) and the aggregate layer's deep login under deep/ (the user's
 * info and the float-ball data are AccountCenterEndpoints'), answered from the request and from the
 * accounts the server keeps.
 * A code it sends is printed ("[platform-server] code for ...") and kept in codes. What a real
 * platform would decide (a notice, whether accounts must bind a phone) a run or a
 * test sets through the public fields; per-user marks go in the user's profile (cancellationStatus
 * 1: being deleted) or kept ("accessTokenExpired": its access token has run out).
 */
package com.galroren.standin;

import com.galroren.gamesdk.storage.AesUtil;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class AccountEndpoints {
    /** The latest code sent to each phone number or e-mail address. */
    public static final Map<String, String> codes = new ConcurrentHashMap<>();
    /** Whether every account must have a phone bound (nowTime's verifyLoginPhoneStatus). */
    public static volatile boolean verifyLoginPhone;
    /** The notice page shown after login (null: no notice). */
    public static volatile String noticeUrl;
    /** A notice the player must read before login goes on (null: none). */
    public static volatile String downloadNoticeUrl;

    /** The games the platform runs, by pid: their names. */
    private static final Map<String, String> GAMES = Collections.singletonMap("1001", "Demo");
    private static final Random random = new Random();
    /** The accounts made for third-party sign-ins, by provider and the id the provider gave. */
    private final Map<String, Users.User> thirdParty = new ConcurrentHashMap<>();
    private final PlatformServer server;

    AccountEndpoints(PlatformServer server) throws Exception {
        this.server = server;
        Users users = server.users;
        server.route("uc/Api/login", p -> {
            String type = p.get("loginType");
            if ("4".equals(type)) {
                Users.User user = users.byName(p.get("username"));
                if (user == null || !p.get("accessToken").equals(user.profile.get("accessToken"))) {
                    return PlatformServer.refuse("Your login has expired, please log in again");
                }
                if (user.kept.containsKey("accessTokenExpired")) {
                    Map<String, Object> r = PlatformServer.ok();
                    r.put("state", "10");
                    r.put("errcMsg", "The access token has expired");
                    return r;
                }
                return loggedIn(user, p);
            }
            if ("2".equals(type)) {
                Users.User user = users.byName(p.get("email"));
                if (user == null) {
                    return PlatformServer.refuse("This account does not exist");
                }
                if (!codeMatches(p.get("email"), p.get("code"))) {
                    return PlatformServer.refuse("The verification code is wrong");
                }
                return loggedIn(users.issueTokens(user), p);
            }
            Users.User user = users.byName(p.get("username"));
            if (user == null) {
                return PlatformServer.refuse("This account does not exist");
            }
            if (!user.password.equals(decrypt(p.get("password")))) {
                return PlatformServer.refuse("The password is wrong");
            }
            return loggedIn(users.issueTokens(user), p);
        });
        server.route("uc/Api/reg", p -> {
            String type = p.get("type");
            String name = p.get("username");
            if ("2".equals(type) && !codeMatches(name, p.get("code"))) {
                return PlatformServer.refuse("The verification code is wrong");
            }
            if ("3".equals(type) && !"1".equals(p.get("ignore_code")) && !codeMatches(p.get("phoneNumber"), p.get("code"))) {
                return PlatformServer.refuse("The verification code is wrong");
            }
            Users.User user = users.register(name, decrypt(p.get("password")));
            if (user == null) {
                return PlatformServer.refuse("This account is already registered");
            }
            if ("2".equals(type)) {
                user.profile.put("bindEmail", name);
            } else if ("3".equals(type)) {
                user.profile.put("bindingPhone", p.get("phoneNumber"));
                user.profile.put("countryCode", p.get("areaNum"));
            }
            return loggedIn(users.issueTokens(user), p);
        });
        server.route("uc/Api/refreshToken", p -> {
            Users.User user = users.refresh(p.get("refreshToken"));
            if (user == null) {
                return PlatformServer.refuse("Your login has expired, please log in again");
            }
            user.kept.remove("accessTokenExpired");
            return UserCenterEndpoints.data(Users.info(user));
        });
        server.route("uc/Api/sendPhoneCode", p -> sendCode("+" + p.get("areaNum") + " " + p.get("phone"), p.get("phone")));
        server.route("uc/Api/sendEmailCode", p -> sendCode(p.get("email"), p.get("email")));
        server.route("uc/Api/checkPhoneCode", p -> codeMatches(p.get("phone"), p.get("code"))
                ? PlatformServer.ok() : PlatformServer.refuse("The verification code is wrong"));
        server.route("uc/Api/bindingPhone", p -> {
            Users.User user = users.of(p);
            if (user == null) {
                return PlatformServer.refuse("Please log in first");
            }
            if (!"1".equals(p.get("ignore_code")) && !codeMatches(p.get("phone"), p.get("code"))) {
                return PlatformServer.refuse("The verification code is wrong");
            }
            user.profile.put("bindingPhone", p.get("phone"));
            user.profile.put("countryCode", p.get("areaNum"));
            return PlatformServer.ok();
        });
        server.route("uc/Api/deleteCancellation", p -> {
            Users.User user = users.byName(p.get("username"));
            if (user == null) {
                return PlatformServer.refuse("This account does not exist");
            }
            user.profile.put("cancellationStatus", 0);
            return UserCenterEndpoints.data(Users.info(user));
        });
        String[] providers = {"Google", "Facebook", "Twitter", "Instagram"};
        for (String provider : providers) {
            server.route("uc/Api/loginWith" + provider, p -> {
                // The provider's own check of the token is out of reach here: the id it gave
                // (thirdLoginUid), else the token or code itself, names the player.
                String uid = p.get("thirdLoginUid");
                String id = uid == null || uid.isEmpty() ? p.get("thirdLoginToken") : uid;
                if (id == null || id.isEmpty()) {
                    return PlatformServer.refuse("The " + provider + " sign-in failed");
                }
                Users.User user = thirdParty.computeIfAbsent(provider + ":" + id, k -> {
                    Users.User made = users.register(provider.toLowerCase() + "_" + (thirdParty.size() + 1), UUID.randomUUID().toString());
                    made.profile.put("nikeName", provider + " player");
                    return made;
                });
                return loggedIn(users.issueTokens(user), p);
            });
        }
        server.route("uc/Api/showNotice", p -> {
            if (noticeUrl == null && downloadNoticeUrl == null) {
                return PlatformServer.ok();
            }
            Map<String, Object> notice = new LinkedHashMap<>();
            notice.put("url", noticeUrl);
            notice.put("download_notice_url", downloadNoticeUrl);
            return UserCenterEndpoints.data(notice);
        });
        List<?> areas = new Gson().fromJson(new String(Files.readAllBytes(UserCenterEndpoints.DATA.resolve("area-codes.json")), StandardCharsets.UTF_8), List.class);
        server.route("uc/Api/getAreaCode", p -> UserCenterEndpoints.data(areas));
        server.route("uc/Api/getADData", p -> PlatformServer.ok());
        // The aggregate layer checks the platform's login token and opens its own session.
        server.route("deep/Api/dlDeepLogin", p -> deepLogin(p, "0"));
        server.route("deep/Api/deepLogin", p -> deepLogin(p, "1"));
        server.page("uc/consult.html", path -> UserCenterEndpoints.page("Account Help"));
        server.page("site/notice", path -> UserCenterEndpoints.page("Notice"));
    }

    /** The login answer: the account's profile and the game it logged in to. */
    private static Map<String, Object> loggedIn(Users.User user, Map<String, String> p) {
        Map<String, Object> info = Users.info(user);
        info.put("gameId", p.get("pid"));
        info.put("gameName", GAMES.get(p.get("pid")));
        return UserCenterEndpoints.data(info);
    }

    private static String decrypt(String cipher) {
        try {
            return AesUtil.decrypt(cipher);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    private Map<String, Object> sendCode(String to, String key) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(key, code);
        System.out.println("[platform-server] code for " + to + ": " + code);
        return UserCenterEndpoints.data("");
    }

    private static boolean codeMatches(String key, String code) {
        return key != null && code != null && code.equals(codes.get(key));
    }

    private Map<String, Object> deepLogin(Map<String, String> p, String success) {
        Users.User user = server.users.byName(p.get("openid"));
        if (user == null || !p.get("token").equals(user.profile.get("token"))) {
            return PlatformServer.refuse("The game login could not be verified");
        }
        Map<String, Object> r = PlatformServer.ok();
        r.put("state", success);
        r.put("username", "jh" + user.userId());
        r.put("token", UUID.randomUUID().toString().replace("-", ""));
        return r;
    }
}
