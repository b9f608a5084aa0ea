/*
 * Mutable holder of the logged-in user's ids, names and tokens. Every field is a String that stays
 * null until its setter runs, and the setters store values as given, with no checks.
 */
package com.galroren.gamesdk.model.params;

/**
 * The user the game receives in YLOSLoginCallBack.onLoginSuccess.
 */
public class YLOSUserInfo {

    private String userId;
    private String userName;
    /**
     * token and gameToken are separate fields; filling one never fills the other, so a reader must
     * pick the one it needs.
     */
    private String token;
    private String account;
    /**
     * gameId is text, so an id with leading zeros keeps them.
     */
    private String gameId;
    private String gameName;
    private String gameToken;
    private String tele;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getGameToken() {
        return gameToken;
    }

    public void setGameToken(String gameToken) {
        this.gameToken = gameToken;
    }

    public String getTele() {
        return tele;
    }

    public void setTele(String tele) {
        this.tele = tele;
    }
}
