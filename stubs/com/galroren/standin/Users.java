/*
 * Part of the stand-in platform server (see PlatformServer): the accounts it keeps, with the
 * tokens it issued. A user's profile holds the fields of the SDK's UserInfo under their JSON
 * names (userName, userID, token, accessToken, refreshToken, nikeName, bindEmail, ...); the
 * endpoints read and change it.
 */
package com.galroren.standin;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class Users {

    public static class User {
        public final String name;
        public String password;
        /** The UserInfo fields the server answers with. */
        public final Map<String, Object> profile = new ConcurrentHashMap<>();
        /** Per-user flags and records other endpoints keep (e.g. "mustBindPhone"). */
        public final Map<String, Object> kept = new ConcurrentHashMap<>();

        User(String name, String password, int id) {
            this.name = name;
            this.password = password;
            profile.put("userName", name);
            profile.put("userID", String.valueOf(id));
            profile.put("account", name);
            profile.put("nikeName", name);
            profile.put("currency", "USD");
            profile.put("protocolStatus", 1);
            profile.put("cancellationStatus", 0);
        }

        public String userId() {
            return (String) profile.get("userID");
        }
    }

    private final Map<String, User> byName = new ConcurrentHashMap<>();
    private final Map<String, User> byAccessToken = new ConcurrentHashMap<>();
    private final Map<String, User> byRefreshToken = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(10000);

    /** A new account, or null when the name is taken. */
    public synchronized User register(String name, String password) {
        if (byName.containsKey(name)) {
            return null;
        }
        User user = new User(name, password, ids.incrementAndGet());
        byName.put(name, user);
        return user;
    }

    public User byName(String name) {
        return name == null ? null : byName.get(name);
    }

    public User byAccessToken(String accessToken) {
        return accessToken == null ? null : byAccessToken.get(accessToken);
    }

    /** The logged-in user a request names (the SDK adds username to its requests once logged in). */
    public User of(Map<String, String> params) {
        return byName(params.get("username"));
    }

    /** Issues a new login token, access token and refresh token; the old ones stop working. */
    public synchronized User issueTokens(User user) {
        byAccessToken.values().remove(user);
        byRefreshToken.values().remove(user);
        String access = UUID.randomUUID().toString().replace("-", "");
        String refresh = UUID.randomUUID().toString().replace("-", "");
        user.profile.put("token", UUID.randomUUID().toString().replace("-", ""));
        user.profile.put("accessToken", access);
        user.profile.put("refreshToken", refresh);
        byAccessToken.put(access, user);
        byRefreshToken.put(refresh, user);
        return user;
    }

    /** The user a refresh token was issued to, with new tokens; null for an unknown token. */
    public User refresh(String refreshToken) {
        User user = refreshToken == null ? null : byRefreshToken.get(refreshToken);
        return user == null ? null : issueTokens(user);
    }

    /** The profile as the login answers it. */
    public static Map<String, Object> info(User user) {
        return new LinkedHashMap<>(user.profile);
    }
}
